/*
 * Runs PartyActivity under Robolectric at a chosen day and prints its buttons, message, image and
 * any showing dialog; its static helpers are shared with PartyActivityTest. start fixes the clock
 * before the activity is built, so the activity's setup reads that day as the current time. rows,
 * message and image then walk the view tree by fixed child positions, so reordering the layout
 * breaks them.
 */
package com.dallarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start, with Robolectric standing in for the device: sets the clock to noon of
 * -Dday=YYYY-MM-DD (or to the machine's current time), brings PartyActivity up and prints what
 * its screen shows. Run it with: mvn -q test -Dtest=PartyLauncher -Dday=2026-12-17
 */
@RunWith(RobolectricTestRunner.class)
public class PartyLauncher {

	@Test
	public void launch() {
		PartyActivity activity = start(System.getProperty("day"));
		System.out.println("Buttons: " + activity.helpButton.getText() + " " + activity.closeButton.getText());
		System.out.println("Message: " + message(activity));
		System.out.println("Image: " + image(activity));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog can be one already dismissed, so only a showing one is printed.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
		}
	}

	/** Sets the clock to noon of day (now when day is null), then brings PartyActivity up as a device does. */
	static PartyActivity start(String day) {
		// Noon, in the machine's own time zone, keeps the chosen day clear of the midnight edge
		// where the date checks can change.
		Instant time = (day == null) ? Instant.now()
				: LocalDate.parse(day).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant();
		SystemClock.setCurrentTimeMillis(time.toEpochMilli());
		// setup takes the activity through create, start and resume and makes it visible before it
		// is returned.
		return Robolectric.buildActivity(PartyActivity.class).setup().get();
	}

	/** The rows inside the ScrollView: buttons, message, image. */
	static ViewGroup rows(PartyActivity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Index 0 under content, then index 0 under that; any extra wrapper in the layout shifts
		// these positions.
		return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	static String message(PartyActivity activity) {
		return ((TextView) rows(activity).getChildAt(1)).getText().toString();
	}

	/** The name of the drawable that the image shows: heaven or thunder. */
	static String image(PartyActivity activity) {
		ImageView image = (ImageView) rows(activity).getChildAt(2);
		// The shadow records the resource id the drawable was loaded from, and the entry name
		// turns that id into the drawable's name.
		return activity.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
	}
}
