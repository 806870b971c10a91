package app.core;

/**
 * How alike two normalized strings are, as a percentage: 100 for equal strings, 0 when every
 * character differs. Used by SearchController to rank titles against the query.
 */
public final class SimilarityUtil {
    private SimilarityUtil() {
    }

    /** 100 × (1 − edit distance / longer length); two empty strings are 100. */
    public static int computeSimilarity(String first, String second) {
        int longer = Math.max(first.length(), second.length());
        if (longer == 0) {
            return 100;
        }
        int[] previous = new int[second.length() + 1];
        int[] current = new int[second.length() + 1];
        for (int j = 0; j <= second.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= first.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= second.length(); j++) {
                int cost = first.charAt(i - 1) == second.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(previous[j] + 1, current[j - 1] + 1), previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return (int) Math.round(100.0 * (longer - previous[second.length()]) / longer);
    }
}
