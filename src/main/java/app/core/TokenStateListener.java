package app.core;

/**
 * Feeds registration state callbacks into a TaskSource: a failure is reported as the task's
 * exception, and a usable token completes the task with a TokenResult. Each method returns true
 * when it has settled the task.
 */
public final class TokenStateListener implements StateListener {
    public final TokenChecker listener;
    public final TaskSource taskSource;

    public TokenStateListener(TokenChecker checker, TaskSource source) {
        this.listener = checker;
        this.taskSource = source;
    }

    @Override
    public final boolean onFailure(Exception exception) {
        this.taskSource.reportException(exception);
        return true;
    }

    @Override
    public final boolean onToken(RegistrationEntry entry) {
        // Only status 4 with an unexpired entry settles the task; any other state returns false
        // and leaves the task untouched.
        if(entry.status == 4 && !this.listener.isTokenExpired(entry)) {
            String token = entry.token;
            if(token != null) {
                TokenResult result = new TokenResult(entry.tokenExpiry, entry.tokenCreated, token);
                this.taskSource.setResult(result);
                return true;
            }
            // Status 4 without a token is treated as an error rather than an ignored update.
            throw new NullPointerException("Null token");
        }
        return false;
    }
}
