/*
 * Shows drawable-resource images in a pager with a row of indicator dots and an optional timed
 * auto-advance. setImages stores the dot container and the ids, then init builds the dots, the
 * adapter, the timer and the page listener. Auto-scroll is a loop: r advances currentPage modulo
 * the image count and messages the handler, which shows that page and schedules r again after 2000
 * ms. Touches and window attach or detach stop or restart the loop. Each page selection recolours
 * the dots and is forwarded, with the image count, to an optional listener.
 */
package com.android.applibrary.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.applibrary.AppResources;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomeViewPager extends ViewPager {
	private List<Integer> imageIds = new ArrayList<Integer>();
	private List<View> dotViews = new ArrayList<View>();
	private Context context;
	// 播放索引
	private int currentPage;
	private OnItemClickListener itemClickListener;

	private int selectedDotBackground;
	private int unselectedDotBackground;
	private boolean autoScroll;
	private int dotWidth, dotHeight, marginBottom, marginLeft, marginRight, marginTop;

	private RelativeLayout indicatorParent;

	/**
	 * Each message shows currentPage and then schedules the next tick, so auto-scroll keeps itself
	 * going until a touch or detaching from the window removes the pending callbacks and messages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CustomeViewPager.this.setCurrentItem(currentPage);
			startAutoScroll();
		}
	};

	public CustomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		readStyle(attrs);

	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * getDimension defaults are raw pixels, so unset dots are 20 by 20 px with 20 px top and
	 * bottom margins and no side margins. Drawable ids default to 0, which later means no
	 * background is set.
	 */
	private void readStyle(AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.view_page_style, 0, 0);
		autoScroll = typedArray.getBoolean(AppResources.Styleable.view_page_style_auto_scollor, false);
		selectedDotBackground = typedArray.getResourceId(AppResources.Styleable.view_page_style_select_background, 0);
		unselectedDotBackground = typedArray.getResourceId(AppResources.Styleable.view_page_style_un_select_background, 0);

		dotWidth = (int) typedArray.getDimension(AppResources.Styleable.view_page_style_dot_width, 20);
		dotHeight = (int) typedArray.getDimension(AppResources.Styleable.view_page_style_dot_height, 20);
		marginBottom = (int) typedArray.getDimension(AppResources.Styleable.view_page_style_margin_bottom, 20);
		marginTop = (int) typedArray.getDimension(AppResources.Styleable.view_page_style_margin_top, 20);
		marginLeft = (int) typedArray.getDimension(AppResources.Styleable.view_page_style_margin_left, 0);
		marginRight = (int) typedArray.getDimension(AppResources.Styleable.view_page_style_margin_right, 0);

		typedArray.recycle();
	}

	/**
	 * addDots runs first, so dotViews is filled before the page listener indexes it.
	 * indicatorParent must already be set, which setImages does before calling here.
	 */
	private void init() {
		TiebaViewPagerAdapter adapter = new TiebaViewPagerAdapter();
		addDots();
		setAdapter(adapter);
		adapter.notifyDataSetChanged();
		startAutoScroll();
		addPageChangeListener();
	}

	/**
	 * Keeps the given list itself, not a copy. Dots and pages are built from it now, so changing
	 * the list later without calling this again leaves the dot count and the page count out of
	 * step.
	 */
	public void setImages(RelativeLayout indicatorLayout, List<Integer> ids) {
		this.indicatorParent = indicatorLayout;
		this.imageIds = ids;
		init();
	}

	protected void addPageChangeListener() {
		setOnPageChangeListener(new OnPageChangeListener() {

			// Storing the index lets auto-scroll continue from a page the user swiped to. The
			// selected dot gets the selected drawable and every other dot the unselected one. When
			// no selected drawable is set, the selected dot falls to the else branch as well.
			@Override
			public void onPageSelected(int arg0) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageSelected(arg0, imageIds.size());
				}
				currentPage = arg0;
				if (imageIds != null) {
					for (int i = 0; i < imageIds.size(); i++) {
						View imgview = dotViews.get(i);
						if (arg0 == i && selectedDotBackground != 0) {
							imgview.setBackgroundResource(selectedDotBackground);
						} else {
							if (unselectedDotBackground != 0)
								imgview.setBackgroundResource(unselectedDotBackground);
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				if (pageChangeListener != null)
					pageChangeListener.onPageScrolled(arg0, arg1, arg2, imageIds.size());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (pageChangeListener != null)
					pageChangeListener.onPageScrollStateChanged(state, imageIds.size());
			}
		});

	}

	// 添加小圆点
	private void addDots() {
		// Adds a new dot row at the top centre of indicatorParent, then one plain View per image
		// id. The first dot starts selected to match page 0.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout indicatorLayout = new LinearLayout(context);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorParent.addView(indicatorLayout, layoutParams);
		dotViews.clear();
		if (imageIds != null) {
			for (int i = 0; i < imageIds.size(); i++) {
				View imgview = new View(context);
				if (i == 0 && selectedDotBackground != 0) {
					imgview.setBackgroundResource(selectedDotBackground);
				} else {
					if (unselectedDotBackground != 0) {
						imgview.setBackgroundResource(unselectedDotBackground);
					}
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotHeight);
				params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
				indicatorLayout.addView(imgview, params);
				dotViews.add(imgview);
			}
		}
	}

	// 自动滚动任务
	Runnable r = new Runnable() {

		// With 3 images, a currentPage of 2 becomes 3 % 3 = 0, wrapping to the first page. The
		// size check avoids a modulo by zero; with no images nothing is sent and the loop stops.
		@Override
		public void run() {
			if (imageIds.size() > 0) {
				currentPage++;
				currentPage = currentPage % imageIds.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	};

	// 开始滚动
	private void startAutoScroll() {
		// Schedules only when the auto_scollor attribute was true.
		if (autoScroll) {
			handler.postDelayed(r, 2000);
		}
	}

	public class TiebaViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageIds != null ? imageIds.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Decodes the bitmap anew each time a page is created and center-crops it to the screen
		 * size. The ImageView itself is the page key, which is why isViewFromObject compares
		 * identity and destroyItem removes the object directly.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(context);
			if (imageIds != null) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageIds.get(position));
				ImageUtils.setCenterCropMatrix(bitmap, imageView, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
				container.addView(imageView);
			}
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null)
						itemClickListener.onClick(position);
				}
			});
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private OnCustomPageChangeListener pageChangeListener;

	public OnCustomPageChangeListener getOnCustomPageChangeListener() {
		return pageChangeListener;
	}

	public void setOnCustomPageChangeListener(OnCustomPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	public interface OnCustomPageChangeListener {
		public void onPageScrollStateChanged(int arg0, int count);

		public void onPageSelected(int arg0, int count);

		public void onPageScrolled(int arg0, float arg1, int arg2, int count);
	}

	public interface OnItemClickListener {
		public void onClick(int position);
	}

	/**
	 * Finger down drops every pending tick so the page does not change under the finger, and up or
	 * cancel starts a fresh 2-second countdown. The event still reaches ViewPager, so swiping
	 * works as usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handler.removeCallbacks(r);
			handler.removeCallbacksAndMessages(null);
			break;
		case MotionEvent.ACTION_UP:
			startAutoScroll();
			break;
		case MotionEvent.ACTION_CANCEL:
			startAutoScroll();
			break;
		default:
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Clearing before restarting leaves a single countdown when setImages already scheduled one
	 * before attachment.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.removeCallbacksAndMessages(null);
		if (imageIds != null && imageIds.size() > 0) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

}
