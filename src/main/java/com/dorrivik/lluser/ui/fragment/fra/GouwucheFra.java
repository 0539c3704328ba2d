/*
 * Shopping cart screen that loads the user's carts, one row per shop, from Url.cartlist into
 * listBeans, the list GouwucheAdapter draws. The list is reloaded on every onResume, on
 * pull-to-refresh and after a shop's cart is cleared, and the no-data view is shown whenever the
 * result is empty. Row callbacks open the product or the shop, ask before clearing a shop's cart,
 * or fetch the shop's details through shopdetail() and then open ProductConfimFra with the cart's
 * goods.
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
import com.dorrivik.lluser.adapter.GouwucheAdapter;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.view.NormalDialog;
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
 * 购物车：按店铺列出用户各店的购物车，可进店、看商品、清空某店购物车、去结算
 */
public class GouwucheFra extends TitleFragment {
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.xRecyclerView)
    RecyclerView xRecyclerView;
    Unbinder unbinder;
    private GouwucheAdapter gouwucheAdapter;
    private List<DataListBean> listBeans = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public String getTitleName() {
        return "购物车";
    }

    private void initView() {
        // Only the message text is set here; llNoData itself is shown or hidden by cartlist().
        tvNoData.setText("购物车空空如也");
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        gouwucheAdapter = new GouwucheAdapter(getContext(), listBeans);
        xRecyclerView.setAdapter(gouwucheAdapter);
        gouwucheAdapter.setOnItemClickListener(new GouwucheAdapter.OnItemClickListener() {
            // Tapping the row itself does nothing; only the product, shop, clear and pay callbacks
            // act.
            @Override
            public void OnItem(int position) {
            }

            @Override
            public void OnProduct(int position, int firstposition) {
                Bundle bundle = new Bundle();
                // position selects the shop row, and firstposition selects the goods entry inside
                // that row's atShoppingCartDetailList.
                bundle.putString("id", listBeans.get(position).atShoppingCartDetailList.get(firstposition).goodsId);
                bundle.putString("shopId", listBeans.get(position).shopId);
                ActivitySwitcher.startFragment(getActivity(), ProductDetailFra.class, bundle);
            }

            @Override
            public void OnShop(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("id", listBeans.get(position).shopId);
                ActivitySwitcher.startFragment(getActivity(), ShopDetailFra.class, bundle);
            }

            @Override
            public void OnQingchu(final int position) {
                // Nothing is sent until the right button is pressed; the left one does nothing
                // here.
                NormalDialog dialog = new NormalDialog(getContext(), "确认清空购物车？", "取消", "确定", true);
                dialog.show();
                dialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                    @Override
                    public void OnRightClick() {
                        // position is read at click time, so the shop id comes from listBeans as
                        // it is when the user confirms.
                        clearcart(listBeans.get(position).shopId);
                    }

                    @Override
                    public void OnLeftClick() {

                    }
                });
            }

            @Override
            public void OnPay(int position) {
                // The whole shop row is passed, since shopdetail() needs both its shopId and its
                // goods.
                shopdetail(listBeans.get(position));
            }
        });
        // Paging is off because cartlist() sends only the uid and replaces the whole list; only
        // pull-to-refresh is wired to reload.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cartlist();
            }
        });
    }

    //各店铺的购物车
    private void cartlist() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        mOkHttpHelper.post_json(getContext(), Url.cartlist, params, new BaseCallback<ResultBean>() {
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
                // Stops the pull indicator that onRefresh started; when the load came from
                // onResume or clearcart, no pull was in progress.
                refreshLayout.finishRefresh();
                // Cleared and refilled in place because the adapter holds this same list.
                listBeans.clear();
                listBeans.addAll(resultBean.dataList);
                // An empty answer shows the no-data view; any rows hide it again.
                if (listBeans.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.GONE);
                }
                gouwucheAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    private void clearcart(String shopId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        // The request names the user and the one shop whose cart is to be cleared.
        params.put("shopId", shopId);
        mOkHttpHelper.post_json(getContext(), Url.clearcart, params, new BaseCallback<ResultBean>() {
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
                // Reloading after the clear drops the shop's row and, when it was the last one,
                // brings back the empty view.
                cartlist();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    /**
     * 购物车行里没有店铺地址、电话和坐标，先取店铺详情，再带上与店铺页相同的参数去确认订单
     */
    private void shopdetail(final DataListBean cart) {
        // lng and lat are the values TitleFragment loaded from preferences and keeps updated; they
        // are null when no position has been saved.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("id", cart.shopId);
        params.put("longitude", lng);
        params.put("latitude", lat);
        mOkHttpHelper.post_json(getContext(), Url.shopdetail, params, new BaseCallback<ResultBean>() {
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
                // Each goods entry of the cart row is copied into a new DataListBean that carries
                // only these eight fields, so the confirm page gets a flat list of goods instead
                // of the cart row itself.
                List<DataListBean> shopListBean = new ArrayList<>();
                for (int i = 0; i < cart.atShoppingCartDetailList.size(); i++) {
                    DataListBean dataListBean = new DataListBean();
                    dataListBean.id = cart.atShoppingCartDetailList.get(i).id;
                    dataListBean.uid = cart.atShoppingCartDetailList.get(i).uid;
                    dataListBean.shopId = cart.atShoppingCartDetailList.get(i).shopId;
                    dataListBean.goodsId = cart.atShoppingCartDetailList.get(i).goodsId;
                    dataListBean.count = cart.atShoppingCartDetailList.get(i).count;
                    dataListBean.price = cart.atShoppingCartDetailList.get(i).price;
                    dataListBean.icon = cart.atShoppingCartDetailList.get(i).icon;
                    dataListBean.name = cart.atShoppingCartDetailList.get(i).name;
                    shopListBean.add(dataListBean);
                }
                Bundle bundle = new Bundle();
                // The shop's address, phone, name and coordinates come from the shopdetail answer,
                // while the total comes from the cart row.
                bundle.putString("address", resultBean.data.address);
                bundle.putString("phone", resultBean.data.phone);
                bundle.putString("name", resultBean.data.name);
                bundle.putString("sum", cart.sum);
                bundle.putString("longitude", resultBean.data.longitude);
                bundle.putString("latitude", resultBean.data.latitude);
                // The cast is needed because the variable is declared as List; the ArrayList
                // behind it is Serializable.
                bundle.putSerializable("shopListBean", (Serializable) shopListBean);
                ActivitySwitcher.startFragment(getActivity(), ProductConfimFra.class, bundle);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从店铺页、商品页回来时购物车可能已变
        cartlist();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound view fields are null after this call.
        unbinder.unbind();
    }
}
