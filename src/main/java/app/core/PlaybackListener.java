package app.core;

/**
 * Told by a VideoPlayerView when it starts playing, so the list that holds it can pause the
 * others.
 */
public interface PlaybackListener {
    void onPlaybackStarted(VideoPlayerView view);
}
