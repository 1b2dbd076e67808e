package com.velvora.toelfzj.Models;

import com.velvora.toelfzj.db.bean.EwordInstance;

import java.io.Serializable;
import java.util.List;

/**
 * Same create and update split as UpdateWord, but for EwordInstance rows. A null list and an empty
 * list are different states, and callers see the stored list itself.
 */
public class UpdateWordInstance implements Serializable {

    private static final long serialVersionUID = -2823375092954433674L;

    private List<EwordInstance> create;
    private List<EwordInstance> update;

    /**
     * @return the create list
     */
    public List<EwordInstance> getCreate() {
        return create;
    }

    /**
     * @param create
     *            the create list to set
     */
    public void setCreate(List<EwordInstance> create) {
        this.create = create;
    }

    /**
     * @return the update list
     */
    public List<EwordInstance> getUpdate() {
        return update;
    }

    /**
     * @param update
     *            the update list to set
     */
    public void setUpdate(List<EwordInstance> update) {
        this.update = update;
    }

    @Override
    public String toString() {
        return "UpdateWordInstance [create=" + create + ", update=" + update
                + "]";
    }

}
