package com.dorrivik.lluser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.activity.MainActivity;
import com.dorrivik.lluser.utils.SharePrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Shared test helpers: the replacement server (once per JVM), waiting for replies, screens. */
public final class Tests {
    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) server = StubServer.start(Integer.parseInt(Url.WebIP.replaceAll(".*:", "")));
        return server;
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp threads). */
    public static void await(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    private static volatile String failingApi;
    private static volatile int failingCode;

    /**
     * From now on requests to /api/{api} fail: code 0 as a network failure (onFailure), else as
     * that HTTP status (onError). fail(null, 0) ends it; each test starts without failures.
     */
    public static void fail(String api, int code) {
        failingApi = api;
        failingCode = code;
    }

    static okhttp3.Response failing(okhttp3.Interceptor.Chain chain) throws java.io.IOException {
        okhttp3.Request request = chain.request();
        if (failingApi == null || !request.url().encodedPath().equals("/api/" + failingApi)) return chain.proceed(request);
        if (failingCode == 0) throw new java.io.IOException("test network down");
        return new okhttp3.Response.Builder().request(request).protocol(okhttp3.Protocol.HTTP_1_1).code(failingCode)
                .message("test failure").body(okhttp3.ResponseBody.create(null, "")).build();
    }

    public static void login(String uid) {
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "uid", uid);
    }

    /** Starts the launcher activity. */
    public static MainActivity launch() {
        server();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Builds and shows the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        try {
            Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F fragment(Activity activity) {
        return (F) ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Drags across a SmartRefreshLayout: down asks for a refresh, up for the next page. */
    public static void pull(View layout, boolean down) {
        long t = SystemClock.uptimeMillis();
        float to = down ? 900 : 100;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Posts to the server from test code (not through a screen), e.g. to fill a cart; returns the reply. */
    public static com.dorrivik.lluser.bean.ResultBean post(String url, String... keyValues) {
        server();
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i], keyValues[i + 1]);
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).post(form.build()).build()).execute()) {
            return new com.google.gson.Gson().fromJson(r.body().string(), com.dorrivik.lluser.bean.ResultBean.class);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new user with this phone (through the server's code) and saves its uid as logged in. */
    public static String newUser(String phone) {
        post(Url.getcode, "phone", phone);
        String uid = post(Url.register, "phone", phone, "code", server().lastCode(phone), "password", "e10adc3949ba59abbe56e057f20f883e").data.uid;
        login(uid);
        return uid;
    }
}
