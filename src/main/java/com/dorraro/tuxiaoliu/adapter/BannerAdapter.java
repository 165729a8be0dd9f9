/*
 * ViewPager adapter for banner images. It also registers as its own click and page-change listener
 * and records the selected page index in currentPage.
 */
package com.dorraro.tuxiaoliu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.dorraro.tuxiaoliu.R;

public class BannerAdapter extends androidx.viewpager.widget.PagerAdapter implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private int currentPage;

    @Override
    public int getCount() {
        throw null;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // A page's key object is its view itself, so matching is by identity.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView ivIcon = LayoutInflater.from(null).inflate(R.layout.item_viewpager, null).findViewById(R.id.iv_icon);
        throw null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Casts the key back to a View, so it relies on instantiateItem returning the page view as
        // the key.
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stores the index of the last selected page; this is the only place it is written.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public interface ItemClickListener {
    }
}
