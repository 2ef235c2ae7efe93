/*
 * Tests the consultation records list of users whose orders are already on the server. The first
 * page holds 10 rows, newest first, and a row's cost label, amount and duration depend on the
 * order's status. One load-more adds the last 2 orders, and a further one only shows error 30007.
 * Tapping a row starts the finished screen for status 3 or lower and the call-failed screen
 * otherwise, and an unrated row's rating button opens the rating screen for its order. A user with
 * no orders gets the empty panel.
 */
package com.pelralia.peanutobstetrics.app.consult;

import android.content.Intent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.CompleteConsultActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultCallFailActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultRecordActivity;
import com.pelralia.peanutobstetrics.app.UI.EvaluateActivity;
import com.pelralia.peanutobstetrics.app.XListView.XListView;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consultation records, paged, each row opening the screen of its status. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
	private static final String PHONE = "13700000009";

	@Test
	public void recordsArePagedAndShowCostAndDurationByStatus() throws Exception {
		ConsultRecordActivity records = Steps.records(PHONE);
		XListView list = records.findViewById(R.id.consultRecordList);
		// Both conditions are awaited, because the list can be visible before its first page of 10
		// has been bound.
		assertTrue(Host.runUntil(() -> Steps.visible(records, R.id.consultRecordList) && Steps.rows(list).size() == 10, Steps.NET));
		JSONArray orders = Steps.state(PHONE).getJSONArray("orders");
		List<View> rows = Steps.rows(list);
		// newest first: finished (2, not rated) 35 s at 2.5 a minute
		View finished = rows.get(0);
		assertEquals(records.getString(R.string.record_actual_cost), Steps.text(finished, R.id.consultRecordListItemCostState));
		assertTrue(Steps.text(finished, R.id.consultRecordListItemCostAmount).startsWith("2.5"));
		assertTrue(Steps.text(finished, R.id.consultRecordListItemAppointDuration).startsWith("35"));
		assertEquals(View.VISIBLE, finished.findViewById(R.id.consultRecordListItemEvaluate).getVisibility());
		// Row 4 is also status 2 but is already rated, so it hides the rating button that row 0
		// shows.
		assertEquals("rated", View.GONE, rows.get(4).findViewById(R.id.consultRecordListItemEvaluate).getVisibility());
		// not reached (4): the price paid and the minutes booked
		View unreached = rows.get(5);
		assertEquals(records.getString(R.string.record_predict_cost), Steps.text(unreached, R.id.consultRecordListItemCostState));
		assertTrue(Steps.text(unreached, R.id.consultRecordListItemCostAmount).startsWith("75"));
		assertTrue(Steps.text(unreached, R.id.consultRecordListItemAppointDuration).startsWith("30"));
		// For an order that was not reached, the state line shows the order's own description as
		// the server holds it.
		assertEquals(orders.getJSONObject(5).getString("desc"), Steps.text(unreached, R.id.consultRecordListItemState));

		Steps.loadMore(list);
		assertTrue(Host.runUntil(() -> Steps.rows(list).size() == 12, Steps.NET));
		Steps.loadMore(list);
		// Nothing is left to load, so the second load-more only toasts error 30007 and the list
		// keeps its 12 rows.
		assertTrue(Host.runUntil(() -> Steps.toast().equals(records.getString(R.string.error_30007)), Steps.NET));
		assertEquals(12, Steps.rows(list).size());
	}

	@Test
	public void aRowOpensTheScreenOfItsStatusAndAnUnratedOneOffersRating() throws Exception {
		ConsultRecordActivity records = Steps.records("13700000009");
		XListView list = records.findViewById(R.id.consultRecordList);
		assertTrue(Host.runUntil(() -> Steps.rows(list).size() == 10, Steps.NET));
		// Starts that the records screen made while settling are dropped, so each
		// getNextStartedActivity below returns the start of one click.
		Steps.drain(records);
		String[] screens = new String[10];
		// These are the statuses of the ten newest orders, in row order.
		int[] statuses = {2, 3, 5, 6, 2, 4, 3, 2, 6, 5};
		for (int i = 0; i < 10; i++) {
			Steps.rows(list).get(i).findViewById(R.id.consultRecordListItemBack).performClick();
			// getNextStartedActivity consumes the intent, so each click's start is read exactly
			// once.
			screens[i] = shadowOf(records).getNextStartedActivity().getComponent().getClassName();
			// A status of 3 or lower maps to the finished screen. For example, status 4 at index 5
			// maps to the call-failed screen.
			assertEquals("status " + statuses[i], statuses[i] <= 3 ? CompleteConsultActivity.class.getName()
					: ConsultCallFailActivity.class.getName(), screens[i]);
		}
		Steps.rows(list).get(0).findViewById(R.id.consultRecordListItemEvaluate).performClick();
		Intent evaluate = shadowOf(records).getNextStartedActivity();
		assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
		assertEquals("consultRecord", evaluate.getStringExtra("fromWhere"));
		// The rating intent carries the id of the newest order, the one row 0 shows.
		assertEquals(Steps.state("13700000009").getJSONArray("orders").getJSONObject(0).getString("id"), evaluate.getStringExtra("orderId"));
	}

	@Test
	public void noRecordsShowTheEmptyPanel() {
		ConsultRecordActivity records = Steps.records("13600000008");
		// A user without orders gets the no-data panel instead of a list.
		assertTrue(Host.runUntil(() -> Steps.visible(records, R.id.consultRecordNoDataBack), Steps.NET));
	}
}
