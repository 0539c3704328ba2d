/*
 * Shows shop search results for the keyword passed in the "search" argument, with pull-to-refresh,
 * paged load-more and re-searching from the keyboard. initView fills the search box and wires the
 * editor action, adapter and refresh listener, then starts the first fetch. Every fetch is
 * shoplistkey, which sends the current text of etSeach rather than the original argument. page and
 * totalPage are shared between the listeners and the response callbacks. A keyboard search with
 * text also appends the keyword to the stored search history.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dorrivik.lluser.adapter.HomeShopAdapter;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.utils.SharePrefUtil;
import com.dorrivik.lluser.utils.StringUtil;
import com.dorrivik.lluser.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class SeachResultFra extends TitleFragment {

    @BindView(R.id.etSeach)
    EditText etSeach;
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
    Unbinder unbinder;

    /**
     * Only used to prefill etSeach; later requests read the box instead.
     */
    private String search;

    private HomeShopAdapter homeShopAdapter;
    private ArrayList<DataListBean> listBeans = new ArrayList<>();
    private int page = 1;
    private int totalPage = 1;
    /**
     * Scratch buffer for rewriting the stored history; it is refilled from preferences on every
     * search.
     */
    private List<String> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_seachresult, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public String getTitleName() {
        return "搜索结果";
    }

    public void initView() {
        search = getArguments().getString("search");
        etSeach.setText(search);

        etSeach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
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
                    // Empty text shows a toast and sends nothing, but the action is still consumed
                    // by returning true.
                    if (!TextUtils.isEmpty(etSeach.getText().toString())) {
                        // The stored History list is read, the keyword is appended at its end and
                        // the whole list is written back. Nothing removes repeats, so the same
                        // keyword searched twice is stored twice.
                        list.clear();
                        list.addAll(SharePrefUtil.getDataList("History"));
                        list.add(etSeach.getText().toString());
                        SharePrefUtil.addSessionMap("History", list);
                        page = 1;//新的关键词从第1页取起
                        // Clearing the no-more-data flag before fetching lets load-more resume for
                        // the new keyword even if the previous one had run out.
                        refreshLayout.setNoMoreData(false);
                        shoplistkey();
                    } else {
                        ToastUtil.show("请输入您要搜索的关键词");
                    }
                    return true;

                }

                // Other editor actions return false so the field's default handling still runs.
                return false;
            }
        });
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        homeShopAdapter = new HomeShopAdapter(getContext(), listBeans);
        xRecyclerView.setAdapter(homeShopAdapter);
        homeShopAdapter.setOnItemClickListener(new HomeShopAdapter.OnItemClickListener() {
            @Override
            public void OnItem(int position) {
                Bundle bundle = new Bundle();
                // Passes the tapped shop's id to ShopDetailFra, which is opened through
                // ActivitySwitcher.
                bundle.putString("id", listBeans.get(position).id);
                ActivitySwitcher.startFragment(getActivity(), ShopDetailFra.class, bundle);
            }
        });


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more stops once page reaches totalPage, which starts at 1 and follows data.last.
                if (page >= totalPage) {
                    // Example: data.last gave 2 and page 2 has loaded, so the next pull stops here
                    // without sending a request.
                    refreshLayout.setNoMoreData(true);
                } else {
                    page++;
                    shoplistkey();

                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes onSuccess replace the rows, and the flag is cleared before the
                // request so the footer can load again.
                page = 1;
                refreshLayout.setNoMoreData(false);
                shoplistkey();

            }
        });
        // The first load sends whatever text the box holds, even empty text, because the
        // keyboard's empty check does not apply here.
        shoplistkey();

    }

    private void shoplistkey() {
        Map<String, Object> param = new HashMap<String, Object>();
        // uid comes from shared preferences and is empty if unset; lng and lat are inherited
        // fields.
        param.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        param.put("key", etSeach.getText().toString());   //店铺名称
        param.put("longitude",lng);   //经度
        param.put("latitude",lat);   //纬度
        param.put("pageNo", page);
        // Asks for 10 rows per page; page supplies the 1-based pageNo.
        param.put("pageSize", "10");
        mOkHttpHelper.post_json(getContext(), Url.shoplistkey, param, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                // Both indicators are stopped because the callback cannot tell whether a refresh
                // or a load-more sent the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (page > 1) page--;//这一页没取到，下次上拉重新取它
            }

            @Override
            public void onSuccess(Response response, ResultBean homeShopResultBean) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                // The last page number comes in data.last, as on the other shop lists.
                if (!StringUtil.isEmpty(homeShopResultBean.data.last)) {
                    // An empty data.last keeps the previous totalPage; a non-numeric one would
                    // make parseInt throw.
                    totalPage = Integer.parseInt(homeShopResultBean.data.last);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the list and later pages append to it.
                if (page == 1) {
                    listBeans.clear();
                }
                // Rows come from the bean's top-level dataList, while the page count comes from
                // data.last.
                listBeans.addAll(homeShopResultBean.dataList);
                // The empty view follows the whole list, not only this page.
                if (listBeans.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.GONE);
                }
                homeShopAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                // A server error is handled like a network failure: the indicators stop and the
                // unloaded page is given back, so the next pull retries it.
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
        // Clears the bound views; the callbacks' getView() checks keep late responses from
        // touching them.
        unbinder.unbind();
    }
}
