/*
 * Encrypts strings with AES under a key derived from a password and writes the result as uppercase
 * hex. decrypt reverses the steps. encrypt runs the password through deriveKey (the first 16 bytes
 * of its SHA-256 digest), then encryptBytes, then bytesToHex. decrypt runs hexToBytes, then
 * decryptBytes with the same derived key, then builds a String. Text is converted with the
 * platform default charset, so both sides must use the same one.
 */
package com.syvitra.wiss.tools;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class StringCipher {

	private static final String HEX_CHARS = "0123456789ABCDEF";

	public static String toHex(String data) {
		return bytesToHex(data.getBytes());
	}

	public static String encrypt(String password, String dataString) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] key = deriveKey(password.getBytes());
		return bytesToHex(encryptBytes(key, dataString.getBytes()));
	}

	/**
	 * Null input gives an empty string; otherwise every byte becomes two characters.
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuffer result = new StringBuffer();
		if (bytes != null) {
			result = new StringBuffer(bytes.length * 2);
			for (int i = 0; i < bytes.length; i++) {
				byte intValue = bytes[i];
				appendHexByte(result, intValue);
			}
			return result.toString();
		}
		return "";
	}

	private static void appendHexByte(StringBuffer buffer, byte intValue) {
		// The high nibble comes first, and masking with 0xf removes sign extension: byte -1 shifts
		// to -1, and -1 & 0xf is 15, giving "FF" rather than a negative index.
		buffer.append(HEX_CHARS.charAt(intValue >> 4 & 0xf)).append(HEX_CHARS.charAt(intValue & 0xf));
	}

	private static byte[] encryptBytes(byte[] key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (key == null || data == null)
			return null;

		SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
		return cipher.doFinal(data);
	}

	public static String hexToString(String data) {
		return new String(hexToBytes(data));
	}

	public static String decrypt(String password, String data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Null or empty password or data returns null instead of throwing.
		if (password == null || "".equals(password) || data == null || "".equals(data))
			return null;

		byte[] key = deriveKey(password.getBytes());
		byte[] decrypted = decryptBytes(key, hexToBytes(data));
		return new String(decrypted);
	}

	private static byte[] deriveKey(byte[] password) throws NoSuchAlgorithmException {
		// A SHA1PRNG seeded with the password is no longer repeatable on Android 7 and later, so the
		// 128-bit key is taken from a digest of the password.
		return java.util.Arrays.copyOf(java.security.MessageDigest.getInstance("SHA-256").digest(password), 16);
	}

	private static byte[] decryptBytes(byte[] key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
		return cipher.doFinal(data);
	}

	/**
	 * Takes two hex digits per byte, so a trailing odd digit is dropped: "4F1" gives the single
	 * byte 0x4F. "FF" parses to 255, which byteValue turns into -1. A non-hex pair throws
	 * NumberFormatException, and null or empty input returns null.
	 */
	public static byte[] hexToBytes(String data) {
		byte[] result = null;
		if (data == null || "".equals(data))
			return null;
		result = new byte[data.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = Integer.valueOf(data.substring(i * 2, i * 2 + 2), 16).byteValue();
		}
		return result;
	}

}
