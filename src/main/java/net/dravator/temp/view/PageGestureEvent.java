package net.dravator.temp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** Reports a horizontal fling over a view: true for a fling to the left, false for one to the right. */
public class PageGestureEvent {

	private GestureDetector detector;

	private GestureOrientationListener orientationListener;

	public PageGestureEvent(Context context) {
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// e1 can be null; dx is then 0 and the fling is dropped.
				float dx = e1 == null ? 0 : e2.getX() - e1.getX();
				// Needs at least 150 pixels of travel and more horizontal than vertical speed.
				if (Math.abs(dx) < 150 || Math.abs(velocityX) < Math.abs(velocityY) || orientationListener == null) {
					return false;
				}
				// A finger moving left gives a negative dx, reported as true.
				orientationListener.orientation(dx < 0);
				return true;
			}
		});
	}

	public void setGestureTouchView(View view, GestureOrientationListener orientationListener) {
		this.orientationListener = orientationListener;
		watch(view, detector);
	}

	/**
	 * Hands each touch of the view's window that starts over the shown view to the detector, before the
	 * window's views (a clickable child would keep the finger going down from the view's own listener).
	 */
	static void watch(final View view, final GestureDetector detector) {
		// The view's context must be an Activity, or this cast throws.
		final Window window = ((Activity) view.getContext()).getWindow();
		// The earlier callback still gets every call, after the detector has seen it.
		final Window.Callback callback = window.getCallback();
		window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
				new Class<?>[] { Window.Callback.class }, new InvocationHandler() {
					private boolean over;

					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (method.getName().equals("dispatchTouchEvent")) {
							MotionEvent event = (MotionEvent) args[0];
							// Decided once per gesture, at the down event, so moves that leave the
							// view still reach the detector.
							if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
								Rect rect = new Rect();
								// Window coordinates of the touch are checked against the view's
								// visible rectangle.
								over = view.isShown() && view.getGlobalVisibleRect(rect)
										&& rect.contains((int) event.getX(), (int) event.getY());
							}
							if (over) {
								detector.onTouchEvent(event);
							}
						}
						try {
							return method.invoke(callback, args);
						} catch (InvocationTargetException e) {
							// Unwrapped so the caller sees the callback's own exception.
							throw e.getCause();
						}
					}
				}));
	}

	public interface GestureOrientationListener {
		void orientation(boolean isLeft);
	}
}
