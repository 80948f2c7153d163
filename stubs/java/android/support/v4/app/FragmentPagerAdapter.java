// Stand-in for the support library's FragmentPagerAdapter: the pages a ViewPager shows.
package android.support.v4.app;

/**
 * Not a PagerAdapter, unlike the library class, and has no instantiateItem or destroyItem.
 */
public abstract class FragmentPagerAdapter {
	final FragmentManager fragmentManager;

	public FragmentPagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/** The page at a position. */
	public abstract Fragment getItem(int position);

	/** The number of pages. */
	public abstract int getCount();
}
