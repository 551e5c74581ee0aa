package com.valrevio.kdtk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (not a test: surefire's includes skip this name). Starts the API server
 * stand-in, lets Robolectric boot the Application of the manifest, starts the manifest's
 * MAIN/LAUNCHER activity, runs the main looper until that screen has moved on and the server's answers are in, prints the
 * visible view tree and saves a PNG of the screen. Activities started on the way are followed (an
 * implicit intent through the manifest; a result goes back to the caller), external storage is mounted.
 * <p>
 * -Dkdtk.screenshot=FILE (default target/app.png); -Dkdtk.steps=FILE, one step a line:
 * <pre>
 *   click id:btn_login     click the view with this id
 *   click text:登录        click the view showing this text (or its clickable parent, or its list row)
 *   type id:et_phone 13800000001
 *   swipe id:year 0 -150   a finger down at the view's centre, moved by 0,-150 px, up
 *   link kdtkapp://qBank/bigVip199   a tap on this link of the showing page (its WebView's client)
 *   back                   press the back key
 *   wait 2000              let 2000 ms pass (looper clock and real time)
 *   print                  print the visible view tree
 *   png target/login.png   save the screen
 * </pre>
 * Run: see README.md, "Start the app".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final java.util.Set<Activity> stopped = new java.util.HashSet<>();
    /** An activity started for a result: its caller and the intent it was started with. */
    private final Map<Activity, Map.Entry<Activity, Intent>> forResult = new HashMap<>();

    @Test
    public void launch() throws Exception {
        ApiServerRule.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowChoreographer.setPaused(true); // a frame comes when the clock passes its time, not at once
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (main == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        open(main);
        Activity launcher = top();
        settle(1500);
        // the splash moves on when its animation has run: every run starts on the screen after it
        for (int i = 0; i < 20 && !stack.isEmpty() && top() == launcher; i++) settle(500);
        print();
        png(System.getProperty("kdtk.screenshot", "target/app.png"));

        String steps = System.getProperty("kdtk.steps");
        if (steps == null || steps.isEmpty()) return;
        for (String line : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("== " + line);
            step(line);
        }
    }

    private void step(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "click":
                View v = find(w.length > 2 ? w[1] + " " + w[2] : w[1]);
                while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
                if (!v.isClickable() && v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int row = list.getPositionForView(v);
                    list.performItemClick(v, row, list.getItemIdAtPosition(row));
                } else {
                    v.performClick();
                }
                settle(300);
                break;
            case "type":
                ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : "");
                settle(100);
                break;
            case "swipe":
                swipe(find(w[1]), w[2].split("\\s+"));
                settle(300);
                break;
            case "link":
                WebView web = (WebView) find("WebView");
                WebViewClient client = shadowOf(web).getWebViewClient();
                if (client == null || !client.shouldOverrideUrlLoading(web, w[1])) web.loadUrl(w[1]);
                settle(300);
                break;
            case "back":
                Activity a = top();
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                settle(300);
                break;
            case "wait":
                settle(Long.parseLong(w[1]));
                break;
            case "print":
                print();
                break;
            case "png":
                png(w[1]);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    /** A finger put down at the view's centre, moved in ten steps by dx,dy, lifted; through its window. */
    private static void swipe(View v, String[] dxDy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    x + Float.parseFloat(dxDy[0]) * i / 10, y + Float.parseFloat(dxDy[1]) * i / 10, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    // activities

    private void open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("-> " + cls.getName());
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Starts what was started, drops what finished; true when something changed. */
    private boolean follow() throws ClassNotFoundException {
        boolean changed = false;
        for (ShadowActivity.IntentForResult r; !stack.isEmpty() && (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
            Intent next = r.intent;
            if (next.getComponent() == null) {
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    allow(top());
                    changed = true;
                    continue;
                }
                ResolveInfo app = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                if (app == null || !app.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    System.out.println("-> (not an activity of the app) " + next);
                    continue;
                }
                next = new Intent(next).setClassName(app.activityInfo.packageName, app.activityInfo.name);
            }
            Activity caller = top();
            if (stopped.add(caller)) stack.get(stack.size() - 1).pause().stop();
            open(next);
            if (r.requestCode >= 0) forResult.put(top(), new AbstractMap.SimpleEntry<>(caller, r.intent));
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> gone = stack.remove(i);
                (stopped.remove(gone.get()) ? gone : gone.pause().stop()).destroy();
                System.out.println("<- " + gone.get().getClass().getName());
                Map.Entry<Activity, Intent> caller = forResult.remove(gone.get());
                if (caller != null && !caller.getKey().isFinishing()) {
                    shadowOf(caller.getKey()).receiveResult(caller.getValue(), shadowOf(gone.get()).getResultCode(), shadowOf(gone.get()).getResultIntent());
                }
                if (i == stack.size() && !stack.isEmpty() && stopped.remove(top())) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    /** The system's permission dialog: the user allows what the activity asked for. */
    private static void allow(Activity a) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        System.out.println("-> (permission dialog: allowed) " + java.util.Arrays.toString(r.requestedPermissions));
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
    }

    /**
     * Runs the main looper (its clock in 100 ms steps of five 20 ms frames, at least minMs) until the
     * server stand-in has been quiet for a while and no activity comes or goes; 30 s of looper time at most.
     */
    private void settle(long minMs) throws Exception {
        int calm = 0;
        for (long t = 0; t < 30000 && !(calm >= 5 && t >= minMs); t += 100) {
            for (int f = 0; f < 5; f++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (!stack.isEmpty()) draw(top().getWindow().getDecorView()); // drawn as on a screen: scrolls (a ViewPager's page change) move on
            Thread.sleep(20);
            boolean changed = follow();
            calm = !changed && ApiServerRule.isQuiet(300) ? calm + 1 : 0;
            if (stack.isEmpty()) return;
        }
    }

    // what is on the screen

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (!stack.isEmpty()) roots.add(top().getWindow().getDecorView());
        Dialog d = dialog();
        if (d != null) roots.add(d.getWindow().getDecorView());
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing() && onTop(p.getContentView().getContext())) roots.add(p.getContentView().getRootView());
        return roots;
    }

    /** The last shown dialog still showing over the top activity (one of a stopped activity is hidden with it). */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && onTop(shown.get(i).getContext())) return shown.get(i);
        }
        return null;
    }

    private boolean onTop(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return !(c instanceof Activity) || !stack.isEmpty() && c == top();
    }

    /**
     * "id:name" or "text:words", searched in the top activity, a showing dialog and popup (last wins),
     * on screen first (not on an off-screen page of a ViewPager).
     */
    private View find(String what) {
        View found = null;
        for (int pass = 0; pass < 2 && found == null; pass++) {
            for (View root : roots()) {
                View v = find(root, what, pass == 0);
                if (v != null) found = v;
            }
        }
        if (found == null) throw new IllegalArgumentException("no visible view " + what);
        return found;
    }

    private static View find(View v, String what, boolean onScreen) {
        if (!v.isShown() || onScreen && !v.getGlobalVisibleRect(new Rect())) return null;
        if (what.startsWith("id:") ? what.substring(3).equals(idName(v))
                : what.startsWith("text:") ? v instanceof TextView && ((TextView) v).getText().toString().equals(what.substring(5))
                : what.equals("WebView") && v instanceof WebView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), what, onScreen);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException notAResource) {
            return null;
        }
    }

    private void print() {
        if (stack.isEmpty()) {
            System.out.println("(no activity left)");
            return;
        }
        System.out.println("[" + top().getClass().getName() + "]");
        for (View root : roots()) dump(root, "");
        if (ShadowToast.getLatestToast() != null) System.out.println("last toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (v instanceof EditText && ((EditText) v).getText().length() == 0 && ((EditText) v).getHint() != null) {
            text = " hint \"" + ((EditText) v).getHint() + "\"";
        }
        System.out.println(indent + v.getClass().getSimpleName() + (id == null ? "" : " #" + id) + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    /** Draws the view as the screen would show it (the host draws nothing by itself). */
    private static Bitmap draw(View root) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void png(String path) throws Exception {
        if (stack.isEmpty()) return;
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = draw(root);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            Canvas c = new Canvas(bitmap);
            c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
        }
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + file.getAbsolutePath());
    }
}
