package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * {@link IInterface}を実装するためのプロキシ
 *
 *
 */
public class AdIdServiceProxy implements IInterface {
	
    protected AdIdServiceProxy(IBinder iBinder, String paramString)
    {
        this.binder = iBinder;
        // 記述子は引数に関わらず広告識別子サービスのものを使う
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }
    
    private final IBinder binder;
    
    private final String descriptor;
    

    @Override
	public final IBinder asBinder()
    {
        return this.binder;
    }

    protected final Parcel newRequestParcel()
    {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    protected final Parcel transactAndRead(int what, Parcel paramParcel)
            throws RemoteException
    {
        Parcel localParcel = Parcel.obtain();
        try {
            this.binder.transact(what, paramParcel, localParcel, 0);
            localParcel.readException();
        } catch (RuntimeException ex)
        {
        		localParcel.recycle();
        		throw ex;
        } finally {
        		paramParcel.recycle();
        }
        return localParcel;
    }
    
}
