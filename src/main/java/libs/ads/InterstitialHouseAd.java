/*
 * Keeps one downloaded interstitial house ad per placement in four internal files named by
 * placementTag and keySuffix. fetchAndCache stores a key=value description plus two images.
 * prepare re-reads them, applies the show limits and loads the bitmaps, and showAd updates
 * counters and starts Activity_InterstitialHouseAd. tryShow picks a background fetch, a refresh
 * after expiry or a direct prepare. The static loading flag is shared, so one placement's fetch
 * blocks prepare everywhere.
 */
package libs.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.RectF;
import libs.util.AdUtils;
import libs.util.FileUtils;

public class InterstitialHouseAd {
	/**
	 * Set for the whole of fetchAndCache. prepare fails while it is set, and tryShow drops it once
	 * it is 20 seconds old.
	 */
	public static volatile boolean loading = false;
	private volatile static long lastLoadTime = 0;

	/**
	 * True only after prepare has loaded both bitmaps; showAd shows nothing without it.
	 */
	private volatile boolean ready = false;
	private volatile boolean detailLoaded = false;

	private String pageName = "";
	String placementTag = "";
	String keySuffix = "";

	String adId = "";
	String adName = "";

	Bitmap imageBitmap = null;
	Bitmap imageXBitmap = null;
	int bgColor = 0x88FFFFFF;

	/**
	 * destTypes and destUrls are read with the same index, so the two must line up entry by entry.
	 * "Market" marks an entry whose URL is a package name.
	 */
	String[] destTypes;
	String[] destUrls;
	String[] clickAreas;
	int showTotal = 0;
	long showIntervalOnline = 0;
	long showIntervalOffline = 0;

	int showCount = 0;
	long nextShowTimeOnline = 0;
	long nextShowTimeOffline = 0;
	long expireTime = 0;

	private AdTrackingReporter tracker;

	/**
	 * Example: page "inter.html", placeId "p_1" and placementKey "main" give the file names
	 * pri_ihad_detail_main_p1 and the download inter_p1.html.
	 */
	public InterstitialHouseAd(Context context, AdTrackingReporter reporter, String page, String placeId, String placementKey) {
		tracker = reporter;
		pageName = page.replace(".html", "");
		keySuffix = "_" + placeId.replace("_", "");
		placementTag = "_" + placementKey.replace("_", "");
	}

	/**
	 * Returns true only when prepare ran here and the callback was already called. It returns
	 * false when a recent load is running, in which case no callback comes at all. It also returns
	 * false when work moved to a new thread, which calls back later.
	 */
	public boolean tryShow(Activity activity, AdLoadListener callback) {
		boolean dispatched = false;
		if (loading) {
			// A load that started less than 20 seconds ago is still considered in progress
			if ((System.currentTimeMillis() - lastLoadTime) < 20000) {
				return dispatched;
			} else {
				// A flag still set after 20 seconds would otherwise make prepare refuse every
				// later attempt.
				loading = false;
			}
		}
		if (!hasDetail(activity)) {
			new Thread(new HouseAdFetcher(this, activity, callback)).start();
		} else {
			// Expiry is read from the status file because the expireTime field is only filled by
			// parseStatus. A missing value becomes 0, meaning never expired, and a non-numeric one
			// throws out of tryShow.
			String expireRaw = readValue(activity, "pri_ihad_status" + this.placementTag + this.keySuffix, "expire_time");
			long expireAt = (expireRaw.equals("") ? 0 : Long.parseLong(expireRaw));
			if (expireAt > 0 && expireAt < System.currentTimeMillis()) {
				new Thread(new HouseAdRefresher(this, activity, callback)).start();
			} else {
				boolean prepared = this.prepare(activity);
				if (prepared) {
					callback.onAdLoaded(AdNetwork.HouseAd + "");
				} else {
					callback.onAdFailed(AdNetwork.HouseAd + "");
				}
				return true;
			}
		}
		return dispatched;
	}

	private boolean hasDetail(Activity activity) {
		String detailRaw = FileUtils.loadText(activity, "pri_ihad_detail" + this.placementTag + this.keySuffix, false);
		return (detailRaw == null || detailRaw.equals("") ? false : true);
	}

