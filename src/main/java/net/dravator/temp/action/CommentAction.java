/*
 * Posts a comment through HttpRequestHelper on the action's background thread and hands the reply
 * to update, which delivers it to the listener.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.HashMap;

import net.dravator.temp.data.HttpRequestHelper;

/** Posts a comment on a news item; the result is the server's StatusModel. */
public class CommentAction extends BaseAction {

	private String content;

	private String newsId;

	public CommentAction(Context context) {
		super(context);
	}

	public void submitComment(String content, String newsId) {
		this.content = content;
		this.newsId = newsId;
		execute(true);
	}

	@Override
	protected void doInbackground() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "News/InsertComment");
		params.put("content", content);
		// The server takes the news id under the name "atlasid".
		params.put("atlasid", newsId);
		update(HttpRequestHelper.submitComment(params));
	}
}
