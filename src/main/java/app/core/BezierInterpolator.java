/*
 * Parses four numbers from the text between its first parenthesis and the closing one as control
 * points of a cubic Bezier curve running from (0,0) to (1,1). Both getInterpolation and
 * getDerivative use bisection to find the curve parameter t whose x is near the given progress.
 * They then read y, or its slope, from a straight chord between curve points on either side of t.
 */
package app.core;

public final class BezierInterpolator extends BaseInterpolator {
    public final double x1, y1, x2, y2;

    /**
     * Malformed text, such as text missing a comma or the closing parenthesis, makes a substring
     * or parse call throw. For example, "x(0.4, 0, 0.2, 1)" gives x1 0.4, y1 0, x2 0.2 and y2 1.
     */
    public BezierInterpolator(String func) {
        super(0);
        this.definition = func;
        int open = func.indexOf('(');
        int comma1 = func.indexOf(',', open);
        x1 = Double.parseDouble(func.substring(open + 1, comma1).trim());
        int comma2 = func.indexOf(',', comma1 + 1);
        y1 = Double.parseDouble(func.substring(comma1 + 1, comma2).trim());
        int comma3 = func.indexOf(',', comma2 + 1);
        x2 = Double.parseDouble(func.substring(comma2 + 1, comma3).trim());
        int close = func.indexOf(')', comma3 + 1);
        y2 = Double.parseDouble(func.substring(comma3 + 1, close).trim());
    }

    /**
     * This is the Bernstein form with end values 0 and 1. At t = 0.5 with x1 0.4 and x2 0.2 it
     * gives 0.15 + 0.075 + 0.125 = 0.35.
     */
    public double sampleCurveX(double t) {
        double u = 1 - t;
        double w = 3 * u;
        return x2 * (w * t * t) + x1 * (u * w * t) + t * t * t;
    }

    public double sampleCurveY(double t) {
        double u = 1 - t;
        double w = 3 * u;
        return y2 * (w * t * t) + y1 * (u * w * t) + t * t * t;
    }

    @Override
    public double getInterpolation(double progress) {
        if (progress <= 0.0) return 0.0;
        if (progress >= 1.0) return 1.0;

        // The step halves six times to 0.0078125 before the loop stops. Moving t up whenever x is
        // below progress assumes x grows with t, which holds while x1 and x2 lie in 0 to 1.
        double t = 0.5, tRange = 0.5;
        while (tRange > 0.01) {
            double x = sampleCurveX(t);
            tRange *= 0.5;
            if (x < progress) t += tRange;
            else t -= tRange;
        }
        // Interpolate linearly between the curve points on either side of t.
        double tLow = t - tRange;
        double xLow = sampleCurveX(tLow);
        double tHigh = t + tRange;
        double xHigh = sampleCurveX(tHigh);
        double yLow = sampleCurveY(tLow);
        return (progress - xLow) * (sampleCurveY(tHigh) - yLow) / (xHigh - xLow) + yLow;
    }

    @Override
    public double getDerivative(double progress) {
        // Unlike getInterpolation, there is no clamping at 0 or 1, and the stop is finer: 13
        // halvings down to about 0.00006. The result is dy/dx from the chord between the
        // neighbouring points.
        double t = 0.5, tRange = 0.5;
        while (tRange > 0.0001) {
            double x = sampleCurveX(t);
            tRange *= 0.5;
            if (x < progress) t += tRange;
            else t -= tRange;
        }
        double tLow = t - tRange;
        double xLow = sampleCurveX(tLow);
        double tHigh = t + tRange;
        double xHigh = sampleCurveX(tHigh);
        double yLow = sampleCurveY(tLow);
        return (sampleCurveY(tHigh) - yLow) / (xHigh - xLow);
    }
}
