package libs.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import libs.ads.AdNetworkAllocator;

/*
 *<br>    static helpers for the ad code and the pages: network state and plain HTTP GETs, bitmap
 *<br>    sizes, intents that open links or share files, and date stamps
 */
public class AdUtils {

	private static final String PREFS_NAME = "ad_utils";
	private static final String KEY_FIRST_START = "first_start";

	// Time of the first start of the app on this device, 0 until init has run
	private static long firstStartTime = 0;

	/**
	 * One-time set-up, called from the launcher activity. Records the time of the app's first
	 * start (kept across starts), which isEnabled measures its intervals from.
	 */
	public static void init(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		long stored = prefs.getLong(KEY_FIRST_START, 0);
		if (stored == 0) {
			stored = System.currentTimeMillis();
			prefs.edit().putLong(KEY_FIRST_START, stored).commit();
		}
		firstStartTime = stored;
	}

	/**
	 * True once the interval "days/hours/minutes/seconds" has passed since the app's first start,
	 * e.g. "0/6/0/0" is six hours after it. False while init has not run.
	 */
	public static boolean isEnabled(String interval) {
		if (firstStartTime == 0) return false;
		return System.currentTimeMillis() - firstStartTime >= AdNetworkAllocator.parseDuration(interval);
	}

	/**
	 * Same rule as isEnabled: true once the "days/hours/minutes/seconds" interval has passed since
	 * the first start.
	 */
	public static boolean isSlotEnabled(String interval) {
		return isEnabled(interval);
	}

