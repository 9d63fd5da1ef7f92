package com.fenbevia.renbo.util;

/**
 * <p>描述：文本工具</p>
 */
public final class TextUtil {

    private TextUtil() {
    }

    /**
     * 字符数：ASCII字符算1个，汉字等其它字符算2个（20个字符即10个汉字）
     */
    public static int getCharCount(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            count += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return count;
    }
}
