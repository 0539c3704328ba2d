/*
 * Shows the user's messages as a paged list, ten rows per request. initView wires the RecyclerView
 * and the pull gestures and fetches page 1. messagelist posts the stored uid, pageNo and pageSize.
 * Its success callback updates totalPage, replaces or appends rows in the shared listBeans and
 * toggles the no-data view. The gesture listener and the callback share page and totalPage, so
 * page must still hold the requested page number when the response arrives.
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
import com.dorrivik.lluser.adapter.MessageAdapter;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.bean.ResultBean;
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
 * 消息：用户的订单消息，分页
 */
public class MessageFra extends TitleFragment {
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
    private MessageAdapter messageAdapter;
    private ArrayList<DataListBean> listBeans = new ArrayList<>();
    /**
     * One-based page index sent as pageNo. Refresh resets it to 1, and load-more raises it before
     * the request is posted.
     */
    private int page = 1;
    /**
     * Last page number from the server. It stays 1 until a response has a non-empty "last", so
     * until then load-more never requests.
     */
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
        return "消息";
    }

    public void initView() {
        refreshLayout.setBackgroundColor(getContext().getResources().getColor(R.color.shuaxin));
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given this same list instance, so the clear and addAll in onSuccess are
        // what it shows after notifyDataSetChanged.
        messageAdapter = new MessageAdapter(getContext(), listBeans);
        xRecyclerView.setAdapter(messageAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with totalPage 2 and page 1, the first pull requests page 2. The next
                // pull only sets no-more-data and sends nothing.
                if (page >= totalPage) {
                    refreshlayout.setNoMoreData(true);
                } else {
                    page++;
                    messagelist();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                messagelist();
                // Undoes a no-more-data flag left by an earlier load-more at the last page.
                refreshlayout.setNoMoreData(false);
            }
        });
        // Page 1 is fetched once per created view. Unlike MyAddressFra, there is no reload in
        // onResume.
        messagelist();
    }

    private void messagelist() {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        param.put("pageNo", page);
        param.put("pageSize", "10");
        mOkHttpHelper.post_json(getContext(), Url.messagelist, param, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // A non-numeric "last" makes Integer.parseInt throw NumberFormatException. An
                // empty one keeps the previous totalPage.
                if (!StringUtil.isEmpty(resultBean.data.last)) {
                    totalPage = Integer.parseInt(resultBean.data.last);
                }
                // Both indicators are finished on every success, because the same callback serves
                // refresh, load-more and the first load.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the rows and later pages append. When page 1 has a null list,
                // the rows stay cleared and the no-data view shows.
                if (page == 1) {
                    listBeans.clear();
                }
                if (resultBean.data.list != null) {
                    listBeans.addAll(resultBean.data.list);
                }
                llNoData.setVisibility(listBeans.size() == 0 ? View.VISIBLE : View.GONE);
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references that ButterKnife.bind set in onCreateView. The Unbinder
        // rejects a second call.
        unbinder.unbind();
    }
}
