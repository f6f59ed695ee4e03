package com.welvera.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** A report is sent by e-mail from its export screen, over the period picked. */
@RunWith(RobolectricTestRunner.class)
public class ExportAcitivityTest extends ReportTest {

	/** The export screen of the coupon report, its dialog open with the address field. */
	private EditText openExportDialog() {
		CouponStatisticsActivity report = open(openReports(), R.id.operating_statement_view1,
				CouponStatisticsActivity.class);
		tap(report, R.id.next);
		ExportAcitivity export = next(report, ExportAcitivity.class);
		// Picking the last 7 days fixes the period asserted below.
		tap(export, R.id.last_7_days_export);
		tap(export, R.id.export_detail_tv);
		return (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_custom_et);
	}

	@Test
	public void theReportGoesToTheAddressEnteredOverTheDaysPicked() {
		newShop("8613700000810");
		Store.Goods tea = coupon("Tea voucher", 20);
		claim(tea, 2);
		// This claim, 20 days old, falls outside the 7-day period, so the report counts one coupon
		// given out.
		claim(tea, 20);
		EditText address = openExportDialog();
		// The address field starts filled with the owner's e-mail.
		assertEquals(owner.email, address.getText().toString());
		address.setText("books@harbour.example");
		tapDialog(R.id.dialog_button2);
		// The toast ends in a full-width exclamation mark.
		waitUntil(() -> toast().equals("The report has been sent to books@harbour.example！"));
		Store.ReportExport sent = backend.store.reportExports.get(0);
		assertEquals("books@harbour.example", sent.email);
		assertEquals("coupons", sent.report);
		// The span is in seconds: 7 × 86,400,000 ms / 1000 = 604,800.
		assertEquals(7 * DAY / 1000, sent.endDate - sent.beginDate);
		assertEquals(true, sent.text.endsWith("Coupons given out: 1\nCoupons used: 0"));
	}

	@Test
	public void theDaysChosenOnTheFromAndToRowsAreShown() {
		newShop("8613700000812");
		CouponStatisticsActivity report = open(openReports(), R.id.operating_statement_view1,
				CouponStatisticsActivity.class);
		tap(report, R.id.next);
		ExportAcitivity export = next(report, ExportAcitivity.class);
		// The From row opens on its earliest day, a year back; its minimum is taken at the tap, a
		// moment after the screen opened.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, -365);
		pick(export, R.id.custom_start_time_container, day, R.id.custom_start_time_value);
		// The same Calendar is shifted in place, so the To day is 30 days after the From day.
		day.add(Calendar.DAY_OF_YEAR, 30);
		pick(export, R.id.custom_end_time_container, day, R.id.custom_end_time_value);
	}

	/** Taps the row, picks the day on the day picker it opens, and finds the day shown in the row. */
	private static void pick(Activity screen, int row, Calendar day, int shown) {
		tap(screen, row);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The picker's result is posted to the main looper, so the row is read only after that
		// work has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(day.getTime()),
				((TextView) screen.findViewById(shown)).getText().toString());
	}

	@Test
	public void aMalformedAddressKeepsTheButtonOff() {
		newShop("8613700000811");
		EditText address = openExportDialog();
		// An address with no dot in its domain counts as malformed.
		address.setText("books@harbour");
		assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button2).isEnabled());
	}
}
