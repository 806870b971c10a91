/*
 * Converts an EntryGroup into an EntryGroupProto. The group's size is written first. Each entry
 * then becomes a GroupEntryProto carrying its key's name, value, state and index, and entries are
 * appended in list order. Every write to a builder's instance is preceded by ensureMutable on that
 * same builder.
 */
package app.core;

import java.nio.charset.Charset;
import java.util.List;

public abstract class ProtoMapper {
    public static final int DEFAULT_VALUE = 0;

    static {
        Charset.forName("UTF-8");
    }

    public static EntryGroupProto toProto(EntryGroup group) {
        MessageBuilder groupBuilder = EntryGroupProto.newBuilder();
        int size = group.getSize();
        groupBuilder.ensureMutable();
        ((EntryGroupProto) groupBuilder.instance).setSize(size);
        for (GroupEntry entry : (List<GroupEntry>) group.getEntries()) {
            // A fresh builder per entry keeps each built entry proto independent of the fields set
            // for the next one.
            MessageBuilder entryBuilder = GroupEntryProto.newBuilder();
            String key = entry.getKey().getName();
            entryBuilder.ensureMutable();
            ((GroupEntryProto) entryBuilder.instance).setKey(key);
            EntryValue value = entry.getValue();
            entryBuilder.ensureMutable();
            ((GroupEntryProto) entryBuilder.instance).setValue(value);
            EntryState state = entry.getState();
            entryBuilder.ensureMutable();
            ((GroupEntryProto) entryBuilder.instance).setState(state);
            int i = entry.getIndex();
            entryBuilder.ensureMutable();
            ((GroupEntryProto) entryBuilder.instance).setIndex(i);
            GroupEntryProto entryProto = (GroupEntryProto) entryBuilder.build();
            groupBuilder.ensureMutable();
            ((EntryGroupProto) groupBuilder.instance).addEntry(entryProto);
        }
        return (EntryGroupProto) groupBuilder.build();
    }

}
