/*
 * Word question response: BaseBean fields plus a CourseWordQuestionsBean payload.
 */
package com.velvora.toelfzj.Models;

public class CourseWordResponse extends BaseBean {

    private CourseWordQuestionsBean data;

    public CourseWordQuestionsBean getData() {
        return data;
    }

    public void setData(CourseWordQuestionsBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints only the payload, not the inherited status fields.
        return "CourseWordResponse{" +
                "data=" + data +
                '}';
    }
}
