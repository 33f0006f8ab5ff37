/*
 * Handles the [name](link) markup the same way BracketKeyRule handles keys: each match becomes a
 * bean with a name and url, the markup is replaced by the bare name, and the chain continues.
 */
package com.beldador.nothing.util.parse.rule;

import com.beldador.nothing.util.parse.ParseHandler;
import com.taltato.common.module.bean.ParseRequest;
import com.taltato.common.module.bean.ParseResponse;
import com.taltato.common.module.bean.StringParseBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * [string](link)
 */

public class BracketLinkRule implements ParseHandler {

    /**
     * The parentheses may not contain '(', ')', '|' or '^'.
     */
    private static final Pattern PATTERN = Pattern.compile("(\\[[^\\[|^\\]]+\\]\\([^\\(|^\\)]+\\))");

    @Override
    public ParseResponse handle(ParseChain chain) {
        ParseRequest request = chain.getRequest();
        String source = request.getSource();
        Matcher matcher = PATTERN.matcher(source);
        List<StringParseBean> list = request.getResultList();

        //处理所有匹配
        while (matcher.find()) {
            String regex = matcher.group();
            StringParseBean bean = new StringParseBean();
            bean.setRegexInfo(regex);
            String[] rawInfo = regex.split("]");
            String name = rawInfo[0].substring(1);
            String link = rawInfo[1].substring(1, rawInfo[1].length() - 1);
            bean.setUrl(link);
            bean.setName(name);
            source = source.replace(regex, bean.getName());
            request.setSource(source);

            list.add(bean);
            request.setResultList(list);
        }

        return chain.proceed(request);
    }
}
