/*
 * Hex MD5 digests of a byte array or of a file; each returns null instead of throwing when hashing
 * or reading fails.
 */
package com.download.net;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {

	public static String encode(byte[] data) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(data));
		} catch (Exception e) {
			return null;
		}
	}

	/** The MD5 of the file as hex, null when it can't be read. */
	public static String getFileMd5(String path) {
		try (InputStream in = new FileInputStream(path)) {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			// Reads the file in 8 KB chunks so a large file is never held in memory whole; the
			// loop ends when read returns -1 at end of stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				digest.update(buffer, 0, n);
			}
			return toHex(digest.digest());
		} catch (Exception e) {
			return null;
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff stops negative bytes from sign-extending, so each byte gives
			// exactly two lowercase digits, e.g. -1 becomes ff.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
