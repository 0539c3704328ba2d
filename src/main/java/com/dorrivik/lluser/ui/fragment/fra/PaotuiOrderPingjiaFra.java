/*
 * Lets the user rate one order's delivery person as satisfied or not satisfied and send that
 * rating. onCreateView binds the views, and initView reads orderId from the arguments, starts the
 * detail request and wires the three clickable labels. The detail response fills shopId,
 * deliveryManId and the name label. onClick toggles deliveryIsSatisfy and swaps the two choice
 * buttons' looks, and the submit label posts the rating and closes the host on success. The
 * asynchronous callbacks and the click handler share these fields, so a rating can only be sent
 * after the detail request has succeeded.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.utils.SharePrefUtil;
import com.dorrivik.lluser.utils.StringUtil;
import com.dorrivik.lluser.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class PaotuiOrderPingjiaFra extends TitleFragment implements View.OnClickListener {
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvBuManyi)
    TextView tvBuManyi;
    @BindView(R.id.tvManyi)
    TextView tvManyi;
    @BindView(R.id.tvTijiao)
    TextView tvTijiao;
    private String orderId;
    private String shopId;
    private String deliveryManId;
    /**
     * Starts at "1", the same value the satisfied button sets, so submitting without touching
     * either choice sends satisfied.
     */
    private String deliveryIsSatisfy = "1";
    /**
     * Set by bind in onCreateView and released in onDestroyView; the bound view fields are usable
     * only between those two calls.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_paotuiorderpingjia, container, false);
        // Binding has to happen before initView, which sets listeners on the bound fields and
        // would otherwise hit null views.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public String getTitleName() {
        return "订单评价";
    }

    private void initView() {
        // The fragment must be created with arguments, because getArguments() returns null without
        // them and this line then throws.
        orderId = getArguments().getString("orderId");
        // The detail request runs asynchronously. Until it returns, 提交 requests it again.
        orderdetail();
        tvBuManyi.setOnClickListener(this);
        tvManyi.setOnClickListener(this);
        tvTijiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBuManyi:
                // "0" marks not satisfied. The two buttons swap drawables and text colors, so the
                // chosen one gets jiesuan_bg with white text and the other gets pay_true with the
                // paytrue color.
                deliveryIsSatisfy = "0";
                tvBuManyi.setBackgroundResource(R.drawable.jiesuan_bg);
                tvManyi.setBackgroundResource(R.drawable.pay_true);
                tvManyi.setTextColor(getContext().getResources().getColor(R.color.paytrue));
                tvBuManyi.setTextColor(getContext().getResources().getColor(R.color.white));
                break;
            case R.id.tvManyi:
                // Mirror of the branch above: "1" marks satisfied, and the same two drawables and
                // colors are assigned the other way round.
                deliveryIsSatisfy = "1";
                tvBuManyi.setBackgroundResource(R.drawable.pay_true);
                tvManyi.setBackgroundResource(R.drawable.jiesuan_bg);
                tvManyi.setTextColor(getContext().getResources().getColor(R.color.white));
                tvBuManyi.setTextColor(getContext().getResources().getColor(R.color.paytrue));
                break;
            case R.id.tvTijiao:
                if (StringUtil.isEmpty(deliveryManId)) {//详情未返回或失败时还没有跑腿员id：不提交，再取一次详情
                    orderdetail();
                    break;
                }
                commentpt();
                break;
        }
    }

    /**
     * Loads the order detail. shopId and deliveryManId are set only in onSuccess. The failure and
     * error callbacks do nothing, so on those paths both stay null, the name label keeps its
     * layout text and 提交 loads the detail again instead of sending the rating.
     */
    private void orderdetail() {
        Map<String, Object> param = new HashMap<>();
        // The uid comes from shared preferences with an empty default, so the request is still
        // sent when no uid is stored.
        param.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        param.put("id", orderId);
        mOkHttpHelper.post_json(getContext(), Url.sendgetdetail, param, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                // shopId is stored but is not sent by commentpt; only deliveryManId from this
                // response goes into the rating.
                shopId = resultBean.data.shopId;
                deliveryManId = resultBean.data.deliveryId;
                tvName.setText("跑腿员：" + resultBean.data.deliveryName);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    /**
     * Posts uid, orderId, deliveryManId and the current deliveryIsSatisfy to Url.commentpt. On
     * success it shows the server's resultNote and finishes the host through act.finishSelf(). The
     * failure and error callbacks are empty, so the screen stays open and the user can press
     * submit again.
     */
    private void commentpt() {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        param.put("orderId", orderId);
        // Set by the detail request; onClick sends nothing before it succeeded.
        param.put("deliveryManId", deliveryManId);
        param.put("deliveryIsSatisfy", deliveryIsSatisfy);
        mOkHttpHelper.post_json(getContext(), Url.commentpt, param, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show(resultBean.resultNote);
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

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
        // Clears the bound views so they are not used after the view is gone. Calling unbind a
        // second time throws, as the binding class below shows.
        unbinder.unbind();
    }


}
