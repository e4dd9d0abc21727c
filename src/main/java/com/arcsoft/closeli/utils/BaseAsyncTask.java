/*
 * Runs work in the background under the AsyncTask contract by wrapping one private AsyncTask,
 * whose callbacks each forward to this class's overridable methods. Callers start it with execute
 * or executeOnExecutor, which return this object so that it can be kept and cancelled later.
 */
package com.arcsoft.closeli.utils;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * The app's background task: the AsyncTask contract, with execute() handing back this task so
 * that callers can keep it and cancel it later.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {
    /**
     * Passing this to executeOnExecutor lets tasks run in parallel rather than one after another.
     */
    public static final Executor THREAD_POOL_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

    /**
     * This is created once per object, so, like any AsyncTask, it can run only once. A second
     * execute throws IllegalStateException.
     */
    private final Task task = new Task();

    private final class Task extends AsyncTask<Params, Progress, Result> {
        @Override
        protected void onPreExecute() {
            BaseAsyncTask.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params[] params) {
            return BaseAsyncTask.this.doInBackground(params);
        }

        @Override
        protected void onProgressUpdate(Progress[] values) {
            BaseAsyncTask.this.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Result result) {
            BaseAsyncTask.this.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            BaseAsyncTask.this.onCancelled();
        }

        /**
         * publishProgress is protected and final in AsyncTask, so this gives the outer class a way
         * to call it.
         */
        void publish(Progress[] values) {
            publishProgress(values);
        }
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    /**
     * When the task was cancelled, this runs on the main thread in place of onPostExecute.
     */
    protected void onCancelled() {
    }

    @SafeVarargs
    public final BaseAsyncTask<Params, Progress, Result> execute(Params... params) {
        task.execute(params);
        return this;
    }

    @SafeVarargs
    public final BaseAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        task.executeOnExecutor(executor, params);
        return this;
    }

    @SafeVarargs
    protected final void publishProgress(Progress... values) {
        task.publish(values);
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return task.isCancelled();
    }
}
