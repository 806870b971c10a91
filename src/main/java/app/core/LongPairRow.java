/*
 * A row holding two nullable Long values, which toMap exposes under the Integer keys 0 and 1; the
 * version goes to ContentQueryUtil.
 */
package app.core;

import java.util.HashMap;

public final class LongPairRow extends ContentQueryUtil {
    public Long firstValue;
    public Long secondValue;

    public LongPairRow(int version) {
        super(version);
    }

    @Override
    public final HashMap toMap() {
        HashMap hashMap = new HashMap();
        hashMap.put(0, this.firstValue);
        hashMap.put(1, this.secondValue);
        return hashMap;
    }
}
