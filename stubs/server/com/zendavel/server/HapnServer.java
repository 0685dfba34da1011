// Stands in for the Hapn web service (the PHP service under /ictestuser/Haps/WebService/) and the Twitter OAuth paths.
package com.zendavel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The replacement Hapn web service: every (File.php, action) pair that the app calls, worked out in
 * memory by {@link UserService} and {@link HapService} over one {@link Store}; images stored and
 * served at &lt;base&gt;images/&lt;id&gt;.jpg; mails printed to System.out and kept for
 * {@link #mails()}; the Twitter OAuth stand-in under /twitter/ for the account named by the
 * system property {@code twitter.account}.
 */
public class HapnServer {

	/** The path the app's Constants.ACTION_URL ends with. */
	public static final String BASE_PATH = "/ictestuser/Haps/WebService/";
	/** The id the Twitter stand-in gives its one account. */
	static final String TWITTER_USER_ID = "1001";

	/** One mail the service would have sent. */
	public static class Mail {
		public final String to, subject, body;

		Mail(String to, String subject, String body) {
			this.to = to;
			this.subject = subject;
			this.body = body;
		}

		@Override
		public String toString() {
			return "MAIL to=" + to + " subject=" + subject + " body=" + body;
		}
	}

	final Store store = new Store(this);
	private final UserService users = new UserService(store);
	private final HapService haps = new HapService(store);
	private final List<Mail> mails = Collections.synchronizedList(new ArrayList<Mail>());
	private final Map<String, String> twitterCallbacks = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private HttpServer server;
	private ExecutorService executor;

	/** Starts on 127.0.0.1:port (0 = any free port). */
	public synchronized void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(BASE_PATH, this::handleService);
		server.createContext("/twitter/", this::handleTwitter);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The value for the system property hapn.service.url. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + BASE_PATH;
	}

	/** The root of the Twitter stand-in: oauth/request_token, oauth/access_token, oauth/authenticate, 1.1/. */
	public String getTwitterBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/twitter/";
	}

	/** The mails sent so far, oldest first. */
	public List<Mail> mails() {
		synchronized (mails) {
			return new ArrayList<Mail>(mails);
		}
	}

	void mail(String to, String subject, String body) {
		Mail m = new Mail(to, subject, body);
		mails.add(m);
		System.out.println(m);
	}

	String randomToken(int length) {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++)
			sb.append(chars.charAt(random.nextInt(chars.length())));
		return sb.toString();
	}

	public static void main(String[] args) throws IOException {
		HapnServer s = new HapnServer();
		s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.getBaseUrl());
	}

	// ---- the web service ----

	private void handleService(HttpExchange ex) throws IOException {
		try {
			String rest = ex.getRequestURI().getPath().substring(BASE_PATH.length());
			if (rest.startsWith("images/")) {
				byte[] data = store.image(rest.substring("images/".length()));
				if (data == null)
					send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "image/jpeg", data);
				return;
			}
			String action = query(ex).get("action");
			String host = ex.getRequestHeaders().getFirst("Host");
			Req req = new Req(parseBody(readBody(ex)), host != null ? host : "127.0.0.1:" + getPort());
			JsonObject out;
			synchronized (store) {
				out = route(rest, action == null ? "" : action, req);
			}
			send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			JsonObject out = Store.fail("Server error: " + e);
			send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject route(String file, String action, Req r) {
		String f = file.toLowerCase();
		String a = action.toLowerCase();
		JsonObject out = null;
		if (f.equals("user.php") || f.equals("usersetting.php") || f.equals("userfriend.php")
				|| (f.equals("userexplorer.php") && a.equals("searchuser")))
			out = users.handle(f, a, r);
		else if (f.equals("userhaps.php") || f.equals("userexplorer.php") || f.equals("userfeed.php"))
			out = haps.handle(f, a, r);
		return out != null ? out : Store.fail("Unknown action");
	}

	private static JsonObject parseBody(String text) {
		try {
			JsonElement e = JsonParser.parseString(text);
			if (e != null && e.isJsonObject())
				return e.getAsJsonObject();
		} catch (RuntimeException e) {
			// not JSON: an empty request
		}
		return new JsonObject();
	}

	// ---- the Twitter OAuth stand-in (no signature checks) ----

	private void handleTwitter(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/twitter/".length());
		String account = System.getProperty("twitter.account");
		Map<String, String> params = query(ex);
		params.putAll(form(readBody(ex)));
		params.putAll(oauthHeader(ex.getRequestHeaders().getFirst("Authorization")));
		String form = "application/x-www-form-urlencoded";
		synchronized (twitterCallbacks) {
			if (path.equals("oauth/request_token")) {
				String token = "rt" + randomToken(24);
				String callback = params.get("oauth_callback");
				twitterCallbacks.put(token, callback != null ? callback : "oob");
				sendText(ex, 200, form, "oauth_token=" + token + "&oauth_token_secret=" + randomToken(32)
						+ "&oauth_callback_confirmed=true");
			} else if (path.equals("oauth/authenticate") || path.equals("oauth/authorize")) {
				String token = params.get("oauth_token");
				String callback = token != null ? twitterCallbacks.get(token) : null;
				if (callback == null) {
					sendText(ex, 400, "text/plain", "Unknown request token");
					return;
				}
				// Redirects straight back to the callback with a new verifier, unlike Twitter,
				// which first shows a page where the user signs in and approves the app; a
				// callback of "oob" is redirected to as if it were a URL.
				ex.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?")
						+ "oauth_token=" + token + "&oauth_verifier=" + randomToken(20));
				sendText(ex, 302, "text/plain", "");
			} else if (path.equals("oauth/access_token")) {
				// Hands out an access token without checking the request token or oauth_verifier,
				// unlike Twitter, which rejects a missing, unknown or wrong verifier; every grant
				// here names the same user id, and only the twitter.account property decides
				// success.
				if (account == null || account.isEmpty())
					sendText(ex, 401, "text/plain", "No Twitter account is set (twitter.account)");
				else
					sendText(ex, 200, form, "oauth_token=" + TWITTER_USER_ID + "-" + randomToken(24)
							+ "&oauth_token_secret=" + randomToken(32) + "&user_id=" + TWITTER_USER_ID
							+ "&screen_name=" + account);
			} else if (path.equals("1.1/users/show.json")) {
				// Any user_id other than the fixed one is unknown, and a missing screen_name is
				// compared as the text "null".
				boolean known = account != null && !account.isEmpty()
						&& (TWITTER_USER_ID.equals(params.get("user_id"))
								|| account.equalsIgnoreCase(String.valueOf(params.get("screen_name"))));
				if (known) {
					// Only id, id_str, name and screen_name are returned, unlike Twitter's
					// users/show, which gives a full user object with many more fields; name and
					// screen_name are both the account property.
					JsonObject u = new JsonObject();
					u.addProperty("id", Long.parseLong(TWITTER_USER_ID));
					u.addProperty("id_str", TWITTER_USER_ID);
					u.addProperty("name", account);
					u.addProperty("screen_name", account);
					sendText(ex, 200, "application/json; charset=utf-8", u.toString());
				} else
					sendText(ex, 404, "application/json; charset=utf-8",
							"{\"errors\":[{\"code\":50,\"message\":\"User not found.\"}]}");
			} else
				sendText(ex, 404, "application/json; charset=utf-8",
						"{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
		}
	}

	/** The parameters of an "Authorization: OAuth k="v", ..." header. */
	private static Map<String, String> oauthHeader(String header) {
		Map<String, String> m = new HashMap<String, String>();
		if (header == null || !header.startsWith("OAuth "))
			return m;
		for (String part : header.substring(6).split(",")) {
			int eq = part.indexOf('=');
			if (eq < 0)
				continue;
			String v = part.substring(eq + 1).trim();
			if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\""))
				v = v.substring(1, v.length() - 1);
			m.put(part.substring(0, eq).trim(), urlDecode(v));
		}
		return m;
	}

	// ---- HTTP helpers ----

	private static Map<String, String> query(HttpExchange ex) {
		return form(ex.getRequestURI().getRawQuery());
	}

	private static Map<String, String> form(String text) {
		Map<String, String> m = new HashMap<String, String>();
		if (text == null || text.isEmpty())
			return m;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				m.put(urlDecode(pair.substring(0, eq)), urlDecode(pair.substring(eq + 1)));
		}
		return m;
	}

	private static String urlDecode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String readBody(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void sendText(HttpExchange ex, int status, String type, String text) throws IOException {
		send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(data);
		}
		ex.close();
	}
}
