/*
 * Last rule of the chain: records each bare http or https address in the text as a bean whose name
 * and url are the address, leaves the text unchanged, and returns the finished response without
 * calling proceed.
 */
package com.beldador.nothing.util.parse.rule;

import com.beldador.nothing.util.parse.ParseHandler;
import com.taltato.common.module.bean.ParseRequest;
import com.taltato.common.module.bean.ParseResponse;
import com.taltato.common.module.bean.StringParseBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlRule implements ParseHandler {

    /**
     * Needs a scheme, a host with at least one dot, and an optional path that must not end in '.',
     * ',' or ':', so a sentence's closing period is left out.
     */
    private static final Pattern WEB_URL = Pattern.compile("(https?:\\/\\/[\\w\\-]+(\\.[\\w\\-]+)+([\\w\\-\\.,@?^=%&:\\/~\\+#]*[\\w\\-\\@?^=%&\\/~\\+#])?)");

    @Override
    public ParseResponse handle(ParseChain chain) {
        ParseRequest request = chain.getRequest();
        String source = request.getSource();
        Matcher matcher;
        matcher = WEB_URL.matcher(source);
        List<StringParseBean> list = request.getResultList();
        while (matcher.find()) {
            String url = matcher.group();
            StringParseBean bean = new StringParseBean();
            bean.setRegexInfo(url);
            bean.setName(url);
            bean.setUrl(url);
            request.setSource(source);

            list.add(bean);
            request.setResultList(list);
        }

        // The response carries the text as rewritten by the earlier rules and the list all three
        // rules filled.
        ParseResponse response = new ParseResponse();
        response.setResult(source);
        response.setParseBeanList(list);

        //默认最后一个规则
        return response;
    }
}
