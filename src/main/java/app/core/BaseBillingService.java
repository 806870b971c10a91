/*
 * Abstract billing base that passes null to its parent; DEFAULT is 0.
 */
package app.core;

public abstract class BaseBillingService extends BaseBillingHandler implements BillingCallback {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
    }

    protected BaseBillingService() {
        super(null);
    }
}
