package com.mivitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StatusServer;

/** What the tests do as Android's host: start the stand-in server, wait on the main looper, read rows. */
final class Host {

    private Host() {
    }

    static StatusServer server() {
        try {
            StatusServer server = StatusServer.start();
            server.reload();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app at SplashScreen and follows it into MainActivity, once its home list has loaded. */
    static MainActivity startMain() {
        server();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> list(main).getChildCount() > 0);
        return main;
    }

    /** The view of the status list shown on top in MainActivity's frame. */
    static View top(Activity main) {
        ViewGroup frame = main.findViewById(R.id.frame_container);
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    static RecyclerView list(Activity main) {
        return top(main).findViewById(R.id.recycler_view);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The last URL the app logged as requested. */
    static String lastRequest() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("RequestedURL");
        return logs.get(logs.size() - 1).msg;
    }

    /** How many requests the splash screen and more apps logged for URLs ending in the endpoint. */
    static long requests(String endpoint) {
        return ShadowLog.getLogsForTag("REQUESTEDURL").stream().filter(log -> log.msg.endsWith(endpoint)).count();
    }

    /** Runs what the main looper has due for half a second of real time, without moving its clock. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper, advancing its clock, until the condition holds (at most 20 s real time). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of each laid-out row of a list: "number text" for text rows. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView number = row.findViewById(R.id.tvStatusNumber);
            TextView text = row.findViewById(R.id.tvStatus);
            TextView category = row.findViewById(R.id.tvCategory);
            if (number != null) {
                rows.add(number.getText() + " " + text.getText());
            } else if (category != null) {
                rows.add(category.getText().toString());
            } else {
                rows.add("image");
            }
        }
        return rows;
    }
}
