/*
 * Robolectric tests of the first-run help pager and of GuideOverlayFragment. The pager test steps
 * through all five pages with the next button and checks each page's dot colour against
 * R.array.array_dot_active. The last tap must store IsFirstTimeLaunch as false and open
 * MainActivity, and a second HelpActivity then forwards at once. The overlay test hosts the
 * fragment in a bare activity and expects its okay button to remove it.
 */
package android.top.Ps2Games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.top.Ps2Games.Activityse.GuideOverlayFragment;
import android.top.Ps2Games.Activityse.HelpActivity;
import android.top.Ps2Games.Activityse.MainActivity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The first-run help pages, and the older guide overlay. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpTest {

    /**
     * Consumes the next started activity, so it must be called right after the action that opened
     * the menu.
     */
    static void assertOpensMainMenu(HelpActivity help) {
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(help.isFinishing());
    }

    @Test
    public void nextThroughFivePagesOpensTheMainMenuAndASecondStartForwardsAtOnce() throws Exception {
        HelpActivity help = AppHost.open(HelpActivity.class, new Intent());
        AppHost.show(help);
        assertEquals(5, help.dotsLayout.getChildCount());
        int[] active = help.getResources().getIntArray(R.array.array_dot_active);
        // Page 0 is the start, pages 1 to 4 are reached by next, and a fifth tap leaves the pager.
        for (int page = 1; page < 5; page++) {
            help.nextButton.performClick();
            assertEquals(page, help.viewPager.getCurrentItem());
            assertEquals(active[page], help.dots[page].getCurrentTextColor());
            // No screen may start while pages remain.
            assertNull(shadowOf(help).getNextStartedActivity());
        }
        help.nextButton.performClick();
        assertOpensMainMenu(help);
        assertFalse(help.getSharedPreferences("androidhive-welcome", Context.MODE_PRIVATE).getBoolean("IsFirstTimeLaunch", true));

        // A second start in the same run, with the stored flag now false.
        assertOpensMainMenu(AppHost.open(HelpActivity.class, new Intent()));
    }

    @Test
    public void skipOpensTheMainMenuFromTheFirstPage() {
        HelpActivity help = AppHost.open(HelpActivity.class, new Intent());
        help.skipButton.performClick();
        assertOpensMainMenu(help);
    }

    @Test
    public void guideOverlayShowsTwoHandsAndOkRemovesIt() throws Exception {
        // A bare AppCompatActivity hosts the fragment, so it is tested apart from any app screen.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GuideOverlayFragment guide = new GuideOverlayFragment();
        // commitNow attaches the fragment at once, so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guide).commitNow();
        View view = guide.requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.hand_icon).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.hand_icon2).getVisibility());
        AppHost.show(host);
        view.findViewById(R.id.okay).performClick();
        // The looper is idled so any posted removal runs before isAdded is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isAdded());
    }
}
