/*
 * Turns Chinese text into pinyin forms for matching: full spellings, first letters, a first-letter
 * pattern with bracketed alternatives, and every combination of readings. converterToFirstSpell
 * and converterToSpell look characters up through the shared PinyinDictionary instance and treat a
 * character as Chinese by its three-byte encoding. The other two ask pinyin4j for the lowercase,
 * toneless readings of each char above 128. No method keeps state between calls, and a null
 * argument throws NullPointerException.
 */
package com.jb.mms.util;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinTool {
    /**
     * Fetched once when the class loads and shared by converterToFirstSpell and converterToSpell;
     * both treat a null from getPinyin as no reading.
     */
    private static PinyinDictionary pinyinHelper = PinyinDictionary.getInstance();

    public static String converterToFirstSpell(String chinese) {
        StringBuilder pybf = new StringBuilder();
        char[] arr = chinese.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            char curr = arr[i];
            String temp = chinese.substring(i, i + 1);
            int chrType = temp.getBytes().length;
            // Under a UTF-8 default charset a common CJK character encodes to three bytes, so this
            // length test decides what is looked up; ASCII encodes to one byte and is copied
            // unchanged.
            if (temp.getBytes().length == 3) {
                // 是一个中文字符
                temp = pinyinHelper.getPinyin(temp);
                // With no dictionary reading the original character is kept, so each input char
                // adds exactly one output char and the result is as long as the input.
                if (temp != null) {
                    curr = temp.charAt(0);
                }
                pybf.append(curr);
            } else {
                pybf.append(temp.charAt(0));
            }
        }
        return pybf.toString();
    }

    public static String converterToFirstSpellPattern(String hanziPattern) {
        char[] nameChar = hanziPattern.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        String pinyinPattern = "";
        for (int i = 0; i < nameChar.length; i++) {
            // Chars up to 128 are copied as they are; anything above is looked up, and a char with
            // no pinyin (a null array) stands for itself as its single reading.
            if (nameChar[i] > 128) {
                try {
                    String[] s = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
                    if (s == null) {
                        s = new String[] { String.valueOf(nameChar[i]) };
                    }
                    StringBuilder sb = new StringBuilder();
                    int len = s.length;
                    // One reading adds its first letter; several add a bracketed list of first
                    // letters, so readings zhong and chong give [z|c]. Repeated first letters are
                    // not merged.
                    if (len == 1) {
                        sb.append(s[0].charAt(0));
                    } else {
                        sb.append("[");
                        for (int j = 0; j < len - 1; j++) {
                            sb.append(s[j].charAt(0)).append("|");
                        }
                        sb.append(s[len - 1].charAt(0)).append("]");
                    }
                    pinyinPattern += sb;

                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinyinPattern += nameChar[i];
            }
        }
        return pinyinPattern;
    }

    public static String converterToSpell(String chinese) {
        StringBuilder pybf = new StringBuilder();
        for (int i = 0; i < chinese.length(); i++) {
            String temp = chinese.substring(i, i + 1);
            int chrType = temp.getBytes().length;
            if (temp.getBytes().length == 3) {
                // 是一个中文字符
                String pinyin = pinyinHelper.getPinyin(temp);
                if (pinyin != null) {
                    temp = pinyin;
                }
            }
            pybf.append(temp);
        }
        return pybf.toString();
    }

    public static ArrayList converterToSpellCombination(String chinese) {
        // Holds every spelling built so far; each character extends all of them, so the list ends
        // as the product of each character's readings.
        ArrayList<String> spellCombination = new ArrayList<String>();
        char[] nameChar = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            if (nameChar[i] > 128) {
                try {
                    String[] s = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
                    if (s == null) {
                        s = new String[] { String.valueOf(nameChar[i]) };
                    }
                    int len = s.length;
                    if (len == 1) {
                        // An empty list means nothing has been built yet, so the reading starts
                        // the first spelling.
                        if (spellCombination.size() == 0) {
                            spellCombination.add(s[0]);
                        } else {
                            // Each existing spelling is extended by the single reading.
                            for (int j = 0; j < spellCombination.size(); j++) {
                                spellCombination.set(j, spellCombination.get(j) + s[0]);
                            }
                        }
                    } else {
                        ArrayList<String> spellCombination1 = new ArrayList<String>();
                        String last = "";
                        for (int j = 0; j < len; j++) {
                            String curr = s[j];
                            // Seeds an empty spelling so the first multi-reading character has
                            // something to extend.
                            if (spellCombination.size() == 0) {
                                spellCombination.add("");
                            }
                            // Only a reading equal to the one just before it is skipped, so
                            // non-adjacent repeats give duplicate spellings. With list [a] and
                            // readings zhong, chong, the new list is [azhong, achong]; each such
                            // character multiplies the list size.
                            if (!curr.equals(last)) {
                                ArrayList<String> spellCombination2 = (ArrayList) spellCombination.clone();
                                for (int m = 0; m < spellCombination2.size(); m++) {
                                    spellCombination2.set(m, spellCombination.get(m) + s[j]);
                                }
                                spellCombination1.addAll(spellCombination2);
                            }
                            last = curr;
                        }
                        spellCombination = spellCombination1;
                    }

                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                // Seeds an empty spelling so a leading non-Chinese char starts the first spelling.
                if (spellCombination.size() == 0) {
                    spellCombination.add("");
                }
                for (int j = 0; j < spellCombination.size(); j++) {
                    spellCombination.set(j, spellCombination.get(j) + nameChar[i]);
                }
            }
        }
        // Empty input, or input whose every char failed its lookup, returns an empty list.
        return spellCombination;
    }
}
