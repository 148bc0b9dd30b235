/*
 * Bridge whose @JavascriptInterface methods let script in a WebView page play video, preview
 * images, dial a number, report like/share and comment events, and trigger vote page reloads.
 * Events reach the host through a Handler as Message objects, and vote reloads go back into the
 * given WebView. Which constructor is used decides which of handler, fragment and webView are set.
 * Handler sends are skipped when no handler was given.
 */
package net.dravator.main.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.util.ArrayList;

import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.PhotoListActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.JsJsonBack;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.VideoPlayerHelper;
import net.dravator.temp.view.UICallPhoneView;

public class JavaScriptInterface {

	private Activity activity;
	private Fragment fragment;
	private WebView webView;
	public static final int FavorShare = 10001;
	public static final String JSMETHODNAME = "commonJs";

	public static final int JSBACKOK = 1;
	public static final int JSBACKFaile = 2;

	public static final int COMMENT = 3;
	public static final String GETCOMMENTLIST = "getCommentList";

	private Handler handler;

	public JavaScriptInterface(Activity activiy) {
		this.activity = activiy;
	}

	/**
	 * Use this form where the page reports like/share or comment events, since only this
	 * constructor sets the handler.
	 */
	public JavaScriptInterface(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Needed for vote reloads, which post to webView; fragment lets userLogin register a vote
	 * listener on a WapFragment.
	 */
	public JavaScriptInterface(Activity activiy, Fragment fragment,
			WebView webview) {
		this.activity = activiy;
		this.fragment = fragment;
		this.webView = webview;
	}

	/**
	 * 启动视频
	 * 
	 * @param videoAddress
	 */
	@JavascriptInterface
	public void startVideo(String videoAddress, String title) {
		VideoPlayerHelper.palyVideo(videoAddress, activity, null);
	}

	/**
	 * 图片预览
	 * 
	 * @param imgUrls
	 */
	@JavascriptInterface
	public void imgBrows(String[] imgUrls, int position) {
		// Copies the script-supplied array into the list type the photo launcher takes.
		ArrayList<String> imgList = new ArrayList<String>();
		for (int i = 0; i < imgUrls.length; i++) {
			imgList.add(imgUrls[i]);
		}
		PhotoListActivity.launcher(activity, "", imgList, position);
	}

	/**
	 * 拨打电话
	 * 
	 * @param phoneNum
	 */
	@JavascriptInterface
	public void callPhone(String phoneNum) {
		UICallPhoneView.showCallPhoneDialog(activity, "确定拨打电话吗？", phoneNum);
	}

	/**
	 * 
	 * @param json
	 *            点赞，分享回调
	 */
	@JavascriptInterface
	public void favorShareJsBack(String json) {
		// Null or empty JSON is ignored, and no message is sent.
		if (TextUtils.isEmpty(json))
			return;
		Gson gson = new Gson();
		JsJsonBack jsBack = gson.fromJson(json, JsJsonBack.class);
		Message message = new Message();
		// A missing wrapper or empty data field sends JSBACKFaile; otherwise the data string is
		// parsed again as a NewsDetailModel and sent as obj with JSBACKOK, so data holds a second
		// JSON document inside a string, e.g. {"data":"{...}"}.
		if (jsBack == null || TextUtils.isEmpty(jsBack.getData())) {
			message.what = JSBACKFaile;
		} else {
			message.what = JSBACKOK;
			message.obj = gson.fromJson(jsBack.getData(), NewsDetailModel.class);
		}

		// Bridge methods run off the UI thread; sending through the handler moves the result onto
		// the handler's own thread.
		if (handler != null) {
			handler.sendMessage(message);
		}
	}

	/**
	 * 
	 * @param toUser 评论事件
	 */
	@JavascriptInterface
	public void insertComment(String toUser) {
		Message message = new Message();
		message.what = COMMENT;
		message.obj = toUser;
		if (handler != null) {
			handler.sendMessage(message);
		}
	}

	/**
	 * 
	 * @param isFisrt
	 *            是否需要登录
	 * @param url
	 *            实际链接地址
	 */
	@JavascriptInterface
	public void userLogin(int isFisrt, final String url, final int page) {
		// A value of 1 requires login: with no user, it shows a toast, opens the login screen and
		// reloads nothing. Any other value registers a listener so that a later userVote on the
		// WapFragment reruns the same reload. Either path that gets past the login check also
		// loads the URL now.
		if (isFisrt == 1) {// 需要登录
			if (UIApplication.application.getUserModel() == null) {
				ToastView.showToast("请先登录!");
				LoginActivity.launcher(activity);
				return;
			}
		} else {
			if (fragment != null && fragment instanceof WapFragment) {
				WapFragment wapFragment = (WapFragment) fragment;
				wapFragment.setVoteListener(new VoteListener() {

					@Override
					public void userVote() {
						repalceVoteUrl(url, page);
					}
				});
			}
		}

		repalceVoteUrl(url, page);
	}

	private void repalceVoteUrl(String url, int page) {
		// A URL ending in the placeholder voteparam has it replaced by user and client ids, with
		// userId 0 when logged out; e.g. "...?voteparam" becomes "...?userId=0&clientId=<id>".
		if (url.endsWith("voteparam")) {
			String userId = "0";
			if (UIApplication.getInstance().getUserModel() != null) {
				userId = UIApplication.getInstance().getUserModel()
						.getUserId() + "";
			}
			userId = "userId=" + userId + "&clientId="
					+ SharedPreferencesDao.getClientId(activity);
			url = url.replace("voteparam", userId);
		}
		// Appended to every URL, with or without the placeholder.
		url = url + "&votePage=" + page;
		final String urlString = url;
		// loadUrl must run on the UI thread, while bridge calls do not, so the load is posted to
		// the WebView.
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(urlString);
			}
		});
	}

	/**
	 * Opens a link to another site than the page's in the browser, away from this bridge; true if
	 * it did.
	 */
	public static boolean openElsewhere(Activity activity, String pageUrl, String url) {
		if (!url.startsWith("http") || TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost())) {
			return false;
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}

	/**
	 * Callback a WapFragment holds so that a later vote action can rerun the pending URL reload.
	 */
	public interface VoteListener {
		public void userVote();
	}

}
