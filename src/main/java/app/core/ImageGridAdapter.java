/*
 * RecyclerView adapter that shows one image resource per row, sized once from screen metrics. It
 * also wires each row to tap and long-press listeners. onBindViewHolder computes a single width
 * and height on the first bind, caches them in fields, and reuses them for every later row. As a
 * result, all rows share one size.
 */
package app.core;

import android.top.Ps2Games.R;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class ImageGridAdapter extends RecyclerView.Adapter {
   // Adapter that renders size-adaptive images with tap and long-press callbacks.
   public final ArrayList images;  // Integer drawable resources per slot
   public final AppCompatActivity activity;
   public final ItemActionListener clickListener;
   public final ItemLongClickHandler longClickListener;
   // Cache to prevent recalculation
   public int cachedWidth  = -1;
   public int cachedHeight = -1;

   public ImageGridAdapter(AppCompatActivity activity,
                    ArrayList images,
                    ItemActionListener clickListener,
                    ItemLongClickHandler longClickListener) {
      this.activity          = activity;
      this.images            = images;
      this.clickListener     = clickListener;
      this.longClickListener = longClickListener;
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Create new view
      LayoutInflater inflater = LayoutInflater.from(activity);
      View itemView = inflater.inflate(R.layout.item_imagecoin, parent, false);
      CoinViewHolder viewHolder = new CoinViewHolder(itemView);
      // The holder's imageView must be set here, because binding reads it without a null check.
      viewHolder.imageView = (ImageView) itemView.findViewById(R.id.item_wer_coin);
      return viewHolder;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Cast holder to viewholder
      CoinViewHolder viewHolder = (CoinViewHolder)holder;

      // Calculate dimensions only once
      if(cachedWidth <= 0) {
         DisplayMetrics dm = activity.getResources().getDisplayMetrics();
         float density = dm.density;

         // The bounds are given in dp and scaled to pixels: 200–380 wide and 70–130 tall.
         int minWidthPx    = (int)(200f * density);
         int minHeightPx   = (int)(70f * density);
         int maxWidthPx    = (int)(380f * density);
         int maxHeightPx   = (int)(130f * density);

         // The starting target is 85% of screen width and 20% of screen height, before clamping.
         int screenWidthPx = (int)(dm.widthPixels * 0.85f);
         int screenHeightPx = (int)(dm.heightPixels * 0.20f);

         // Calculate width
         int width         = Math.min(screenWidthPx, maxWidthPx);
         width             = Math.max(minWidthPx, width);
         int height        = Math.min(screenHeightPx, maxHeightPx);
         height            = Math.max(minHeightPx, height);


         // Using at least 1 avoids dividing by zero when the list is empty.
         int totalSlots    = Math.max(images.size(), 1);
         // The rows together may take 72% of screen height, and each row gets an equal share of
         // that.
         int availableHeight = Math.min(height, (int)(dm.heightPixels * 0.72f) / totalSlots);

         // Clamp the per-slot height and derive the width from the fixed aspect ratio
         availableHeight   = Math.min(availableHeight, maxHeightPx);
         availableHeight   = Math.max(availableHeight, minHeightPx);
         // 0.27118644 is the height-to-width ratio, so the width may not exceed what the available
         // height allows. For example, at density 2 on a 1080×1920 screen with 3 images: width
         // 760, height 260, and share 1382/3=460. The available height therefore stays 260, the
         // width limit is 958, and the width stays 760.
         width             = Math.min(width, (int)(availableHeight / 0.27118644f));
         width             = Math.max(width, minWidthPx);

         // The height is re-derived from the final width without re-clamping. In the example,
         // 760×0.27118644 gives 206. At the minimum width of 400 it gives 108, which is below the
         // 140 minimum.
         height            = (int)(width * 0.27118644f);

         // Cache calculated dimensions
         cachedWidth       = width;
         cachedHeight      = height;

      }

      // Use cached dimension to set the layout
      ViewGroup.LayoutParams params = viewHolder.imageView.getLayoutParams();
      params.width = cachedWidth;
      params.height = cachedHeight;
      viewHolder.imageView.setLayoutParams(params);

      // Fill image
      viewHolder.imageView.setImageResource((Integer) images.get(position));


      // onClick
      viewHolder.itemView.setOnClickListener(new IndexedClickListener(this, 5, viewHolder));

      viewHolder.itemView.setOnLongClickListener(new CoinLongClickListener(this, viewHolder));
   }

   @Override
   public final int getItemCount() {
      // The row count follows the live list size, while the cached dimensions do not.
      return images.size();
   }
}
