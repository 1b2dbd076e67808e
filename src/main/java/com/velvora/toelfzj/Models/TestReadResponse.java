/*
 * Extends BaseBean with a public TestReadData field named data.
 */
package com.velvora.toelfzj.Models;

public class TestReadResponse extends BaseBean {
    private static final long serialVersionUID = 6391804560540935949L;
    public TestReadData data;
}
