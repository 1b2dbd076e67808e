/*
 * Opens course screens from broadcasts. For the post action it reads the post, lesson and question
 * ids and three int extras, then picks a screen by the type extra. POST opens post detail,
 * SPEAKING opens oral practice with entryNum 7, WORD opens the new-word page, and any other type
 * does nothing. A separate red action opens HuoDongDetailActivity with no extras. Each launch adds
 * the new-task flag because the context belongs to a receiver.
 */
package com.velvora.toelfzj.biz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.welcome.HuoDongDetailActivity;
import com.velvora.toelfzj.utils.LogUtil;

public class CourseJump2PostReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null && "com.velvora.jump.to.post".equals(intent.getAction())) {
                String post_id = intent.getStringExtra("post_id");
                String lesson_id = intent.getStringExtra("lesson_id");
                String question_id = intent.getStringExtra("question_id");
                String type = intent.getStringExtra("type");
                // These int extras default to 0 when absent, so a broadcast without question_index
                // opens oral practice at position 0.
                int questionIndex = intent.getIntExtra("question_index", 0);
                int total = intent.getIntExtra("total", 0);
                int index = intent.getIntExtra("index", 0);
                if ("POST".equals(type)) {
                    Intent mIntent = BaseActivity.createIntent(context, R.layout.fragment_postdetail);
                    mIntent.putExtra("post_id", post_id);
                    mIntent.putExtra("lesson_id", lesson_id);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                } else if ("SPEAKING".equals(type)) {
                    Intent mIntent = BaseActivity.createIntent(context, R.layout.fragment_oral_practice);
                    mIntent.putExtra("entryNum", 7);
                    mIntent.putExtra("lesson_id", lesson_id);
                    // questionIndex is forwarded under the key position, not question_index.
                    mIntent.putExtra("position", questionIndex);
                    mIntent.putExtra("total", total);
                    mIntent.putExtra("index", index);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                } else if ("WORD".equals(type)) {
                    Intent mIntent = BaseActivity.createIntent(context, R.layout.fragment_course_new_word);
                    mIntent.putExtra("question_id", question_id);
                    mIntent.putExtra("lesson_id", lesson_id);
                    mIntent.putExtra("total", total);
                    mIntent.putExtra("index", index);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                }
            } else if ("com.velvora.jump.to.red".equals(intent.getAction())) {

                Intent mIntent = new Intent(context, HuoDongDetailActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            }
        } catch (Exception e) {

            // Any failure, such as createIntent or startActivity throwing, is logged and swallowed
            // so the broadcast ends without crashing.
            LogUtil.logException(e);
        }
    }
}
