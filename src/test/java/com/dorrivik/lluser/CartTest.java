/*
 * Drives the cart across the shop page, the goods page and the cart page against the test network.
 * It checks totals, the minimum-order label, the checkout button, the cart sheet and the order
 * handed to the confirm page. Each test begins with Tests.newUser and its own phone number. Tests
 * wait on screen text rather than fixed delays, because every cart change goes through a request.
 * The first two tests end by making the shop detail request fail and checking that adding goods
 * still works.
 */
package com.dorrivik.lluser;

import static com.dorrivik.lluser.ShopTest.open;
import static com.dorrivik.lluser.ShopTest.row;
import static com.dorrivik.lluser.ShopTest.started;
import static com.dorrivik.lluser.ShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.activity.MainActivity;
import com.dorrivik.lluser.ui.activity.NaviActivity;
import com.dorrivik.lluser.ui.fragment.fra.GouwucheFra;
import com.dorrivik.lluser.ui.fragment.fra.ProductConfimFra;
import com.dorrivik.lluser.ui.fragment.fra.ProductDetailFra;
import com.dorrivik.lluser.ui.fragment.fra.ShopDetailFra;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

public class CartTest extends AppTest {

    /**
     * Waits until Robolectric has recorded a popup window for the application, then returns the
     * latest one: the cart sheet opened by the last tap on the bar.
     */
    static PopupWindow popup() {
        Tests.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Checks that the latest dialog asks to clear the cart, then taps its right button to accept.
     */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认清空购物车？", text(dialog.findViewById(android.R.id.content), R.id.tvMessage));
        dialog.findViewById(R.id.tvRight).performClick();
    }

    /**
     * An order bundle must name the shop, carry the sum as text, and hold exactly one cart line
     * with the given goods id and count.
     */
    @SuppressWarnings("unchecked")
    static void assertOrder(Bundle order, String name, String sum, String goodsId, String count) {
        assertEquals(name, order.getString("name"));
        assertEquals(sum, order.getString("sum"));
        List<DataListBean> lines = (List<DataListBean>) order.getSerializable("shopListBean");
        assertEquals(1, lines.size());
        assertEquals(goodsId, lines.get(0).goodsId);
        assertEquals(count, lines.get(0).count);
    }

