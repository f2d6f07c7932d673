package libs.ads;

import static com.k.coloringpages.AppDriver.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import app.coloring.play.EditorView;
import app.coloring.play.SelectImageScreen;

import com.ironsource.mobilcore.MobileCore;
import com.k.coloringpages.AppDriver;
import com.k.coloringpages.animal.R;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

import libs.screen.Widget;
import libs.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.AdServerStandIn;

/**
 * Interstitials, house ad, app walls and usage reports, from the app's start against the ad SDK
 * stand-ins and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	static final String ST = "http://ad-host.example/ColoringPages_Animal/Interstitial/St/";
	static final String IN = "http://ad-config.example/ColoringPages_Animal/Interstitial/In/";

	AppDriver app;
	AdServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = new AdServerStandIn().start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		if (app != null)
			app.stop();
		server.stop();
		MobileCore.hasOfferWall = false;
	}

	static String alloc(String id, String networks) {
		return "id=" + id + "\n##########\nexpire_duration=1/0/0/0\nnetworks_alloc=" + networks + "\nend=true\n";
	}

	/** The first widget under w (itself included) of the named class, with the given index field if not -1. */
	static Widget find(Widget w, String type, int index) {
		for (Widget found : AppDriver.find(w, type)) {
			if (index < 0 || (Integer) field(found, "index") == index)
				return found;
		}
		return null;
	}

	/** A value stored in one of the app's key=value files. */
	static long stored(String file, String key) {
		String text = FileUtils.loadText(RuntimeEnvironment.getApplication(), file, false);
		return Long.parseLong(text.split(key + "=")[1].split("\n")[0]);
	}

	static String[] names(NetworkEntry[] slots) {
		String[] names = new String[slots.length];
		for (int i = 0; i < slots.length; i++)
			names[i] = slots[i].name;
		return names;
	}

	Intent waitForStarted(Class<? extends Activity> type) {
		app.runUntil(type.getSimpleName() + " started", () -> {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName());
		}, 30000);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void tapView(View v) {
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			long now = SystemClock.uptimeMillis();
			v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		}
	}

	SelectImageScreen gallery() {
		return app.waitForTop(SelectImageScreen.class);
	}

	/** Opens the first page of the gallery in the editor (two taps on its tile). */
	EditorView openEditor() {
		Widget tile = ((Widget[]) field(field(gallery(), "grid"), "tiles"))[0];
		app.tap(tile);
		app.tap(tile);
		return app.waitForTop(EditorView.class);
	}

	/** Back opens the editor's menu; Exit, and No to saving, leave it for the gallery. */
	void leaveEditor(EditorView editor) {
		app.onApp(app.activity::onBackPressed);
		app.run(200);
		app.tap(find((Widget) field(editor, "fileMenu"), "FileMenuButton", 2));
		AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
		if (save != null && save.isShowing())
			app.click(save, DialogInterface.BUTTON_NEUTRAL);
		gallery();
	}

	@Test
	public void interstitialTriesSlotsInOrderOnStartAndShowsOnLeavingEditor() {
		server.put(ST + "allocation.html", alloc("st1", "admob:1,adbuddiz:1,leadbolt:1,housead:1"));
		server.put(IN + "allocation.html", alloc("in1", "housead:1,admob:1"));
		app = AppDriver.start();
		// AdMob and AdBuddiz report no fill, the LeadBolt wall never finishes and times out after
		// 10 s; the house ad is the one shown, and counted.
		waitForStarted(Activity_InterstitialHouseAd.class);
		AdSequence start = (AdSequence) field(gallery(), "interstitialAd");
		assertArrayEquals(new String[] {"admob_1", "adbuddiz_1", "leadbolt_1", "housead_A"}, names(start.slots));
		assertEquals(3, start.slotIndex);
		app.runUntil("house ad counted", () -> FileUtils.loadText(app.activity, "pri_alloc_status_Interstitial_St", false)
				.contains("networks_stat=housead_A:1"), 10000);
		long expire = stored("pri_alloc_status_Interstitial_St", "expire_time");
		assertEquals(System.currentTimeMillis() + 24 * 3600 * 1000L, expire, 120000d); // as doubles: a float step here is 131 s

		// In the editor the "In" interstitial loads; it shows only on leaving.
		EditorView editor = openEditor();
		app.runUntil("In loaded", () -> EditorView.adService.loaded, 30000);
		assertEquals("housead_A", EditorView.adService.slots[EditorView.adService.slotIndex].name);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		leaveEditor(editor);
		waitForStarted(Activity_InterstitialHouseAd.class);

		// Next time the cached allocation (not the server's new one) is ordered by the counts shown.
		server.put(IN + "allocation.html", alloc("in2", "leadbolt:1"));
		openEditor();
		app.runUntil("In loaded", () -> EditorView.adService.loaded, 30000);
		assertArrayEquals(new String[] {"admob_1", "housead_A"}, names(EditorView.adService.slots));
	}

	@Test
	public void houseAdShownXClosesAndOfflineTapGivesNoInternetNotice() {
		server.put(ST + "housead_A.html", AdServerStandIn.houseAd(ST + "housead_A", "com.example.friendapp").replace("0x", "#"));
		app = AppDriver.start();
		Intent intent = waitForStarted(Activity_InterstitialHouseAd.class);
		ActivityController<Activity_InterstitialHouseAd> shown = Robolectric.buildActivity(Activity_InterstitialHouseAd.class, intent).setup();
		Activity ad = shown.get();
		assertEquals(0xCC000000, ((ColorDrawable) ad.findViewById(R.id.layout_linear_page_intersitial_housead_bg).getBackground()).getColor());
		ImageView image = (ImageView) ad.findViewById(R.id.image_view_page_intersitial_housead_ad);
		assertEquals(0xFF2E7D32, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(10, 10));
		ad.findViewById(R.id.image_view_page_intersitial_housead_x_button).performClick();
		assertTrue(ad.isFinishing());
		shown.destroy();
		long offlineShow = stored("pri_ihad_status_St_A", "next_show_time_offline");
		app.runUntil("offline show interval passed", () -> System.currentTimeMillis() > offlineShow, 5000);
		app.stop();

		// Offline, the sequence has only "HouseAd_A": the cached ad shows, and a tap on it gives the
		// notice instead of opening its link.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		app = AppDriver.start();
		intent = waitForStarted(Activity_InterstitialHouseAd.class);
		AdSequence start = (AdSequence) field(gallery(), "interstitialAd");
		assertArrayEquals(new String[] {"HouseAd_A"}, names(start.slots));
		ad = Robolectric.buildActivity(Activity_InterstitialHouseAd.class, intent).setup().get();
		tapView(ad.findViewById(R.id.image_view_page_intersitial_housead_ad));
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		assertEquals("No internet connection", shadowOf(notice).getTitle());
		assertFalse(ad.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void leadBoltWallShowsInItsActivityAndOfferWallOpensDirectlyOrInHolder() throws Exception {
		server.put(ST + "allocation.html", alloc("st1", "leadbolt:1"));
		server.put(IN + "allocation.html", alloc("in1", "mobilecore:1"));
		MobileCore.hasOfferWall = true;
		Activity_LeadBoltAppWall.reset(); // a wall left loading by an earlier test
		app = AppDriver.start();
		Field wallField = Activity_LeadBoltAppWall.class.getDeclaredField("wallView");
		wallField.setAccessible(true);
		app.runUntil("wall loading", () -> {
			View wall = (View) getStatic(wallField);
			return wall != null && shadowOf((WebView) wall.findViewById(R.id.adWebView)).getLastLoadedUrl() != null;
		}, 30000);
		WebView web = (WebView) ((View) getStatic(wallField)).findViewById(R.id.adWebView);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://ad.leadboltads.net/show_app_wall"));
		// The web engine reports the page finished: the wall is shown in its own activity.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		ActivityController<Activity_LeadBoltAppWall> wall = Robolectric.buildActivity(Activity_LeadBoltAppWall.class,
				waitForStarted(Activity_LeadBoltAppWall.class)).setup();
		assertTrue(wall.get().findViewById(R.id.adWebView) == web);
		assertEquals(View.VISIBLE, web.getVisibility());
		// A market link in the wall goes to the system, and the wall closes; pausing destroys it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.example.wallapp"));
		app.run(100);
		assertEquals("market://details?id=com.example.wallapp", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		assertTrue(wall.get().isFinishing());
		wall.pause();
		assertTrue(shadowOf(web).wasDestroyCalled());

		// MobileCore: the "In" offer wall opens on leaving the editor, or in the holder activity.
		EditorView editor = openEditor();
		app.runUntil("In loaded", () -> EditorView.adService.loaded, 30000);
		leaveEditor(editor);
		Dialog offerWall = ShadowDialog.getLatestDialog();
		assertTrue(offerWall.isShowing());
		assertEquals(app.activity, activityOf(offerWall));
		assertTrue(EditorView.adService.show(app.activity, true));
		Activity holder = Robolectric.buildActivity(Activity_AdHolder.class, waitForStarted(Activity_AdHolder.class)).setup().get();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(holder, activityOf(ShadowDialog.getLatestDialog()));
		holder.findViewById(R.id.layout_linear_page_intersitial_housead_bg).performClick();
		assertTrue(holder.isFinishing());
	}

	/** Reports may be sent from a worker thread. Other apps on this machine may use the stand-in too, so a request is looked for, not counted. */
	void assertRequested(String part) {
		app.runUntil(part + " in " + server.requests(), () -> !server.requests(part).isEmpty(), 10000);
	}

	static Context activityOf(Dialog dialog) {
		Context c = dialog.getContext();
		while (!(c instanceof Activity))
			c = ((ContextWrapper) c).getBaseContext();
		return c;
	}

	static Object getStatic(Field f) {
		try {
			return f.get(null);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void usageReportsReachTheServer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		FileUtils.saveText(context, "pri_trk_dat", "2000/01/01", true, false);
		FileUtils.saveText(context, "pri_trk_dou", "2000/01/01,41", true, false);
		app = AppDriver.start();
		String query = "ap=com.k.coloringpages.animal&avr=1.0&";
		assertRequested("tracking.example/access?cd=5&" + query);
		assertRequested("tracking.example/access?cd=6&" + query + "dou=42&");

		// The house ad shown on start is reported, and so is a tap on it, which opens the market.
		Intent intent = waitForStarted(Activity_InterstitialHouseAd.class);
		String ad = "adt=Interstitial_St&nwn=FriendApp&";
		assertRequested("tracker.example/access?cd=1&" + query + ad);
		Activity shown = Robolectric.buildActivity(Activity_InterstitialHouseAd.class, intent).setup().get();
		tapView(shown.findViewById(R.id.image_view_page_intersitial_housead_ad));
		assertEquals("market://details?id=com.example.friendapp", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		assertTrue(shown.isFinishing());
		assertRequested("tracker.example/access?cd=2&" + query + ad + "durl=com.example.friendapp&");

		// Once the clicked app is installed, the next resume reports it.
		PackageInfo friend = new PackageInfo();
		friend.packageName = "com.example.friendapp";
		shadowOf(context.getPackageManager()).installPackage(friend);
		app.onApp(() -> app.controller.pause().resume());
		assertRequested("tracker.example/access?cd=3&" + query + ad + "durl=com.example.friendapp&");

		// The session time, in whole minutes, when the activity ends (its onDestroy would exit the JVM).
		app.onApp(() -> app.activity.ad_tracker.onStop(app.activity));
		assertRequested("tracking.example/access?cd=4&" + query + "aut=0&");

		// A report does not hold up the thread that makes it, even while the server does not answer.
		server.stop();
		try (ServerSocket silent = new ServerSocket(AdServerStandIn.PORT, 50, InetAddress.getLoopbackAddress())) {
			long start = System.currentTimeMillis();
			app.onApp(() -> app.activity.ad_tracker.onStop(app.activity));
			assertTrue(System.currentTimeMillis() - start < 2000);
		}
		server = new AdServerStandIn().start();
	}
}
