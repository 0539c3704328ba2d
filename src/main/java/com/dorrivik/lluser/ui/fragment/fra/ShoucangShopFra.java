/*
 * Lists the shops the user has collected, one page of ten at a time, with pull to refresh and pull
 * up to load more. page and totalPage drive the paging: refresh resets page to 1, load more
 * advances it only while it is below totalPage, and collect posts the current page and location,
 * then on success replaces the rows for page 1 or appends them otherwise. Failure and error
 * callbacks finish both indicators and step page back so the same page is asked for next time.
 * Tapping a row opens the shop detail screen for that shop's id.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.adapter.ShoucangShopAdapter;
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
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class ShoucangShopFra extends TitleFragment implements View.OnClickListener {
    @BindView(R.id.fr)
    FrameLayout fr;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.xRecyclerView)
    RecyclerView xRecyclerView;
    Unbinder unbinder;
    private ShoucangShopAdapter shoucangShopAdapter;
    private List<DataListBean> listBeans=new ArrayList<>();
    /**
     * page is the last page requested and totalPage the count reported by the server; both start
     * at 1, so load more does nothing until a response reports more pages.
     */
    private int page = 1;
    private int totalPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public String getTitleName() {
        return "我的收藏商家";
    }

    private void initView() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        shoucangShopAdapter = new ShoucangShopAdapter(getContext(), listBeans);
        xRecyclerView.setAdapter(shoucangShopAdapter);
        shoucangShopAdapter.setOnItemClickListener(new ShoucangShopAdapter.OnItemClickListener() {
            @Override
            public void OnItem(int position) {
                Bundle bundle = new Bundle();
                // listBeans is the list the adapter shows, so position maps straight to the tapped
                // row's data.
                bundle.putString("id",listBeans.get(position).shop.id);
                ActivitySwitcher.startFragment(getActivity(), ShopDetailFra.class,bundle);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With page 3 of totalPage 3, no request is made and the footer shows no more
                // data.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                // Advanced before collect, which reads page when it builds the request.
                page++;
                collect();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                collect();
                // Clears a no-more-data state left by earlier paging so load more works again
                // after the refresh.
                refreshLayout.setNoMoreData(false);


            }

        });
        collect();
    }


    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {

        }
    }
    private void collect() {
        Map<String, Object> param = new HashMap<>();
        // The uid is read from shared preferences, with an empty string when none is stored.
        param.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        param.put("longitude", lng);
        param.put("latitude", lat);
        param.put("pageNo", page);
        param.put("pageSize","10");
        mOkHttpHelper.post_json(getContext(), Url.collect, param, new BaseCallback<ResultBean>() {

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
            public void onSuccess(Response response, ResultBean resultBean) {
                if (getView() == null) return;//离开页面（切换标签）后视图已销毁、控件已解绑
                // data.last is the page count as text; when it is empty the previous totalPage is
                // kept, and a non-numeric value makes parseInt throw.
                if (!StringUtil.isEmpty(resultBean.data.last)) {
                    totalPage = Integer.parseInt(resultBean.data.last);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // On page 1 the old rows are dropped before the new ones are added, so a refresh
                // replaces the list instead of extending it.
                if (page == 1) {
                    listBeans.clear();
                    shoucangShopAdapter.notifyDataSetChanged();
                }

                // A null list adds nothing and leaves the existing rows in place.
                if (resultBean.data.list != null) {
                    listBeans.addAll(resultBean.data.list);
                }

                // The empty view follows the whole list, so an empty later page keeps the rows.
                if (listBeans.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.GONE);
                }
                // One notify after the append redraws all rows, since the adapter reads listBeans
                // directly.
                shoucangShopAdapter.notifyDataSetChanged();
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
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
