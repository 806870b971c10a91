/*
 * Holds a script number and converts it to its string, boolean and boxed forms.
 */
package app.core;

import java.math.BigDecimal;

/** A script number. Whole numbers print without a fraction: 3.0 prints "3". */
public final class NumberNode extends JsonElement {
    public final double number;

    public NumberNode(double number) {
        this.number = number;
    }

    @Override public Double numberValue() { return number; }

    @Override
    public String stringValue() {
        if (Double.isNaN(number)) return "NaN";
        if (Double.isInfinite(number)) return number > 0 ? "Infinity" : "-Infinity";
        // Whole values below 1e21 in magnitude print without a fraction or exponent, so 1e20
        // prints as all its digits; fractional and larger values fall through to Double.toString.
        if (number == Math.rint(number) && Math.abs(number) < 1e21) return BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
        return Double.toString(number);
    }

    /**
     * NaN and zero are false; every other number, including infinities, is true.
     */
    @Override public Boolean booleanValue() { return !Double.isNaN(number) && number != 0.0; }
    @Override public Object value() { return number; }
}
