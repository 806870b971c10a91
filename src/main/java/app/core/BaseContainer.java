/*
 * Abstract subclass of ContainerRoot that adds no members of its own.
 */
package app.core;

public abstract class BaseContainer extends ContainerRoot {
}
