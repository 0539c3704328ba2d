package com.dorrivik.lluser;

import com.dorrivik.lluser.http.OkHttpHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Base of the app's tests: a test ends only once the requests it started have answered and their
 * callbacks have run, so no reply reaches the next test's main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The test network answers one request at a time, in the order the app asked: a reply asked
     * for before the location fix can't overtake the one asked for after it.
     */
    @Before
    public void inOrder() throws Exception {
        dispatcher().setMaxRequestsPerHost(1);
        Tests.fail(null, 0);
        if (failures == null) {
            Field client = OkHttpHelper.class.getDeclaredField("client");
            client.setAccessible(true);
            failures = ((OkHttpClient) client.get(OkHttpHelper.getInstance())).newBuilder()
                    .addInterceptor(Tests::failing).build();
            client.set(OkHttpHelper.getInstance(), failures);
        }
    }

    /** The app's client with the test network's failures (see Tests.fail), put in once. */
    private static OkHttpClient failures;

    @After
    public void settle() throws Exception {
        settled();
        // the screens of this test stay registered: the next test starts with a new EventBus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Waits until every request the app started has answered and its callback has run. */
    static void settled() {
        Dispatcher dispatcher = dispatcher();
        Tests.await(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
    }

    private static Dispatcher dispatcher() {
        try {
            Field client = OkHttpHelper.class.getDeclaredField("client");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(OkHttpHelper.getInstance())).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
