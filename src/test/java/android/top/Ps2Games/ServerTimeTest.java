package android.top.Ps2Games;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.Activityse.Splashactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.core.AdManager;

/** Issue 3: the main menu's server-time request passes SignedRequestClient.verifySignature, and a wrongly signed answer is refused. */
@RunWith(RobolectricTestRunner.class)
public class ServerTimeTest extends WithServerStandIn {
    /**
     * A fresh start (the countdown's static expiry as in a new process) to the main menu, then the main looper run
     * for a while: the menu asks /time as it is created, for the discount window the stand-in's config gives.
     */
    static MainActivity startAndWait() throws Exception {
        AdManager.expiryTime = 0;
        Splashactivity splash = AppHost.open(Splashactivity.class, new Intent(Intent.ACTION_MAIN));
        Intent next = AppHost.runUntilNextScreen(splash, 10000);
        assertNotNull("the splash opens the main menu", next);
        MainActivity main = AppHost.open(MainActivity.class, next);
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return main;
    }

    @Test
    public void signedTimeIsAcceptedAndAWronglySignedOneRefused() throws Exception {
        server.signTimeWrongly = true;
        MainActivity main = startAndWait();
        assertFalse("no discount countdown on an untrusted time", main.menuTiles[2].isExpanded);

        server.signTimeWrongly = false;
        main = startAndWait();
        assertTrue("the signed time starts the store tile's discount countdown", main.menuTiles[2].isExpanded);
    }
}
