package app.core;

import android.graphics.drawable.GradientDrawable;
import android.top.Ps2Games.Activityse.GMddd;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The game menu's search bar. The search icon opens it (the bottom bar hides and the keyboard
 * shows); typing looks for the game whose title matches the query, or whose number is typed, and
 * scrolls the list to it; the field is tinted green on a match and red otherwise. close() folds it
 * back and runs onClosed.
 */
public final class SearchBarController {
    /** A number on its own picks the game with that number. */
    public static final Pattern QUERY_PATTERN = Pattern.compile("\\d{1,4}");

    public final GMddd activity;
    public final Runnable onClosed;
    public final LinearLayout searchLayout;
    public final ImageView searchIcon;
    public final SearchView searchView;
    public final LinearLayout bottomBar;
    public View confirmButton;
    public boolean expanded = false;
    public int matchIndex = -1;

    public SearchBarController(GMddd activity, Runnable onClosed, LinearLayout searchLayout,
                               ImageView searchIcon, SearchView searchView, LinearLayout bottomBar) {
        this.activity = activity;
        this.onClosed = onClosed;
        this.searchLayout = searchLayout;
        this.searchIcon = searchIcon;
        this.searchView = searchView;
        this.bottomBar = bottomBar;
        if (searchIcon != null) {
            searchIcon.setOnClickListener(v -> {
                if (expanded) close(); else expand();
            });
        }
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    search(query);
                    hideKeyboard();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String text) {
                    String live = normalize(text);
                    // Short queries wait for more letters unless they are a game number.
                    if (live.length() >= 3 || QUERY_PATTERN.matcher(live).matches()) {
                        search(text);
                    } else {
                        tint(0);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Lower case, Arabic ي/ك/ة as Persian ی/ک/ه, Persian and Arabic digits as ASCII, zero-width
     * non-joiners as spaces, runs of spaces as one, trimmed.
     */
    public static String normalize(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '۰' && c <= '۹') c = (char) ('0' + (c - '۰'));
            else if (c >= '٠' && c <= '٩') c = (char) ('0' + (c - '٠'));
            else if (c == 'ي' || c == 'ى') c = 'ی';
            else if (c == 'ك') c = 'ک';
            else if (c == 'ة') c = 'ه';
            else if (c == '\u200c') c = ' ';
            sb.append(c);
        }
        return sb.toString().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ").trim();
    }

    public final void expand() {
        if (expanded) return;
        expanded = true;
        searchLayout.setVisibility(View.VISIBLE);
        if (bottomBar != null) bottomBar.setVisibility(View.INVISIBLE);
        if (confirmButton != null) confirmButton.setVisibility(View.VISIBLE);
        searchView.setIconified(false);
        searchView.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
        if (imm != null) imm.showSoftInput(searchView.findFocus() != null ? searchView.findFocus() : searchView, 1);
    }

    public final void close() {
        if (!expanded) return;
        expanded = false;
        hideKeyboard();
        searchView.setQuery("", false);
        searchView.clearFocus();
        searchLayout.setVisibility(View.GONE);
        if (bottomBar != null) bottomBar.setVisibility(View.VISIBLE);
        if (confirmButton != null) confirmButton.setVisibility(View.GONE);
        tint(0);
        matchIndex = -1;
        if (onClosed != null) onClosed.run();
    }

    /** Folds the search back so the menu shows its home view again. */
    public final void showHomeView() {
        close();
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
        if (imm != null) imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    /**
     * Finds the game for query: by number when only a number is typed, else the first title that
     * contains the query, else the title sharing most of the query's words. Scrolls to it.
     */
    public final void search(String query) {
        String q = normalize(query);
        ArrayList items = activity.displayItems;
        int found = -1;
        if (QUERY_PATTERN.matcher(q).matches()) {
            int number = Integer.parseInt(q);
            for (int i = 0; i < items.size(); i++) {
                if (((SearchItem) items.get(i)).number == number) { found = i; break; }
            }
        }
        if (found < 0 && !q.isEmpty()) {
            int best = 0;
            String[] words = q.split(" ");
            for (int i = 0; i < items.size(); i++) {
                SearchItem item = (SearchItem) items.get(i);
                String title = normalize(item.title) + " " + normalize(item.subtitle);
                if (title.contains(q)) { found = i; break; }
                int hits = 0;
                for (String w : words) {
                    if (w.length() >= 2 && title.contains(w)) hits++;
                }
                // More than half of the query's words must match.
                if (hits * 2 > words.length && hits > best) { best = hits; found = i; }
            }
        }
        matchIndex = found;
        tint(found >= 0 ? 1 : -1);
        if (found >= 0) scrollTo(found);
    }

    public final void scrollTo(int index) {
        SectionPager pager = activity.listPager;
        if (pager == null) return;
        if (pager.isSelected(index)) {
            pager.selectedIndex = index;
            pager.targetIndex = index;
        } else {
            pager.targetIndex = index;
            pager.scrollToSection(index, activity.horizontalAdapter);
        }
        activity.scheduleScrollSync(index);
    }

    /** 1 green (match), -1 red (no match), 0 plain. */
    public final void tint(int state) {
        if (searchLayout == null) return;
        if (state == 0) {
            searchLayout.setForeground(null);
            return;
        }
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(searchLayout.getHeight() / 2f);
        float density = activity.getResources().getDisplayMetrics().density;
        frame.setStroke(Math.round(1.5f * density), state > 0 ? 0xFF43A047 : 0xFFE53935);
        searchLayout.setForeground(frame);
    }
}
