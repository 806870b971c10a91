/*
 * Base of chainable comparison results: each compare step returns an Ordering for the next step,
 * and sign reads the outcome. Three shared instances are kept: one active, and two inactive ones
 * carrying -1 and 1.
 */
package app.core;

import java.util.Comparator;

public abstract class Ordering {
    public static final ActiveOrdering NATURAL = new ActiveOrdering();
    public static final InactiveOrdering LESS_FIRST = new InactiveOrdering(-1);
    public static final InactiveOrdering GREATER_FIRST = new InactiveOrdering(1);

    public abstract Ordering compareInts(int i, int i2);

    public abstract Ordering compareWith(Object obj, Object obj2, Comparator comparator);

    public abstract Ordering nullsOrder(boolean z, boolean z2);

    public abstract Ordering reverse();

    public abstract int sign();
}
