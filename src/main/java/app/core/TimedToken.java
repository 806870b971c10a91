/*
 * Immutable token with its timestamp; the no-argument form holds a null token and timestamp -1.
 */
package app.core;

public final class TimedToken {

    public final String token;

    public final long timestamp;

    public TimedToken() {
        this.token = null;
        this.timestamp = -1;
    }

    public TimedToken(String str, long time) {
        this.token = str;
        this.timestamp = time;
    }
}
