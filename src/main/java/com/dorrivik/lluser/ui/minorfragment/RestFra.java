/*
 * Reuses RegisterFra's form and checks for a password reset. It renames the page and button, posts
 * to the reset endpoint, hides the agreement row so submit skips that check, and changes the
 * password hint.
 */
package com.dorrivik.lluser.ui.minorfragment;

import android.view.View;

import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.fragment.login.RegisterFra;

/**
 * 忘记密码：手机号、验证码、新密码，无需同意协议
 */
public class RestFra extends RegisterFra {

    @Override
    public String getTitleName() {
        return "忘记密码";
    }

    @Override
    protected String submitUrl() {
        return Url.resetpassword;
    }

    @Override
    public void initView() {
        super.initView();
        llXieyi.setVisibility(View.GONE);
        etPassword.setHint("请输入新密码");
    }
}
