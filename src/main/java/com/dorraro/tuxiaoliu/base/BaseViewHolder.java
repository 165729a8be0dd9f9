/*
 * ViewHolder base that keeps the item view's Context and leaves it to subclasses to bind one item
 * of type T.
 */
package com.dorraro.tuxiaoliu.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
  public Context context;

  public BaseViewHolder(View view) {
    super(view);
    this.context = view.getContext();
  }

  protected abstract void bindData(T item);
}
