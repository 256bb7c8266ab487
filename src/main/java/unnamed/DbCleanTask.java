/*
 * Checks whether the database file at dbPath is larger than CleanThreshold.maxSize. If it is, a
 * chain of a check task, a vacuum task and a size-check task is submitted to the TaskScheduler; if
 * not, the task only logs.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

public class DbCleanTask implements Runnable{

	public String dbPath;
	public WeakReference<Context> contextRef;

	public DbCleanTask(String dbPath, WeakReference<Context> contextRef) {
		this.dbPath = dbPath;
		this.contextRef = contextRef;
	}

	@Override
	public void run() {

		if(this.contextRef == null) {
			return;
		}
		Context context = null;

		// It stops with no work when the context has been garbage-collected, because both the
		// scheduler and the size checker need a live Context.
		if((context = contextRef.get()) == null) {
			return;
		}

		long mainThreshold = 0;
		if((mainThreshold = FileSizeUtil.fileSize(dbPath)) > CleanThreshold.maxSize) {
			// chain the tasks and hand the first one to the scheduler
			TaskScheduler.Task mainDBCheck = TaskFactory.createCheckTask(dbPath);
			TaskScheduler.Task vaccumDb = SubTaskFactory.createVacuumTask(dbPath);
			// Only the head of the chain is submitted, so each following task is linked here
			// through setNext.
			mainDBCheck.setNext(vaccumDb);
			vaccumDb.setNext(DbSizeChecker.createTask(context, dbPath, 1000));
			TaskScheduler.getInstance(context).submit(mainDBCheck);
		} else {
			DebugLog.w("=====> do not need clean db");
		}
	}
}
