/*
 * Runs a Command off the main thread and reports completion to the AsyncTaskManager attached
 * through setManager. Both a normal finish and a cancellation mark the task completed before the
 * manager is told, so the manager's isCompleted check passes either way.
 */
package com.calvezo.app.util.AsyncTaskManager;

import android.os.AsyncTask;

import com.calvezo.app.util.AsyncTaskManager.Command.Command;
import com.calvezo.util.Log;

/**
 * Runs a {@link Command} in the background; a command that fails gives a null result.
 */
public class Task extends AsyncTask<Void, Void, Object> {

    private static final String TAG = Log.makeLogTag(Task.class);

    private final Command mCommand;
    private String mMessage;
    private AsyncTaskManager mManager;
    private boolean mCompleted;

    public Task(Command command) {
        mCommand = command;
    }

    /**
     * @param message the text of the progress dialog while the task runs
     */
    public void setMessage(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public Command getCommand() {
        return mCommand;
    }

    boolean isCompleted() {
        return mCompleted;
    }

    void setManager(AsyncTaskManager manager) {
        mManager = manager;
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            // Any exception from the command is caught here, including checked ones, and logged
            // with the command's class name.
            return mCommand.execute();
        } catch (Exception e) {
            Log.w(TAG, mCommand.getClass().getSimpleName() + " failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is not stored here, so a listener reads the task's state rather than this
        // value.
        complete();
    }

    @Override
    protected void onCancelled(Object result) {
        // A cancelled task completes too, so its listener still receives it.
        complete();
    }

    private void complete() {
        // This is set before notifying because AsyncTaskManager.deliver only hands over a task
        // whose isCompleted is true.
        mCompleted = true;
        // With no manager yet, completion is only recorded; a later handleRetainedTask still
        // delivers it.
        if (mManager != null) {
            mManager.onComplete(this);
        }
    }
}
