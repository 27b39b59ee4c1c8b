/*
 * Tests EditProfileActivity under Robolectric: name and gender edits, an avatar from the gallery
 * or the camera, and the nickname rules. Name and gender change on screen at once but reach
 * UserManager and the server only when back is pressed, and the activity finishes only once that
 * save succeeds. For an avatar, the source is started for a result that the test answers itself
 * through shadowOf(...).receiveResult. The activity then starts a crop request, which
 * cropAndUpload runs in HeadCropActivity and feeds back, and the upload toast follows. serverUser
 * reads the stored profile back through the person-dynamics call.
 */
package com.lorleria.xigua.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.AppTestBase;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.data.PersonDynamicParam;
import com.lorleria.xigua.net.data.PersonDynamicRes;
import com.lorleria.xigua.net.data.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 45: edit the profile (name, gender, avatar through the crop and the upload). */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest extends AppTestBase {

    @Test
    public void editsNameAndGenderAndSavesThemOnBack() {
        login("13900000011");
        EditProfileActivity a = start(EditProfileActivity_.class);
        assertEquals("user0011", text(a, R.id.user_name));
        click(a, R.id.user_name_item);
        ((EditText) a.findViewById(R.id.edit_text)).setText("西瓜爱好者");
        click(a, R.id.save);
        // Save only hides the edit_name panel; the server judges the name later, on back.
        waitUntil("name editor closed", () -> a.findViewById(R.id.edit_name).getVisibility() == View.GONE);
        assertEquals("西瓜爱好者", text(a, R.id.user_name));
        click(a, R.id.user_sex_item);
        dialogClick(a, "gender", R.id.tv_female);
        assertEquals("女", text(a, R.id.user_sex));
        click(a, R.id.back);
        // isFinishing turning true is the sign that the save went through; when the server
        // refuses, as in nameRulesAndTakenName, the activity stays open.
        waitUntil("saved", a::isFinishing);
        // Choosing tv_female stores gender 2, both locally and on the server.
        assertEquals(2, UserManager.getInstance().loadUser().getGender());
        UserInfo onServer = serverUser(UserManager.getInstance().getUserId());
        assertEquals("西瓜爱好者", onServer.getNickname());
        assertEquals(2, onServer.getGender());
    }

    @Test
    public void avatarFromTheGalleryIsCroppedUploadedAndShownOnTheMeTab() throws Exception {
        login("13900000012");
        EditProfileActivity a = start(EditProfileActivity_.class);
        click(a, R.id.user_icon_item);
        dialogClick(a, "avatar", R.id.tv_from_ablum);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked Uri is made to read as a 640 by 480 JPEG, and the pick result carries that
        // Uri as its data.
        shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(640, 480)));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        cropAndUpload(a);
        click(a, R.id.back);
        waitUntil("saved", a::isFinishing);
        // The same icon URL must be saved locally and on the server.
        String icon = UserManager.getInstance().loadUser().getUser_icon();
        assertEquals(icon, serverUser(UserManager.getInstance().getUserId()).getUser_icon());
        Bitmap stored;
        try (InputStream in = new URL(icon).openStream()) {
            stored = BitmapFactory.decodeStream(in);
        }
        // A 640 by 480 picture comes back as 200 by 200, so what was stored is the square crop
        // output, not the original.
        assertEquals(200, stored.getWidth());
        assertEquals(200, stored.getHeight());
        Activity home = start(HomeActivity_.class);
        click(home, R.id.btn_user);
        ImageView avatar = (ImageView) home.findViewById(R.id.icon_user);
        // The wait ends when the Me tab's icon holds a TransitionDrawable, which the test takes as
        // the fetched avatar being shown.
        waitUntil("avatar on the Me tab", () -> avatar.getDrawable() instanceof TransitionDrawable);
    }

    @Test
    public void avatarFromTheCameraGoesThroughTheCropToo() throws Exception {
        login("13900000013");
        // The platform hands a camera's file Uri to the media scanner before the camera starts.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        EditProfileActivity a = start(EditProfileActivity_.class);
        click(a, R.id.user_icon_item);
        dialogClick(a, "avatar", R.id.tv_take_photo);
        ShadowActivity.IntentForResult take = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        // The photo is written where the activity looks for it, AVATAR_TMP_PATH, in portrait 480
        // by 640, against the gallery test's landscape picture.
        try (OutputStream out = new FileOutputStream(AppPaths.AVATAR_TMP_PATH)) {
            out.write(jpeg(480, 640));
        }
        // The result has no data intent, so the activity has to find the photo by its path.
        shadowOf(a).receiveResult(take.intent, Activity.RESULT_OK, null);
        cropAndUpload(a);
    }

    @Test
    public void nameRulesAndTakenName() {
        login("13900000014");
        EditProfileActivity a = start(EditProfileActivity_.class);
        click(a, R.id.user_name_item);
        EditText edit = (EditText) a.findViewById(R.id.edit_text);
        // An empty name and a three-letter one are each refused on save, each with its own toast.
        String[][] cases = {{"", "昵称不能为空"}, {"abc", "昵称不能少于4个字"}};
        for (String[] c : cases) {
            edit.setText(c[0]);
            click(a, R.id.save);
            assertEquals(c[1], lastToast());
        }
        // Twenty letters are cut to the first sixteen while typing, and the toast shows without
        // pressing save.
        edit.setText("abcdefghijklmnopqrst");
        assertEquals("abcdefghijklmnop", edit.getText().toString());
        assertEquals("昵称不能超过16个字", lastToast());
        // A name containing a comma is cleared entirely, not just the comma.
        edit.setText("西瓜,爱好者");
        assertEquals("", edit.getText().toString());
        // 背包客阿杰 is another seed account's nickname: save accepts it on screen, and only the server
        // refuses it when back is pressed, which leaves the activity open.
        edit.setText("背包客阿杰");
        click(a, R.id.save);
        waitUntil("name editor closed", () -> a.findViewById(R.id.edit_name).getVisibility() == View.GONE);
        click(a, R.id.back);
        waitUntil("taken name", () -> "昵称已被占用".equals(lastToast()));
        assertFalse(a.isFinishing());
    }

    /** HeadCropActivity crops what the source gave and returns it; the dialog uploads it. */
    private static void cropAndUpload(EditProfileActivity a) {
        // Takes the next intent started for a result, so this must run right after the source
        // result is delivered, when that intent is the crop request.
        ShadowActivity.IntentForResult cropRequest = shadowOf(a).getNextStartedActivityForResult();
        HeadCropActivity crop = start(HeadCropActivity_.class, cropRequest.intent);
        click(crop, R.id.tv_clip);
        // The crop result is checked before it is handed back, so a cancelled crop fails here
        // rather than in the upload wait.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(a).receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        waitUntil("upload", () -> "头像修改成功".equals(lastToast()));
    }

    /** Stands in for the device's media provider: its file scan gives the file's Uri back. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every call, whatever its method, returns a Bundle holding a file Uri for the path
            // passed as arg under Intent.EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(arg)));
            return out;
        }

        /**
         * The remaining overrides only satisfy ContentProvider: onCreate reports success and the
         * others return empty results.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void dialogClick(EditProfileActivity a, String tag, int id) {
        // Unlike the detail screen's helper, this clicks inside getDialog(), the shown Dialog, and
        // calls advance(0) after the click so the work it posts is done before the caller's
        // asserts; a missing tag throws NullPointerException.
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        d.getDialog().findViewById(id).performClick();
        advance(0);
    }

    private static byte[] jpeg(int w, int h) {
        // A plain one-colour picture compressed at quality 90; only its width and height matter to
        // the tests.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 80, 40));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The user as the server's person page shows it. */
    private static UserInfo serverUser(int id) {
        PersonDynamicParam p = new PersonDynamicParam(RuntimeEnvironment.getApplication());
        p.setTarget_userid(id);
        p.setContext("0");
        return ((PersonDynamicRes) call(cb -> ApiClient.getInstance().getPersonDynamics(p, cb))).getPersondata().getUserinfo();
    }
}
