package com.mopub.nativeads;

/**
 * Stand-in for the MoPub SDK's NativeErrorCode: why a native ad did not load.
 */
public enum NativeErrorCode {
    UNSPECIFIED,
    NETWORK_NO_FILL,
    IMAGE_DOWNLOAD_FAILURE,
    NATIVE_ADAPTER_CONFIGURATION_ERROR
}
