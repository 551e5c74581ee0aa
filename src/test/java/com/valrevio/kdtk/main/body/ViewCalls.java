package com.valrevio.kdtk.main.body;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valrevio.kdtk._backbone.mvp.BaseContract;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/** Test helper: views of a presenter's contract that record what the presenter hands them, by view method name. */
public final class ViewCalls {

    /** view method name → its arguments, as the presenter delivered them */
    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();

    /** A view of the given contract that records its calls (a boolean method answers false). */
    @SuppressWarnings("unchecked")
    public <V extends BaseContract.View> V view(Class<V> type) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) return m.invoke(this, args);
            calls.put(m.getName(), args == null ? new Object[0] : args);
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }

    /** Runs the main looper until the view method was called (or a toast / error came instead); its arguments. */
    public Object[] await(String viewMethod) throws InterruptedException {
        idleUntil(() -> calls.containsKey(viewMethod) || calls.containsKey("showErrorMessage") || calls.containsKey("showToast"));
        assertTrue("error: " + calls, calls.containsKey(viewMethod));
        return calls.remove(viewMethod);
    }

    public boolean containsKey(String viewMethod) {
        return calls.containsKey(viewMethod);
    }

    public Object[] remove(String viewMethod) {
        return calls.remove(viewMethod);
    }

    /** Runs the main looper until done, for ten seconds at the most. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
