/*
 * Walks the launched activity's view tree depth first and prints each text view's text, marking
 * disabled views and checked checkable ones, so that the first screen can be read as plain lines.
 */
package com.welvirio.antispycamera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app as the launcher does and prints its screen: mvn -B test -Dtest=StartApp
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		String name = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(name);
		// The class name comes from the manifest's launch intent, so this follows whichever
		// activity is marked as the launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		print(Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText() + (view.isEnabled() ? "" : " (disabled)")
					+ (view instanceof Checkable && ((Checkable) view).isChecked() ? " (chosen)" : ""));
		}
		// Only view groups have children to visit; for any other view the loop ends at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
