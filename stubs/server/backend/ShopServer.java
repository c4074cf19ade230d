// Stand-in for the shop's HTTP backend (the hosts in the app's URLs can't be reached here). It
// answers every `user.do?op=...` call that the app makes, from state kept in memory (users, SMS
// codes, carts, favourites, addresses, orders, coupons, points) and from catalogue.json beside this
// file (goods, brands, banners, news, repair images and shows, the newest app version). The app
// reaches it through the JVM's http.proxyHost / http.proxyPort, so its URLs stay as they are.
// Parameters come in the query string, or in a form body (POST, for credentials); the SMS code
// that doGetYzm1 sent must come back with a registration or a password reset.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class ShopServer {

	public static final File CATALOGUE = new File("stubs/server/backend/catalogue.json");
	private static final String[] PREFIX = { "J", "T", "W", "sc" };

	private final HttpServer server;
	private final JSONObject catalogue;
	private final Random random = new Random();
	private int nextId = 1;

	private final Map<String, JSONObject> users = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, List<JSONObject>> carts = new HashMap<>();
	private final Map<String, List<JSONObject>> addresses = new HashMap<>();
	private final Map<String, List<JSONObject>> coupons = new HashMap<>();
	private final Map<String, List<JSONObject>> points = new HashMap<>();
	private final List<JSONObject> favorites = new ArrayList<>();
	private final List<JSONObject> orders = new ArrayList<>();
	private final Map<String, Integer> searchTimes = new HashMap<>();
	private volatile long lastRequestAt;
	private final List<String> accessLog = Collections.synchronizedList(new ArrayList<>());

	/** Starts the server on this machine; port 0 takes a free one. */
	public ShopServer(int port) throws IOException, JSONException {
		catalogue = new JSONObject(new String(Files.readAllBytes(CATALOGUE.toPath()), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Points the JVM's HTTP clients at this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	/** The SMS code last sent to this phone (the user's inbox), or null. */
	public synchronized String sms(String phone) {
		return codes.get(phone);
	}

	/** The request lines received so far (method and URI), as a server's access log keeps them. */
	public List<String> getAccessLog() {
		synchronized (accessLog) {
			return new ArrayList<>(accessLog);
		}
	}

	/** When the last request was answered (System.currentTimeMillis), 0 before the first. */
	public long getLastRequestAt() {
		return lastRequestAt;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		accessLog.add(exchange.getRequestMethod() + " " + uri);
		byte[] body;
		String type = "text/plain; charset=utf-8";
		int status = 200;
		try {
			if (path.endsWith("/user.do")) {
				Map<String, String> params = query(uri.getRawQuery());
				String form = exchange.getRequestHeaders().getFirst("Content-Type");
				if (form != null && form.startsWith("application/x-www-form-urlencoded")) {
					params.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
				}
				body = answer(params).getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/img/")) {
				body = image(path);
				type = "image/png";
			} else if (path.startsWith("/news/") || path.startsWith("/repair/")) {
				body = page(path).getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				throw new IllegalArgumentException("no such page");
			}
		} catch (Exception e) {
			status = e instanceof IllegalArgumentException ? 404 : 500;
			body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
		lastRequestAt = System.currentTimeMillis();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> params = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	/** The answer to one op, computed from the state and the request. */
	synchronized String answer(Map<String, String> p) throws JSONException {
		String op = p.getOrDefault("op", "");
		String uname = p.get("uname");
		JSONObject user = uname == null ? null : users.get(uname);
		switch (op) {
		case "doGetYzm1": {
			if (uname == null || uname.isEmpty()) {
				return new JSONObject().put("str", 0).toString();
			}
			String code = String.valueOf(1000 + random.nextInt(9000));
			codes.put(uname, code);
			return new JSONObject().put("str", code).toString();
		}
		case "doRegisterUser1":
			if (!smsCodeMatches(p)) {
				return flag(0);
			}
			if (user != null) {
				return flag(2);
			}
			users.put(uname, new JSONObject().put("UName", p.get("name")).put("UPhone", uname).put("UPwd", p.get("pwd"))
					.put("USign", "0").put("UIntegral", "0").put("UDate", today()).put("UImg", "")
					.put("UShareTimes", "0").put("UMember", "0"));
			return flag(1);
		case "doAddCoupons":
			if (user == null) {
				return new JSONObject().put("coupons", 0).toString();
			}
			list(coupons, uname).add(new JSONObject().put("cpId", id()).put("cpName", p.get("name"))
					.put("cpMoney", p.get("price")).put("cpCondition", p.get("condition")).put("cpTime", p.get("time")));
			return new JSONObject().put("coupons", list(coupons, uname).size()).toString();
		case "doUpdateUser1":
			if (!smsCodeMatches(p)) {
				return new JSONObject().put("str", 0).toString();
			}
			if (user == null) {
				return new JSONObject().put("str", 2).toString();
			}
			user.put("UPwd", p.get("pwd"));
			return new JSONObject().put("str", 1).toString();
		case "doLoginUser":
			if (user == null || !user.getString("UPwd").equals(p.get("pwd"))) {
				return new JSONObject().put("flag", "0").toString();
			}
			return new JSONObject().put("flag", "1").put("coupons", String.valueOf(list(coupons, uname).size()))
					.put("user", user).toString();
		case "doGetIndexBanner": {
			JSONArray banners = new JSONArray();
			for (JSONObject b : objects(catalogue.getJSONArray("banners"))) {
				JSONObject banner = new JSONObject(b.toString());
				banner.remove("goods");
				banners.put(banner);
			}
			return banners.toString();
		}
		case "doGetAllBanners": {
			JSONArray goods = new JSONArray();
			for (JSONObject b : objects(catalogue.getJSONArray("banners"))) {
				if (b.getString("BId").equals(p.get("id"))) {
					JSONArray refs = b.getJSONArray("goods");
					for (int i = 0; i < refs.length(); i++) {
						goods.put(item(good(refs.getJSONArray(i).getString(0), refs.getJSONArray(i).getString(1))));
					}
				}
			}
			return goods.toString();
		}
		case "doGetBoutique": {
			JSONArray goods = new JSONArray();
			for (JSONObject g : objects(catalogue.getJSONArray("goods"))) {
				if (g.getBoolean("boutique")) {
					goods.put(item(g));
				}
			}
			return goods.toString();
		}
		case "doGetGoodsBrand": {
			JSONArray brands = new JSONArray();
			for (JSONObject b : objects(catalogue.getJSONArray("brands"))) {
				if (b.getString("flag").equals(p.get("flag"))) {
					brands.put(b);
				}
			}
			return brands.toString();
		}
		case "doGetGoodsList": {
			JSONArray goods = new JSONArray();
			for (JSONObject g : objects(catalogue.getJSONArray("goods"))) {
				if (String.valueOf(g.getInt("flag")).equals(p.get("flag")) && g.getString("brand").equals(p.get("name"))) {
					goods.put(item(g));
				}
			}
			return goods.toString();
		}
		case "doSearch": {
			JSONArray found = new JSONArray();
			String name = p.getOrDefault("name", "");
			for (JSONObject g : objects(catalogue.getJSONArray("goods"))) {
				JSONObject item = item(g);
				if (!name.isEmpty() && (item.getString("name").contains(name) || g.getString("brand").contains(name))) {
					searchTimes.merge(item.getString("id"), 1, Integer::sum);
					found.put(new JSONObject().put("SId", id()).put("GId", item.get("id")).put("GImg", item.get("img"))
							.put("GName", item.get("name")).put("GPrice", item.get("price")).put("GFlag", item.get("flag"))
							.put("GBrand", g.get("brand")).put("GTimes", String.valueOf(searchTimes.get(item.getString("id")))));
				}
			}
			return found.toString();
		}
		case "doGetGoods": {
			JSONObject g = good(p.get("flag"), p.get("id"));
			if (g == null) {
				return "[]";
			}
			String favorite = "0";
			for (JSONObject f : favorites) {
				if (f.getString("uname").equals(uname) && f.getString("gid").equals(p.get("id"))
						&& f.getString("flag").equals(p.get("flag"))) {
					favorite = f.getString("fid");
				}
			}
			return new JSONArray().put(new JSONObject().put("favorite", favorite)
					.put("cart", String.valueOf(user == null ? 0 : list(carts, uname).size()))
					.put("img", g.getJSONArray("images")).put("goods", g.getJSONObject("fields"))).toString();
		}
		case "doAddDelFavorite":
			if ("1".equals(p.get("code"))) {
				if (user == null || good(p.get("flag"), p.get("gid")) == null) {
					return flag(0);
				}
				favorites.add(new JSONObject().put("fid", id()).put("uname", uname).put("gid", p.get("gid")).put("flag", p.get("flag")));
				return flag(1);
			}
			return flag(favorites.removeIf(f -> f.optString("fid").equals(p.get("id"))) ? 1 : 0);
		case "doGetFavorite": {
			JSONArray list = new JSONArray();
			for (JSONObject f : favorites) {
				if (f.getString("uname").equals(uname)) {
					list.put(item(good(f.getString("flag"), f.getString("gid"))).put("fid", f.getString("fid")));
				}
			}
			return list.toString();
		}
		case "doAddDelCart":
			if (user == null) {
				return flag(0);
			}
			switch (p.getOrDefault("flag", "")) {
			case "1":
				list(carts, uname).add(new JSONObject().put("CId", id()).put("CImg", p.get("img")).put("CName", p.get("name"))
						.put("CPrice", p.get("price")));
				return flag(1);
			case "2":
				list(carts, uname).clear();
				return flag(1);
			case "3":
				return flag(list(carts, uname).removeIf(c -> c.optString("CId").equals(p.get("id"))) ? 1 : 0);
			}
			return flag(0);
		case "doGetCart":
			return new JSONArray(list(carts, uname)).toString();
		case "doGetAddress":
			return new JSONArray(list(addresses, uname)).toString();
		case "doAddUpdateAddress": {
			if (user == null) {
				return flag(0);
			}
			JSONObject address;
			if ("1".equals(p.get("flag"))) {
				address = new JSONObject().put("AId", id()).put("AFlag", defaultAddress(uname) == null ? 1 : 0);
				list(addresses, uname).add(address);
			} else {
				address = address(uname, p.get("id"));
				if (address == null) {
					return flag(0);
				}
			}
			address.put("APerson", p.get("name")).put("APhone", p.get("phone")).put("AAddr", p.get("addr"))
					.put("ACode", p.getOrDefault("code", "0"));
			return flag(1);
		}
		case "doUpdateDelAddress": {
			JSONObject address = address(uname, p.get("id"));
			if (address == null) {
				return flag(0);
			}
			if ("1".equals(p.get("flag"))) {
				for (JSONObject a : list(addresses, uname)) {
					a.put("AFlag", a == address ? 1 : 0);
				}
			} else {
				list(addresses, uname).remove(address);
			}
			return flag(1);
		}
		case "doGetDefaultAddr": {
			JSONObject address = defaultAddress(uname);
			return address == null ? "null" : address.toString();
		}
		case "doAddOrderForm": {
			JSONObject address = address(uname, p.get("id"));
			if (user == null || address == null) {
				return flag(0);
			}
			JSONArray goods = new JSONArray();
			if ("1".equals(p.get("code"))) {
				JSONObject item = item(good(p.get("flag"), p.get("gid")));
				goods.put(new JSONObject().put("GId", item.get("id")).put("GImg", item.get("img")).put("GName", item.get("name"))
						.put("GPrice", item.get("price")));
			} else {
				for (JSONObject c : list(carts, uname)) {
					goods.put(new JSONObject().put("GId", c.get("CId")).put("GImg", c.get("CImg")).put("GName", c.get("CName"))
							.put("GPrice", c.get("CPrice")));
				}
				list(carts, uname).clear();
			}
			String ofid = id();
			String orderNo = new SimpleDateFormat("yyyyMMdd").format(new Date()) + ofid;
			orders.add(new JSONObject().put("ofid", ofid).put("ofNo", orderNo).put("ofFlag", 0).put("uname", uname)
					.put("address", address).put("invoice", p.get("invoice")).put("message", p.get("message"))
					.put("discount", p.get("discount")).put("payMethod", p.get("payMethod")).put("price", p.get("price"))
					.put("goods", goods));
			return new JSONObject().put("orderNo", orderNo).put("ofid", ofid).toString();
		}
		case "doPayMoney": {
			JSONObject order = order("ofNo", p.get("code"));
			if (order == null) {
				return new JSONObject().put("error", "no such order").toString();
			}
			JSONObject charge = new JSONObject().put("id", "ch_" + id()).put("object", "charge")
					.put("order_no", p.get("code")).put("amount", Integer.parseInt(p.get("num")))
					.put("channel", p.get("payMethod")).put("paid", false);
			order.put("charge", charge);
			return charge.toString();
		}
		case "doConfirmPay": {
			JSONObject order = order("ofid", p.get("id"));
			if (order == null || !order.has("charge") || !"1".equals(p.get("flag"))) {
				return flag(0);
			}
			if (order.getInt("ofFlag") == 0) {
				order.put("ofFlag", 1);
				order.getJSONObject("charge").put("paid", true);
				int earned = (int) (Double.parseDouble(order.getString("price")) / 100);
				String owner = order.getString("uname");
				list(points, owner).add(new JSONObject().put("inId", id()).put("inName", "购物积分")
						.put("inNum", String.valueOf(earned)).put("inTime", today()));
				JSONObject buyer = users.get(owner);
				buyer.put("UIntegral", String.valueOf(Integer.parseInt(buyer.getString("UIntegral")) + earned));
			}
			return flag(1);
		}
		case "doGetOrderForm": {
			JSONArray list = new JSONArray();
			for (JSONObject o : orders) {
				if (o.getString("uname").equals(uname)) {
					list.put(new JSONObject()
							.put("od", new JSONObject().put("ofNo", o.get("ofNo")).put("ofFlag", o.get("ofFlag")).toString())
							.put("goods", o.getJSONArray("goods").toString()));
				}
			}
			return list.toString();
		}
		case "doGetCoupons":
			return new JSONArray(list(coupons, uname)).toString();
		case "doGetIntegral":
			return new JSONArray(list(points, uname)).toString();
		case "doGetNews": {
			JSONArray news = new JSONArray();
			for (JSONObject n : objects(catalogue.getJSONArray("news"))) {
				news.put(new JSONObject(n.toString()).put("url", "http://api.store.example/news/" + n.getString("nid") + ".html"));
			}
			return news.toString();
		}
		case "doGetWatchRepair": {
			JSONArray shows = new JSONArray();
			for (JSONObject r : objects(catalogue.getJSONArray("repairShows"))) {
				shows.put(new JSONObject(r.toString()).put("url", "http://api.store.example/repair/" + r.getString("rid") + ".html"));
			}
			return new JSONObject().put("buimg", catalogue.getJSONArray("repairImages")).put("repair", shows.toString()).toString();
		}
		case "doGetVersion":
			return catalogue.getJSONObject("version").toString();
		default:
			throw new IllegalArgumentException("no such op: " + op);
		}
	}

	/** Whether the request carries the SMS code last sent to its phone; a code serves once. */
	private boolean smsCodeMatches(Map<String, String> p) {
		String sent = codes.get(p.get("uname"));
		if (sent == null || !sent.equals(p.get("code"))) {
			return false;
		}
		codes.remove(p.get("uname"));
		return true;
	}

	private String id() {
		return String.valueOf(nextId++);
	}

	private static String flag(int flag) throws JSONException {
		return new JSONObject().put("flag", flag).toString();
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static List<JSONObject> list(Map<String, List<JSONObject>> map, String uname) {
		return map.computeIfAbsent(uname, k -> new ArrayList<>());
	}

	private static List<JSONObject> objects(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	/** A good of the catalogue by kind (flag) and id, or null. */
	private JSONObject good(String flag, String id) throws JSONException {
		for (JSONObject g : objects(catalogue.getJSONArray("goods"))) {
			String kind = String.valueOf(g.getInt("flag"));
			if (kind.equals(flag) && g.getJSONObject("fields").getString(PREFIX[g.getInt("flag")] + "Id").equals(id)) {
				return g;
			}
		}
		return null;
	}

	/** A good as the lists show it: {id, img, name, price, flag}. */
	private static JSONObject item(JSONObject g) throws JSONException {
		String pfx = PREFIX[g.getInt("flag")];
		JSONObject f = g.getJSONObject("fields");
		return new JSONObject().put("id", f.get(pfx + "Id")).put("img", f.get(pfx + "Img")).put("name", f.get(pfx + "Name"))
				.put("price", f.get(pfx + "HongkongPrice")).put("flag", String.valueOf(g.getInt("flag")));
	}

	private JSONObject address(String uname, String id) {
		for (JSONObject a : list(addresses, uname)) {
			if (a.optString("AId").equals(id)) {
				return a;
			}
		}
		return null;
	}

	private JSONObject defaultAddress(String uname) {
		for (JSONObject a : list(addresses, uname)) {
			if (a.optInt("AFlag") == 1) {
				return a;
			}
		}
		return null;
	}

	private JSONObject order(String key, String value) {
		for (JSONObject o : orders) {
			if (o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** A plain placeholder image for a catalogue picture, one solid colour per name. */
	private static byte[] image(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The page of a news item or a repair show. */
	private String page(String path) throws JSONException {
		boolean news = path.startsWith("/news/");
		String id = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
		for (JSONObject o : objects(catalogue.getJSONArray(news ? "news" : "repairShows"))) {
			if (o.getString(news ? "nid" : "rid").equals(id)) {
				String title = o.getString(news ? "ntitle" : "rname");
				String text = news ? o.getString("brief") : o.getString("rtime");
				return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
						+ "</h1><p>" + text + "</p></body></html>";
			}
		}
		throw new IllegalArgumentException("no such page");
	}
}
