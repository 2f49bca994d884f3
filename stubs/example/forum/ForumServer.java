// Stand-in for the forum server bbs.forum.example (Discuz mobile API mapi.php): a small working
// replacement that keeps users, boards, threads, posts and pictures in memory. The app's URLs stay
// as written; tests point the JVM at it with http.proxyHost=127.0.0.1 and http.proxyPort=port().
package example.forum;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class ForumServer {
	/** 每页主题数/回复数 */
	static final int PAGE = 10;
	/** 图片地址的路径 */
	static final String PIC = "/data/attachment/forum/";

	static class User {
		String uid, name, password, email;
	}

	static class Post {
		String pid, authorid, author, dateline, subject, message;
	}

	static class Topic {
		String tid, fid, subject, authorid, author, dateline, lastpost, lastposter, attachment = "0";
		int views, order;
		List<Post> posts = new ArrayList<>();
	}

	private final HttpServer server;
	private final List<User> users = new ArrayList<>();
	private final Map<String, Topic> topics = new LinkedHashMap<>();
	private final Map<String, byte[]> pictures = new HashMap<>();
	private int seq;

	public static ForumServer start() throws IOException {
		return new ForumServer();
	}

	private ForumServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
		byte[] file = null;
		String fileName = null;
		if (type != null && type.startsWith("multipart/")) {
			// 只有一个文件段 Filedata
			String s = new String(body, StandardCharsets.ISO_8859_1);
			int h = s.indexOf("\r\n\r\n");
			int f = s.indexOf("filename=\"");
			if (h > 0 && s.substring(0, h).contains("name=\"Filedata\"")) {
				fileName = s.substring(f + 10, s.indexOf('"', f + 10));
				file = Arrays.copyOfRange(body, h + 4,
						s.lastIndexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9)));
			}
		} else {
			p.putAll(parse(new String(body, StandardCharsets.UTF_8)));
		}
		if (path.startsWith(PIC)) {
			byte[] b = pictures.get(path.substring(PIC.length()));
			if (b == null) {
				send(ex, 404, "text/plain", new byte[0]);
			} else {
				String t = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(b));
				send(ex, 200, t == null ? "application/octet-stream" : t, b);
			}
			return;
		}
		if (!path.equals("/mapi.php")) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		String c = p.get("c"), m = p.get("m");
		String json;
		if ("post".equals(m)) {
			json = post(p, file, fileName);
		} else if ("user".equals(c) && "login".equals(m)) {
			json = login(p);
		} else if ("user".equals(c) && "register".equals(m)) {
			json = register(p);
		} else if ("forum".equals(c) && "thread".equals(m)) {
			json = thread(p);
		} else if ("forum".equals(c) && m == null) {
			json = list(p);
		} else {
			json = code("900");
		}
		send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	/** 主题列表, 最后回复的在前 */
	private String list(Map<String, String> p) {
		List<Topic> l = new ArrayList<>();
		for (Topic t : topics.values()) {
			if (t.fid.equals(p.get("fid"))) {
				l.add(t);
			}
		}
		l.sort((x, y) -> y.order - x.order);
		StringJoiner j = new StringJoiner(",");
		for (Topic t : page(l, p)) {
			j.add(obj("tid", t.tid, "author", t.author, "authorid", t.authorid, "subject", t.subject,
					"views", "" + t.views, "replies", "" + (t.posts.size() - 1), "dbdateline", t.dateline,
					"dblastpost", t.lastpost, "lastposter", t.lastposter, "attachment", t.attachment));
		}
		return "{\"data\":{\"tlist\":[" + j + "]}}";
	}

	/** 主题的帖子, 打开第一页时浏览数加一 */
	private String thread(Map<String, String> p) {
		Topic t = topics.get(p.get("tid"));
		if (t == null) {
			return code("401");
		}
		int page = pageNo(p);
		if (page == 1) {
			t.views++;
		}
		StringJoiner j = new StringJoiner(",");
		for (Post o : page(t.posts, p)) {
			j.add(obj("pid", o.pid, "tid", t.tid, "author", o.author, "authorid", o.authorid,
					"dbdateline", o.dateline, "subject", o.subject, "message", o.message));
		}
		return "{\"data\":{\"page\":" + page + ",\"plist\":[" + j + "]}}";
	}

	/** 发新主题(a=new)或回复(a=reply), 可带图片; 带图时图片也算内容 */
	private String post(Map<String, String> p, byte[] file, String fileName) {
		boolean isNew = "new".equals(p.get("a"));
		User u = null;
		for (User x : users) {
			if (x.uid.equals(p.get("uid"))) {
				u = x;
			}
		}
		String fid = p.get("fid");
		String subject = p.getOrDefault("subject", "").trim();
		String message = p.getOrDefault("message", "").trim();
		Topic t = isNew ? new Topic() : topics.get(p.get("tid"));
		String code = u == null ? "505"
				: isNew && (fid == null || !fid.matches("\\d+")) ? "506"
				: t == null ? "401"
				: message.isEmpty() && file == null || isNew && subject.isEmpty() ? "501"
				: subject.length() > 80 ? "502"
				: message.length() > 10000 ? "503"
				: message.length() < 10 && file == null ? "504" : "1";
		if (!code.equals("1")) {
			return code(code);
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		if (isNew) {
			t.tid = "" + (topics.size() + 1);
			t.fid = fid;
			t.subject = subject;
			t.authorid = u.uid;
			t.author = u.name;
			t.dateline = now;
			topics.put(t.tid, t);
		}
		Post o = new Post();
		o.pid = "" + ++seq;
		o.authorid = u.uid;
		o.author = u.name;
		o.dateline = now;
		o.subject = isNew ? subject : "";
		o.message = message.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\n", "<br />");
		if (file != null) {
			String name = (pictures.size() + 1) + fileName.substring(Math.max(0, fileName.lastIndexOf('.')));
			pictures.put(name, file);
			o.message += "<br /><img src=\"http://bbs.forum.example" + PIC + name + "\" />";
			t.attachment = "2";
		}
		t.posts.add(o);
		t.lastpost = now;
		t.lastposter = u.name;
		t.order = seq;
		return code("1");
	}

	/** 用户名或Email登录 */
	private String login(Map<String, String> p) {
		String name = p.getOrDefault("username", "").trim();
		for (User u : users) {
			if ((u.name.equalsIgnoreCase(name) || u.email.equalsIgnoreCase(name))
					&& u.password.equals(p.get("password"))) {
				return user(u);
			}
		}
		return code("201");
	}

	private String register(Map<String, String> p) {
		User u = new User();
		u.name = p.getOrDefault("username", "").trim();
		u.password = p.getOrDefault("password", "");
		u.email = p.getOrDefault("email", "").trim();
		boolean nameTaken = false, emailTaken = false;
		for (User x : users) {
			nameTaken |= x.name.equalsIgnoreCase(u.name);
			emailTaken |= x.email.equalsIgnoreCase(u.email);
		}
		String code = u.name.length() < 3 ? "107"
				: u.name.length() > 15 ? "108"
				: nameTaken ? "103"
				: u.password.isEmpty() || u.password.matches(".*[\\s'\"\\\\].*") ? "109"
				: !u.email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+") ? "104"
				: emailTaken ? "106" : "1";
		if (!code.equals("1")) {
			return code(code);
		}
		u.uid = "" + (users.size() + 1);
		users.add(u);
		return user(u);
	}

	private static String user(User u) {
		return "{\"code\":\"1\",\"data\":" + obj("email", u.email, "username", u.name, "uid", u.uid) + "}";
	}

	private static String code(String code) {
		return obj("code", code);
	}

	private static int pageNo(Map<String, String> p) {
		try {
			return Math.max(1, Integer.parseInt(p.get("page")));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private static <T> List<T> page(List<T> l, Map<String, String> p) {
		int from = Math.min((pageNo(p) - 1) * PAGE, l.size());
		return l.subList(from, Math.min(from + PAGE, l.size()));
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> p = new HashMap<>();
		if (query != null && !query.isEmpty()) {
			for (String kv : query.split("&")) {
				int i = kv.indexOf('=');
				p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
						i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private static String obj(String... kv) {
		StringJoiner j = new StringJoiner(",", "{", "}");
		for (int i = 0; i < kv.length; i += 2) {
			j.add(q(kv[i]) + ":" + q(kv[i + 1]));
		}
		return j.toString();
	}

	private static String q(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : "" + c);
		}
		return b.append('"').toString();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}
}
