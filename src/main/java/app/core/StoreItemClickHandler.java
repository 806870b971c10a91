/*
 * Handles taps on the store cards. The position callback only scrolls a partly hidden card fully
 * into the list. The card callback finds the card's index in the adapter, then either starts a
 * purchase with the sku and payload at that index or opens the free coins screen. freeCoinsIntent
 * copies the activity's config fields into extras for that screen, and long presses do nothing.
 */
package app.core;

import android.content.Intent;
import android.top.Ps2Games.Activityse.CoinFreeActivity;
import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Taps on the store cards. Cards 0 to 4 are the packs from 150 to 2300 coins and start that pack's
 * purchase; card 5 opens the free coins screen with the config values it reads. A card that is
 * not fully shown is scrolled into view instead.
 */
public final class StoreItemClickHandler implements ClickCallback, OnCardLongClickListener {
    public final CoinStoreActivity activity;

    public StoreItemClickHandler(CoinStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCardClickPosition(View view, String action, int position) {
        // Only the "scroll" action is handled, and a null list or view leaves nothing to measure.
        RecyclerView list = this.activity.coinsRecycler;
        if (!"scroll".equals(action) || list == null || view == null) {
            return;
        }
        // top is how far the card sticks out above the padded area (negative when it does), and
        // bottom is how far it sticks out below. For example, with a list height of 1000, no
        // padding and a card from 900 to 1100, top is 900 and bottom is 100, so the list scrolls
        // down 100 px.
        int top = view.getTop() - list.getPaddingTop();
        int bottom = view.getBottom() - (list.getHeight() - list.getPaddingBottom());
        if (top < 0) {
            list.smoothScrollBy(0, top);
        } else if (bottom > 0) {
            list.smoothScrollBy(0, bottom);
        }
    }

    @Override
    public final void onCardClickCard(View view, CardItem item) {
        CoinStoreActivity activity = this.activity;
        // indexOf compares with CardItem.equals; a card missing from the list gives -1, and then
        // neither branch runs.
        int index = activity.coinAdapter.items.indexOf(item);
        // The two arrays line up with the cards, so card 2 pairs skcoin600Price with
        // pycoin600Price; the values are passed to startPurchase as they are.
        String[] skus = {activity.skcoin150Price, activity.skcoin300Price, activity.skcoin600Price, activity.skcoin1200Price, activity.skcoin2300Price};
        String[] payloads = {activity.pycoin150Price, activity.pycoin300Price, activity.pycoin600Price, activity.pycoin1200Price, activity.pycoin2300Price};
        if (index >= 0 && index < 5) {
            activity.startPurchase(skus[index], payloads[index]);
        } else if (index == 5) {
            activity.startActivity(StoreItemClickHandler.freeCoinsIntent(activity));
        }
    }

    @Override
    public final void onLongClickCard(View view, int position, CardItem item) {
    }

    /**
     * Each count goes through putCount, so a null config count leaves its extra out. The other
     * values are put directly.
     */
    public static Intent freeCoinsIntent(CoinStoreActivity activity) {
        Intent intent = new Intent(activity, CoinFreeActivity.class);
        StoreItemClickHandler.putCount(intent, "coin_Cast0", activity.coinCast0Count);
        StoreItemClickHandler.putCount(intent, "coin_countrwn", activity.coinCountRwn);
        StoreItemClickHandler.putCount(intent, "coin_countfi", activity.coinCountFi);
        StoreItemClickHandler.putCount(intent, "coin_countat", activity.coinCountAt);
        StoreItemClickHandler.putCount(intent, "coin_counttel", activity.coinCountTel);
        StoreItemClickHandler.putCount(intent, "coin_countyt", activity.coinCountYt);
        StoreItemClickHandler.putCount(intent, "coin_countd", activity.coinCountD);
        intent.putExtra("video_daily_limit", activity.videoDailyLimit);
        intent.putExtra("time_video_reward", activity.videoRewardTime);
        intent.putExtra("time_follow_reward", activity.followRewardTime);
        intent.putExtra("time_aparat_reward", activity.aparatRewardTime);
        intent.putExtra("time_telegram_reward", activity.telegramRewardTime);
        intent.putExtra("time_youtube_reward", activity.youtubeRewardTime);
        intent.putExtra("time_daily_reward", activity.dailyRewardTime);
        intent.putExtra("instagram_url", activity.instagramUrl);
        intent.putExtra("aparat_url", activity.aparatUrl);
        intent.putExtra("telegram_url", activity.telegramUrl);
        intent.putExtra("youtube_url", activity.youtubeUrl);
        return intent;
    }

    /**
     * Only a non-null count is unboxed, so the receiving screen finds no extra for that key
     * instead of this call failing on a null.
     */
    public static void putCount(Intent intent, String key, Integer count) {
        if (count != null) {
            intent.putExtra(key, count.intValue());
        }
    }
}
