/*
 * Shows a news item's detail by fetching it with NewsDetailAction instead of loading a URL. The
 * HTML is put into the page, and the model is passed to the handler under JSBACKOK for the news
 * page's comment, favourite and share parts. Comments are switched on before the base screen is
 * built.
 */
package net.dravator.main.activity;

import android.os.Bundle;

import net.dravator.d0400.R;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsDetailAction;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.view.BaseLocalWebView;

/**
 * A news item's detail page ("id", "action", "title", "moduleType"): the page made from the server's
 * detail, with the comments, favourites and share of a news page.
 */
public class NewsDetailActivity extends WapNewsActivity {

	private NewsDetailAction newsDetailAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base screen sees it while it builds its views.
		getIntent().putExtra("isNeedComment", true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void loadUrl() {
		final BaseLocalWebView webView = (BaseLocalWebView) findViewById(R.id.localWebView);
		// The action and its listener are made on the first load only; a reload reuses them.
		if (newsDetailAction == null) {
			newsDetailAction = new NewsDetailAction(this);
			newsDetailAction.setTaskListener(new BaseAction.TaskListener() {
				@Override
				public void onPreExecute() {
					loadingWeb();
				}

				@Override
				public void onPostExecute() {
					NewsDetailModel news = (NewsDetailModel) newsDetailAction.getData();
					// A null result, such as a failed fetch, shows the page's load-error state.
					if (news == null) {
						webViewLoadError();
					} else {
						webView.loadDataWithBaseURL("file:///", news.getNews_detail(), "text/html", "UTF-8", null);
						handler.obtainMessage(JavaScriptInterface.JSBACKOK, news).sendToTarget();
					}
				}
			});
		}
		Bundle bundle = getIntent().getExtras();
		newsDetailAction.loadNewsDetail(bundle.getString("id"), webView, bundle.getString("action"), bundle.getString("moduleType"));
	}
}
