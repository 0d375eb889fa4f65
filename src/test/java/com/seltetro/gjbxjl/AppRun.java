/*
 * Runs MainActivity under Robolectric with native graphics against AccountServer on port 18090. It
 * replays the steps in the steps system property, printing every shown text and saving a PNG after
 * the start and after each step. activities is a stack of controllers with the top activity last.
 * settle pushes activities the top one starts and pops it when it finishes. find, show and the
 * Back step all act on that top. Views are searched across every shown window, topmost first, so
 * popups and dialogs above the activity are reached.
 */
package com.seltetro.gjbxjl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.ld.stub.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric against the account server's stand-in and carries out the
 * steps of -Dsteps="id=text;id;back;...": typing into a view, tapping it or pressing Back on the top
 * activity. No test: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    /**
     * The controller stack, bottom first. settle keeps it in step with started and finished
     * activities, and it never empties because the last entry is never popped.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    @Test
    public void run() throws Exception {
        AccountServer.start(18090, "stubs/data/server.json");
        activities.add(Robolectric.buildActivity(MainActivity.class).setup());
        settle();
        show("start");
        // Steps are split on semicolons and blank ones are skipped. With no property the split
        // yields a single empty step, so only the start is shown.
        String[] steps = System.getProperty("steps", "").split(";");
        for (String step : steps) {
            if (step.trim().isEmpty()) {
                continue;
            }
            // A step with "=" types the text after the first "=" into the named view, so
            // "name=a=b" types "a=b". A step without "=" is a tap, and "back" presses Back.
            int eq = step.indexOf('=');
            String name = eq < 0 ? step.trim() : step.substring(0, eq).trim();
            // The lookup runs before the back check, so a view whose entry name is back does not
            // change what that step does.
            View view = find(name);
            if (name.equals("back")) {
                Activity top = activities.get(activities.size() - 1).get();
                // Back is sent as a down then up pair, the order Activity key handling needs to
                // treat it as a back press.
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (view == null) {
                throw new AssertionError("no view " + name + " on screen");
            } else if (eq < 0) {
                view.performClick();
            } else {
                ((TextView) view).setText(step.substring(eq + 1));
            }
            settle();
            show(step);
        }
    }

    /** Lets requests, animations and started or finished activities run their course. */
    private void settle() throws Exception {
        // Twenty rounds of 200 ms looper time and 50 ms real sleep, about 4 s of posted work and 1
        // s of wall time for replies from other threads. Each round handles at most one started or
        // finished activity.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            Activity top = activities.get(activities.size() - 1).get();
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // built once. Building it with that intent passes its extras on.
            Intent started = shadowOf(top).getNextStartedActivity();
            if (started != null) {
                activities.add(Robolectric.buildActivity(
                        Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup());
            } else if (top.isFinishing() && activities.size() > 1) {
                activities.remove(activities.size() - 1).pause().stop().destroy();
                activities.get(activities.size() - 1).resume();
            }
        }
    }

    /** The shown windows, bottom first. */
    private List<View> windows() {
        List<View> shown = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown()) {
                shown.add(root);
            }
        }
        return shown;
    }

    private View find(String name) {
        Activity top = activities.get(activities.size() - 1).get();
        int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
        List<View> roots = windows();
        // Searches from the topmost window down and returns the first shown match. An id of 0 from
        // an unknown name skips the loop and gives null.
        for (int i = roots.size() - 1; i >= 0 && id != 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private void show(String step) throws Exception {
        System.out.println("== after " + step + " ==");
        Activity top = activities.get(activities.size() - 1).get();
        if (top.isFinishing()) {
            System.out.println("  (" + top.getClass().getSimpleName() + " is finishing)");
        }
        for (View root : windows()) {
            printTexts(root);
        }
        View decor = activities.get(activities.size() - 1).get().getWindow().getDecorView();
        // The bitmap takes the top decor's size, at least 1 by 1, because createBitmap fails on a
        // zero size. Each shown window is drawn at its screen position, so anything outside the
        // decor's bounds is cut off.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] at = new int[2];
        for (View root : windows()) {
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Files are numbered by the count already in target/screens, as 00.png, 01.png and so on;
        // files already there shift the numbering.
        File png = new File(dir, String.format("%02d.png", dir.list().length));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screen: " + png + ")");
    }

    private void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Only ids above 0xffffff get a name. Smaller ids, such as those from
            // View.generateViewId, have no resource entry, and getResourceEntryName would throw on
            // them.
            String name = view.getId() > 0xffffff ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
            System.out.println("  " + name + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
