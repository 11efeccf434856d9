/*
 * Gson model for a news-list reply: resultList holds NewsItem entries with an id, title, dates,
 * summary, link and content, in addition to the success flag and message from ApiResponse.
 */
package app.clinic;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class NewsListResponse extends ApiResponse {

    public static final class NewsItem {
        @SerializedName("titleid")
        private String titleId;

        /**
         * had_detail is read as a JSON boolean, while every other field of the item is a string.
         */
        @SerializedName("had_detail")
        private boolean hadDetail;

        @SerializedName("title")
        private String title;

        @SerializedName("date")
        private String date;

        @SerializedName("createTime")
        private String createTime;

        @SerializedName("topSort")
        private String topSort;

        @SerializedName("summary")
        private String summary;

        @SerializedName("url")
        private String url;

        @SerializedName("urlname")
        private String urlName;

        @SerializedName("content")
        private String content;

        public final String getTitleId() { return titleId; }
        public final String getTitle() { return title; }
        public final String getDate() { return date; }
        public final String getSummary() { return summary; }
        public final String getUrl() { return url; }
        public final String getUrlName() { return urlName; }
        public final String getContent() { return content; }
    }

    /**
     * Null when the reply leaves out resultList, so callers must check it before iterating.
     */
    @SerializedName("resultList")
    private List<NewsItem> resultList;

    public final List<NewsItem> getResultList() { return resultList; }
}
