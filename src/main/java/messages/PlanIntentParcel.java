/*
 * Wraps a single Intent so it can travel inside a Parcel.
 */
package messages;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries an intent through a Parcel; PlanIntentParcelCreator rebuilds it.
 */
public final class PlanIntentParcel implements Parcelable {
    public static final Parcelable.Creator CREATOR = new PlanIntentParcelCreator();

    public final Intent intent;

    /**
     * Only CREATOR builds instances; the byte parameter plays no part in reading.
     */
    PlanIntentParcel(Parcel source, byte unused) {
        // Reads back what writeToParcel wrote, using the Intent class loader.
        intent = source.readParcelable(Intent.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(intent, flags);
    }
}
