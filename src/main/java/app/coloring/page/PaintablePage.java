package app.coloring.page;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import libs.util.AdUtils;
import libs.util.FileUtils;

/**
 * Base for a coloring page: line art from a raw resource, a color layer of the same size, and a
 * small thumbnail composited from both. Subclasses decide how saved state is stored.
 */
public abstract class PaintablePage {
	/**
	 * Display name, also used as the saved file name
	 */
	public String displayName;
	
	/**
	 * Raw resource name, split on '_' to build the display name
	 */
	public String resourceName;
	
	/**
	 * The composited thumbnail
	 */
	public Bitmap thumbnail;
	
	/**
	 * The original, untouched line art
	 */
	public Bitmap lineArt;
	
	/**
	 * The color layer
	 */
	public Bitmap colorLayer;
	
	/**
	 * Replay data
	 */
	public ReplayRecorder replay;
	
	/**
	 * Saved tool settings
	 */
	public SettingsRecord toolSettings;
	
	/**
	 * True if the saved data holds replay data
	 */
	public boolean hasReplay = true;
	
	public Canvas thumbCanvas;
	public Canvas colorCanvas;
	public int resourceId;
	
	/**
	 * Builds a fresh page from a raw resource. resourceName must split on '_' into at least three
	 * parts for the display name.
	 */
	public PaintablePage(Context ctx, int id) {
		resourceId = id;
		resourceName = ctx.getResources().getResourceEntryName(resourceId);
		initDisplayName(ctx);
		loadBitmaps(ctx);
	}
	
	/**
	 * Opens a saved page by name without loading bitmaps, so reloadAt must run before drawing. If
	 * hasData() is false or no name is stored, resourceName stays null and resourceId stays 0.
	 */
	public PaintablePage(Context ctx, String name) {
		displayName = name;
		
		if (hasData()) {
			hasReplay = readReplayFlag(ctx);
			resourceName = readDataName(ctx);
			
			if (resourceName != null) {
				resourceId = ctx.getResources().getIdentifier(resourceName, "raw", ctx.getPackageName());
			}
		}
	}
	
	/**
	 * Copies references only. Both pages then share the same bitmaps, canvases, replay and
	 * toolSettings, so recycling one also recycles the other's bitmaps.
	 */
	public void copyTo(PaintablePage page) {
		page.replay = replay;
		page.hasReplay = hasReplay;
		page.thumbnail = thumbnail;
		page.lineArt = lineArt;
		page.colorLayer = colorLayer;
		page.thumbCanvas = thumbCanvas;
		page.colorCanvas = colorCanvas;
		page.displayName = displayName;
		page.resourceName = resourceName;
		page.resourceId = resourceId;
		page.toolSettings = toolSettings;
	}
	
	protected void loadBitmaps(Context ctx) {
		byte[] bytes = FileUtils.readRawResource(ctx.getResources(), resourceId);
		unscramble(bytes);

		Bitmap tmpLine = decodeBitmap(bytes, 1); // No downsampling
		// The decoded line art is redrawn into a new ARGB_8888 bitmap so lineArt is mutable and
		// has alpha, whatever config the decoder chose.
		lineArt = Bitmap.createBitmap(tmpLine.getWidth(), tmpLine.getHeight(), Config.ARGB_8888);
		Canvas tmpCanvas = new Canvas(lineArt);
		tmpCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		tmpCanvas.drawBitmap(tmpLine, 0, 0, null);
		
		colorLayer = Bitmap.createBitmap(lineArt.getWidth(), lineArt.getHeight(), 
				Config.ARGB_8888);
		colorCanvas = new Canvas(colorLayer);
		// The color layer starts white, and saved colors are drawn over it on load.
		colorCanvas.drawColor(Color.WHITE);
		
		// Thumbnail size fitted to 150
		PointF tmpSize = AdUtils.fitSize(lineArt.getWidth(), lineArt.getHeight(), 150.0F);
		thumbnail = Bitmap.createBitmap((int) tmpSize.x, (int) tmpSize.y, 
				Config.RGB_565);
		thumbCanvas = new Canvas(thumbnail);

		replay = new ReplayRecorder(ctx);
		toolSettings = new SettingsRecord();
		
		tmpLine.recycle();
		System.gc();
	}
	
