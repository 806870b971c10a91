/*
 * Wraps a Double as a script value that converts to text in JavaScript style, using NaN, Infinity,
 * plain decimals for moderate exponents and e+ or e- notation otherwise. The only method it
 * supports through invoke is toString. Equality and hashing follow Double, so NaN equals NaN but
 * 0.0 and -0.0 differ.
 */
package app.core;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public final class JsNumber implements JsValue {
    public final Double value;

    public JsNumber(Double value) {
        // A null argument is stored as NaN, so value is never null and the unboxing below cannot
        // throw.
        if (value == null) {
            this.value = Double.valueOf(Double.NaN);
        } else {
            this.value = value;
        }
    }

    public final JsValue invoke(String name, JsScope jsScope, ArrayList args) {
        if ("toString".equals(name)) {
            return new JsString(formatNumber());
        }
        // Any other method name is rejected, with the formatted number in the message.
        throw new IllegalArgumentException(formatNumber() + "." + name + " is not a function.");
    }

    public final Double getValue() {
        return this.value;
    }

    public final Iterator iterator() {
        return null;
    }

    public final String toString() {
        return formatNumber();
    }

    public final Boolean toBoolean() {
        // NaN and both signed zeros are false, because -0.0 == 0.0 holds once unboxed; every other
        // value, including the infinities, is true.
        return (Double.isNaN(this.value) || this.value == 0.0d) ? Boolean.FALSE : Boolean.TRUE;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof JsNumber) {
            return this.value.equals(((JsNumber) obj).value);
        }
        return false;
    }

    public final String formatNumber() {
        int i;
        String format;
        if (Double.isNaN(this.value)) {
            format = "NaN";
        } else if (Double.isInfinite(this.value)) {
            format = this.value > 0.0d ? "Infinity" : "-Infinity";
        } else {
            BigDecimal decimal = BigDecimal.valueOf(this.value.doubleValue());
            // Zero, including -0.0, is replaced by an unscaled zero, so it prints as "0" and never
            // as "0.0" or with a sign.
            if (decimal.signum() == 0) {
                decimal = new BigDecimal(BigInteger.ZERO, 0);
            } else {
                decimal = decimal.stripTrailingZeros();
            }
            DecimalFormat decimalFormat = new DecimalFormat("0E0");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            // Every significant digit is kept in the mantissa: 1.25 has precision 3, so two
            // fraction digits give "1.25E0".
            i = decimal.precision();
            decimalFormat.setMinimumFractionDigits(i - 1);
            format = decimalFormat.format(decimal);
            // Example: 123.0 strips to 1.23E+2 with precision 3 and formats as "1.23E2", so the
            // exponent 2 selects toPlainString and gives "123". By contrast 1e21 gives "1E21",
            // which has exponent 21 and becomes "1e+21".
            i = format.indexOf("E");
            if (i > 0) {
                // Plain notation for exponents in [-6, 20], exponential otherwise.
                i = Integer.parseInt(format.substring(i + 1));
                if ((i >= 0 || i <= -7) && (i < 0 || i >= 21)) {
                    format = format.replace("E-", "e-").replace("E", "e+");
                } else {
                    format = decimal.toPlainString();
                }
            }
        }
        return format;
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

    public final JsValue copy() {
        return new JsNumber(this.value);
    }
}
