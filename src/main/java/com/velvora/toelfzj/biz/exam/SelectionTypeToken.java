/*
 * A Gson type token for a list of raw maps. It holds the exercise fragment.
 */
package com.velvora.toelfzj.biz.exam;

import java.util.List;
import java.util.Map;

class SelectionTypeToken extends com.google.gson.reflect.TypeToken<List<Map>> {
    final ExamExerciseFragment fragment;

    SelectionTypeToken(ExamExerciseFragment fragment) {
        this.fragment = fragment;
    }
}
