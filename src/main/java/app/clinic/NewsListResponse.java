package app.clinic;

import java.util.List;

import app.json.JsonField;

/**
 * News list reply. It uses the same resultList key as the other list replies, each with its own
 * item type.
 */
public final class NewsListResponse extends ApiResponse {

    public static final class NewsItem {
        @JsonField("titleid")
        private String titleId;

        /**
         * This is the only non-string field in an item. It is parsed as a boolean.
         */
        @JsonField("had_detail")
        private boolean hadDetail;

        @JsonField("title")
        private String title;

        @JsonField("date")
        private String date;

        @JsonField("createTime")
        private String createTime;

        @JsonField("topSort")
        private String topSort;

        @JsonField("summary")
        private String summary;

        @JsonField("url")
        private String url;

        @JsonField("urlname")
        private String urlName;

        @JsonField("content")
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
     * Holds one NewsItem per entry. The getters return titles, summaries, links and content as
     * strings.
     */
    @JsonField("resultList")
    private List<NewsItem> resultList;

    public final List<NewsItem> getResultList() { return resultList; }
}
