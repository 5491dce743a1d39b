/*
 * Drives HYBRequestListener directly from a login screen built in setup. It posts or gets paths on
 * the local server and records each callback as a string in answers. The callback reads the
 * screen's progress dialog as each answer arrives, so the tests can see that the dialog shows
 * during a request and is hidden afterwards. The last test points EApplication.remoteURL at a
 * closed port, an unknown path and a socket that never answers. Each failure kind must give its
 * own toast and no callback.
 */
package com.valvalio.haiyibao.core;

import ai.eve.EApplication;

import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.LoginActivity;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HYBRequestListener on a screen in front: answers, -1, failures, unreachable server, the progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest extends WithServer {
    private LoginActivity screen;
    private final List<String> answers = new ArrayList<>();
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onResponse(BaseResponse response) {
            // Records whether the dialog was still showing at the moment the answer was delivered.
            answers.add("ok " + response.resultMsg + (screen.getDialog().isShowing() ? " (dialog shown)" : ""));
        }

        @Override
        public void onErrorResponse(BaseResponse response) {
            answers.add("error " + response.resultMsg);
        }
    };

    @Before
    public void openAScreen() {
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The login request's parameters, sent straight to the server (the password as the app hashes it). */
    private static HashMap<String, String> loginParams(String password) {
        // The password value is sent exactly as given; no hashing happens here.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", "13800000000");
        params.put("password", password);
        return params;
    }

    @Test
    public void answerGoesToTheCallbackWhileTheProgressDialogShows() {
        new HYBRequestListener(screen, BaseResponse.class, callback)
                .doPost("/checklogin.htm", loginParams("e10adc3949ba59abbe56e057f20f883e"));
        AppStart.settle(1000);
        // Exactly one answer arrived while the dialog showed, and after settling the dialog is
        // gone.
        assertEquals(List.of("ok 成功 (dialog shown)"), answers);
        assertFalse(screen.getDialog().isShowing());
    }

    @Test
    public void failurePassesTheServerMessageAndMinusOneOpensLoginUnlessTheCallerSaysNot() {
        new HYBRequestListener(screen, BaseResponse.class, callback).doPost("/checklogin.htm", loginParams("bad"));
        AppStart.settle(1000);
        assertEquals(List.of("error 用户名或密码错误"), answers);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // With both flags true, the -1 "login timed out" answer still reaches onErrorResponse but
        // starts no login screen. The three-argument constructor below does start LoginActivity.
        new HYBRequestListener(screen, BaseResponse.class, true, true, callback).doGet("/customer/indexm.htm", null);
        AppStart.settle(1000);
        assertEquals("error 登录超时,请重新登录", answers.get(1));
        assertNull(shadowOf(screen).getNextStartedActivity());

        new HYBRequestListener(screen, BaseResponse.class, callback).doGet("/customer/indexm.htm", null);
        AppStart.settle(1000);
        assertEquals("error 登录超时,请重新登录", answers.get(2));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableServerUnknownPathAndTimeoutToastTheirKindAndHideTheDialog() throws Exception {
        int closedPort;
        // Binding to port 0 gives a free port; once the socket closes, nothing listens there, so
        // the connection is refused.
        try (ServerSocket probe = new ServerSocket(0)) {
            closedPort = probe.getLocalPort();
        }
        EApplication.remoteURL = "http://127.0.0.1:" + closedPort + "/store_app";
        new HYBRequestListener(screen, BaseResponse.class, callback).doGet("/checklogin.htm", null);
        AppStart.settle(1000);
        assertEquals("连接异常，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.getDialog().isShowing());

        EApplication.remoteURL = server.baseUrl();
        new HYBRequestListener(screen, BaseResponse.class, callback).doGet("/no/such/path.htm", null);
        AppStart.settle(1000);
        assertEquals("服务器异常，请重试", ShadowToast.getTextOfLatestToast());

        // This socket stays bound but never accepts, so the request connects and then waits for a
        // reply. The 16.5 s of settling lets the request's timeout pass.
        try (ServerSocket silent = new ServerSocket(0)) {
            EApplication.remoteURL = "http://127.0.0.1:" + silent.getLocalPort() + "/store_app";
            new HYBRequestListener(screen, BaseResponse.class, callback).doGet("/checklogin.htm", null);
            AppStart.settle(16500);
            assertEquals("网络连接超时，请重试", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.getDialog().isShowing());
        }
        // None of the three failures reaches the callback; each is reported only by toast.
        assertTrue(answers.isEmpty());
    }
}
