/*
 * Checks the advertising-id client against an in-process Binder that plays the service side. The
 * fake records each transaction and answers with a fixed id or fixed flags, or with a
 * SecurityException once deny is set. The client's getId, isLimitAdTrackingEnabled and
 * setLimitAdTracking are expected to send codes 1, 6 and 2, in that order, and setLimitAdTracking
 * is expected to write its boolean as an int.
 */
package ads.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdIdServiceClientTest {

    /** A service that answers each transaction in the advertising-id protocol. */
    private static final class FakeService extends Binder {
        /**
         * Each entry is the code, followed by ':' and the int argument when data remains after the
         * interface token, so "2:0" is code 2 carrying false.
         */
        final List<String> calls = new ArrayList<>();
        boolean deny;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Reads the interface token that the client must write first; a different descriptor
            // makes the transaction fail.
            data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            calls.add(code + (data.dataAvail() > 0 ? ":" + data.readInt() : ""));
            if (deny) {
                reply.writeException(new SecurityException("no access"));
                return true;
            }
            reply.writeNoException();
            if (code == 1) {
                reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d");
            } else {
                // Code 6 answers 1 and code 2 answers 0, which is why the flag reads true and
                // setLimitAdTracking returns false.
                reply.writeInt(code == 6 ? 1 : 0);
            }
            return true;
        }
    }

    @Test
    public void transactsWithTheService() throws Exception {
        FakeService service = new FakeService();
        AdIdServiceClient client = new AdIdServiceClient(service);
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", client.getId());
        assertTrue(client.isLimitAdTrackingEnabled());
        assertFalse(client.setLimitAdTracking(false));
        assertEquals(List.of("1", "6", "2:0"), service.calls);

        service.deny = true;
        // The exception is written into the reply parcel, and the client is expected to rethrow it
        // with the same message.
        assertEquals("no access", assertThrows(SecurityException.class, client::getId).getMessage());
    }
}
