/*
 * Shows a delivery order for confirmation, prices it and takes the user through payment. initView
 * reads the pickup and recipient addresses from the fragment arguments, shows them with their
 * distance, and asks the server for the fee. Picking a different address in QujianSiteFra returns
 * through onActivityResult, which repeats the distance and fee steps. Tapping tvPay saves the
 * order with sendedit, then either closes or opens the pay popup built by Pay. From the popup,
 * Wechatpay or Alipay gets signed pay data from the server and hands it to that provider's SDK.
 * The Alipay result comes back to mHandler on the main thread.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.beecloud.BCPay;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dorrivik.lluser.AppConsts;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.bean.PayResult;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.bean.SendmessageBean;
import com.dorrivik.lluser.bean.WxPayBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.biz.EventCenter;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.utils.StringUtil;
import com.dorrivik.lluser.utils.StringUtils;
import com.dorrivik.lluser.utils.ToastUtil;
import com.dorrivik.lluser.view.NormalDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on TitleFragment for act, userId, mOkHttpHelper, eventCenter and rootView. Every button
 * in the bound layout shares the single onClick below.
 */
public class PaySongConfimFra extends TitleFragment implements View.OnClickListener {
    @BindView(R.id.imFinish)
    ImageView imFinish;
    /**
     * Set in onCreateView and released in onDestroyView, so the bound views are usable only
     * between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.tvQuSite)
    TextView tvQuSite;
    @BindView(R.id.llQu)
    LinearLayout llQu;
    @BindView(R.id.tvQuPhone)
    TextView tvQuPhone;
    @BindView(R.id.tvShouSite)
    TextView tvShouSite;
    @BindView(R.id.llSong)
    LinearLayout llSong;
    @BindView(R.id.tvShouPhone)
    TextView tvShouPhone;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvPaotui)
    TextView tvPaotui;
    @BindView(R.id.tvGuize)
    TextView tvGuize;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.llTime)
    LinearLayout llTime;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvPay)
    TextView tvPay;
    @BindView(R.id.etBeizhu)
    EditText etBeizhu;
    @BindView(R.id.vitool)
    View vitool;
    @BindView(R.id.tvFuwu)
    TextView tvFuwu;
    @BindView(R.id.imCkXieyi)
    ImageView imCkXieyi;
    @BindView(R.id.tvRight)
    TextView tvRight;


    private String getId;//取件地址id
    private String sendId;//收件地址id
    /**
     * Built once in initView. Alipay shows it, and onResume dismisses it.
     */
    private ProgressDialog loadingDialog;
    /**
     * Set to "0" by llQu and "1" by llSong just before QujianSiteFra opens. onActivityResult reads
     * it to decide which address the returned bean replaces.
     */
    private String songtype;
    /**
     * Null for a new order. Otherwise it is sent as "id" in sendedit and as "orderId" in
     * cancelbefore.
     */
    private String orderId;
    private String remarks;
    /**
     * Null until the first sendedit success that needs payment, because only Pay assigns it.
     */
    private PopupWindow popupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_songconfim, container, false);
        // Binding has to happen before initView, since initView writes to the bound views straight
        // away.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * These placeholder beans are replaced in initView by the Serializable arguments, and later by
     * beans returned from QujianSiteFra.
     */
    private DataListBean pickupBean = new DataListBean();
    private DataListBean recipientBean = new DataListBean();


    /**
     * Runs on every view creation. It fills the screen from the arguments and starts the first fee
     * request, so the arguments must hold both beans with coordinates that parse as numbers.
     */
    public void initView() {
        act.hindNaviBar();
        //获取状态栏高度
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, and then the spacer stays 0 px
        // high.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        //设置状态栏占位高度
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vitool.getLayoutParams();
        linearParams.height = statusBarHeight;
        vitool.setLayoutParams(linearParams);

        // Cancelable, so the user can dismiss the spinner while Alipay runs.
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setMessage("处理中，请稍候...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);

        // EventBus throws if the same subscriber registers twice. The check covers any case where
        // onDestroyView has not yet unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getArguments must be non-null and carry these keys, or the field reads below fail.
        pickupBean = (DataListBean) getArguments().getSerializable("song_qu_bean");
        recipientBean = (DataListBean) getArguments().getSerializable("song_song_bean");
        orderId = getArguments().getString("orderId");
        remarks = getArguments().getString("remarks");
        // No orderId: a new order (SongConfimFra, whose binding has no tvRight), which cannot be
        // cancelled and is created by sendadd instead of edited by sendedit.
        if (orderId != null) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setOnClickListener(this);
        }


        // Without a province the bean's single address string is shown. With one, the joined parts
        // replace it.
        etBeizhu.setText(remarks);
        tvQuSite.setText(pickupBean.address);
        tvQuPhone.setText(pickupBean.name
                + "   " + pickupBean.phone);
        // An address picked in QujianSiteFra comes in parts, like the results below.
        if (!StringUtil.isEmpty(pickupBean.province)) {
            tvQuSite.setText(pickupBean.province + pickupBean.city
                    + pickupBean.county + pickupBean.detail);
        }
        // The id shown here is the id sent as getId by sendedit, so the screen and the request
        // match.
        getId = pickupBean.id;

        tvShouSite.setText(recipientBean.address);
        if (!StringUtil.isEmpty(recipientBean.province)) {
            tvShouSite.setText(recipientBean.province + recipientBean.city
                    + recipientBean.county + recipientBean.detail);
        }
        tvShouPhone.setText(recipientBean.name
                + "   " + recipientBean.phone);
        sendId = recipientBean.id;


        // Coordinates go in longitude first, then latitude, for pickup and then recipient. The
        // result is shown with the 公里 suffix, which sendedit later strips. For example, 3.2 shows
        // as "3.2公里".
        Double distance = StringUtils.getDistances(Double.parseDouble(pickupBean.longitude)
                , Double.parseDouble(pickupBean.latitude)
                , Double.parseDouble(recipientBean.longitude)
                , Double.parseDouble(recipientBean.latitude));
        tvDistance.setText(distance + "公里");
        // 计算价格

        deliverycost(String.valueOf(distance).trim());


        // tvPay is registered twice. The second call just replaces the same listener.
        imFinish.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        llTime.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        llQu.setOnClickListener(this);
        llSong.setOnClickListener(this);
        tvGuize.setOnClickListener(this);
        imCkXieyi.setOnClickListener(this);
    }


    /**
     * State of the agreement checkbox. It starts as true, to match the selected icon, and tvPay
     * refuses to submit while it is false.
     */
    private boolean check = true;

    /**
     * The Bundle is made for each click but only filled for llQu and llSong, which pass the
     * address type to QujianSiteFra.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // tvRight only gets this listener when orderId is set. Confirming the dialog's right
            // button calls cancelbefore, and the left button does nothing.
            case R.id.tvRight:
                NormalDialog mDialog = new NormalDialog(getContext(), "确认取消当前订单？", "取消", "确定", true);
                mDialog.show();
                mDialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                    @Override
                    public void OnRightClick() {
                        cancelbefore();
                    }

                    @Override
                    public void OnLeftClick() {

                    }
                });
                break;

            // Flips check and swaps the icon to match, so the icon always reflects whether
            // submitting is allowed.
            case R.id.imCkXieyi:
                if (check) {
                    check = false;
                    imCkXieyi.setImageResource(R.mipmap.weixuanzhong);
                } else {
                    check = true;
                    imCkXieyi.setImageResource(R.mipmap.xuanzhong);
                }
                break;
            case R.id.imFinish:
                act.finishSelf();
                break;
            case R.id.llQu:
                // Both address rows use request code 111. songtype is what tells the two results
                // apart later.
                songtype = "0";
                bundle.putString("type", "0");
                ActivitySwitcher.startFrgForResult(getActivity(), QujianSiteFra.class, bundle, 111);
                break;
            case R.id.llSong:
                songtype = "1";
                bundle.putString("type", "1");
                ActivitySwitcher.startFrgForResult(getActivity(), QujianSiteFra.class, bundle, 111);
                break;
            case R.id.llTime:
                showTime();
                break;
            case R.id.tvGuize:
                deliveryroles();
                break;
            case R.id.tvPay:
                // Returns before sendedit, so nothing is sent until the agreement is ticked again.
                if (!check) {
                    ToastUtil.show("请阅读并同意《极速派送服务协议》");
                    return;
                }
                sendedit();
                break;
        }
    }

    /**
     * Acts only when requestCode and resultCode are both 111 and data is non-null. Any other
     * result leaves the current addresses and fee as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == 111) {
            if (data != null) {
                // Example: after llSong, songtype is "1", so the returned bean replaces
                // recipientBean and sendId, while pickupBean and getId stay. The returned bean is
                // always shown from its province, city, county and detail parts.
                if (songtype.equals("0")) {
                    pickupBean = (DataListBean) data.getSerializableExtra("bean");

                    tvQuSite.setText(pickupBean.province
                            + pickupBean.city
                            + pickupBean.county
                            + pickupBean.detail);
                    tvQuPhone.setText(pickupBean.name
                            + "   " + pickupBean.phone);
                    getId = pickupBean.id;

                } else {
                    recipientBean = (DataListBean) data.getSerializableExtra("bean");
                    tvShouSite.setText(recipientBean.province
                            + recipientBean.city
                            + recipientBean.county
                            + recipientBean.detail);
                    tvShouPhone.setText(recipientBean.name
                            + "   " + recipientBean.phone);
                    sendId = recipientBean.id;

                }

                // The distance is worked out again from both current beans, whichever one changed,
                // and the fee is requested again for it.
                Double distance = StringUtils.getDistances(Double.parseDouble(pickupBean.longitude)
                        , Double.parseDouble(pickupBean.latitude)
                        , Double.parseDouble(recipientBean.longitude)
                        , Double.parseDouble(recipientBean.latitude));
                tvDistance.setText(distance + "公里");
                // 计算价格
                deliverycost(String.valueOf(distance).trim());
            }
        }
    }


    /**
     * Asks the server for the fee rules with type "1" and shows them in an info dialog with only a
     * right button. Failures show nothing.
     */
    private void deliveryroles() {
        Map<String, Object> param = new HashMap<>();
        param.put("type", "1");
        mOkHttpHelper.post_json(getContext(), Url.deliveryroles, param, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The message is built from three server numbers. For example, startingKm 3,
                // startingCost 5 and addCost 2 read as a starting fee of 5 within 3 km plus 2 for
                // each extra km.
                final NormalDialog dialog = new NormalDialog(getContext(),
                        resultBean.data.startingKm + "公里以内起步跑腿费" + resultBean.data.startingCost + "元，每超出1公里增加"
                                + resultBean.data.addCost + "元", "", "知道了", true);
                dialog.show();
                dialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                    @Override
                    public void OnRightClick() {
                    }

                    @Override
                    public void OnLeftClick() {
                    }
                });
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
     * Sends the order as currently shown on screen. Every value comes from fields or views, not
     * from recomputing anything.
     */
    private void sendedit() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        params.put("uid", userId);
        params.put("getId", getId);
        params.put("sendId", sendId);
        params.put("remarks", etBeizhu.getText().toString());
        params.put("count", "1");
        // Whatever tvPaotui currently shows is sent, so the fee is right only after deliverycost
        // has succeeded for the current distance.
        params.put("deliveryCost", tvPaotui.getText().toString());
        // Strips the display unit. For example, "3.2公里" is sent as "3.2".
        params.put("deliveryDistance", tvDistance.getText().toString().replace("公里", ""));
        params.put("arriveDate", tvTime.getText().toString());

        // A null orderId posts to sendadd to create the order. Otherwise it posts to sendedit to
        // update order orderId.
        mOkHttpHelper.post_json(getContext(), orderId == null ? Url.sendadd : Url.sendedit, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // isZero "1" means the server reports nothing to pay, so the screen closes without
                // the popup.
                if (resultBean.data.isZero.equals("1")){
                    ToastUtil.show("下单成功");
                    act.finishSelf();
                }else {
                    // Pay must come first because it creates popupWindow. showAtLocation would
                    // fail on the null field otherwise.
                    Pay(resultBean.data.orderId, resultBean.data.sum);
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                }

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
     * Asks the server to cancel orderId for this user. On success it shows the server's resultNote
     * and closes the screen.
     */
    private void cancelbefore() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("orderId", orderId);

        mOkHttpHelper.post_json(getContext(), Url.cancelbefore, params, new BaseCallback<ResultBean>() {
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
            public void onError(Response response, int errorCode, Exception e) {
            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    /**
     * distance arrives as the text form of the computed Double. The server's deliveryCost string
     * is shown both as the fee and as the total.
     */
    private void deliverycost(String distance) {
        Map<String, Object> params = new HashMap<>();
        params.put("distance", distance);
        params.put("type", "1");

        mOkHttpHelper.post_json(getContext(), Url.deliverycost, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // tvPaotui holds the value that sendedit later submits as deliveryCost.
                tvPaotui.setText(resultBean.data.deliveryCost);
                tvMoney.setText(resultBean.data.deliveryCost);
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
     * Builds a new full-screen popup each time it is called and returns without showing it. The
     * caller shows it. Both amounts display sum, and orderid and sum are captured for the pay
     * button.
     */
    public void Pay(String orderid, String sum) {
        popupWindow = new PopupWindow(getContext());

        WindowManager.LayoutParams wl;
        //隐藏软键盘
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        wl = getActivity().getWindow().getAttributes();
        wl.alpha = 0.6f;
        //设置屏幕透明度  背景变灰关键代码
        getActivity().getWindow().setAttributes(wl);

        // Inflated with no parent, since the popup supplies its own window through setContentView.
        View view = getLayoutInflater().inflate(R.layout.popup_pay, null);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background together with focusable and outside-touchable lets touches outside
        // the content, or the back key, dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.ani_bottom);


        TextView tvHeji = view.findViewById(R.id.tvHeji);
        TextView tvAll = view.findViewById(R.id.tvAll);
        TextView tvWeixin = view.findViewById(R.id.tvWeixin);
        TextView tvAlipay = view.findViewById(R.id.tvAlipay);
        TextView tvPay = view.findViewById(R.id.tvPay);
        ImageView imWeixin = view.findViewById(R.id.imWeixin);
        ImageView imAlipay = view.findViewById(R.id.imAlipay);
        LinearLayout llWechat = view.findViewById(R.id.llWechat);
        LinearLayout llAlipay = view.findViewById(R.id.llAlipay);

        // The popup's own tvPay local shadows the field of the same name, so the listener below
        // belongs to the popup button.
        tvHeji.setText(sum);
        tvAll.setText(sum);

        llWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's listener sets the payType field and swaps the backgrounds, colours
                // and icons of both rows, so exactly one row looks selected.
                payType = "0";
                llWechat.setBackgroundResource(R.drawable.pay_true);
                llAlipay.setBackgroundResource(R.drawable.pay_false);
                tvWeixin.setTextColor(getContext().getResources().getColor(R.color.paytrue));
                tvAlipay.setTextColor(getContext().getResources().getColor(R.color.txt_33));
                imWeixin.setImageResource(R.mipmap.pay_xuanze);
                imAlipay.setImageResource(R.mipmap.pay_weixuanze);
            }
        });

        // payType is a field, so the choice made here is what Wechatpay or Alipay sends as
        // payType.
        View.OnClickListener alipayListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "1";
                llWechat.setBackgroundResource(R.drawable.pay_false);
                llAlipay.setBackgroundResource(R.drawable.pay_true);
                tvWeixin.setTextColor(getContext().getResources().getColor(R.color.txt_33));
                tvAlipay.setTextColor(getContext().getResources().getColor(R.color.paytrue));
                imWeixin.setImageResource(R.mipmap.pay_weixuanze);
                imAlipay.setImageResource(R.mipmap.pay_xuanze);
            }
        };

        llAlipay.setOnClickListener(alipayListener);

        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // payType starts as "0" and is not reset when the popup is rebuilt, so the popup
                // opens with the last choice made.
                if (payType.equals("0")) {
                    String resultInfo = BCPay.initWechatPay(getContext(), AppConsts.WXAPPID);
                    // A non-null return from initWechatPay is an error text, and it is shown to
                    // the user.
                    if (resultInfo != null) {
                        ToastUtil.show("微信初始化失败：" + resultInfo);
                    }
                    Wechatpay(orderid, sum);

                } else {

                    Alipay(orderid, sum);
                }

            }
        });

        // Undoes the 0.6 dimming set above. Every way of closing the popup restores full window
        // brightness.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lighton();
            }
        });


    }

    /**
     * Payment choice shared by the popup and both pay requests: "0" for WeChat, "1" for Alipay.
     */
    private String payType = "0";

    /**
     * Posts to Url.pay and copies the server's signed prepay fields into a PayReq. Sending it
     * opens WeChat. The pay result does not come back to this method.
     */
    private void Wechatpay(final String orderId, final String price) {


        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("payType", payType);//0微信，1支付宝
        params.put("type", "0");
        params.put("orderId", orderId);
        params.put("price", price);
        mOkHttpHelper.post_json(getContext(), Url.pay, params, new BaseCallback<WxPayBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, WxPayBean resultBean) {

                // A null app id here works because the request carries its own appId from the
                // server body.
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), null);
                PayReq request = new PayReq();
                request.appId = resultBean.data.getBody().getAppid();
                request.partnerId = resultBean.data.getBody().getPartnerid();
                request.prepayId = resultBean.data.getBody().getPrepayid();
                // A fixed package value that the WeChat app-pay request expects, not a value from
                // the server.
                request.packageValue = "Sign=WXPay";
                request.nonceStr = resultBean.data.getBody().getNoncestr();
                request.timeStamp = resultBean.data.getBody().getTimestamp();
                request.sign = resultBean.data.getBody().getSign();
                api.sendReq(request);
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
     * Posts the same fields as Wechatpay to Url.pay and receives an Alipay order string in
     * data.body. That string goes to PayTask, and the outcome comes back through mHandler.
     */
    private void Alipay(final String orderId, final String price) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("payType", payType);//0微信，1支付宝
        params.put("type", "0");
        params.put("orderId", orderId);
        params.put("price", price);
        mOkHttpHelper.post_json(getContext(), Url.pay, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, final ResultBean resultBean) {
                // Shown until onResume dismisses it, which happens after the Alipay screen
                // covering this one closes.
                loadingDialog.show();
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(act);
                        // payV2 blocks until the Alipay flow ends, so it runs on its own thread
                        // rather than the main thread. The true argument asks the SDK to show its
                        // loading UI.
                        Map<String, String> result = alipay.payV2(resultBean.data.body, true);

                        Message msg = new Message();
                        msg.obj = result;
                        msg.what = SDK_PAY_FLAG;

                        // The result map can't touch views from this worker thread, so it goes
                        // through the Handler to the main thread.
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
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
     * The message code mHandler expects for an Alipay result. Any other code is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created when the fragment is constructed, so messages run on that thread's looper, normally
     * the main one, where views and toasts are allowed.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            Log.e("handleMessage", msg.what + "");
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show("支付成功！");
                        // Tells other screens about the payment through eventCenter, then closes
                        // the activity. Any other status only shows a toast and keeps the popup
                        // open for another try.
                        eventCenter.sendType(EventCenter.EventType.EVT_PaySuccess);
                        act.finish();
                    } else {
                        ToastUtil.show("支付失败！");
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Clearing first keeps the three choices from being added again each time the picker opens.
     */
    private void showTime() {
        times.clear();
        times.add("次日十二点之前送达");
        times.add("次日送达");
        times.add("立即送达");

        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is an index into times, so the chosen text itself goes into tvTime and
                // later into arriveDate.
                tvTime.setText(times.get(options1));
            }
        })
                .setTitleText("请选择送达时间")
                .setDividerColor(getResources().getColor(R.color.white))//设置分割线的颜色
                .setTextColorCenter(0xFF000000)//设置选中项的颜色
                .setContentTextSize(20)//设置选项的文字大小
                .build();
        pvOptions.setPicker(times);
        pvOptions.show();
    }


    /**
     * A SendmessageBean event with type "0" closes the activity. Other types are ignored.
     * Registration happens in initView and removal in onDestroyView.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void senmessage(SendmessageBean mMessageEvent) {
        if (mMessageEvent.type.equals("0")) {
            act.finish();
        }
    }

    /**
     * Restores the alpha that Pay lowered to 0.6.
     */
    private void lighton() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Runs when the screen comes back into view, for example after the Alipay screen closes, and
     * removes a spinner left showing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Balances the registration and binding done in onCreateView, so a destroyed view neither gets
     * events nor keeps view references.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Backing list for the time picker. It is refilled by showTime and read by the picker's
     * selection callback.
     */
    private List<String> times = new ArrayList<>();
}
