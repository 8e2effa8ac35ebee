/*
 * Runs a subclass's doInBackground on a named handler thread from ThreadManager and hands its
 * result to onPostExecute on the main thread.
 */
package com.qiyukf.unicorn.task;

import android.os.Handler;

public abstract class BackgroundTask<Param, Result> {

    public static final String HTTP_TAG = "Unicorn-HTTP";

    private Handler executorHandler;

    private Handler uiHandler;

    public BackgroundTask(String threadTag) {
        uiHandler = ThreadManager.getMainHandler();
        executorHandler = ThreadManager.getInstance().getThreadHandler(threadTag);
    }

    /**
     * Returns at once; tasks built with the same thread tag share one looper, so their jobs run
     * one after another in post order.
     */
    public void execute(final Param... params) {
        executorHandler.post(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }

    protected void onPostExecute(Result result) {
        // do nothing
    }

    protected abstract Result doInBackground(Param[] params);
}
