/*
 * Two sources feed setSite: a one-shot AMap location fix started from tvChongxin, and taps on the
 * address list that initView fetches for the stored uid. setSite keeps the street in
 * AppConsts.street and stores street, lng and lat as preferences, and initView shows the stored
 * street when the view is built. An address tap or a tap on llDangqian ends with result 111 and
 * finishSelf on act. A fix only updates tvSite and stays on this screen.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dorrivik.lluser.AppConsts;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.adapter.SiteAdapter;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.utils.SharePrefUtil;
import com.dorrivik.lluser.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 选择位置：当前定位（可重新定位）或我的收货地址，选中后更新当前街道与经纬度，返回111
 */
public class SiteFra extends TitleFragment implements View.OnClickListener {
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.xRecyclerView)
    RecyclerView xRecyclerView;
    @BindView(R.id.fr)
    FrameLayout fr;
    @BindView(R.id.tvSite)
    TextView tvSite;
    @BindView(R.id.tvChongxin)
    TextView tvChongxin;
    @BindView(R.id.llDangqian)
    LinearLayout llDangqian;
    Unbinder unbinder;
    private SiteAdapter siteAdapter;
    /**
     * Holds the addresses from the last list() reply, and adapter positions index into it.
     */
    private ArrayList<DataListBean> listBeans = new ArrayList<>();
    /**
     * Created in initView before any click can reach tvChongxin, so onClick calls startLocation on
     * it without a null check.
     */
    private AMapLocationClient mLocationClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_site, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public String getTitleName() {
        return "选择位置";
    }

    public void initView() {
        // Falls back to AppConsts.street when no street has been saved under "street".
        tvSite.setText(SharePrefUtil.getString(getContext(), "street", AppConsts.street));
        tvChongxin.setOnClickListener(this);
        llDangqian.setOnClickListener(this);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        siteAdapter = new SiteAdapter(getContext(), listBeans);
        xRecyclerView.setAdapter(siteAdapter);
        siteAdapter.setOnItemClickListener(new SiteAdapter.OnItemClickListener() {
            @Override
            public void OnItem(int position) {
                // 以收货地址所在街道和坐标作为当前位置
                setSite(listBeans.get(position).towns, listBeans.get(position).longitude, listBeans.get(position).latitude);
                // Same result code as the llDangqian path, so the caller sees 111 whether or not
                // the location changed.
                act.setResult(111);
                act.finishSelf();
            }
        });

        mLocationClient = new AMapLocationClient(getContext());
        mLocationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // Each startLocation delivers a single fix to mLocationListener. Nothing is requested
        // until tvChongxin is tapped.
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);

        list();
    }

    AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // On success the district is saved as the street, and the coordinates are turned into
            // strings, for example 116.39 becomes "116.39". tvSite then shows the street setSite
            // just set. On any other error code only a toast appears and the stored values stay.
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                AppConsts.city = amapLocation.getCity();
                setSite(amapLocation.getDistrict(), amapLocation.getLongitude() + "", amapLocation.getLatitude() + "");
                tvSite.setText(AppConsts.street);
            } else {
                ToastUtil.show("定位失败");
            }
        }
    };

    /**
     * Updates AppConsts.street in memory and saves street, lng and lat. initView reads the same
     * street key back.
     */
    private void setSite(String street, String longitude, String latitude) {
        AppConsts.street = street;
        SharePrefUtil.saveString(getContext(), "street", street);
        SharePrefUtil.saveString(getContext(), "lng", longitude);
        SharePrefUtil.saveString(getContext(), "lat", latitude);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvChongxin:
                // Starts a new fix; the result arrives later in mLocationListener, not here.
                mLocationClient.startLocation();
                break;
            case R.id.llDangqian:
                act.setResult(111);
                act.finishSelf();
                break;
        }
    }

    //收货地址列表
    private void list() {
        // Only uid is sent, read from preferences with an empty default.
        Map<String, Object> parma = new HashMap<>();
        parma.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        mOkHttpHelper.post_json(getContext(), Url.list, parma, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            // Failure and error callbacks do nothing, leaving the address list as it was.
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean result) {
                // The reply's dataList replaces the whole list, and llNoData shows exactly when it
                // is empty.
                listBeans.clear();
                listBeans.addAll(result.dataList);
                llNoData.setVisibility(listBeans.size() == 0 ? View.VISIBLE : View.GONE);
                siteAdapter.notifyDataSetChanged();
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
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
