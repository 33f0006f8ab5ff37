/*
 * Turns marked-up text into a TextView with clickable parts. showParsed runs the source through
 * the rule chain, which strips the bracket markup and returns the plain text plus one
 * StringParseBean per link found. applyLinks then puts a ClickableSpan over each name, opening a
 * web page for url beans and starting a screen from the infoKey map for keyed ones. When enabled
 * is false the text is shown plain, and spans set earlier ignore clicks.
 */
package com.beldador.nothing.util.parse;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.AppResources;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.parse.rule.BracketKeyRule;
import com.beldador.nothing.util.parse.rule.BracketLinkRule;
import com.beldador.nothing.util.parse.rule.UrlRule;
import com.beldador.nothing.version2.http.javabean.ClientData;
import com.taltato.common.module.bean.ParseRequest;
import com.taltato.common.module.bean.ParseResponse;
import com.taltato.common.module.bean.StringParseBean;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StringParseHelper {

    private static StringParseHelper instance;

    /**
     * Read by showParsed and by each span's onClick at click time, so switching it off also
     * silences spans already on screen.
     */
    private boolean enabled = true;                                                 //加入一个开关

    private static final String TAG = "StringParseUtils";                           //标记
    private List<ParseHandler> parsers = new ArrayList<>();

    public StringParseHelper() {
        parsers.add(new BracketKeyRule());
        parsers.add(new BracketLinkRule());
        parsers.add(new UrlRule());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    //单例模式,所有页面共用同一个实例
    public static StringParseHelper getInstance() {

        // Created lazily on the first call and shared afterwards; the public constructor still
        // allows separate instances.
        if (instance == null) {
            instance = new StringParseHelper();
        }

        return instance;
    }

    //解析源字符串并显示到控件上,可点击的部分交给applyLinks处理
    public void showParsed(Activity activity, String source, TextView tv, Map<String, String> infoKey, int color) {
        //显示parsed的text
        if (StringUtils.isEmpty(source)) {
            return;
        }

        ParseResponse parseResponse = parse(source);                            //解析结果
        String res = parseResponse.getResult();                                 //处理后的字符串

        List<StringParseBean> list = parseResponse.getParseBeanList();          //源字符串的解析结果

        //有解析结果并且开关打开时设置可点击的部分
        if (list != null && list.size() > 0 && enabled) {
            applyLinks(activity, res, list, tv, infoKey, color);
        } else {
            tv.setText(res);
        }
    }

    //依次经过各个规则解析字符串
    private ParseResponse parse(String source) {

        // The result list is shared: every rule appends its beans to this same list and the final
        // response returns it.
        List<StringParseBean> list = new ArrayList<>();
        ParseRequest request = new ParseRequest();
        request.setSource(source);
        request.setResultList(list);

        RealParseChain chain = new RealParseChain(parsers, request, 0);                 //链式调用
        return chain.proceed(chain.getRequest());
    }

    //给解析出的每一项设置可点击的样式,点击是否生效由enabled决定
    private void applyLinks(final Activity activity, final String rawString, final List<StringParseBean> list, final TextView tv,
                            final Map<String, String> infoKey, final int color) {

        //参数为空时不处理
        if (StringUtils.isEmpty(rawString)) {
            return;
        }

        if (list == null) {
            return;
        }

        if (tv == null) {
            return;
        }

        SpannableString ss = new SpannableString(rawString);
        for (int i = 0; i < list.size(); i++) {
            ClientData data = null;
            final String key;
            key = list.get(i).getKey();
            // A key only yields click data when infoKey maps it; a key missing from the map still
            // gets an underlined span, but clicking it does nothing.
            if (!StringUtils.isEmpty(key) && infoKey != null && infoKey.get(key) != null) {
                data = new ClientData(infoKey.get(key));
            }

            final StringParseBean bean = list.get(i);
            // start is the first occurrence of the name in the final text, so beans sharing a name
            // get the same range; e.g. text 'see Tom' with name 'Tom' gives start 4 and span 4..7.
            final int start = rawString.indexOf(bean.getName());                                    //处理以后取值的 start
            final ClientData finalData = data;

            //显示要下划线后的名字
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The condition reduces to: underline when the bean has a key or a url.
                    if ((StringUtils.isEmpty(key) && !StringUtils.isEmpty(bean.getUrl())) || !StringUtils.isEmpty(key)) {
                        //根据符号进行下划线的显示
                        ds.setUnderlineText(true);
                    } else {
                        ds.setUnderlineText(false);
                    }

                    //修改变色
                    if (color == 0) {
                        ds.setColor(AppResources.getColor(R.color.at_name));
                    } else {
                        ds.setColor(color);
                    }

                    ds.clearShadowLayer();
                }

                //进行监听
                @Override
                public void onClick(View widget) {
                    if (!enabled) {
                        return;
                    }

                    //没有key但有链接时打开网页,否则按key对应的数据跳转
                    if ((StringUtils.isEmpty(key) && !StringUtils.isEmpty(bean.getUrl()))) {
                        StartActivityUtil.openWebView(activity, "" + bean.getUrl());

                    } else if (finalData != null) {
                        StartActivityUtil.startByModel(activity, finalData.getModel());
                    }
                }
            };
            //给名字所在的区间设置点击
            ss.setSpan(clickableSpan, start, start + bean.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        clearHighlight(tv);
        tv.setTextKeepState(ss);
        // LinkMovementMethod is what dispatches taps to the ClickableSpans; without it onClick is
        // never called.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //点击时不显示高亮背景
    private void clearHighlight(View view) {
        if (view == null) {
            return;
        }

        // A transparent highlight color stops the TextView painting a background over the tapped
        // span.
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(view.getContext().getResources().getColor(android.R.color.transparent));
        }
    }
}
