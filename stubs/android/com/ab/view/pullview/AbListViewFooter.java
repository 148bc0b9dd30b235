// Stand-in for AndBase's list footer (not served by any registry): the "load more" line under a pull-to-refresh list.
package com.ab.view.pullview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AbListViewFooter extends TextView {

	public AbListViewFooter(Context context) {
		super(context);
		setText("加载更多");
		setGravity(Gravity.CENTER);
		setPadding(0, 20, 0, 20);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
