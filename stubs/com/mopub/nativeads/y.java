package com.mopub.nativeads;

/**
 * Stand-in for the MoPub SDK's second view binder form (obfuscated name y), whose builder also
 * names an Adxmi main image view.
 */
public class y extends ad {
    public final int h;

    y(a builder) {
        super(builder.layoutId, builder.titleId, builder.textId, builder.callToActionId, builder.mainImageId,
                builder.iconImageId, builder.privacyIconId);
        h = builder.adxmiImageId;
    }

    public static class a {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int callToActionId;
        private int mainImageId;
        private int iconImageId;
        private int privacyIconId;
        private int adxmiImageId;

        public a(int layoutId) {
            this.layoutId = layoutId;
        }

        public a a(int id) {
            titleId = id;
            return this;
        }

        public a b(int id) {
            textId = id;
            return this;
        }

        public a c(int id) {
            callToActionId = id;
            return this;
        }

        public a d(int id) {
            mainImageId = id;
            return this;
        }

        public a e(int id) {
            iconImageId = id;
            return this;
        }

        public a f(int id) {
            privacyIconId = id;
            return this;
        }

        public a g(int id) {
            adxmiImageId = id;
            return this;
        }

        public y a() {
            return new y(this);
        }
    }
}
