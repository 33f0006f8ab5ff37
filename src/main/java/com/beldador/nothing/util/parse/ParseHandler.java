/*
 * Chain-of-responsibility contract for string parsing: a handler reads the chain's request,
 * changes it as needed, and calls proceed to continue.
 */
package com.beldador.nothing.util.parse;

import com.taltato.common.module.bean.ParseRequest;
import com.taltato.common.module.bean.ParseResponse;

public interface ParseHandler {
    ParseResponse handle(ParseChain chain);

    interface ParseChain {                                                      //链,在一个大的方法里链式的调用其它一系列类的方法
        ParseRequest getRequest();

        ParseResponse proceed(ParseRequest request);
    }
}
