/*
 * Form for one delivery address. With a "bean" argument it fills the fields from that DataListBean
 * and saves to Url.edit with its id; without arguments it starts empty and saves to Url.add.
 * Tapping the area opens SearchAddressFra for a result, which fills the region fields, the
 * coordinates and the detail. The default toggle flips isDefault between "1" and "0", and Save
 * checks the inputs and calls save(), which closes the host page when the server reports success.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.bean.DataListBean;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.ui.fragment.map.SearchAddressFra;
import com.dorrivik.lluser.utils.SharePrefUtil;
import com.dorrivik.lluser.utils.StringUtil;
import com.dorrivik.lluser.utils.StringUtils;
import com.dorrivik.lluser.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 编辑地址：带"bean"时修改这条地址（edit），不带时新增（add）。所在地区从SearchAddressFra选取
 */
public class AddaddressFra extends TitleFragment implements View.OnClickListener {
    Unbinder unbinder;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvSite)
    TextView tvSite;
    @BindView(R.id.etDetail)
    EditText etDetail;
    @BindView(R.id.llMoren)
    LinearLayout llMoren;
    @BindView(R.id.imMoren)
    ImageView imMoren;
    @BindView(R.id.tvBaocun)
    TextView tvBaocun;
    private DataListBean bean;
    private String province, city, county, towns, longitude, latitude;
    /**
     * Always "1" or "0"; it is both the flag sent to the server and what decides the checkbox
     * image.
     */
    private String isDefault = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_addaddress, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public String getTitleName() {
        // The title follows the same test as initView(): any arguments Bundle means editing.
        return getArguments() == null ? "新增地址" : "编辑地址";
    }

    private void initView() {
        if (getArguments() != null) {
            // The bean stays in a field so that save() can send its id and choose Url.edit.
            bean = (DataListBean) getArguments().getSerializable("bean");
            etName.setText(bean.name);
            etPhone.setText(bean.phone);
            province = bean.province;
            city = bean.city;
            county = bean.county;
            towns = bean.towns;
            longitude = bean.longitude;
            latitude = bean.latitude;
            tvSite.setText(province + city + county + towns);
            etDetail.setText(bean.detail);
            // Any value other than "1", including null, is stored as "0".
            isDefault = "1".equals(bean.isDefault) ? "1" : "0";
        }
        imMoren.setImageResource(isDefault.equals("1") ? R.mipmap.xuanzhong : R.mipmap.weixuanzhong);
        tvSite.setOnClickListener(this);
        llMoren.setOnClickListener(this);
        tvBaocun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSite:
                // 333 is matched again in onActivityResult to pick this request's answer out of
                // the results the host forwards.
                ActivitySwitcher.startFrgForResult(getActivity(), SearchAddressFra.class, 333);
                break;
            case R.id.llMoren:
                if (isDefault.equals("1")) {
                    isDefault = "0";
                    imMoren.setImageResource(R.mipmap.weixuanzhong);
                } else {
                    isDefault = "1";
                    imMoren.setImageResource(R.mipmap.xuanzhong);
                }
                break;
            case R.id.tvBaocun:
                // The checks run in this order, and the first failure shows its toast and stops.
                // save() therefore runs only when the name is non-empty, the phone passes
                // StringUtils.isMobile, an area has been chosen and the detail is filled in.
                if (StringUtil.isEmpty(etName.getText().toString())) {
                    ToastUtil.show("请输入联系人姓名");
                    return;
                }
                if (!StringUtils.isMobile(etPhone.getText().toString())) {
                    ToastUtil.show("请输入正确的联系方式");
                    return;
                }
                if (StringUtil.isEmpty(tvSite.getText().toString())) {
                    ToastUtil.show("请选择所在地区");
                    return;
                }
                if (StringUtil.isEmpty(etDetail.getText().toString())) {
                    ToastUtil.show("请输入详细地址、门牌号");
                    return;
                }
                save();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to code 333 with result code 111 and non-null data is used; other results
        // forwarded by NaviActivity pass through untouched.
        if (requestCode == 333 && resultCode == 111 && data != null) {
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            county = data.getStringExtra("county");
            towns = data.getStringExtra("towns");
            longitude = data.getStringExtra("longitude");
            latitude = data.getStringExtra("latitude");
            tvSite.setText(province + city + county + towns);
            // The chosen place's name replaces whatever detail text was typed, and the user can
            // edit it afterwards.
            etDetail.setText(data.getStringExtra("name"));
        }
    }

    private void save() {
        Map<String, Object> param = new HashMap<>();
        // The uid is read from preferences again with "" as its default, instead of being taken
        // from the inherited userId.
        param.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        if (bean != null) {
            // The id goes only into edit requests; the same bean check picks Url.edit or Url.add
            // below.
            param.put("id", bean.id);
        }
        param.put("name", etName.getText().toString());
        param.put("phone", etPhone.getText().toString());
        param.put("province", province);
        param.put("city", city);
        param.put("county", county);
        param.put("towns", towns);
        param.put("detail", etDetail.getText().toString());
        param.put("longitude", longitude);
        param.put("latitude", latitude);
        param.put("isDefault", isDefault);
        mOkHttpHelper.post_json(getContext(), bean == null ? Url.add : Url.edit, param, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show(resultBean.resultNote);
                // Closing goes through act, the NaviActivity host; the empty failure and error
                // callbacks leave the form open with its input.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife view fields; the binding throws if it is unbound twice.
        unbinder.unbind();
    }
}
