/*
 * Generic RecyclerView adapter over one list of T with a single row layout. Subclasses give the
 * layout id and wrap each row in a BaseViewHolder. Every row gets this adapter as its click and
 * long-click listener. onBindViewHolder tags the row with its position, and onClick reads that tag
 * back to tell the OnItemClickListener which row was tapped.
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

public abstract class BaseAdapter<T> extends RecyclerView.Adapter
    implements View.OnClickListener, View.OnLongClickListener {

  /**
   * Optional; until it is set, taps are ignored.
   */
  private OnItemClickListener itemClickListener;
  private List<T> items = new ArrayList<>();

  /**
   * There are three cases. If both lists are empty, it only refreshes. If rows already exist, it
   * appends and reports a range: with 3 rows and 2 new items, positions 3 and 4 are inserted. If
   * the adapter is empty, it loads the list and does a full refresh.
   */
  public void appendItems(@NonNull List<T> items) {
    int size = this.items.size();
    if (items.isEmpty() && size == 0) {
      notifyDataSetChanged();
    } else if (size > 0) {
      this.items.addAll(items);
      notifyItemRangeInserted(size, items.size());
    } else {
      this.items.clear();
      this.items.addAll(items);
      notifyDataSetChanged();
    }
  }

  @Override public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
    // The position is stored as an Integer, so onClick can cast the tag back.
    baseViewHolder.itemView.setTag(position);
    if (items.size() > 0) baseViewHolder.bindData(items.get(position));
  }

  protected abstract BaseViewHolder createViewHolder(View view);

  /**
   * The adapter does not attach the view to the parent, because RecyclerView attaches it itself.
   */
  public BaseViewHolder inflateViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    view.setOnClickListener(this);
    view.setOnLongClickListener(this);
    return createViewHolder(view);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return inflateViewHolder(parent);
  }

  @Override public void onClick(View v) {
    if (itemClickListener == null) return;
    itemClickListener.onItemClick(v, (Integer) v.getTag());
  }

  /**
   * Returning true consumes the long press, so no click follows it.
   */
  @Override public boolean onLongClick(View v) {
    return true;
  }

  public List<T> getItems() {
    return items;
  }

  public void setOnItemClickListener(@NonNull OnItemClickListener listener) {
    this.itemClickListener = listener;
  }

  public void addItem(@NonNull T item) {
    if (items.size() > 0) {
      this.items.add(item);
      // Reported at the index the item was placed at, the last one.
      notifyItemInserted(items.size() - 1);
    } else {
      this.items.add(item);
      notifyDataSetChanged();
    }
  }

  protected abstract int getLayoutId();

  /**
   * The items are copied into the adapter's own list, so later changes to the argument are not
   * seen.
   */
  public void replaceItems(@NonNull List<T> items) {
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  /**
   * The adapter keeps the caller's list object itself, and later appends and adds write into it.
   */
  public void setItems(@NonNull List<T> items) {
    this.items = items;
    this.notifyDataSetChanged();
  }
}
