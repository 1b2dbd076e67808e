/*
 * Exercises the profile tab, opened as a BaseActivity on fragment_myprofile, with a MainTestServer
 * running and a user logged in. Two tests pick an avatar through the photo popup and feed the pick
 * result back to the activity, one as a file URI and one as a content URI served by
 * GalleryProvider. Both then wait until the server holds the uploaded image. Other tests click the
 * seat, coupon, assistant and new-word rows and check the screen, dialog, toast or service each
 * one triggers. openProfileTab and profile are also used by other tests in this package.
 */
package com.velvora.toelfzj.biz.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvora.baselib.model.UserInfo;
import com.velvora.toelfzj.Models.SyncMessageEvent;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.offlineService.OfflineDataService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import de.greenrobot.event.EventBus;

import standin.server.Store;

/** The profile tab: the user, a new avatar sent to the server, the seat row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MyProfileFragmentTest {

    private MainTestServer standIn;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        standIn = new MainTestServer();
        MainTestServer.login(context);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * Uses the application from RuntimeEnvironment rather than an instance field, so other test
     * classes can call it statically.
     */
    static FragmentActivity openProfileTab() {
        return Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_myprofile)).setup().get();
    }

    /**
     * Returns the MyProfileFragment attached to the activity, or throws AssertionError when none
     * is attached, which fails the test with a clear message.
     */
    static MyProfileFragment profile(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyProfileFragment) {
                return (MyProfileFragment) f;
            }
        }
        throw new AssertionError("no profile tab");
    }

    @Test
    public void showsTheUserAndUploadsAPickedAvatar() throws Exception {
        final FragmentActivity activity = openProfileTab();
        assertEquals("demo_user", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());

        activity.findViewById(R.id.profile_image).performClick();
        // photoPopup is private, so it is read by reflection; the avatar click above must already
        // have shown it.
        Field popupField = MyProfileFragment.class.getDeclaredField("photoPopup");
        popupField.setAccessible(true);
        PopupWindow popup = (PopupWindow) popupField.get(profile(activity));
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_photo).performClick();
        // Uses getNextStartedActivityForResult because the gallery pick expects a result routed
        // back through the same request.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = new File(context.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        // Writes a 40x40 blank PNG to the cache directory, so the pick result points at a real
        // file that can be decoded.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // receiveResult delivers RESULT_OK for the original pick request, with the file URI as the
        // returned data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        final Store.User user = standIn.server.store().findUser("13800000000");
        // Waits until the server has stored avatar bytes and the local UserInfo head_url equals
        // the server's headUrl.
        MainTestServer.waitFor(() -> user.avatar != null
                && user.headUrl.equals(UserInfo.getInstance(context).head_url));
        assertTrue(user.avatar.length > 0);
    }

    /** A gallery that hands back a content URI and lists the file path after other columns. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * The file path that the query reports in the DATA column. It is static and is set by the
         * test before the provider is registered.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection and selection and always returns one row: id 7, the display
         * name, and path. Index 0 holds the id, so a reader must look the path up by column name.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{7, "picked.png", path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void uploadsAnAvatarPickedFromTheGalleryByContentUri() throws Exception {
        final FragmentActivity activity = openProfileTab();
        activity.findViewById(R.id.profile_image).performClick();
        Field popupField = MyProfileFragment.class.getDeclaredField("photoPopup");
        popupField.setAccessible(true);
        ((PopupWindow) popupField.get(profile(activity))).getContentView().findViewById(R.id.tv_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;

        File picture = new File(context.getCacheDir(), "gallery.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Sets path before setupContentProvider so that the query answers with this file.
        GalleryProvider.path = picture.getPath();
        // Registers the provider under the authority used in the content URI below, so resolving
        // that URI reaches GalleryProvider.query.
        Robolectric.setupContentProvider(GalleryProvider.class, "com.velvora.test.gallery");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.velvora.test.gallery/images/7")));

        final Store.User user = standIn.server.store().findUser("13800000000");
        // Only the server-side avatar bytes are checked here.
        MainTestServer.waitFor(() -> user.avatar != null);
        assertTrue(user.avatar.length > 0);
    }

    @Test
    public void seatRowOpensTheUsersSeats() throws Exception {
        final FragmentActivity activity = openProfileTab();
        activity.findViewById(R.id.seatinfo_layout).performClick();
        // The click starts the seats screen asynchronously, so the test waits for a started
        // activity before reading it.
        MainTestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent seats = shadowOf(activity).getNextStartedActivity();
        assertEquals(R.layout.fragment_seat_info, seats.getIntExtra("param_layout_res", 0));

        FragmentActivity seatScreen = Robolectric.buildActivity(BaseActivity.class, seats).setup().get();
        android.widget.ListView list = (android.widget.ListView) seatScreen.findViewById(R.id.details_list);
        // One seat is expected from the server's data for this user.
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("STN80000001", ((TextView) row.findViewById(R.id.seat_code)).getText().toString());
        // The exam time reads as date / HH:mm plus AM or PM, the format covered in
        // SeatInfoFragmentTest.
        assertEquals("2027-03-13 / 08:30 AM", ((TextView) row.findViewById(R.id.exam_time)).getText().toString());
    }

    @Test
    public void withoutSeatsTheRowOffersToBookOne() throws Exception {
        // Adds an empty row to profile_seeded before the tab opens. The test expects the user then
        // to have no seats, so the click shows seatDialog instead of starting a screen.
        standIn.server.store().table("profile_seeded").add(new java.util.HashMap<String, Object>());
        FragmentActivity activity = openProfileTab();
        activity.findViewById(R.id.seatinfo_layout).performClick();
        MainTestServer.waitFor(() -> profile(activity).seatDialog.isShowing());
        assertEquals(context.getString(R.string.profile_have_no_rob_seat),
                ((TextView) profile(activity).seatDialog.findViewById(R.id.alert_txt)).getText().toString());
    }

    @Test
    public void couponAssistantAndNewWordRows() throws Exception {
        FragmentActivity activity = openProfileTab();
        activity.findViewById(R.id.coupon_layout).performClick();
        // The coupon row starts its screen without waiting on the server, so the intent is read at
        // once.
        assertEquals(R.layout.fragment_my_coupon, shadowOf(activity).getNextStartedActivity().getIntExtra("param_layout_res", 0));

        // the chat service (KF5) has not signed the user in
        activity.findViewById(R.id.zhushou_layout).performClick();
        assertEquals("登录失败，登录后才能使用呦！", ShadowToast.getTextOfLatestToast());

        // Advances the main looper by three seconds of simulated time between the assistant click
        // and the new-word click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.findViewById(R.id.word_layout).performClick();
        boolean syncStarted = false;
        // Drains every started service intent, since others may be started too, and records
        // whether any of them targets OfflineDataService.
        for (Intent started; (started = shadowOf(activity).getNextStartedService()) != null; ) {
            syncStarted |= OfflineDataService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(syncStarted);
        // The loading dialog is expected to stay up while the sync runs.
        assertTrue(profile(activity).loadingDialog.isShowing());
        // Posting a successful SyncMessageEvent ends the sync. Idling the looper lets the
        // subscriber run, and with no new words it shows the empty-list toast.
        EventBus.getDefault().post(new SyncMessageEvent(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.new_word_null), ShadowToast.getTextOfLatestToast());
    }
}
