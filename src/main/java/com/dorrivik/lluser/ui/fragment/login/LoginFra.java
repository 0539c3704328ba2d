/*
 * Drives a login screen with two modes: password and SMS code. It also offers a WEIXIN login
 * through the UMShareAPI SDK. onClick reads three pieces of shared state: the mode in type, the
 * agreement flag ckxieyi and the remember flag ckRemember. From these it validates input and calls
 * userLogin, phonelogin or getcode, each of which posts JSON through mOkHttpHelper. On a
 * successful login each path stores the returned uid in preferences and in AppConsts.userId,
 * starts MainActivity and calls act.finishSelf(). Third-party login runs through a chain of calls:
 * doOauthVerify, then umOauthListener, getPlatformInfo, umAuthListener and wechatlogin. That chain
 * relies on onActivityResult forwarding results to the SDK.
 */
package com.dorrivik.lluser.ui.fragment.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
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

import com.dorrivik.lluser.AppConsts;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.biz.EventCenter;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.SpotsCallBack;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.activity.MainActivity;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.ui.fragment.system.WebFra;
import com.dorrivik.lluser.ui.minorfragment.RestFra;
import com.dorrivik.lluser.utils.Md5;
import com.dorrivik.lluser.utils.SharePrefUtil;
import com.dorrivik.lluser.utils.StringUtil;
import com.dorrivik.lluser.utils.StringUtils;
import com.dorrivik.lluser.utils.TimerUtil;
import com.dorrivik.lluser.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Registers itself as the click handler for the bound views. All mode and checkbox state lives in
 * instance fields, so it resets whenever a new fragment instance is created.
 */
