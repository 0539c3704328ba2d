/*
 * Lets the user rate a finished order: a star score and a text for the shop, and a satisfied or
 * unsatisfied verdict on the delivery person. orderdetail fetches the order named by the "orderId"
 * argument, shows the shop name, picture and delivery person, and stores shopId and deliveryManId.
 * The two verdict buttons set deliveryIsSatisfy. 提交 checks the text, then either fetches the
 * detail again or calls comment. comment posts everything and, on success, shows the server's note
 * and closes the page.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.utils.SharePrefUtil;
import com.dorrivik.lluser.utils.StringUtil;
import com.dorrivik.lluser.utils.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Request;
import okhttp3.Response;

public class OrderPingjiaFra extends TitleFragment implements View.OnClickListener {
    Unbinder unbinder;
    @BindView(R.id.riShopIcon)
    RoundedImageView riShopIcon;
    @BindView(R.id.tvShopName)
    TextView tvShopName;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.mrScore)
    MaterialRatingBar mrScore;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.tvBuManyi)
    TextView tvBuManyi;
    @BindView(R.id.tvManyi)
    TextView tvManyi;
    @BindView(R.id.tvPingjia)
    TextView tvPingjia;
    @BindView(R.id.tvTijiao)
    TextView tvTijiao;
    private String orderId;
    /**
     * deliveryIsSatisfy is sent as "1" for satisfied and "0" for not. It starts at "1", so a user
     * who taps neither button submits satisfied.
     */
    private String deliveryManId, deliveryIsSatisfy = "1", shopId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_orderpingjia, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        initView();

        return rootView;
    }

    @Override
    public String getTitleName() {
        return "订单评价";
    }

    private void initView() {
        orderId = getArguments().getString("orderId");
        // Runs before the click listeners are set. The ids it fills are read only in comment();
        // until they are there, 提交 requests the detail again.
        orderdetail();
        tvBuManyi.setOnClickListener(this);
        tvManyi.setOnClickListener(this);
        tvTijiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBuManyi:
                // The chosen button takes the jiesuan_bg background and white text; the other gets
                // pay_true with paytrue text. tvManyi's branch is the mirror image, so the two
                // buttons always show opposite states.
                deliveryIsSatisfy = "0";
                tvBuManyi.setBackgroundResource(R.drawable.jiesuan_bg);
                tvManyi.setBackgroundResource(R.drawable.pay_true);

                tvManyi.setTextColor(getContext().getResources().getColor(R.color.paytrue));
                tvBuManyi.setTextColor(getContext().getResources().getColor(R.color.white));
                break;
            case R.id.tvManyi:
                deliveryIsSatisfy = "1";
                tvBuManyi.setBackgroundResource(R.drawable.pay_true);
                tvManyi.setBackgroundResource(R.drawable.jiesuan_bg);
                tvManyi.setTextColor(getContext().getResources().getColor(R.color.white));
                tvBuManyi.setTextColor(getContext().getResources().getColor(R.color.paytrue));
                break;
            case R.id.tvTijiao:
                // Content is checked first, so an empty text blocks submission even before the
                // detail has arrived.
                if (StringUtil.isEmpty(etContent.getText().toString())) {
                    ToastUtil.show("请输入评价内容");
                    return;
                }
                if (StringUtil.isEmpty(shopId)) {//详情未返回或失败时还没有店铺、跑腿员id：不提交，再取一次详情
                    orderdetail();
                    return;
                }
                comment();
                break;
        }
    }

    private void orderdetail() {
        Map<String, Object> param = new HashMap<>();
        // uid is read from shared preferences, or "" when none is stored.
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
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                // The response must carry data.shop. Its id is what later lets onClick submit.
                shopId = resultBean.data.shop.id;
                tvShopName.setText(resultBean.data.shop.name);
                deliveryManId = resultBean.data.deliveryId;
                tvName.setText("跑腿员：" + resultBean.data.deliveryName);
                // ic_defaut is shown while the field2 image loads and if that image cannot be
                // loaded.
                Glide.with(getContext()).applyDefaultRequestOptions(new RequestOptions()
                        .error(R.mipmap.ic_defaut).placeholder(R.mipmap.ic_defaut)).load(resultBean.data.field2).into(riShopIcon);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void comment() {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        param.put("orderId", orderId);
        // Set by orderdetail; onClick sends nothing before it succeeded.
        param.put("shopId", shopId);
        // The rating bar's float value is sent unchanged, for example 4.0 for four full stars. It
        // is not validated here.
        param.put("score", mrScore.getRating());
        param.put("content", etContent.getText().toString());
        param.put("deliveryManId", deliveryManId);
        param.put("deliveryIsSatisfy", deliveryIsSatisfy);
        mOkHttpHelper.post_json(getContext(), Url.comment, param, new BaseCallback<ResultBean>() {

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
                // Shows the resultNote text from the response. Only a successful response closes
                // the page; after a failure or error the page stays open with the user's input, so
                // 提交 can be pressed again.
                ToastUtil.show(resultBean.resultNote);
                act.finishSelf();

            }

            @Override
            public void onError(Response response, int code, Exception e) {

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
