/*
 * Posted last by SummaryTask, it removes the placeholder record from the adapter after all month
 * rows.
 */
package org.obdelix.elsarel;

class SummaryRowRemover implements Runnable {
    final SummaryTask task;

    SummaryRowRemover(SummaryTask summarytask) {
        task = summarytask;
    }

    @Override
    public void run() {
        task.adapter.remove(task.placeholder);
    }
}
