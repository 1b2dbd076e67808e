package com.velvora.toelfzj.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvora.toelfzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChooseSvoDialogTest {

    private String chosen;

    @Test
    public void checkingAPartReportsItAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseSvoDialog dialog = new ChooseSvoDialog(activity, R.style.customDialog);
        dialog.setTopTitle(2);
        dialog.setFlowValue(Arrays.asList("The professor", "explains", "the theory"));
        dialog.setOnOneCheckedListener(new ChooseSvoDialog.OnOneCheckedListener() {
            @Override
            public void onOneChecked(String part) {
                chosen = part;
            }
        });
        dialog.show();
        assertEquals("选择谓语", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        FlowLayout options = (FlowLayout) dialog.findViewById(R.id.flow_layout_svo);
        assertEquals(3, options.getChildCount());
        ((CheckBox) options.getChildAt(1)).performClick();
        assertEquals("explains", chosen);
        assertFalse(dialog.isShowing());
    }
}
