/*
 * Fetches one news article in the background and turns it into HTML for a WebView. Each
 * loadNewsDetail overload stores the request values and calls execute(true); doInbackground runs
 * loadData, which fetches the model, decodes its content, fills the news template, rewrites image
 * tags through HtmlImgLoadUtil and stores the HTML on the model. The model, or null, is passed to
 * update before any images start loading.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.webkit.WebView;

import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.common.DecodeUitl;
import net.dravator.temp.common.HtmlImgLoadUtil;
import net.dravator.temp.common.NewsTemplateManager;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 
 * @Description: 获取新闻详情ACTION
 * 
 */
public class NewsDetailAction extends BaseAction {

	private String newsId;

	private String moduleType;

	private String action;

	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @param action
	 *            the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}

	private WebView webView;

	public NewsDetailAction(Context context) {
		super(context);
	}

	/**
	 * 加载新闻详情
	 * 
	 * @param newsId 新闻ID
	 */
	public void loadNewsDetail(String newsId, WebView webView, String action,
			String moduleType) {
		this.newsId = newsId;
		this.webView = webView;
		this.action = action;
		this.moduleType = moduleType;
		execute(true);
	}

	public void loadNewsDetail(String newsId, WebView webView, String action) {
		this.newsId = newsId;
		this.webView = webView;
		this.action = action;
		// The three-argument form sends an empty module type.
		this.moduleType ="";
		execute(true);
	}

	@Override
	public void doInbackground() {
		loadData();
	}

	private void loadData() {
		// Stays null when the fetch fails, so no image loading is started.
		HtmlImgLoadUtil htmlImgLoadUtil = null;
		NewsDetailModel newsDetail = HttpRequestHelper.getNewsDetail(newsId,
				action, moduleType);
		if (newsDetail != null) {
			String content = newsDetail.getContent();
			content= DecodeUitl.decode(content);
			String html = NewsTemplateManager.getInstance(context).replaceLabel(
					context, content, newsDetail.getTitle(),
					newsDetail.getPublisDate(), newsDetail.getSource(),
					newsDetail.getModuleType());
			htmlImgLoadUtil = new HtmlImgLoadUtil(context, webView);
			html = htmlImgLoadUtil.parseHtml(html);
			newsDetail.setNews_detail(html);
		}
		// Called even when the fetch returned null, so the receiver also learns of a failure.
		update(newsDetail);
		if (htmlImgLoadUtil!= null){
			// Image loading starts only after the finished HTML has been passed to update.
			htmlImgLoadUtil.loadImage();
		}
	}
}
