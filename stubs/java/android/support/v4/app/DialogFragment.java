// Stand-in for the support library's DialogFragment: the framework one, shown through the support FragmentManager.
package android.support.v4.app;

/**
 * Not a subclass of the support Fragment, unlike the library's DialogFragment.
 */
public class DialogFragment extends android.app.DialogFragment {

	public void show(FragmentManager manager, String tag) {
		show(manager.manager, tag);
	}
}
