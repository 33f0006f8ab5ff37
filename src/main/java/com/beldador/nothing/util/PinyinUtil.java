/*
 * Converts a string to toneless lowercase Hanyu Pinyin with pinyin4j, one character at a time.
 * Characters in the CJK range are replaced by their first pinyin reading, and every other
 * character is copied unchanged.
 */
package com.beldador.nothing.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {

    /**
     * 将文字转为汉语拼音
     */
    public static String toPinyin(String inputString) {
        char[] input = inputString.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // With WITH_V, the vowel ü is written as the letter v in the output.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        String output = "";
        try {
            for (char curchar : input) {
                // Only characters from U+4E00 to U+9FA5 are converted. Letters, digits and
                // punctuation pass through as they are, so "A1" stays "A1", and the lowercase
                // setting does not affect them.
                if (java.lang.Character.toString(curchar).matches(
                        "[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                    // For characters with several readings, only the first reading from the
                    // library is kept.
                    output += temp[0];
                } else {
                    output += java.lang.Character.toString(curchar);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            ThrowableExtension.printStackTrace(e);
        }
        return output;
    }

}
