/*
 * Abstract type that joins Releasable and Disposable and adds no members.
 */
package app.core;

public abstract class BaseListener
implements Releasable,
Disposable {
}
