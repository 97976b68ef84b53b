/*
 * Measures in pixels how far a scrollable view is from its top edge (inverse true) or from its
 * bottom edge (inverse false). For a ScrollView it uses exact scroll values. For ListView and
 * RecyclerView it estimates, taking every item to be as tall as the first or last visible child.
 * Null views, other view types, lists with no children and lists without an adapter all give 0.
 */
package com.android.applibrary.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollOffsetHelper {

    public int getScrollOffset(View child, boolean inverse) {
        int offset;
        if (child == null) {
            offset = 0;
        } else if (child instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) child;
            if (inverse) {
                offset = scrollView.getScrollY();
            } else {
                // Precondition: the ScrollView has a content child. Example: content bottom 2000,
                // height 800 and scrollY 500 give 2000-(800+500) = 700 px left to scroll.
                View contentView = scrollView.getChildAt(0);
                int diff = (contentView.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                offset = diff;
            }
        } else if (child instanceof ListView) {
            ListView listView = (ListView) child;
            if (listView.getChildCount() > 0) {
                ListAdapter adapter = listView.getAdapter();
                if (adapter == null) {
                    return 0;
                } else {
                    if (inverse) {
                        View child0 = listView.getChildAt(0);
                        // Example: first visible position 3, item height 100 and top -40 give
                        // 3*100+40 = 340 px scrolled.
                        offset = listView.getFirstVisiblePosition() * child0.getHeight() - child0.getTop();
                    } else {
                        View lastChild = listView.getChildAt(listView.getChildCount() - 1);
                        // Example: 20 items, last visible position 15, item height 100, last
                        // bottom 850 and list height 800 give 4*100+850-800 = 450 px left.
                        offset = (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1) * lastChild.getHeight() + lastChild.getBottom() - listView.getHeight();
                    }
                }
            } else {
                offset = 0;
            }
        } else if (child instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) child;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (recyclerView.getChildCount() > 0) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter == null) {
                    return 0;
                } else {
                    if (inverse) {
                        View child0 = recyclerView.getChildAt(0);
                        // Decorated sizes include any item decorations, so the estimate follows
                        // the spacing the layout manager applies.
                        offset = recyclerView.getChildAdapterPosition(child0) * layoutManager.getDecoratedMeasuredHeight(child0) - layoutManager.getDecoratedTop(child0);
                    } else {
                        View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                        // Counts the items below the last visible one, then adds the part of that
                        // item that lies past the view's bottom edge.
                        offset = (adapter.getItemCount() - recyclerView.getChildAdapterPosition(lastChild) - 1) * layoutManager.getDecoratedMeasuredHeight(lastChild) + layoutManager.getDecoratedBottom(lastChild) - recyclerView.getHeight();
                    }
                }
            } else {
                offset = 0;
            }
        } else {
            offset = 0;
        }
        return offset;
    }
}
