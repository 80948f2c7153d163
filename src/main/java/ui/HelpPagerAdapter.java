/*
 * Feeds a view pager four help pages. getItem wraps one string of PAGES in a new Page fragment,
 * and the pager shows as many pages as PAGES holds.
 */
package ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The help pages, one text each.
 */
public final class HelpPagerAdapter extends FragmentPagerAdapter {
    /**
     * The order here is the page order, so adding a string adds a page.
     */
    static final String[] PAGES = {
        "Üdvözöljük! A csillaggal a kedvenceket, a fogaskerékkel a beállításokat, a nagyítóval a közeli megállókat éri el.",
        "Vonalak: válasszon vonalat, és megjelenik a menetrendje. Egy indulásra koppintva a járat megállóit látja.",
        "Térkép és megállóhelyek: a megállókra koppintva a következő indulásokat látja, percre pontosan.",
        "Kedvencek és QR-kód: a csillaggal mentett vonalak és megállók a Kedvencek között vannak; a megállók QR-kódját beolvasva azonnal látja az indulásokat."
    };
    /**
     * Only the fragment manager is used; the context and the pager are not kept.
     */
    public HelpPagerAdapter(Context context, FragmentManager fragmentManager, ViewPager pager) {
        super(fragmentManager);
    }

    @Override
    public final Fragment getItem(int position) {
        Page page = new Page();
        Bundle args = new Bundle();
        // The text goes through the arguments, which the framework keeps when it re-creates the
        // fragment.
        args.putString("text", PAGES[position]);
        page.setArguments(args);
        return page;
    }

    @Override
    public final int getCount() {
        return PAGES.length;
    }

    /**
     * It is public, static and has a default constructor, so the framework can re-create it.
     */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getActivity());
            text.setText(getArguments().getString("text"));
            return text;
        }
    }
}
