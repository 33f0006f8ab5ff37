/*
 * Pairs a hot-list tag's id, name and int hot count with the dynamics shown under it.
 */
package com.beldador.nothing.version2.http.javabean;

import com.taltato.common.module.bean.Dynamic;
import java.io.Serializable;
import java.util.List;

/**
 * 热榜标签 with its dynamics.
 */
public class HotListTag implements Serializable {
    private String id;
    private String name;
    private int hotNum;
    /**
     * Starts as null, not empty, until setDynamics runs. The getter returns the held list itself,
     * so callers check for null before iterating.
     */
    private List<Dynamic> dynamics;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHotNum() {
        return hotNum;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public void setDynamics(List<Dynamic> dynamics) {
        this.dynamics = dynamics;
    }
}
