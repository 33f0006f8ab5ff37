/*
 * Turns text containing [label][key] tags and bare web addresses into clickable text in a
 * TextView. applyLinks first collects tags across the whole string, then looks for addresses only
 * in the gaps between those tags. It sorts all matches by start and replaces each with its visible
 * label while shifting later offsets. setLinks then attaches one ClickableSpan per label:
 * addresses open a web view, and keys found in the map open a model screen built from ClientData.
 * The clickDisabled field is read both when the text is built and again when a span is clicked.
 */
package com.beldador.nothing.util;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.http.javabean.ClientData;
import com.beldador.nothing.version2.http.javabean.LinkOpen;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

//处理类似[aa][ab]的标签和网址链接
public class LinkHelper {

    /**
     * When true, applyLinks sets the rewritten text with no spans, and spans already attached
     * ignore clicks because onClick reads this field at click time.
     */
    boolean clickDisabled = false;
    /**
     * findLinks tries these in array order and takes the first one that occurs anywhere at or
     * after its start pointer.
     */
    String[] urlPrefixes = new String[]{"https://", "http://", "www."};
    /**
     * An address ends just before the first occurrence of a separator, tried in order; if none is
     * found it runs to the end of the searched range.
     */
    String[] urlSeparators = new String[]{" ", " "};

    public void setClickDisabled(boolean plainText) {
        this.clickDisabled = plainText;
    }

    /**
     * A color of 0 makes the spans fall back to the at_name color resource.
     */
    public void linkify(Activity activity, TextView textView, String strings, Map<String, String
            > stringStringHashMap, int color) {
            applyLinks(activity, textView, strings, stringStringHashMap, color);
    }

    public void applyLinks(Activity activity, TextView textView, String strings, Map<String, String
            > stringStringHashMap, int color) {
        List<LinkOpen> linkList = new ArrayList<>();
        List<LinkMatch> matches = new ArrayList<>();
        // Tags must be collected first, because the second pass searches for addresses only in the
        // gaps between matches already in the list, so an address inside a tag is never matched
        // twice.
        collectMatches(1, strings, stringStringHashMap, matches);
        collectMatches(2, strings, stringStringHashMap, matches);
        // The second pass appends gap results out of order, and the offset shifting below assumes
        // matches are processed left to right.
        Collections.sort(matches);
        StringBuilder stringBuilder = new StringBuilder(strings);
        // Total characters removed from the builder so far by earlier replacements.
        int diffLength = 0;
        for (int o = 0; o < matches.size(); o++) {
            LinkMatch m = matches.get(o);
            // Offsets were found in the original string, so subtracting diffLength maps them into
            // the partly rewritten builder. Example: in "see [shop][k1] now" the tag has start 4
            // and end 13 with label "shop"; replacing 4..13 gives "see shop now" and adds 14 - 4 -
            // 4 = 6 to diffLength.
            m.start = m.start - diffLength;
            m.separatorIndex = m.separatorIndex - diffLength;
            m.end = m.end - diffLength;
            LinkOpen linkOpen = new LinkOpen();
            linkOpen.str = m.label;
            linkOpen.index = m.start;
            // Type 1 is an address match, whose label is the address itself; type 2 is a tag,
            // whose target is the map key.
            if (m.type == 1) {
                linkOpen.url = m.label;
            } else if (m.type == 2) {
                linkOpen.key = m.target;
            }
            stringBuilder.replace(m.start, m.end + 1, m.label);
            diffLength = diffLength + (m.end + 1 - m.start - m.label.length());
            linkList.add(linkOpen);
        }
        // With no matches there is nothing to make clickable, so the text is set as a plain
        // string.
        if (matches.size() <= 0 || clickDisabled) {
            textView.setText(stringBuilder.toString());
        } else {
            setLinks(activity, textView, stringBuilder.toString(), linkList, stringStringHashMap, color);
        }
    }

    /**
     * An i of 1 collects bracket tags over the whole string. Any other value collects addresses
     * only before, between and after the matches already in the list, which is why the list is
     * sorted first.
     */
    public void collectMatches(int i, String strings, Map<String, String
            > stringStringHashMap, List<LinkMatch> matches) {
        Collections.sort(matches);
        if (i == 1) {
            List<LinkMatch> matches1 = findLinks(0, strings.length(), strings, stringStringHashMap, 1);
            if (matches1.size() > 0) {
                matches.addAll(matches1);
            }
        } else {
            // Gap results are held aside here, because adding to matches while the loop iterates
            // it would throw ConcurrentModificationException.
            List<List<LinkMatch>> matches1 = new ArrayList<>();
            int lastEndPointer = 0;
            for (LinkMatch m:
                    matches) {
                List<LinkMatch> matches2 = findLinks(lastEndPointer, m.start, strings, stringStringHashMap,2);
                // The next gap starts at this match's closing bracket, a character that cannot
                // begin any URL prefix.
                lastEndPointer = m.end;
                if (matches2.size() > 0) {
                    matches1.add(matches2);
                }
            }
            // The final gap runs from the last match to the end of the string; it is searched
            // after the loop, so its results can go straight into matches.
            List<LinkMatch> matches2 = findLinks(lastEndPointer, strings.length(), strings, stringStringHashMap,2);
            matches.addAll(matches2);
            for (List<LinkMatch> m:
                    matches1) {
                matches.addAll(m);
            }
        }
    }

