/*
 * Shows store cards in a two-column right-to-left grid and sizes them to fit the visible height.
 * attachTo installs the layout manager, span lookup, padding and a width-change listener.
 * updatePadding centres the content and calls updateColumnLayout, which stores one height for each
 * card kind (large, small, regular). onBindViewHolder reads those heights, fills each
 * StoreCardView and plays a staggered entry animation for cards bound within 900 ms of the first
 * bind. updateItem, updateTitle and setTimerText change the shared items list and either patch the
 * card that is on screen or rebind it.
 */
package app.core;

import android.os.SystemClock;
import android.top.Ps2Games.ui.StoreCardView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;

public final class StoreCardAdapter extends RecyclerView.Adapter {
    public final AppCompatActivity activity;
    /**
     * This is the adapter's own list, filled by the constructor. The CardItem objects in it are
     * the caller's own objects, and updateItem and setTimerText modify them in place.
     */
    public final ArrayList items = new ArrayList();
    public RecyclerView recyclerView;
    public final ClickCallback clickListener;
    public final OnCardLongClickListener longClickListener;
    /**
     * Maps an adapter position to a target alpha. A position with no entry is treated as fully
     * opaque (1.0).
     */
    public final SparseArray alphas = new SparseArray();
    /**
     * These three heights stay 0 until updateColumnLayout succeeds. Until then onBindViewHolder
     * falls back to fixed dp sizes.
     */
    public int regularCardHeight = 0;
    public int smallCardHeight = 0;
    public int largeCardHeight = 0;
    /**
     * Uptime of the first bind that reached the animation check; 0 means unset. The 900 ms
     * entry-animation window is measured from this point.
     */
    public long lastAnimationTime = 0;
    /**
     * Positions that have already played the entry animation, so each position animates at most
     * once while this adapter lives.
     */
    public final HashSet animatedPositions = new HashSet();
    public HeaderOffsetUpdater headerUpdater;

    /**
     * Reads the position when the click happens, not when the card was bound, so a holder that has
     * since moved reports its current item.
     */
    private final class CardClickListener implements View.OnClickListener {
        private final StoreCardAdapter adapter;
        private final CardViewHolder holder;
        private final boolean notFullyVisible;

        CardClickListener(StoreCardAdapter adapter, CardViewHolder holder, boolean notFullyVisible) {
            this.adapter = adapter;
            this.holder = holder;
            this.notFullyVisible = notFullyVisible;
        }

        @Override
        public void onClick(View view) {
            int position = this.holder.getAdapterPosition();
            // -1 means the holder is no longer bound to a position. Such clicks, and any past the
            // end of the list, are dropped.
            if (position != -1 && position < this.adapter.items.size()) {
                // notFullyVisible was captured at bind time. A card with a target alpha below 1
                // reports "scroll" with position -1 instead of its item.
                if (this.notFullyVisible) {
                    this.adapter.clickListener.onCardClickPosition(view, "scroll", -1);
                } else {
                    ClickCallback callback = this.adapter.clickListener;
                    CardItem item = (CardItem) this.adapter.items.get(position);
                    callback.onCardClickCard(view, item);
                }
            }
        }
    }

    /**
     * Puts the card into its final pose once the entry animation ends.
     */
    private final class CardEndAction implements Runnable {
        private final StoreCardAdapter adapter;
        private final CardViewHolder holder;
        private final int position;
        private final StoreCardView card;

        CardEndAction(StoreCardAdapter adapter, CardViewHolder holder, int position, StoreCardView card) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
            this.card = card;
        }

