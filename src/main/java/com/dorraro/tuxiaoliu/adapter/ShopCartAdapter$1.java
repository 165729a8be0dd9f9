package com.dorraro.tuxiaoliu.adapter;

import android.view.View;

import com.dorraro.tuxiaoliu.bean.ShopCartBean;

class ShopCartAdapter$1 implements View.OnClickListener {
    ShopCartAdapter.ViewHolder holder;
    ShopCartBean bean;
    ShopCartAdapter adapter;

    @Override
    public void onClick(View v) {
        // The bean is flipped first and the checkbox follows it, so the model stays the source of
        // truth.
        bean.setIsChecked(!bean.isChecked());
        holder.checkBox.setChecked(bean.isChecked());

        if (adapter.checkItemListener != null) {
            adapter.checkItemListener.onItemChecked(bean, holder.checkBox.isChecked());
        }

        // Refreshes every row so totals or select-all state based on the beans update.
        adapter.notifyDataSetChanged();
    }
}
