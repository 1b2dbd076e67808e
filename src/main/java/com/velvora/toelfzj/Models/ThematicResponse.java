/*
 * Extends BaseBean with a private ThematicBean field behind getData and setData.
 */
package com.velvora.toelfzj.Models;

public class ThematicResponse extends BaseBean {
    private ThematicBean data;

    public ThematicBean getData() {
        return data;
    }

    public void setData(ThematicBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints only data, through ThematicBean's own toString.
        return "ThematicResponse [data=" + data + "]";
    }

}
