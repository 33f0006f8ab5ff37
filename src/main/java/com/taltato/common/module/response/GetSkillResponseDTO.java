/*
 * Wraps a list of CommonItemBean entries. The list stays null until setList runs and is stored
 * without copying.
 */
package com.taltato.common.module.response;

import java.util.List;

public class GetSkillResponseDTO {
    private List<CommonItemBean> list;

    public List<CommonItemBean> getList() {
        return list;
    }

    public void setList(List<CommonItemBean> list) {
        this.list = list;
    }
}
