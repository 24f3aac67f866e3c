/*
 * Boots the app under Robolectric against a local API server loaded from stubs/api-data.json. It
 * launches the launcher activity and prints the feed's title and rows, or the empty text when
 * there are none. The server address reaches the app through the kz.ixtavio.api system property,
 * set before launch. The loop idles the main looper so that queued answers get delivered.
 */
package kz.ixtavio.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kz.ixtavio.R;
import kz.ixtavio.stub.ApiServer;

/**
 * The start: plays the host's part. It runs the stand-in API server, points the app at it, taps
 * the app's icon (the manifest's launcher activity under Robolectric), waits for the feed and
 * prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru")
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start("stubs/api-data.json");
        // Set before launch, so the very first requests go to this server.
        System.setProperty("kz.ixtavio.api", server.url());
        try {
            Activity feed = launch();
            ListView list = (ListView) feed.findViewById(R.id.list_list);
            // Waits up to 10 s; the adapter stays null until the first batch is bound.
            long deadline = System.currentTimeMillis() + 10_000;
            while (list.getAdapter() == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println("== " + ((AppCompatActivity) feed).getSupportActionBar().getTitle());
            ListAdapter rows = list.getAdapter();
            // An adapter holding only header and footer entries means there are no prediction
            // rows.
            if (rows == null || rows.getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount()) {
                System.out.println(((TextView) feed.findViewById(R.id.list_empty_txt)).getText());
            }
            // Skips the header and footer entries; getView with null builds a fresh row for each
            // item.
            for (int i = list.getHeaderViewsCount(); rows != null && i < rows.getCount() - list.getFooterViewsCount(); i++) {
                View row = rows.getView(i, null, list);
                System.out.println(text(row, R.id.row_prediction_expert_name) + " | " + text(row, R.id.row_prediction_date)
                        + " | " + text(row, R.id.row_prediction_result) + " | " + text(row, R.id.row_prediction_header));
            }
        } finally {
            // The server stops even when the launch or the wait throws.
            server.stop();
        }
    }

    /**
     * What a tap on the app's icon starts.
     */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class named in the manifest, loaded by name.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so its first requests go out
        // here.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
