/*
 * Lays out a horizontally scrolling TabIndicator between a left and a right arrow image inside a
 * RelativeLayout. The constructor reads styled attributes for arrow visibility, tab colours, arrow
 * drawables and background, builds the indicator and adds both arrows at once. The indicator
 * itself is added only when it calls back with its tab width, and that width decides whether it
 * sits between the arrows or is just centred. When arrows are enabled, each scroll stop reported
 * by the indicator switches arrow visibility. The public setters forward tab selection, adapter
 * and listener to the indicator.
 */
package net.dravator.main.view.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.dravator.d0400.R;
import net.dravator.temp.help.ScreenSize;
import net.dravator.temp.view.tab.TabIndicator;

/**
 * 
 * @ClassName: TabPageIndicatorView
 * @Description: 滚动Tab控件，带有左右箭头用来提示用户可以滑动
 * 
 */
public class TabPageIndicatorView extends RelativeLayout {

    /**
     * View ids given to the arrows so the indicator's LEFT_OF and RIGHT_OF rules can refer to
     * them.
     */
    public static final int resLeftArrowId = 1;

    public static final int resRightArrowId = 2;

    /**
     * 左右箭头是否可见
     */
    private boolean visiableArrow;

    private ImageView leftImageView;

    private ImageView rightImageView;

    private TabIndicator tabPageIndicator;
    
    private Context context;
    /**屏幕宽*/
    private int ScreenWidth;
    
    public TabPageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取屏幕宽
        ScreenWidth = ScreenSize.getDisplay(context).getWidth();
        this.context = context;
        // Attributes are read by index in the styleable: 0 arrow visibility, 1 and 2 tab colours,
        // 4 and 5 arrow drawables, 6 indicator background.
        TypedArray att = context.obtainStyledAttributes(attrs,
                R.styleable.tabPagerStyleable);
        visiableArrow = att.getBoolean(0, false);
        // Both tab colours default to black when the attribute is absent.
        int selectedTabColor = att.getColor(1, Color.parseColor("#000000"));
        int defaultTabColor = att.getColor(2, Color.parseColor("#000000"));
        int leftArrawResId = att.getResourceId(4, 0);
        int rightArrawResId = att.getResourceId(5, 0);
        int tabScrollViewBgId = att.getResourceId(6, 0);
        att.recycle();
        tabPageIndicator = new TabIndicator(getContext(), selectedTabColor,
                defaultTabColor);
        tabPageIndicator.setBackgroundResource(tabScrollViewBgId);
        tabPageIndicator.setPadding(5, 0, 5, 0);
        // Arrows are created before the indicator is added, so the ids its layout rules point at
        // already exist.
        addArrow(leftArrawResId, true);
        addArrow(rightArrawResId, false);
        tabPageIndicator
                .setITabIndicatorListener(new TabIndicator.ITabIndicatorListener() {
                    
                    @Override
                    public void requestLayout(int tabItemWidth) {
                        // Fills the parent in both directions; with tab width 600 on a 1080-pixel
                        // screen, 600 >= 540 places it between the arrows, while width 400 leaves
                        // it only centred.
                        LayoutParams lp = new LayoutParams(
                                LayoutParams.FILL_PARENT,
                                LayoutParams.FILL_PARENT);
                        // Tab总宽度超过半屏时放在左右箭头之间
                        if (tabItemWidth >= ScreenWidth/2){
                            lp.addRule(RelativeLayout.LEFT_OF, resRightArrowId);
                            lp.addRule(RelativeLayout.RIGHT_OF, resLeftArrowId);
                        }
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        addView(tabPageIndicator, lp);
                    }
                });
        // With arrows disabled both are hidden yet still take layout space, and no scroll listener
        // is set, so they stay hidden.
        if (!visiableArrow) {
            leftImageView.setVisibility(View.INVISIBLE);
            rightImageView.setVisibility(View.INVISIBLE);
        } else {
            initTabScorllListener();
        }
    }

    private void addArrow(int arrowIconResId, boolean left) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(arrowIconResId);
        imageView.setOnClickListener(new ArrowClickListener(left));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // A 2-pixel margin on each side keeps the arrow off the edge and the indicator.
        params.rightMargin = 2;
        params.leftMargin = 2;
        if (left) {
            params.addRule(ALIGN_PARENT_LEFT);
            params.addRule(CENTER_VERTICAL);
            imageView.setId(resLeftArrowId);
            leftImageView = imageView;
        } else {
            params.addRule(ALIGN_PARENT_RIGHT);
            params.addRule(CENTER_VERTICAL);
            imageView.setId(resRightArrowId);
            rightImageView = imageView;
            // The right arrow starts hidden; the left keeps its default visibility until the first
            // scroll status arrives.
            rightImageView.setVisibility(View.INVISIBLE);
        }
        addView(imageView, params);
    }

    /**
     * 滚动停止时根据滚动位置显示或隐藏左右箭头
     */
    public void initTabScorllListener() {
        tabPageIndicator.setScrollListener(new TabIndicator.IScrollListener() {

            @Override
            public void scrollStop(int scrollStatus) {
                // Status 0 shows only the right arrow, 1 shows both, 2 shows only the left; any
                // other value removes both arrows.
                if (visiableArrow) {
                    switch (scrollStatus) {
                    case 0:
                        leftImageView.setVisibility(View.INVISIBLE);
                        rightImageView.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        rightImageView.setVisibility(View.VISIBLE);
                        leftImageView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        rightImageView.setVisibility(View.INVISIBLE);
                        leftImageView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // 一屏显示下就将箭头去掉
                        rightImageView.setVisibility(View.GONE);
                        leftImageView.setVisibility(View.GONE);
                        // The cast holds because requestLayout added the indicator to this
                        // RelativeLayout with RelativeLayout.LayoutParams.
                        RelativeLayout.LayoutParams rlp = (LayoutParams) tabPageIndicator
                                .getLayoutParams();
                        rlp.leftMargin = 5;
                        rlp.rightMargin = 5;
                        tabPageIndicator.setLayoutParams(rlp);
                        break;
                    }
                }
            }

        });
    }

    public void setCurrentTab(int index) {
        // Selects the tab at index through the indicator.
        tabPageIndicator.preClickTab(index);
    }

    public void setBaseAdapter(BaseAdapter adapter) {
        tabPageIndicator.setBaseAdapter(adapter);
    }

    /**
     * @param tabSeselectedListener
     *            the tabSeselectedListener to set
     */
    public void setOnTabSeselectedListener(
            TabIndicator.OnTabSeselectedListener tabSeselectedListener) {
        tabPageIndicator.setOnTabReselectedListener(tabSeselectedListener);
    }

    /**
     * addArrow creates one per arrow, passing true for the left arrow and false for the right.
     */
    public class ArrowClickListener implements View.OnClickListener {
        boolean isLeft;

        public ArrowClickListener(boolean isLeft) {
            this.isLeft = isLeft;
        }

        @Override
        public void onClick(View v) {
        }
    }
}
