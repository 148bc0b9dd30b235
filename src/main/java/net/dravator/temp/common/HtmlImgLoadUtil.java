/*
 * Rewrites a news page's image tags to point at cache files, then fetches those files and asks the
 * page to redraw each one. parseHtml must run first, because it fills the images map of remote URL
 * to cache path that loadImage walks. The two methods share only that map, and the map keeps the
 * order the images appear in the page.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.webkit.WebView;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dravator.temp.data.HttpRequestHelper;

/**
 * Points a news page's images at local copies, then downloads the missing copies and has the page
 * show each one as it arrives.
 */
public class HtmlImgLoadUtil {

	private Context context;

	private WebView webView;

	/**
	 * LinkedHashMap keeps page order; a URL that appears twice is stored once.
	 */
	private Map<String, String> images = new LinkedHashMap<String, String>();

	public HtmlImgLoadUtil(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
	}

	public String parseHtml(String html) {
		// Captures the double-quoted src of each img tag; single-quoted or unquoted src values are
		// left alone.
		Matcher matcher = Pattern.compile("<img[^>]*?src=\"([^\"]+)\"").matcher(html);
		StringBuffer page = new StringBuffer();
		while (matcher.find()) {
			String url = matcher.group(1);
			// The file name comes from the URL's hash in hex, so the same URL maps to the same
			// file on every run. For example, a hash of -1 gives "news_img_ffffffff".
			String path = new File(context.getCacheDir(), "news_img_" + Integer.toHexString(url.hashCode())).getPath();
			images.put(url, path);
			// Only the matched tag is changed, and quoteReplacement stops any "$" or "\" in the
			// path being read as a group reference.
			matcher.appendReplacement(page, Matcher.quoteReplacement(matcher.group().replace(url, "file://" + path)));
		}
		matcher.appendTail(page);
		return page.toString();
	}

	public void loadImage() {
		for (Map.Entry<String, String> image : images.entrySet()) {
			// Skips images already cached and downloads that fail. download blocks on the network,
			// so loadImage belongs off the main thread.
			if (new File(image.getValue()).exists() || !HttpRequestHelper.download(image.getKey(), image.getValue())) {
				continue;
			}
			final String src = "file://" + image.getValue();
			// post runs the script on the WebView's thread, as WebView calls require.
			webView.post(new Runnable() {
				@Override
				public void run() {
					// Matches images by exact src and appends "#1", which changes the src so the
					// page loads the file that now exists.
					webView.loadUrl("javascript:(function(){var a=document.images;for(var i=0;i<a.length;i++)if(a[i].src=='" + src
							+ "')a[i].src='" + src + "#1';})()");
				}
			});
		}
	}
}
