/*
 * Deferred request to set a LoaderDrawable animator's frame range: run applies it once the
 * drawable has a composition, and otherwise queues a fresh copy on the drawable's pendingTasks.
 */
package app.core;

public final class ProgressTask implements PendingTask {
    public final int level;
    public final LoaderDrawable owner;
    public final int step;

    public ProgressTask(LoaderDrawable loaderDrawable, int level, int step) {
        this.owner = loaderDrawable;
        this.level = level;
        this.step = step;
    }

    @Override
    public final void run() {
        LoaderDrawable loaderDrawable = this.owner;
        AnimationData data = loaderDrawable.composition;
        int level = this.level;
        int step = this.step;
        if (data == null) {
            loaderDrawable.pendingTasks.add(new ProgressTask(loaderDrawable, level, step));
        } else {
            // The end is step plus 0.99 while the start is level, so level 10 and step 20 give a
            // range of 10 to 20.99.
            loaderDrawable.animator.setFrameRange(level, ((float) step) + 0.99f);
        }
    }
}
