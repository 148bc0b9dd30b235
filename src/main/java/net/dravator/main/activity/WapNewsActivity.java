/*
 * Shows one news article from a web link in a local web view, with a loading or retry panel, a
 * comment input, and collection and share buttons. Article data comes back from the page script
 * through JavaScriptInterface as handler messages. Once a NewsDetailModel arrives, the comment
 * count is set and a collection lookup starts. Collection and share clicks do nothing until then.
 * Collection save, delete and lookup, and comment submission, run through action objects whose
 * post-execute listeners update hasCollection, the collection icon and the alerts. initWidget must
 * run before loadUrl, because it creates the views, handler and actions that the load callbacks
 * use.
 */
package net.dravator.main.activity;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d0400.R;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.CollectionNewsAction;
import net.dravator.temp.action.CommentAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.activity.CommentActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.SimpleDate;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.help.ShareUtil;
import net.dravator.temp.update.DownLoadApk;
import net.dravator.temp.view.BaseLocalWebView;
import net.dravator.temp.view.PageGestureEvent;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UICommentInputView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * The activity is its own click listener, and onClick dispatches on the view id.
 */
@SuppressLint("WrongViewCast")
public class WapNewsActivity extends BaseActivity implements View.OnClickListener
{

	private RelativeLayout rlCommentBarLayout;
	private BaseLocalWebView localWebView;
	private ImageButton btnBack, ibtnCollection, ibtnFont, ibtnShare;
	private Button btnRight;
	private FrameLayout frameLoadLayout;
	private LinearLayout llLoadingLayout;
	private TextView tvClickLoad;

	private TextView tvTitle;
	private String title, linkUrl, id;

	/**
	 * Taken from the "isNeedComment" extra and true when there are no extras; false hides
	 * btnRight, skips the comment count and disables the swipe-left comment shortcut.
	 */
	private boolean isNeedComment;
	/**
	 * Passed to the page script together with FavorShare; the value "17010" also makes a
	 * successful comment reload the page's comment list.
	 */
	private String moduleType;

	private UIAlertView alertView;
	private UICommentInputView uiCommentView;
	private ImageButton ibtnInput;

	private CollectionNewsAction collectionNewsAction;
	/**
	 * Set by the lookup result and by a successful save or delete; decides whether a collection
	 * click deletes or saves.
	 */
	private boolean hasCollection = false;
	private CommentAction commentAction;

	/**
	 * Built in initWidget on the main thread and given to JavaScriptInterface, so script results
	 * reach this activity as messages on that thread.
	 */
	protected Handler handler;

