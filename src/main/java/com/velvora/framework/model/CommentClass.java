/*
 * A page of CommentBean entries plus the total_page count.
 */
package com.velvora.framework.model;

import java.util.List;

public class CommentClass {
    public int total_page;
    public List<CommentBean> comment;
}
