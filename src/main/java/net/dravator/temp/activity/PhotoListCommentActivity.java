/*
 * Reuses CommentActivity's list and input, but posts a new comment through TakePhotoAction's
 * submitShootComment with the shared handling of submitListener.
 */
package net.dravator.temp.activity;

import android.content.Context;
import android.os.Bundle;

import net.dravator.temp.action.TakePhotoAction;

/** The comments of a photo set, posted through TakePhotoAction. */
public class PhotoListCommentActivity extends CommentActivity {

	public static void commentLauncher(Context context, String themeId, String type) {
		Bundle bundle = new Bundle();
		bundle.putString("id", themeId);
		bundle.putString("type", type);
		launcher(context, PhotoListCommentActivity.class, bundle);
	}

	@Override
	protected void submitComment(String content) {
		TakePhotoAction takePhotoAction = new TakePhotoAction(this);
		takePhotoAction.setTaskListener(submitListener(takePhotoAction));
		// Its arguments come id first, then content, the reverse order of
		// CommentAction.submitComment.
		takePhotoAction.submitShootComment(newsId, content);
	}
}
