package com.calvezo.app.util.AsyncTaskManager;

import android.content.Context;

import com.calvezo.util.Log;
import com.calvezo.view.ProgressDialog;

/**
 * Runs one {@link Task} at a time behind a progress dialog and hands it to its listener when it
 * completes; while the manager is disabled (its activity stopped) a completed task waits.
 */
public class AsyncTaskManager {

    private static final String TAG = Log.makeLogTag(AsyncTaskManager.class);

    private final OnTaskCompleteListener mListener;
    private final ProgressDialog mDialog;
    private Task mTask;
    private boolean mEnabled;

    public AsyncTaskManager(Context context, OnTaskCompleteListener listener) {
        mListener = listener;
        mDialog = new ProgressDialog(context);
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(false);
    }

    /**
     * Shows the task's message and starts the task.
     *
     * @return false when another task is still running or the task could not start
     */
    public boolean setupTask(Task task) {
        if (isWorking()) {
            return false;
        }
        mTask = task;
        task.setManager(this);
        mDialog.setMessage(task.getMessage());
        try {
            task.execute();
        } catch (RuntimeException e) {
            Log.w(TAG, "Task not started", e);
            mTask = null;
            return false;
        }
        mDialog.show();
        return true;
    }

    void onComplete(Task task) {
        if (task != mTask) {
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        deliver();
    }

    private void deliver() {
        if (mEnabled && mTask != null && mTask.isCompleted()) {
            Task task = mTask;
            mTask = null;
            mListener.onTaskComplete(task);
        }
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        deliver();
    }

    /**
     * Takes over a task that was running when the activity was recreated; one still running shows
     * its message again.
     */
    public void handleRetainedTask(Object instance) {
        if (instance instanceof Task) {
            mTask = (Task) instance;
            mTask.setManager(this);
            if (isWorking()) {
                mDialog.setMessage(mTask.getMessage());
                mDialog.show();
            }
            deliver();
        }
    }

    public Task getTask() {
        return mTask;
    }

    public boolean isWorking() {
        return mTask != null && !mTask.isCompleted();
    }

    public ProgressDialog getDialog() {
        return mDialog;
    }
}
