/*
 * Splits the raw Alipay reply on ";" and takes each value out of its braces. Each part is matched
 * by its leading key. Keys missing from the reply leave their field null. A key present without
 * well-formed braces gets the empty string. A null or empty reply leaves all three fields null.
 * getSyncResult and getResult return the same value.
 */
package com.beldador.nothing.util;

import android.text.TextUtils;

/**
 * Parses the string that Alipay's PayTask returns, "resultStatus={9000};memo={...};result={...}".
 * resultStatus 9000 means paid; result is the signed sync result that is sent on to the server.
 */
public class AliPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // resultStatus also starts with "result", so it must be tested before result; in the other
        // order the status would be stored as the result.
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    /**
     * The text between the braces of key={value}.
     */
    private String valueOf(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // lastIndexOf takes the final brace, so braces inside the value are kept. For "memo={ok}",
        // start is 0, the prefix is 6 long and end is 8, which gives substring(6, 8) = "ok".
        int end = content.lastIndexOf("}");
        // A part with the key but no closing brace after the value's start gives "", not an
        // exception.
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getSyncResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
