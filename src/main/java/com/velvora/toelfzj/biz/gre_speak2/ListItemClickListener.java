/*
 * Opens a practice screen for the row the user taps. It first logs the tap position. In TPO mode
 * it reads tpoList and in TASK mode it reads taskList. A user who is not logged in is sent to the
 * login screen instead. Otherwise the row's practice count is stored in preferences under the
 * row's title or task, and the practice layout is started with entry data that differs by mode.
 */
package com.velvora.toelfzj.biz.gre_speak2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.easyofflinelib.service.ChooseEventType;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.GreSpeakTaskBean;
import com.velvora.toelfzj.Models.GreSpeakTpoBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.PrefsUtil;

import java.util.Arrays;
import java.util.Map;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final GreSpeakTpoListFragment fragment;

    ListItemClickListener(GreSpeakTpoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This event fires for every tap, before the mode and login checks, with the position
        // turned into a string.
        EventTracker.onEvent(
                fragment.getActivity()
                , "study_speaking_test"
                , Arrays.asList(new String[]{"position"})
                , Arrays.asList(new String[]{"" + position}));

        // Any listMode other than 0 takes the TASK branch.
        if (fragment.listMode == 0) {
            if (!UserInfo.getInstance(fragment.context).isLogin()) {
                Intent intent = BaseActivity.createLoginIntent(fragment.context);
                fragment.startActivity(intent);
            } else {
                if (fragment.getActivity() != null) {
                    // The position indexes tpoList directly, which assumes the list view has no
                    // header rows.
                    GreSpeakTpoBean item = fragment.tpoList.get(position);
                    //统计
                    Map<String, String> map = (ChooseEventType.SPEAK_TPOHOME_CHOOSETEXT.buildParams(item.getTpo_id()));
                    EventTracker.onEvent(fragment.context, "speak_tpo_itemBtn", map);
                    fragment.selectedTpo = position;
                    // practice_num must be a decimal integer string, or parseInt throws. The
                    // stored value is what onDestroy later resets to 0 under the same key.
                    PrefsUtil.putInt(
                            fragment.context
                            , item.getTpo_title()
                            , Integer.parseInt(item.getPractice_num()));
                    Intent intent = BaseActivity
                            .createIntent(fragment.getActivity(), R.layout.fragment_oral_practice);
                    // entryNum 4 marks a TPO entry and 5 marks a TASK entry. Each carries its own
                    // set of extras.
                    intent.putExtra("entryNum", 4);
                    intent.putExtra("tpo_id", item.getTpo_id());
                    intent.putExtra("follow_num", item.getFollow_num());
                    intent.putExtra("tpo_title", item.getTpo_title());
                    fragment.startActivity(intent);
                }
            }
        } else {
            EventTracker.onEvent(fragment.context, "speak_tpo_task_itemBtn");
            if (!UserInfo.getInstance(fragment.context).isLogin()) {
                Intent intent = BaseActivity.createLoginIntent(fragment.context);
                fragment.startActivity(intent);
            } else {
                if (fragment.getActivity() != null) {
                    // selectedTask is not updated in this branch, so onResume and onDestroy keep
                    // using whatever value it already had.
                    GreSpeakTaskBean item = fragment.taskList.get(position);
                    PrefsUtil.putInt(
                            fragment.context
                            , item.getTask()
                            , Integer.parseInt(item.getPractice_num()));
                    Intent intent = BaseActivity
                            .createIntent(fragment.getActivity(), R.layout.fragment_oral_practice);
                    intent.putExtra("entryNum", 5);
                    intent.putExtra("classify_id", item.getClassify_id());
                    intent.putExtra("follow_num", item.getFollow_num() + "");
                    fragment.startActivity(intent);
                }
            }
        }
    }
}
