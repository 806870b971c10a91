/*
 * Produces a SupplierResult on demand, or throws SupplierException instead.
 */
package app.core;

public interface ThrowingResultSupplier {
    SupplierResult get() throws SupplierException;
}
