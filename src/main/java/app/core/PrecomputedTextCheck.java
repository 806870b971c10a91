/*
 * A MeasureResult whose check accepts only PrecomputedText instances; the int goes to the
 * superclass.
 */
package app.core;

import android.text.PrecomputedText;

public final class PrecomputedTextCheck extends MeasureResult {
    @Override
    public final boolean check(CharSequence charSequence) {
        return charSequence instanceof PrecomputedText;
    }

    public PrecomputedTextCheck(int i) {
        super(i);
    }
}
