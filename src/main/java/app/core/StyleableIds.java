/*
 * Static tables of int ids, one array per field, all built at class initialization; every
 * non-empty table lists its values in ascending numeric order, and additions should keep that
 * order to match.
 */
package app.core;

public abstract class StyleableIds {
    /**
     * Each empty table is its own zero-length array, so the empty fields are equal in content but
     * are not the same object.
     */
    public static final int[] emptyIds = new int[0];
    public static final int[] androidAttrsA = {16842931};
    public static final int[] androidAttrsB = {16843071};
    public static final int[] layoutAttrs = {2130968656, 2130968663, 2130968822, 2130969127, 2130969691, 2130969843};
    public static final int[] iconAttrs = {2130969034, 2130969174};
    public static final int[] emptyIdsB = new int[0];
    public static final int[] buttonAttrs = {16843033, 2130969657, 2130969826, 2130969827};
    public static final int[] chipAttrs = {16843074, 2130969819, 2130969820, 2130969821};
    public static final int[] themeAttrs = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] emptyIdsC = new int[0];
    public static final int[] emptyIdsD = new int[0];
    public static final int[] cardAttrs = {2130968627};
    public static final int[] tabAttrs = {16843016, 2130968766, 2130968767, 2130968768};
    public static final int[] toolbarAttrs = {16843015, 2130968733, 2130968743, 2130968744};
    public static final int[] emptyIdsE = new int[0];
    public static final int[] emptyIdsF = new int[0];
    public static final int[] stateAttrs = {16843436, 16843437};
    /**
     * The value 16842960 is found both in this table and in scrollAttrs, first here and second
     * there, so a value's index depends on the table.
     */
    public static final int[] textAttrs = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] emptyIdsG = new int[0];
    public static final int[] emptyIdsH = new int[0];
    /**
     * The value 16843126 is found in this table and in progressAttrs, at index 0 here and at index
     * 1 there.
     */
    public static final int[] dividerAttrs = {16843126, 16843465, 2130969484};
    public static final int[] switchAttrs = {2130969486, 2130969493};
    public static final int[] emptyIdsI = new int[0];
    public static final int[] progressAttrs = {16842930, 16843126, 16843131, 16843362, 2130969522};
    public static final int[] emptyIdsJ = new int[0];
    public static final int[] emptyIdsK = new int[0];
    public static final int[] emptyIdsL = new int[0];
    public static final int[] sliderAttrs = {16842752, 16842970, 2130969488, 2130969491, 2130969799};
    public static final int[] imageAttrs = {16842964, 2130968665, 2130968666};
    /**
     * Last table, holding three values in ascending order.
     */
    public static final int[] scrollAttrs = {16842960, 16842994, 16842995};
}
