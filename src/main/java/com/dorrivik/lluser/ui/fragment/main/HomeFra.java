/*
 * Drives the home screen: a status-bar spacer, a location label, an image banner, a paged grid of
 * category shortcuts, one recommended shop card and three tabbed shop lists in a ViewPager.
 * initView sizes the spacer, registers with EventBus, builds the three list pages and loads the
 * banner. The recommended shop and the category grid are loaded only after a "location" event, a
 * pull-to-refresh or a matching result from the site picker. Each of those three triggers posts a
 * sticky "load" SendmessageBean and then calls shoplistrecommend and categorylist, whose callbacks
 * fill the card and call setUpViewpager. Clicks on the card, search, site, cart and message views
 * open other screens through ActivitySwitcher, and the "more" label switches the MainActivity tab.
 */
package com.dorrivik.lluser.ui.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.dalmelin.widget.banner.Banner;
import cn.dalmelin.widget.banner.callback.BindViewCallBack;
import cn.dalmelin.widget.banner.callback.CreateViewCallBack;
import cn.dalmelin.widget.banner.callback.OnClickBannerListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SlidingTabLayout;
import com.dorrivik.lluser.AppConsts;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.adapter.DynamicPagerAdapter;
import com.dorrivik.lluser.adapter.MFragmentStatePagerAdapter;
import com.dorrivik.lluser.adapter.MenuAdapter;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.bean.SendmessageBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.activity.MainActivity;
import com.dorrivik.lluser.ui.fragment.CachableFrg;
import com.dorrivik.lluser.ui.fragment.fra.ClassShopFra;
import com.dorrivik.lluser.ui.fragment.fra.GouwucheFra;
import com.dorrivik.lluser.ui.fragment.fra.HomeShopFra;
import com.dorrivik.lluser.ui.fragment.fra.MessageFra;
import com.dorrivik.lluser.ui.fragment.fra.SeachFra;
import com.dorrivik.lluser.ui.fragment.fra.ShopDetailFra;
import com.dorrivik.lluser.ui.fragment.fra.SiteFra;
import com.dorrivik.lluser.utils.PicassoUtil;
import com.dorrivik.lluser.utils.SharePrefUtil;
import com.dorrivik.lluser.utils.StringUtil;
import com.dorrivik.lluser.utils.Util;
import com.dorrivik.lluser.view.FullyGridLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */

