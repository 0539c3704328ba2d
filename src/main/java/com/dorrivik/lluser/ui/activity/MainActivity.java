package com.dorrivik.lluser.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.dorrivik.lluser.AppConsts;
import com.dorrivik.lluser.R;
import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.ui.fragment.login.LoginFra;
import com.dorrivik.lluser.utils.SharePrefUtil;
import com.dorrivik.lluser.utils.StringUtil;

/**
 * 启动页与主页：未登录时打开登录页
 */
public class MainActivity extends FragmentActivity {
    public FragmentTabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uid = SharePrefUtil.getString(this, "uid", "");
        if (StringUtil.isEmpty(uid)) {
            ActivitySwitcher.startFragment(this, LoginFra.class);
            finish();
            return;
        }
        AppConsts.userId = uid;
        setContentView(R.layout.activity_main);
        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
    }
}
