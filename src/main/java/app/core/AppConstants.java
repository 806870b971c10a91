/*
 * Holds one shared DefaultHolder, created when the interface is initialized.
 */
package app.core;

public interface AppConstants {
    DefaultHolder defaultInstance = new DefaultHolder();
}
