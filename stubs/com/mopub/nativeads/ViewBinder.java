package com.mopub.nativeads;

/**
 * Stand-in for the MoPub SDK's ViewBinder and its Builder, the named form of {@link ad}.
 */
public class ViewBinder extends ad {
    ViewBinder(Builder builder) {
        super(builder.layoutId, builder.titleId, builder.textId, builder.callToActionId, builder.mainImageId,
                builder.iconImageId, builder.privacyIconId);
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int callToActionId;
        private int mainImageId;
        private int iconImageId;
        private int privacyIconId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder textId(int id) {
            textId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            privacyIconId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
