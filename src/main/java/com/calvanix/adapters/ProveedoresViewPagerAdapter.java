package com.calvanix.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calvanix.fragments.ProveedoresEventualesFragment;
import com.calvanix.fragments.ProveedoresHabitualesFragment;

/**
 * Tab 0 is the habitual providers and tab 1 the eventual ones. Any other position yields null, so
 * numbOfTabs must not exceed 2.
 */
public class ProveedoresViewPagerAdapter extends FragmentStatePagerAdapter{

    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int numbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created

    public ProveedoresViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.numbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0: return new ProveedoresHabitualesFragment();
            case 1: return new ProveedoresEventualesFragment();

        }

        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles is indexed directly, so it needs at least numbOfTabs entries.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return numbOfTabs;
    }

}
