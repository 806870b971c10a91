package app.core;

import android.view.View;

/**
 * A dialog button that runs a task (kind 3: the prompt's dismiss action, which may be null).
 */
public final class RunnableClickListener implements View.OnClickListener {
    public final Runnable task;
    public final int kind;

    public RunnableClickListener(Runnable task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (task != null) {
            task.run();
        }
    }
}
