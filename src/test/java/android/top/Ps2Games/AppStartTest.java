package android.top.Ps2Games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.Activityse.Splashactivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import appserver.ServerStandIn;

/** Job 1: the start, from the launcher activity to the main menu, with the server's discount window. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    ServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherStartsSplashThenMainMenuWithTheDiscountWindow() throws Exception {
        Splashactivity splash = AppHost.open(Splashactivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.show(splash);
        Intent next = AppHost.runUntilNextScreen(splash, 10000);
        assertNotNull("the splash opens the next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("start", next.getStringExtra("discount_status"));
        MainActivity main = AppHost.open(MainActivity.class, next);
        AppHost.show(main);
    }
}
