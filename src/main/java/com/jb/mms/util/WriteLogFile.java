/*
 * Keeps a fixed-size circular error log: the first 4 bytes hold an int write offset, and bytes 4
 * to 10239 hold newline-terminated text. write appends at the offset, wraps back to 4, and then
 * stores the offset; read starts at the stored offset, which after a wrap is the oldest data, and
 * splits the text into lines. read, write and removeFile all take lock, and openLogFile opens the
 * file lazily.
 */
package com.jb.mms.util;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class WriteLogFile {
	public static final int MAX_LINE = 200;
	private static final String LOG_FILE_PATH = "/sdcard/GOSMS/err.log";
	
	private static final int LOG_MAX_SIZE = 10 * 1024;
	private static final int BUFFER_SIZE = 1024;
	private RandomAccessFile logFile = null;
	private int writeOffset = 4;
	/**
	 * Carries a partial line across 1024-byte chunks during read, and across the jump from the
	 * file end back to byte 4.
	 */
	private StringBuilder lineBuffer;
	private Object lock = new Object();
	
	public WriteLogFile() {
		lineBuffer = new StringBuilder();
		try {
			File file = new File("/sdcard/GOSMS");
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			//do nothing
		}
	}
	
	private void openLogFile() {
		try {
			if (logFile != null) {
				logFile.close();
				logFile = null;
			}
			logFile = new RandomAccessFile(LOG_FILE_PATH, "rw");
			writeOffset = 4;
			// A stored offset outside 4 to 10239, or a file shorter than the header, falls back to
			// 4; any open failure leaves logFile null, which callers treat as failure.
			if (logFile.length() >= 4) {
				logFile.seek(0);
				int storedOffset = logFile.readInt();
				if (storedOffset >= 4 && storedOffset < LOG_MAX_SIZE) writeOffset = storedOffset;
			}
		} catch (Exception e) {
			logFile = null;
		}
	}
	
	private void appendBytesToLines(ArrayList lines, byte[] buffer, int size) {
		int i;
		char ch;
		String line;
		for (i = 0; i < size; i++) {
			// Bytes become chars 0-255 and are turned back into bytes at each newline, so
			// multi-byte text is decoded whole with the default charset.
			ch = (char)(buffer[i] & 0xFF);
			if (ch == 10) {
				line = lineBuffer.toString();
				byte[] raw = new byte[line.length()];
				for (int j = 0; j < raw.length; j++) raw[j] = (byte)line.charAt(j);
				lines.add(new String(raw));
				lineBuffer.delete(0, line.length());
			} else {
				lineBuffer.append(ch);
			}
		}
	}
	
	public synchronized ArrayList read() {
		synchronized (lock) {
			byte[] buf;
			long maxLengthToRead;
			int readPos;
			int startPos;
			int bytesRead;
			ArrayList lines = new ArrayList();
			try {
				if (logFile == null) {
					openLogFile();
				}
				if (logFile == null) {
					return lines;
				}
				lineBuffer.setLength(0);
				logFile.seek(0);
				startPos = logFile.readInt();
				maxLengthToRead = logFile.length();
				buf = new byte[BUFFER_SIZE];
				if (maxLengthToRead > LOG_MAX_SIZE)
					maxLengthToRead = LOG_MAX_SIZE;
				if (startPos > maxLengthToRead) startPos = (int)maxLengthToRead;
				readPos = startPos;
				while (readPos < maxLengthToRead) {
					logFile.seek(readPos);
					bytesRead = logFile.read(buf, 0, BUFFER_SIZE);
					// The line count is checked once per chunk, so the list can pass MAX_LINE by
					// up to one chunk's lines.
					if (bytesRead == 0 || lines.size() > MAX_LINE) break;
					readPos += bytesRead;
					appendBytesToLines(lines, buf, bytesRead);
				}
				readPos = 4;
				while (readPos < startPos) {
					logFile.seek(readPos);
					bytesRead = logFile.read(buf, 0, BUFFER_SIZE);
					if (bytesRead == 0 || lines.size() > MAX_LINE) break;
					readPos += bytesRead;
					appendBytesToLines(lines, buf, bytesRead);
				}
			} catch (Exception e) {
			}
			return lines;
		}
	}
	
	public synchronized boolean removeFile() {
		synchronized (lock) {
			boolean result = false;
			try {
				if (logFile != null) {
					logFile.close();
					logFile = null;
				}
				File file = new File(LOG_FILE_PATH);
				result = file.delete();
			}
			catch (Exception e) {
				result = false;
			}
			return result;
		}
	}
	
	public boolean write(String line) {
		synchronized (lock) {
			if (line == null) return false;
			if (logFile == null) {
				openLogFile();
			}
			if (logFile == null) return false;
			boolean result = false;
			byte[] buf = (line + "\n").getBytes();
			int bytesToWritten = buf.length;
			int bytesLeft = LOG_MAX_SIZE - writeOffset;
			try {
				// Example: offset 10230 and a 20-byte line write 10 bytes at 10230, wrap to 4,
				// write the other 10 at 4, and store 14.
				while (bytesToWritten > 0) {
					if (bytesLeft > bytesToWritten)
						bytesLeft = bytesToWritten;
					logFile.seek(writeOffset);
					logFile.write(buf, buf.length - bytesToWritten, bytesLeft);
					writeOffset += bytesLeft;
					if (writeOffset >= LOG_MAX_SIZE) writeOffset = 4;
					bytesToWritten -= bytesLeft;
					bytesLeft = LOG_MAX_SIZE - writeOffset;
					result = true;
				}
				logFile.seek(0);
				logFile.writeInt(writeOffset);
			}
			catch (Exception e) {
				// Reopening reloads the last stored offset, and the call reports false.
				this.openLogFile();
				return false;
			}
			return result;
		}
	}
}
