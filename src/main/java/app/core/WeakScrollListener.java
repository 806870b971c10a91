/*
 * Scroll listener that holds the real listener only weakly, so registering it on a
 * ViewTreeObserver doesn't keep that listener reachable. Each scroll change is forwarded while the
 * listener exists. Once it has been collected, the next callback removes this wrapper from the
 * observer of the view in viewRef, if the view and a live observer remain.
 */
package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

 public final class WeakScrollListener extends ViewReferenceHolder implements
            ViewTreeObserver.OnScrollChangedListener {

        public final WeakReference listenerRef;

        public WeakScrollListener(View view,
                                  ViewTreeObserver.OnScrollChangedListener listener) {

            // The superclass keeps the view, and onScrollChanged reads it back from viewRef as a
            // WeakReference.
            super(view);
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public final void onScrollChanged() {

            ViewTreeObserver.OnScrollChangedListener listener =
                    (ViewTreeObserver.OnScrollChangedListener)
                            listenerRef.get();

            if (listener != null) {
                listener.onScrollChanged();
                return;
            }

            // The listener is gone, so unregister from the view's observer
            View view = (View) ((WeakReference) viewRef).get();

            ViewTreeObserver observer =
                    view != null
                            ? view.getViewTreeObserver()
                            : null;

            // ViewTreeObserver throws IllegalStateException when used after it is no longer alive,
            // hence the isAlive check before removing.
            if (observer != null && observer.isAlive()) {
                observer.removeOnScrollChangedListener(this);
            }
        }


    public final void register(ViewTreeObserver observer){
        // The observer passed in holds this wrapper strongly, but the wrapped listener only
        // through the weak reference.
        observer.addOnScrollChangedListener(this);
    }
    }
