/*
 * Keeps one coloring page in a single record file named after displayName, with each item at a
 * fixed record index. saveData writes the version tag, name, images, settings and replay in index
 * order, and deletes the file if any write fails. loadPage paints the stored color record onto
 * colorCanvas, then restores replay and tool settings. The other readers each open the file again
 * and pull one record by index, so they can be called in any order.
 */
package app.coloring.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;

import java.io.File;
import libs.util.FileUtils;

/**
 * Stores everything in one .dat2 record file. Record order: 0 version, 1 resource name, 2
 * thumbnail, 3 color layer, 4 line art, 5 tool settings, 6 replay flag, 7 replay data. Readers use these
 * indexes, so the order must not change.
 */
public class PackedPage extends PaintablePage {
	
	public PackedPage(Context ctx, int id) {
		super(ctx, id);
	}
	
	/**
	 * The parent sets displayName before it calls hasData, readReplayFlag and readDataName, and
	 * all three build the file path from it.
	 */
	public PackedPage(Context ctx, String name) {
		super(ctx, name);
	}
	
	private String dataPath() {
		// For displayName "Cat", this gives the data directory plus "/Cat.dat2".
		return getDataDir() + File.separator + displayName + ".dat2";
	}

	@Override
	public boolean hasData() {
		boolean success = false;
		
		if (FileUtils.fileExists(dataPath())) {
			String key = "version:02";
			RecordFile recordFile = new RecordFile(new File(dataPath()));
			// Reads only as many characters as the tag has, ten for "version:02", so any other
			// version fails the equals check.
			String versionString = recordFile.readString(0, key.length());
			
			if (versionString != null && versionString.equals(key)) {
				success = true;
			}
		}
		
		return success;
	}

	@Override
	protected void loadBitmaps(Context ctx) {
		super.loadBitmaps(ctx);
	}

	@Override
	public boolean saveData(Context ctx) {
		boolean success = true;
		RecordFile recordFile = new RecordFile(new File(dataPath()));
		// Reset comes before any append, since readers count records from index 0.
		recordFile.reset();
		
		for (int i = 0; i < 8; i++) {
			if (i == 0) {
				if (recordFile.appendString("version:02") < 0) {
					success = false;
				}
			} else if (i == 1) {
				if (recordFile.appendString(resourceName) < 0) {
					success = false;
				}
			} else if (i == 2) {
				if (recordFile.appendBitmap(thumbnail, CompressFormat.PNG, 100) < 0) {
					success = false;
				}
			} else if (i == 3) {
				if (recordFile.appendBitmap(colorLayer, CompressFormat.PNG, 100) < 0) {
					success = false;
				}
			} else if (i == 4) {
				if (recordFile.appendBitmap(lineArt, CompressFormat.PNG, 100) < 0) {
					success = false;
				}
			} else if (i == 5) {
				// An unused settings record is stored as an empty string so later indexes stay fixed.
				if (toolSettings.enabled == false && toolSettings.hasValues == false) {
					if (recordFile.appendString("") < 0) {
						success = false;
					}
				} else {
					if (recordFile.appendString(toolSettings.serialize()) < 0) {
						success = false;
					}
				}
			} else if (i == 6) {
				if (recordFile.appendBoolean(hasReplay) < 0) {
					success = false;
				}
			} else if (i == 7) {
				// Only save an object if there is actual data, otherwise
				// append empty string to pad the index
				if (replay.recordCount > 0) {
					// Seven records come first, so the recording starts at index 7, where loadPage
					// extracts it.
					replay.saveRecording(ctx, recordFile);
				} else {
					if (recordFile.appendString("") < 0) {
						success = false;
					}
				}
			} else {
				if (recordFile.appendString("") < 0) {
					success = false;
				}
			}
		}
		
		if (success == false) {
			// Removes a partly written file, which could otherwise still pass hasData because its
			// version record is written first.
			deleteSaved(ctx);
		}
		
		return success;
	}

	@Override
	public boolean loadPage(Context ctx, int replayMode) {
		boolean success = false;
		RecordFile recordFile = new RecordFile(new File(dataPath()));
		
		Bitmap tmp = recordFile.readBitmap(3);
		
		if (tmp != null) {
			// The color layer was created white in loadBitmaps, and the saved colors are drawn
			// over it before the temporary bitmap is recycled.
			colorCanvas.drawBitmap(tmp, 0, 0, null);
			tmp.recycle();
			
			// Playback starts only when replayMode is 1, and in that case the tool settings are not
			// read.
			if (hasReplay == true) {
				replay.extractRecords(ctx, recordFile, 7, replayMode);
		
				if (replayMode == 1) {
					replay.startPlayback(ctx);
				} else {
					success = true;
				}
			} else {
				success = true;
			}
			
			if (success == true) {
				toolSettings.deserialize(recordFile.readString(5));
			}
			
			// Once the color layer is drawn, the result is true in every replay mode, including
			// when playback started.
			success = true;
		}
		
		return success;
	}

	@Override
	public void deleteSaved(Context ctx) {
		FileUtils.deleteFile(ctx, dataPath(), false);
	}

	@Override
	public boolean readReplayFlag(Context ctx) {
		// Reads the flag written at index 6 from hasReplay.
		return new RecordFile(new File(dataPath())).readBoolean(6);
	}

	@Override
	protected String readDataName(Context ctx) {
		return new RecordFile(new File(dataPath())).readString(1);
	}

	@Override
	public Bitmap loadThumbnail(Context ctx) {
		return new RecordFile(new File(dataPath())).readBitmap(2);
	}

	@Override
	public Bitmap renderPreview(Context ctx) {
		Bitmap tmpLine, tmpColor, tmpCompositeBitmap;
		RecordFile recordFile = new RecordFile(new File(dataPath()));
		
		tmpColor = recordFile.readBitmap(3);
		tmpLine = recordFile.readBitmap(4);
		// The composite takes the color layer's size, and both stored layers are drawn at the
		// origin.
		tmpCompositeBitmap = tmpColor != null ? Bitmap.createBitmap(tmpColor.getWidth(), tmpColor.getHeight(), 
				Config.ARGB_8888) : null;
		
		// If either layer is missing, null is returned and no composite is kept.
		if (tmpColor != null && tmpLine != null && tmpCompositeBitmap != null) {
			Canvas tmpCompositeCanvas = new Canvas(tmpCompositeBitmap);
			tmpCompositeCanvas.drawBitmap(tmpColor, 0, 0, null);
			// The line art goes on top of the color layer so the outlines stay visible.
			tmpCompositeCanvas.drawBitmap(tmpLine, 0, 0, null);
			
			tmpColor.recycle();
			tmpLine.recycle();
		} else {
			tmpCompositeBitmap = null;
		}
		
		return tmpCompositeBitmap;
	}
}
