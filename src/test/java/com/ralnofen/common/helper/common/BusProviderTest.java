/*
 * Registers one subscriber on each of BusProvider's two buses, posts to both from a worker thread,
 * and checks on which thread each event is delivered. postOnMainThread delivers on the main
 * looper's thread, and only once that looper is idled. A direct post to the UI bus is delivered at
 * once on the posting thread.
 */
package com.ralnofen.common.helper.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusProviderTest {

    static class Subscriber {
        final List<String> got = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            got.add(event);
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void postedEventsReachSubscribersAndPostOnMainThreadFromBackgroundArrivesOnMain() throws Exception {
        Subscriber main = new Subscriber();
        Subscriber ui = new Subscriber();
        BusProvider.getBus().register(main);
        BusProvider.getUiBus().register(ui);
        try {
            Thread worker = new Thread(() -> {
                BusProvider.postOnMainThread("from worker");
                BusProvider.getUiBus().post("ui from worker");
            });
            worker.start();
            // The join has a timeout, so a hung worker makes the checks below fail instead of
            // blocking the test.
            worker.join(5000);
            assertTrue(main.got.isEmpty());   // postOnMainThread goes through the main thread's queue

            // Idling the main looper runs the queued delivery; without this step main.got would
            // stay empty.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[from worker]", main.got.toString());
            assertEquals(Looper.getMainLooper().getThread(), main.threads.get(0));
            assertEquals("[ui from worker]", ui.got.toString());
            // The UI bus delivered on the worker itself, so it needed no looper step.
            assertEquals(worker, ui.threads.get(0));
        } finally {
            // Unregistering in finally keeps these subscribers off the shared static buses for
            // later tests.
            BusProvider.getBus().unregister(main);
            BusProvider.getUiBus().unregister(ui);
        }
    }
}
