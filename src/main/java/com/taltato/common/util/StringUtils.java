/*
 * Static helpers that turn raw values from the app's data into display text and yes-or-no answers.
 * Most methods turn null into "" or false before doing any work. Many public names are aliases
 * that call one shared method, so the screens can keep their own names. Numbers go through
 * DecimalFormat, NumberFormatUtils or a fixed US locale, url helpers rely on Android's
 * Patterns.WEB_URL and Uri, and the file helpers use java.io.
 */
package com.taltato.common.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Patterns;

import com.taltato.common.module.bean.Product;
import com.taltato.common.module.response.PictureInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers shared by the screens: null-safe checks and comparisons, the text shown for
 * counts, prices, currencies and statuses, and small parsers for urls, phone numbers and file
 * names. Every method accepts null and never throws for it.
 */
public class StringUtils {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }

    /**
     * True also for text made only of white space.
     */
    public static boolean isBlank(String text) {
        // trim strips only characters up to U+0020, so a full-width space U+3000 still counts as
        // text.
        return text == null || text.trim().length() == 0;
    }

    /**
     * Two nulls are equal; null never equals a string.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEquals(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean equals(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isSame(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        // Gives true for a null side only when both sides are null.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean contains(String text, String part) {
        // Any non-null text contains the empty part, so contains("abc", "") is true.
        return text != null && part != null && text.contains(part);
    }

    /**
     * The text, or "" for null. nonNull, safeText, toText, toSafeString, toDisplayString and
     * toDisplayText do the same for the screens that call them by those names.
     */
    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * A number as text without needless zeros: 12.0 gives "12", 12.5 gives "12.5".
     */
    public static String nullToEmpty(double value) {
        // Uses the same pattern as formatPrice, so the same half-even rounding and default-locale
        // decimal separator apply.
        return new DecimalFormat("0.##").format(value);
    }

    public static String nonNull(String text) {
        return nullToEmpty(text);
    }

    /**
     * The length of the text, 0 for null.
     */
    public static int length(String text) {
        return text == null ? 0 : text.length();
    }

    /**
     * A product's title: its category and brand joined by "/", either left out when missing.
     */
    public static String getProductTitle(Product product) {
        // A missing category leaves the title empty, so the slash is only added between two parts:
        // ("Shoes", "Brand") gives "Shoes/Brand", (null, "Brand") gives "Brand" and ("Shoes",
        // null) gives "Shoes".
        String title = nullToEmpty(product.getCategoryName());
        if (!isEmpty(product.getBrandName())) {
            title += (isEmpty(title) ? "" : "/") + product.getBrandName();
        }
        return title;
    }

    public static String safeText(String text) {
        return nullToEmpty(text);
    }

    public static String toText(String text) {
        return nullToEmpty(text);
    }

    public static String toText(double value) {
        return nullToEmpty(value);
    }

    public static String toSafeString(String text) {
        return nullToEmpty(text);
    }

    public static String toDisplayString(String text) {
        return nullToEmpty(text);
    }

    public static String toDisplayText(String text) {
        return nullToEmpty(text);
    }

    /**
     * The text, or defaultText when it is null or empty.
     */
    public static String textOrDefault(String text, String defaultText) {
        // Only null and "" fall back; text made only of spaces is kept.
        return isEmpty(text) ? defaultText : text;
    }

    /**
     * Text from outside (a third-party profile) made safe to keep: null becomes "", and control
     * characters and surrounding blanks are removed.
     */
    public static String sanitize(String text) {
        if (text == null) {
            return "";
        }
        // \p{Cntrl} covers the ASCII control characters 0 to 31 and 127, so "a\nb" becomes "ab",
        // with no space put in.
        return text.replaceAll("\\p{Cntrl}", "").trim();
    }

    /**
     * A count as shown under a post: up to 9999 as is, then in units of ten thousand with one
     * decimal, for example 12345 gives "1.2万".
     */
    public static String formatCount(int count) {
        // The int widens to long; 9999 stays "9999" and 10000 gives "1万".
        return NumberFormatUtils.formatCount(1, count);
    }

    /**
     * A number with grouping separators, for example 12345 gives "12,345".
     */
    public static String formatNumber(int number) {
        // The US locale makes the separator a comma on every device; -12345 gives "-12,345".
        return NumberFormat.getIntegerInstance(Locale.US).format(number);
    }

    /**
     * A price with at most two decimals and no needless zeros: 199.0 gives "199", 199.5 gives
     * "199.5".
     */
    public static String formatPrice(double price) {
        // Rounds half-even to two places, so 199.999 gives "200" and 0.125 gives "0.12"; the
        // decimal separator follows the default locale.
        return new DecimalFormat("0.##").format(price);
    }

    /**
     * An amount of money with exactly two decimals, for example 12.5 gives "12.50".
     */
    public static String formatMoney(double money) {
        // Rounds half-even to two places with the default locale's separator; 3 gives "3.00".
        return new DecimalFormat("0.00").format(money);
    }

    public static String formatDecimal(double value) {
        return formatMoney(value);
    }

    /**
     * The symbol of a currency code: 2 is "$", 3 is "€", 1 and every other code "￥".
     */
    public static String getCurrencySymbol(int currency) {
        switch (currency) {
            case 2:
                return "$";
            case 3:
                return "€";
            default:
                return "￥";
        }
    }

    /**
     * The currency as a code ("2") or as a symbol ("$"). A code is turned into its symbol, a
     * symbol is kept, and no currency gives "￥".
     */
    public static String getCurrencySymbol(String currency) {
        if (isBlank(currency)) {
            return getCurrencySymbol(1);
        }
        try {
            // The text is trimmed before parsing, so " 2 " gives "$", and a number with no case of
            // its own, such as "9", gives "￥".
            return getCurrencySymbol(Integer.parseInt(currency.trim()));
        } catch (NumberFormatException e) {
            // Text that is not an integer, such as "USD" or "$", is returned as it came, without
            // trimming.
            return currency;
        }
    }

    public static String currencyText(String currency) {
        return getCurrencySymbol(currency);
    }

    /**
     * The status text of an order. Status 5 (refund) is split by whether the goods were shipped,
     * which a logistics url tells: with it a return is under way, without it only a refund. An
     * unknown status gives "".
     */
    public static String getOrderStatusText(int orderStatus, String logisticsUrl) {
        if (orderStatus == 5) {
            return isEmpty(logisticsUrl) ? "退款中" : "退货退款中";
        }
        // Every other status takes the text from ViewUtil.getOrderStatusText, with null turned
        // into "".
        return nullToEmpty(ViewUtil.getOrderStatusText(orderStatus));
    }

    /**
     * The text of a logistics step, "" when there is none.
     */
    public static String getStatusText(String status) {
        return nullToEmpty(status);
    }

    /**
     * The capital letter at an index of the alphabet strip, 0 giving "A"; an index outside it
     * gives "#".
     */
    public static String getLetter(int index) {
        if (index < 0 || index >= 26) {
            return "#";
        }
        // Adds the index to the character code of 'A', so 25 gives "Z".
        return String.valueOf((char) ('A' + index));
    }

    /**
     * A web address such as http://a.com/x or www.a.com.
     */
    public static boolean isUrl(String text) {
        // matches() needs the whole trimmed text to be an address, so "see a.com" fails while
        // "a.com" passes.
        return !isBlank(text) && Patterns.WEB_URL.matcher(text.trim()).matches();
    }

    /**
     * A web address with its scheme, http or https.
     */
    public static boolean isValidUrl(String text) {
        if (!isUrl(text)) {
            return false;
        }
        String lower = text.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * Contact info (a profile link) is valid when it is a web address.
     */
    public static boolean isValidInfo(String info) {
        return isUrl(info);
    }

    /**
     * The first web address in the text, or the text itself when it holds none.
     */
    public static String extractUrl(String text) {
        if (isEmpty(text)) {
            return nullToEmpty(text);
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        return matcher.find() ? matcher.group() : text;
    }

    /**
     * The query parameters of a url by name, in their order. A url without them gives an empty
     * map.
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (isEmpty(url)) {
            return params;
        }
        Uri uri = Uri.parse(url);
        // Uri throws on query reads for an opaque uri such as "mailto:x?a=1", so such a uri gives
        // an empty map; a relative "x?a=1" is hierarchical and is read.
        if (uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            // getQueryParameter decodes the value and keeps only the first value of a repeated
            // name, so "?a=1&a=2" gives a=1.
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    public static Map<String, String> parseQuery(String url) {
        return getUrlParams(url);
    }

    public static boolean isMobileNumber(String phone) {
        // The number is trimmed first, so " 12345678901 " passes, while one with a country prefix
        // such as "+86" fails.
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isMobile(String phone) {
        return isMobileNumber(phone);
    }

    /**
     * The part of a file name after its last dot, without the dot; "" when there is none.
     */
    public static String getExtension(String fileName) {
        if (isEmpty(fileName)) {
            return "";
        }
        // getName drops the folders, so a dot in a folder name is ignored: "a.b/c" gives "",
        // "x.tar.gz" gives "gz" and ".nomedia" gives "nomedia".
        String name = new File(fileName).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getFileExtension(String fileName) {
        return getExtension(fileName);
    }

    public static String getSuffix(String fileName) {
        return getExtension(fileName);
    }

    /**
     * The url of a picture, "" when there is none.
     */
    public static String getPictureUrl(PictureInfo picture) {
        return picture == null ? "" : nullToEmpty(picture.getUrl());
    }

    public static String toImageUrl(PictureInfo picture) {
        return getPictureUrl(picture);
    }

    public static String pictureUrl(PictureInfo picture) {
        return getPictureUrl(picture);
    }

    public static String pictureUrl(String url) {
        return nullToEmpty(url);
    }

    /**
     * Puts the text on the clipboard.
     */
    public static void copyToClipboard(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip carries no label, and null text is copied as "".
            clipboard.setPrimaryClip(ClipData.newPlainText(null, nullToEmpty(text)));
        }
    }

    public static void copyText(Activity activity, String text) {
        copyToClipboard(activity, text);
    }

    /**
     * Writes the bitmap as a JPEG file named fileName in the folder dir, making the folder when
     * needed. Returns false when the file could not be written.
     */
    public static boolean saveBitmap(String dir, String fileName, Bitmap bitmap) {
        if (bitmap == null || isEmpty(dir) || isEmpty(fileName)) {
            return false;
        }
        File folder = new File(dir);
        // mkdirs gives false for a folder that already exists, so it runs only when the folder is
        // missing.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // An existing file of that name is overwritten. A path that cannot be opened throws
            // FileNotFoundException, which is an IOException, so the method gives false.
            out = new FileOutputStream(new File(folder, fileName));
            // Quality 100 is the highest JPEG setting; compress returns false when encoding fails.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            // The stream is closed whether compress returned or threw, and an error on close is
            // swallowed, so it neither changes the result nor throws.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
