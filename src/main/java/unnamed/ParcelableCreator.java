/*
 * Rebuilds MessengerWrapper objects from a Parcel when Android unmarshals them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Only variant 15 is used: it reads a MessengerWrapper back from its binder. */
public final class ParcelableCreator implements Parcelable.Creator<MessengerWrapper> {
    public final int variant;

    public ParcelableCreator(int variant) {
        this.variant = variant;
    }

    @Override
    public MessengerWrapper createFromParcel(Parcel parcel) {
        // Reads exactly one strong binder, so the writing side must have put the binder first.
        return new MessengerWrapper(parcel.readStrongBinder());
    }

    @Override
    public MessengerWrapper[] newArray(int size) {
        return new MessengerWrapper[size];
    }
}
