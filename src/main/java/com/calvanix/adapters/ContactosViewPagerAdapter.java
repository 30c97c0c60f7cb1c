package com.calvanix.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calvanix.fragments.ContactosAgendaFragment;
import com.calvanix.fragments.ContactosInvitadosCloudFragment;
import com.calvanix.fragments.ContactosRecientesFragment;

/**
 * Pager for the contact tabs. Each of the three fragments is created once in the constructor and
 * returned again every time its position is asked for.
 */
public class ContactosViewPagerAdapter extends FragmentStatePagerAdapter {

    //Declaring the Tab Titles
    CharSequence Titles[];
    //Number of tabs
    int NumbOfTabs;

    ContactosRecientesFragment contactosRecientesFragment;
    ContactosInvitadosCloudFragment contactosInvitadosCloudFragment;
    ContactosAgendaFragment contactosAgendaFragment;



    /**
     * mNumbOfTabs must not exceed 3, or mTitles' length. getItem returns null for positions
     * past 2, and getPageTitle indexes mTitles directly.
     */
    public ContactosViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles     = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
        contactosRecientesFragment = new ContactosRecientesFragment();
        contactosInvitadosCloudFragment = new ContactosInvitadosCloudFragment();
        contactosAgendaFragment = new ContactosAgendaFragment();

    }


    //This method return the fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position) {
        // The tab order is fixed: 0 recent, 1 cloud guests, 2 phone agenda.
        switch (position) {
            case 0: return contactosRecientesFragment;

            case 1: return contactosInvitadosCloudFragment;

            case 2: return contactosAgendaFragment;

            default: return null;
        }
    }

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }

}
