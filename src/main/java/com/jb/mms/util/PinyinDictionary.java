package com.jb.mms.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * One reading per Han character: the first reading pinyin4j gives, in lower case without tones.
 */
public class PinyinDictionary {
    private static PinyinDictionary instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinDictionary() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized PinyinDictionary getInstance() {
        if (instance == null) {
            instance = new PinyinDictionary();
        }
        return instance;
    }

    /**
     * The pinyin of the first character of oneChar, or null when it is not a known Han character.
     */
    public String getPinyin(String oneChar) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(oneChar.charAt(0), format);
            if (readings == null || readings.length == 0) {
                return null;
            }
            return readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            Loger.e("PinyinDictionary", "getPinyin: bad output format", e);
            return null;
        }
    }
}
