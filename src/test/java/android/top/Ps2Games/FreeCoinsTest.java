/*
 * Robolectric tests of the two free-coin screens. openFreeCoins reaches CoinFreeActivity through
 * the coin store's entry at position 5, checks the extras it passes, and waits until the screen
 * has asked for a reload and set its ad listener. The older CoFxxx screen is opened directly with
 * the extras it reads. In both tests, tapping a reward card must produce the same refusal toast
 * and leave the shown count at 0.
 */
package android.top.Ps2Games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.top.Ps2Games.Activityse.CoFxxx;
import android.top.Ps2Games.Activityse.CoinFreeActivity;
import android.top.Ps2Games.Activityse.CoinStoreActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.core.CardItem;
import com.adivery.sdk.Adivery;

/** The free coins screen, from the store's free-coins entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeCoinsTest extends WithServerStandIn {
    static CoinFreeActivity openFreeCoins() throws Exception {
        CoinStoreActivity store = StoreTest.openStore();
        // Empties the store's started-activity queue, so the next read returns only the intent
        // from the tap below.
        while (shadowOf(store).getNextStartedActivity() != null) { }
        // Scrolled and idled first, so a view holder exists at position 5 before it is clicked.
        store.coinsRecycler.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        store.coinsRecycler.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent next = shadowOf(store).getNextStartedActivity();
        assertNotNull("the free-coins entry opens its screen", next);
        assertEquals(CoinFreeActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the entry's amount and the daily-reward interval: 86400 seconds,
        // which is 24 hours.
        assertEquals(5, next.getIntExtra("coin_countrwn", 0));
        assertEquals(86400, next.getIntExtra("time_daily_reward", 0));
        CoinFreeActivity free = AppHost.open(CoinFreeActivity.class, next);
        // Waits up to 8 s for both flags. Reading the adapter before then could see the cards
        // before the server time has been applied.
        StoreTest.idleUntil(() -> free.reloadRequested && free.adListener != null, 8000);
        return free;
    }

    @Test
    public void sixCardsOnTheServerTimeAndACardTapIsRefusedInThisEnvironment() throws Exception {
        CoinFreeActivity free = openFreeCoins();
        AppHost.show(free);
        assertTrue("the signed server time was applied", free.reloadRequested);
        assertEquals(6, free.adapter.items.size());
        // Expected titles and corner texts in card order. The fifth corner combines a 0/5 progress
        // count with its reward.
        String[] titles = {"تلگرام", "اینستاگرام", "یوتیوب", "آپارات", "ویدیو جایزه", "هدیه روزانه"};
        String[] rewards = {"+20", "+20", "+20", "+20", "0/5  +5", "+10"};
        for (int i = 0; i < 6; i++) {
            CardItem card = (CardItem) free.adapter.items.get(i);
            assertEquals(titles[i], card.title);
            assertEquals(rewards[i], card.coinCorner);
        }

        // Position 5 is the last card, the daily gift.
        free.recyclerView.findViewHolderForAdapterPosition(5).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The daily gift: AppUtils2.checkEnvironment comes first and refuses here (no signing pins).
        assertEquals("پردازش سکه های رایگان در محیط غیرامن مجاز نیست. لطفاً برنامه‌های تغییر سیستمی را حذف کنید ", ShadowToast.getTextOfLatestToast());
        // The shown count stays "0" because the refusal comes before any coins are added.
        assertEquals("0", free.countView.getText().toString());

        free.findViewById(R.id.backbtn).performClick();
        assertTrue(free.isFinishing());
    }

    /** The older free coins screen, started directly (no route leads to it). */
    @Test
    public void olderFreeCoinsScreenOpensWithItsGridAndRefusesATap() throws Exception {
        // Built by hand with the two amount extras the screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoFxxx.class)
                .putExtra("coin_countrwn", 5).putExtra("coin_countd", 10);
        CoFxxx old = AppHost.open(CoFxxx.class, intent);
        // Two seconds of looper time let its grid fill before it is shown and read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppHost.show(old);
        assertEquals(6, old.rewardList.getAdapter().getItemCount());
        // Sources without a link or coins are dimmed; the video (5 coins) is not.
        assertEquals(1.0f, old.rewardList.findViewHolderForAdapterPosition(0).itemView.getAlpha(), 0f);
        assertEquals(0.4f, old.rewardList.findViewHolderForAdapterPosition(1).itemView.getAlpha(), 0f);
        old.rewardList.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        old.rewardList.findViewHolderForAdapterPosition(5).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Its own check, ProfileInstallerHelper.detectTampering, comes first and refuses here.
        assertEquals("پردازش سکه های رایگان در محیط غیرامن مجاز نیست. لطفاً برنامه‌های تغییر سیستمی را حذف کنید ", ShadowToast.getTextOfLatestToast());
        assertEquals("0", old.countView.getText().toString());
        // Back goes through the dispatcher, the same route a system back press takes.
        old.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(old.isFinishing());
    }
}
