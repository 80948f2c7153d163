package app.ui;

/**
 * The stop-distance list of the places screen.
 */
public final class PlacesPad extends StopDistanceAdapter {
}
