/*
 * Encrypts and decrypts with 16-round XTEA in a chained 8-byte block mode. The plaintext is framed
 * as one header byte holding the padding count, 0 to 7 padding bytes, two salt bytes, the data,
 * then seven zero bytes. encrypt fills block one byte at a time and calls encryptBlock whenever it
 * is full. decrypt deciphers the first block to read the header, then walks the ciphertext with
 * loadNextBlock. All working state lives in fields that each call resets.
 */
package com.wiyun.game.proxy;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public class TeaCipher {
	private static Random random = new Random();
	
	private byte[] key;
	private byte[] output;
	private byte[] block;
	private byte[] prevBlock;
	private int nPlain;
	private int prevOffset;
	private int outOffset;
	private int crypt;
	private int saltCount;
	private boolean firstBlock = true;
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream(8);
	private boolean fixedPadding;
	
	/**
	 * Reads bytes big-endian. With the size of 4 used everywhere, the value stays below 2^32 and
	 * the final OR leaves it unchanged: bytes 01 02 03 04 give 0x01020304.
	 */
	private static long readLong(byte[] a, int offset, int size) {
		long value = 0;
		
		for (int i = offset, end = size > 8 ? offset + 8 : offset + size; i < end; ++i) {
			value <<= 8;
			value |= a[i] & 0xff;
		}
		
		return (value >>> 32) | (value & 0xffffffffL);
	}
	
	/**
	 * XORs the block with the previous ciphertext block, or with the zeroed prevBlock for the
	 * first one. It then enciphers, XORs the result with the previous pre-encryption value, and
	 * saves this block's pre-encryption value in prevBlock.
	 */
	private void encryptBlock() {
		int i;
		
		for (i = 0; i < 8; ++i) {
			if (firstBlock) {
				block[i] ^= prevBlock[i];
			} else {
				block[i] ^= output[prevOffset + i];
			}
		}
		
		System.arraycopy(encipher(block), 0, output, outOffset, 8);
		
		for (i = 0; i < 8; ++i) {
			output[outOffset + i] ^= prevBlock[i];
		}
		
		System.arraycopy(block, 0, prevBlock, 0, 8);
		
		prevOffset = outOffset;
		outOffset += 8;
		nPlain = 0;
		firstBlock = false;
	}
	
	private void writeInt(int a) {
		buffer.write(a >>> 24);
		buffer.write(a >>> 16);
		buffer.write(a >>> 8);
		buffer.write(a);
	}
	
	/**
	 * encrypts one 8-byte block with 16 rounds of XTEA
	 * 
	 * @param src
	 * @return
	 */
	private byte[] encipher(byte[] src) {
		int n = 16;
		long y = readLong(src, 0, 4);
		long z = readLong(src, 4, 4);
		// Four big-endian 32-bit words from the first sixteen key bytes; a shorter key throws
		// ArrayIndexOutOfBoundsException.
		long[] keyWords = {readLong(key, 0, 4), readLong(key, 4, 4), readLong(key, 8, 4), readLong(key, 12, 4)};
		long sum = 0;
		long delta = 0x9E3779B9L;
		
		while (n-- > 0) {
			// Masking with 0xffffffffL keeps y, z and sum as unsigned 32-bit values. The key word
			// comes from the low two bits of sum for y, and from bits 11 to 12 of the updated sum
			// for z.
			y = y + ((z << 4 ^ z >> 5) + z ^ keyWords[(int)(sum & 3)] + sum) & 0xffffffffL;
			sum = sum + delta & 0xffffffffL;
			z = z + ((y << 4 ^ y >> 5) + y ^ keyWords[(int)(sum >> 11 & 3)] + sum) & 0xffffffffL;
		}
	    
		buffer.reset();
		writeInt((int)y);
		writeInt((int)z);
		
		return buffer.toByteArray();
	}
	
	/**
	 * decrypts one 8-byte block with 16 rounds of XTEA
	 * 
	 * @param src
	 * @return
	 */
	private byte[] decipher(byte[] src, int srcOffset) {
		int n = 16;
		long y = readLong(src, srcOffset, 4);
		long z = readLong(src, srcOffset + 4, 4);
		long[] keyWords = {readLong(key, 0, 4), readLong(key, 4, 4), readLong(key, 8, 4), readLong(key, 12, 4)};
		long delta = 0x9E3779B9L;
		// Starts at delta * 16 reduced to 32 bits, the sum encipher ends with, so the rounds undo
		// encipher in reverse order.
		long sum = delta * n & 0xffffffffL;
	    
		while (n-- > 0) {
			z = z - ((y << 4 ^ y >> 5) + y ^ keyWords[(int)(sum >> 11 & 3)] + sum) & 0xffffffffL;
			sum = sum - delta & 0xffffffffL;
			y = y - ((z << 4 ^ z >> 5) + z ^ keyWords[(int)(sum & 3)] + sum) & 0xffffffffL;
		}
	    
		buffer.reset();
		writeInt((int)y);
		writeInt((int)z);
		
		return buffer.toByteArray();
	}
	
	private byte[] decipherBlock(byte[] data) {
		return decipher(data, 0);
	}
	
	/**
	 * XORs the next ciphertext block into prevBlock, which holds the previous deciphered value,
	 * then deciphers the result. When fewer than eight ciphertext bytes remain, it returns true
	 * without deciphering.
	 */
	private boolean loadNextBlock(byte[] data, int offset, int length) {
		boolean ret = true;
		for (nPlain = 0; nPlain < 8; ++nPlain) {
			if (crypt + nPlain >= length)
				return true;
			prevBlock[nPlain] ^= data[outOffset + offset + nPlain];
		}
		prevBlock = decipherBlock(prevBlock);
		if (null == prevBlock) {
			ret = false;
		} else {
			crypt += 8;
			outOffset += 8;
			nPlain = 0;
		}
		return ret;
	}
	
	private int nextPadByte() {
		// Fixed padding puts one constant in place of the random header bits, padding and salt, so
		// equal input and key give equal output.
		return fixedPadding ? 537920776 : random.nextInt();
	}
	
	public void setFixedPadding(boolean fixed) {
		fixedPadding = fixed;
	}
	
	/**
	 * decrypt the content with XTEA
	 * 
	 * @param src	cipher text, at least 16 bytes
	 * @param k		16-byte key
	 * @return byte[] the plain text, or null if decryption fails
	 */
	public byte[] decrypt(byte[] src, int offset, int len, byte[] k) {
		// should NOT have empty key
		if (null == k)
			return null;
		prevOffset = 0;
		outOffset = 0;
		this.key = k;
		
		// A zero-filled array serves as the previous ciphertext while the first block is read; it
		// is replaced by src once the second block loads.
		byte[] fullBytes = new byte[offset + 8];
		
		// cipher text length should be larger or equal to 16 bytes and is an integer multiple of 8
		if (len % 8 != 0 || len < 16)
			return null;
		prevBlock = decipher(src, offset);
		// the low 3 bits of the first byte hold the padding length
		nPlain = prevBlock[0] & 0x7;
		
		// Subtracts the header, padding, two salt bytes and seven trailing zeros. For len 16 and
		// padding 1, count = 16 - 1 - 10 = 5.
		int count = len - nPlain - 10;
		// origin plain text length
		if (count < 0)
			return null;
		// initialize output array
		for (int i = offset; i < fullBytes.length; ++i)
			fullBytes[i] = 0;
		
		output = new byte[count];
		prevOffset = 0;
		outOffset = 8;
		crypt = 8;
		nPlain += 1;
		saltCount = 1;
		
		// bypass header, similar to normal decryption
		while (saltCount <= 2) {
			if (nPlain < 8) {
				nPlain++;
				saltCount++;
			}
			if (8 == nPlain) {
				if (!loadNextBlock(src, offset, len))
					return null;
				fullBytes = src;
			}
		}
		
		int i = 0;
		while (count != 0) {
			if (nPlain < 8) {
				// A plaintext byte is the deciphered chain value XORed with the same position of
				// the previous ciphertext block.
				output[i] = (byte)(fullBytes[prevOffset + offset + nPlain] ^ prevBlock[nPlain]);
				i++;
				count--;
				nPlain++;
			}
			if (8 == nPlain) {
				// Points at the block just consumed, which becomes the previous ciphertext for the
				// block about to load.
				prevOffset = outOffset - 8;
				if (!loadNextBlock(src, offset, len))
					return null;
				fullBytes = src;
			}
		}
		
		// check the last padding, should be 0
		for (saltCount = 1; saltCount < 8; saltCount++) {
			if (nPlain < 8) {
				if ((fullBytes[prevOffset + offset + nPlain] ^ prevBlock[nPlain]) != 0)
					return null;
				nPlain++;
			}
			if (8 == nPlain) {
				prevOffset = outOffset;
				if (!loadNextBlock(src, offset, len))
					return null;
				fullBytes = src;
			}
		}
		
		return output;
	}
	
	public byte[] decrypt(byte[] content, byte[] key) {
		return decrypt(content, 0, content.length, key);
	}
	
	/**
	 * encrypt the content with XTEA
	 * 
	 * @param source	plain text
	 * @param k			16-byte key
	 * @return byte[]	cipher text, or the source itself if the key is null
	 */
	public byte[] encrypt(byte[] source, int offset, int length, byte[] k) {
		// should NOT have empty key
		if (null == k) {
			return source;
		}
		
		this.block = new byte[8];
		this.prevBlock = new byte[8];
		this.nPlain = 1;
		this.saltCount = 0;
		this.prevOffset = 0;
		this.outOffset = 0;
		int i;
		
		this.key = k;
		this.firstBlock = true;
		
		// padding length so that the total length is a multiple of 8
		nPlain = (length + 10) % 8;
		
		// Example: 5 data bytes give (5 + 10) % 8 = 7, so one padding byte and 16 output bytes; 6
		// data bytes give no padding and also 16 bytes.
		if (0 != nPlain)
			nPlain = 8 - nPlain;
		output = new byte[length + nPlain + 10];
		// header byte: random high bits, padding length in the low 3 bits
		block[0] = (byte)((nextPadByte() & 0xf8) | nPlain);
		
		// fill in padding
		for (i = 1; i <= nPlain; ++i) {
			block[i] = (byte)(nextPadByte() & 0xff);
		}
		
		nPlain++; // skip the header and padding bytes
		
		// A zeroed prevBlock makes both first-block XORs in encryptBlock leave the bytes
		// unchanged.
		for (i = 0; i < 8; ++i) {
			prevBlock[i] = 0;
		}
		
		// two bytes of salt
		saltCount = 1;
		while (saltCount <= 2) {
			if (nPlain < 8) {
				block[nPlain++] = (byte)(nextPadByte() & 0xff);
				saltCount++;
			}
			if (8 == nPlain) {
				encryptBlock();
			}
		}
		
		// append plain text to output
		while (length > 0) {
			if (nPlain < 8) {
				block[nPlain++] = source[offset++];
				length--;
			}
			if (8 == nPlain) {
				encryptBlock();
			}
		}
		
		// seven zero bytes at the end
		saltCount = 1;
		// Header, padding, salt, data and these seven zeros always add up to a multiple of 8, so
		// the last zero fills a block and output is exactly used.
		while (saltCount <= 7) {
			if (nPlain < 8) {
				block[nPlain++] = 0;
				saltCount++;
			}
			if (8 == nPlain) {
				encryptBlock();
			}
		}
		
		return output;
	}
	
	public byte[] encrypt(byte[] content, byte[] key) {
		return encrypt(content, 0, content.length, key);
	}
}
