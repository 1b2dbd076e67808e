/*
 * The jump target of a MoreSelectBean as three strings: a URL, a page and its params. Each getter
 * returns its public field as is.
 */
package com.velvora.framework.model;

public class MoreSelectItemData {
    public String jump_url;
    public String jump_page;
    public String jump_params;

    public String getJump_url() {
        return jump_url;
    }

    public String getJump_page() {
        return jump_page;
    }

    public String getJump_params() {
        return jump_params;
    }
}
