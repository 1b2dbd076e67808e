/*
 * Three strings: mobile, contact_mobile and free_course_need_contact.
 */
package com.velvora.framework.model;

public class UserUserData {
    public String mobile;
    public String contact_mobile;
    public String free_course_need_contact;
}
