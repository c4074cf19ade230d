/*
 * Tests PayActivity for a single good: how addresses are shown and chosen, invoice and coupon
 * selection, the checks made before submission, and the Ping++ charge and its outcome. buyNow
 * starts the screen with one good's extras at a given price, and addAddress and call prepare the
 * backend data. A screen that payment opens for a result is started from the intent payment
 * produced, and answer feeds its result back. submit returns the charge intent, whose amount is
 * the shown total times 100. orderState reads the single order's state back from the backend.
 */
package com.selvobex.tbwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pingplusplus.android.PaymentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PayTest extends BackendTest {

	private static PayActivity buyNow(String price) {
		// Every call starts a new PayActivity for the good with id 301 and flag 2 at the given
		// price.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
		intent.putExtra("mark", "0");
		intent.putExtra("name", "劳力士潜航者型");
		intent.putExtra("price", price);
		intent.putExtra("img", "http://api.store.example/img/301.png");
		intent.putExtra("gid", "301");
		intent.putExtra("flag", "2");
		return start(PayActivity.class, intent);
	}

	private static void addAddress(String name) throws Exception {
		call("doAddUpdateAddress", "uname", PHONE, "name", name, "phone", "13912345678", "addr", name + "的家", "code", "0", "flag", "1");
	}

	private static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Runs a screen that PayActivity opened for a result and hands its answer back. */
	private static void answer(PayActivity pay, Intent request, Activity screen) {
		// The screen's result code and data are delivered to PayActivity as the answer to request,
		// as if that screen had finished.
		shadowOf(pay).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void paymentShowsTheDefaultAddressOrTheWayToAddOneAndAnotherCanBeChosen() throws Exception {
		login();
		final PayActivity none = buyNow("68000");
		// The address area is filled only after the backend answers, so the test waits for the
		// no-address view.
		waitFor(() -> none.findViewById(R.id.ll_addnone).getVisibility() == View.VISIBLE);
		click(none, R.id.ll_addnone);
		// The address screen is opened in pay mode.
		assertTrue(started(none, AddManageActivity.class).getBooleanExtra("pay", false));

		addAddress("张三");
		addAddress("李四");
		final PayActivity pay = buyNow("68000");
		waitFor(() -> pay.findViewById(R.id.ll_address).getVisibility() == View.VISIBLE);
		// The first address added is the one shown by default.
		assertEquals("收货人：张三", shown(pay, R.id.tv_geter));
		assertEquals("￥68000", shown(pay, R.id.tv_pay_all));
		click(pay, R.id.ll_address);
		Intent request = started(pay, AddManageActivity.class);
		AddManageActivity addresses = start(AddManageActivity.class, request);
		// Choosing row 1 of the address list hands the second address back to payment.
		clickRow((ListView) addresses.findViewById(R.id.listview), 1);
		answer(pay, request, addresses);
		assertEquals("收货人：李四", shown(pay, R.id.tv_geter));
		assertEquals("李四的家", shown(pay, R.id.tv_address));
	}

	@Test
	public void paymentSaysSoWhenTheBackendCannotBeReached() throws Exception {
		login();
		// With the server stopped, opening payment must show the network error toast.
		server.stop();
		buyNow("68000");
		assertEquals("网络错误", toast());
	}

	@Test
	public void invoiceAndACouponWhoseConditionIsMetAndTheChargeAfterIt() throws Exception {
		login();
		addAddress("张三");
		// A coupon worth 518 that needs an amount of at least 10000; the 68000 price meets it.
		call("doAddCoupons", "time", "2026-12-15", "uname", PHONE, "price", "518", "condition", "10000", "name", "优惠券");
		final PayActivity pay = buyNow("68000");
		click(pay, R.id.ll_invoice);
		Intent request = started(pay, InvoiceActivity.class);
		InvoiceActivity invoice = start(InvoiceActivity.class, request);
		type(invoice, R.id.et_invoice_bussiness, "表行");
		click(invoice, R.id.tv_submit);
		answer(pay, request, invoice);
		assertEquals("公司：表行", shown(pay, R.id.tv_invoice_content));

		// picked twice: the coupon comes off the price before any coupon
		for (int i = 0; i < 2; i++) {
			click(pay, R.id.ll_coupon);
			request = started(pay, CouponActivity.class);
			// The coupon screen gets the undiscounted 68000 both times, so the total is 68000 -
			// 518 = 67482 rather than 66964.
			assertEquals("68000", request.getStringExtra("money"));
			CouponActivity coupons = start(CouponActivity.class, request);
			clickRow((ListView) coupons.findViewById(R.id.listview), 0);
			answer(pay, request, coupons);
			assertEquals("518元优惠券", shown(pay, R.id.tv_coupon_content));
			assertEquals("￥67482", shown(pay, R.id.tv_pay_all));
		}
		waitFor(() -> pay.findViewById(R.id.ll_address).getVisibility() == View.VISIBLE);
		Intent charge = submit(pay);
		// The charge amount is the total times 100: 67482 gives 6748200.
		assertEquals(6748200, new JSONObject(charge.getStringExtra(PaymentActivity.EXTRA_CHARGE)).getInt("amount"));
	}

	/** Submits an alipay order for one good and gives the charge request that goes to Ping++. */
	private Intent submit(PayActivity pay) throws Exception {
		((CheckBox) pay.findViewById(R.id.alipay)).setChecked(true);
		// Alipay is checked first, because submitting with no method is refused.
		click(pay, R.id.tv_submit);
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent charge = shadowOf(pay).getNextStartedActivity();
		// The charge intent must resolve to a manifest entry whose target activity is Ping++'s
		// PaymentActivity.
		assertEquals(PaymentActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(charge, 0).activityInfo.targetActivity);
		return charge;
	}

	private static int orderState() throws Exception {
		JSONArray orders = new JSONArray(call("doGetOrderForm", "uname", PHONE));
		// Exactly one order must exist. Its od field is itself a JSON string, and its ofFlag holds
		// the state these tests use: 0 unpaid, 1 paid.
		assertEquals(1, orders.length());
		return new JSONObject(orders.getJSONObject(0).getString("od")).getInt("ofFlag");
	}

	@Test
	public void submitChecksAddressAndPayMethodAndPingppAnswersUnpaid() throws Exception {
		login();
		final PayActivity pay = buyNow("68000");
		waitFor(() -> pay.findViewById(R.id.ll_addnone).getVisibility() == View.VISIBLE);
		// The checks come in order: an address first, then a payment method, and then the WeChat
		// option is refused.
		click(pay, R.id.tv_submit);
		assertEquals("请选择收货地址", toast());

		addAddress("张三");
		final PayActivity withAddress = buyNow("68000");
		waitFor(() -> withAddress.findViewById(R.id.ll_address).getVisibility() == View.VISIBLE);
		click(withAddress, R.id.tv_submit);
		assertEquals("请选择支付方式", toast());
		((CheckBox) withAddress.findViewById(R.id.tenpay)).setChecked(true);
		click(withAddress, R.id.tv_submit);
		assertEquals("微信支付待开发", toast());

		Intent charge = submit(withAddress);
		// 68000 with no coupon gives 6800000.
		assertEquals(6800000, new JSONObject(charge.getStringExtra(PaymentActivity.EXTRA_CHARGE)).getInt("amount"));
		PaymentActivity ping = start(PaymentActivity.class, charge);
		// The answer from PaymentActivity here is shown by payment as a failure.
		answer(withAddress, charge, ping);
		assertEquals("支付失败", toast());
		// The order made by submit must stay in state 0; the short sleep leaves time for a backend
		// update before the state is read.
		Thread.sleep(300);
		assertEquals(0, orderState());
	}

	@Test
	public void aConfirmedPaymentMarksTheOrderPaid() throws Exception {
		login();
		addAddress("张三");
		final PayActivity pay = buyNow("68000");
		waitFor(() -> pay.findViewById(R.id.ll_address).getVisibility() == View.VISIBLE);
		Intent charge = submit(pay);
		// The result is set before PaymentActivity starts, so the answer it gives back is a
		// success.
		PaymentActivity.setResultForTest("success");
		PaymentActivity ping = start(PaymentActivity.class, charge);
		answer(pay, charge, ping);
		// Payment closes after a confirmed payment, and the order is then in state 1.
		waitFor(() -> pay.isFinishing());
		assertEquals(1, orderState());
	}
}
