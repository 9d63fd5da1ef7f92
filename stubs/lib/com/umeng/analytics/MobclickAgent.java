// Stand-in for the Umeng analytics SDK: not the real library; only what this app calls.
package com.umeng.analytics;

import android.content.Context;

/**
 * Analytics settings; nothing is collected or sent.
 */
public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL,
        E_UM_GAME
    }

    private static EScenarioType scenarioType = EScenarioType.E_UM_NORMAL;
    private static boolean encrypt;

    private MobclickAgent() {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    /**
     * This only records the flag. The real SDK encrypts the log data it sends when the flag is on.
     */
    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }

    public static EScenarioType getScenarioType() {
        return scenarioType;
    }

    public static boolean isEncryptEnabled() {
        return encrypt;
    }
}
