/*
 * Robolectric tests of the prediction feed (PredictionListActivity) against the in-process
 * ApiServer. Each test launches the feed, drives it with synthetic drags, clicks and menu choices,
 * and changes the server's public lists between requests. It then polls with waitFor until the
 * views or the adapter reach the expected state. The helpers read the feed's list: adapter unwraps
 * the PredictionAdapter, ids lists its item ids in display order, and pull fakes a vertical drag.
 * The expectations rest on the data file's predictions 1 to 8, served five at a time
 * (ApiServer.PAGE), so the first load shows 8 down to 4.
 */
package kz.ixtavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import kz.ixtavio.server.dto.PredictionTO;
import kz.ixtavio.stub.ApiServer;
import kz.ixtavio.ui.activity.PredictionActivity;
import kz.ixtavio.ui.activity.PredictionListActivity;
import kz.ixtavio.ui.adapter.PredictionAdapter;
import kz.ixtavio.ui.component.widgets.FilterDialog;

public class FeedUpdatesTest extends AppTestBase {

    /**
     * The list holds a HeaderViewListAdapter because the feed adds header and footer rows around
     * the items, so this cast holds only while those rows exist. The wrapped PredictionAdapter
     * counts the predictions alone, which is why the tests compare its getCount with item numbers
     * such as 6 or 9.
     */
    private static PredictionAdapter adapter(PredictionListActivity feed) {
        return (PredictionAdapter) ((android.widget.HeaderViewListAdapter) list(feed).getAdapter()).getWrappedAdapter();
    }

    private static ListView list(PredictionListActivity feed) {
        return (ListView) feed.findViewById(R.id.list_list);
    }

    /**
     * Reads the ids in the adapter's order, newest first, so a whole feed can be compared with one
     * List.equals.
     */
    private static List<Long> ids(PredictionListActivity feed) {
        List<Long> ids = new ArrayList<>();
        for (PredictionTO item : adapter(feed).getItems()) {
            ids.add(item.getId());
        }
        return ids;
    }

