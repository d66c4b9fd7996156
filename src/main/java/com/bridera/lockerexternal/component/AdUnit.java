package com.bridera.lockerexternal.component;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ad placement ids a host hands to the locker. AdConfig may replace them from the cloud config.
 */
public class AdUnit implements Parcelable {
    public String placementId;
    public String keyguardPlacementId;
    public String noKeyguardPlacementId;
    public String activatedPlacementId;
    public String activatedFallbackPlacementId;

    public AdUnit(String placementId, String keyguardPlacementId, String noKeyguardPlacementId,
                  String activatedPlacementId, String activatedFallbackPlacementId) {
        this.placementId = placementId;
        this.keyguardPlacementId = keyguardPlacementId;
        this.noKeyguardPlacementId = noKeyguardPlacementId;
        this.activatedPlacementId = activatedPlacementId;
        this.activatedFallbackPlacementId = activatedFallbackPlacementId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeToParcel and createFromParcel must keep the same field order; a new field goes into
        // both.
        dest.writeString(placementId);
        dest.writeString(keyguardPlacementId);
        dest.writeString(noKeyguardPlacementId);
        dest.writeString(activatedPlacementId);
        dest.writeString(activatedFallbackPlacementId);
    }

    public static final Creator<AdUnit> CREATOR = new Creator<AdUnit>() {
        @Override
        public AdUnit createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the five reads arrive in the
            // constructor's parameter order.
            return new AdUnit(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public AdUnit[] newArray(int size) {
            return new AdUnit[size];
        }
    };
}
