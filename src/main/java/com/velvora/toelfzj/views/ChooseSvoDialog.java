/*
 * A centred picker dialog for sentence parts: setTopTitle labels it as subject, predicate or
 * object, and setFlowValue fills a FlowLayout with one checkbox per string. Ticking a box passes
 * that box's string to OnOneCheckedListener and closes the dialog. The caller sets the title and
 * values after construction.
 */
package com.velvora.toelfzj.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.QuestionUtils;

import java.util.List;

public class ChooseSvoDialog extends Dialog {
    private Context mContext;
    private TextView tv_title;
    private FlowLayout flow_layout_svo;
    OnOneCheckedListener mListener;

    public ChooseSvoDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setContentView(R.layout.layout_choose_svo_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float density = DensityUtil.getDensity(context);
        int[] screenArr = DensityUtil.getScreenSize(context);
        // The width is the screen width less 15 density units. On a 1080-pixel screen at density
        // 3, that gives 1080 - 45 = 1035 pixels.
        int width = (int) (screenArr[0] - density * 15f);
        lp.width = width;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        tv_title = (TextView) findViewById(R.id.tv_title);
        flow_layout_svo = (FlowLayout) findViewById(R.id.flow_layout_svo);
    }

    public void setTopTitle(int choose_type) {
        // Values 1, 2 and 3 set the subject, predicate and object titles. Any other value leaves
        // the current title unchanged.
        if (choose_type == 1) {
            tv_title.setText("选择主语");
        } else if (choose_type == 2) {
            tv_title.setText("选择谓语");
        } else if (choose_type == 3) {
            tv_title.setText("选择宾语");
        }
    }

    public void setFlowValue(List<String> list) {
        // The old boxes are cleared first, so repeated calls replace the values instead of adding
        // to them. An empty list leaves the layout empty.
        flow_layout_svo.removeAllViews();
        if (!QuestionUtils.isListEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                String str_svo = list.get(i);
                CheckBox checkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.layout_svo_textview_item, null);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 5dp right and bottom margin spaces the boxes in the flow. Duplicate strings
                // each get their own box.
                lp.setMargins(0,0, DensityUtil.dpToPx(getContext(),5),DensityUtil.dpToPx(getContext(),5));
                checkBox.setLayoutParams(lp);
                checkBox.setText(str_svo);
                // The tag holds the value that the listener receives.
                checkBox.setTag(str_svo);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        CheckBox checkBox = (CheckBox) buttonView;
                        // Only ticking reports a value. Without a listener, the box stays ticked
                        // and the dialog stays open.
                        if (isChecked) {
                            if (mListener != null) {
                                String str_svo = (String) checkBox.getTag();
                                mListener.onOneChecked(str_svo);
                                cancel();
                            }
                        }
                    }
                });
                flow_layout_svo.addView(checkBox);
            }
        }
    }

    public void setOnOneCheckedListener(OnOneCheckedListener Listener) {
        mListener = Listener;
    }

    public interface OnOneCheckedListener {
        void onOneChecked(String str_svo);
    }
}
