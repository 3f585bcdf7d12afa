package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the game's server (not the real one): a plain HTTP server on the JDK's
 * com.sun.net.httpserver, bound to the loopback address only. It speaks the SDK's protocol (a
 * "jsonparam" array of cmds in, one reply object per cmd out: cmd, code ("1" = success), message,
 * prompt, data) for every cmd the SDK sends, takes the stats, tips and game-centre requests and
 * serves the files its replies point at. All state is in memory and every answer is computed
 * from it and the request. It is billing too: every order it creates stays unpaid; only a test
 * may call {@link #payOrder}. SMS and e-mail codes it "sends" are kept in {@link #smsCodes} and
 * {@link #emailCodes} (and printed).
 *
 * Start: {@code StandInServer.start(0)} in a test (any free port; it sets the system property
 * {@code sdk.server} that the SDK's HTTP client follows), or for a person
 * {@code mvn -B test-compile exec:java} (port 8080, see the README).
 * Keys: the private half of the stand-in RSA key of stubs/keys decrypts the client's encrypted
 * fields; the DES key of stubs/keys (getB) and "YOUR_CIPHER_KEY" encrypt what the client decrypts.
 */
public class StandInServer {

	static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBALSt3YajO2seHWBXj5SlAlnWtIc4FPH1wSOsxCuxnBFtJqd9+hRhVWcwYqCd0668ygHP+hA0SIwUP7fXJ8T/ihr8lrYJWxJ9rsxPnyjv40uwIVrJNW85wzAqeOHOnhFDimWMhgtvvSK3sbxBNi4UKC2rZMhRDsjudQiNd3qnbbZ7AgMBAAECgYB2KS6zGpWFXFCB7UGtSKzc7BlsRTUNeFczaY1xtdoHW4boCu893Nnpfi9CM3V41WaXANjdOBQp6CQzqrYLk8NRAKPzoNT9PEieTX8rbXteLOfYHRKRATsYQGSRUQ5FQIIVUrBC89SUOfv+lBprAazwrzqj+VeKn1D0QHNE0kDpAQJBAOj1S5Pd5oWdqp2ofXtPqUUMV+3DwOjM/tkGzst6kRgaVaeDMYG6lxu4hfJsLH7nHRaGU+DAOpY5HJb7o5FBuuECQQDGjNHPV5Pj9oAywVBgTL/sRsujTm2eXs5EG+8wWCTvNewr++myni0BrebqOQlSyaPHC6/JL+EWrXtUKodsJdjbAkAzXwRPkztmc6JQKfuh2atGIraxI93CeJIqYanwjRK58fS5f+DG7tKrtkEzeE9HnMd5VB3jDgDdZ7K6SLuFKK2BAkEAm+WB7+1x37Jy4mdLNvHMWDcWObmg9JK4Hl5YpnrvNSv/rmF0E52C9SiYgRwbp/dPM0CH285OTEIW7fUes9nbtQJBAJuPM/RudD0B6wIhgzEp5mTfBkWzE6D2aGoWomHRslF01m1qGieTNh51Ls56ZDXbzfWOGdMCw4N0KpOoR4XTh1I=";
	/** The DES key that stubs/keys returns (Base64) from getB. */
	public static final String DATA_KEY = "6lgdFqeW";
	public static final String RESET_KEY = "YOUR_CIPHER_KEY";

	/** An account, registered or guest. */
	public static class Account {
		public String openId, name, nickName, password = "", kgToken = "", verifyToken = "", userId;
		public boolean guest;
		public String phone = "", loginEmail = "", securityEmail = "", answer, payPassword, trueName = "", idCard;
		public int questionId = 255, youbi, paidFen, payPasswordFailures;
		public String flowToken, pic = "";
		final List<Message> messages = new ArrayList<Message>();
		final Map<Long, String> giftCodes = new HashMap<Long, String>();
		final List<JSONObject> records = new ArrayList<JSONObject>();
	}

	static class Message {
		int id;
		String title, content, time;
		boolean read;
	}

	static class Gift {
		long id;
		String name, content;
		int total, left;
		final List<String> handedOut = new ArrayList<String>();
	}

	/** An order made by Currency/Recharge. */
	public static class Order {
		public String orderId, account, outOrderId;
		public int money, chargeType, directCharge;
		public boolean paid;
	}

	private final HttpServer http;
	private final SecureRandom random = new SecureRandom();
	private int sequence = 1000;
	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final List<Gift> gifts = new ArrayList<Gift>();
	public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	/** The last SMS code sent to each mobile number, and the last e-mail code to each address. */
	public final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<String, String>());
	public final Map<String, String> emailCodes = Collections.synchronizedMap(new HashMap<String, String>());
	private final Map<String, String> smsFlowTokens = new HashMap<String, String>();
	/** Every stats, tips and game-centre request that arrived, as its query and form fields. */
	public final List<Map<String, String>> statHits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final List<JSONObject> pushMessages = new ArrayList<JSONObject>();
	final Map<String, JSONObject> updates = new HashMap<String, JSONObject>();
	final Map<Integer, JSONObject> patches = new HashMap<Integer, JSONObject>();
	final String[][] faq = {
			{"如何找回密码？", "在登录页点“忘记密码”，可用绑定的手机、安全邮箱或密保问题找回。"},
			{"充值没有到账怎么办？", "请在充值记录中查看订单状态，仍未到账请联系客服。"},
			{"什么是游币？", "游币是平台货币，1元可兑换100游币，可用于支付游戏订单。"}};

	private StandInServer(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		files.put("/files/placeholder.png", png());
		addGift("新手礼包", "金币x1000，体力x50", 100);
		addGift("限量礼包", "钻石x100", 0);
	}

	/** Starts a server on the port (0 = any free one) and points the SDK at it (sdk.server). */
	public static StandInServer start(int port) throws Exception {
		StandInServer server = new StandInServer(port);
		server.http.start();
		System.setProperty("sdk.server", server.url());
		return server;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in server at " + server.url() + " (Ctrl-C stops it)");
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public synchronized Account account(String name) {
		Account a = accounts.get(name);
		if (a == null && name != null && name.contains("%")) {
			a = accounts.get(urlDecode(name));
		}
		return a;
	}

	/** Adds a registered account with a login password. */
	public synchronized Account addAccount(String name, String password) {
		Account a = newAccount(name, false);
		a.password = password;
		return a;
	}

	public synchronized void addMessage(String account, String title, String content) {
		Message m = new Message();
		m.id = ++sequence;
		m.title = title;
		m.content = content;
		m.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		account(account).messages.add(0, m);
	}

	public synchronized void addGift(String name, String content, int stock) {
		Gift g = new Gift();
		g.id = gifts.size() + 1;
		g.name = name;
		g.content = content;
		g.total = Math.max(stock, 10);
		g.left = stock;
		for (int i = stock; i < g.total; i++) {
			g.handedOut.add(code(10));
		}
		gifts.add(g);
	}

	/** Offers a package of the given version code as the forced update of packageName. */
	public synchronized void offerUpdate(String packageName, int versionCode, byte[] apk) throws Exception {
		String path = "/files/" + packageName + "-" + versionCode + ".apk";
		files.put(path, apk);
		updates.put(packageName, new JSONObject().put("versioncode", versionCode).put("isupdate", true)
				.put("packageaddress", url() + path).put("updatecontent", "修复已知问题，提升稳定性。")
				.put("bannertitle", "新版本").put("bannerurl", url() + "/files/placeholder.png")
				.put("appname", packageName).put("packagename", packageName).put("filesize", (long) apk.length)
				.put("linkurl", url() + "/files/update.html?pkg=" + packageName));
	}

	/** Offers a hot-fix patch for the SDK version code. */
	public synchronized void offerPatch(int sdkVersionCode, int patchId, byte[] jar) throws Exception {
		String path = "/files/patch_" + sdkVersionCode + "_" + patchId + ".jar";
		files.put(path, jar);
		patches.put(sdkVersionCode, new JSONObject().put("SDKVersionCode", sdkVersionCode).put("patchId", patchId)
				.put("patchSign", md5(jar)).put("patchUrl", url() + path));
	}

	public synchronized void addPushMessage(int type, String title, String content, String packageName) throws Exception {
		int id = ++sequence;
		pushMessages.add(new JSONObject().put("messageid", String.valueOf(id)).put("type", String.valueOf(type))
				.put("title", title).put("content", content).put("packagename", packageName)
				.put("downloadurl", url() + "/files/" + packageName + ".apk").put("imageurl", url() + "/files/placeholder.png")
				.put("extend1", "").put("version", id));
	}

	/** Test-only: the order is paid (youbi top-ups credit the account). */
	public synchronized void payOrder(String orderId) throws Exception {
		Order o = orders.get(orderId);
		Account a = account(o.account);
		o.paid = true;
		a.paidFen += o.money;
		if (o.directCharge == 0) {
			a.youbi += o.money;
		}
		record(a, o.chargeType, o.money / 100 + "元", o.directCharge == 0 ? "游币充值" : "游戏充值");
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
			byte[] body = readAll(ex.getRequestBody());
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			byte[] out;
			String contentType = "application/json; charset=utf-8";
			String r = String.valueOf(query.get("r"));
			if (path.startsWith("/files/")) {
				synchronized (this) {
					out = files.get(path);
				}
				if (out == null && path.endsWith(".html")) {
					out = "<html><body>星云乐园</body></html>".getBytes(StandardCharsets.UTF_8);
				}
				if (out == null) {
					reply(ex, 404, "text/plain", "not found".getBytes());
					return;
				}
				contentType = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
				String range = ex.getRequestHeaders().getFirst("Range");
				if (range != null && range.matches("bytes=\\d+-\\d*")) {
					// A resumed download: the rest of the file from the asked offset.
					int from = Math.min(Integer.parseInt(range.substring(6, range.indexOf('-'))), out.length);
					ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (out.length - 1) + "/" + out.length);
					reply(ex, 206, contentType, java.util.Arrays.copyOfRange(out, from, out.length));
					return;
				}
			} else if ("main".equals(r)) {
				JSONArray cmds = new JSONArray(query.containsKey("jsonparam") ? query.get("jsonparam") : "[]");
				JSONArray replies = new JSONArray();
				for (int i = 0; i < cmds.length(); i++) {
					replies.put(answer(cmds.getJSONObject(i), query, type.startsWith("multipart") ? part(body, "photo") : null));
				}
				out = replies.toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/app/tips")) {
				statHits.add(query);
				out = tips(query).toString().getBytes(StandardCharsets.UTF_8);
			} else if (r.startsWith("stat/") || r.startsWith("GameCenter")) {
				if (type.startsWith("application/x-www-form-urlencoded")) {
					query.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
				}
				statHits.add(query);
				out = new JSONObject().put("status", 1).put("received", statHits.size()).toString().getBytes(StandardCharsets.UTF_8);
			} else {
				contentType = "text/html; charset=utf-8";
				out = ("<html><body><h3>星云乐园</h3><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
			}
			reply(ex, 200, contentType, out);
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				reply(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	private static void reply(HttpExchange ex, int status, String contentType, byte[] out) throws Exception {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private synchronized JSONObject tips(Map<String, String> query) throws Exception {
		Account a = null;
		for (Account each : accounts.values()) {
			if (each.userId.equals(query.get("uid"))) {
				a = each;
			}
		}
		return new JSONObject().put("uid", String.valueOf(query.get("uid")))
				.put("newgames", pushMessages.size()).put("unreadmails", a == null ? 0 : unread(a));
	}

	// ---------------------------------------------------------------- the cmds

	private synchronized JSONObject answer(JSONObject p, Map<String, String> query, byte[] photo) throws Exception {
		String cmd = p.optString("cmd");
		Account a = account(p.optString("username", query.get("username")));
		JSONObject d = new JSONObject();
		if (cmd.equals("Game/SingleAd") || cmd.equals("Game/RankList")) { return SingleGameCmds.answer(p); }
		if (cmd.equals("User/DistributeAccount")) {
			Account g = newAccount("guest" + (++sequence), true);
			return ok(cmd, "分配成功", userData(g, false));
		} else if (cmd.equals("User/RegByName")) {
			String name = p.optString("username");
			if (!name.matches("[A-Za-z][A-Za-z0-9_]{3,19}")) {
				return fail(cmd, "2", "用户名须为4-20位字母、数字，且不能以数字开头");
			}
			if (accounts.containsKey(name)) {
				JSONArray names = new JSONArray();
				for (int i = 0; names.length() < 3; i++) {
					String candidate = name + (random.nextInt(900) + 100);
					if (!accounts.containsKey(candidate)) {
						names.put(candidate);
					}
				}
				return fail(cmd, "19", "该用户名已被注册").put("data", new JSONObject().put("recommendusernames", names));
			}
			Account n = register(p.optString("tempname"), name);
			n.password = secret(p, "password");
			return ok(cmd, "注册成功", userData(n, true));
		} else if (cmd.equals("User/RegByMobile")) {
			String mobile = p.optString("mobile");
			if (accounts.containsKey(mobile) || byPhone(mobile) != null) {
				return fail(cmd, "44", "该手机号已注册");
			}
			if (!checkSms(mobile, p.optString("checkcode"))) {
				return fail(cmd, "3", "验证码错误");
			}
			Account n = register(p.optString("tempname"), mobile);
			n.phone = mobile;
			n.password = code(6);
			return ok(cmd, "注册成功", userData(n, true).put("password", des(n.password, DATA_KEY)));
		} else if (cmd.equals("User/AutoRegist")) {
			Account guest = byOpenId(p.optString("tempname"));
			if (guest == null || !guest.guest) {
				return fail(cmd, "2", "试玩账号不存在");
			}
			Account n = register(guest.openId, "kg" + (++sequence));
			n.password = code(6);
			return ok(cmd, "注册成功", userData(n, true).put("password", des(n.password, DATA_KEY)));
		} else if (cmd.equals("Sms/SendMobileCode")) {
			int type = p.optInt("smstype");
			String mobile = p.optString("mobile");
			if (!mobile.matches("1[3-9]\\d{9}")) {
				return fail(cmd, "2", "手机号码格式不正确");
			}
			if (type == 1 && (accounts.containsKey(mobile) || byPhone(mobile) != null)) {
				return fail(cmd, "44", "该手机号已注册，请使用账号注册");
			}
			if (type == 3 && byPhone(mobile) == null) {
				return fail(cmd, "2", "该手机号未绑定账号");
			}
			sendSms(mobile);
			String token = code(16);
			smsFlowTokens.put(mobile, token);
			return ok(cmd, "验证码已发送", d.put("unixtime", now()).put("verifytoken", token));
		} else if (cmd.equals("User/ResetPwd")) {
			String mobile = p.optString("mobile");
			Account owner = byPhone(mobile);
			if (owner == null || !p.optString("flowtoken").equals(smsFlowTokens.get(mobile))) {
				return fail(cmd, "2", "验证已失效，请重新获取验证码");
			}
			if (!checkSms(mobile, p.optString("checkcode"))) {
				return fail(cmd, "3", "验证码错误");
			}
			smsFlowTokens.remove(mobile);
			owner.password = secret(p, "password");
			owner.kgToken = code(32);
			return ok(cmd, "密码重置成功", d.put("kopenid", owner.openId).put("kgtoken", owner.kgToken));
		} else if (cmd.equals("Common/QaList")) {
			JSONArray list = new JSONArray();
			for (int i = 0; i < faq.length; i++) {
				list.put(new JSONObject().put("id", i + 1).put("title", faq[i][0]).put("inserttime", 1700000000 + i));
			}
			return ok(cmd, "", list);
		} else if (cmd.equals("Common/QaDetail")) {
			int id = p.optInt("id");
			if (id < 1 || id > faq.length) {
				return fail(cmd, "2", "问题不存在");
			}
			return ok(cmd, "", d.put("id", id).put("title", faq[id - 1][0]).put("content", faq[id - 1][1]).put("inserttime", 1700000000 + id - 1));
		} else if (cmd.equals("Common/PatchRepair")) {
			JSONObject patch = patches.get(intOf(query.get("clientversioncode")));
			return patch == null ? fail(cmd, "0", "没有可用的补丁") : ok(cmd, "", patch);
		} else if (cmd.equals("Game/ForceUpdate")) {
			JSONObject update = updates.get(p.optString("packagename"));
			return update == null ? fail(cmd, "0", "已是最新版本") : ok(cmd, "", update);
		} else if (cmd.equals("Game/ForumLink")) {
			return ok(cmd, "", d.put("bbsurlonmobile", url() + "/files/forum.html?gameid=" + query.get("gameid")));
		} else if (cmd.equals("Currency/PayExchange")) {
			for (int type : new int[] {28, 29, 34, 43, 44, 48, 0, 999}) {
				double percent = type == 28 || type == 43 ? 0.8 : type == 44 ? 0.6 : 1.0;
				d.put("charge_" + type, new JSONArray().put(new JSONObject().put("min", 0).put("max", -1).put("percent", percent)));
			}
			return ok(cmd, "", d.put("describe", "").put("coinratio", 100));
		} else if (cmd.equals("Currency/GameExchange")) {
			return ok(cmd, "", d.put("coinname", "金币")
					.put("exchangeratio", new JSONArray().put(new JSONObject().put("min", 0).put("max", -1).put("percent", 10))));
		} else if (cmd.equals("Message/PushMessageList")) {
			int since = intOf(p.optString("mesversionid"));
			JSONArray list = new JSONArray();
			int newest = since;
			for (JSONObject m : pushMessages) {
				if (m.getInt("version") > since) {
					list.put(m);
					newest = Math.max(newest, m.getInt("version"));
				}
			}
			return ok(cmd, "", d.put("mesversionid", String.valueOf(newest)).put("list", list));
		} else if (cmd.equals("User/VipAd")) {
			return ok(cmd, "", d.put("vipad", url() + "/files/placeholder.png").put("topicurl", url() + "/files/topic.html").put("topictitle", "VIP专享"));
		} else if (cmd.equals("User/GsQQGroup")) {
			return ok(cmd, "", d.put("gsimage", url() + "/files/placeholder.png").put("gsimage2", url() + "/files/placeholder.png").put("gsqq", "100200300"));
		}

		// Every other cmd is about one account: the one named, else the one whose token came along.
		for (Account each : accounts.values()) {
			if (a == null && !each.kgToken.isEmpty() && each.kgToken.equals(query.get("kgtoken"))) {
				a = each;
			}
		}
		if (a == null) {
			return fail(cmd, "2", "账号不存在");
		}
		if (p.has("kgtoken") && !p.optString("kgtoken").equals(a.kgToken)) {
			return fail(cmd, "5", "登录已失效，请重新登录");
		}
		if (cmd.equals("User/Login")) {
			String secret = secret(p, "password");
			if (p.optInt("verifytype") == 1 ? a.kgToken.isEmpty() || !secret.equals(a.kgToken) : !secret.equals(a.password)) {
				return fail(cmd, "3", "账号或密码错误");
			}
			a.verifyToken = code(32);
			return ok(cmd, "登录成功", userData(a, true).put("tempaccount", a.guest ? 1 : 0).put("bindedphone", a.phone)
					.put("pic", a.pic).put("truename", a.trueName).put("security_email", a.securityEmail)
					.put("login_email", a.loginEmail).put("issetpwd", a.password.isEmpty() ? 0 : 1));
		} else if (cmd.equals("User/Vip")) {
			JSONArray gs = new JSONArray().put(new JSONObject().put("gsname", "客服小星").put("gsqq", "100200300").put("gsimage", url() + "/files/placeholder.png"));
			return ok(cmd, "", d.put("isvip", a.paidFen >= 10000 ? 1 : 0).put("gsinfo", gs));
		} else if (cmd.equals("User/BindTempName")) {
			Account guest = byOpenId(p.optString("tempname"));
			if (guest != null && guest.guest) {
				a.youbi += guest.youbi;
				a.messages.addAll(guest.messages);
				accounts.remove(guest.name);
			}
			a.verifyToken = code(32);
			return ok(cmd, "绑定成功", userData(a, true));
		} else if (cmd.equals("User/ModifyPwd")) {
			if (!secret(p, "password").equals(a.password)) {
				return fail(cmd, "3", "原密码错误");
			}
			a.password = secret(p, "newpassword");
			a.kgToken = code(32);
			return ok(cmd, "密码修改成功", d.put("kgtoken", a.kgToken));
		} else if (cmd.equals("User/FirstSetPwd")) {
			if (!a.password.isEmpty()) {
				return fail(cmd, "2", "已设置过登录密码");
			}
			a.password = secret(p, "newpassword");
			return ok(cmd, "设置成功", d.put("unreadmails", unread(a)));
		} else if (cmd.equals("User/UpdatePhoto")) {
			if (photo == null || photo.length == 0) {
				return fail(cmd, "2", "请选择头像图片");
			}
			files.put("/files/head_" + a.openId + ".png", photo);
			a.pic = url() + "/files/head_" + a.openId + ".png";
			return ok(cmd, "头像上传成功", d.put("pic", a.pic));
		} else if (cmd.equals("User/BindMobile")) {
			if (!secret(p, "password").equals(a.password)) {
				return fail(cmd, "3", "登录密码错误");
			}
			if (byPhone(p.optString("mobile")) != null) {
				return fail(cmd, "44", "该手机号已绑定其他账号");
			}
			if (!checkSms(p.optString("mobile"), p.optString("checkcode"))) {
				return fail(cmd, "3", "验证码错误");
			}
			a.phone = p.optString("mobile");
			return ok(cmd, "绑定成功", d.put("safety_score", score(a)));
		} else if (cmd.equals("User/CheckBindedMobile")) {
			if (!a.phone.equals(p.optString("mobile")) || !checkSms(a.phone, p.optString("checkcode"))) {
				return fail(cmd, "3", "验证码错误");
			}
			a.flowToken = code(16);
			return ok(cmd, "验证成功", d.put("unixtime", now()).put("flowtoken", a.flowToken));
		} else if (cmd.equals("User/UpdateBindMobile")) {
			if (a.flowToken == null || !a.flowToken.equals(p.optString("flowtoken"))) {
				return fail(cmd, "2", "验证已失效，请重新验证原手机");
			}
			if (!checkSms(p.optString("mobile"), p.optString("checkcode"))) {
				return fail(cmd, "3", "验证码错误");
			}
			a.flowToken = null;
			a.phone = p.optString("mobile");
			return ok(cmd, "更换成功", d.put("nickname", a.nickName));
		} else if (cmd.equals("User/UnbindMobile")) {
			if (a.phone.isEmpty() || !a.phone.equals(p.optString("mobile")) || !checkSms(a.phone, p.optString("checkcode"))) {
				return fail(cmd, "3", "验证码错误");
			}
			a.phone = "";
			return ok(cmd, "解绑成功", d);
		} else if (cmd.equals("UserSecurity/GetSecretInfo")) {
			return ok(cmd, "", security(a));
		} else if (cmd.equals("UserSecurity/GetResetPwdType")) {
			return ok(cmd, "", d.put("security_email", a.securityEmail.isEmpty() ? "" : des(a.securityEmail, RESET_KEY))
					.put("login_mobile", a.phone.isEmpty() ? "" : des(a.phone, RESET_KEY))
					.put("question_id", a.answer == null ? "" : des(String.valueOf(a.questionId), RESET_KEY)));
		} else if (cmd.equals("UserSecurity/CheckSecurityQuestion")) {
			if (a.answer == null || p.optInt("questionid") != a.questionId || !secret(p, "answer").equals(a.answer)) {
				return fail(cmd, "3", "密保答案错误");
			}
			a.flowToken = code(16);
			return ok(cmd, "验证成功", d.put("flowtoken", a.flowToken).put("unixtime", now()));
		} else if (cmd.equals("UserSecurity/ResetPwdByq")) {
			if (a.flowToken == null || !a.flowToken.equals(p.optString("flowtoken"))) {
				return fail(cmd, "2", "验证已失效，请重新回答密保问题");
			}
			a.flowToken = null;
			a.password = secret(p, "password");
			a.kgToken = code(32);
			return ok(cmd, "密码重置成功", d.put("kopenid", a.openId).put("kgtoken", a.kgToken));
		} else if (cmd.equals("UserSecurity/SendMailCode")) {
			String email = p.optString("email");
			if (email.isEmpty() || !email.equals(a.securityEmail)) {
				return fail(cmd, "2", "邮箱与安全邮箱不一致");
			}
			sendEmail(email);
			return ok(cmd, "已发送验证码到你的安全邮箱", d);
		} else if (cmd.equals("UserSecurity/SendScrtEmailCode")) {
			String email = p.optString("email");
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return fail(cmd, "2", "邮箱格式不正确");
			}
			if (p.optInt("code_type") == 2 && !email.equals(a.securityEmail)) {
				return fail(cmd, "2", "邮箱与安全邮箱不一致");
			}
			sendEmail(email);
			return ok(cmd, "验证邮件已发送", d);
		} else if (cmd.equals("UserSecurity/SetSecurityEmail") || cmd.equals("UserSecurity/UpSecurityEmail")) {
			String email = p.optString("email");
			if (cmd.endsWith("/SetSecurityEmail") && !secret(p, "password").equals(a.password)) {
				return fail(cmd, "3", "登录密码错误");
			}
			String sent = emailCodes.get(email) != null ? emailCodes.get(email) : emailCodes.get(a.securityEmail);
			if (sent == null || !sent.equals(p.optString("checkcode"))) {
				return fail(cmd, "3", "验证码错误");
			}
			emailCodes.remove(email);
			a.securityEmail = email;
			return ok(cmd, "绑定成功", security(a));
		} else if (cmd.equals("UserSecurity/SetQuestion")) {
			if (!secret(p, "password").equals(a.password)) {
				return fail(cmd, "3", "登录密码错误");
			}
			a.questionId = p.optInt("questionid");
			a.answer = secret(p, "answer");
			return ok(cmd, "设置成功", security(a));
		} else if (cmd.equals("UserSecurity/SetPayPwd")) {
			if (!secret(p, "password").equals(a.password)) {
				return fail(cmd, "3", "登录密码错误");
			}
			a.payPassword = secret(p, "paypwd");
			return ok(cmd, "支付密码设置成功", security(a));
		} else if (cmd.equals("UserSecurity/UpdatePayPwd")) {
			if (a.payPassword == null || !secret(p, "paypwd").equals(a.payPassword)) {
				return fail(cmd, "3", "原支付密码错误");
			}
			a.payPassword = secret(p, "newpaypwd");
			return ok(cmd, "支付密码修改成功", d);
		} else if (cmd.equals("Sms/SendPaypwdCode")) {
			if (a.phone.isEmpty() || !a.phone.equals(p.optString("mobile"))) {
				return fail(cmd, "2", "请先绑定手机");
			}
			sendSms(a.phone);
			return ok(cmd, "验证码已发送", d);
		} else if (cmd.equals("UserSecurity/ResetPayPwd")) {
			if (!checkSms(a.phone, p.optString("checkcode"))) {
				return fail(cmd, "3", "验证码错误");
			}
			a.payPassword = secret(p, "newpaypwd");
			a.payPasswordFailures = 0;
			return ok(cmd, "支付密码重置成功", d);
		} else if (cmd.equals("UserSecurity/UpdateIdCard")) {
			if (!secret(p, "password").equals(a.password)) {
				return fail(cmd, "3", "登录密码错误");
			}
			String id = secret(p, "id_card");
			if (!id.matches("\\d{17}[\\dXx]") || p.optString("truename").length() < 2) {
				return fail(cmd, "2", "姓名或身份证号码不正确");
			}
			a.idCard = id;
			a.trueName = p.optString("truename");
			return ok(cmd, "设置成功", d);
		} else if (cmd.equals("Currency/Recharge")) {
			Order o = new Order();
			o.orderId = "SO" + System.currentTimeMillis() + (++sequence);
			o.account = a.name;
			o.outOrderId = p.optString("outorderid");
			o.money = p.optInt("money");
			o.chargeType = p.optInt("chargetype");
			o.directCharge = p.optInt("directcharge");
			if (o.money <= 0) {
				return fail(cmd, "2", "充值金额不正确");
			}
			if ((o.chargeType == 28 && p.optString("phonecardid").isEmpty()) || (o.chargeType == 43 && p.optString("cardid").isEmpty())) {
				return fail(cmd, "2", "请输入卡号和密码");
			}
			orders.put(o.orderId, o);
			d.put("code", "0").put("orderid", o.orderId);
			if (o.chargeType == 29) {
				d.put("msg", "partner=\"standin\"&out_trade_no=\"" + o.orderId + "\"&subject=\"游币\"&total_fee=\"" + o.money / 100.0 + "\"");
			} else if (o.chargeType == 48) {
				d.put("param", "tn" + o.orderId);
			} else if (o.chargeType == 44) {
				d.put("msg", "订单已创建").put("url", url() + "/files/smspay.html").put("param", "orderid=" + o.orderId).put("desc", o.money / 100 + "元话费支付");
			} else {
				d.put("msg", "订单已提交，请等待处理");
			}
			return ok(cmd, "订单已创建", d);
		} else if (cmd.equals("Currency/RechargeStatus")) {
			Order o = orders.get(p.optString("orderid"));
			for (Order each : orders.values()) {
				o = o == null && each.outOrderId.equals(p.optString("orderid")) ? each : o;
			}
			if (o == null || !o.account.equals(a.name)) {
				return ok(cmd, "", d.put("code", "2").put("prompt", "订单不存在")).put("message", "订单不存在");
			}
			return ok(cmd, "", o.paid ? d.put("code", "1").put("prompt", "充值成功") : d.put("code", "0").put("prompt", "订单尚未支付"));
		} else if (cmd.equals("Currency/IsSetPayPwd")) {
			return ok(cmd, "", d.put("is_setpaypwd", a.payPassword == null ? 0 : 1).put("is_freeze", a.payPasswordFailures >= 5 ? 1 : 0));
		} else if (cmd.equals("Currency/KbToCoin")) {
			int amount = p.optInt("kubinum");
			String result = null;
			if (a.payPassword != null && (a.payPasswordFailures >= 5 || !secret(p, "paypwd").equals(a.payPassword))) {
				a.payPasswordFailures++;
				result = "支付密码错误";
			} else if (amount <= 0 || amount > a.youbi) {
				result = "游币余额不足";
			}
			if (result != null) {
				return ok(cmd, result, d.put("code", "0").put("message", result).put("kbleft", String.valueOf(a.youbi)));
			}
			a.payPasswordFailures = 0;
			a.youbi -= amount;
			record(a, 0, amount + "游币", "游币兑换");
			return ok(cmd, "支付成功", d.put("code", "1").put("message", "支付成功").put("kbleft", String.valueOf(a.youbi)));
		} else if (cmd.equals("Currency/Querykb")) {
			return ok(cmd, "", d.put("kbleft", a.youbi));
		} else if (cmd.equals("Currency/ConsumeRecords")) {
			JSONArray list = new JSONArray();
			for (JSONObject r : a.records) {
				list.put(r);
			}
			return ok(cmd, "", list);
		} else if (cmd.equals("Gift/CheckGameGift")) {
			int can = 0;
			for (Gift g : gifts) {
				can |= g.left > 0 && !a.giftCodes.containsKey(g.id) ? 1 : 0;
			}
			return ok(cmd, "", d.put("hasgift", gifts.isEmpty() ? 0 : 1).put("cangetgift", can));
		} else if (cmd.equals("Gift/GiftsList") || cmd.equals("Gift/UserGiftsList")) {
			boolean mine = cmd.endsWith("UserGiftsList");
			int size = Math.max(p.optInt("pagesize", 20), 1), from = (Math.max(p.optInt("page", 1), 1) - 1) * size;
			JSONArray list = new JSONArray();
			for (Gift g : gifts) {
				if (mine && !a.giftCodes.containsKey(g.id)) {
					continue;
				}
				if (from-- > 0 || list.length() >= size) {
					continue;
				}
				JSONObject item = new JSONObject().put("id", g.id).put("giftname", g.name).put("giftcontent", g.content)
						.put("img85x85", url() + "/files/placeholder.png").put("existscardnumber", a.giftCodes.containsKey(g.id) ? a.giftCodes.get(g.id) : JSONObject.NULL);
				if (!mine) {
					item.put("totalnumber", g.total).put("leftnumber", g.left).put("extstatus", g.left > 0 ? 0 : 2);
				}
				list.put(item);
			}
			return ok(cmd, "", list);
		} else if (cmd.equals("Gift/GiftsReceive") || cmd.equals("Gift/TaoHao")) {
			Gift g = null;
			for (Gift each : gifts) {
				g = each.id == p.optLong("giftid") ? each : g;
			}
			if (g == null) {
				return fail(cmd, "2", "礼包不存在");
			}
			String code;
			if (cmd.endsWith("TaoHao")) {
				if (g.handedOut.isEmpty()) {
					return fail(cmd, "2", "暂无可淘的号");
				}
				code = g.handedOut.get(random.nextInt(g.handedOut.size()));
			} else if (a.giftCodes.containsKey(g.id)) {
				return fail(cmd, "2", "您已领取过该礼包");
			} else if (g.left <= 0) {
				return fail(cmd, "2", "礼包已领完");
			} else {
				code = code(10);
				g.left--;
				g.handedOut.add(code);
				a.giftCodes.put(g.id, code);
			}
			return ok(cmd, "领取成功", d.put("gift_state", g.left > 0 ? 0 : 2).put("cardnum", code).put("status", 1));
		} else if (cmd.equals("Message/MessagesList")) {
			int size = Math.max(p.optInt("pagesize", 20), 1), from = (Math.max(p.optInt("page", 1), 1) - 1) * size;
			JSONArray list = new JSONArray();
			for (int i = from; i < a.messages.size() && list.length() < size; i++) {
				list.put(message(a.messages.get(i), p.optInt("encrypt") == 1).put("classid", 1).put("isread", a.messages.get(i).read ? 1 : 0));
			}
			return ok(cmd, "", list);
		} else if (cmd.equals("Message/MessageInfo")) {
			for (Message m : a.messages) {
				if (m.id == p.optInt("messageid")) {
					return ok(cmd, "", message(m, p.optInt("encrypt") == 1));
				}
			}
			return fail(cmd, "2", "消息不存在");
		} else if (cmd.equals("Message/MessageAction")) {
			List<String> ids = java.util.Arrays.asList(p.optString("messageids").split(","));
			for (Message m : new ArrayList<Message>(a.messages)) {
				if (ids.contains(String.valueOf(m.id))) {
					if ("delmessage".equals(p.optString("action"))) {
						a.messages.remove(m);
					} else {
						m.read = true;
					}
				}
			}
			return ok(cmd, "操作成功", d.put("unreadmails", unread(a)));
		}
		return fail(cmd, "404", "未知的请求：" + cmd);
	}

	// ---------------------------------------------------------------- helpers

	private Account newAccount(String name, boolean guest) {
		Account a = new Account();
		a.openId = "ko" + (++sequence) + code(6);
		a.name = name;
		a.nickName = name;
		a.guest = guest;
		a.userId = String.valueOf(100000 + sequence);
		a.verifyToken = code(32);
		if (!guest) {
			a.kgToken = code(32);
		}
		accounts.put(name, a);
		addMessage(name, "欢迎来到星云乐园", "<p>" + name + "，欢迎您！</p>");
		return a;
	}

	/** A new registered account, or the guest of tempname turned into one (it keeps its open id). */
	private Account register(String tempName, String name) {
		Account guest = byOpenId(tempName);
		if (guest == null || !guest.guest) {
			return newAccount(name, false);
		}
		accounts.remove(guest.name);
		guest.name = name;
		guest.nickName = name;
		guest.guest = false;
		guest.kgToken = code(32);
		accounts.put(name, guest);
		return guest;
	}

	private JSONObject userData(Account a, boolean withToken) throws Exception {
		JSONObject d = new JSONObject().put("kopenid", a.openId).put("username", a.name).put("nickname", a.nickName)
				.put("unixtime", now()).put("verifytoken", a.verifyToken).put("kubinum", String.valueOf(a.youbi));
		if (withToken) {
			d.put("kgtoken", a.kgToken).put("kg_userid", a.userId).put("unreadmails", unread(a));
		}
		return d;
	}

	private JSONObject security(Account a) throws Exception {
		return new JSONObject().put("safety_score", score(a)).put("login_email", a.loginEmail).put("security_email", a.securityEmail)
				.put("question_id", a.questionId).put("is_setidcard", a.idCard == null ? 0 : 1).put("is_setpaypwd", a.payPassword == null ? 0 : 1);
	}

	private static int score(Account a) {
		return (a.phone.isEmpty() ? 0 : 20) + (a.securityEmail.isEmpty() ? 0 : 20) + (a.answer == null ? 0 : 20)
				+ (a.payPassword == null ? 0 : 20) + (a.idCard == null ? 0 : 20);
	}

	private JSONObject message(Message m, boolean encrypt) throws Exception {
		return new JSONObject().put("messageid", m.id).put("title", m.title).put("inserttime", m.time)
				.put("is_encrypted", encrypt ? 1 : 0).put("content", encrypt ? des(m.content, DATA_KEY) : m.content);
	}

	private static int unread(Account a) {
		int n = 0;
		for (Message m : a.messages) {
			n += m.read ? 0 : 1;
		}
		return n;
	}

	private void record(Account a, int chargeType, String money, String option) throws Exception {
		a.records.add(0, new JSONObject().put("PayType", payName(chargeType)).put("Money", money).put("PayOption", option)
				.put("PayTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
	}

	/** The pay method's name by charge type, as a record names it. */
	private static String payName(int chargeType) {
		switch (chargeType) {
		case 29: return "支付宝";
		case 48: return "银联";
		case 28: return "充值卡";
		case 0: return "游币";
		case 43: return "游戏点卡";
		case 44: return "话费支付";
		default: return String.valueOf(chargeType);
		}
	}

	private Account byOpenId(String openId) {
		for (Account a : accounts.values()) {
			if (a.openId.equals(openId)) {
				return a;
			}
		}
		return null;
	}

	private Account byPhone(String phone) {
		for (Account a : accounts.values()) {
			if (!phone.isEmpty() && a.phone.equals(phone)) {
				return a;
			}
		}
		return null;
	}

	private void sendSms(String mobile) {
		String code = code(6);
		smsCodes.put(mobile, code);
		System.out.println("[stand-in server] SMS to " + mobile + ": " + code);
	}

	private void sendEmail(String email) {
		String code = code(6);
		emailCodes.put(email, code);
		System.out.println("[stand-in server] e-mail to " + email + ": " + code);
	}

	private boolean checkSms(String mobile, String code) {
		return code != null && !code.isEmpty() && code.equals(smsCodes.get(mobile));
	}

	private String code(int digits) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private static int intOf(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}

	private static JSONObject ok(String cmd, String prompt, Object data) throws Exception {
		return new JSONObject().put("cmd", cmd).put("code", "1").put("message", "success").put("prompt", prompt).put("data", data);
	}

	private static JSONObject fail(String cmd, String code, String prompt) throws Exception {
		return new JSONObject().put("cmd", cmd).put("code", code).put("message", prompt).put("prompt", prompt).put("data", new JSONObject());
	}

	/** The client's encrypted field: RSA blocks in Base64 of the URL-encoded text. */
	public static String secret(JSONObject p, String key) throws Exception {
		String value = p.optString(key);
		if (value.isEmpty()) {
			return "";
		}
		PrivateKey k = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, k);
		byte[] all = Base64.getMimeDecoder().decode(value);
		int block = (((RSAKey) k).getModulus().bitLength() + 7) / 8;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < all.length; i += block) {
			out.write(cipher.doFinal(all, i, Math.min(block, all.length - i)));
		}
		return urlDecode(new String(out.toByteArray(), StandardCharsets.UTF_8));
	}

	/** DES (ECB, PKCS5) with the first 8 bytes of the key, Base64 out: what CipherUtils decrypts. */
	public static String des(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	static String md5(byte[] data) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static String urlDecode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static Map<String, String> parseForm(String raw) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.replace('?', '&').split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(urlDecode(pair.substring(0, eq)), urlDecode(pair.substring(eq + 1)));
				}
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** The bytes of the named part of a multipart body. */
	private static byte[] part(byte[] body, String name) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int at = text.indexOf("name=\"" + name + "\"");
		if (at < 0) {
			return null;
		}
		int start = text.indexOf("\r\n\r\n", at) + 4;
		String boundary = text.substring(0, text.indexOf("\r\n"));
		int end = text.indexOf("\r\n" + boundary, start);
		return text.substring(start, end < 0 ? text.length() : end).getBytes(StandardCharsets.ISO_8859_1);
	}

	/** A small solid image for every picture the replies point at. */
	private static byte[] png() throws Exception {
		BufferedImage image = new BufferedImage(85, 85, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 85; x++) {
			for (int y = 0; y < 85; y++) {
				image.setRGB(x, y, 0x3F7FBF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
