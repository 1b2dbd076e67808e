/*
 * Hosts a private chat page. newInstance stores chatId, teacherId, courseName and chatType in
 * static fields. onCreate switches the window to resize for the keyboard and resets an integer
 * preference keyed by user, chat and teacher to 0. onCreateView hands the same static values to a
 * ChatMessageAdapter for the pull-to-refresh list, gives the text watcher the night_style flag,
 * and routes send taps to ChatSendClickListener.
 */
package com.velvora.toelfzj.biz.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.course.adapter.ChatMessageAdapter;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.views.view2.XListView;

public class PersonChatMainFragment extends Fragment {

	EditText inputText;
	TextView sendButton;

	private XListView listView;
	private ChatMessageAdapter chatAdapter;
	private static PersonChatMainFragment instance;

	private final int pageSize = 20;
	/**
	 * Static, so every instance shares it. newInstance overwrites this starting value before it
	 * returns a new instance.
	 */
	private static String teacherId = "107762468553490904";
	private static String courseName;
	private static String chatType;
	private static String chatId;

    /**
     * Because the values are static, creating a second instance changes what an earlier instance
     * reads in onCreate or onCreateView.
     */
    public static PersonChatMainFragment newInstance( String chatId, String teacherId, String courseName, String chatType){
        // 参数保存在静态字段中，每次创建新实例
		PersonChatMainFragment.teacherId = teacherId;
		PersonChatMainFragment.courseName = courseName;
		PersonChatMainFragment.chatType = chatType;
		PersonChatMainFragment.chatId = chatId;
        return new PersonChatMainFragment();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resize mode shrinks the window when the keyboard opens, keeping the input box visible.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The key joins userId, chatId and teacherId with underscores; for example, user 5, chat
		// 12 and teacher 9 give "5_12_9". Each creation stores 0 under that key.
		PrefsUtil.putInt(getActivity(), UserInfo.getInstance(getActivity()).userId + "_" + chatId+"_"+teacherId, 0);

	}


	public static void reset() {
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_person_chat_main, container, false);

		listView = (XListView) view.findViewById(R.id.lv_person_chat);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new ChatRefreshListener(this));

		chatAdapter = new ChatMessageAdapter(getActivity(),listView, PersonChatMainFragment.teacherId,
				PersonChatMainFragment.courseName, PersonChatMainFragment.chatType,PersonChatMainFragment.chatId);

		listView.setAdapter(chatAdapter);
		chatAdapter.init();
		boolean nightStyle = PrefsUtil.getBoolean(getActivity(), "night_style", false);
		inputText = (EditText) view.findViewById(R.id.et_content);
		inputText.addTextChangedListener(new ChatInputWatcher(this, nightStyle));
		sendButton = (TextView) view.findViewById(R.id.chat_sendmsg);
		sendButton.setOnClickListener(new ChatSendClickListener(this));
		return view;
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
