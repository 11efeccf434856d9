/*
 * Worker thread that fetches the news list through the static ApiClient.fetchNews, parses it with
 * Gson into the fragment's registerData, and signals the fragment's Handler with message 0 on
 * every path.
 */
package app.clinic2;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.api.ApiClient;
import app.clinic.NewsListResponse;

/**
 * Background thread that loads the news list into the fragment, then sends message 0.
 */
public final class TransplantNewsLoader extends Thread {
    public final TransplantMenuFragment fragment;
    public final ApiClient api;
    public final String query;
    public final Handler handler;

    public TransplantNewsLoader(TransplantMenuFragment fragment, ApiClient hospitalApi, Handler handler) {
        this.fragment = fragment;
        this.api = hospitalApi;
        this.query = "";
        this.handler = handler;
    }

    @Override
    public final void run() {
        // query is set only to "" in the constructor, so queryText is "" and queryFlag is 0.
        String queryText = TextUtils.isEmpty(this.query) ? "" : this.query;
        int queryFlag = !TextUtils.isEmpty(this.query) ? 1 : 0;
        this.api.getClass();
        String newsList = ApiClient.fetchNews(queryFlag, queryText);
        // On an empty result the fragment keeps its previous registerData. The message is still
        // sent.
        if (!TextUtils.isEmpty(newsList)) {
            // Assigned on this worker thread before the message is sent, so code handling message
            // 0 sees the new value.
            this.fragment.registerData = (NewsListResponse) new Gson().fromJson(newsList, NewsListResponse.class);
        }
        // Sent on every path, so the message alone does not tell the receiver whether the fetch
        // produced data.
        this.handler.sendEmptyMessage(0);
    }
}
