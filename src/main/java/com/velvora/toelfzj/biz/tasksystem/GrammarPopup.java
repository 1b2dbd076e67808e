/*
 * Builds a full-screen popup of grammar points for a task. The task's question_set_desc JSON is
 * mapped to a GrammarBean. Its instance list is joined into HTML, and its knowledge text and
 * picture fill the other views. The popup is as tall as the screen minus the status bar and is
 * placed just under the bar. Its close icon dismisses it through PopupDismissClickListener.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.GrammarBean;
import com.velvora.toelfzj.Models.TaskDetails;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.MediaFetcher;
import com.velvora.toelfzj.utils.ScreenUtils;

public class GrammarPopup {

    /**
     * 弹出用于显示语法的popup
     */
    public static void showGrammarPopup(Context context, View location, final TaskDetails taskDetails) {
        System.out.println("show调用了！！！");
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.layout_grammar_points_dialog, null);
        TextView mInstance = (TextView) ll.findViewById(R.id.tv_grammar_instance);
        TextView mKnowledge = (TextView) ll.findViewById(R.id.tv_grammar_knowledge);
        ImageView mPic = (ImageView) ll.findViewById(R.id.iv_grammar_pic);
        ImageView colse = (ImageView) ll.findViewById(R.id.ori_img_close);

        // Without question_set_desc the inflated layout is simply dropped and no popup is shown.
        if (taskDetails.question_set_desc != null) {
            StringBuffer sb = new StringBuffer();
            // The description is serialised back to a string and parsed again so that fastjson can
            // bind it to the GrammarBean fields.
            GrammarBean bean = JSON.parseObject(taskDetails.question_set_desc.toJSONString(), GrammarBean.class);

            // grammar_instance is itself a JSON array held as a string. The loop guard treats a
            // null array as empty, which leaves the instance text blank.
            JSONArray instanceArray = JSON.parseArray(bean.grammar_instance);
            for (int i = 0; instanceArray != null && i < instanceArray.size(); i++) {
                JSONObject item = instanceArray.getJSONObject(i);
                // Each entry adds its outline, a break, its explanation, then two breaks. For
                // example, two entries give two outline/explanation pairs with a blank line after
                // each.
                sb.append(item.get("instance_outline")).append("<br/>")
                        .append(item.get("instance_explanation")).append("<br/>").append("<br/>");
            }
            mInstance.setText(Html.fromHtml(sb.toString()));
            mKnowledge.setText(Html.fromHtml(bean.grammar_knowledge));
            MediaFetcher.loadFileIntoView(context, bean.grammar_pic, mPic);

            final PopupWindow popup = new PopupWindow(ll,
                    LinearLayout.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenHeight(context) - getStatusBarHeight(context)), true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // The y offset equals the status bar height, so the popup starts directly under the
            // bar and, with its reduced height, reaches the bottom of the screen.
            popup.showAtLocation(location, Gravity.NO_GRAVITY, 0, getStatusBarHeight(context));
            popup.setFocusable(true);
            popup.setTouchable(true);
            colse.setClickable(true);
            colse.setOnClickListener(new PopupDismissClickListener(popup));

            System.out.println("444");
        }
    }
    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name. If the resource is missing,
        // the id is 0 and the method returns 0.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
