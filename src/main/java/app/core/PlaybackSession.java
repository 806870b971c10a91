/*
 * Exposes a session's stream list, prepared flag and observable information.
 */
package app.core;

import java.util.List;

public interface PlaybackSession {
    List getStreams();

    boolean isPrepared();

    Observable getSessionInfo();
}
