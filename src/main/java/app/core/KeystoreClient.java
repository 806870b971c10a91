package app.core;

/**
 * A key-store client that KmsClientRegistry hands out.
 */
public interface KeystoreClient {
}
