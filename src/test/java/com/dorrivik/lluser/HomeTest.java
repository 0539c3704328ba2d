/*
 * Robolectric tests of MainActivity's home tab and the screens it opens, run against the test
 * server with a location planted in Robolectric's LocationManager shadow and in GeoShadow.
 * launchHome is the setup every test starts with: it signs in, plants the location, starts the
 * server, builds the activity and waits until the home page has its menu and featured shop. Tests
 * then click, pull lists to refresh or to load more, arm a failure with Tests.fail and lift it
 * with a null name, and wait on asynchronous answers with Tests.await. launchHome sets the fields
 * main and home, and the helpers read them.
 */
package com.dorrivik.lluser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.lluser.ui.activity.MainActivity;
import com.dorrivik.lluser.ui.activity.NaviActivity;
import com.dorrivik.lluser.ui.fragment.fra.ClassShopFra;
import com.dorrivik.lluser.ui.fragment.fra.HomeShopFra;
import com.dorrivik.lluser.ui.fragment.fra.MessageFra;
import com.dorrivik.lluser.ui.fragment.fra.SeachFra;
import com.dorrivik.lluser.ui.fragment.fra.SeachResultFra;
import com.dorrivik.lluser.ui.fragment.fra.ShopDetailFra;
import com.dorrivik.lluser.ui.fragment.fra.SiteFra;
import com.dorrivik.lluser.utils.SharePrefUtil;
import com.dorrivik.lluser.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;

/** The main tabs, the home page and the screens it opens, with the seed data at a set location. */
public class HomeTest extends AppTest {
    /**
     * Kept so tests can pause and resume the activity and reach its fragment manager and tab host.
     */
    private ActivityController<MainActivity> main;
    private View home;

    /**
     * Runs both before and after each test because AppConsts fields are static: a street such as
     * 上街区 left by one test would filter the next test's shop lists.
     */
    @Before
    @After
    public void forgetLocation() {
        AppConsts.street = null;
        AppConsts.city = null;
    }

    /** The fix and address the AMap location stand-in hands on to (via Robolectric's shadows). */
    private static void locate(double lat, double lng, String city, String district) {
        Context app = RuntimeEnvironment.getApplication();
        // Fine location is granted so the app can read the last known GPS location set below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setSubLocality(district);
        address.setLatitude(lat);
        address.setLongitude(lng);
        // Clearing first leaves a single address, so every reverse lookup answers with this city
        // and district, whatever point it asks about.
        GeoShadow.places.clear();
        GeoShadow.places.add(address);
    }

    /** Logged in as the seed user, located in the district, the home page loaded after the fix. */
    private View launchHome(String district) {
        Tests.login("1");
        // These coordinates reappear in the saved preferences, lng as "113.6654" and lat as
        // "34.7570".
        locate(34.7570, 113.6654, "郑州市", district);
        // The server runs before the activity is built, because setup() takes the activity through
        // create, start and resume, and the lists load on resume.
        Tests.server();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The home fragment is found by its tag 首页; its view is the root for most lookups here.
        home = main.get().getSupportFragmentManager().findFragmentByTag("首页").getView();
        // The wait ends once the category menu has an adapter and the featured shop's name is
        // filled in.
        Tests.await(() -> pager(R.id.viewpagerMenu).getAdapter() != null && text(home, R.id.tvShopName).length() > 0);
        // the lists reload on resume and on the fix: all answered before a test pulls
        settled();
        return home;
    }

    private ViewPager pager(int id) {
        return home.findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays a list out, so that its rows are its child views, and returns it. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Fixed 480 by 2000 pixel bounds; the list creates child views only for rows that fit, and
        // these tests index children up to 9.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static int rows(View root) {
        // Counts the adapter's items, so it sees loaded data whether or not the rows are laid out.
        return ((RecyclerView) root.findViewById(R.id.xRecyclerView)).getAdapter().getItemCount();
    }

