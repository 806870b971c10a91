/*
 * Pairs a response code with a readable message built from that code's description.
 */
package app.core;

public final class PurchaseResult {
    public final String message;
    public final int responseCode;

    public PurchaseResult(String message, int responseCode) {
        this.responseCode = responseCode;

        // A blank message such as "  " becomes just the description. Any other text becomes "text
        // (response: description)".
        if (message.trim().length() == 0) {
            this.message = ResponseLogger.getResponseDescription(responseCode);
        } else {
            this.message = new StringBuilder(message).append(" (response: ").append(ResponseLogger.getResponseDescription(responseCode)).append(")").toString();
        }

    }

    @Override
    public final String toString() {
        return "IabResult: " + message;
    }
}
