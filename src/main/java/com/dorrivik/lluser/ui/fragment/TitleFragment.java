/*
 * Base for the app's pages. onAttach caches the context, the NaviActivity host when there is one,
 * the user id and the saved position, then starts listening for position changes, which onDetach
 * stops. onCreate and onDestroy register and unregister the page with EventCenter, whose events
 * reach onEvent. Subclasses override getTitleName() and onEvent() as needed.
 */
package com.dorrivik.lluser.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorrivik.lluser.AppConsts;
import com.dorrivik.lluser.biz.EventCenter;
import com.dorrivik.lluser.http.OkHttpHelper;
import com.dorrivik.lluser.ui.activity.NaviActivity;
import com.dorrivik.lluser.utils.SharePrefUtil;

/**
 * 所有页面的基类：在NaviActivity中显示时act为宿主，标题取getTitleName()
 */
public class TitleFragment extends Fragment implements EventCenter.EventListener {
    protected NaviActivity act;
    protected Context mContext;
    protected View rootView;
    protected OkHttpHelper mOkHttpHelper = OkHttpHelper.getInstance();
    protected EventCenter eventCenter = EventCenter.getInstance();
    protected String userId;
    protected String lng;
    protected String lat;
    //保存的位置更新时（定位、选择地址）同步lng、lat
    private final SharedPreferences.OnSharedPreferenceChangeListener positionListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
            if ("lng".equals(key) || "lat".equals(key)) {
                lng = sp.getString("lng", null);
                lat = sp.getString("lat", null);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof NaviActivity) {
            // act stays null when the host is any other activity, so calls through it such as
            // finishSelf() assume a NaviActivity host.
            act = (NaviActivity) context;
        }
        // The user id falls back to AppConsts.userId when no "uid" has been saved; lng and lat
        // fall back to null.
        userId = SharePrefUtil.getString(context, "uid", AppConsts.userId);
        lng = SharePrefUtil.getString(context, "lng", null);
        lat = SharePrefUtil.getString(context, "lat", null);
        SharePrefUtil.listen(context, positionListener, true);
    }

    @Override
    public void onDetach() {
        SharePrefUtil.listen(mContext, positionListener, false);
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventCenter.registEvent(this);
    }

    @Override
    public void onDestroy() {
        eventCenter.unregistEvent(this);
        super.onDestroy();
    }

    @Override
    public void onEvent(EventCenter.HcbEvent e) {
    }

    public String getTitleName() {
        return null;
    }
}
