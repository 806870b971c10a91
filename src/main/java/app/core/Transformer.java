/*
 * Maps one HttpRequest to an HttpResponse.
 */
package app.core;

public interface Transformer {
    HttpResponse transform(HttpRequest request);
}
