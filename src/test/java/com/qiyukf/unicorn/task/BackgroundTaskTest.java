/*
 * Checks that BackgroundTask runs doInBackground on a thread named HT- plus the given name, and
 * delivers the result to onPostExecute on the main looper. Also checks that ToastUtils2 keeps one
 * Toast and replaces its text and duration for each new message.
 */
package com.qiyukf.unicorn.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackgroundTaskTest {

    @Test
    public void workRunsOnTheNamedThreadAndTheResultOnTheMainThread() throws Exception {
        final AtomicReference<String> worker = new AtomicReference<>();
        final AtomicReference<String> delivered = new AtomicReference<>();
        // Counted down on the worker, so the thread name is set before it is checked.
        final CountDownLatch done = new CountDownLatch(1);
        new BackgroundTask<String, String>("login") {
            @Override
            protected String doInBackground(String[] params) {
                worker.set(Thread.currentThread().getName());
                done.countDown();
                return params[0] + "!";
            }

            @Override
            protected void onPostExecute(String result) {
                // onPostExecute must run on the main looper.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                delivered.set(result);
            }
        }.execute("ok");
        done.await(5, TimeUnit.SECONDS);
        assertEquals("HT-login", worker.get());
        // The result is posted to the main looper, which Robolectric runs only when idled, so it
        // is idled up to 100 times, about a second in all, until the result arrives.
        for (int i = 0; i < 100 && delivered.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ok!", delivered.get());
    }

    @Test
    public void toastsShareOneToastWhoseTextIsReplaced() {
        ToastUtils2.init(RuntimeEnvironment.getApplication());
        ToastUtils2.showToast("first");
        // The toast is shown through the main looper, so pending work is run before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        Toast shown = ShadowToast.getLatestToast();
        ToastUtils2.showLongToast("second");
        shadowOf(Looper.getMainLooper()).idle();
        // The same Toast object is shown again rather than a new one.
        assertSame(shown, ShadowToast.getLatestToast());
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        // The long toast also changed the shared toast's duration.
        assertEquals(Toast.LENGTH_LONG, shown.getDuration());
    }
}
