// Stand-in for the support library's FragmentPagerAdapter (shrunk name ac): the pages a ViewPager shows.
package android.support.v4.app;

public abstract class ac {
	final FragmentManager fragmentManager;

	public ac(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/** The page at a position. */
	public abstract Fragment a(int position);

	/** The number of pages. */
	public abstract int a();
}
