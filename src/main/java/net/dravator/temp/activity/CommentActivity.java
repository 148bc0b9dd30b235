/*
 * Shows a news item's comments a page at a time in a pull-to-refresh list and lets the user post a
 * new one. Pulling down reloads page 1 and pulling up asks for the next page. Both go through
 * loadComments, which records in isRefresh whether the finished page should replace or extend the
 * adapter's rows. A post runs its own action and, once the server accepts it, closes the input and
 * restarts the header refresh. Subclasses that post elsewhere can override submitComment and
 * submitListener.
 */
package net.dravator.temp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;

import java.util.List;

import net.dravator.d0400.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.CommentAction;
import net.dravator.temp.action.TakePhotoAction;
import net.dravator.temp.adapter.BaseBeanAdapter;
import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UICommentInputView;

/** The comments of a news item ("id"), paged, with the input to add one. */
public class CommentActivity extends BaseActivity {

	/**
	 * The "id" extra; subclasses post their comments against it.
	 */
	protected String newsId;

	private TakePhotoAction listAction;

	private BaseBeanAdapter adapter;

	private AbPullToRefreshView pullView;

	private UIAlertView alertView;

	private UICommentInputView uiCommentView;

	/**
	 * Set before each load and read when it finishes, so rows are cleared only for a page-1
	 * reload.
	 */
	private boolean isRefresh;

	public static void commentLauncher(Context context, String newsId) {
		Bundle bundle = new Bundle();
		bundle.putString("id", newsId);
		launcher(context, CommentActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_layout);
		initTitle("评论");
		newsId = getIntent().getStringExtra("id");
		alertView = (UIAlertView) findViewById(R.id.alertView);
		adapter = new BaseBeanAdapter(this, R.layout.broke_community_item_layout, new int[] { R.id.tvName, R.id.tvContent, R.id.tvTime },
				CommentModel.class, new String[] { "userName", "content", "date" });
		((ListView) findViewById(R.id.mListView)).setAdapter(adapter);
		listAction = new TakePhotoAction(this);
		listAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// Both indicators are ended because either a header or a footer load may have just
				// finished.
				pullView.onHeaderRefreshFinish();
				pullView.onFooterLoadFinish();
				List<?> comments = (List<?>) listAction.getData();
				// On failure the rows already shown stay, and an error is shown over them.
				if (comments == null) {
					alertView.show(R.drawable.network_error, R.string.network_error);
					return;
				}
				if (isRefresh) {
					adapter.clear();
				}
				adapter.addAll(comments, true);
				// A full page of 15 rows may have a successor; with 12 rows the footer load is
				// turned off.
				pullView.setLoadMoreEnable(comments.size() >= 15);
			}
		});
		pullView = (AbPullToRefreshView) findViewById(R.id.pullView);
		pullView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				loadComments(true);
			}
		});
		pullView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadComments(false);
			}
		});
		uiCommentView = (UICommentInputView) findViewById(R.id.uiCommentView);
		uiCommentView.setCommentViewVisiableListener(new UICommentInputView.IcommentViewVisiableListener() {
			@Override
			public void showState(boolean isShow) {
				// The input button hides while the input is open and returns when it closes.
				findViewById(R.id.ibtnInput).setVisibility(isShow ? View.GONE : View.VISIBLE);
			}

			@Override
			public void submit(String content) {
				submitComment(content);
			}
		});
		findViewById(R.id.ibtnInput).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uiCommentView.show();
			}
		});
		pullView.headerRefreshing();
	}

	private void loadComments(boolean refresh) {
		isRefresh = refresh;
		listAction.getShootCommentList(newsId);
		// The page is set before execute: 1 on refresh, else one past the last page asked for, so
		// after page 2 a footer load asks for page 3.
		listAction.setCurrentPage(refresh ? 1 : listAction.getCurrentPage() + 1);
		listAction.execute(true);
	}

	protected void submitComment(String content) {
		CommentAction commentAction = new CommentAction(this);
		commentAction.setTaskListener(submitListener(commentAction));
		commentAction.submitComment(content, newsId);
	}

	/** Shows the server's answer to a comment; a posted comment closes the input and reloads the list. */
	protected BaseAction.TaskListener submitListener(final BaseAction action) {
		return new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				alertView.showProgress(R.string.status_sending);
			}

			@Override
			public void onPostExecute() {
				StatusModel result = (StatusModel) action.getData();
				if (result == null) {
					alertView.show(R.drawable.network_error, R.string.network_error);
				} else if (result.getStatus() == TempHttpParams.SUCCESS) {
					uiCommentView.submitFinish();
					alertView.show(R.drawable.request_success, result.getData());
					// Reloads from page 1 so the new comment shows.
					pullView.headerRefreshing();
				} else {
					alertView.show(R.drawable.network_error, result.getData());
				}
			}
		};
	}

	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		// The back key goes to the comment input first; the screen closes only when that returns
		// false.
		return uiCommentView.back();
	}
}
