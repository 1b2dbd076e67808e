package com.velvora.toelfzj.Models;

import com.velvora.toelfzj.db.bean.EwordQuestion;

import java.io.Serializable;
import java.util.List;

/**
 * Same shape for EwordQuestion rows. Either list may be null, and the getters hand out the stored
 * list, so the caller's edits show through.
 */
public class UpdateWordQuestion implements Serializable {

    private static final long serialVersionUID = -5908701862920762830L;

    private List<EwordQuestion> create;
    private List<EwordQuestion> update;

    /**
     * @return the create list
     */
    public List<EwordQuestion> getCreate() {
        return create;
    }

    /**
     * @param create
     *            the create list to set
     */
    public void setCreate(List<EwordQuestion> create) {
        this.create = create;
    }

    /**
     * @return the update list
     */
    public List<EwordQuestion> getUpdate() {
        return update;
    }

    /**
     * @param update
     *            the update list to set
     */
    public void setUpdate(List<EwordQuestion> update) {
        this.update = update;
    }

    @Override
    public String toString() {
        return "UpdateWordQuestion [create=" + create + ", update=" + update
                + "]";
    }

}
