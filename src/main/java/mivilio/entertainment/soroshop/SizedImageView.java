/*
 * Shows a drawable resource scaled so that its longer side matches a size in dp, and can rotate it
 * through an image matrix. setSize turns the given step into dp and rescales from the original
 * resource each time, so repeated calls never compound.
 */
package mivilio.entertainment.soroshop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

public class SizedImageView extends ImageView implements Sizable {

   protected int size = 20;
   protected int rotation = 0;
   Rect bounds = new Rect();
   int[] location = new int[2];
   int resourceId;

   public SizedImageView(Context context, int resourceId)
   {
      super(context);
      this.resourceId = resourceId;
   }

	   @Override
	public boolean performClick() {
		return super.performClick();
	}

	/**
	 * Rotates by the rotation field around the drawable's centre; the MATRIX scale type is what
	 * makes setImageMatrix take effect.
	 */
	public void rotate() {

		int bw = getDrawable().getBounds().width() / 2;
		int bh = getDrawable().getBounds().height() / 2;

      Matrix matrix = new Matrix();
      setScaleType(ScaleType.MATRIX);
      matrix.postRotate(rotation, bw, bh);
      setImageMatrix(matrix);

	}

   @Override
   public void setSize(int size) {
      // Maps a step to dp: step 2 gives 2*5+10 = 20 dp, and step 0 gives 10 dp.
      this.size = (size*5) + 10;
      rescaleBitmap();
   }

   private void rescaleBitmap()
   {
      Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      int newSize =
         this.toPixels(this.size);
      float scaleWidth = ((float) newSize) / width;
      float scaleHeight = ((float) newSize) / height;
      // Taking the smaller factor keeps the aspect ratio: a 200x100 bitmap with a 60 px target has
      // factors 0.3 and 0.6, so 0.3 is used and the result is 60x30.
      if (scaleWidth > scaleHeight) scaleWidth = scaleHeight;
      Matrix matrix = new Matrix();
      // RESIZE THE BIT MAP
      matrix.postScale(scaleWidth, scaleWidth);
      // "RECREATE" THE NEW BITMAP
      Bitmap resizedBitmap = Bitmap.createBitmap(
              bitmap, 0, 0, width, height, matrix, true);
      width = resizedBitmap.getWidth();
      height = resizedBitmap.getHeight();
      this.setImageDrawable(new BitmapDrawable(resizedBitmap));
      // The cast requires the view to sit in an AbsoluteLayout with its params already set; the
      // scaled bitmap's size becomes the view's size.
      AbsoluteLayout.LayoutParams layoutParams =
         (AbsoluteLayout.LayoutParams)this.getLayoutParams();
      layoutParams.width = width;
      layoutParams.height = height;
      this.setLayoutParams(layoutParams);
   }

   private int toPixels(int dp) {
      final float scale = this.getContext().getResources()
         .getDisplayMetrics().density;
      // For example, 20 dp at density 1.5 becomes 30 px.
      return Math.round(dp * scale);
   }

   public int getSize() {
      return size;
   }

}
