package com.beldador.nothing.version2.http.javabean;

import com.taltato.common.module.bean.Dynamic;

/**
 * A match recommended by a banner: a dynamic (id, numId, match) as the banner list returns it.
 */
public class BannerMatch extends Dynamic {
}
