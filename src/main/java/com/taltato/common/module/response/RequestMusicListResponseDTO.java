/*
 * Holds the list of MusicBean entries offered as background music for a video; only a field and
 * its accessors.
 */
package com.taltato.common.module.response;

import com.taltato.common.module.bean.MusicBean;

import java.util.List;

/**
 * The music to put under a video.
 */
public class RequestMusicListResponseDTO {

    private List<MusicBean> list;

    public List<MusicBean> getList() {
        return list;
    }

    public void setList(List<MusicBean> list) {
        this.list = list;
    }
}
