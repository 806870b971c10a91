/*
 * Empty abstract base class for requests; it declares no fields or methods.
 */
package app.core;

public abstract class BaseRequest {
}
