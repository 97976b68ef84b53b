/*
 * Base adapter that keeps rows in an ArrayList and forwards getView to the subclass's getItemView,
 * so subclasses only build row views. Row count, items and ids come straight from the list, with
 * the position used as the id. None of the mutators calls notifyDataSetChanged, so callers must do
 * that after changing data for a bound list to redraw.
 */
package com.android.applibrary.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单ListView Adapter 可直接继承BaseListAdapter并使用它的属性方法， 也可使用BaseListAdapter关于数据的方法
 * 例如：addAll(List<T> list)来更新数据，而不用自己在Adapter类中重复定义
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

  protected ArrayList<T> items = new ArrayList<T>();
  public Context context;

  public BaseListAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public T getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public abstract View getItemView(int position, View convertView,
                                   ViewGroup parent);

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return getItemView(position, convertView, parent);
  }

  public void add(T addition) {
    items.add(addition);
  }

  public void addAll(List<T> data) {
    // Null or empty input is ignored, so setItems(null) simply clears the list.
    if (data != null && data.size() > 0) {
      items.addAll(data);
    }
  }

  public void setItems(List<T> data) {
    items.clear();
    addAll(data);
  }

  // Callers name these setData/setList and addData/addList.
  public void setData(List<T> data) {
    setItems(data);
  }

  public void setList(List<T> data) {
    setItems(data);
  }

  public void addData(List<T> data) {
    addAll(data);
  }

  public void addList(List<T> data) {
    addAll(data);
  }

  public List<T> getSubList(int start, int end) {
    // ArrayList.subList returns a view backed by items, so structural changes to items afterwards
    // invalidate it.
    return items.subList(start, end);
  }

  public void insert(int location, T object) {
    items.add(location, object);
  }

  public void setItem(int location, T object) {
    items.set(location, object);
  }

  public void removeAt(int position) {
    items.remove(position);
  }

  public void remove(T object) {
    items.remove(object);
  }

  // 删除 start 到 end（含）之间的元素
  public void removeRange(int start, int end) {
    // Removes at index start repeatedly, end minus start plus one times, as later elements shift
    // down; for example, start 2 and end 4 on ten items removes the old items 2, 3 and 4. An end
    // past the last index throws IndexOutOfBoundsException.
    for (; start <= end; end--) {
      items.remove(start);
    }
  }

}
