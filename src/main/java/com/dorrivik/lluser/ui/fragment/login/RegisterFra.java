/*
 * Collects a phone number, SMS code and password, checks them in onClick, asks the server for a
 * code in getcode and posts the form in submit, then closes the host activity when the server
 * succeeds. Views are bound in onCreateView and cleared in onDestroyView, so every handler runs
 * between those two calls. Subclasses reuse the form by overriding getTitleName, submitUrl and
 * initView. The agreement box is checked only while its row is visible, so a subclass drops that
 * step by hiding the row.
 */
package com.dorrivik.lluser.ui.fragment.login;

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
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.http.SpotsCallBack;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.ui.fragment.system.WebFra;
import com.dorrivik.lluser.utils.Md5;
import com.dorrivik.lluser.utils.StringUtil;
import com.dorrivik.lluser.utils.StringUtils;
import com.dorrivik.lluser.utils.TimerUtil;
import com.dorrivik.lluser.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 注册：手机号、验证码、密码，需同意协议。忘记密码页RestFra沿用此页面
 */
public class RegisterFra extends TitleFragment implements View.OnClickListener {
    /**
     * Set by ButterKnife.bind in onCreateView and set back to null by unbind in onDestroyView;
     * etPassword and llXieyi are protected so a subclass's initView can change them.
     */
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.etPassword)
    protected EditText etPassword;
    @BindView(R.id.llXieyi)
    protected LinearLayout llXieyi;
    @BindView(R.id.imCkXieyi)
    ImageView imCkXieyi;
    @BindView(R.id.tvFuwu)
    TextView tvFuwu;
    @BindView(R.id.tvYinsi)
    TextView tvYinsi;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    Unbinder unbinder;
    /**
     * Flipped by each tap on imCkXieyi; the submit branch reads it only while llXieyi is visible.
     */
    protected boolean ckxieyi = false;

    /**
     * initView puts the same text on the submit button, so overriding this renames both the page
     * title and the button.
     */
    @Override
    public String getTitleName() {
        return "注册";
    }

    /**
     * 提交的接口
     */
    protected String submitUrl() {
        // RestFra overrides this to send the same three fields to the reset endpoint.
        return Url.register;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_register, container, false);
        // Binding has to come before initView, which registers listeners on the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    public void initView() {
        tvSubmit.setText(getTitleName());
        tvGetCode.setOnClickListener(this);
        imCkXieyi.setOnClickListener(this);
        tvFuwu.setOnClickListener(this);
        tvYinsi.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two agreement links fill this bundle; WebFra reads its title and url keys.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tvGetCode:
                if (checkPhone()) getcode();
                break;
            case R.id.imCkXieyi:
                ckxieyi = !ckxieyi;
                imCkXieyi.setImageResource(ckxieyi ? R.mipmap.xuanzhong : R.mipmap.weixuanzhong);
                break;
            case R.id.tvFuwu:
                bundle.putString("title", "服务协议");
                bundle.putString("url", Url.WebIP + "/lixin/display/rich-text?id=0");
                ActivitySwitcher.startFragment(getActivity(), WebFra.class, bundle);
                break;
            case R.id.tvYinsi:
                bundle.putString("title", "隐私协议");
                bundle.putString("url", Url.WebIP + "/lixin/display/rich-text?id=1");
                ActivitySwitcher.startFragment(getActivity(), WebFra.class, bundle);
                break;
            case R.id.tvSubmit:
                // The checks run in this order and stop at the first failure, which shows one
                // toast: phone, code, password, then agreement. For example, a valid phone with an
                // empty code shows only the code prompt.
                if (!checkPhone()) return;
                if (StringUtil.isEmpty(etCode.getText().toString())) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                if (StringUtil.isEmpty(etPassword.getText().toString())) {
                    ToastUtil.show("请输入您的密码");
                    return;
                }
                // RestFra hides llXieyi, so on that page an unchecked box never blocks the
                // request.
                if (llXieyi.getVisibility() == View.VISIBLE && !ckxieyi) {
                    ToastUtil.show("请阅读并同意《服务协议》和《隐私协议》");
                    return;
                }
                submit();
                break;
        }
    }

    /**
     * Shows its own toast, so callers only branch on the result. Empty text gives the first
     * message, and text such as "12345", which is not 1 followed by ten digits, gives the second.
     */
    private boolean checkPhone() {
        if (StringUtil.isEmpty(etPhone.getText().toString())) {
            ToastUtil.show("请输入您的手机号");
            return false;
        }
        if (!StringUtils.isMobile(etPhone.getText().toString())) {
            ToastUtil.show("请输入正确的手机号");
            return false;
        }
        return true;
    }

    private void getcode() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", etPhone.getText().toString());
        // The countdown starts only in onSuccess, so a failed request leaves the button enabled
        // for another try.
        mOkHttpHelper.post_json(getContext(), Url.getcode, params, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                new TimerUtil(tvGetCode).timers();
                ToastUtil.show("验证码已发送，请注意查收");
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    private void submit() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", etPhone.getText().toString());
        params.put("code", etCode.getText().toString());
        // The password goes out as its 32-character lowercase MD5 hex, while phone and code are
        // sent as typed.
        params.put("password", Md5.encode(etPassword.getText().toString()));
        mOkHttpHelper.post_json(getContext(), submitUrl(), params, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Shows the server's resultNote, then closes the host activity through act.
                ToastUtil.show(resultBean.resultNote);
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
        // Clears the bound fields; calling unbind a second time on the same binder throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
