package app.core;

/**
 * A screen that redraws its coin balance and lists when purchases or downloads change.
 */
public interface RefreshListener {
    void onRefresh();
}
