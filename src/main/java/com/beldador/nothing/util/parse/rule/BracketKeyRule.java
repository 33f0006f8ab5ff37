/*
 * Handles the [name][key] markup: each match is recorded as a bean holding the name and key, and
 * the markup is replaced in the request's source by the bare name before the request goes on down
 * the chain.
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
 * [string1][string2]
 */

public class BracketKeyRule implements ParseHandler {                                        //解析 [名字][key] 格式

    /**
     * Each bracket holds one or more characters other than '[', ']', '|' and '^', so nested
     * brackets do not match.
     */
    private static final Pattern PATTERN = Pattern.compile("(\\[[^\\[|^\\]]+\\]\\[[^\\[|^\\]]+\\])");  //匹配两组相连的方括号

    @Override
    public ParseResponse handle(ParseChain chain) {
        ParseRequest request = chain.getRequest();

        String source = request.getSource();                                        //处理中的字符串 --- 后面也不断在变化
        Matcher matcher = PATTERN.matcher(source);
        List<StringParseBean> list = request.getResultList();                       //处理中的getResultList()

        while (matcher.find()) {
            StringParseBean bean = new StringParseBean();
            String regex = matcher.group();
            bean.setRegexInfo(regex);
            // Splitting on ']' cuts '[Tom][u1]' into '[Tom' and '[u1'; dropping the first
            // character gives name 'Tom' and key 'u1'.
            String[] rawInfo = regex.split("]");
            String name = rawInfo[0].substring(1);
            String key = rawInfo[1].substring(1);
            bean.setName(name);                                                     //获取的名字,这里只有一个值
            bean.setKey(key);                                                       //获取的key,这里只有一个值
            // The matcher keeps scanning the original string while source is rewritten; replace
            // swaps every occurrence of the same markup at once.
            source = source.replace(regex, bean.getName());
            request.setSource(source);

            list.add(bean);
            request.setResultList(list);
        }

        return chain.proceed(request);
    }
}
