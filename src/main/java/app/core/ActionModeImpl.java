/*
 * An action mode tied to a DecorActionBar host. It owns a MenuModel that reports back to this
 * object, passes title, subtitle and custom view through to the host's contextView, and sends
 * prepare, item-click and destroy events to an ActionModeCallbackWrapper. Only the mode the host
 * holds as activeMode acts on invalidate and finish. Once finish has run the callback is null, so
 * later menu changes and item clicks are ignored.
 */
package app.core;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ActionModeImpl extends ActionModeBase implements MenuCallback {

    public final Context context;
    public ActionModeCallbackWrapper callback;

    public final MenuModel menu;

    public WeakReference customViewRef;
    public final DecorActionBar host;

    public ActionModeImpl(DecorActionBar host, Context context, ActionModeCallbackWrapper callback) {
        this.host = host;
        this.context = context;
        this.callback = callback;

        MenuModel menu = new MenuModel(context);
        menu.defaultShowAsAction = 1;

        this.menu = menu;

        // Registering this object as the menu's callback routes item selection and menu changes
        // into onMenuItemSelected and onMenuChanged below.
        this.menu.callback = this;
    }

    @Override
    public MenuModel getMenu() {
        return menu;
    }

    @Override
    public void setTitle(CharSequence title) {
        host.contextView.setTitle(title);
    }

    @Override
    public void setTitleId(int resId) {
        setTitle(host.context.getResources().getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        host.contextView.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitleId(int resId) {
        setSubtitle(host.context.getResources().getString(resId));
    }

    @Override
    public void setTitleOptional(boolean titleOptional) {
        // The value goes both to the inherited hint field and to the context view, but
        // isTitleOptional reads it back from the view.
        titleOptionalHint = titleOptional;
        host.contextView.setTitleOptional(titleOptional);
    }

    @Override
    public boolean isTitleOptional() {
        return host.contextView.ZJr;
    }

    @Override
    public void setCustomView(View view) {
        host.contextView.setCustomView(view);
        // Only a weak reference is kept, so getCustomView can return null once the view is no
        // longer held elsewhere.
        customViewRef = new WeakReference<>(view);
    }

    @Override
    public void invalidate() {
        // Calling this on a mode that is not the host's active mode does nothing.
        if (host.activeMode != this) {
            return;
        }

        MenuModel menu = this.menu;
        // The menu stays in suspended-update state while the callback prepares it, and the finally
        // block resumes updates even if onPrepare throws.
        menu.suspendUpdates();

        try {
            callback.onPrepare(this, menu);
        } finally {
            menu.resumeUpdates();
        }
    }

    @Override
    public void finish() {
        final DecorActionBar host = ActionModeImpl.this.host;
        if (host.activeMode != this) {
            // Not the active action mode - no-op
            return;
        }

        // While the bar is hidden, the host destroys this mode later
        if (host.hiddenByApp || host.hiddenBySystem) {
            // While the bar is hidden, the host receives both this mode and its callback, so it
            // can still call onDestroy after the field below is cleared.
            host.deferredDestroyMode = this;
            host.deferredDestroyCallback = callback;
        } else {
            callback.onDestroy(this);
        }
        // Clearing the callback makes onMenuItemSelected return false and onMenuChanged do nothing
        // from now on.
        callback = null;

        host.animateToMode(false);

        ActionBarContextView bar = host.contextView;
        if (bar.CT == null) {
            bar.uy();
        }

        // Restores the host's own hide-on-content-scroll setting on the overlay layout.
        host.overlayLayout.setHideOnContentScrollEnabled(host.hideOnContentScroll);

        // Cleared last, so a second call to finish stops at the active-mode check above.
        host.activeMode = null;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // Each call builds a new inflater from this mode's context.
        return new CompatMenuInflater(context);
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu,
                                      MenuItem item) {
        ActionModeCallbackWrapper callback = this.callback;
        // Returns false after finish, when the callback is null; otherwise the wrapped handler
        // decides whether the click was consumed.
        return callback != null && ((ActionModeHandler) callback.wrapped).onItemClicked(this, item);
    }

    @Override
    public void onMenuChanged(MenuModel menu) {
        // Menu changes after finish are dropped. Otherwise the menu is prepared again, which
        // happens only while this mode is still active, and then the context view's presenter is
        // called if one is set.
        if (callback != null) {
            invalidate();
            androidx.appcompat.widget.QTGWymiD presenter = host.contextView.JTx;
            if (presenter != null) {
                presenter.AV();
            }
        }
    }

    @Override
    public CharSequence getTitle() {
        return host.contextView.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return host.contextView.getSubtitle();
    }

    @Override
    public View getCustomView() {
        // Null if no custom view was ever set, or if the weakly held view has been collected.
        return customViewRef != null ? (View) customViewRef.get() : null;
    }


}
