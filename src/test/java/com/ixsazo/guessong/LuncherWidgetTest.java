/*
 * Checks that the manifest registers the widget provider for widget updates with the app_widget
 * metadata. It also checks that the widget it draws has a Play button whose click opens
 * GuessSongActivity.
 */
package com.ixsazo.guessong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.Button;

import com.ixsazo.guessong.activity.GuessSongActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class LuncherWidgetTest {
	@Test
	public void updateSetsAButtonThatLaunchesTheGame() {
		Application app = RuntimeEnvironment.getApplication();
		// The query is limited to this package and asks for GET_META_DATA so that metaData is
		// filled in; the provider must be the first match.
		ActivityInfo receiver = app.getPackageManager().queryBroadcastReceivers(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0).activityInfo;
		assertEquals(LuncherWidget.class.getName(), receiver.name);
		assertEquals(R.xml.app_widget, receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// createWidget makes a new widget id and runs the provider's update with the given layout.
		int id = widgets.createWidget(LuncherWidget.class, R.layout.widget);
		Button button = (Button) widgets.getViewFor(id).findViewById(R.id.btn);
		assertEquals("Play", button.getText().toString());
		// The click fires the button's pending intent, which the shadow application records as a
		// started activity.
		button.performClick();
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals(GuessSongActivity.class.getName(), launch.getComponent().getClassName());
	}
}