	/**
	 * Stays null until the page script reports the article; cancelProgress asks the script for it
	 * only while it is null.
	 */
	private NewsDetailModel newsObj = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.news_detail_activity);
		super.onCreate(savedInstanceState);
		// initWidget must come first: loadUrl uses alertView, localWebView and the loading panels
		// that it looks up.
		initWidget();
		loadUrl();
	}

	@SuppressLint("WrongViewCast")
	public void initWidget()
	{
		Bundle bundle = getIntent().getExtras();
		// With no extras the strings become "" and isNeedComment becomes true; with extras, a
		// missing key gives null from getString and false from getBoolean.
		title = bundle == null ? "" : bundle.getString("title");
		linkUrl = bundle == null ? "" : bundle.getString("linkUrl");
		id = bundle == null ? "" : bundle.getString("id");
		moduleType = bundle == null ? "" : bundle.getString("moduleType");
		isNeedComment = bundle == null ? true : bundle.getBoolean("isNeedComment");

		rlCommentBarLayout = (RelativeLayout) findViewById(R.id.rlCommentBarLayout);
		localWebView = (BaseLocalWebView) findViewById(R.id.localWebView);
		// Stays hidden until cancelProgress or loadingWeb shows it.
		localWebView.loadCache(false);
		localWebView.setVisibility(View.GONE);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnRight = (Button) findViewById(R.id.btnRight);
		if (isNeedComment)
			btnRight.setOnClickListener(this);
		else
			btnRight.setVisibility(View.GONE);
		ibtnCollection = (ImageButton) findViewById(R.id.ibtnCollection);
		ibtnCollection.setOnClickListener(this);
		ibtnFont = (ImageButton) findViewById(R.id.ibtnFont);
		ibtnFont.setVisibility(View.GONE);
		ibtnShare = (ImageButton) findViewById(R.id.ibtnShare);
		ibtnShare.setOnClickListener(this);

		frameLoadLayout = (FrameLayout) findViewById(R.id.frameLoadLayout);

		tvClickLoad = (TextView) findViewById(R.id.tvClickLoad);
		llLoadingLayout = (LinearLayout) findViewById(R.id.llLoadingLayout);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(title);

		ibtnInput = (ImageButton) findViewById(R.id.ibtnInput);
		ibtnInput.setOnClickListener(this);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case JavaScriptInterface.JSBACKOK:
					newsObj = (NewsDetailModel) msg.obj;
					if (isNeedComment)
						btnRight.setText(newsObj.getCommentCount());
					// Checks whether this article is already collected; the answer arrives in
					// onPostExecute under doType 4.
					collectionNewsAction.findById(id, newsObj.getModilarTitle());
					break;
				// The script asks to reply to a user, so that name becomes the reply target and
				// the input opens.
				case JavaScriptInterface.COMMENT:
					String toUser = (String) msg.obj;
					System.out.println(toUser);
					uiCommentView.setToUser(toUser);
					uiCommentView.show();
					break;
				}
				super.handleMessage(msg);
			}
		};
		localWebView.setWebViewLoadProgressLisenter(new BaseLocalWebView.WebViewLoadProgressLisenter()
		{

			@Override
			public void loadState(boolean isLoadFaile)
			{
				// A failed load shows the retry panel; otherwise linkUrl is loaded again, posted
				// so it runs after this callback returns.
				if (isLoadFaile)
				{
					webViewLoadError();
				} else
				{
					localWebView.post(new Runnable()
					{
						@Override
						public void run()
						{
							localWebView.loadUrl(linkUrl);
						}
					});

				}
			}

			@Override
			public void cancelProgress()
			{
				// Calls the page's JSMETHODNAME with FavorShare and moduleType only while newsObj
				// is null, so the call is not repeated after the data has arrived; then the
				// loading panel gives way to the page.
				if (newsObj == null)
				{
					List<Object> para = new ArrayList<Object>();
					para.add(JavaScriptInterface.FavorShare);
					para.add(moduleType);
					localWebView.callJsMethod(JavaScriptInterface.JSMETHODNAME, true, para);
				}
				frameLoadLayout.setVisibility(View.GONE);
				localWebView.setVisibility(View.VISIBLE);
			}
		});
		// Exposed to page script under the name "jsInterface".
		localWebView.addJavascriptInterface(new JavaScriptInterface(this, handler), "jsInterface");
		localWebView.setWebViewClient(new WebViewClient()
		{

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// An empty URL is ignored, a URL ending in "apk" goes to DownLoadApk, and tel:
				// URLs do nothing. Any other URL is loaded here only if openElsewhere, given the
				// original linkUrl, returns false. Returning true always stops the WebView from
				// navigating by itself, so "x/app.apk" downloads and "tel:123" is dropped.
				if (!TextUtils.isEmpty(url))
					if (url.endsWith("apk"))
					{
						DownLoadApk.downloadApk(url, WapNewsActivity.this);
					} else if (!url.startsWith("tel:") && !JavaScriptInterface.openElsewhere(WapNewsActivity.this, linkUrl, url))
					{
						loadingWeb();
						localWebView.loadUrl(url);
					}
				return true;
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Stops and blanks the failed page before the retry panel covers it.
				view.stopLoading();
				view.clearView();
				webViewLoadError();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error)
			{
				// the default implementation cancels the load on certificate errors
				super.onReceivedSslError(view, handler, error);
				Log.v("DEG", error.toString());
			}

		});
		uiCommentView = (UICommentInputView) findViewById(R.id.uiCommentView);
		uiCommentView
				.setCommentViewVisiableListener(new UICommentInputView.IcommentViewVisiableListener()
				{

					@Override
					public void showState(boolean isShow)
					{
						// While the input is showing, the back, comment and input buttons are
						// disabled.
						if (isShow)
							disableView();
						else
							enableView();
					}

					@Override
					public void submit(String content)
					{
						alertView.showProgress(R.string.status_sending);
						// Sends the comment for this article id and then clears the reply target,
						// so the next comment is not a reply.
						commentAction.submitComment(content, id);
						uiCommentView.setToUser("");
					}
				});
		pageGestureEvent.setGestureTouchView(localWebView,
				new PageGestureEvent.GestureOrientationListener()
				{
					@Override
					public void orientation(boolean isLeft)
					{
						// A swipe with isLeft false closes the activity; isLeft true opens the
						// comment list through btnRight, but only when comments are enabled.
						if (!isLeft)
							WapNewsActivity.finishactivity(WapNewsActivity.this);
						else
						{
							if (isNeedComment)
								btnRight.performClick();
						}
					}
				});
		collectionNewsAction = new CollectionNewsAction(this);
		collectionNewsAction.setTaskListener(new BaseAction.TaskListener()
		{

			@Override
			public void onPreExecute()
			{

			}

			@Override
			public void onPostExecute()
			{
				// Null data changes nothing; getDoType tells which operation finished.
				Object object = collectionNewsAction.getData();
				if (object != null)
				{
					switch (collectionNewsAction.getDoType())
					{
					case 4: // collection state lookup
						hasCollection = (Boolean) object;
						setCollection();
						break;
					case 3: // save
						// A false result leaves hasCollection as it was, though the icon is still
						// refreshed.
						boolean add = (Boolean) object;
						if (add)
						{
							hasCollection = true;
							alertView.show(R.drawable.collection_success, R.string.status_collection_suceess);
						}
						setCollection();
						break;
					case 2: // delete
						boolean result = (Boolean) object;
						if (result)
						{
							hasCollection = false;
							alertView.show(R.drawable.cancel_collection, R.string.status_cancel_collection_suceess);
						}
						setCollection();
						break;
					default:
						break;
					}
				}
			}
		});

		commentAction = new CommentAction(this);
		commentAction.setTaskListener(new BaseAction.TaskListener()
		{

			@Override
			public void onPreExecute()
			{
				// The buttons stay disabled while the comment is sent; onPostExecute re-enables
				// them in every case, including null data.
				disableView();
			}

			@Override
			public void onPostExecute()
			{
				Object object = commentAction.getData();
				if (object != null)
				{
					StatusModel result = (StatusModel) object;
					// On success the input is reset and the server's message is shown; any other
					// status shows that message with the error icon.
					if (TempHttpParams.SUCCESS == result.getStatus())
					{
						uiCommentView.submitFinish();
						alertView.show(R.drawable.request_success, result.getData());
						if ("17010".equals(moduleType))
							localWebView.callJsMethod(JavaScriptInterface.GETCOMMENTLIST, false, null);
					} else
					{
						alertView.show(R.drawable.network_error, result.getData());
					}
				}

				enableView();
			}
		});
	}

	public void loadUrl()
	{
		// Without a network, the page is not requested and the retry panel appears instead.
		if (UIApplication.application.isHasNetWork())
		{
			loadingWeb();
			localWebView.loadUrl(linkUrl);
		} else
		{
			alertView.show(R.drawable.network_error, R.string.network_error);
			webViewLoadError();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// JavaScript is switched off only after super.onDestroy has run.
		localWebView.getSettings().setJavaScriptEnabled(false);
	}

	public void webViewLoadError()
	{
		frameLoadLayout.setVisibility(View.VISIBLE);
		localWebView.setVisibility(View.GONE);
		llLoadingLayout.setVisibility(View.GONE);
		tvClickLoad.setVisibility(View.VISIBLE);
		// Each call replaces the panel's click listener, so a tap on the retry panel runs loadUrl
		// again.
		frameLoadLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				loadUrl();
			}
		});
	}

	public void loadingWeb()
	{
		// Shows the spinner over the visible web view and hides the retry text.
		frameLoadLayout.setVisibility(View.VISIBLE);
		localWebView.setVisibility(View.VISIBLE);
		llLoadingLayout.setVisibility(View.VISIBLE);
		tvClickLoad.setVisibility(View.GONE);
	}

	public void setCollection()
	{
		// Switches the icon between collected and empty according to hasCollection.
		if (hasCollection)
		{
			ibtnCollection.setBackgroundResource(R.drawable.collection);
		} else
		{
			ibtnCollection.setBackgroundResource(R.drawable.collection_null);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btnBack)
		{
			finishactivity(this);
		} else if (v.getId() == R.id.btnRight)
		{
			CommentActivity.commentLauncher(this, id);
		} else if (v.getId() == R.id.ibtnInput)
		{
			uiCommentView.show();
			disableView();
		} else if (v.getId() == R.id.ibtnCollection)
		{
			// Ignored until newsObj exists. A collected article is deleted by id and modular
			// title; otherwise a CollectionNewsModel is built from the article, dated with today's
			// month and day, and saved. Results come back under doType 2 or 3.
			if (newsObj != null)
				if (hasCollection)
					collectionNewsAction.del(id, newsObj.getModilarTitle());
				else
				{
					CollectionNewsModel collectionNewsEntity = new CollectionNewsModel();
					collectionNewsEntity.setNewsId(String.valueOf(newsObj.getId()));
					collectionNewsEntity.setTitle(newsObj.getTitle());
					collectionNewsEntity.setNewsType(newsObj.getModilarTitle());
					collectionNewsEntity.setType(newsObj.getNewsType());
					collectionNewsEntity.setImageUrlOne(newsObj.getImgUrl());
					collectionNewsEntity.setDate(SimpleDate.getMonthDayDate());
					collectionNewsEntity.setTempType(newsObj.getTempType());
					collectionNewsEntity.setWapUrl(newsObj.getWapUrl());
					collectionNewsAction.save(collectionNewsEntity);
				}
		} else if (v.getId() == R.id.ibtnShare)
		{
			if (newsObj != null)
				ShareUtil.getStance(this).shareNews(newsObj);
		}
	}

	/**
	 * Only these three buttons are toggled; the collection and share buttons stay clickable.
	 */
	public void disableView()
	{
		ibtnInput.setClickable(false);
		btnBack.setClickable(false);
		btnRight.setClickable(false);
	}

	public void enableView()
	{
		ibtnInput.setClickable(true);
		btnBack.setClickable(true);
		btnRight.setClickable(true);
	}

	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event)
	{
		// Whether the back key is consumed depends on what uiCommentView.back() returns.
		return uiCommentView.back();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Page timing is keyed by the class name and closed by the matching onPageEnd in onPause.
		AnalyticsAgent.onPageStart(this, getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		AnalyticsAgent.onPageEnd(this, getClass().getName());
		AnalyticsAgent.onPause(this);
	}
}
