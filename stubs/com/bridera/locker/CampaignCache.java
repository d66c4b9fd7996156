package com.bridera.locker;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Motive ad SDK's campaign cache: keeps the campaigns that were loaded and not
 * shown.
 */
public class CampaignCache {
    private static final List<Campaign> saved = new ArrayList<Campaign>();

    public static synchronized void save(List<Campaign> campaigns, Context context) {
        saved.clear();
        saved.addAll(campaigns);
    }
}
