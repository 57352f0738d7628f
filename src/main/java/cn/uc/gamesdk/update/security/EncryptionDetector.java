/*
 * Reports whether data starts with ByteCodec.HEADER; null or shorter data reports false, and no
 * byte after the header is examined.
 */
package cn.uc.gamesdk.update.security;

/**
 * 判断数据是否为 ByteCodec 编码
 */
public class EncryptionDetector {

	public static boolean isEncrypted(byte[] data) {
		if (data == null || data.length < ByteCodec.HEADER.length) {
			return false;
		}
		for (int i = 0; i < ByteCodec.HEADER.length; i++) {
			if (data[i] != ByteCodec.HEADER[i]) {
				return false;
			}
		}
		return true;
	}
}
