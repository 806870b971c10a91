/*
 * RecyclerView adapter that shows SearchItem entries as GameCardView cards. onCreateViewHolder
 * sizes each card from the smaller screen side, a display scale factor and a height cap.
 * onBindViewHolder copies the trimmed title and subtitle, the poster URL, the crop and the badge
 * onto the card, starts an image load when it can, and attaches a click listener for the holder.
 * Recycled holders have their image cleared.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.top.Ps2Games.ui.GameCardView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class GameCardAdapter extends RecyclerView.Adapter {
   public final List items;

   public GameCardAdapter(ArrayList items, ArgumentGuard log) {
      this.items = items;
   }

   @Override
   public final int getItemCount() {
      List list = this.items;
      int count = 0;
      // A null list counts as empty.
      if(list != null) {
         count = list.size();
      }

      return count;
   }

   @Override
   public final void onViewRecycled(RecyclerView.ViewHolder holder) {
      ((GameCardHolder)holder).card.clearImage();
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      GameCardView card = new GameCardView(parent.getContext(), null);
      DisplayMetrics metrics = parent.getContext().getResources().getDisplayMetrics();
      Context context = parent.getContext();
      Configuration configuration = context.getResources().getConfiguration();
      // These dp values are 0 when undefined. If both are known, the smaller one is used. If the
      // width is unknown, the smaller pixel side divided by density is used. If only the height is
      // unknown, the width is kept.
      float sizeDp = (float)configuration.screenWidthDp;
      float heightDp = (float)configuration.screenHeightDp;
      if(sizeDp > 0.0F && heightDp > 0.0F) {
         sizeDp = Math.min(sizeDp, heightDp);
      } else if(!(sizeDp > 0.0F)) {
         DisplayMetrics fallbackMetrics = context.getResources().getDisplayMetrics();
         sizeDp = (float)Math.min(fallbackMetrics.widthPixels, fallbackMetrics.heightPixels) / fallbackMetrics.density;
      }

      // Half of the smallest screen side, capped at 412dp, in pixels
      sizeDp = Math.min(sizeDp, 412.0F);
      // Unit 1 is dp; a 360dp side halved to 180dp becomes 540px at density 3.
      float sizePx = TypedValue.applyDimension(1, sizeDp * 0.5F, context.getResources().getDisplayMetrics());
      int width = Math.round(sizePx);
      Context scaleContext = parent.getContext();
      int scale = DisplayUtil.getScaleFactor(scaleContext);
      // The factor never drops below 0.9; a scale of 2 gives about 1.414, so 540px becomes 764px.
      float factor = Math.max(0.9F, (float)Math.sqrt((double)((float)scale)));
      width = Math.round((float)width * factor);
      // 37% of the larger of the screen height and 640dp, divided by 1.36; a 2400px-tall screen
      // gives 888 / 1.36, which caps the width at 653px.
      float maxHeight = (float)Math.max(metrics.heightPixels, Math.round(640.0F * metrics.density)) * 0.37F;
      width = Math.min(width, Math.round(maxHeight / 1.36F));
      // -2 makes the height wrap_content.
      card.setLayoutParams(new RecyclerView.LayoutParams(width, -2));
      card.setTypeface(FontLoader.getTypeface(parent.getContext()));
      return new GameCardHolder(card);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      GameCardHolder cardHolder = (GameCardHolder)holder;
      SearchItem item = (SearchItem)this.items.get(position);
      GameCardView card = cardHolder.card;
      card.setPosterCrop(item.crop);
      String title = item.title;
      String subtitle = item.subtitle;
      String imageUrl = item.posterUrl;
      boolean showBadge = item.hasPaid;
      // Holders are reused, so the previous item's image is cleared before the new values are set.
      card.clearImage();
      String text;
      if(title == null) {
         text = "";
      } else {
         text = title.trim();
      }

      card.title = text;
      if(subtitle == null) {
         text = "";
      } else {
         text = subtitle.trim();
      }

      card.subtitle = text;
      card.imageUrl = imageUrl;
      card.showBadge = showBadge;
      // loadState is reset for every bind; 2 is set below when there is no URL.
      card.loadState = 0;
      String description;
      // The content description falls back to the subtitle when the title is empty.
      if(card.title.isEmpty()) {
         description = card.subtitle;
      } else {
         description = card.title;
      }

      card.setContentDescription(description);
      card.layoutTexts();
      String url = card.imageUrl;
      if(url != null && !url.trim().isEmpty()) {
         // The image is requested only once the card's image frame has a width.
         if(card.imageFrame.width() > 0.0F) {
            card.loadImage();
         }
      } else {
         card.loadState = 2;
      }

      card.invalidate();
      // Each bind attaches a fresh listener tied to this holder.
      card.setOnClickListener(new ClickListener(this, cardHolder));
   }
}
