/*
 * Builds a horizontally scrolling bar whose only child, a SlidingTabStrip, holds one equally
 * weighted TabView per Tab. newTab binds a Tab to this layout, and addTab numbers it, appends its
 * view and selects it if it is the first. A tap on a TabView calls selectTab, which sets the
 * selected state of every view. selectTab then moves the strip's indicator, jumping before layout
 * and animating afterwards, and notifies listeners. The strip keeps the indicator's left and right
 * pixel edges and paints the line in draw.
 */
package com.android.applibrary.ui.mytablayout.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of tabs of equal width with a line under the selected one; the line slides to a newly
 * selected tab. Tabs come from newTab()/addTab() or from TabItem children in XML. The first tab
 * added is selected; selecting reports to every OnTabSelectedListener.
 */
public class TabLayout extends HorizontalScrollView {

    private static final int INDICATOR_HEIGHT_DP = 2;
    private static final int ANIMATION_DURATION = 300;

    /**
     * A tab's index in this list equals its position, because addTab assigns the list size just
     * before appending.
     */
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private final SlidingTabStrip tabStrip;
    /**
     * Null until the first tab is added.
     */
    private Tab selectedTab;
    /**
     * 0 means no background was set; addTab then leaves the tab view's default background.
     */
    private int mTabBackgroundResId;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the visible width, so the weight-1 tabs split that width equally.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        // super.addView bypasses this class's overrides, which accept only TabItem children.
        super.addView(tabStrip, 0, new HorizontalScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSelectedTabIndicatorColor(int color) {
        tabStrip.setSelectedIndicatorColor(color);
    }

    /**
     * Background of every tab, those added before and after this call.
     */
    public void setmTabBackgroundResId(int resId) {
        // Passing 0 clears the backgrounds of the existing tabs, while later tabs keep their
        // default background because addTab skips 0.
        mTabBackgroundResId = resId;
        for (Tab tab : tabs) {
            tab.view.setBackgroundResource(resId);
        }
    }

    public Tab newTab() {
        Tab tab = new Tab();
        // This binding is what addTab checks, so a Tab made by another TabLayout is rejected
        // there.
        tab.parent = this;
        tab.view = new TabView(getContext(), tab);
        return tab;
    }

    public void addTab(Tab tab) {
        if (tab.parent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        // The position is the index before appending; for example, the third tab added gets 2.
        tab.position = tabs.size();
        tabs.add(tab);
        if (mTabBackgroundResId != 0) {
            tab.view.setBackgroundResource(mTabBackgroundResId);
        }
        // Width 0 with weight 1 gives every tab an equal share of the strip.
        tabStrip.addView(tab.view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // Only the first tab is selected automatically; selectedTab is still null at that point,
        // so the indicator jumps rather than animates.
        if (tabs.size() == 1) {
            selectTab(tab);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        // An out-of-range index yields null instead of throwing.
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // A listener that is already registered is not added again, so it is notified once per
        // event.
        if (!selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    void selectTab(Tab tab) {
        final Tab currentTab = selectedTab;
        // Tapping the tab that is already selected only reports a reselect; the views, the
        // indicator and the other callbacks are untouched.
        if (currentTab == tab) {
            // Listeners are walked from last to first, so the most recently added one hears each
            // event first.
            for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                selectedListeners.get(i).onTabReselected(tab);
            }
            return;
        }
        selectedTab = tab;
        // Every view's selected state is reset, so exactly one tab shows as selected for any
        // state-based backgrounds or colours.
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).view.setSelected(tabs.get(i) == tab);
        }
        // Jumps for the first selection, or while the view is detached or not yet laid out,
        // because child edges are not reliable then.
        if (currentTab == null || getWindowToken() == null || !isLaidOut()) {
            tabStrip.setIndicatorPosition(tab.position);
        } else {
            tabStrip.animateIndicatorToPosition(tab.position);
        }
        // No unselect callback is sent on the first selection, since there was no previous tab;
        // otherwise unselect always comes before select.
        if (currentTab != null) {
            for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                selectedListeners.get(i).onTabUnselected(currentTab);
            }
        }
        for (int i = selectedListeners.size() - 1; i >= 0; i--) {
            selectedListeners.get(i).onTabSelected(tab);
        }
    }

    /**
     * TabItem children declared in XML become tabs; other children are not allowed.
     */
    @Override
    public void addView(View child) {
        addViewInternal(child);
    }

    @Override
    public void addView(View child, int index) {
        addViewInternal(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addViewInternal(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        addViewInternal(child);
    }

    /**
     * All four addView overloads end here, ignoring index and params, so TabItems are always
     * appended in the order they are inflated.
     */
    private void addViewInternal(View child) {
        if (!(child instanceof TabItem)) {
            throw new IllegalArgumentException("Only TabItem instances can be added to TabLayout");
        }
        TabItem item = (TabItem) child;
        Tab tab = newTab();
        // The TabItem's layout resource is inflated with the TabView for layout params but not
        // attached; setCustomView then lets TabView.update attach it.
        if (item.layout != 0) {
            tab.setCustomView(LayoutInflater.from(getContext()).inflate(item.layout, tab.view, false));
        }
        tab.text = item.text;
        tab.icon = item.icon;
        // Rebuilds the content now that text and icon are set, since the update inside
        // setCustomView ran before they were assigned.
        tab.view.update();
        addTab(tab);
    }

    /**
     * One tab: its custom view, or else its icon and text.
     */
    public static final class Tab {
        private View customView;
        private CharSequence text;
        private Drawable icon;
        /**
         * Stays -1 until addTab assigns the index.
         */
        private int position = -1;
        TabLayout parent;
        TabView view;

        Tab() {
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setCustomView(View view) {
            // Rebuilds the TabView immediately, so passing null brings the tab back to its icon
            // and text.
            customView = view;
            this.view.update();
            return this;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * Told when a tab is selected, leaves the selection, or is tapped again while selected.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * An inner class, so its click listener can call selectTab on the owning TabLayout.
     */
    class TabView extends LinearLayout {
        private final Tab tab;

        TabView(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            setOrientation(VERTICAL);
            setClickable(true);
            // Every click, including one on the selected tab, goes to selectTab, which decides
            // between select and reselect.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(TabView.this.tab);
                }
            });
        }

        void update() {
            // Clears the previous content so repeated updates don't stack icons or labels.
            removeAllViews();
            if (tab.customView != null) {
                // A View may have only one parent, so the custom view is detached from any earlier
                // one first; otherwise addView would throw IllegalStateException.
                ViewGroup oldParent = (ViewGroup) tab.customView.getParent();
                if (oldParent != null) {
                    oldParent.removeView(tab.customView);
                }
                addView(tab.customView);
                return;
            }
            // The layout is vertical, so the icon sits above the text; either one may be absent.
            if (tab.icon != null) {
                ImageView iconView = new ImageView(getContext());
                iconView.setImageDrawable(tab.icon);
                addView(iconView);
            }
            if (tab.text != null) {
                TextView textView = new TextView(getContext());
                textView.setText(tab.text);
                // Generated labels always use 14sp text.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setGravity(Gravity.CENTER);
                addView(textView);
            }
        }
    }

    /**
     * Holds the tab views and draws the indicator line under the selected one.
     */
    private class SlidingTabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;
        /**
         * Stays -1 until the first selection; onLayout uses it to place the indicator again.
         */
        private int selectedPosition = -1;
        /**
         * These are the indicator's edges in strip coordinates; -1 means no line is drawn.
         */
        private int indicatorLeft = -1;
        private int indicatorRight = -1;
        private ValueAnimatorCompat indicatorAnimator;

        SlidingTabStrip(Context context) {
            super(context);
            // A ViewGroup with no background normally skips its own drawing; without this call,
            // the overridden draw would not paint the indicator.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            // Converts 2dp to pixels, e.g. 6 px at density 3.0; the cast truncates.
            indicatorHeight = (int) (INDICATOR_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
            // Default colour until setSelectedIndicatorColor is called.
            indicatorPaint.setColor(0xFF3DC1A5);
        }

        void setSelectedIndicatorColor(int color) {
            indicatorPaint.setColor(color);
            // postInvalidate lets this be called from any thread.
            postInvalidate();
        }

        void setIndicatorPosition(int position) {
            // Cancels a running slide so its next frame cannot overwrite the jump.
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.cancel();
            }
            selectedPosition = position;
            updateIndicatorPosition();
        }

        void animateIndicatorToPosition(final int position) {
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.cancel();
            }
            final View targetView = getChildAt(position);
            // If there is no child at that position yet, it falls back to an immediate jump.
            if (targetView == null) {
                setIndicatorPosition(position);
                return;
            }
            // Starts from the current edges, which may be mid-slide, so a quick second tap carries
            // on from where the line is.
            final int startLeft = indicatorLeft;
            final int startRight = indicatorRight;
            // Target edges are read once at the start; a layout during the slide is not followed
            // until the next onLayout after it ends.
            final int targetLeft = targetView.getLeft();
            final int targetRight = targetView.getRight();
            // Updated at once, so any layout after the slide places the line at the new tab.
            selectedPosition = position;
            indicatorAnimator = AnimatorCompatFactory.createAnimator();
            indicatorAnimator.setInterpolator(AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
            indicatorAnimator.setDuration(ANIMATION_DURATION);
            // The animator produces an eased 0-to-1 fraction that the listener maps onto both
            // edges. For example, at fraction 0.5 from a tab at 0-100 to one at 200-300, the line
            // spans 100-200.
            indicatorAnimator.setFloatValues(0, 1);
            indicatorAnimator.addUpdateListener(new ValueAnimatorCompat.AnimatorUpdateListener() {
                @Override
                public void onUpdate(ValueAnimatorCompat animator) {
                    float fraction = animator.getAnimatedFraction();
                    setIndicatorPosition(AnimationUtils.lerp(startLeft, targetLeft, fraction),
                            AnimationUtils.lerp(startRight, targetRight, fraction));
                }
            });
            indicatorAnimator.start();
        }

        private void updateIndicatorPosition() {
            View selectedTitle = getChildAt(selectedPosition);
            // A width of 0 means the child has not been measured yet; the -1 edges then hide the
            // line until a later layout.
            if (selectedTitle != null && selectedTitle.getWidth() > 0) {
                setIndicatorPosition(selectedTitle.getLeft(), selectedTitle.getRight());
            } else {
                setIndicatorPosition(-1, -1);
            }
        }

        private void setIndicatorPosition(int left, int right) {
            // Invalidates only when an edge actually changes, so layouts that leave the edges in
            // place cause no redraw.
            if (left != indicatorLeft || right != indicatorRight) {
                indicatorLeft = left;
                indicatorRight = right;
                postInvalidateOnAnimation();
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // While a slide runs, the animator owns the edges; otherwise each layout reads the
            // selected child's edges again, which covers the first layout and size changes.
            if (indicatorAnimator == null || !indicatorAnimator.isRunning()) {
                updateIndicatorPosition();
            }
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            // Paints only a non-empty span whose left edge is on screen.
            if (indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
                // The line runs along the bottom of the strip and is indicatorHeight pixels tall.
                canvas.drawRect(indicatorLeft, getHeight() - indicatorHeight, indicatorRight, getHeight(),
                        indicatorPaint);
            }
        }
    }
}
