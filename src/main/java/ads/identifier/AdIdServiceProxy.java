/*
 * Base binder proxy that holds the remote binder and a fixed interface descriptor. Subclasses
 * create a request with newRequestParcel and pass it to transactAndRead, which sends it and
 * returns the reply.
 */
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
	
    protected AdIdServiceProxy(IBinder iBinder, String descriptor)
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

    /**
     * Always recycles data. On a runtime error, including one rethrown by readException, it also
     * recycles the reply; otherwise the caller owns the returned reply and must recycle it.
     */
    protected final Parcel transactAndRead(int what, Parcel data)
            throws RemoteException
    {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(what, data, reply, 0);
            reply.readException();
        } catch (RuntimeException ex)
        {
        		reply.recycle();
        		throw ex;
        } finally {
        		data.recycle();
        }
        return reply;
    }
    
}
