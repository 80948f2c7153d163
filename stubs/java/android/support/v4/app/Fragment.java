// Stand-in for the support library's Fragment: the framework Fragment, so <fragment class=...> inflates it.
package android.support.v4.app;

/**
 * getActivity() here gives a plain Activity, where the library's gives a FragmentActivity.
 */
public class Fragment extends android.app.Fragment {
}
