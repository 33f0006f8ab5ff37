/*
 * Holds two User lists, masters and normals, each starting as an empty ArrayList over
 * ResponseBaseDTO.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.User;

import java.util.ArrayList;
import java.util.List;

public class FindWBFriendsResponseDTO  extends ResponseBaseDTO {

    /**
     * Declared to return List while the setter takes an ArrayList, so callers reading masters get
     * only List methods. getNormals, by contrast, returns ArrayList.
     */
    public List<User> getMasters() {
        return masters;
    }

    public void setMasters(ArrayList<User> masters) {
        this.masters = masters;
    }

    ArrayList<User> masters = new ArrayList<>();

    public ArrayList<User> getNormals() {
        return normals;
    }

    public void setNormals(ArrayList<User> normals) {
        this.normals = normals;
    }

    ArrayList<User> normals = new ArrayList<>();
}
