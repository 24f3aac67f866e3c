/*
 * Tests of the screen that shows one prediction, opened by tapping a feed row: openFromRow
 * launches the feed, clicks a row and builds PredictionActivity from the intent that click
 * started. One test checks the shown fields, and checks that DocumentView justifies its text by
 * drawing it onto WordEdges, a Canvas that records where each word ends. The other test makes a
 * row point at a prediction the server no longer has. NATIVE graphics mode gives Paint real text
 * measurement, which the edge checks depend on.
 */
package kz.ixtavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import kz.ixtavio.stub.ApiServer;
import kz.ixtavio.ui.activity.PredictionActivity;
import kz.ixtavio.ui.activity.PredictionListActivity;
import kz.ixtavio.ui.component.justifytext.DocumentView;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PredictionScreenTest extends AppTestBase {

    /**
     * Keeps the right edge of every word drawn, line by line.
     */
    private static class WordEdges extends Canvas {
        /**
         * Keyed by baseline y, so the TreeMap yields lines top to bottom and firstKey is the first
         * line. Each drawText call is taken to be one word, with its right edge at x plus the
         * paint's measured width.
         */
        final TreeMap<Float, List<Float>> lines = new TreeMap<>();
        float textSize;

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            lines.computeIfAbsent(y, line -> new ArrayList<>()).add(x + paint.measureText(text));
            textSize = paint.getTextSize();
        }
    }

    /**
     * row counts items from 0, and position row + 1 skips the header row at 0; row 3 is thus the
     * fourth item of 8 to 4, prediction 5.
     */
    private AppCompatActivity openFromRow(int row) throws Exception {
        PredictionListActivity feed = launchFeed();
        ListView list = (ListView) feed.findViewById(R.id.list_list);
        list.getAdapter().getView(row + 1, null, list).performClick();
        Intent intent = shadowOf(feed).getNextStartedActivity();
        return Robolectric.buildActivity(PredictionActivity.class, intent).setup().get();
    }

    @Test
    public void rowTapShowsThePredictionWithJustifiedText() throws Exception {
        ApiServer.Prediction shown = server.predictions.get(4);
        // The text is replaced before the feed launches so the screen's request serves it. It
        // holds two paragraphs split by a newline, each long enough to wrap.
        shown.text = "Первый абзац прогноза достаточно длинный, чтобы занять несколько строк на экране телефона."
                + "\nВторой абзац тоже занимает больше одной строки текста на экране.";
        AppCompatActivity screen = openFromRow(3);
        View layout = screen.findViewById(R.id.prediction_wrap_layout);
        waitFor(() -> layout.getVisibility() == View.VISIBLE);
        // Idling after the wait lets layout finish, so DocumentView has its width before it is
        // drawn.
        idle();

        // Index 1 of server.experts is prediction 5's expert, as in FeedUpdatesTest.
        String expert = server.experts.get(1).full_name;
        assertEquals("Прогноз от " + expert, screen.getSupportActionBar().getTitle().toString());
        assertEquals(expert, text(screen.getWindow().getDecorView(), R.id.prediction_wrap_expert_name_txt));
        assertEquals(shown.header, text(layout, R.id.prediction_wrap_header_txt));
        TextView result = (TextView) screen.findViewById(R.id.prediction_wrap_result_txt);
        assertEquals("Выигрыш", result.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.text_dark_green), result.getCurrentTextColor());
        assertTrue(text(layout, R.id.prediction_wrap_datetime_txt).length() > 0);

        DocumentView document = (DocumentView) screen.findViewById(R.id.prediction_wrap_text_txt);
        WordEdges canvas = new WordEdges();
        document.draw(canvas);
        assertEquals(24f, canvas.textSize, 0f);
        List<List<Float>> lines = new ArrayList<>(canvas.lines.values());
        assertTrue(lines.size() >= 4);
        Paint paint = new Paint();
        paint.setTextSize(24f);
        // ascent is negative, so the first baseline is expected 10 px plus the font's ascent below
        // the top.
        assertEquals(10 - paint.ascent(), canvas.lines.firstKey(), 0.01f);
        // paragraphEnd is the paragraph being walked, and words counts its words drawn so far. A
        // line whose running count reaches that paragraph's word count (split on single spaces) is
        // its last line: it must end short of the width, and it resets the count. Every other line
        // must reach the width within half a pixel.
        int paragraphEnd = 0;
        String[] paragraphs = shown.text.split("\n");
        int words = 0;
        for (List<Float> line : lines) {
            words += line.size();
            boolean lastOfParagraph = words == paragraphs[paragraphEnd].split(" ").length;
            float right = line.get(line.size() - 1);
            if (lastOfParagraph) {
                assertTrue(right < document.getWidth() - 1);
                paragraphEnd++;
                words = 0;
            } else {
                assertEquals(document.getWidth(), right, 0.5f);
            }
        }
        // Every paragraph must have ended exactly once, which also catches a line holding words of
        // two paragraphs.
        assertEquals(paragraphs.length, paragraphEnd);
    }

    @Test
    public void unknownPredictionToastsAndCloses() throws Exception {
        PredictionListActivity feed = launchFeed();
        // The row keeps the id it was loaded with, so the screen asks for a prediction the server
        // no longer has. getBet then answers without a data field, and the screen must toast and
        // finish. The test relies on index 7 being the prediction in the first row.
        server.predictions.get(7).id = 99;
        ListView list = (ListView) feed.findViewById(R.id.list_list);
        list.getAdapter().getView(1, null, list).performClick();
        AppCompatActivity screen = Robolectric.buildActivity(PredictionActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();
        waitFor(screen::isFinishing);

        assertEquals("По данному прогнозу нет дополнительных данных", ShadowToast.getTextOfLatestToast());
    }
}
