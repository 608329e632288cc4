package com.calvezo.app.util.AsyncTaskManager.Command;

/**
 * The work of a {@link com.calvezo.app.util.AsyncTaskManager.Task}; it runs off the main thread.
 */
public abstract class Command {

    /**
     * @return the task's result
     */
    public abstract Object execute() throws Exception;
}
