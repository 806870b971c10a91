package app.core;

/**
 * Small holder picked by kind. Kind 11 is HelpActivity's preference pair: the
 * SharedPreferences it reads and the Editor it writes through.
 */
public final class Clock {
    public final int kind;
    public Object prefs;
    public Object editor;

    public Clock(int kind) {
        this.kind = kind;
    }
}
