package com.dorraro.tuxiaoliu.util;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import com.dorraro.tuxiaoliu.listener.OnTabClickListener;

/**
 * Tab host whose tab clicks can be intercepted: a listener returning true keeps the current tab.
 */
public class FragmentTabHost extends androidx.fragment.app.FragmentTabHost {
    private OnTabClickListener onTabClickListener;
    private final List<String> tags = new ArrayList<>();

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tags.add(tabSpec.getTag());
        super.addTab(tabSpec, clss, args);
    }

    @Override
    public void setCurrentTab(int index) {
        if (onTabClickListener != null && index >= 0 && index < tags.size()
                && onTabClickListener.onTabClick(tags.get(index))) {
            return;
        }
        super.setCurrentTab(index);
    }
}
