/*
 * Abstract subtype of BaseListener that adds no members.
 */
package app.core;

public abstract class BaseListener2 extends BaseListener {
}
