/*
 * Course response: BaseBean fields plus a CourseData payload, with a fixed serialVersionUID for
 * serialization.
 */
package com.velvora.toelfzj.Models;

public class CourseResponse extends BaseBean {

    private static final long serialVersionUID = -9043890483304110520L;

    private CourseData data;

    public CourseData getData() {
        return data;
    }

    public void setData(CourseData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Output shows only the payload field.
        return "CourseListResponse [data=" + data + "]";
    }

}
