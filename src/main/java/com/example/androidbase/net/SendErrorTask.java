/*
 * An AsyncTask that runs RequestManager.sendFaileInfoToServer for one failed request on a
 * background thread.
 */
package com.example.androidbase.net;

import android.os.AsyncTask;

public class SendErrorTask extends AsyncTask<Void, Void, Void>{
    private NetRequest request;
    private Throwable throwable;

    public SendErrorTask(NetRequest request, Throwable throwable) {
        this.request = request;
        this.throwable = throwable;
    }

    @Override
    protected Void doInBackground(Void... params) {
        RequestManager.getInstance().sendFaileInfoToServer(request, throwable);
        return null;

    }
}
