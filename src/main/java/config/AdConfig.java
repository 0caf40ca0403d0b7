package config;

/**
 * Ad settings, read by key with a default for keys that are not set.
 */
public interface AdConfig {
    String getString(String key, String def);

    /**
     * Paid revenue of one ad: the value in micros of the currency, its code and the slot name.
     */
    interface RevenueCallback {
        void onRevenue(double value, String currencyCode, String slot);
    }

    /**
     * Told when a file that was asked for has loaded.
     */
    interface Listener {
        void onFileLoaded();
    }
}
