// Stand-in for Ping++'s payment screen (not served by any registry). It takes the charge that
// PayActivity sends in extra CHARGE and answers with RESULT_OK and extra "pay_result". There is
// no payment channel here, so it always answers "fail" (unpaid) unless a test's own call to
// setResultForTest says otherwise.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

	public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

	private static String nextResult = "fail";

	/** For tests only: the answer ("success", "fail" or "cancel") that the next payment gets. */
	public static void setResultForTest(String result) {
		nextResult = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		String charge = getIntent().getStringExtra(EXTRA_CHARGE);
		// An intent without a charge gets "fail" here, whatever setResultForTest chose, and a
		// chosen answer serves only the next payment.
		data.putExtra("pay_result", charge == null ? "fail" : nextResult);
		nextResult = "fail";
		setResult(RESULT_OK, data);
		finish();
	}
}
