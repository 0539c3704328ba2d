/*
 * Lets the user pick one of two address kinds, chosen by the type argument, either on a map or
 * from a saved list, then returns the chosen address to the calling screen as a DataListBean under
 * result code 111. On start it sizes the status-bar spacer, asks for location permissions through
 * reflection, and runs a one-shot location fix that centres the map. Each time the camera settles,
 * the centre point is reverse-geocoded and the result fills the region, coordinate, address and
 * door-number fields; a result from the address-search screen can fill the same fields instead.
 * Confirming validates the form and posts it to the server, and only the success callback returns
 * the new entry and closes the page, while tapping a saved entry returns it at once. The saved
 * list reloads on every onResume, and map and location resources are released in onDestroyView,
 * after which the reverse-geocode and save callbacks return early.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.adapter.QujianSiteAdapter;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.ui.fragment.map.SearchAddressFra;
import com.dorrivik.lluser.utils.MapContainer;
import com.dorrivik.lluser.utils.SharePrefUtil;
import com.dorrivik.lluser.utils.SoftKeyBoardListener;
import com.dorrivik.lluser.utils.StringUtil;
import com.dorrivik.lluser.utils.StringUtils;
import com.dorrivik.lluser.utils.ToastUtil;
import com.dorrivik.lluser.view.NormalDialog;
import com.umeng.socialize.utils.ContextUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Function:选择取件/收件地址页面
 */
public class QujianSiteFra extends TitleFragment implements View.OnClickListener {
    @BindView(R.id.tvTitle)
    TextView tvTitle;//标题
    @BindView(R.id.imCkXieyi)
    ImageView imCkXieyi;//选中图标
    @BindView(R.id.vitool)
    View vitool;//状态栏
    @BindView(R.id.imFinish)
    ImageView imFinish;//返回
    @BindView(R.id.tvSite)
    TextView tvSite;//选择地址
    @BindView(R.id.etDetail)
    EditText etDetail;//门牌号
    @BindView(R.id.etName)
    EditText etName;//姓名
    @BindView(R.id.etPhone)
    EditText etPhone;//联系方式
    @BindView(R.id.llBoacun)
    LinearLayout llBoacun;//保存到地址簿
    @BindView(R.id.tvQueren)
    TextView tvQueren;//确认

    @BindView(R.id.mapView)
    TextureMapView mapView;//地图
    @BindView(R.id.ns)
    ScrollView ns;
    @BindView(R.id.mapcontainer)
    MapContainer mapcontainer;
    @BindView(R.id.ivToLocation)
    ImageView ivToLocation;//当前定位按钮
    @BindView(R.id.vibottom)
    View vibottom;
    @BindView(R.id.rySite)
    RecyclerView rySite;//地址列表
    @BindView(R.id.inCenter)
    ImageView inCenter;//中心图标
    @BindView(R.id.llAll)
    LinearLayout llAll;

