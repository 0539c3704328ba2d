/*
 * Shows a paged list of shops of one type, given by the "state" argument, and opens the shop
 * detail page for a tapped row. Pull-to-refresh, the sticky "load" event and every resume restart
 * at page 1. Pull-up advances page until it reaches totalPage, which comes from the last response.
 * shoplist is the only request path. Its callbacks stop the refresh or load-more animation,
 * replace or extend listBeans, and toggle the empty view; page and totalPage are the state these
 * paths share.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.lluser.AppConsts;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.adapter.HomeShopAdapter;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.bean.SendmessageBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.utils.SharePrefUtil;
import com.dorrivik.lluser.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeShopFra extends TitleFragment {
    @BindView(R.id.xRecyclerView)
    RecyclerView xRecyclerView;
    Unbinder unbinder;
    private HomeShopAdapter homeShopAdapter;
    private ArrayList<DataListBean> listBeans = new ArrayList<>();
    private int page = 1;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private int totalPage = 1;
    private String towns;
    private String state;
    @BindView(R.id.fr)
    FrameLayout fr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This applies to the host activity's whole window, not just this fragment: the window
        // pans instead of resizing when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    public void initView() {
        // Sent as the request's "type" and read again each time a view is created.
        state = getArguments().getString("state");
        // The home page posts a sticky "load" after a fix, a chosen place or a refresh; a page
        // created later still gets the latest one when it registers.
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws when an object registers twice, hence the guard. onDestroyView
            // unregisters, so each new view registers again.
            EventBus.getDefault().register(this);
        }
        refreshLayout.setBackgroundColor(getContext().getResources().getColor(R.color.shuaxin));
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        homeShopAdapter = new HomeShopAdapter(getContext(), listBeans);
        xRecyclerView.setAdapter(homeShopAdapter);
        homeShopAdapter.setOnItemClickListener(new HomeShopAdapter.OnItemClickListener() {
            @Override
            public void OnItem(int position) {
                Bundle bundle = new Bundle();
                // position indexes listBeans directly, and the row's id is all that ShopDetailFra
                // receives.
                bundle.putString("id", listBeans.get(position).id);
                ActivitySwitcher.startFragment(getActivity(), ShopDetailFra.class, bundle);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // totalPage starts at 1, so before any response raises it, pull-up only marks no
                // more data. With "last" = "3", pulls fetch pages 2 and 3, and the next pull
                // stops.
                if (page >= totalPage) {
                    refreshlayout.setNoMoreData(true);
                } else {
                    page++;
                    shoplist();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                shoplist();
                // Clears the no-more-data state that an earlier pull-up may have set, since
                // loading starts again from page 1.
                refreshlayout.setNoMoreData(false);
            }
        });
    }

    private void shoplist() {
        Map<String, Object> param = new HashMap<>();

        // uid is read from shared preferences, or "" when none is stored.
        param.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        param.put("type", state);
        param.put("longitude", lng);
        param.put("latitude", lat);
        // The town filter comes from the static AppConsts.street, not from a field of this
        // fragment.
        param.put("towns", AppConsts.street);
        param.put("pageNo", page);
        param.put("pageSize", "10");

        mOkHttpHelper.post_json(getContext(), Url.shoplist, param, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (getView() == null) return;//离开页面（切换标签）后视图已销毁、控件已解绑
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (page > 1) page--;//这一页没取到，下次上拉重新取它
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (getView() == null) return;//离开页面（切换标签）后视图已销毁、控件已解绑
                // totalPage keeps its previous value when a response has no "last".
                if (!StringUtil.isEmpty(resultBean.data.last)) {
                    totalPage = Integer.parseInt(resultBean.data.last);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // page is read when the response arrives, not when the request was sent. A page-1
                // response empties the list before adding its rows, so reloads replace the rows
                // rather than append to them.
                if (page == 1) {
                    listBeans.clear();
                    homeShopAdapter.notifyDataSetChanged();
                }
                if (resultBean.data.list != null) {
                    listBeans.addAll(resultBean.data.list);
                }
                // The check counts the whole list, not this page, so an empty later page keeps the
                // earlier rows on screen.
                if (listBeans.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.GONE);
                }
                homeShopAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (getView() == null) return;//离开页面（切换标签）后视图已销毁、控件已解绑
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (page > 1) page--;//这一页没取到，下次上拉重新取它
            }
        });
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void senmessage(SendmessageBean mMessageEvent) {
        // Any event type other than "load" is ignored.
        if (mMessageEvent.type.equals("load")) {
            reload();
        }
    }

    /**
     * Reloads from page 1 on every resume, so pages loaded before are not appended twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Together with the sticky event delivered at registration, this can start two page-1
        // loads when the view first appears. Each response clears the list as it arrives.
        reload();

    }

    /**
     * Shared by onResume and the "load" event. It resets paging and the no-more-data footer before
     * fetching page 1.
     */
    private void reload() {
        page = 1;
        refreshLayout.setNoMoreData(false);
        shoplist();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so no event reaches this fragment while it has
        // no view to update.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
