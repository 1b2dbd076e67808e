package com.velvora.toelfzj.Models;

import com.velvora.toelfzj.db.bean.Eword;

import java.io.Serializable;
import java.util.List;

/**
 * Eword rows in two lists, create and update. Either list may be null, and the getters return the
 * stored list, not a copy.
 */
public class UpdateWord implements Serializable {

    private static final long serialVersionUID = 4500153648158524104L;

    private List<Eword> create;
    private List<Eword> update;

    /**
     * @return the create list
     */
    public List<Eword> getCreate() {
        return create;
    }

    /**
     * @param create
     *            the create list to set
     */
    public void setCreate(List<Eword> create) {
        this.create = create;
    }

    /**
     * @return the update list
     */
    public List<Eword> getUpdate() {
        return update;
    }

    /**
     * @param update
     *            the update list to set
     */
    public void setUpdate(List<Eword> update) {
        this.update = update;
    }

    @Override
    public String toString() {
        return "UpdateWord [create=" + create + ", update=" + update + "]";
    }

}
