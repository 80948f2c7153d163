package app.ui;

/**
 * The stop-distance list of a map's drawer.
 */
public final class DrawerListAdapter extends StopDistanceAdapter {
}
