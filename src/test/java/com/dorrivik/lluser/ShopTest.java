/*
 * Robolectric tests for the shop page, its goods, reviews and info tabs, and the paged list of
 * favourite shops, run against seeded stub-server data. open starts a fragment screen from a fresh
 * launcher and returns the started NaviActivity. leave builds that screen and destroys it before
 * its replies arrive, so late replies must not break anything. row scrolls a RecyclerView so the
 * wanted row is bound before it is read. icon compares an ImageView's drawable by the resource it
 * was made from, which is how the favourite toggle is checked. OrderTest also calls leave.
 */
package com.dorrivik.lluser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.activity.MainActivity;
import com.dorrivik.lluser.ui.activity.NaviActivity;
import com.dorrivik.lluser.ui.fragment.fra.ProductDetailFra;
import com.dorrivik.lluser.ui.fragment.fra.ShopDetailFra;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class ShopTest extends AppTest {

    /** Opens a screen from the launcher the way its callers do, with string arguments key, value, … */
    static NaviActivity open(Class<? extends Fragment> screen, String... args) {
        Activity main = Tests.launch();
        Bundle bundle = new Bundle();
        // args holds key and value pairs; an odd length throws at i + 1.
        for (int i = 0; i < args.length; i += 2) bundle.putString(args[i], args[i + 1]);
        ActivitySwitcher.startFragment(main, screen, bundle);
        return Tests.next(main);
    }

    /** Opens the screen the activity started last and leaves it before its replies can arrive. */
    static void leave(Activity from) {
        // The activity is never resumed; settled() then lets pending replies arrive at a destroyed
        // screen.
        Robolectric.buildActivity(NaviActivity.class, shadowOf(from).getNextStartedActivity()).create().start().stop().destroy();
        settled();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row view of a RecyclerView at the adapter position, scrolled into sight. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling the looper for 20 ms runs the layout queued by the scroll, so the holder exists;
        // otherwise the next line throws.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Checks that the activity last started this fragment through ActivitySwitcher; returns its arguments. */
    static Bundle started(Activity from, Class<? extends Fragment> fragment) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // ActivitySwitcher passes the fragment's class name under "fragment" and its arguments
        // under "args".
        assertEquals(fragment.getName(), intent.getStringExtra("fragment"));
        return intent.getBundleExtra("args");
    }

    static int icon(View root, int id) {
        // Gives the resource id the drawable was created from, so it can be compared with mipmap
        // ids.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    // shops 3 and 7 and goods of shop 3: no other test orders there, so sales and reviews stay as seeded
    @Test
    public void shopPageHeaderCollectPhoneBack() {
        Tests.newUser("13900000501");
        NaviActivity host = open(ShopDetailFra.class, "id", "3");
        View root = host.findViewById(android.R.id.content);
        Tests.await(() -> text(root, R.id.tvShopName).length() > 0);
        assertEquals("果然鲜水果", text(root, R.id.tvShopName));
        assertEquals("月售208", text(root, R.id.tvShopYueshou));
        assertEquals("地址：河南省郑州市金水区经三路66号", text(root, R.id.tvShopSite));
        assertEquals("产地直采，坏果包赔。", text(root, R.id.tvGonggao));
        assertEquals("¥25.00起送", text(root, R.id.tvQisong));
        assertTrue(text(root, R.id.tvPeisongfei).startsWith("预估配送费¥"));

        // Not yet collected; each tap toggles the icon once the server answers.
        assertEquals(R.mipmap.shoucang, icon(root, R.id.imRight));
        Tests.click(root, R.id.imRight);
        Tests.await(() -> icon(root, R.id.imRight) == R.mipmap.yishoucang);
        Tests.click(root, R.id.imRight);
        Tests.await(() -> icon(root, R.id.imRight) == R.mipmap.shoucang);

        Tests.click(root, R.id.imPhone);
        // Calling first asks for CALL_PHONE; the grant is then replayed by hand and the call
        // Intent carries the shop's number.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:037165550303", call.getDataString());

        Tests.click(root, R.id.imFinish);
        assertTrue(host.isFinishing());

        // leaving before the shop answers
        Activity main = Tests.launch();
        Bundle shop = new Bundle();
        shop.putString("id", "3");
        ActivitySwitcher.startFragment(main, ShopDetailFra.class, shop);
        leave(main);
    }

    @Test
    public void tabsGoodsReviewsShopInfo() {
        Tests.newUser("13900000502");
        NaviActivity host = open(ShopDetailFra.class, "id", "3");
        View root = host.findViewById(android.R.id.content);
        View bar = host.findViewById(R.id.llShopping);
        RecyclerView left = host.findViewById(R.id.ryLeft), right = host.findViewById(R.id.ryRight);
        // The first category of shop 3 holds 3 goods; selecting the second shows its 2.
        Tests.await(() -> right.getAdapter().getItemCount() == 3);
        assertEquals("时令水果", text(row(left, 0), R.id.tvTitle));
        row(left, 1).performClick();
        Tests.await(() -> right.getAdapter().getItemCount() == 2);
        // Only the selected category shows its marker.
        assertEquals(View.VISIBLE, row(left, 1).findViewById(R.id.viTitle).getVisibility());
        assertEquals(View.INVISIBLE, row(left, 0).findViewById(R.id.viTitle).getVisibility());
        assertEquals("混合果切", text(row(right, 1), R.id.tvShopName));
        // "+" sends the new absolute count; the bar follows the "cart" message
        row(right, 1).findViewById(R.id.imJia).performClick();
        Tests.await(() -> text(bar, R.id.tvNumber).equals("1"));
        row(right, 1).findViewById(R.id.imJia).performClick();
        Tests.await(() -> text(bar, R.id.tvNumber).equals("2"));
        assertEquals("44.00", text(bar, R.id.tvMoney));
        row(right, 1).performClick();
        // Tapping the goods row opens its detail with goods id 305 and shop id 3.
        Bundle goods = started(host, ProductDetailFra.class);
        assertEquals("305", goods.getString("id"));
        assertEquals("3", goods.getString("shopId"));

        ViewPager pager = host.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        // The cart bar is hidden on the reviews tab.
        assertEquals(View.GONE, bar.getVisibility());
        RecyclerView reviews = host.findViewById(R.id.xRecyclerView);
        Tests.await(() -> reviews.getAdapter().getItemCount() == 3);
        assertEquals("小雨", text(row(reviews, 0), R.id.tvName));
        // A review without a shop reply hides its reply block; the second one shows its reply.
        assertEquals(View.GONE, row(reviews, 0).findViewById(R.id.llHuifu).getVisibility());
        assertEquals("下次给您挑大的", text(row(reviews, 1), R.id.tvHuifu));

        pager.setCurrentItem(2);
        // The info fields are read from the container that holds llPhone.
        View info = (View) root.findViewById(R.id.llPhone).getParent();
        Tests.await(() -> text(info, R.id.tvFenlei).equals("水果生鲜"));
        assertEquals("037165550303", text(info, R.id.tvPhone));
        assertEquals("08:00-22:00", text(info, R.id.tvTime));
        RecyclerView pics = host.findViewById(R.id.ryImage), licences = host.findViewById(R.id.ryZhengjian);
        assertEquals(3, pics.getAdapter().getItemCount());
        assertEquals(3, licences.getAdapter().getItemCount());
        row(pics, 1).performClick();
        // Tapping the second picture opens a preview dialog paged to index 1 of all 3.
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        ViewPager pages = (ViewPager) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pages.getCurrentItem());
        assertEquals(3, pages.getAdapter().getCount());
        // leaving the shop info tab before it answers
        pager.setCurrentItem(0);
        pager.setCurrentItem(2);
        pager.setCurrentItem(0);
        settled();

        // a shop without reviews shows the empty view
        NaviActivity other = open(ShopDetailFra.class, "id", "7");
        ((ViewPager) other.findViewById(R.id.viewPager)).setCurrentItem(1);
        Tests.await(() -> other.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void favouritesPagedOpenTheShopAndRefresh() {
        String uid = Tests.newUser("13900000503");
        // Collecting shops 1 to 12 in order makes shop 12 the newest, and two more than a page of
        // 10.
        for (int shop = 1; shop <= 12; shop++) Tests.post(Url.collectshop, "uid", uid, "shopId", String.valueOf(shop));
        MainActivity host = Tests.launch();
        host.mTabHost.setCurrentTab(5);
        ShadowLooper.idleMainLooper();
        View list = host.findViewById(R.id.refreshLayout);
        RecyclerView rows = host.findViewById(R.id.xRecyclerView);
        Tests.await(() -> rows.getAdapter().getItemCount() == 10);
        // a failed next page can be asked for again
        Tests.fail("collect", 0);
        Tests.pull(list, false);
        settled();
        Tests.fail(null, 0);
        Tests.pull(list, false);
        Tests.await(() -> rows.getAdapter().getItemCount() == 12);
        // newest first
        assertEquals("街角奶茶", text(row(rows, 0), R.id.tvShopName));
        assertEquals("起送¥15.00", text(row(rows, 0), R.id.tvMoney));
        row(rows, 0).performClick();
        NaviActivity shop = Tests.next(host);
        View shopRoot = shop.findViewById(android.R.id.content);
        // The top row opens shop 12, which is already collected; tapping the star uncollects it.
        assertEquals("12", Tests.fragment(shop).getArguments().getString("id"));
        Tests.await(() -> icon(shopRoot, R.id.imRight) == R.mipmap.yishoucang);
        Tests.click(shopRoot, R.id.imRight);
        Tests.await(() -> icon(shopRoot, R.id.imRight) == R.mipmap.shoucang);

        // Refreshing reloads page 1 without shop 12, so a different shop is now on top.
        Tests.pull(list, true);
        Tests.await(() -> rows.getAdapter().getItemCount() == 10 && text(row(rows, 0), R.id.tvShopName).equals("花园路生鲜超市"));
    }
}