	/**
	 * The canvases still point at the recycled bitmaps, so loadBitmaps must run again before any
	 * drawing.
	 */
	public void recycle() {
		if (thumbnail != null)
			thumbnail.recycle();
		
		if (colorLayer != null)
			colorLayer.recycle();
		
		if (lineArt != null)
			lineArt.recycle();
		
		thumbnail = null;
		colorLayer = null;
		lineArt = null;
	}

	/**
	 * Restores the first half of the data in place, using the
	 * matching bytes of the second half.
	 * 
	 * @param imageData	- decoded data
	 */
	public void unscramble(byte[] imageData) {
		// Only the first half is rewritten; the second half is only read, and decodeBitmap never
		// passes it to the decoder. Zero bytes stay zero. Java's % keeps the sign, so negative odd
		// bytes give -1 and take the OR branch. Every even byte other than zero is replaced.
		// Example: 0x03 with partner 0x02 becomes 0x23.
		for (int i = 0; i < (imageData.length / 2); i++) {
			if ((imageData[i] % 2) == 0) {
				if (imageData[i] != 0) {
					imageData[i] = imageData[imageData.length / 2 + i];
				}
			} else {
				imageData[i] = (byte) (imageData[i] |
						(imageData[(imageData.length / 2) + i] << 4));
			}
		}
	}
	
	/**
	 * Bits packed into the given bytes, from low to high,
	 * after a 4 byte width and height header
	 * 
	 * @return	unpacked booleans
	 */
	public boolean[] unpackBits(byte[] packedBits) {
		// Width and height are little-endian 16-bit values; for example, bytes 0x20, 0x03 give
		// 800.
		int w = (packedBits[1] << 8 & 0xFF00) | (packedBits[0]) & 0xFF;
		int h = (packedBits[3] << 8 & 0xFF00) | (packedBits[2]) & 0xFF;
		boolean[] bits = new boolean[w * h];
		
		// Only whole bytes are read, so if w*h is not a multiple of 8 the last w*h%8 entries stay
		// false. Bit k of data byte i sets entry i*8+k, lowest bit first.
		for (int i = 0; i < (w * h / 8); i++) {
			for (int k = 0; k < 8; k++) {
				bits[(i * 8) + k] = ((packedBits[4 + i] >> k) & 0x1) == 1;
			}
		}
		
		return bits;
	}
	
	/**
	 * Decode bytes to image. Expects the first 4 bytes to represent
	 * bounds.
	 * 
	 * @param bytes	- image with embedded bounds
	 * @return image
	 */
	public Bitmap decodeBitmap(byte[] bytes, int sampleSize) {
		int w = (bytes[1] << 8 & 0xFF00) | (bytes[0]) & 0xFF;
		int h = (bytes[3] << 8 & 0xFF00) | (bytes[2]) & 0xFF;

		// Work out where the bitmap data starts from the packed coloring data
		// Skip the 4 size bytes at the beginning
		int dataStart = (w * h / 8) + 4;

		Options opts = new Options();
		// inScaled false keeps the pixel size independent of screen density.
		opts.inScaled = false;
		opts.inSampleSize = sampleSize;
		
		return BitmapFactory.decodeByteArray(bytes, dataStart, (bytes.length/2) - dataStart, opts);
	}
	
