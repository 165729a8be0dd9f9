package com.dorraro.tuxiaoliu.listener;

import android.view.View;

/**
 * Click on a list item; position is the item's adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
