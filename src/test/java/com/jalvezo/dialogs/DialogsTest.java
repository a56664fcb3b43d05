/*
 * Robolectric tests that show each dialog fragment in a plain activity, read the shown dialog
 * through its shadow, and press its buttons or items. Every choice the dialogs report is appended
 * to one StringBuilder, so the order and content of all callbacks are checked with a single string
 * comparison.
 */
package com.jalvezo.dialogs;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.DatePicker;

import com.fenlavex.utils.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	private Activity a;
	/**
	 * Shared log of callbacks; each entry ends with a space.
	 */
	private final StringBuilder calls = new StringBuilder();
	private final DialogYesNoClicked yesNo = new DialogYesNoClicked() {
		public void onYesClicked() {
			calls.append("yes ");
		}

		public void onNoClicked() {
			calls.append("no ");
		}
	};

	@Before
	public void setUp() {
		a = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idling the main looper runs the pending fragment transaction. After that, the fragment's
	 * dialog is the latest one shown.
	 */
	private AlertDialog show(DialogFragment f) {
		f.show(a.getFragmentManager(), "d");
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle();
	}

	@Test
	public void dialogsShowTheirValuesAndReportTheChoice() {
		Calendar cal = new GregorianCalendar(2026, Calendar.DECEMBER, 17, 21, 5);
		DatePickerFragment df = DatePickerFragment.getInstance(cal);
		df.setDateSetListener(new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker v, int y, int m, int d) {
				// DatePickerDialog reports months counted from 0, so the calendar's December
				// appears as 11 in the log.
				calls.append(y + "-" + m + "-" + d + " ");
			}
		});
		// Confirming without a change reports the calendar's own date.
		click(show(df), BUTTON_POSITIVE);
		TimePickerDialog time = (TimePickerDialog) show(TimePickerFragment.getInstance(cal));
		assertEquals(21, shadowOf(time).getHourOfDay());
		assertEquals(5, shadowOf(time).getMinute());
		// The time picker takes its hour and minute from the calendar and uses the 24-hour view.
		assertTrue(shadowOf(time).getIs24HourView());

		SimpleTextDialogFragment st = SimpleTextDialogFragment.getInstance("<b>Hinweis</b>", "Text <i>kursiv</i>");
		st.setDialogCallback(yesNo);
		AlertDialog d = show(st);
		// Title and message are passed in with HTML tags. The asserted plain text shows that the
		// tags are parsed rather than displayed.
		assertEquals("Hinweis", shadowOf(d).getTitle().toString());
		assertEquals("Text kursiv", shadowOf(d).getMessage().toString());
		click(d, BUTTON_POSITIVE);

		SingleChoiceDialogFragment sc = SingleChoiceDialogFragment.getInstance(new String[] {"Eins", "Zwei"});
		sc.setSingleChoiceListener(new SingleChoiceDialogFragment.SingleChoiceListener() {
			public void onDialogItemSelected(int which) {
				calls.append("item" + which + " ");
			}
		});
		d = show(sc);
		assertEquals(Arrays.asList("Eins", "Zwei"), Arrays.asList(shadowOf(d).getItems()));
		// Tapping an item reports its index and closes the dialog without any button press.
		shadowOf(d).clickOnItem(1);
		assertFalse(d.isShowing());

		YesNoDialogFragment yn = YesNoDialogFragment.getInstance("Frage", "Sicher?", "Ja", "Nein");
		yn.setDialogListener(yesNo);
		click(show(yn), BUTTON_NEGATIVE);
		// Expected log order: the date, "yes" from the text dialog's positive button, item 1, then
		// "no" from the negative button.
		assertEquals("2026-11-17 yes item1 no ", calls.toString());

		d = show(LocationSettingsDialogFragment.getInstance());
		assertEquals(a.getString(R.string.dialog_settings_location_text), shadowOf(d).getMessage());
		click(d, BUTTON_POSITIVE);
		// The settings intent is started inside a chooser, so its action is read from the
		// chooser's EXTRA_INTENT.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void simpleTextIsShownOnceUntilDismissed() {
		SimpleTextDialogFragment f = SimpleTextDialogFragment.getInstance(R.string.dialog_no_location_title,
				R.string.dialog_no_location_text);
		// The fragment is shown twice before idling, yet only one dialog appears, so the second
		// show adds nothing.
		f.show(a.getFragmentManager(), "d");
		AlertDialog d = show(f);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(a.getString(R.string.dialog_no_location_title), shadowOf(d).getTitle().toString());
		click(d, BUTTON_POSITIVE);
		assertFalse(f.isShowing());
		// Once dismissed, the same fragment can be shown again.
		assertTrue(show(f).isShowing());
		assertTrue(f.isShowing());
	}
}
