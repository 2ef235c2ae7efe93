/*
 * Drives a finished consultation to the rating screen and checks that rating is refused until all
 * three star bars are set. It then checks that the accepted rating is stored on the server with
 * its stars rounded and its comment, and that 10 points are added. Returning to the finished
 * screen must hide the button that offers rating.
 */
package com.pelralia.peanutobstetrics.app.consult;

import android.widget.EditText;
import android.widget.RatingBar;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.CompleteConsultActivity;
import com.pelralia.peanutobstetrics.app.UI.EvaluateActivity;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rating a finished consultation. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {
	@Test
	public void allThreeStarsAreNeededAndTheRatingIsKeptWithPointsForIt() throws Exception {
		String phone = "13700000007";
		CompleteConsultActivity complete = Steps.finishedOrder(phone);
		String id = Steps.orderId(complete);
		// The points are read before rating, so the check after submitting is relative to whatever
		// the user already had.
		int points = Steps.state(phone).getInt("points");
		complete.findViewById(R.id.completeGoToEvaluateButton).performClick();
		EvaluateActivity evaluate = Steps.go(complete, 2000);
		assertEquals("completeConsult", evaluate.getIntent().getStringExtra("fromWhere"));

		((RatingBar) evaluate.findViewById(R.id.evaluateAttitudeStar)).setRating(4);
		((RatingBar) evaluate.findViewById(R.id.evaluateSolutionStar)).setRating(2.5f);
		// The speed bar is still unset, so submitting only shows the unfinished toast and the
		// screen stays open.
		evaluate.findViewById(R.id.evaluateSubmitButton).performClick();
		assertEquals(evaluate.getString(R.string.evaluate_unfinished), Steps.toast());
		((RatingBar) evaluate.findViewById(R.id.evaluateSpeedStar)).setRating(5);
		evaluate.findViewById(R.id.evaluateSecondLevel).performClick();
		((EditText) evaluate.findViewById(R.id.evaluateEvaluateEditText)).setText("Clear answers, thank you");
		evaluate.findViewById(R.id.evaluateSubmitButton).performClick();
		// The rating screen finishing itself is the sign that the server accepted the rating.
		assertTrue(Host.runUntil(evaluate::isFinishing, Steps.NET));
		assertTrue(Steps.toast(), Steps.toast().contains("+10 points"));

		JSONObject state = Steps.state(phone);
		JSONObject rating = state.getJSONObject("appraisals").getJSONObject(id);
		assertEquals(1, rating.getInt("sum"));
		assertEquals(4, rating.getInt("starsvr"));
		// A 2.5 set on the bar is stored as the whole number 3.
		assertEquals("2.5 rounds half up", 3, rating.getInt("starslv"));
		assertEquals(5, rating.getInt("starspd"));
		assertEquals("Clear answers, thank you", rating.getString("comment"));
		assertEquals(points + 10, state.getInt("points"));
		// back on the finished screen, rating is no longer offered
		Steps.back(evaluate);
		assertTrue(Host.runUntil(() -> Steps.visible(complete, R.id.completeCompleteConsultBack)
				&& !Steps.visible(complete, R.id.completeGoToEvaluateButton), Steps.NET));
		assertFalse(Steps.visible(complete, R.id.completeGoToEvaluateButton));
	}
}
