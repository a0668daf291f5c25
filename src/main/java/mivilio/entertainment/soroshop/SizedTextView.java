/*
 * Text view whose size and shadow callers can set, and which can draw its text rotated. With a
 * nonzero rotation, the canvas is turned about the view centre before the normal text drawing
 * runs. The measured box is made square, with each side twice the measured width.
 */
package mivilio.entertainment.soroshop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class SizedTextView extends TextView implements Sizable {

    protected String text = "";
    protected int size = 20;
    protected int rotation = 0;
    Rect bounds = new Rect();
    int[] location = new int[2];
    protected int width;
    protected int height;
    private int textColor = 0xFF00FF00;
    private int outlineWidth = 2;

    public SizedTextView(Context context) {
        super(context);
        this.setGravity(Gravity.FILL);
        this.setTextColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rotation != 0) {
            width = this.getWidth();
            height = this.getHeight();
            TextPaint textPaint = this.getPaint();
            textPaint.setColor(this.getCurrentTextColor());
            textPaint.drawableState = getDrawableState();
            String s = this.getText().toString();
            textPaint.getTextBounds(s, 0, s.length(), bounds);
            // save and restore limit the rotation to this view's text, so later drawing on the
            // shared canvas is not rotated.
            canvas.save();
            // Pivoting at half the width and height turns the text in place: a 200x100 view
            // rotates about (100, 50).
            canvas.rotate(rotation, width / 2, height / 2);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
            // draw the normal text without rotation
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both dimensions use the measured width, so a result 50 px wide and 20 px tall becomes
        // 100x100.
        this.setMeasuredDimension(this.getMeasuredWidth() * 2, this.getMeasuredWidth() * 2);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void setSize(int size) {
        this.size = size;
        // Uses the number directly as dip units, unlike SizedImageView, which maps it through
        // size*5+10.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        TextAppearanceSpan textStyle = new TextAppearanceSpan(getContext(), R.style.TextViewStyle);

    }

    /**
     * Uses size as the blur radius with no offset, so the shadow spreads evenly around the glyphs.
     */
    public void applyShadow(int color, float size) {
        this.setShadowLayer(size, 0, 0, color);

    }

    /**
     * The blur radius is fixed at 3; only the offsets and the color vary.
     */
    public void applyOffsetShadow(int color, float xOffset, float yOffset) {
        this.setShadowLayer(3, xOffset, yOffset, color);

    }

    public int getSize() {
        return size;
    }

}
