package com.belmelor.axy.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belmelor.axy.JobTest;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.utils.SignUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the verification tests share: a fresh account per test (registered through the server's
 * captcha, SMS and register endpoints as the app calls them, then logged in through the app), the
 * outside scan screens answering a screen's request, taps in dialogs and pickers, and a phone
 * book to read.
 */
public abstract class VerifyTestBase extends JobTest {

    /**
     * Every account these tests register uses this password.
     */
    protected static final String PWD = "v123456";
    private static final Random RANDOM = new Random();

    /** Registers a phone number nobody has yet and logs in with it through the app. */
    protected static Store.User freshUser() throws Exception {
        Store.User user = register();
        loginAs(user.phone, PWD);
        return user;
    }

    /** Registers a phone number nobody has yet (not logged in). */
    protected static Store.User register() throws Exception {
        // Gives "1368" plus seven digits, eleven in all; for example, 42 becomes "13680000042".
        // The draw repeats until no stored user has the number.
        String phone;
        do {
            phone = "1368" + String.format("%07d", RANDOM.nextInt(10000000));
        } while (server().state().userByPhone(phone) != null);
        // The order matters: the captcha request sets lastCaptchaKey, the SMS request needs that
        // key and the captcha, and registering needs the SMS code.
        post(ConstantValue.GETPICTURECODE_URL, new LinkedHashMap<String, String>());
        Map<String, String> sms = new LinkedHashMap<>();
        sms.put("phone", phone);
        sms.put("captcha", server().captchaCode());
        sms.put("captchakey", server().state().lastCaptchaKey);
        post(ConstantValue.GETNEWCODE_URL, sms);
        Map<String, String> reg = new LinkedHashMap<>();
        reg.put("phone", phone);
        reg.put("pwd", PWD);
        reg.put("code", server().smsCode(phone));
        post(ConstantValue.NEWPWD_REGIST_URL, reg);
        return server().state().userByPhone(phone);
    }

    /** A signed form post, as BaseActivity.loadData sends it. */
    protected static String post(String url, Map<String, String> params) throws Exception {
        // Adds to the caller's map. The sign goes in last so that it covers bag and noncestr too.
        params.put("bag", "com.belmelor.axy");
        params.put("noncestr", SignUtils.getRandom());
        params.put("sign", SignUtils.getSign(params));
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        // Returns the body whatever the status code; the response is closed either way.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            return r.body().string();
        }
    }

    /**
     * The screen the caller started for a result (an outside SDK screen) runs and its result goes
     * back to the caller, as Android hands it back.
     */
    protected static <T extends Activity> void answer(Activity caller, Class<T> screen) {
        // Fails unless the last start for a result was this screen.
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        if (asked == null || !screen.getName().equals(asked.intent.getComponent().getClassName())) {
            fail("expected " + screen.getSimpleName() + " to be started for a result, got " + (asked == null ? null : asked.intent));
        }
        // Only onCreate runs, so the screen must set its result there for the caller to get one.
        T started = Robolectric.buildActivity(screen, asked.intent).create().get();
        shadowOf(caller).receiveResult(asked.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** Whether the dialog on top shows this text. */
    protected static boolean dialogShows(String text) {
        // False when no dialog was ever shown or the latest one is no longer showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    /** Taps the button with this text in the dialog on top. */
    protected static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            fail("no \"" + text + "\" in the dialog");
        }
        button.performClick();
    }

    /** In the picker on top, chooses the entry with each text, column by column, and confirms. */
    protected static void pick(String... choices) {
        // Columns are matched to choices in the order they appear in the dialog's view tree;
        // having fewer columns than choices throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<ListView> columns = new ArrayList<>();
        lists(dialog.getWindow().getDecorView(), columns);
        for (int c = 0; c < choices.length; c++) {
            ListView column = columns.get(c);
            int position = -1;
            for (int i = 0; i < column.getAdapter().getCount(); i++) {
                // Each row is built fresh from the adapter and must be a TextView. If a text
                // appears twice, the last row with it is picked.
                View row = column.getAdapter().getView(i, null, column);
                if (choices[c].equals(((TextView) row).getText().toString())) {
                    position = i;
                }
            }
            if (position < 0) {
                fail("no \"" + choices[c] + "\" in column " + c);
            }
            // No row view is passed, so the selection rests on the position alone.
            column.performItemClick(null, position, position);
        }
        tapInDialog("确定");
    }

    /** The first view of that type on the screen (e.g. the system web view inside the X5 one). */
    protected static <V extends View> V first(View view, Class<V> type) {
        // Depth first, checking a view before its children, so the view itself is returned if it
        // matches; null when nothing in the tree does.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Puts these people (name, number, name, number, ...) in the phone's contacts. */
    protected static void phoneBook(String... nameNumber) {
        // The rows are static, so each call replaces the last call's contacts. An odd count throws
        // when it reaches the name that has no number.
        PhoneBook.rows.clear();
        for (int i = 0; i < nameNumber.length; i += 2) {
            PhoneBook.rows.add(new String[]{nameNumber[i], nameNumber[i + 1]});
        }
        // Registers the provider under the contacts authority, so the app's contact queries reach
        // it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    /** The phone's contacts: answers the phone-number query with the rows the test put in. */
    public static class PhoneBook extends ContentProvider {
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the phone-number table is answered; any other query fails the test.
            assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, uri);
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // The number column gets the number, and every other requested column gets the
                    // name.
                    values[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i]) ? row[1] : row[0];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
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

    /** The gallery the screen opened hands back a picture. */
    protected static void pickScreenshot(Activity screen) {
        pickFile(screen, Uri.parse("content://media/external/images/media/7"), png());
    }

    /** The gallery the screen opened hands back a file that, as on a phone, decodes to no picture. */
    protected static void pickNoPicture(Activity screen) {
        // Makes decoding non-image bytes yield no bitmap instead of a blank one. The setting is
        // not reset here.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        pickFile(screen, Uri.parse("content://media/external/file/8"), "score.txt".getBytes());
    }

    private static void pickFile(Activity screen, Uri file, byte[] content) {
        // The screen must have asked for a pick with a result. The stream is registered before the
        // result is delivered so the screen can read it.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        shadowOf(app().getContentResolver()).registerInputStream(file, new ByteArrayInputStream(content));
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(file));
    }

    protected static byte[] png() {
        // A 60×40 plain-colour picture. PNG is lossless, so the quality value of 100 has no
        // effect.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
