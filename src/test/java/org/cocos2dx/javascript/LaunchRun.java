/*
 * Walks the app inside one Robolectric test. run resolves the launcher activity and calls walk
 * once per launch. walk keeps a stack of live activities, builds each one the app starts, and
 * polls the top screen and its dialog every 20 ms. collect and texts turn a view tree into the
 * printed line, and tap clicks among the same collected views. All launches share one application,
 * so preferences such as consent carry into the next launch.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from its launcher entry, as a user does, and prints each screen it reaches with
 * the texts on it and in any dialog showing. Not a test: the README's start command runs it.
 * -Dtap=word,word taps those texts (buttons or links) in turn once a screen has been still for 2 s;
 * ";" in it starts the app again and begins that launch's taps. With no taps left, a launch ends
 * once its screen has been still for 6 s.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchRun {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String launcher = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        // Limit -1 keeps empty trailing parts: "a;" gives two launches, the second with no taps,
        // and an unset property gives one launch with none.
        String[] launches = System.getProperty("tap", "").split(";", -1);
        for (int i = 0; i < launches.length; i++) {
            System.out.println("== launch " + (i + 1));
            Deque<String> taps = new ArrayDeque<>(Arrays.asList(launches[i].split(",")));
            // Splitting an empty string yields one empty entry; removing it leaves a launch with
            // no taps.
            taps.remove("");
            walk(new Intent(main).setClassName(app, launcher), taps);
        }
    }

    private static void walk(Intent next, Deque<String> taps) throws Exception {
        Deque<Activity> screens = new ArrayDeque<>();
        String shown = "";
        long settled = System.currentTimeMillis();
        while (true) {
            // Drops finished activities from the top, such as a splash screen after it starts the
            // next one, so a finished screen is not printed.
            while (!screens.isEmpty() && screens.peek().isFinishing()) {
                screens.pop();
            }
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screens.push(Robolectric.buildActivity(type, next).setup().get());
            }
            // Every activity has finished, for instance after consent is declined, so this launch
            // is over.
            if (screens.isEmpty()) {
                return;
            }
            List<View> views = new ArrayList<>();
            collect(screens.peek().getWindow().getDecorView(), views);
            String screen = screens.peek().getClass().getSimpleName() + ":" + texts(views);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Prints only a showing dialog whose base context is the top activity, so a dialog
            // left over from an earlier screen is skipped. Dialog wraps its context, which is why
            // getBaseContext is compared.
            if (dialog != null && dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == screens.peek()) {
                views.clear();
                collect(dialog.getWindow().getDecorView(), views);
                screen += "\n  dialog:" + texts(views);
            }
            // settled marks the last change or tap. A screen printed at t=0 gets its next tap near
            // t=2 s; with no taps left, the launch ends near t=6 s if nothing changes.
            if (!screen.equals(shown)) {
                System.out.println(screen);
                shown = screen;
                settled = System.currentTimeMillis();
            } else if (taps.isEmpty() && System.currentTimeMillis() - settled > 6000) {
                return;
            } else if (!taps.isEmpty() && System.currentTimeMillis() - settled > 2000) {
                String word = taps.poll();
                System.out.println("tap " + word + (tap(views, word) ? "" : ": not found"));
                settled = System.currentTimeMillis();
            }
            // Advances the main looper's clock by 20 ms, running posted and delayed work such as
            // the ad countdown. It also sleeps 20 ms of real time so that background work such as
            // the config request can finish. getNextStartedActivity then takes one started Intent
            // for the next pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    /** Collects the visible text and web views under view, in layout order. */
    private static void collect(View view, List<View> views) {
        // A view that is not VISIBLE is skipped along with all its children, so hidden buttons are
        // neither printed nor tappable.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView || view instanceof WebView) {
            views.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), views);
        }
    }

    private static String texts(List<View> views) {
        StringBuilder texts = new StringBuilder();
        for (View view : views) {
            // A WebView prints as web plus its last loaded URL, or "web null" if it never loaded
            // one; views with empty text add nothing.
            CharSequence text = view instanceof WebView ? "web " + shadowOf((WebView) view).getLastLoadedUrl() : ((TextView) view).getText();
            texts.append(text.length() == 0 ? "" : " [" + text + "]");
        }
        return texts.toString();
    }

    /** Taps the text view or link that reads word. */
    private static boolean tap(List<View> views, String word) {
        for (View view : views) {
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
            // A whole-text match returns performClick's result, which is false when the view has
            // no click listener and is then printed as not found. Otherwise, each link whose
            // covered text equals word is clicked directly.
            if (word.contentEquals(text)) {
                return view.performClick();
            }
            Spanned spanned = text instanceof Spanned ? (Spanned) text : null;
            for (ClickableSpan link : spanned == null ? new ClickableSpan[0] : spanned.getSpans(0, text.length(), ClickableSpan.class)) {
                if (word.contentEquals(text.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)))) {
                    link.onClick(view);
                    return true;
                }
            }
        }
        return false;
    }
}
