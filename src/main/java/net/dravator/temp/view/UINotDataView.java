package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** The line a list shows when it has nothing to show. */
public class UINotDataView extends TextView {

	public UINotDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Starts hidden so it takes no space until show() is called.
		setVisibility(View.GONE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void gone() {
		setVisibility(View.GONE);
	}
}
