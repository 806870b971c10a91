/*
 * Returns one of a DataHolder's two fields by kind: any nonzero kind casts session to Session,
 * passes it through FontLoader.prepare and returns it, while kind 0 returns resource cast to
 * Resource.
 */
package app.core;

public final class ValueSupplier
implements ComponentProvider {
    public final DataHolder source;
    public final int kind;

    public ValueSupplier(DataHolder dataHolder, int n) {
        this.kind = n;
        this.source = dataHolder;
    }

    @Override
    public final Object resolve() {
        int n = this.kind;
        if (n != 0) {
            Session session = (Session)this.source.session;
            FontLoader.prepare(session);
            return session;
        }
        return (Resource)this.source.resource;
    }
}
