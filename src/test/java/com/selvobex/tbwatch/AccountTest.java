/*
 * Drives the login, registration and password-reset screens by typing and clicking, and reads back
 * the toast that each action shows. The tests check the screen outcome and also the server state,
 * through direct backend calls. Several assert that no request logged after a chosen point carried
 * the password in its URL.
 */
package com.selvobex.tbwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvobex.tbwatch.utils.JsonParse;
import com.selvobex.tbwatch.utils.UserInfoUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class AccountTest extends BackendTest {

	/** No request that the server logged from the given one on carries a password in its URL. */
	private void assertNoPasswordInUrlsSince(int from) {
		List<String> log = server.getAccessLog();
		for (String line : log.subList(from, log.size())) {
			assertFalse(line, line.contains("pwd="));
		}
	}

	/**
	 * Returns the first toast after tapping login, which is the screen's verdict on the input.
	 */
	private static String submitLogin(LoginActivity activity, String phone, String password) throws Exception {
		type(activity, R.id.et_login_phone, phone);
		type(activity, R.id.et_login_pw, password);
		click(activity, R.id.tv_login);
		return toast();
	}

	@Test
	public void loginWithTheRightPasswordRemembersTheUser() throws Exception {
		register();
		// Taken after register(), whose direct call sends the password as a query parameter, so
		// only the login screen's requests are checked.
		int seen = server.getAccessLog().size();
		LoginActivity activity = start(LoginActivity.class);
		// The wrong password comes first: the screen stays open and nothing is stored as logged
		// in.
		assertEquals("用户名或密码错误", submitLogin(activity, PHONE, "wrong"));
		assertFalse(activity.isFinishing());
		assertFalse(UserInfoUtils.isLogin(activity));

		assertEquals("登录成功", submitLogin(activity, PHONE, PASSWORD));
		assertTrue(activity.isFinishing());
		assertTrue(UserInfoUtils.isLogin(RuntimeEnvironment.getApplication()));
		assertEquals("张三", UserInfoUtils.getUserInfo(RuntimeEnvironment.getApplication(), UserInfoUtils.Name));
		assertEquals(PHONE, UserInfoUtils.getUserInfo(RuntimeEnvironment.getApplication(), UserInfoUtils.Phone));
		assertNoPasswordInUrlsSince(seen);
	}

	@Test
	public void loginChecksItsFieldsAndLinksToRegisterAndReset() throws Exception {
		LoginActivity activity = start(LoginActivity.class);
		assertEquals("手机号码不能为空", submitLogin(activity, "", PASSWORD));
		// This number has eleven digits but still fails the phone format check.
		assertEquals("请输入正确的手机号码", submitLogin(activity, "12345678901", PASSWORD));
		assertEquals("密码不能为空", submitLogin(activity, PHONE, ""));
		// The title bar's right action opens registration, and the forget link opens reset.
		click(activity, R.id.tv_base_right);
		started(activity, RegActivity.class);
		click(activity, R.id.tv_login_forget);
		started(activity, ResetPwActivity.class);
	}

	/** A password with characters that have a meaning in a URL. */
	private static final String URL_PASSWORD = "sea+salt#9";

	private RegActivity fillRegistration() {
		RegActivity activity = start(RegActivity.class);
		type(activity, R.id.et_reg_username, "张三");
		type(activity, R.id.et_reg_phone, PHONE);
		type(activity, R.id.et_reg_pw, URL_PASSWORD);
		return activity;
	}

	@Test
	public void registerWithTheSmsCodeGivesTheWelcomeCouponAndThePhoneIsThenTaken() throws Exception {
		RegActivity activity = fillRegistration();
		click(activity, R.id.tv_getcode);
		assertEquals("获取成功", toast());
		// Prefixing a digit makes the code longer than the one issued, so it can never match.
		type(activity, R.id.et_reg_code, "1" + server.sms(PHONE));
		click(activity, R.id.tv_reg);
		assertEquals("验证码错误", toast());

		type(activity, R.id.et_reg_code, server.sms(PHONE));
		click(activity, R.id.tv_reg);
		assertEquals("注册成功，请登录", toast());
		assertTrue(activity.isFinishing());
		// The coupon count in the stored user info changes asynchronously, so the looper runs
		// until it reads 1.
		waitFor(() -> "1".equals(UserInfoUtils.getUserInfo(RuntimeEnvironment.getApplication(), UserInfoUtils.Coupons)));
		// A direct backend query shows the amount and threshold of the welcome coupon.
		JSONObject coupon = new JSONArray(call("doGetCoupons", "uname", PHONE)).getJSONObject(0);
		assertEquals("518", coupon.getString("cpMoney"));
		assertEquals("10000", coupon.getString("cpCondition"));
		assertEquals("登录成功", submitLogin(start(LoginActivity.class), PHONE, URL_PASSWORD));
		assertEquals("张三", UserInfoUtils.getUserInfo(RuntimeEnvironment.getApplication(), UserInfoUtils.Name));

		// The same phone with a valid fresh code must now be refused.
		RegActivity again = fillRegistration();
		click(again, R.id.tv_getcode);
		// Consumes the get-code toast, so the next toast read is the registration verdict.
		toast();
		type(again, R.id.et_reg_code, server.sms(PHONE));
		click(again, R.id.tv_reg);
		assertEquals("手机号已注册", toast());
		// Starting from 0 covers every request in this test, including the registration ones.
		assertNoPasswordInUrlsSince(0);
	}

	@Test
	public void registerChecksItsFields() throws Exception {
		RegActivity activity = start(RegActivity.class);
		// Each row holds name, phone, password, code and the expected toast; exactly one field is
		// blank or malformed per row.
		String[][] cases = { { "", PHONE, PASSWORD, "1234", "用户姓名不能为空" }, { "张三", "", PASSWORD, "1234", "手机号码不能为空" },
				{ "张三", "23800138000", PASSWORD, "1234", "请输入正确的手机号码" }, { "张三", PHONE, "", "1234", "密码不能为空" },
				{ "张三", PHONE, PASSWORD, "", "验证码不能为空" } };
		for (String[] c : cases) {
			type(activity, R.id.et_reg_username, c[0]);
			type(activity, R.id.et_reg_phone, c[1]);
			type(activity, R.id.et_reg_pw, c[2]);
			type(activity, R.id.et_reg_code, c[3]);
			click(activity, R.id.tv_reg);
			assertEquals(c[4], toast());
		}
		// The get-code button checks the phone format on its own.
		type(activity, R.id.et_reg_phone, "123");
		click(activity, R.id.tv_getcode);
		assertEquals("请输入正确的手机号码", toast());
	}

	@Test
	public void anAnswerWhoseCodeIsNoNumberCountsAsFailed() {
		// A str value that is no number yields -1 rather than an exception.
		assertEquals(-1, JsonParse.getResponceCode("{\"str\":\"\"}", "str"));
	}

	/**
	 * Runs the reset flow with the SMS code that the server issued and returns the final toast;
	 * the URL check covers only this flow's requests.
	 */
	private String reset(String phone, String password) throws Exception {
		int seen = server.getAccessLog().size();
		ResetPwActivity activity = start(ResetPwActivity.class);
		type(activity, R.id.et_reset_phone, phone);
		click(activity, R.id.tv_getcode);
		assertEquals("获取成功", toast());
		type(activity, R.id.et_reset_code, server.sms(phone));
		type(activity, R.id.et_reset_pw, password);
		click(activity, R.id.tv_reset);
		String shown = toast();
		assertNoPasswordInUrlsSince(seen);
		return shown;
	}

	@Test
	public void resetPasswordChangesItForAKnownPhoneOnly() throws Exception {
		// Getting a code succeeds even for an unregistered phone; only the reset step reports the
		// missing user.
		assertEquals("用户不存在，请重新确认", reset("13900139000", "newpass"));
		register();
		assertEquals("修改成功，请登录", reset(PHONE, "newpass"));
		// flag 0 for the old password and 1 for the new one show the change on the server.
		assertEquals("0", new JSONObject(call("doLoginUser", "uname", PHONE, "pwd", PASSWORD)).getString("flag"));
		assertEquals("1", new JSONObject(call("doLoginUser", "uname", PHONE, "pwd", "newpass")).getString("flag"));
	}
}
