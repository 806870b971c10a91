package app.core;

import java.util.Iterator;

/**
 * String and ordinal helpers. The ordinal helpers turn the 1-based type constants the app uses
 * (icon and card types, status types, download results, reward kinds, prefix types) into the
 * 0-based index their switches use.
 */
public final class HashBuilder {
    private HashBuilder() {
    }

    public static int ordinal(int type) {
        return type - 1;
    }

    public static int statusType(int status) {
        return status - 1;
    }

    /** Download result 1 done, 2 stopped, 3 retry, 4 open failure, 5 rejected gives 0..4. */
    public static int errorCategory(int result) {
        return result - 1;
    }

    public static int rewardTypeOf(int reward) {
        return reward - 1;
    }

    public static int toIndex(int type) {
        return type - 1;
    }

    public static String concat(String a, int b) {
        return a + b;
    }

    public static String concat(String a, long b) {
        return a + b;
    }

    public static String concat(String a, Object b) {
        return a + b;
    }

    public static String concat(Object a, String b, Object c) {
        return a + b + c;
    }

    public static String join(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String join(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String joinWithName(String prefix, String name, String suffix) {
        return prefix + name + suffix;
    }

    public static IllegalStateException unexpectedItem(Iterator it) {
        return new IllegalStateException("Unexpected item: " + it.next());
    }
}