public class HomeFra extends CachableFrg implements View.OnClickListener {
    /**
     * Image URLs from the slideshow response, in response order; cleared before each fill so a
     * repeated response does not append to old entries.
     */
    private List<String> BanString = new ArrayList<>();
    @BindView(R.id.tvSite)
    TextView tvSite;
    @BindView(R.id.llSite)
    LinearLayout llSite;
    @BindView(R.id.llSeach)
    LinearLayout llSeach;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.viewpagerMenu)
    ViewPager viewpagerMenu;
    @BindView(R.id.riShopIcon)
    RoundedImageView riShopIcon;
    @BindView(R.id.tvShopName)
    TextView tvShopName;
    @BindView(R.id.tvShopStar)
    TextView tvShopStar;
    @BindView(R.id.tvShopYueshou)
    TextView tvShopYueshou;
    @BindView(R.id.tvQisong)
    TextView tvQisong;
    @BindView(R.id.tvPeisong)
    TextView tvPeisong;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.llJingxuan)
    LinearLayout llJingxuan;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.tvGengduo)
    TextView tvGengduo;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.vitool)
    View vitool;
    @BindView(R.id.imGouwuche)
    ImageView imGouwuche;
    @BindView(R.id.imMessage)
    ImageView imMessage;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;

    /**
     * The three HomeShopFra pages shown under tabLayout; cleared and refilled both in initView and
     * on each pull-to-refresh, and handed to a new MFragmentStatePagerAdapter each time.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Adapter of the most recently built menu page; getView overwrites it for every page it
     * inflates, so it does not stay tied to any one page.
     */
    private MenuAdapter menuAdapter;

    /**
     * Id of the recommended shop, passed to ShopDetailFra when the card is clicked; it stays null
     * until shoplistrecommend succeeds with a non-empty list.
     */
    private String tuijianid;

    protected int rootLayout() {
        return R.layout.fra_home;
    }

    protected void initView() {
        //设置tool头部
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; a resource id of 0 means it
        // was not found, and the spacer then gets height 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        // The cast requires vitool's parent to be a LinearLayout; a different parent type would
        // throw ClassCastException here.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vitool.getLayoutParams(); //取占位控件vitool当前的布局参数
        linearParams.height = result;// 控件的高设置为状态栏高度
        vitool.setLayoutParams(linearParams);

        // The guard keeps a repeated initView from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The check reads the stored street with AppConsts.street as fallback, while the label
        // shows the stored street with "定位中" as fallback; when the checked value is empty the
        // label keeps its layout text.
        if (!StringUtil.isEmpty(SharePrefUtil.getString(getContext(), "street", AppConsts.street))) {
            tvSite.setText(SharePrefUtil.getString(getContext(), "street", "定位中"));

        }
        // Only pull-to-refresh is used; load-more is disabled and onLoadMore is empty.
        smart.setEnableLoadMore(false);
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Rebuilds all three pages as fresh instances; each page's state argument, "0",
                // "1" or "2", sits at the same index as its title, so the pages and titles arrays
                // must stay aligned.
                fragments.clear();
                String titles[] = {"综合排序", "距离", "销量"};
                HomeShopFra zongheFra = new HomeShopFra();
                Bundle all = new Bundle();
                all.putString("state", "0");
                zongheFra.setArguments(all);
                HomeShopFra juliFra = new HomeShopFra();
                Bundle juli = new Bundle();
                juli.putString("state", "1");
                juliFra.setArguments(juli);
                HomeShopFra xiaoliangFra = new HomeShopFra();
                Bundle xiaoliang = new Bundle();
                xiaoliang.putString("state", "2");
                xiaoliangFra.setArguments(xiaoliang);
                fragments.add(zongheFra);
                fragments.add(juliFra);
                fragments.add(xiaoliangFra);
                viewPager.setAdapter(new MFragmentStatePagerAdapter(getChildFragmentManager(), fragments, titles));
                tabLayout.setViewPager(viewPager);

                SendmessageBean sendmessageBean = new SendmessageBean();
                sendmessageBean.type = "load";
                // postSticky keeps this as the last sticky SendmessageBean, so subscribers that
                // register later for sticky events still receive it; this fragment receives it
                // too, but senmessage ignores any type other than "location".
                EventBus.getDefault().postSticky(sendmessageBean);

                // Only the category callback finishes the refresh indicator; shoplistrecommend's
                // callbacks never touch smart.
                shoplistrecommend();
                categorylist();
            }
        });
        // Same page setup as onRefresh, done when the view is created so the tabs show before any
        // refresh.
        fragments.clear();
        String titles[] = {"综合排序", "距离", "销量"};
        HomeShopFra zongheFra = new HomeShopFra();
        Bundle all = new Bundle();
        all.putString("state", "0");
        zongheFra.setArguments(all);
        HomeShopFra juliFra = new HomeShopFra();
        Bundle juli = new Bundle();
        juli.putString("state", "1");
        juliFra.setArguments(juli);
        HomeShopFra xiaoliangFra = new HomeShopFra();
        Bundle xiaoliang = new Bundle();
        xiaoliang.putString("state", "2");
        xiaoliangFra.setArguments(xiaoliang);
        fragments.add(zongheFra);
        fragments.add(juliFra);
        fragments.add(xiaoliangFra);
        viewPager.setAdapter(new MFragmentStatePagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setViewPager(viewPager);

        llJingxuan.setOnClickListener(this);
        llSeach.setOnClickListener(this);
        llSite.setOnClickListener(this);
        tvGengduo.setOnClickListener(this);
        imGouwuche.setOnClickListener(this);
        imMessage.setOnClickListener(this);

        // The banner is loaded only here, so pull-to-refresh and location changes do not reload
        // it.
        slideshow();

    }

    //获取定位信息
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void senmessage(SendmessageBean mMessageEvent) {
        // Reacts only to "location"; the "load" event posted just below also arrives here but does
        // not re-enter this branch because its type differs.
        if (mMessageEvent.type.equals("location")) {
            SendmessageBean sendmessageBean = new SendmessageBean();
            sendmessageBean.type = "load";
            EventBus.getDefault().postSticky(sendmessageBean);

            // Reads the street from AppConsts rather than from preferences, unlike initView.
            tvSite.setText(AppConsts.street);

            shoplistrecommend();
            categorylist();
        }
    }

    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // Requires the host activity to be MainActivity; switches its tab host to index 1.
            case R.id.tvGengduo:
                ((MainActivity) getActivity()).mTabHost.setCurrentTab(1);
                break;
            case R.id.llSeach:
                ActivitySwitcher.startFragment(getActivity(), SeachFra.class);
                break;
            case R.id.llJingxuan:
                // tuijianid is still null here if the recommendation has not loaded yet.
                bundle.putString("id", tuijianid);
                ActivitySwitcher.startFragment(getActivity(), ShopDetailFra.class, bundle);
                break;
            case R.id.llSite:
                // Request code 333 is the value onActivityResult checks for when the site screen
                // returns.
                ActivitySwitcher.startFrgForResult(getActivity(), SiteFra.class, 333);
                break;
            case R.id.imGouwuche:
                ActivitySwitcher.startFragment(getActivity(), GouwucheFra.class);
                break;
            case R.id.imMessage:
                ActivitySwitcher.startFragment(getActivity(), MessageFra.class);
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 333 with result code 111 triggers the reload; any other result, including a
        // cancel, leaves the screen unchanged.
        if (requestCode == 333 && resultCode == 111) {
            SendmessageBean sendmessageBean = new SendmessageBean();
            sendmessageBean.type = "load";
            EventBus.getDefault().postSticky(sendmessageBean);

            tvSite.setText(AppConsts.street);
            shoplistrecommend();
            categorylist();
        }
    }


    private void setUpViewpager(final List<DataListBean> data) {
        // An empty list returns before touching the pager, so the previous menu pages stay on
        // screen.
        if (data.size() == 0) {
            return;
        }
        // More than 5 items (one row of the 5-column grid) gets the two-row height of 175dp; 5 or
        // fewer gets the one-row height of 99dp.
        if (data.size() > 5) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewpagerMenu.getLayoutParams();
            lp.height = Util.dip2px(getContext(), 175);//高度为175dp
            viewpagerMenu.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewpagerMenu.getLayoutParams();
            lp.height = Util.dip2px(getContext(), 99);//高度为99dp
            viewpagerMenu.setLayoutParams(lp);
        }
        // Pages hold ten items each (two rows of the five-column grid): x full pages plus one more
        // for a remainder y. For 23 items x = 2, y = 3 and num = 3; for 20 items x = 2, y = 0 and
        // num = 2.
        int x = data.size() / 10;
        int y = data.size() - x * 10;
        final int num;
        if (y > 0) {
            num = x + 1;
        } else {
            num = x;
        }
        final DynamicPagerAdapter pagerAdapter = new DynamicPagerAdapter() {
            @Override
            public int getCount() {
                return num;
            }

            @Override
            public View getView(ViewGroup container, final int position) {
                List<DataListBean> fragmentData = new ArrayList<>();
                // Fewer than 9 items all go on the single page. Otherwise page position takes
                // items position*10 up to (position+1)*10, and the last page, when y > 0, takes
                // the remainder; for 23 items page 2 gets subList(20, 23).
                if (data.size() < 9) {
                    fragmentData.addAll(data);
                } else {
                    if (y > 0) {
                        if (position == num - 1) {
                            fragmentData.addAll(data.subList(x * 10, data.size()));
                        } else {
                            fragmentData.addAll(data.subList(position * 10, (position + 1) * 10));
                        }
                    } else {
                        fragmentData.addAll(data.subList(position * 10, (position + 1) * 10));
                    }

                }

                View view = getLayoutInflater().inflate(R.layout.fragment_classify, null);
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                // Gives each page's RecyclerView its page index as id, so pages inflated from the
                // same layout do not share one id.
                recyclerView.setId(position);
                FullyGridLayoutManager lm = new FullyGridLayoutManager(getContext(), 5);
                lm.setOrientation(FullyGridLayoutManager.VERTICAL);
                // A new adapter per page, over that page's own slice of items.
                menuAdapter = new MenuAdapter(HomeFra.this.getContext(), fragmentData, "1");
                recyclerView.setLayoutManager(lm);
                recyclerView.setAdapter(menuAdapter);

                menuAdapter.setOnItemClickListener(new MenuAdapter.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int item) {
                        Bundle bundle = new Bundle();
                        // item indexes this page's slice, not the full list, which is why
                        // fragmentData is read instead of data.
                        bundle.putString("categoryId", fragmentData.get(item).id);
                        bundle.putString("name", fragmentData.get(item).name);
                        ActivitySwitcher.startFragment(getActivity(), ClassShopFra.class, bundle);
                    }
                });
                return view;
            }
        };

        viewpagerMenu.setAdapter(pagerAdapter);
        // num is the total page count, so every menu page stays built and is not recreated when
        // swiped.
        viewpagerMenu.setOffscreenPageLimit(num);
        viewpagerMenu.setCurrentItem(0);
    }

    //获取轮播图
    private void slideshow() {
        Map<String, Object> params = new HashMap<>();
        // Sends an empty parameter map; onFailure and onError are empty, so the banner keeps
        // whatever it showed before.
        mOkHttpHelper.post_json(getContext(), Url.slideshow, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                BanString.clear();
                // Each dataList entry contributes its pic field, keeping the response order.
                for (int i = 0; i < resultBean.dataList.size(); i++) {
                    BanString.add(resultBean.dataList.get(i).pic);
                }
                // The banner is rebuilt from BanString: createView inflates one page layout,
                // bindView loads the URL for that position into its rounded image, and clicks do
                // nothing.
                banner.createView(new CreateViewCallBack() {
                    @Override
                    public View createView(Context context, ViewGroup viewGroup, int type) {
                        View view = LayoutInflater.from(context).inflate(R.layout.custom_banner_page, null);
                        return view;
                    }
                }).bindView(new BindViewCallBack<View, String>() {
                    @Override
                    public void bindView(View view, String data, int postion) {
                        RoundedImageView imageView = view.findViewById(R.id.iv_pic);
                        PicassoUtil.setImag(getContext(), data, imageView);
                    }
                }).setOnClickBannerListener(new OnClickBannerListener<View, String>() {
                    @Override
                    public void onClickBanner(View view, String data, int p) {
                    }
                }).execute(BanString);
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }


    //获取商家分类菜单
    private void categorylist() {
        Map<String, Object> params = new HashMap<>();
        // Sends an empty parameter map and passes the response's dataList to setUpViewpager.
        mOkHttpHelper.post_json(getContext(), Url.categorylist, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                smart.finishRefresh();
                smart.finishLoadMore();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The pull-to-refresh indicator is finished here and on a failure or an error.
                smart.finishRefresh();
                smart.finishLoadMore();
                setUpViewpager(resultBean.dataList);
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                smart.finishRefresh();
                smart.finishLoadMore();
            }
        });
    }

    //获取精选
    private void shoplistrecommend() {
        Map<String, Object> params = new HashMap<>();
        // lng and lat are inherited fields; towns is the current street from AppConsts.
        params.put("longitude", lng);
        params.put("latitude", lat);
        params.put("towns", AppConsts.street);
        // pageNo 1 with pageSize 1 requests the first recommended shop only; onSuccess reads list
        // entry 0.
        params.put("pageNo", 1);
        params.put("pageSize", 1);
        mOkHttpHelper.post_json(getContext(), Url.shoplistrecommend, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // An empty list hides the card; otherwise the card is shown and filled from the
                // first entry, with a default image while loading and on load failure.
                if (resultBean.data.list.size() == 0) {
                    llJingxuan.setVisibility(View.GONE);
                } else {
                    llJingxuan.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).applyDefaultRequestOptions(new RequestOptions().
                            error(R.mipmap.ic_defaut).placeholder(R.mipmap.ic_defaut)).load(resultBean.data.list.get(0).icon).into(riShopIcon);
                    // Stored for the card's click handler in onClick.
                    tuijianid = resultBean.data.list.get(0).id;
                    tvShopName.setText(resultBean.data.list.get(0).name);
                    tvShopStar.setText(resultBean.data.list.get(0).score);
                    tvDistance.setText(resultBean.data.list.get(0).distance + "km");
                    tvShopYueshou.setText("月售" + resultBean.data.list.get(0).sales);
                    tvQisong.setText("起送¥" + resultBean.data.list.get(0).startDelivery);
                    // An empty deliveryCost is shown as a zero delivery fee.
                    if (StringUtil.isEmpty(resultBean.data.list.get(0).deliveryCost)) {
                        tvPeisong.setText("配送¥0");
                    } else {
                        tvPeisong.setText("配送¥" + resultBean.data.list.get(0).deliveryCost);
                    }
                }
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView; after this, location events no longer reach
        // senmessage.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // Only defers to the superclass; nothing is reloaded on resume.
        super.onResume();

    }

}
