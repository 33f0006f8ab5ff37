package com.beldador.nothing.module.model.dto.response;

import java.util.List;

public class HotKeyWordsResponseDTO extends ResponseBaseDTO {

    /**
     * No default, so this stays null until assigned.
     */
    public List<KeyWord> list;

    public static class KeyWord {
        public String key_word; //(string, optional) : 热词 ,
        public int fire; //(int, optional) : 热词热度 ,
    }


}
