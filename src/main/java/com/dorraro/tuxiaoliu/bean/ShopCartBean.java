/*
 * Extends the hot-goods list entry with cart state, an integer quantity and a checked flag, and
 * implements Serializable.
 */
package com.dorraro.tuxiaoliu.bean;

import java.io.Serializable;

public class ShopCartBean extends HotGoodsBean.ListBean implements Serializable{
    private int count;//加入购物车的数量

    public int getCount() {
        return count;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIsChecked(boolean mIsChecked) {
        isChecked = mIsChecked;
    }

    /**
     * Starts true, so a newly made cart item counts as checked until setIsChecked(false) is
     * called; count meanwhile starts at 0.
     */
    private boolean isChecked=true;//选择
}
