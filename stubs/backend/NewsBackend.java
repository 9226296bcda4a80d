/*
 * Stand-in for the app's web backend (news.example, portal.example, newsportal.example,
 * news-api.example, news-backend.example, cdn.example), which can't be had here. It serves the
 * app's JSON calls and images from stubs/backend/data.json and stubs/backend/images, on 127.0.0.1
 * port 80 (http) and 443 (https); stubs/hosts points the host names here. State lives in memory.
 * Start it by hand with main (as root), or from the same JVM with start().
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsBackend implements HttpHandler {

	private static final File DIR = new File(System.getProperty("backend.dir", "stubs/backend"));
	private static NewsBackend running;

	private final JSONObject data;
	private final List<JSONObject> posts = new ArrayList<JSONObject>();
	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>(); // by email
	private final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>(); // by hash
	private final Map<String, Integer> values = new HashMap<String, Integer>(); // uid/type/id -> val
	private final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
	private int nextId = 1000;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("backend stand-in on 127.0.0.1:80 and :443");
	}

	/** Starts the stand-in once per JVM; later calls do nothing. */
	public static synchronized void start() throws Exception {
		if (running != null)
			return;
		NewsBackend backend = new NewsBackend();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", backend);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread thread = new Thread(r);
				thread.setDaemon(true);
				return thread;
			}));
			server.start();
		}
		running = backend;
	}

	/** How many requests came for this path since the start. */
	public static int hits(String path) {
		Integer n = running.hits.get(path);
		return n == null ? 0 : n;
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = System.getProperty("backend.password", "changeit").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend.p12"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private NewsBackend() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), "UTF-8"));
		JSONArray all = data.getJSONArray("posts");
		for (int i = 0; i < all.length(); i++)
			posts.add(all.getJSONObject(i));
		// newest first
		Collections.sort(posts, Comparator.comparing((JSONObject p) -> p.optString("date")).reversed());
		JSONArray list = data.getJSONArray("users");
		for (int i = 0; i < list.length(); i++)
			users.put(list.getJSONObject(i).getString("email"), list.getJSONObject(i));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int code = 200;
		String type = "application/json";
		byte[] body;
		try {
			Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
			params.putAll(form(new String(readAll(exchange.getRequestBody()), "UTF-8")));
			Object answer = null;
			if (path.startsWith("/images/")) {
				File file = new File(DIR, path.substring(1));
				type = "image/png";
				answer = path.contains("..") || !file.isFile() ? null : Files.readAllBytes(file.toPath());
			} else if (path.endsWith("_app") && !(exchange instanceof HttpsExchange)) {
				answer = null; // passwords are taken over https only
			} else {
				synchronized (this) {
					answer = answer(path, params);
				}
			}
			if (answer == null) {
				code = 404;
				type = "text/plain";
				answer = "Not found";
			}
			body = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes("UTF-8");
		} catch (JSONException e) {
			code = 500;
			type = "text/plain";
			body = e.toString().getBytes("UTF-8");
		}
		// counted once the answer, and any change it made, is ready
		hits.merge(path, 1, Integer::sum);
		exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=UTF-8"));
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private Object answer(String path, Map<String, String> p) throws JSONException {
		if (path.equals("/")) {
			String call = String.valueOf(p.get("json"));
			if (call.equals("get_recent_posts") || call.equals("get_category_posts"))
				return postList(p.get("lang") == null || p.get("lang").isEmpty() ? "Kurmanci" : p.get("lang"),
						call.equals("get_category_posts") ? p.get("id") : null);
			if (call.equals("get_post"))
				return getPost(p.containsKey("post_id") ? p.get("post_id") : p.get("pid"));
			if (call.equals("submit_comment"))
				return submitComment(p);
			return null;
		}
		JSONObject user = sessions.get(p.get("hash"));
		if (user != null && !user.getString("uid").equals(p.get("uid")))
			user = null;
		switch (path) {
		case "/user/login_app":
			return login(p.get("email"), p.get("password"));
		case "/user/register_app":
			return register(p.get("email"), p.get("password"), p.get("name"));
		case "/user/ajax_news_cats":
			return settingsList(user, "cat");
		case "/user/ajax_news_sites":
			return settingsList(user, "site");
		case "/news_new/ajax_mobile":
			return saveSetting(user, p);
		case "/news_new/ajax_del_news_comment":
			return deleteComment(user, p.get("cid"));
		default:
			return null;
		}
	}

	private JSONObject postList(String lang, String category) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject post : posts) {
			if (post.getString("lang").equals(lang) && (category == null || inCategory(post, category)))
				list.put(postJson(post, false));
		}
		return new JSONObject().put("status", "ok").put("count", list.length()).put("posts", list);
	}

	private static boolean inCategory(JSONObject post, String category) throws JSONException {
		JSONArray categories = post.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			if (String.valueOf(categories.getInt(i)).equals(category))
				return true;
		}
		return false;
	}

	private JSONObject postJson(JSONObject post, boolean whole) throws JSONException {
		JSONObject json = new JSONObject();
		for (String key : new String[] { "id", "url", "title", "date", "content" })
			json.put(key, post.get(key));
		JSONArray attachments = new JSONArray();
		JSONArray images = post.getJSONArray("images");
		for (int i = 0; i < images.length(); i++) {
			JSONObject sizes = new JSONObject();
			for (String size : new String[] { "thumbnail", "category", "large" }) {
				if (images.getJSONObject(i).has(size))
					sizes.put(size, new JSONObject().put("url", images.getJSONObject(i).getString(size)));
			}
			attachments.put(new JSONObject().put("images", sizes));
		}
		json.put("attachments", attachments);
		JSONArray categories = new JSONArray();
		for (int i = 0; i < post.getJSONArray("categories").length(); i++)
			categories.put(new JSONObject().put("id", post.getJSONArray("categories").getInt(i)));
		json.put("categories", categories);
		if (whole) {
			json.put("excerpt", post.getString("excerpt"));
			JSONArray comments = new JSONArray();
			JSONArray stored = post.getJSONArray("comments");
			for (int i = 0; i < stored.length(); i++) {
				JSONObject c = stored.getJSONObject(i);
				comments.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name"))
						.put("content", c.getString("content")));
			}
			json.put("comments", comments);
		}
		return json;
	}

	private JSONObject findPost(String id) throws JSONException {
		for (JSONObject post : posts) {
			if (String.valueOf(post.getInt("id")).equals(id))
				return post;
		}
		return null;
	}

	private JSONObject getPost(String id) throws JSONException {
		JSONObject post = findPost(id);
		if (post == null)
			return new JSONObject().put("status", "error").put("error", "Not found.");
		return new JSONObject().put("status", "ok").put("post", postJson(post, true));
	}

	private JSONObject submitComment(Map<String, String> p) throws JSONException {
		for (String key : new String[] { "name", "email", "content" }) {
			if (p.get(key) == null || p.get(key).trim().isEmpty())
				return new JSONObject().put("status", "error")
						.put("error", "Please include all required arguments (name, email, content).");
		}
		JSONObject post = findPost(p.get("post_id"));
		if (post == null)
			return new JSONObject().put("status", "error").put("error", "Post not found.");
		int id = nextId++;
		post.getJSONArray("comments").put(new JSONObject().put("id", id).put("name", p.get("name"))
				.put("email", p.get("email")).put("content", p.get("content")));
		return new JSONObject().put("status", "pending").put("id", id);
	}

	private JSONObject login(String email, String password) throws JSONException {
		JSONObject user = users.get(email);
		JSONObject answer = new JSONObject();
		if (user == null || !user.getString("password").equals(password)) {
			answer.put("logged_in", false);
		} else {
			String hash = UUID.randomUUID().toString().replace("-", "");
			sessions.put(hash, user);
			answer.put("logged_in", true).put("uid", user.getString("uid")).put("hash", hash)
					.put("name", user.getString("name")).put("pic", user.getString("pic"));
		}
		return success(true).put("response", new JSONArray().put(answer));
	}

	private JSONObject register(String email, String password, String name) throws JSONException {
		JSONObject answer = new JSONObject().put("registered", false);
		if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			answer.put("error", 1);
		} else if (users.containsKey(email)) {
			answer.put("error", 2);
		} else {
			users.put(email, new JSONObject().put("uid", nextId++).put("email", email).put("password", password)
					.put("name", name).put("pic", "http://cdn.example/images/default_photo_small.png"));
			answer.put("registered", true);
		}
		return success(true).put("response", new JSONArray().put(answer));
	}

	private JSONObject settingsList(JSONObject user, String type) throws JSONException {
		if (user == null)
			return success(false);
		JSONArray list = new JSONArray();
		JSONArray items = data.getJSONArray(type.equals("cat") ? "categories" : "sites");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			Integer val = values.get(user.getString("uid") + "/" + type + "/" + item.getInt("id"));
			list.put(new JSONObject().put("id", item.getInt("id")).put("name", item.getString("name"))
					.put("val", val == null ? item.getInt("val") : val));
		}
		return success(true).put("response", list);
	}

	private JSONObject saveSetting(JSONObject user, Map<String, String> p) throws JSONException {
		String type = p.get("type");
		JSONArray items = "cat".equals(type) ? data.getJSONArray("categories")
				: "site".equals(type) ? data.getJSONArray("sites") : new JSONArray();
		for (int i = 0; user != null && i < items.length(); i++) {
			if (String.valueOf(items.getJSONObject(i).getInt("id")).equals(p.get("id"))) {
				int val = Integer.parseInt(p.get("val"));
				values.put(user.getString("uid") + "/" + type + "/" + p.get("id"), val);
				return success(true).put("response", new JSONArray().put(new JSONObject().put("id", p.get("id")).put("val", val)));
			}
		}
		return success(false);
	}

	private JSONObject deleteComment(JSONObject user, String cid) throws JSONException {
		for (JSONObject post : posts) {
			JSONArray comments = post.getJSONArray("comments");
			for (int i = 0; user != null && i < comments.length(); i++) {
				JSONObject comment = comments.getJSONObject(i);
				if (String.valueOf(comment.getInt("id")).equals(cid)
						&& comment.getString("email").equals(user.getString("email"))) {
					comments.remove(i);
					return success(true).put("response", true);
				}
			}
		}
		return success(true).put("response", false);
	}

	private static JSONObject success(boolean success) throws JSONException {
		return new JSONObject().put("success", success);
	}

	private static Map<String, String> form(String encoded) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (encoded == null || encoded.isEmpty())
			return map;
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
