/*
 * Declares no members of its own; all behaviour comes from Preconditions.
 */
package app.core;

public final class DefaultTypeface extends Preconditions {
}
