/*
 * Home-screen widget that shows one exported coloring page at a time and moves to the next file on
 * each update or tap. System updates and the custom click broadcast both lead to refreshWidget. It
 * lists the export directory, resumes from the index saved under "widget_slideshow" and skips
 * unreadable files for at most one full pass. It then either shows the image with a click intent
 * or reveals the hint text.
 */
package com.k.coloringpages;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RemoteViews;

import com.k.coloringpages.animal.R;

import java.io.File;

import app.coloring.page.PaintablePage;
import libs.util.FileUtils;

public class Widget_SlideShow extends AppWidgetProvider { 
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,  
            int[] appWidgetIds) {  
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        
        refreshWidget(context);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();
    	// The image's click intent sends this action back to the provider, so a tap shows the next
    	// image; every other action goes to the base class, which dispatches onUpdate.
    	if (action.equals("com.k.coloringpages.WIDGET_IMAGE_CLICKED")) {
    		refreshWidget(context);
    	}
    	else {
    		super.onReceive(context, intent);
    	}
    }
    
    private void refreshWidget(Context context) {
    	 ComponentName componentName = new ComponentName(context, Widget_SlideShow.class);
         AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
         // Every placed instance of this widget receives the same views.
         int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
         
       RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.xml_widget_slideshow);
       
       File dir = new File(PaintablePage.getExportDir());
       String[] fileNames = dir.list();
       // With no exported files, only the hint text is made visible and no image or click intent
       // is set.
       if (fileNames == null || fileNames.length <= 0) {
    	   views.setViewVisibility(R.id.text_view_widget_slideshow, View.VISIBLE);
           
           appWidgetManager.updateAppWidget(appWidgetIds, views);
           return;
       }
       
       String ss = FileUtils.loadText(context, "widget_slideshow", false);
       int index = 0;
       if (ss != null && !ss.equals("")) {
    	   // Starts one past the last shown index and lets the modulo below wrap it: saved 4 with
    	   // 5 files gives 5, which becomes 0.
    	   index = Integer.parseInt(ss) + 1;
       }
       
       BitmapFactory.Options options = new BitmapFactory.Options();
       // Decodes at half width and height to keep the bitmap passed through RemoteViews small;
       // inScaled false skips density scaling.
       options.inSampleSize = 2;
       options.inScaled = false;
       Bitmap bitmap = null;
       int attemptCount = 0;
       while (true) {
    	   index = index % fileNames.length;
    	   
    	   bitmap = FileUtils.loadBitmapFromPath(context, PaintablePage.getExportDir(), "", fileNames[index], options, false);
    	   if (bitmap != null) {
    		   break;
    	   }
    	   
    	   ++index;
    	   ++attemptCount;
    	   
    	   // Stops after trying each file once: with 3 files that all fail, attempts reach 3 and
    	   // bitmap stays null.
    	   if (attemptCount >= fileNames.length) {
    		   break;
    	   }
       }
       
       if (bitmap == null) {
    	   views.setViewVisibility(R.id.text_view_widget_slideshow, View.VISIBLE);
           
           appWidgetManager.updateAppWidget(appWidgetIds, views);
           return;
       }
       
       views.setImageViewBitmap(R.id.image_view_widget_slideshow, bitmap);
        
       Intent intent = new Intent(context, Widget_SlideShow.class);
       intent.setAction("com.k.coloringpages.WIDGET_IMAGE_CLICKED");
       
       PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
       views.setOnClickPendingIntent(R.id.image_view_widget_slideshow, pendingIntent);
       // Hides the hint that an earlier empty refresh may have shown.
       views.setViewVisibility(R.id.text_view_widget_slideshow, View.GONE);
       
       appWidgetManager.updateAppWidget(appWidgetIds, views);
       
       // Stores the index actually shown, so the next refresh starts with the file after it.
       FileUtils.saveText(context, "widget_slideshow", index + "", true, false);
    }
}
