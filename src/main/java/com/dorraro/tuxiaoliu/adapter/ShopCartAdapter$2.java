package com.dorraro.tuxiaoliu.adapter;

import android.view.View;

import com.dorraro.tuxiaoliu.bean.ShopCartBean;
import com.dorraro.tuxiaoliu.weight.NumberAddSubView;

class ShopCartAdapter$2 implements NumberAddSubView.OnButtonClickListener {
    ShopCartBean bean;

    @Override
    public void onAddClick(View v, int value) {
        // Stores the widget's value directly; add and subtract both just record the new count.
        bean.setCount(value);
    }

    @Override
    public void onSubClick(View v, int value) {
        bean.setCount(value);
    }
}
