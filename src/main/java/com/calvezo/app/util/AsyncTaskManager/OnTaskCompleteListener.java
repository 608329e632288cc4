package com.calvezo.app.util.AsyncTaskManager;

/**
 * Gets the tasks that an {@link AsyncTaskManager} ran, once they completed or were cancelled.
 */
public interface OnTaskCompleteListener {
    void onTaskComplete(Task task);
}
