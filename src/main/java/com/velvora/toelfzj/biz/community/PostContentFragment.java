/*
 * Lets the user edit a post's title and body, prefilled from the launching Intent's title and
 * content extras. The clickType extra picks which field gets focus, and then message 4 is posted
 * to the handler 300 ms later. On back, handleBack shows the give-up dialog if there is any text
 * or a selected picture; otherwise it returns RESULT_OK and finishes. initViews and initDialog
 * must run before handleBack, which reads both edit fields and the dialog.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.views.AppWarnDialog;
import com.velvora.toelfzj.views.photoviews.utils.Bimp;

/**
 * 描述：输入帖子内容和标题
 */
public class PostContentFragment extends Fragment{

      EditText contentEdit;
      EditText titleEdit;
      /**
       * 1 focuses the title and any other value focuses the content; it defaults to 1 when the
       * extra is absent.
       */
      int clickType;
      TextView completeButton;
      Context context;

     /**
      * Fetched in onCreate, so the fragment must already be attached to an activity at that point.
      */
     InputMethodManager inputMethodManager;
     public Handler handler = new ShowInputHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        inputMethodManager = (InputMethodManager) getActivity().getSystemService
                (Context.INPUT_METHOD_SERVICE);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container.
        View v = inflater.inflate(R.layout.layout_postcontent, null);
        initViews(v);
        initDialog();
        return v;
    }

    private void initViews(View v) {
        completeButton=(TextView)v.findViewById(R.id.tv_complete_btn);
        completeButton.setOnClickListener(new SubmitClickListener(this));
        titleEdit = (EditText)v.findViewById(R.id.et_post_title);
        titleEdit.addTextChangedListener(titleWatcher);
        contentEdit = (EditText)v.findViewById(R.id.et_post_content);
        titleEdit.setText(getActivity().getIntent().getStringExtra("title"));
        contentEdit.setText(getActivity().getIntent().getStringExtra("content"));
        // The focus choice below is made before message 4 is sent, so the handler runs with the
        // chosen field already focused.
        clickType = getActivity().getIntent().getIntExtra("clickType", 1);
        if (clickType == 1) {
            titleEdit.requestFocus();
            titleEdit.setFocusableInTouchMode(true);
        } else {
            contentEdit.requestFocus();
            contentEdit.setFocusableInTouchMode(true);
        }
        handler.sendEmptyMessageDelayed(4,300);

    }

    private TextWatcher titleWatcher = new TitleLimitWatcher(this);

    /**
     * 初始化对话框
     */
    private AppWarnDialog giveUpDialog;

    /**
     * A two-button confirm dialog; its answers go to PostContentExitCallback.
     */
    private void initDialog() {
        giveUpDialog = new AppWarnDialog(getActivity(), R.style.customDialog);
        giveUpDialog.setOneButton(false);
        giveUpDialog.setMessage(R.string.giveup_post);
        giveUpDialog.setYesButton(R.string.dialog_yes);
        giveUpDialog.setNoButton(R.string.dialog_no);

        giveUpDialog.setListener(new PostContentExitCallback(this));
    }

    /**
     * 处理返回键
     */
    public void handleBack(){
        // Any typed character, or a picture left in the shared Bimp.tempSelectBitmap list, counts
        // as unsaved input.
        if (titleEdit.getText().length() > 0 || contentEdit.getText().length() > 0
                || Bimp.tempSelectBitmap.size() > 0) {
            giveUpDialog.show();
        } else {
            if (getActivity() != null) {
                // Reached only when both fields are empty, so the title and content sent back are
                // empty strings; isFinish true marks the result.
                Intent intent = new Intent();
                intent.putExtra("title", titleEdit.getText().toString());
                intent.putExtra("content", contentEdit.getText().toString());
                intent.putExtra("isFinish", true);
                getActivity().setResult(getActivity().RESULT_OK, intent);
                getActivity().finish();
                // The same animation is used for both the entering and exiting transitions.
                getActivity().overridePendingTransition(R.anim.post_mess_change,
                        R.anim.post_mess_change);
            }
        }
    }
}
