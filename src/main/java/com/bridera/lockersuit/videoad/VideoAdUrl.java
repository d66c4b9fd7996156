/*
 * Builds the GET URL for a native video ad request by joining strings. UrlBuilder starts from a
 * fixed endpoint with format and size already in the query. Each setter appends one &name=value
 * pair when its value is neither null nor empty, and returns the builder for chaining. The outer
 * class only exposes device brand, model and OS release, read from Build once when the class
 * loads.
 */
package com.bridera.lockersuit.videoad;

import android.os.Build;
import android.text.TextUtils;

public class VideoAdUrl {

    public final static String deviceBrand = Build.BRAND;
    public final static String deviceModel = Build.MODEL;
    public final static String osVersion = Build.VERSION.RELEASE;

    @Override
    public String toString() {
        return "VideoAdUrl{}";
    }

    public static final class UrlBuilder {

        /**
         * The base query begins with ?, so every setter adds its pair with a leading &.
         */
        private String baseUrl = "http://a.applovin.com/ad";
        private StringBuilder url;

        {
            // Runs for each new builder, so every URL starts with the endpoint, format and size
            // before any setter adds to it.
            url = new StringBuilder(baseUrl);
            url.append("?format=nast").append("&size=NATIVE");
        }

        /**
         * Can be called more than once; setter calls made in between keep appending to the same
         * buffer.
         */
        public String build() {
            return url.toString();
        }

        /**
         * Every setter follows this pattern, and calling one twice appends its pair twice rather
         * than replacing it. Example: setSdkKey("k") then build() ends with &sdk_key=k, while
         * setSdkKey(null) leaves the URL unchanged.
         */
        public UrlBuilder setSdkKey(String sdkKey) {
            if (!TextUtils.isEmpty(sdkKey)) {
                StringBuilder tmp = new StringBuilder("&sdk_key=").append(sdkKey);
                url.append(tmp);
            }
            return this;
        }

        public UrlBuilder setPlatform(String platform) {
            if (!TextUtils.isEmpty(platform)) {
                StringBuilder tmp = new StringBuilder("&platform=").append(platform);
                url.append(tmp);
            }
            return this;
        }

        public UrlBuilder setIdfa(String idfa) {
            if (!TextUtils.isEmpty(idfa)) {
                StringBuilder tmp = new StringBuilder("&idfa=").append(idfa);
                url.append(tmp);
            }
            return this;
        }

        public UrlBuilder setModel(String model) {
            if (!TextUtils.isEmpty(model)) {
                StringBuilder tmp = new StringBuilder("&model=").append(model);
                url.append(tmp);
            }
            return this;
        }

        public UrlBuilder setBrand(String brand) {
            if (!TextUtils.isEmpty(brand)) {
                StringBuilder tmp = new StringBuilder("&brand=").append(brand);
                url.append(tmp);
            }
            return this;
        }

        public UrlBuilder setOs(String os) {
            if (!TextUtils.isEmpty(os)) {
                StringBuilder tmp = new StringBuilder("&os=").append(os);
                url.append(tmp);
            }
            return this;
        }

        public UrlBuilder setDeviceIp(String deviceIp) {
            if (!TextUtils.isEmpty(deviceIp)) {
                StringBuilder tmp = new StringBuilder("&device_ip=").append(deviceIp);
                url.append(tmp);
            }
            return this;
        }

        public UrlBuilder setPackageName(String packageName) {
            if (!TextUtils.isEmpty(packageName)) {
                StringBuilder tmp = new StringBuilder("&package_name=").append(packageName);
                url.append(tmp);
            }
            return this;
        }

        public UrlBuilder setPlacement(String placement) {
            if (!TextUtils.isEmpty(placement)) {
                StringBuilder tmp = new StringBuilder("&placement=").append(placement);
                url.append(tmp);
            }
            return this;
        }

        public UrlBuilder setRequire(String require) {
            if (!TextUtils.isEmpty(require)) {
                StringBuilder tmp = new StringBuilder("&require=").append(require);
                url.append(tmp);
            }
            return this;
        }

        /**
         * Returns the same text build returns, with Url: in front.
         */
        @Override
        public String toString() {
            return "Url: " + url;
        }
    }

}
