package app.core;

import android.view.View;

/**
 * Long presses on the cards of a StoreCardAdapter.
 */
public interface OnCardLongClickListener {
    void onLongClickCard(View view, int position, CardItem item);
}
