/*
 * Static helpers that read, write and delete text, bytes and bitmaps, either in the app's private
 * file area through a Context or under a folder on external storage. The path-based methods build
 * their location the same way: a null or empty basePath becomes the external storage directory,
 * and a non-empty subPath is joined below it. Failures are caught and printed, then reported as a
 * false or null result. When toast is true, each method shows a short Toast for success or
 * failure. Streams are closed in finally blocks, where close errors are ignored or only printed.
 */
package libs.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.apache.http.util.ByteArrayBuffer;

/*
 *<br>    this is the project files and resources handler
 *<br>    this class provides static methods for android file IO using a context or resources
 */
public class FileUtils {

	/**
	 * Writes text with the default charset into a private file. overwrite true opens it in
	 * MODE_PRIVATE, which replaces the file; false opens it in MODE_APPEND, which adds to its end.
	 * Returns true only when writing and flushing both succeed.
	 */
	public static boolean saveText(Context context, String fileName, String text, boolean overwrite, boolean toast) {
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		boolean re = false;
		int mode = overwrite == false ? Context.MODE_APPEND : Context.MODE_PRIVATE;
		try {
			fos = context.openFileOutput(fileName, mode);

			osw = new OutputStreamWriter(fos);

			osw.write(text);
			osw.flush();

			re = true;
			if (toast) Toast.makeText(context, "\"" + fileName + "\" has been saved", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e) {
			// Any exception ends here and gives false, including one from a null context or null
			// text.
			re = false;
			e.printStackTrace();
			if (toast) Toast.makeText(context, "Saving \"" + fileName + "\" failed", Toast.LENGTH_SHORT).show();
		}
		finally {
			try {
				// The writer is closed before the stream it wraps; a failed close leaves the
				// returned result unchanged.
				if (osw != null) osw.close();
				if (fos != null) fos.close();
			}
			catch (Exception e) {
			}
		}
		return re;
	}


	/* default context saving */
	public static boolean saveBytes(Context context, String fileName, byte[] buffer, boolean overwrite, boolean toast) {
		// Uses the same mode rule as saveText, but writes the bytes as given, with no charset
		// conversion.
		FileOutputStream fos = null;
		boolean re = false;
		int mode = overwrite == false ? Context.MODE_APPEND : Context.MODE_PRIVATE;
		try {
			fos = context.openFileOutput(fileName, mode);

			fos.write(buffer);
			fos.flush();

			re = true;
			if (toast) Toast.makeText(context, "\"" + fileName + "\" has been saved", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e) {
			re = false;
			e.printStackTrace();
			if (toast) Toast.makeText(context, "Saving \"" + fileName + "\" failed", Toast.LENGTH_SHORT).show();
		}
		finally {
			try {
				if (fos != null) fos.close();
			}
			catch (Exception e) {
			}
		}
		return re;
	}

	/**
	 * Always opens in MODE_PRIVATE, so an existing file of that name is replaced; quality is
	 * handed straight to Bitmap.compress.
	 */
	public static boolean saveBitmap(Context context, String fileName, Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality, boolean toast) {
		FileOutputStream fos = null;
		boolean re = false;
		try {
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			bitmap.compress(compressFormat, quality, fos);
			fos.flush();
			re = true;
			if (toast) Toast.makeText(context, "\"" + fileName + "\" has been saved", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e) {
			re = false;
			e.printStackTrace();
			if (toast) Toast.makeText(context, "Saving \"" + fileName + "\" failed", Toast.LENGTH_SHORT).show();
		}
		finally {
			try {
				if (fos != null) fos.close();
			}
			catch (Exception e2) {
				// Unlike the other savers, this one prints a failure to close.
				e2.printStackTrace();
			}
		}
		return re;
	}
	/* external storage saving */

	public static boolean saveBitmapToPath(Context context, String basePath, String subPath, String fileName, Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality, boolean toast) {
		boolean re = false;
		FileOutputStream fos = null;
		try {
			// The bitmap is compressed into memory before any path work, then written to the file
			// in one call.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(compressFormat, quality, baos);
			// For example, basePath "" and subPath "img" resolve to the external storage directory
			// plus /img, while an empty subPath keeps the base folder itself.
			basePath = (basePath == null || basePath.equals("")) ? Environment.getExternalStorageDirectory().getAbsolutePath() : basePath;
			subPath = (subPath == null || subPath.equals("")) ? basePath : (basePath + File.separator + subPath);
			// The result is not checked. If the folder is still missing, opening the stream throws
			// FileNotFoundException, which the IOException handler turns into false.
			ensureDirectory(subPath);
			File file = new File(subPath + File.separator + fileName);
			fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
			if (toast) Toast.makeText(context, "\"" + fileName + "\" has been saved", Toast.LENGTH_SHORT).show();
			re = true;
		}
		catch (IOException e) {
			// Only IOException is caught, so a runtime exception, such as one from a null bitmap,
			// reaches the caller.
			e.printStackTrace();
			if (toast) Toast.makeText(context, "Saving \"" + fileName + "\" failed", Toast.LENGTH_SHORT).show();
		}
		finally {
			try {
				if (fos != null) fos.close();
			}
			catch (Exception e2) {

			}
		}
		return re;
	}

	/**
	 * Returns null when the file is missing, when an IOException occurs, or when decodeStream
	 * cannot decode the data; opts is passed through as is.
	 */
	public static Bitmap loadBitmapFromPath(Context context, String basePath, String subPath, String fileName, BitmapFactory.Options opts, boolean toast) {
		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			String path = (basePath == null || basePath.equals("")) ? Environment.getExternalStorageDirectory().getAbsolutePath() : basePath;
			path = (subPath == null || subPath.equals("")) ? path : (path + File.separator + subPath);
			// a missing file gives null without a toast
			if (!fileExists(path + File.separator + fileName)) return null;

			File file = new File(path + File.separator + fileName);
			fis = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fis, null, opts);
			// This toast appears whenever no IOException occurred, even if decodeStream returned
			// null.
			if (toast) Toast.makeText(context, "\"" + fileName + "\" has been loaded", Toast.LENGTH_SHORT).show();
		}
		catch (IOException e) {
			e.printStackTrace();
			if (toast) Toast.makeText(context, "Loading \"" + fileName + "\" failed", Toast.LENGTH_SHORT).show();
		}
		finally {
			try {
				if (fis != null) fis.close();
			}
			catch (Exception e2) {
			}
		}
		return bitmap;
	}

	/**
	 * Here append maps directly: true adds to an existing file, false replaces it.
	 */
	public static boolean saveTextToPath(Context context, String basePath, String subPath, String fileName, String text, boolean append, boolean toast) {
		boolean re = false;
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		try {
			String path = (basePath == null || basePath.equals("")) ? Environment.getExternalStorageDirectory().getAbsolutePath() : basePath;
			path = (subPath == null || subPath.equals("")) ? path : (path + File.separator + subPath);
			// Creates any missing folders on the path before the file is opened.
			ensureDirectory(path);
			File file = new File(path + File.separator + fileName);
			fos = new FileOutputStream(file, append);
			osw = new OutputStreamWriter(fos);
			osw.write(text);
			osw.flush();
			if (toast) Toast.makeText(context, "\"" + fileName + "\" has been saved", Toast.LENGTH_SHORT).show();
			re = true;
		}
		catch (IOException e) {
			e.printStackTrace();
			if (toast) Toast.makeText(context, "Saving \"" + fileName + "\" failed", Toast.LENGTH_SHORT).show();
		}
		finally {
			try {
				if (fos != null) fos.close();
				if (osw != null) osw.close();
			}
			catch (Exception e2) {
			}
		}
		return re;
	}

	/**
	 * Reads a text file from an external path with the default charset; any exception, including a
	 * missing file, gives null.
	 */
	public static String loadTextFromPath(Context context, String basePath, String subPath, String fileName, boolean toast) {

		String text = null;

		FileInputStream fis = null;
		InputStreamReader isr = null;
		// Starts as an empty string so the failure toast can always build its message.
		String path = "";
		try {
			path = (basePath == null || basePath.equals("")) ? Environment.getExternalStorageDirectory().getAbsolutePath() : basePath;
			path = (subPath == null || subPath.equals("")) ? path : (path + File.separator + subPath);

			File file = new File(path + File.separator + fileName);

			fis = new FileInputStream(file);
			isr = new InputStreamReader(fis);
			// The char buffer is sized from the byte count that available() reports; new String
			// keeps only the length chars that read returned.
			char[] buffer = new char[fis.available()];
			int length = isr.read(buffer);

			text = new String(buffer, 0, length);
			if (toast) Toast.makeText(context, "\"" + path + File.separator + fileName + "\" has been loaded", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e) {
			e.printStackTrace();
			if (toast) Toast.makeText(context, "Loading \"" + path + File.separator + fileName + "\" failed", Toast.LENGTH_SHORT).show();
		}
		finally {
			try {
				if (isr != null) isr.close();
				if (fis != null) fis.close();
			}
			catch (Exception e2) {
			}
		}

		return text;
	}


	/* default context loading */
	public static String loadText(Context context, String fileName, boolean toast) {

		// Reads the same way as loadTextFromPath, but from the app's private files through
		// openFileInput; any failure leaves null.
		String text = null;

		FileInputStream fis = null;
		InputStreamReader isr = null;

		try {
			fis = context.openFileInput(fileName);
			isr = new InputStreamReader(fis);
			char[] buffer = new char[fis.available()];
			int length = isr.read(buffer);

			text = new String(buffer, 0, length);
			if (toast) Toast.makeText(context, fileName + " has been loaded", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e) {
			e.printStackTrace();
			if (toast) Toast.makeText(context, "Loading \"" + fileName + "\" failed", Toast.LENGTH_SHORT).show();
		}
		finally {
			try {
				if (isr != null) isr.close();
				if (fis != null) fis.close();
			}
			catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		return text;
	}


	/**
	 * Reads a private file into a byte array sized from available(); gives null when opening it
	 * throws.
	 */
	public static byte[] loadBytes(Context context, String fileName, boolean toast) {

		byte[] buffer = null;
		InputStream fis = null;

		try {
			fis = context.openFileInput(fileName);

			BufferedInputStream bis = new BufferedInputStream(fis);

			buffer = new byte[bis.available()];

			bis.read(buffer);

			// Closing the buffered wrapper also closes fis, so the close in finally runs on a
			// stream that is already closed.
			bis.close();

			if (toast) Toast.makeText(context, fileName + " has been loaded", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e) {
			e.printStackTrace();
			if (toast) Toast.makeText(context, "Loading \"" + fileName + "\" failed", Toast.LENGTH_SHORT).show();
		}
		finally {
			try {
				if (fis != null) fis.close();
			}
			catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		return buffer;
	}

	/**
	 * Delegates to loadBytes, which also shows the toast, so a file that cannot be loaded gives
	 * null without decoding.
	 */
	public static Bitmap loadBitmap(Context context, String fileName, BitmapFactory.Options opts, boolean toast) {
		byte[] buf = loadBytes(context, fileName, toast);
		return buf == null ? null : BitmapFactory.decodeByteArray(buf, 0, buf.length, opts);
	}



	public static boolean fileExists(String path) {
		return new File(path).exists();
	}
	/**
	 * True when the path already exists, even as a plain file, or when mkdirs creates it along
	 * with any missing parents.
	 */
	public static boolean ensureDirectory(String path){
		File f = new File(path);
		return (f.exists() || f.mkdirs());
	}
	/**
	 * Copies a raw resource into a byte array one byte at a time; the buffer starts at the size
	 * available() reports and grows as bytes are appended.
	 */
	public static byte[] readRawResource(Resources resources, int resId) {
		InputStream is = resources.openRawResource(resId);
		BufferedInputStream bis = new BufferedInputStream(is);
		ByteArrayBuffer baf;
		try {
			baf = new ByteArrayBuffer(bis.available());
		} catch (IOException e1) {
			// If available() fails, both streams are closed and null is returned.
			e1.printStackTrace();
			try {
				bis.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		int current = 0;
		try {
			while((current=bis.read()) != -1){
				baf.append((byte)current);
			}
		} catch (IOException e) {
			// A read error ends the loop, and the bytes gathered so far are still returned.
			e.printStackTrace();
		}
		try {
			bis.close();
			is.close();
		} catch (Exception e) { e.printStackTrace();}
		return baf.toByteArray();
	}
	/**
	 * Removes a file from the app's private file area by name and returns the Context's result.
	 */
	public static boolean deleteInternalFile(Context context, String fileName){
		return context.deleteFile(fileName);
	}
	/**
	 * Deletes by full path. Returns false both when the file does not exist and when delete fails,
	 * and both cases show the same failure toast.
	 */
	public static boolean deleteFile(Context context, String fullFileName, boolean toast){
		File file = new File(fullFileName);
		boolean deleted = false;
		if(file.exists()){
			if(file.delete()){
				deleted = true;
				if (toast) Toast.makeText(context, fullFileName + " has been deleted", Toast.LENGTH_SHORT).show();
			}else{
				deleted = false;
				if (toast) Toast.makeText(context, "Deleting \"" + fullFileName + "\" failed", Toast.LENGTH_SHORT).show();
			}
		}else{
			deleted = false;
			if (toast) Toast.makeText(context, "Deleting \"" + fullFileName + "\" failed", Toast.LENGTH_SHORT).show();
		}
		return deleted;
	}
	/**
	 * Builds the path with the same basePath and subPath rule, then defers to deleteFile; basePath
	 * "/base", an empty subPath and "a.txt" give /base/a.txt.
	 */
	public static boolean deleteFileFromPath(Context context, String basePath, String subPath, String fileName, boolean toast) {
		basePath = (basePath == null || basePath.equals("")) ? Environment.getExternalStorageDirectory().getAbsolutePath() : basePath;
		String fullPath = (subPath == null || subPath.equals("")) ? basePath : (basePath + File.separator + subPath);
		return deleteFile(context, fullPath + File.separator + fileName, toast);
	}
}
