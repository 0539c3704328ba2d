/*
 * Runs one order through the payment popup and checks that the failing routes leave it unpaid. The
 * app's OkHttp client is read from OkHttpHelper by reflection and swapped for a copy whose
 * interceptor records every /api/pay body, then put back. WeChat fails because no client app is
 * present, and Alipay answers a failure, so the order stays at status "0". Last, the screen's
 * handler receives an Alipay-style paid result, which must announce EVT_PaySuccess through
 * EventCenter and finish the screen.
 */
package com.dorrivik.lluser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.view.View;

import com.dorrivik.lluser.biz.EventCenter;
import com.dorrivik.lluser.http.OkHttpHelper;
import com.dorrivik.lluser.http.Url;
import com.dorrivik.lluser.ui.activity.NaviActivity;
import com.dorrivik.lluser.ui.fragment.fra.OrderComfimFra;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okio.Buffer;

public class PayTest extends AppTest {

    @Test
    public void wechatAndAlipayLeaveTheOrderUnpaidUntilAlipayAnswersPaid() throws Exception {
        String uid = Tests.newUser("13900000611");
        OrderTest.address(uid, "农业路东段8号", "113.6654", "34.7570");
        NaviActivity host = OrderTest.checkout(Tests.launch(), uid, "101", "1");
        View root = OrderTest.root(host);
        // One unit of goods 101 with the fee priced at 23.00.
        Tests.await(() -> OrderTest.text(root, R.id.etPaotui).equals("23.00"));
        Tests.click(root, R.id.tvPay);
        Tests.await(() -> OrderTest.popup() != null && OrderTest.popup().isShowing());
        View pay = OrderTest.popup().getContentView();
        // the price asked for is the order's sum with the fee, not the goods amount (18.00)
        Field client = OkHttpHelper.class.getDeclaredField("client");
        client.setAccessible(true);
        OkHttpClient app = (OkHttpClient) client.get(OkHttpHelper.getInstance());
        List<String> asked = new ArrayList<>();
        client.set(OkHttpHelper.getInstance(), app.newBuilder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            // Copies the request body into a buffer so it can be read without consuming the
            // request sent on.
            chain.request().body().writeTo(body);
            // Only pay calls are recorded; every request still proceeds unchanged.
            if (chain.request().url().encodedPath().equals("/api/pay")) asked.add(body.readUtf8());
            return chain.proceed(chain.request());
        }).build());
        Tests.click(pay, R.id.tvPay);
        assertEquals("微信初始化失败：微信未安装或版本过低", Tests.toast());
        // Lets the pay call finish before the client is restored and the recorded body checked.
        settled();
        client.set(OkHttpHelper.getInstance(), app);
        // The body itself is the failure message, so a wrong price shows what was sent.
        assertTrue(asked.get(0), asked.get(0).contains("\"price\":\"23.00\""));
        // The pay attempt also leaves a message for the user that mentions the payment method.
        Tests.await(() -> Tests.post(Url.messagelist, "uid", uid, "pageNo", "1", "pageSize", "10").data.list.get(0).content.contains("微信支付"));
        Tests.click(pay, R.id.llAlipay);
        Tests.click(pay, R.id.tvPay);
        Tests.await(() -> "支付失败！".equals(Tests.toast()));
        assertFalse(host.isFinishing());
        // After the Alipay failure the screen stays open and the order is still unpaid.
        assertEquals("0", Tests.post(Url.orderlist, "uid", uid, "pageNo", "1", "pageSize", "10").data.list.get(0).status);

        // The served SDK never answers paid here: the test hands the screen Alipay's paid answer.
        boolean[] announced = {false};
        EventCenter.EventListener listener = new EventCenter.EventListener() {
            @Override
            public void onEvent(EventCenter.HcbEvent e) {
                // Records whether the latest event was a pay success.
                announced[0] = e.type == EventCenter.EventType.EVT_PaySuccess;
            }
        };
        EventCenter.getInstance().registEvent(listener);
        Field f = OrderComfimFra.class.getDeclaredField("mHandler");
        f.setAccessible(true);
        Handler handler = (Handler) f.get(Tests.fragment(host));
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        // Message what 1 with resultStatus "9000" is the answer the fragment's handler treats as
        // paid.
        handler.sendMessage(handler.obtainMessage(1, paid));
        Tests.await(() -> "支付成功！".equals(Tests.toast()));
        // Unregistered before the assertions, so the listener is removed even if they fail.
        EventCenter.getInstance().unregistEvent(listener);
        assertTrue(announced[0]);
        assertTrue(host.isFinishing());
    }
}
