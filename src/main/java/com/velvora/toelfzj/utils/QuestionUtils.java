/*
 * Stateless static helpers that convert, search, count and format the quiz, vocabulary, download,
 * comment and seat data the app passes around as beans and as String-keyed maps. The sorting
 * helpers hand GreHistory lists to this package's create-time and exam-date comparators and sort
 * them in place. getRightAnswerOrders combines AnswerOrderComparator with letterToIndex to turn
 * option maps into an ordered list of answer indexes. Lookups scan lists linearly; most return -1
 * or null when nothing matches, but indexOfParagraph and indexOfPassage fall back to 0. The class
 * has no fields, so nothing carries over between calls.
 */
package com.velvora.toelfzj.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.CadicatesBean;
import com.velvora.toelfzj.Models.ClassifyBean;
import com.velvora.toelfzj.Models.EnumQuestionType;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.GreHistory;
import com.velvora.toelfzj.Models.HomeQuestionNums;
import com.velvora.toelfzj.Models.Instance;
import com.velvora.toelfzj.Models.Mean;
import com.velvora.toelfzj.Models.MySeatBean;
import com.velvora.toelfzj.Models.Question;
import com.velvora.toelfzj.Models.ReplyBean;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.TaskQuestionData_MULTIPLE_CHOICE;
import com.velvora.toelfzj.Models.TaskQuestionDesc_CHOICE;
import com.velvora.toelfzj.Models.ZanListBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.fanting.download.DownloadInfo;
import com.velvora.toelfzj.db.bean.BaseDataBookPassages;
import com.velvora.toelfzj.db.bean.BaseDataBookQuestions;
import com.velvora.toelfzj.db.bean.EwordInstance;
import com.velvora.toelfzj.db.bean.EwordMeaning;
import com.velvora.toelfzj.db.bean.EwordQuestion;
import com.velvora.toelfzj.db.bean.ParagraphBean;
import com.velvora.toelfzj.db.bean.SeatBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionUtils {
    public static boolean isListEmpty(List list) {
        // Treats a null list and a list with no elements the same way.
        return list == null || list.size() == 0;
    }

    /**
     * Sorts the given list in place and returns that same list; a null or empty list is returned
     * unchanged.
     */
    public static List<GreHistory> sortByCreateTime(List<GreHistory> greHistoryList) {
        if (greHistoryList != null && !greHistoryList.isEmpty()) {
            Collections.sort(greHistoryList, new CreateTimeComparator());
        }
        return greHistoryList;
    }

    public static List<GreHistory> sortByExamDate(List<GreHistory> greHistoryList) {
        if (greHistoryList != null && !greHistoryList.isEmpty()) {
            Collections.sort(greHistoryList, new ExamDateComparator());
        }
        return greHistoryList;
    }

    /**
     * Returns the index of the first map whose "question_id" equals questionId, or -1 if none
     * does. The loop runs whatever the guard above finds, so lmap must be non-null, and questionId
     * must be non-null whenever lmap has elements.
     */
    public static int indexOfQuestionId(String questionId, List<Map<String, Object>> lmap) {
        int index = -1;
        if (!TextUtils.isEmpty(questionId) && lmap != null && lmap.size() == 0) {

        }
        for (int i = 0, size = lmap.size(); i < size; i++) {
            Map<String, Object> value = lmap.get(i);
            String questionId1 = (String) value.get("question_id");
            if (questionId.equals(questionId1)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Counts beans whose isAnswerCorrect is 1; any other value counts as not correct, and a null
     * or empty list gives 0.
     */
    public static int countCorrectAnswers(List<BaseDataBookQuestions> listQuestion) {
        int answers = 0;
        if (listQuestion != null && listQuestion.size() != 0) {
            for (int i = 0, size = listQuestion.size(); i < size; i++) {
                BaseDataBookQuestions bean = listQuestion.get(i);
                if (bean.isAnswerCorrect == 1) {
                    answers++;
                }
            }
        }
        return answers;
    }

    /**
     * 查询题目分类
     *
     * @return 题目分类：Listening，Conversation，Lecture
     */
    public static String getClassifyType(String qid, List<ClassifyBean> sentence, List<ClassifyBean> sentence_lecture) {

        // An id in neither list stays "Listening".
        String type = "Listening";// 默认类型 ：听力

        if (null != sentence && sentence.size() > 0) {
            for (int j = 0, size = sentence.size(); j < size; j++) {
                String id = sentence.get(j).id;
                if (id.equals(qid)) {
                    type = "Conversation";
                    break;
                }
            }
        }

        // The lecture list is checked second and returns at once, so an id found in both lists
        // gives "Lecture". For example, qid "5" in both sentence and sentence_lecture returns
        // "Lecture", not "Conversation".
        if (null != sentence_lecture && sentence_lecture.size() > 0) {
            for (int i = 0, size = sentence_lecture.size(); i < size; i++) {
                String id = sentence_lecture.get(i).id;
                if (id.equals(qid)) {
                    return "Lecture";
                }
            }
        }

        return type;
    }

    /**
     * Keeps the options whose "is_right" is true, sorts them by "answer_order" and maps each
     * "select_num" letter to its index. For example, right options C (order 1.0) and A (order 2.0)
     * give [2, 0]. A null list returns null, and each map must carry a Boolean "is_right", because
     * unboxing a missing value throws.
     */
    public static ArrayList<Integer> getRightAnswerOrders(List<Map<String, Object>> sentenceList) {
        if (sentenceList == null) {
            return null;
        }
        ArrayList<Integer> answerOrders = new ArrayList<Integer>();
        int len = sentenceList.size();
        List<Map<String, Object>> answerList = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            Map<String, Object> option = sentenceList.get(i);
            boolean isRight = (Boolean) option.get("is_right");
            if (isRight) {
                answerList.add(option);
            }
        }
        Collections.sort(answerList, new AnswerOrderComparator());
        for (int i = 0, size = answerList.size(); i < size; i++) {
            Map<String, Object> option = answerList.get(i);
            String order = (String) option.get("select_num");
            // An unknown letter becomes 0 in letterToIndex, the same index as "A".
            answerOrders.add(letterToIndex(order));
        }
        return answerOrders;
    }

    /**
     * Copies the list by Java serialization: the list is written to a byte buffer and read back,
     * so every element must be Serializable or writeObject throws NotSerializableException.
     */
    public static ArrayList deepCopyList(ArrayList oriList) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(oriList);
        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        ObjectInputStream ois = new ObjectInputStream(bis);
        return (ArrayList) ois.readObject();
    }

    /**
     * Maps 0 to 6 onto "A" to "G"; any other index gives an empty string, and a null Integer
     * throws when it is unboxed for the switch.
     */
    public static String indexToLetter(Integer integer) {
        String result = "";
        switch (integer) {
            case 0:
                result = "A";
                break;
            case 1:
                result = "B";
                break;
            case 2:
                result = "C";
                break;
            case 3:
                result = "D";
                break;
            case 4:
                result = "E";
                break;
            case 5:
                result = "F";
                break;
            case 6:
                result = "G";
                break;
        }
        return result;
    }

    /**
     * Inverse of indexToLetter for "A" to "G"; null or any other text gives 0.
     */
    public static int letterToIndex(String letter) {
        int res = 0;
        if ("A".equals(letter)) {
            res = 0;
        } else if ("B".equals(letter)) {
            res = 1;
        } else if ("C".equals(letter)) {
            res = 2;
        } else if ("D".equals(letter)) {
            res = 3;
        } else if ("E".equals(letter)) {
            res = 4;
        } else if ("F".equals(letter)) {
            res = 5;
        } else if ("G".equals(letter)) {
            res = 6;
        }
        return res;
    }


    /**
     * Builds one map per bean with the keys type_id, question_total and finish_num, keeping the
     * input order; beans must not be null.
     */
    public static List<Map<String, Object>> toHomeQuestionMaps(List<HomeQuestionNums> beans) {
        List<Map<String, Object>> maps = new ArrayList<>();
        for (HomeQuestionNums bean : beans) {
            Map<String, Object> map = new HashMap<>();
            map.put("type_id", bean.getType_id());
            map.put("question_total", bean.getQuestion_total());
            map.put("finish_num", bean.getFinish_num());
            maps.add(map);
        }
        return maps;
    }

    /**
     * Picks the candidates at the given indexes, in index order, and joins their wids with commas.
     * For example, indexes [2, 0] over wids 7, 8, 9 give "9,7".
     */
    public static String joinWidsByIndexes(List<Integer> indexes, List<CadicatesBean> dataList) {
        StringBuffer result = new StringBuffer();
        try {
            List<CadicatesBean> cadicatesBeen = new ArrayList<>();
            for (int i = 0, size = indexes.size(); i < size; i++) {
                cadicatesBeen.add(dataList.get(indexes.get(i)));
            }
            for (int i = 0, size = cadicatesBeen.size(); i < size; i++) {
                CadicatesBean cadicatesBean = cadicatesBeen.get(i);
                if (i == size - 1) {
                    result.append(cadicatesBean.getWid() + "");
                } else {
                    result.append(cadicatesBean.getWid() + ",");
                }
            }
        } catch (Exception e) {
            LogUtil.logDebug("列表转换异常");
            result.append("");
        }
        return result.toString();
    }

    /**
     * Joins wids with commas and no trailing comma; an empty list gives "", and a null list
     * throws.
     */
    public static String joinWids(List<CadicatesBean> cadicatesBeen) {
        StringBuffer result = new StringBuffer();
        for (int i = 0, size = cadicatesBeen.size(); i < size; i++) {
            CadicatesBean cadicatesBean = cadicatesBeen.get(i);
            if (i == size - 1) {
                result.append(cadicatesBean.getWid() + "");
            } else {
                result.append(cadicatesBean.getWid() + ",");
            }
        }
        return result.toString();
    }

    /**
     * Joins part of speech and text for each meaning, with an HTML "<br>" between entries but not
     * after the last; null or empty input gives "".
     */
    public static String joinMeanStrings(List<Mean> means) {
        StringBuffer result = new StringBuffer();
        int size = means != null ? means.size() : 0;
        if (means != null && size > 0) {
            for (int i = 0; i < size; i++) {
                Mean mean = means.get(i);
                if (i == size - 1) {
                    result.append(mean.getPos() + mean.getText());
                } else {
                    result.append(mean.getPos() + mean.getText()).append("<br>");
                }
            }
        }
        return result.toString();
    }

    public static String firstMeanString(List<Mean> means) {
        StringBuffer result = new StringBuffer();
        int size = means != null ? means.size() : 0;
        if (means != null && size > 0) {
            // The loop bound is 1, so only the first meaning is used.
            for (int i = 0; i < 1; i++) {
                Mean mean = means.get(i);
                result.append(mean.getPos() + mean.getText());
            }
        }
        return result.toString();
    }

    /**
     * Returns the origin of the first instance only, or "" for a null or empty list.
     */
    public static String firstOrigin(List<Instance> instances) {
        StringBuffer result = new StringBuffer();
        if (instances != null && instances.size() > 0) {
            result.append(instances.get(0).getOrigin());
        }
        return result.toString();
    }

    /**
     * Copies only pos and text into new Mean objects; null input gives an empty list rather than
     * null.
     */
    public static List<Mean> toMeans(List<EwordMeaning> eMeans) {
        List<Mean> means = new ArrayList<>();
        int size = eMeans != null ? eMeans.size() : 0;
        if (eMeans != null && size > 0) {
            for (EwordMeaning meaning : eMeans) {
                Mean mean = new Mean();
                mean.setPos(meaning.getPos());
                mean.setText(meaning.getText());
                means.add(mean);
            }
        }
        return means;
    }

    /**
     * Copies origin and translation into new Instance objects; null input gives an empty list.
     */
    public static List<Instance> toInstances(List<EwordInstance> eInstances) {
        List<Instance> instances = new ArrayList<>();
        int size = eInstances != null ? eInstances.size() : 0;
        if (eInstances != null && size > 0) {
            for (EwordInstance eInstance : eInstances) {
                Instance instance = new Instance();
                instance.setOrigin(eInstance.getOrigin());
                instance.setTranslation(eInstance.getTranslation());
                instances.add(instance);
            }
        }
        return instances;
    }

    public static List<Question> parseQuestions(List<EwordQuestion> eQuestions) {
        List<Question> questions = new ArrayList<>();
        int size = eQuestions != null ? eQuestions.size() : 0;
        if (eQuestions != null && size > 0) {
            for (EwordQuestion eQuestion : eQuestions) {
                int type = eQuestion.getQuestion_type();
                if (1 == type) {
                    String qs = eQuestion.getQuestions();
                    if (!TextUtils.isEmpty(qs)) {
                        // Each type-1 entry with a non-empty JSON string replaces the list rather
                        // than adding to it, so only the last such entry's questions are returned.
                        // For example, two type-1 entries holding 3 and 2 questions give 2.
                        questions = JSON.parseArray(qs, Question.class);
                    }
                }
            }
        }
        return questions;
    }

    /**
     * Returns the question_type of the last element, or 0 for a null or empty list.
     */
    public static int lastQuestionType(List<EwordQuestion> eQuestions) {
        int typeResult = 0;
        int size = eQuestions != null ? eQuestions.size() : 0;
        if (eQuestions != null && size > 0) {
            for (EwordQuestion eQuestion : eQuestions) {
                typeResult = eQuestion.getQuestion_type();
            }
        }
        return typeResult;
    }

    /**
     * Keeps type-1 questions, the same type parseQuestions reads, in their original order; null
     * input gives an empty list.
     */
    public static List<EwordQuestion> filterChoiceQuestions(List<EwordQuestion> questions) {
        List<EwordQuestion> result = new ArrayList<>();
        if (questions != null) {
            for (EwordQuestion question : questions) {
                if (question.getQuestion_type() == 1) {
                    result.add(question);
                }
            }
        }
        return result;
    }

    /**
     * Returns the first download whose e_id equals eId, or null when eId is empty or nothing
     * matches.
     */
    public static DownloadInfo findDownloadByEId(String eId, List<DownloadInfo> infoes) {
        if (TextUtils.isEmpty(eId)) {
            return null;
        }
        if (!QuestionUtils.isListEmpty(infoes)) {
            for (DownloadInfo info : infoes) {
                if (eId.equals(info.getE_id())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Same search as findDownloadByEId, keyed on tpo_paragraph_id.
     */
    public static DownloadInfo findDownloadByParagraphId(String paragraphId, List<DownloadInfo> infoes) {
        if (TextUtils.isEmpty(paragraphId)) {
            return null;
        }
        if (!QuestionUtils.isListEmpty(infoes)) {
            for (DownloadInfo info : infoes) {
                if (paragraphId.equals(info.getTpo_paragraph_id())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * A missing id, a null list and an empty list all give 0, the same result as a match at the
     * first position; parId must be non-null when the list has elements.
     */
    public static int indexOfParagraph(String parId, List<ParagraphBean> parBeans) {
        if (!isListEmpty(parBeans)) {
            int size = parBeans.size();
            for (int i = 0; i < size; i++) {
                ParagraphBean parBean = parBeans.get(i);
                if (parId.equals(parBean.paragraphId)) {
                    return i;
                }
            }
            return 0;
        }
        return 0;
    }

    public static int indexOfPassage(String parId, List<BaseDataBookPassages> parBeans) {
        if (!isListEmpty(parBeans)) {
            int size = parBeans.size();
            for (int i = 0; i < size; i++) {
                BaseDataBookPassages parBean = parBeans.get(i);
                // passage_id is turned into a string by concatenation, so a numeric id 12 matches
                // parId "12".
                if (parId.equals(parBean.passage_id+"")) {//passage_id
                    return i;
                }
            }
            return 0;
        }
        return 0;
    }
    /**
     * Removes only the first like whose u_id matches, from the list passed in, and returns that
     * same list; userId must be non-null if the list has elements.
     */
    public static List<ZanListBean> removeZanByUserId(String userId,List<ZanListBean> zans){
        int index = -1;
        for (int i = 0; i < zans.size(); i++) {
            ZanListBean zan = zans.get(i);
            if(userId.equals(zan.getU_id())){
                index = i;
                break;
            }
        }
        if(index!=-1){
            zans.remove(index);
        }
        return zans;
    }

    /**
     * The loop has no break, so when several replies share the comment id, the index of the last
     * one is returned; -1 when nothing matches or either input is empty.
     */
    public static int indexOfReply(String reply,List<ReplyBean> replies){
        int position = -1;
        if(!TextUtils.isEmpty(reply) && !isListEmpty(replies)){
            for (int i = 0; i < replies.size(); i++) {
                ReplyBean rb = replies.get(i);
                if(reply.equals(rb.getComment_id())){
                    position = i;
                }
            }
        }
        return position;
    }

    /**
     * Starts from the number of questions and subtracts one for each question answered wrongly.
     * Answer data and descriptions are re-parsed from their JSON into the multiple-choice types.
     */
    public static int countCorrectTasks(List<TaskQuestion> questions){
        int taskNums = 0;
        if (questions == null || questions.size()==0) {
            return 0;
        }
        taskNums = questions.size();
        for (int i = 0, size = questions.size(); i < size; i++) {
            TaskQuestion question = questions.get(i);
            TaskQuestionData_MULTIPLE_CHOICE data = JSONObject.parseObject(question.question_data.toJSONString(),TaskQuestionData_MULTIPLE_CHOICE.class);
            TaskQuestionDesc_CHOICE desc = JSONObject.parseObject(question.question_desc.toJSONString(),TaskQuestionDesc_CHOICE.class);
            List<TaskQuestionDesc_CHOICE.QuestionChoiceOption> options = desc.options;
            if(EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)||
                    EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type)){// 排序题按整体答案比较
                // Sorting questions count as right only when the whole answer string equals the
                // key string.
                String key = desc.key.toString();
                String value = data.answer.toString();
                if(!value.equals(key)){
                    taskNums--;//回答不对，减1
                }
                continue;
            }
            // Any other question is wrong as soon as a right option is missing from the answer or
            // a wrong option is present; one miss subtracts only once because of the break. For
            // example, with A right and B wrong, an answer of A stays correct, while A and B loses
            // one.
            for (int j = 0; j < options.size(); j++) {
                int isRight = options.get(j).is_right;
                if(1==isRight){
                    if(!data.answer.contains(options.get(j).select_num)){
                        taskNums--;
                        break;
                    }
                }else{
                    if(data.answer.contains(options.get(j).select_num)){
                        taskNums--;
                        break;
                    }
                }
            }
        }
        return taskNums;
    }

    /**
     * Builds a new map on each call from task type name to drawable; several types share an icon,
     * such as both grammar types mapping to small_grammar.
     */
    public static Map<String ,Integer> getTaskIconMap(){
      Map<String,Integer> iconMap = new HashMap<>();
        iconMap.put(EnumTaskType.TASK_LISTEN_UPDATE.getTypeName(),R.drawable.small_pic_listen_lv);
        iconMap.put(EnumTaskType.TASK_LISTEN_CUSTOMS.getTypeName(),R.drawable.small_pic_listen_max);
        iconMap.put(EnumTaskType.TASK_READ_UPDATE.getTypeName(),R.drawable.small_pic_read_lv);
        iconMap.put(EnumTaskType.TASK_READ_CUSTOMS.getTypeName(),R.drawable.small_pic_read_max);
        iconMap.put(EnumTaskType.TODAY_TASK_COMPLETE.getTypeName(),R.drawable.today_finish_task);
        iconMap.put(EnumTaskType.TASK_TYPE_FANDU.getTypeName(),R.drawable.small_fandu);
        iconMap.put(EnumTaskType.TASK_TYPE_JINGDU.getTypeName(),R.drawable.small_jingdu);
        iconMap.put(EnumTaskType.TASK_TYPE_WORD.getTypeName(),R.drawable.small_word);
        iconMap.put(EnumTaskType.TASK_TYPE_JINGTING.getTypeName(),R.drawable.small_jingting);
        iconMap.put(EnumTaskType.TASK_TYPE_XUEKE.getTypeName(),R.drawable.samll_xueke);
        iconMap.put(EnumTaskType.TASK_TYPE_LISTEN_NIU.getTypeName(),R.drawable.small_listen_niu);
        iconMap.put(EnumTaskType.TASK_TYPE_FANTING.getTypeName(),R.drawable.small_fanting);
        iconMap.put(EnumTaskType.TASK_TYPE_READ_NIU.getTypeName(),R.drawable.small_read_niu);
        iconMap.put(EnumTaskType.TASK_TYPE_LISTEN_TPO.getTypeName(),R.drawable.small_listen_tpo);
        iconMap.put(EnumTaskType.TASK_TYPE_READ_GRAMMAR.getTypeName(),R.drawable.small_grammar);
        iconMap.put(EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName(),R.drawable.small_grammar);
        iconMap.put(EnumTaskType.TASK_TYPE_READ_TPO.getTypeName(),R.drawable.small_read_tpo);
        iconMap.put(EnumTaskType.TASK_TYPE_ERROR_JINGTING.getTypeName(),R.drawable.small_jingting);
        iconMap.put(EnumTaskType.TASK_TYPE_ERROR_FANDU.getTypeName(),R.drawable.small_fandu);
        iconMap.put(EnumTaskType.TASK_TYPE_ERROR_JINGDU.getTypeName(),R.drawable.small_jingdu);
        iconMap.put(EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName(),R.drawable.small_listen_tpo);
        iconMap.put(EnumTaskType.TASK_TYPE_ERROR_READ_TPO.getTypeName(),R.drawable.small_read_tpo);
        return iconMap;
    }
    /**
     * Groups seat rows by province, in order of first appearance, into one MySeatBean per
     * province. For example, rows (BJ, Jan), (SH, Jan), (BJ, Mar) give [BJ: Jan, Mar] and [SH:
     * Jan]. A null or empty input gives an empty list.
     */
    public static List<MySeatBean> buildSeatBeans(List<Map<String, Object>> seatList){
        List<MySeatBean> seatBeen;
        if(isListEmpty(seatList)){
            seatBeen = new ArrayList<>();
        }else {
            seatBeen = new ArrayList<>();
            for (int i = 0, size = seatList.size(); i < size; i++) {
                Map<String, Object> map = seatList.get(i);
                String examMonth = (String) map.get("exam_month");
                String province = (String) map.get("province");
                String provinceCode = (String) map.get("province_code");
                SeatBean bean = new SeatBean(province,examMonth,provinceCode);
                int pos = indexOfSeatProvince(province,seatBeen);
                if(pos != -1){
                    MySeatBean seatBean = seatBeen.get(pos);
                    List<SeatBean> provinceSeats = seatBean.mlist;
                    if(provinceSeats == null){
                        provinceSeats = new ArrayList<>();
                    }
                    provinceSeats.add(bean);
                }else {
                    MySeatBean seat = new MySeatBean();
                    seat.name = province;
                    seat.mlist = new ArrayList<>();
                    seat.mlist.add(bean);
                    seatBeen.add(seat);
                }
            }
        }
        return seatBeen;
    }

    /**
     * Returns the index of the first group whose name equals area, or -1; area must be non-null
     * when the list has elements.
     */
    public static int indexOfSeatProvince(String area,List<MySeatBean> seatBeen){
        int index = -1 ;
        for (int i = 0; i < seatBeen.size(); i++) {
            MySeatBean bean = seatBeen.get(i);
            if(area.equals(bean.name)){
                index = i;
                break;
            }
        }
        return index;
    }

}
