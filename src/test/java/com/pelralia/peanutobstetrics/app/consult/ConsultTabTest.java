/*
 * Opens the consult tab through Steps.start and Steps.consultTab and checks what its buttons
 * start. The first test shows that the begin button starts nothing while the overlay is visible,
 * and that closing the overlay stores alreadyCloseConsultDialog. With the overlay closed, the
 * order form shows the server's price and three durations, and, logged out, the code form. The
 * second test checks the intents of the help and records buttons without following them.
 */
package com.pelralia.peanutobstetrics.app.consult;

import android.content.Intent;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.ConsultActivity;
import com.pelralia.peanutobstetrics.app.UI.LogInActivity;
import com.pelralia.peanutobstetrics.app.UI.ServiceIntroductionActivity;
import com.pelralia.peanutobstetrics.app.UI.SubmitOrderActivity;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consult tab. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTabTest {
	@Test
	public void beginOpensTheOrderFormWithTheServersPricesOnceTheOverlayIsClosed() {
		ConsultActivity consult = Steps.consultTab(Steps.start());
		assertTrue(Steps.visible(consult, R.id.consultDialog));
		consult.findViewById(R.id.consultBeginConsult).performClick();
		// With the overlay up, the click starts no activity at all.
		assertNull("ignored under the overlay", shadowOf(consult).getNextStartedActivity());

		consult.findViewById(R.id.consultDialogClose).performClick();
		assertFalse(Steps.visible(consult, R.id.consultDialog));
		// The flag is stored as the string "true" in shared preferences.
		assertEquals("true", SharedPrefsHelper.getString(consult, "alreadyCloseConsultDialog", ""));
		consult.findViewById(R.id.consultBeginConsult).performClick();
		SubmitOrderActivity form = Steps.go(consult, 2000);
		// The default of true means a missing redial extra would fail this check too.
		assertFalse(form.getIntent().getBooleanExtra("redial", true));
		assertTrue(Host.runUntil(() -> Steps.text(form, R.id.submitPricePerMinute).startsWith("2.5"), Steps.NET));
		assertTrue(Steps.text(form, R.id.submitFirstDuration).startsWith("10"));
		assertTrue(Steps.text(form, R.id.submitSecondDuration).startsWith("20"));
		assertTrue(Steps.text(form, R.id.submitThirdDuration).startsWith("30"));
		// Accepts any number of places surrounded by other text.
		assertTrue("places left today", Steps.text(form, R.id.submitRemainingNumber).matches("\\D*\\d+\\D*"));
		// Logged out, the form asks for a code and hides the submit button.
		assertTrue("logged out: the code form", Steps.visible(form, R.id.submitLogoutGetCaptcha));
		assertFalse(Steps.visible(form, R.id.submitSubmitButton));
	}

	@Test
	public void helpOpensTheServicePageAndRecordsAskForALogin() {
		ConsultActivity consult = Steps.consultTab(Steps.start());
		consult.findViewById(R.id.consultDialogClose).performClick();
		consult.findViewById(R.id.consultHelp).performClick();
		// getNextStartedActivity takes the intent off Robolectric's queue, so the records click
		// below is read fresh.
		Intent help = shadowOf(consult).getNextStartedActivity();
		assertEquals(ServiceIntroductionActivity.class.getName(), help.getComponent().getClassName());
		assertTrue(help.getStringExtra("url").startsWith("http://consult.example/app/service_desc.jsp?"));
		consult.findViewById(R.id.consultConsultRecord).performClick();
		// The records button needs a login, so it opens the login screen.
		assertEquals(LogInActivity.class.getName(), shadowOf(consult).getNextStartedActivity().getComponent().getClassName());
	}
}
