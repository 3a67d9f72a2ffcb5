/*
 * Calls the remote advertising identifier service over a binder: each method builds a request
 * parcel, sends it with its own transaction code and reads the result from the reply. The proxy
 * recycles the request, and each method here recycles the reply after reading it.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 広告識別子のクライアント
 *
 *
 */
public final class AdIdServiceClient extends AdIdServiceProxy implements AdIdService {
	
    AdIdServiceClient(IBinder binder)
    {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
	public final String getId()
            throws RemoteException
    {
        Parcel parcel = newRequestParcel();
        parcel = transactAndRead(1, parcel);
        String id = parcel.readString();
        parcel.recycle();
        return id;
    }

    @Override
	public final boolean isLimitAdTrackingEnabled()
            throws RemoteException
    {
        Parcel parcel = newRequestParcel();
        parcel = transactAndRead(6, parcel);
        boolean result = ParcelUtil.readBoolean(parcel);
        parcel.recycle();
        return result;
    }

    @Override
	public final boolean setLimitAdTracking(boolean limit)
            throws RemoteException
    {
        Parcel parcel = newRequestParcel();
        // The flag is written after the interface token, so it is the call's only argument.
        ParcelUtil.writeBoolean(parcel, limit);
        parcel = transactAndRead(2, parcel);
        boolean result = ParcelUtil.readBoolean(parcel);
        parcel.recycle();
        return result;
    }
    
}
