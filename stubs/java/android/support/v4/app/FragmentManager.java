// Stand-in for the support library's FragmentManager: wraps the activity's framework FragmentManager.
package android.support.v4.app;

public class FragmentManager {
	final android.app.FragmentManager manager;

	FragmentManager(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	/**
	 * Gives a framework Fragment, where the library's gives a support Fragment.
	 */
	public android.app.Fragment findFragmentById(int id) {
		return manager.findFragmentById(id);
	}
}
