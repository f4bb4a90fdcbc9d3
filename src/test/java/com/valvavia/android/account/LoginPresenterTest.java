/*
 * Exercises LoginPresenter against a CloudServer started for each test. The view is replaced by a
 * dynamic proxy that records the name of every view method called. Each presenter request is
 * followed by run(), which drains the main looper so the reply reaches the view before the
 * assertions. The verification code the server issued for an address is read back with codeFor, so
 * registration and binding can be driven with the right code or with a deliberately wrong one.
 */
package com.valvavia.android.account;

import android.os.Looper;

import com.valvavia.android.AppRunner;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.BaseMessage;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.persenter.main.LoginContract;
import com.valvavia.android.persenter.main.LoginPresenter;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.stub.CloudServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoginPresenter's branches: the title, the country code, and binding an e-mail to a WeChat account. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {
    /**
     * Started in a field initializer, so each test gets its own server; tearDown stops it.
     */
    private final CloudServer server = AppRunner.startServer();
    private final List<String> calls = new ArrayList<>();
    private final LoginPresenter presenter = new LoginPresenter();

    {
        // Records every view call by name and returns null. For LoginSuccess it takes the UserBean
        // out of the second argument and stores its token under USER_TOKEN, which the WeChat test
        // reads back to search the log.
        presenter.attachView((LoginContract.View) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LoginContract.View.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (method.getName().equals("LoginSuccess")) {
                        UserBean user = ((BaseBean<UserBean>) args[1]).getData();
                        SharePreferenceUtils.putString(AppApplication.getContext(), "USER_TOKEN", user.getToken());
                    }
                    return null;
                }));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void run() {
        // Executes everything queued on the main looper, so the callbacks from the presenter's
        // requests run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutATitleNothingIsSent() {
        presenter.sendEmailVerifyCode("fay@example.org");
        run();
        String code = server.codeFor("fay@example.org");
        // The calls made while sending the code are cleared, so only the registration's calls
        // remain.
        calls.clear();
        // With a null title the presenter only shows loading. No other view call follows, and the
        // server creates no account.
        presenter.regiestAccount(null, "fay@example.org", "pw", code, "US");
        run();
        assertEquals(List.of("showLoading"), calls);
        assertEquals(null, server.account("fay@example.org"));
    }

    @Test
    public void theCountryCodeTextNullIsSentAsNone() {
        presenter.sendEmailVerifyCode("gus@example.org");
        run();
        // The literal text "null" as the country code is the case under test; the stored profile
        // field comes out empty.
        presenter.regiestAccount("login", "gus@example.org", "pw", server.codeFor("gus@example.org"), "null");
        run();
        assertTrue(calls.contains("registerSuccess"));
        assertEquals("", server.account("gus@example.org").profile.get("countryCode").getAsString());
    }

    @Test
    public void anEmailIsBoundToAWeChatAccount() {
        // Signing in by WeChat stores a token through the proxy's LoginSuccess handling, and the
        // log check then searches for that token.
        presenter.requestLoginByWechat("wx-1", "token");
        run();
        // A release build writes no session token to the phone's log.
        String token = SharePreferenceUtils.getString(AppApplication.getContext(), "USER_TOKEN");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(token));
        }
        presenter.sendEmailVerifyCode("hal@example.org");
        run();
        // Picks whichever of two codes differs from the issued one, so this bind must fail with
        // bindingFaild.
        presenter.regiestAccount("main", "hal@example.org", "pw", "000000".equals(server.codeFor("hal@example.org")) ? "111111" : "000000", "");
        run();
        assertTrue(calls.contains("bindingFaild"));
        // With the issued code the bind under the title "main" succeeds, and a sticky BaseMessage
        // of type 1017 is left on the default EventBus.
        presenter.regiestAccount("main", "hal@example.org", "pw", server.codeFor("hal@example.org"), "");
        run();
        assertTrue(calls.contains("bindingSuccess"));
        assertEquals(1017, EventBus.getDefault().getStickyEvent(BaseMessage.class).getType());
        // The bound e-mail and password then sign in, and LoginSuccess is the last view call.
        presenter.requestLogin("hal@example.org", "pw");
        run();
        assertEquals("LoginSuccess", calls.get(calls.size() - 1));
    }
}
