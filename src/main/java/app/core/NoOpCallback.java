/*
 * Implements Callback without declaring any members of its own, so it adds nothing beyond what
 * Callback provides.
 */
package app.core;

public final class NoOpCallback implements Callback {
}
