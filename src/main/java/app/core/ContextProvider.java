/*
 * Wraps a TopicQueue and exposes its stored value as an Android Context, through both a direct
 * getter and the ComponentProvider method.
 */
package app.core;

import android.content.Context;

public final class ContextProvider implements ComponentProvider {

    public final TopicQueue holder;

    public ContextProvider(TopicQueue holder) {
        this.holder = holder;
    }

    /**
     * The holder's value must be a Context or the cast throws ClassCastException; it is passed to
     * FontLoader.requireNonNull before being returned.
     */
    public final Context getContext() {
        Context context = (Context) holder.value;
        FontLoader.requireNonNull(context);
        return context;
    }

    @Override
    public final Object provideContext() {
        Context destination = (Context) holder.value;
        FontLoader.requireNonNull(destination);
        return destination;
    }


}
