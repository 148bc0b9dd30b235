// Stand-in for the SlidingMenu library (not served by any registry): a frame whose first child is the menu behind and whose second child is the content above it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0, RIGHT = 1, LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0, TOUCHMODE_FULLSCREEN = 1, TOUCHMODE_NONE = 2;

	private int mode = LEFT, touchModeAbove = TOUCHMODE_MARGIN;
	private boolean menuShowing;
	private float downX;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setVisibility(View.INVISIBLE);
	}

	public void setMode(int mode) {
		// Any int is kept here, unlike the library, which throws for other modes.
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public int getTouchModeAbove() {
		return touchModeAbove;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/** Slides the content aside, to the right for a left menu and to the left for a right one. */
	public void showMenu() {
		// This jumps at once, while the library's showMenu() animates.
		menuShowing = true;
		getChildAt(0).setVisibility(View.VISIBLE);
		getChildAt(1).setTranslationX((mode == RIGHT ? -0.8f : 0.8f) * getWidth());
	}

	public void showContent() {
		menuShowing = false;
		getChildAt(1).setTranslationX(0);
		getChildAt(0).setVisibility(View.INVISIBLE);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	/** A horizontal drag over the content opens the menu on the side the mode allows, or closes an open one. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && touchModeAbove != TOUCHMODE_NONE) {
			float dx = ev.getX() - downX;
			boolean fromEdge = touchModeAbove == TOUCHMODE_FULLSCREEN || downX < getWidth() / 10 || downX > getWidth() * 9 / 10;
			if (Math.abs(dx) > getWidth() / 6 && fromEdge) {
				if (menuShowing) {
					showContent();
				} else if (dx > 0 ? mode != RIGHT : mode != LEFT) {
					showMenu();
				}
				return true;
			}
		}
		return false;
	}
}
