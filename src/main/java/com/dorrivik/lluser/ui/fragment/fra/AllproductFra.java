/*
 * Two-pane product list for one shop, whose id comes in the "id" argument. shopgoodslist() fills
 * the left list of categories, marks the first one checked and loads its goods through
 * goodslist(); tapping a category moves the check and reloads the right list. Tapping a product
 * opens ProductDetailFra. Its add button runs cartdetaillist() and then cartadd(), which posts a
 * "cart" SendmessageBean on the default EventBus after a successful add.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.adapter.LeftAdapter;
import com.dorrivik.lluser.adapter.RightAdapter;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.bean.SendmessageBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.TitleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 店铺"所有商品"页：左边店内分类，右边所选分类的商品；"+"把该商品在购物车中的数量加一
 */
public class AllproductFra extends TitleFragment {
    @BindView(R.id.ryLeft)
    RecyclerView ryLeft;
    @BindView(R.id.ryRight)
    RecyclerView ryRight;
    Unbinder unbinder;
    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;
    /**
     * Both lists are the same instances handed to the adapters, so they are refilled in place and
     * followed by notifyDataSetChanged(); assigning new lists would leave the adapters showing the
     * old ones.
     */
    private List<DataListBean> leftList = new ArrayList<>();
    private List<DataListBean> rightList = new ArrayList<>();
    private String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_allproduct, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // 店铺id
        id = getArguments().getString("id");
        ryLeft.setLayoutManager(new LinearLayoutManager(getContext()));
        ryLeft.setAdapter(leftAdapter = new LeftAdapter(getContext(), leftList));
        leftAdapter.setOnItemClickListener(new LeftAdapter.OnItemClickListener() {
            @Override
            public void OnItem(int position) {
                // Exactly one category ends up checked: the loop sets check to true only at the
                // tapped position and to false everywhere else.
                for (int i = 0; i < leftList.size(); i++) {
                    leftList.get(i).check = i == position;
                }
                leftAdapter.notifyDataSetChanged();
                goodslist(leftList.get(position).id);
            }
        });
        ryRight.setLayoutManager(new LinearLayoutManager(getContext()));
        ryRight.setAdapter(rightAdapter = new RightAdapter(getContext(), rightList));
        rightAdapter.setOnItemClickListener(new RightAdapter.OnItemClickListener() {
            @Override
            public void OnItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("id", rightList.get(position).id);
                // The shop id is passed along with the product id, the same pair GouwucheFra sends
                // to ProductDetailFra.
                bundle.putString("shopId", id);
                ActivitySwitcher.startFragment(getActivity(), ProductDetailFra.class, bundle);
            }

            @Override
            public void OnAdd(int position) {
                // The list price goes through unchanged; the quantity is worked out from the
                // current cart first.
                cartdetaillist(rightList.get(position).id, rightList.get(position).price);
            }
        });
        shopgoodslist();
    }

    //店内分类，默认选中第一个
    private void shopgoodslist() {
        // Only the shop id is sent; choosing the first category happens in the success callback,
        // not on the server.
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", id);
        mOkHttpHelper.post_json(getContext(), Url.shopgoodslist, params, new BaseCallback<ResultBean>() {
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
                // Clearing first makes a repeated call replace the categories instead of appending
                // to them.
                leftList.clear();
                leftList.addAll(resultBean.dataList);
                // With no categories nothing is checked and no goods request is made, so the right
                // list keeps whatever it showed.
                if (leftList.size() > 0) {
                    leftList.get(0).check = true;
                    goodslist(leftList.get(0).id);
                }
                leftAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    //分类下的商品
    private void goodslist(String categoryId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("shopId", id);
        params.put("categoryId", categoryId);
        mOkHttpHelper.post_json(getContext(), Url.goodslist, params, new BaseCallback<ResultBean>() {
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
                // Each answer replaces the whole right list.
                rightList.clear();
                rightList.addAll(resultBean.dataList);
                rightAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    //购物车里该商品的数量，加一后提交
    private void cartdetaillist(final String goodsId, final String price) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("shopId", id);
        mOkHttpHelper.post_json(getContext(), Url.cartdetaillist, params, new BaseCallback<ResultBean>() {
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
                // count stays 0 when the product is not in the cart yet, so the first add sends 1.
                // If the cart holds this goodsId with count "2", the loop sets count to 2 and
                // cartadd receives "3". The loop does not stop at a match, so with repeated
                // entries the last one wins, and a count that is not a decimal integer makes
                // parseInt throw.
                int count = 0;
                for (int i = 0; i < resultBean.dataList.size(); i++) {
                    if (resultBean.dataList.get(i).goodsId.equals(goodsId)) {
                        count = Integer.parseInt(resultBean.dataList.get(i).count);
                    }
                }
                // cartadd sends this value as the item's new total, not as an amount to add.
                cartadd(goodsId, price, String.valueOf(count + 1));
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    //购物车添加，成功后通知店铺页刷新购物车
    private void cartadd(String goodsId, String price, String count) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("shopId", id);
        params.put("goodsId", goodsId);
        params.put("count", count);
        params.put("price", price);
        mOkHttpHelper.post_json(getContext(), Url.cartadd, params, new BaseCallback<ResultBean>() {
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
                // Only a successful add is announced; subscribers tell this message apart by its
                // type "cart".
                SendmessageBean sendmessageBean = new SendmessageBean();
                sendmessageBean.type = "cart";
                EventBus.getDefault().post(sendmessageBean);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets ryLeft and ryRight back to null through the generated binding.
        unbinder.unbind();
    }
}
