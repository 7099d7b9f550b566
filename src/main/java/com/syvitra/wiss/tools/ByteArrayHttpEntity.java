/*
 * Wraps a byte array as an HTTP request body: its length is the array length, each getContent call
 * opens a new stream over it, and writeTo sends the whole array and then flushes.
 */
package com.syvitra.wiss.tools;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

class ByteArrayHttpEntity extends AbstractHttpEntity {

	final HttpClientWrapper owner;
	private final byte[] content;

	ByteArrayHttpEntity(HttpClientWrapper parent, byte[] bytes) {
		owner = parent;
		content = bytes;
	}

	/**
	 * Repeatable because the array is kept and every read starts at its first byte, so the body
	 * can be sent again.
	 */
	public boolean isRepeatable() {
		return true;
	}

	public long getContentLength() {
		return this.content.length;
	}

	public InputStream getContent() {
		return new ByteArrayInputStream(this.content);
	}

	public void writeTo(final OutputStream outputStream) throws IOException {
		outputStream.write(this.content);
		outputStream.flush();
	}

	public boolean isStreaming() {
		return true;
	}
}
