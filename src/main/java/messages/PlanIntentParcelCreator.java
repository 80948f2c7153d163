package messages;

import android.os.Parcel;
import android.os.Parcelable;

final class PlanIntentParcelCreator implements Parcelable.Creator {
    PlanIntentParcelCreator() { }

    @Override
    public final Object createFromParcel(Parcel source) {
        // Rebuilds a PlanIntentParcel by reading the parcel from its current position, using the
        // constructor that takes an extra byte.
        return new PlanIntentParcel(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        // Every element of the new array starts as null.
        return new PlanIntentParcel[size];
    }
}
