/*
 * Parcelable wrapper around a Messenger, identified by its binder alone. Equality, hashing and
 * parceling all use only that binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;

public final class MessengerWrapper implements Parcelable {
    public final Messenger messenger;

    public MessengerWrapper(IBinder iBinder) {
        this.messenger = new Messenger(iBinder);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        try {
            // Any argument that is not a MessengerWrapper raises the caught ClassCastException and
            // compares unequal.
            return this.messenger.getBinder().equals(((MessengerWrapper) obj).messenger.getBinder());
        } catch (ClassCastException e) {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.messenger.getBinder().hashCode();
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // Only the binder is written, and describeContents reports no file descriptors.
        parcel.writeStrongBinder(this.messenger.getBinder());
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    public static final Creator<MessengerWrapper> CREATOR = new ParcelableCreator(15);
}
