/*
 * Keeps two counters, page for the last page requested and totalPage from the latest reply, and
 * commentlist sends one request per page with pageSize 10. initView fetches page 1. A refresh
 * resets page to 1. Load more advances page only while it is below totalPage. onSuccess merges
 * each reply: page 1 replaces listBeans, later pages append, and llNoData shows when nothing is
 * left.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.adapter.ShopEvaluateAdapter;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 店铺"用户评价"页：分页列出店铺的评价，下拉刷新、上拉加载
 */
public class ShopEvaluateFra extends TitleFragment {
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.xRecyclerView)
    RecyclerView xRecyclerView;
    Unbinder unbinder;
    private ShopEvaluateAdapter shopEvaluateAdapter;
    private List<DataListBean> listBeans = new ArrayList<>();
    /**
     * Both counters start at 1, so before the first reply arrives load more treats the list as
     * having no further pages.
     */
    private int page = 1;
    private int totalPage = 1;
    private String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * Requires getArguments() to hold the shop id under "id"; with no arguments at all the first
     * line throws.
     */
    private void initView() {
        // 店铺id
        id = getArguments().getString("id");
        tvNoData.setText("暂无评价");
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        shopEvaluateAdapter = new ShopEvaluateAdapter(getContext(), listBeans);
        xRecyclerView.setAdapter(shopEvaluateAdapter);
        shopEvaluateAdapter.setOnItemClickListener(new ShopEvaluateAdapter.OnItemClickListener() {
            @Override
            public void OnItem(int position) {
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With totalPage 3, load more moves page from 1 to 2 to 3, and the next pull sees
                // 3 >= 3, marks no more data and sends nothing.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                page++;
                commentlist();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page makes the reply clear the list, and no-more-data is lifted so
                // loading more works again after a refresh.
                page = 1;
                commentlist();
                refreshLayout.setNoMoreData(false);
            }
        });
        commentlist();
    }

    /**
     * Sends shopId, pageNo and pageSize; the reply's data.last gives the page count and data.list
     * the items.
     */
    private void commentlist() {
        Map<String, Object> param = new HashMap<>();
        param.put("shopId", id);
        param.put("pageNo", page);
        param.put("pageSize", "10");
        mOkHttpHelper.post_json(getContext(), Url.commentlist, param, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {
            }

            // Failure and error callbacks do nothing, so after a failed request the list keeps its
            // previous items.
            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // An empty last keeps the previous totalPage; otherwise it must be a decimal
                // integer string for parseInt.
                if (!StringUtil.isEmpty(resultBean.data.last)) {
                    totalPage = Integer.parseInt(resultBean.data.last);
                }
                // Both indicators are finished whichever action started the request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // page 1 means a first load or a refresh, so old items are dropped; later pages
                // are appended.
                if (page == 1) {
                    listBeans.clear();
                }
                if (resultBean.data.list != null) {
                    listBeans.addAll(resultBean.data.list);
                }
                if (listBeans.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.GONE);
                }
                shopEvaluateAdapter.notifyDataSetChanged();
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
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
