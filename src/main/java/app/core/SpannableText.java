/*
 * Abstract base implementing Android's Spannable and declaring no members itself.
 */
package app.core;

import android.text.Spannable;

public abstract class SpannableText implements Spannable {
}
