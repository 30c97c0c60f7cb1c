/*
 * Backs a ViewPager with an editable list of InfoContactoFragment pages. Adding, removing and
 * replacing a page each change the list and refresh the pager.
 */
package com.calvanix.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calvanix.fragments.InfoContactoFragment;

import java.util.ArrayList;
import java.util.List;

public class InfoContactoAdapter extends FragmentStatePagerAdapter{

    List<InfoContactoFragment> fragments = new ArrayList<>();



    public InfoContactoAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public InfoContactoFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(InfoContactoFragment fragment){
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    public void removeFragment(int position){
        fragments.remove(position);
        notifyDataSetChanged();
    }

    public void setFragment(int position, InfoContactoFragment fragment){
        fragments.set(position, fragment);
        notifyDataSetChanged();
    }

    public InfoContactoFragment getFragment(int position){
        return fragments.get(position);
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must call it before the pager next reads
     * the count.
     */
    public void clearFragments(){
        fragments.clear();
    }

    /**
     * Reports every page as moved on each refresh, so the pager rebuilds all pages and removed or
     * replaced fragments drop out instead of staying at their old positions.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
