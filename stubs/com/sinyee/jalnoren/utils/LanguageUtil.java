// Stand-in for the SDK's language helper: the device language as a number.
package com.sinyee.jalnoren.utils;

import java.util.Locale;

public class LanguageUtil {

    /**
     * 1 simplified Chinese, 2 traditional Chinese, 3 English, 4 Japanese, 5 Korean, 0 any other.
     */
    public static int getLanguageInt() {
        Locale locale = Locale.getDefault();
        switch (locale.getLanguage()) {
            case "zh":
                String script = locale.getScript();
                String country = locale.getCountry();
                boolean traditional = "Hant".equals(script)
                        || (script.isEmpty() && ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)));
                return traditional ? 2 : 1;
            case "en":
                return 3;
            case "ja":
                return 4;
            case "ko":
                return 5;
            default:
                return 0;
        }
    }
}