	/**
	 * Only keys present in the file are assigned, so values from an earlier parse stay for any key
	 * missing here.
	 */
	private void parseDetail(Activity activity) {
		this.detailLoaded = false;
		String detailRaw = FileUtils.loadText(activity, "pri_ihad_detail" + this.placementTag + this.keySuffix, false);
		if (detailRaw == null || detailRaw.equals("")) {
			return;
		}

		detailRaw = detailRaw.replace("\r\n", "\n");
		String[] lines = detailRaw.split("\n");
		for (int i = 0; i < lines.length; ++i) {
			String[] pair = splitPair(lines[i]);

			if (pair == null || pair.length != 2) {
				continue;
			}

			if (pair[0].equals("id")) {
				this.adId = pair[1];
			} else if (pair[0].equals("ad_name")) {
				this.adName = pair[1];
			} else if (pair[0].equals("bg_color")) {
				// Accepts a #, 0x or 0X prefix or a bare hex value. For example, "#CC000000" is
				// parsed as a long because it exceeds int range, and the cast gives -872415232.
				if (pair[1].indexOf("#") >= 0) {
					this.bgColor = (int) Long.parseLong(pair[1].split("#")[1], 16);
				} else if (pair[1].indexOf("x") >= 0) {
					this.bgColor = (int) Long.parseLong(pair[1].split("x")[1], 16);
				} else if (pair[1].indexOf("X") >= 0) {
					this.bgColor = (int) Long.parseLong(pair[1].split("X")[1], 16);
				} else {
					this.bgColor = (int) Long.parseLong(pair[1], 16);
				}
			} else if (pair[0].equals("dest_types")) {
				this.destTypes = pair[1].split(",");
			} else if (pair[0].equals("dest_urls")) {
				this.destUrls = pair[1].split(",");
			} else if (pair[0].equals("click_areas")) {
				this.clickAreas = pair[1].split(",");
			} else if (pair[0].equals("show_total")) {
				this.showTotal = Integer.parseInt(pair[1]);
			} else if (pair[0].equals("show_interval_online")) {
				this.showIntervalOnline = parseInterval(pair[1]);
			} else if (pair[0].equals("show_interval_offline")) {
				this.showIntervalOffline = parseInterval(pair[1]);
			}
		}
		this.detailLoaded = true;

		this.parseStatus(activity);
	}

	private void parseStatus(Activity activity) {
		this.showCount = 0;
		this.nextShowTimeOnline = 0;
		this.nextShowTimeOffline = 0;
		this.expireTime = 0;

		String statusRaw = FileUtils.loadText(activity, "pri_ihad_status" + this.placementTag + this.keySuffix, false);
		if (statusRaw == null || statusRaw.equals("")) {
			return;
		}

		statusRaw = statusRaw.replace("\r\n", "\n");
		String[] lines = statusRaw.split("\n");
		for (int i = 0; i < lines.length; ++i) {
			String[] pair = splitPair(lines[i]);

			if (pair == null || pair.length != 2) {
				continue;
			}

			if (pair[0].equals("show_count")) {
				this.showCount = Integer.parseInt(pair[1]);
			} else if (pair[0].equals("next_show_time_online")) {
				this.nextShowTimeOnline = Long.parseLong(pair[1]);
			} else if (pair[0].equals("next_show_time_offline")) {
				this.nextShowTimeOffline = Long.parseLong(pair[1]);
			} else if (pair[0].equals("expire_time")) {
				this.expireTime = Long.parseLong(pair[1]);
			}
		}
	}

	/**
	 * Online, showCount must be below showTotal and nextShowTimeOnline must have been reached, so
	 * showTotal 0 blocks every online show. Offline, showIntervalOffline must be positive and
	 * nextShowTimeOffline reached. For example, showTotal 3 with showCount 3 fails online but may
	 * still pass offline.
	 */
	final boolean prepare(Activity activity) {
		boolean prepared = false;

		this.ready = false;
		if (!this.loading) {
			this.parseDetail(activity);

			if (this.detailLoaded) {
				BitmapFactory.Options options = null;
				boolean checkPassed = true;

				long now = System.currentTimeMillis();
				if (AdUtils.isNetworkAvailable(activity)) {
					if (showCount >= showTotal || now < nextShowTimeOnline) {
						checkPassed = false;
					}
				} else {
					if (showIntervalOffline <= 0 || now < nextShowTimeOffline) {
						checkPassed = false;
					}
				}
				// Skip the ad when every advertised app is already installed
				if (checkPassed && !this.checkTargetApps(activity)) {
					options = new BitmapFactory.Options();

					if (imageBitmap != null) {
						imageBitmap.recycle();
						imageBitmap = null;
					}
					imageBitmap = FileUtils.loadBitmap(activity, "pri_ihad_image" + this.placementTag + this.keySuffix, options,
							false);

					if (imageXBitmap != null) {
						imageXBitmap.recycle();
						imageXBitmap = null;
					}
					imageXBitmap = FileUtils.loadBitmap(activity, "pri_ihad_x_image" + this.placementTag + this.keySuffix, options,
							false);

					if (imageBitmap != null && imageXBitmap != null) {
						this.ready = true;
					} else {
						// When an image file is gone, all four files are deleted so the next
						// tryShow finds no detail and fetches again. If both files exist but
						// failed to decode, they are kept.
						if (!FileUtils.fileExists("pri_ihad_image" + this.placementTag + this.keySuffix)
								|| !FileUtils.fileExists("pri_ihad_x_image" + this.placementTag + this.keySuffix)) {
							clearStored(activity);
						}
					}
					prepared = this.ready;
				}
			}
		}
		return prepared;
	}

