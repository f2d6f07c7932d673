/*
 * Records drawing events as fixed 5-byte entries and plays them back from a file. The constructor
 * deletes both the recording and playback files; recordEvent packs a type byte and two
 * little-endian 16-bit values into eventBuffer and hands it to FileUtils.saveBytes under
 * replay_rec. saveRecording stores the recording file in a RecordFile as one record, and
 * extractRecords copies a stored record back out. Playback reads the play file through
 * readNextEvent, which refills eventBuffer, and readEvent decodes it, so that one buffer serves
 * both recording and playback.
 */
package app.coloring.page;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import libs.util.AdUtils;
import libs.util.FileUtils;

public class ReplayRecorder {
	
	byte [] eventBuffer; // 1 byte (action type), 1 x 2 bytes (integer), 1 x 2 bytes (integer)
	FileInputStream playbackStream;
	Context context;
	public int recordCount = 0;
	public int playCount = 0;
	public int frameCount = 0;
	public boolean paused = false;
	
	public ReplayRecorder(Context context) {
		this.context = context;
		eventBuffer = new byte[5];
		FileUtils.deleteFile(context, getRecordPath(context), false);
		FileUtils.deleteFile(context, getPlayPath(context), false);
	}
	
	public static String getRecordPath(Context context) {
		return AdUtils.getDataDir(context) + File.separator + "files" + File.separator + "replay_rec";
	}
	
	public static String getPlayPath(Context context) {
		return AdUtils.getDataDir(context) + File.separator + "files" + File.separator + "replay_play";
	}
	
	public void extractRecords(Context context, RecordFile recordFile, int index, int type) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			// Type 1 selects the play file; any other value selects the record file.
			File dst = type == 1 ? new File(getPlayPath(context)) : new File(getRecordPath(context));
			fos = new FileOutputStream(dst, false);
			fis = recordFile.openInput();
			int size = RecordFile.findRecordLength(fis, index);
			byte [] buffer = new byte[200];
			while (size > 0) {
				// Each pass reads at most the bytes still owed, so copying stops exactly at the
				// record's end; a missing index gives size -1 and leaves the destination empty.
				int read = fis.read(buffer, 0, Math.min(size, buffer.length));
				fos.write(buffer, 0, read);
				size = size - read;
			}
			// Each event is 5 bytes, so a 200-byte record gives 40 frames.
			frameCount = (int)(dst.length() / eventBuffer.length);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Writes the length with writeHeader and then the bytes, through openOutput rather than
	 * append, so recordFile's cached count does not change.
	 */
	public void saveRecording(Context context, RecordFile recordFile) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			File src = new File(getRecordPath(context));
			fis = new FileInputStream(src);
			byte [] buffer = new byte[200];
			int size = (int) src.length();
			fos = recordFile.openOutput(true);
			RecordFile.writeHeader(fos, size);
			while (size > 0) {
				int chunk = fis.read(buffer);
				fos.write(buffer, 0, chunk);
				size = size - chunk;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		
	}
	
	public void recordEvent(int type, int s1, int s2) {
		eventBuffer[0] = (byte)type;
		eventBuffer[1] = (byte)(s1 & 0xff);
		eventBuffer[2] = (byte)((s1 & 0xff00) >> 8);
		eventBuffer[3] = (byte)(s2 & 0xff);
		eventBuffer[4] = (byte)((s2 & 0xff00) >> 8);
		FileUtils.saveBytes(context, "replay_rec", eventBuffer, false, false);
		recordCount++;
	}
	
	/**
	 * The low 16 bits become s1 and bits 16 and up become s2, of which only the low 16 bits are
	 * stored; e.g. 0x00030002 stores s1 = 2 and s2 = 3, which toPacked rebuilds.
	 */
	public void recordEvent(int type, int combinedValue) {
		int s1 = combinedValue & 0x0000ffff;
		int s2 = combinedValue >> 16;
		eventBuffer[0] = (byte)type;
		eventBuffer[1] = (byte)(s1 & 0xff);
		eventBuffer[2] = (byte)((s1 & 0xff00) >> 8);
		eventBuffer[3] = (byte)(s2 & 0xff);
		eventBuffer[4] = (byte)((s2 & 0xff00) >> 8);
		FileUtils.saveBytes(context, "replay_rec", eventBuffer, false, false);
		recordCount++;
	}
	
	/**
	 * Decodes whatever eventBuffer last held without reading anything; both values come back
	 * unsigned, 0 to 65535.
	 */
	public ReplayEvent readEvent() {
		ReplayEvent evt = new ReplayEvent();
		evt.type = eventBuffer[0] & 0xff;
		evt.lowWord = (eventBuffer[1] & 0xff) | ((eventBuffer[2] << 8) & 0xff00);
		evt.highWord = (eventBuffer[3] & 0xff) | ((eventBuffer[4] << 8) & 0xff00);
		return evt;
	}
	
	public boolean readNextEvent() {
		try {
			// A partial event at the end counts as the end, and playCount counts only whole
			// events.
			if (playbackStream.read(eventBuffer) == eventBuffer.length) {				
				playCount++;
				return true;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return false;
	}
	
	public void startPlayback(Context context) {
		try {
			// The first event is loaded before this returns, so readEvent can be called at once.
			// If the file is missing, playbackStream keeps its old value.
			playbackStream = new FileInputStream(getPlayPath(context));
			paused = false;
			readNextEvent();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void stopPlayback() {
		try {
			if (playbackStream != null) {
				playbackStream.close();
			}
			playbackStream = null;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public boolean isPlaying() {
		// Stays true until stopPlayback clears the stream; reaching end of file does not change
		// it.
		return playbackStream != null;
	}
}