        @Override
        public void run() {
            // Skipped when the holder has been rebound to another position, so it never overwrites
            // the pose of a different card.
            if (this.holder.getAdapterPosition() == this.position) {
                Float alpha = (Float) this.adapter.alphas.get(this.position);
                this.card.setAlpha(alpha == null ? 1.0f : alpha.floatValue());
                this.card.setScaleX(1.0f);
                this.card.setScaleY(1.0f);
                this.card.setTranslationX(0.0f);
            }
        }
    }

    private final class CardLongClickListener implements View.OnLongClickListener {
        private final StoreCardAdapter adapter;
        private final CardViewHolder holder;

        CardLongClickListener(StoreCardAdapter adapter, CardViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View view) {
            int position = this.holder.getAdapterPosition();
            // Returning false leaves the long press unconsumed when there is no bound position or
            // no listener to receive it.
            if (position == -1 || position >= this.adapter.items.size() || this.adapter.longClickListener == null) {
                return false;
            }
            CardItem item = (CardItem) this.adapter.items.get(position);
            this.adapter.longClickListener.onLongClickCard(view, position, item);
            return true;
        }
    }

    /**
     * Start action of the entry animation.
     */
    private final class CardStartAction implements Runnable {
        private final StoreCardAdapter adapter;
        private final CardViewHolder holder;
        private final int token;

        CardStartAction(StoreCardAdapter adapter, CardViewHolder holder, int token, int delayIndex) {
            this.adapter = adapter;
            this.holder = holder;
            this.token = token;
        }

        @Override
        public void run() {
            // Plays sound effect 0 only if the token still matches. onViewRecycled and each new
            // animation increment the holder's token, which turns a stale action into a no-op.
            if (this.holder.animationToken == this.token && this.adapter.recyclerView != null) {
                this.adapter.recyclerView.playSoundEffect(0);
            }
        }
    }

    /**
     * animationToken lets queued start actions detect that they are out of date. animated is true
     * once an entry animation has started on this holder and is reset on recycle. While it is
     * true, a rebind skips the whole alpha and animation block.
     */
    private static final class CardViewHolder extends RecyclerView.ViewHolder {
        private int animationToken;
        private boolean animated;
        private final StoreCardView card;

        CardViewHolder(StoreCardView card) {
            super((View) card);
            this.card = card;
        }
    }

    private final class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
        private final StoreCardAdapter adapter;

        GridSpanLookup(StoreCardAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getSpanSize(int position) {
            // The trailing single card spans both columns of the 2-span grid. onBindViewHolder
            // then gives it side margins so it appears centred at one column's width.
            return this.adapter.isTrailingSingle(position) ? 2 : 1;
        }
    }

    private final class RecyclerViewLayoutListener implements View.OnLayoutChangeListener {
        private final StoreCardAdapter adapter;

        RecyclerViewLayoutListener(StoreCardAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only a width change triggers a recompute. A change to height alone does not call
            // updatePadding.
            if ((right - left) != (oldRight - oldLeft)) {
                this.adapter.updatePadding();
            }
        }
    }

    public StoreCardAdapter(AppCompatActivity activity, ArrayList items, ClickCallback listener, OnCardLongClickListener longClickListener) {
        this.activity = activity;
        this.items.addAll(items);
        this.clickListener = listener;
        this.longClickListener = longClickListener;
    }

    /**
     * Padding is first set to a fixed 10 dp. updatePadding changes it only once the view has a
     * width, and if attachTo runs before layout, the layout listener handles it later.
     */
    public final void attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setSpanSizeLookup(new GridSpanLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, notifyItemChanged rebinds the card in place without the default
        // change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutDirection(1);
        recyclerView.setAdapter(this);
        int padding = Math.round(10.0f * activity.getResources().getDisplayMetrics().density);
        recyclerView.setPadding(padding, recyclerView.getPaddingTop(), padding, recyclerView.getPaddingBottom());
        // With clipping off, cards stay drawn inside the side padding while the grid scrolls.
        recyclerView.setClipToPadding(false);
        recyclerView.addOnLayoutChangeListener(new RecyclerViewLayoutListener(this));
        updatePadding();
    }

    public final void updatePadding() {
        if (recyclerView != null) {
            int width = recyclerView.getWidth();
            if (width > 0) {
                float density = activity.getResources().getDisplayMetrics().density;
                int min = Math.round(10.0f * density);
                int contentWidth = Math.round(560.0f * density);
                // Centres a column 560 dp wide, with at least 10 dp on each side. At density 2 and
                // width 1400, padding is max(20, (1400−1120)/2) = 140. At width 800 the result is
                // negative, so the 20 px minimum applies.
                int padding = Math.max(min, (width - contentWidth) / 2);
                // Calling setPadding only when a value differs avoids a redundant layout request.
                if (recyclerView.getPaddingLeft() != padding || recyclerView.getPaddingRight() != padding) {
                    recyclerView.setPadding(padding, recyclerView.getPaddingTop(), padding, recyclerView.getPaddingBottom());
                }
            }
            // Runs even when the width is 0, but then returns false. When the heights change, a
            // TaskRunner2 is posted so that it runs after the current pass, not inside it.
            if (updateColumnLayout()) {
                recyclerView.post(new TaskRunner2(this, 17));
            }
        }
    }

    // Recomputes the card heights so that the cards fill the visible height; returns true when any height changed.
    public final boolean updateColumnLayout() {
        int itemsHeight;
        int remainingHeight;
        int spareWidth;
        if (recyclerView == null) {
            return false;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int contentHeight = recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom();
        int contentWidth = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
        // Returns false before the view has been laid out, so the stored heights stay at their
        // previous values, or at 0.
        if (contentHeight <= 0 || contentWidth <= 0) {
            return false;
        }
        int regularItems = 0;
        int smallItems = 0;
        int largeItems = 0;
        int index = 0;
        int size = items.size();
        while (index < size) {
            CardItem item = (CardItem) items.get(index);
            index++;
            // The large flag wins over small when an item has both.
            if (item.large) {
                largeItems++;
            } else if (item.small) {
                smallItems++;
            } else {
                regularItems++;
            }
        }
        // Rounds up: five regular cards fill three rows.
        int regularRows = (regularItems + 1) / 2;
        int columnWidth = contentWidth / 2;
        int minHeight = Math.round(150.0f * density);
        int maxHeight = Math.round(190.0f * density);
        // Example at density 2 with contentWidth 1000: columnWidth is 500, minHeight 300 and
        // maxHeight 380. regularHeight is min(380, 540) = 380, smallHeight is max(192, min(232,
        // 310)) = 232, and largeHeight is min(283.04, 284), rounded to 283.
        int regularHeight = Math.min(maxHeight, Math.round(1.08f * columnWidth));
        int smallHeight = Math.round(Math.max(96.0f * density, Math.min(116.0f * density, columnWidth * 0.62f)));
        int largeHeight = Math.round(Math.min(smallHeight * 1.22f, 142.0f * density));
        // With no regular cards, the ideal regular height is used as the share (the variable named
        // spareWidth holds a height).
        if (regularRows == 0) {
            spareWidth = regularHeight;
        } else {
            itemsHeight = largeItems * largeHeight;
            // Continuing the example with contentHeight 2000, two small cards, one large card and
            // three regular rows: 2000 − 464 − 283 = 1253, and 1253 / 3 = 417.
            remainingHeight = contentHeight - smallItems * smallHeight - itemsHeight;
            spareWidth = remainingHeight / Math.max(1, regularRows);
        }
        // The share is clamped to [minHeight, regularHeight]; for the example that gives 380. A
        // crowded screen whose share is 200 gets 300, so the cards overflow and the grid scrolls.
        int finalRegularHeight = Math.max(minHeight, Math.min(regularHeight, spareWidth));
        // Returning false when nothing changed keeps updatePadding from posting again on every
        // layout change.
        if (finalRegularHeight == regularCardHeight && smallHeight == smallCardHeight && largeHeight == largeCardHeight) {
            return false;
        }
        regularCardHeight = finalRegularHeight;
        smallCardHeight = smallHeight;
        largeCardHeight = largeHeight;
        return true;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        StoreCardView cardView = new StoreCardView(parent.getContext(), null);
        cardView.setTypeface(FontLoader.getTypeface(parent.getContext()));
        // Width -1 matches the parent. The height of 10 is a placeholder that onBindViewHolder
        // replaces.
        ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(-1, 10);
        cardView.setLayoutParams(params);
        return new CardViewHolder(cardView);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
        // Incrementing the token stops any queued start action. Resetting animated lets the next
        // bind decide again whether to animate or snap into place.
        cardViewHolder.animationToken++;
        cardViewHolder.card.animate().cancel();
        cardViewHolder.animated = false;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
        CardItem item = (CardItem) items.get(position);
        StoreCardView card = cardViewHolder.card;
        // The first binds can come before any successful layout pass. This call tries once to
        // compute the heights.
        if (regularCardHeight <= 0) {
            updateColumnLayout();
        }
        float density = activity.getResources().getDisplayMetrics().density;
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) card.getLayoutParams();
        // Uses the computed height for the card's kind, or 120, 80 or 150 dp while that height is
        // still 0.
        int height = item.large ? largeCardHeight > 0 ? largeCardHeight : Math.round(120.0f * density) : item.small ? smallCardHeight > 0 ? smallCardHeight : Math.round(80.0f * density) : regularCardHeight > 0 ? regularCardHeight : Math.round(150.0f * density);
        int columnWidth = 0;
        if (recyclerView != null) {
            columnWidth = (recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()) / 2;
        }
        // At a columnWidth of 500, the trailing single card gets 250 px margins on both sides,
        // which leaves it 500 px wide in the middle of the row.
        int side = isTrailingSingle(position) ? Math.max(0, columnWidth / 2) : 0;
        // The layout params are reassigned only when something changed, which avoids a new layout
        // request on every bind.
        if (layoutParams.height != height || layoutParams.leftMargin != side || layoutParams.rightMargin != side) {
            layoutParams.height = height;
            layoutParams.leftMargin = side;
            layoutParams.rightMargin = side;
            card.setLayoutParams(layoutParams);
        }
        String contentDescription;
        // Large cards always use card type 1, whatever item.cardType holds. The price area is 0.2
        // × (regular height − 12 dp), kept within 30–38 dp. At density 2 and a regular height of
        // 380 that is 0.2 × 356 = 71.2, within [60, 76].
        if (item.large) {
            float resolvedCardHeight = regularCardHeight > 0 ? regularCardHeight : 150.0f * density;
            float priceHeight = Math.max(30.0f * density, Math.min(38.0f * density, 0.2f * (resolvedCardHeight - 12.0f * density)));
            // The column width minus 36 dp, floored at 0. For a 500 px column at density 2 this is
            // 428.
            float preferredWidth = Math.max(0.0f, columnWidth - 36.0f * density);
            if (preferredWidth != card.preferredWidth || priceHeight != card.preferredHeight) {
                card.preferredWidth = preferredWidth;
                card.preferredHeight = priceHeight;
                card.invalidate();
            }
            card.cardType = 1;
            // animStep is clamped to 1–6.
            card.animStep = Math.max(1, Math.min(6, item.animStep));
            card.title = item.title;
            card.priceText = StoreCardView.groupThousands(item.priceText);
            card.secondaryText = item.secondaryText;
            card.defaultText = item.defaultText;
            card.subtitle = null;
            card.wideLayout = true;
            card.highlighted = true;
            // The accessibility text is title, price and secondary text separated by spaces. A
            // null title leaves out the title and its space.
            StringBuilder description = new StringBuilder(item.title != null ? item.title.concat(" ") : "");
            description.append(card.priceText);
            description.append(" ");
            description.append(card.secondaryText);
            contentDescription = description.toString();
            card.setContentDescription(contentDescription);
            card.updateShimmer();
            card.invalidate();
        } else if (item.small) {
            card.cardType = item.cardType;
            card.title = item.title;
            card.subtitle = item.subtitle;
            card.defaultText = item.defaultText;
            card.wideLayout = true;
            card.highlighted = false;
            card.setContentDescription(item.title);
            card.updateShimmer();
            card.invalidate();
        } else {
            card.cardType = item.cardType;
            card.animStep = Math.max(1, Math.min(6, item.animStep));
            card.title = item.title;
            card.priceText = StoreCardView.groupThousands(item.priceText);
            card.secondaryText = item.secondaryText;
            card.defaultText = item.defaultText;
            card.wideLayout = false;
            card.highlighted = false;
            StringBuilder description = new StringBuilder(item.title != null ? item.title.concat(" ") : "");
            description.append(card.priceText);
            description.append(" ");
            description.append(card.secondaryText);
            contentDescription = description.toString();
            card.setContentDescription(contentDescription);
            card.updateShimmer();
            card.invalidate();
        }
        // These overlays and the state are applied to every card kind.
        card.setBadge(item.badge);
        card.setPercent(item.percent);
        card.setSpecialPercent(item.specialPercent);
        card.setTimer(item.timer);
        card.setCoinCorner(item.coinCorner);
        card.updateState(item.stateText, item.stateCode, item.stateDetail, item.stateFlag);
        Float alphaValue = (Float) alphas.get(position);
        float targetAlpha = alphaValue == null ? 1.0f : alphaValue.floatValue();
        boolean notFullyVisible = targetAlpha < 1.0f;
        // Horizontal offset is reset on every bind, including the branch that animates.
        card.setTranslationX(0.0f);
        if (!cardViewHolder.animated) {
            long now = SystemClock.uptimeMillis();
            // The first bind stamps the window's start, so every entry animation is limited to the
            // 900 ms after it.
            if (lastAnimationTime == 0) {
                lastAnimationTime = now;
            }
            // Entry animation only for cards bound shortly after the first bind, once per position.
            if (now - lastAnimationTime < 900 && animatedPositions.add(position)) {
                cardViewHolder.animated = true;
                cardViewHolder.animationToken++;
                int token = cardViewHolder.animationToken;
                // Start delay is min(position, 10) × 180 + 150 ms. Position 3 waits 690 ms, and
                // positions 10 and up all wait 1950 ms.
                int maxDelay = Math.min(position, 10);
                // The card starts 28 dp lower, at 94% scale and fully transparent. Over 550 ms it
                // moves up to its place and fades in to its target alpha.
                card.setTranslationY(28.0f * density);
                card.setScaleX(0.94f);
                card.setScaleY(0.94f);
                card.setAlpha(0.0f);
                card.animate().translationY(0.0f).scaleX(1.0f).scaleY(1.0f).alpha(targetAlpha).setDuration(550).setStartDelay((maxDelay * 180) + 150).setInterpolator(new DecelerateInterpolator(1.6f)).withStartAction(new CardStartAction(this, cardViewHolder, token, maxDelay)).withEndAction(new CardEndAction(this, cardViewHolder, position, card)).start();
            } else {
                card.setAlpha(targetAlpha);
                card.setTranslationY(0.0f);
                card.setScaleX(1.0f);
                card.setScaleY(1.0f);
            }
        }
        // New listeners are created on each bind so that they capture this bind's notFullyVisible
        // value.
        card.setOnClickListener(new CardClickListener(this, cardViewHolder, notFullyVisible));
        card.setOnLongClickListener(new CardLongClickListener(this, cardViewHolder));
    }

    // True for the last non-small card when their count is odd, so it is centred alone in its row.
    public final boolean isTrailingSingle(int position) {
        // Small cards are never the trailing single. Large and regular cards both count as
        // non-small.
        if (position < 0 || position >= items.size() || ((CardItem) items.get(position)).small) {
            return false;
        }
        int regularCount = 0;
        int lastRegularPosition = -1;
        int i = 0;
        int size = items.size();
        while (i < size) {
            if (!((CardItem) items.get(i)).small) {
                regularCount++;
                lastRegularPosition = i;
            }
            i++;
        }
        // Example: regular, small, regular, regular gives three non-small cards, the last at index
        // 3, so only position 3 returns true.
        return regularCount % 2 == 1 && position == lastRegularPosition;
    }

    /**
     * Out-of-range positions are ignored.
     */
    public final void updateItem(int position, int stateCode, String stateText, String stateDetail, boolean stateFlag) {
        RecyclerView.ViewHolder holder;
        if (position >= 0 && position < items.size()) {
            CardItem item = (CardItem) items.get(position);
            item.stateCode = stateCode;
            item.stateText = stateText;
            item.stateDetail = stateDetail;
            item.stateFlag = stateFlag;
            // Patches the card that is on screen directly, without notifyItemChanged, so there is
            // no rebind. A position that is off screen gives null, fails the instanceof check, and
            // is drawn from the item at its next bind.
            if (recyclerView != null && (holder = recyclerView.findViewHolderForAdapterPosition(position)) instanceof CardViewHolder) {
                ((CardViewHolder) holder).card.updateState(stateText, stateCode, stateDetail, stateFlag);
            }
        }
    }

    /**
     * Replaces the item with a new CardItem built from the old one's type, title and default text
     * plus the given string. Only the badge and the four state fields are carried over. In the
     * branch without a coin corner, title must be non-null because isEmpty is called on it.
     */
    public final void updateTitle(String title, int position) {
        if (position >= 0 && position < items.size()) {
            CardItem old = (CardItem) items.get(position);
            CardItem item = old.coinCorner != null ? CardItem.create(old.cardType, old.title, title, old.defaultText) : new CardItem(old.cardType, 1, old.title, title, title.isEmpty() ? "" : "", old.defaultText, null, false);
            item.badge = old.badge;
            item.stateCode = old.stateCode;
            item.stateText = old.stateText;
            item.stateDetail = old.stateDetail;
            item.stateFlag = old.stateFlag;
            items.set(position, item);
            // The rebind keeps the holder's animated flag, so the card is updated without playing
            // the entry animation again.
            notifyItemChanged(position);
        }
    }

    public final void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Always targets position 4. It does nothing when there are fewer than five items, and touches
     * the view only if that card is on screen.
     */
    public final void setTimerText(String timerText) {
        RecyclerView.ViewHolder holder;
        if (4 < items.size()) {
            ((CardItem) items.get(4)).timer = timerText;
            if (recyclerView != null && (holder = recyclerView.findViewHolderForAdapterPosition(4)) instanceof CardViewHolder) {
                ((CardViewHolder) holder).card.setTimer(timerText);
            }
        }
    }
}
