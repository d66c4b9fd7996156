package com.mopub.nativeads;

/**
 * Stand-in for the MoPub SDK's request parameters (obfuscated name x) and their builder.
 */
public class x {
    final String keywords;

    x(String keywords) {
        this.keywords = keywords;
    }

    public static class a {
        private String keywords;

        public a a(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public x a() {
            return new x(keywords);
        }
    }
}
