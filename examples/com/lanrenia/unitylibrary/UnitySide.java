package com.lanrenia.unitylibrary;

import android.Manifest;
import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Unity side of the README's start command. Robolectric starts the app as Android would (the
 * Application, then MainActivity); this class then calls MainActivity's public methods named on the
 * command line, as the game's scripts do ("showAd:4", "showDobberAd:10,20,200,100"), lets the main
 * thread run what they posted, and prints each return value and the log, UnitySendMessage included.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitySide {
    private int logsShown;

    public static void main(String[] args) {
        System.setProperty("unity.calls", String.join("\n", args));
        Result result = JUnitCore.runClasses(UnitySide.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        // The user has granted the phone state permission that PromotionReportAPI asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        runMainThread("start");
        for (String call : System.getProperty("unity.calls", "").split("\n")) {
            if (call.isEmpty()) {
                continue;
            }
            String[] parts = call.split(":", 2);
            String[] args = parts.length > 1 ? parts[1].split(",", -1) : new String[0];
            Method method = find(parts[0], args.length);
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(args[i]) : args[i];
            }
            Object result = method.invoke(activity, values);
            runMainThread(call + (method.getReturnType() == void.class ? "" : " -> " + result));
        }
        controller.pause().stop().destroy();
        runMainThread("destroy");
    }

    private static Method find(String name, int argCount) {
        for (Method method : MainActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == argCount) {
                return method;
            }
        }
        throw new IllegalArgumentException("MainActivity has no public " + name + " with " + argCount + " arguments");
    }

    /** Runs what is due on the main thread in the next 10 seconds, then prints the step and its log. */
    private void runMainThread(String step) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        System.out.println("== " + step);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(logsShown, logs.size())) {
            if (item.type >= Log.INFO) {
                System.out.println("   " + item.tag + ": " + item.msg);
            }
        }
        logsShown = logs.size();
    }
}
