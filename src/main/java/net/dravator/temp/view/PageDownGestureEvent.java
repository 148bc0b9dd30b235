package net.dravator.temp.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Reports the direction a list is scrolled in: true while its content moves down the page's rows, false back up. */
public class PageDownGestureEvent {

	private GestureDetector detector;

	private GestureOrientationListener orientationListener;

	public PageDownGestureEvent(Context context) {
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Only mostly vertical scrolls count; distanceY is positive when the finger moves
				// up.
				if (Math.abs(distanceY) > Math.abs(distanceX) && orientationListener != null) {
					orientationListener.orientation(distanceY > 0);
				}
				return false;
			}
		});
	}

	public void setGestureTouchView(View view, GestureOrientationListener orientationListener) {
		this.orientationListener = orientationListener;
		// Uses the same window hook as PageGestureEvent; each call wraps the window callback once
		// more.
		PageGestureEvent.watch(view, detector);
	}

	public interface GestureOrientationListener {
		void orientation(boolean isDown);
	}
}