	/**
	 * showCount grows only when online, so offline shows don't use up showTotal. Both next-show
	 * times become now plus their interval; for example, 1 hour online gives now + 3,600,000 ms.
	 * Status is saved before the activity starts, and the activity gets this ad through the static
	 * houseAd field.
	 */
	public boolean showAd(Activity activity) {
		boolean shown = false;
		if (this.ready) {
			if (AdUtils.isNetworkAvailable(activity)) {
				this.showCount += 1;
			}
			this.nextShowTimeOnline = System.currentTimeMillis() + this.showIntervalOnline;
			this.nextShowTimeOffline = System.currentTimeMillis() + this.showIntervalOffline;
			this.saveStatus(activity);

			Activity_InterstitialHouseAd.houseAd = this;
			activity.startActivity(new Intent(activity, Activity_InterstitialHouseAd.class));
			shown = true;
		} else {
			this.release();
		}
		return shown;
	}

	protected void saveStatus(Context context) {
		String statusRaw = "";
		statusRaw += "expire_time=" + this.expireTime + "\n";
		statusRaw += "next_show_time_online=" + this.nextShowTimeOnline + "\n";
		statusRaw += "next_show_time_offline=" + this.nextShowTimeOffline + "\n";
		statusRaw += "show_count=" + this.showCount + "\n";
		FileUtils.saveText(context, "pri_ihad_status" + this.placementTag + this.keySuffix, statusRaw, true, false);
	}

	/**
	 * Returns the first matching value, or "" when the file is missing, empty or lacks the key.
	 */
	private String readValue(Context context, String dataName, String targetKey) {
		String data = FileUtils.loadText(context, dataName, false);
		if (data != null && !data.equals("")) {
			data = data.replace("\r\n", "\n");
			String[] lines = data.split("\n");
			for (int i = 0; i < lines.length; ++i) {
				String[] pair = splitPair(lines[i]);
				if (pair == null || pair.length != 2) {
					continue;
				}
				if (pair[0].equals(targetKey)) {
					return pair[1];
				}
			}
		}
		return "";
	}

