/*
 * Paging image carousel for linked entries. setData swaps in the entries and a new adapter that
 * builds an ImageView per page. executeStartPlay and executeStopPlay control a self-reposting
 * runnable that advances one page every four seconds. Taps pass the page position to the
 * registered callback.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import net.dravator.temp.adv.LargeSlideControl;
import net.dravator.temp.bean.ShowLinkedModel;

/** The home carousel: pages the entries' images, moves on every four seconds while playing, and reports a tapped page. */
public class HomeTravelView extends FrameLayout {

	private ViewPager viewPager;

	private List<Object> alAdvertinfos = new ArrayList<Object>();

	private LargeSlideControl.CallBackViewPagerOnclickListener onclickListener;

	/**
	 * Reposts itself each run until removed, so playing continues after the last page by wrapping
	 * around.
	 */
	private Runnable play = new Runnable() {
		@Override
		public void run() {
			if (alAdvertinfos.size() > 0) {
				// Wraps to the first page: with 5 entries, page 4 moves to 0.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % alAdvertinfos.size());
			}
			postDelayed(this, 4000);
		}
	};

	public HomeTravelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager);
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setViewPagerOnclickListener(LargeSlideControl.CallBackViewPagerOnclickListener onclickListener) {
		this.onclickListener = onclickListener;
	}

	public void setData(ArrayList<ShowLinkedModel> data) {
		// Copies the given list, so later changes to the caller's list do not reach the pager.
		alAdvertinfos = new ArrayList<Object>(data);
		viewPager.removeAllViews();
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return alAdvertinfos.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// Each entry is cast to ShowLinkedModel, so the list must hold only those.
				ImageLoaderUtil.displayImage(imageView, ((ShowLinkedModel) alAdvertinfos.get(position)).getImgUrl(), null, null);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onclickListener != null) {
							// Reports the page position, an index into getAlAdvertinfos.
							onclickListener.callback(position);
						}
					}
				});
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	/**
	 * Removing first keeps only one pending play chain, even if start is called repeatedly.
	 */
	public void executeStartPlay() {
		removeCallbacks(play);
		postDelayed(play, 4000);
	}

	public void executeStopPlay() {
		removeCallbacks(play);
	}

	public List<Object> getAlAdvertinfos() {
		return alAdvertinfos;
	}
}
