package com.belmelor.axy.ui.activity.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.belmelor.axy.PersonalSteps;
import com.belmelor.axy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feedback conversation: history, a text sent, a photo picked, cropped and sent, the photo shown large. */
public class FeedbackActivityTest extends PersonalSteps {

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

    private static Store.Feedback last() {
        synchronized (server().state()) {
            return server().state().feedback.get(server().state().feedback.size() - 1);
        }
    }

    @Test
    public void theConversationShowsRepliesAndSendsTextAndAPhoto() throws Exception {
        Store.User u = freshUser("13600000191");
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 49");
        stored(u, 0, "借款一直审核中");
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 51");
        stored(u, 1, "您好，已为您加急处理");
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 53");
        FeedbackActivity feedback = start(FeedbackActivity.class);
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 55");
        waitFor("the conversation", () -> shows(feedback, "您好，已为您加急处理"));
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 57");

        click(feedback, R.id.text_send);
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 60");
        assertEquals("请输入反馈内容", toast());
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 62");
        type(feedback, R.id.ed_center, "已经收到款了，谢谢");
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 64");
        settle(600);
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 66");
        click(feedback, R.id.text_send);
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 68");
        waitFor("the sent text", () -> "已经收到款了，谢谢".equals(last().content) && shows(feedback, "已经收到款了，谢谢"));
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 70");
        assertEquals(u.id, last().uid);
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 72");

        ShadowActivity screen = shadowOf(feedback);
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 75");
        settle(600);
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 77");
        click(feedback, R.id.left_camera);
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 79");
        tapInDialog(feedback.getString(R.string.fromalbum));
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 81");
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 83");
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 85");
        screen.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 89");
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 91");
        Uri output = crop.intent.getParcelableExtra("output");
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 93");
        File photo = new File(output.getPath());
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 95");
        photo.getParentFile().mkdirs();
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 97");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        int before = server().state().feedback.size();
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 102");
        screen.receiveResult(crop.intent, Activity.RESULT_OK, null);
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 104");
        waitFor("the sent photo", () -> server().state().feedback.size() == before + 1);
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 106");
        String img = last().img;
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 108");
        assertNotNull(img);
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 110");
        assertTrue(server().state().uploads.values().stream().anyMatch(up -> img.equals("/" + up.key)));
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 112");

        waitFor("the photo in the conversation", () -> feedback.findViewById(R.id.rightImageview) != null);
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 115");
        feedback.<android.widget.ListView>findViewById(R.id.feedbackListView).setSelection(3);
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 117");
        waitFor("the photo row", () -> {
            android.view.View v = lastShown(feedback.findViewById(R.id.feedbackListView));
            return v != null;
        });
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 122");
        lastShown(feedback.findViewById(R.id.feedbackListView)).performClick();
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 124");
        Intent big = nextStarted();
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 126");
        assertEquals(BigPhotoActivity.class.getName(), big.getComponent().getClassName());
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 128");
        assertEquals(img, big.getStringExtra("photoUrl"));
        System.out.println("TIMING " + System.nanoTime()/1000000 + " 130");
    }

    /** The shown right-side picture of the list's rows, or null. */
    private static android.view.View lastShown(android.widget.ListView list) {
        android.view.View found = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View pic = list.getChildAt(i).findViewById(R.id.rightImageview);
            if (pic != null && pic.getVisibility() == android.view.View.VISIBLE) {
                found = pic;
            }
        }
        return found;
    }
}
