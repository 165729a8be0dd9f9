/*
 * RecyclerView adapter like BaseAdapter, but it supports several view types. The layout id and the
 * view holder are both chosen by viewType, and click listeners are attached at bind time rather
 * than at inflation. It also records the position of the most recent bind, which getPosition
 * returns.
 */
package com.dorraro.tuxiaoliu.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorraro.tuxiaoliu.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMutableAdapter<T> extends RecyclerView.Adapter
    implements View.OnClickListener, View.OnLongClickListener {
  private OnItemClickListener itemClickListener;
  /**
   * This is the last position bound, not the one clicked. RecyclerView binds rows in whatever
   * order it lays out or scrolls them.
   */
  private int position;
  private List<T> items = new ArrayList<>();

  @Override public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
    baseViewHolder.itemView.setTag(position);
    this.position = position;
    // The listeners are set again on every bind, so recycled views still report to this adapter.
    baseViewHolder.itemView.setOnClickListener(this);
    baseViewHolder.itemView.setOnLongClickListener(this);
    if (items.size() > 0) baseViewHolder.bindData(items.get(position));
  }

  /**
   * The same viewType goes to getLayoutId and createViewHolder, so their cases must match.
   */
  @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView =
        LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
    return createViewHolder(itemView, viewType);
  }

  protected abstract int getLayoutId(int viewType);

  protected abstract BaseViewHolder createViewHolder(View itemView, int viewType);

  @Override public void onClick(View v) {
    if (itemClickListener == null) return;
    itemClickListener.onItemClick(v, (Integer) v.getTag());
  }

  @Override public boolean onLongClick(View v) {
    return true;
  }

  public List<T> getItems() {
    return items;
  }

  public void setOnItemClickListener(@NonNull OnItemClickListener listener) {
    this.itemClickListener = listener;
  }

  /**
   * Same three cases as BaseAdapter's appendItems, but the empty-adapter case goes through
   * replaceItems.
   */
  public void appendItems(@NonNull List<T> items) {
    int size = this.items.size();
    if (items.isEmpty() && size == 0) {
      notifyDataSetChanged();
    } else if (size > 0) {
      this.items.addAll(items);
      notifyItemRangeInserted(size, items.size());
    } else {
      replaceItems(items);
    }
  }

  public int getPosition() {
    return position;
  }

  public void replaceItems(@NonNull List<T> items) {
    // A null argument returns without any notify call.
    if (items == null) return;
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  /**
   * The adapter keeps the caller's list object itself rather than copying it.
   */
  public void setItems(@NonNull List<T> items) {
    this.items = items;
    notifyDataSetChanged();
  }
}
