/*
 * Builds a plain-text send intent from a news detail and opens the system chooser.
 */
package net.dravator.temp.help;

import android.content.Context;
import android.content.Intent;

import net.dravator.temp.bean.NewsDetailModel;

/** Shares a news item's title and link through Android's share sheet. */
public class ShareUtil {

	private Context context;

	private ShareUtil(Context context) {
		this.context = context;
	}

	public static ShareUtil getStance(Context context) {
		return new ShareUtil(context);
	}

	public void shareNews(NewsDetailModel news) {
		// Prefers the short URL, then the WAP URL; if both are null, only the title and a trailing
		// space are shared.
		String link = news.getShortUrl() != null ? news.getShortUrl() : news.getWapUrl();
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, news.getTitle())
				.putExtra(Intent.EXTRA_TEXT, news.getTitle() + " " + (link == null ? "" : link));
		context.startActivity(Intent.createChooser(intent, "分享"));
	}
}