    /** The page that is showing in a fragment's pager. */
    private static Fragment shownPage(Fragment parent) {
        // The first resumed child is the page in view; the result is null before any page has
        // resumed.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (f.isResumed()) return f;
        }
        return null;
    }

    private HomeShopFra shownShopPage() {
        // The cast expects the home fragment's resumed child to be a shop page.
        return (HomeShopFra) shownPage(main.get().getSupportFragmentManager().findFragmentByTag("首页"));
    }

    /** Builds the activity the given one started last and returns its controller. */
    private static ActivityController<NaviActivity> next(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so successive calls walk
        // through the started activities in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent is always built as a NaviActivity; tests then check which fragment it hosts.
        return Robolectric.buildActivity(NaviActivity.class, intent).setup();
    }

    @Test
    public void homePageLoadsAfterTheFixAndRefreshes() {
        launchHome("金水区");
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("金水区", text(home, R.id.tvSite));
        assertEquals("金水区", SharePrefUtil.getString(app, "street", null));
        assertEquals("113.6654", SharePrefUtil.getString(app, "lng", null));
        // The banner's first child is its slide pager, and three slides are expected.
        ViewPager slides = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, slides.getAdapter().getCount());
        // 12 categories: two menu pages of 10 and 2, the two-row height
        assertEquals(2, pager(R.id.viewpagerMenu).getAdapter().getCount());
        assertEquals(Util.dip2px(app, 175), pager(R.id.viewpagerMenu).getLayoutParams().height);
        assertEquals(View.VISIBLE, home.findViewById(R.id.llJingxuan).getVisibility());
        assertEquals("老郑州烩面馆", text(home, R.id.tvShopName));
        assertTrue(text(home, R.id.tvPeisong).matches("配送¥[0-9.]+"));
        assertTrue(text(home, R.id.tvDistance).matches("[0-9.]+km"));
        assertEquals(3, pager(R.id.viewPager).getAdapter().getCount());

        // A refresh is detected by the tabs pager getting a new adapter object, so the old one is
        // kept for comparison.
        Object tabs = pager(R.id.viewPager).getAdapter();
        Tests.pull(home.findViewById(R.id.smart), true);
        Tests.await(() -> pager(R.id.viewPager).getAdapter() != tabs);
        assertEquals("综合排序", pager(R.id.viewPager).getAdapter().getPageTitle(0));
        // a refresh whose menu failed can be pulled again
        settled();
        Tests.fail("categorylist", 0);
        Tests.pull(home.findViewById(R.id.smart), true);
        settled();
        Tests.fail(null, 0);
        // The adapter left after the failed refresh; the next pull must replace it, which shows
        // that the pull was not left stuck.
        Object failed = pager(R.id.viewPager).getAdapter();
        Tests.pull(home.findViewById(R.id.smart), true);
        assertNotSame(failed, pager(R.id.viewPager).getAdapter());
    }

    @Test
    public void shopListPagesStopsAtTheLastAndOpensShops() {
        // a fix without a district: no towns filter, all 12 seed shops in pages of 10
        launchHome(null);
        View list = shownShopPage().getView();
        // The first page holds 10 of the 12 shops; pulling with false loads the next page and
        // brings the count to 12.
        Tests.await(() -> rows(list) == 10);
        Tests.pull(list, false);
        Tests.await(() -> rows(list) == 12);
        // A third pull past the last page must leave the count at 12.
        Tests.pull(list, false);
        Tests.await(() -> true);
        assertEquals(12, rows(list));

        // Clicking the first laid-out row starts the shop screen; its intent names ShopDetailFra
        // and carries a numeric shop id.
        laidOut(list.findViewById(R.id.xRecyclerView)).getChildAt(0).performClick();
        Intent shop = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ShopDetailFra.class.getName(), shop.getStringExtra("fragment"));
        assertTrue(shop.getBundleExtra("args").getString("id").matches("[0-9]+"));
        // back from the shop: page 1 again, and the next pages can still be loaded
        main.pause().resume();
        Tests.await(() -> rows(list) == 10);
        // a failed next page can be asked for again
        settled();
        Tests.fail("shoplist", 0);
        Tests.pull(list, false);
        settled();
        Tests.fail(null, 0);
        Tests.pull(list, false);
        Tests.await(() -> rows(list) == 12);

        // No seed shop lies in 上街区, so the refresh empties the list and shows the no-data view.
        AppConsts.street = "上街区";
        Tests.pull(list, true);
        Tests.await(() -> list.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list));

        Tests.click(home, R.id.tvGengduo);
        assertEquals(1, main.get().mTabHost.getCurrentTab());
        // Pending transactions run first so the 商家 fragment is attached and can be found by its
        // tag.
        main.get().getSupportFragmentManager().executePendingTransactions();
        Fragment tab = main.get().getSupportFragmentManager().findFragmentByTag("商家");
        assertEquals("0", tab.getArguments().getString("state"));
        // AppConsts.street is still 上街区, so this tab's list is empty too.
        Tests.await(() -> rows(tab.getView()) == 0 && tab.getView().findViewById(R.id.llNoData).isShown());
    }

    @Test
    public void homeShopListFollowsTheFix() {
        // 11 shops lie in 金水区; the list asked before the fix had all 12, without distances
        launchHome("金水区");
        View list = shownShopPage().getView();
        // The wait also needs a distance on the tenth row, which only the list loaded after the
        // location carries. The list is laid out again on each check so that child 9 is current.
        Tests.await(() -> rows(list) == 10 && text(laidOut(list.findViewById(R.id.xRecyclerView)).getChildAt(9), R.id.tvDistance).matches("[0-9.]+km"));
        Tests.pull(list, false);
        // Loading more stops at 11, not 12, so the second page is filtered by the district too.
        Tests.await(() -> rows(list) == 11);
    }

    @Test
    public void homeShowsItsShopListAfterATabTour() {
        launchHome("金水区");
        // tab % 6 visits tabs 1 to 5 and then 0, so the tour ends back on home.
        for (int tab = 1; tab <= 6; tab++) {
            main.get().mTabHost.setCurrentTab(tab % 6);
            main.get().getSupportFragmentManager().executePendingTransactions();
        }
        // The home view is read again, since the tour may have rebuilt it.
        home = main.get().getSupportFragmentManager().findFragmentByTag("首页").getView();
        Tests.await(() -> shownShopPage() != null && rows(shownShopPage().getView()) == 10);
        assertTrue(shownShopPage().getView().isShown());
    }

    @Test
    public void menuItemOpensItsCategoryShops() {
        launchHome("金水区");
        // The menu pager's first page is a group whose first child is the category list; laying it
        // out makes child 0 the first category.
        RecyclerView menu = laidOut((RecyclerView) ((ViewGroup) pager(R.id.viewpagerMenu).getChildAt(0)).getChildAt(0));
        menu.getChildAt(0).performClick();
        NaviActivity host = next(main.get()).get();
        assertTrue(Tests.fragment(host) instanceof ClassShopFra);
        assertEquals("美食", host.titleTv.getText().toString());
        View root = Tests.fragment(host).getView();
        Tests.await(() -> text(root, R.id.tvShopName).length() > 0);
        assertEquals("老郑州烩面馆", text(root, R.id.tvShopName));
        ViewPager pages = root.findViewById(R.id.viewPager);
        // Three sort tabs, as on the home page.
        assertEquals(3, pages.getAdapter().getCount());
        // 美食 has one shop in 金水区 and one in 二七区
        Tests.await(() -> shownPage(Tests.fragment(host)) != null && rows(shownPage(Tests.fragment(host)).getView()) == 1);
        // a failed refresh can be pulled again (no 美食 shop in 上街区)
        View items = shownPage(Tests.fragment(host)).getView();
        // Injects an HTTP 500 for this category list's requests until it is lifted below.
        Tests.fail("shoplistcategory", 500);
        Tests.pull(items, true);
        settled();
        Tests.fail(null, 0);
        // The street changes only after the failure is lifted, so the next pull refreshes with the
        // new filter and empties the list.
        AppConsts.street = "上街区";
        Tests.pull(items, true);
        Tests.await(() -> rows(items) == 0);
        // leaving before the featured shop answers
        menu.getChildAt(0).performClick();
        ShopTest.leave(main.get());
    }

    @Test
    public void searchKeepsHistoryAndShowsResults() {
        launchHome("金水区");
        // Starts from an empty saved history, so the one entry checked later comes from this test.
        SharePrefUtil.addSessionMap("History", Collections.<String>emptyList());
        Tests.click(home, R.id.llSeach);
        ActivityController<NaviActivity> seach = next(main.get());
        View root = Tests.fragment(seach.get()).getView();
        assertTrue(Tests.fragment(seach.get()) instanceof SeachFra);
        EditText box = root.findViewById(R.id.etSeach);
        // A search with an empty box is refused with a toast and opens nothing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您要搜索的关键词", Tests.toast());

        box.setText("烩面");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After the search the history holds exactly this one term.
        assertEquals(Collections.singletonList("烩面"), SharePrefUtil.getDataList("History"));
        NaviActivity result = next(seach.get()).get();
        assertTrue(Tests.fragment(result) instanceof SeachResultFra);
        View found = Tests.fragment(result).getView();
        Tests.await(() -> rows(found) == 1);
        EditText resultBox = found.findViewById(R.id.etSeach);
        resultBox.setText("");
        // This toast's text matches the earlier one, so toasts are reset to make sure a new toast
        // is the one read.
        ShadowToast.reset();
        resultBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您要搜索的关键词", Tests.toast());
        // an empty box pulled down lists all 12 shops by pages of 10; a failed page can be asked again
        View results = found.findViewById(R.id.refreshLayout);
        Tests.pull(results, true);
        Tests.await(() -> rows(found) == 10);
        // Fails the keyword list with HTTP 500 for the load-more below; after the failure is
        // lifted, the next pull still reaches 12.
        Tests.fail("shoplistkey", 500);
        Tests.pull(results, false);
        settled();
        Tests.fail(null, 0);
        Tests.pull(results, false);
        Tests.await(() -> rows(found) == 12);

        // Pausing and resuming rebuilds the history tags from the saved list, which holds one
        // entry.
        seach.pause().resume();
        ViewGroup tags = root.findViewById(R.id.flowHistory);
        assertEquals(1, tags.getChildCount());
        tags.getChildAt(0).performClick();
        // The tag reopens the results with its term as the search argument.
        assertEquals("烩面", shadowOf(seach.get()).getNextStartedActivity().getBundleExtra("args").getString("search"));
        Tests.click(root, R.id.inClear);
        assertEquals(0, tags.getChildCount());
        assertEquals(0, SharePrefUtil.getDataList("History").size());
        // leaving the results before they answer
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShopTest.leave(seach.get());
        Tests.click(root, R.id.tvQuxiao);
        // The cancel text finishes the search screen.
        assertTrue(seach.get().isFinishing());
    }

    @Test
    public void chosenAddressBecomesTheHomeLocation() {
        launchHome("金水区");
        Tests.click(home, R.id.llSite);
        // peek leaves the request in the queue for next(), and the request is kept so the result
        // can be delivered later.
        Intent request = shadowOf(main.get()).peekNextStartedActivityForResult().intent;
        NaviActivity site = next(main.get()).get();
        assertTrue(Tests.fragment(site) instanceof SiteFra);
        View root = Tests.fragment(site).getView();
        assertEquals("金水区", text(root, R.id.tvSite));
        // A second location elsewhere; its district 金水区东 shows once tvChongxin locates again.
        locate(34.7480, 113.6900, "郑州市", "金水区东");
        Tests.click(root, R.id.tvChongxin);
        Tests.await(() -> "金水区东".equals(text(root, R.id.tvSite)));

        RecyclerView list = root.findViewById(R.id.xRecyclerView);
        Tests.await(() -> list.getAdapter().getItemCount() > 0);
        laidOut(list);
        int row = 0;
        while (!text(list.getChildAt(row), R.id.tvSite).contains("花园路街道")) row++;
        list.getChildAt(row).performClick();
        // Choosing the row returns result code 111 and finishes the screen.
        assertEquals(111, shadowOf(site).getResultCode());
        assertTrue(site.isFinishing());
        assertEquals("花园路街道", AppConsts.street);
        // The saved latitude is 34.7570, not the 34.7480 of the second location.
        assertEquals("34.7570", SharePrefUtil.getString(site, "lat", null));

        // The result is delivered while the activity is paused, before it resumes, as Android does
        // when returning to an activity.
        main.pause();
        shadowOf(main.get()).receiveResult(request, 111, null);
        main.resume();
        assertEquals("花园路街道", text(home, R.id.tvSite));
        // no recommended shop in 花园路街道: the card hides; the list shows its 6 shops
        Tests.await(() -> home.findViewById(R.id.llJingxuan).getVisibility() == View.GONE);
        Tests.await(() -> rows(shownShopPage().getView()) == 6);
    }

    @Test
    public void messagesListTheUsersMessages() {
        launchHome("金水区");
        // The message is added after launch but before the message screen opens, and that screen's
        // load must include it.
        Tests.server().putMessage("1", "订单已送达", "您的订单已送达，请确认收货");
        Tests.click(home, R.id.imMessage);
        NaviActivity host = next(main.get()).get();
        assertTrue(Tests.fragment(host) instanceof MessageFra);
        assertEquals("消息", host.titleTv.getText().toString());
        View root = Tests.fragment(host).getView();
        Tests.await(() -> rows(root) > 0);
        // The added message is expected as the first row.
        View first = laidOut(root.findViewById(R.id.xRecyclerView)).getChildAt(0);
        assertEquals("订单已送达", text(first, R.id.tvTitle));
        assertEquals("您的订单已送达，请确认收货", text(first, R.id.tvContent));
        assertTrue(text(first, R.id.tvTime).length() > 0);
    }
}
