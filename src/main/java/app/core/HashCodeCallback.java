/*
 * Filters incoming messages by their "hashCode" entry and, when it matches the request state's
 * tag, submits a RunnableTask2 to the state's dispatcher. Mode 0 submits code 27 and any other
 * mode submits code 28; the checks are otherwise identical.
 */
package app.core;

import android.text.TextUtils;

import java.util.Map;

public final class HashCodeCallback implements MessageListener {
    public final int mode;
    public final RequestState state;

    public HashCodeCallback(RequestState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final void onMessage(Object obj, Map map) {
        switch (this.mode) {
            default:
                // A null map, a missing or empty hashCode, or one that differs from the tag all
                // drop the message without effect.
                if (map != null) {
                    String hashCode = (String) map.get("hashCode");
                    if (!TextUtils.isEmpty(hashCode)) {
                        RequestState state = this.state;
                        if (hashCode.equals(state.tag)) {
                            state.dispatcher.execute(new RunnableTask2(this, 28));
                        }
                    }
                }
                return;
            case 0:
                if (map != null) {
                    String hashCode = (String) map.get("hashCode");
                    if (!TextUtils.isEmpty(hashCode)) {
                        RequestState state = this.state;
                        if (hashCode.equals(state.tag)) {
                            state.dispatcher.execute(new RunnableTask2(this, 27));
                        }
                    }
                }
                return;
        }
    }
}
