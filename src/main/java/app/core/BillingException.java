package app.core;

/** A failed billing call, with the result (response code and message) it ended with. */
public final class BillingException extends Exception {
    public final PurchaseResult result;

    public BillingException(String message, int responseCode) {
        this(new PurchaseResult(message, responseCode), null);
    }

    public BillingException(int responseCode, Throwable cause, String message) {
        this(new PurchaseResult(message, responseCode), cause);
    }

    public BillingException(PurchaseResult result, Throwable cause) {
        super(result.message, cause);
        this.result = result;
    }
}
