/*
 * Collects layout widgets for one orientation, merges groups that point at one another, and
 * measures a group's span. prune passes this group to mergeInto for each listed group whose id
 * equals groupId. mergeInto copies the widgets across and restamps each widget's horizontal or
 * vertical group number. An empty group is removed from the caller's list. measure resets the
 * shared solver, loads the parent container and every widget, applies chains for the requested
 * orientation, solves, and returns the container's extent, then resets the solver again.
 */
package app.core;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class WidgetGroup {
    public static int idCounter;
    public ArrayList measures;
    /**
     * -1 means no merge target; any other value is matched against the id of groups in the list
     * given to prune.
     */
    public int groupId;
    public int id;
    /**
     * toString reads 0 as horizontal, 1 as vertical and 2 as both; mergeInto treats only 0 as
     * horizontal and anything else as vertical.
     */
    public int orientation;
    public ArrayList widgets;

    public final void prune(ArrayList arrayList) {
        int size = this.widgets.size();
        // The size is taken before merging; a group with no widgets skips the merge and is dropped
        // just below.
        if (this.groupId != -1 && size > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                WidgetGroup widgetGroup = (WidgetGroup) arrayList.get(i);
                if (this.groupId == widgetGroup.id) {
                    mergeInto(this.orientation, widgetGroup);
                }
            }
        }
        if (size == 0) {
            arrayList.remove(this);
        }
    }

    /**
     * Widgets already in the target are not added twice, and this group keeps its own list
     * unchanged. Each widget is tagged with the target's id on the axis chosen by i.
     */
    public final void mergeInto(int i, WidgetGroup widgetGroup) {
        int i2 = widgetGroup.id;
        ArrayList list = this.widgets;
        int size = list.size();
        for (int index = 0; index < size; index++) {
            LayoutWidget layoutWidget = (LayoutWidget) list.get(index);
            if (!widgetGroup.widgets.contains(layoutWidget)) {
                widgetGroup.widgets.add(layoutWidget);
            }
            if (i == 0) {
                layoutWidget.horizontalGroup = i2;
            } else {
                layoutWidget.verticalGroup = i2;
            }
        }
        // This group now points at the target, so a later prune matches that id.
        this.groupId = i2;
    }

    public final int measure(LinearSolver linearSolver, int i) {
        int size = this.widgets.size();
        int i2 = 0;
        // With no widgets there is no parent container to reach, so an empty group measures 0.
        if (size == 0) {
            return 0;
        }
        int start;
        int end;
        // The first widget's parent is taken as the container for the whole group and must be a
        // WidgetContainer, or the cast fails.
        WidgetContainer widgetContainer = (WidgetContainer) ((LayoutWidget) this.widgets.get(0)).parent;
        // Clears constraints left by an earlier measure on this shared solver before new ones are
        // added.
        linearSolver.reset();
        widgetContainer.addToSolver(linearSolver, false);
        for (int index = 0; index < this.widgets.size(); index++) {
            ((LayoutWidget) this.widgets.get(index)).addToSolver(linearSolver, false);
        }
        // Chains are applied only for the requested axis and only when the container reports at
        // least one chain on it.
        if (i == 0 && widgetContainer.horizontalChainCount > 0) {
            ChainSolver.applyChains(widgetContainer, linearSolver, this.widgets, 0);
        }
        if (i == 1 && widgetContainer.verticalChainCount > 0) {
            ChainSolver.applyChains(widgetContainer, linearSolver, this.widgets, 1);
        }
        // A failed solve is printed and ignored, and the anchor values read below are used as they
        // stand.
        try {
            linearSolver.solve();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Rebuilt on every call, so it only holds results from the latest measure.
        this.measures = new ArrayList();
        // one result per widget; the solved anchor values are read but not stored
        for (; i2 < this.widgets.size(); i2++) {
            LayoutWidget layoutWidget = (LayoutWidget) this.widgets.get(i2);
            MeasureResult measureResult = new MeasureResult(6);
            new WeakReference(layoutWidget);
            LinearSolver.getValue(layoutWidget.leftAnchor);
            LinearSolver.getValue(layoutWidget.topAnchor);
            LinearSolver.getValue(layoutWidget.rightAnchor);
            LinearSolver.getValue(layoutWidget.bottomAnchor);
            LinearSolver.getValue(layoutWidget.baselineAnchor);
            this.measures.add(measureResult);
        }
        // With the left anchor at 0 and the right at 300, the result is 300; any i other than 0
        // reads top and bottom.
        if (i == 0) {
            start = LinearSolver.getValue(widgetContainer.leftAnchor);
            end = LinearSolver.getValue(widgetContainer.rightAnchor);
            linearSolver.reset();
        } else {
            start = LinearSolver.getValue(widgetContainer.topAnchor);
            end = LinearSolver.getValue(widgetContainer.bottomAnchor);
            linearSolver.reset();
        }
        return end - start;
    }

    @Override
    public final String toString() {
        String str;
        int i = this.orientation;
        StringBuilder stringBuilder = new StringBuilder();
        if (i == 0) {
            str = "Horizontal";
        } else if (i == 1) {
            str = "Vertical";
        } else {
            str = i == 2 ? "Both" : "Unknown";
        }
        // Produces the orientation name, the id and each widget's debug name separated by spaces,
        // closed with " >".
        String result = Interpolation.concat(stringBuilder.append(str).append(" ["), this.id, "] <");
        ArrayList list = this.widgets;
        int size = list.size();
        for (int index = 0; index < size; index++) {
            result = new StringBuilder(result).append(" ").append(((LayoutWidget) list.get(index)).debugName).toString();
        }
        return result.concat(" >");
    }
}
