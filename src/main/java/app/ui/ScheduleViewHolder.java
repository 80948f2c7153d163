/*
 * Caches a schedule row's name, time, place, time-left and icon views, so binding a recycled row
 * skips repeated findViewById lookups.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one ScheduleAdapter row, kept as the row's tag.
 */
final class ScheduleViewHolder {
    TextView nameView;
    TextView timeView;
    TextView placeView;
    TextView timeLeftView;
    ImageView iconView;
}
