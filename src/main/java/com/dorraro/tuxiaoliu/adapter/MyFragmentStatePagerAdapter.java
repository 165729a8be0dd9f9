/*
 * Fragment pager adapter whose fragment list is supplied after construction through setPages.
 * Being a state adapter, it can drop off-screen fragments and keep only their saved state.
 */
package com.dorraro.tuxiaoliu.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dorraro.tuxiaoliu.base.BaseFragment;

import java.util.List;

public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> pages;

    public MyFragmentStatePagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    public void setPages(List<BaseFragment> pages) {
        this.pages = pages;
        // Tells the pager to query the count and pages again after the list is swapped.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setPages, the count is zero, so getItem is not reached with a null list.
        return pages == null ? 0 : pages.size();
    }
}
