/*
 * Holds shared text-styling constants: a whitespace pattern, keyword sets for marker, bullet
 * shape, fill style and position, plus an immutable depth, height and width triple.
 */
package app.core;

import java.util.regex.Pattern;

public final class TextStyleDefaults {
    /**
     * Matches a run of one or more whitespace characters.
     */
    public static final Pattern whitespace = Pattern.compile("\\s+");
    public static final NameSet markerAuto = NameSet.construct(2, "auto", "none");
    public static final NameSet bulletShapes = NameSet.construct(3, "dot", "sesame", "circle");
    public static final NameSet fillStyles = NameSet.construct(2, "filled", "open");
    public static final NameSet markerPositions = NameSet.construct(3, "after", "before", "outside");
    public final int depth;
    public final int height;
    public final int width;

    public TextStyleDefaults(int depth, int height, int width) {
        this.depth = depth;
        this.height = height;
        this.width = width;
    }
}
