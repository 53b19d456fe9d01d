/*
 * Fills every home-screen widget instance with one layout whose button starts GuessSongActivity as
 * a launcher entry. onUpdate builds a single RemoteViews through buildUpdate, which attaches the
 * PendingIntent from getLaunchPendingIntent, and then pushes that same view to each widget id.
 */
package com.ixsazo.guessong;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ixsazo.guessong.activity.GuessSongActivity;

public class LuncherWidget extends AppWidgetProvider {
	@Override
	public void  onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	        final int N = appWidgetIds.length;
	        // One view, built with -1 as its id, is shared by all widget ids, so every instance
	        // gets an identical click target.
	        RemoteViews views = buildUpdate(context, -1);
	        for (int i=0; i<N; i++) {
	            int appWidgetId = appWidgetIds[i];
	            appWidgetManager.updateAppWidget(appWidgetId, views);
	        }
	    }
	
    /**
     * Builds the widget views with a click handler that launches the game.
     */
    static RemoteViews buildUpdate(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        views.setOnClickPendingIntent(R.id.btn, getLaunchPendingIntent(context, appWidgetId));
        return views;
    }
    /**
     * Creates PendingIntent that launches the main activity on a button click.
     */
    private static PendingIntent getLaunchPendingIntent(Context context, int appWidgetId) {
        Intent launchIntent = new Intent();
        launchIntent.setClass(context, GuessSongActivity.class);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The request code and intent are the same on every call, so FLAG_CANCEL_CURRENT cancels
        // the previous PendingIntent and replaces it with a new one each time the widgets update.
        return PendingIntent.getActivity(context, 0 /* no requestCode */,
                launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
