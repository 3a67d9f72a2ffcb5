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
	
    AdIdServiceClient(IBinder paramIBinder)
    {
        super(paramIBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
	public final String getId()
            throws RemoteException
    {
        Parcel localParcel1 = newRequestParcel();
        localParcel1 = transactAndRead(1, localParcel1);
        String str = localParcel1.readString();
        localParcel1.recycle();
        return str;
    }

    @Override
	public final boolean isLimitAdTrackingEnabled()
            throws RemoteException
    {
        Parcel localParcel1 = newRequestParcel();
        localParcel1 = transactAndRead(6, localParcel1);
        boolean bool = ParcelUtil.readBoolean(localParcel1);
        localParcel1.recycle();
        return bool;
    }

    @Override
	public final boolean setLimitAdTracking(boolean paramBoolean)
            throws RemoteException
    {
        Parcel localParcel1 = newRequestParcel();
        ParcelUtil.writeBoolean(localParcel1, paramBoolean);
        localParcel1 = transactAndRead(2, localParcel1);
        boolean bool = ParcelUtil.readBoolean(localParcel1);
        localParcel1.recycle();
        return bool;
    }
    
}
