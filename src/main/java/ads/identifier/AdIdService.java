package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 広告識別子のサービス
 *
 *
 */
public interface AdIdService extends IInterface {
	
    /**
     * 広告識別子を取得
     * @return 広告識別子
     * @throws RemoteException
     */
    String getId() throws RemoteException;

    /**
     * 広告トラッキングが制限されているか?
     * @return 広告トラッキングが制限されているか
     * @throws RemoteException
     */
    boolean isLimitAdTrackingEnabled() throws RemoteException;

    /**
     * 広告トラッキングの制限をサービスに問い合わせる
     * @param limit 広告トラッキングを制限するか
     * @return サービスの応答
     * @throws RemoteException
     */
    boolean setLimitAdTracking(boolean limit) throws RemoteException;
    
}
