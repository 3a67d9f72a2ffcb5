/*
 * Posted last by MonthlyTotalTask, it removes the task's DisplayText from the adapter once every
 * job row has been posted.
 */
package org.obdelix.elsarel;

class MonthlyTotalRemover implements Runnable {
    final MonthlyTotalTask task;

    MonthlyTotalRemover(MonthlyTotalTask monthlytotaltask) {
        task = monthlytotaltask;
    }

    @Override
    public void run() {
        task.adapter.remove(task.displayText);
    }
}
