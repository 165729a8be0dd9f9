/*
 * Fragment pager adapter over a list fixed in the constructor, giving every page an empty title.
 */
package com.dorraro.tuxiaoliu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dorraro.tuxiaoliu.base.BaseFragment;

import java.util.List;

public class PagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> pages;

    public PagerAdapter(FragmentManager fragmentManager, List<BaseFragment> pages) {
        super(fragmentManager);
        this.pages = pages;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        // position indexes the list directly, so the pager only asks for indices below getCount().
        return pages.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return pages == null ? 0 : pages.size();
    }
}
