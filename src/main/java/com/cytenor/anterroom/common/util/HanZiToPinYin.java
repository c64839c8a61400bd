package com.cytenor.anterroom.common.util;

import android.icu.text.Transliterator;

/**
 * Pinyin of Chinese characters, for sorting and indexing names by their first letter. The
 * conversion is the platform's ICU "Han-Latin" transliteration, with the tone marks removed.
 */
public class HanZiToPinYin {

    private static Transliterator transliterator;

    private static synchronized Transliterator transliterator() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator;
    }

    /**
     * The pinyin of a character in lower case, e.g. '张' gives "zhang". A character that has no
     * pinyin (a letter, digit or sign) comes back as it is, so the result is never empty.
     */
    public static String toPinYin(char c) {
        String s = String.valueOf(c);
        try {
            String pinyin = transliterator().transliterate(s).trim();
            return pinyin.length() == 0 ? s : pinyin;
        } catch (RuntimeException e) {
            return s;
        }
    }

    /** Whether the text consists of ASCII letters only ("" included). */
    public static boolean isEnglish(String text) {
        return text != null && text.matches("^[a-zA-Z]*");
    }
}
