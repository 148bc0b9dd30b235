/*
 * Keeps one shared manager that loads the template file once and fills its placeholders for each
 * news item. replaceLabel is synchronized, so the lazy load and the cached template are shared
 * between threads without loading the file twice.
 */
package net.dravator.temp.common;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/** Fills the news page template (assets/news_template.html) with a news item's labels. */
public class NewsTemplateManager {

	private static NewsTemplateManager instance;

	private String template;

	public static synchronized NewsTemplateManager getInstance(Context context) {
		if (instance == null) {
			instance = new NewsTemplateManager();
		}
		return instance;
	}

	public synchronized String replaceLabel(Context context, String content, String title, String publisDate, String source,
			String moduleType) {
		// The file is read on the first call only and cached for every later one.
		if (template == null) {
			try {
				InputStream in = context.getAssets().open("news_template.html");
				// The "\A" delimiter makes next() return the whole stream as one string.
				template = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
				in.close();
			} catch (IOException e) {
				// Without the file, the result is just the content.
				template = "{content}";
			}
		}
		// content is substituted last, so a "{title}" inside the article text stays literal; a
		// null value becomes "".
		return template.replace("{title}", text(title)).replace("{date}", text(publisDate)).replace("{source}", text(source))
				.replace("{moduleType}", text(moduleType)).replace("{content}", text(content));
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}
