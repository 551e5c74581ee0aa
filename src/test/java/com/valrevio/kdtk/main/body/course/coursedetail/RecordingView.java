/*
 * Lets a presenter test run against a view that is also a Context: every callback the presenter
 * makes is stored under the view method's name together with its arguments. The test then pulls
 * those arguments out with await or take. Subclasses add their own screen's view methods and send
 * them through record. Only the last call per name is kept, and reading a name removes it, so a
 * later await for that name waits for a fresh call.
 */
package com.valrevio.kdtk.main.body.course.coursedetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test helper: a view that is a Context (the course presenters ask their view for one: log-in state,
 * the signed-in user) and records what a presenter hands it, by view method name.
 */
public abstract class RecordingView extends ContextWrapper implements BaseContract.View {

    /**
     * A second call under the same name replaces the earlier arguments. Reading an entry removes
     * it.
     */
    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();

    protected RecordingView(Context base) {
        super(base);
    }

    protected void record(String method, Object... args) {
        calls.put(method, args);
    }

    /** Runs the main looper until the presenter called this view method (or reported an error); its arguments. */
    public Object[] await(String method) throws InterruptedException {
        // Polls for up to ten seconds, idling the Robolectric main looper on each turn so that
        // posted callbacks run. A recorded showErrorMessage ends the wait early, so a failing
        // request fails at once with every recorded call in the message instead of timing out.
        long end = System.currentTimeMillis() + 10_000;
        while (!calls.containsKey(method) && !calls.containsKey("showErrorMessage") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no " + method + ": " + describe(), calls.containsKey(method));
        // Removing the entry means that the next await for this name needs a new call.
        return calls.remove(method);
    }

    public Object[] take(String method) {
        // Returns null when the method has not been called since its entry was last removed.
        return calls.remove(method);
    }

    private String describe() {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, Object[]> e : calls.entrySet()) b.append(e.getKey()).append(Arrays.toString(e.getValue())).append(' ');
        return b.toString();
    }

    @Override
    public BaseContract.Presenter createPresenter() {
        // No presenter is held here; a test attaches the view to its presenter itself.
        return null;
    }

    @Override
    public BaseContract.Presenter getPresenter() {
        return null;
    }

    @Override
    public void showEmptyView(int imgResId, @Nullable String text) {
        record("showEmptyView", imgResId, text);
    }

    /**
     * The empty and loading view hooks record nothing, so await cannot wait for them.
     */
    @Override
    public void hideEmptyView() {
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingView(boolean isForce) {
    }

    @Override
    public void showErrorMessage(String message) {
        record("showErrorMessage", message);
    }

    @Override
    public void showToast(String message) {
        record("showToast", message);
    }

    @Override
    public void showAlert(String title, String message, DialogInterface.OnClickListener onClick) {
        record("showAlert", title, message);
    }

    @Override
    public void showChoice(String title, String message, String positiveText, DialogInterface.OnClickListener positiveClick,
                           String negativeText, DialogInterface.OnClickListener negativeClick) {
        record("showChoice", title, message);
    }
}
