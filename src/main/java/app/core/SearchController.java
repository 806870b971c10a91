/*
 * Runs an in-app search over the host activity's game sections. The icon toggles between a home
 * panel and a search panel. Typed text is normalized, then matched either by a game number or by
 * fuzzy word scoring against each section's title and English name. A hit stores its position in
 * matchIndex, scrolls the host's pager there and tints the search box green; a miss or a banned
 * word tints it red, and short input resets the tint. expand, close, clearSearch and
 * collapseSearch keep searchActive in step with which panel is shown.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.R;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public final class SearchController {
    /** A number on its own picks the game with that number. */
    public static final Pattern QUERY_PATTERN = Pattern.compile("\\d{1,4}");

    public final GMddd host;
    public final SearchView searchView;
    /**
     * This is the same view as searchPanel, because the constructor assigns both from one
     * argument.
     */
    public final View searchBackground;
    public final LinearLayout homePanel, searchPanel;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Runnable onClosed;
    public final ImageView searchIcon;
    public View confirmButton;
    /**
     * Position of the current hit in the list the last search scanned, or -1 when there is none.
     */
    public int matchIndex = -1;
    public boolean searchActive = false;
    public final Animation slideInAnimation, slideOutAnimation;
    public TaskRunnable resultListener;

    public SearchController(GMddd host, Runnable onClosed, LinearLayout searchPanel,
                             ImageView searchIcon, SearchView searchView, LinearLayout homePanel) {
        this.host = host;
        this.searchView = searchView;
        this.searchBackground = searchPanel;
        this.homePanel = homePanel;
        this.searchPanel = searchPanel;
        this.onClosed = onClosed;
        this.searchIcon = searchIcon;
        this.slideInAnimation = AnimationUtils.loadAnimation(host, R.anim.slide_in_from_right);
        this.slideOutAnimation = AnimationUtils.loadAnimation(host, R.anim.slide_out_to_right);
        if (searchIcon != null) {
            // The icon toggles: it closes an open search and opens a closed one.
            searchIcon.setOnClickListener(v -> {
                if (searchActive) close(); else expand();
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
                    // Length is measured after normalize, so outer spaces are trimmed and inner
                    // runs collapsed: "  ab " counts as 2 and only resets the tint. search gets
                    // the raw text and normalizes it again.
                    String live = normalize(text);
                    // Short queries wait for more letters unless they are a game number.
                    if (live.length() >= 3 || QUERY_PATTERN.matcher(live).matches()) {
                        search(text);
                    } else {
                        resetBackground();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Looks for the displayed item that best matches the query, highlights it and tints the
     * search box green; tints it red when nothing matches well enough or a banned word is typed.
     */
    public static void updateMatchColor(SearchController controller,
                                        String query,
                                        ArrayList displayedIds,
                                        HashMap items) {
        query = normalize(query);

        int bestPosition = -1;
        int bestScore = 0;          // بهترین امتیاز را نگه می‌داریم
        final int THRESHOLD = 55;    // آستانه

        // کلمات ممنوعه
        String[] bannedWords = {
                "کیر", "کص", "کس", "گای", "لاش", "اشغال", "حروم", "ننت",
                "مادر", "خار", "خواهر", "جنده", "فحش", "لخت", "سکس",
                "sex", "porn", "fuck", "dick", "pussy"
        };
        // Below two normalized characters no scoring runs, so the box ends red with matchIndex -1.
        if (query.length() >= 2) {
            boolean containsBanned = false;
            String[] queryWords = query.split(" ");
            for (String uw : queryWords) {
                // Only query words of three or more characters are checked, and a banned word
                // anywhere inside such a word counts. A hit skips all scoring, so the box turns
                // red.
                if (uw.length() >= 3) {
                    for (String bw : bannedWords) {
                        if (uw.contains(bw)) {
                            containsBanned = true;
                            break;
                        }
                    }
                    if (containsBanned) break;
                }
            }
            if (!containsBanned) {
                String[] userWords = query.split(" ");
                for (int i = 0; i < displayedIds.size(); i++) {
                    // Positions index displayedIds. A key missing from items is skipped but keeps
                    // its index, so bestPosition stays aligned with the list passed in.
                    GameSection itemEntry = (GameSection) items.get(displayedIds.get(i));
                    if (itemEntry == null) continue;

                    String normalizedTitle = normalize(itemEntry.title);
                    String normalizedSubtitle = normalize(itemEntry.nameEn);
                    // Title words and English-name words form one pool, so a query word may match
                    // either.
                    String[] combined = normalizedTitle.split(" ");
                    for (String word : normalizedSubtitle.split(" ")) combined = append(combined, word);

                    int matchedWordsCount = 0;
                    int countedWordsCount = 0;

                    for (String uw : userWords) {
                        // Words shorter than two characters never match and are left out of the
                        // word total, so they do not lower matchRatio.
                        if (uw.length() < 2) continue;
                        countedWordsCount++;

                        String fixedUw = (uw);

                        boolean wordFound = false;

                        // ۱. مطابقت دقیق یا chunk
                        for (String cw : combined) {
                            // Equal words match. Containment in either direction also matches, but
                            // only when the shorter word has at least three characters: "of"
                            // matches only "of", while "war" matches "warrior".
                            if (fixedUw.equals(cw) || ((cw.contains(fixedUw) || fixedUw.contains(cw)) && Math.min(fixedUw.length(), cw.length()) >= 3)) {
                                matchedWordsCount++;
                                wordFound = true;
                                break;
                            }
                            // fuzzy matching using Levenshtein
                            else if (fixedUw.length() >= 4 && cw.length() >= 4) {
                                // Applies only to words of four or more characters: the score is 1
                                // minus the distance over the longer length. For "zelda" against
                                // "zelde" that is 1 - 1/5 = 0.8, which counts as a match.
                                int dist = levenshteinDistance(fixedUw, cw);
                                double score = 1.0 - (double) dist / Math.max(fixedUw.length(), cw.length());
                                if (score >= 0.7) {
                                    matchedWordsCount++;
                                    wordFound = true;
                                    break;
                                }
                            }
                        }

                        // ۳. اگر هیچ مطابقتی نبود، ساب‌استرینگ
                        if (!wordFound) {
                            for (String cw : combined) {
                                if (cw.contains(fixedUw) && fixedUw.length() >= 3) {
                                    matchedWordsCount++;
                                    break;
                                }
                            }
                        }
                    }

                    // Matched over counted words: 2 of 3 gives 0.67 and passes, while 1 of 2 gives
                    // 0.5 and the section is skipped. With no counted words the divisor is 1 and
                    // the ratio is 0.
                    double matchRatio = (double) matchedWordsCount / Math.max(1, countedWordsCount);
                    if (matchRatio < 0.6) continue;

                    // Takes the better similarity of the whole query to the title or English name,
                    // scales it by matchRatio and truncates it to int. Only a strictly higher
                    // score replaces the best, so ties keep the earliest position.
                    int combinedSim = (int) (Math.max(
                            SimilarityUtil.computeSimilarity(query, normalizedTitle),
                            SimilarityUtil.computeSimilarity(query, normalizedSubtitle)
                    ) * matchRatio);

                    if (combinedSim > bestScore) {
                        bestScore = combinedSim;
                        bestPosition = i;
                    }
                }

                // A best score under 55 counts as no match, even when some section passed the word
                // ratio.
                if (bestScore < THRESHOLD) bestPosition = -1;
            }
        }

        // رنگ‌آمیزی نهایی
        if (bestPosition != -1) {
            controller.matchIndex = bestPosition;
            controller.scrollTo(bestPosition);
            int color = ContextCompat.getColor(controller.host, android.R.color.holo_green_dark);
            // The tint changes only for a GradientDrawable background; with any other background,
            // matchIndex and scrolling still update.
            if (controller.searchView.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) controller.searchView.getBackground()).setColor(color);
            }
        } else {
            controller.matchIndex = -1;
            int color = ContextCompat.getColor(controller.host, android.R.color.holo_red_dark);
            if (controller.searchView.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) controller.searchView.getBackground()).setColor(color);
            }
        }
    }

    // Levenshtein edit distance between two words
    private static int levenshteinDistance(String first, String second) {
        // Classic table: dp[i][j] is the edit cost between the first i characters of one word and
        // the first j of the other, with row and column zero holding pure insert or delete counts.
        // For example, "kitten" against "sitting" gives 3.
        int firstLength = first.length();
        int secondLength = second.length();
        int[][] dp = new int[firstLength + 1][secondLength + 1];
        for (int i = 0; i <= firstLength; i++) {
            for (int j = 0; j <= secondLength; j++) {
                if (i == 0) {
                    dp[i][j] = j;
                } else if (j == 0) {
                    dp[i][j] = i;
                } else {
                    int cost = first.charAt(i - 1) == second.charAt(j - 1) ? 0 : 1;
                    dp[i][j] = Math.min(Math.min(dp[i - 1][j] + 1, dp[i][j - 1] + 1), dp[i - 1][j - 1] + cost);
                }
            }
        }
        return dp[firstLength][secondLength];
    }

    // helper برای append استرینگ‌ها در آرایه
    private static String[] append(String[] arr, String element) {
        String[] newArr = new String[arr.length + 1];
        System.arraycopy(arr, 0, newArr, 0, arr.length);
        newArr[arr.length] = element;
        return newArr;
    }


    /**
     * Restores the search_default_bg color, leaving any background that is not a GradientDrawable
     * untouched.
     */
    public final void resetBackground() {
        if (!(searchView.getBackground() instanceof GradientDrawable)) return;
        ((GradientDrawable) searchView.getBackground()).setColor(ContextCompat.getColor(this.host, R.color.search_default_bg));
    }

    /**
     * Swaps the panels back like clearSearch but keeps the typed query and matchIndex, and does
     * not run onClosed.
     */
    public final void collapseSearch() {
        searchActive = false;
        searchView.clearFocus();
        InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        searchPanel.startAnimation(slideOutAnimation);
        searchPanel.setVisibility(View.GONE);
        homePanel.setVisibility(View.VISIBLE);
        homePanel.startAnimation(slideInAnimation);
        resetBackground();
    }

    public final void clearSearch() {
        searchActive = false;
        searchView.clearFocus();
        InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        searchPanel.startAnimation(slideOutAnimation);
        searchPanel.setVisibility(View.GONE);
        homePanel.setVisibility(View.VISIBLE);
        homePanel.startAnimation(slideInAnimation);
        // Empties both the inner text field and the SearchView query; passing false to setQuery
        // means the empty query is not submitted.
        SearchView.SearchAutoComplete et = searchView.findViewById(R.id.search_src_text);
        et.setText("");
        et.setSelection(et.length());
        searchView.setQuery("", false);
        resetBackground();
    }

    /**
     * Lower case, Arabic ي/ك/ة as Persian ی/ک/ه, Persian and Arabic digits as ASCII, zero-width
     * non-joiners as spaces, runs of spaces as one, trimmed.
     */
    public static String normalize(String text) {
        // null yields an empty string. For example, "  ABC   ۱۲ " becomes "abc 12".
        if (text == null) return "";
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each digit range is contiguous, so the offset from its zero digit gives the ASCII
            // digit: '۷' minus '۰' is 7.
            if (c >= '۰' && c <= '۹') c = (char) ('0' + (c - '۰'));
            else if (c >= '٠' && c <= '٩') c = (char) ('0' + (c - '٠'));
            else if (c == 'ي' || c == 'ى') c = 'ی';
            else if (c == 'ك') c = 'ک';
            else if (c == 'ة') c = 'ه';
            else if (c == '\u200c') c = ' ';
            sb.append(c);
        }
        // Locale.ROOT keeps lower-casing independent of the device locale. Collapsing whitespace
        // also merges the spaces made from non-joiners with their neighbours.
        return sb.toString().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ").trim();
    }

    /** Opens the search panel over the home panel and shows the keyboard. */
    public final void expand() {
        // An open search is ignored, so the animations do not replay.
        if (searchActive) return;
        searchActive = true;
        homePanel.startAnimation(slideOutAnimation);
        homePanel.setVisibility(View.GONE);
        searchPanel.setVisibility(View.VISIBLE);
        searchPanel.startAnimation(slideInAnimation);
        if (confirmButton != null) confirmButton.setVisibility(View.VISIBLE);
        // setIconified(false) expands the SearchView. The keyboard is then requested for the
        // focused child, or for the view itself, with flag 1, which is
        // InputMethodManager.SHOW_IMPLICIT.
        searchView.setIconified(false);
        searchView.requestFocus();
        InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(searchView.findFocus() != null ? searchView.findFocus() : searchView, 1);
    }

    /** clearSearch, then hides the confirm button and runs onClosed. */
    public final void close() {
        // Does nothing when search is not open, so onClosed runs at most once per opening; after
        // collapseSearch, close no longer runs it.
        if (!searchActive) return;
        clearSearch();
        if (confirmButton != null) confirmButton.setVisibility(View.GONE);
        matchIndex = -1;
        if (onClosed != null) onClosed.run();
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    /**
     * By number when only a number is typed; otherwise updateMatchColor over the displayed
     * sections.
     */
    public final void search(String query) {
        String q = normalize(query);
        // The match runs after normalize because \d in a Java pattern accepts only ASCII digits by
        // default: "۱۲" becomes "12" and is looked up as 12. At most four digits keeps parseInt in
        // range.
        if (QUERY_PATTERN.matcher(q).matches()) {
            int number = Integer.parseInt(q);
            ArrayList items = host.displayItems;
            // The first display item with that number wins. If none has it, the digits fall
            // through to word scoring, where a single digit ends red.
            for (int i = 0; i < items.size(); i++) {
                if (((SearchItem) items.get(i)).number == number) {
                    matchIndex = i;
                    scrollTo(i);
                    if (searchView.getBackground() instanceof GradientDrawable) {
                        ((GradientDrawable) searchView.getBackground()).setColor(ContextCompat.getColor(host, android.R.color.holo_green_dark));
                    }
                    return;
                }
            }
        }
        // The raw query is passed, and updateMatchColor normalizes it itself.
        updateMatchColor(this, query, host.orderedKeys, host.itemMap);
    }

    public final void scrollTo(int index) {
        SectionPager pager = host.listPager;
        // With no pager nothing happens, not even the scroll sync.
        if (pager == null) return;
        // A section already selected only needs its indices set; any other section is scrolled to
        // through the horizontal adapter, and both paths then schedule the sync.
        if (pager.isSelected(index)) {
            pager.selectedIndex = index;
            pager.targetIndex = index;
        } else {
            pager.targetIndex = index;
            pager.scrollToSection(index, host.horizontalAdapter);
        }
        host.scheduleScrollSync(index);
    }
}
