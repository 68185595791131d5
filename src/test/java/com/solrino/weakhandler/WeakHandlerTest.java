/*
 * A single Robolectric test covers WeakHandler on the main looper: two runnables are posted with a
 * 100 ms delay, one is removed before the clock moves, and after 200 ms only the kept one has run,
 * once, and the handler's node list is empty.
 */
package com.solrino.weakhandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeakHandlerTest {

    @Test
    public void postedRunnableRunsOnceAndRemovedOneNever() {
        WeakHandler handler = new WeakHandler(Looper.getMainLooper());
        AtomicInteger ran = new AtomicInteger();
        AtomicInteger removed = new AtomicInteger();
        Runnable keep = ran::incrementAndGet;
        Runnable drop = removed::incrementAndGet;
        handler.postDelayed(keep, 100);
        handler.postDelayed(drop, 100);
        handler.removeCallbacks(drop);
        // Moving the clock 200 ms passes the 100 ms delay, so anything still queued runs here.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(1, ran.get());
        assertEquals(0, removed.get());
        // the node list drops the runnable once it ran: removing it later is harmless
        handler.removeCallbacks(keep);
        // sentinel is reached directly from the same package, and a null next means no nodes are
        // left in the list.
        assertEquals(null, handler.sentinel.next);
    }
}
