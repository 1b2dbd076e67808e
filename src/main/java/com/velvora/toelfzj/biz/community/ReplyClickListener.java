/*
 * Reacts to taps in the post detail's comment list. Tapping a floor or a reply inside one stores
 * the reply target on the fragment. If that target is the current user, the more popup opens.
 * Otherwise the input box takes focus, the keyboard is shown, and message 2222 carrying the
 * nickname is posted to the fragment's handler after 150 ms. onItemSelected scrolls the tapped
 * item above the keyboard and input bar.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.ScreenUtils;

class ReplyClickListener implements CommentAdapter.CommentActionListener {

    final PostDetailFragment fragment;

    ReplyClickListener(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReplySent(String commentId,int position,String name,String user,String replyFloorId) {
        System.out.println("点击层reply");
        // This path sets deleteType to 1 and also sets replyCommentId. onReplyTo sets 0 and leaves
        // replyCommentId as it was.
        fragment.deleteType = 1;
        fragment.commentPosition = position;
        fragment.replyCommentId = commentId;
        fragment.replyUserId = user;
        fragment.replyFloorId = replyFloorId;
        fragment.replyNickName = name;

        UserInfo userInfo = UserInfo.getInstance(fragment.getActivity());
        if(userInfo !=null){
            // The user id is turned into a string before comparing, so a numeric id can match the
            // string argument; a match opens the popup with argument 2 instead of the reply box.
            if(String.valueOf("" + userInfo.userId).equals(user)){
                fragment.showMorePopup(2);
            }else {
                //点击content的逻辑
                //获得焦点弹出

                fragment.inputEditText.requestFocus();
                fragment.inputEditText.setFocusableInTouchMode(true);
                Message msg = fragment.handler.obtainMessage();
                msg.what = 2222;
                msg.obj = name ;
                // The delayed message carries the nickname as obj, so the fragment's handler
                // receives who is being answered.
                fragment.handler.sendMessageDelayed(msg,150);


                if (fragment.inputMethodManager != null) {
                    // Setting keyboardShown makes CommentTextWatcher keep input mode on while the
                    // box is still empty.
                    fragment.keyboardShown = true;
                    fragment.inputMethodManager.showSoftInput(fragment.inputEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
    }

    @Override
    public void onReplyTo(int position,String name ,String user,String replyFloorId) {
        System.out.println("点击楼content");
        fragment.deleteType = 0;
        fragment.commentPosition = position;
        fragment.replyUserId = user;
        fragment.replyFloorId = replyFloorId;
        fragment.replyNickName = name;
        UserInfo userInfo = UserInfo.getInstance(fragment.getActivity());
        if(userInfo !=null){
            if(String.valueOf("" + userInfo.userId).equals(user)){
                fragment.showMorePopup(2);
            }else {
                //点击content的逻辑
                //获得焦点弹出
                fragment.inputEditText.requestFocus();
                fragment.inputEditText.setFocusableInTouchMode(true);
                Message msg = fragment.handler.obtainMessage();
                msg.what = 2222;
                msg.obj = name ;
                fragment.handler.sendMessageDelayed(msg,150);
                if (fragment.inputMethodManager != null) {
                    fragment.keyboardShown =true;
                    fragment.inputMethodManager.showSoftInput(fragment.inputEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
    }

    @Override
    public void onUserClick(String user_id) {
        if (fragment.getActivity() != null) {
            // No profile opens when the detail screen was reached from messages or from a profile
            // screen.
            if (!fragment.fromMessage && !fragment.fromTaProfile) {
                Intent i = BaseActivity.createIntent(fragment.getActivity(), R.layout.fragment_taprofile);
                    i.putExtra("user_id", user_id);
                fragment.startActivity(i);
            }
        }
    }

    @Override
    public void onItemSelected(int offset,int position) {
        int totalHeight = fragment.listView.getHeight();
        System.out.println("总高度：" + totalHeight);
        int height = fragment.inputLayout.getMeasuredHeight();
        // keyboardHeight holds the keyboard height. 620 px is the fallback used before it has been
        // measured.
        if(fragment.keyboardHeight == 0){
            fragment.keyboardHeight = 620; //键盘高度为0时给个默认值
        }
        // A zero input bar height is replaced by 52 dp for this call only; unlike keyboardHeight,
        // it is not stored back.
        if(height == 0){
            height = DensityUtil.dpToPx(fragment.getActivity(),52);//输入框高度为0时给个默认高度
        }
        int coveredHeight = fragment.keyboardHeight + height;

        // When keyboard height plus list height is under the screen height, the keyboard is hidden
        // instead of scrolling.
        if(fragment.keyboardHeight + totalHeight < ScreenUtils.getScreenHeight(fragment.getActivity())) {
            if (fragment.inputMethodManager != null &&
                    fragment.inputMethodManager.isActive()) {
                //hidekeyboard
                fragment.inputMethodManager.hideSoftInputFromWindow(fragment.inputLayout.getWindowToken(), 0);
            }
        }else {

            // Example: list 1500 px, keyboard 620, bar 150, offset 100 gives coveredHeight 770 and
            // itemTop 630. scrollOffset is then 630 plus 70 dp, and a tapped position of 3 scrolls
            // to list position 5.
            int itemTop = totalHeight - coveredHeight  - offset;
            int scrollOffset = itemTop + DensityUtil.dpToPx(fragment.getActivity(),70);
            int trueposition = position + 1;
            trueposition+=1;
            System.out.println("键盘高度：" + fragment.keyboardHeight + ",输入框高度：" + height );
            System.out.println("position:" + trueposition);
            System.out.println("offset:" + scrollOffset);

            fragment.listView.smoothScrollToPositionFromTop(trueposition,scrollOffset,150);
            // Message 1111 is posted after 150 ms, the same duration given to the smooth scroll.
            fragment.handler.sendEmptyMessageDelayed(1111,150);
        }
    }
}
