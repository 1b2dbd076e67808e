/*
 * Routes taps on rows of the received-messages list by each message's flags and type. A message
 * with is_click "0", or with a post_is_show other than "1", only shows its title as a toast.
 * Otherwise the tap is logged and its index is stored in the fragment's position field. The type
 * then picks the target: "4" opens the chat screen, "3" the thematic selection screen, and
 * anything else the post detail screen.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.ToastUtils;

class MyCommunityReceivedItemClickListener implements AdapterView.OnItemClickListener {
    final MyCommunityReceivedFragment receivedFragment;
    MyCommunityReceivedItemClickListener(MyCommunityReceivedFragment fragment) {
        receivedFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // View position i is read as list entry i - 1. An empty or null messages list ignores the
        // tap.
        if (receivedFragment.messages != null && receivedFragment.messages.size() > 0) {
            if ("0".equals(receivedFragment.messages.get(i-1).getIs_click())){
                ToastUtils.showToast(receivedFragment.getActivity(), receivedFragment.messages.get(i-1).getTitle());
            }else {
                EventTracker.onEvent(receivedFragment.getActivity(), "social_myNews_receive_listCellClick");
                // position is stored before the post_is_show check, so it is updated even when
                // only a toast follows.
                receivedFragment.position = i - 1;
                if ("1".equals(receivedFragment.messages.get(i - 1).getPost_is_show())) {
                    if ("4".equals(receivedFragment.messages.get(i - 1).getType())) {
                        // Types "4" and "3" need a thematic id. When it is null, the tap opens
                        // nothing and shows no message.
                        if (receivedFragment.messages.get(i - 1).getThematic_id() != null) {
                            Intent intent = BaseActivity.createIntent(receivedFragment.getActivity(), R.layout.fragment_chat);
                            intent.putExtra("thematic_id", receivedFragment.messages.get(i - 1).getThematic_id());
                            // Type "4" messages open the chat with thematic_type "3", while type
                            // "3" below sends thematic_type "1" to the selection screen.
                            intent.putExtra("thematic_type", "3");
                            receivedFragment.startActivity(intent);
                        }
                    } else if ("3".equals(receivedFragment.messages.get(i - 1).getType())) {
                        if (receivedFragment.messages.get(i - 1).getThematic_id() != null) {
                            Intent intent = BaseActivity.createIntent(receivedFragment.getActivity(), R.layout.fragment_thematic_sift);
                            intent.putExtra("thematic_id", receivedFragment.messages.get(i - 1).getThematic_id());
                            intent.putExtra("thematic_type", "1");
                            receivedFragment.startActivity(intent);
                        }
                    } else {
                        Intent intent = BaseActivity.createIntent(receivedFragment.getActivity(), R.layout.fragment_postdetail);
                        intent.putExtra("post_id", receivedFragment.messages.get(i - 1).getPost_id());
                        // isFromMsg is set for the post detail screen, which is started without a
                        // result.
                        intent.putExtra("isFromMsg", true);
                        receivedFragment.startActivity(intent);
                    }
                }else {
                    ToastUtils.showToast(receivedFragment.getActivity(), receivedFragment.messages.get(i-1).getTitle());
                }
            }

        }
    }
}
