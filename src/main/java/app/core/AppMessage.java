/*
 * Message type holding two IntList and two IndexedList fields, built around a shared default
 * instance registered with GeneratedMessage when the class loads. Each list starts as a shared
 * immutable empty list. The static addAll helpers copy it into a mutable list on the first write
 * and then append, while the clear helpers put the shared empty list back. Getters return the live
 * lists and their sizes, and dynamicMethod answers the runtime's requests for builders, instances
 * and message info.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class AppMessage extends GeneratedMessage {
    /**
     * Single shared instance returned by getDefaultInstance, used as the builder prototype, and
     * returned for request 6.
     */
    private static final AppMessage DEFAULT_INSTANCE;
    /**
     * Starts as the shared empty list, which is not flagged mutable, so nothing may add to it
     * directly.
     */
    private IntList primaryValues = IntArrayList.EMPTY_LIST;
    private IntList secondaryValues = IntArrayList.EMPTY_LIST;
    private IndexedList primaryLongs = IndexedArrayList.EMPTY_LIST;
    private IndexedList secondaryLongs = IndexedArrayList.EMPTY_LIST;

    static {
        AppMessage defaultInstance;
        defaultInstance = new AppMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefaultInstance(AppMessage.class, defaultInstance);
    }

    /**
     * Replaces the list instead of emptying it, so a list another caller already obtained keeps
     * its elements.
     */
    public static void clearPrimaryValues(AppMessage appMessage) {
        appMessage.primaryValues = IntArrayList.EMPTY_LIST;
    }

    public static void clearPrimaryLongs(AppMessage appMessage) {
        appMessage.primaryLongs = IndexedArrayList.EMPTY_LIST;
    }

    public static void clearSecondaryValues(AppMessage appMessage) {
        appMessage.secondaryValues = IntArrayList.EMPTY_LIST;
    }

    public static MessageBuilder newBuilder() {
        return (MessageBuilder) AppMessage.DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Copy-on-write: the list is replaced by a mutable copy only when the current one is flagged
     * immutable, and then every element of the iterable is appended.
     */
    public static void addAllPrimaryValues(AppMessage appMessage, Iterable iterable) {
        IntList primaryValuesList = appMessage.primaryValues;
        if (!((ImmutableFlag) primaryValuesList).mutable) {
            // The new capacity is twice the current size, e.g. 4 elements give room for 8, while
            // an empty list gives capacity 0.
            int size = primaryValuesList.size() + primaryValuesList.size();
            primaryValuesList = ((IntArrayList) primaryValuesList).mutableCopyWithCapacity(size);
            // The copy is stored back on the message, so later calls append to it without copying
            // again.
            appMessage.primaryValues = primaryValuesList;
        }
        AbstractMessage.addAll(iterable, primaryValuesList);
    }

    public static AppMessage getDefaultInstance() {
        return AppMessage.DEFAULT_INSTANCE;
    }

    public static void addAllSecondaryLongs(AppMessage appMessage, Iterable iterable) {
        IndexedList secondaryLongsList = appMessage.secondaryLongs;
        if (!((ImmutableFlag) secondaryLongsList).mutable) {
            int size = secondaryLongsList.size() + secondaryLongsList.size();
            secondaryLongsList = secondaryLongsList.mutableCopyWithCapacity(size);
            appMessage.secondaryLongs = secondaryLongsList;
        }
        AbstractMessage.addAll(iterable, secondaryLongsList);
    }

    /**
     * Same copy-then-append pattern as the other addAll helpers, here taking an ArrayList.
     */
    public static void addAllPrimaryLongs(AppMessage appMessage, ArrayList arrayList) {
        IndexedList primaryLongsList = appMessage.primaryLongs;
        if (!((ImmutableFlag) primaryLongsList).mutable) {
            int size = primaryLongsList.size() + primaryLongsList.size();
            primaryLongsList = primaryLongsList.mutableCopyWithCapacity(size);
            appMessage.primaryLongs = primaryLongsList;
        }
        AbstractMessage.addAll(arrayList, primaryLongsList);
    }

    public static void addAllSecondaryValues(AppMessage appMessage, List list) {
        IntList secondaryValuesList = appMessage.secondaryValues;
        if (!((ImmutableFlag) secondaryValuesList).mutable) {
            int size = secondaryValuesList.size() + secondaryValuesList.size();
            secondaryValuesList = ((IntArrayList) secondaryValuesList).mutableCopyWithCapacity(size);
            appMessage.secondaryValues = secondaryValuesList;
        }
        AbstractMessage.addAll(list, secondaryValuesList);
    }

    public static void clearSecondaryLongs(AppMessage appMessage) {
        appMessage.secondaryLongs = IndexedArrayList.EMPTY_LIST;
    }

    public final IntList getPrimaryValuesList() {
        return this.primaryValues;
    }

    public final int getPrimaryLongsCount() {
        return this.primaryLongs.size();
    }

    public final List getPrimaryLongsList() {
        // Returns the live list, not a copy, so callers see later appends.
        return this.primaryLongs;
    }

    public final List getSecondaryValuesList() {
        return this.secondaryValues;
    }

    public final int getPrimaryValuesCount() {
        return this.primaryValues.size();
    }

    // 1: initialization flag, 3: message info, 4: new instance, 5: new builder, 6: default instance.
    @Override
    public final Object dynamicMethod(int i) {
        switch (i) {
            case 1:
                return (byte) 1;
            case 3:
                Object[] objArr9Local = {"", "", "", PrimaryEntry.class, "", SampleEnum.class};
                return new RawMessageInfo(AppMessage.DEFAULT_INSTANCE, "", objArr9Local);
            case 4:
                // Each request for a new instance gets a fresh message whose four lists are all
                // empty.
                return new AppMessage();
            case 5:
                return new MessageBuilder(AppMessage.DEFAULT_INSTANCE);
            case 6:
                return AppMessage.DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    public final int getSecondaryLongsCount() {
        return this.secondaryLongs.size();
    }

    public final List getSecondaryLongsList() {
        return this.secondaryLongs;
    }

    public final int getSecondaryValuesCount() {
        return this.secondaryValues.size();
    }
}
