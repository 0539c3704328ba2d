/*
 * Robolectric tests drive the app's errand screens against a StubServer: the errand tab, the
 * address and pickup-point pickers, order confirmation and payment, reopening unpaid orders, the
 * order list, and the order detail with rating and cancelling. Static helpers first build each
 * test's data straight on the server with post(), then launch MainActivity, switch its tab and
 * follow the NaviActivity screens it starts. A picker's answer is faked by pick(), which finishes
 * the started screen with result 111 and passes that result back through back(). Orders are moved
 * forward with the server's next() and read back with orders(); GeoShadow.places is static and is
 * reset by user(), which every test calls first.
 */
package com.dorrivik.lluser;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.activity.MainActivity;
import com.dorrivik.lluser.ui.activity.NaviActivity;
import com.dorrivik.lluser.utils.Md5;
import com.dorrivik.lluser.utils.SharePrefUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import stubserver.StubServer;

/** Errands: tab, address and pickup pickers, confirm and pay, reopen, list, detail, rating. */
public class ErrandTest extends AppTest {
    /**
     * The device's GPS fix, the saved location and the coordinates of the home address that most
     * tests create.
     */
    static final double LAT = 34.7570, LNG = 113.6654;

    /** Set-up straight against the server; fails unless it answers result "0". */
    static ResultBean post(String url, Object... kv) throws Exception {
        // Tests.server() is called before the request goes out; it is the same accessor later used
        // for lastCode() and next().
        Tests.server();
        Map<String, Object> m = new HashMap<>();
        // kv alternates keys and values. An odd length throws ArrayIndexOutOfBoundsException, a
        // non-String key throws ClassCastException, and a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        RequestBody body = RequestBody.create(MediaType.get("application/json"), new Gson().toJson(m));
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            ResultBean b = new Gson().fromJson(r.body().string(), ResultBean.class);
            // The message comes first: on failure the server's resultNote is shown, with "0"
            // expected against getResult().
            assertEquals(b.resultNote, "0", b.getResult());
            return b;
        }
    }

    /** A new user with no address, logged in and located at LAT/LNG, where one place is known. */
    static String user() throws Exception {
        // nextInt(89999999) returns 0..89999998, so the suffix is always 8 digits
        // (10000000..99999998) and the phone always has 11. For example, 0 gives 13910000000.
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        post(Url.getcode, "phone", phone);
        // Registration needs the code the server recorded for this phone when getcode was posted
        // just above; the password is sent MD5-encoded.
        String uid = post(Url.register, "phone", phone, "code", Tests.server().lastCode(phone),
                "password", Md5.encode("123456")).data.uid;
        Tests.login(uid);
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted and a last-known GPS fix is stamped with the
        // current time, so the map screens can locate at once.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Location fix = new Location(GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(GPS_PROVIDER, fix);
        // LAT + "" uses Double.toString, so the stored strings are "34.757" and "113.6654",
        // without the written trailing zero.
        SharePrefUtil.saveString(app, "lat", LAT + "");
        SharePrefUtil.saveString(app, "lng", LNG + "");
        // places is shared static state, so it is cleared before the single known place is added.
        // Reverse geocoding near LAT/LNG then answers this place.
        GeoShadow.places.clear();
        GeoShadow.places.add(GeoShadow.place("农业路东段8号院", "花园路街道", LAT, LNG));
        return uid;
    }

    /** An address in 金水区 as QujianSiteFra answers it; with a uid, first added (张三 13912345678). */
    static DataListBean address(String uid, String detail, double lat, double lng) throws Exception {
        // Starts from point(), so id is "1" and the express point's name is kept. Only the
        // location fields are overwritten. With a null uid, id stays "1".
        DataListBean b = point();
        b.province = "河南省";
        b.city = "郑州市";
        b.county = "金水区";
        b.detail = detail;
        b.longitude = lng + "";
        b.latitude = lat + "";
        // The saved address is the default ("isDefault" "1"). Its server id replaces "1", so later
        // orders can refer to it.
        if (uid != null) b.id = post(Url.add, "uid", uid, "name", "张三", "phone", "13912345678", "province", b.province,
                "city", b.city, "county", b.county, "towns", "", "detail", detail, "longitude", b.longitude,
                "latitude", b.latitude, "isDefault", "1").data.id;
        return b;
    }

    /** Launches the app and switches to the tab (2 跑腿, 4 跑腿单); MainActivity hosts it. */
    static Activity open(int tab) {
        MainActivity main = Tests.launch();
        main.mTabHost.setCurrentTab(tab);
        // Runs the tasks posted by the tab switch, so the tab's fragment and views exist before
        // the caller looks them up.
        ShadowLooper.idleMainLooper();
        return main;
    }

    static View root(Activity host) {
        // MainActivity shows its tabs in realtabcontent; any other host is treated as a
        // NaviActivity showing its page in naviContent.
        return host.findViewById(host instanceof MainActivity ? R.id.realtabcontent : R.id.naviContent);
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays a list out and returns its row. */
    static View row(View root, int id, int position) {
        RecyclerView rv = root.findViewById(id);
        // A RecyclerView is not laid out by itself in these tests. It is measured at an exact
        // width of 1080 and at most 5000 high, so rows past that height are not laid out and
        // findViewByPosition returns null for them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.getLayoutManager().findViewByPosition(position);
    }

    static int rows(View root, int id) {
        // Counts the adapter's items, whether or not they are laid out, so it works without row().
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    static String screen(Activity host) {
        return Tests.fragment(host).getClass().getSimpleName();
    }

    /** Hands the answer of a finished screen back to the screen that opened it. */
    static void back(Activity from, Activity to) {
        // The result is only delivered if the picker has finished. receiveResult replays it
        // against the original request intent with the picker's code and data.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // The condition is already true, so this returns after whatever processing Tests.await
        // does before its first check.
        Tests.await(() -> true);
    }

    /** The picker the host opened last answers (111, bean); returns the picker's screen. */
    static String pick(Activity host, DataListBean bean, String getType) {
        // The picker is the NaviActivity the host started last. It answers with code 111 and the
        // "bean" and "getType" extras; a null getType puts a null extra.
        NaviActivity picker = Tests.next(host);
        picker.setResult(111, new Intent().putExtra("bean", bean).putExtra("getType", getType));
        picker.finish();
        back(picker, host);
        // The screen is read after the result was handed back, so the caller can check which
        // picker page was shown.
        return screen(picker);
    }

    static DataListBean point() {
        // The express point used as the pickup: its id "1" is the getId sent by fetch(), and its
        // latitude 34.7589 is where the detail map marks the pickup.
        DataListBean b = new DataListBean();
        b.id = "1";
        b.name = "菜鸟驿站（花园路店）";
        b.longitude = "113.6688";
        b.latitude = "34.7589";
        return b;
    }

    /**
     * The popup returned last; popup() waits for a different one, so two popups in a row are told
     * apart.
     */
    private static PopupWindow shown;

    /** A fetch order (2 parcels) at the first express point for the given address; returns its id. */
    private static String fetch(String uid, String home, String cert) throws Exception {
        // getType "0" marks a fetch order and getId "1" is point(). With count "2" and the remark,
        // an unpaid order reopens with these values.
        return post(Url.get, "uid", uid, "getType", "0", "getId", "1", "sendId", home, "cert", cert, "remarks", "放门口",
                "count", "2", "arriveDate", "立即送达").data.orderId;
    }

    private static List<DataListBean> orders(String uid) throws Exception {
        // One page of 20, enough for the 12 orders the biggest test makes. The assertions read it
        // newest first: get(0) is the order made last.
        return post(Url.getlist, "uid", uid, "pageNo", 1, "pageSize", "20").data.list;
    }

    private static PopupWindow latest() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The content of the popup opened since the last call. */
    private static View popup() {
        // Waits until the application's latest popup is newer than the one kept in shown, then
        // keeps it for the next call.
        Tests.await(() -> latest() != null && latest() != shown);
        shown = latest();
        assertTrue(shown.isShowing());
        return shown.getContentView();
    }

    /** Taps the right (confirm) button of the dialog on screen. */
    private static void confirm() {
        // Waits for any dialog and taps its tvRight. If an older dialog is still the latest, that
        // one is tapped.
        Tests.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
    }

    /** The screen the activity started last, kept under control to pause, resume and destroy it. */
    private static ActivityController<NaviActivity> build(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so a later Tests.next does not
        // see it. setup() runs the screen to resumed, and the returned controller can then pause,
        // stop or destroy it.
        return Robolectric.buildActivity(NaviActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    @Test
    public void errandTabCentresMapSwitchesTypeAndChecksPoints() throws Exception {
        String uid = user();
        Activity host = open(2);
        View root = root(host);
        LatLng centre = ((MapView) root.findViewById(R.id.mapView)).getMap().getCameraPosition().target;
        // Both sides use the same double-to-string form, so the camera target must equal LAT and
        // LNG exactly.
        assertEquals(LAT + "," + LNG, centre.latitude + "," + centre.longitude);
        // no saved address: sendgetshow answers empty texts, so the label stays blank
        Tests.await(() -> !text(root, R.id.tvSongName).equals("选择收件地址"));
        // The label joins name and phone with three spaces ("张三   13912345678" below), so an empty
        // name and phone leave exactly three spaces.
        assertEquals("   ", text(root, R.id.tvSongName));
        Tests.click(root, R.id.tvXiadan);
        assertEquals("请选择取件点", Tests.toast());
        // send tab: the pickup address comes from QujianSiteFra; this user has no address yet
        Tests.click(root, R.id.llQujian);
        // The send tab's pickup picker is QujianSiteFra. Its address is shown as province, city,
        // county and detail run together.
        assertEquals("QujianSiteFra", pick(host, address(null, "花园路88号", 34.76, 113.67), null));
        assertEquals("河南省郑州市金水区花园路88号", text(root, R.id.tvQujian));
        Tests.click(root, R.id.tvXiadan);
        assertEquals("请选择送达点", Tests.toast());
        // fetch tab: sendgetshow fills the default address of type "0"; the pickup point is missing
        address(uid, "农业路东段8号", LAT, LNG);
        Tests.click(root, R.id.tvQu);
        Tests.await(() -> text(root, R.id.tvSongName).equals("张三   13912345678"));
        Tests.click(root, R.id.tvXiadan);
        assertEquals("请选择取件点", Tests.toast());
        Tests.click(root, R.id.llQujian);
        // The fetch tab's pickup picker is QujianFra, answered with getType "0". The label shows
        // the point's name instead of a street address.
        assertEquals("QujianFra", pick(host, point(), "0"));
        assertEquals("菜鸟驿站（花园路店）", text(root, R.id.tvQujian));
        Tests.click(root, R.id.tvXiadan);
        NaviActivity confim = Tests.next(host);
        assertEquals("ConfimFra", screen(confim));
        // ConfimFra gets the pickup type the picker answered as its "getType" argument.
        assertEquals("0", Tests.fragment(confim).getArguments().getSerializable("getType"));
        // location refused, the tab shown again: one client locates, and its failure is retried once
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        ((MainActivity) host).mTabHost.setCurrentTab(3);
        ((MainActivity) host).mTabHost.setCurrentTab(2);
        // Reset after the tab switch, so only toasts from this new attempt to locate are counted.
        ShadowToast.reset();
        // Moves the main looper clock 20 seconds ahead, so any delayed retry runs before the count
        // is read.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void addressScreenGeocodesSearchesAndSaves() throws Exception {
        String uid = user();
        // Two more places containing the keyword used in the search below; together with user()'s
        // place, three are known.
        GeoShadow.places.add(GeoShadow.place("花园路国贸大厦", "花园路街道", 34.7700, 113.6700));
        GeoShadow.places.add(GeoShadow.place("花园路地铁站", "花园路街道", 34.7800, 113.6710));
        // This saved address is the single row the address list shows further on.
        address(uid, "纬五路1号", 34.7611, 113.6620);
        Activity tab = open(2);
        // before a fix (location not allowed yet) the locate button stays put; the failed fix is
        // retried once, then the screen is quiet
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Tests.click(root(tab), R.id.llShoujian);
        Tests.click(root(Tests.next(tab)), R.id.ivToLocation);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        // A next scheduled time of zero means nothing is left queued on the main looper, so no
        // further retry is pending.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Tests.click(root(tab), R.id.llShoujian);
        NaviActivity host = Tests.next(tab);
        View root = root(host);
        // the first fix moves the camera; the camera listener reverse-geocodes the centre
        Tests.await(() -> text(root, R.id.etDetail).equals("农业路东段8号院"));
        // The area line shows province, city and county from the reverse geocode, and the street
        // goes to etDetail.
        assertEquals("河南省郑州市金水区", text(root, R.id.tvSite));
        // no place near the centre: the door number is left to fill in
        List<Address> near = new ArrayList<>(GeoShadow.places);
        GeoShadow.places.clear();
        Tests.click(root, R.id.ivToLocation);
        Tests.await(() -> text(root, R.id.etDetail).isEmpty());
        GeoShadow.places.addAll(near);
        // rySite lists the user's saved addresses; its tvBianji opens the edit page AddaddressFra.
        Tests.await(() -> rows(root, R.id.rySite) == 1);
        row(root, R.id.rySite, 0).findViewById(R.id.tvBianji).performClick();
        assertEquals("AddaddressFra", screen(Tests.next(host)));
        // a search answered after its page was left finds the page gone
        Tests.click(root, R.id.tvSite);
        // The search page is kept under its own controller so it can be destroyed while the search
        // answer is still on its way.
        ActivityController<NaviActivity> left = build(host);
        Tests.type(root(left.get()), R.id.etKeywords, "花园路");
        ((EditText) root(left.get()).findViewById(R.id.etKeywords)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After destroy, the late answer must not fail the test, as the existing comment says.
        left.pause().stop().destroy();
        // 选择地址 → keyword search → a tap returns the place, and the map moves there
        Tests.click(root, R.id.tvSite);
        NaviActivity search = Tests.next(host);
        View sroot = root(search);
        Tests.type(sroot, R.id.etKeywords, "花园路");
        ((EditText) sroot.findViewById(R.id.etKeywords)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Two rows are expected, matching the two places added at the top of this test; row 1 is
        // the later of them.
        Tests.await(() -> rows(sroot, R.id.xRecyclerView) == 2);
        assertEquals("花园路地铁站", text(row(sroot, R.id.xRecyclerView, 1), R.id.tvName));
        row(sroot, R.id.xRecyclerView, 1).performClick();
        Tests.await(search::isFinishing);
        back(search, host);
        Tests.await(() -> text(root, R.id.etDetail).equals("花园路地铁站"));
        // The camera moves to the picked place's latitude, 34.78, with zero tolerance.
        assertEquals(34.78, ((TextureMapView) root.findViewById(R.id.mapView)).getMap().getCameraPosition().target.latitude, 0);
        // 确认 checks the contact, then saves and answers (111, bean)
        Tests.type(root, R.id.etPhone, "13911112222");
        Tests.click(root, R.id.tvQueren);
        // The phone is filled and the name is empty, so confirming stops at the missing contact
        // name.
        assertEquals("请输入联系人姓名", Tests.toast());
        Thread.sleep(510);
        Tests.type(root, R.id.etName, "李四");
        Tests.click(root, R.id.llBoacun);
        Tests.click(root, R.id.tvQueren);
        Tests.await(host::isFinishing);
        assertEquals(111, shadowOf(host).getResultCode());
        DataListBean saved = (DataListBean) shadowOf(host).getResultIntent().getSerializableExtra("bean");
        assertEquals("花园路地铁站", saved.detail);
        // The place's longitude 113.6710 comes back as "113.671", the Double.toString form.
        assertEquals("113.671", saved.longitude);
        // The user now has two addresses: the one saved at the start and the one just confirmed.
        assertEquals(2, post(Url.list, "uid", uid).dataList.size());
    }

    @Test
    public void pickupPointsSearchAndReturn() throws Exception {
        user();
        Activity tab = open(2);
        Tests.click(root(tab), R.id.tvQu);
        Tests.click(root(tab), R.id.llQujian);
        NaviActivity host = Tests.next(tab);
        // The title shows the screen is the pickup-point picker. Its child fragments hold two
        // lists, the express points at index 0 and a second list at index 1.
        assertEquals("选择取件点", host.titleTv.getText().toString());
        List<Fragment> pages = Tests.fragment(host).getChildFragmentManager().getFragments();
        View express = pages.get(0).getView();
        Tests.await(() -> rows(express, R.id.xRecyclerView) > 1 && rows(pages.get(1).getView(), R.id.xRecyclerView) > 0);
        // The nearest point's distance is shown as whole metres followed by "m".
        assertTrue(text(row(express, R.id.xRecyclerView, 0), R.id.tvDistance).matches("\\d+m"));
        EditText key = express.findViewById(R.id.etKeywords);
        key.setText("没有这个点");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Tests.await(() -> express.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
        Tests.click(express, R.id.tvFinish);
        // tvFinish empties the keyword field as well as ending the search.
        assertEquals("", key.getText().toString());
        // a failed refresh ends, so the next pull loads the points again
        Tests.fail("getaddress", 0);
        Tests.pull(express.findViewById(R.id.refreshLayout), true);
        settled();
        Tests.fail(null, 0);
        Tests.pull(express.findViewById(R.id.refreshLayout), true);
        // After the failed refresh ends, a new pull loads the full list of four points.
        Tests.await(() -> rows(express, R.id.xRecyclerView) == 4);
        key.setText("菜鸟");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Filtering on the keyword leaves one point, the one point() describes.
        Tests.await(() -> rows(express, R.id.xRecyclerView) == 1);
        row(express, R.id.xRecyclerView, 0).performClick();
        back(host, tab);
        assertEquals("菜鸟驿站（花园路店）", text(root(tab), R.id.tvQujian));
        // The picker answers getType "0", which marks the point as a fetch pickup.
        assertEquals("0", shadowOf(host).getResultIntent().getStringExtra("getType"));
        // left while a refresh is answered: the late reply finds the page gone
        Tests.click(root(tab), R.id.llQujian);
        ActivityController<NaviActivity> left = build(tab);
        settled();
        // Refreshes the first page of the screen just built, then destroys the screen before the
        // reply is handled.
        Tests.pull(Tests.fragment(left.get()).getChildFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.refreshLayout), true);
        left.pause().stop().destroy();
        settled();
    }

    @Test
    public void fetchOrderCountsPhotosTimeAndPays() throws Exception {
        String uid = user();
        address(uid, "农业路东段8号", LAT, LNG);
        Activity tab = open(2);
        Tests.click(root(tab), R.id.tvQu);
        Tests.await(() -> text(root(tab), R.id.tvSongName).startsWith("张三"));
        Tests.click(root(tab), R.id.llQujian);
        pick(tab, point(), "0");
        // left before the fee is answered: the late reply finds the page gone
        Tests.click(root(tab), R.id.tvXiadan);
        ShopTest.leave(tab);
        Tests.click(root(tab), R.id.tvXiadan);
        NaviActivity host = Tests.next(tab);
        View root = root(host);
        // 0.38 matches the straight-line distance from the point at 34.7589,113.6688 to the
        // address at LAT/LNG: about 211 m north and 311 m east, roughly 376 m.
        assertEquals("0.38公里", text(root, R.id.tvDistance));
        // The fee is 5.00 per parcel, and a new order starts at one parcel.
        Tests.await(() -> text(root, R.id.tvMoney).equals("5.00"));
        Tests.click(root, R.id.imJia);
        // Two parcels cost 10.00. Two taps on minus then leave the count at 1, not 0, so the count
        // does not go below one.
        assertEquals("10.00", text(root, R.id.tvMoney));
        Tests.click(root, R.id.imJian);
        Tests.click(root, R.id.imJian);
        assertEquals("1", text(root, R.id.tvCount));
        // "+" tile: permissions (request code 1005) → gallery → compress → upload
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
        row(root, R.id.ryImage, 0).performClick();
        // Tapping the "+" tile with the permissions granted starts a picker for a result; that
        // request intent is needed to reply to it.
        Intent gallery = shadowOf(host).getNextStartedActivityForResult().intent;
        File photo = new File(host.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40×30 JPEG is written, so the screen's compress and upload steps have an
            // actual image to read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(host).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Two rows: the uploaded photo and the "+" tile, which stays.
        Tests.await(() -> rows(root, R.id.ryImage) == 2);
        // time, agreement, 支付 → get → pay popup (WeChat pays nothing here: the order stays unpaid)
        Tests.click(root, R.id.llTime);
        // Item 1 of the time dialog is the next-day option checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("次日送达", text(root, R.id.tvTime));
        Tests.click(root, R.id.imCkXieyi);
        Tests.click(root, R.id.tvPay);
        // The agreement starts out ticked, so the first tap unticks it and paying is refused with
        // this toast until it is ticked again.
        assertEquals("请阅读并同意《极速派送服务协议》", Tests.toast());
        Tests.click(root, R.id.imCkXieyi);
        Tests.click(root, R.id.tvPay);
        View pay = popup();
        assertEquals("5.00", text(pay, R.id.tvAll));
        Tests.click(pay, R.id.tvPay);
        Tests.await(() -> true);
        // The order exists only after the pay button was tapped; it stays status "0" with the
        // chosen time and an uploaded photo path as cert.
        DataListBean order = orders(uid).get(0);
        assertEquals("0", order.status);
        assertEquals("次日送达", order.arriveDate);
        assertTrue(order.cert.startsWith(Url.WebIP + "/upload/"));
        // the pay popup closed: the photo and the "+" tile stay
        Tests.click(pay, R.id.imGuanbi);
        // Closing the pay popup does not clear the photos.
        assertEquals(2, rows(root, R.id.ryImage));
    }

    @Test
    public void sendOrderShowsRulesAndIsCreated() throws Exception {
        String uid = user();
        address(uid, "农业路东段8号", LAT, LNG);
        // A second address, used as the send order's pickup, while the default address is the
        // destination.
        DataListBean from = address(uid, "纬五路1号", 34.7611, 113.6620);
        Activity tab = open(2);
        Tests.await(() -> text(root(tab), R.id.tvSongName).startsWith("张三"));
        Tests.click(root(tab), R.id.llQujian);
        pick(tab, from, null);
        Tests.click(root(tab), R.id.tvXiadan);
        NaviActivity host = Tests.next(tab);
        assertEquals("SongConfimFra", screen(host));
        View root = root(host);
        assertEquals("河南省郑州市金水区纬五路1号", text(root, R.id.tvQuSite));
        // A new send order has no cancel button; unpaid orders reopened from the list do show one.
        assertEquals(View.GONE, root.findViewById(R.id.tvRight).getVisibility());
        Tests.await(() -> text(root, R.id.tvPaotui).equals("8.00"));
        Tests.click(root, R.id.tvGuize);
        Tests.await(() -> ShadowDialog.getLatestDialog() != null);
        // The rules dialog shows its text in tvMessage; confirm() closes it through tvRight.
        assertEquals("3公里以内起步跑腿费8.00元，每超出1公里增加2.00元",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvMessage));
        confirm();
        Tests.click(root, R.id.tvPay);
        assertEquals("8.00", text(popup(), R.id.tvAll));
        DataListBean order = orders(uid).get(0);
        // Send orders are stored with type "1" and the picked address's id as addressGet.
        assertEquals("1", order.type);
        assertEquals(from.id, order.addressGet);
    }

    @Test
    public void unpaidOrdersReopenEditAndCancel() throws Exception {
        String uid = user();
        String home = address(uid, "农业路东段8号", LAT, LNG).id;
        fetch(uid, home, Url.WebIP + "/upload/a.jpg");
        // A send order posted straight to sendadd, picking up at a new address and delivering
        // home.
        post(Url.sendadd, "uid", uid, "getId", address(uid, "纬五路1号", 34.7611, 113.6620).id, "sendId", home,
                "count", "1", "arriveDate", "立即送达");
        Activity list = open(4);
        View lroot = root(list);
        // Both orders are listed, newest first: row 0 is the send order and row 1 the fetch order.
        Tests.await(() -> rows(lroot, R.id.xRecyclerView) == 2);
        row(lroot, R.id.xRecyclerView, 1).performClick();
        NaviActivity host = Tests.next(list);
        assertEquals("PayConFimFra", screen(host));
        View root = root(host);
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvRight).getVisibility());
        assertEquals("2", text(root, R.id.tvCount));
        assertEquals("放门口", text(root, R.id.etBeizhu));
        // One stored photo plus the "+" tile.
        assertEquals(2, rows(root, R.id.ryImage));
        // The reopened order keeps its 2 parcels, so 10.00; plus makes 3 parcels and 15.00.
        Tests.await(() -> text(root, R.id.tvMoney).equals("10.00"));
        Tests.click(root, R.id.imJia);
        Tests.click(root, R.id.tvPay);
        assertEquals("15.00", text(popup(), R.id.tvAll));
        assertEquals(2, orders(uid).size());
        // Paying saves the edit: the fetch order is now stored with 3 parcels.
        assertEquals("3", orders(uid).get(1).count);
        Tests.click(root, R.id.tvRight);
        confirm();
        Tests.await(host::isFinishing);
        assertEquals("订单已取消", Tests.toast());
        // Cancelling an unpaid order stores status "10".
        assertEquals("10", orders(uid).get(1).status);
        // the send order reopens in PaySongConfimFra, which saves through sendedit
        row(lroot, R.id.xRecyclerView, 0).performClick();
        NaviActivity song = Tests.next(list);
        assertEquals("PaySongConfimFra", screen(song));
        // The reopened send order also shows the cancel button.
        assertEquals(View.VISIBLE, root(song).findViewById(R.id.tvRight).getVisibility());
        Tests.await(() -> text(root(song), R.id.tvPaotui).equals("8.00"));
        Tests.click(root(song), R.id.tvPay);
        assertEquals("8.00", text(popup(), R.id.tvAll));
    }

    @Test
    public void listShowsStatusesCancelsPagesAndOpensDetail() throws Exception {
        String uid = user();
        String home = address(uid, "农业路东段8号", LAT, LNG).id;
        String[] ids = new String[11];
        // Eleven fetch orders; with newest first, ids[10] is row 0.
        for (int i = 0; i < ids.length; i++) ids[i] = fetch(uid, home, "");
        // next moves an order one step: ids[10] once, ids[9] twice and ids[8] four times; ids[7]
        // is cancelled before being paid, and ids[6] is left unpaid.
        Tests.server().next(ids[10]);
        Tests.server().next(ids[9]);
        Tests.server().next(ids[9]);
        for (int i = 0; i < 4; i++) Tests.server().next(ids[8]);
        post(Url.cancelbefore, "uid", uid, "orderId", ids[7]);
        Activity host = open(4);
        View root = root(host);
        // The first page shows 10 of the 11 orders.
        Tests.await(() -> rows(root, R.id.xRecyclerView) == 10);
        String[] states = {"帮我取-待接单", "帮我取-取件中", "帮我取-已完成", "帮我取-已取消", "帮我取-待支付"};
        for (int i = 0; i < states.length; i++) {
            assertEquals(states[i], text(row(root, R.id.xRecyclerView, i), R.id.tvState));
            // Only the first two rows, waiting and picking up, offer the cancel button.
            assertEquals(i < 2, row(root, R.id.xRecyclerView, i).findViewById(R.id.tvQuxiao).isShown());
        }
        // page 2 fails: the spinner ends, and the next pull asks for page 2 again
        Tests.fail("getlist", 0);
        Tests.pull(root.findViewById(R.id.refreshLayout), false);
        settled();
        Tests.fail(null, 0);
        Tests.pull(root.findViewById(R.id.refreshLayout), false);
        // The retried page 2 adds the eleventh order.
        Tests.await(() -> rows(root, R.id.xRecyclerView) == 11);
        // the order taken just now: cancelconfig says it is still free, so a plain confirm; the
        // list then reloads from page 1
        row(root, R.id.xRecyclerView, 1).findViewById(R.id.tvQuxiao).performClick();
        confirm();
        ((MainActivity) host).mTabHost.setCurrentTab(0); // away before the answer came; back, page 1 again
        settled();
        ((MainActivity) host).mTabHost.setCurrentTab(4);
        // Back to the 10 rows of page 1, with row 1 now cancelled.
        Tests.await(() -> rows(root, R.id.xRecyclerView) == 10);
        Tests.await(() -> "帮我取-已取消".equals(text(row(root, R.id.xRecyclerView, 1), R.id.tvState)));
        assertEquals(10, rows(root, R.id.xRecyclerView));
        row(root, R.id.xRecyclerView, 0).performClick();
        NaviActivity detail = Tests.next(host);
        assertEquals("PaotuiOrderDetailFra", screen(detail));
        // The detail screen gets the tapped order's id as its "orderId" argument.
        assertEquals(ids[10], Tests.fragment(detail).getArguments().getString("orderId"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void detailFollowsCourierCopiesCallsRatesAndCancels() throws Exception {
        String uid = user();
        String home = address(uid, "农业路东段8号", LAT, LNG).id;
        // Two photo paths joined by "|", which the detail shows as two image rows.
        String id = fetch(uid, home, Url.WebIP + "/upload/a.jpg|" + Url.WebIP + "/upload/b.jpg");
        // Two steps bring the order to picking up.
        Tests.server().next(id);
        Tests.server().next(id);
        Activity list = open(4);
        Tests.await(() -> rows(root(list), R.id.xRecyclerView) == 1);
        row(root(list), R.id.xRecyclerView, 0).performClick();
        ShopTest.leave(list); // left before the detail came
        row(root(list), R.id.xRecyclerView, 0).performClick();
        // create, start and resume without setup(), then the screen is destroyed once its state
        // shows.
        ActivityController<NaviActivity> gone = Robolectric.buildActivity(NaviActivity.class, shadowOf(list).getNextStartedActivity()).create().start().resume();
        Tests.await(() -> text(root(gone.get()), R.id.tvState).equals("取件中"));
        gone.pause().stop().destroy(); // left while the courier's position was on its way
        settled();
        row(root(list), R.id.xRecyclerView, 0).performClick();
        ActivityController<NaviActivity> c = build(list);
        NaviActivity host = c.get();
        View root = root(host);
        // picking up: the courier (seed position) and the pickup point are marked
        AMap map = ((TextureMapView) root.findViewById(R.id.mapView)).getMap();
        // Waits for at least two markers, then lets all pending work finish before checking there
        // are exactly two.
        Tests.await(() -> map.getMapScreenMarkers().size() >= 2);
        settled();
        assertEquals(2, map.getMapScreenMarkers().size()); // once each, however often the position came
        assertEquals("取件中", text(root, R.id.tvState));
        // The camera follows the courier at 34.7560, while marker 0 is the pickup point at
        // point()'s latitude 34.7589.
        assertEquals(34.7560, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(34.7589, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-6);
        assertEquals(2, rows(root, R.id.ryImage));
        row(root, R.id.ryImage, 1).performClick();
        // Tapping an image opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Tests.click(root, R.id.llBianhao);
        // Tapping the order-number row copies tvBianhao's text to the clipboard.
        assertEquals(text(root, R.id.tvBianhao),
                host.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_PHONE);
        Tests.click(root, R.id.tvPingjia);
        // While picking up, tvPingjia calls the courier: with CALL_PHONE granted it starts a tel:
        // intent.
        assertEquals("tel:13600000001", shadowOf(host).getNextStartedActivity().getDataString());
        // delivering: the delivery address is marked
        Tests.server().next(id);
        // Pausing and resuming makes the detail load the order again after the server moved it on.
        c.pause().resume();
        Tests.await(() -> {
            // The delivery address was created at LAT, so a marker at that latitude means it is
            // marked.
            for (Marker m : map.getMapScreenMarkers()) if (Math.abs(m.getPosition().latitude - LAT) < 1e-6) return true;
            return false;
        });
        assertEquals("配送中", text(root, R.id.tvState));
        // done: 订单评价 → 不满意 → commentpt; then rated, without buttons
        Tests.server().next(id);
        c.pause().resume();
        // On a finished order the same button reads "订单评价" and opens the rating screen.
        Tests.await(() -> text(root, R.id.tvPingjia).equals("订单评价"));
        Tests.click(root, R.id.tvPingjia);
        ShopTest.leave(host); // left before the detail came
        // without the detail there is no courier to rate: 提交 sends nothing and loads it again
        Tests.fail("sendgetdetail", 0);
        Tests.click(root, R.id.tvPingjia);
        NaviActivity rate = Tests.next(host);
        Tests.click(root(rate), R.id.tvTijiao);
        settled();
        assertFalse(rate.isFinishing());
        Tests.fail(null, 0);
        Tests.click(root(rate), R.id.tvTijiao);
        // With the failure cleared, submitting loads the detail, and the courier's name appears
        // before anything is sent.
        Tests.await(() -> text(root(rate), R.id.tvName).equals("跑腿员：张师傅"));
        Tests.click(root(rate), R.id.tvBuManyi);
        Tests.click(root(rate), R.id.tvTijiao);
        Tests.await(rate::isFinishing);
        c.pause().resume();
        Tests.await(() -> root.findViewById(R.id.llButton).getVisibility() == View.GONE);
        // Rating stores status "5" and deliveryIsSatisfy "0" for the unsatisfied choice.
        assertEquals("5", orders(uid).get(0).status);
        assertEquals("0", orders(uid).get(0).deliveryIsSatisfy);
        Tests.pull(root(list).findViewById(R.id.refreshLayout), true);
        Tests.await(() -> "帮我取-已完成".equals(text(row(root(list), R.id.xRecyclerView, 0), R.id.tvState)));
        // Finished orders show no cancel button in the list.
        assertFalse(row(root(list), R.id.xRecyclerView, 0).findViewById(R.id.tvQuxiao).isShown());
        c.pause().stop().destroy();
        // taken 10 minutes ago (wound back in the server): cancel shows the fee popup
        String late = fetch(uid, home, "");
        Tests.server().next(late);
        Tests.server().next(late);
        // The server's private errands list is changed in place through reflection.
        java.lang.reflect.Field f = StubServer.class.getDeclaredField("errands");
        f.setAccessible(true);
        for (Map<String, Object> o : (List<Map<String, Object>>) f.get(Tests.server())) {
            // 600000 ms is 10 minutes before now, written in the yyyy-MM-dd HH:mm:ss form the
            // server stores.
            if (late.equals(o.get("id"))) o.put("deliveryReceiveDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis() - 600000)));
        }
        Tests.pull(root(list).findViewById(R.id.refreshLayout), true);
        // Refreshing shows both orders, with the new one as row 0.
        Tests.await(() -> rows(root(list), R.id.xRecyclerView) == 2);
        row(root(list), R.id.xRecyclerView, 0).performClick();
        c = build(list);
        View other = root(c.get());
        Tests.await(() -> text(other, R.id.tvState).equals("取件中"));
        Tests.click(other, R.id.llRight);
        View fee = popup();
        // An order taken 10 minutes ago shows this fee popup on cancel instead of a plain confirm.
        assertEquals("跑腿员正在前往商家，确认取消吗？", text(fee, R.id.tvTitle));
        Tests.click(fee, R.id.tvOk);
        Tests.await(() -> text(other, R.id.tvState).equals("已取消"));
        // The cancelled order is stored with a cancel fee of 2.00.
        assertEquals("2.00", post(Url.sendgetdetail, "uid", uid, "id", late).data.cancelPrice);
        c.pause().stop().destroy();
        Tests.await(() -> true);
    }
}
