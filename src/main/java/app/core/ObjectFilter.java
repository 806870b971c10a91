/*
 * A predicate over objects: apply returns whether the given object passes.
 */
package app.core;

public interface ObjectFilter {
    boolean apply(Object obj);
}
