/*
 * Renders Markdown-style links in a TextView. Three forms are recognised: <address> autolinks,
 * [label](address) inline links, and [label][key] references whose key has a non-null entry in the
 * supplied map. linkifyColored collects autolinks first and then bracket links only in the gaps
 * between them. It sorts all matches by start and replaces each with its label while tracking
 * removed characters. It then sets either plain text or one ClickableSpan per link. The plainText
 * field persists between calls, so a value set by linkifyPlain stays in effect for later linkify
 * calls until linkifyPlain changes it.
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

public class MarkdownLinkHelper {

    /**
     * When true, linkifyColored strips the markup and sets plain text without spans.
     */
    boolean plainText = false;

    public void linkify(Activity activity, TextView textView, String strings, Map<String, String
            > stringStringHashMap) {
            linkifyColored(activity, textView, strings, stringStringHashMap, 0);
    }

    /**
     * Stores p in plainText before rendering, which affects every later call on this instance.
     */
    public void linkifyPlain(Activity activity, TextView textView, String strings, Map<String, String
            > stringStringHashMap, boolean p) {
        plainText = p;
            linkifyColored(activity, textView, strings, stringStringHashMap, 0);
    }

    public void linkify(Activity activity, TextView textView, String strings, Map<String, String
            > stringStringHashMap, int color) {
            linkifyColored(activity, textView, strings, stringStringHashMap, color);
    }

    public void linkifyColored(Activity activity, TextView textView, String strings, Map<String, String
            > stringStringHashMap, int color) {
        List<LinkOpen> linkList = new ArrayList<>();
        List<LinkMatch> matches = new ArrayList<>();
        // Autolinks go first, so the second pass looks for bracket links only outside them.
        collectMatches(1, strings, stringStringHashMap, matches);
        collectMatches(2, strings, stringStringHashMap, matches);
        // Offset shifting below requires left-to-right order, and the gap results were appended
        // out of order.
        Collections.sort(matches);
        StringBuilder stringBuilder = new StringBuilder(strings);
        int diffLength = 0;
        for (int o = 0; o < matches.size(); o++) {
            LinkMatch m = matches.get(o);
            m.start = m.start - diffLength;
            m.separatorIndex = m.separatorIndex - diffLength;
            m.end = m.end - diffLength;
            LinkOpen linkOpen = new LinkOpen();
            linkOpen.str = m.label;
            linkOpen.index = m.start;
            // Type 1 is an autolink whose label is the address, type 2 an inline link whose target
            // is the address, and type 3 a reference whose target is the map key.
            if (m.type == 1) {
                linkOpen.url = m.label;
            } else if (m.type == 2) {
                linkOpen.url = m.target;
            } else if (m.type == 3) {
                linkOpen.key = m.target;
            }
            stringBuilder.replace(m.start, m.end + 1, m.label);
            diffLength = diffLength + (m.end + 1 - m.start - m.label.length());
            linkList.add(linkOpen);
        }
        if (plainText) {
            textView.setText(stringBuilder.toString());
        } else {
            setLinks(activity, textView, stringBuilder.toString(), linkList, stringStringHashMap, color);
        }
    }

    public void collectMatches(int i, String strings, Map<String, String
            > stringStringHashMap, List<LinkMatch> matches) {
        Collections.sort(matches);
        if (i == 1) {
            int lastEndPointer = 0;
            while (lastEndPointer >= 0 && lastEndPointer < strings.length()) {
                LinkMatch m = new LinkMatch(i);
                m.start = strings.indexOf('<', lastEndPointer);
                if (m.start < 0) {
                    break;
                }
                m.end = strings.indexOf('>', m.start + 1);
                if (m.end < 0) {
                    break;
                }
                m.label = strings.substring(m.start + 1, m.end);
                if (StringUtils.isUrl(m.label)) {
                    matches.add(m);
                    lastEndPointer = m.end + 1;
                } else {
                    lastEndPointer = m.start + 1;
                }
            }
        } else {
            // Gap results are held aside, since adding to matches while the loop iterates it would
            // throw ConcurrentModificationException.
            List<List<LinkMatch>> matches1 = new ArrayList<>();
            int lastEndPointer = 0;
            for (LinkMatch m:
                    matches) {
                List<LinkMatch> matches2 = findLinks(lastEndPointer, m.start, strings, stringStringHashMap,matches);
                lastEndPointer = m.end;
                if (matches2.size() > 0) {
                    matches1.add(matches2);
                }
            }
            List<LinkMatch> matches2 = findLinks(lastEndPointer, strings.length(), strings, stringStringHashMap,matches);
            matches.addAll(matches2);
            for (List<LinkMatch> m:
                    matches1) {
                matches.addAll(m);
            }
        }
    }

    /**
     * Scans the half-open range [startPointer, nextMatchPointer). For each '[', the nearer of the
     * following "](" and "][" decides between an inline link (type 2) and a reference (type 3).
     */
    public List<LinkMatch> findLinks(int startPointer, int nextMatchPointer, String strings, Map<String, String
            > stringStringHashMap, List<LinkMatch> lastLinkMatches) {
        List<LinkMatch> matches = new ArrayList<>();
        while (startPointer >= 0 && startPointer < nextMatchPointer && startPointer < strings.length()) {
            LinkMatch m = new LinkMatch(2);
            m.start = strings.indexOf('[', startPointer);
            if (m.start < 0) {
                break;
            }
            int subEndPointer = strings.indexOf("][", m.start + 1);
            int link = strings.indexOf("](", m.start + 1);
            // Because && binds tighter than ||, "](" is used when it comes before "][" or when
            // there is no "]["; if neither exists, separatorIndex becomes -1 and the scan stops
            // below.
            if (link < subEndPointer && link >= 0 || subEndPointer < 0) {
                m.separatorIndex = link;
            } else {
                m.separatorIndex = subEndPointer;
                m.type = 3;
            }
            if (m.separatorIndex < 0) {
                break;
            }
            //在没有分隔符的情况下，直接到这一步，会出现可能的nextMatchPointer的位
            //置在分隔符位置
            if (m.separatorIndex >= nextMatchPointer) {
                break;
            }
            // Inline links close at ')' and references at ']'; a missing closer, or one at or
            // beyond nextMatchPointer, ends the scan.
            if (m.type == 2) {
                m.end = strings.indexOf(')', m.separatorIndex + 2);
                if (m.end < 0) {
                    break;
                }
                if (m.end >= nextMatchPointer) {
                    break;
                }
            } else {
                m.end = strings.indexOf(']', m.separatorIndex + 2);
                if (m.end < 0) {
                    break;
                }
                if (m.end >= nextMatchPointer) {
                    break;
                }
            }
            m.label = strings.substring(m.start + 1, m.separatorIndex);
            m.target = strings.substring(m.separatorIndex + 2, m.end);
            // A candidate that fails validation (target not an address, or key absent or mapped to
            // null) restarts at m.start + 1, so a later '[' inside its label gets its own try.
            if (m.type == 2 && StringUtils.isUrl(m.target)) {
                matches.add(m);
                startPointer = m.end + 1;
            } else if (m.type == 3 && stringStringHashMap != null && stringStringHashMap.get(m.target) != null) {
                matches.add(m);
                startPointer = m.end + 1;
            } else {
                startPointer = m.start + 1;
            }
        }
        return matches;
    }

    public void setLinks(final Activity activity, TextView textView, String strings, List<LinkOpen> linkList,
                         final Map<String, String> stringStringHashMap, final int color) {
        SpannableString str = new SpannableString(strings);
        for (final LinkOpen link:
                linkList) {
            // Every span here is underlined and colored the same way, whatever its type.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                    if (color == 0) {
                        ds.setColor(AppResources.getColor(R.color.at_name));
                    } else {
                        ds.setColor(color);
                    }
                }

                @Override
                public void onClick(View view) {
                    // Only type 3 links carry a key, and findLinks accepted those only when the
                    // map held a non-null entry, so the map is present here; it is read again at
                    // click time.
                    if (StringUtils.isEmpty(link.key)) {
                        StartActivityUtil.openWebView(activity, "" + link.url);
                    } else {
                        ClientData clientData = new ClientData(stringStringHashMap.get(link.key));
                        StartActivityUtil.startByModelNewIntent(activity, clientData.getModel());
                    }
                }
            };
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
            return compareStart((LinkMatch) another);
        }

        public int compareStart(LinkMatch another) {
            return this.start - another.start;
        }
    }
}
