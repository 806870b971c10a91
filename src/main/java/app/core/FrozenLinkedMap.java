/*
 * Keeps entries in insertion order and can be frozen: while isMutable is false, put, putAll,
 * remove and clear throw UnsupportedOperationException, but reads still work. Inserts reject null
 * keys and values. equals and hashCode treat byte-array values by content, so maps holding equal
 * bytes compare equal. EMPTY is a shared frozen instance, and mutableCopy returns a writable copy.
 */
package app.core;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FrozenLinkedMap
    extends LinkedHashMap<Object, Object> {
    /**
     * Shared singleton that the static block freezes after the no-arg constructor has made it
     * mutable, so any write to it throws.
     */
    public static final FrozenLinkedMap EMPTY = new FrozenLinkedMap();
    public boolean isMutable;
    
    static {
        EMPTY.isMutable = false;
    }
    
    public FrozenLinkedMap() {
        isMutable = true;
    }
    
    /**
     * Unlike the no-arg constructor, this leaves isMutable at its default false, so a copy made
     * here starts frozen.
     */
    public FrozenLinkedMap(Map<?, ?> paramMap) {
        super(paramMap);
    }
    
    public static FrozenLinkedMap getEmpty() {
        return EMPTY;
    }
    
    // Byte arrays hash by content, everything else by its own hashCode.
    public static int computeHash(Object paramObject) {
        if (paramObject instanceof byte[]) {
            byte[] bytes = (byte[]) paramObject;
            Charset charset = Encodings.charset;
            int n = bytes.length;
            int i = n;
            for (int j = 0; j < n; j++) {
                i = i * 31 + bytes[j];
            }
            // Seeds with the length and folds each byte in as i*31+b: {1, 2} gives 2*31+1 = 63,
            // then 63*31+2 = 1955. A zero result is mapped to 1.
            return (i == 0) ? 1 : i;
        }
        if (paramObject instanceof NonHashable) {
            throw new UnsupportedOperationException();
        }
        return paramObject.hashCode();
    }
    
    @Override
    public final void clear() {
        checkMutable();
        super.clear();
    }
    
    @Override
    public final Set<Map.Entry<Object, Object>> entrySet() {
        return isEmpty()
            ? Collections.<Map.Entry<Object, Object>>emptySet()
            : super.entrySet();
    }
    
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Map)) {
            return false;
        }
        Map<Object, Object> other = (Map<Object, Object>) obj;
        if (this == other) {
            return true;
        }
        if (size() != other.size()) {
            return false;
        }
        for (Map.Entry<Object, Object> entry : entrySet()) {
            if (!other.containsKey(entry.getKey())) {
                return false;
            }
            Object value = entry.getValue();
            Object otherValue = other.get(entry.getKey());
            // Arrays inherit identity equals, so byte arrays are compared element by element to
            // agree with computeHash.
            if (value instanceof byte[] && otherValue instanceof byte[]) {
                if (!Arrays.equals((byte[]) value, (byte[]) otherValue)) {
                    return false;
                }
            } else if (!value.equals(otherValue)) {
                return false;
            }
        }
        return true;
    }
    
    public final boolean isMutable() {
        return isMutable;
    }
    
    public final void freeze() {
        isMutable = false;
    }
    
    @Override
    public final int hashCode() {
        int total = 0;
        for (Map.Entry<Object, Object> entry : entrySet()) {
            int keyHash = computeHash(entry.getKey());
            int valueHash = computeHash(entry.getValue());
            // Summing key-hash XOR value-hash per entry makes the result independent of insertion
            // order, as equals is.
            total += (keyHash ^ valueHash);
        }
        return total;
    }
    
    public final FrozenLinkedMap mutableCopy() {
        if (isEmpty()) {
            return new FrozenLinkedMap();
        }
        FrozenLinkedMap copy = new FrozenLinkedMap(this);
        // The copy constructor leaves the copy frozen, so the flag is set explicitly.
        copy.isMutable = true;
        return copy;
    }
    
    @Override
    public final Object put(Object key, Object value) {
        checkMutable();
        Charset charset = Encodings.charset;
        // getClass on a null key or value throws NullPointerException before anything is stored.
        key.getClass();
        value.getClass();
        return super.put(key, value);
    }
    
    @Override
    public final void putAll(Map<?, ?> map) {
        checkMutable();
        // Every entry is checked before super.putAll, so a null anywhere rejects the whole batch
        // and nothing is added.
        for (Object key : map.keySet()) {
            Charset charset = Encodings.charset;
            key.getClass();
            map.get(key).getClass();
        }
        super.putAll(map);
    }
    
    public final void checkMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }
    
    @Override
    public final Object remove(Object key) {
        checkMutable();
        return super.remove(key);
    }
}
