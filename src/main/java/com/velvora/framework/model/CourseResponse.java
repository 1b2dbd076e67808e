/*
 * Standalone holder of an int status, an int timestamp, a url and a checksum; not a BaseResponse.
 */
package com.velvora.framework.model;

public class CourseResponse {
    public int status;
    public int timestamp;
    public String url;
    public String checksum;
}
