/*
 * Covers phone binding in PhoneBindDialog against the logged-in test server. The first test logs
 * in an account with no phone and lets FrameworkHelper.checkMobileBinding open the dialog for a
 * free course. It reads the SMS code from the server log and checks that the app's preferences and
 * the server's user record both end up with the new number. The second test enters a number too
 * short to be a mobile number and expects a toast and no code request.
 */
package com.velvora.framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Binding a phone for a course, in the dialog that the lesson list opens. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindDialogTest {
    @Rule
    public final LoggedInServer standIn = new LoggedInServer();

    @Test
    public void freeLessonWithoutPhoneOpensTheDialogAndTheServersCodeBindsIt() throws Exception {
        // an account without a phone opens a free course's lesson
        standIn.loginAs(standIn.server.store().addUser(null, "bind@example.com", "Bind", "pw"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> bound = new ArrayList<Boolean>();
        // bound::add records each value the callback gets. A single false before the dialog shows
        // that the account was found unbound.
        FrameworkHelper.checkMobileBinding("1", activity, bound::add);
        LoggedInServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PhoneBindDialog);
        assertEquals("[false]", bound.toString());
        PhoneBindDialog dialog = (PhoneBindDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bing_phone_input)).setText("13900000001");
        dialog.findViewById(R.id.bing_code_send).performClick();
        // no second code while the first is pending
        assertFalse(dialog.findViewById(R.id.bing_code_send).isEnabled());

        LoggedInServer.waitFor(() -> standIn.server.log().toString().contains("code for 13900000001: "));
        String log = standIn.server.log().toString();
        // The code is the six characters right after this marker in the server log: the marker's
        // index plus its length gives where the code starts.
        int at = log.indexOf("code for 13900000001: ") + "code for 13900000001: ".length();
        ((EditText) dialog.findViewById(R.id.bing_code_input)).setText(log.substring(at, at + 6));
        dialog.findViewById(R.id.bing_btn).performClick();

        // The app keeps the bound number as contact_mobile in its user preferences, so waiting for
        // it shows the bind reply has been handled.
        LoggedInServer.waitFor(() -> "13900000001".equals(activity.getSharedPreferences(
                "user_info_preferences_file", Context.MODE_PRIVATE).getString("contact_mobile", null)));
        // Finding the user by the new number shows the server stored the binding on its side too.
        assertEquals("13900000001", standIn.server.store().findUser("13900000001").mobile);
    }

    @Test
    public void numberThatIsNoMobileNumberAsksForNoCode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneBindDialog dialog = new PhoneBindDialog(activity, R.style.dialogTheme, 0);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.bing_phone_input)).setText("1390000");
        dialog.findViewById(R.id.bing_code_send).performClick();
        // A short sleep and one looper pass let any request or toast from the click appear before
        // the checks.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        // Seven digits fail the dialog's number check before any request is sent.
        assertEquals(activity.getString(R.string.phone_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(standIn.server.log().toString().contains("/user/sendsmscode"));
    }
}
