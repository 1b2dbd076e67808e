/*
 * One PPT page: its body text and a PptQuestion. The class is Serializable, as are PptQuestion and
 * its option type.
 */
package com.velvora.framework.model;

import java.io.Serializable;

public class PptBean implements Serializable {
    public String body;
    public PptQuestion question;
}