	/**
	 * Synchronized per instance, but the static loading flag it sets blocks prepare in every
	 * instance until it finishes. Returns true only when a complete response was stored.
	 */
	final synchronized boolean fetchAndCache(Activity activity) {
		boolean fetched = false;

		this.loading = true;
		this.ready = false;
		this.lastLoadTime = System.currentTimeMillis();

		String responseRaw = "";
		Bitmap bitmapAd = null;
		Bitmap bitmapX = null;

		String oldId = readValue(activity, "pri_ihad_detail" + this.placementTag + this.keySuffix, "id");
		String newId = "";
		// Defaults used when the response omits a key: expiry of 3 days (259,200,000 ms), no extra
		// expiry, no initial delay, and images scaled to 0.8 and 0.3 of screen width.
		String expireDuration = "3/0/0/0";
		String addExpireDuration = "0/0/0/0";
		String initDelay = "0/0/0/0";
		String end = "";
		String scale = "width";
		float scaleNum = 0.8f;
		String scaleX = "width";
		float scaleNumX = 0.3f;
		String[] lines = AdUtils.downloadLines(activity, this.pageName + this.keySuffix + ".html", 3000, 5000);

		if (lines != null) {
			for (int i = 0; i < lines.length; ++i) {
				String[] pair = splitPair(lines[i]);

				if (pair == null || pair.length != 2) {
					continue;
				}
				responseRaw += pair[0] + "=" + pair[1] + "\n";

				if (pair[0].equals("id")) {
					newId = pair[1];
				} else if (pair[0].equals("expire_duration")) {
					expireDuration = pair[1];
				} else if (pair[0].equals("add_expire_duration")) {
					addExpireDuration = pair[1];
				} else if (pair[0].equals("img_url")) {
					bitmapAd = AdUtils.downloadBitmap(pair[1], 3000, 5000);
				} else if (pair[0].equals("image_size_scale_side")) {
					scale = pair[1];
				} else if (pair[0].equals("image_size_scale_to_screen")) {
					scaleNum = Float.parseFloat(pair[1]);
				} else if (pair[0].equals("init_delay")) {
					initDelay = pair[1];
				} else if (pair[0].equals("img_x_url")) {
					bitmapX = AdUtils.downloadBitmap(pair[1], 3000, 5000);
				} else if (pair[0].equals("image_x_size_scale_side")) {
					scaleX = pair[1];
				} else if (pair[0].equals("image_x_size_scale_to_screen")) {
					scaleNumX = Float.parseFloat(pair[1]);
				} else if (pair[0].equals("end")) {
					end = pair[1];
				}
			}
		} else {
			responseRaw = "";
			expireDuration = "3/0/0/0";
			newId = "";
			initDelay = "0/0/0/0";
			scaleX = "width";
			bitmapAd = null;
		}
		// A response lacking end=true or either image is dropped, and the stored ad stays as it
		// was.
		if (end.equals("true") && bitmapAd != null && bitmapX != null) {
			// Same ad as before: only extend its expiry instead of replacing the stored images
			if (newId.equals(oldId) && parseInterval(addExpireDuration) > 0) {
				this.parseStatus(activity);
				this.expireTime = System.currentTimeMillis() + parseInterval(addExpireDuration);
			} else {
				if (bitmapAd != null) {
					Point screenSize = AdUtils.screenSize(activity);
					if (scale.equals("height")) {
						// The target size is the scale factor times the chosen screen side, e.g.
						// 0.8 × 1080 = 864.
						bitmapAd = AdUtils.scaleBitmap(bitmapAd, (int) (scaleNum * screenSize.y), 100000.0f, true);
					} else {
						bitmapAd = AdUtils.scaleBitmap(bitmapAd, (int) (scaleNum * screenSize.x), 100000.0f, true);
					}
				}
				if (bitmapX != null) {
					Point screenSize = AdUtils.screenSize(activity);
					if (scaleX.equals("height")) {
						bitmapX = AdUtils.scaleBitmap(bitmapX, (int) (scaleNumX * screenSize.y), 100000.0f, true);
					} else {
						bitmapX = AdUtils.scaleBitmap(bitmapX, (int) (scaleNumX * screenSize.x), 100000.0f, true);
					}
				}

				if (bitmapAd != null && bitmapX != null) {
					FileUtils.saveBitmap(activity, "pri_ihad_image" + this.placementTag + this.keySuffix, bitmapAd, Bitmap.CompressFormat.PNG, 100, false);
					FileUtils.saveBitmap(activity, "pri_ihad_x_image" + this.placementTag + this.keySuffix, bitmapX, Bitmap.CompressFormat.PNG, 100, false);

					this.expireTime = System.currentTimeMillis() + parseInterval(expireDuration);
					this.showCount = 0;
					long delay = parseInterval(initDelay);
					if (delay <= 0) {
						this.nextShowTimeOnline = System.currentTimeMillis();
						this.nextShowTimeOffline = System.currentTimeMillis();
					} else {
						this.nextShowTimeOnline = System.currentTimeMillis() + delay;
						this.nextShowTimeOffline = System.currentTimeMillis() + delay;
					}
				} else {
					this.loading = false;
					return fetched;
				}
			}

			FileUtils.saveText(activity, "pri_ihad_detail" + this.placementTag + this.keySuffix, responseRaw, true, false);
			this.saveStatus(activity);

			bitmapAd.recycle();
			bitmapAd = null;
			bitmapX.recycle();
			bitmapX = null;
			fetched = true;
		}
		// An exception thrown during parsing above skips this line. That leaves loading set until
		// tryShow's 20-second timeout clears it.
		this.loading = false;

		return fetched;
	}

