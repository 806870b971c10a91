/*
 * Hands pending work records to a list of WorkScheduler objects. Inside one WorkDatabase
 * transaction it reads two record lists from workSpecDao and stamps each record of the first list
 * with the current time through markScheduled. Only after the transaction ends are the arrays
 * handed out: the first goes to schedulers whose hasLimitedSlots() is true, and the second to the
 * rest.
 */
package app.core;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class SchedulerUtils {
    public static final int defaultFlags = 0;

    static {
        UnitValue.createTag("Schedulers");
    }

    public static void scheduleAll(WorkConfiguration config, WorkDatabase workDatabase, List schedulers) {
        // A null or empty scheduler list returns before the database is touched.
        if (schedulers == null || schedulers.size() == 0) {
            return;
        }
        RecordStore workSpecDao = workDatabase.workSpecDao();
        workDatabase.beginTransaction();
        ArrayList eligibleTasks;
        ArrayList executingTasks;
        try {
            // config.schedulerLimit caps the first query, while the second query takes no limit.
            eligibleTasks = workSpecDao.getEligibleRecords(config.schedulerLimit);
            executingTasks = workSpecDao.getAllEligibleRecords();
            if (eligibleTasks.size() > 0) {
                long currentTime = System.currentTimeMillis();
                int size = eligibleTasks.size();
                int i = 0;
                while (i < size) {
                    Object task = eligibleTasks.get(i);
                    i++;
                    workSpecDao.markScheduled(((WorkRecord) task).id, currentTime);
                }
            }
            workDatabase.setTransactionSuccessful();
        } finally {
            // endTransaction runs even when an exception is thrown, and without
            // setTransactionSuccessful the markScheduled writes are not kept.
            workDatabase.endTransaction();
        }
        if (eligibleTasks.size() > 0) {
            WorkRecord[] eligibleArray = (WorkRecord[]) eligibleTasks.toArray(new WorkRecord[eligibleTasks.size()]);
            for (WorkScheduler scheduler : (List<WorkScheduler>) schedulers) {
                if (scheduler.hasLimitedSlots()) {
                    scheduler.schedule(eligibleArray);
                }
            }
        }
        if (executingTasks.size() > 0) {
            WorkRecord[] executingArray = (WorkRecord[]) executingTasks.toArray(new WorkRecord[executingTasks.size()]);
            for (WorkScheduler scheduler : (List<WorkScheduler>) schedulers) {
                if (!scheduler.hasLimitedSlots()) {
                    scheduler.schedule(executingArray);
                }
            }
        }
    }
}
