/*
 * Minimal supplier contract: one no-argument method that returns an untyped Object.
 */
package app.core;

public interface ObjectSupplier {
    Object get();
}
