/*
 * Static list helpers for the question and word screens that share no state. They filter
 * paragraphs by number, sort history entries newest first, find a question id in the stored
 * progress maps, count correct answers and pick a listening category label. They also turn
 * selected option indexes into answer-order positions, format lists as comma- or letter-joined
 * strings, and convert database beans into display models. Several helpers read maps shaped like
 * the Gson output of LearningProcessUtil, casting ids to String and numbers to Double.
 */
package com.velvora.toelfzj.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.CadicatesBean;
import com.velvora.toelfzj.Models.GreHistory;
import com.velvora.toelfzj.Models.HomeQuestionNums;
import com.velvora.toelfzj.Models.Instance;
import com.velvora.toelfzj.Models.Mean;
import com.velvora.toelfzj.Models.Question;
import com.velvora.toelfzj.db.bean.EwordInstance;
import com.velvora.toelfzj.db.bean.EwordMeaning;
import com.velvora.toelfzj.db.bean.EwordQuestion;
import com.velvora.toelfzj.db.bean.ParagraphBean;
import com.velvora.toelfzj.db.bean.QuestionBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对List操作的工具类
 */
public class ListUtils {
    /**
     * Keeps beans whose paragraphNum parses to at least 1 and is not 11; for example "0" and "11"
     * are dropped and "5" is kept. Null or empty input returns null, not an empty list, and a
     * non-numeric paragraphNum throws NumberFormatException out of the method.
     */
    public static ArrayList<ParagraphBean> findList(List<ParagraphBean> totalList) {
        ArrayList<ParagraphBean> updateList = null;
        if(totalList !=null && !totalList.isEmpty()){
            updateList = new ArrayList();
            for (ParagraphBean bean: totalList) {
                int num = Integer.parseInt(bean.paragraphNum);
                if(num >= 1 && Integer.parseInt(bean.paragraphNum) != 11){
                    updateList.add(bean);
                }
            }
        }
        return updateList;
    }
	 /*
     * 按时间（下载时间）降序   (最新下载的在前面)
	 */
    public static List<GreHistory> sortByDownloadTime(List<GreHistory> totalList) {
        if(totalList != null && !totalList.isEmpty()){
            // Sorts the given list in place and returns the same list. Comparing object2 to
            // object1 reverses the natural order, so the latest creation time comes first.
            Collections.sort(totalList, new Comparator<GreHistory>() {
                @Override
                public int compare(final GreHistory object1, final GreHistory object2) {
                    return object2.getCreat_time().compareTo(object1.getCreat_time());
                }
            });
        }
        return totalList;
    }
    /*
     * 按时间（更新时间）降序   (最新更新的在前面)
	 */
    public static List<GreHistory> sortByUpdateTime(List<GreHistory> totalList) {
        if(totalList != null && !totalList.isEmpty()){
            // Same in-place descending sort as above, keyed on the exam date.
            Collections.sort(totalList, new Comparator<GreHistory>() {
                @Override
                public int compare(final GreHistory object1, final GreHistory object2) {
                    return object2.getExam_date().compareTo(object1.getExam_date());
                }
            });
        }
        return totalList;
    }

    /**
     * 返回questionid在list中的下标
     */
    public static int indexOf(String questionid, List<Map<String, Object>> questionProList) {
        //如果questionid为空，或者 questionProList为空
        int index = -1;
        if (TextUtils.isEmpty(questionid) || questionProList == null || questionProList.size() == 0) {
            return -1;
        }
        // Linear scan in which the first map whose "question_id" equals the id wins, so duplicate
        // ids resolve to the lowest index. An id that is not found stays at -1.
        for (int i = 0; i < questionProList.size(); i++) {
            Map<String, Object> qp = questionProList.get(i);
            String quest_id = (String)qp.get("question_id");
            if(questionid.equals(quest_id)){
                index = i;
                break;
            }
        }
        return index;
    }


    public static int getSuccessNum(List<QuestionBean> questionList) {
        //通过QuestionBean中的isAnswerCorrect是否为1来判断是否正确
        if(questionList == null || questionList.size()==0) return 0;
        int num = 0;
        for(int i=0; i<questionList.size();i++){
            QuestionBean questionBean = questionList.get(i);
            // Only the value 1 counts as correct; any other value counts as not correct.
            if(questionBean.isAnswerCorrect == 1){
                num += 1;
            }
        }
        return num;
    }

    public static String getListeningType(String type, List<Map<String,Object>> list_conversation, List<Map<String,Object>> list_lecture) {
        String listeningType = "Listening";
        if(list_conversation != null && list_conversation.size() > 0){
            for (int i = 0; i < list_conversation.size(); i++) {
                Map<String, Object> map = list_conversation.get(i);
                String classNum = (String)map.get("id");
                if(classNum.equals(type)){
                    listeningType = "Conversation";
                    break;
                }
            }
        }

        // The lecture list is checked after the conversation list, so an id found in both lists
        // gives "Lecture". An id found in neither list keeps the default "Listening".
        if(list_lecture != null && list_lecture.size() > 0){
            for (int i = 0; i < list_lecture.size(); i++) {
                Map<String, Object> map = list_lecture.get(i);
                String classNum = (String)map.get("id");
                if(classNum.equals(type)){
                    listeningType = "Lecture";
                    break;
                }
            }
        }
        return listeningType;
    }

