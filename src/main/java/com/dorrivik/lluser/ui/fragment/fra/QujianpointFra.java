/*
 * Shows a paged, searchable list of express-delivery or group-buy points, chosen by the "state"
 * argument, and hands the tapped one back to the hosting activity. initView wires the keyword box,
 * adapter and refresh listener, then starts the first fetch. Every fetch goes through getaddress,
 * whose callbacks merge the response into listBeans. page and totalPage are shared between the
 * listeners and those callbacks: page is the page being requested, and it is stepped back when a
 * request fails.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.adapter.QujianpointAdapter;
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
 * @description 获取快递点
 */
public class QujianpointFra extends TitleFragment implements View.OnClickListener {

    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.xRecyclerView)
    RecyclerView xRecyclerView;
    @BindView(R.id.fr)
    FrameLayout fr;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.etKeywords)
    EditText etKeywords;
    @BindView(R.id.tvFinish)
    TextView tvFinish;
    Unbinder unbinder;
    private QujianpointAdapter qujianpointAdapter;
    private ArrayList<DataListBean> listBeans = new ArrayList<>();

    private String state; //0 快递  1团购
    private int page = 1;
    private int totalPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Panning rather than resizing keeps the list layout fixed when the keyboard opens; the
        // setting applies to the whole activity window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        rootView = inflater.inflate(R.layout.fra_qujianpoint, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    public void initView() {
        // The arguments must carry a "state" string, since the equals call below is made on it
        // directly. Any value other than "0" gets the group-buy hint.
        state = getArguments().getString("state");
        if (state.equals("0")) {
            etKeywords.setHint("请输入快递点名称");
        } else {
            etKeywords.setHint("请输入团购点名称");
        }

        // GO only hides the keyboard; SEARCH hides it and reloads with the current text. Returning
        // true consumes the action, while false lets the field handle other actions normally.
        etKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {              //点击软件盘的前往按钮
                    // 关闭输入法
                    InputMethodManager imm = (InputMethodManager) v
                            .getContext().getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(
                                v.getApplicationWindowToken(), 0);
                    }
                    return true;
                } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {      // 点击软件盘的搜索按钮
                    // 关闭输入法
                    InputMethodManager imm = (InputMethodManager) v
                            .getContext().getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(
                                v.getApplicationWindowToken(), 0);
                    }
                    page = 1;//新的搜索从第一页起，替换列表
                    getaddress();
                    return true;
                }
                return false;
            }
        });

        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        qujianpointAdapter = new QujianpointAdapter(getContext(), listBeans);
        xRecyclerView.setAdapter(qujianpointAdapter);
        qujianpointAdapter.setOnItemClickListener(new QujianpointAdapter.OnItemClickListener() {
            @Override
            public void OnItem(int position) {
                // Returns the tapped point as the "bean" extra, with its type as "getType", under
                // result code 111, then finishes the activity so the caller receives the result.
                Intent intent = new Intent();
                intent.putExtra("bean", listBeans.get(position));
                intent.putExtra("getType", state);
                getActivity().setResult(111, intent);
                getActivity().finish();

            }
        });


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 3, pulls move page to 2 and then 3; the next pull finds
                // 3 >= 3 and marks no more data without sending a request.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    page++;
                    getaddress();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page before the fetch makes onSuccess clear listBeans. Clearing the
                // no-more-data flag lets load-more work again after a list had ended.
                page = 1;
                getaddress();
                refreshLayout.setNoMoreData(false);
            }
        });
        tvFinish.setOnClickListener(this);
        getaddress();

    }

    @Override
    public void onClick(View view) {
        // Only empties the keyword text; the list keeps its rows until the next search, refresh or
        // load.
        if (view.getId() == R.id.tvFinish) {
            etKeywords.setText("");
        }
    }

    /*快递点*/
    private void getaddress() {
        Map<String, Object> param = new HashMap<String, Object>();
        // uid comes from shared preferences and defaults to an empty string. lng and lat are
        // inherited fields.
        param.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        param.put("type", state);  //0快递点 1团购点
        param.put("key", etKeywords.getText().toString());
        param.put("longitude", lng);
        param.put("latitude", lat);
        param.put("pageNo", page);
        param.put("pageSize", "10");
        mOkHttpHelper.post_json(getContext(), Url.getaddress, param, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                // Both finish calls run whichever gesture started the request, so the refresh or
                // load-more indicator stops either way.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Example: load-more moved page from 2 to 3 and the request failed, so page
                // returns to 2 and the next pull asks for 3 again. Page never drops below 1.
                if (page > 1) page--;//加载失败，退回没加载成的页
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                // data.last carries the last page number as a string. An empty value keeps the
                // previous totalPage, and a non-numeric one would make parseInt throw.
                if (!StringUtil.isEmpty(resultBean.data.last)) {
                    totalPage = Integer.parseInt(resultBean.data.last);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 answers a refresh, a new search or the first load, so the old rows go
                // before the new ones are added.
                if (page == 1) {
                    listBeans.clear();
                    qujianpointAdapter.notifyDataSetChanged();
                }
                listBeans.addAll(resultBean.data.list);
                // The empty view depends on the total row count, so an empty later page leaves
                // earlier rows visible.
                if (listBeans.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.GONE);
                }
                qujianpointAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (page > 1) page--;//加载失败，退回没加载成的页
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
        // Clears the bound view fields. The fragment must not touch them after this, which is why
        // the callbacks check getView().
        unbinder.unbind();
    }
}
