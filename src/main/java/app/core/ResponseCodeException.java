package app.core;

/**
 * Exception carrying a response code.
 *
 * It extends the ApiException class and includes the response code in the exception message.
 */
public final class ResponseCodeException extends ApiException {
    /**
     * @param responseCode The response code.
     * @param errorDetails Passed on to {@link ApiException}.
     */
    public ResponseCodeException(int responseCode, final ErrorDetails errorDetails) {
        // For code 404 the message reads "Response code: 404".
        super("Response code: " + responseCode, errorDetails, 2004, 1);
        // Kept as a field so callers can read the code without parsing the message.
        this.code = responseCode;
    }

    public final int code;
}
