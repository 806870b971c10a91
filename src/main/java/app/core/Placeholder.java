/*
 * Declares an empty final class holding no fields or methods.
 */
package app.core;

public final class Placeholder {
}
