package com.dorrivik.lluser;

import com.dorrivik.lluser.http.OkHttpHelper;

import org.junit.After;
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

    @After
    public void settle() {
        settled();
    }

    /** Waits until every request the app started has answered and its callback has run. */
    static void settled() {
        Dispatcher dispatcher;
        try {
            Field client = OkHttpHelper.class.getDeclaredField("client");
            client.setAccessible(true);
            dispatcher = ((OkHttpClient) client.get(OkHttpHelper.getInstance())).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Tests.await(() -> dispatcher.runningCallsCount() == 0);
    }
}
