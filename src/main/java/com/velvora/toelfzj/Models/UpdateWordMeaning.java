package com.velvora.toelfzj.Models;

import com.velvora.toelfzj.db.bean.EwordMeaning;

import java.io.Serializable;
import java.util.List;

/**
 * Same shape for EwordMeaning rows. Serializing this object requires EwordMeaning to be
 * Serializable whenever either list holds entries.
 */
public class UpdateWordMeaning implements Serializable {

    private static final long serialVersionUID = -6507896748293934960L;

    private List<EwordMeaning> create;
    private List<EwordMeaning> update;

    /**
     * @return the create list
     */
    public List<EwordMeaning> getCreate() {
        return create;
    }

    /**
     * @param create
     *            the create list to set
     */
    public void setCreate(List<EwordMeaning> create) {
        this.create = create;
    }

    /**
     * @return the update list
     */
    public List<EwordMeaning> getUpdate() {
        return update;
    }

    /**
     * @param update
     *            the update list to set
     */
    public void setUpdate(List<EwordMeaning> update) {
        this.update = update;
    }

    @Override
    public String toString() {
        return "UpdateWordMeaning [create=" + create + ", update=" + update
                + "]";
    }

}
