package com.alvobex.teleprompter.Util;

import java.util.Locale;

public class SystemUtil {
    /**
     * 系统语言, e.g. "zh" or "en".
     */
    public static String getSystemLanguage() {
        // A language code without region, e.g. "zh" for both zh-CN and zh-TW.
        return Locale.getDefault().getLanguage();
    }
}
