/*
 * Shows one errand order's details and lets the user cancel it, call the courier or the pickup
 * contact, copy the order number or open the review screen. onResume loads the order through
 * sendgetdetail. Its success callback switches the layout by the order's status string. It keeps
 * the phones, status, courier acceptance time and the whole result in fields that the click
 * handlers, Cancel and the map refresh read later. While the status is "2" or "3", a Timer posts a
 * message every 30 seconds to the fragment's handler, which reloads the courier's position through
 * getptll and redraws the map markers. Cancelling either goes straight to cancel with no fee, or
 * first through cancelconfig, which compares the minutes since acceptance with a server limit and
 * may show the fee popup built by Cancel; each successful cancel reloads the details.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

import cc.shinichi.library.ImagePreview;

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
import com.dorrivik.lluser.adapter.ShopImageAdapter;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.utils.SharePrefUtil;
import com.dorrivik.lluser.utils.StringUtil;
import com.dorrivik.lluser.utils.TellUtil;
import com.dorrivik.lluser.utils.ToastUtil;
import com.dorrivik.lluser.view.NormalDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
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
 *跑腿订单详情
 */
public class PaotuiOrderDetailFra extends TitleFragment implements View.OnClickListener{
    @BindView(R.id.mapView)
    TextureMapView mapView;
    @BindView(R.id.ryImage)
    RecyclerView ryImage;
    @BindView(R.id.imBg)
    ImageView imBg;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.tvStateContent)
    TextView tvStateContent;
    @BindView(R.id.imDianhua)
    ImageView imDianhua;
    @BindView(R.id.tvPingjia)
    TextView tvPingjia;
    @BindView(R.id.llRight)
    LinearLayout llRight;
    @BindView(R.id.tvPaotuiName)
    TextView tvPaotuiName;
    @BindView(R.id.tvQuSite)
    TextView tvQuSite;
    @BindView(R.id.llQu)
    LinearLayout llQu;
    @BindView(R.id.tvShouSite)
    TextView tvShouSite;
    @BindView(R.id.tvQuPhone)
    TextView tvQuPhone;
    @BindView(R.id.tvShouPhone)
    TextView tvShouPhone;
    @BindView(R.id.llPaotui)
    LinearLayout llPaotui;
    @BindView(R.id.tvPaotuiMoney)
    TextView tvPaotuiMoney;
    @BindView(R.id.tvBianhao)
    TextView tvBianhao;
    @BindView(R.id.tvXiadanTime)
    TextView tvXiadanTime;
    @BindView(R.id.tvJiadanTime)
    TextView tvJiadanTime;
    @BindView(R.id.tvPaotuiJiedanTime)
    TextView tvPaotuiJiedanTime;
    @BindView(R.id.tvQujiantime)
    TextView tvQujiantime;
    @BindView(R.id.tvSongdatime)
    TextView tvSongdatime;
    @BindView(R.id.tvRightButton)
    TextView tvRightButton;
    @BindView(R.id.llBianhao)
    LinearLayout llBianhao;
    @BindView(R.id.llButton)
    LinearLayout llButton;
    @BindView(R.id.llZhidian)
    LinearLayout llZhidian;
    @BindView(R.id.viLense)
    View viLense;
    @BindView(R.id.viPingzheng)
    View viPingzheng;
    @BindView(R.id.tvPinzheng)
    TextView tvPinzheng;
    @BindView(R.id.llDanshu)
    LinearLayout llDanshu;
    @BindView(R.id.tvDanshu)
    TextView tvDanshu;
    @BindView(R.id.vitool)
    View vitool;
    @BindView(R.id.llJiedanTime)
    LinearLayout llJiedanTime;
    @BindView(R.id.llPaotuiJiedanTime)
    LinearLayout llPaotuiJiedanTime;
    @BindView(R.id.llQujianTime)
    LinearLayout llQujianTime;
    @BindView(R.id.llSongdaTime)
    LinearLayout llSongdaTime;

    Unbinder unbinder;
    private ShopImageAdapter shopImageAdapter;
    private AMap aMap;
    /**
     * Courier phone from the last loaded order, dialed by pmsCallSuccess; it stays null until the
     * first detail load succeeds.
     */
    private String phone;
    /**
     * Created anew by each Cancel call; cancelconfig shows it right after calling Cancel, so it
     * must not be shown before Cancel has run.
     */
    private PopupWindow popupWindow;
    /**
     * Order status string from the last load, one of the values matched in the detail switch;
     * Cancel reads it to pick the popup title.
     */
    private String status;
    private String orderId;
    /**
     * Time the courier accepted the order. cancelconfig expects text whose second space-separated
     * part starts with hours and minutes split by ':'. An empty value means no courier yet, and
     * both cancel paths then skip the fee check.
     */
    private String deliveryReceiveDate;
    private String cancelPrice;
    private List<DataListBean> listBeans = new ArrayList<>();
    private ProductConfimAdapter productConfimAdapter;
    private List<String> images = new ArrayList<>();
    /**
     * Periodic location refresh; each status 2 or 3 load cancels the previous timer before
     * creating a new one, so reloads do not stack timers.
     */
    private Timer timer;
    /**
     * Last successfully loaded order; starts as an empty bean and is replaced at the end of each
     * detail load. The handler passes it to getptll on every tick.
     */
    private ResultBean orderBean = new ResultBean();
    /**
     * Pickup contact phone (addressGetPhone from the order), dialed by pmsCallShopSuccess after
     * the llQu permission request.
     */
    private String shopPhone;

    /**
     * Timer ticks arrive on the timer's own thread and are passed through this handler, so the
     * location request and map updates run on the thread that created the fragment. A message with
     * what > 0 refreshes the courier's position from the last loaded order while the view exists.
     * Any other message, or a tick still queued after onDestroyView, stops the timer.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what > 0 && getView() != null){
                getptll(orderBean);
            }else{
                timer.cancel();
            }
        }
    };


    /**
     * Views are bound before mapView.onCreate and initView because both use the bound fields.
     * mapView.onCreate receives the saved state before initView reaches setMap, which reads the
     * map from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_paotuiorderdetail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        mapView.onCreate(savedInstanceState);
        initView();
        return rootView;
    }

    @Override
    public String getTitleName() {
        return "跑腿订单";
    }


    /**
     * Sets up the horizontal proof-image strip, reads the order id, wires the click handlers and
     * configures the map; the order itself is loaded later, in onResume.
     */
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ryImage.setLayoutManager(linearLayoutManager);
        shopImageAdapter = new ShopImageAdapter(getContext(),images);
        ryImage.setAdapter(shopImageAdapter);
        // A tap opens the full-screen viewer on the same images list given to the adapter,
        // starting at the tapped position.
        shopImageAdapter.setOnItemClickListener(new ShopImageAdapter.OnItemClickListener() {
            @Override
            public void OnItem(int position) {
                ImagePreview.getInstance()
                        .setContext(getContext())
                        .setIndex(position)
                        .setImageList(images)
                        .start();
            }
        });

        // The detail and cancel requests send this id, so the fragment must be started with
        // arguments holding an "orderId" string.
        orderId = getArguments().getString("orderId");

        tvPingjia.setOnClickListener(this);
        llQu.setOnClickListener(this);
        llRight.setOnClickListener(this);
        llBianhao.setOnClickListener(this);
        llZhidian.setOnClickListener(this);
        setMap();
    }

    /**
     * tvPingjia's action is picked from its current text, which sendgetdetail sets per status:
     * "取消订单" for 1, "致电跑腿员" for 2 and 3, "订单评价" for 4. Any other text does nothing.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.tvPingjia: //去评价
                switch (tvPingjia.getText().toString()){ //“取消订单” “致电跑腿员” “订单评价”
                    case "取消订单":
                        // No acceptance time means no courier has taken the order, so the user
                        // only confirms and cancel sends an empty fee; otherwise cancelconfig
                        // decides whether a fee applies.
                        if(StringUtil.isEmpty(deliveryReceiveDate)){
                            NormalDialog normalDialog = new NormalDialog(getContext(), "确认取消该订单？", "取消", "确定",true);
                            normalDialog.show();
                            normalDialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                                @Override
                                public void OnLeftClick() {

                                }

                                @Override
                                public void OnRightClick() {
                                    cancel("");
                                }
                            });
                        }else{
                            cancelconfig();
                        }
                        break;
                    case "致电跑腿员":
                        // Request code 1004 is routed to pmsCallSuccess, which dials the
                        // courier's phone. It must stay paired with that annotation.
                        PermissionGen.with(this)
                                .addRequestCode(1004)
                                .permissions(Manifest.permission.CALL_PHONE)
                                .request();
                        break;
                    case "订单评价":
                        // The review screen receives the order id under the same key this fragment
                        // read it from.
                        bundle.putString("orderId",orderId);
                        ActivitySwitcher.startFragment(getActivity(), PaotuiOrderPingjiaFra.class,bundle);
                        break;
                }
                break;
            case R.id.llRight: //右侧按钮取消订单
                // Same cancel rule as the tvPingjia branch. The detail load shows this button only
                // for status 2, where tvPingjia instead calls the courier.
                if(StringUtil.isEmpty(deliveryReceiveDate)){
                    NormalDialog normalDialog = new NormalDialog(getContext(), "确认取消该订单？", "取消", "确定",true);
                    normalDialog.show();
                    normalDialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                        @Override
                        public void OnLeftClick() {

                        }

                        @Override
                        public void OnRightClick() {
                            cancel("");
                        }
                    });
                }else{
                    cancelconfig();
                }
                break;
            case R.id.llQu: //拨打商家电话
                // Request code 1006 is routed to pmsCallShopSuccess, which dials the pickup
                // contact's phone.
                PermissionGen.with(this)
                        .addRequestCode(1006)
                        .permissions(Manifest.permission.CALL_PHONE)
                        .request();
                break;
            case R.id.llBianhao: //复制订单编号
                // Copies the number currently displayed, which each detail load sets from
                // orderNum.
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData mClipData = ClipData.newPlainText("Label", tvBianhao.getText().toString());
                cm.setPrimaryClip(mClipData);
                ToastUtil.show("复制成功");
                break;
            case R.id.llZhidian: //拨打跑腿员电话
                // Shares request code 1004 with the tvPingjia call branch, so both end in
                // pmsCallSuccess and dial the courier.
                PermissionGen.with(this)
                        .addRequestCode(1004)
                        .permissions(Manifest.permission.CALL_PHONE)
                        .request();
                break;
        }
    }

    /**
     * Loads the order by its id and the uid stored in preferences, then redraws the screen for its
     * status. It runs from onResume and after each successful cancel. The failure and error
     * callbacks are empty, so a failed load leaves the screen as it was.
     */
    private void sendgetdetail() {
        Map<String,Object> param = new HashMap<>();
        param.put("uid",SharePrefUtil.getString(getContext(),"uid",""));
        param.put("id",orderId);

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
                // vitool's layout params are edited and reapplied per status: height 80 when the
                // map is hidden, 540 when it is shown for statuses 2 and 3, width always 30, all
                // in pixels.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vitool.getLayoutParams();
                // Each case sets the visibility of the shared views, so a reload after a status
                // change, such as after a cancel, switches the whole screen; a status not listed
                // leaves them as the previous load set them.
                switch (resultBean.data.status) {
                    case "1":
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
                        vitool.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                        break;
                    case "2":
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
                        vitool.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                        // The first location request uses the fresh result directly, because
                        // orderBean is only assigned at the end of this callback.
                        getptll(resultBean);
                        //每30秒更新位置
                        if(timer != null){
                            timer.cancel();
                        }
                        // Delay 0 makes the first tick fire at once, then one every 30000 ms until
                        // onDestroyView stops it or a later status 2 or 3 load replaces it.
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        }, 0, 30000);

                        break;
                    // Same map refresh and timer setup as status 2. Only the texts differ, and the
                    // right-hand cancel button is hidden.
                    case "3":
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
                        vitool.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                        getptll(resultBean);

                        //每30秒更新位置
                        if(timer != null){
                            timer.cancel();
                        }
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        }, 0, 30000);

                        break;
                    // Status 4 keeps the button row for the review action and shows the courier
                    // row with the map hidden.
                    case "4":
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
                        vitool.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                        break;
                    // Status 5 shows the same completed texts as 4 but hides the button row and
                    // viLense.
                    case "5":
                        imBg.setVisibility(View.VISIBLE);
                        mapView.setVisibility(View.GONE);
                        tvState.setText("订单已完成");
                        tvStateContent.setText("订单已完成，欢迎再次使用。");
                        imDianhua.setVisibility(View.GONE);
                        llRight.setVisibility(View.GONE);
                        llPaotui.setVisibility(View.VISIBLE);
                        llButton.setVisibility(View.GONE);
                        viLense.setVisibility(View.GONE);
                        linearParams.height = 80;
                        linearParams.width = 30;
                        vitool.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                        break;
                    // Status 10 hides the courier row, button row and viLense, leaving only the
                    // cancelled message and order details.
                    case "10":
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
                        vitool.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                        break;
                }


                // These fields are set after the status switch, so code inside the switch must
                // read resultBean rather than them; the click handlers, Cancel and the permission
                // callbacks read them later.
                phone = resultBean.data.deliveryPhone;
                deliveryReceiveDate = resultBean.data.deliveryReceiveDate;
                shopPhone = resultBean.data.addressGetPhone;
                status = resultBean.data.status;
                cancelPrice = resultBean.data.cancelPrice; //取消金额

                tvDanshu.setText(resultBean.data.count + "单");
                tvPaotuiName.setText("跑腿员：" + resultBean.data.deliveryName);
                tvQuSite.setText(resultBean.data.addressGetName);
                tvShouSite.setText(resultBean.data.addressSendName);
                tvQuPhone.setText(resultBean.data.addressGetUserName + "   " + resultBean.data.addressGetPhone);
                tvShouPhone.setText(resultBean.data.addressSendUserName + "   " + resultBean.data.addressSendPhone);
                // cert joins the proof image entries with '|', escaped here because split takes a
                // regex. For example "a.jpg|b.jpg" gives two entries. An empty cert leaves the
                // previous list and strip unchanged.
                if(!StringUtil.isEmpty(resultBean.data.cert)){
                    String[] image = resultBean.data.cert.split("\\|");
                    images.clear();
                    for(int i = 0; i < image.length;i++){
                        images.add(image[i]);
                    }
                    shopImageAdapter.notifyDataSetChanged();
                }

                // type "0" shows the proof images and the order count row; any other type hides
                // them. equals is called on type, so the response must include it.
                if(resultBean.data.type.equals("0")){
                    tvPinzheng.setVisibility(View.VISIBLE);
                    viPingzheng.setVisibility(View.VISIBLE);
                    ryImage.setVisibility(View.VISIBLE);
                    llDanshu.setVisibility(View.VISIBLE);
                }else{
                    tvPinzheng.setVisibility(View.GONE);
                    viPingzheng.setVisibility(View.GONE);
                    ryImage.setVisibility(View.GONE);
                    llDanshu.setVisibility(View.GONE);
                }

                tvPaotuiMoney.setText(resultBean.data.deliveryCost);
                tvBianhao.setText(resultBean.data.orderNum);
                tvXiadanTime.setText(resultBean.data.createDate);

                // Each optional time row is shown only when its value is non-empty and hidden
                // otherwise, so a reload also hides a row whose value became empty.
                if(StringUtil.isEmpty(resultBean.data.shopReceiveDate)){
                    llJiedanTime.setVisibility(View.GONE);
                }else{
                    llJiedanTime.setVisibility(View.VISIBLE);
                    tvJiadanTime.setText(resultBean.data.shopReceiveDate);
                }

                if(StringUtil.isEmpty(resultBean.data.shopReceiveDate)){
                    llJiedanTime.setVisibility(View.GONE);
                }else{
                    llJiedanTime.setVisibility(View.VISIBLE);
                    tvJiadanTime.setText(resultBean.data.shopReceiveDate);
                }

                // deliveryReceiveDate fills this row and also sets the field that drives the
                // cancel-fee rule.
                if(StringUtil.isEmpty(resultBean.data.deliveryReceiveDate)){
                    llPaotuiJiedanTime.setVisibility(View.GONE);
                }else{
                    llPaotuiJiedanTime.setVisibility(View.VISIBLE);
                    tvPaotuiJiedanTime.setText(resultBean.data.deliveryReceiveDate);
                }

                if(StringUtil.isEmpty(resultBean.data.receiveDate)){
                    llQujianTime.setVisibility(View.GONE);
                }else{
                    llQujianTime.setVisibility(View.VISIBLE);
                    tvQujiantime.setText(resultBean.data.receiveDate);
                }

                if(StringUtil.isEmpty(resultBean.data.arrive)){
                    llSongdaTime.setVisibility(View.GONE);
                }else{
                    llSongdaTime.setVisibility(View.VISIBLE);
                    tvSongdatime.setText(resultBean.data.arrive);
                }

                // The timer ticks pass this stored result to getptll, so their status and
                // destination points stay those of the latest successful load.
                orderBean = resultBean;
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
     * Fetches the cancel rule of type "0", whose data gives a free-cancel window in minutes and a
     * fee. The callback then shows either the fee popup or a plain confirm dialog. It is only
     * reached when deliveryReceiveDate is non-empty, since the callback parses it.
     */
    private void cancelconfig() {
        Map<String,Object> param = new HashMap<>();
        param.put("type","0");

        mOkHttpHelper.post_json(getContext(), Url.cancelconfig, param, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Both times are reduced to minutes since midnight, so only hours and minutes
                // count and the elapsed time is measured within one day.
                Calendar calendar = Calendar.getInstance();
                int mMinute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                String[] time = deliveryReceiveDate.split(" ")[1].split(":");
                //跑腿员接单后经过的分钟数
                int passed = mMinute - (Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]));
                // Example: accepted at 23:50 and now 00:05 gives 5 - 1430 = -1425, plus 1440 is 15
                // minutes.
                if(passed < 0){
                    passed += 24 * 60; //跨天
                }
                // Reaching the limit exactly already charges: with minute "10", 10 elapsed minutes
                // show the fee popup while 9 give the free confirm dialog.
                if(passed >= Integer.parseInt(resultBean.data.minute)){
                    Cancel(deliveryReceiveDate,resultBean.data.price,resultBean.data.minute);
                    // Cancel has just created popupWindow, which is why it runs before this show
                    // call.
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                }else{
                    NormalDialog normalDialog = new NormalDialog(getContext(), "确认取消该订单？", "取消", "确定",true);
                    normalDialog.show();
                    normalDialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                        @Override
                        public void OnLeftClick() {

                        }

                        @Override
                        public void OnRightClick() {
                            cancel("");
                        }
                    });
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
     * Posts the cancel with the given fee text: the free paths pass "" and the popup passes the
     * configured price. On success the server's note is shown and the details reload, so the
     * screen follows the order's new status.
     */
    private void cancel(String money) {
        Map<String,Object> param = new HashMap<>();
        param.put("uid",SharePrefUtil.getString(getContext(),"uid",""));
        param.put("orderId",orderId);
        param.put("cancelPrice",money);


        mOkHttpHelper.post_json(getContext(), Url.deliverycancel, param, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show(resultBean.resultNote);
                sendgetdetail();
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
     * Builds the paid-cancel popup but leaves showing it to the caller. The window is dimmed to
     * alpha 0.6 here and restored by the dismiss listener, so every way of closing the popup
     * brightens it again, including a touch outside.
     */
    public void Cancel(String time,String moeny, String minute) {
        popupWindow = new PopupWindow(getContext());
        //设置输入法模式
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        WindowManager.LayoutParams wl = getActivity().getWindow().getAttributes();
        wl.alpha = 0.6f;
        getActivity().getWindow().setAttributes(wl);
        View view = getLayoutInflater().inflate(R.layout.popup_cancel, null);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.ani_bottom);// 设置动画

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvTime = view.findViewById(R.id.tvTime);
        TextView tvNo = view.findViewById(R.id.tvNo); //不取消
        TextView tvOk = view.findViewById(R.id.tvOk); //确认取消
        TextView tvMoeny = view.findViewById(R.id.tvMoeny); //提示金额


        // Example: minute "10" and moeny "5" read as free within 10 minutes and 5 yuan after that.
        tvTime.setText("接单时间： " + time);
        tvMoeny.setText("跑腿员接单" + minute + "分钟以内，用户可免费取消订单；超过"+
                minute + "分钟需收取" + moeny +"元取消费用。");

        // A status other than "2" or "3" keeps the layout's default title.
        switch (status){
            case "2": //取件中
                tvTitle.setText("跑腿员正在前往商家，确认取消吗？");
                break;
            case "3": //配送中
                tvTitle.setText("跑腿员正在前往给您送货，确认取消吗？");
                break;
        }
        tvNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                popupWindow.dismiss();

            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Dismissing first restores the window alpha through the listener, then the cancel
                // is sent with the configured fee.
                popupWindow.dismiss();
                cancel(moeny);

            }
        });
        //pop设置消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            public void onDismiss() {
                lighton();

            }
        });




    }

    //获取跑腿员定位
    private void getptll(ResultBean orderBean) {
        Map<String,Object> param = new HashMap<>();
        // The courier is looked up by the order's deliveryId, sent as uid.
        param.put("uid",orderBean.data.deliveryId);

        mOkHttpHelper.post_json(getContext(), Url.getptll, param, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (getView() == null) return;//离开页面后地图已销毁、控件已解绑
                // The courier's latitude and longitude arrive as strings and are parsed here; this
                // point gets the courier marker.
                LatLng latLng = new LatLng(Double.parseDouble(resultBean.data.latitude), Double.parseDouble(resultBean.data.longitude));
                // The camera is recentred on the courier at zoom 13 on every refresh, so any pan
                // by the user is reset at the next tick.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 13);
                aMap.animateCamera(cameraUpdate);
                // Cleared after the camera move and before any addMarker, so each refresh leaves
                // only this round's courier and destination markers.
                aMap.clear();//清掉上一次的标记，只留本次的位置

                MarkerOptions option = new MarkerOptions();
                option.position(latLng);

                View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_marker_inflow, null);
                TextView tvTitle = v.findViewById(R.id.tvTitle);
                TextView tvDistance = v.findViewById(R.id.tvDistance);
                // Status "2" shows the distance to the pickup point and a marker with the shop
                // name. Status "3" shows the distance to the delivery point. Any other status adds
                // only the courier marker with the layout's default text.
                if(orderBean.data.status.equals("2")){
                    tvTitle.setText("跑腿员正在前往取件");
                    LatLng startPoint = new LatLng(Double.parseDouble(resultBean.data.latitude), Double.parseDouble(resultBean.data.longitude));
                    LatLng endPoint = new LatLng(Double.parseDouble(orderBean.data.addressGetLatitude), Double.parseDouble(orderBean.data.addressGetLongitude));
                    float distance = AMapUtils.calculateLineDistance(startPoint, endPoint);

                    // Under 1000 m the distance is rounded to whole metres, otherwise to whole
                    // kilometres, both half-up. For example 999.6 m shows "1000m", 1499 m shows
                    // "1km" and 1500 m shows "2km".
                    if(distance < 1000){
                        tvDistance.setText("距离取件点" + new BigDecimal(distance).setScale(0, RoundingMode.HALF_UP).toString() + "m");
                    }else {//大于1000就转换成 千米
                        tvDistance.setText("距离取件点" + new BigDecimal(distance / 1000).setScale(0, RoundingMode.HALF_UP).toString() + "km");
                    }

                    MarkerOptions optionShop = new MarkerOptions();
                    LatLng latLngShop = new LatLng(Double.parseDouble(orderBean.data.addressGetLatitude), Double.parseDouble(orderBean.data.addressGetLongitude));
                    optionShop.position(latLngShop);
                    View viShop = LayoutInflater.from(getActivity()).inflate(R.layout.item_marker_kuaididian, null);
                    TextView tvContent = viShop.findViewById(R.id.tvContent);
                    // The pickup marker is labelled with the shop name, so a status 2 order needs
                    // its shop object.
                    tvContent.setText(orderBean.data.shop.name);
                    BitmapDescriptor bitmapDescriptorShop = BitmapDescriptorFactory.fromView(viShop);
                    optionShop.icon(bitmapDescriptorShop);
                    optionShop.draggable(false);
                    aMap.addMarker(optionShop);
                }else if(orderBean.data.status.equals("3")){
                    tvTitle.setText("跑腿员正在前往给您送货");
                    LatLng startPoint = new LatLng(Double.parseDouble(resultBean.data.latitude), Double.parseDouble(resultBean.data.longitude));
                    LatLng endPoint = new LatLng(Double.parseDouble(orderBean.data.addressSendLatitude), Double.parseDouble(orderBean.data.addressSendLongitude));
                    float distance = AMapUtils.calculateLineDistance(startPoint, endPoint);
                    if(distance < 1000){
                        tvDistance.setText("距离收货点" + new BigDecimal(distance).setScale(0, RoundingMode.HALF_UP).toString() + "m");
                    }else {//大于1000就转换成 千米
                        tvDistance.setText("距离收货点" + new BigDecimal(distance / 1000).setScale(0, RoundingMode.HALF_UP).toString() + "km");
                    }

                    MarkerOptions optionShop = new MarkerOptions();
                    LatLng latLngShop = new LatLng(Double.parseDouble(orderBean.data.addressSendLatitude), Double.parseDouble(orderBean.data.addressSendLongitude));
                    optionShop.position(latLngShop);
                    View viShop = LayoutInflater.from(getActivity()).inflate(R.layout.item_marker_kuaididian, null);
                    TextView tvContent = viShop.findViewById(R.id.tvContent);
                    // The delivery marker is labelled with the delivery address name, using the
                    // same marker layout as the pickup point.
                    tvContent.setText(orderBean.data.addressSendName);
                    BitmapDescriptor bitmapDescriptorShop = BitmapDescriptorFactory.fromView(viShop);
                    optionShop.icon(bitmapDescriptorShop);
                    optionShop.draggable(false);
                    aMap.addMarker(optionShop);
                }

                // The courier marker is added last, after any destination marker.
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(v);
                option.icon(bitmapDescriptor);
                option.draggable(false);
                aMap.addMarker(option);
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
     * Turns off the zoom buttons, location button, compass, scale bar and rotate and tilt
     * gestures; pan and pinch-zoom gestures remain.
     */
    private void setMap() {
        aMap = mapView.getMap();
        //隐藏缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //隐藏定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        //隐藏缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //关闭指南针
        aMap.getUiSettings().setCompassEnabled(false);
        //关闭比例尺
        aMap.getUiSettings().setScaleControlsEnabled(false);
        //关闭旋转和倾斜手势
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
    }

    /**
     * Runs only when CALL_PHONE is granted for code 1004 and dials the courier phone from the last
     * load.
     */
    @PermissionSuccess(requestCode = 1004)
    public void pmsCallSuccess() {
        TellUtil.tell(getContext(),phone);
    }

    /**
     * Runs when CALL_PHONE is granted for code 1006 and dials the pickup contact phone from the
     * last load.
     */
    @PermissionSuccess(requestCode = 1006)
    public void pmsCallShopSuccess() {
        TellUtil.tell(getContext(),shopPhone);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to PermissionGen is what invokes the @PermissionSuccess methods;
        // without it no call would be placed.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Undoes the 0.6 dimming applied in Cancel, and runs from the popup's dismiss listener.
     */
    private void lighton() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        //恢复窗口透明度
        lp.alpha = 1.0f;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order is reloaded on every resume, so the screen shows the current status after
        // returning from another screen or the dialer.
        sendgetdetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map is destroyed together with the view here, before the timer is stopped and the
        // views are unbound.
        if(mapView != null){
            mapView.onDestroy();
        }

        // The timer is stopped through the handler, so the cancel is queued behind any tick
        // already posted; those ticks find the view gone and load nothing.
        if(timer != null){
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        }

        // Unbinding comes last because mapView and the other bound fields are still used above.
        unbinder.unbind();
    }
}
