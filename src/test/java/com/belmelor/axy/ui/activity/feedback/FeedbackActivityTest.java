package com.belmelor.axy.ui.activity.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.belmelor.axy.PersonalSteps;
import com.belmelor.axy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import standin.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feedback conversation: history, a text sent, a photo picked, cropped and sent, the photo shown large. */
public class FeedbackActivityTest extends PersonalSteps {

    /**
     * Puts a message straight into the store under its lock. This test uses flag 0 for the user's
     * line and 1 for the reply. It is dated a minute back so it comes before anything the test
     * sends.
     */
    private static Store.Feedback stored(Store.User u, int flag, String content) {
        Store.Feedback f = new Store.Feedback();
        synchronized (server().state()) {
            f.id = newId();
            f.uid = u.id;
            f.flag = flag;
            f.content = content;
            f.createtime = System.currentTimeMillis() - 60000;
            server().state().feedback.add(f);
        }
        return f;
    }

    /**
     * The most recently appended message. The list must not be empty.
     */
    private static Store.Feedback last() {
        synchronized (server().state()) {
            return server().state().feedback.get(server().state().feedback.size() - 1);
        }
    }

    @Test
    public void theConversationShowsRepliesAndSendsTextAndAPhoto() throws Exception {
        Store.User u = freshUser("13600000191");
        stored(u, 0, "借款一直审核中");
        stored(u, 1, "您好，已为您加急处理");
        FeedbackActivity feedback = start(FeedbackActivity.class);
        waitFor("the conversation", () -> shows(feedback, "您好，已为您加急处理"));

        click(feedback, R.id.text_send);
        // An empty message is refused before anything is sent.
        assertEquals("请输入反馈内容", toast());
        type(feedback, R.id.ed_center, "已经收到款了，谢谢");
        settle(600);
        click(feedback, R.id.text_send);
        waitFor("the sent text", () -> "已经收到款了，谢谢".equals(last().content) && shows(feedback, "已经收到款了，谢谢"));
        // The message is stored under the user who is logged in.
        assertEquals(u.id, last().uid);

        ShadowActivity screen = shadowOf(feedback);
        settle(600);
        click(feedback, R.id.left_camera);
        tapInDialog(feedback.getString(R.string.fromalbum));
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        screen.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The test plays the cropper: it writes a 300x300 JPEG to the "output" path the app chose,
        // creating the folder first.
        Uri output = crop.intent.getParcelableExtra("output");
        File photo = new File(output.getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Taken before the crop result so the wait below can tell that exactly one message was
        // added.
        int before = server().state().feedback.size();
        screen.receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitFor("the sent photo", () -> server().state().feedback.size() == before + 1);
        String img = last().img;
        assertNotNull(img);
        // The stored image path is "/" followed by the key of one of the uploads.
        assertTrue(server().state().uploads.values().stream().anyMatch(up -> img.equals("/" + up.key)));

        waitFor("the photo in the conversation", () -> feedback.findViewById(R.id.rightImageview) != null);
        // Row 3 is the fourth message: two seeded ones, the sent text, then the photo.
        feedback.<android.widget.ListView>findViewById(R.id.feedbackListView).setSelection(3);
        waitFor("the photo row", () -> {
            android.view.View v = lastShown(feedback.findViewById(R.id.feedbackListView));
            return v != null;
        });
        lastShown(feedback.findViewById(R.id.feedbackListView)).performClick();
        Intent big = nextStarted();
        assertEquals(BigPhotoActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(img, big.getStringExtra("photoUrl"));
    }

    @Test
    public void takingAPhotoTheFirstTimeAsksForTheCamera() {
        freshUser("13600000192");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FeedbackActivity feedback = start(FeedbackActivity.class);
        click(feedback, R.id.left_camera);
        tapInDialog(feedback.getString(R.string.take_photo));
        // On first use the app asks only for the camera permission.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(feedback).getLastRequestedPermission().requestedPermissions);
        // Nothing has been denied yet, so the settings hint must not appear.
        assertNotEquals("请在设置中打开相机权限，否则无法使用该功能", toast());
    }

    /** The shown right-side picture of the list's rows, or null. */
    private static android.view.View lastShown(android.widget.ListView list) {
        android.view.View found = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View pic = list.getChildAt(i).findViewById(R.id.rightImageview);
            // Later matches overwrite earlier ones, so the last visible picture wins. Rows without
            // a visible right-side picture are skipped.
            if (pic != null && pic.getVisibility() == android.view.View.VISIBLE) {
                found = pic;
            }
        }
        return found;
    }
}