    /**
     * Released in onDestroyView; the bound views must not be touched after that, which is why the
     * async callbacks check getView() first.
     */
    Unbinder unbinder;
    private QujianSiteAdapter qujianSiteAdapter;//地址适配器
    private String province;//省
    private String county;//区
    private String city;//市
    private String towns;//镇
    private String longitude;//经度
    private String latitude;//纬度
    private LatLng currentLatLng;//当前定位经纬度
    private LatLng selectLatLng;//地图中心经纬度
    /**
     * The adapter is built on this same list object, so list() refills it in place and the
     * item-click positions index straight into it.
     */
    private List<DataListBean> listBeans = new ArrayList<>();//选择地址集合
    private boolean baocun = false;//是否保存到地址簿
    private long mLastClickTime = 0;//防止多次点击按钮
    /**
     * Minimum gap in milliseconds between two accepted taps on the confirm button.
     */
    public static final long TIME_INTERVAL = 500;//设置短间隔时间
    private String type;//0取件，1收件
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Set before the first retry and not cleared anywhere in this class, so over the fragment's
     * life at most one retry is made for error codes 12 and 13.
     */
    private boolean relocated = false;//定位失败后已重新定位过一次
    /**
     * Passed with the reflective permission request and matched in onRequestPermissionsResult;
     * both places must use the same value or the answer is ignored.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    /**
     * While false, findDeniedPermissions leaves the background-location entry out of the request
     * even when needPermissions contains it.
     */
    private boolean needCheckBackLocation = false;
    private static String BACKGROUND_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";
    //需要申请的权限
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    private boolean moren = false;
    /**
     * Created at the end of initView and started each time the camera settles.
     */
    private TranslateAnimation animation;
    private String addressid;
    private String state = "0";
    private DataListBean bean = new DataListBean();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_qujiansite, container, false);
        // ButterKnife binds the annotated views from rootView, so this must run before initView
        // touches any of them.
        unbinder = ButterKnife.bind(this, rootView);
        // The texture map view needs the host lifecycle forwarded to it; onCreate comes before
        // getMap in initView, and onResume and onDestroy are forwarded in the matching callbacks
        // below.
        mapView.onCreate(savedInstanceState);//必须要写
        initView();
        return rootView;
    }

    /**
     * Function:初始化控件
     */
    public void initView() {
        act.hindNaviBar();
        //状态栏高度
        int result = 0;
        // Looks up the system status-bar height by resource name; if the platform has no such
        // dimen the id is 0 and the spacer stays 0 pixels tall.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        // The cast requires vitool's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vitool.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = result;// 控件的高设成状态栏高度
        vitool.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

        // While the keyboard is shown the spacer vibottom takes the keyboard's height, and when it
        // hides the spacer drops back to 0, so the layout reserves room under the form only as
        // long as the keyboard covers it.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //键盘显示
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vibottom.getLayoutParams(); //取控件当前的布局参数
                linearParams.width = 1;
                linearParams.height = height;// 控件的高设成键盘高度
                vibottom.setLayoutParams(linearParams);//使设置好的布局参数应用到控件
                llAll.invalidate();
            }

            @Override
            public void keyBoardHide(int height) {
                //键盘隐藏
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vibottom.getLayoutParams(); //取控件当前的布局参数
                linearParams.width = 1;
                linearParams.height = 0;// 控件的高设成0
                vibottom.setLayoutParams(linearParams);//使设置好的布局参数应用到控件
                llAll.invalidate();
            }
        });

        mapcontainer.setScrollView(ns);

        // type must be present in the arguments: a null value makes the string switch throw
        // NullPointerException, and a value other than "0" or "1" leaves the layout's default
        // title and hint in place.
        type = getArguments().getString("type");
        switch (type) {
            case "0":
                tvTitle.setText("选择取件地址");
                tvSite.setHint("选择取件地址>");
                break;
            case "1":
                tvTitle.setText("选择收件地址");
                tvSite.setHint("选择收件地址>");
                break;
        }

        rySite.setHasFixedSize(true);
        // With nested scrolling off, the list does not scroll on its own and moves with the
        // enclosing scroll view instead.
        rySite.setNestedScrollingEnabled(false);
        rySite.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares listBeans rather than a copy, so later in-place updates only need
        // notifyDataSetChanged.
        qujianSiteAdapter = new QujianSiteAdapter(getContext(), listBeans);
        rySite.setAdapter(qujianSiteAdapter);

        qujianSiteAdapter.setOnItemClickListener(new QujianSiteAdapter.OnItemClickListener() {
            @Override
            public void OnItem(int position) {
                // Tapping a saved entry returns it at once with result code 111, the same code
                // add() uses, so the caller receives both paths the same way.
                Intent intent = new Intent();
                intent.putExtra("bean", listBeans.get(position));
                act.setResult(111, intent);
                act.finishSelf();
            }

            @Override
            public void OnBianji(int position) {
                // Editing opens another screen; when the user comes back, onResume calls list()
                // again so the edited entry is reloaded.
                Bundle args = new Bundle();
                args.putSerializable("bean", listBeans.get(position));
                ActivitySwitcher.startFragment(getActivity(), AddaddressFra.class, args);
            }
        });
        tvSite.setOnClickListener(this);
        imFinish.setOnClickListener(this);
        llBoacun.setOnClickListener(this);
        tvQueren.setOnClickListener(this);
        ivToLocation.setOnClickListener(this);

        if (aMap == null) {
            aMap = mapView.getMap();//获取地图对象
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);//设置放大缩小按钮不显示
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置定位按钮不显示
        aMap.getUiSettings().setZoomControlsEnabled(false);//设置拖动不显示放大缩小按钮zoom
        aMap.getUiSettings().setCompassEnabled(false);//取消指南针
        aMap.getUiSettings().setScaleControlsEnabled(false);//取消比例尺
        aMap.getUiSettings().setRotateGesturesEnabled(false);//控制，是否允许拖动手势旋转地图
        aMap.getUiSettings().setTiltGesturesEnabled(false);//控制，是否允许拖动手势倾斜手势。

        // 初始化定位
        mLocationClient = new AMapLocationClient(getContext());
        // 设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置高精度定位
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置GPS优先
        mLocationOption.setGpsFirst(true);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除

        aMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // SDK_INT above 28 means API 29 or newer; the array then gains the background-location
        // entry, but findDeniedPermissions drops it again while needCheckBackLocation is false.
        if (Build.VERSION.SDK_INT > 28 && getActivity().getApplicationInfo().targetSdkVersion > 28) {
            //API 29 及以上同时申请后台定位权限
            needPermissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    BACKGROUND_LOCATION_PERMISSION};
        }
        //动态申请权限
        if (Build.VERSION.SDK_INT >= 23 && getActivity().getApplicationInfo().targetSdkVersion >= 23) {
            // The request is asynchronous, so the fix started below may run before the user
            // answers; after a full grant onRequestPermissionsResult starts another one-shot fix.
            checkPermissions(needPermissions);
        }

        // Because the option is one-shot, each startLocation delivers a single callback to
        // mLocationListener; the retry and the permission-grant path both call it again for that
        // reason.
        mLocationClient.startLocation();

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Reads the animation field when the camera settles, so it relies on initView
                // having finished assigning it by then.
                inCenter.startAnimation(animation);
                // The camera target is captured as p and read again inside the geocode callback,
                // so the stored longitude and latitude describe the point that was queried, not
                // wherever the camera has moved since.
                CameraPosition p = aMap.getCameraPosition();
                lat = p.target.latitude + "";
                lng = p.target.longitude + "";
                selectLatLng = p.target;
                // A new search object is made for every camera stop; two quick drags can leave two
                // lookups in flight, and whichever answer arrives last fills the form.
                GeocodeSearch geocoderSearch = new GeocodeSearch(getContext());
                LatLonPoint point = new LatLonPoint(p.target.latitude, p.target.longitude);
                // Searches within 500 meters of the camera target, in AMap coordinates; the first
                // POI found fills the door-number field (left empty when none is found).
                RegeocodeQuery query = new RegeocodeQuery(point, 500, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);//异步查询
                geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    /**
                     * 地址转坐标监听
                     * @param geocodeResult
                     * @param i
                     */
                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }

                    /**
                     * 坐标转地址监听
                     * @param result
                     * @param i
                     */
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult result, int i) {
                        if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                        if (i != 1000 || result == null) return;//逆地理编码失败（1000为成功）
                        // Province, city and district are joined with no separator; for example
                        // "A", "B" and "C" would show as "ABC". The township is stored below but
                        // not shown.
                        tvSite.setText(result.getRegeocodeAddress().getProvince() + result.getRegeocodeAddress().getCity() + result.getRegeocodeAddress().getDistrict());
                        etDetail.setText(result.getRegeocodeAddress().getPois().isEmpty() ? ""//500米内没有兴趣点时门牌号留空待填
                                : ((PoiItem) result.getRegeocodeAddress().getPois().get(0)).getTitle());
                        province = result.getRegeocodeAddress().getProvince();
                        city = result.getRegeocodeAddress().getCity();
                        county = result.getRegeocodeAddress().getDistrict();
                        towns = result.getRegeocodeAddress().getTownship();
                        // Taking the coordinates from the camera target gives add() a position
                        // even when the user only drags the map and never opens the search screen.
                        longitude = p.target.longitude + "";
                        latitude = p.target.latitude + "";
                    }
                });
            }
        });

        // 创建一个平移的动画效果
        animation = new TranslateAnimation(0, 0, 0, -10);
        // Worked example: the pin moves up 10 pixels over 200 ms and, with one reverse repeat,
        // back down over another 200 ms, about 400 ms in all; the overshoot interpolator carries
        // it a little past 10 pixels before it settles.
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(200);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imFinish://返回
                act.finishSelf();
                break;
            case R.id.ivToLocation:
                if (currentLatLng != null) {//还没有定位成功时没有当前位置可回
                    // Zoom 17 is the same level the location callback and the search result use,
                    // so returning here restores the same view.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 17));
                }
                break;
            case R.id.tvSite://选择地址
                // 333 is the request code onActivityResult checks for the search screen's answer.
                ActivitySwitcher.startFrgForResult(getActivity(), SearchAddressFra.class, 333);
                break;
            case R.id.llBoacun://保存到地址簿
                // Flips the flag and its checkbox icon on each tap.
                if (baocun) {
                    baocun = false;
                    imCkXieyi.setImageResource(R.mipmap.weixuanzhong);
                } else {
                    baocun = true;
                    imCkXieyi.setImageResource(R.mipmap.xuanzhong);
                }
                break;
            case R.id.tvQueren://确认
                long nowTime = System.currentTimeMillis();
                // Example: a tap at 1000 ms is accepted and stored; a tap at 1400 ms is 400 ms
                // later and ignored; a tap at 1600 ms is 600 ms later and accepted.
                if (nowTime - mLastClickTime > TIME_INTERVAL) {
                    // The timestamp is stored before validation, so a tap rejected by a validation
                    // toast still blocks another tap for 500 ms.
                    mLastClickTime = nowTime;
                    // Checks run in order and stop at the first failure: region text, door number,
                    // name, empty phone, then phone format through StringUtils.isMobile; add()
                    // posts only when all of them pass.
                    if (StringUtil.isEmpty(tvSite.getText().toString())) {
                        switch (type) {
                            case "0":
                                ToastUtil.show("请选择取件地址");
                                break;
                            case "1":
                                ToastUtil.show("请选择收件地址");
                                break;
                        }
                        return;
                    }
                    if (StringUtil.isEmpty(etDetail.getText().toString())) {
                        ToastUtil.show("请输入详细地址、门牌号");
                        return;
                    }
                    if (StringUtil.isEmpty(etName.getText().toString())) {
                        ToastUtil.show("请输入联系人姓名");
                        return;
                    }
                    if (StringUtil.isEmpty(etPhone.getText().toString())) {
                        ToastUtil.show("请输入联系方式");
                        return;
                    }
                    if (!StringUtils.isMobile(etPhone.getText().toString())) {
                        ToastUtil.show("请输入正确的联系方式");
                        return;
                    }
                    add();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 333 matches the search request and 111 is the result code the search screen must set;
        // any other combination, or a null intent, is ignored.
        if (requestCode == 333 && resultCode == 111 && data != null) {
            // The search result overwrites both the visible text and the region and coordinate
            // fields that add() sends.
            tvSite.setText(data.getStringExtra("address"));
            etDetail.setText(data.getStringExtra("name"));
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            county = data.getStringExtra("county");
            towns = data.getStringExtra("towns");
            longitude = data.getStringExtra("longitude");
            latitude = data.getStringExtra("latitude");
            // latitude and longitude must be numeric strings: a missing extra gives null and
            // parseDouble throws NullPointerException, and non-numeric text throws
            // NumberFormatException.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), 17));
        }
    }

    /**
     * Function:添加
     */
    private void add() {
        // The body takes its region and coordinate values from the last reverse-geocode or search
        // result, plus the three text fields; a field that was never set is sent as null.
        Map<String, Object> parma = new HashMap<>();
        // Falls back to an empty string when no uid is stored.
        parma.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));//用户id
        parma.put("name", etName.getText().toString());//联系人姓名
        parma.put("phone", etPhone.getText().toString());//联系人电话
        parma.put("province", province);//所在省
        parma.put("city", city);//所在市
        parma.put("county", county);//所在区
        parma.put("towns", towns);//所在镇
        parma.put("detail", etDetail.getText().toString());//详细地址
        parma.put("longitude", longitude);//经度
        parma.put("latitude", latitude);//纬度
        // Every entry saved from this page is posted as a non-default address.
        parma.put("isDefault", "0");//是否默认地址  0否  1是

        // Only onSuccess does anything; on failure or error the page stays open with no message,
        // and the user can confirm again once the 500 ms window has passed.
        mOkHttpHelper.post_json(getContext(), Url.add, parma, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean result) {
                if (getView() == null) return;//离开页面后视图已销毁、控件已解绑
                // Builds the entry from the form and the server's new id instead of reading it
                // back, so the caller receives exactly what was typed.
                DataListBean bean = new DataListBean();
                bean.id = result.data.id;
                bean.name = etName.getText().toString();
                bean.phone = etPhone.getText().toString();
                bean.province = province;
                bean.city = city;
                bean.county = county;
                bean.towns = towns;
                bean.detail = etDetail.getText().toString();
                bean.longitude = longitude;
                bean.latitude = latitude;

                Intent intent = new Intent();
                intent.putExtra("bean", bean);
                // The result is set before finishing so the caller receives it; the toast runs
                // afterwards and shows the server's note.
                act.setResult(111, intent);
                act.finishSelf();
                ToastUtil.show(result.resultNote);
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
     * Function:列表
     */
    private void list() {
        // Reloads the whole saved list for the stored uid.
        Map<String, Object> parma = new HashMap<>();
        parma.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));//用户id

        mOkHttpHelper.post_json(getContext(), Url.list, parma, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean result) {
                // Clearing and refilling the same list object keeps the adapter's reference valid;
                // result.dataList must be non-null, because addAll throws on null.
                listBeans.clear();
                listBeans.addAll(result.dataList);
                qujianSiteAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // list() runs on every resume, including the first, so the saved list refreshes after
        // returning from the edit screen.
        list();
        mapView.onResume();
    }


    /**
     * 定位结果回调
     */
    AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            Log.e("TAG", "onLocationChanged: " + amapLocation.getErrorCode());
            if (null != amapLocation) {
                // On success the camera jumps to the fix at zoom 17 and currentLatLng is set,
                // which is what lets the locate button work.
                if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    lat = amapLocation.getLatitude() + "";
                    lng = amapLocation.getLongitude() + "";
                    LatLng latlon = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlon, 17));
                    currentLatLng = latlon;
                } else {
                    //定位失败，错误码12、13时重新定位（只重试一次）
                    if (!relocated && (amapLocation.getErrorCode() == 12 || amapLocation.getErrorCode() == 13)) {
                        // The retry uses the same single-shot option and runs once, so a lasting
                        // failure produces exactly one more attempt.
                        relocated = true;
                        // relocated is set before this call, so if this attempt fails as well, the
                        // callback falls through without trying again.
                        mLocationClient.startLocation();
                    }
                }
            }
        }
    };

    /**
     * 动态申请权限
     */
    private void checkPermissions(String... permissions) {
        // Any reflection error is swallowed and simply means no permission request is made.
        try {
            if (Build.VERSION.SDK_INT >= 23
                    && getActivity().getApplicationInfo().targetSdkVersion >= 23) {
                List<String> needRequestPermissonList = findDeniedPermissions(permissions);
                if (null != needRequestPermissonList
                        && needRequestPermissonList.size() > 0) {
                    String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
                    // getMethod finds the public requestPermissions the fragment inherits, so the
                    // request goes through the fragment and the answer comes back to this
                    // fragment's onRequestPermissionsResult.
                    Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class, int.class});
                    // With any other request code, onRequestPermissionsResult ignores the answer
                    // and location never restarts after a grant.
                    method.invoke(this, array, PERMISSON_REQUESTCODE);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        // Stays empty below API 23 or with an older target, so nothing is requested there.
        List<String> needRequestPermissonList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= 23
                && getActivity().getApplicationInfo().targetSdkVersion >= 23) {
            // If reflection fails partway, the entries collected so far are returned.
            try {
                for (String perm : permissions) {
                    Method checkSelfMethod = getClass().getMethod("checkSelfPermission", new Class[]{String.class});
                    Method shouldShowRequestPermissionRationaleMethod = getClass().getMethod("shouldShowRequestPermissionRationale",
                            new Class[]{String.class});
                    // A permission is listed when it is not granted, or when the system says a
                    // rationale should be shown. Example: fine location granted with no rationale
                    // is left out, while a denied storage permission is added.
                    if ((int) checkSelfMethod.invoke(this, perm) != PackageManager.PERMISSION_GRANTED
                            || (boolean) shouldShowRequestPermissionRationaleMethod.invoke(this, perm)) {
                        if (!needCheckBackLocation
                                && BACKGROUND_LOCATION_PERMISSION.equals(perm)) {
                            continue;
                        }
                        needRequestPermissonList.add(perm);
                    }
                }
            } catch (Throwable e) {

            }
        }
        return needRequestPermissonList;
    }

    /**
     * 检测是否所有的权限都已经授权
     *
     * @param grantResults
     * @return
     */
    private boolean verifyPermissions(int[] grantResults) {
        // Example: {GRANTED, DENIED} returns false at the second entry; an empty array returns
        // true, so an interrupted request with no results counts as a grant.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PERMISSON_REQUESTCODE) {
            // A single denial is enough to show the settings dialog; only a full grant starts
            // another one-shot fix, because the earlier fix may have run without permission.
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionDialog();//显示缺失权限提示
            } else {
                mLocationClient.startLocation();
            }
        }
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        // The right button opens the app settings page; the left button has no action here.
        NormalDialog dialog = new NormalDialog(getContext(), getString(R.string.notifyMsg), "取消", "确定", true);
        dialog.show();
        dialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
            @Override
            public void OnRightClick() {
                startAppSettings();
            }

            @Override
            public void OnLeftClick() {

            }
        });
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package: URI from ContextUtil.getPackageName(), so the details page of that
        // package opens.
        intent.setData(Uri.parse("package:" + ContextUtil.getPackageName()));
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Forwards destroy to the map view, matching the onCreate forwarded in onCreateView.
        mapView.onDestroy();
        mLocationClient.onDestroy();//销毁定位客户端，不再回调
        // After this the bound fields are cleared; the async callbacks guard with getView(), which
        // returns null once the view has been destroyed.
        unbinder.unbind();
    }
}
