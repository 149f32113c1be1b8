/*
 * Serves a fixed list of pages to the pager: the page count is the list size and page i is
 * list_fragment.get(i).
 */
package com.velmemex.kuaididaojia.main.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主界面标签页适配器
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * Stored by reference, not copied. Changing the caller's list later changes what the adapter
     * reports, without notifying the pager.
     */
    private List<Fragment> list_fragment;

    public FragmentAdapter(FragmentManager fm, List<Fragment> list_fragment) {
        super(fm);
        this.list_fragment = list_fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return list_fragment.get(position);
    }

    @Override
    public int getCount() {
        return list_fragment.size();
    }
}