public class LoginFra extends TitleFragment implements View.OnClickListener, EventCenter.EventListener {
    Unbinder unbinder;
    @BindView(R.id.tvPassword)
    TextView tvPassword;
    @BindView(R.id.tvCode)
    TextView tvCode;
    @BindView(R.id.imTeacher)
    ImageView imTeacher;
    @BindView(R.id.imStudent)
    ImageView imStudent;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.llPassword)
    LinearLayout llPassword;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.llYanzhengma)
    LinearLayout llYanzhengma;
    @BindView(R.id.llRmPassword)
    LinearLayout llRmPassword;
    @BindView(R.id.tvRest)
    TextView tvRest;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.imWechat)
    ImageView imWechat;
    @BindView(R.id.imCkXieyi)
    ImageView imCkXieyi;
    @BindView(R.id.tvFuwu)
    TextView tvFuwu;
    @BindView(R.id.tvYinsi)
    TextView tvYinsi;
    @BindView(R.id.tvZhuce)
    TextView tvZhuce;
    @BindView(R.id.llButton)
    LinearLayout llButton;
    @BindView(R.id.vitool)
    View vitool;
    @BindView(R.id.imRemember)
    ImageView imRemember;
    /**
     * Agreement checkbox state, toggled by imCkXieyi. Both login modes and the WEIXIN button
     * refuse to proceed while it is false.
     */
    private boolean ckxieyi = false;
    /**
     * Decides inside userLogin's success callback whether phone and password are saved or cleared.
     * initView sets it to true when a saved password exists.
     */
    private boolean ckRemember = false;
    /**
     * Login mode: "0" is password and "1" is code, the only values onClick assigns. The tvLogin
     * branch treats anything other than "0" as code mode.
     */
    private String type = "0";
    /**
     * Set in initView. umOauthListener uses it to request the profile after authorization.
     */
    private UMShareAPI mShareAPI;
    /**
     * These three fields are filled by umAuthListener.onComplete just before it calls wechatlogin,
     * which reads them. BindPhoneFra also receives them.
     */
    private String nickName;
    private String userIcon;
    private String thirdUid;
    /**
     * Sent to BindPhoneFra under the key "threetype". Only "0" is ever assigned, just before the
     * WEIXIN authorization starts.
     */
    private String threeLoginType="0";    //第三方登录类型  0微信

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_login, container, false);
        // Binding must happen before initView, which touches the bound views. The Unbinder is kept
        // so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    public void initView() {
        act.hindNaviBar();
        mShareAPI = UMShareAPI.get(getContext());
        // Looks up the system "status_bar_height" dimension by name. If it is not found the id is
        // 0 and result stays 0, which collapses vitool to zero height.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        LinearLayout.LayoutParams linearParams =
                (LinearLayout.LayoutParams) vitool.getLayoutParams();
        // For example, a 72 px status bar makes vitool 72 px tall, so the content below it starts
        // under the status bar.
        linearParams.height = result;// 控件的高设成状态栏高度
        vitool.setLayoutParams(linearParams);
        // Every clickable view routes to this fragment's onClick. imTeacher and imStudent are only
        // shown or hidden, never given a listener.
        tvZhuce.setOnClickListener(this);
        tvPassword.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvRest.setOnClickListener(this);
        imWechat.setOnClickListener(this);
        llRmPassword.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        imCkXieyi.setOnClickListener(this);
        tvFuwu.setOnClickListener(this);
        tvYinsi.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        // A non-empty saved password counts as the "remembered" marker. Only then is the saved
        // phone restored and the remember box ticked.
        if (!StringUtil.isEmpty(SharePrefUtil.getString(getContext(), "password", ""))) {
            etPhone.setText(SharePrefUtil.getString(getContext(), "phone", ""));
            ckRemember = true;//回填了记住的账号密码，记住密码保持勾选
            imRemember.setImageResource(R.mipmap.xuanzhong);
        }
        // Runs unconditionally. With nothing saved the default "" is set, leaving the field empty.
        etPassword.setText(SharePrefUtil.getString(getContext(), "password", ""));
    }

    @Override
    public void onClick(View v) {
        // A Bundle is built on every click, but only the two agreement cases fill and pass it on.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tvPassword:   //密码登录

                // Password mode shows the password row and llButton and hides the code row. The
                // bold typeface marks which tab is active.
                type = "0";
                llYanzhengma.setVisibility(View.GONE);
                llPassword.setVisibility(View.VISIBLE);
                imTeacher.setVisibility(View.VISIBLE);
                imStudent.setVisibility(View.GONE);
                llButton.setVisibility(View.VISIBLE);
                tvPassword.setTypeface(Typeface.DEFAULT_BOLD);
                tvCode.setTypeface(Typeface.DEFAULT);
                break;
            case R.id.tvCode://验证码
                // Code mode also hides llButton, which holds the remember and reset controls
                // according to the cases that use them.
                type = "1";
                llYanzhengma.setVisibility(View.VISIBLE);
                llPassword.setVisibility(View.GONE);
                imTeacher.setVisibility(View.GONE);
                imStudent.setVisibility(View.VISIBLE);
                llButton.setVisibility(View.GONE);
                tvPassword.setTypeface(Typeface.DEFAULT);
                tvCode.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            case R.id.llRmPassword://记住密码
                if (ckRemember) {
                    ckRemember = false;
                    imRemember.setImageResource(R.mipmap.weixuanzhong);
                } else {
                    ckRemember = true;
                    imRemember.setImageResource(R.mipmap.xuanzhong);
                }
                break;
            case R.id.tvZhuce://注冊
                ActivitySwitcher.startFragment(getActivity(), RegisterFra.class);
                break;
            case R.id.tvRest://忘记密码
                ActivitySwitcher.startFragment(act, RestFra.class);
                break;
            case R.id.tvLogin://登录
                // Checks run in a fixed order: phone empty, then phone format, then the field for
                // the current mode, then the agreement. The first failure shows a toast and
                // returns without any request.
                if (StringUtil.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.show("请输入您的手机号");
                    return;
                }
                if (!StringUtils.isMobile(etPhone.getText().toString())) {
                    ToastUtil.show("请输入正确的手机号");
                    return;
                }
                if (type.equals("0")) {
                    if (StringUtil.isEmpty(etPassword.getText().toString())) {
                        ToastUtil.show("请输入您的密码");
                        return;
                    }
                    if (!ckxieyi){
                        ToastUtil.show("请阅读并同意《服务协议》和《隐私协议》");
                        return;
                    }
                    userLogin();
                } else {
                    if (StringUtil.isEmpty(etCode.getText().toString())) {
                        ToastUtil.show("请输入验证码");
                        return;
                    }
                    if (!ckxieyi){
                        ToastUtil.show("请阅读并同意《服务协议》和《隐私协议》");
                        return;
                    }
                    phonelogin();
                }
                break;
            case R.id.imCkXieyi://阅读协议
                if (ckxieyi) {
                    ckxieyi = false;
                    imCkXieyi.setImageResource(R.mipmap.weixuanzhong);
                } else {
                    ckxieyi = true;
                    imCkXieyi.setImageResource(R.mipmap.xuanzhong);
                }
                break;
            case R.id.imWechat://微信登陆
                // The agreement is checked before the installed-client check. Without it,
                // authorization never starts.
                if (ckxieyi){
                    if (isWeixinAvilible(getContext())) {
                        threeLoginType="0";
                        ToastUtil.show("正在跳转微信登录...");
                        // The authorization result arrives in umOauthListener. This depends on
                        // onActivityResult forwarding activity results to UMShareAPI.
                        UMShareAPI.get(getContext()).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, umOauthListener);
                    } else {
                        ToastUtil.show("请安装微信客户端");
                    }
                }else {
                    ToastUtil.show("请阅读并同意《服务协议》和《隐私协议》");
                }
                break;
            case R.id.tvFuwu://服务协议
                bundle.putString("title", "服务协议");
                // The page URL is Url.WebIP plus a fixed path; id=0 gives the service agreement
                // and id=1 (in tvYinsi) the privacy agreement.
                bundle.putString("url", Url.WebIP + "/lixin/display/rich-text?id=0");
                ActivitySwitcher.startFragment(getActivity(), WebFra.class, bundle);
                break;
            case R.id.tvYinsi://隐私协议
                bundle.putString("title", "隐私协议");
                bundle.putString("url", Url.WebIP + "/lixin/display/rich-text?id=1");
                ActivitySwitcher.startFragment(getActivity(), WebFra.class, bundle);
                break;
            case R.id.tvGetCode://获取验证码
                // Uses the same two phone checks as login, but requesting a code does not require
                // the agreement box.
                if (StringUtil.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.show("请输入您的手机号");
                    return;
                }
                if (!StringUtils.isMobile(etPhone.getText().toString())) {
                    ToastUtil.show("请输入正确的手机号");
                    return;
                }
                getcode();
                break;
        }
    }

    /**
     * 账号登录
     */
    private void userLogin() {
        // Sends the phone as typed and the password passed through Md5.encode. The raw password
        // text is only written to preferences, and only when ckRemember is set.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", etPhone.getText().toString());
        params.put("password", Md5.encode(etPassword.getText().toString()));
        mOkHttpHelper.post_json(getContext(), Url.passwordlogin, params, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // What is saved here is what initView reads back: phone plus password when
                // remembered. Otherwise both are set to "", so the next initView leaves the
                // remember box unticked.
                if (ckRemember) {
                    SharePrefUtil.saveString(LoginFra.this.getContext(), "phone", etPhone.getText().toString());
                    SharePrefUtil.saveString(LoginFra.this.getContext(), "password", etPassword.getText().toString());
                } else {
                    SharePrefUtil.saveString(LoginFra.this.getContext(), "password", "");
                    SharePrefUtil.saveString(LoginFra.this.getContext(), "phone", "");
                }
                // The uid goes to both preferences and the static AppConsts.userId before
                // MainActivity starts. Every login path in this class follows this same order.
                SharePrefUtil.saveString(LoginFra.this.mContext, "uid", resultBean.data.uid);
                AppConsts.userId = resultBean.data.uid;
                ActivitySwitcher.start(act, MainActivity.class);
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 验证码登录
     */
    private void phonelogin() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", etPhone.getText().toString());
        params.put("code", etCode.getText().toString());
        mOkHttpHelper.post_json(getContext(), Url.phonelogin, params, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Code login ignores ckRemember and always saves the phone. It leaves any saved
                // password untouched.
                SharePrefUtil.saveString(LoginFra.this.mContext, "uid", resultBean.data.uid);
                AppConsts.userId = resultBean.data.uid;
                SharePrefUtil.saveString(LoginFra.this.mContext, "phone", etPhone.getText().toString());
                ActivitySwitcher.start(act, MainActivity.class);
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }

    /**
     * 获取验证码
     */
    private void getcode() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", etPhone.getText().toString());
        mOkHttpHelper.post_json(getContext(), Url.getcode, params, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Only a result of "0" starts the countdown helper on tvGetCode. Any other result
                // shows the server's resultNote instead.
                if (resultBean.getResult().equals("0")) {
                    // A new TimerUtil is created for each successful send, and timers() is what
                    // starts it.
                    TimerUtil mTimerUtil = new TimerUtil(tvGetCode);
                    mTimerUtil.timers();
                    ToastUtil.show("验证码已发送，请注意查收");
                } else {
                    ToastUtil.show(resultBean.getResultNote());
                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 第三方登录授权
     */
    private UMAuthListener umOauthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.i("onStart", "onStart: ");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // After authorization succeeds, requests the profile for the same platform, with
            // umAuthListener as the receiver. Platforms other than QQ and WEIXIN fall through and
            // nothing follows.
            if (SHARE_MEDIA.QQ.equals(platform)) {
                mShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, umAuthListener);
            } else if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                mShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.i("onError", "onError: 授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.i("onCancel", "onCancel: 授权取消");
        }
    };

    /**
     * 获取第三方个人信息
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.i("onStart", "onStart: ");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Reads the "name", "iconurl" and "openid" keys. A missing key yields null, which is
            // passed on as-is to wechatlogin.
            nickName = data.get("name");
            userIcon = data.get("iconurl");
            thirdUid = data.get("openid");
            wechatlogin();   //第三方登录
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.i("onError", "onError: 授權失敗");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.i("onCancel", "onCancel: 授權取消");

        }
    };

    /**
     * 第三方登录
     */
    private void wechatlogin() {
        Map<String, Object> params = new HashMap<>();
        // The platform's openid is sent under the key "unionId", and "gander" is always the fixed
        // value "2".
        params.put("unionId", thirdUid);
        params.put("icon", userIcon);
        params.put("name", nickName);
        params.put("gander", "2");
        mOkHttpHelper.post_json(getContext(), Url.wechatlogin, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // An isBand of "0" opens BindPhoneFra with the third-party id, type, nickname and
                // icon. Any other value logs in directly, as the other success paths do.
                if (resultBean.data.isBand.equals("0")) {//未绑定手机号码
                    Bundle bundle = new Bundle();
                    bundle.putString("thirdUid", thirdUid);
                    bundle.putString("threetype", threeLoginType);
                    bundle.putString("nickname", nickName);
                    bundle.putString("icon", userIcon);
                    ActivitySwitcher.startFragment(act, BindPhoneFra.class, bundle);
                } else {
                    SharePrefUtil.saveString(LoginFra.this.mContext, "uid", resultBean.data.uid);
                    AppConsts.userId = resultBean.data.uid;
                    ActivitySwitcher.start(act, MainActivity.class);
                    act.finishSelf();
                }
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Scans every installed package and returns true on the first exact match of the package name
     * checked below. A null list returns false.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI, which is how the SDK delivers the authorization
        // and profile results to the two listeners.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field. After this point those fields are null until onCreateView
        // binds them again.
        unbinder.unbind();
    }
}
