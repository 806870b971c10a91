/*
 * Orders script values for a sort: undefined values go last, and the rest are compared by their
 * string forms or by calling a script comparator function whose numeric result is reduced to its
 * sign.
 */
package app.core;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class PriorityComparator implements Comparator {
    public final FunctionValue comparator;
    public final JsScope scope;

    public PriorityComparator(FunctionValue comparator, JsScope scope) {
        this.comparator = comparator;
        this.scope = scope;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        JsValue jsValue = (JsValue) obj;
        JsValue jsValue2 = (JsValue) obj2;
        // Values of this type sort after all others.
        if (jsValue instanceof UndefinedValue) {
            return jsValue2 instanceof UndefinedValue ? 0 : 1;
        }
        if (jsValue2 instanceof UndefinedValue) {
            return -1;
        }
        FunctionValue function = this.comparator;
        if (function == null) {
            // Without a function, string forms compare lexicographically, so "10" sorts before
            // "9".
            return jsValue.stringValue().compareTo(jsValue2.stringValue());
        }
        // The function receives both values as its argument list; e.g. a result of 2.5 becomes 1,
        // -0.1 becomes -1 and NaN becomes 0.
        List list = Arrays.asList(new JsValue[]{jsValue, jsValue2});
        return (int) Math.signum(function.invoke(this.scope, list).numberValue());
    }
}
