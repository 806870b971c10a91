/*
 * Declares two boolean queries an implementer answers: enabled and visible.
 */
package app.core;

public interface ToggleState {
    boolean isEnabled();

    boolean isVisible();
}
