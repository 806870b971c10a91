/*
 * Contract for a source that accepts a callback handle, reports its duration and hands back a
 * result handle.
 */
package app.core;

public interface Source {
    void setCallback(SourceHandle handle);

    long getDuration();

    SourceHandle getResult();
}
