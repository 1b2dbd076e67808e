/*
 * Handles a tap on a passage row by logging tracking events and then either sending a user who is
 * not logged in to the login screen or opening the reading screen for the chosen passage. Before
 * that screen opens, the passage id and the practice type are written to preferences. The passage
 * is read from the clicked list's adapter, which must be a PassageListAdapter.
 */
package com.velvora.toelfzj.biz.reading;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.easyofflinelib.service.ChooseEventType;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.db.bean.BaseDataBookPassages;
import com.velvora.toelfzj.utils.PrefsUtil;

import java.util.Arrays;
import java.util.Map;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final ReadingPracticeFragment fragment;

    ItemClickListener(final ReadingPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        EventTracker.onEvent(fragment.context, "readPractice_listItemClick");

        // Sends the tapped row position as text under the key "position", e.g. row 3 becomes "3".
        EventTracker.onEvent(
                fragment.getActivity(),
                "study_reading_test",
                Arrays.asList(new String[]{"position"}),
                Arrays.asList(new String[]{position + ""}));

        // Without login, no passage is read or stored; only the login screen is started.
        if (!UserInfo.getInstance(fragment.context).isLogin()) {
            Intent intent = BaseActivity.createLoginIntent(fragment.context);
            fragment.startActivity(intent);
        } else {
            PassageListAdapter adapter = (PassageListAdapter) parent
                    .getAdapter();
            BaseDataBookPassages passage = adapter.getPassage(position);

            // A passage whose is_epo is 1 is tracked under the EPO event and any other value under
            // the TPO event, both with the passage id as parameter.
            if (passage.is_epo == 1) {
                Map<String, String> map = ChooseEventType.READ_EPOLISTCHOOSE
                        .buildParams(passage.passage_id + "");
                EventTracker.onEvent(fragment.context, "readPractice_epo_listItemClick", map);
            } else {
                Map<String, String> map = ChooseEventType.READ_EPOLIST_TPOLISTCHOOSE
                        .buildParams(passage.passage_id + "");
                EventTracker.onEvent(fragment.context, "readPractice_tpo_listItemClick", map);
            }

            // Saves the id as text in a separate preferences file, and marks the practice type as
            // reading, before the content screen starts.
            PrefsUtil.putStringInFile(fragment.context,
                    "add_paragraph_id_file",
                    "paragraph_id_key", passage.passage_id + "");

            // 记录练习类型
            PrefsUtil.putString(fragment.context, "exam_type",
                    "reading");

            Intent intent = BaseActivity.createIntent(fragment.context,
                    R.layout.fragment_reading_content);
            // The numeric passage id travels as the passageId extra.
            intent.putExtra("passageId", passage.passage_id);
            fragment.startActivity(intent);
        }
    }

}
