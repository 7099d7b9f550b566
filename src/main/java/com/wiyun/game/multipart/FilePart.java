/*
 * Streams a PartSource's bytes as one binary part of a multipart request, and adds a quoted
 * filename parameter to the disposition header when the source names a file. While the data is
 * written, each chunk's size is added to the shared event's progress. When progress is enabled,
 * message 1044 with the running total is posted to the WiGame handler.
 */
package com.wiyun.game.multipart;

import android.os.Message;

import com.wiyun.game.WiGame;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

/**
 * FilePart is the file part of an HTTP multipart request.
 */
public class FilePart extends Part {
	private static final byte[] filenameParamBytes = EncodingUtils.getAsciiBytes("; filename=");
	
	/** Attachment's file data. */
	private PartSource source;
	
	public FilePart(String name, PartSource source) {
		this(name, source, null, null);
	}
	
	/**
	 * A missing content type falls back to application/octet-stream and a missing charset to
	 * ISO-8859-1; Part checks the name before the source is checked here.
	 */
	public FilePart(String name, PartSource source, String contentType, String charset) {
		super(name, (contentType == null ? "application/octet-stream" : contentType), (charset == null ? "ISO-8859-1"
				: charset), "binary");
		if (source == null) {
			throw new IllegalArgumentException("Source may not be null");
		} else {
			this.source = source;
		}
	}
	
	@Override
	public long getLength() {
		return source.getLength();
	}
	
	@Override
	protected void sendDispositionHeader(OutputStream out) {
		try {
			super.sendDispositionHeader(out);
			String filename = source.getFileName();
			if (filename != null) {
				out.write(filenameParamBytes);
				out.write(quoteBytes);
				out.write(EncodingUtils.getAsciiBytes(filename));
				out.write(quoteBytes);
			}
		} catch (Throwable t) {
			// The writes can throw IOException, which this override cannot declare, so it is
			// rethrown unchanged.
			throw sneakyThrow(t);
		}
	}
	
	@Override
	protected void sendData(OutputStream output) throws IOException {
		// An empty source sends nothing, and its stream is never opened.
		if (getLength() == 0L) {
			return;
		}
		byte tmp[] = new byte[4096];
		InputStream instream = source.createInputStream();
		try {
			int len;
			// Reads up to 4096 bytes per pass until end of stream, so a 10000-byte source read in
			// full chunks writes 4096, 4096 and 1808 bytes.
			while ((len = instream.read(tmp)) >= 0) {
				output.write(tmp, 0, len);
				event.progress += len;
				if (isProgressEnabled()) {
					Message msg = WiGame.getHandler().obtainMessage(1044, getProgressArg(), event.progress, getProgressTag());
					WiGame.getHandler().sendMessage(msg);
				}
			}
		} finally {
			// Closing in finally releases the stream even when a write fails.
			instream.close();
		}
	}

	// Rethrows any exception unchanged, checked ones included.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
