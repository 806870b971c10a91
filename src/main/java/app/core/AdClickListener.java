/*
 * Single callback, taking no arguments, that implementers use to react to an ad click.
 */
package app.core;

public interface AdClickListener {
    void onAdClicked();
}