    /**
     * Picks the option at each right_key index and sorts those options by "answer_order". For each
     * sorted option it returns the option's position in the original selection. Example: right_key
     * [2,0] with answer_order 3.0 for option 2 and 1.0 for option 0 gives the selection
     * [opt2,opt0], which sorts to [opt0,opt2], so the result is [1,0]. Null arguments, or any
     * exception such as an out-of-range key, return null.
     */
    public static ArrayList<Integer> getRightList(ArrayList<Integer> right_key, List<Map<String, Object>> options) {

        try {
            if (right_key != null && options != null) {
                ArrayList<Map<String, Object>> rightList = new ArrayList<>();
                    for (Integer key : right_key) {
                        rightList.add(options.get(key.intValue()));
                    }

            // Copied before sorting so the copy keeps the selection order. indexOf finds the
            // copied maps by map equality, so two equal options both map to the first position.
            ArrayList<Map<String,Object>> unsortedList = deepcopy(rightList);
            Collections.sort(rightList, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(final Map<String, Object> object1, final Map<String, Object> object2) {
                    double answer_order1 = (Double)object1.get("answer_order");
                    double answer_order2 = (Double)object2.get("answer_order");
                    // The double difference is truncated to int, so orders such as 1.0 and 1.5
                    // compare as equal and keep their selection order, because Collections.sort is
                    // stable.
                    return (int)(answer_order1-answer_order2);
                }
            });

            ArrayList<Integer> indexs = new ArrayList<>();
            for (int i = 0; i < rightList.size(); i++) {
                indexs.add(unsortedList.indexOf(rightList.get(i)));
            }
                return indexs;
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Copies by Java serialization round-trip, so every element must be Serializable; otherwise
     * writeObject throws an IOException, which getRightList turns into null.
     */
    public static ArrayList deepcopy(ArrayList srcList)
            throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteout = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteout);
        out.writeObject(srcList);
        ByteArrayInputStream bytein = new ByteArrayInputStream(byteout.toByteArray());
        ObjectInputStream in = new ObjectInputStream(bytein);
        return (ArrayList) in.readObject();
    }

