/*
 * NetworkHelper subclass binding a Client to a class, adding no behaviour.
 */
package app.core;

public final class TypedRequest extends NetworkHelper {
    public TypedRequest(Client client, Class cls) {
        super(client, cls);
    }

}
