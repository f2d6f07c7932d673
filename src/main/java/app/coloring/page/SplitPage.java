package app.coloring.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;

import com.k.coloringpages.AppState;
import libs.util.FileUtils;

/**
 * Never holds replay data: hasReplay is forced false, and no tool settings are saved.
 */
public class SplitPage extends PaintablePage {

	/**
	 * Page saved as separate .color, .data and .thumb files
	 * in the data folder.
	 */
	
	public SplitPage(Context ctx, String name) {
		super(ctx, name);
		
		// This format cannot store replay data, so saved state is never replayed.
		hasReplay = false;
	}

	/**
	 * Moves this page into a packed page of the same name, which deletes the legacy files once it
	 * is saved. Where the packed page exists already, the legacy files are only deleted.
	 */
	public void convert(Context ctx) {
		PackedPage packed = new PackedPage(ctx, displayName);
		if (packed.hasData()) {
			deleteSaved(ctx);
		} else if (resourceName != null) {
			moveTo(ctx, packed);
		}
	}

	@Override
	public boolean hasData() {
		// Always true, so the name constructor always tries to read the .data file.
		return true;
	}

	@Override
	public boolean saveData(Context ctx) {
		boolean success = true;
		
		// Old data format, not able to persist replay data
		if (FileUtils.saveBitmapToPath(ctx, getDataDir(), "", displayName + ".color", 
				colorLayer, CompressFormat.PNG, 100, false) == false) {
			success = false;
		} else if (FileUtils.saveTextToPath(ctx, getDataDir(), "", displayName + ".data", 
				resourceName, false, false) == false) {
			success = false;
		} else if (FileUtils.saveBitmapToPath(ctx, getDataDir(), "", displayName + ".thumb", 
				thumbnail, CompressFormat.PNG, 100, false) == false) {
			success = false;
		} else {
			AppState.incrementTotal(ctx);
		}
		
		return success;
	}

	@Override
	public boolean loadPage(Context ctx, int replayMode) {
		boolean success = false;
		
		// Resets lineArt and a white color layer before the saved colors are drawn on.
		// replayMode is not used.
		loadBitmaps(ctx);
		
		Options opts = new Options();
		opts.inScaled = false;
		Bitmap tmp = FileUtils.loadBitmapFromPath(ctx, getDataDir(), "", displayName + 
				".color", opts, false);

		if (tmp != null) {
			colorCanvas.drawBitmap(tmp, 0, 0, null);
			success = true;
		}
		return success;
	}

	@Override
	protected String readDataName(Context ctx) {
		return FileUtils.loadTextFromPath(ctx, getDataDir(), "", displayName + 
				".data", false);
	}

	@Override
	public void deleteSaved(Context ctx) {
		FileUtils.deleteFileFromPath(ctx, getDataDir(), "", displayName + 
				".data", false);
		FileUtils.deleteFileFromPath(ctx, getDataDir(), "", displayName + 
				".color", false);
		FileUtils.deleteFileFromPath(ctx, getDataDir(), "", displayName + 
				".thumb", false);
	}

	@Override
	public Bitmap loadThumbnail(Context ctx) {
		Options opts = new Options();
		
		opts.inPreferredConfig = Config.RGB_565;
		
		return FileUtils.loadBitmapFromPath(ctx, getDataDir(), "", displayName + 
				".thumb", opts, false);
	}

	@Override
	public boolean readReplayFlag(Context ctx) {
		return false;
	}

	@Override
	public Bitmap renderPreview(Context ctx) {
		// Overwrites resourceName and resourceId from the .data file, so the preview follows the
		// stored name.
		resourceName = FileUtils.loadTextFromPath(ctx, getDataDir(), "", displayName + 
				".data", false);

		resourceId = ctx.getResources().getIdentifier(resourceName, "raw", ctx.getPackageName());
				byte[] bytes = FileUtils.readRawResource(ctx.getResources(), resourceId);
				
		unscramble(bytes);

		Bitmap tmpLine = decodeBitmap(bytes, 1); // No downsampling
		
		Bitmap tmpColor = FileUtils.loadBitmapFromPath(ctx, getDataDir(), "", displayName + 
				".color", null, false);

		// Built at full line-art size, with colors first and line art on top. The caller owns the
		// result and must recycle it.
		Bitmap tmpCompositeBitmap = Bitmap.createBitmap(tmpLine.getWidth(), tmpLine.getHeight(),
				Config.ARGB_8888);
		Canvas tmpCompositeCanvas = new Canvas(tmpCompositeBitmap);
		tmpCompositeCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		if (tmpColor != null) tmpCompositeCanvas.drawBitmap(tmpColor, 0, 0, null);
		tmpCompositeCanvas.drawBitmap(tmpLine, 0, 0, null);	
		
		tmpLine.recycle();
		if (tmpColor != null) tmpColor.recycle();
		
		return tmpCompositeBitmap;
	}
}
