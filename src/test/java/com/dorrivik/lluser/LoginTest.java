/*
 * Robolectric tests of signing in, registering, resetting a password, WeChat binding, the
 * agreement page and the nickname editor, each driven through the views of a NaviActivity.
 * Tests.launch builds MainActivity; with no saved uid it goes on to the login screen, which
 * Tests.next builds. Codes are read back from the test server rather than from the screen, and
 * accounts registered earlier in a test stay on the server for its later steps. Each asynchronous
 * request is waited out on a toast or on isFinishing.
 */
package com.dorrivik.lluser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrivik.lluser.biz.ActivitySwitcher;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.activity.MainActivity;
import com.dorrivik.lluser.ui.activity.NaviActivity;
import com.dorrivik.lluser.ui.fragment.fra.NickNameFra;
import com.dorrivik.lluser.ui.fragment.login.RegisterFra;
import com.dorrivik.lluser.ui.fragment.system.WebFra;
import com.dorrivik.lluser.ui.minorfragment.RestFra;
import com.dorrivik.lluser.utils.SharePrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    private static View root(Activity host) {
        // Fragment views sit under naviContent in the hosting activity.
        return host.findViewById(R.id.naviContent);
    }

    /** The launcher's login screen (no saved uid), agreement ticked when asked. */
    private static NaviActivity loginScreen(boolean tick) {
        NaviActivity login = Tests.next(Tests.launch());
        if (tick) Tests.click(root(login), R.id.imCkXieyi);
        return login;
    }

    /** Asks for a code on the screen's tvGetCode and returns the code the server sent. */
    private static String getCode(View root, String phone) {
        Tests.type(root, R.id.etPhone, phone);
        Tests.click(root, R.id.tvGetCode);
        Tests.await(() -> "验证码已发送，请注意查收".equals(Tests.toast()));
        // Once a code is sent, the button is disabled, so another code cannot be requested
        // straight away.
        assertFalse(root.findViewById(R.id.tvGetCode).isEnabled());
        // The code returned is the one the server recorded for this phone.
        return Tests.server().lastCode(phone);
    }

    /** Fills and submits the register (or reset) form opened from the login screen's link. */
    private static void submitAccount(NaviActivity login, int link, String phone, String password) {
        Tests.click(root(login), link);
        NaviActivity host = Tests.next(login);
        View root = root(host);
        Tests.type(root, R.id.etCode, getCode(root, phone));
        Tests.type(root, R.id.etPassword, password);
        // The reset form hides the agreement row, while the register form needs the box ticked
        // before it submits.
        if (Tests.fragment(host) instanceof RestFra) {
            assertEquals(View.GONE, root.findViewById(R.id.llXieyi).getVisibility());
        } else {
            Tests.click(root, R.id.imCkXieyi);
        }
        Tests.click(root, R.id.tvSubmit);
        // Success is marked by the form's screen finishing.
        Tests.await(host::isFinishing);
    }

    /** Password sign-in; returns the activity started on success, or null when it stayed. */
    private static Activity passwordLogin(NaviActivity login, String phone, String password, boolean remember) {
        View root = root(login);
        Tests.type(root, R.id.etPhone, phone);
        Tests.type(root, R.id.etPassword, password);
        if (remember) Tests.click(root, R.id.llRmPassword);
        // Resetting toasts keeps an earlier toast from ending the wait at once; the wait then ends
        // on either a finish or a new toast.
        ShadowToast.reset();
        Tests.click(root, R.id.tvLogin);
        Tests.await(() -> login.isFinishing() || Tests.toast() != null);
        // A finished login screen has started the next activity, which is built and returned.
        return login.isFinishing() ? Tests.next(login) : null;
    }

    @Test
    public void registerThenPasswordSignInRemembered() {
        NaviActivity login = loginScreen(true);
        submitAccount(login, R.id.tvZhuce, "13900000001", "secret1");
        assertEquals("密码错误", passwordLoginToast(login, "13900000001", "wrong"));
        Activity main = passwordLogin(login, "13900000001", "secret1", true);
        assertTrue(main instanceof MainActivity);
        // The uid saved in preferences matches the static AppConsts.userId.
        assertEquals(SharePrefUtil.getString(main, "uid", ""), AppConsts.userId);
        // With the uid saved, a new launch stays on MainActivity instead of finishing.
        assertFalse(Tests.launch().isFinishing());
        // after signing out the login screen refills the remembered phone and password
        Tests.login("");
        View root = root(loginScreen(false));
        assertEquals("13900000001", ((TextView) root.findViewById(R.id.etPhone)).getText().toString());
        assertEquals("secret1", ((TextView) root.findViewById(R.id.etPassword)).getText().toString());
        // a second registration of the same phone is refused
        submitAccountExpectingRefusal(loginScreen(false), "13900000001");
    }

    private static String passwordLoginToast(NaviActivity login, String phone, String password) {
        // null means the screen stayed open, so the toast read next explains the refusal.
        assertEquals(null, passwordLogin(login, phone, password, false));
        return Tests.toast();
    }

    private static void submitAccountExpectingRefusal(NaviActivity login, String phone) {
        Tests.click(root(login), R.id.tvZhuce);
        NaviActivity host = Tests.next(login);
        View root = root(host);
        Tests.type(root, R.id.etCode, getCode(root, phone));
        Tests.type(root, R.id.etPassword, "other");
        Tests.click(root, R.id.imCkXieyi);
        Tests.click(root, R.id.tvSubmit);
        // The server refuses the known phone with a toast, and the form stays open.
        Tests.await(() -> "该手机号已注册".equals(Tests.toast()));
        assertFalse(host.isFinishing());
    }

    @Test
    public void loginChecksItsFieldsAndUnknownPhone() {
        View root = root(loginScreen(false));
        // Each row holds a phone, a password and the toast expected. The checks run in that order,
        // and the last row fails only because the agreement box is not ticked.
        String[][] cases = {{"", "x", "请输入您的手机号"}, {"12345", "x", "请输入正确的手机号"},
                {"13900000009", "", "请输入您的密码"}, {"13900000009", "x", "请阅读并同意《服务协议》和《隐私协议》"}};
        for (String[] c : cases) {
            Tests.type(root, R.id.etPhone, c[0]);
            Tests.type(root, R.id.etPassword, c[1]);
            Tests.click(root, R.id.tvLogin);
            assertEquals(c[2], Tests.toast());
        }
        // Ticking the agreement lets the request go out, so the server can refuse the unknown
        // phone.
        Tests.click(root, R.id.imCkXieyi);
        // The root's context is the login activity.
        assertEquals("账号不存在", passwordLoginToast((NaviActivity) root.getContext(), "13900000009", "x"));
    }

    @Test
    public void codeSignIn() {
        NaviActivity login = loginScreen(true);
        View root = root(login);
        Tests.click(root, R.id.tvCode);
        assertTrue(root.findViewById(R.id.llYanzhengma).isShown());
        String code = getCode(root, "13900000002");
        // Picks a code sure to differ: 1111 if the real code is 0000, otherwise 0000.
        Tests.type(root, R.id.etCode, "0000".equals(code) ? "1111" : "0000");
        Tests.click(root, R.id.tvLogin);
        Tests.await(() -> "验证码错误".equals(Tests.toast()));
        assertFalse(login.isFinishing());
        Tests.type(root, R.id.etCode, code);
        Tests.click(root, R.id.tvLogin);
        Tests.await(login::isFinishing);
        assertTrue(Tests.next(login) instanceof MainActivity);
    }

    @Test
    public void wechatSignInBindsAPhoneThenSignsStraightIn() {
        NaviActivity login = loginScreen(true);
        Tests.click(root(login), R.id.imWechat);
        // While the com.tencent.mm package is not installed, the WeChat button only shows a toast.
        assertEquals("请安装微信客户端", Tests.toast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(login.getPackageManager()).installPackage(wechat);
        Tests.click(root(login), R.id.imWechat);
        // The wait ends when the bind screen has been started.
        Tests.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        NaviActivity bind = Tests.next(login);
        assertEquals("完善信息", bind.titleTv.getText().toString());
        View root = root(bind);
        // Binding needs only a code sent to the new phone.
        Tests.type(root, R.id.etYzm, getCode(root, "13900000003"));
        Tests.click(root, R.id.tvBind);
        Tests.await(bind::isFinishing);
        assertTrue(Tests.next(bind) instanceof MainActivity);
        String uid = SharePrefUtil.getString(bind, "uid", "");
        // the app has no sign-out: with the saved uid cleared, WeChat signs this install straight in
        SharePrefUtil.saveString(bind, "uid", "");
        NaviActivity again = loginScreen(true);
        Tests.click(root(again), R.id.imWechat);
        Tests.await(again::isFinishing);
        assertTrue(Tests.next(again) instanceof MainActivity);
        // The straight sign-in saves the same uid as the first one.
        assertEquals(uid, SharePrefUtil.getString(again, "uid", ""));
    }

    @Test
    public void resetPassword() {
        NaviActivity login = loginScreen(true);
        submitAccount(login, R.id.tvZhuce, "13900000004", "old");
        // Resets the password of the phone just registered; afterwards only the new password signs
        // in.
        submitAccount(login, R.id.tvRest, "13900000004", "new");
        assertEquals("密码错误", passwordLoginToast(login, "13900000004", "old"));
        assertTrue(passwordLogin(login, "13900000004", "new", false) instanceof MainActivity);
    }

    @Test
    public void agreementPagesOpenWebFra() {
        NaviActivity login = loginScreen(false);
        Tests.click(root(login), R.id.tvYinsi);
        NaviActivity web = Tests.next(login);
        assertTrue(Tests.fragment(web) instanceof WebFra);
        assertEquals("隐私协议", web.titleTv.getText().toString());
        WebView view = web.findViewById(R.id.webView);
        // The privacy page loads rich-text id 1 from the web host.
        assertEquals(Url.WebIP + "/lixin/display/rich-text?id=1", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void nickNameReturnsTheText() {
        Tests.login("1");
        MainActivity main = Tests.launch();
        Bundle args = new Bundle();
        // Type 0 opens the nickname form; type 1, set below, opens the signature form with its own
        // hint.
        args.putString("type", "0");
        args.putString("name", "");
        // Request code 5 sends the result back to main.
        ActivitySwitcher.startFrgForResult(main, NickNameFra.class, args, 5);
        NaviActivity host = Tests.next(main);
        View root = root(host);
        assertEquals("设置昵称", ((TextView) root.findViewById(R.id.tvTitle)).getText().toString());
        // An empty entry is refused with a toast, and the screen stays open.
        Tests.click(root, R.id.tvEnter);
        assertEquals("请输入昵称", Tests.toast());
        Tests.type(root, R.id.etRmark, "小明");
        Tests.click(root, R.id.tvEnter);
        assertTrue(host.isFinishing());
        // Entering returns result code 111 with the text under the extra name.
        assertEquals(111, shadowOf(host).getResultCode());
        assertEquals("小明", shadowOf(host).getResultIntent().getStringExtra("name"));
        args.putString("type", "1");
        ActivitySwitcher.startFrgForResult(main, NickNameFra.class, args, 5);
        host = Tests.next(main);
        assertEquals("请输入个性签名", ((TextView) root(host).findViewById(R.id.etRmark)).getHint().toString());
        // The close button finishes without setting a result, so the code stays RESULT_CANCELED.
        Tests.click(root(host), R.id.imFinish);
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).getResultCode());
    }
}
