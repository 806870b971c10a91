/*
 * Abstract base that implements ListenerBase and declares no members of its own.
 */
package app.core;

public abstract class AbstractHandler implements app.core.ListenerBase {
}
