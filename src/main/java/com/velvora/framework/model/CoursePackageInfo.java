package com.velvora.framework.model;

/**
 * The course's package offer (the intro's server_id) that the package button opens.
 */
public class CoursePackageInfo {
    public String package_id;
}
