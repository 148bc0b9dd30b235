package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.List;

/** The app's web view: JavaScript and local files on, it tells its listener when a page has loaded. */
public class BaseLocalWebView extends WebView {

	private WebViewLoadProgressLisenter progressLisenter;

	public BaseLocalWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setAllowFileAccess(true);
		getSettings().setDomStorageEnabled(true);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only full progress is reported; earlier steps are ignored.
				if (newProgress == 100 && progressLisenter != null) {
					progressLisenter.cancelProgress();
				}
			}
		});
	}

	public void loadCache(boolean cache) {
		// true uses cached pages first and goes to the network only when nothing is cached.
		getSettings().setCacheMode(cache ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);
	}

	public void setWebViewLoadProgressLisenter(WebViewLoadProgressLisenter progressLisenter) {
		this.progressLisenter = progressLisenter;
	}

	/** Calls the page's function with the given arguments, numbers as they are and the rest as text. */
	public void callJsMethod(String jsFunction, boolean hasArgs, List<Object> args) {
		StringBuilder js = new StringBuilder("javascript:").append(jsFunction).append('(');
		// With hasArgs false or args null, the function is called with no arguments.
		for (int i = 0; hasArgs && args != null && i < args.size(); i++) {
			Object arg = args.get(i);
			// Numbers go in bare and anything else in single quotes, e.g. f with [1, "a"] gives
			// javascript:f(1,'a').
			js.append(i > 0 ? "," : "").append(arg instanceof Number ? arg : "'" + arg + "'");
		}
		loadUrl(js.append(')').toString());
	}

	public interface WebViewLoadProgressLisenter {
		void loadState(boolean isLoadFaile);

		void cancelProgress();
	}
}
