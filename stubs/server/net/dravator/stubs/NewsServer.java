// Stand-in for the news app's API server: serves its form-POST actions, images and wap pages from stubs/data.
package net.dravator.stubs;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Loads every JSON file in stubs/data into one in-memory object of tables, fills each row's
 * missing fields from defaults, and serves it on loopback with the JDK HttpServer. handle sends
 * /img/ to uploaded or on-disk PNGs, /wap/ to a generated page, and any other path to act, which
 * takes query and form-body parameters, reads or changes rows, and answers in an envelope of
 * status 2002 (ok), 2003 (error) or 2004 (no data). Every JSON answer passes through fix before it
 * is written. db, uploads and codes are static; start resets them, and stop lets a later start
 * reload.
 */
public class NewsServer {
	/** 8765 unless -Dstubs.port gives another. */
	public static final int PORT = Integer.getInteger("stubs.port", 8765);
	static final String IMG = "http://127.0.0.1:" + PORT + "/img/", NONE = "没有数据";
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/**
	 * Phone number to its latest check code; a new User/GetCheckCode for the same phone replaces
	 * it.
	 */
	static final Map<String, String> codes = new ConcurrentHashMap<>();
	static HttpServer server;
	static JsonObject db; // table -> rows; "_table" -> that table's field defaults
	/**
	 * Upload file name to decoded bytes; checked before the disk, so an upload shadows a file of
	 * the same name.
	 */
	static Map<String, byte[]> uploads;

	/** Starts on 127.0.0.1:PORT with fresh state from stubs/data; no-op while running. */
	public static synchronized void start() {
		if (server != null) return;
		try (DirectoryStream<Path> ds = Files.newDirectoryStream(Paths.get("stubs/data"), "*.json")) {
			JsonObject d = new JsonObject();
			// A key found in two files takes the value of the file read last, and the directory
			// stream gives no set order.
			for (Path f : ds) JsonParser.parseString(Files.readString(f)).getAsJsonObject().entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
			db = d;
			uploads = new HashMap<>();
			codes.clear();
			// Each key x that has a sibling "_x" must hold an array of objects, or this throws.
			for (String t : d.keySet()) if (d.has("_" + t)) for (JsonElement r : t(t)) fill(t, r.getAsJsonObject());
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			server.createContext("/", NewsServer::handle);
			server.start(); // one thread: requests run one at a time
		} catch (IOException e) {
			// server is still null here, so start can be called again.
			throw new UncheckedIOException(e);
		}
	}

	public static synchronized void stop() {
		// A delay of 0 closes the listener without waiting for exchanges in progress.
		if (server != null) server.stop(0);
		server = null;
	}

	/**
	 * Guards null because ConcurrentHashMap.get throws on a null key.
	 */
	public static String lastCode(String phone) { return phone == null ? null : codes.get(phone); }

	public static void main(String[] args) { start(); } // the server thread keeps the VM up

	static void handle(HttpExchange x) throws IOException {
		String p = x.getRequestURI().getPath();
		// Closing the exchange ends the response on every branch, also when send throws.
		try (x) {
			if (p.startsWith("/img/")) {
				String f = p.substring(5);
				byte[] b = uploads.get(f);
				// The pattern admits no slash or extra dot, so only files directly in
				// stubs/data/img are read; a read failure just gives 404.
				if (b == null && f.matches("[\\w-]+\\.png")) try { b = Files.readAllBytes(Paths.get("stubs/data/img", f)); } catch (IOException e) {}
				send(x, b == null ? 404 : 200, b == null ? "text/plain" : "image/png", b == null ? "not found" : b);
			} else if (p.matches("/wap/[\\w-]+\\.html")) {
				// /wap/n12.html gives the heading n12.
				String n = p.substring(5, p.length() - 5);
				send(x, 200, "text/html; charset=UTF-8", "<html><meta charset=\"UTF-8\"><h1>" + n + "</h1><p>页面内容</p><img src=\"" + IMG + "n1.png\"></html>");
			} else {
				JsonObject r;
				// Any RuntimeException from form or act (bad JSON, missing field, bad
				// percent-encoding) becomes one generic 2003 answer.
				try {
					r = act(p.substring(1), form(x));
				} catch (RuntimeException e) {
					r = err("请求参数错误");
				}
				// Only an unknown action gets HTTP 404; errors from act still go out as 200 with
				// status 2003 inside.
				send(x, r == null ? 404 : 200, "application/json; charset=UTF-8", GSON.toJson(fix(r == null ? err("未知接口") : r, "")));
			}
		}
	}

