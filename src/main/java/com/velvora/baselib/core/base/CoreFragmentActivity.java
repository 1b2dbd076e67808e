package com.velvora.baselib.core.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * The base of the login screens.
 */
public class CoreFragmentActivity extends FragmentActivity implements View.OnClickListener {

    /** Clicks of the views that the screen listens to arrive at onClickEvent. */
    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    public void onClickEvent(View v) {
    }
}
