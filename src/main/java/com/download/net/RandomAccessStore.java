/*
 * Wraps one RandomAccessFile opened for reading and writing, so download data can be written at
 * given offsets. writeAt and writeString are synchronized on the instance and move the shared file
 * pointer. getPosition, readString and writeString all act at that pointer, so a writeAt call
 * changes where the next string is read or written. close releases the file and clears the field.
 */
package com.download.net;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessStore {
	private RandomAccessFile randomFile;
	/**
	 * The offset the pointer is moved to on opening, kept as given.
	 */
	long startOffset;
	private File file;

	public RandomAccessStore(String path, long startOffset)
			throws IOException {
		this.file = new File(path);

		try {
			// Only parent directories are created here; the file itself is created by
			// RandomAccessFile in "rw" mode.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.randomFile = new RandomAccessFile(file, "rw");
		this.startOffset = startOffset;

		if (startOffset > 0) {
			this.randomFile.seek(startOffset);
		}
	}

	public synchronized int writeAt(byte[] buff, int off, int len, long pos) {
		try {
			// Returns -1 when the file has been removed from disk or the write fails, otherwise
			// len.
			if (!file.exists()) {
				return -1;
			} else {
				this.randomFile.seek(pos);
				this.randomFile.write(buff, off, len);
				return len;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public long getPosition() {
		// Returns 0 after close or when the pointer cannot be read.
		if (randomFile != null) {
			try {
				return this.randomFile.getFilePointer();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public synchronized void writeString(String content) {
		try {
			// writeUTF stores a two-byte length followed by modified UTF-8 bytes at the current
			// pointer; readString reads back the same layout.
			this.randomFile.writeUTF(content);
		} catch (IOException e) {
		    Logger2.error(EngineConstants.logTag,e.toString());
			e.getStackTrace();
		}
	}

	public String readString() {
		String str = null;
		try {
			str = this.randomFile.readUTF();
		} catch (IOException e) {
		    Logger2.error(EngineConstants.logTag,e.toString());
			e.getStackTrace();
		}
		return str;
	}

	/**
	 * 获取文件长度
	 */
	public long getLength() {
        // Stays -1 when the length cannot be read, including after close has left randomFile null.
        long fileSize = -1;
        try {
            fileSize = this.randomFile.length();
        } catch (Exception e) {
            Logger2.error(
                    EngineConstants.logTag,
                    "Filed to get file length,e:" + e.toString());
            e.printStackTrace();
        }
        return fileSize;
    }

	public boolean isFileExists() {
        return file!=null && file.exists();
    }
	

    public void close() {
        try {
            if(randomFile!=null){
                randomFile.close();
                randomFile = null;
            }
        } catch (IOException e) {
            Logger2.error(EngineConstants.logTag,e.toString());
        }
    }
}
