/*
 * Builds settings and URLs for a news source: a static country-to-language table picks the market
 * code, cloud values from CloudCmdProvider supply the on/off switch and the API key, and a fixed
 * category list with display labels is paired with the user's saved selection from JunkPrefs. All
 * state is static and filled when the class is first loaded, so NEWS_ENABLED and
 * selectedCategories reflect the cloud and prefs values at that moment. buildTrendingUrl combines
 * count, getMarket and getApiKey into a request URL passed through ServerSetting.resolve, and
 * fetchNews hands the provider name to NewsRequestFactory.
 */
package com.bridera.lockersuit.eventcenter.model;

import android.text.TextUtils;

import com.bridera.locker.BingNewsListRequest;
import com.bridera.locker.DeviceUtils;
import com.bridera.locker.NetworkRequest;
import com.bridera.locker.NewsListRequest;
import com.bridera.locker.NewsRequestFactory;
import com.bridera.locker.ServerSetting;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.background.CloudCmdProvider;
import com.bridera.lockersuit.utils.JunkPrefs;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BingNews {

    /**
     * Read once during class initialization; later changes to the cloud switch are not reflected
     * here, while isNewsSwitchOn reads the current value.
     */
    public static final boolean NEWS_ENABLED = isNewsSwitchOn();

    public static boolean enabled = false;

    /**
     * Keys are lowercase two-letter country codes; each value lists accepted language codes with
     * the default first, which getMarket relies on.
     */
    private static final Map<String, List<String>> languageMarkets = new HashMap<>();

    static {
        languageMarkets.put("ar", Arrays.asList(new String[]{"es"}));
        languageMarkets.put("au", Arrays.asList(new String[]{"en"}));
        languageMarkets.put("at", Arrays.asList(new String[]{"de"}));
        languageMarkets.put("be", Arrays.asList(new String[]{"nl", "fr"}));
        languageMarkets.put("br", Arrays.asList(new String[]{"pt"}));
        languageMarkets.put("ca", Arrays.asList(new String[]{"en", "fr"}));
        languageMarkets.put("cl", Arrays.asList(new String[]{"es"}));
        languageMarkets.put("dk", Arrays.asList(new String[]{"da"}));
        languageMarkets.put("fi", Arrays.asList(new String[]{"fi"}));
        languageMarkets.put("fr", Arrays.asList(new String[]{"fr"}));
        languageMarkets.put("de", Arrays.asList(new String[]{"de"}));
        languageMarkets.put("hk", Arrays.asList(new String[]{"zh"}));
        languageMarkets.put("in", Arrays.asList(new String[]{"en"}));
        languageMarkets.put("id", Arrays.asList(new String[]{"en"}));
        languageMarkets.put("ie", Arrays.asList(new String[]{"en"}));
        languageMarkets.put("it", Arrays.asList(new String[]{"it"}));
        languageMarkets.put("jp", Arrays.asList(new String[]{"ja"}));
        languageMarkets.put("kr", Arrays.asList(new String[]{"ko"}));
        languageMarkets.put("my", Arrays.asList(new String[]{"en"}));
        languageMarkets.put("mx", Arrays.asList(new String[]{"es"}));
        languageMarkets.put("nl", Arrays.asList(new String[]{"nl"}));
        languageMarkets.put("nz", Arrays.asList(new String[]{"en"}));
        languageMarkets.put("no", Arrays.asList(new String[]{"no"}));
        languageMarkets.put("cn", Arrays.asList(new String[]{"zh"}));
        languageMarkets.put("pl", Arrays.asList(new String[]{"pl"}));
        languageMarkets.put("pt", Arrays.asList(new String[]{"pt"}));
        languageMarkets.put("ph", Arrays.asList(new String[]{"en"}));
        languageMarkets.put("ru", Arrays.asList(new String[]{"ru"}));
        languageMarkets.put("sa", Arrays.asList(new String[]{"ar"}));
        languageMarkets.put("za", Arrays.asList(new String[]{"en"}));
        languageMarkets.put("es", Arrays.asList(new String[]{"es"}));
        languageMarkets.put("se", Arrays.asList(new String[]{"sv"}));
        languageMarkets.put("ch", Arrays.asList(new String[]{"fr", "de"}));
        languageMarkets.put("tw", Arrays.asList(new String[]{"zh"}));
        languageMarkets.put("tr", Arrays.asList(new String[]{"tr"}));
        languageMarkets.put("gb", Arrays.asList(new String[]{"en"}));
        languageMarkets.put("us", Arrays.asList(new String[]{"en", "es"}));
    }

    public static List<String> categories = new ArrayList<>();

    /**
     * Either the same list object as categories, when nothing is saved, or a new list parsed from
     * prefs; in the first case writing to it also changes categories.
     */
    public static List<String> selectedCategories;

    /**
     * Maps each entry of categories to its display label.
     */
    public static Map<String, String> categoryLabels;

    /**
     * Returns "language-country" in lowercase, or an empty string when the device country has no
     * entry. Example: language "fr" with country "CA" gives "fr-ca"; language "de" is not listed
     * for "ca", so the default gives "en-ca".
     */
    public static String getMarket() {
        String lang = DeviceUtils.getLanguage(GlobalConfig.getContext())
                .toLowerCase();
        String country = DeviceUtils.getCountry(GlobalConfig.getContext())
                .toLowerCase();
        String mkt = "";
        if (!languageMarkets.containsKey(country)) {
            return mkt;
        }

        List<String> langList = languageMarkets.get(country);
        if (langList.contains(lang)) {
            mkt = lang + "-" + country;
        } else {
            String defaultLang = langList.get(0);
            mkt = defaultLang + "-" + country;
        }

        return mkt;
    }

    static {
        categories.add("Business");
        categories.add("Entertainment");
        categories.add("Health");
        categories.add("Politics");
        categories.add("ScienceAndTechnology");
        categories.add("Sports");
        categories.add("World");

        categoryLabels = new HashMap<>();
        categoryLabels.put("Business", "商业");
        categoryLabels.put("Entertainment", "娱乐");
        categoryLabels.put("Health", "健康");
        categoryLabels.put("Politics", "政治");
        categoryLabels.put("ScienceAndTechnology", "科技");
        categoryLabels.put("Sports", "运动");
        categoryLabels.put("World", "世界");

        String cSelectedCategories = JunkPrefs.getInstance(GlobalConfig.getContext())
                .getSelectedNewsCategories();
        selectedCategories = new ArrayList<>();
        // No saved selection means every category is selected.
        if (TextUtils.isEmpty(cSelectedCategories)) {
            selectedCategories = categories;
        } else {
            selectedCategories = splitCategories(cSelectedCategories);
        }

    }

    /**
     * Splits on '|' but keeps only segments that are followed by a separator, so each saved entry
     * must end with '|': "Business|Sports|" gives [Business, Sports], while "Business|Sports"
     * gives [Business]. Two separators in a row add an empty string.
     */
    private static List<String> splitCategories(String cats) {
        List<String> result = new ArrayList<>();
        int startIndex = 0;
        for (int index = 0; index < cats.length(); index++) {
            char c = cats.charAt(index);
            if (c == '|') {
                String str = cats.substring(startIndex, index);
                startIndex = index + 1;
                result.add(str);
            }
        }
        return result;
    }

    /**
     * True only when the cloud value is exactly "1"; the default "0" keeps news off.
     */
    public static boolean isNewsSwitchOn() {
        return CloudCmdProvider.getCloudString("CLOUD_NEWS_SWITCH", "0")
                .equals("1");
    }

    /**
     * The result comes from the cloud setting read by getCloudNewsKey.
     */
    public static String getApiKey() {
        String key = null;
        if (!TextUtils.isEmpty(key)) {
            return key;
        }
        key = getCloudNewsKey();
        return key;
    }

    public static String getCloudNewsKey() {
        String key = CloudCmdProvider.getCloudString("CLOUD_BING_NEWS_KEY", "");
        return key;
    }

    public static NewsListRequest createNewsApi() {
        return new BingNewsListRequest();
    }

    public static NetworkRequest<List<NewsModel>> fetchNews() {
        return NewsRequestFactory.create(getProviderName());
    }

    public static String getProviderName() {
        return "bing";
    }

    /**
     * count, the market code and the API key are formatted into the query; an unlisted country
     * gives an empty market, which leaves the mkt parameter empty.
     */
    public static String buildTrendingUrl(int count) {
        return ServerSetting.resolve(String.format("https://www.bing.com/api/v6/news/trendingtopics?count=%1$s&mkt=%2$s&appid=%3$s", count, getMarket(), getApiKey()));
    }

    /**
     * URLEncoder turns spaces into '+', so the query "world cup" is sent as "world+cup".
     */
    public static String buildSearchUrl(String query) {
        return String.format("https://www.bing.com/search?q=%1$s&form=TNSA02", URLEncoder.encode(query));
    }
}
