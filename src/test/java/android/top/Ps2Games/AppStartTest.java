/*
 * Robolectric tests of the app's start against a local test server. The splash screen is opened as
 * the launcher would open it, and the main looper runs until the splash starts the next screen.
 * The tests then check the discount fields carried by that intent. The second test restarts the
 * server on a copied data folder whose config holds "0" as the discount end time.
 */
package android.top.Ps2Games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.Activityse.Splashactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;


import appserver.ServerStandIn;

/** The start, from the launcher activity to the main menu, with the server's discount window. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends WithServerStandIn {
    @Test
    public void launcherStartsSplashThenMainMenuWithTheDiscountWindow() throws Exception {
        Splashactivity splash = AppHost.open(Splashactivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.show(splash);
        // Up to 10 seconds of looper idling lets the splash's background requests finish. A null
        // result means no screen of this app was started.
        Intent next = AppHost.runUntilNextScreen(splash, 10000);
        assertNotNull("the splash opens the next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("start", next.getStringExtra("discount_status"));
        MainActivity main = AppHost.open(MainActivity.class, next);
        AppHost.show(main);
    }

    @Test
    public void theStartShowsTheDiscountWindowThatTheServerGives() throws Exception {
        // The server started for this test is replaced, so that the altered config is the one the
        // app receives.
        server.stop();
        Path from = Paths.get("stubs/appserver/data");
        Path data = Files.createTempDirectory("server-data");
        // The data tree is copied file by file, creating each directory before its contents, so
        // the shared data folder stays unchanged for the other tests.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(to); else Files.copy(file, to);
            }
        }
        Path config = data.resolve("ps2/ps2gamesv100022/config.json");
        // Putting "0" in place of the configured end time should make the splash pass "0" and the
        // status "end" to the main menu.
        Files.writeString(config, Files.readString(config).replace("2030-12-31T23:59:59", "0"));
        server = new ServerStandIn(data, AppHost.API_KEY, AppHost.AUTH_TOKEN);
        // The address is set again because the app reads the server URL from this property.
        System.setProperty("app.server.url", server.baseUrl());

        Intent next = AppHost.runUntilNextScreen(AppHost.open(Splashactivity.class, new Intent(Intent.ACTION_MAIN)), 10000);
        assertEquals("0", next.getStringExtra("discount_end_time"));
        assertEquals("end", next.getStringExtra("discount_status"));
    }
}
