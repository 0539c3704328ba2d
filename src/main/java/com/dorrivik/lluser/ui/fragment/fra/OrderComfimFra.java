/*
 * Shows an order confirmation screen for a delivery order and takes payment for it. initView fills
 * the screen from the fragment arguments. It then either loads the user's default address (new
 * order, no id) or works out the distance from the coordinates it was given (existing order).
 * list(), onActivityResult and deliverycost share the destination fields receiveAddress,
 * endlongitude and endlatitude, and refresh the shown distance and total whenever the destination
 * changes. Paying runs in a fixed order: editorder creates or updates the order, Pay builds the
 * payment popup from the server's amounts, and then Wechatpay or Alipay requests payment data and
 * hands it to the matching SDK. EventBus is registered in initView and unregistered in
 * onDestroyView.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.dorrivik.lluser.adapter.ProductConfimAdapter;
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
import com.dorrivik.lluser.utils.SharePrefUtil;
import com.dorrivik.lluser.utils.StringUtil;
import com.dorrivik.lluser.utils.StringUtils;
import com.dorrivik.lluser.utils.ToastUtil;
import com.dorrivik.lluser.view.NormalDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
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
 * act, rootView, mOkHttpHelper, userId and eventCenter are not declared here, so they come from
 * TitleFragment's class hierarchy.
 */
public class OrderComfimFra extends TitleFragment implements View.OnClickListener {

