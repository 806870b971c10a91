/*
 * Mutable builder over a RecordMessage. Each setter, adder and clearer first calls ensureMutable,
 * then hands the wrapped instance and the value to the matching static RecordMessage method. The
 * three readers pass straight through without that check. Nested builders are built at the moment
 * they are passed in, and lists are handed over as given.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecordBuilder extends BuilderBase {
    /**
     * Every method casts the instance held by the base to RecordMessage, so that instance has to
     * be a RecordMessage or each call fails with ClassCastException.
     */
    public RecordBuilder(MessageBase message) {
        super(message);
    }

    public final void setTitle(String value) {
        ensureMutable();
        RecordMessage.setTitle((RecordMessage) this.instance, value);
    }

    public final void setDetails(DetailsBuilder value) {
        ensureMutable();
        // value.build() runs during this call and must return a Details, or the cast fails. A null
        // builder throws NullPointerException before anything is stored.
        RecordMessage.setDetails((RecordMessage) this.instance, (Details) value.build());
    }

    public final void setCode(String value) {
        ensureMutable();
        RecordMessage.setCode((RecordMessage) this.instance, value);
    }

    public final void setKey(String value) {
        ensureMutable();
        RecordMessage.setKey((RecordMessage) this.instance, value);
    }

    public final void setPath(String value) {
        ensureMutable();
        RecordMessage.setPath((RecordMessage) this.instance, value);
    }

    public final void addEntry(EntryBuilder value) {
        ensureMutable();
        // This follows the same pattern as setDetails: the entry builder is built here, and its
        // result must be an Entry.
        RecordMessage.addEntry((RecordMessage) this.instance, (Entry) value.build());
    }

    public final void setTag(String value) {
        ensureMutable();
        RecordMessage.setTag((RecordMessage) this.instance, value);
    }

    /**
     * Clearers take no value but still require ensureMutable, like every setter.
     */
    public final void clearHeader() {
        ensureMutable();
        RecordMessage.clearHeader((RecordMessage) this.instance);
    }

    public final void setGroup(String value) {
        ensureMutable();
        RecordMessage.setGroup((RecordMessage) this.instance, value);
    }

    public final void setOrigin(String value) {
        ensureMutable();
        RecordMessage.setOrigin((RecordMessage) this.instance, value);
    }

    public final void setMode(int value) {
        ensureMutable();
        RecordMessage.setMode((RecordMessage) this.instance, value);
    }

    public final void setPriority(int value) {
        ensureMutable();
        RecordMessage.setPriority((RecordMessage) this.instance, value);
    }

    /**
     * Wraps the message's list in an unmodifiable view, so callers can read entries but must use
     * addEntry or setEntry to change them. No ensureMutable check is made for reading.
     */
    public final List getEntries() {
        return Collections.unmodifiableList(((RecordMessage) this.instance).getEntries());
    }

    public final void clearFooter() {
        ensureMutable();
        RecordMessage.clearFooter((RecordMessage) this.instance);
    }

    public final void setEnabled(boolean value) {
        ensureMutable();
        RecordMessage.setEnabled((RecordMessage) this.instance, value);
    }

    /**
     * Reads straight from the wrapped message without calling ensureMutable.
     */
    public final int getItemCount() {
        return ((RecordMessage) this.instance).getItemCount();
    }

    public final void setEndTime(long value) {
        ensureMutable();
        RecordMessage.setEndTime((RecordMessage) this.instance, value);
    }

    public final void setTotal(long value) {
        ensureMutable();
        RecordMessage.setTotal((RecordMessage) this.instance, value);
    }

    /**
     * The list is passed as given to RecordMessage.addAllValues, and a null list reaches that
     * method unchecked.
     */
    public final void addAllValues(ArrayList value) {
        ensureMutable();
        RecordMessage.addAllValues((RecordMessage) this.instance, value);
    }

    public final void setFlags(int value) {
        ensureMutable();
        RecordMessage.setFlags((RecordMessage) this.instance, value);
    }

    public final void clearExtras() {
        ensureMutable();
        RecordMessage.clearExtras((RecordMessage) this.instance);
    }

    public final void clearNote() {
        ensureMutable();
        RecordMessage.clearNote((RecordMessage) this.instance);
    }

    public final void clearSummary() {
        ensureMutable();
        RecordMessage.clearSummary((RecordMessage) this.instance);
    }

    public final void setDuration(long value) {
        ensureMutable();
        RecordMessage.setDuration((RecordMessage) this.instance, value);
    }

    public final void setType(RecordType value) {
        ensureMutable();
        RecordMessage.setType((RecordMessage) this.instance, value);
    }

    /**
     * As with addAllValues, the list goes to RecordMessage unchanged.
     */
    public final void addAllItems(ArrayList value) {
        ensureMutable();
        RecordMessage.addAllItems((RecordMessage) this.instance, value);
    }

    public final String getIdentifier() {
        return ((RecordMessage) this.instance).getIdentifier();
    }

    public final void clearMetadata() {
        ensureMutable();
        RecordMessage.clearMetadata((RecordMessage) this.instance);
    }

    public final void setStartTime(long value) {
        ensureMutable();
        RecordMessage.setStartTime((RecordMessage) this.instance, value);
    }

    public final void setScope(String value) {
        ensureMutable();
        RecordMessage.setScope((RecordMessage) this.instance, value);
    }

    public final void setSection(String value) {
        ensureMutable();
        RecordMessage.setSection((RecordMessage) this.instance, value);
    }

    /**
     * The index is not checked here; it goes to RecordMessage.setEntry together with the freshly
     * built Entry.
     */
    public final void setEntry(int index, EntryBuilder value) {
        ensureMutable();
        RecordMessage.setEntry((RecordMessage) this.instance, index, (Entry) value.build());
    }

    public final void setName(String value) {
        ensureMutable();
        RecordMessage.setName((RecordMessage) this.instance, value);
    }

    public final void setVariant(String value) {
        ensureMutable();
        RecordMessage.setVariant((RecordMessage) this.instance, value);
    }

    public final void setVisible(boolean value) {
        ensureMutable();
        RecordMessage.setVisible((RecordMessage) this.instance, value);
    }

    public final void clearStatus() {
        ensureMutable();
        RecordMessage.clearStatus((RecordMessage) this.instance);
    }

    public final void setReference(String value) {
        ensureMutable();
        RecordMessage.setReference((RecordMessage) this.instance, value);
    }

    public final void setVersion(int value) {
        ensureMutable();
        RecordMessage.setVersion((RecordMessage) this.instance, value);
    }

    /**
     * The value is stored through RecordMessage.setTimestamp, and this class applies no conversion
     * to it.
     */
    public final void timestampUTC(long value) {
        ensureMutable();
        RecordMessage.setTimestamp((RecordMessage) this.instance, value);
    }

    public final void setSource(String value) {
        ensureMutable();
        RecordMessage.setSource((RecordMessage) this.instance, value);
    }

    public final void setLevel(int value) {
        ensureMutable();
        RecordMessage.setLevel((RecordMessage) this.instance, value);
    }

    public final void setCount(long value) {
        ensureMutable();
        RecordMessage.setCount((RecordMessage) this.instance, value);
    }
}
