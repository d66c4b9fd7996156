package com.bridera.lockersuit.eventcenter.model;

/**
 * Events that the event center's views post on the EventBus.
 */
public class Events {

    /**
     * A tap on a news item, known by its id; openDetail asks for the item's own page, and source
     * says where it was tapped ("2" the news list).
     */
    public static class NewsClickEvent {
        private final String newsId;
        /**
         * openDetail stays false and source null unless they are set after construction.
         */
        private boolean openDetail;
        private String source;

        public NewsClickEvent(String newsId) {
            this.newsId = newsId;
        }

        public String getNewsId() {
            return newsId;
        }

        public boolean isOpenDetail() {
            return openDetail;
        }

        public void setOpenDetail(boolean openDetail) {
            this.openDetail = openDetail;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
