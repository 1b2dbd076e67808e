/*
 * Request callback that keeps its MoreSelectCourseActivity but overrides nothing from
 * BaseRequestCallback.
 */
package com.velvora.framework.courseConsult;

import com.velvora.baselib.callback.BaseRequestCallback;

class MoreSelectRequestListener extends BaseRequestCallback {

    final MoreSelectCourseActivity activity;

    MoreSelectRequestListener(MoreSelectCourseActivity activity) {
        this.activity = activity;
    }
}
