/*
 * Empty abstract base that implements Callback without adding any members.
 */
package app.core;

public abstract class BaseCallback implements Callback {
}
