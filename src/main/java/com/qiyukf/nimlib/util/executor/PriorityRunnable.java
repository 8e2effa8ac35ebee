/*
 * Wraps a task with a priority and a creation number from a shared counter. compare orders higher
 * priority first, then earlier creation. For example, priorities 5 and 1 give 1 - 5 = -4, so the
 * priority-5 task sorts first, and equal priorities fall back to order.
 */
package com.qiyukf.nimlib.util.executor;

public class PriorityRunnable implements Runnable {

    private static int sequence = 0;

    private Runnable task;
    private int priority;
    private int order;

    public PriorityRunnable(Runnable task, int priority) {
        this.order = sequence++;
        this.task = task;
        this.priority = priority;
    }

    @Override
    public void run() {
        if (task != null) {
            task.run();
        }
    }

    public static int compare(PriorityRunnable task1, PriorityRunnable task2) {
        int priority1 = task1.priority;
        int priority2 = task2.priority;
        if (priority1 != priority2) {
            // 按照优先级排序(优先级高的在前面)
            return priority2 - priority1;
        } else {
            // 按照任务序号排序(任务序号小的在前面)
            return task1.order - task2.order;
        }
    }
}
