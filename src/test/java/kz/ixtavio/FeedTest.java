/*
 * Feed tests against the local server's data. The first test checks that the first page shows the
 * newest predictions with expert name, header, text, result word and colour, and a relative date.
 * The others check the empty text when the server has no predictions, and a notice when the server
 * cannot be reached.
 */
package kz.ixtavio;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import kz.ixtavio.start.AppStart;
import kz.ixtavio.stub.ApiServer;
import kz.ixtavio.ui.activity.PredictionListActivity;

public class FeedTest extends AppTestBase {

    @Test
    public void feedShowsNewestPredictionsWithExpertDateAndResult() throws Exception {
        ApiServer.Prediction fresh = server.predictions.get(0);
        // Seconds since the epoch, 300 s ago. This makes it the newest entry as long as the others
        // lie further back, and its date reads five minutes ago.
        fresh.datetime = System.currentTimeMillis() / 1000 - 300;
        PredictionListActivity feed = launchFeed();

        assertEquals(View.GONE, feed.findViewById(R.id.list_loading).getVisibility());
        assertEquals(View.VISIBLE, feed.findViewById(R.id.list_list_layout).getVisibility());
        List<ApiServer.Prediction> newestFirst = new ArrayList<>(server.predictions);
        // The expected order is datetime descending, as the feed shows it.
        newestFirst.sort(Comparator.comparingLong((ApiServer.Prediction p) -> p.datetime).reversed());
        ListView list = (ListView) feed.findViewById(R.id.list_list);
        // The adapter holds two extra entries, one before and one after the rows, hence the i + 1
        // below.
        assertEquals(ApiServer.PAGE, list.getAdapter().getCount() - 2);
        for (int i = 0; i < ApiServer.PAGE; i++) {
            ApiServer.Prediction expected = newestFirst.get(i);
            View row = list.getAdapter().getView(i + 1, null, list);
            // Expert ids start at 1 and follow the server's list order, so id n is entry n - 1.
            assertEquals(server.experts.get((int) expected.expert_id - 1).full_name, text(row, R.id.row_prediction_expert_name));
            assertEquals(expected.header, text(row, R.id.row_prediction_header));
            assertEquals(expected.text, text(row, R.id.row_prediction_text));
            TextView result = (TextView) row.findViewById(R.id.row_prediction_result);
            String word = expected.result.equals("WIN") ? "Выигрыш" : expected.result.equals("LOST") ? "Проигрыш" : "Ожидается";
            // Unplayed predictions use red_dark; lost ones use text_light_red.
            int colour = expected.result.equals("WIN") ? R.color.green_dark : expected.result.equals("LOST") ? R.color.text_light_red : R.color.red_dark;
            assertEquals(word, result.getText().toString());
            assertEquals(feed.getResources().getColor(colour), result.getCurrentTextColor());
        }
        // Position 1 holds the newest row, the one set 300 s back.
        assertEquals("5 minutes ago", text(list.getAdapter().getView(1, null, list), R.id.row_prediction_date));
    }

    @Test
    public void emptyFeedShowsEmptyText() throws Exception {
        server.predictions.clear();
        PredictionListActivity feed = launchFeed();

        assertEquals(View.VISIBLE, feed.findViewById(R.id.list_empty_txt).getVisibility());
        assertEquals(View.GONE, feed.findViewById(R.id.list_list_layout).getVisibility());
        assertEquals(View.GONE, feed.findViewById(R.id.list_loading).getVisibility());
    }

    @Test
    public void unreachableServerShowsNoConnectionNotice() throws Exception {
        // Stopped before launch, so the feed's first request fails.
        server.stop();
        AppStart.launch();

        waitFor(() -> "Проверьте подключение к интернету и попробуйте еще раз.!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
