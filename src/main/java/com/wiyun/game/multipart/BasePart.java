/*
 * Writes a multipart/form-data body. sendParts stamps every part with the shared Event, then
 * writes each part after a boundary line and closes the body with the final delimiter. Subclasses
 * supply the part's name, optional content type, charset and transfer encoding, plus the raw data.
 * The base class assembles the header lines around them in a fixed order. Progress hooks are off
 * by default.
 */
package com.wiyun.game.multipart;

import com.wiyun.game.response.Event;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

/**
 * One part of a multipart/form-data body: its headers, then its data, after a boundary line.
 */
public abstract class BasePart {
	protected static final byte[] quoteBytes = EncodingUtils.getAsciiBytes("\"");
	private static final byte[] crlfBytes = EncodingUtils.getAsciiBytes("\r\n");
	private static final byte[] dashesBytes = EncodingUtils.getAsciiBytes("--");

	/** The upload this part belongs to; its progress counts the bytes sent. */
	protected Event event;

	public abstract String getName();

	public abstract String getContentType();

	public abstract String getCharSet();

	public abstract String getTransferEncoding();

	public abstract long getLength();

	protected abstract void sendData(OutputStream out) throws IOException;

	/** ApiClient's uploads send no progress messages to WiGame's handler. */
	public boolean isProgressEnabled() {
		return false;
	}

	public int getProgressArg() {
		return 0;
	}

	public Object getProgressTag() {
		return null;
	}

	protected void sendDispositionHeader(OutputStream out) throws IOException {
		out.write(EncodingUtils.getAsciiBytes("Content-Disposition: form-data; name="));
		out.write(quoteBytes);
		out.write(EncodingUtils.getAsciiBytes(getName()));
		out.write(quoteBytes);
	}

	/**
	 * Writes one part in this order: the boundary line, the disposition header, the optional
	 * headers, a blank line, the data and a closing CRLF. For a part named f with type text/plain
	 * and charset UTF-8, the headers read Content-Disposition: form-data; name="f" followed by
	 * Content-Type: text/plain; charset=UTF-8.
	 */
	private void send(OutputStream out, byte[] boundary) throws IOException {
		out.write(dashesBytes);
		out.write(boundary);
		out.write(crlfBytes);
		sendDispositionHeader(out);
		// A null header is skipped entirely. Each optional header starts with its own CRLF, so the
		// disposition header needs no line end of its own.
		if (getContentType() != null) {
			out.write(crlfBytes);
			out.write(EncodingUtils.getAsciiBytes("Content-Type: " + getContentType()
					+ (getCharSet() == null ? "" : "; charset=" + getCharSet())));
		}
		if (getTransferEncoding() != null) {
			out.write(crlfBytes);
			out.write(EncodingUtils.getAsciiBytes("Content-Transfer-Encoding: " + getTransferEncoding()));
		}
		// Two CRLFs in a row end the last header line and leave the blank line that separates
		// headers from data.
		out.write(crlfBytes);
		out.write(crlfBytes);
		sendData(out);
		out.write(crlfBytes);
	}

	public static void sendParts(OutputStream out, BasePart[] parts, byte[] boundary, Event event) throws IOException {
		for (BasePart part : parts) {
			// The event is assigned before send, so sendData can report progress against the
			// upload it belongs to.
			part.event = event;
			part.send(out, boundary);
		}
		// The closing delimiter is the boundary between two pairs of dashes; with an empty parts
		// array, only this line is written.
		out.write(dashesBytes);
		out.write(boundary);
		out.write(dashesBytes);
		out.write(crlfBytes);
	}
}
