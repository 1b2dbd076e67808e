/*
 * praise as an int and outnumber as a string, with no logic.
 */
package com.velvora.framework.model;

public class ZanData {
    public int praise;
    public String outnumber;
}
