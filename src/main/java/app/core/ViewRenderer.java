/*
 * Abstract base for renderers that provide a View, bind it into a FrameLayout with a
 * RenderCallback, describe start and end RenderStates and options, and release resources in
 * destroy; the ItemLoader is passed up to BaseRenderer.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;

public abstract class ViewRenderer extends BaseRenderer {
    public ViewRenderer(ItemLoader loader) {
        super(loader);
    }

    public abstract void bindView(FrameLayout container, RenderCallback callback);

    public abstract void destroy();

    public abstract RenderState getEndState();

    public abstract View getView();

    public abstract RenderOptions getOptions();

    public abstract int getType();

    public abstract RenderState getStartState();
}
