/*
 * Orders answer-option maps by ascending "answer_order" value, letting Collections.sort list the
 * correct options in answer sequence.
 */
package com.velvora.toelfzj.utils;

import java.util.Comparator;
import java.util.Map;

/*
* 通过解答顺序进行排序
* */
final class AnswerOrderComparator implements Comparator {

    @Override
    public int compare(Object object, Object object2) {
        return compareAnswerOrder((Map<String, Object>) object, (Map<String, Object>) object2);
    }

    public int compareAnswerOrder(Map<String, Object> map, Map<String, Object> map2) {
        // Both values must be Double; the difference is truncated toward zero, so 1.5 and 1.0
        // compare equal.
        return (int) ((Double) map.get("answer_order") - (Double) map2.get("answer_order"));
    }
}
