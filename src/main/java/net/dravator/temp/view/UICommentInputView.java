/*
 * A horizontal bar with an edit field and send button, built in code and hidden at first. show and
 * hide report visibility to the listener, and a non-empty trimmed entry is submitted, prefixed
 * when replying to a user. The listener must be set before show, send, submitFinish or back is
 * used.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/** The comment input bar: hidden until shown, it hands a non-empty comment to its listener. */
public class UICommentInputView extends LinearLayout {

	private EditText etContent;

	/**
	 * An empty value means a plain comment; otherwise it is the name being replied to.
	 */
	private String toUser;

	private IcommentViewVisiableListener visiableListener;

	public UICommentInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		etContent = new EditText(context);
		// Weight 1 with width 0 lets the field take all space the button leaves.
		addView(etContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button btnSubmit = new Button(context);
		btnSubmit.setText("发送");
		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = etContent.getText().toString().trim();
				// Whitespace-only input counts as empty and is not submitted.
				if (content.length() == 0) {
					Toast.makeText(getContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
				} else {
					// The text stays in the field until submitFinish clears it, so a failed send
					// keeps it.
					visiableListener.submit(TextUtils.isEmpty(toUser) ? content : "回复" + toUser + "：" + content);
				}
			}
		});
		addView(btnSubmit);
		// Sets the plain-comment hint at creation.
		setToUser("");
		setVisibility(View.GONE);
	}

	public void setCommentViewVisiableListener(IcommentViewVisiableListener visiableListener) {
		this.visiableListener = visiableListener;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
		etContent.setHint(TextUtils.isEmpty(toUser) ? "写评论..." : "回复" + toUser);
	}

	public void show() {
		setVisibility(View.VISIBLE);
		etContent.requestFocus();
		visiableListener.showState(true);
	}

	public void submitFinish() {
		etContent.setText("");
		hide();
	}

	/** Closes the input if it is open; true when it was. */
	public boolean back() {
		// Lets a back-key handler close the bar first; false means back was not consumed.
		if (getVisibility() != View.VISIBLE) {
			return false;
		}
		hide();
		return true;
	}

	private void hide() {
		setVisibility(View.GONE);
		visiableListener.showState(false);
	}

	public interface IcommentViewVisiableListener {
		void showState(boolean isShow);

		void submit(String content);
	}
}
