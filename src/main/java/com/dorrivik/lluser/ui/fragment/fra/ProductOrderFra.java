/*
 * Shows the signed-in user's orders as a paged list that can be refreshed and extended with
 * load-more. Resuming the fragment and pulling to refresh both reset to page 1, and loading more
 * advances the page. The shared page and totalPage counters decide whether another request is
 * made. Each successful response is appended to one list that the adapter displays. Tapping an
 * order with status "0" first fetches its detail and opens the confirmation screen with that data.
 * Tapping any other order opens the detail screen with just the order id.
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
import com.dorrivik.lluser.adapter.OrderItemAdapter;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Every network callback below returns early when getView() is null, because the bound fields are
 * cleared in onDestroyView.
 */
public class ProductOrderFra extends TitleFragment {
    Unbinder unbinder;
    @BindView(R.id.xRecyclerView)
    RecyclerView xRecyclerView;
    @BindView(R.id.fr)
    FrameLayout fr;
    private OrderItemAdapter orderItemAdapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * This same list instance is handed to the adapter, so every change to it must be followed by
     * a notifyDataSetChanged call.
     */
    private ArrayList<DataListBean> listBeans = new ArrayList<>();
    /**
     * One-based page index; failed requests roll it back so that a load-more after a failure asks
     * for the same page again.
     */
    private int page = 1;
    /**
     * Starts at 1 and is only raised from the server's "last" field, so before the first
     * successful response load-more stops after page 1.
     */
    private int totalPage = 1;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        orderItemAdapter = new OrderItemAdapter(getContext(), listBeans);
        xRecyclerView.setAdapter(orderItemAdapter);
        // The adapter reports the index of the tapped row, and it is read straight from listBeans,
        // so the list and the adapter must not be out of step.
        orderItemAdapter.setOnItemClickListener(new OrderItemAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int firstPosition) {
                // Orders with status "0" reopen the confirmation page; others show the detail page
                if (listBeans.get(firstPosition).status.equals("0")){
                    orderdetail(listBeans.get(firstPosition).id);

                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", listBeans.get(firstPosition).id);
                    ActivitySwitcher.startFragment(getActivity(), ProductOrderDetailFra.class, bundle);
                }


            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, with page 3 and totalPage 3 no request is sent and the footer shows
                // no more data; with totalPage 4 the page becomes 4 and one more request is made.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    page = page + 1;
                    orderlist();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets to page 1 and re-enables load-more, because an earlier load may
                // have switched it off.
                page = 1;
                refreshLayout.setNoMoreData(false);
                orderlist();
            }
        });
    }

    private void orderlist() {
        Map<String, Object> param = new HashMap<>();
        // An empty uid is sent when none is stored; page goes as a number while the page size goes
        // as the string "10".
        param.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        param.put("pageNo", page);
        param.put("pageSize", "10");
        mOkHttpHelper.post_json(getContext(), Url.orderlist, param, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (getView() == null) return;//离开页面（切换标签）后视图已销毁、控件已解绑
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (page > 1) page--;//这一页没取到，下次加载更多还取这一页
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (getView() == null) return;//离开页面（切换标签）后视图已销毁、控件已解绑
                // "last" arrives as a string; when it is empty the previous totalPage is kept, and
                // if it is "5" load-more is allowed up to page 5.
                if (!StringUtil.isEmpty(resultBean.data.last)) {
                    totalPage = Integer.parseInt(resultBean.data.last);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // On page 1 the old rows are removed first, so a refresh replaces the list instead
                // of appending to it.
                if (page == 1) {
                    listBeans.clear();
                    orderItemAdapter.notifyDataSetChanged();
                }
                listBeans.addAll(resultBean.data.list);
                // The empty-state view depends on the whole accumulated list, not on the size of
                // the page just received.
                if (listBeans.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.GONE);

                }
                orderItemAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (getView() == null) return;//离开页面（切换标签）后视图已销毁、控件已解绑
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (page > 1) page--;//这一页没取到，下次加载更多还取这一页
            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }
    /**
     * Fetches one order with status "0" and forwards its data to the confirmation screen;
     * onFailure and onError do nothing, so on those paths no screen opens.
     */
    private void orderdetail(String orderId) {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        param.put("orderId", orderId);
        mOkHttpHelper.post_json(getContext(), Url.orderdetail, param, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                List<DataListBean> dataListBeanList=new ArrayList<>();
                // Copies only these eight fields from each detail item into a new DataListBean, so
                // the confirmation screen receives the items in the shape the list screen uses.
                for (int i=0;i<resultBean.data.atOrderDetailList.size();i++){
                    DataListBean dataListBean=new DataListBean();
                    dataListBean.id=resultBean.data.atOrderDetailList.get(i).id;
                    dataListBean.uid=resultBean.data.atOrderDetailList.get(i).uid;
                    dataListBean.shopId=resultBean.data.atOrderDetailList.get(i).shopId;
                    dataListBean.goodsId=resultBean.data.atOrderDetailList.get(i).goodsId;
                    dataListBean.count=resultBean.data.atOrderDetailList.get(i).count;
                    dataListBean.price=resultBean.data.atOrderDetailList.get(i).price;
                    dataListBean.icon=resultBean.data.atOrderDetailList.get(i).icon;
                    dataListBean.name=resultBean.data.atOrderDetailList.get(i).name;
                    dataListBeanList.add(dataListBean);
                }
                Bundle bundle = new Bundle();
                // The pickup-side address fields supply "longitude" and "latitude", and the
                // send-side fields supply "endlongitude" and "endlatitude".
                bundle.putString("address",resultBean.data.addressGetName);
                bundle.putString("phone",resultBean.data.addressGetPhone);
                bundle.putString("name",resultBean.data.field1);
                bundle.putString("sum",resultBean.data.sum);
                bundle.putString("longitude",resultBean.data.addressGetLongitude);
                bundle.putString("latitude",resultBean.data.addressGetLatitude);
                bundle.putString("endlongitude",resultBean.data.addressSendLongitude);
                bundle.putString("endlatitude",resultBean.data.addressSendLatitude);
                bundle.putString("addressSend",resultBean.data.addressSend);
                bundle.putString("addressSendUserName",resultBean.data.addressSendUserName);
                bundle.putString("addressSendName",resultBean.data.addressSendName);
                bundle.putString("addressSendPhone",resultBean.data.addressSendPhone);
                bundle.putString("deliveryCost",resultBean.data.deliveryCost);
                bundle.putString("deliveryDistance",resultBean.data.deliveryDistance);
                bundle.putString("arriveDate",resultBean.data.arriveDate);
                bundle.putString("id",resultBean.data.id);
                // The list is an ArrayList, which implements Serializable, so this cast succeeds.
                bundle.putSerializable("shopListBean", (Serializable) dataListBeanList);

                ActivitySwitcher.startFragment(getActivity(), OrderComfimFra.class, bundle);

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }
    /**
     * The list is requested only here, not in onCreateView, so it reloads from page 1 every time
     * the fragment resumes, including the first time.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resetting the page here means returning from another screen discards the pages already
        // loaded and reloads from the first one.
        page = 1;
        refreshLayout.setNoMoreData(false);
        orderlist();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, which is why late network callbacks check
        // getView() before touching them.
        unbinder.unbind();
    }
}
