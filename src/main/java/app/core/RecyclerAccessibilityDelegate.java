/*
 * Adds RecyclerView accessibility by running the base delegate first, then passing node info,
 * actions and events to the layout manager, but only while EAU() is false and a layout manager is
 * set.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerAccessibilityDelegate extends AccessibilityDelegateBase {
    public final RecyclerView recyclerView;
    public final RecyclerItemDelegate itemDelegate;

    public RecyclerAccessibilityDelegate(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.itemDelegate = new RecyclerItemDelegate(this);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, NodeInfoHolder accessibilityNodeInfoCompat) {
        this.defaultDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat.info);
        RecyclerView recyclerView = this.recyclerView;
        // Returns early when EAU() is true or no layout manager is attached, leaving only the
        // default node info.
        if (!((!recyclerView.EAU() && recyclerView.getLayoutManager() != null))) {
            return;
        }
        androidx.recyclerview.widget.znhzQNtV layoutManager = recyclerView.getLayoutManager();
        RecyclerView recyclerView2 = layoutManager.l;
        // The layout manager receives the Ag and ksP values of the view held in its l field, plus
        // the holder to fill.
        layoutManager.H(recyclerView2.Ag, recyclerView2.ksP, accessibilityNodeInfoCompat);
    }

    @Override
    public final boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        // An action the base delegate handles is not also offered to the layout manager.
        if (super.performAccessibilityAction(view, i, bundle)) {
            return true;
        }
        RecyclerView recyclerView = this.recyclerView;
        if ((recyclerView.EAU() || recyclerView.getLayoutManager() == null)) {
            return false;
        }
        androidx.recyclerview.widget.znhzQNtV layoutManager = recyclerView.getLayoutManager();
        RecyclerView recyclerView2 = layoutManager.l;
        return layoutManager.Jo(recyclerView2.Ag, recyclerView2.ksP, i, bundle);
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        // The event's own view is checked and cast, so its layout manager receives the event,
        // while EAU() is read from the stored recycler view.
        if ((view instanceof RecyclerView) && !this.recyclerView.EAU()) {
            RecyclerView recyclerView = (RecyclerView) view;
            if (recyclerView.getLayoutManager() != null) {
                recyclerView.getLayoutManager().yHE(accessibilityEvent);
            }
        }
    }
}
