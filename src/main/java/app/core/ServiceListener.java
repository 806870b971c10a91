package app.core;

/** Told once the market's billing service is bound. */
public interface ServiceListener {
    void connected();
}