    @Test
    public void shopCartBarPopupAndCheckout() {
        Tests.newUser("13900000504");
        // Shop 2 has two goods and a minimum order of 20.00, which the await below waits for.
        NaviActivity host = open(ShopDetailFra.class, "id", "2");
        View root = host.findViewById(android.R.id.content), bar = root.findViewById(R.id.llShopping);
        RecyclerView right = root.findViewById(R.id.ryRight);
        Tests.await(() -> right.getAdapter().getItemCount() == 2 && text(bar, R.id.tvQisong).equals("¥20.00起送"));
        // Checkout with an empty cart is refused with a toast asking to choose goods.
        Tests.click(bar, R.id.tvQujiesuan);
        assertEquals("请选择商品", Tests.toast());

        // One item at 7.50 is under the 20.00 minimum, so the minimum label shows and checkout
        // stays hidden.
        row(right, 0).findViewById(R.id.imJia).performClick();
        Tests.await(() -> text(bar, R.id.tvMoney).equals("7.50"));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.tvQisong).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.tvQujiesuan).getVisibility());

        // Tapping the bar opens the cart sheet; its tvNumber counts items, not lines.
        bar.performClick();
        View sheet = popup().getContentView();
        RecyclerView lines = sheet.findViewById(R.id.ryShop);
        assertEquals("（共1件）", text(sheet, R.id.tvNumber));
        // Two more taps give 3 × 7.50 = 22.50, which reaches 20.00, so the label hides and
        // checkout appears.
        row(lines, 0).findViewById(R.id.imJia).performClick();
        Tests.await(() -> text(bar, R.id.tvMoney).equals("15.00"));
        row(lines, 0).findViewById(R.id.imJia).performClick();
        Tests.await(() -> text(bar, R.id.tvMoney).equals("22.50"));
        assertEquals("（共3件）", text(sheet, R.id.tvNumber));
        assertEquals(View.GONE, bar.findViewById(R.id.tvQisong).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.tvQujiesuan).getVisibility());
        // a second line taken down to 0 disappears
        row(right, 1).findViewById(R.id.imJia).performClick();
        Tests.await(() -> lines.getAdapter().getItemCount() == 2);
        // Minus on the second line brings it to 0, which removes the line and leaves the total at
        // 22.50.
        row(lines, 1).findViewById(R.id.imJian).performClick();
        Tests.await(() -> lines.getAdapter().getItemCount() == 1 && text(bar, R.id.tvMoney).equals("22.50"));

        // Checkout passes the shop's name, sum, contact phone, address and coordinates to the
        // confirm page, with the single line goods 201 × 3.
        Tests.click(bar, R.id.tvQujiesuan);
        Bundle order = started(host, ProductConfimFra.class);
        assertOrder(order, "邻家便利店", "22.50", "201", "3");
        assertEquals("河南省郑州市金水区文化路12号", order.getString("address"));
        assertEquals("037165550202", order.getString("phone"));
        assertEquals("113.6589", order.getString("longitude"));
        assertEquals("34.7523", order.getString("latitude"));

        // Clearing through the sheet and the dialog empties the cart: zero items, 0.00, an empty
        // sheet, and the minimum label shown again.
        Tests.click(sheet, R.id.llQingkong);
        confirm();
        Tests.await(() -> text(bar, R.id.tvNumber).equals("0") && text(bar, R.id.tvMoney).equals("0.00"));
        assertEquals(0, lines.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.tvQisong).getVisibility());

        // goods added on the goods page show in the shop page's bar behind it
        row(right, 0).performClick();
        // The goods page opens in the next activity; one item added there shows 7.50 in its own
        // bar and then in the shop page's bar too.
        View goods = Tests.next(host).findViewById(android.R.id.content);
        Tests.await(() -> text(goods, R.id.tvTitle).length() > 0);
        Tests.click(goods, R.id.imJia);
        Tests.await(() -> text(goods.findViewById(R.id.llShopping), R.id.tvMoney).equals("7.50"));
        Tests.await(() -> text(bar, R.id.tvMoney).equals("7.50"));

        // the open sheet closed, two taps before the cart answers give one sheet, which a tap closes
        bar.performClick();
        bar.performClick();
        bar.performClick();
        // settled waits until no request is running or queued, so the fourth tap acts on the
        // answered cart; after it, no window view holds a sheet.
        settled();
        bar.performClick();
        int sheets = 0;
        // Sheets are counted by looking for the ryShop list in each view the window manager holds.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(host.getWindowManager())).getViews()) if (v.findViewById(R.id.ryShop) != null) sheets++;
        assertEquals(0, sheets);

        // the shop's detail failed: goods added in its tab still show in the bar
        Tests.fail("shopdetail", 0);
        // The cart kept the 7.50 item from the goods page, so one more 7.50 item shows 15.00 even
        // though the shop detail request failed.
        View failed = open(ShopDetailFra.class, "id", "2").findViewById(android.R.id.content);
        RecyclerView goodsList = failed.findViewById(R.id.ryRight);
        Tests.await(() -> goodsList.getAdapter().getItemCount() == 2);
        row(goodsList, 0).findViewById(R.id.imJia).performClick();
        Tests.await(() -> text(failed.findViewById(R.id.llShopping), R.id.tvMoney).equals("15.00"));
    }

    @Test
    public void goodsPagePlusMinusPopupAndCheckout() {
        Tests.newUser("13900000505");
        // Goods 301 of shop 3, whose minimum order is 25.00.
        NaviActivity host = open(ProductDetailFra.class, "id", "301", "shopId", "3");
        View root = host.findViewById(android.R.id.content), bar = root.findViewById(R.id.llShopping);
        Tests.await(() -> text(root, R.id.tvTitle).equals("新疆哈密瓜") && text(bar, R.id.tvQisong).equals("¥25.00起送"));
        assertEquals("19.80", text(root, R.id.tvPrice));
        assertEquals("月售36", text(root, R.id.tvXiaoliang));
        assertEquals("约2kg/个", text(root, R.id.tvintroduction));
        // The banner's ViewPager holds a single page.
        assertEquals(1, ((ViewPager) ((ViewGroup) root.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());

        // One item at 19.80 stays under 25.00, so checkout is hidden; two make 39.60, which shows
        // it.
        Tests.click(root, R.id.imJia);
        Tests.await(() -> text(bar, R.id.tvMoney).equals("19.80"));
        assertEquals(View.GONE, bar.findViewById(R.id.tvQujiesuan).getVisibility());
        Tests.click(root, R.id.imJia);
        Tests.await(() -> text(bar, R.id.tvMoney).equals("39.60"));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.tvQujiesuan).getVisibility());
        // Each minus undoes one plus, and at 0 another minus leaves the count at 0 rather than
        // going negative.
        Tests.click(root, R.id.imJian);
        Tests.await(() -> text(bar, R.id.tvMoney).equals("19.80"));
        Tests.click(root, R.id.imJian);
        Tests.await(() -> text(bar, R.id.tvMoney).equals("0.00"));
        assertEquals("0", text(root, R.id.tvCount));
        Tests.click(root, R.id.imJian);
        assertEquals("0", text(root, R.id.tvCount));

        Tests.click(root, R.id.imJia);
        Tests.await(() -> text(bar, R.id.tvNumber).equals("1"));
        bar.performClick();
        RecyclerView lines = popup().getContentView().findViewById(R.id.ryShop);
        // Plus in the sheet also changes the goods page's count, from 1 to 2.
        row(lines, 0).findViewById(R.id.imJia).performClick();
        Tests.await(() -> text(root, R.id.tvCount).equals("2"));

        Tests.click(bar, R.id.tvQujiesuan);
        // 2 × 19.80 = 39.60 goes to the confirm page with the line goods 301 × 2.
        assertOrder(started(host, ProductConfimFra.class), "果然鲜水果", "39.60", "301", "2");

        // leaving before the goods answer
        NaviActivity gone = open(ProductDetailFra.class, "id", "301", "shopId", "3");
        // Removing the fragment at once and then settling checks that a reply arriving after the
        // screen is gone does not fail the test.
        gone.getSupportFragmentManager().beginTransaction().remove(Tests.fragment(gone)).commitNow();
        settled();
        // the shop's detail failed: plus still adds and shows the sum
        Tests.fail("shopdetail", 0);
        // After the failed shop detail, the goods still load and plus still puts 19.80 in the bar.
        View failed = open(ProductDetailFra.class, "id", "301", "shopId", "3").findViewById(android.R.id.content);
        Tests.await(() -> text(failed, R.id.tvTitle).length() > 0);
        Tests.click(failed, R.id.imJia);
        Tests.await(() -> text(failed.findViewById(R.id.llShopping), R.id.tvMoney).equals("19.80"));
    }

    @Test
    public void cartPageListsShopsOpensClearsAndPays() {
        String uid = Tests.newUser("13900000506");
        MainActivity main = Tests.launch();
        // The cart icon on the main screen opens GouwucheFra in a NaviActivity carrying the cart
        // title.
        main.findViewById(R.id.imGouwuche).performClick();
        NaviActivity host = Tests.next(main);
        View root = host.findViewById(android.R.id.content);
        assertTrue(Tests.fragment(host) instanceof GouwucheFra);
        assertEquals("购物车", host.titleTv.getText().toString());
        // A new user's cart shows the no-data view.
        Tests.await(() -> root.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);

        // Adds goods straight through the cart request: 2 of goods 101 in shop 1 and 1 of goods
        // 201 in shop 2. Pulling to refresh then makes the page reload both shops.
        Tests.post(Url.cartadd, "uid", uid, "shopId", "1", "goodsId", "101", "count", "2");
        Tests.post(Url.cartadd, "uid", uid, "shopId", "2", "goodsId", "201", "count", "1");
        RecyclerView list = root.findViewById(R.id.xRecyclerView);
        Tests.pull(root.findViewById(R.id.refreshLayout), true);
        Tests.await(() -> list.getAdapter().getItemCount() == 2);
        View first = row(list, 0);
        assertEquals("老郑州烩面馆", text(first, R.id.tvShopName));
        // 36.00 for two of goods 101 meets shop 1's minimum, so pay shows; shop 2 stays under its
        // 20.00 minimum, so it shows the label and hides pay.
        assertEquals("36.00", text((View) first.findViewById(R.id.tvPay).getParent(), R.id.tvMoney));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvPay).getVisibility());
        View line = row(first.findViewById(R.id.ryProduct), 0);
        assertEquals("羊肉烩面", text(line, R.id.tvName));
        assertEquals("x2", text(line, R.id.tvNumber));
        View second = row(list, 1);
        assertEquals("¥20.00起送", text(second, R.id.tvQisong));
        assertEquals(View.GONE, second.findViewById(R.id.tvPay).getVisibility());

        // The shop name opens that shop's page, and a goods line opens the goods page with both
        // the goods id and the shop id.
        Tests.click(first, R.id.tvShopName);
        assertEquals("1", started(host, ShopDetailFra.class).getString("id"));
        line.performClick();
        Bundle goods = started(host, ProductDetailFra.class);
        assertEquals("101", goods.getString("id"));
        assertEquals("1", goods.getString("shopId"));
        Tests.click(first, R.id.tvPay);
        // Pay does not start the confirm page at once, so the test waits for the started activity
        // before reading its bundle.
        Tests.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Bundle order = started(host, ProductConfimFra.class);
        assertOrder(order, "老郑州烩面馆", "36.00", "101", "2");
        assertEquals("037165550101", order.getString("phone"));

        // The clear icon on shop 2's row, once confirmed, removes that shop and leaves one row.
        Tests.click(row(list, 1), R.id.imQingchu);
        confirm();
        Tests.await(() -> list.getAdapter().getItemCount() == 1);
    }
}