    /**
     * 根据list排序显示
     */
    public static String sortStrByList(List<Integer> list) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                buffer.append(abcd(list.get(i)));
            }else{
                buffer.append(abcd(list.get(i))+",");
            }
        }
        buffer.append("]");
        return buffer.toString();
    }

    public static String abcd(Integer integer) {
        String letter = "";
        // Indexes 0 to 5 map to A to F, any other value gives "", and unboxing a null Integer here
        // throws NullPointerException.
        switch (integer) {
            case 0:
                letter = "A";
                break;
            case 1:
                letter = "B";
                break;
            case 2:
                letter = "C";
                break;
            case 3:
                letter = "D";
                break;
            case 4:
                letter = "E";
                break;
            case 5:
                letter = "F";
                break;

        }
        return letter;
    }

    /**
     * Each bean becomes a HashMap with the keys type_id, question_total and finish_num, in input
     * order.
     */
    public static List<Map<String, Object>> transferBean2Map(List<HomeQuestionNums> question_nums){
        List<Map<String,Object>> listMap = new ArrayList<>();
        for (HomeQuestionNums bean:question_nums) {
            Map<String,Object> map = new HashMap<>();
            map.put("type_id",bean.getType_id());
            map.put("question_total",bean.getQuestion_total());
            map.put("finish_num",bean.getFinish_num());
            listMap.add(map);
        }
        return listMap;
    }

    /**
     * 传入List,用逗号 , 隔开
     */
    public static String getListStrByDouhao(List<Integer> typeList){
        StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < typeList.size(); i++) {
                Integer it = typeList.get(i);
                if (i == typeList.size() - 1) {
                    buffer.append("" + it);
                } else {
                    buffer.append(it + ",");
                }


            }

        return buffer.toString();
    }

    /**
     * 根据传入位置存的列表，拼接单词wid的列表
     */
    public static String getWidStrByDouhao(List<Integer> mElect,List<CadicatesBean> list) {
        StringBuffer buffer = new StringBuffer();
        try{
            List<CadicatesBean> mSelectList = new ArrayList<>();
            for (int i = 0; i < mElect.size(); i++) {
                mSelectList.add(list.get(mElect.get(i)));
            }

            for (int i = 0; i < mSelectList.size(); i++) {
                CadicatesBean infoBean = mSelectList.get(i);
                if(i == mSelectList.size() - 1){
                    buffer.append(infoBean.getWid()+"");
                }else {
                    buffer.append(infoBean.getWid()+",");
                }
            }

        }catch (Exception e){
            LogUtil.logDebug("列表转换异常");
            buffer.append("");
        }

        return buffer.toString();
    }

    /**
     * 拼接单词wid的列表，用逗号隔开
     */
    public static String getWidStrByDouhao(List<CadicatesBean> mSelectList) {
        StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < mSelectList.size(); i++) {
                CadicatesBean infoBean = mSelectList.get(i);
                if(i == mSelectList.size() - 1){
                    buffer.append(infoBean.getWid()+"");
                }else {
                    buffer.append(infoBean.getWid()+",");
                }
            }
        return buffer.toString();
    }

    /**
     * Each meaning becomes pos followed by text, and meanings are separated by "<br>" tags with
     * none after the last one. Null or empty input gives "".
     */
    public static String getTransferStrByList(List<Mean> mean) {
        StringBuffer buffer = new StringBuffer();
        if(mean!=null && mean.size()>0){
            for (int i = 0; i < mean.size(); i++) {
                Mean meanBean = mean.get(i);
                if(i == mean.size() - 1){
                    buffer.append(meanBean.getPos()+meanBean.getText());
                }else {
                    buffer.append(meanBean.getPos()+meanBean.getText()+"<br>");
                }
            }
        }

        return buffer.toString();
    }

    public static String getTransferStr1ByList(List<Mean> mean) {
        StringBuffer buffer = new StringBuffer();
        if(mean!=null && mean.size()>0){
            // The loop runs once, so only the first meaning is used.
            for (int i = 0; i < 1; i++) {
                Mean meanBean = mean.get(i);
                buffer.append(meanBean.getPos()+meanBean.getText());
            }
        }

        return buffer.toString();
    }

    /**
     * Joins each example's origin text with newlines, with no newline after the last one.
     */
    public static String getExampleStrByList(List<Instance> instances) {
        StringBuffer buffer = new StringBuffer();

        if(instances!=null && instances.size()>0){
            for (int i = 0; i < instances.size(); i++) {
                Instance instanceBean = instances.get(i);
                if(i == instances.size() - 1){
                    buffer.append(instanceBean.getOrigin());
                }else {
                    buffer.append(instanceBean.getOrigin()).append("\n");
                }
            }
        }

        return buffer.toString();
    }

    public static String getExampleStrFor1ByList(List<Instance> instances){
        StringBuffer buffer = new StringBuffer();

        if(instances!=null && instances.size()>0){
            Instance instance = instances.get(0);
            buffer.append(instance.getOrigin());
        }

        return buffer.toString();
    }

    /**
     * Copies only pos and text into new Mean objects; null input gives an empty list.
     */
    public static List<Mean> transferMeanList(List<EwordMeaning> means){
        List<Mean> list = new ArrayList<>();
        if(means!=null && means.size()>0){
            for (EwordMeaning mean :means) {
                Mean meanBean = new Mean();
                meanBean.setPos(mean.getPos());
                meanBean.setText(mean.getText());
                list.add(meanBean);
            }
        }
        return list;
    }

    /**
     * Copies origin and translation into new Instance objects; null input gives an empty list.
     */
    public static List<Instance> transferInstanceList(List<EwordInstance> ewordInstances){
        List<Instance> list = new ArrayList<>();
        if(ewordInstances!=null && ewordInstances.size()>0){
            for (EwordInstance instance :ewordInstances) {
                Instance instanceBean = new Instance();
                instanceBean.setOrigin(instance.getOrigin());
                instanceBean.setTranslation(instance.getTranslation());
                list.add(instanceBean);
            }
        }
        return list;
    }

    /**
     * Each type-1 entry with a non-empty questions string replaces the whole list with its parsed
     * JSON array. The last such entry therefore wins, and earlier ones are discarded, not merged.
     */
    public static List<Question> transferQuestionList(List<EwordQuestion> ewordQuestions){
        List<Question> list = new ArrayList<>();
        if(ewordQuestions!=null && ewordQuestions.size()>0){
            for (EwordQuestion question:ewordQuestions) {
                if(1 == question.getQuestion_type()){
                    String str = question.getQuestions();
                    if(!TextUtils.isEmpty(str)){
                        list = JSON.parseArray(str,Question.class);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns the type of the last element only, or 0 for null or empty input.
     */
    public static int transferQuestionType(List<EwordQuestion> ewordQuestions){
        int type = 0;
        if(ewordQuestions!=null && ewordQuestions.size()>0){
            for (EwordQuestion question:ewordQuestions) {
                type = question.getQuestion_type();
            }
        }
        return type;
    }

    /**
     * Keeps entries whose question_type is 1, in their original order; null input gives an empty
     * list.
     */
    public static List<EwordQuestion> filterChooseQuestion(List<EwordQuestion> ewordQuestions){
        List<EwordQuestion> list = new ArrayList<>();
        if(ewordQuestions!=null){
            for (EwordQuestion question:ewordQuestions) {
                if(question.getQuestion_type()==1){
                    list.add(question);
                }
            }
        }
        return list;
    }
}
