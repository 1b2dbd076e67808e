/*
 * Builds an AppWarnDialog on a plain activity and clicks its buttons, appending one word per
 * listener callback to a shared StringBuilder so the order of calls can be checked. setOneButton
 * chooses the layout. With false, ll_layout2 is gone and the yes/no pair is used. With true,
 * ll_layout1 is gone and btn_know is used. The listener is attached only when listen() runs, which
 * lets the second test first click with no listener at all.
 */
package com.velvora.toelfzj.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.BaseListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppWarnDialogTest {

    private AppWarnDialog dialog;
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new AppWarnDialog(activity, R.style.customDialog);
        dialog.setMessage("Leave the test?");
    }

    /**
     * Maps the buttons to callbacks: yes calls onStart, no calls onStop and know calls onFinish.
     */
    private void listen() {
        dialog.setListener(new BaseListener() {
            @Override
            public void onStart() {
                calls.append("yes ");
            }

            @Override
            public void onStop() {
                calls.append("no ");
            }

            @Override
            public void onFinish() {
                calls.append("know ");
            }
        });
    }

    @Test
    public void yesAndNoCloseTheDialogAndReportTheChoice() {
        listen();
        dialog.setOneButton(false);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_layout2).getVisibility());
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        // A dialog closed by no can be shown again. The log then reads "no yes " in click order.
        dialog.show();
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals("no yes ", calls.toString());
    }

    @Test
    public void theSingleButtonReportsFinishAndWithoutAListenerNothingCloses() {
        dialog.setOneButton(true);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_layout1).getVisibility());
        dialog.findViewById(R.id.btn_know).performClick();
        // With no listener set, the know button leaves the dialog open.
        assertTrue(dialog.isShowing());

        listen();
        dialog.findViewById(R.id.btn_know).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("know ", calls.toString());
    }
}
