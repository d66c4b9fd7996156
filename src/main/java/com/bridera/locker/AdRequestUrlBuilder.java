package com.bridera.locker;

/**
 * What the ad requests of the foreground process ask for the country with: the foreground service
 * sets a provider that reads it from the background process.
 */
public class AdRequestUrlBuilder {

    public interface CountryCodeProvider {
        String getCountryCode();
    }

    /**
     * Volatile, so a provider set on one thread is seen by readers on others; null until set.
     */
    public static volatile CountryCodeProvider countryCodeProvider;
}
