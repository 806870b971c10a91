/*
 * Annotation with no members. It has default class retention, so it cannot be read through
 * reflection at runtime.
 */
package app.core;

public @interface RetainMarker {
}
