/*
 * Holds the work database and task executor given at construction; the static block calls the tag
 * helper with this class's name once, when the class loads.
 */
package app.core;

import androidx.work.impl.WorkDatabase;

public final class WorkProgressUpdater {

    public static final int INITIAL_VALUE = 0;

    public final WorkTaskExecutor taskExecutor;

    public final WorkDatabase workDatabase;

    static {
        UnitValue.tagWithPrefix("WorkProgressUpdater");
    }

    public WorkProgressUpdater(WorkDatabase workDatabase, WorkTaskExecutor taskExecutor) {
        this.workDatabase = workDatabase;
        this.taskExecutor = taskExecutor;
    }

}
