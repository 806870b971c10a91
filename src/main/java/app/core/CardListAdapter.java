package app.core;

import android.top.Ps2Games.ui.DataItemCardView;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The vertical card list of the selected section. items holds the section's cards, visibleItems
 * the ones shown (all of them, or those matching the search query).
 */
public final class CardListAdapter extends RecyclerView.Adapter {
    public final ArrayList items = new ArrayList<>();
    public final ArrayList visibleItems = new ArrayList<>();
    public final PurchaseCheckerImpl callback;
    public PurchaseCheckerImpl itemListener;
    public PurchaseCheckerImpl extraListener;
    public PurchaseCheckerImpl mediaListener;
    public boolean loading = false;
    public String query = "";

    public CardListAdapter(List cards, PurchaseCheckerImpl callback) {
        this.callback = callback;
        items.addAll(cards);
        visibleItems.addAll(cards);
    }

    /** Shows a new list of cards, keeping the current search query. */
    public final void submitList(List cards) {
        loading = false;
        items.clear();
        items.addAll(cards);
        filter(query);
    }

    /**
     * Keeps the cards whose title, description or note contains the query, ignoring case. An
     * empty query shows every card again.
     */
    public final void filter(String text) {
        query = text == null ? "" : text.trim();
        String needle = query.toLowerCase(Locale.ROOT);
        visibleItems.clear();
        for (Object o : items) {
            CardData card = (CardData) o;
            if (needle.isEmpty() || contains(card.title, needle) || contains(card.description, needle)
                    || contains(card.note, needle)) {
                visibleItems.add(card);
            }
        }
        notifyDataSetChanged();
    }

    public static boolean contains(String text, String needle) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(needle);
    }

    /** Rebinds every card, so purchase badges and sizes are current. */
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DataItemCardView card = new DataItemCardView(parent.getContext(), null);
        card.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        card.setTypeface(FontLoader.load(parent.getContext()));
        return new RecyclerView.ViewHolder(card) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataItemCardView view = (DataItemCardView) holder.itemView;
        CardData card = (CardData) visibleItems.get(position);
        view.setState(DataItemCardView.DEFAULT_STATE);
        view.titleView.setText(card.title == null ? "" : card.title);
        DataItemCardView.bindOptionalText(view.leftLabel, card.description);
        DataItemCardView.bindOptionalText(view.rightLabel, card.note);
        view.actionButton.setText(CardData.hasText(card.cta) ? card.cta.trim() : "\u062f\u0627\u0646\u0644\u0648\u062f");
        PurchaseCheckerImpl listener = itemListener;
        String key = card.key;
        view.actionButton.setOnClickListener(listener == null ? null : (View.OnClickListener) v -> listener.onItemClick(key));
        // The details sheet opens only for cards with a video or screenshots.
        view.detailsButton.setVisibility(card.hasMedia() ? View.VISIBLE : View.GONE);
        view.setOnDetailsClick(card.hasMedia() ? new TaskRunnable(position, 11, this) : null);
        view.setOnExtraClick(new ExtraClickListener(this, position));
        // One row per extra file: rows are added as needed and spare ones hidden.
        ArrayList extras = card.extras;
        while (view.fileRows.size() < extras.size()) {
            CardViewHolder2 row = new CardViewHolder2(view, view.fileRows.size());
            view.fileRows.add(row);
            view.expandedContainer.addView(row.root);
        }
        for (int i = 0; i < view.fileRows.size(); i++) {
            view.fileRows.get(i).root.setVisibility(i < extras.size() ? View.VISIBLE : View.GONE);
        }
        view.expandedContainer.setVisibility(extras.isEmpty() ? View.GONE : View.VISIBLE);
        // The expand button shows the full description and note, and folds them again.
        view.leftLabel.setMaxLines(3);
        view.rightLabel.setMaxLines(2);
        view.layoutLocked = false;
        view.setOnExpandToggle(() -> {
            boolean expand = view.leftLabel.getMaxLines() != Integer.MAX_VALUE;
            view.leftLabel.setMaxLines(expand ? Integer.MAX_VALUE : 3);
            view.rightLabel.setMaxLines(expand ? Integer.MAX_VALUE : 2);
            view.layoutLocked = expand;
            view.requestLayout();
        });
        view.setPurchaseChecker(extraListener);
        view.bindCardData(card, extraListener != null && extraListener.isPurchased(key));
    }
}
