/*
 * Shared setup for the app tests. Before each test, a server is started from stubs/api-data.json,
 * its address is published through the kz.ixtavio.api property, and DataUtil's session and expert
 * cache are emptied. Helpers advance the main looper until a condition holds, plant a saved
 * session, and launch the feed, waiting for its first batch.
 */
package kz.ixtavio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kz.ixtavio.start.AppStart;
import kz.ixtavio.server.response.UserProfileResponse;
import kz.ixtavio.stub.ApiServer;
import kz.ixtavio.ui.activity.PredictionListActivity;
import kz.ixtavio.utils.DataUtil;

/**
 * Runs each test against a fresh stand-in API server, with the app's memory as after a start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start("stubs/api-data.json");
        System.setProperty("kz.ixtavio.api", server.url());
        // DataUtil keeps static state, so without this a session or expert cache could leak in
        // from an earlier test.
        DataUtil.clearSession();
        DataUtil.getExperts().clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Lets the main looper deliver the server's answers until the condition holds.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // Polls every 10 ms for up to 10 s, advancing the looper between checks.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(10);
        }
        // Checked once more after the deadline, so a condition met at the last moment still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Leaves a session the server knows, as a sign-in before the app's last stop did.
     */
    protected void keepSession(String login) {
        // For a login x the token is sid-x, registered on the server with that user.
        String sid = "sid-" + login;
        server.sessions.put(sid, server.user(login));
        UserProfileResponse profile = new UserProfileResponse();
        profile.setSessionToken(sid);
        DataUtil.setUserProfile(profile);
        // Clears only the in-memory profile. The token saved by the first call stays in
        // preferences, so the app sees a session but no loaded profile.
        DataUtil.setUserProfile(null);
    }

    /**
     * Runs what the main looper has due in the next frame, layout passes included.
     */
    protected static void idle() {
        // Advances the clock by 20 ms, about one frame, running whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Taps the app's icon and waits until the feed's first batch is in.
     */
    protected static PredictionListActivity launchFeed() throws Exception {
        // The cast assumes the launcher is the feed activity.
        PredictionListActivity feed = (PredictionListActivity) AppStart.launch();
        ListView list = (ListView) feed.findViewById(R.id.list_list);
        waitFor(() -> list.getAdapter() != null);
        return feed;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
