/*
 * Shows a web page module in a WebView with the JavaScript bridge registered as "jsInterface".
 * Links the bridge's openElsewhere takes are not loaded here. While the view exists, a receiver
 * listens for the user-change broadcast and runs the stored vote listener again. Registration in
 * onCreateView and removal in onDestroyView come in pairs, so each view lifetime registers once.
 */
package net.dravator.main.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.dravator.d0400.R;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.temp.view.BaseLocalWebView;

/** A web page module: the page gets the JavaScript bridge, and a vote it asked for runs again once the user logs in. */
@SuppressLint("ValidFragment")
public class WapFragment extends Fragment {

	/**
	 * The page's own URL, passed to openElsewhere together with each link the page follows.
	 */
	private String url;

	private boolean loadCache;

	private BaseLocalWebView webView;

	/**
	 * Stays null until setVoteListener is called; until then a login broadcast does nothing.
	 */
	private JavaScriptInterface.VoteListener voteListener;

	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (voteListener != null) {
				voteListener.userVote();
			}
		}
	};

	public WapFragment() {
		this(null, false);
	}

	public WapFragment(String url, boolean loadCache) {
		this.url = url;
		this.loadCache = loadCache;
	}

	@SuppressLint("JavascriptInterface")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wap_layout, null);
		webView = (BaseLocalWebView) view.findViewById(R.id.localWebView);
		webView.loadCache(loadCache);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				// Returning true keeps the link out of this WebView; false lets the WebView load
				// it.
				return JavaScriptInterface.openElsewhere(getActivity(), url, link);
			}
		});
		webView.addJavascriptInterface(new JavaScriptInterface(getActivity(), this, webView), "jsInterface");
		webView.loadUrl(url);
		String packs = getActivity().getPackageName();
		// The action is "userChange" plus the part of the package name after the last dot; for
		// "com.example.news" it is "userChangenews".
		getActivity().registerReceiver(loginReceiver, new IntentFilter("userChange" + packs.substring(packs.lastIndexOf(".") + 1)));
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registration made in onCreateView; without it the activity would keep holding
		// a receiver for a view that is gone.
		getActivity().unregisterReceiver(loginReceiver);
	}

	public void setVoteListener(JavaScriptInterface.VoteListener voteListener) {
		this.voteListener = voteListener;
	}

	/** Pauses the page, and any video playing in it. */
	public void stopVideo() {
		// Needs onCreateView to have run first, since webView is set only there.
		webView.onPause();
	}
}
