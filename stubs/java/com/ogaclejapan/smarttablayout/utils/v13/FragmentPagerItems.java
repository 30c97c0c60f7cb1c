// Stand-in for SmartTabLayout's utils-v13 (com.ogaclejapan.smarttablayout.utils.v13): FragmentPagerItems, the pages' titles and fragment classes.
package com.ogaclejapan.smarttablayout.utils.v13;

import android.app.Fragment;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the titles and classes in two parallel lists, whereas the library's FragmentPagerItems is
 * itself a List of page items.
 */
public class FragmentPagerItems {
    final Context context;
    final List<CharSequence> titles = new ArrayList<>();
    final List<Class<? extends Fragment>> classes = new ArrayList<>();

    private FragmentPagerItems(Context context) {
        this.context = context;
    }

    public static Creator with(Context context) {
        return new Creator(new FragmentPagerItems(context));
    }

    public static class Creator {
        private final FragmentPagerItems items;

        Creator(FragmentPagerItems items) {
            this.items = items;
        }

        public Creator add(CharSequence title, Class<? extends Fragment> clazz) {
            items.titles.add(title);
            items.classes.add(clazz);
            return this;
        }

        public FragmentPagerItems create() {
            return items;
        }
    }
}
