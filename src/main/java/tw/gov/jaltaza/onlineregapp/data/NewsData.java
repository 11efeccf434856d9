/*
 * Holds a news-list response parsed from JSON. The outer object adds a "resultList" array to
 * whatever BaseResult carries. Each array element becomes a ResultList, whose fields are filled by
 * matching the @SerializedName keys. Every member is a plain value with a getter and setter, so
 * nothing is checked, converted or derived here; any trimming, date handling or ordering is left
 * to the code that reads these objects.
 */
package tw.gov.jaltaza.onlineregapp.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsData extends BaseResult {
    /**
     * Stays null when the JSON has no "resultList" key, so callers must check it before iterating.
     * An empty JSON array gives an empty list instead.
     */
    @SerializedName("resultList")
    private List<ResultList> resultList;

    public List<ResultList> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultList> resultList) {
        this.resultList = resultList;
    }

    /**
     * Static nested class, so it can be created without an enclosing NewsData instance, both by
     * the parser and by callers.
     */
    public static class ResultList {
        @SerializedName("content")
        private String content;
        /**
         * createTime, date and topSort are all kept as raw text. Comparing them therefore compares
         * strings unless a caller converts them first.
         */
        @SerializedName("createTime")
        private String createTime;
        @SerializedName("date")
        private String date;
        /**
         * This is the only boolean field, so a missing "had_detail" key leaves the Java default of
         * false. Its getter uses the isHad_detail boolean form instead of get.
         */
        @SerializedName("had_detail")
        private boolean had_detail;
        @SerializedName("summary")
        private String summary;
        @SerializedName("title")
        private String title;
        @SerializedName("titleid")
        private String titleid;
        @SerializedName("topSort")
        private String topSort;
        @SerializedName("url")
        private String url;
        @SerializedName("urlname")
        private String urlname;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDate() {
            return date;
        }

        public String getSummary() {
            return summary;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleid() {
            return titleid;
        }

        public String getTopSort() {
            return topSort;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlname() {
            return urlname;
        }

        public boolean isHad_detail() {
            return had_detail;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setHad_detail(boolean had_detail) {
            this.had_detail = had_detail;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleid(String titleid) {
            this.titleid = titleid;
        }

        public void setTopSort(String topSort) {
            this.topSort = topSort;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUrlname(String urlname) {
            this.urlname = urlname;
        }
    }
}
