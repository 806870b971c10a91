/*
 * Callback interface receiving context events and dispatched response codes with params.
 */
package app.core;

import java.util.ArrayList;

public interface ResponseSink {
    void onEvent(Object ctx, AnimationHolder ev);

    void dispatch(Target sender, int responseCode, ArrayList params, Target target);
}
