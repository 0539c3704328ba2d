/*
 * Robolectric tests that drive the ordering screens against a stub server: checkout from the shop
 * page, the address book, the paged order list, the order detail through each status, cancelling,
 * and reviewing. The static helpers seed server state directly with Tests.post (addresses, cart
 * lines, orders) and move an order forward with the server's next hook, so each test starts from a
 * known order. Screens are opened through ActivitySwitcher and hosted in NaviActivity. Views are
 * read under naviContent. A started activity is taken with Tests.next, or built with open when the
 * test must pause and resume it itself. checkout stores the shop page's cart bar in shopBar, so a
 * test can read it after the order is placed.
 */
package com.dorrivik.lluser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.TextureMapView;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.activity.MainActivity;
import com.dorrivik.lluser.ui.activity.NaviActivity;
import com.dorrivik.lluser.ui.fragment.fra.OrderComfimFra;
import com.dorrivik.lluser.ui.fragment.fra.OrderPingjiaFra;
import com.dorrivik.lluser.ui.fragment.fra.ProductConfimFra;
import com.dorrivik.lluser.ui.fragment.fra.ProductOrderDetailFra;
import com.dorrivik.lluser.ui.fragment.fra.ShopDetailFra;
import com.dorrivik.lluser.ui.fragment.fra.ShopEvaluateFra;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class OrderTest extends AppTest {

    static View root(Activity host) {
        // Fragment views of a NaviActivity live under naviContent, so every lookup in these tests
        // is scoped to this container.
        return host.findViewById(R.id.naviContent);
    }

    static String text(View root, int id) {
        // The cast makes the test fail with an exception if the id is missing or the view is not a
        // TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Builds and resumes the host the given activity started last, keeping its controller. */
    static ActivityController<NaviActivity> open(Activity from) {
        // getNextStartedActivity removes the Intent from the shadow's queue, so each started
        // activity can be opened only once; setup() runs the activity through create, start and
        // resume.
        return Robolectric.buildActivity(NaviActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    /** Hands what the callee set with setResult back to the caller, as the request with this code returns. */
    static void deliver(Activity caller, int requestCode, Activity callee) throws Exception {
        // getDeclaredMethod finds only methods declared on NaviActivity itself, and setAccessible
        // is needed because onActivityResult is protected.
        java.lang.reflect.Method m = NaviActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        // Replays the callee's recorded result code and Intent on the caller, standing in for the
        // framework's result delivery.
        m.invoke(caller, requestCode, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Lays the list out and returns row i. */
    static View row(View root, int listId, int i) {
        RecyclerView rv = root.findViewById(listId);
        // RecyclerView binds rows only during a layout pass, so it is measured 1080 wide and up to
        // 20000 tall to bind many rows; without this, findViewHolderForAdapterPosition returns
        // null and the next line throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static int rows(View root, int listId) {
        // Counts the adapter's items, not the rows laid out on screen.
        return ((RecyclerView) root.findViewById(listId)).getAdapter().getItemCount();
    }

    static PopupWindow popup() {
        // Null until some PopupWindow has been shown in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String address(String uid, String detail, String lng, String lat) {
        // Fixed name, phone and region, with isDefault "0"; the test at 218 expects the name and
        // phone back as "收货人   13900000000", and the returned server id can be passed to order().
        return Tests.post(Url.add, "uid", uid, "name", "收货人", "phone", "13900000000", "province", "河南省", "city", "郑州市",
                "county", "金水区", "towns", "", "detail", detail, "longitude", lng, "latitude", lat, "isDefault", "0").data.id;
    }

    /** The cart bar of the shop page that checkout() opened last. */
    static View shopBar;

    /** Puts goods of shop 1 in the user's cart through cartadd and checks out on the shop's page. */
    static NaviActivity checkout(MainActivity main, String uid, String... goodsCounts) {
        // goodsCounts holds pairs of goods id and count, so ("101","1","105","2") makes two
        // cartadd posts; an odd length throws at i + 1.
        for (int i = 0; i < goodsCounts.length; i += 2)
            Tests.post(Url.cartadd, "uid", uid, "shopId", "1", "goodsId", goodsCounts[i], "count", goodsCounts[i + 1]);
        Bundle bundle = new Bundle();
        bundle.putString("id", "1");
        // Opens shop 1's page from the launcher, as the app's own callers do.
        ActivitySwitcher.startFragment(main, ShopDetailFra.class, bundle);
        NaviActivity shop = Tests.next(main);
        View root = root(shop);
        // Waits until the shop has loaded and the checkout button is on screen; a click sent
        // earlier would land on an empty page.
        Tests.await(() -> text(root, R.id.tvShopName).length() > 0 && root.findViewById(R.id.tvQujiesuan).isShown());
        // Kept so a test can watch the cart bar clear after the order is placed (see 160).
        shopBar = root.findViewById(R.id.llShopping);
        Tests.click(root, R.id.tvQujiesuan);
        // The checkout button starts another NaviActivity, which must host the confirm-order
        // fragment.
        NaviActivity host = Tests.next(shop);
        assertTrue(Tests.fragment(host) instanceof ProductConfimFra);
        return host;
    }

    /** A placed (unpaid) order of shop 1 for the user, moved on `steps` statuses by the server's hook. */
    static String order(String uid, String addressId, int steps) {
        // Every order is built by adding one unit of goods 101 and turning the cart into an order,
        // so every order made here has the same figures (18.00 goods, 23.00 in all).
        Tests.post(Url.cartadd, "uid", uid, "shopId", "1", "goodsId", "101", "count", "1");
        String id = Tests.post(Url.addorder, "uid", uid, "shopId", "1", "sendAddress", addressId, "arriveTime", "次日送达").data.orderId;
        // Each call to the server's hook moves the order one status on; steps 0 leaves it unpaid.
        for (int i = 0; i < steps; i++) Tests.server().next(id);
        return id;
    }

    static ResultBean.Data detail(String uid, String orderId) {
        return Tests.post(Url.orderdetail, "uid", uid, "orderId", orderId).data;
    }

    @Test
    public void checkoutPricesTheCartAndCreatesTheOrder() {
        String uid = Tests.newUser("13900000601");
        address(uid, "农业路东段8号", "113.6654", "34.7570");
        NaviActivity host = checkout(Tests.launch(), uid, "101", "1", "105", "2");
        View root = root(host);
        // Waits for the priced total: goods 101 ×1 at 18.00 plus 105 ×2 at 2.00 gives 22.00, and
        // the 5.00 delivery fee gives 27.00, as the popup confirms at 151 to 153.
        Tests.await(() -> text(root, R.id.etPaotui).equals("27.00"));
        assertEquals("河南省郑州市金水区花园路88号", text(root, R.id.tvQuSite));
        assertEquals("老郑州烩面馆   037165550101", text(root, R.id.tvQuPhone));
        assertEquals("河南省郑州市金水区农业路东段8号", text(root, R.id.tvShouSite));
        assertEquals("0.56公里", text(root, R.id.tvDistance));
        // tvMoney also exists in the shop's cart bar, so the lookup is scoped to the pay button's
        // parent.
        assertEquals("22.00", text((View) root.findViewById(R.id.tvPay).getParent(), R.id.tvMoney));
        assertEquals(2, rows(root, R.id.ryProduct));
        // The cancel button stays hidden on a new order; it shows only when an unpaid order is
        // reopened (see 275).
        assertFalse(root.findViewById(R.id.tvRight).isShown());

        Tests.click(root, R.id.llTime);
        // Item 2 of the delivery-time dialog is the immediate delivery option, whose label is then
        // copied into tvTime.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("立即送达", text(root, R.id.tvTime));

        // The agreement box starts ticked, so this click unticks it and paying only shows a toast;
        // the second click at 147 ticks it again.
        Tests.click(root, R.id.imCkXieyi);
        Tests.click(root, R.id.tvPay);
        assertEquals("请阅读并同意《极速派送服务协议》", Tests.toast());
        Tests.click(root, R.id.imCkXieyi);
        Tests.click(root, R.id.tvPay);
        Tests.await(() -> popup() != null && popup().isShowing());
        View pay = popup().getContentView();
        assertEquals("22.00", text(pay, R.id.tvProduct));
        assertEquals("5.00", text(pay, R.id.tvPaotui));
        assertEquals("27.00", text(pay, R.id.tvAll));

        // Once the pay popup is up, the order already exists on the server as status "0" with the
        // chosen arrive date, and the cart is empty.
        List<DataListBean> orders = Tests.post(Url.orderlist, "uid", uid, "pageNo", "1", "pageSize", "10").data.list;
        assertEquals(1, orders.size());
        assertEquals("0", orders.get(0).status);
        assertEquals("立即送达", detail(uid, orders.get(0).id).arriveDate);
        assertEquals(0, Tests.post(Url.cartdetaillist, "uid", uid, "shopId", "1").dataList.size());
        Tests.await(() -> text(shopBar, R.id.tvMoney).equals("0.00"));
    }

    @Test
    public void addressBookAddsEditsDeletesAndPicks() throws Exception {
        String uid = Tests.newUser("13900000602");
        NaviActivity host = checkout(Tests.launch(), uid, "101", "1");
        View root = root(host);
        // With no saved address, the receiver line shows the prompt and the fee stays 0.00.
        Tests.await(() -> text(root, R.id.tvShouSite).equals("选择地址"));
        assertEquals("0.00", text(root, R.id.etPaotui));

        Tests.click(root, R.id.llShou);
        // Peeking leaves the Intent queued for open() and keeps the request code, which deliver
        // needs at 216.
        int request = shadowOf(host).peekNextStartedActivityForResult().requestCode;
        ActivityController<NaviActivity> book = open(host);
        View list = root(book.get());
        Tests.click(list, R.id.tvAdd);
        NaviActivity add = Tests.next(book.get());
        View form = root(add);
        Tests.type(form, R.id.etName, "王五");
        // A seven-digit phone is rejected before any save.
        Tests.type(form, R.id.etPhone, "1390000");
        Tests.click(form, R.id.tvBaocun);
        assertEquals("请输入正确的联系方式", Tests.toast());
        Tests.type(form, R.id.etPhone, "13900000602");
        Tests.click(form, R.id.tvSite);
        Intent region = new Intent().putExtra("province", "河南省").putExtra("city", "郑州市").putExtra("county", "金水区")
                .putExtra("towns", "").putExtra("longitude", "113.6654").putExtra("latitude", "34.7570").putExtra("name", "农业路东段8号");
        // Stands in for the region picker: the picker's Intent is consumed and its result is given
        // back with request code 111 and the chosen area.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 111, region);
        assertEquals("河南省郑州市金水区", text(form, R.id.tvSite));
        Tests.click(form, R.id.tvBaocun);
        // A successful save finishes the form activity.
        Tests.await(add::isFinishing);
        assertEquals("添加成功", Tests.toast());

        // A second address is added on the server directly; pausing and resuming the book makes it
        // reload its list.
        address(uid, "经三路99号", "113.70", "34.79");
        book.pause().resume();
        Tests.await(() -> rows(list, R.id.ryAddress) == 2);
        View first = row(list, R.id.ryAddress, 0);
        assertEquals("河南省郑州市金水区农业路东段8号", text(first, R.id.tvSite));
        // Only the form-made address carries the default mark; the server-made one was posted with
        // isDefault "0".
        assertTrue(first.findViewById(R.id.imMoren).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list, R.id.ryAddress, 1).findViewById(R.id.imMoren).getVisibility());

        Tests.click(first, R.id.tvBianji);
        NaviActivity edit = Tests.next(book.get());
        assertEquals("王五", text(root(edit), R.id.etName));
        Tests.type(root(edit), R.id.etDetail, "农业路东段10号");
        Tests.click(root(edit), R.id.tvBaocun);
        Tests.await(edit::isFinishing);
        book.pause().resume();
        // The list reflects the edited detail only after the reload from pause and resume.
        Tests.await(() -> text(row(list, R.id.ryAddress, 0), R.id.tvSite).endsWith("10号"));

        // The delete confirmation dialog's tvRight confirms the delete, which leaves only the
        // server-made address.
        Tests.click(row(list, R.id.ryAddress, 0), R.id.tvDelate);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        Tests.await(() -> rows(list, R.id.ryAddress) == 1);
        assertEquals("删除成功", Tests.toast());

        // Tapping a row in pick mode finishes the book; its result is then handed back to the
        // checkout screen by hand.
        row(list, R.id.ryAddress, 0).performClick();
        assertTrue(book.get().isFinishing());
        deliver(host, request, book.get());
        Tests.await(() -> text(root, R.id.tvShouSite).equals("河南省郑州市金水区经三路99号"));
        assertEquals("收货人   13900000000", text(root, R.id.tvShouPhone));
        // Checkout reprices for the new address: 18.00 goods plus an 8.00 fee for 4.3 km, against
        // 5.00 for 0.56 km.
        Tests.await(() -> text(root, R.id.etPaotui).equals("26.00"));
        assertEquals("4.3公里", text(root, R.id.tvDistance));
    }

    @Test
    public void orderListPagesAndReopensUnpaidOrders() throws Exception {
        String uid = Tests.newUser("13900000603");
        String aid = address(uid, "农业路东段8号", "113.6654", "34.7570");
        // Ten unpaid orders and one moved a step give eleven orders, one more than a page of ten.
        for (int i = 0; i < 10; i++) order(uid, aid, 0);
        String paid = order(uid, aid, 1);
        // an order without a delivery cost still shows in the list
        put(Tests.post(Url.orderlist, "uid", uid, "pageNo", "1", "pageSize", "10").data.list.get(2).id, "deliveryCost", "");
        MainActivity host = Tests.launch();
        host.mTabHost.setCurrentTab(3);
        // Lets the tab switch and its fragment creation run before the list is read.
        ShadowLooper.idleMainLooper();
        View root = host.findViewById(R.id.realtabcontent);
        Tests.await(() -> rows(root, R.id.xRecyclerView) == 10);
        View top = row(root, R.id.xRecyclerView, 0);
        assertEquals("老郑州烩面馆", text(top, R.id.tvShopName));
        // Newest first: the top row is the order moved one step, shown as waiting for the shop,
        // and its 23.00 is goods plus fee.
        assertEquals("商家待接单", text(top, R.id.tvState));
        assertEquals("共1件", text(top, R.id.tvNumber));
        assertEquals("23.00", text(top, R.id.tvMoney));
        assertEquals("待支付", text(row(root, R.id.xRecyclerView, 1), R.id.tvState));
        // page 2 fails: the spinner ends, and the next pull asks for page 2 again
        Tests.fail("orderlist", 500);
        Tests.pull(root.findViewById(R.id.refreshLayout), false);
        settled();
        Tests.fail(null, 0);
        Tests.pull(root.findViewById(R.id.refreshLayout), false);
        Tests.await(() -> rows(root, R.id.xRecyclerView) == 11);
        // back on the tab: page 1 again, no row twice
        host.mTabHost.setCurrentTab(0);
        host.mTabHost.setCurrentTab(3);
        Tests.await(() -> rows(root, R.id.xRecyclerView) == 10);
        Tests.pull(root.findViewById(R.id.refreshLayout), false);
        Tests.await(() -> rows(root, R.id.xRecyclerView) == 11);
        // A refresh pull (true) also goes back to page 1 only.
        Tests.pull(root.findViewById(R.id.refreshLayout), true);
        Tests.await(() -> rows(root, R.id.xRecyclerView) == 10);

        row(root, R.id.xRecyclerView, 0).performClick();
        // A placed order opens the order detail screen.
        assertTrue(Tests.fragment(Tests.next(host)) instanceof ProductOrderDetailFra);

        String unpaid = Tests.post(Url.orderlist, "uid", uid, "pageNo", "1", "pageSize", "10").data.list.get(1).id;
        row(root, R.id.xRecyclerView, 1).performClick();
        Tests.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        NaviActivity repay = Tests.next(host);
        View confirm = root(repay);
        // An unpaid order opens the confirm screen itself (exact class), refilled from the order's
        // address and arrive time.
        assertTrue(Tests.fragment(repay).getClass() == OrderComfimFra.class);
        assertEquals("河南省郑州市金水区农业路东段8号", text(confirm, R.id.tvShouSite));
        assertEquals("次日送达", text(confirm, R.id.tvTime));
        // the same figures under the same labels as a new order
        assertEquals("23.00", text(confirm, R.id.etPaotui));
        assertEquals("18.00", text((View) confirm.findViewById(R.id.tvPay).getParent(), R.id.tvMoney));
        Tests.click(confirm, R.id.tvPay);
        Tests.await(() -> popup() != null && popup().isShowing() && text(popup().getContentView(), R.id.tvAll).equals("23.00"));
        // Closes the pay popup so the cancel button can be reached.
        popup().getContentView().findViewById(R.id.imGuanbi).performClick();
        Tests.click(confirm, R.id.tvRight);
        // Cancels through the confirmation dialog; the server then holds the order as status "10".
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        Tests.await(repay::isFinishing);
        assertEquals("取消成功", Tests.toast());
        assertEquals("10", detail(uid, unpaid).status);
    }

    @Test
    public void orderDetailFollowsEveryStatus() {
        String uid = Tests.newUser("13900000604");
        // One step in, the order is placed and waiting for the shop, which matches the first row
        // of expected.
        String id = order(uid, address(uid, "经三路99号", "113.70", "34.79"), 1);
        MainActivity main = Tests.launch();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", id);
        ActivitySwitcher.startFragment(main, ProductOrderDetailFra.class, bundle);
        // The first detail screen is destroyed before its reply arrives; a second one is then
        // opened and used.
        ShopTest.leave(main); // left before the detail came
        ActivitySwitcher.startFragment(main, ProductOrderDetailFra.class, bundle);
        ActivityController<NaviActivity> host = open(main);
        View root = root(host.get());
        // Per status: the state title, its description and the label of the tvPingjia button.
        String[][] expected = {
                {"待接单", "正在等待商家接单", "取消订单"},
                {"待接单", "正在为您匹配附近跑腿员", "取消订单"},
                {"取件中", "跑腿员正在前往商家", "致电跑腿员"},
                {"配送中", "跑腿员正在前往给您送货", "致电跑腿员"},
                {"订单已完成", "订单已完成，欢迎再次使用。", "订单评价"}};
        for (int s = 0; s < expected.length; s++) {
            if (s > 0) {
                Tests.server().next(id);
                // Moves the order one status and pauses and resumes the screen so it fetches the
                // detail again.
                host.pause().resume();
            }
            String[] e = expected[s];
            Tests.await(() -> text(root, R.id.tvStateContent).equals(e[1]));
            assertEquals(e[0], text(root, R.id.tvState));
            assertEquals(e[2], text(root, R.id.tvPingjia));
            // The right-hand call button shows only while the courier goes to the shop (s == 2);
            // the map shows while the courier is out (s == 2 or 3).
            assertEquals(s == 2, root.findViewById(R.id.llRight).isShown());
            assertEquals(s == 2 || s == 3, root.findViewById(R.id.mapView).isShown());
            if (s == 2 || s == 3) { // the courier's position from getptll and the shop (then the address), once each
                List<?> markers = ((TextureMapView) root.findViewById(R.id.mapView)).getMap().getMapScreenMarkers();
                // Waits for both markers, then lets pending work finish and checks there are still
                // exactly two, so repeated loads add no duplicate markers.
                Tests.await(() -> markers.size() >= 2);
                settled();
                assertEquals(2, markers.size());
            }
        }
        assertEquals("跑腿员：张师傅", text(root, R.id.tvPaotuiName));
        assertTrue(root.findViewById(R.id.llPaotui).isShown());
        assertTrue(root.findViewById(R.id.llSongdaTime).isShown());

        Tests.click(root, R.id.llBianhao);
        assertEquals("复制成功", Tests.toast());
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the order number copies the server's order number to the clipboard.
        assertEquals(detail(uid, id).orderNum, cm.getPrimaryClip().getItemAt(0).getText().toString());

        Tests.click(root, R.id.tvPingjia);
        // On a finished order the button opens the review screen.
        NaviActivity review = Tests.next(host.get());
        assertTrue(Tests.fragment(review) instanceof OrderPingjiaFra);
    }

    /** Sets a field of the server's order. */
    @SuppressWarnings("unchecked")
    static void put(String orderId, String key, String value) throws Exception {
        // Reaches the stub server's private list of orders; each order is a map keyed by field
        // name.
        Field f = StubServer.class.getDeclaredField("orders");
        f.setAccessible(true);
        // Sets the field on every order with a matching id; an unknown id changes nothing.
        for (Map<String, Object> o : (List<Map<String, Object>>) f.get(Tests.server()))
            if (orderId.equals(o.get("id"))) o.put(key, value);
    }

    static void acceptedMinutesAgo(String orderId, int minutes) throws Exception {
        // The multiplication is done in long (60000L) so large minute counts cannot overflow; 10
        // minutes gives a time 600000 ms earlier, formatted in the default time zone.
        put(orderId, "deliveryReceiveDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60000L)));
    }

    @Test
    public void cancelIsFreeUntilTheCourierTookItTooLong() throws Exception {
        String uid = Tests.newUser("13900000605");
        String aid = address(uid, "经三路99号", "113.70", "34.79");
        // Two steps leave the order matching a courier (cancel on tvPingjia); three steps mean the
        // courier is going to the shop (cancel on llRight with a fee popup).
        String free = order(uid, aid, 2), late = order(uid, aid, 3);
        // Dates the courier's acceptance 10 minutes back, past the 5-minute free window shown at
        // 366.
        acceptedMinutesAgo(late, 10);
        MainActivity main = Tests.launch();
        for (String id : new String[]{free, late}) {
            Bundle bundle = new Bundle();
            bundle.putString("orderId", id);
            ActivitySwitcher.startFragment(main, ProductOrderDetailFra.class, bundle);
            View root = root(Tests.next(main));
            Tests.await(() -> text(root, R.id.tvState).length() > 0);
            // Each order is cancelled through its own button: tvPingjia for free, llRight for
            // late.
            Tests.click(root, id.equals(free) ? R.id.tvPingjia : R.id.llRight);
            if (id.equals(free)) {
                ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
                Tests.await(() -> "取消成功".equals(Tests.toast()));
            } else {
                Tests.await(() -> popup() != null && popup().isShowing());
                View pop = popup().getContentView();
                assertEquals("跑腿员正在前往商家，确认取消吗？", text(pop, R.id.tvTitle));
                assertEquals("跑腿员接单5分钟以内，用户可免费取消订单；超过5分钟需收取2.00元取消费用。", text(pop, R.id.tvMoeny));
                pop.findViewById(R.id.tvOk).performClick();
                Tests.await(() -> "取消成功，收取取消费2.00元".equals(Tests.toast()));
            }
            Tests.await(() -> text(root, R.id.tvState).equals("已取消"));
            // A cancelled order shows no action buttons.
            assertFalse(root.findViewById(R.id.llButton).isShown());
        }
        // The cancel fee kept by the server is 0.00 within the window and 2.00 past it.
        assertEquals("0.00", detail(uid, free).cancelPrice);
        assertEquals("2.00", detail(uid, late).cancelPrice);
    }

    @Test
    public void reviewNeedsTextAndShowsOnTheShop() {
        String uid = Tests.newUser("13900000606");
        // Five steps bring the order to completed, the state where it can be reviewed.
        String id = order(uid, address(uid, "农业路东段8号", "113.6654", "34.7570"), 5);
        MainActivity main = Tests.launch();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", id);
        ActivitySwitcher.startFragment(main, OrderPingjiaFra.class, bundle);
        // Leaves a first review screen before its detail arrives, then opens a second one.
        ShopTest.leave(main); // left before the detail came
        ActivitySwitcher.startFragment(main, OrderPingjiaFra.class, bundle);
        NaviActivity host = Tests.next(main);
        View root = root(host);
        Tests.await(() -> text(root, R.id.tvShopName).equals("老郑州烩面馆"));
        assertEquals("跑腿员：张师傅", text(root, R.id.tvName));
        // Submitting with no text is refused with a toast.
        Tests.click(root, R.id.tvTijiao);
        assertEquals("请输入评价内容", Tests.toast());
        Tests.click(root, R.id.tvBuManyi);
        ((me.zhanghai.android.materialratingbar.MaterialRatingBar) root.findViewById(R.id.mrScore)).setRating(4);
        Tests.type(root, R.id.etContent, "面很筋道，送得慢了点");
        Tests.click(root, R.id.tvTijiao);
        Tests.await(host::isFinishing);
        assertEquals("评价成功", Tests.toast());
        // A reviewed order moves to status "6".
        assertEquals("6", detail(uid, id).status);

        // The bundle is reused, so it still carries orderId alongside the shop id 1.
        bundle.putString("id", "1");
        ActivitySwitcher.startFragment(main, ShopEvaluateFra.class, bundle);
        View shop = root(Tests.next(main));
        Tests.await(() -> rows(shop, R.id.xRecyclerView) > 0);
        View top = row(shop, R.id.xRecyclerView, 0);
        // The new review is the first row on the shop's review list.
        assertEquals("面很筋道，送得慢了点", text(top, R.id.tvContent));
    }
}
