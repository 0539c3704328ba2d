/*
 * Shows one delivery order's detail screen. onResume fetches the order named by the orderId
 * argument, and the success callback switches on the status string to set labels, buttons, the map
 * and the timeline rows. It then stores the phones, the rider's acceptance time and the status in
 * fields that the click handlers read later. For statuses 3 and 4 a Timer ticks every 30 seconds
 * through a Handler that re-fetches the rider's position and redraws the map markers, and
 * onDestroyView stops it through the same Handler. Cancelling either confirms a free cancel or,
 * once the rider has accepted, checks a server-side minute limit and may show a fee popup.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.adapter.ProductConfimAdapter;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.utils.SharePrefUtil;
import com.dorrivik.lluser.utils.StringUtil;
import com.dorrivik.lluser.utils.StringUtils;
import com.dorrivik.lluser.utils.TellUtil;
import com.dorrivik.lluser.utils.ToastUtil;
import com.dorrivik.lluser.view.NormalDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 商品订单详情
 */

public class ProductOrderDetailFra extends TitleFragment implements View.OnClickListener {
    /**
     * Visible only for statuses 3 and 4, where getptll centres it on the rider and marks the
     * destination.
     */
    @BindView(R.id.mapView)
    TextureMapView mapView;

    /**
     * Obtained from mapView in setMap; getptll clears and re-adds every marker on it at each
     * refresh.
     */
    private AMap aMap;

    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.tvStateContent)
    TextView tvStateContent;
    @BindView(R.id.imDianhua)
    ImageView imDianhua;

    @BindView(R.id.tvQuSite)
    TextView tvQuSite;
    @BindView(R.id.tvQuPhone)
    TextView tvQuPhone;

    @BindView(R.id.llQu)
    LinearLayout llQu;

    @BindView(R.id.tvShouSite)
    TextView tvShouSite;
    @BindView(R.id.tvShouPhone)
    TextView tvShouPhone;

    @BindView(R.id.ryProduct)
    RecyclerView ryProduct;
    private ProductConfimAdapter productConfimAdapter;
    private List<DataListBean> listBeans = new ArrayList<>();

    @BindView(R.id.tvDistance)
    TextView tvDistance;

    @BindView(R.id.imBg)
    ImageView imBg;

    @BindView(R.id.llButton)
    LinearLayout llButton;
    /**
     * Main action button. onClick picks its action from the label text that orderdetail set, so
     * the labels here and there must match exactly.
     */
    @BindView(R.id.tvPingjia)
    TextView tvPingjia;
    /**
     * Second button, made visible only for status 3, labelled as a cancel button and routed to the
     * same cancel flow as tvPingjia.
     */
    @BindView(R.id.llRight)
    LinearLayout llRight;
    @BindView(R.id.tvRightButton)
    TextView tvRightButton;

    @BindView(R.id.llPaotui)
    LinearLayout llPaotui;
    @BindView(R.id.tvPaotuiName)
    TextView tvPaotuiName;
    @BindView(R.id.tvPaotuiMoney)
    TextView tvPaotuiMoney;

    @BindView(R.id.tvBianhao)
    TextView tvBianhao;
    @BindView(R.id.llBianhao)
    LinearLayout llBianhao;
    @BindView(R.id.tvXiadanTime)
    TextView tvXiadanTime;
    @BindView(R.id.llJiedanTime)
    LinearLayout llJiedanTime;
    @BindView(R.id.tvPaotuiJiedanTime)
    TextView tvPaotuiJiedanTime;
    @BindView(R.id.llPaotuiJiedanTime)
    LinearLayout llPaotuiJiedanTime;
    @BindView(R.id.tvQujiantime)
    TextView tvQujiantime;
    @BindView(R.id.llQujianTime)
    LinearLayout llQujianTime;
    @BindView(R.id.tvSongdatime)
    TextView tvSongdatime;
    @BindView(R.id.llSongdaTime)
    LinearLayout llSongdaTime;

    @BindView(R.id.viLense)
    View viLense;
    /**
     * Its height is switched in orderdetail: 540 while the rider map shows (statuses 3 and 4), 80
     * otherwise.
     */
    @BindView(R.id.vitool)
    View vitool;

    @BindView(R.id.tvGuize)
    TextView tvGuize;

    @BindView(R.id.llZhidian)
    LinearLayout llZhidian;

    @BindView(R.id.tvJiadanTime)
    TextView tvJiadanTime;

    /**
     * Read once from the fragment arguments in initView and sent with the detail and cancel
     * requests.
     */
    private String orderId;
    /**
     * Last successful detail response. Timer ticks pass it to getptll, so it must be set before
     * the first tick is handled.
     */
    private ResultBean orderBean = new ResultBean();
    /**
     * Rider's acceptance time from the last detail response. Empty means no rider has accepted, so
     * cancelling skips the fee check. Otherwise cancelconfig parses its time-of-day part.
     */
    private String deliveryReceiveDate;
    /**
     * Rider's phone, dialed by pmsCallSuccess after the CALL_PHONE request with code 1004.
     */
    private String phone;
    /**
     * Built fresh by Cancel each time a paid cancellation is offered, and shown by cancelconfig.
     */
    private PopupWindow popupWindow;
    private String cancelPrice;
    /**
     * Order status from the last detail response. Cancel uses it to choose the popup title.
     */
    private String status;
    /**
     * Pickup-address phone (addressGetPhone), dialed by pmsCallShopSuccess after request code
     * 1006.
     */
    private String shopPhone;

    Unbinder unbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_productorderdetail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The map view gets the saved state before initView calls setMap and reads its AMap.
        mapView.onCreate(savedInstanceState);
        initView();
        return rootView;
    }

    @Override
    public String getTitleName() {
        return "订单详情";
    }

    private void initView() {
        // The fragment must be opened with arguments holding "orderId". A missing Bundle makes
        // getArguments() return null and this line throws.
        orderId = getArguments().getString("orderId");
        ryProduct.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the same listBeans instance, which orderdetail later refills in place.
        productConfimAdapter = new ProductConfimAdapter(getContext(), listBeans);
        ryProduct.setAdapter(productConfimAdapter);
        productConfimAdapter.setOnItemClickListener(new ProductConfimAdapter.OnItemClickListener() {
            @Override
            public void OnItem(int position) {
            }
        });

        tvPingjia.setOnClickListener(this);
        llQu.setOnClickListener(this);
        llRight.setOnClickListener(this);
        llBianhao.setOnClickListener(this);
        tvGuize.setOnClickListener(this);
        llZhidian.setOnClickListener(this);

        // Runs after ButterKnife binding and mapView.onCreate, so mapView is bound and created
        // when the map is configured.
        setMap();
    }

    @Override
    public void onClick(View view) {
        // Only the evaluation branch fills and uses this bundle.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tvPingjia:
                // Labels map to actions: statuses 1 and 2 set "取消订单", 3 and 4 set "致电跑腿员", 5 sets
                // "订单评价". Status 6 and 10 hide the button row.
                switch (tvPingjia.getText().toString()) {
                    case "取消订单":
                        if (StringUtil.isEmpty(deliveryReceiveDate)) {//deliveryReceiveDate 为空，直接显示取消弹框
                            // The right-hand "确定" button confirms. With no acceptance time there
                            // is no fee window, so the order is cancelled with an empty fee.
                            NormalDialog dialog = new NormalDialog(getContext(), "确认取消该订单？", "取消", "确定", true);
                            dialog.show();
                            dialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                                @Override
                                public void OnRightClick() {
                                    cancel("");
                                }

                                @Override
                                public void OnLeftClick() {
                                }
                            });
                        } else {//取消订单，先判断时间
                            cancelconfig();
                        }
                        break;
                    // Request code 1004 routes a granted CALL_PHONE to pmsCallSuccess, which dials
                    // the rider's phone. If the permission is denied, nothing is dialed.
                    case "致电跑腿员":
                        //判断权限
                        PermissionGen.with(ProductOrderDetailFra.this)
                                .addRequestCode(1004)
                                .permissions(
                                        Manifest.permission.CALL_PHONE
                                )
                                .request();
                        break;
                    // Opens the evaluation screen for this order. On return, onResume reloads the
                    // details.
                    case "订单评价":
                        bundle.putString("orderId", orderId);
                        ActivitySwitcher.startFragment(getActivity(), OrderPingjiaFra.class, bundle);
                        break;
                }
                break;
            // Same cancel decision as the tvPingjia "取消订单" label: free confirm without an
            // acceptance time, otherwise the server check in cancelconfig.
            case R.id.llRight:
                if (StringUtil.isEmpty(deliveryReceiveDate)) {//deliveryReceiveDate 为空，直接显示取消弹框
                    NormalDialog dialog = new NormalDialog(getContext(), "确认取消该订单？", "取消", "确定", true);
                    dialog.show();
                    dialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                        @Override
                        public void OnRightClick() {
                            cancel("");
                        }

                        @Override
                        public void OnLeftClick() {
                        }
                    });
                } else {//取消订单，先判断时间
                    cancelconfig();

                }
                break;
            // Fetches the fee rules and shows them in a dialog.
            case R.id.tvGuize:
                deliveryroles();
                break;
            // Copies the displayed order number as plain text to the system clipboard.
            case R.id.llBianhao:
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                //创建ClipData对象
                ClipData mClipData = ClipData.newPlainText("Label", tvBianhao.getText().toString());
                //传递ClipData对象
                cm.setPrimaryClip(mClipData);
                ToastUtil.show("复制成功");
                break;
            // Request code 1006 leads to pmsCallShopSuccess, which dials the pickup phone
            // (shopPhone) rather than the rider.
            case R.id.llQu:
                PermissionGen.with(ProductOrderDetailFra.this)
                        .addRequestCode(1006)
                        .permissions(
                                Manifest.permission.CALL_PHONE
                        )
                        .request();
                break;
            // Uses the same request code as the rider-call label, so a grant dials the rider's
            // phone.
            case R.id.llZhidian:
                PermissionGen.with(ProductOrderDetailFra.this)
                        .addRequestCode(1004)
                        .permissions(
                                Manifest.permission.CALL_PHONE
                        )
                        .request();
                break;
        }
    }

    /**
     * Posts uid and orderId and repaints the whole screen from the response. Only onSuccess acts;
     * failures and errors leave the screen as it was. Called from onResume and after each cancel.
     */
    private void orderdetail() {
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
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                // The vitool's own LayoutParams object is edited and then set back in each case.
                // Its width and height are in pixels.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vitool.getLayoutParams();

                // Status strings seen here: 1 and 2 waiting, 3 pickup, 4 delivering, 5 and 6 done,
                // 10 cancelled. Any other value leaves the views as the previous response set
                // them, and a null status throws from the string switch.
                switch (resultBean.data.status) {
                    case "1"://待接单  //取消订单
                        imBg.setVisibility(View.VISIBLE);
                        mapView.setVisibility(View.GONE);
                        tvState.setText("待接单");
                        tvStateContent.setText("正在等待商家接单");
                        imDianhua.setVisibility(View.GONE);

                        tvPingjia.setVisibility(View.VISIBLE);
                        tvPingjia.setText("取消订单");
                        llRight.setVisibility(View.GONE);

                        llPaotui.setVisibility(View.GONE);
                        llButton.setVisibility(View.VISIBLE);

                        viLense.setVisibility(View.VISIBLE);
                        linearParams.height = 80;
                        linearParams.width = 30;
                        vitool.setLayoutParams(linearParams);

                        break;
                    case "2"://待接单    //取消订单
                        imBg.setVisibility(View.VISIBLE);
                        mapView.setVisibility(View.GONE);
                        tvState.setText("待接单");
                        tvStateContent.setText("正在为您匹配附近跑腿员");
                        imDianhua.setVisibility(View.GONE);

                        tvPingjia.setVisibility(View.VISIBLE);
                        tvPingjia.setText("取消订单");
                        llRight.setVisibility(View.GONE);

                        llPaotui.setVisibility(View.GONE);
                        llButton.setVisibility(View.VISIBLE);

                        viLense.setVisibility(View.VISIBLE);
                        linearParams.height = 80;
                        linearParams.width = 30;
                        vitool.setLayoutParams(linearParams);

                        break;
                    case "3"://取件中  //致电跑腿员,  取消订单
                        // Statuses 3 and 4 show the live map instead of the background image and
                        // start polling the rider's position.
                        phone = resultBean.data.deliveryPhone;
                        imBg.setVisibility(View.GONE);
                        mapView.setVisibility(View.VISIBLE);
                        tvState.setText("取件中");
                        tvStateContent.setText("跑腿员正在前往商家");
                        imDianhua.setVisibility(View.VISIBLE);

                        tvPingjia.setVisibility(View.VISIBLE);
                        tvPingjia.setText("致电跑腿员");
                        llRight.setVisibility(View.VISIBLE);
                        tvRightButton.setText("取消订单");

                        llPaotui.setVisibility(View.GONE);
                        llButton.setVisibility(View.VISIBLE);

                        viLense.setVisibility(View.VISIBLE);
                        linearParams.height = 540;
                        linearParams.width = 30;
                        vitool.setLayoutParams(linearParams);

                        getptll(resultBean);
                        // The previous timer is cancelled first, because each detail load (every
                        // onResume, every cancel) reaches here again and would otherwise stack
                        // extra pollers.
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        // The task runs on the Timer thread, so it only posts what = 1 to the
                        // Handler. The first tick comes at delay 0, then every 30 000 ms (1 * 30 *
                        // 1000).
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        }, 0, 1 * 30 * 1000);//30秒


                        break;
                    case "4"://配送中    //致电 跑腿员
                        phone = resultBean.data.deliveryPhone;
                        imBg.setVisibility(View.GONE);
                        mapView.setVisibility(View.VISIBLE);
                        tvState.setText("配送中");
                        tvStateContent.setText("跑腿员正在前往给您送货");
                        imDianhua.setVisibility(View.VISIBLE);

                        tvPingjia.setVisibility(View.VISIBLE);
                        tvPingjia.setText("致电跑腿员");
                        llRight.setVisibility(View.GONE);

                        llPaotui.setVisibility(View.GONE);
                        llButton.setVisibility(View.VISIBLE);

                        viLense.setVisibility(View.VISIBLE);
                        linearParams.height = 540;
                        linearParams.width = 30;
                        vitool.setLayoutParams(linearParams);

                        getptll(resultBean);
                        // Same single-timer rule as status 3.
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        }, 0, 1 * 30 * 1000);//30秒


                        break;
                    // Completed with evaluation offered; the rider summary row (llPaotui) is shown
                    // only in this status.
                    case "5"://已完成   //评论
                        imBg.setVisibility(View.VISIBLE);
                        mapView.setVisibility(View.GONE);
                        tvState.setText("订单已完成");
                        tvStateContent.setText("订单已完成，欢迎再次使用。");
                        imDianhua.setVisibility(View.GONE);

                        tvPingjia.setVisibility(View.VISIBLE);
                        tvPingjia.setText("订单评价");
                        llRight.setVisibility(View.GONE);

                        llPaotui.setVisibility(View.VISIBLE);
                        llButton.setVisibility(View.VISIBLE);

                        viLense.setVisibility(View.VISIBLE);
                        linearParams.height = 80;
                        linearParams.width = 30;
                        vitool.setLayoutParams(linearParams);


                        break;
                    // Statuses 6 and 10 hide the button row and the first timeline line (viLense).
                    // tvPingjia keeps whatever label it had.
                    case "6"://已完成  无按钮
                        imBg.setVisibility(View.VISIBLE);
                        mapView.setVisibility(View.GONE);
                        tvState.setText("订单已完成");
                        tvStateContent.setText("订单已完成，欢迎再次使用。");
                        imDianhua.setVisibility(View.GONE);

                        llRight.setVisibility(View.GONE);

                        llPaotui.setVisibility(View.GONE);
                        llButton.setVisibility(View.GONE);

                        viLense.setVisibility(View.GONE);
                        linearParams.height = 80;
                        linearParams.width = 30;
                        vitool.setLayoutParams(linearParams);

                        break;
                    case "10"://已取消
                        imBg.setVisibility(View.VISIBLE);
                        mapView.setVisibility(View.GONE);
                        tvState.setText("已取消");
                        tvStateContent.setText("订单已取消，欢迎下次使用，已付款会在7日内返还。");
                        imDianhua.setVisibility(View.GONE);

                        llRight.setVisibility(View.GONE);

                        llPaotui.setVisibility(View.GONE);
                        llButton.setVisibility(View.GONE);

                        viLense.setVisibility(View.GONE);
                        linearParams.height = 80;
                        linearParams.width = 30;
                        vitool.setLayoutParams(linearParams);

                        break;
                }

                // Saved after the switch for later clicks: the acceptance time drives the cancel
                // branch, and the phones feed the two permission callbacks.
                deliveryReceiveDate = resultBean.data.deliveryReceiveDate;

                shopPhone = resultBean.data.addressGetPhone;//商家
                phone = resultBean.data.deliveryPhone;//跑腿员
                status = resultBean.data.status;
                cancelPrice = resultBean.data.cancelPrice;

                tvQuSite.setText(resultBean.data.addressGetName);
                tvShouSite.setText(resultBean.data.addressSendName);
                tvQuPhone.setText(resultBean.data.addressGetUserName + "   " + resultBean.data.addressGetPhone);
                tvShouPhone.setText(resultBean.data.addressSendUserName + "   " + resultBean.data.addressSendPhone);

                // listBeans is the list handed to the adapter in initView, so it is cleared and
                // refilled instead of being replaced before notifying. A null atOrderDetailList
                // would throw in addAll.
                listBeans.clear();
                listBeans.addAll(resultBean.data.atOrderDetailList);
                productConfimAdapter.notifyDataSetChanged();

                // Both points are passed longitude first, then latitude. parseDouble throws on a
                // missing or non-numeric coordinate, which stops the rest of this method before
                // the later fields are filled.
                Double distance = StringUtils.getDistances(Double.parseDouble(resultBean.data.addressGetLongitude), Double.parseDouble(resultBean.data.addressGetLatitude), Double.parseDouble(resultBean.data.addressSendLongitude), Double.parseDouble(resultBean.data.addressSendLatitude));
                tvDistance.setText(distance + "公里");

                tvPaotuiName.setText("跑腿员：" + resultBean.data.deliveryName);
                tvPaotuiMoney.setText(resultBean.data.deliveryCost);

                tvBianhao.setText(resultBean.data.orderNum);
                tvXiadanTime.setText(resultBean.data.createDate);

                // The shop-acceptance row shows only when the server sent a non-empty
                // shopReceiveDate.
                if (StringUtil.isEmpty(resultBean.data.shopReceiveDate)) {
                    llJiedanTime.setVisibility(View.GONE);
                } else {
                    llJiedanTime.setVisibility(View.VISIBLE);
                    tvJiadanTime.setText(resultBean.data.shopReceiveDate);
                }

                if (StringUtil.isEmpty(resultBean.data.shopReceiveDate)) {
                    llJiedanTime.setVisibility(View.GONE);
                } else {
                    llJiedanTime.setVisibility(View.VISIBLE);
                    tvJiadanTime.setText(resultBean.data.shopReceiveDate);
                }

                // The remaining timeline rows follow the same rule: rider acceptance, pickup
                // (receiveDate) and arrival each appear only once their timestamp is non-empty, so
                // the list grows as the order advances.
                if (StringUtil.isEmpty(resultBean.data.deliveryReceiveDate)) {
                    llPaotuiJiedanTime.setVisibility(View.GONE);
                } else {
                    llPaotuiJiedanTime.setVisibility(View.VISIBLE);
                    tvPaotuiJiedanTime.setText(resultBean.data.deliveryReceiveDate);
                }

                if (StringUtil.isEmpty(resultBean.data.receiveDate)) {
                    llQujianTime.setVisibility(View.GONE);
                } else {
                    llQujianTime.setVisibility(View.VISIBLE);
                    tvQujiantime.setText(resultBean.data.receiveDate);
                }

                if (StringUtil.isEmpty(resultBean.data.arrive)) {
                    llSongdaTime.setVisibility(View.GONE);
                } else {
                    llSongdaTime.setVisibility(View.VISIBLE);
                    tvSongdatime.setText(resultBean.data.arrive);
                }
                // Set last, so timer ticks handled after this callback work with the new status
                // and addresses. The direct getptll calls above receive resultBean itself.
                orderBean = resultBean;
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Fetches the delivery fee rules (type "0") and shows them in a one-button dialog. Example:
     * startingKm 3, startingCost 5 and addCost 2 give "3公里以内起步跑腿费5元，每超出1公里增加2元".
     */
    private void deliveryroles() {
        Map<String, Object> param = new HashMap<>();
        param.put("type", "0");
        mOkHttpHelper.post_json(getContext(), Url.deliveryroles, param, new BaseCallback<ResultBean>() {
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
                NormalDialog dialog = new NormalDialog(getContext(), resultBean.data.startingKm + "公里以内起步跑腿费" + resultBean.data.startingCost + "元，每超出1公里增加" + resultBean.data.addCost + "元", "", "确定", true);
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
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Fetches the free-cancel window (minute) and the fee (price). It is only called when
     * deliveryReceiveDate is non-empty.
     */
    private void cancelconfig() {
        Map<String, Object> param = new HashMap<>();
        param.put("type", "0");
        mOkHttpHelper.post_json(getContext(), Url.cancelconfig, param, new BaseCallback<ResultBean>() {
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
                Calendar c = Calendar.getInstance();
                // Minutes since midnight of the device clock. Wrap example: accepted at 23:50
                // (1430) and now 00:05 (5) gives (5 - 1430 + 1440) % 1440 = 15.
                int mMinute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);

                // Expects "date time" with a space and an "HH:mm" time, where seconds are ignored.
                // Without a space, split[1] throws ArrayIndexOutOfBoundsException. Only the time
                // of day is compared, so an acceptance more than a day old wraps around.
                String[] split = deliveryReceiveDate.split(" ");
                String[] split2 = split[1].split(":");


                // Compares the minutes of the day of the current time and the rider's acceptance
                // time, rolled over midnight. Example: accepted at 13:55, now 14:07, configured
                // minute "10" gives 847 - 835 = 12 >= 10, so the fee popup is shown; below the
                // limit a plain confirm dialog cancels for free.
                if ((mMinute - Integer.parseInt(split2[0]) * 60 - Integer.parseInt(split2[1]) + 24 * 60) % (24 * 60) >= Integer.parseInt(resultBean.data.minute)) {
                    // Over the limit, the popup is built with the configured fee and minute, then
                    // shown over the bottom of this fragment's root view.
                    Cancel(deliveryReceiveDate, resultBean.data.price, resultBean.data.minute);
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                } else {
                    NormalDialog dialog = new NormalDialog(getContext(), "确认取消该订单？", "取消", "确定", true);
                    dialog.show();
                    dialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                        @Override
                        public void OnRightClick() {
                            cancel("");
                        }

                        @Override
                        public void OnLeftClick() {
                        }
                    });
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * The parameter shadows the field: an empty string is a free cancellation, and the popup
     * passes the configured fee.
     */
    private void cancel(String cancelPrice) {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        param.put("orderId", orderId);
        param.put("cancelPrice", cancelPrice);
        mOkHttpHelper.post_json(getContext(), Url.cancel, param, new BaseCallback<ResultBean>() {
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
                ToastUtil.show(resultBean.resultNote);
                // Reloading makes the new status (for example 10) replace the buttons and restart
                // or leave the timer accordingly.
                orderdetail();//刷新订单详情
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Only builds the paid-cancel popup and wires its buttons; the caller must show it. The text
     * embeds the values, for example minute "10" and fee "3" read
     * "跑腿员接单10分钟以内，用户可免费取消订单；超过10分钟需收取3元取消费用。".
     */
    public void Cancel(String deliveryReceiveDate, String cancelPrice, String minute) {//取消提示
        popupWindow = new PopupWindow(getContext());
        // Dims the whole activity window to alpha 0.6 behind the popup. lighton restores 1.0 when
        // the popup is dismissed.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        WindowManager.LayoutParams wl = getActivity().getWindow().getAttributes();
        wl.alpha = 0.6f; //这句就是设置窗口里崆件的透明度的．0.0全透明．1．0不透明．
        getActivity().getWindow().setAttributes(wl);
        //设置contentView
        View view = getLayoutInflater().inflate(R.layout.popup_cancel, null);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置相关属性
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        // Focus plus outside touch let Back or a tap outside close the popup, which still goes
        // through the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.ani_bottom);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvTime = view.findViewById(R.id.tvTime);
        TextView tvNo = view.findViewById(R.id.tvNo);
        TextView tvOk = view.findViewById(R.id.tvOk);
        TextView tvMoeny = view.findViewById(R.id.tvMoeny);

        tvTime.setText("接单时间： " + deliveryReceiveDate);
        tvMoeny.setText("跑腿员接单" + minute + "分钟以内，用户可免费取消订单；超过" + minute + "分钟需收取" + cancelPrice + "元取消费用。");

        // Only statuses 3 and 4 set a title; any other status keeps the layout's own title text.
        switch (status) {
            case "3":
                tvTitle.setText("跑腿员正在前往商家，确认取消吗？");
                break;
            case "4":
                tvTitle.setText("跑腿员正在前往给您送货，确认取消吗？");
                break;
        }
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Dismisses first, so the window brightness is restored, then cancels with this
                // method's fee argument rather than the cancelPrice field.
                cancel(cancelPrice);
            }
        });

        // Every way of closing the popup (No, Ok, Back, outside tap) ends here, so the dimming
        // never sticks.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lighton();
            }
        });
    }

    /**
     * Sends the rider's deliveryId as uid to get the rider's current latitude and longitude. It
     * then redraws the map: the rider marker plus, for status 3, the pickup point or, for status
     * 4, the delivery address. The parameter shadows the field of the same name.
     */
    private void getptll(ResultBean orderBean) {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", orderBean.data.deliveryId);
        mOkHttpHelper.post_json(getContext(), Url.getptll, param, new BaseCallback<ResultBean>() {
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
                if (getView() == null) return;//离开页面后地图已销毁、控件已解绑
                LatLng latLng = new LatLng(Double.parseDouble(resultBean.data.latitude), Double.parseDouble(resultBean.data.longitude));
                // Zoom level 13, centred on the rider's reported position.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 13);
                aMap.animateCamera(cameraUpdate);
                aMap.clear();//清掉上一次的标记，只留本次的位置
                MarkerOptions option = new MarkerOptions();//添加标记的点
                option.position(latLng);
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_marker_inflow, null);
                TextView tvTitle = v.findViewById(R.id.tvTitle);
                TextView tvDistance = v.findViewById(R.id.tvDistance);


                // Status 3 measures from the rider to the pickup address (addressGet...) and
                // labels that marker with the shop name.
                if (orderBean.data.status.equals("3")) {
                    tvTitle.setText("跑腿员正在前往取件");

                    LatLng startPoint = new LatLng(Double.parseDouble(resultBean.data.latitude), Double.parseDouble(resultBean.data.longitude));
                    LatLng endPoint = new LatLng(Double.parseDouble(orderBean.data.addressGetLatitude), Double.parseDouble(orderBean.data.addressGetLongitude));
                    float distance = AMapUtils.calculateLineDistance(startPoint, endPoint);
                    // Under 1000 m the straight-line distance is shown in whole metres, rounded
                    // half up (735.4 gives "735m"). Otherwise it is shown in whole kilometres
                    // (1620 m gives 1.62, shown as "2km").
                    if (distance < 1000) {
                        tvDistance.setText("距离取件点" + (new BigDecimal(distance).setScale(0, BigDecimal.ROUND_HALF_UP)).toString() + "m");
                    } else {
                        tvDistance.setText("距离取件点" + (new BigDecimal(distance / 1000f).setScale(0, BigDecimal.ROUND_HALF_UP)).toString() + "km");
                    }

                    MarkerOptions optionShop = new MarkerOptions();//添加标记的点
                    LatLng latLngShop = new LatLng(Double.parseDouble(orderBean.data.addressGetLatitude), Double.parseDouble(orderBean.data.addressGetLongitude));
                    optionShop.position(latLngShop);
                    View viShop = LayoutInflater.from(getActivity()).inflate(R.layout.item_marker_kuaididian, null);
                    TextView tvContent = viShop.findViewById(R.id.tvContent);
                    tvContent.setText(orderBean.data.shop.name);
                    BitmapDescriptor bitmapDescriptorShop = BitmapDescriptorFactory.fromView(viShop);
                    optionShop.icon(bitmapDescriptorShop);
                    optionShop.draggable(false);
                    aMap.addMarker(optionShop);

                } else if (orderBean.data.status.equals("4")) {
                    // Status 4 measures to the delivery address (addressSend...) and labels that
                    // marker with addressSendName. Other statuses get only the rider marker, with
                    // the layout's default texts.
                    tvTitle.setText("跑腿员正在前往给您送货");
                    LatLng startPoint = new LatLng(Double.parseDouble(resultBean.data.latitude), Double.parseDouble(resultBean.data.longitude));
                    LatLng endPoint = new LatLng(Double.parseDouble(orderBean.data.addressSendLatitude), Double.parseDouble(orderBean.data.addressSendLongitude));
                    float distance = AMapUtils.calculateLineDistance(startPoint, endPoint);

                    if (distance < 1000) {
                        tvDistance.setText("距离收货点" + (new BigDecimal(distance).setScale(0, BigDecimal.ROUND_HALF_UP)).toString() + "m");
                    } else {
                        tvDistance.setText("距离收货点" + (new BigDecimal(distance / 1000f).setScale(0, BigDecimal.ROUND_HALF_UP)).toString() + "km");
                    }

                    MarkerOptions optionShop = new MarkerOptions();//添加标记的点
                    LatLng latLngShop = new LatLng(Double.parseDouble(orderBean.data.addressSendLatitude), Double.parseDouble(orderBean.data.addressSendLongitude));
                    optionShop.position(latLngShop);
                    View viShop = LayoutInflater.from(getActivity()).inflate(R.layout.item_marker_kuaididian, null);
                    TextView tvContent = viShop.findViewById(R.id.tvContent);
                    tvContent.setText(orderBean.data.addressSendName);
                    BitmapDescriptor bitmapDescriptorShop = BitmapDescriptorFactory.fromView(viShop);
                    optionShop.icon(bitmapDescriptorShop);
                    optionShop.draggable(false);
                    aMap.addMarker(optionShop);
                }

                // The rider's inflated view is rendered into a bitmap icon and added after the
                // destination marker.
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(v);
                option.icon(bitmapDescriptor);
                option.draggable(false);
                aMap.addMarker(option);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Hides the zoom, location, compass and scale controls and turns off rotate and tilt gestures.
     * Pan and pinch stay enabled.
     */
    private void setMap() {
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置地图默认的缩放按钮是否显示
        aMap.getUiSettings().setCompassEnabled(false);//设置地图默认的指南针是否显示
        aMap.getUiSettings().setScaleControlsEnabled(false);//设置地图默认的比例尺是否显示
        aMap.getUiSettings().setRotateGesturesEnabled(false);//设置地图是否可以手势旋转
        aMap.getUiSettings().setTiltGesturesEnabled(false);//设置地图是否可以手势倾斜
    }

    /**
     * Polling timer for statuses 3 and 4. It is replaced on every such detail load and stopped
     * through the handler.
     */
    private Timer timer;
    /**
     * TimerTask runs on a background thread, so ticks are posted here to run on the thread that
     * created this handler. what > 0 refreshes the rider position while the view exists; what 0,
     * or a tick still queued after onDestroyView, stops the timer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what > 0 && getView() != null) {
                getptll(orderBean);
            } else {
                // Timer.cancel has no effect on a second call, so both the what 0 message from
                // onDestroyView and a late tick can safely land here.
                timer.cancel();
            }
        }
    };

    /**
     * PermissionGen calls this when CALL_PHONE is granted for request code 1004 (the rider-call
     * label and llZhidian).
     */
    @PermissionSuccess(requestCode = 1004)
    public void pmsCallSuccess() {
        TellUtil.tell(getContext(), phone);
    }

    /**
     * Called on grant for request code 1006 (llQu). It dials the pickup-address phone.
     */
    @PermissionSuccess(requestCode = 1006)
    public void pmsCallShopSuccess() {
        TellUtil.tell(getContext(), shopPhone);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Undoes the 0.6 window dimming applied in Cancel.
     */
    private void lighton() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1.0f;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Reloads the order on every resume, so returning from evaluation or from a call shows the
     * current status.
     */
    @Override
    public void onResume() {
        super.onResume();
        orderdetail();
    }

    /**
     * Destroys the map view, asks the handler to cancel the timer on its own thread, and unbinds
     * the views last. Callbacks that arrive later see getView() as null and stop early.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mapView) {
            mapView.onDestroy();
        }
        if (timer != null) {
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        }
        unbinder.unbind();
    }

}
