/*
 * Builds a category page from the categoryId and name in its arguments. It shows the name in the
 * host title and fills a pager with three list pages for the same category, which differ only in
 * their state argument. It also asks the server for one recommended shop in that category. The
 * reply either fills a header panel with that shop or hides the panel when none comes back. The
 * shop's id is kept in a field so that a click on the panel can open its detail page. Views are
 * bound in onCreateView and released in onDestroyView, so the recommend reply checks for a live
 * view before it touches them.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.SlidingTabLayout;
import com.dorrivik.lluser.AppConsts;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.adapter.MFragmentStatePagerAdapter;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.utils.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 类目
 */
public class ClassShopFra extends TitleFragment {
    /**
     * Bound views are only usable between ButterKnife.bind in onCreateView and unbind in
     * onDestroyView.
     */
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.llJingxuan)
    LinearLayout llJingxuan;
    @BindView(R.id.riShopIcon)
    RoundedImageView riShopIcon;
    @BindView(R.id.tvShopName)
    TextView tvShopName;
    @BindView(R.id.tvShopStar)
    TextView tvShopStar;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvShopYueshou)
    TextView tvShopYueshou;
    @BindView(R.id.tvQisong)
    TextView tvQisong;

    @BindView(R.id.tvPeisong)
    TextView tvPeisong;
    /**
     * Holds the id of the recommended shop from the last successful recommend reply; it stays null
     * until such a reply arrives, and the panel click passes it on.
     */
    private String tuijianid;
    /**
     * Tab pages, kept in the same order as the title array built in initView.
     */
    private List<Fragment> fragments = new ArrayList<>();
    Unbinder unbinder;
    private String categoryId,name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_classshop, container, false);
        // Binding has to come before initView, because initView uses the bound pager, tab strip
        // and panel.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    public void initView() {
        // The arguments Bundle must be set; if getArguments() returns null, this line throws a
        // NullPointerException.
        categoryId = getArguments().getString("categoryId");
        name = getArguments().getString("name");
        // act comes from TitleFragment, and its title text becomes the category name.
        act.titleTv.setText(name);
        // The titles mean comprehensive ranking, distance and sales; each index matches the state
        // value given to the page at the same position (0, 1, 2).
        String[] title = {"综合排序", "距离", "销量"};
        ClassShopItemFra zongheFra = new ClassShopItemFra();
        Bundle bdl = new Bundle();
        // The child page sends state to the server as its list type, so this value is all that
        // sets the three pages apart.
        bdl.putString("state", "0");
        bdl.putString("categoryId", categoryId);
        zongheFra.setArguments(bdl);

        ClassShopItemFra juliFra = new ClassShopItemFra();
        Bundle bdl2 = new Bundle();
        bdl2.putString("state", "1");
        bdl2.putString("categoryId", categoryId);
        juliFra.setArguments(bdl2);

        ClassShopItemFra xiaoliangFra = new ClassShopItemFra();
        Bundle bdl3 = new Bundle();
        bdl3.putString("state", "2");
        bdl3.putString("categoryId", categoryId);
        xiaoliangFra.setArguments(bdl3);

        fragments.add(zongheFra);
        fragments.add(juliFra);
        fragments.add(xiaoliangFra);

        // Using the child fragment manager ties the three pages to this fragment rather than to
        // the activity.
        viewPager.setAdapter(new MFragmentStatePagerAdapter(getChildFragmentManager(), fragments, title));

        tabLayout.setViewPager(viewPager);
        // The pair of calls ends with the first tab selected; going through tab 1 first makes the
        // move to tab 0 a real change of selection rather than a repeat of the current one.
        tabLayout.setCurrentTab(1);
        tabLayout.setCurrentTab(0);

        // This runs once per view creation, and the reply fills the panel later.
        shoplistcategoryrecommend();


        llJingxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bdl = new Bundle();
                // tuijianid is read at click time, so the id is whatever the latest successful
                // reply stored, or null if none has arrived yet.
                bdl.putString("id", tuijianid);
                ActivitySwitcher.startFragment(getActivity(), ShopDetailFra.class, bdl);
            }
        });
    }

    //精选店铺
    private void shoplistcategoryrecommend() {
        Map<String, Object> map = new HashMap<>();
        // Location and town come from inherited fields and AppConsts, the same inputs the child
        // lists send.
        map.put("categoryId", categoryId);
        map.put("longitude", lng);
        map.put("latitude", lat);
        map.put("towns", AppConsts.street);
        // Asking for page 1 with a page size of 1 requests only the single top shop.
        map.put("pageNo", 1);
        map.put("pageSize", 1);

        mOkHttpHelper.post_json(getContext(), Url.shoplistcategoryrecommend, map, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean mBaseBean) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                // An empty list hides the panel; otherwise only the first entry is shown.
                if (mBaseBean.data.list.size() == 0) {
                    llJingxuan.setVisibility(View.GONE);
                } else {
                    llJingxuan.setVisibility(View.VISIBLE);
                    Glide.with(getContext())
                            .applyDefaultRequestOptions(new RequestOptions()
                                    .error(R.mipmap.ic_defaut)
                                    .placeholder(R.mipmap.ic_defaut))
                            .load(mBaseBean.data.list.get(0).icon)
                            .into(riShopIcon);

                    tuijianid = mBaseBean.data.list.get(0).id;

                    tvShopName.setText(mBaseBean.data.list.get(0).name);
                    tvShopStar.setText(mBaseBean.data.list.get(0).score);
                    // The distance gets a km suffix, so a distance of 1.5 reads "1.5km".
                    tvDistance.setText(mBaseBean.data.list.get(0).distance + "km");
                    tvShopYueshou.setText("月售" + mBaseBean.data.list.get(0).sales);
                    tvQisong.setText("起送¥" + mBaseBean.data.list.get(0).startDelivery);

                    // An empty delivery cost is shown as 0 instead of a bare currency sign, while
                    // a cost of "3" is shown as 3.
                    if (StringUtil.isEmpty(mBaseBean.data.list.get(0).deliveryCost)){
                        tvPeisong.setText("配送¥0");
                    }else{
                        tvPeisong.setText("配送¥" + mBaseBean.data.list.get(0).deliveryCost);
                    }

                }

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }

            @Override
            public void onResponse(Response response) {
            }


        });
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the bound view fields; callbacks that run after this return at once.
        unbinder.unbind();
    }
}
