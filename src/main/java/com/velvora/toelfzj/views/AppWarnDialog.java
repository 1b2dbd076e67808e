/*
 * A confirmation dialog with a message and either a yes/no button pair or a single acknowledge
 * button, chosen by setOneButton. init inflates the layout, looks up every view and wires the
 * three button clicks, so the setters can be called straight after construction. Each click closes
 * the dialog and then calls one BaseListener method: yes calls onStart, no calls onStop, and the
 * single button calls onFinish.
 */
package com.velvora.toelfzj.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.BaseListener;

public class AppWarnDialog extends Dialog {
    /**
     * Holds only the last value passed to setOneButton and starts false. Until setOneButton runs,
     * the layout XML alone decides which button row shows.
     */
    private boolean isOneButton;
    private Context context;
    private TextView tv_content;
    private LinearLayout ll_layout1;
    private LinearLayout ll_layout2;
    private Button btn_yes;
    private Button btn_no;
    private Button btn_know;
    /**
     * Null until setListener is called. While it is null, every button click is ignored and the
     * dialog stays open.
     */
    BaseListener listener;


    public AppWarnDialog(Context context, int theme){
        super(context, theme);
        this.context = context;
        init();
    }

    public AppWarnDialog(Context context){
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_rob_warn_dialog, null);
        // Only outside taps are blocked. Cancelable is left at its default, so the back key can
        // still cancel the dialog.
        setCanceledOnTouchOutside(false);
        setContentView(view);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        ll_layout1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
        ll_layout2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
        btn_yes = (Button) view.findViewById(R.id.btn_yes);
        btn_no = (Button) view.findViewById(R.id.btn_no);
        btn_know = (Button) view.findViewById(R.id.btn_know);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the callback, so a listener that opens another
                // dialog does so after this one is closed.
                if(listener != null){
                    cancel();
                    listener.onStart();
                }
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no button follows the same order as yes: close first, then report onStop.
                if(listener != null){
                    cancel();
                    listener.onStop();
                }
            }
        });

        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single acknowledge button reports onFinish, the third of the listener's
                // methods.
                if(listener != null){
                    cancel();
                    listener.onFinish();
                }
            }
        });
    }

    public boolean isOneButton() {
        return isOneButton;
    }

    public void setOneButton(boolean isOneButton) {
        this.isOneButton = isOneButton;
        // After each call exactly one row is visible. true shows ll_layout2 and hides ll_layout1;
        // false does the reverse.
        if (isOneButton) {
            ll_layout1.setVisibility(View.GONE);
            ll_layout2.setVisibility(View.VISIBLE);
        }else{
            ll_layout1.setVisibility(View.VISIBLE);
            ll_layout2.setVisibility(View.GONE);
        }
    }

    public void setMessage(String message) {
        tv_content.setText(message);
    }

    /**
     * The int overloads here and below take string resource ids, not literal numbers.
     */
    public void setMessage(int resid) {
        tv_content.setText(resid);
    }

    public void setGravity(int gravity){
        tv_content.setGravity(gravity);
    }

    public void setYesButton(String text) {
        btn_yes.setText(text);
    }

    public void setYesButton(int resid) {
        btn_yes.setText(resid);
    }

    public void setNoButton(String text) {
        btn_no.setText(text);
    }

    public void setNoButton(int resid) {
        btn_no.setText(resid);
    }

    public void setKnowButton(String text) {
        btn_know.setText(text);
    }

    public void setKnowButton(int resid) {
        btn_know.setText(resid);
    }

    public void setListener(BaseListener listener) {
        this.listener = listener;
    }
}
