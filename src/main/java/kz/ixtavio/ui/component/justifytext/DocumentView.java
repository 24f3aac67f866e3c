/*
 * Custom view that owns a DocumentLayout and a paint. onMeasure runs the layout at the content
 * width and takes its height; onDraw replays the stored word positions, shifted by the left
 * padding. Text size lives in the paint, so setTextSize changes the line breaks only at the next
 * measure.
 */
package kz.ixtavio.ui.component.justifytext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that shows a text laid out by a DocumentLayout, justified when its layout params say so.
 */
public class DocumentView extends View {

    private final DocumentLayout layout = new DocumentLayout();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
    }

    public DocumentLayout getLayout() {
        return layout;
    }

    public DocumentLayout.LayoutParams getDocumentLayoutParams() {
        return layout.getLayoutParams();
    }

    /**
     * The size in pixels.
     */
    public void setTextSize(float size) {
        paint.setTextSize(size);
    }

    /**
     * With relayout the view is measured and drawn again for the new text.
     */
    public void setText(CharSequence text, boolean relayout) {
        layout.setText(text);
        if (relayout) {
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width comes from the spec in any mode. Top spacing comes from the layout params'
        // paddingTop, while the view adds its own bottom padding.
        int height = layout.measure(paint, width - getPaddingLeft() - getPaddingRight()) + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Only a horizontal shift is needed, because the stored baselines already include the
        // layout's top padding.
        canvas.translate(getPaddingLeft(), 0);
        layout.draw(canvas, paint);
        canvas.restore();
    }
}
