package com.bridera.lockersuit.eventcenter.model;

import android.view.View;

import com.bridera.lockersuit.eventcenter.model.event.RefreshEvent;
import com.bridera.lockersuit.eventcenter.model.event.UpdateEvent;

import java.util.List;

/**
 * Events of the event center page on the EventBus.
 */
public class EcEvents {

    /** The page came into sight: its cards read their data again. */
    public static class PageResumeEvent extends RefreshEvent {
    }

    /**
     * As an UpdateEvent, it tells the cards that the page went out of sight.
     */
    public static class PagePauseEvent extends UpdateEvent {
    }

    public static class PageDestroyEvent {
    }

    public static class PageBackPressedEvent {
    }

    public static class SimulateBackKeyEvent {
    }

    public static class ShowKeyboardEvent {
    }

    /** The edit button: opens the edit page. */
    public static class OpenItemsPageEvent {
    }

    public static class OpenAppEvent {
        private final String packageName;

        public OpenAppEvent(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    /** A page to open in the browser page, shown with the given flags. */
    public static class OpenUrlEvent {
        private final String url;
        private final int showType;
        /**
         * Optional. needReportGeneralTime stays false and reportFuncType null unless set after
         * construction.
         */
        private boolean needReportGeneralTime;
        private String reportFuncType;

        public OpenUrlEvent(String url) {
            // Without an explicit showType, 0 is used.
            this(url, 0);
        }

        public OpenUrlEvent(String url, int showType) {
            this.url = url;
            this.showType = showType;
        }

        public String getUrl() {
            return url;
        }

        public int getShowType() {
            return showType;
        }

        public boolean isNeedReportGeneralTime() {
            return needReportGeneralTime;
        }

        public void setNeedReportGeneralTime(boolean needReportGeneralTime) {
            this.needReportGeneralTime = needReportGeneralTime;
        }

        public String getReportFuncType() {
            return reportFuncType;
        }

        public void setReportFuncType(String reportFuncType) {
            this.reportFuncType = reportFuncType;
        }
    }

    /** The cards in the user's new order and choice, from the edit page. */
    public static class ItemsUpdateEvent {
        private final List<CardInfo> items;

        public ItemsUpdateEvent(List<CardInfo> items) {
            // The list is kept as given, not copied, so later changes to it show through getItems.
            this.items = items;
        }

        public List<CardInfo> getItems() {
            return items;
        }
    }

    public static class HideKeyboardEvent {
        private final View view;

        public HideKeyboardEvent(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }

    /** The search page's box took (true) or lost the focus. */
    public static class SearchFocusEvent {
        public final boolean hasFocus;

        public SearchFocusEvent(boolean hasFocus) {
            this.hasFocus = hasFocus;
        }
    }
}
