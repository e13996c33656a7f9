package com.belmelor.axy;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Store;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the personal-centre, message and web-page job tests. */
public abstract class PersonalSteps extends JobTest {

    /**
     * The one password for every account these steps make.
     */
    protected static final String PWD = "p123456";

    /** A new account on the stand-in server (no verification, orders or messages), logged in. */
    protected static Store.User freshUser(String phone) {
        Store.User u = account(phone, PWD);
        loginAs(phone, PWD);
        return u;
    }

    /**
     * The server's seed items, read again with the app's Gson (the server's Gson objects belong to
     * another class loader).
     */
    protected static List<JsonObject> items(List<?> serverList) {
        List<JsonObject> out = new ArrayList<>();
        // Read under the store's lock, so the list cannot change while it is copied.
        synchronized (server().state()) {
            for (Object o : serverList) {
                // Each item's string form must be its JSON, which is then parsed again on the
                // app's side.
                out.add(JsonParser.parseString(String.valueOf(o)).getAsJsonObject());
            }
        }
        return out;
    }

    protected static String loanName(int lid) {
        for (JsonObject l : items(server().state().loans)) {
            if (l.get("id").getAsInt() == lid) {
                return l.get("name").getAsString();
            }
        }
        throw new AssertionError("no loan " + lid);
    }

    /** The visible text view under root whose text contains the given text, or null. */
    protected static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Contains, not equals: the first visible view in view order whose text includes the given
        // text.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text, or the nearest view around it that reacts to taps, as a finger would. */
    protected static void tapText(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no view shows " + text, v);
        // Stops at the topmost view when nothing around the text has a click listener, and taps
        // that view.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        // Puts the emulated clock 600 ms on before each tap, more than the 500 ms within which the
        // app drops calls.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        v.performClick();
    }

    /** The framework web view a screen's page is shown in (the X5 view hosts one under Robolectric). */
    protected static android.webkit.WebView webView(View root) {
        if (root instanceof android.webkit.WebView) {
            return (android.webkit.WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.webkit.WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String loadedUrl(android.app.Activity screen) {
        // Uses the first framework web view under the window; a screen without one fails here.
        return shadowOf(webView(screen.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * Calls a method of the object the screen's page reaches as window.yhm, as the page's script
     * would, some time after the last call (the app drops calls within 500 ms of each other).
     */
    protected static void callPage(android.app.Activity screen, String method, Object... args) {
        // "yhm" is the name the page's script reaches the bridge under.
        Object bridge = shadowOf(webView(screen.getWindow().getDecorView())).getJavascriptInterface("yhm");
        assertNotNull("no yhm bridge", bridge);
        try {
            // Cleared before the call, so the app's 500 ms check lets it through.
            clearTapGuard();
            for (Method m : bridge.getClass().getMethods()) {
                // Matched by name and argument count only: the first overload found wins, and the
                // arguments must fit its parameter types.
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    // Needed when the bridge's class is not public, even for its public methods.
                    m.setAccessible(true);
                    m.invoke(bridge, args);
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("the bridge has no " + method);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the dialog's button that reads exactly the text. */
    protected static void tapInDialog(String text) {
        View button = find(dialog().getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        button.performClick();
    }

    /** Scrolls the list until a row shows the text. */
    protected static void scrollTo(AbsListView list, String text) {
        // Stops at the first position where the text shows, or after every position. A text never
        // found is left to the caller's own check.
        for (int i = 0; i < list.getCount() && withText(list, text) == null; i++) {
            list.setSelection(i);
            // 50 ms of looper time lets the list lay out the rows around the selection before the
            // next search.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
