/*
 * A BaseResponse whose data is the LiveLessonData of one live lesson.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class LiveLessonResponse extends BaseResponse {
    public LiveLessonData data;
}
