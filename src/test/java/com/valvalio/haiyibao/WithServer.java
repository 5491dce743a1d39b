package com.valvalio.haiyibao;

import ai.eve.EApplication;

import com.valvalio.haiyibao.server.LocalServer;

import org.junit.After;
import org.junit.Before;

/**
 * What the tests against the local server share: each test gets its own server, the app pointed at
 * it and no session.
 */
public abstract class WithServer {
    protected LocalServer server;

    @Before
    public void startLocalServer() {
        server = LocalServer.start();
        EApplication.remoteURL = server.baseUrl();
        EApplication.clearCookies();
    }

    @After
    public void stopLocalServer() {
        server.stop();
    }
}
