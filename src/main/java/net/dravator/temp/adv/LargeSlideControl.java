/*
 * Only holds the callback that reports a tapped carousel page by its position.
 */
package net.dravator.temp.adv;

/** The carousel's callbacks. */
public class LargeSlideControl {

	public interface CallBackViewPagerOnclickListener {
		void callback(int position);
	}
}
