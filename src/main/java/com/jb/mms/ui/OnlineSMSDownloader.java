package com.jb.mms.ui;

import android.os.AsyncTask;

import com.jb.mms.messagelib.MessageLib;

import java.util.ArrayList;

/**
 * Fetches a list from the online message library off the UI thread: ("get", parent id) or
 * ("search", query). The listener hears before and after; a null list means the fetch failed.
 */
public class OnlineSMSDownloader extends AsyncTask<String, Void, ArrayList> {
    private final OnlineSMSDownloadListener listener;

    public OnlineSMSDownloader(OnlineSMSDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onPreDownLoad();
    }

    @Override
    protected ArrayList doInBackground(String... params) {
        MessageLib lib = new MessageLib();
        if ("search".equals(params[0])) {
            return lib.SearchMsg(params[1]);
        }
        return lib.GetMsgList(Integer.parseInt(params[1]));
    }

    @Override
    protected void onPostExecute(ArrayList msgList) {
        listener.onPostDownload(msgList);
    }

    public interface OnlineSMSDownloadListener {
        void onPreDownLoad();

        void onPostDownload(ArrayList msgList);
    }
}
