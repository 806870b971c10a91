/*
 * Extends Stage with a step turning an Input into an int.
 */
package app.core;

public interface Processor extends Stage {
    int process(Input input);
}
