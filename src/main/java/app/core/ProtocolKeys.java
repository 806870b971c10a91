package app.core;

public abstract class ProtocolKeys {
    /**
     * Fixed list of five field keys that cannot be changed after creation.
     */
    public static final ImmutableStringList FIELD_NAMES = ImmutableStringList.of("nm", "p", "s", "r", "hd");
}
