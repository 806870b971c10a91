/*
 * Map view over a delegate map that hides the null key from reads but passes every write through
 * unchanged. Lookups, size and emptiness ignore a null key, and entrySet and keySet are filtered
 * views built by SetSupport. values, containsValue and hashCode are derived from that filtered
 * entry set. put, putAll, remove and clear go straight to the delegate, so a null key can still be
 * stored, and toString still shows it.
 */
package app.core;

public final class FilteredMap implements java.util.Map {
    public final java.util.Map delegate;

    public FilteredMap(java.util.Map delegate) {
        super();
        this.delegate = delegate;
    }

    @Override  // java.util.Map
    public final void clear() {
        this.delegate.clear();
    }

    @Override  // java.util.Map
    public final boolean containsKey(Object key) {
        // A null key is reported absent even when the delegate holds it.
        if(key == null || !this.delegate.containsKey(key)) {
            return false;
        }

        return true;
    }

    @Override  // java.util.Map
    public final boolean containsValue(Object value) {
        java.util.Iterator iterator = this.entrySet().iterator();
        iterator.getClass();
        // found is never reassigned, so both loops return true on the first match and false once
        // the iterator runs out.
        boolean found = true;
        // A null value is matched by comparing each entry value with null directly, because equals
        // cannot be called on null.
        if(value == null) {
            do {
                if(!iterator.hasNext()) {
                    return false;
                }

                if(((java.util.Map.Entry)iterator.next()).getValue() != null) {
                    continue;
                }

                return found;
            }
            while(true);
        }

        do {
            if(!iterator.hasNext()) {
                return false;
            }
        }
        while(!value.equals(((java.util.Map.Entry)iterator.next()).getValue()));

        return found;
    }

    @Override  // java.util.Map
    public final java.util.Set entrySet() {
        return app.core.SetSupport.filter(this.delegate.entrySet(), new app.core.KeyExtractor(1));
    }

    @Override
    public final boolean equals(Object other) {
        if(other == null) {
            return false;
        }

        return app.core.ConstantHolder.mapEquals(other, this);
    }

    @Override  // java.util.Map
    public final Object get(Object key) {
        if(key == null) {
            return null;
        }

        // Stored values are expected to be Lists; any other value makes this cast throw
        // ClassCastException.
        return (java.util.List) this.delegate.get(key);
    }

    @Override
    public final int hashCode() {
        return app.core.SetSupport.hashCodeOf(this.entrySet());
    }

    @Override  // java.util.Map
    public final boolean isEmpty() {
        java.util.Map delegate = this.delegate;
        if(delegate.isEmpty()) {
            return true;
        }

        // A map holding only the null key counts as empty
        if(delegate.size() == 1 && delegate.containsKey(null)) {
            return true;
        }

        return false;
    }

    @Override  // java.util.Map
    public final java.util.Set keySet() {
        return app.core.SetSupport.filter(this.delegate.keySet(), new app.core.KeyExtractor(0));
    }

    @Override  // java.util.Map
    public final Object put(Object key, Object value) {
        return this.delegate.put(key, value);
    }

    @Override  // java.util.Map
    public final void putAll(java.util.Map map) {
        this.delegate.putAll(map);
    }

    @Override  // java.util.Map
    public final Object remove(Object key) {
        return this.delegate.remove(key);
    }

    @Override  // java.util.Map
    public final int size() {
        // For example, a delegate holding {null=a, k=b} reports size 1, and one holding only
        // {null=a} reports 0, which is consistent with isEmpty.
        int size = this.delegate.size();
        if(this.delegate.containsKey(null)) {
            --size;
        }

        return size;
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }

    @Override  // java.util.Map
    public final java.util.Collection values() {
        // The values of the entries that entrySet keeps, so the null key's value is left out
        java.util.ArrayList values = new java.util.ArrayList();
        for (Object entry : this.entrySet()) {
            values.add(((java.util.Map.Entry) entry).getValue());
        }
        return values;
    }
}
