/*
 * Drives the love-meter screen under Robolectric. Each test types names and clicks views on a
 * freshly set-up activity, then moves the main looper's clock so delayed animation and timer steps
 * run. Results are read back from views, shadows, the log and a private field of the heart
 * overlay. The ad tests rely on the ads stubs, whose interstitial show() only writes a log line.
 */
package com.pn.lovemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoveMeterActivityTest
{
	/**
	 * JUnit makes a new instance for each test, so every test gets its own activity, already taken
	 * through create, start and resume by setup().
	 */
	private final ActivityController<LoveMeterActivity> controller = Robolectric.buildActivity(LoveMeterActivity.class).setup();
	private final LoveMeterActivity activity = controller.get();

	private void idle(long millis)
	{
		// Moves the main looper's clock forward and runs every task that falls due in that span,
		// so no test waits in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private TextView text(int id)
	{
		return (TextView) activity.findViewById(id);
	}

	private View shareInActionBar()
	{
		ArrayList<View> found = new ArrayList<View>();
		// Searches the whole window, action bar included, for views showing the share string;
		// asserting exactly one match makes a missing or duplicate item fail here rather than
		// click the wrong view.
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.share), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		return found.get(0);
	}

	/** Types both names and presses Calculate, then runs the looper until the flip sequence ends. */
	private String calculate(String yourName, String partnerName)
	{
		text(R.id.edtYourName).setText(yourName);
		text(R.id.edtYourPartnerName).setText(partnerName);
		activity.findViewById(R.id.btnCalculate).performClick();
		// Five seconds is taken to cover the whole flip, so a longer sequence would leave the
		// percentage read here stale.
		idle(5000);
		return text(R.id.txtShowPercent).getText().toString();
	}

	@Test
	public void startShowsTheWholeScreen()
	{
		for (int id : new int[] {R.id.edtYourName, R.id.edtYourPartnerName, R.id.btnCalculate, R.id.imgHeart, R.id.balloonOverlay})
		{
			assertTrue(activity.findViewById(id).isShown());
		}
		assertEquals(View.GONE, activity.findViewById(R.id.txtShowPercent).getVisibility());
		assertTrue(activity.getSupportActionBar().isShowing());
		assertTrue(shareInActionBar().isShown());
	}

	@Test
	public void calculateFlipsTheHeartAndShowsThePercentage()
	{
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		EditText partner = (EditText) activity.findViewById(R.id.edtYourPartnerName);
		// Showing the keyboard first makes the check after the click prove that the click hides
		// it.
		imm.showSoftInput(partner, 0);
		text(R.id.edtYourName).setText("AB");
		partner.setText("BA");
		View button = activity.findViewById(R.id.btnCalculate);
		button.performClick();
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertFalse(button.isEnabled());
		// During the flip the percentage is INVISIBLE rather than GONE as before the first result,
		// so it keeps its space in the layout.
		assertEquals(View.INVISIBLE, text(R.id.txtShowPercent).getVisibility());
		assertTrue(activity.findViewById(R.id.imgHeart).getAnimation() != null);
		// The comment's example: counts 2, 2, 1, 1, 1, 1 fold to 3, 3, 2, then 5, 3.
		idle(5000);
		assertEquals("53%", text(R.id.txtShowPercent).getText().toString());
		assertTrue(text(R.id.txtShowPercent).isShown());
		assertTrue(button.isEnabled());
		// A, L (two, then one from LOVE), O, V, E: 1, 3, 1, 1, 1 fold to 2, 4 and the middle 1, then 3, 4.
		assertEquals("34%", calculate("A", "LL"));
	}

	@Test
	public void doneOnThePartnerFieldCalculates()
	{
		text(R.id.edtYourName).setText("AB");
		text(R.id.edtYourPartnerName).setText("BA");
		// Sends the Done action as the keyboard would, so the field's editor action listener runs
		// the calculation.
		text(R.id.edtYourPartnerName).onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle(5000);
		assertEquals("53%", text(R.id.txtShowPercent).getText().toString());
	}

	@Test
	public void anEmptyOrBlankNameIsNotCalculated()
	{
		// Focus starts on the partner field, so the check below shows the error moving focus to
		// the empty name field.
		activity.findViewById(R.id.edtYourPartnerName).requestFocus();
		calculate("", "BA");
		assertEquals(activity.getString(R.string.please_enter_your_name), text(R.id.edtYourName).getError().toString());
		assertTrue(text(R.id.edtYourName).isFocused());

		// A name of spaces only is rejected like an empty one.
		calculate("AB", "   ");
		assertEquals(activity.getString(R.string.please_enter_your_partner_name), text(R.id.edtYourPartnerName).getError().toString());
		assertTrue(text(R.id.edtYourPartnerName).isFocused());
		// A rejected input leaves the button enabled and the percentage never shown.
		assertTrue(activity.findViewById(R.id.btnCalculate).isEnabled());
		assertEquals(View.GONE, text(R.id.txtShowPercent).getVisibility());
	}

	@Test
	public void getLovePerSplitsATwoDigitSum()
	{
		// 8, 1, 1, 1, 1, 1 fold to 9, 2, 2; then 9 + 2 = 11 gives 1, 1 and the middle 2; then 3, 1.
		assertEquals(31, activity.getLovePer("AAAAAAAA", "B"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void heartsRiseWhileTheScreenShows() throws Exception
	{
		// The hearts are read through the overlay's private bList field, so renaming that field
		// breaks this test at getDeclaredField.
		Field field = BalloonOverlayView.class.getDeclaredField("bList");
		field.setAccessible(true);
		List<Balloon> hearts = (List<Balloon>) field.get(activity.findViewById(R.id.balloonOverlay));
		assertEquals(3, hearts.size());
		int[] before = new int[3];
		for (int i = 0; i < 3; i++)
		{
			assertEquals(80, hearts.get(i).bitmap.getWidth());
			before[i] = hearts.get(i).y;
		}
		idle(300);
		for (int i = 0; i < 3; i++)
		{
			assertTrue(hearts.get(i).y < before[i]);
		}
		// One that reaches the top starts again below the bottom edge.
		hearts.get(0).y = 1;
		idle(100);
		assertTrue(hearts.get(0).y >= activity.getResources().getDisplayMetrics().heightPixels);

		// While paused the hearts must not move; after resume they move again within 200 ms.
		controller.pause();
		before[0] = hearts.get(0).y;
		idle(1000);
		assertEquals(before[0], hearts.get(0).y);
		controller.resume();
		idle(200);
		assertTrue(hearts.get(0).y < before[0]);
	}

	@Test
	public void shareSendsTheShareText()
	{
		shareInActionBar().performClick();
		// The intent is taken straight off the started list, so a chooser wrapping it would fail
		// the action check.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("text/plain", intent.getType());
		assertEquals(activity.getString(R.string.share_subject), intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.share_text), intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backOpensTheExitDialog()
	{
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btnMoreApp).performClick();
		assertFalse(dialog.isShowing());
		// This takes the More apps intent off the queue, which is why the check after Exit can
		// expect null.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(R.string.more_app_link), intent.getDataString());

		activity.onBackPressed();
		// A second back press shows the same dialog again instead of building a new one.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btnExit).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private int bannerHeightInDp()
	{
		FrameLayout adContainer = (FrameLayout) activity.findViewById(R.id.adContainer);
		View banner = adContainer.getChildAt(0);
		assertTrue(banner instanceof AdView);
		assertEquals(adContainer.getWidth(), banner.getWidth());
		// Dividing by density and rounding turns the measured pixels back into dp; with the stub
		// AdView this is its size's height.
		return Math.round(banner.getHeight() / activity.getResources().getDisplayMetrics().density);
	}

	@Test
	public void bannerIs50dpHigh()
	{
		assertEquals(50, bannerHeightInDp());
	}

	@Test
	@Config(qualifiers = "large")
	public void bannerIs90dpHighOnALargeScreen()
	{
		assertEquals(90, bannerHeightInDp());
	}

	@Test
	public void interstitialShowsOnAResultOnceLoadedAnd3sPassed()
	{
		// Three seconds pass first so the wait before an interstitial may show is over; each show
		// adds one line under this tag.
		idle(3000);
		calculate("AB", "BA");
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		// That ad is used up: the next result requests a new one instead of showing, the one after shows it.
		calculate("AB", "BA");
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		calculate("AB", "BA");
		assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
		// A resume restarts the 3 s wait: a result 2 s later shows nothing.
		controller.pause().resume();
		calculate("AB", "BA");
		assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
	}
}
