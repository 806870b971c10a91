package android.top.Ps2Games;

import org.junit.After;
import org.junit.Before;

import appserver.ServerStandIn;

/** A test against the server stand-in: a new one for each test, stopped after it. */
public abstract class WithServerStandIn {
    ServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
