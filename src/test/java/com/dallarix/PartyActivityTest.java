/*
 * Checks PartyActivity through PartyLauncher's helpers. Full starts at noon of a chosen day check
 * the message text, the image name and the dialogs. Direct calls to genMessage and genMessage2
 * check the feast and drink texts against Time values built by day. Dialog checks read the latest
 * AlertDialog Robolectric has recorded, so each assertion concerns whatever dialog the preceding
 * start or click produced.
 */
package com.dallarix;

import static com.dallarix.PartyLauncher.image;
import static com.dallarix.PartyLauncher.message;
import static com.dallarix.PartyLauncher.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.format.Time;
import android.view.KeyEvent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PartyActivityTest {

	/**
	 * Title of the most recent AlertDialog, whichever start or click in the current test produced
	 * it.
	 */
	private static String title() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void plainDayIsNotThorsDay() {
		PartyActivity activity = start("2025-12-16");
		assertEquals("It is not Thor's Day; carry on.", message(activity));
		assertEquals("heaven", image(activity));
	}

	@Test
	public void thursdayFeastGivesFeastThenDrinkAndThunder() {
		// A Thursday that is also the pork feast: the feast text comes first, then the Thor's Day
		// drink sentence, and the image becomes thunder.
		PartyActivity activity = start("2025-12-25");
		assertEquals("For Thor's birthday, eat some pork!  It is Thor's Day! Drink to Him a glass of stout!",
				message(activity));
		assertEquals("thunder", image(activity));
	}

	@Test
	public void feastOnOtherDayGivesFeastAlone() {
		// The same feast on a day that is not Thursday keeps its two trailing spaces, adds no
		// drink text and leaves the heaven image.
		PartyActivity activity = start("2026-12-25");
		assertEquals("For Thor's birthday, eat some pork!  ", message(activity));
		assertEquals("heaven", image(activity));
	}

	@Test
	public void noticeShowsOnFirstUseOnly() {
		PartyActivity activity = start("2025-12-16");
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Upcoming:", title());
		assertTrue(new File(activity.getFilesDir(), "first.txt").isFile());
		// A second start in the same test finds first.txt already present, so no new dialog is
		// recorded and the latest one is still the first notice.
		start("2025-12-16");
		assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void markerThatCannotBeCreatedShowsOops() {
		// A directory named first.txt takes the marker's name, so the activity cannot make it as a
		// file and reports that instead of the notice.
		new File(RuntimeEnvironment.getApplication().getFilesDir(), "first.txt").mkdirs();
		start("2025-12-16");
		assertEquals("Oops!", title());
		assertEquals("This app is unable to create file first.txt.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void buttonsAndBack() {
		PartyActivity activity = start("2025-12-16");
		activity.helpButton.performClick();
		assertEquals("Disclaimers & Excuses", title());
		activity.closeButton.performClick();
		assertTrue(activity.isFinishing());

		activity = start("2025-12-16");
		// Both the down and the up event are sent, as a real key press would.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	private static Time day(int monthDay, int month, int hour) {
		Time time = new Time();
		// Time.set takes second, minute, hour, day, zero-based month and year, so day(21, 11, 12)
		// means noon on 21 December.
		time.set(0, 0, hour, monthDay, month, 2026);
		return time;
	}

	@Test
	public void feastOnEachOfItsDates() {
		PartyActivity activity = new PartyActivity();
		assertEquals("Give thanks for Thor's bounty, and eat beef!  ", activity.genMessage(day(21, 11, 12)));
		assertEquals("For Thor's birthday, eat some pork!  ", activity.genMessage(day(25, 11, 12)));
		assertEquals("Give thanks for Thor's bounty, and eat lamb!  ", activity.genMessage(day(21, 2, 12)));
		assertEquals("Give thanks for Thor's bounty, and eat goose!  ", activity.genMessage(day(21, 5, 12)));
		assertEquals("Give thanks for Thor's bounty, and eat duck!  ", activity.genMessage(day(21, 8, 12)));
		// The day after a feast, and a month with no feast, both give an empty string.
		assertEquals("", activity.genMessage(day(22, 11, 12)));
		assertEquals("", activity.genMessage(day(21, 0, 12)));
	}

	@Test
	public void drinkChangesOnEachSeasonBound() {
		PartyActivity activity = new PartyActivity();
		String[] drinks = {"of stout!", "of lager!", "of mead!", "of hard cider!", "of stout!"};
		int[][] bounds = {{31, 0}, {1, 1}, {30, 3}, {1, 4}, {31, 6}, {1, 7}, {31, 9}, {1, 10}};
		for (int i = 0; i < bounds.length; i++) {
			// (i + 1) / 2 pairs each bound with the day after it: i = 0 gives stout for 31
			// January, i = 1 and 2 give lager for 1 February and 30 April, and so on until i = 7
			// gives stout again for 1 November.
			assertEquals(drinks[(i + 1) / 2], activity.genMessage2(day(bounds[i][0], bounds[i][1], 12)));
		}
		// At midnight Feb 1 is not after the spring bound, yet it is already lager.
		assertEquals("of lager!", activity.genMessage2(day(1, 1, 0)));
	}
}