    @BindView(R.id.imFinish)
    ImageView imFinish;
    @BindView(R.id.vitool)
    View vitool;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.ryProduct)
    RecyclerView ryProduct;
    @BindView(R.id.tvPay)
    TextView tvPay;
    @BindView(R.id.tvQuSite)
    TextView tvQuSite;
    @BindView(R.id.tvQuPhone)
    TextView tvQuPhone;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvShouSite)
    TextView tvShouSite;
    @BindView(R.id.tvShouPhone)
    TextView tvShouPhone;
    @BindView(R.id.llTime)
    LinearLayout llTime;
    @BindView(R.id.imCkXieyi)
    ImageView imCkXieyi;
    @BindView(R.id.etPaotui)
    TextView etPaotui;
    @BindView(R.id.llShou)
    LinearLayout llShou;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvFuwu)
    TextView tvFuwu;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvGuize)
    TextView tvGuize;

    /**
     * Replaced in initView by the "shopListBean" argument. For a new order, editorder reads the
     * shopId of its first element, so that list must hold at least one line.
     */
    private List<DataListBean> listBeans = new ArrayList<>();
    private ProductConfimAdapter productConfimAdapter;
    private ProgressDialog loadingDialog;
    private PopupWindow popupWindow;
    /**
     * longitude/latitude are the pickup coordinates and endlongitude/endlatitude the
     * destination's. receiveAddress is the destination address id sent as sendAddress; it starts
     * as the "addressSend" argument and is overwritten by list() or onActivityResult. After
     * initView, sum is the goods amount without any delivery fee.
     */
    private String address, phone, sum, longitude, latitude, id, endlongitude, endlatitude, receiveAddress;
    private String addressSendUserName, addressSendName, addressSendPhone;
    /**
     * deliveryCost holds the argument value only until initView forces it to "0", which is the
     * base deliverycost subtracts.
     */
    private String deliveryDistance, deliveryCost, arriveDate, name;
    Unbinder unbinder;
    /**
     * Rebuilt by showTime on each call, so a picker index always maps to the string the picker
     * displays.
     */
    private List<String> times = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_productconfim, container, false);
        // Binding must happen before initView, which reads every @BindView field.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * "0" selects the WeChat path in the popup's pay button and any other value selects Alipay.
     * The value is also sent as payType to the pay endpoint. It starts at "0", so paying without
     * touching either option goes through WeChat.
     */
    private String payType = "0";

    public void initView() {
        act.hindNaviBar();
        int statusBarHeight = 0;
        // Looks up the system status_bar_height dimension; if the resource is not found the id is
        // 0 and the spacer keeps height 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // The cast requires vitool's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vitool.getLayoutParams(); //取控件vitool当前的布局参数
        linearParams.height = statusBarHeight;// 控件的高设成状态栏高度

        vitool.setLayoutParams(linearParams); //使设置好的布局参数应用到控件vitool
        // Shown only while Alipay runs, and dismissed in onResume when the fragment comes back to
        // the front.
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setMessage("处理中，请稍候...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
        // The guard stops EventBus from throwing on a second register if initView runs again for
        // the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getArguments() must be non-null here. Any single value may be absent, and a null "id" is
        // what marks a new order.
        address = getArguments().getString("address");
        phone = getArguments().getString("phone");
        sum = getArguments().getString("sum");
        longitude = getArguments().getString("longitude");
        latitude = getArguments().getString("latitude");
        id = getArguments().getString("id");
        endlongitude = getArguments().getString("endlongitude");
        endlatitude = getArguments().getString("endlatitude");
        receiveAddress = getArguments().getString("addressSend");
        addressSendUserName = getArguments().getString("addressSendUserName");
        addressSendName = getArguments().getString("addressSendName");
        addressSendPhone = getArguments().getString("addressSendPhone");
        deliveryDistance = getArguments().getString("deliveryDistance");
        deliveryCost = getArguments().getString("deliveryCost");
        arriveDate = getArguments().getString("arriveDate");
        name = getArguments().getString("name");
        tvQuSite.setText(address);
        // Without a phone number only the name is shown, with no trailing spaces.
        if (StringUtil.isEmpty(phone)) {
            tvQuPhone.setText(name);
        } else {
            tvQuPhone.setText(name + "   " + phone);
        }
        tvMoney.setText(sum);
        tvShouSite.setText(addressSendName);
        tvShouPhone.setText(addressSendUserName + "   " + addressSendPhone);
        etPaotui.setText(deliveryCost);
        tvTime.setText(arriveDate);
        // A new order (ProductConfimFra) has no id yet: list() loads the default address, the
        // distance and the fee, which deliverycost adds to the goods sum.
        if (id == null) {
            deliveryCost = "0";
            list();
        } else {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setOnClickListener(this);
            // Double.parseDouble fails on null or non-numeric text, so an existing order needs all
            // four coordinate arguments.
            Double distance = StringUtils.getDistances(Double.parseDouble(longitude), Double.parseDouble(latitude), Double.parseDouble(endlongitude), Double.parseDouble(endlatitude));
            tvDistance.setText(distance + "公里");
            // A reopened order's sum includes the fee: shown as 合计 in etPaotui, and from here on
            // sum is the goods amount with deliveryCost "0", as for a new order.
            etPaotui.setText(sum);
            // Example: sum "33.00" and deliveryCost "8" leave sum "25.00". A null deliveryCost
            // argument would make new BigDecimal throw here.
            sum = new BigDecimal(sum).subtract(new BigDecimal(deliveryCost)).toString();
            deliveryCost = "0";
        }
        tvShouPhone.setVisibility(View.VISIBLE);
        tvMoney.setText(sum);
        // Unchecked cast of the serialized list; the adapter and editorder both use this same list
        // instance.
        listBeans = (List<DataListBean>) getArguments().getSerializable("shopListBean");
        ryProduct.setLayoutManager(new LinearLayoutManager(getContext()));
        productConfimAdapter = new ProductConfimAdapter(getContext(), listBeans);
        ryProduct.setAdapter(productConfimAdapter);
        // The listener is a no-op, so tapping a product line does nothing.
        productConfimAdapter.setOnItemClickListener(new ProductConfimAdapter.OnItemClickListener() {
            @Override
            public void OnItem(int position) {

            }
        });
        imFinish.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        llShou.setOnClickListener(this);
        llTime.setOnClickListener(this);
        imCkXieyi.setOnClickListener(this);
    }

    /**
     * Agreement checkbox state. It starts accepted, imCkXieyi toggles it, and tvPay refuses to
     * place the order while it is false.
     */
    private boolean check = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRight:
                // tvRight only gets this listener for an existing order, so cancel() always has a
                // non-null id to send.
                NormalDialog normalDialog = new NormalDialog(getContext(), "确认取消当前订单？", "取消", "确定", true);
                normalDialog.show();
                normalDialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                    @Override
                    public void OnLeftClick() {

                    }

                    @Override
                    public void OnRightClick() {
                        cancel();
                    }
                });
                break;

            case R.id.imFinish:
                act.finishSelf();
                break;

            case R.id.llTime:
                showTime();
                break;

            case R.id.tvPay:
                // Every tap sends editorder again. After the first success id is set, so later
                // taps update the same order rather than adding a new one.
                if (check) {
                    editorder();

                } else {
                    ToastUtil.show("请阅读并同意《极速派送服务协议》");
                }
                break;

            case R.id.imCkXieyi:
                // The icon swap mirrors the flag: weixuanzhong when unchecked, xuanzhong when
                // checked.
                if (check) {
                    check = false;
                    imCkXieyi.setImageResource(R.mipmap.weixuanzhong);
                } else {
                    check = true;
                    imCkXieyi.setImageResource(R.mipmap.xuanzhong);
                }
                break;

            case R.id.llShou:
                // Request code 333 is the one onActivityResult matches, together with result code
                // 111.
                ActivitySwitcher.startFrgForResult(getActivity(), MyAddressFra.class, 333);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only MyAddressFra's result is handled. The chosen address replaces the destination id
        // and coordinates, and the distance and fee are recomputed from them.
        if (requestCode == 333 && resultCode == 111) {
            DataListBean dataListBean = (DataListBean) data.getSerializableExtra("bean");
            receiveAddress = dataListBean.id;
            tvShouSite.setText(dataListBean.province + dataListBean.city + dataListBean.county + dataListBean.towns + dataListBean.detail);
            tvShouPhone.setText(dataListBean.name + "   " + dataListBean.phone);
            endlongitude = dataListBean.longitude;
            endlatitude = dataListBean.latitude;
            tvShouPhone.setVisibility(View.VISIBLE);
            // The pickup coordinates stay the same; only the destination changes, so the distance
            // is recomputed against the new bean's coordinates.
            Double distance = StringUtils.getDistances(Double.parseDouble(longitude), Double.parseDouble(latitude), Double.parseDouble(endlongitude), Double.parseDouble(endlatitude));
            tvDistance.setText(distance + "公里");
            // deliverycost only updates the shown total. The amount actually charged comes from
            // the server's reply to editorder.
            deliverycost(String.valueOf(distance).trim());
        }
    }

    /**
     * Fetches the user's saved addresses, using the uid stored in shared preferences, and takes
     * the row whose isDefault is "1" as the destination.
     */
    private void list() {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        mOkHttpHelper.post_json(getContext(), Url.list, param, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Every default row overwrites the fields, so if several rows are flagged the last
                // one wins. If none is flagged, receiveAddress keeps its argument value.
                for (int i = 0; i < resultBean.dataList.size(); i++) {
                    if (resultBean.dataList.get(i).isDefault.equals("1")) {
                        receiveAddress = resultBean.dataList.get(i).id;
                        tvShouSite.setText(resultBean.dataList.get(i).province + resultBean.dataList.get(i).city + resultBean.dataList.get(i).county + resultBean.dataList.get(i).towns + resultBean.dataList.get(i).detail);
                        tvShouPhone.setText(resultBean.dataList.get(i).name + "   " + resultBean.dataList.get(i).phone);
                        endlongitude = resultBean.dataList.get(i).longitude;
                        endlatitude = resultBean.dataList.get(i).latitude;
                    }
                }
                // With no destination id, the screen shows a placeholder and zero distance and
                // total, and no fee request is made.
                if (StringUtil.isEmpty(receiveAddress)) {
                    tvShouSite.setText("选择地址");
                    tvShouPhone.setVisibility(View.GONE);
                    tvDistance.setText("0公里");
                    etPaotui.setText("0.00");
                } else {
                    tvShouPhone.setVisibility(View.VISIBLE);
                    // The destination coordinates here come from the default row, or from the
                    // arguments when no row was default.
                    Double distance = StringUtils.getDistances(Double.parseDouble(longitude), Double.parseDouble(latitude), Double.parseDouble(endlongitude), Double.parseDouble(endlatitude));
                    tvDistance.setText(distance + "公里");
                    deliverycost(String.valueOf(distance).trim());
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
     * Creates the order when id is null and otherwise edits it. On success it opens the payment
     * popup with the amounts the server returns.
     */
    private void editorder() {
        Map<String, Object> params = new HashMap<>();
        // Uses the inherited userId, unlike list(), which reads uid from shared preferences.
        params.put("uid", userId);
        params.put("id", id);
        params.put("sendAddress", receiveAddress);
        // arriveTime is whatever tvTime shows: the arriveDate argument or the option last picked
        // in showTime.
        String time = tvTime.getText().toString();
        params.put("arriveTime", time);
        // A new order is created from the cart of its lines' shop, which the server then empties.
        if (id == null) {
            // listBeans.get(0) throws IndexOutOfBoundsException on an empty list.
            params.put("shopId", listBeans.get(0).shopId);
        }
        mOkHttpHelper.post_json(getContext(), id == null ? Url.addorder : Url.editorder, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // From now on the order exists, so paying again edits it instead of creating another.
                id = resultBean.data.orderId;
                // A new order empties the shop's cart: the shop page listens for "cart" and
                // reloads its bar.
                SendmessageBean sendmessageBean = new SendmessageBean();
                sendmessageBean.type = "cart";
                // This fragment is also subscribed, but senmessage only reacts to type "0", so it
                // ignores its own "cart" event.
                EventBus.getDefault().post(sendmessageBean);
                // Pay must run before showAtLocation because it is what assigns popupWindow. The
                // sum passed in is the server's total, not the local one.
                Pay(resultBean.data.orderId, resultBean.data.sum, resultBean.data.goodsSum, resultBean.data.deliveryCost);
                popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);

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
     * Asks the server for the fee for a distance in kilometres, sent as the trimmed string form of
     * the double, with type "0". The result only changes the total shown in etPaotui.
     */
    private void deliverycost(String distance) {
        Map<String, Object> params = new HashMap<>();
        params.put("distance", distance);
        params.put("type", "0");
        mOkHttpHelper.post_json(getContext(), Url.deliverycost, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                BigDecimal newCost = new BigDecimal(resultBean.data.deliveryCost);
                BigDecimal sumAmount = new BigDecimal(sum);
                BigDecimal oldCost = new BigDecimal(deliveryCost);
                // sum and deliveryCost are set once when the screen opens and never updated, so
                // each new address starts from the same base. Example: sum 25.00, deliveryCost "0",
                // new fee 8 gives 8 + 25.00 = 33.00.
                BigDecimal goodsAmount = sumAmount.subtract(oldCost);
                // Example of the rounding: fee "7.5" and goods "25" give 32.5, shown as "32.50".
                etPaotui.setText(newCost.add(goodsAmount).setScale(2, RoundingMode.HALF_UP).toString());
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
     * Cancels the current order by id. On success it shows the server's resultNote and closes the
     * screen; failures and errors are silently ignored.
     */
    private void cancel() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("orderId", id);
        mOkHttpHelper.post_json(getContext(), Url.cancel, params, new BaseCallback<ResultBean>() {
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
     * Builds a new popup on each call. The parameters sum and deliveryCost hide the fields of the
     * same name; both are displayed here, and sum is also the amount charged.
     */
    public void Pay(String orderid, String sum, String goodsSum, String deliveryCost) {
        // Replaces the field with a new popup; closing it through imGuanbi or an outside touch
        // fires the dismiss listener that restores brightness.
        popupWindow = new PopupWindow(getContext());
        // Dims the whole activity window to alpha 0.6 while the popup is open; lighton, run on
        // dismiss, sets it back to 1.0.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        WindowManager.LayoutParams wl = getActivity().getWindow().getAttributes();
        wl.alpha = 0.6f;    //设置透明度
        getActivity().getWindow().setAttributes(wl);
        View view = getLayoutInflater().inflate(R.layout.popup_productpay, null);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Together with setOutsideTouchable(true), a non-null background lets touches outside the
        // content dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Disabling clipping lets the full-screen popup extend beyond the screen bounds, over the
        // status bar area.
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.ani_bottom);
        TextView tvProduct = view.findViewById(R.id.tvProduct);
        TextView tvPaotui = view.findViewById(R.id.tvPaotui);
        TextView tvAll = view.findViewById(R.id.tvAll);
        TextView tvWeixin = view.findViewById(R.id.tvWeixin);
        TextView tvAlipay = view.findViewById(R.id.tvAlipay);
        TextView tvPay = view.findViewById(R.id.tvPay);
        ImageView imWeixin = view.findViewById(R.id.imWeixin);
        ImageView imAlipay = view.findViewById(R.id.imAlipay);
        ImageView imGuanbi = view.findViewById(R.id.imGuanbi);
        LinearLayout llWechat = view.findViewById(R.id.llWechat);
        LinearLayout llAlipay = view.findViewById(R.id.llAlipay);
        tvProduct.setText(goodsSum);
        tvPaotui.setText(deliveryCost);
        tvAll.setText(sum);
        // Selecting WeChat sets the shared payType field and swaps the background, text colour and
        // tick of both options, so exactly one looks selected.
        llWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "0";
                llWechat.setBackgroundResource(R.drawable.pay_true);
                llAlipay.setBackgroundResource(R.drawable.pay_false);
                tvWeixin.setTextColor(getContext().getResources().getColor(R.color.paytrue));
                tvAlipay.setTextColor(getContext().getResources().getColor(R.color.txt_33));
                imWeixin.setImageResource(R.mipmap.pay_xuanze);
                imAlipay.setImageResource(R.mipmap.pay_weixuanze);
            }
        });
        // The mirror of the WeChat handler: it sets payType to "1" and highlights the Alipay
        // option.
        llAlipay.setOnClickListener(new View.OnClickListener() {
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
        });
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payType.equals("0")) {
                    // A non-null message is shown as a toast, but the code still goes on to call
                    // Wechatpay either way.
                    String errMsg = BCPay.initWechatPay(getContext(), AppConsts.WXAPPID);
                    if (errMsg != null) {
                        ToastUtil.show("微信初始化失败：" + errMsg);
                    }
                    // The amount charged is the server's sum passed to Pay (goods plus the
                    // current fee), not the goods amount in tvMoney.
                    Wechatpay(orderid, sum);
                } else {
                    Alipay(orderid, sum);
                }
            }
        });
        imGuanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also fires the dismiss listener below, which restores the window
                // alpha.
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lighton();
            }
        });
    }

    /**
     * Asks the pay endpoint for WeChat app-pay parameters, with type "1" and the chosen payType,
     * then passes them to the WeChat SDK.
     */
    private void Wechatpay(String orderId, String price) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("payType", payType);
        params.put("type", "1");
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
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, WxPayBean resultBean) {
                // The PayReq fields are copied one for one from the server's reply body. Only
                // packageValue is fixed, as "Sign=WXPay", the value the WeChat SDK's app payment
                // uses.
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), null);
                PayReq request = new PayReq();
                request.appId = resultBean.data.getBody().getAppid();
                request.partnerId = resultBean.data.getBody().getPartnerid();
                request.prepayId = resultBean.data.getBody().getPrepayid();
                request.packageValue = "Sign=WXPay";
                request.nonceStr = resultBean.data.getBody().getNoncestr();
                request.timeStamp = resultBean.data.getBody().getTimestamp();
                request.sign = resultBean.data.getBody().getSign();
                api.sendReq(request);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * Tags Alipay result messages so that mHandler's switch can tell them apart from other
     * messages.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * 支付宝
     */
    private void Alipay(String orderId, String price) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("payType", payType);
        params.put("type", "1");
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
            public void onSuccess(Response response, ResultBean resultBean) {
                // Shown before Alipay takes over the screen; onResume dismisses it once this
                // fragment is visible again.
                loadingDialog.show();
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // payV2 blocks until the Alipay flow ends, so it runs on its own thread.
                        // The result map is passed back through mHandler, which shows toasts and
                        // finishes the activity.
                        PayTask alipay = new PayTask(act);
                        Map<String, String> result = alipay.payV2(resultBean.data.body, true);
                        Message msg = new Message();
                        msg.obj = result;
                        msg.what = SDK_PAY_FLAG;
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
     * Offers three fixed arrival options. The first wheel's index, options1, picks the matching
     * string for tvTime, which editorder later sends as arriveTime.
     */
    private void showTime() {
        // 条件选择器
        times.clear();
        times.add("次日十二点之前送达");
        times.add("次日送达");
        times.add("立即送达");
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvTime.setText(times.get(options1));
            }
        })
                .setTitleText("请选择送达时间")
                .setDividerColor(getResources().getColor(R.color.white))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(times);//一级选择器
        pvOptions.show();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            Log.e("handleMessage", "" + msg.what);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show("支付成功！");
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
     * Closes the activity when any publisher posts a SendmessageBean of type "0"; other types,
     * such as "cart", are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void senmessage(SendmessageBean mMessageEvent) {
        if (mMessageEvent.type.equals("0")) {
            act.finish();
        }
    }

    //恢复背景透明度
    private void lighton() {
        // Undoes the 0.6 alpha set in Pay by applying full opacity to the activity window's
        // attributes.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1.0f;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses the Alipay loading dialog when the user returns, whatever the payment outcome.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initView. After unbind, the @BindView fields no longer refer
        // to views.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
