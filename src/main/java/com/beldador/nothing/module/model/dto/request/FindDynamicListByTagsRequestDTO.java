/*
 * Paged request for one main tag plus the selected child tags. It inherits startRow and startTime,
 * so refreshing and loading more work as in the other BaseListRequestDTO subclasses.
 */
package com.beldador.nothing.module.model.dto.request;

import java.io.Serializable;
import java.util.List;

/**
 * Dynamics (or users) of a main tag, narrowed by the child tags the user selected.
 */
public class FindDynamicListByTagsRequestDTO extends BaseListRequestDTO {
    private String mainTagId;
    /**
     * Despite its name, the field holds whole Tag objects, each with id, name and line, not id
     * strings.
     */
    private List<Tag> childTagIds;

    public String getMainTagId() {
        return mainTagId;
    }

    public void setMainTagId(String mainTagId) {
        this.mainTagId = mainTagId;
    }

    public List<Tag> getChildTagIds() {
        return childTagIds;
    }

    public void setChildTagIds(List<Tag> childTagIds) {
        this.childTagIds = childTagIds;
    }

    /**
     * A selected child tag: its id, name and the row it was shown in.
     */
    public static class Tag implements Serializable {
        /**
         * Tag is Serializable, so a list of selected tags can be put in an Intent extra or a
         * Bundle, provided the list type is serializable too.
         */
        private String id;
        private String name;
        /**
         * 0 until set.
         */
        private int line;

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

        public int getLine() {
            return line;
        }

        public void setLine(int line) {
            this.line = line;
        }
    }
}
