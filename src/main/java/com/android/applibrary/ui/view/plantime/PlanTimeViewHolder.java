/*
 * A RecyclerView holder for one month row: it looks up a month label, an activities container and
 * a nested RecyclerView, and gives that nested list its own vertical seven-column grid.
 */
package com.android.applibrary.ui.view.plantime;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.AppResources;

public  class PlanTimeViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView contentRecycler;

    public TextView monthTxt;

    public LinearLayout activityLayout;

    public PlanTimeViewHolder(View itemView , Context context) {
        super(itemView);

        mContext = context;

        contentRecycler = (RecyclerView) itemView.findViewById(AppResources.IdRes.plan_time_recycler_content);

        monthTxt = (TextView) itemView.findViewById(AppResources.IdRes.plan_time_txt_month);

        activityLayout = (LinearLayout) itemView.findViewById(AppResources.IdRes.lin_activitys);

        // Each holder builds its own layout manager, since one LayoutManager can be attached to
        // only one RecyclerView.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 7, GridLayoutManager.VERTICAL ,
                false);

        contentRecycler.setLayoutManager(gridLayoutManager);
    }

    /**
     * Holds the context passed to the constructor.
     */
    public Context mContext;

}
