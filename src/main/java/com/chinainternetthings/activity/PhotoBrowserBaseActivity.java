/*
 * Runs a full-screen image pager whose subclass supplies the pictures, the bars' contents and the
 * page callbacks. onCreate finds the views, routes the pager's page events to the abstract hooks
 * and then calls onInit, so a subclass can use the views there. setAdapter makes one ImageView per
 * image, tagged with its URL, and hands it to loadImageBitmap. The subclass later calls showImage
 * with the same URL to clear that page's placeholder, and recycleBitmap gets the URL when the page
 * is dropped. A tap on any page goes to the bar toggle, which acts only after
 * setHasAnimTitle(true).
 */
package com.chinainternetthings.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.bean.ShootDetailImgModel;
import net.dravator.temp.view.UIAlertView;

/**
 * A full-screen pager of images with a head and a foot bar that its subclass fills. Each page loads
 * its image through loadImageBitmap and shows a placeholder until showImage is called for it.
 */
public abstract class PhotoBrowserBaseActivity extends Activity {

	protected ViewPager pictureBrowseViewPager;

	protected LinearLayout llBottomLayout;

	protected UIAlertView alertView;

	private LinearLayout llTopLayout;

	private RelativeLayout rlContent;

	/**
	 * False until a subclass calls setHasAnimTitle(true); until then taps on the images leave both
	 * bars as they are.
	 */
	private boolean hasAnimTitle;

	/** With an animated title, a tap on the image fades both bars out or back in. */
	private View.OnClickListener toggleTitle = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!hasAnimTitle) {
				return;
			}
			// The top bar decides for both bars, so they always end in the same state, even if
			// only the foot bar had been changed elsewhere.
			boolean show = llTopLayout.getVisibility() != View.VISIBLE;
			for (View bar : new View[] { llTopLayout, llBottomLayout }) {
				// Alpha runs 0 to 1 when showing and 1 to 0 when hiding, over 300 ms. The
				// visibility is set right after the animation starts, so a hidden bar is already
				// GONE while it fades.
				AlphaAnimation animation = new AlphaAnimation(show ? 0 : 1, show ? 1 : 0);
				animation.setDuration(300);
				bar.startAnimation(animation);
				bar.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_browser_layout);
		rlContent = (RelativeLayout) findViewById(R.id.rlContent);
		pictureBrowseViewPager = (ViewPager) findViewById(R.id.viewPager);
		llTopLayout = (LinearLayout) findViewById(R.id.llTopLayout);
		llBottomLayout = (LinearLayout) findViewById(R.id.llBottomLayout);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		pictureBrowseViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				PhotoBrowserBaseActivity.this.onPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				PhotoBrowserBaseActivity.this.onPageScrolled(position, offset, offsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				PhotoBrowserBaseActivity.this.onPageScrollStateChanged(state);
			}
		});
		// Called last, after every view field is set and the page listener is attached.
		onInit();
	}

	/** Pages the images: image URLs, or ShootDetailImgModel rows. */
	public void setAdapter(final List<?> images) {
		pictureBrowseViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Object image = images.get(position);
				// Items that are neither ShootDetailImgModel nor String fail this cast with a
				// ClassCastException.
				String url = image instanceof ShootDetailImgModel ? ((ShootDetailImgModel) image).getImgUrl() : (String) image;
				ImageView imageView = new ImageView(PhotoBrowserBaseActivity.this);
				// The URL tag is the key that showImage and destroyItem later use to find this
				// page.
				imageView.setTag(url);
				imageView.setBackgroundResource(R.drawable.zgws_img_list_bg);
				imageView.setOnClickListener(toggleTitle);
				container.addView(imageView);
				// The view is already in the container here, so the subclass may call showImage
				// for it at once.
				loadImageBitmap(url, imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
				// The tag set in instantiateItem tells recycleBitmap which image to release.
				recycleBitmap((String) ((View) object).getTag());
			}
		});
	}

	/** The image has arrived: its page drops the placeholder. */
	protected void showImage(String imageUri) {
		// findViewWithTag compares tags with equals and returns the first match, so with a
		// repeated URL only one page loses its placeholder. Pages the pager has already destroyed
		// are not found, and the call does nothing.
		View page = pictureBrowseViewPager.findViewWithTag(imageUri);
		if (page != null) {
			page.setBackground(null);
		}
	}

	public void addContentExternalView(View view) {
		// Index 1 places the view right after the content layout's first child, so it draws above
		// that child and below any later ones. The layout must already hold at least one child.
		rlContent.addView(view, 1);
	}

	public void addViewheadview(View view) {
		llTopLayout.addView(view);
	}

	public void addViewfootview(View view) {
		llBottomLayout.addView(view);
	}

	public void setHasAnimTitle(boolean hasAnimTitle) {
		this.hasAnimTitle = hasAnimTitle;
	}

	protected abstract void onInit();

	/**
	 * Called from instantiateItem with the page's ImageView already tagged with url; the subclass
	 * is expected to call showImage(url) once the bitmap is in place.
	 */
	protected abstract void loadImageBitmap(String url, ImageView imageView);

	/**
	 * Receives the same URL string that loadImageBitmap was given for the page being destroyed.
	 */
	protected abstract void recycleBitmap(String uri);

	protected abstract void onPageScrollStateChanged(int state);

	protected abstract void onPageSelected(int position);

	protected abstract void onPageScrolled(int position, float offset, int offsetPixels);
}
