/*
 * Loads one news item's article and shows it in a local web view, with the comment bar and right
 * button hidden. A covering frame shows a loading state while NewsDetailAction runs. On success
 * the frame hides and the HTML is loaded; on failure a tap-to-load text appears, and tapping the
 * frame runs the load again.
 */
package net.dravator.temp.activity;

import android.os.Bundle;
import android.view.View;

import net.dravator.d0400.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsDetailAction;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.view.BaseLocalWebView;

/** A news item's article alone ("id", "action", "title", "moduleType"); a failed load offers a reload. */
public class NewsContentActivity extends BaseActivity {

	private NewsDetailAction newsDetailAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_activity);
		initTitle(getIntent().getStringExtra("title"));
		findViewById(R.id.btnRight).setVisibility(View.GONE);
		findViewById(R.id.rlCommentBarLayout).setVisibility(View.GONE);
		final BaseLocalWebView webView = (BaseLocalWebView) findViewById(R.id.localWebView);
		final View frameLoadLayout = findViewById(R.id.frameLoadLayout);
		final View llLoadingLayout = findViewById(R.id.llLoadingLayout);
		final View tvClickLoad = findViewById(R.id.tvClickLoad);
		final Bundle bundle = getIntent().getExtras();
		newsDetailAction = new NewsDetailAction(this);
		newsDetailAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				frameLoadLayout.setVisibility(View.VISIBLE);
				llLoadingLayout.setVisibility(View.VISIBLE);
				tvClickLoad.setVisibility(View.GONE);
			}

			@Override
			public void onPostExecute() {
				NewsDetailModel news = (NewsDetailModel) newsDetailAction.getData();
				// The frame stays visible here so that its click listener can serve as the retry.
				if (news == null) {
					llLoadingLayout.setVisibility(View.GONE);
					tvClickLoad.setVisibility(View.VISIBLE);
				} else {
					frameLoadLayout.setVisibility(View.GONE);
					webView.loadDataWithBaseURL("file:///", news.getNews_detail(), "text/html", "UTF-8", null);
				}
			}
		});
		frameLoadLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newsDetailAction.loadNewsDetail(bundle.getString("id"), webView, bundle.getString("action"), bundle.getString("moduleType"));
			}
		});
		// The first load takes the same click path as a retry.
		frameLoadLayout.performClick();
	}
}
