/*
 * One option of a PptQuestion: is_right and number are ints, and the texts are strings.
 */
package com.velvora.framework.model;

import java.io.Serializable;

public class PptQuestionOptions implements Serializable {
    public String select_num;
    public String select_text;
    public int is_right;
    public int number;
}
