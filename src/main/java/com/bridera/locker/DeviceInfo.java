/*
 * Exposes the device brand, OS release and model, and builds a native-ad request URL from
 * key/value parameters. AdUrlBuilder starts from a fixed base address that already carries
 * format=nast and size=NATIVE. Each add method appends "&name=value" only when the value is
 * non-empty and returns the builder, so calls can be chained in any order. build() can be called
 * at any point and returns the text built so far.
 */
package com.bridera.locker;

import android.os.Build;
import android.text.TextUtils;

public class DeviceInfo {

    /**
     * These three values are read from android.os.Build once, when the class is initialised.
     */
    public static final String brand=Build.BRAND;
    public static final String osVersion= Build.VERSION.RELEASE;
    public static final String model=Build.MODEL;

    public static final class AdUrlBuilder{
        private String baseUrl="http://a.applovin.com/ad";
        private StringBuilder urlBuilder;
        /**
         * Parameters after this point start with '&' because the constructor already added the '?'
         * and the first two pairs.
         */
        public AdUrlBuilder(){
            urlBuilder=new StringBuilder(baseUrl);
            urlBuilder.append("?format=nast").append("&size=NATIVE");
        }

        public String build(){
            // For example, new AdUrlBuilder().addSdkKey("k").addPlatform("").build() gives the
            // base address followed by "?format=nast&size=NATIVE&sdk_key=k"; the empty platform is
            // skipped.
            return urlBuilder.toString();
        }

        public AdUrlBuilder addSdkKey(String value){
            // Null and "" are both skipped, so a missing value adds no parameter at all rather
            // than an empty "sdk_key=".
            if (!TextUtils.isEmpty(value)) {
                StringBuilder temp = new StringBuilder("&sdk_key=").append(
                        value);
                urlBuilder.append(temp);
            }
            return this;
        }

        public AdUrlBuilder addPlatform(String value){
            if (!TextUtils.isEmpty(value)) {
                StringBuilder temp = new StringBuilder("&platform=").append(
                        value);
                urlBuilder.append(temp);
            }
            return this;
        }


        public AdUrlBuilder addIdfa(String value){
            if (!TextUtils.isEmpty(value)) {
                StringBuilder temp = new StringBuilder("&idfa=").append(
                        value);
                urlBuilder.append(temp);
            }
            return this;
        }

        public AdUrlBuilder addModel(String value){
            if (!TextUtils.isEmpty(value)) {
                StringBuilder temp = new StringBuilder("&model=").append(
                        value);
                urlBuilder.append(temp);
            }
            return this;
        }


        public AdUrlBuilder addBrand(String value){
            if (!TextUtils.isEmpty(value)) {
                StringBuilder temp = new StringBuilder("&brand=").append(
                        value);
                urlBuilder.append(temp);
            }
            return this;
        }


        public AdUrlBuilder addOs(String value){
            if (!TextUtils.isEmpty(value)) {
                StringBuilder temp = new StringBuilder("&os=").append(
                        value);
                urlBuilder.append(temp);
            }
            return this;
        }


        public AdUrlBuilder addDeviceIp(String value){
            if (!TextUtils.isEmpty(value)) {
                StringBuilder temp = new StringBuilder("&device_ip=").append(
                        value);
                urlBuilder.append(temp);
            }
            return this;
        }


        public AdUrlBuilder addPackageName(String value){
            if (!TextUtils.isEmpty(value)) {
                StringBuilder temp = new StringBuilder("&package_name=").append(
                        value);
                urlBuilder.append(temp);
            }
            return this;
        }


        public AdUrlBuilder addPlacement(String value){
            if (!TextUtils.isEmpty(value)) {
                StringBuilder temp = new StringBuilder("&placement=").append(
                        value);
                urlBuilder.append(temp);
            }
            return this;
        }

    }
}
