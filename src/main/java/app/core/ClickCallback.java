package app.core;

import android.view.View;

/**
 * Taps on the cards of a StoreCardAdapter. The store handles the tapped item; the free-coins
 * screen handles the tapped card's position.
 */
public interface ClickCallback {
    default void onCardClickCard(View view, CardItem item) {
    }

    default void onCardClickPosition(View view, String action, int position) {
    }

    default void onRewardRequested(int position) {
    }

    default void onAdClicked() {
    }
}
