// Stand-in for SmartTabLayout's utils-v13 (com.ogaclejapan.smarttablayout.utils.v13): FragmentPagerItemAdapter, a pager of android.app fragments.
package com.ogaclejapan.smarttablayout.utils.v13;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * One fragment per page, made from its class on first show and kept in the FragmentManager:
 * a page leaving the pager's window is detached, and attached again when it comes back.
 */
public class FragmentPagerItemAdapter extends PagerAdapter {
    private final FragmentManager fm;
    private final FragmentPagerItems items;
    private FragmentTransaction transaction;

    public FragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems items) {
        this.fm = fm;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.classes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) transaction = fm.beginTransaction();
        String tag = "pager:" + container.getId() + ":" + position;
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = Fragment.instantiate(items.context, items.classes.get(position).getName());
            transaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) transaction = fm.beginTransaction();
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
