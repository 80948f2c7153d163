/*
 * Keeps a row's title and subtitle views so a recycled row can reach them without another
 * findViewById.
 */
package app.ui;

import android.widget.TextView;

/**
 * The text views of one ListRowAdapter row, kept as the row's tag.
 */
final class RowHolder {
    TextView titleView;
    TextView subtitleView;
}
