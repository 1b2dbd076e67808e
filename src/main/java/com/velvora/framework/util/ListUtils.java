/*
 * List helpers for lesson playback and homework. They select the events of the current page at a
 * playback position in milliseconds, join strings, and find the keyed row nearest a position. They
 * also cut chat messages into a 200-unit window ending at the position, find a question's index
 * within its type group, and pick the live lesson. getMessagesInWindow shares state through the
 * static lastMessageIndex between calls.
 */
package com.velvora.framework.util;

import android.text.TextUtils;

import com.velvora.baselib.util.Logger;
import com.velvora.framework.model.EventBean;
import com.velvora.framework.model.HomeworkBean;
import com.velvora.framework.model.KeHouQuestionType;
import com.velvora.framework.model.LessonCourseBean;
import com.velvora.framework.model.MessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ListUtils {
	
	public static boolean isEmpty(List<?> list){
		
		return list == null|| list.size() == 0;
	}
	
	public static List<EventBean> getLatestPageEvents(int position, List<EventBean> events){
		
		List<EventBean> list = new ArrayList<EventBean>();
		
		List<EventBean> needed = new ArrayList<EventBean>();
		
		if(!ListUtils.isEmpty(events)){
			
			// Integer division turns milliseconds into whole seconds: 2999 becomes 2.
			int playerTime = position / 1000;
			
			for (EventBean e : events) {
				if(e.happen_time <= playerTime) {
					
					list.add(e);
				}
			}
			
			if(!ListUtils.isEmpty(list)){
				
				// The page of the last event at or before the current time decides which page's
				// events are kept.
				String page = list.get(list.size()-1).page;
				
				if(!TextUtils.isEmpty(page)){
					
					// Walks back from that event and keeps only the unbroken run on the same page.
					// With pages A, A, B at times 1, 2, 3 and position 3500, only the time-3 event
					// is kept.
					for (int i=list.size()-1; i>=0 ; i--) {
						
						EventBean event = list.get(i);
						
						if(page.equals(event.page)){
							
							needed.add(event);
						}else{
							
							break;
						}
					}
				}
			}
		}
		
		// The backward walk collects newest first, so the sort puts the result back in ascending
		// time order.
		Collections.sort(needed, new EventTimeComparator());
		
		System.out.println("当前的事件list:"+needed);
		
		return needed;
	}
	
	/**
	 * 用英文逗号分隔的方式连接字符串
	 * @param list 要连接的字符串
	 * @return 连接后的字符串，列表为空时为空串
	 */
	public static String joinWithComma(List<String> list){
		
		String result = "";
		if(isEmpty(list)) return result;
		
		// ["a", "b", "c"] gives "a,b,c"; a null element appears as "null".
		for (int i=0; i<list.size(); i++) {
			
			if(i == list.size()-1){
				
				result+= list.get(i);
			}else{
				
				result+= list.get(i)+",";
			}
		}
		
		return result;
	}
	
	/**
	 * 只找到k1最近的一行
	 * @param position 要查找的位置
	 * @param records 每行第一列为位置的记录
	 * @return 相差不超过200的那一行，否则为null
	 */
	public static List<String> findClosestRow(int position, List<List<String>> records){
		
		if(isEmpty(records)) return null;
		
		int index = records.size();
		
		try {
			for (int i = 0, len = records.size(); i < len; i++) {
			
			List<String> row = records.get(i);
			
			// Rows must be sorted ascending by their first column. The first key above position ends the
			// scan.
			int key = Integer.parseInt(row.get(0));
			
			if(position < key){
			index = i;
			
			break;
			}
			}
			
			// If no key exceeds position, index stays at the list size and the last row is the candidate.
			if(index != -1){
			
			if(index > 0){
			// Steps back to the row just below the larger key. With keys 100 and 300 and position 250,
			// row 100 is chosen: 150 <= 200.
			index -= 1;
			}
			
			// A position below the first key leaves index at 0, so row 0 is checked: keys 100 and
			// 300 with position 0 pick row 100.
			List<String> chosen = records.get(index);
			
			// Past the last key the last row must also lie within 200: position 600 with keys 100
			// and 300 gives 300 away, so null.
			if(Math.abs(position - Integer.parseInt(chosen.get(0)))  <= 200){
			return chosen;
			}
			}
		} catch (Exception e) {
			// A key that is not an integer stops the search here and null is returned.
			Logger.logException(e);
		}
		
		return null;
	}
	
	public static int lastMessageIndex = 0; //上次展现的聊天内容
	
	public static List<MessageBody> getMessagesInWindow(int position, long startTime, List<MessageBody> messages){
		
		List<MessageBody> msgList = new ArrayList<MessageBody>();
		
		if(!isEmpty(messages)){
			
			try {
				// The scan resumes at the static lastMessageIndex, so messages taken earlier are
				// skipped. Rows before that index are never read again, even when position moves
				// back, until the field is reset to 0.
				for (int i=lastMessageIndex, len = messages.size(); i<len; i++) {
					
					MessageBody msg = messages.get(i);
					
					// The timestamp is scaled by 1000 before it is compared with startTime and position.
					long msgTime = Long.parseLong(msg.msg_time_stamp) * 1000;
					
					long offset = msgTime - startTime;
					
					// The window is (position-200, position]. For position 5000, offsets 4801 through 5000 are
					// taken.
					if(offset > position-200 && offset <= position){
						
						msgList.add(msg);
						
						// Moves the cursor past the last message taken, so the next call starts
						// after it.
						lastMessageIndex = (i+1);
					}
					
					//逻辑控制提速
					if(offset > position){
						
						// Stopping at the first later message relies on the messages being in
						// ascending timestamp order.
						break;
					}
				}
			} catch (Exception e) {
			}
		}
		
		return msgList;
	}

	/**
	 * 找到问题在homworkbean list中的位置
	 * @param questionType
	 * @param qid
	 * @return
	 */
	public static int indexOfQuestion(List<HomeworkBean> homeworkBeans, String qid, String questionType) {
		// Counts only the questions in the same type group as questionType, so the result is a
		// position within that group. With POST q1, WORD_INTENSIVE q9, POST q2, asking for q2 as
		// POST gives 1.
		int index = 0;
		if (("POST").equals(questionType)) {
			for (int i = 0; i < homeworkBeans.size(); i++) {
				if (("POST").equals(homeworkBeans.get(i).question_type)) {
					if(qid.equals(homeworkBeans.get(i).question_id)){
						return index;
					}else{
						index++;
					}
				}
			}
		} else if (("SPEAKING_INTENSIVE").equals(questionType) || ("SPEAKING_SIMPLE").equals(questionType)) {
			// Both speaking types share one numbering.
			for (int i = 0; i < homeworkBeans.size(); i++) {
				if (("SPEAKING_INTENSIVE").equals(homeworkBeans.get(i).question_type) || ("SPEAKING_SIMPLE").equals(homeworkBeans.get(i).question_type)) {
					if(qid.equals(homeworkBeans.get(i).question_id)){
						return index;
					}else{
						index++;
					}
				}
			}
		} else if (("WORD_INTENSIVE").equals(questionType)) {
			for (int i = 0; i < homeworkBeans.size(); i++) {
				if (("WORD_INTENSIVE").equals(homeworkBeans.get(i).question_type)) {
					if(qid.equals(homeworkBeans.get(i).question_id)){
						return index;
					}else{
						index++;
					}
				}
			}
		} else {
			// Any other questionType is counted against the five listening, reading and simple
			// types together.
			for (int i = 0; i < homeworkBeans.size(); i++) {
				String itemType = homeworkBeans.get(i).question_type;
				if (KeHouQuestionType.LISTENING_SIMPLE_CHOICE.getQuestion_type().equals(itemType)
						|| KeHouQuestionType.LISTENING_INTENSIVE.getQuestion_type().equals(itemType)
						|| KeHouQuestionType.READING_SIMPLE_CHOICE.getQuestion_type().equals(itemType)
						|| KeHouQuestionType.READING_INTENSIVE.getQuestion_type().equals(itemType)
						|| KeHouQuestionType.SIMPLE_INTENSIVE.getQuestion_type().equals(itemType)) {
					if(qid.equals(homeworkBeans.get(i).question_id)){
						return index;
					}else{
						index++;
					}
				}
			}
		}
		
		// When qid is not found, the result is the number of questions in the group, one past its
		// last index.
		return index;
	}

	/**
	 * 查找正在课程的课程
	 * @param courses
	 * @return
	 */
	public static LessonCourseBean findLivingLesson(List<LessonCourseBean> courses) {
		
		if(!isEmpty(courses)){
			
			Iterator<LessonCourseBean> iterator = courses.iterator();
			
			while (iterator.hasNext()) {
				
				LessonCourseBean c = iterator.next();
				
				// Returns the first course marked "living" in iteration order, or null when none
				// is.
				if("living".equals(c.lesson_progress)){
					
					return c;
				}
			}
			
		}
		
		return null;
	}
	
}
