package net.dravator.temp.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Reports a horizontal fling over a view: true for a fling to the left, false for one to the right. */
public class PageGestureEvent {

	private GestureDetector detector;

	private GestureOrientationListener orientationListener;

	public PageGestureEvent(Context context) {
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float dx = e1 == null ? 0 : e2.getX() - e1.getX();
				if (Math.abs(dx) < 150 || Math.abs(velocityX) < Math.abs(velocityY) || orientationListener == null) {
					return false;
				}
				orientationListener.orientation(dx < 0);
				return true;
			}
		});
	}

	public void setGestureTouchView(View view, GestureOrientationListener orientationListener) {
		this.orientationListener = orientationListener;
		watch(view, detector);
	}

	/** Hands the view's touches to the detector, leaving them to the view as well. */
	static void watch(View view, final GestureDetector detector) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				return false;
			}
		});
	}

	public interface GestureOrientationListener {
		void orientation(boolean isLeft);
	}
}
