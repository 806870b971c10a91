/*
 * Holds an optional start and end value and returns them as a map under keys 0 and 1, nulls
 * included.
 */
package app.core;

import java.util.HashMap;

public final class LongPairSpec extends ZipIndexReader {
    public Long startValue;
    public Long endValue;

    @Override
    public final HashMap toMap() {
        HashMap map = new HashMap();
        map.put(0, this.startValue);
        map.put(1, this.endValue);
        return map;
    }

    public LongPairSpec(int type) {
        super(type);
    }
}
