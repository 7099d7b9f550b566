/*
 * Checks and decodes a hex code into a decimal number string. The first eight characters act as
 * the key, six hex digits near the end are unmasked and run through sixteen key-mixed rounds of
 * XOR and reordering, and the last two digits are a check value. decode drives scramble, which
 * uses mixKeys, rotate and shuffle in turn. All of these are static and keep no state between
 * calls.
 */
package com.wiyun.game.proxy;

import com.wiyun.game.codec.Md5Utils;

import java.util.Random;

public class CodeDecoder {
	static Random random = new Random();
	
	static int[][] permutations = {
		{2, 3, 5, 4, 1, 0},
		{3, 4, 5, 1, 0, 2},
		{0, 5, 2, 1, 3, 4},
		{5, 4, 3, 2, 0, 1},
		{5, 3, 1, 4, 0, 2},
		{2, 4, 0, 3, 5, 1},
		{4, 2, 0, 3, 1, 5},
		{4, 0, 2, 5, 1, 3},
	};
	
	/**
	 * Decodes a checksummed code into its number.
	 * 
	 * @return the number, or null if the code is malformed or the check fails
	 */
	public static String decode(String code) {
		String hint = null;
		if (code != null) {
			try {
				int len = code.length();
				// Ten characters is the least that holds the eight key characters and the two
				// check digits. At exactly ten, the six data digits at positions 2 to 7 fall
				// inside the key span.
				if (len >= 10) {
					// A non-hex prefix throws here, and a salt of zero makes the modulo below
					// throw; both end in the catch with a null result.
					int salt = Integer.parseInt(code.substring(0, 2), 16);
					String md5 = code.substring(0, 8);
					int hashCode = Integer.parseInt(code.substring(len - 2), 16);
					// The check byte is XORed back off the data digits. It is at most 0xff and the
					// digits hold at most 24 bits, so %06x always yields the six digits that
					// scramble needs.
					String s = String.format("%06x", Integer.parseInt(code.substring(len - 8, len - 2), 16) ^ hashCode);
					String data = scramble(s, md5, Md5Utils.md5Text(md5));
					int lid = Integer.parseInt(data, 16);
					// Example: for lid 5 and salt 0x10, 5 * 997 = 4985 and 4985 % 16 = 9, so the
					// check digits must be 09.
					if (lid * 997 % salt == hashCode) {
						hint = String.valueOf(lid);
					}
				}
			} catch (Exception e) {
				
			}
		}
		return hint;
	}
	
	/**
	 * Puts character i at index permutations[round % 8][i], so data must be six characters long.
	 * Example with row {2, 3, 5, 4, 1, 0}: "abcdef" becomes "feabdc".
	 */
	private static String shuffle(String data, int round) {
		String shuffled = new String();
		int index = round % permutations.length;
		char[] chars = data.toCharArray();
		for (int i = 0; i < 6; i++) {
			chars[permutations[index][i]] = data.charAt(i);
		}
		for (int i = 0; i < 6; i++) {
			shuffled += chars[i];
		}
		return shuffled;
	}
	
	/**
	 * Direction 1 moves the last times characters to the front, and -1 moves the first times
	 * characters to the end. Any other direction, or a count that is a multiple of the length,
	 * returns s unchanged. Example: rotate("abcdef", 1, 2) gives "efabcd".
	 */
	private static String rotate(String s, int dir, int times) {
		times %= s.length();
		switch (dir) {
		case 1:
			if (times <= 0) {
				break;
			}
			s = s.substring(s.length() - times, s.length()) + s.substring(0, s.length() - times);
			break;
		case -1:
			if (times <= 0) {
				break;
			}
			s = s.substring(times, s.length()) + s.substring(0, times);
			break;
		}
		return s;
	}
	
	/**
	 * Each even step reduces l modulo 10^9 and each odd step XORs in a character below 128, so the
	 * binary string is at most thirty digits long.
	 */
	private static String mixKeys(String key1, String key2) {
		long a = Math.abs(Long.parseLong(Md5Utils.md5Text(key1).substring(0, 8), 16));
		long b = Math.abs(Long.parseLong(Md5Utils.md5Text(key2).substring(0, 8), 16));
		long l = a ^ b;
		String sA = String.format("%010d", a);
		String sB = String.format("%010d", b);
		String md5 = Md5Utils.md5Text(sA + sB);
		for (int i = 0; i < 16; i++) {
			if (i % 2 == 0) {
				l = Math.abs((((l ^ (long)md5.charAt(i)) << 2) ^ b) % 1000000000L);
			} else {
				l ^= (long)md5.charAt(i);
			}
		}
		String binStr = Long.toBinaryString(l);
		if (binStr.length() > 56) {
			binStr.substring(0, 55);
		}
		return binStr;
	}
	
	/**
	 * Each of the sixteen rounds, from 15 down to 0, XORs each three-digit half with a three-bit
	 * key slice, rotates the key left by one, and shuffles with row (round + 1) % 8. Round 15
	 * therefore uses row 0.
	 */
	private static String scramble(String data, String key1, String key2) {
		int hSize = data.length() / 2;
		int blockSize = data.length();
		String key = mixKeys(key1, key2);
		key = rotate(key, 1, 15);
		for (int round = 15; round >= 0; round--) {
			int sL = (int)Long.parseLong(data.substring(0, hSize), 16);
			int sR = (int)Long.parseLong(data.substring(hSize, blockSize), 16);
			int keyL = Integer.valueOf(key.substring(0, hSize), 2);
			int keyR = Integer.valueOf(key.substring(key.length() - hSize, key.length()), 2);
			String s1 = String.format("%03x", sL ^ keyL);
			String s2 = String.format("%03x", sR ^ keyR);
			data = s1 + s2;
			key = rotate(key, -1, 1);
			data = shuffle(data, round + 1);
		}
		return data;
	}
}
