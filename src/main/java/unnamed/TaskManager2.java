/*
 * Schedules keyed tasks in a queue ordered by execute time and runs the ones that are due. addTask
 * enqueues a task whose key is new and registers processTasks through AppContext.j().g.
 * processTasks drains due tasks, runs the success or failure action chosen by each task's
 * condition, and re-adds repeating tasks after reschedule. taskMap mirrors the queue by key to
 * reject duplicates, and stopIfIdle unregisters the runnable once the queue is empty.
 */
package unnamed;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.util.Comparator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.PriorityBlockingQueue;

public class TaskManager2<T> {
    public static final TaskManager2 INSTANCE = new TaskManager2<>();
    public final PriorityBlockingQueue<ScheduledTask<T>> queue;
    public final ConcurrentMap<String, ScheduledTask<T>> taskMap;
    public final Runnable processTasks;

    public TaskManager2() {
        Comparator<ScheduledTask> comparator = new Comparator<ScheduledTask>() {
            @Override
            public int compare(ScheduledTask task1, ScheduledTask task2) {
                return Long.compare(task1.getExecuteTime(), task2.getExecuteTime());
            }
        };

        // The initial capacity is 11 and the earliest execute time comes first; tasks with equal
        // times have no defined order.
        this.queue = new PriorityBlockingQueue<ScheduledTask<T>>(11, comparator);
        this.taskMap = new ConcurrentHashMap<>();
        this.processTasks = () -> processTasks();
    }

    public static <T> TaskManager2<T> getInstance() {
        return INSTANCE;
    }


    public final void executeTask(ScheduledTask<T> task) {
        try {
            // If the condition passes, the success action runs; otherwise the failure action runs
            // and the task is removed. Exceptions are only logged.
            if (task.getCondition().check(task.getData())) {
                task.getSuccessAction().execute(task.getData());
            } else {
                task.getFailureAction().execute(task.getData());
                removeTask(task);
            }
        } catch (Exception e) {
            AdLogUtils.error("Error executing task: " + e.getMessage());
        }

        // Repeating tasks are rescheduled and re-added even after a failed condition or a thrown
        // exception. This works because their key was already dropped from taskMap.
        if (task.isRepeating()) {
            task.reschedule();
            addTask(task);
        }
    }


    public final void processTasks() {
        long currentTime = System.currentTimeMillis();
        ScheduledTask<T> task = queue.peek();
        // The loop stops at the first task that is not due, since the head is the earliest.
        // Example: at currentTime 1000 with tasks at 900, 950 and 1200, the first two run and 1200
        // stays queued.
        while (task != null && task.getExecuteTime() <= currentTime) {
            task = queue.poll();
            if (task != null) {
                // The key is removed before execution so that a repeating task can be re-added
                // under the same key.
                taskMap.remove(task.getKey());
                executeTask(task);
            }
            task = queue.peek();
        }
        stopIfIdle();
    }

    /**
     * 删除任务
     *
     * @param task 要删除的任务。
     */
    public boolean removeTask(ScheduledTask<T> task) {
        if (task == null || task.getKey() == null) {
            return false;
        }
        taskMap.remove(task.getKey());
        boolean removed = queue.remove(task);
        stopIfIdle();
        return removed;
    }

    /**
     * 添加任务到队列
     *
     * @param task 要添加的任务。
     */
    public synchronized void addTask(ScheduledTask<T> task) {
        // A null task, a null key or a duplicate key is silently ignored, yet processTasks is
        // still registered on every call.
        if (task != null && task.getKey() != null && !taskMap.containsKey(task.getKey())) {
            queue.offer(task);
            taskMap.put(task.getKey(), task);
        }
        AppContext.j().g(this.processTasks);
    }

    /**
     * 停止任务处理器, 当队列为空时中止定时检查任务。
     */
    public final synchronized void stopIfIdle() {
        // The runnable is unregistered only when nothing is queued, so due checks stop until
        // addTask registers it again.
        if (queue.isEmpty()) {
            AppContext.j().i(this.processTasks);
            AdLogUtils.log("AdProbe-ConditionalTaskManager", "processTasks has been unregistered due to empty queue.");
        }
    }
}
