/*
 * Entry activity that reads the saved uid and sends a user without one to the login screen.
 * Otherwise it publishes the uid to AppConsts, builds six fragment tabs and requests a one-shot
 * AMap location. A successful fix updates AppConsts and preferences and is announced on EventBus.
 * Results of activities started from the tabs are fed back to every fragment.
 */
package com.dorrivik.lluser.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dorrivik.lluser.AppConsts;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.bean.SendmessageBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.ui.fragment.fra.HomeShopFra;
import com.dorrivik.lluser.ui.fragment.fra.PaotuiOrderFra;
import com.dorrivik.lluser.ui.fragment.fra.ProductOrderFra;
import com.dorrivik.lluser.ui.fragment.fra.ShoucangShopFra;
import com.dorrivik.lluser.ui.fragment.login.LoginFra;
import com.dorrivik.lluser.ui.fragment.main.HomeFra;
import com.dorrivik.lluser.ui.fragment.main.LaufburscheFra;
import com.dorrivik.lluser.utils.SharePrefUtil;
import com.dorrivik.lluser.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 启动页与主页：未登录时打开登录页；已登录时显示各标签页并定位一次
 */
public class MainActivity extends FragmentActivity {
    public FragmentTabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uid = SharePrefUtil.getString(this, "uid", "");
        // finish removes this activity, so pressing back from login does not return here.
        if (StringUtil.isEmpty(uid)) {
            ActivitySwitcher.startFragment(this, LoginFra.class);
            finish();
            return;
        }
        // Set before the tabs are built, so any tab reading AppConsts.userId sees the saved uid.
        AppConsts.userId = uid;
        setContentView(R.layout.activity_main);
        mTabHost = findViewById(android.R.id.tabhost);
        // Must run before addTab; realtabcontent is the container the tab fragments are placed in.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // 标签页按顺序：0 首页，1 商家（"更多"打开），2 跑腿，3 订单，4 跑腿单，5 收藏
        Bundle shop = new Bundle();
        // Passed to the shop tab as its arguments bundle under the key "state".
        shop.putString("state", "0");
        addTab("首页", HomeFra.class, null);
        addTab("商家", HomeShopFra.class, shop);
        addTab("跑腿", LaufburscheFra.class, null);
        addTab("订单", ProductOrderFra.class, null);
        addTab("跑腿单", PaotuiOrderFra.class, null);
        addTab("收藏", ShoucangShopFra.class, null);

        // 标签页随窗口显示才加入，定位放在其后，首页才收得到结果
        mTabHost.post(new Runnable() {
            @Override
            public void run() {
                location();
            }
        });
    }

    /**
     * The title serves as both the tab tag and the label, so two tabs with the same title would
     * share a tag.
     */
    private void addTab(String title, Class<? extends Fragment> cls, Bundle args) {
        mTabHost.addTab(mTabHost.newTabSpec(title).setIndicator(title), cls, args);
    }

    //定位一次：保存当前区县与经纬度，通知首页刷新
    private void location() {
        AMapLocationClient locationClient = new AMapLocationClient(this);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // On any error code nothing is saved, so AppConsts.street and city keep their
                // earlier values, which are null on a fresh start.
                if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    AppConsts.street = amapLocation.getDistrict();
                    AppConsts.city = amapLocation.getCity();
                    SharePrefUtil.saveString(MainActivity.this, "street", AppConsts.street);
                    // Coordinates are stored as text via concatenation, so 116.4 becomes "116.4"
                    // and readers must parse them back.
                    SharePrefUtil.saveString(MainActivity.this, "lng", amapLocation.getLongitude() + "");
                    SharePrefUtil.saveString(MainActivity.this, "lat", amapLocation.getLatitude() + "");
                    SendmessageBean sendmessageBean = new SendmessageBean();
                    // Subscribers tell this message apart from others by its type "location".
                    sendmessageBean.type = "location";
                    EventBus.getDefault().post(sendmessageBean);
                }
            }
        });
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // Only one fix is requested, so the client reports the first result instead of ongoing
        // updates.
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * 标签页用本Activity启动的页面（首页选位置333，跑腿选地址111/222），结果转给它们
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every attached fragment gets every result, so each must check requestCode itself;
        // fragments nested inside them are not reached here.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }
}
