/*
 * Adapter with two shared instances selected by kind: 0 for LEGACY_INSTANCE and 1 for
 * RAW_INSTANCE. For a given kind, both class queries report the same class. wrap turns a primitive
 * set into a wrapper. Kind 0 always returns a LegacyPrimitiveWrapper around the set. Any other
 * kind requires a primary entry and returns a ModeDelegate, or null with a warning when the
 * primary is missing.
 */
package app.core;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

public final class PrimitiveFactory implements PrimitiveAdapter {
    public static final PrimitiveFactory LEGACY_INSTANCE;
    public static final PrimitiveFactory RAW_INSTANCE;
    public final int kind;

    static {
        LEGACY_INSTANCE = new PrimitiveFactory(0);
        RAW_INSTANCE = new PrimitiveFactory(1);
    }

    public PrimitiveFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Class primitiveClass() {
        switch (this.kind) {
            case 0:
                return LegacyPrimitive.class;
            // Any kind other than 0 counts as raw, including values other than 1 passed to the
            // public constructor.
            default:
                return RawPrimitive.class;
        }
    }

    @Override
    public final Class inputPrimitiveClass() {
        switch (this.kind) {
            case 0:
                return LegacyPrimitive.class;
            default:
                return RawPrimitive.class;
        }
    }

    @Override
    public final Object wrap(MediaCodecWrapper primitiveSet) {
        ModeDelegate payload;
        switch (this.kind) {
            case 0:
                return new LegacyPrimitiveWrapper(primitiveSet);
            default:
                // The primary entry is read from inputBuffers and the entry lists from codec, a
                // ConcurrentMap. Both are cast unchecked, so a field of another type throws
                // ClassCastException.
                PrimitiveEntry primary = (PrimitiveEntry) primitiveSet.inputBuffers;
                if (primary != null) {
                    // ConcurrentMap value iterators are weakly consistent, so this walk does not
                    // throw if lists are added or removed at the same time.
                    Iterator<List<PrimitiveEntry>> it = ((ConcurrentMap) primitiveSet.codec).values().iterator();
                    while (it.hasNext()) {
                        Iterator<PrimitiveEntry> it2 = it.next().iterator();
                        while (it2.hasNext()) {
                            Object primitive = it2.next().primitive;
                        }
                    }
                    payload = new ModeDelegate(11);
                } else {
                    // A set without a primary yields null rather than an exception, so callers of
                    // wrap on the raw kind must handle null.
                    BillingLog.warn("no primary in primitive set");
                    payload = null;
                }
                return payload;
        }
    }
}
