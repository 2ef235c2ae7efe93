/*
 * Three Robolectric tests, each logging in its own account with Steps.loggedInForm and opening one
 * wallet screen from the order form it returns. Each test waits with Host.runUntil, bounded by
 * Steps.NET, until the server's answer has made the content visible. It then checks the shown
 * values, taps a button, takes the started activity with Steps.go and checks the extras on its
 * intent.
 */
package com.pelralia.peanutobstetrics.app.consult;

import android.view.View;
import android.webkit.WebView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.CouponActivity;
import com.pelralia.peanutobstetrics.app.UI.MyPointsActivity;
import com.pelralia.peanutobstetrics.app.UI.PointsExplainActivity;
import com.pelralia.peanutobstetrics.app.UI.RechargeActivity;
import com.pelralia.peanutobstetrics.app.UI.SubmitOrderActivity;
import com.pelralia.peanutobstetrics.app.UI.UserBalanceActivity;
import com.pelralia.peanutobstetrics.app.XListView.XListView;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The balance, the coupons and the points screens of the personal tab's rows. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	@Test
	public void theBalanceScreenShowsTheServersBalanceAndOffersARecharge() {
		SubmitOrderActivity form = Steps.loggedInForm("13700000011");
		UserBalanceActivity balance = Steps.open(form, UserBalanceActivity.class);
		// Host.runUntil returns false once the time runs out, so a server that never answers fails
		// the assertion instead of hanging the test.
		assertTrue(Host.runUntil(() -> Steps.visible(balance, R.id.balanceContentBack), Steps.NET));
		// The shown text is the failure message, and startsWith lets the amount carry any suffix
		// after 200.0.
		assertTrue(Steps.text(balance, R.id.balanceUserBalanceText), Steps.text(balance, R.id.balanceUserBalanceText).startsWith("200.0"));
		balance.findViewById(R.id.balanceRechargeButton).performClick();
		RechargeActivity recharge = Steps.go(balance, 2000);
		assertEquals("0.0", recharge.getIntent().getStringExtra("money"));
	}

	@Test
	public void couponsArePagedUntilThereAreNoMore() {
		SubmitOrderActivity form = Steps.loggedInForm("13600000006");
		CouponActivity coupons = Steps.open(form, CouponActivity.class);
		XListView list = coupons.findViewById(R.id.couponCouponList);
		assertTrue(Host.runUntil(() -> Steps.visible(coupons, R.id.couponCouponList), Steps.NET));
		List<View> rows = Steps.rows(list);
		assertEquals(2, rows.size());
		// A TreeSet sorts the two texts, so the check does not depend on row order; strings sort
		// character by character, so 20.0 comes before 5.0.
		assertEquals("[20.0, 5.0]", new java.util.TreeSet<>(java.util.Arrays.asList(Steps.text(rows.get(0), R.id.couponItemDiscountNum),
				Steps.text(rows.get(1), R.id.couponItemDiscountNum))).toString());
		Steps.loadMore(list);
		// Loading more brings the no-more-data toast, and the row count after it shows that
		// nothing was appended.
		assertTrue(Host.runUntil(() -> Steps.toast().equals(coupons.getString(R.string.toast_no_more_data)), Steps.NET));
		assertEquals(2, Steps.rows(list).size());
	}

	@Test
	public void pointsShowTheirWorthAndTheirExplanation() {
		SubmitOrderActivity form = Steps.loggedInForm("13600000007");
		MyPointsActivity points = Steps.open(form, MyPointsActivity.class);
		assertTrue(Host.runUntil(() -> Steps.visible(points, R.id.pointsMyPointsContentBack), Steps.NET));
		assertTrue(Steps.text(points, R.id.pointsCurrentPoints).startsWith("20"));
		assertTrue(Steps.text(points, R.id.pointsConversionRule).contains("100"));
		points.findViewById(R.id.pointsPointsExplain).performClick();
		PointsExplainActivity explain = Steps.go(points, 2000);
		WebView web = explain.findViewById(R.id.pointsExplainWebview);
		assertEquals("https://app.example/app/points_desc.jsp", shadowOf(web).getLastLoadedUrl());
		// The explanation activity is finished first and then handed to Steps.back, before the
		// points screen's next button is tapped.
		Steps.back(explainClosed(explain));
		points.findViewById(R.id.pointsUsePoints).performClick();
		SubmitOrderActivity order = Steps.go(points, 2000);
		// The extra is an empty string, not missing; a missing extra would come back from
		// getStringExtra as null.
		assertEquals("", order.getIntent().getStringExtra("cstid"));
	}

	private static PointsExplainActivity explainClosed(PointsExplainActivity explain) {
		explain.finish();
		return explain;
	}
}
