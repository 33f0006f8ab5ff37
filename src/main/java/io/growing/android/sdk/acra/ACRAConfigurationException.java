package io.growing.android.sdk.acra;

/**
 * This is thrown when mandatory configuration is missing or improperly
 * formatted.
 */
public class ACRAConfigurationException extends Exception {

    /**
     * A fixed value keeps serialized instances compatible across builds.
     */
    private static final long serialVersionUID = -7355339673505996110L;

    public ACRAConfigurationException(String msg) {
        super(msg);
    }
}
