/*
 * A generated-style message holding four element lists and a flag, with one default instance
 * registered when the class loads; dispatch answers numbered requests with a marker byte, schema
 * info, a new instance, a builder or the default instance.
 */
package app.core;

import java.util.List;

public final class FieldsMessage extends GeneratedMessage {
    private static final FieldsMessage DEFAULT_INSTANCE = new FieldsMessage();
    private int bitField;
    private boolean hasFlag = false;
    /**
     * All four lists start as EmptyElement.EMPTY, so on a fresh instance no getter returns null.
     */
    private ElementList name = EmptyElement.EMPTY;
    private ElementList description = EmptyElement.EMPTY;
    private ElementList tags = EmptyElement.EMPTY;
    private ElementList labels = EmptyElement.EMPTY;

    static {
        GeneratedMessage.registerDefaultInstance(FieldsMessage.class, DEFAULT_INSTANCE);
    }

    public static FieldsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final ElementList getNames() {
        return this.name;
    }

    /**
     * Presence comes from bit 0 of bitField rather than from the contents of the name list.
     */
    public final boolean hasName() {
        return (bitField & 1) != 0;
    }

    public final ElementList getDescription() {
        return this.description;
    }

    public final List getLabelsList() {
        return this.labels;
    }

    public final ElementList getTags() {
        return this.tags;
    }

    public final boolean isFlagged() {
        return this.hasFlag;
    }

    @Override
    public final Object dispatch(int methodToInvoke) {
        switch (methodToInvoke) {
            case 1:
                return (byte) 1;
            case 3:
                Object[] objects = {"", "", ItemMessage.class, "", ApplicationMessage.class, "", TagMessage.class, "", "", ItemMessage.class};
                FieldsMessage defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", objects);
            case 4:
                return new FieldsMessage();
            case 5:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                // Any other code throws NullPointerException, which is what throwing null does.
                throw null;
        }
    }
}
