/*
 * Orders GreHistory records newest first by creation time, as used by
 * QuestionUtils.sortByCreateTime.
 */
package com.velvora.toelfzj.utils;

import com.velvora.toelfzj.Models.GreHistory;

import java.util.Comparator;

/*
* 按创建时间倒序排序
* */
final class CreateTimeComparator implements Comparator {

    @Override
    public int compare(Object object, Object object2) {
        return compareCreateTime((GreHistory) object, (GreHistory) object2);
    }

    public int compareCreateTime(GreHistory history, GreHistory history2) {
        // The second record is compared with the first, which reverses the natural order: a later
        // creation time sorts earlier.
        return history2.getCreat_time().compareTo(history.getCreat_time());
    }
}
