/*
 * Supplies a fixed set of 12 pager pages, each made by FragmentFactory from its position and the
 * pager.
 */
package app.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import fragments.FragmentFactory;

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
        // Every position, 0 included, reaches FragmentFactory, so this placeholder Fragment is
        // always replaced. FragmentPagerAdapter calls getItem only when it holds no fragment yet
        // for that position.
        Fragment page = new Fragment();
        switch (position) {
            default:
                page = FragmentFactory.newInstance(context, position, pager);
                break;
            case 0: 
                page = FragmentFactory.newInstance(context, position, pager);
                break;
        }
        return page;
    }

    @Override
    public final int getCount() {
        return 12;
    }
}