	// Drops tabs and anything after a '#' that does not open a value (as in "bg_color=#CC000000"),
	// then splits "key=value"; returns null for blank or comment lines
	private static String[] splitPair(String pair) {
		pair = pair.replace("\t", "");
		String[] parts = pair.split("(?<!=)#");
		if (parts.length == 0 || parts[0].equals("")) {
			return null;
		}
		// Example: "id=42\t# c" loses its tab and comment and becomes ["id", "42"]. "a=b=c" gives
		// ["a", "b=c"]. A line without '=' gives one element, which every caller skips.
		return parts[0].split("=", 2);
	}

	// Parses "days/hours/minutes/seconds" into milliseconds
	private static long parseInterval(String intervalStr) {
		// Example: "1/2/3/4" gives 86,400,000 + 7,200,000 + 180,000 + 4,000 = 93,784,000 ms. The
		// long factors keep 30 days (2,592,000,000) from overflowing int.
		String[] parts = intervalStr.split("/");
		long duration = 0;
		duration += (Integer.parseInt(parts[0]) * 24L * 60 * 60 * 1000);
		duration += (Integer.parseInt(parts[1]) * 60L * 60 * 1000);
		duration += (Integer.parseInt(parts[2]) * 60L * 1000);
		duration += (Integer.parseInt(parts[3]) * 1000L);
		return duration;
	}

	/**
	 * Returns true only when every destination is a Market entry whose URL equals an installed
	 * package. The first non-Market entry or missing package returns false. An empty destUrls
	 * returns true, which makes prepare skip the ad.
	 */
	public boolean checkTargetApps(Context context) {
		boolean installed = true;
		String[] packages = AdUtils.installedPackages(context);

		for (int i = 0; i < this.destUrls.length; i++) {
			if (!this.destTypes[i].equals("Market"))
				return false;

			boolean found = false;
			for (int j = 0; j < packages.length; j++) {
				if (packages[j].equals(this.destUrls[i])) {
					found = true;
					break;
				}
			}

			if (!found)
				return false;
		}

		return installed;
	}

	/**
	 * Also clears the static houseAd field, so readers such as InterstitialCloseListener then find
	 * null.
	 */
	public void release() {
		if (imageBitmap != null) {
			imageBitmap.recycle();
		}
		imageBitmap = null;

		if (imageXBitmap != null) {
			imageXBitmap.recycle();
		}
		imageXBitmap = null;

		Activity_InterstitialHouseAd.houseAd = null;
		System.gc();
	}

	private void clearStored(Context context) {
		FileUtils.deleteInternalFile(context, "pri_ihad_detail" + this.placementTag + this.keySuffix);
		FileUtils.deleteInternalFile(context, "pri_ihad_image" + this.placementTag + this.keySuffix);
		FileUtils.deleteInternalFile(context, "pri_ihad_x_image" + this.placementTag + this.keySuffix);
		FileUtils.deleteInternalFile(context, "pri_ihad_status" + this.placementTag + this.keySuffix);
	}

	/**
	 * Returns the index of the first area containing the point, or -1; the left and top edges
	 * count, the right and bottom edges do not. For example, "x:0.1-0.9/y:0.8-1.0" in a 1000×500
	 * view covers about x 100–900 and y 400–500, so (500, 450) hits it.
	 */
	public int hitArea(float x, float y, int width, int height) {
		int result = -1;
		for (int i = 0; i < this.clickAreas.length; i++) {
			RectF rect = parseArea(this.clickAreas[i], width, height);
			if (x >= rect.left && x < rect.right && y >= rect.top && y < rect.bottom) {
				result = i;
				break;
			}
		}
		return result;
	}

	// Area format: "x:left-right/y:top-bottom" with fractions of the container size
	private RectF parseArea(String area, int containerWidth, int containerHeight) {
		RectF rect = new RectF();
		String[] parts = area.split("/");
		String[] nums = parts[0].split(":")[1].split("-");
		rect.left = Float.parseFloat(nums[0]) * containerWidth;
		rect.right = Float.parseFloat(nums[1]) * containerWidth;
		nums = parts[1].split(":")[1].split("-");
		rect.top = Float.parseFloat(nums[0]) * containerHeight;
		rect.bottom = Float.parseFloat(nums[1]) * containerHeight;
		return rect;
	}

	/**
	 * linkIndex selects one entry of destTypes and destUrls. The report is labelled "Interstitial"
	 * plus placementTag, e.g. "Interstitial_main".
	 */
	public void trackClick(Context context, int linkIndex) {
		boolean isMarket = this.destTypes[linkIndex].equals("Market");
		tracker.reportAdDownload(context, "Interstitial" + this.placementTag, this.adName, this.destUrls[linkIndex], isMarket);
	}
}
