/*
 * Holds the ad unit id fixed at construction for subclasses implementing the callback interface.
 */
package com.bridera.locker;

public abstract class AdLoadCallback implements com.mopub.nativeads.n.a {
    private String adUnitId;
    public AdLoadCallback(String adUnitId){
        this.adUnitId = adUnitId;
    }
    public String getAdUnitId(){
        return adUnitId;
    }
}