    /**
     * Scans the half-open range [startPointer, nextMatchPointer). An i of 1 finds [label][target]
     * tags and stores them as type 2; any other value finds addresses and stores them as type 1.
     * The first incomplete or out-of-range candidate ends the scan instead of being skipped.
     */
    public List<LinkMatch> findLinks(int startPointer, int nextMatchPointer, String strings, Map<String, String
            > stringStringHashMap, int i) {
        List<LinkMatch> matches = new ArrayList<>();
        if (i == 1) {
            while (startPointer >= 0 && startPointer < nextMatchPointer && startPointer < strings.length()) {
                LinkMatch m = new LinkMatch(2);
                m.start = strings.indexOf('[', startPointer);
                if (m.start < 0) {
                    break;
                }
                // Everything between the opening bracket and the first following "][" becomes the
                // label, including any other brackets.
                m.separatorIndex = strings.indexOf("][", m.start + 1);
                if (m.separatorIndex < 0) {
                    break;
                }
                //在没有分隔符的情况下，直接到这一步，会出现可能的nextMatchPointer的位
                //置在分隔符位置
                if (m.separatorIndex >= nextMatchPointer) {
                    break;
                }
                m.end = strings.indexOf(']', m.separatorIndex + 2);
                if (m.end < 0 || m.end >= nextMatchPointer) {
                    break;
                }
                m.label = strings.substring(m.start + 1, m.separatorIndex);
                m.target = strings.substring(m.separatorIndex + 2, m.end);
                matches.add(m);
                // Resuming after the closing bracket keeps tag matches from overlapping.
                startPointer = m.end + 1;
            }
        } else {
            while (startPointer >= 0 && startPointer < nextMatchPointer && startPointer < strings.length()) {
                LinkMatch m = new LinkMatch(1);
                m.start = 0;
                String prefix = "";
                for (String url:
                        urlPrefixes) {
                    m.start = strings.indexOf(url, startPointer);
                    if (m.start >= 0) {
                        prefix = url;
                        break;
                    }
                }
                if (m.start < 0) {
                    break;
                }
                m.end = 0;
                int prefixLength = prefix.length();
                for (String separator:
                     urlSeparators) {
                    m.end = strings.indexOf(separator, m.start + prefixLength);
                    if (m.end >= 0) {
                        break;
                    }
                }
                //前缀超出当前范围时停止
                if (nextMatchPointer <= m.start + prefixLength - 1) {
                    break;
                }
                if (m.end < 0 || m.end > nextMatchPointer) {
                    m.end = nextMatchPointer - 1;
                    m.target = strings.substring(m.start, m.end + 1);
                    m.label = m.target;
                } else {
                    m.end = m.end - 1;
                    m.target = strings.substring(m.start, m.end + 1);
                    m.label = m.target;
                }
                matches.add(m);
                startPointer = m.end + 1;
            }
        }
        return matches;
    }

    public void setLinks(final Activity activity, TextView textView, String strings, List<LinkOpen> linkList,
                         Map<String, String> stringStringHashMap, final int color) {
        SpannableString str = new SpannableString(strings);
        for (final LinkOpen link:
                linkList) {
            ClientData clientData = null;
            // ClientData is built once per link, and only when the key has a non-null map entry;
            // that object decides both the underline and what a click opens.
            if (!(StringUtils.isEmpty(link.key)) && stringStringHashMap != null && stringStringHashMap.get(link.key) != null) {
                clientData = new ClientData(stringStringHashMap.get(link.key));
            }
            final ClientData finalClientData = clientData;
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Addresses and resolvable keys are underlined. A tag whose key has no entry
                    // is drawn in the link color without an underline, and clicking it does
                    // nothing.
                    if ((StringUtils.isEmpty(link.key)) || (!(StringUtils.isEmpty(link.key)) && finalClientData != null)) {
                        ds.setUnderlineText(true);
                    } else {
                        ds.setUnderlineText(false);
                    }
                    if (color == 0) {
                        ds.setColor(AppResources.getColor(R.color.at_name));
                    } else {
                        ds.setColor(color);
                    }
                }

                @Override
                public void onClick(View view) {
                    if (clickDisabled) {
                        return;
                    }
                    if (StringUtils.isEmpty(link.key)) {
                        StartActivityUtil.openWebView(activity, "" + link.url);
                    } else {
                        if (finalClientData != null) {
                            StartActivityUtil.startByModelNewIntent(activity, finalClientData.getModel());
                        }
                    }
                }
            };
            // link.index and the label length are positions in the rewritten text, so the span
            // covers exactly the visible label.
            str.setSpan(
                    clickableSpan,
                    link.index, link.index + link.str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setTextKeepState(str);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    static class LinkMatch implements Comparable {
        public int type;
        // 开始标志
        public int start;
        // 分隔符标志
        public int separatorIndex;
        // 结束标志
        public int end;
        // 文本部分，用来标签化
        public String label;
        // url或者key
        public String target;

        public LinkMatch(int i) {
            type = i;
        }

        @Override
        public int compareTo(Object another) {
            // Orders matches by start index; subtraction cannot overflow because both starts are
            // non-negative string indices.
            return compareStart((LinkMatch) another);
        }

        public int compareStart(LinkMatch another) {
            return this.start - another.start;
        }
    }
}
