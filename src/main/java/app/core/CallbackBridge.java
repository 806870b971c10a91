/*
 * Forwards both callback forms, together with the stored cache and client, to static methods on
 * the cache's class; the two-argument form also passes the response type.
 */
package app.core;

public final class CallbackBridge implements com.adivery.sdk.da.c, com.adivery.sdk.da.b {
    public final com.adivery.sdk.j9.c cache;
    public final com.adivery.sdk.v4 client;

    public CallbackBridge(com.adivery.sdk.j9.c cache, com.adivery.sdk.v4 client) {
        this.cache = cache;
        this.client = client;
    }

    @Override // com.adivery.sdk.da.c
    public final void a(Object response) {
        com.adivery.sdk.j9.c.VSD(this.cache, this.client, response);
    }

    @Override // com.adivery.sdk.da.b
    public final void a(Object response, Class responseType) {
        com.adivery.sdk.j9.c.fmm(this.cache, this.client, response, responseType);
    }
}
