/*
 * Keeps an indexed list of variable-length records in one file and lets callers add to the end of
 * it or read any record by its position. Appends open the file in append mode, write the prefix
 * from encodeInt and then the payload, and return the new record's index from the cached count,
 * which countRecords fills on first use. Reads open a fresh stream, let findRecordLength walk the
 * prefixes to the wanted index, and then read the payload from where the stream was left. Strings,
 * booleans and compressed bitmaps are stored on top of the byte records.
 */
package app.coloring.page;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

// Each record is stored as a 4-byte little-endian length followed by its data.
public class RecordFile {
	File file;
	/**
	 * Cached number of records, where -1 means not yet known, so the first append calls
	 * countRecords; reset sets it to 0.
	 */
	int count = -1;
	
	public RecordFile(File file) {
		this.file = file;
	}
	
	/**
	 * Truncates the file to zero length by opening it without append, and returns false if it
	 * cannot be opened.
	 */
	public boolean reset() {
		FileOutputStream fos = null;
		boolean result = false;
		try {
			fos = new FileOutputStream(file, false);
			fos.close();
			count = 0;
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;		
	}
	
	public int append(byte [] data) {
		return appendRange(data, 0, data.length);
	}
	
	/**
	 * Returns the index given to the new record, counting from 0, or -1 if writing fails; e.g.
	 * appending 3 bytes to a file holding 2 records writes 03 00 00 00, then the 3 bytes, and
	 * returns 2.
	 */
	public int appendRange(byte [] data, int offset, int length) {
		FileOutputStream fos = null;
		int result = -1;
		if (count < 0) {
			count = countRecords();
		}
		try {
			fos = new FileOutputStream(file, true);
			fos.write(encodeInt(length, 4));
			fos.write(data, offset, length);
			fos.flush();
			result = count++;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	public int appendString(String str) {
		FileOutputStream fos = null;
		int result = -1;
		if (count < 0) {
			count = countRecords();
		}
		try {
			fos = new FileOutputStream(file, true);
			// The prefix holds the byte count of the default-charset encoding rather than the char
			// count, because readers move through the file by bytes, and the writer below uses the
			// same default charset.
			fos.write(encodeInt(str.getBytes().length, 4));
			fos.flush();
			// An empty string writes only a zero prefix, which readString later returns as null.
			if (str != null && str.length() > 0) {
				OutputStreamWriter osw = new OutputStreamWriter(fos);
				osw.write(str);
				osw.flush();
			}
			result = count++;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	public int appendBoolean(boolean value) {
		// Stored as the text true or false, which readBoolean compares against.
		return value ? appendString("true") : appendString("false");
	}
	
	public int appendBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
		try {
			if (bitmap == null) {
				// A null bitmap becomes an empty record, so readBitmap gets a null buffer for it
				// and returns null.
				return appendString("");
			} else {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(format, quality, bos);
				byte [] buffer = bos.toByteArray();
				bos.close();
				return append(buffer);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return -1;
	}
	
	public byte [] readBytes(int index) {
		return readBytes(index, 0);
	}
	
	/**
	 * A maxSize of 0 or less means no limit; otherwise only the first maxSize bytes are read.
	 * Returns null when the index is past the end (length -1) or the record is empty.
	 */
	public byte [] readBytes(int index, int maxSize) {
		FileInputStream fis = null;
		byte buffer[] = null;
		try {
			fis = new FileInputStream(file); 
			int size = findRecordLength(fis, index);
			if (maxSize > 0 && maxSize < size) {
				size = maxSize;
			}
			if (size > 0) {
				buffer = new byte[size];
				fis.read(buffer);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buffer;
	}
	
	public String readString(int index) {
		return readString(index, 0);
	}
	
	public String readString(int index, int maxSize) {
		FileInputStream fis = null;
		String result = null;
		try {
			fis = new FileInputStream(file); 
			int size = findRecordLength(fis, index);
			if (maxSize > 0 && maxSize < size) {
				size = maxSize;
			}			
			if (size > 0) {
				byte [] buffer = new byte[size];
				fis.read(buffer);
				result = new String(buffer);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	public boolean readBoolean(int index) {
		// Five bytes cover both stored words, so any record other than exactly true, including a
		// missing one, yields false.
		String result = readString(index, 5);
		return (result != null && result.equals("true"));
	}
	
	public Bitmap readBitmap(int index) {
		byte [] buffer = readBytes(index);
		if (buffer == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
	}
	
	/**
	 * Emits the low numBytes bytes of value, least significant first; e.g. 258 with 4 bytes gives
	 * 02 01 00 00.
	 */
	public static byte [] encodeInt(int value, int numBytes) {
		byte [] buffer = new byte[numBytes];
		int offset = 0;
		for (int i = 0; i < numBytes; i++) {
			buffer[offset++] = (byte) ((value >> (i * 8)) & 0xff);
		}
		return buffer;
	}
	
	public static int decodeInt(byte [] buffer, int offset, int length) {
		int result = 0;
		for (int i = 0; i < length; i++) {
			// Masking to 0..255 stops negative bytes from sign-extending; e.g. 02 01 00 00 decodes
			// back to 258.
			int unsigned = (int)(buffer[i + offset]) & 0xff;
			result += unsigned << (i * 8);
		}
		return result;
	}

	public static int decodeInt(byte [] buffer) {
		return decodeInt(buffer, 0, buffer.length);
	}
	
	/**
	 * Walks the prefixes from the start, passing over each payload; returns -1 if a payload is
	 * shorter than its prefix, and 0 for an empty or unopenable file.
	 */
	public int countRecords() {
		int count = 0;
		FileInputStream fis = null;
		byte [] buffer = new byte[4];		
		try {
			fis = new FileInputStream(file);
			int bytesRead = fis.read(buffer, 0, buffer.length);
			if (bytesRead >= 0) {
				while (true) {
					long length = decodeInt(buffer);
					if (fis.skip(length) == length) {
						count++;
						bytesRead = fis.read(buffer, 0, buffer.length);
						if (bytesRead < 0) {
							break;
						}
					} else {
						return -1;
					}
				}			
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return count;
	}
	
	/**
	 * Leaves fis at the start of record wantIndex's payload and returns its length, or -1 if the
	 * file ends first or a payload is cut short. Indexes are counted from where fis stands, so it
	 * must be at the file start.
	 */
	public static int findRecordLength(FileInputStream fis, int wantIndex) {
		byte [] buffer = new byte[4];
		try {
			int currIndex = 0;
			int bytesRead = fis.read(buffer, 0, buffer.length);
			while (bytesRead >= 0) {
				int size = decodeInt(buffer);
				if (currIndex == wantIndex) {
					return size;
				} else {
					if (fis.skip(size) != size) {
						return -1;
					}
				}
				currIndex++;
				bytesRead = fis.read(buffer, 0, buffer.length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Returns null if the file cannot be opened.
	 */
	public FileOutputStream openOutput(boolean append) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file, append);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return fos;
	}
	
	public FileInputStream openInput() {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return fis;
	}	
	
	/**
	 * Writes a bare length prefix; the caller must then write exactly value payload bytes, or
	 * later records cannot be found.
	 */
	public static void writeHeader(FileOutputStream fos, int value) {
		try {
			fos.write(encodeInt(value, 4));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
}
