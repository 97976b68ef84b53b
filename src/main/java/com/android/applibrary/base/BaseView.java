/*
 * Holds a context and a root view for a subclass, then calls initView from the constructor, before
 * the subclass's own fields are initialised.
 */
package com.android.applibrary.base;

import android.content.Context;
import android.view.View;

public abstract class BaseView {

  public View mView;
  public Context mContext;

  public BaseView(Context context, View parentView) {
    this.mContext = context;
    this.mView = parentView;
    initView();
  }

  public abstract void initView();
}
