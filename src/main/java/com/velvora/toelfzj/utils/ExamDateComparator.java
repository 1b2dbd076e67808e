/*
 * Orders GreHistory records by exam date with the latest first, as used by
 * QuestionUtils.sortByExamDate.
 */
package com.velvora.toelfzj.utils;

import com.velvora.toelfzj.Models.GreHistory;

import java.util.Comparator;

/*
* 按考试日期倒序排序
* */
final class ExamDateComparator implements Comparator {

    @Override
    public int compare(Object object, Object object2) {
        return compareExamDate((GreHistory) object, (GreHistory) object2);
    }

    public int compareExamDate(GreHistory history, GreHistory history2) {
        // The arguments are swapped in compareTo, so a later exam date sorts before an earlier
        // one.
        return history2.getExam_date().compareTo(history.getExam_date());
    }

}
