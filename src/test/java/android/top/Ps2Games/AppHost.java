package android.top.Ps2Games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.RequestSender;
import appserver.ServerStandIn;

/**
 * Runs the app as a device's launcher would, under Robolectric, against the server stand-in:
 * the settings point NativeKeys and the app's server address at this machine.
 */
public final class AppHost {
    public static final String API_KEY = "test-api-key";
    public static final String AUTH_TOKEN = "test-auth-token";

    public static ServerStandIn startServer() throws IOException {
        closeAll();
        RequestSender.memoryCache.clear(); // a new process holds no server file from the last test's start
        ServerStandIn server = new ServerStandIn(Paths.get("stubs/appserver/data").toAbsolutePath(), API_KEY, AUTH_TOKEN);
        Path keys = Files.createTempFile("native-keys", ".properties");
        Files.writeString(keys, "16=" + API_KEY + "\n17=" + AUTH_TOKEN + "\n");
        System.setProperty("nativekeys.file", keys.toString());
        System.setProperty("app.server.url", server.baseUrl());
        return server;
    }

    /** Intents for other apps (the store's update page, links) met while waiting for the next screen. */
    public static final List<Intent> external = new ArrayList<>();

    /** Runs the main looper, letting background threads work, until the activity starts another screen of this app or the time is up. */
    public static Intent runUntilNextScreen(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                external.add(next);
                continue;
            }
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    /** Screens opened so far; the next test's start destroys them, as a new process would leave none. */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed by the app itself
            }
        }
        opened.clear();
    }

    /** The texts a screen shows, in view order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Prints the screen's class and texts and writes a PNG of it under target/screens/. */
    public static void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("screen " + activity.getClass().getName() + ": " + texts(root));
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Files.createDirectories(Paths.get("target/screens"));
        try (FileOutputStream out = new FileOutputStream("target/screens/" + activity.getClass().getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
