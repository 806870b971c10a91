/*
 * RecyclerView holder for one LinearLayout row; it keeps the row's DataItemCardView cards in the
 * given array for use when binding.
 */
package app.core;

import android.top.Ps2Games.ui.DataItemCardView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class CardRowHolder extends RecyclerView.ViewHolder {
   public final DataItemCardView[] cards;

   public CardRowHolder(LinearLayout row, DataItemCardView[] cards) {
      super(row);
      this.cards = cards;
   }
}
