package com.bridera.lockersuit.visualad;

import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a video ad sheet request.
 */
public class AdRequest {

	public static final String DEFAULT_TYPE = "native";
	public static final String DEFAULT_MODE = "precache";
	public static final String DEFAULT_SOURCE = "sdk";

	public static class AdRequestBuilder {

		/**
		 * Insertion order is kept, so the query lists parameters in the order first set; replacing
		 * a value keeps its place.
		 */
		private final Map<String, String> params = new LinkedHashMap<String, String>();

		/** Empty values are left out; setting a parameter again replaces its value. */
		private AdRequestBuilder set(String name, String value) {
			// Null and "" both skip the parameter and leave any value set before in place.
			if (!TextUtils.isEmpty(value)) {
				params.put(name, value);
			}
			return this;
		}

		public AdRequestBuilder setAppKey(String appKey) {
			return set("app_key", appKey);
		}

		public AdRequestBuilder setPlatform(String platform) {
			return set("platform", platform);
		}

		public AdRequestBuilder setPackageName(String packageName) {
			return set("package_name", packageName);
		}

		public AdRequestBuilder setAdvertisingId(String advertisingId) {
			return set("advertising_id", advertisingId);
		}

		public AdRequestBuilder setType(String type) {
			return set("type", type);
		}

		public AdRequestBuilder setMode(String mode) {
			return set("mode", mode);
		}

		public AdRequestBuilder setSource(String source) {
			return set("source", source);
		}

		public AdRequestBuilder setIp(String ip) {
			return set("ip", ip);
		}

		public AdRequestBuilder setSlot(String slot) {
			return set("slot", slot);
		}

		public AdRequestBuilder setMediaType(String mediaType) {
			return set("media_type", mediaType);
		}

		/** The query string, for example "app_key=k&platform=android". */
		public String build() {
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				// Only values are encoded; names are written as given. The value "a b&c" becomes
				// "a%20b%26c".
				query.append(param.getKey()).append('=').append(Uri.encode(param.getValue()));
			}
			return query.toString();
		}
	}
}
