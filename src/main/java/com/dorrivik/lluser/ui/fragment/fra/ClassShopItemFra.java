/*
 * Shows one paged list of shops for a category, ordered by the state argument, which is sent to
 * the server as the list type. The fields page and totalPage drive paging. Pull-to-refresh resets
 * to page 1, and load-more moves forward one page until the server's last page is reached. Each
 * reply replaces the list when it is for page 1 and appends to it otherwise. A failed page request
 * steps page back, so the same page is asked for again. Tapping a row opens the shop detail page
 * with that shop's id.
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

/**
 * 类目
 */
public class ClassShopItemFra extends TitleFragment {
    @BindView(R.id.xRecyclerView)
    RecyclerView xRecyclerView;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.fr)
    FrameLayout fr;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    Unbinder unbinder;
    private String state;
    private String categoryId;
    private HomeShopAdapter homeShopAdapter;
    private ArrayList<DataListBean> listBeans = new ArrayList<>();
    /**
     * page is the last page requested; totalPage is the server's last page number and starts at 1,
     * so load-more does nothing until the first reply raises it.
     */
    private int page = 1;
    private int totalPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_PAN makes the window pan rather than resize when the keyboard shows; it is set on
        // the hosting activity's window, not only on this page.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    public void initView() {

        // state and categoryId come from the parent's Bundle; ClassShopFra passes "0", "1" or "2"
        // as state.
        state = getArguments().getString("state");
        categoryId = getArguments().getString("categoryId");
        refreshLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        homeShopAdapter = new HomeShopAdapter(getContext(), listBeans);
        xRecyclerView.setAdapter(homeShopAdapter);

        // Positions are looked up in listBeans, so the adapter's rows are expected to follow that
        // list's order.
        homeShopAdapter.setOnItemClickListener(new HomeShopAdapter.OnItemClickListener() {
            @Override
            public void OnItem(int position) {
                Bundle bdl = new Bundle();
                bdl.putString("id", listBeans.get(position).id);
                ActivitySwitcher.startFragment(getActivity(), ShopDetailFra.class, bdl);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // For example, with totalPage 3 and page 3 no request is sent and the footer is
                // told there is no more data; with page 2, page becomes 3 before the request.
                if (page >= totalPage) {
                    refreshlayout.setNoMoreData(true);
                } else {
                    page++;
                    shoplistcategory();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes the reply clear the list before adding rows, and
                // clearing the no-more-data flag lets load-more work again after a full scroll.
                page = 1;
                shoplistcategory();
                refreshlayout.setNoMoreData(false);
            }
        });

        // This first load asks for page 1 when the view is created.
        shoplistcategory();


    }

    //获取分类商家
    private void shoplistcategory() {
        Map<String, Object> map = new HashMap<>();
        // uid falls back to an empty string when none is stored.
        map.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        map.put("categoryId", categoryId);
        map.put("type", state);
        map.put("longitude", lng);
        map.put("latitude", lat);
        map.put("towns", AppConsts.street);
        // pageNo carries the current page, and pageSize asks for ten rows per page.
        map.put("pageNo", page);
        map.put("pageSize", "10");
        mOkHttpHelper.post_json(getContext(), Url.shoplistcategory, map, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (getView() == null) return;//离开页面（切换标签）后视图已销毁、控件已解绑
                // Both animations are stopped because the request may have come from either
                // gesture.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (page > 1) page--;//这一页没取到，下次上拉重新取它
            }

            @Override
            public void onSuccess(Response response, ResultBean mBaseBean) {
                if (getView() == null) return;//离开页面（切换标签）后视图已销毁、控件已解绑
                if (!StringUtil.isEmpty(mBaseBean.data.last)) {
                    // last gives the final page number; when it is empty, the previous totalPage
                    // stays.
                    totalPage = Integer.parseInt(mBaseBean.data.last);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the list and later pages append to it; for example, a page 2
                // reply with 10 rows grows the list from 10 rows to 20.
                if (page == 1) {
                    listBeans.clear();
                    homeShopAdapter.notifyDataSetChanged();
                }
                // A null list adds nothing, but the reply still updates paging and the no-data
                // view.
                if (mBaseBean.data.list != null) {
                    listBeans.addAll(mBaseBean.data.list);
                }
                // The no-data view follows the whole list, so an empty later page keeps the rows.
                if (listBeans.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.GONE);
                }
                homeShopAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (getView() == null) return;//离开页面（切换标签）后视图已销毁、控件已解绑
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (page > 1) page--;//这一页没取到，下次上拉重新取它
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
        // This clears the bound views; the getView() checks in the callbacks keep late replies
        // away from them.
        unbinder.unbind();
    }
}
