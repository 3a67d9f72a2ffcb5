// Stand-in for play-services-ads-identifier's parcel helper: booleans travel in a Parcel as ints.
package ads.identifier;

import android.os.Parcel;

final class ParcelUtil {

    private ParcelUtil() {
    }

    static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}
