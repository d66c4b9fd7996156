package com.bridera.locker;

import com.mopub.nativeads.NativeErrorCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Motive ad SDK's campaign loader, which MotiveNativeCustom calls. There is no ad
 * server: a load answers "no fill" unless a test's own call handed it campaigns first.
 */
public class CampaignLoader {
    public interface CampaignListener {
        void onError(NativeErrorCode errorCode);

        void onLoaded(List<Campaign> campaigns);
    }

    private static List<Campaign> campaigns;
    private final CampaignListener listener;

    /** Hands the next load these campaigns. */
    public static synchronized void serve(List<Campaign> served) {
        campaigns = new ArrayList<Campaign>(served);
    }

    public CampaignLoader(CampaignListener listener) {
        this.listener = listener;
    }

    public void load() {
        List<Campaign> loaded;
        synchronized (CampaignLoader.class) {
            loaded = campaigns;
            campaigns = null;
        }
        if (loaded == null || loaded.isEmpty()) {
            listener.onError(NativeErrorCode.NETWORK_NO_FILL);
        } else {
            listener.onLoaded(loaded);
        }
    }
}
