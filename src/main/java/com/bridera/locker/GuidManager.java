/*
 * Keeps the host and plugin GUIDs in a lazily created singleton, and init must run first because
 * storage access, the device profile and the request builder all use the config and storage it
 * sets. Stored GUIDs are UTF-8 encoded, encrypted with CryptoUtils, Base64-encoded and kept under
 * separate host and plugin keys. requestGuid tries the stored value first and asks a GuidFetcher
 * only when that is empty, then caches the answer in a field and persists it if it is non-empty.
 * createGuidRequest reads those cached fields.
 */
package com.bridera.locker;

import android.content.Context;
import android.text.TextUtils;

import com.bridera.lockercommon.storage.StorageProvider;
import com.bridera.lockercommon.storage.SPCloudDao;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicReference;

public class GuidManager {
    private static GuidManager instance;
    private String hostGuid = "";
    private String pluginGuid = "";
    private SPCloudDao storage;
    private Context context = null;
    private AppConfig env = null;

    /**
     * Checks for null again inside the lock so that two threads that both pass the outer check
     * still create only one instance.
     */
    public static GuidManager getInstance() {
        if (instance == null) {
            synchronized (GuidManager.class) {
                if (instance == null) {
                    instance = new GuidManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before any method that reads storage or env, otherwise those fields are null
     * and readStoredGuid, fetchGuid, createDeviceInfo and createGuidRequest throw
     * NullPointerException.
     */
    public void init(AppConfig config) {
        env = config;
        context = config.getContext();
        storage = StorageProvider.get(context, SPCloudDao.class);
    }

    public String getHostGuid() {
        return fetchGuid(false);
    }

    public String getPluginGuid() {
        return fetchGuid(true);
    }

    /**
     * Returns the stored GUID for the chosen slot and caches it in hostGuid or pluginGuid; a
     * missing or empty stored value returns "" and leaves the cached field as it was.
     */
    private String fetchGuid(boolean isPlugin) {
        String guid = readStoredGuid(isPlugin);
        if (guid != null && !"".equals(guid)) {
            if (isPlugin) {
                pluginGuid = guid;
            } else {
                hostGuid = guid;
            }
        } else {
            guid = "";
        }
        return guid;
    }

    /**
     * A fetched result counts only when fetch returns 0 and fills the reference; any other code or
     * an empty reference gives "". For example, with nothing stored and the fetcher returning 0
     * with text "abc", "abc" is cached, saved and returned. The context argument here hides the
     * field set by init.
     */
    public String requestGuid(Context context, com.bridera.locker.GuidFetcher fetcher, boolean isPlugin) {
        String guid = fetchGuid(isPlugin);
        if (TextUtils.isEmpty(guid)) {
            AtomicReference<TextData> ref = new AtomicReference<TextData>();
            if (fetcher.fetch(context, ref, isPlugin) != 0 || ref.get() == null) {
                guid = "";
            } else {
                guid = ref.get().text;
                if (isPlugin) {
                    pluginGuid = guid;
                } else {
                    hostGuid = guid;
                }
                // Only non-empty results are persisted, so an empty fetched text is cached in
                // memory, but the next call finds storage empty and asks the fetcher again.
                if (guid != null && !"".equals(guid)) {
                    saveGuid(context, guid, isPlugin);
                }
            }
        }
        return guid;
    }

    /**
     * Applies UTF-8, then encrypt with a null second argument, then Base64, and readStoredGuid
     * undoes these steps in reverse, so the two methods must change together. If any step yields
     * null, nothing is written and the previous stored value stays.
     */
    private void saveGuid(Context context, String guid, boolean isPlugin) {
        byte[] input = null;
        try {
            input = guid.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (input != null) {
            byte[] encrypted = CryptoUtils.encrypt(input, null);
            if (encrypted != null) {
                String base64 = Base64Codec.encode(encrypted);
                if (isPlugin) {
                    storage.putString("GUID_V2_PLUGIN", base64);
                } else {
                    storage.putString("GUID_V2_HOST", base64);
                }
            }
        }
    }

    /**
     * Every failing step (key absent, Base64 decode null, decrypt null, or a decoding exception)
     * gives "" rather than null, so callers only need an emptiness check.
     */
    public String readStoredGuid(boolean isPlugin) {
        String encoded;
        if (isPlugin) {
            encoded = storage.getString("GUID_V2_PLUGIN", null);
        } else {
            encoded = storage.getString("GUID_V2_HOST", null);
        }
        String guid;
        if (encoded == null) {
            guid = "";
        } else {
            byte[] input = Base64Codec.decode(encoded);
            if (input == null) {
                guid = "";
            } else {
                byte[] decrypted = CryptoUtils.decrypt(input, null);
                if (decrypted == null) {
                    guid = "";
                } else {
                    try {
                        guid = new String(decrypted, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        guid = "";
                        e.printStackTrace();
                    }
                }
            }
        }
        return guid;
    }

    /**
     * A null device id becomes "", and the version name, model and OS release are Base64-encoded.
     * User and account ids are fixed at "0". The package name comes from the context saved by
     * init, not from the context argument.
     */
    public DeviceProfile createDeviceInfo(Context context) {
        String deviceId = DeviceUtils.getDeviceId(context);
        DeviceProfile info = new DeviceProfile();
        info.imei = DeviceUtils.getImei(context);
        info.imsi = DeviceUtils.getImsi(context);
        info.deviceId = deviceId == null ? "" : deviceId;
        info.userId = "0";
        info.accountId = "0";
        info.channelId = env.getChannelId();
        info.productId = env.getProductId();
        info.versionName = Base64Codec.encode(env.getVersionName());
        info.platform = 2;
        info.packageName = this.context.getPackageName();
        info.model = Base64Codec.encode(DeviceUtils.getModel());
        info.sdkVersion = SystemUtils.getSdkVersion();
        info.osRelease = Base64Codec.encode(DeviceUtils.getOsRelease());
        info.language = 2052;
        info.buildNumber = env.getBuildNumber();
        info.cpuCount = Runtime.getRuntime().availableProcessors();
        info.deviceType = 1;
        return info;
    }

    public GuidRequest createGuidRequest(boolean isPlugin) {
        GuidRequest request = new GuidRequest();
        request.extra = "";
        request.productId = env.getProductId();
        request.type = 1;
        request.flags = 0;
        // Uses whatever GUID the singleton has cached at this moment, which is "" until fetchGuid
        // or requestGuid has stored a non-empty value.
        request.guid = isPlugin ? getInstance().pluginGuid : getInstance().hostGuid;
        return request;
    }
}
