package com.ab.view.sliding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for AndBase's AbSlidingPlayView (AndBase is served by no registry): a ViewPager over
 * the views given to addView(View), with a row of page dots over its bottom that marks the
 * current page. removeAllViews() clears the pages; startPlay() turns to the next page every
 * five seconds (back to the first after the last) until stopPlay().
 */
public class AbSlidingPlayView extends LinearLayout {

    private static final long PLAY_INTERVAL = 5000;

    private final List<View> pages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager viewPager;
    private LinearLayout navLayout;
    private int navPointWidth = 10;
    private int navGravity = Gravity.CENTER;
    private int navBottomMargin = 10;
    private int selectedRes;
    private int unselectedRes;
    private boolean playing;

    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            if (playing && viewPager != null && pages.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size(), true);
                handler.postDelayed(this, PLAY_INTERVAL);
            }
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            int i = pages.indexOf(object);
            return i < 0 ? POSITION_NONE : i;
        }
    };

    public AbSlidingPlayView(Context context) {
        super(context);
        initView(context);
    }

    public AbSlidingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /** Builds the pager and the dot row; later calls keep the ones already built. */
    public void initView(Context context) {
        if (viewPager != null) {
            return;
        }
        FrameLayout frame = new FrameLayout(context);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNav();
            }
        });
        frame.addView(viewPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        navLayout = new LinearLayout(context);
        navLayout.setOrientation(HORIZONTAL);
        frame.addView(navLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        super.addView(frame, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layoutNav();
    }

    /** Adds a page. */
    @Override
    public void addView(View page) {
        pages.add(page);
        adapter.notifyDataSetChanged();
        updateNav();
    }

    /** Removes every page. */
    @Override
    public void removeAllViews() {
        pages.clear();
        adapter.notifyDataSetChanged();
        updateNav();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void startPlay() {
        stopPlay();
        playing = true;
        handler.postDelayed(playNext, PLAY_INTERVAL);
    }

    public void stopPlay() {
        playing = false;
        handler.removeCallbacks(playNext);
    }

    /** Horizontal gravity of the dot row (Gravity.CENTER, LEFT, RIGHT ...). */
    public void setNavHorizontalGravity(int gravity) {
        navGravity = gravity;
        layoutNav();
    }

    /** Size of a dot in pixels. */
    public void setNavPointWidth(int width) {
        navPointWidth = width;
        updateNav();
    }

    /** Distance of the dot row from the bottom, in pixels. */
    public void setNavBottomMargin(int margin) {
        navBottomMargin = margin;
        layoutNav();
    }

    /** Drawables of the current page's dot and of the other dots. */
    public void setNavPageResources(int selectedRes, int unselectedRes) {
        this.selectedRes = selectedRes;
        this.unselectedRes = unselectedRes;
        updateNav();
    }

    private void layoutNav() {
        if (navLayout == null) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) navLayout.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | (navGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        lp.bottomMargin = navBottomMargin;
        navLayout.setLayoutParams(lp);
    }

    /** One dot per page (none for a single page), the current one marked. */
    private void updateNav() {
        if (navLayout == null) {
            return;
        }
        navLayout.removeAllViews();
        int count = pages.size() > 1 ? pages.size() : 0;
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageDrawable(dot(i == viewPager.getCurrentItem()));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(navPointWidth, navPointWidth);
            lp.leftMargin = lp.rightMargin = navPointWidth / 2;
            navLayout.addView(dot, lp);
        }
    }

    private Drawable dot(boolean selected) {
        int res = selected ? selectedRes : unselectedRes;
        if (res != 0) {
            return getResources().getDrawable(res);
        }
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(selected ? 0xFFFFFFFF : 0x80FFFFFF);
        return d;
    }
}
