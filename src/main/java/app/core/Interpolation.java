package app.core;

/**
 * Small arithmetic and message helpers shared by the drawn views and the libraries' copies.
 */
public final class Interpolation {
    private Interpolation() {
    }

    /** a * b * c + d. */
    public static float multiplyAdd(float a, float b, float c, float d) {
        return a * b * c + d;
    }

    /** a * b * c + d, used for velocities and positions (value times scale times step, plus start). */
    public static float damp(float a, float b, float c, float d) {
        return a * b * c + d;
    }

    /** a * b * c + d. */
    public static float scaleAdd(float a, float b, float c, float d) {
        return a * b * c + d;
    }

    /** (a - b) * c + d: moves d by the fraction c of the gap from b to a. */
    public static float interpolate(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    /** (a - b) * c + d: eases toward a by the fraction c. */
    public static float smooth(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    /** d scaled by 1 + (a - b) * c: a swing of c that fades out as b goes from 0 to a. */
    public static float mix(float a, float b, float c, float d) {
        return ((a - b) * c + 1f) * d;
    }

    /** Request states 4 (complete) and 5 (failed) are finished. */
    public static boolean isFinishedState(int state) {
        return state == 4 || state == 5;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(StringBuilder sb, Object value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String concat(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String join(String a, String b) {
        return a + b;
    }

    /** prefix + a + separator + b. */
    public static String join(int a, int b, String prefix, String separator) {
        return prefix + a + separator + b;
    }

    /** prefix + a + separator + b. */
    public static String joinPair(int a, int b, String prefix, String separator) {
        return prefix + a + separator + b;
    }

    /** indexLabel + index + sizeLabel + size. */
    public static String outOfBoundsMessage(int index, int size, String indexLabel, String sizeLabel) {
        return indexLabel + index + sizeLabel + size;
    }

    public static UnsupportedOperationException unsupported(Object target) {
        return new UnsupportedOperationException(String.valueOf(target));
    }
}
