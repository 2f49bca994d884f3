/*
 * Fetches forum thread lists and posts and submits new threads and replies, all against one
 * mapi.php endpoint on the forum host, turning its JSON replies into DTOs, a map or a boolean.
 * Every method reads the map returned by task.getTaskParam() and writes its routing keys ("c",
 * "m", "a") into that same map, so the caller's task parameters are changed by the call. The two
 * list readers and the two plain posting methods go through HttpQuery. The two "WithPic" methods
 * send their text fields in the query string and stream the image file as a multipart body
 * themselves. When no srcPath is given, they fall back to the plain posting method.
 */
package com.almefen.forum.service;

import android.util.Log;

import com.almefen.forum.dto.ForumContent;
import com.almefen.forum.dto.ForumListDto;
import com.almefen.forum.util.HttpQuery;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForumService {

	/**
	 * Created by the first getInstance call and returned unchanged by every later call.
	 */
	private static ForumService service = null;

	/**
	 * 返回类型MAP
	 */
	public static Map dataTypeMap = new HashMap();

	/**
	 * 单例模式
	 * 
	 */
	public static ForumService getInstance() {
		// The error-code table is filled only here, together with the instance. The public static
		// dataTypeMap therefore stays empty until getInstance has been called once.
		if (service == null) {
			// 初始化
			dataTypeMap.put("401", "抱歉，您没有权限查看这个话题或该话题不存在");
			dataTypeMap.put("501", "抱歉，您尚未输入标题或内容");
			dataTypeMap.put("502", "抱歉，您的标题超过 80 个字符修改标题长度");
			dataTypeMap.put("503", "抱歉，您的帖子超过 10000 个字符的限制");
			dataTypeMap.put("504", "抱歉，您的帖子小于 10 个字符的限制");
			dataTypeMap.put("505", "非法操作   缺少用户");
			dataTypeMap.put("506", "非法操作   缺少分类");
			service = new ForumService();

		}
		return service;
	}

	/**
	 * 获取帖子列表【数据组件 ：FORUM_LIST】
	 * 
	 * @param task
	 * @return
	 */
	public List getForumList(Task task) {
		// The task's own parameter map is modified in place: any "c" value the caller put there is
		// overwritten with "forum".
		Map dataMap = task.getTaskParam();
		dataMap.put("c", "forum");
		// The reply text is expected to be a JSON object whose "data" object holds a "tlist"
		// entry.
		String data = HttpQuery.httpGetQuery("bbs.forum.example",
				"mapi.php", dataMap);
		List list = new LinkedList();
		try {
			JSONObject obj = new JSONObject(data);
			// "tlist" is read as text and then parsed again into an array.
			JSONArray array = new JSONArray(obj.getJSONObject("data").getString(
					"tlist"));
			// Each element must carry every key read below, including the two that are not stored.
			// A single missing key throws a JSONException, and the catch below then discards the
			// whole list.
			for (int i = 0; i < array.length(); i++) {
				String tid = array.getJSONObject(i).getString("tid");
				String author = array.getJSONObject(i).getString("author");
				String authorid = array.getJSONObject(i).getString("authorid");
				String subject = array.getJSONObject(i).getString("subject");
				String views = array.getJSONObject(i).getString("views");
				String replies = array.getJSONObject(i).getString("replies");
				String dbdateline = array.getJSONObject(i)
						.getString("dbdateline");
				String dblastpost = array.getJSONObject(i).getString(
						"dblastpost");
				String lastposter = array.getJSONObject(i).getString(
						"lastposter");
				// The "attachment" value is passed through unchanged as the hasPic flag.
				String hasPic = array.getJSONObject(i).getString("attachment");

				ForumListDto dto = new ForumListDto();
				dto.setId(tid);
				dto.setUser(author);
				// The avatar address is built from authorid instead of being read from the reply.
				dto.setPic("http://member.forum.example/avatar.php?uid=" + authorid
						+ "&size=middle");
				dto.setReplyNumber(replies);
				// The raw dbdateline text is stored as the time, with no parsing or formatting.
				dto.setTime(dbdateline);
				dto.setTitle(subject);
				dto.setHasPic(hasPic);
				dto.setViews(views);

				list.add(dto);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Null marks a failed request or parse. An empty "tlist" array instead yields an empty
			// list, so callers can tell the two cases apart.
			list = null;
		}
		return list;
	}

	/**
	 * 获取相关帖子内容【数据组件 ：FORUM_CONTENT】
	 * 
	 * @param task
	 * @return
	 */
	public Map getForumContentList(Task task) {
		// The result always has two keys: "data", holding the List of ForumContent, and "page",
		// holding the page number as a String.
		Map returnData = new HashMap();

		Map dataMap = task.getTaskParam();

		// These overwrite any "c" or "m" the caller set, which routes the request to a thread's
		// post list.
		dataMap.put("c", "forum");
		dataMap.put("m", "thread");

		List<ForumContent> list = new ArrayList<ForumContent>();
		String data = HttpQuery.httpGetQuery("bbs.forum.example",
				"mapi.php", dataMap);

		// Stays 0 when the reply cannot be parsed or has no "data.page" value.
		int page = 0;
		try {
			JSONObject obj = new JSONObject(data);
			// The page is read before "plist". If a later step fails, the page number is kept and
			// the list holds only the posts parsed before the failure.
			page = obj.getJSONObject("data").getInt("page");
			JSONArray array = new JSONArray(obj.getJSONObject("data").getString(
					"plist"));
			// Each element needs all seven keys. A missing key ends the loop at that post and
			// keeps the earlier ones.
			for (int i = 0; i < array.length(); i++) {
				ForumContent content = new ForumContent();

				String pid = array.getJSONObject(i).getString("pid");
				String tid = array.getJSONObject(i).getString("tid");
				String author = array.getJSONObject(i).getString("author");
				String authorid = array.getJSONObject(i).getString("authorid");
				String dateline = array.getJSONObject(i).getString("dbdateline");
				String subject = array.getJSONObject(i).getString("subject");
				String message = array.getJSONObject(i).getString("message");

				String avatar = "http://member.forum.example/avatar.php?uid="
						+ authorid + "&size=middle";

				content.setPid(pid);
				content.setTid(tid);
				content.setAuthor(author);
				content.setAuthorid(authorid);
				content.setDateline(dateline);
				content.setSubject(subject);
				content.setMessage(message);

				content.setAvatar(avatar);

				list.add(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		returnData.put("data", list);
		// For example, page 3 is stored as "3".
		returnData.put("page", String.valueOf(page));
		return returnData;
	}

	/**
	 * 新增帖子【数据组件 ：FORUM_NEW_SUBJECT】
	 * 
	 * @param task
	 * @return
	 */
	public boolean newSubject(Task task) {
		// Stays false unless the reply parses and its "code" equals "1" after trimming.
		boolean success = false;
		Map dataMap = task.getTaskParam();
		// Only "a" and "m" are set. Any "c" already in the task's map is sent as it is.
		dataMap.put("a", "new");
		dataMap.put("m", "post");
		String data = HttpQuery.httpPostQuest("bbs.forum.example",
				"mapi.php", dataMap);
		// code=1: success
		// code=504:not enough words
		/**
		 * { "code": "504" }
		 */
		try {
			JSONObject object = new JSONObject(data);
			String code = object.getString("code");
			// For example, {"code":"504"} gives false, and {"code":" 1 "} gives true because of
			// the trim.
			if (code != null && code.trim().equals("1")) {
				success = true;
			}
		}

		catch (Exception e) {
			// A null or non-JSON reply, or one without "code", lands here and returns false.
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * 跟贴【数据组件 ：FORUM_RE_SUBJECT】
	 * 
	 * @param task
	 * @return
	 */
	public boolean reSubject(Task task) {
		boolean success = false;
		Map dataMap = task.getTaskParam();
		// Same request shape as newSubject, with "a" set to "reply". Success is again only code
		// "1".
		dataMap.put("a", "reply");
		dataMap.put("m", "post");
		String data = HttpQuery.httpPostQuest("bbs.forum.example",
				"mapi.php", dataMap);
		// code=1: success
		// code=504:not enough words
		/**
		 * { "code": "504" }
		 */
		try {
			JSONObject object = new JSONObject(data);
			String code = object.getString("code");
			if (code != null && code.trim().equals("1")) {
				success = true;
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * 发帖子，并传入图片【数据组件 ：FORUM_NEW_SUBJECT】
	 * 
	 * @param task
	 * @return
	 */
	public boolean sendNewSubjectWithPic(Task task) {

		// Concatenating with "" turns a missing parameter into the text "null". For example, an
		// absent fid is sent as fid=null.
		String uid = "" + task.getTaskParam().get("uid");
		String username = "" + task.getTaskParam().get("username");
		String fid = "" + task.getTaskParam().get("fid");
		String subject = "" + task.getTaskParam().get("subject");
		String message = "" + task.getTaskParam().get("message");
		// A srcPath value that is not a String throws ClassCastException here, outside the try, so
		// the exception reaches the caller.
		String srcPath = (String) task.getTaskParam().get("srcPath");
		if (srcPath == null) {
			// 上传的图片路径为空，需要单独处理
			task.getTaskParam().remove("srcPath");
			return this.newSubject(task);
		} else {
			String requestUrl = "http://bbs.forum.example/"
					+ "mapi.php?m=post&a=new&uid={uid}&username={username}&fid={fid}&subject={subject}&message={message}";
			// uid and fid are inserted as they are. subject, message and username are URL-encoded
			// with the one-argument URLEncoder.encode, which uses the platform default charset.
			// The text fields travel only in this query string; the body carries just the file.
			requestUrl = requestUrl.replace("{uid}", uid)
					.replace("{fid}", fid)
					.replace("{subject}", URLEncoder.encode(subject))
					.replace("{message}", URLEncoder.encode(message))
					.replace("{username}", URLEncoder.encode(username));

			String newline = "\r\n";
			String prefix = "--";
			/**
			 * 上传文件
			 */
			try {
				String boundary = "******";
				URL url = new URL(requestUrl);
				HttpURLConnection httpURLConnection = (HttpURLConnection) url
						.openConnection();
				// 设置每次传输的流大小，可以有效防止手机因为内存不足崩溃
				// 此方法用于在预先不知道内容长度时启用没有进行内部缓冲的 HTTP 请求正文的流。
				httpURLConnection.setChunkedStreamingMode(128 * 1024);// 128K
				// 允许输入输出流
				httpURLConnection.setDoInput(true);
				httpURLConnection.setDoOutput(true);
				httpURLConnection.setUseCaches(false);
				// 使用POST方法
				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
				httpURLConnection.setRequestProperty("Charset", "UTF-8");
				httpURLConnection.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);

				httpURLConnection.setConnectTimeout(5000);// 设置超时时间
				httpURLConnection.setRequestProperty("URIEncoding", "GBK");

				// The body is "--boundary", CRLF, a Content-Disposition header with field name
				// Filedata, a blank line, the raw file bytes, CRLF, then "--boundary--".
				// writeBytes keeps only the low byte of each char, so the header text goes out as
				// single bytes.
				DataOutputStream dos = new DataOutputStream(
						httpURLConnection.getOutputStream());
				dos.writeBytes(prefix + boundary + newline);
				// The filename is whatever follows the last "/". For example, "/sdcard/p/a.jpg"
				// gives "a.jpg". A path with no "/" gives lastIndexOf -1 + 1 = 0, which is the
				// whole path.
				dos.writeBytes("Content-Disposition: form-data; "
						+ "name=\"Filedata\"; filename=\""
						+ srcPath.substring(srcPath.lastIndexOf("/") + 1)
						+ "\"" + newline);
				dos.writeBytes(newline);
				FileInputStream fis = new FileInputStream(srcPath);
				int bufferSize = 8192;// 每次读8K
				byte[] buffer = new byte[bufferSize]; // 8k
				int count = 0;
				// The file is copied in reads of at most 8192 bytes, writing only the count
				// actually read each time.
				while ((count = fis.read(buffer)) != -1) {
					dos.write(buffer, 0, count);
				}
				fis.close();
				dos.writeBytes(newline);
				dos.writeBytes(prefix + boundary + prefix + newline);
				dos.flush();
				dos.close();
				// getInputStream completes the request and waits for the reply. An HTTP error
				// status makes it throw, which returns false through the catch.
				InputStream is = httpURLConnection.getInputStream();
				InputStreamReader isr = new InputStreamReader(is, "utf-8");
				BufferedReader br = new BufferedReader(isr);
				// Only the first line of the reply is read, and it must hold the whole JSON
				// object.
				String result = br.readLine();
				Log.i("s", result);
				is.close();
				// Success is the same rule as newSubject: "code" must trim to "1".
				return "1".equals(new JSONObject(result).getString("code").trim());
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	/**
	 * 跟贴,带图片【数据组件 ：FORUM_RE_SUBJECT】
	 * 
	 * @param task
	 * @return
	 */
	public boolean reSubjectWithPic(Task task) {

		String uid = "" + task.getTaskParam().get("uid");
		String username = "" + task.getTaskParam().get("username");
		String tid = "" + task.getTaskParam().get("tid");
		String message = "" + task.getTaskParam().get("message");
		String srcPath = (String) task.getTaskParam().get("srcPath");
		if (srcPath == null) {
			// 上传的图片路径为空，需要单独处理
			task.getTaskParam().remove("srcPath");
			return this.reSubject(task);
		} else {
			// Same as sendNewSubjectWithPic except the action is "reply" and tid replaces fid,
			// with no subject field.
			String requestUrl = "http://bbs.forum.example/"
					+ "mapi.php?m=post&a=reply&uid={uid}&username={username}&tid={tid}&message={message}";
			requestUrl = requestUrl.replace("{uid}", uid).replace("{tid}", tid)
					.replace("{message}", URLEncoder.encode(message)).replace(
							"{username}", URLEncoder.encode(username));

			String newline = "\r\n";
			String prefix = "--";
			/**
			 * 上传文件
			 */
			try {
				// The multipart body below is written exactly as in sendNewSubjectWithPic, with
				// the same boundary and the same Filedata field.
				String boundary = "******";
				URL url = new URL(requestUrl);
				HttpURLConnection httpURLConnection = (HttpURLConnection) url
						.openConnection();
				// 设置每次传输的流大小，可以有效防止手机因为内存不足崩溃
				// 此方法用于在预先不知道内容长度时启用没有进行内部缓冲的 HTTP 请求正文的流。
				httpURLConnection.setChunkedStreamingMode(128 * 1024);// 128K
				// 允许输入输出流
				httpURLConnection.setDoInput(true);
				httpURLConnection.setDoOutput(true);
				httpURLConnection.setUseCaches(false);
				// 使用POST方法
				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
				httpURLConnection.setRequestProperty("Charset", "UTF-8");
				httpURLConnection.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);

				httpURLConnection.setConnectTimeout(5000);// 设置超时时间
				httpURLConnection.setRequestProperty("URIEncoding", "GBK");

				DataOutputStream dos = new DataOutputStream(
						httpURLConnection.getOutputStream());
				dos.writeBytes(prefix + boundary + newline);
				dos.writeBytes("Content-Disposition: form-data; "
						+ "name=\"Filedata\"; filename=\""
						+ srcPath.substring(srcPath.lastIndexOf("/") + 1)
						+ "\"" + newline);
				dos.writeBytes(newline);
				FileInputStream fis = new FileInputStream(srcPath);
				int bufferSize = 8192;// 每次读8K
				byte[] buffer = new byte[bufferSize]; // 8k
				int count = 0;
				while ((count = fis.read(buffer)) != -1) {
					dos.write(buffer, 0, count);
				}
				fis.close();
				dos.writeBytes(newline);
				dos.writeBytes(prefix + boundary + prefix + newline);
				dos.flush();
				dos.close();
				InputStream is = httpURLConnection.getInputStream();
				InputStreamReader isr = new InputStreamReader(is, "utf-8");
				BufferedReader br = new BufferedReader(isr);
				String result = br.readLine();
				Log.i("s", result);
				is.close();
				// A missing code, a JSON parse error or an I/O error all end as false.
				return "1".equals(new JSONObject(result).getString("code").trim());
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}
}
