/*
 * Mutable holder that implements SampleSource over public fields, which the getters return as they
 * are. timestamp and tags are stored as Object and cast to Date and Set only when read, so
 * assigning another type directly fails in the getter. The no-argument constructor leaves 0, false
 * and null.
 */
package app.core;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class SampleInfo implements SampleSource {
    public int count;
    public boolean enabled;
    public boolean active;
    public Object timestamp;
    public int rate;
    public Object tags;

    /**
     * The argument order differs from the field order: the timestamp comes first and the boolean
     * flags are split around count.
     */
    public SampleInfo(Date timestamp, int rate, HashSet tags, boolean enabled, int count, boolean active) {
        this.timestamp = timestamp;
        this.rate = rate;
        this.tags = tags;
        this.enabled = enabled;
        this.count = count;
        this.active = active;
    }

    public SampleInfo() {}

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final Date getTimestamp() {
        return (Date) this.timestamp;
    }

    @Override
    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final int getRate() {
        return this.rate;
    }

    @Override
    public final Set getTags() {
        return (Set) this.tags;
    }
}