	/**
	 * True when the active network is connected. False when there is none or it cannot be read.
	 */
	public static boolean isOnline(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Same as isOnline.
	 */
	public static boolean isNetworkAvailable(Context context) {
		return isOnline(context);
	}

	/**
	 * HTTP GET of url; the body split into lines ("\r\n" or "\n"). Returns null on any failure,
	 * including an answer other than 200, and never throws.
	 */
	public static String[] fetchLines(Context context, String url, int connectMs, int readMs) {
		String body = httpGet(url, connectMs, readMs);
		if (body == null) return null;
		return body.replace("\r\n", "\n").split("\n");
	}

	/**
	 * Same as fetchLines.
	 */
	public static String[] downloadLines(Context context, String url, int connectMs, int readMs) {
		return fetchLines(context, url, connectMs, readMs);
	}

	/**
	 * HTTP GET whose answer is read and dropped. Never throws.
	 */
	public static void sendRequest(Context context, String url, int connectMs, int readMs) {
		httpGet(url, connectMs, readMs);
	}

	// Sends a GET; the connection when it answers 200, else null (the connection is then closed)
	private static HttpURLConnection openGet(String url, int connectMs, int readMs) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connectMs);
		conn.setReadTimeout(readMs);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			return null;
		}
		return conn;
	}

	// Returns the body of a 200 answer, or null on any failure
	private static String httpGet(String url, int connectMs, int readMs) {
		HttpURLConnection conn = null;
		BufferedReader reader = null;
		try {
			conn = openGet(url, connectMs, readMs);
			if (conn == null) return null;

			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			char[] buffer = new char[4096];
			int read;
			while ((read = reader.read(buffer)) != -1) {
				body.append(buffer, 0, read);
			}
			return body.toString();
		}
		catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
		finally {
			try {
				if (reader != null) reader.close();
			}
			catch (Exception e) {
			}
			if (conn != null) conn.disconnect();
		}
	}

	/**
	 * HTTP GET of an image, decoded. Returns null on any failure or when it does not decode.
	 */
	public static Bitmap downloadBitmap(String url, int connectMs, int readMs) {
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = openGet(url, connectMs, readMs);
			if (conn == null) return null;

			is = conn.getInputStream();
			return BitmapFactory.decodeStream(is);
		}
		catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
		finally {
			try {
				if (is != null) is.close();
			}
			catch (Exception e) {
			}
			if (conn != null) conn.disconnect();
		}
	}

	/**
	 * Display width (x) and height (y) in pixels.
	 */
	public static Point screenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * Scales src by min(maxWidth / width, maxHeight / height), up or down, keeping its aspect; each
	 * side is at least 1. With recycleSrc, src is recycled when a new bitmap is returned.
	 */
	public static Bitmap scaleBitmap(Bitmap src, int maxWidth, float maxHeight, boolean recycleSrc) {
		float scale = Math.min(maxWidth / (float) src.getWidth(), maxHeight / src.getHeight());
		int w = Math.max(1, Math.round(src.getWidth() * scale));
		int h = Math.max(1, Math.round(src.getHeight() * scale));
		if (w == src.getWidth() && h == src.getHeight()) return src;

		Bitmap scaled = Bitmap.createScaledBitmap(src, w, h, true);
		if (recycleSrc && scaled != src) src.recycle();
		return scaled;
	}

	/**
	 * Package names of the installed packages.
	 */
	public static String[] installedPackages(Context context) {
		List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
		String[] names = new String[infos.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = infos.get(i).packageName;
		}
		return names;
	}

	/**
	 * True when the package packageName is installed.
	 */
	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Today's date as year, month and day joined by sep, e.g. "2024/03/07" for "/".
	 */
	public static String getDateString(String sep) {
		Calendar c = Calendar.getInstance();
		return String.format(Locale.US, "%04d%s%02d%s%02d", c.get(Calendar.YEAR), sep, c.get(Calendar.MONTH) + 1, sep,
				c.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Date stamp of now, as getDateString; "" gives "20240307", so names sort by time.
	 */
	public static String getPrefix(String sep) {
		return getDateString(sep);
	}

	/**
	 * Time stamp of now as 24-hour hours, minutes and seconds joined by sep; "" gives "153045".
	 */
	public static String getSuffix(String sep) {
		Calendar c = Calendar.getInstance();
		return String.format(Locale.US, "%02d%s%02d%s%02d", c.get(Calendar.HOUR_OF_DAY), sep, c.get(Calendar.MINUTE), sep,
				c.get(Calendar.SECOND));
	}

	/**
	 * Opens the store page of a package (market://details?id=packageName).
	 */
	public static void openMarket(Context context, String packageName) {
		openUrl(context, "market://details?id=" + packageName);
	}

	/**
	 * Opens url with an ACTION_VIEW intent. When nothing handles it, the error is printed.
	 */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(context, intent);
	}

	/**
	 * Opens a web link; same as openUrl.
	 */
	public static void openBrowser(Context context, String url) {
		openUrl(context, url);
	}

	// A context that is not an activity needs a new task to start one
	private static void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Size (targetWidth, height * targetWidth / width): the same aspect at the target width.
	 */
	public static PointF scaleToWidth(int width, int height, float targetWidth) {
		return new PointF(targetWidth, height * targetWidth / width);
	}

	/**
	 * Size that fits inside max x max with the same aspect; the longer side is max and each side
	 * is at least 1.
	 */
	public static PointF fitSize(int width, int height, float max) {
		float scale = max / Math.max(width, height);
		return new PointF(Math.max(1, width * scale), Math.max(1, height * scale));
	}

	/**
	 * File name without its last extension: "cat_01.dat2" gives "cat_01". A name with no dot, or
	 * only a leading one, is returned as it is.
	 */
	public static String getBaseName(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot > 0 ? fileName.substring(0, dot) : fileName;
	}

	/**
	 * The app's data folder, the parent of the folder that openFileOutput writes to, so
	 * getDataDir + "/files/" + name is the private file name.
	 */
	public static String getDataDir(Context context) {
		return context.getFilesDir().getParent();
	}

	/**
	 * Asks the media scanner to scan path (a file, or a folder and what is in it), so exported
	 * images show up in galleries.
	 */
	public static void scanFile(Context context, String path) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}

	/**
	 * Opens a chooser to send the file dir/name as "image/" + ext, with subject and text.
	 */
	public static void shareFile(Context context, String dir, String name, String subject, String text, String ext) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/" + ext);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(dir, name)));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(context, Intent.createChooser(intent, subject));
	}

	/**
	 * True when external storage is mounted for reading and writing.
	 */
	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