    /**
     * Sends down, move and up with one shared down time, 50 ms apart, at a fixed x of 100. The
     * move lands half way, so pull(list, 10, 300) passes through 155. A drag from 10 to 300 is the
     * pull down used at the top for newer items; a drag from 300 to 10 is the pull up used at the
     * bottom for older ones.
     */
    private static void pull(ListView list, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * Adds straight to server.predictions, so the very next request sees it. With result UNKNOWN,
     * getGreateBet passes it over unless the caller sets WIN. Its datetime decides its place,
     * since getBetsList sorts newest first and, given a timestamp, returns only predictions later
     * than it.
     */
    private ApiServer.Prediction newPrediction(long id, long expertId, long datetime) {
        ApiServer.Prediction prediction = new ApiServer.Prediction();
        prediction.id = id;
        prediction.expert_id = expertId;
        prediction.datetime = datetime;
        prediction.header = "Новый прогноз " + id;
        prediction.text = "Текст";
        prediction.result = "UNKNOWN";
        server.predictions.add(prediction);
        return prediction;
    }

    @Test
    public void secondVisitShowsBannerAndBestPrediction() throws Exception {
        // Only the second launch is checked; the best prediction and the banner are expected
        // visible on it.
        launchFeed();
        PredictionListActivity feed = launchFeed();
        View best = feed.findViewById(R.id.list_best_prediction);
        View banner = feed.findViewById(R.id.list_banner);
        waitFor(() -> best.getVisibility() == View.VISIBLE && banner.getVisibility() == View.VISIBLE);

        // "Выигрыш" is the label shown for a WIN result. Prediction 5 is the newest WIN in the
        // data file, which getGreateBet returns, and its expert is the entry at index 1 of
        // server.experts.
        assertEquals("Выигрыш", text(best, R.id.prediction_wrap_result_txt));
        assertEquals(server.experts.get(1).full_name, text(best, R.id.prediction_wrap_expert_name_txt));
        best.performClick();
        Intent opened = shadowOf(feed).getNextStartedActivity();
        assertEquals(PredictionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(5L, opened.getLongExtra(PredictionActivity.EXT_PREDICATION, 0));

        // Registers an activity for the banner's ACTION_VIEW intent in the shadow package manager,
        // so a lookup for an app that can open the link finds one; the package and class names are
        // arbitrary.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(server.banner.banner_link));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(feed.getPackageManager()).addResolveInfoForIntent(view, browser);
        banner.performClick();
        opened = shadowOf(feed).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.banner.banner_link, opened.getDataString());
    }

    @Test
    public void bestPredictionHidesWhenTheServerHasNoneAnyMore() throws Exception {
        launchFeed();
        PredictionListActivity feed = launchFeed();
        View best = feed.findViewById(R.id.list_best_prediction);
        waitFor(() -> best.getVisibility() == View.VISIBLE);

        // With no WIN left, getGreateBet answers without a data field, and after a pull down the
        // view must turn GONE.
        server.predictions.removeIf(p -> p.result.equals("WIN"));
        pull(list(feed), 10, 300);
        waitFor(() -> best.getVisibility() == View.GONE);
    }

    @Test
    public void predictionsOfAnExpertNotCachedYetShowWithoutName() throws Exception {
        launchFeed();
        PredictionListActivity feed = launchFeed();
        View best = feed.findViewById(R.id.list_best_prediction);
        waitFor(() -> best.getVisibility() == View.VISIBLE);
        // Expert 4 is added only after the feed has loaded. Prediction 9, newer than every
        // prediction in the data file and set to WIN, becomes both a new first row and the new
        // best prediction.
        ApiServer.Expert expert = new ApiServer.Expert();
        expert.expert_id = 4;
        expert.full_name = "Новый эксперт";
        expert.changed = 1765010800;
        server.experts.add(expert);
        newPrediction(9, 4, 1764700000).result = "WIN";

        pull(list(feed), 10, 300);
        // A count of 6 is the first page of five plus prediction 9. Both the best-prediction view
        // and the row must show an empty name, because the feed is not expected to know expert 4
        // yet.
        waitFor(() -> adapter(feed).getCount() == 6 && "".equals(text(best, R.id.prediction_wrap_expert_name_txt)));
        assertEquals("Выигрыш", text(best, R.id.prediction_wrap_result_txt));
        // Position 1 is the first prediction, because position 0 of the list's own adapter is the
        // header row.
        View row = list(feed).getAdapter().getView(1, null, list(feed));
        assertEquals("", text(row, R.id.row_prediction_expert_name));
        row.performClick();
        AppCompatActivity screen = Robolectric.buildActivity(PredictionActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        waitFor(() -> screen.findViewById(R.id.prediction_wrap_layout).getVisibility() == View.VISIBLE);
        // Without a known expert the prediction screen's title is "Прогнозы", not "Прогноз от"
        // followed by a name as in PredictionScreenTest.
        assertEquals("Прогнозы", screen.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void failedPullsAddNothingTwiceAndCompleteTheirIndicator() throws Exception {
        keepSession("user");
        PredictionListActivity feed = launchFeed();
        ListView list = list(feed);
        // Clearing server.sessions after the signed-in load makes the kept sid unknown to
        // ApiServer, which then answers any request carrying it with SESSION_ERROR.
        server.sessions.clear();
        // Scrolls to the last rows so the upward drag acts at the bottom of the list, where older
        // predictions load.
        list.setSelection(list.getCount() - 2);
        idle();
        pull(list, 300, 10);
        // The first child of the footer row is the loading indicator checked here. The wait also
        // demands each of 1 to 8 exactly once, so no page may be appended twice.
        View footerBar = ((android.view.ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
        waitFor(() -> ids(feed).equals(List.of(8L, 7L, 6L, 5L, 4L, 3L, 2L, 1L)) && footerBar.getVisibility() == View.GONE);

        // Under this base every request reaches ApiServer as "/old/" plus the method name. That
        // matches no case and gets error 99, or SESSION_ERROR if a stale sid is sent.
        System.setProperty("kz.ixtavio.api", server.url() + "/old");
        list.setSelection(0);
        idle();
        pull(list, 10, 300);
        View headerBar = ((android.view.ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        // The header indicator must show while the refresh runs and hide once it fails, with the
        // count still 8.
        assertEquals(View.VISIBLE, headerBar.getVisibility());
        waitFor(() -> headerBar.getVisibility() == View.GONE);
        assertEquals(8, adapter(feed).getCount());
    }

    @Test
    public void pullDownPrependsNewerAndPullUpAppendsOlder() throws Exception {
        PredictionListActivity feed = launchFeed();
        assertEquals(List.of(8L, 7L, 6L, 5L, 4L), ids(feed));
        // Prediction 9 is newer than 8, so a pull down must put it first.
        newPrediction(9, 1, 1764700000);
        ListView list = list(feed);

        // The second pull starts while the first may still be running, and both can fetch
        // prediction 9. This is because getBetsList with a timestamp and history 0 returns every
        // newer prediction unpaged, so the exact list checked below proves 9 was added once.
        pull(list, 10, 300);
        pull(list, 10, 300);
        View headerBar = ((android.view.ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        assertEquals(View.VISIBLE, headerBar.getVisibility());
        waitFor(() -> adapter(feed).getCount() == 6);
        // The sleep and idle let any late reply land before the ids are compared.
        Thread.sleep(200);
        idle();
        assertEquals(List.of(9L, 8L, 7L, 6L, 5L, 4L), ids(feed));
        assertEquals(View.GONE, headerBar.getVisibility());
        waitFor(() -> feed.findViewById(R.id.list_best_prediction).getVisibility() == View.VISIBLE);

        // A pull up at the bottom must fetch the remaining older predictions 3, 2 and 1, giving
        // nine items.
        list.setSelection(list.getCount() - 2);
        idle();
        pull(list, 300, 10);
        waitFor(() -> adapter(feed).getCount() == 9);
        assertEquals(List.of(9L, 8L, 7L, 6L, 5L, 4L, 3L, 2L, 1L), ids(feed));
    }

    @Test
    public void filterShowsOneExpertAlsoInLaterBatchesUntilShowAll() throws Exception {
        // Menu item 1 opens the FilterDialog. Its list has a show-all row at 0 and one row per
        // expert, four rows in all. The selected row's background is green_deep, and at first that
        // is the show-all row.
        PredictionListActivity feed = launchFeed();
        Menu menu = shadowOf(feed).getOptionsMenu();
        feed.onOptionsItemSelected(menu.findItem(1));
        FilterDialog dialog = (FilterDialog) ShadowDialog.getLatestDialog();
        ListView experts = (ListView) dialog.findViewById(R.id.expert_list);
        assertEquals(4, experts.getAdapter().getCount());
        View showAll = experts.getAdapter().getView(0, null, experts);
        assertEquals("Показать все прогнозы", text(showAll, R.id.row_expert_name));
        int selected = feed.getResources().getColor(R.color.green_deep);
        assertEquals(selected, ((ColorDrawable) showAll.getBackground()).getColor());

        // Row 2 picks one expert, and the dialog closes. Only 8 and 5 then remain, that expert's
        // predictions within the first page 8 to 4. The older 2 arrives only with the next pull
        // up, still filtered.
        experts.getAdapter().getView(2, null, experts).performClick();
        assertTrue(!dialog.isShowing());
        waitFor(() -> ids(feed).equals(List.of(8L, 5L)));
        list(feed).setSelection(list(feed).getCount() - 2);
        idle();
        pull(list(feed), 300, 10);
        waitFor(() -> ids(feed).equals(List.of(8L, 5L, 2L)));

        feed.onOptionsItemSelected(menu.findItem(1));
        Dialog again = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) again.findViewById(R.id.expert_list);
        // Reopening keeps row 2 marked. Row 0 then brings back every loaded prediction, while 3
        // and 1, never fetched under the filter, stay absent.
        assertEquals(selected, ((ColorDrawable) rows.getAdapter().getView(2, null, rows).getBackground()).getColor());
        rows.getAdapter().getView(0, null, rows).performClick();
        waitFor(() -> ids(feed).equals(List.of(8L, 7L, 6L, 5L, 4L, 2L)));
        list(feed).setSelection(0);
        idle();
        // Prediction 9 belongs to expert 3 and is newer than 8, so the unfiltered pull down must
        // put it on top.
        newPrediction(9, 3, 1764700000);
        pull(list(feed), 10, 300);
        waitFor(() -> ids(feed).equals(List.of(9L, 8L, 7L, 6L, 5L, 4L, 2L)));
    }
}
