package com.adxmi.android;

/**
 * Stand-in for the Adxmi SDK's native ad: nothing here loads one, so there is none to resume,
 * pause or destroy.
 */
public class AdxmiNativeAd {
    private boolean paused;
    private boolean destroyed;

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void destroy() {
        destroyed = true;
    }
}
