/*
 * Hosts one fragment per activity instance. intent() stores the fragment's class name and an
 * optional argument Bundle in the Intent, and onCreate builds that fragment through the
 * FragmentFactory, takes its title from TitleFragment.getTitleName() and adds it to the content
 * container. The bar's back button and the fragments close the page through finishSelf(), and
 * results delivered to the activity are handed on to every attached fragment.
 */
package com.dorrivik.lluser.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.ui.fragment.TitleFragment;

/**
 * 显示任一TitleFragment的宿主：Intent中带Fragment类名和参数
 */
public class NaviActivity extends FragmentActivity {
    /**
     * Extra keys shared by intent() and onCreate, so both sides must use the same names.
     */
    private static final String FRAGMENT = "fragment";
    private static final String ARGS = "args";
    public TextView titleTv;
    private View naviBar;

    public static Intent intent(Context ctx, Class<? extends Fragment> frg, Bundle args) {
        return new Intent(ctx, NaviActivity.class).putExtra(FRAGMENT, frg.getName()).putExtra(ARGS, args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_navi);
        naviBar = findViewById(R.id.naviBar);
        titleTv = findViewById(R.id.titleTv);
        findViewById(R.id.naviLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelf();
            }
        });
        // After recreation the FragmentManager restores the fragment it already holds, so building
        // and adding another here would stack a second copy; the title is not set again on this
        // path.
        if (savedInstanceState != null) return;
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), getIntent().getStringExtra(FRAGMENT));
        // getBundleExtra yields null when intent() was given null args, so the fragment then has
        // no arguments; AddaddressFra treats that as the add case.
        fragment.setArguments(getIntent().getBundleExtra(ARGS));
        // getTitleName() is called before the fragment is attached, so it can rely only on its
        // arguments; a null title leaves the text set by the layout.
        if (fragment instanceof TitleFragment && ((TitleFragment) fragment).getTitleName() != null) {
            titleTv.setText(((TitleFragment) fragment).getTitleName());
        }
        // commitNow() adds the fragment synchronously, so its view exists by the time onCreate
        // returns.
        getSupportFragmentManager().beginTransaction().add(R.id.naviContent, fragment).commitNow();
    }

    /**
     * 隐藏标题栏，页面自己画顶部并延伸到透明状态栏下
     */
    public void hindNaviBar() {
        naviBar.setVisibility(View.GONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public void finishSelf() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each fragment gets every result and must filter by its own request code, as
        // AddaddressFra does with 333.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }
}
