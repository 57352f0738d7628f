/*
 * Small file helpers over java.io.File and java.nio.file.Files.
 */
package cn.uc.gamesdk.update.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文件读取
 */
public class FileUtil {

	/** 以UTF-8读出整个文件 */
	public static String readFile(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	public static boolean exists(String path) {
		// Also true when the path names a directory.
		return new File(path).exists();
	}
}
