package net.melvirio.uploader.model.interfaces;

import java.util.Properties;

/**
 * Singleton class that holds the user's registration properties
 */
public class RegistrationDataHolder {

    static RegistrationDataHolder instance = null;
    private Properties userProps;

    private RegistrationDataHolder() {
    }

    /**
     * Get instance of this class
     * @return instance
     */
    public static RegistrationDataHolder getHolder() {
        // Created on first call; the props stay null until setUserProps is called.
        if (instance == null) {
            instance = new RegistrationDataHolder();
        }
        return instance;
    }

    /**
     * Returns the stored object itself, not a copy.
     */
    public Properties getUserProps() {
        return userProps;
    }

    public void setUserProps(Properties userProps) {
        this.userProps = userProps;
    }

}
