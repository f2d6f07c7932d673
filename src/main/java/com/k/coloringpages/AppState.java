/*
 * Process-wide static state shared by the activity and screens: the option cache, four text styles
 * built from the large font size, and a stored counter. initStyles must run before the styles are
 * read. release saves the cache, then clears every field. openEditor replaces the current screen
 * with an editor for a page behind a loading scene, and applyFeedback triggers the activity's
 * vibration and click sound.
 */
package com.k.coloringpages;

import app.coloring.page.PaintablePage;
import app.coloring.play.LoadingScene;
import app.coloring.play.EditorView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.k.coloringpages.animal.R;

import libs.cache.SlotCache;
import libs.util.FileUtils;
import libs.screen.GameView;
import libs.screen.TextStyle;

public class AppState {
	public static SlotCache slotCache;
	
	public static TextStyle whiteOnBlackStyle;
	public static TextStyle blackOnWhiteStyle;
	public static TextStyle blackShadowStyle;
	public static TextStyle whiteShadowStyle;
	
	public static float textScale = 0;
	
	public static void initStyles(Context context) {
		// init text style
		float fontSize = context.getResources().getDimension(R.dimen.font_size_large);
				
		whiteOnBlackStyle = new TextStyle(fontSize, 2, 2, true, Color.WHITE, Color.BLACK);
		blackOnWhiteStyle = new TextStyle(fontSize, 2, 2, true, Color.BLACK, Color.WHITE);
		blackShadowStyle = new TextStyle(fontSize, 2, 0, true, Color.BLACK, Color.BLACK);
		whiteShadowStyle = new TextStyle(fontSize, 2, 0, true, Color.WHITE, Color.WHITE);
	}
	
	public static void release(Context context) {
		// Saves only when a cache exists, so calling release twice or before the cache is set just
		// clears the fields.
		if (AppState.slotCache != null) {
			AppState.slotCache.save(context);
		}
		AppState.slotCache = null;
		
		whiteOnBlackStyle = null;
		blackOnWhiteStyle = null;
		blackShadowStyle = null;
		whiteShadowStyle = null;
	}
	
	/**
	 * Reads the counter stored under "total"; with nothing saved it returns 1, so the first
	 * incrementTotal stores 2.
	 */
	public static int getTotalCount(Context context) {
		String ss = FileUtils.loadText(context, "total", false);
		if (ss == null) {
			return 1;
		}
		return Integer.parseInt(ss);
	}
	
	public static void incrementTotal(Context context) {
		int totalValue = getTotalCount(context);
		totalValue += 1;
		FileUtils.saveText(context, "total", totalValue + "", true, false);
	}
	
	/**
	 * Releases the previous editor and shows the given page in a new one.
	 * @param view
	 */
	public static void openEditor(GameView view, PaintablePage page) {
		// The ad service is held statically by EditorView, so the previous editor's one is
		// destroyed before a new editor is built.
		if (EditorView.adService != null) {
			EditorView.adService.destroy();
		}
		
		// Requests a collection so memory from the released editor can be reclaimed before the new
		// page loads.
		System.gc();
	
		float fontSize = view.getResources().getDimension(R.dimen.font_size_large);
				
		EditorView editorView = new EditorView(page);
		view.showScreen(new LoadingScene(editorView, 3000, 500, 500, fontSize, true));
	}
	
	public static void applyFeedback(Activity activity) {
		// The cast requires the caller's activity to be Activity_ColoringPages; any other activity
		// throws ClassCastException.
		Activity_ColoringPages page = (Activity_ColoringPages) activity;
		page.vibrate();
		page.playClickSound();
	}
}
