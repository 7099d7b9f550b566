package com.wiyun.game.multipart;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A PartSource that reads a byte array.
 */
public class ByteArrayPartSource implements PartSource {

	/** File name of the source. */
	private String fileName;

	/** Data of this part. */
	private byte[] data;

	/**
	 * Constructor for ByteArrayPartSource.
	 * 
	 * @param fileName
	 *            the name for this part
	 * @param bytes
	 *            the data for this part
	 */
	public ByteArrayPartSource(final String fileName,
			final byte[] bytes) {
		this.fileName = fileName;
		// The array is kept by reference, and a null array makes getLength throw.
		this.data = bytes;
	}

	/**
	 * @see PartSource#getLength()
	 */
	@Override
	public long getLength() {
		return this.data.length;
	}

	/**
	 * @see PartSource#getFileName()
	 */
	@Override
	public String getFileName() {
		return fileName;
	}

	/**
	 * @see PartSource#createInputStream()
	 */
	@Override
	public InputStream createInputStream() {
		// Each call returns a fresh stream from the start, so the part can be sent more than once.
		return new ByteArrayInputStream(data);
	}

}
