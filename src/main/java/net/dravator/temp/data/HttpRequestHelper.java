/*
 * Sends each request as a POST form and reads its JSON answer, from raw text through status checks
 * to parsed beans. post builds the form and returns the answer text. getStatus reads its status,
 * and getData, getList or bean turn the text into objects. The named endpoint methods build a
 * key/value map with map and pass it through these steps. They share one Gson and the server
 * address held in TempHttpParams.appConfing[0].
 */
package net.dravator.temp.data;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.bean.ImgModel;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.bean.ShootDetailImgModel;
import net.dravator.temp.bean.ShootDetailModle;
import net.dravator.temp.bean.StartImgModel;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.help.FilePathUtil;

/**
 * Talks to the news server: each request posts a UTF-8 form to the server address plus its "action",
 * and every answer is {"status","msg","data"}. The methods return null when the server can't be
 * reached or its answer can't be read.
 */
public class HttpRequestHelper {

	/**
	 * Gson instances may be shared between threads.
	 */
	private static Gson gson = new Gson();

	/**
	 * Null values and the "action" key are left out of the form. For example,
	 * {action:"User/Login", userName:"a b", pwd:null} posts "userName=a+b" to the server address
	 * plus "User/Login".
	 */
	public static String post(Map<String, ?> params) {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				if (entry.getValue() != null && !"action".equals(entry.getKey())) {
					// "&" goes only between pairs, so the form has no leading separator.
					form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue() + "", "UTF-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(TempHttpParams.appConfing[0] + params.get("action")).openConnection();
			// Waits 10 s to connect and 30 s to read; a timeout is an IOException, so it returns
			// null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// Setting doOutput makes the request a POST.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.getOutputStream().write(form.toString().getBytes("UTF-8"));
			// An HTTP error status makes getInputStream throw IOException, so the result is null.
			return new String(read(conn.getInputStream()), "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Holds the whole file in memory, then creates missing parent folders and writes it. Any
	 * IOException gives false.
	 */
	public static boolean download(String url, String path) {
		try {
			byte[] bytes = read(new URL(url).openStream());
			new File(path).getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(path);
			out.write(bytes);
			out.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Reads until read returns -1 at end of stream, closes the stream and returns every byte read.
	 */
	public static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * Returns 0 for a null answer, text that is not a JSON object or an answer with no status.
	 * Since 0 matches neither SUCCESS nor NO_DATA, callers treat it as failure.
	 */
	public static int getStatus(String json) {
		try {
			return JsonParser.parseString(json).getAsJsonObject().get("status").getAsInt();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** The whole answer as the given class; a failure's "data" is dropped when it doesn't fit. */
	public static <T> T bean(String json, Class<T> cls) {
		try {
			// Gson returns null for a null answer, so a failed post gives null here.
			return gson.fromJson(json, cls);
		} catch (RuntimeException e) {
			// For example, a failure whose data is "" cannot fill UserModelList's object-typed
			// data, so data is removed and status and msg are still read.
			try {
				JsonObject object = JsonParser.parseString(json).getAsJsonObject();
				object.remove("data");
				return gson.fromJson(object, cls);
			} catch (RuntimeException e2) {
				return null;
			}
		}
	}

	/** The answer's "data" as the given class, or null unless the status is success. */
	public static <T> T getData(Map<String, ?> params, Class<T> cls) {
		String json = post(params);
		// Any status but SUCCESS, 0 from a failed post included, gives null.
		if (getStatus(json) != TempHttpParams.SUCCESS) {
			return null;
		}
		return gson.fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"), cls);
	}

	/** The answer's "data" list; empty when there is nothing (more) to show, null on a failure. */
	public static <T> ArrayList<T> getList(Map<String, ?> params, Class<T> cls) {
		String json = post(params);
		int status = getStatus(json);
		// NO_DATA becomes an empty list, so paging callers can tell the end of the list from a
		// failure, which gives null.
		if (status == TempHttpParams.NO_DATA) {
			return new ArrayList<T>();
		}
		if (status != TempHttpParams.SUCCESS) {
			return null;
		}
		return gson.fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"),
				TypeToken.getParameterized(ArrayList.class, cls).getType());
	}

	/**
	 * Keys sit at even positions and their values right after them, so the array needs an even
	 * length. Null values may be passed, and post drops them.
	 */
	private static HashMap<String, Object> map(Object... keyValues) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	private static StatusModel status(Object... keyValues) {
		// Posts the pairs and reads the whole answer as a StatusModel.
		return bean(post(map(keyValues)), StatusModel.class);
	}

	/** Fetches the start image for this screen size and stores it at FilePathUtil.STARTIMG_PIC_CACHE. */
	public static StartImgModel getStartImage(int sizeIndex) {
		// Returns null if there is no data or the download fails, so a non-null result means the
		// file is on disk.
		StartImgModel startImg = getData(map("action", "General/GetStartImage", "size", sizeIndex), StartImgModel.class);
		if (startImg == null || !download(startImg.getImgUrl(), FilePathUtil.STARTIMG_PIC_CACHE)) {
			return null;
		}
		return startImg;
	}

	public static List<ImgModel> getImgList(HashMap<String, Object> params) {
		return getList(params, ImgModel.class);
	}

	/**
	 * The caller names the action, so one method serves any endpoint that takes an id.
	 */
	public static ShootDetailModle getShootDetial(String themeId, String action) {
		return getData(map("action", action, "id", themeId), ShootDetailModle.class);
	}

	public static List<CommentModel> getCommentList(HashMap<String, Object> params) {
		return getList(params, CommentModel.class);
	}

	public static StatusModel submitComment(HashMap<String, Object> params) {
		// Adds userName to the caller's own map when someone is logged in; otherwise the map is
		// posted unchanged.
		UserModel user = UIApplication.application.getUserModel();
		if (user != null) {
			params.put("userName", user.getUserName());
		}
		return bean(post(params), StatusModel.class);
	}

	public static StatusModel submitShootUpload(String json, String mid) {
		// json is sent as one form field.
		return status("action", "News/UploadBroke", "json", json, "mid", mid);
	}

	public static List<ShootDetailImgModel> getShootDetailImgList(String themeId) {
		return getList(map("action", "News/GetAtlasImgList", "id", themeId), ShootDetailImgModel.class);
	}

	public static NewsDetailModel getNewsDetail(String newsId, String action, String moduleType) {
		return getData(map("action", action, "id", newsId, "moduleType", moduleType), NewsDetailModel.class);
	}

	public static StatusModel register(String userName, String pwd, String email) {
		return status("action", "User/Register", "userName", userName, "pwd", pwd, "email", email);
	}

	public static StatusModel registerByPhone(String userName, String pwd, String phone) {
		return status("action", "User/RegisterByPhone", "userName", userName, "pwd", pwd, "phone", phone);
	}

	public static UserModelList login(String userName, String pwd) {
		return bean(post(map("action", "User/Login", "userName", userName, "pwd", pwd)), UserModelList.class);
	}

	public static StatusModel findPwd(String email) {
		return status("action", "User/FindPwd", "email", email);
	}

	public static StatusModel findPwdPhone(String phone, String newPwd) {
		return status("action", "User/FindPwdByPhone", "phone", phone, "newPwd", newPwd);
	}

	/** Changes the logged-in user's password. */
	public static StatusModel updatePwd(String oldPwd, String newPwd) {
		UserModel user = UIApplication.application.getUserModel();
		// With nobody logged in, uid is null and post leaves it out of the form.
		return status("action", "User/UpdatePwd", "uid", user == null ? null : user.getUserId(), "oldPwd", oldPwd, "newPwd", newPwd);
	}

	public static StatusModel getCheckCode(int captchaType, String phone) {
		// captchaType is an int and is sent as its decimal text.
		return status("action", "User/GetCheckCode", "phone", phone, "captchaType", captchaType);
	}

	public static StatusModel checkCode(String phone, String code) {
		return status("action", "User/CheckCode", "phone", phone, "code", code);
	}
}
