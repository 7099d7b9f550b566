/*
 * Sends a string as a text/plain, 8bit part, encoded in the given charset: utf-8 by default, or
 * US-ASCII when null is passed. The encoded bytes are computed once and reused for both the length
 * and the data, so the two always agree.
 */
package com.wiyun.game.multipart;

import android.os.Message;

import com.wiyun.game.WiGame;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

public class StringPart extends Part {
	private String value;
	private byte[] cachedBytes;
	
	public StringPart(String name, String value) {
		this(name, value, "utf-8");
	}
	
	public StringPart(String name, String value, String charset) {
		super(name, "text/plain", (charset == null ? "US-ASCII" : charset), "8bit");
		if (value == null) {
			throw new IllegalArgumentException("Value may not be null");
		}
		// Rejects any string that holds a NUL character (code 0).
		if (value.indexOf(0) != -1) {
			throw new IllegalArgumentException("NULs may not be present in string parts");
		} else {
			this.value = value;
			return;
		}
	}
	private byte[] getContentBytes() {
		if (cachedBytes == null) {
			cachedBytes = EncodingUtils.getBytes(value, getCharSet());
		}
		return cachedBytes;
	}
	
	@Override
	public long getLength() {
		return getContentBytes().length;
	}
	
	public String getValue() {
		return value;
	}
	
	@Override
	protected void sendData(OutputStream out) throws IOException {
		out.write(getContentBytes());
		// Unlike FilePart, progress grows only when it is enabled, and by the whole byte length in
		// one step.
		if (isProgressEnabled()) {
			event.progress += getLength();
			Message msg = WiGame.getHandler().obtainMessage(1044, getProgressArg(), event.progress, getProgressTag());
			WiGame.getHandler().sendMessage(msg);
		}
	}
}
