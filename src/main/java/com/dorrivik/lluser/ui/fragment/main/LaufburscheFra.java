/*
 * Drives a two-tab errand-order screen whose mode is kept in laufbursche ("0" after tvSong, "1"
 * after tvQu). initView and every tab tap post uid and type to Url.sendgetshow, and the reply
 * fills the recipient address. Address pickers return through onActivityResult under request codes
 * 111 and 222; songtype records which slot a 111 result fills. Pressing tvXiadan checks that the
 * needed address ids are set and passes the beans to SongConfimFra or ConfimFra. An AMap map shows
 * the location layer, and a single-shot location client is rebuilt on every resume and restarted
 * by an EventBus "location" message.
 */
package com.dorrivik.lluser.ui.fragment.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.MyLocationStyle;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.bean.SendmessageBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.CachableFrg;
import com.dorrivik.lluser.ui.fragment.fra.ConfimFra;
import com.dorrivik.lluser.ui.fragment.fra.QujianFra;
import com.dorrivik.lluser.ui.fragment.fra.QujianSiteFra;
import com.dorrivik.lluser.ui.fragment.fra.SongConfimFra;
import com.dorrivik.lluser.utils.StringUtil;
import com.dorrivik.lluser.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 跑腿
 */
public class LaufburscheFra extends CachableFrg implements View.OnClickListener {
    /**
     * Spacer view; initView sets its height to the status bar height.
     */
    @BindView(R.id.vitool)
    View vitool;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.tvSong)
    TextView tvSong;
    @BindView(R.id.tvQu)
    TextView tvQu;
    @BindView(R.id.llQujian)
    LinearLayout llQujian;
    @BindView(R.id.llShoujian)
    LinearLayout llShoujian;
    @BindView(R.id.tvXiadan)
    TextView tvXiadan;
    @BindView(R.id.tvQujian)
    TextView tvQujian;
    @BindView(R.id.tvSongsite)
    TextView tvSongsite;
    @BindView(R.id.tvSongName)
    TextView tvSongName;
    /**
     * Taken from mapView on each setMap call.
     */
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Set only in the listener and never cleared, so the retry happens at most once over the
     * fragment's lifetime.
     */
    private boolean relocated = false;//定位失败后已重新定位过一次
    /**
     * Current tab, starting at "0". It picks which picker llQujian opens and which pickup bean
     * tvXiadan checks.
     */
    private String laufbursche = "0";
    /**
     * "0" sends a request-111 result to sendPickupBean, "1" to recipientBean. It is null until
     * llQujian in tab "0" or llShoujian is tapped.
     */
    private String songtype;
    /**
     * Always the opposite digit of laufbursche in the shown code; it is sent as the type parameter
     * to Url.sendgetshow.
     */
    private String type = "1";//0为代取  1为帮送
    private DataListBean sendPickupBean = new DataListBean();//获取的那个地址的
    /**
     * Filled either by sendgetshow's reply or by a request-111 result with songtype "1"; whichever
     * runs last wins.
     */
    private DataListBean recipientBean = new DataListBean();//送到哪的地址的
    private DataListBean fetchPickupBean = new DataListBean();//帮取到哪里
    /**
     * Comes with a QujianFra result (request 222) and is passed on to ConfimFra. It is not cleared
     * on a tab change.
     */
    private String getType;

    @Override
    protected int rootLayout() {
        return R.layout.fra_laufbursche;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,container,savedInstanceState);
        // MapView needs the host's lifecycle calls; onResume, onPause and onDestroy below forward
        // the rest.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        return rootView;
    }
    @Override
    protected void initView() {
        // Looks up the platform status_bar_height dimen by name. getIdentifier returns 0 when it
        // is absent, which leaves the spacer at height 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // The cast needs vitool to sit in a LinearLayout; any other parent gives a
        // ClassCastException here.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vitool.getLayoutParams();
        linearParams.height = statusBarHeight;
        vitool.setLayoutParams(linearParams);
        // EventBus throws if the same subscriber registers twice, so the check guards a repeated
        // initView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setMap();
        tvSong.setOnClickListener(this);
        tvQu.setOnClickListener(this);
        llQujian.setOnClickListener(this);
        llShoujian.setOnClickListener(this);
        tvXiadan.setOnClickListener(this);
        // Loads the default recipient for the starting mode, type "1".
        sendgetshow();
    }
    @Override
    public void onClick(View view) {
        // A fresh bundle for each click; only the branches that open another screen fill it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tvSong:
                // Addresses are cleared only on a real tab change; tapping the active tab keeps
                // them. fetchPickupBean is not cleared here.
                if (laufbursche.equals("1")) {
                    recipientBean = new DataListBean();
                    sendPickupBean = new DataListBean();
                    tvQujian.setText("选择取件点");
                    tvSongsite.setText("送到哪里");
                    tvSongName.setText("选择收件地址");
                }
                laufbursche = "0";
                type = "1";
                tvSong.setTextColor(getActivity().getResources().getColor(R.color.left));
                tvQu.setTextColor(getActivity().getResources().getColor(R.color.txt_33));
                sendgetshow();
                break;
            case R.id.tvQu:
                // Leaving tab "0" clears all three address beans and resets the labels before the
                // new default recipient is requested.
                if (laufbursche.equals("0")) {
                    recipientBean = new DataListBean();
                    sendPickupBean = new DataListBean();
                    fetchPickupBean = new DataListBean();//取件点标签已重置，之前选的取件点也清掉
                    tvQujian.setText("选择取件点");
                    tvSongsite.setText("送到哪里");
                    tvSongName.setText("选择收件地址");
                }
                laufbursche = "1";
                type = "0";
                tvSong.setTextColor(getActivity().getResources().getColor(R.color.txt_33));
                tvQu.setTextColor(getActivity().getResources().getColor(R.color.left));
                sendgetshow();
                break;
            case R.id.llQujian:
                // Tab "0" reuses the address picker with songtype "0", so the 111 result lands in
                // sendPickupBean. Tab "1" opens QujianFra under 222 with no bundle.
                switch (laufbursche) {
                    case "0":
                        songtype = "0";
                        bundle.putString("type", "0");
                        ActivitySwitcher.startFrgForResult(getActivity(), QujianSiteFra.class, bundle, 111);
                        break;
                    case "1":
                        ActivitySwitcher.startFrgForResult(getActivity(), QujianFra.class, 222);
                        break;
                }
                break;
            case R.id.llShoujian:
                // The same picker in both tabs; songtype "1" routes its 111 result to
                // recipientBean.
                songtype = "1";
                bundle.putString("type", "1");
                ActivitySwitcher.startFrgForResult(getActivity(), QujianSiteFra.class, bundle, 111);
                break;
            case R.id.tvXiadan:
                // Checks the current tab's pickup bean, then recipientBean, and stops at the first
                // empty id. For example, in tab "1" with fetchPickupBean chosen but no recipient,
                // only the second toast shows.
                switch (laufbursche) {
                    case "0":
                        if (StringUtil.isEmpty(sendPickupBean.id)) {
                            ToastUtil.show("请选择取件点");
                            return;
                        }
                        if (StringUtil.isEmpty(recipientBean.id)) {
                            ToastUtil.show("请选择送达点");
                            return;
                        }
                        bundle.putSerializable("song_qu_bean", sendPickupBean);
                        bundle.putSerializable("song_song_bean", recipientBean);
                        ActivitySwitcher.startFragment(getActivity(), SongConfimFra.class, bundle);
                        break;
                    case "1":
                        if (StringUtil.isEmpty(fetchPickupBean.id)) {
                            ToastUtil.show("请选择取件点");
                            return;
                        }
                        if (StringUtil.isEmpty(recipientBean.id)) {
                            ToastUtil.show("请选择送达点");
                            return;
                        }
                        bundle.putSerializable("qu_qu_bean", fetchPickupBean);
                        bundle.putSerializable("song_song_bean", recipientBean);
                        // getType comes from the last QujianFra result.
                        bundle.putSerializable("getType", getType);
                        ActivitySwitcher.startFragment(getActivity(), ConfimFra.class, bundle);
                        break;
                }
                break;
        }
    }
    /**
     * Asks the server for the default recipient of the current type. Success overwrites
     * recipientBean's id, name, phone, address and coordinates and refreshes both recipient
     * labels. Failure and error callbacks do nothing, so after a tab change the reset labels stay.
     */
    private void sendgetshow() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);//用户ID
        map.put("type", type);//0代取 1帮送
        mOkHttpHelper.post_json(getContext(), Url.sendgetshow, map, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }
            @Override
            public void onFailure(Request request, Exception e) {

            }
            @Override
            public void onSuccess(Response response, ResultBean t) {
                // Writes into whatever object recipientBean holds when the reply arrives, so a
                // late reply overwrites a recipient picked in the meantime.
                recipientBean.id = t.data.addressSend;
                recipientBean.name = t.data.addressSendUserName;
                recipientBean.phone = t.data.addressSendPhone;
                recipientBean.address = t.data.addressSendName;
                recipientBean.longitude = t.data.addressSendLongitude;
                recipientBean.latitude = t.data.addressSendLatitude;
                // Shows the reply's address name as it is, whereas a picked address is shown as
                // province + city + county + detail.
                tvSongsite.setText(recipientBean.address);
                tvSongName.setText(recipientBean.name + "   " + recipientBean.phone);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 111 is the shared address picker. Any resultCode other than 111 is ignored, so
        // backing out keeps the earlier selection.
        if (requestCode == 111 && resultCode == 111) {
            if (data != null) {
                if (songtype.equals("0")) {
                    sendPickupBean = (DataListBean) data.getSerializableExtra("bean");
                    tvQujian.setText(sendPickupBean.province + sendPickupBean.city + sendPickupBean.county + sendPickupBean.detail);
                } else {
                    recipientBean = (DataListBean) data.getSerializableExtra("bean");
                    tvSongsite.setText(recipientBean.province + recipientBean.city + recipientBean.county + recipientBean.detail);
                    tvSongName.setText(recipientBean.name + "   " + recipientBean.phone);
                }
            }
        }
        // The QujianFra result fills the tab "1" pickup point and getType; the label shows only
        // the bean's name.
        if (requestCode == 222 && resultCode == 111) {
            if (data != null) {
                fetchPickupBean = (DataListBean) data.getSerializableExtra("bean");
                getType = data.getStringExtra("getType");
                tvQujian.setText(fetchPickupBean.name);
            }
        }
    }
    /**
     * Runs from initView and again on every onResume, each time destroying the previous location
     * client and creating and starting a new one.
     */
    private void setMap() {
        // The map UI is set again on each call; the zoom-control flag is set twice with the same
        // value.
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);//不显示缩放按钮
        //隐藏定位按钮
        UiSettings settings = aMap.getUiSettings();
        settings.setMyLocationButtonEnabled(false);

        aMap.getUiSettings().setZoomControlsEnabled(false);

        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(false);//比例尺
        aMap.getUiSettings().setRotateGesturesEnabled(false);// 禁止旋转
        aMap.getUiSettings().setTiltGesturesEnabled(false);//禁止倾斜

        //初始化定位
        if (mLocationClient != null) mLocationClient.onDestroy();//先销毁上一次创建的定位客户端
        mLocationClient = new AMapLocationClient(getContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否优先返回GPS定位结果
        mLocationOption.setGpsFirst(true);
        // With once-location on, each startLocation call asks for a single fix. The interval below
        // works out to 2000 × 15 = 30 000 ms.
        mLocationOption.setOnceLocation(true);
        //定位间隔（毫秒）
        mLocationOption.setInterval(2000 * 15);
        mLocationClient.setLocationOption(mLocationOption);

        // 自定义系统定位蓝点
        myLocationStyle = new MyLocationStyle();
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位。
        // Results go to mLocationListener, which acts only on errors; successful fixes are not
        // used in this class.
        mLocationClient.startLocation();
    }
    AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Null results and code 0 fall through. Only codes 12 and 13 show the prompt; other
            // error codes are silent.
            if (aMapLocation != null && aMapLocation.getErrorCode() != 0) {
                // 错误码12、13时提示开启定位权限并重新定位
                if (aMapLocation.getErrorCode() == 12
                        || aMapLocation.getErrorCode() == 13) {
                    ToastUtil.show("定位失败！请在设备的设置中开启app的定位权限。");
                    // Requests another single fix after the prompt, once: a lasting failure is not
                    // retried again (each resume starts location anew).
                    if (!relocated) {
                        relocated = true;
                        mLocationClient.startLocation();
                    }
                }
            }
        }
    };
    /**
     * Restarts the current location client when a SendmessageBean with type "location" is posted.
     * It is delivered on the main thread, and only between registration in initView and
     * onDestroyView.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void senmessage(SendmessageBean mMessageEvent) {
        if (mMessageEvent.type.equals("location")) {
            mLocationClient.startLocation();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Releases the last client that setMap created.
        mLocationClient.onDestroy();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so events stop once the view is gone even if
        // the fragment instance lives on.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Only the map is paused; the location client is left running.
        mapView.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        setMap();
    }
}
