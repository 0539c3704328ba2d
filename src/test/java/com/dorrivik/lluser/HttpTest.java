/*
 * Checks OkHttpHelper.post_json against the test server by reducing each request to the callback
 * that ended it. post waits until success, error or failure has set an outcome, and it hands any
 * parsed bean back through the caller's one-element array. The second test walks through a
 * rejected result, an HTTP 404, an unreachable port and an injected 500.
 */
package com.dorrivik.lluser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorrivik.lluser.bean.ResultBean;
import com.dorrivik.lluser.http.BaseCallback;
import com.dorrivik.lluser.http.OkHttpHelper;
import com.dorrivik.lluser.http.Url;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class HttpTest extends AppTest {

    /** Posts and returns which callback ended the request: "success", "error <code>" or "failure". */
    static String post(String url, Map<String, Object> params, ResultBean[] parsed) {
        Tests.server();
        // A one-element array so the anonymous callback can set it; null means no ending callback
        // has run yet.
        final String[] outcome = {null};
        OkHttpHelper.getInstance().post_json(RuntimeEnvironment.getApplication(), url, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                outcome[0] = "failure";
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                parsed[0] = resultBean;
                outcome[0] = "success";
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                outcome[0] = "error " + code;
            }
        });
        Tests.await(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void successParsesTheBean() {
        ResultBean[] parsed = {null};
        assertEquals("success", post(Url.getcode, Collections.singletonMap("phone", "13800000001"), parsed));
        assertEquals("0", parsed[0].getResult());
    }

    @Test
    public void rejectedResultHttpErrorAndNoServerNeverSucceed() {
        ResultBean[] parsed = {null};
        Map<String, Object> params = new HashMap<>();
        params.put("phone", "13800000002");
        params.put("password", "0");
        // The server's result of 1 arrives as onError with code 1, not as an HTTP status, and its
        // message is shown as a toast.
        assertEquals("error 1", post(Url.passwordlogin, params, parsed));
        assertEquals("账号不存在", Tests.toast());
        assertEquals("error 404", post(Url.WebIP + "/lixin/display/rich-text?id=99", params, parsed));
        assertEquals("服务器错误：404", Tests.toast());
        // Nothing listens on port 1 of loopback here, so the request fails before any response
        // arrives.
        assertEquals("failure", post("http://127.0.0.1:1/api/getcode", params, parsed));
        assertEquals("网络连接失败", Tests.toast());
        Tests.fail("getcode", 500);
        assertEquals("error 500", post(Url.getcode, params, parsed));
        // No call in this test reached onSuccess, so the array stays null.
        assertNull(parsed[0]);
    }
}
