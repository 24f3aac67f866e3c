/*
 * Lays text out word by word for a custom view. measure splits the text into paragraphs at line
 * breaks and into words at whitespace, fills lines greedily up to the width, and stores each word
 * with its x and baseline. draw then paints exactly those stored words. measure must run before
 * draw, and again after the text or width changes, since draw only replays the last measure.
 */
package kz.ixtavio.ui.component.justifytext;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import kz.ixtavio.ui.component.justifytext.style.TextAlignment;

/**
 * Breaks a text into lines of words that fit a width and places each word on its line.
 */
public class DocumentLayout {

    private final LayoutParams layoutParams = new LayoutParams();
    private CharSequence text = "";
    private final List<String> words = new ArrayList<String>();
    private final List<float[]> positions = new ArrayList<float[]>();

    public LayoutParams getLayoutParams() {
        return layoutParams;
    }

    void setText(CharSequence text) {
        this.text = text != null ? text : "";
    }

    /**
     * Lays the text out for the given width and returns the height it takes: x and baseline y of
     * every word.
     */
    int measure(Paint paint, int width) {
        words.clear();
        positions.clear();
        float lineHeight = paint.getFontSpacing();
        float space = paint.measureText(" ");
        // ascent is negative, so the tops of the first line's glyphs sit at paddingTop.
        float baseline = layoutParams.paddingTop - paint.ascent();
        int lines = 0;
        for (String paragraph : text.toString().split("\n")) {
            // An empty paragraph splits to one empty word, so a blank line still takes up a line;
            // trailing line breaks are dropped by the outer split.
            String[] paragraphWords = paragraph.trim().split("\\s+");
            int start = 0;
            while (start < paragraphWords.length) {
                float used = paint.measureText(paragraphWords[start]);
                // Every line holds at least one word, so a word wider than the line still gets a
                // line of its own.
                int end = start + 1;
                while (end < paragraphWords.length && used + space + paint.measureText(paragraphWords[end]) <= width) {
                    used += space + paint.measureText(paragraphWords[end]);
                    end++;
                }
                float gap = space;
                boolean lastOfParagraph = end == paragraphWords.length;
                if (layoutParams.textAlignment == TextAlignment.JUSTIFIED && !lastOfParagraph && end - start > 1) {
                    // Spreads the spare width over the gaps. With width 90, words of 30 and 30 and
                    // a space of 5, used is 65 and the gap becomes 5 + 25 = 30, so the second word
                    // starts at 60 and ends at 90.
                    gap += (width - used) / (end - start - 1);
                }
                float x = 0;
                for (int i = start; i < end; i++) {
                    words.add(paragraphWords[i]);
                    positions.add(new float[]{x, baseline + lines * lineHeight});
                    x += paint.measureText(paragraphWords[i]) + gap;
                }
                lines++;
                start = end;
            }
        }
        // Counts the top padding plus whole lines; an empty text still counts one line.
        return (int) Math.ceil(layoutParams.paddingTop + lines * lineHeight);
    }

    void draw(Canvas canvas, Paint paint) {
        for (int i = 0; i < words.size(); i++) {
            canvas.drawText(words.get(i), positions.get(i)[0], positions.get(i)[1], paint);
        }
    }

    public static class LayoutParams {
        private TextAlignment textAlignment = TextAlignment.LEFT;
        private int paddingTop;

        public void setTextAlignment(TextAlignment textAlignment) {
            this.textAlignment = textAlignment;
        }

        public void setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
        }
    }
}
