/*
 * Draws a marker bitmap and writes an integer on top of it in black 10dp text. The constructor
 * sets up both paints once. draw paints the bitmap at the canvas origin, measures the text for
 * logging only, and places the text at the bitmap's center.
 */
package com.obsarel.ManiMano;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

public class NumberMarkerDrawable extends BitmapDrawable {

    private int mNumber;
    private Context mContext;
    private TextPaint mTextPaint;
    private Paint mBitmapPaint;

    public NumberMarkerDrawable(Context context, Bitmap bitmap, int number) {
        super(context.getResources(), bitmap);
        mNumber = number;
        mContext = context;
        mTextPaint = new TextPaint();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.BLACK);
        // applyDimension turns 10dp into pixels for the current screen, e.g. 20 px at a density
        // factor of 2.
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics()));
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // FILTER_BITMAP_FLAG smooths the bitmap when the canvas scales it.
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
		Log.d(mContext.getPackageName(), "Intrinsic: " + getIntrinsicWidth() + "x" + getIntrinsicHeight());
		Log.d(mContext.getPackageName(), "Bitmap: " + getBitmap().getWidth() + "x" + getBitmap().getHeight());

		canvas.drawBitmap(getBitmap(), 0, 0, mBitmapPaint);

		Log.d(mContext.getPackageName(), "canvas: " + canvas.getWidth() + "x" + canvas.getHeight() + ", clip: " + canvas.getClipBounds());

		// Construct text
		String text = mNumber + "";
		
		// Calculate text bounds
		Rect textBounds = new Rect();
		mTextPaint.getTextBounds(text.toCharArray(), 0, text.length(), textBounds);

		// The measured text size is only logged below; placement does not use it.
		int textWidth = textBounds.right - textBounds.left;
		int textHeight = textBounds.bottom - textBounds.top;

		Log.d(mContext.getPackageName(), "Text: width=" + textWidth + " height=" + textHeight);
		
		// For a 40x60 bitmap the center is (20,30); integer division rounds odd sizes down, so a
		// width of 41 still gives 20.
		Point center = new Point(getBitmap().getWidth() / 2, getBitmap().getHeight() / 2);
		Log.d(mContext.getPackageName(), "Center: " + center);
		
		int locationX =  center.x;  // text centered horizontally
		int locationY =  center.y;  // baseline at the vertical center
		
		Log.d(mContext.getPackageName(), "Text location: " + locationX + "," + locationY);
		
		// With CENTER alignment, x is the middle of the text while y is its baseline, so the
		// digits sit just above the vertical center.
		canvas.drawText(text, locationX, locationY, mTextPaint);		
    }

}
