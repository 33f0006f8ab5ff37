/*
 * Drives the handler list one step at a time: proceed hands the handler at index a new chain
 * positioned at index + 1, so each handler continues the walk by calling proceed on the chain it
 * receives.
 */
package com.beldador.nothing.util.parse;

import android.support.annotation.NonNull;

import com.taltato.common.module.bean.ParseRequest;
import com.taltato.common.module.bean.ParseResponse;

import java.util.List;

/**
 * 真正的把调用连接的方法
 */

public class RealParseChain implements ParseHandler.ParseChain {

    ParseResponse response = new ParseResponse();

    private List<ParseHandler> handlers;
    private ParseRequest request;
    private int index;

    public RealParseChain(@NonNull List<ParseHandler> handlers, @NonNull ParseRequest request, int index) {
        this.handlers = handlers;
        this.request = request;
        this.index = index;
    }

    @Override
    public ParseRequest getRequest() {
        return request;
    }

    @Override
    public ParseResponse proceed(ParseRequest request) {

        // Past the last handler, the default empty response from the field is returned.
        if (index >= handlers.size()) {
            return response;
        }

        RealParseChain next = new RealParseChain(handlers, request, index + 1);
        response = handlers.get(index).handle(next);

        if (response == null) {
            throw new RuntimeException("parseResponse can not null!");
        }

        return response;
    }
}
