/*
 * Gives a file part its byte count, optional file name and data stream.
 */
package com.wiyun.game.multipart;

import java.io.InputStream;

public interface PartSource {
	abstract long getLength();
	abstract String getFileName();
	abstract InputStream createInputStream();
}