	public static String getDataDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + 
				File.separator + "Coloring Pages - Animal" + File.separator + "data";
		
	}
	
	public static String getExportDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + 
				File.separator + "Coloring Pages - Animal" + File.separator + "export";
	}
	
	/**
	 * Writes out image to the file system
	 * 
	 * @param format values can be: JPEG, PNG
	 */
	public void exportImage(Context ctx, CompressFormat format) {
		FileUtils.ensureDirectory(getExportDir());
		
		String exportName = buildDisplayName();
		Bitmap tmpBitmap = renderPreview(ctx);
		
		// The extension is the enum name, so files end in ".PNG" or ".JPEG".
		if (FileUtils.saveBitmapToPath(ctx, getExportDir(), "", exportName + "." + format, 
				tmpBitmap, format, 100, false) == true) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setTitle("File exported");
			builder.setMessage(getExportDir() + File.separator + exportName + "." + format);
			builder.setPositiveButton("Close", null);
				
			builder.create().show();
			
			AdUtils.scanFile(ctx, Environment.getExternalStorageDirectory().getAbsolutePath());
		} else {
			Toast.makeText(ctx, "Export " + " failed", Toast.LENGTH_SHORT).show();	
		}
		
		tmpBitmap.recycle();
	}
	
	public void shareImage(Context ctx, CompressFormat format) {
		String ext = "";
		// Any other format leaves ext empty.
		if (format == CompressFormat.JPEG) {
			ext = "jpeg";
		} else if (format == CompressFormat.PNG) {
			ext = "png";
		}
		
		Bitmap tmp = renderPreview(ctx);
		
		// The file is always written as "my_paint" in the data folder, so each share overwrites
		// the last one.
		if (FileUtils.saveBitmapToPath(ctx, getDataDir(), "", "my_paint", 
				tmp, format, 100, false) == true) {
			AdUtils.shareFile(ctx, getDataDir(), "my_paint", "My Paint", 
					"I painted this picture in Coloring Pages - Animal", ext);
		} else {
			Toast.makeText(ctx, "Share failed", Toast.LENGTH_SHORT).show();	
		}
		
		tmp.recycle();
	}
	
	/**
	 * Changes old paint to page and attempts to save it.
	 * If it completes successfully, deleteSaved() is called on the old paint.
	 * 
	 * @return success, true or false
	 */
	public boolean moveTo(Context ctx, PaintablePage page) {
		// Loads this page's bitmaps and saved state without starting playback (mode 0), then
		// hands them to page, which saves them in its own format.
		reloadAt(ctx, 0);
		
		copyTo(page);
		
		boolean hasSaved = page.saveAll(ctx);
		
		// The bitmaps are shared after copyTo, so this also frees this page's bitmaps.
		page.recycle();
		
		// Old data is removed only after the new copy is saved, so a failed save keeps the
		// original.
		if (hasSaved == true) {
			deleteSaved(ctx);
		}
		
		System.gc();
		
		return hasSaved;
	}
	
	public boolean reloadAt(Context ctx, int replayMode) {
		loadBitmaps(ctx);
		return loadPage(ctx, replayMode);
	}
	
	protected abstract String readDataName(Context ctx);
	
	public abstract boolean hasData();
	
	protected abstract boolean loadPage(Context ctx, int replayMode);
	
	protected abstract boolean saveData(Context ctx);
	
	public abstract Bitmap loadThumbnail(Context ctx);
	
	public abstract Bitmap renderPreview(Context ctx);
	
	/**
	 * @return the stored replay flag used for hasReplay
	 */
	public abstract boolean readReplayFlag(Context ctx);
	
	/**
	 * Remove saved data
	 */
	public abstract void deleteSaved(Context ctx);
	
	public void initDisplayName(Context ctx) {
		displayName = buildDisplayName();
	}
	
	public String buildDisplayName() {
		// Needs at least three parts, or the index is out of range. For example, "x_cat_01" ends
		// the name with " - cat_01".
		String[] nameParts = resourceName.split("_");
		
		String tmpDisplayName = AdUtils.getPrefix("") + "-" +	
				AdUtils.getSuffix("") + 
				" - " + nameParts[1] + "_" + nameParts[2];
		
		return tmpDisplayName;
	}
	
	public void composite(Context ctx) {
		// The full-size layers are scaled down into the thumbnail with filtering.
		Rect src = new Rect(0, 0, lineArt.getWidth(), lineArt.getHeight());
		RectF dst = new RectF(0, 0, thumbnail.getWidth(), thumbnail.getHeight());
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		
		// White goes first because the thumbnail has no alpha and still holds the previous
		// composite.
		thumbCanvas.drawColor(Color.WHITE);
		
		// Draw the color layer first at the bottom
		thumbCanvas.drawBitmap(colorLayer, src, dst, paint);
		
		// Draw line art on top
		thumbCanvas.drawBitmap(lineArt, src, dst, paint);
	}
	
	public boolean saveAll(Context ctx) {
		// The thumbnail is refreshed before saving so the stored one matches the color layer.
		FileUtils.ensureDirectory(getDataDir());
		composite(ctx);
		return saveData(ctx);
	}
}
