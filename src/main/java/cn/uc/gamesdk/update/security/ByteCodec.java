/*
 * Converts text to the library's byte format and back, and computes MD5 hex digests. encode writes
 * HEADER, then each UTF-8 byte XORed with mask of its position. decode first asks
 * EncryptionDetector whether HEADER is present, then applies the same XOR, which undoes itself.
 * md5 hashes a string's UTF-8 bytes, and getMd5 drains a stream.
 */
package cn.uc.gamesdk.update.security;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SDK服务器协议、打包渠道文件和保存的渠道ID所用的字节编码：HEADER 之后是 UTF-8 文本逐字节与
 * 随位置变化的掩码异或的结果，可逆。另提供 MD5 摘要。
 */
public class ByteCodec {
	static final byte[] HEADER = { 0x1B, 'G', 'S', 0x01 };

	/**
	 * The sum is cut to its low byte: mask(0) is 0x5A and mask(1) is 0x79 (90 + 31 = 121). Because
	 * 31 is odd, the masks repeat only every 256 positions.
	 */
	private static byte mask(int index) {
		return (byte) (0x5A + index * 31);
	}

	public static byte[] encode(String text) {
		byte[] plain = text.getBytes(StandardCharsets.UTF_8);
		byte[] out = new byte[HEADER.length + plain.length];
		System.arraycopy(HEADER, 0, out, 0, HEADER.length);
		for (int i = 0; i < plain.length; i++) {
			out[HEADER.length + i] = (byte) (plain[i] ^ mask(i));
		}
		return out;
	}

	/**
	 * @return 解码后的文本；数据不是本编码(没有HEADER)时为null
	 */
	public static String decode(byte[] data) {
		// Data without the header, null data included, is rejected here rather than XORed as
		// garbage.
		if (!EncryptionDetector.isEncrypted(data)) {
			return null;
		}
		// Data made of the header alone decodes to the empty string.
		byte[] plain = new byte[data.length - HEADER.length];
		for (int i = 0; i < plain.length; i++) {
			plain[i] = (byte) (data[HEADER.length + i] ^ mask(i));
		}
		return new String(plain, StandardCharsets.UTF_8);
	}

	public static String md5(String text) {
		MessageDigest digest = newMd5();
		return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * 读完并关闭流
	 * 
	 * @return 小写十六进制的MD5；流为null或读取失败时为null
	 */
	public static String getMd5(InputStream in) {
		if (in == null) {
			return null;
		}
		MessageDigest digest = newMd5();
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			return toHex(digest.digest());
		} catch (IOException e) {
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// 忽略
			}
		}
	}

	private static MessageDigest newMd5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// b & 0xFF turns a negative byte into 0..255 so every byte prints as exactly two
			// digits; for example, -1 prints as ff.
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}
}
