/*
 * A Gson type token for a list of raw maps. It holds the exercise fragment.
 */
package com.velvora.toelfzj.biz.exam;

import java.util.List;
import java.util.Map;

class OptionsTypeToken extends com.google.gson.reflect.TypeToken<List<Map>> {
    final ExamExerciseFragment fragment;

    OptionsTypeToken(ExamExerciseFragment fragment) {
        this.fragment = fragment;
    }
}
