package app.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import fragments.FragmentFactory;

/**
 * Pager adapter whose pages all come from FragmentFactory, keyed by position; the context and
 * pager are passed to every page.
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    ViewPager pager;
    
    public TabPagerAdapter(Context context, FragmentManager fragmentManager, ViewPager pager) {
        super(fragmentManager);
        this.context = context;
        this.pager = pager;
    }

    @Override
    public final Fragment getItem(int position) {
        Object obj = new Fragment();
        switch (position) {
            default:
                // Every position, including 0, builds its page the same way, so the Fragment
                // created before the switch is always replaced.
                obj = FragmentFactory.newInstance(context, position, pager);
                break;
            case 0: 
                obj = FragmentFactory.newInstance(context, position, pager);
                break;
        }
        return ((Fragment) (obj));
    }

    @Override
    public final int getCount() {
        return 12;
    }
}