	static void send(HttpExchange x, int code, String type, Object body) throws IOException {
		// body must be a String, sent as UTF-8, or a byte array.
		byte[] b = body instanceof String ? ((String) body).getBytes(UTF_8) : (byte[]) body;
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length);
		x.getResponseBody().write(b);
	}

	static Map<String, String> form(HttpExchange x) throws IOException {
		Map<String, String> m = new HashMap<>();
		String q = x.getRequestURI().getRawQuery();
		// Query pairs come first, so a body key overwrites the same query key: ?id=3 with body
		// id=5 gives id 5. Pairs without '=' or with an empty name are dropped.
		for (String kv : ((q == null ? "" : q) + "&" + new String(x.getRequestBody().readAllBytes(), UTF_8)).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
		return m;
	}

	static JsonObject act(String a, Map<String, String> q) {
		// With no id or mid, where matches nothing, so lists answer 2004.
		String id = q.getOrDefault("id", ""), mid = q.get("mid"), u, c;
		JsonObject o;
		List<JsonElement> l;
		switch (a) {
		case "general/getindexlist": return list(t("index").asList());
		case "general/GetIndexStyle": return ok(obj("IndexFlash", t("flash"), "IndexList", t("index")));
		case "General/GetShowByKey": return list(where("modules", "p", q.get("key")));
		case "General/GetShowById": return list(where("modules", "p", id));
		case "modilar/GetChildModilarWithImg":
			(l = where("modules", "p", id)).removeIf(e -> s(e, "imgUrl").isEmpty());
			return page(q, l);
		case "News/getnewslist": case "News/getNoTopNewslist": return page(q, where("news", "mid", mid));
		case "News/getmynewslist":
			(l = where("news", "mid", mid)).removeIf(e -> !s(e, "uid").equals(q.get("uid")));
			return page(q, l);
		case "News/GetNewsDetail": return detail(id);
		case "News/GetBrokeList": return page(q, where("broke", "mid", mid));
		case "News/UploadBroke":
			// The json parameter is percent-decoded once more after form's decoding; an absent or
			// non-object value throws.
			o = JsonParser.parseString(URLDecoder.decode(q.getOrDefault("json", ""), UTF_8)).getAsJsonObject();
			if (s(o, "title").isEmpty() || s(o, "content").isEmpty()) return err("标题和内容不能为空");
			JsonArray urls = new JsonArray();
			if (o.has("imgs")) for (JsonElement i : o.getAsJsonArray("imgs")) {
				// Names run on from the upload count: two images on a fresh start become
				// upload-1.png and upload-2.png.
				String f = "upload-" + (uploads.size() + 1) + ".png";
				// The MIME decoder skips line breaks inside the base64 text.
				uploads.put(f, Base64.getMimeDecoder().decode(i.getAsString()));
				urls.add(IMG + f);
			}
			u = s(o, "userName");
			add("broke", obj("id", next("broke", "id"), "mid", mid, "title", s(o, "title"), "description", s(o, "content"),
					"userName", u.isEmpty() ? "网友" : u, "uid", s(o, "userId"), "create_Date", now(), "imgUrls", urls));
			return ok("上传成功");
		case "NetWork/GetList":
			u = q.getOrDefault("uid", "");
			// Without uid, all complaints are listed.
			return page(q, u.isEmpty() ? t("complaints").asList() : where("complaints", "uid", u));
		case "NetWork/SaveComplainantInfo":
			if ((c = q.getOrDefault("contents", "")).isEmpty()) return err("内容不能为空");
			// num turns a missing or non-numeric uid into 0; the number still matches in where,
			// since s() reads primitives as strings.
			add("complaints", obj("id", next("complaints", "id"), "uid", num(q.get("uid"), 0), "contents", c,
					"imgUrl", q.getOrDefault("imgUrl", ""), "wapUrl", "", "status", 0));
			return ok("提交成功");
		case "News/GetAtlasList": return page(q, where("atlas", "mid", mid));
		case "News/GetAtlasDetail":
			return (o = find("atlas", "themeId", id)) == null ? err("图集不存在") : ok(o);
		case "News/GetAtlasImgList":
			if ((o = find("atlas", "themeId", id)) == null) return err("图集不存在");
			l = new ArrayList<>();
			// One entry per image, each carrying the photo set's total comment count: three images
			// and two comments give three entries of count 2.
			for (JsonElement e : o.getAsJsonArray("imgUrls")) l.add(obj("imgUrl", e, "count", where("comments", "aid", id).size(), "title", s(o, "title")));
			return list(l);
		case "News/GetNewsCommentList": return page(q, where("comments", "aid", q.get("atlasid")));
		case "News/InsertComment": // news and photo sets share one comment store
			if ((c = q.getOrDefault("content", "")).isEmpty()) return err("评论内容不能为空");
			u = q.getOrDefault("userName", "");
			add("comments", obj("id", next("comments", "id"), "aid", q.getOrDefault("atlasid", ""), "content", c, "userName", u.isEmpty() ? "网友" : u, "date", now()));
			// Only a news row with the same id gets its count raised, and it needs a commentCount
			// field.
			if ((o = find("news", "id", q.get("atlasid"))) != null) o.addProperty("commentCount", o.get("commentCount").getAsInt() + 1);
			return ok("评论成功");
		case "News/UpNews":
			// Photo sets are searched first, so an id held by both gets the like on the photo set.
			if ((o = find("atlas", "themeId", id)) == null && (o = find("news", "id", id)) == null) return err("内容不存在");
			o.addProperty("upNum", o.get("upNum").getAsInt() + 1);
			return ok("点赞成功");
		case "User/Register": case "User/RegisterByPhone":
			String k = a.endsWith("Phone") ? "phone" : "email", v = q.getOrDefault(k, "");
			u = q.getOrDefault("userName", "");
			if (u.isEmpty() || (c = q.getOrDefault("pwd", "")).isEmpty() || v.isEmpty()) return err("请填写完整的注册信息");
			if (find("users", "userName", u) != null) return err("用户名已存在");
			// For email sign-up the value is null, which where never matches, so phone duplicates
			// are checked only on phone sign-up.
			if (find("users", "phone", k.equals("phone") ? v : null) != null) return err("手机号已注册");
			add("users", obj("userId", next("users", "userId"), "userName", u, "pwd", c, k, v));
			return ok("注册成功");
		case "User/Login":
			o = find("users", "userName", q.get("userName"));
			return o == null || !s(o, "pwd").equals(q.get("pwd")) ? err("用户名或密码错误") : ok(o);
		// Checks only that the email is registered.
		case "User/FindPwd": return find("users", "email", q.get("email")) == null ? err("邮箱未注册") : ok("密码已发送到邮箱");
		case "User/FindPwdByPhone":
			return (o = find("users", "phone", q.get("phone"))) == null ? err("手机号未注册") : setPwd(o, q.get("newPwd"), "密码已重置");
		case "User/UpdatePwd":
			o = find("users", "userId", q.get("uid"));
			return o == null || !s(o, "pwd").equals(q.get("oldPwd")) ? err("原密码错误") : setPwd(o, q.get("newPwd"), "密码修改成功");
		case "User/GetCheckCode":
			if ((u = q.getOrDefault("phone", "")).isEmpty()) return err("手机号不能为空");
			// Zero-padded to six digits: 4217 becomes 004217.
			codes.put(u, String.format("%06d", new Random().nextInt(1000000)));
			return ok("验证码已发送");
		case "User/CheckCode":
			// A code is not used up; it stays valid until the next request for that phone.
			return (c = q.get("code")) != null && c.equals(lastCode(q.get("phone"))) ? ok("验证成功") : err("验证码错误");
		case "General/GetStartImage":
			// start is a single object, not a table; a missing one or an empty imgUrl answers
			// 2004.
			return (o = db.getAsJsonObject("start")) == null || s(o, "imgUrl").isEmpty() ? none() : ok(o);
		case "Radio/GetLiveProgram":
			// Without liveId the first radio row is used; an empty radio table throws.
			o = (u = q.getOrDefault("liveId", "")).isEmpty() ? t("radio").get(0).getAsJsonObject() : find("radio", "id", u);
			return o == null ? err("电台不存在") : ok(o);
		default: return null;
		}
	}

	static JsonObject setPwd(JsonObject u, String pwd, String msg) {
		if (pwd == null || pwd.isEmpty()) return err("新密码不能为空");
		u.addProperty("pwd", pwd);
		return ok(msg);
	}

	/** From the news row, overlaid by "details"; content goes out URL-encoded. */
	static JsonObject detail(String id) {
		// A news row and a details row may share an id; either alone is enough.
		JsonObject n = find("news", "id", id), x = find("details", "id", id), d = new JsonObject();
		if (n == null && x == null) return err("新闻不存在");
		if (n != null) {
			// The module whose linkedDataId equals the news mid gives modilarTitle.
			JsonObject m = find("modules", "linkedDataId", s(n, "mid"));
			String t = s(n, "title"), w = s(n, "wapUrl");
			d = obj("id", n.get("id"), "title", t, "content", "<p><img src=\"" + img(s(n, "imgUrl")) + "\"></p><p>" + t + "的正文。</p>",
					"publisDate", s(n, "publisDate"), "source", "本站", "moduleType", s(n, "moduleType"), "commentCount", s(n, "commentCount"),
					"modilarTitle", m == null ? "新闻" : s(m, "title"), "newsType", "1", "imgUrl", s(n, "imgUrl"), "tempType", "1", "wapUrl", w, "shortUrl", w);
		}
		// Fields from details replace the ones built above.
		if (x != null) for (Map.Entry<String, JsonElement> e : x.entrySet()) d.add(e.getKey(), e.getValue());
		// Form encoding: <p> becomes %3Cp%3E and spaces become +.
		d.addProperty("content", URLEncoder.encode(s(d, "content"), UTF_8));
		return ok(d);
	}

	static JsonArray t(String name) {
		// Reading a missing table adds it to db empty.
		if (!db.has(name)) db.add(name, new JsonArray());
		return db.getAsJsonArray(name);
	}

	static List<JsonElement> where(String table, String k, String v) {
		List<JsonElement> l = new ArrayList<>();
		// A null or empty value matches no row, so find then returns null.
		if (v != null && !v.isEmpty()) for (JsonElement e : t(table)) if (v.equals(s(e, k))) l.add(e);
		return l;
	}

	static JsonObject find(String table, String k, String v) {
		// add puts new rows first, so among duplicates the newest wins.
		return where(table, k, v).stream().findFirst().map(JsonElement::getAsJsonObject).orElse(null);
	}

	/** New rows go on top (lists are newest first). */
	static void add(String table, JsonObject r) {
		fill(table, r);
		// asList is a live view, so this inserts into db itself.
		t(table).asList().add(0, r);
	}

	/** Missing fields from "_table"; "{field}" in a default takes the row's value. */
	static void fill(String table, JsonObject r) {
		JsonObject d = db.getAsJsonObject("_" + table);
		if (d != null) for (Map.Entry<String, JsonElement> e : d.entrySet()) if (!r.has(e.getKey())) {
			// Copied so rows never share arrays or objects with the defaults.
			JsonElement v = e.getValue().deepCopy();
			if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
				String s = v.getAsString();
				// Uses the row's current fields, including ones filled earlier in this loop: a
				// default "/wap/{id}.html" on row id 7 gives "/wap/7.html".
				for (String f : r.keySet()) s = s.replace("{" + f + "}", s(r, f));
				v = new JsonPrimitive(s);
			}
			r.add(e.getKey(), v);
		}
	}

	static int next(String table, String k) {
		// Highest value plus one: ids 3 and 7 give 8, an empty table 1. Every row needs a numeric
		// k.
		return t(table).asList().stream().mapToInt(e -> e.getAsJsonObject().get(k).getAsInt()).max().orElse(0) + 1;
	}

	static String s(JsonElement o, String k) {
		JsonElement e = o.getAsJsonObject().get(k);
		// Missing, null, object and array fields all read as "".
		return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	static int num(String s, int def) {
		// A null s throws inside the try and also gives def.
		try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return def; }
	}

	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }

	/**
	 * Full URLs and "" are kept as they are.
	 */
	static String img(String s) { return s.isEmpty() || s.startsWith("http") ? s : IMG + s; }

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		// Arguments alternate name and value; values go through Gson, so ints stay numbers.
		for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
		return o;
	}

	static JsonObject ok(String msg) { return obj("status", 2002, "msg", msg, "data", msg); }
	static JsonObject ok(JsonElement data) { return obj("status", 2002, "msg", "成功", "data", data); }
	static JsonObject err(String msg) { return obj("status", 2003, "msg", msg, "data", msg); }
	static JsonObject none() { return obj("status", 2004, "msg", NONE, "data", NONE); }

	static JsonObject list(List<JsonElement> l) {
		// An empty list answers 2004 rather than an empty array.
		return l.isEmpty() ? none() : ok(GSON.toJsonTree(l));
	}

	static JsonObject page(Map<String, String> q, List<JsonElement> l) {
		// Defaults are 15 rows and page 1; a page number below 1 gives the first page.
		int s = num(q.get("pageSize"), 15), n = num(q.get("pageNo"), 1);
		if (s < 1) s = 15;
		// Computed as long so a huge page number can't overflow: page 3 of size 15 starts at 30
		// and takes rows 30 to 44.
		long f = (long) Math.max(n - 1, 0) * s;
		return list(f >= l.size() ? List.of() : l.subList((int) f, (int) Math.min(l.size(), f + s)));
	}

	/** On the (copied) answer: drop pwd; image file names under imgUrl/imgUrls become URLs. */
	static JsonElement fix(JsonElement e, String k) {
		// The key is passed down, so items of an imgUrls array are rewritten too; numbers there
		// come back as strings.
		if (e.isJsonPrimitive() && k.startsWith("imgUrl")) return new JsonPrimitive(img(e.getAsString()));
		if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, fix(e.getAsJsonArray().get(i), k));
		if (e.isJsonObject()) {
			// pwd goes at every level, including rows nested in lists.
			e.getAsJsonObject().remove("pwd");
			e.getAsJsonObject().entrySet().forEach(m -> m.setValue(fix(m.getValue(), m.getKey())));
		}
		return e;
	}
}
