/*
 * Lets a user coming from a third-party sign-in attach a mobile number to the account. The
 * fragment reads the third-party details from its arguments and validates the phone field. It
 * requests a verification code, then posts the phone, the code, the stored third-party uid as
 * unionId and the JPush registration ID to the bind endpoint. On success it stores the returned
 * uid in shared preferences and in AppConsts.userId, starts MainActivity and asks the host to
 * finish itself. The views are bound in onCreateView and released in onDestroyView, so both click
 * paths need that binding to be live.
 */
package com.dorrivik.lluser.ui.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.dorrivik.lluser.AppConsts;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.SpotsCallBack;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.activity.MainActivity;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.utils.SharePrefUtil;
import com.dorrivik.lluser.utils.StringUtil;
import com.dorrivik.lluser.utils.StringUtils;
import com.dorrivik.lluser.utils.TimerUtil;
import com.dorrivik.lluser.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class BindPhoneFra extends TitleFragment implements View.OnClickListener {
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etYzm)
    EditText etYzm;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.tvBind)
    TextView tvBind;

    /**
     * Filled from the "thirdUid" argument in initView; bandphone sends it as "unionId", so a
     * missing argument leaves it null and a null unionId goes out.
     */
    private String thirdUid;
    private String threetype;
    private String nickname;
    private String icon;
    Unbinder unbinder;

    @BindView(R.id.llYzm)
    LinearLayout llYzm;

    @Override
    public String getTitleName() {
        return "完善信息";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_bindphone, container, false);
        // Binding has to come before initView, because initView sets click listeners on the bound
        // views.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    public void initView() {
        // getArguments() must be non-null here or this line throws; a missing key just yields
        // null.
        thirdUid = getArguments().getString("thirdUid");
        threetype = getArguments().getString("threetype");
        nickname = getArguments().getString("nickname");
        icon = getArguments().getString("icon");
        tvGetCode.setOnClickListener(this);
        tvBind.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The code request checks only that the phone is non-empty and passes
            // StringUtils.isMobile; each failed check shows a toast and returns with no network
            // call.
            case R.id.tvGetCode:
                if (StringUtil.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.show( "请输入手机号");
                    return;
                }
                if (!StringUtils.isMobile(etPhone.getText().toString())) {
                    ToastUtil.show( "请输入正确的手机号");
                    return;
                }
                getcode();
                break;
            // Binding repeats both phone checks and adds a non-empty check on the code; the code's
            // format is not checked locally.
            case R.id.tvBind:
                if (StringUtil.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.show( "请输入手机号");
                    return;
                }
                if (!StringUtils.isMobile(etPhone.getText().toString())) {
                    ToastUtil.show( "请输入正确的手机号");
                    return;
                }
                if (StringUtil.isEmpty(etYzm.getText().toString())) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                bandphone();
                break;
        }
    }
    private void getcode() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", etPhone.getText().toString());
        mOkHttpHelper.post_json(mContext, Url.getcode, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean){
                // Each successful code request hands tvGetCode to a new TimerUtil and calls
                // timers() on it.
                TimerUtil mTimerUtil = new TimerUtil(tvGetCode);
                mTimerUtil.timers();
                ToastUtil.show("验证码已发送，请注意查收");
            }

            // Nothing is done on error in this callback.
            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    private void bandphone() {
        Map<String, Object> params = new HashMap<>();
        params.put("unionId", thirdUid);
        params.put("phone", etPhone.getText().toString());
        params.put("code", etYzm.getText().toString());
        // The device's JPush registration ID is sent under the key "token".
        params.put("token", JPushInterface.getRegistrationID(getContext()));
        mOkHttpHelper.post_json(getContext(), Url.bandphone, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }

            // Only onSuccess does any work; the other hooks are empty, so a failed bind gives no
            // response from this fragment.
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // resultBean.data must be non-null. The uid goes to both preferences and the
                // static AppConsts.userId before MainActivity starts.
                SharePrefUtil.saveString(getContext(), "uid", resultBean.data.uid);
                AppConsts.userId = resultBean.data.uid;
                // The phone is read from etPhone when the response arrives, not when the request
                // was sent.
                SharePrefUtil.saveString(getContext(), "phone", etPhone.getText().toString());
                ActivitySwitcher.start(getActivity(), MainActivity.class);
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView; calling it a second time would throw, because the
        // binding is already cleared.
        unbinder.unbind();
    }
}
