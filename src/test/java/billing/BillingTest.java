/*
 * Checks the purchase-token builders and the timeout task of the billing package. Acknowledge and
 * consume params must have a token set, and an empty string counts as set. The timeout task is
 * expected to cancel a FutureTask and report the timeout only while the task is unfinished.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Test
    public void paramsNeedAPurchaseToken() {
        assertEquals("token-1", AcknowledgeParams.newBuilder().setPurchaseToken("token-1").build().getPurchaseToken());
        assertEquals("", ConsumeParams.newBuilder().setPurchaseToken("").build().getPurchaseToken());
        assertEquals("Purchase token must be set",
                assertThrows(IllegalArgumentException.class, () -> AcknowledgeParams.newBuilder().build()).getMessage());
        assertEquals("Purchase token must be set",
                assertThrows(IllegalArgumentException.class, () -> ConsumeParams.newBuilder().build()).getMessage());
    }

    @Test
    public void timeoutCancelsOnlyAnUnfinishedTask() {
        AtomicInteger timeouts = new AtomicInteger();
        FutureTask<String> pending = new FutureTask<>(() -> "late");
        // pending is never run, so it is still unfinished when the timeout fires.
        new CancelTimeoutTask(pending, timeouts::incrementAndGet).run();
        assertTrue(pending.isCancelled());
        assertEquals(1, timeouts.get());

        FutureTask<String> done = new FutureTask<>(() -> "on time");
        done.run();
        // done has already completed, so the timeout neither cancels it nor calls the callback,
        // and the count stays at 1.
        new CancelTimeoutTask(done, timeouts::incrementAndGet).run();
        assertFalse(done.isCancelled());
        assertEquals(1, timeouts.get());
    }
}
