/*
 * Base for the screen tests: before each test it starts a new ShopServer on a free port, routes
 * the app's HTTP through it as a proxy and clears MainActivity's static fragment fields;
 * afterwards it stops the servers. Its helpers wrap Robolectric to start activities, type, click
 * and read toasts and list rows. They wait by running the main looper while background requests
 * finish. call, register and login reach the backend directly with the app's URL form, to set up
 * or check server state.
 */
package com.selvobex.tbwatch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selvobex.tbwatch.utils.ConstantParam;
import com.selvobex.tbwatch.utils.HttpUtils_2;
import com.selvobex.tbwatch.utils.UserInfoUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.ShopServer;

import com.sun.net.httpserver.HttpServer;

/** Runs each test against a fresh stand-in backend (stubs/server), reached as the app's proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

	protected static final String PHONE = "13800138000";
	protected static final String PASSWORD = "secret1";
	protected ShopServer server;
	/**
	 * Only answerEveryRequestWith sets this, so stopServer stops it only when it was started.
	 */
	private HttpServer fixed;

	@Before
	public void startServer() throws Exception {
		server = new ShopServer(0);
		server.useAsProxy();
		// MainActivity keeps its tabs' fragments in static fields: each test starts a new app
		MainActivity.shop = null;
		MainActivity.jingjia = null;
		MainActivity.user = null;
	}

	@After
	public void stopServer() {
		server.stop();
		if (fixed != null) {
			fixed.stop(0);
		}
	}

	/** Points the app at a backend that answers every request with this text, as another or a broken backend would. */
	protected void answerEveryRequestWith(String body) throws Exception {
		// Port 0 binds any free loopback port.
		fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		fixed.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		fixed.start();
		// Replacing the proxy port sends the app's later requests to this server instead of the
		// ShopServer.
		System.setProperty("http.proxyPort", String.valueOf(fixed.getAddress().getPort()));
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The condition is checked after each idle, so one that already holds returns at once, and
		// a last check always runs before the timeout assertion.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** Waits, without running the main looper, for an answer after the given time and half a second of quiet after it. */
	protected void quiet(long since) throws InterruptedException {
		// Loops until the server logs a request after since and then 500ms pass with no newer one;
		// with since at 1000 and a last request at 1200, it returns once the clock reaches 1700.
		while (server.getLastRequestAt() <= since || System.currentTimeMillis() - server.getLastRequestAt() < 500) {
			Thread.sleep(50);
		}
	}

	/** Pulls a screen to refresh twice before either reload is answered, then shows both answers. */
	protected void refreshTwice(SwipeRefreshLayout.OnRefreshListener screen) throws Exception {
		long since = System.currentTimeMillis();
		screen.onRefresh();
		screen.onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// quiet waits for both answers without running the looper, so neither is shown before the
		// final idle delivers them.
		quiet(since);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The activity that the screen started, checked against the class expected. */
	protected static Intent started(Activity activity, Class<?> expected) {
		// This consumes the next started intent, so repeated calls check successive launches in
		// order.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
		return intent;
	}

	/** Waits for a toast and gives the text of the first one shown (TipUtils' custom toast or a plain one). */
	protected static String toast() throws Exception {
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// Reads the first toast since the last reset, and reset then clears them, so successive
		// calls return toasts in the order shown.
		Toast toast = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().get(0);
		// TipUtils' toast carries a TextView as its view; a plain toast falls back to the shadow's
		// text.
		String text = toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
				: ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
	}

	/** Waits for the list to show rows, then gives the row's view. */
	protected static View row(final AdapterView<?> list, int position) throws Exception {
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		// Builds a fresh view from the adapter instead of a laid-out child, so rows off screen can
		// be read too.
		return list.getAdapter().getView(position, null, list);
	}

	protected static void clickRow(AdapterView<?> list, int position) throws Exception {
		row(list, position);
		// The row's position also serves as its id.
		list.performItemClick(null, position, position);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Calls the backend as the app does; pairs of name and value. */
	protected static String call(String op, String... params) throws Exception {
		StringBuilder url = new StringBuilder(ConstantParam.Base_Url + op);
		for (int i = 0; i < params.length; i += 2) {
			// params must alternate name and value, and only values are UTF-8 encoded; an odd
			// count would index past the end.
			url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		return HttpUtils_2.doGet(url.toString());
	}

	/** Registers PHONE at the backend with the SMS code that it sends, as RegActivity does. */
	protected static void register() throws Exception {
		// The code sent by SMS comes back in the str field and is passed straight to registration.
		String code = new JSONObject(call("doGetYzm1", "uname", PHONE)).getString("str");
		call("doRegisterUser1", "uname", PHONE, "pwd", PASSWORD, "name", "张三", "code", code);
	}

	/** Registers PHONE at the backend and keeps it logged in, as LoginActivity does. */
	protected static void login() throws Exception {
		register();
		// Stores user info as the login screen does, without going through that screen.
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "1", "张三", PHONE, PASSWORD, "0", "", "",
				"0", "0", "0", "0");
	}
}
