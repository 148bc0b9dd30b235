/*
 * Reuses the news detail layout as a plain browser: the right button, comment bar and loading
 * frame are hidden, the title bar too when "isHide" is true, and "linkUrl" is loaded.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;

import net.dravator.d0400.R;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.view.BaseLocalWebView;

/** A web page ("linkUrl") under a title bar with a back button; "isHide" hides the bar. */
public class WapDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_activity);
		initTitle(getIntent().getStringExtra("title"));
		findViewById(R.id.btnRight).setVisibility(View.GONE);
		findViewById(R.id.rlCommentBarLayout).setVisibility(View.GONE);
		findViewById(R.id.frameLoadLayout).setVisibility(View.GONE);
		if (getIntent().getBooleanExtra("isHide", false)) {
			findViewById(R.id.rlTitleLayout).setVisibility(View.GONE);
		}
		BaseLocalWebView webView = (BaseLocalWebView) findViewById(R.id.localWebView);
		// Setting a plain WebViewClient makes links open in this WebView rather than in an outside
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("linkUrl"));
	}
}
