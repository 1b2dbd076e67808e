/*
 * Extends BaseBean with one public YearPersonInfo field named data.
 */
package com.velvora.toelfzj.Models;

public class Report2015Response extends BaseBean {
    private static final long serialVersionUID = 8187577311688465179L;

    public YearPersonInfo data;
}
