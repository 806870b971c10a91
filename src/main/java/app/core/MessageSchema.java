/*
 * Marker interface that adds nothing to IndexedList.
 */
package app.core;

public interface MessageSchema extends IndexedList {}
