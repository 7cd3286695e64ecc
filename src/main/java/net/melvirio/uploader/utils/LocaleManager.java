package net.melvirio.uploader.utils;

import java.util.Locale;

import net.melvirio.uploader.presentationLayer.ApplicationContextProvider;

/**
 * Provides support for management of current locale.
 */

public class LocaleManager {

    /**
     * @return true when Czech locale is enabled
     */
    public static boolean isCzechLocaleEnabled() {
        // Only the language part is compared, so region variants such as cs_CZ also match. Any
        // other language makes both checks false.
        Locale currentLocale = ApplicationContextProvider.getContext().getResources().getConfiguration().locale;
        String shortCode = currentLocale.getLanguage();
        return shortCode.equalsIgnoreCase("cs");
    }

    /**
     * @return true when English locale is enabled
     */
    public static boolean isEnglishLocaleEnabled() {
        Locale currentLocale = ApplicationContextProvider.getContext().getResources().getConfiguration().locale;
        String shortCode = currentLocale.getLanguage();
        return shortCode.equalsIgnoreCase("en");
    }
}
