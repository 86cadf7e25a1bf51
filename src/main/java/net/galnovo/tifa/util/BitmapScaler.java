/*
 * Shrinks a bitmap to fit given limits while keeping its aspect ratio. computeScaledSize decides
 * whether to scale and to what size, and the two length helpers apply the source's height-to-width
 * ratio. resizeBitmap makes the scaled copy and recycles the input, so after scaleToFit a caller
 * must use only the returned bitmap.
 */
package net.galnovo.tifa.util;

import android.graphics.Bitmap;

 public class BitmapScaler {
   private static final Object LOCK = new Object();
 
   public static Bitmap scaleToFit(int width, int height, Bitmap toRecycle)
   {
     if ((toRecycle == null) || (toRecycle.isRecycled())) {
       return null;
     }
 
     int[] scaledSize = computeScaledSize(toRecycle.getWidth(), toRecycle
       .getHeight(), width, height);
 
     // A null size means the source needs no scaling, so the input bitmap is returned as it is and
     // is not recycled.
     if (scaledSize != null) {
       toRecycle = resizeBitmap(scaledSize[0], scaledSize[1], toRecycle);
     }
 
     return toRecycle;
   }
 
   public static int[] computeScaledSize(int srcWidth, int srcHeight, int limitWidth, int limitHeight) {
     // Scales when either side is 2000 or more, or when both sides exceed their limits; 1000x500
     // with limits 800x600 is left alone because only the width is over.
     if ((srcWidth >= 2000) || (srcHeight >= 2000) || ((srcWidth > limitWidth) && (srcHeight > limitHeight)))
     {
       int scaledWidth = 0;
       int scaledHeight = 0;
       // The longer side takes its limit and the other side follows the ratio: 3000x1500 with
       // limits 800x600 gives 800x400, while a portrait 1000x1500 gives 400x600.
       if (srcWidth > srcHeight)
       {
         scaledWidth = limitWidth;
         scaledHeight = (int)scaleLength(limitWidth, srcWidth, srcHeight);
       }
       else
       {
         scaledWidth = (int)inverseScaleLength(limitHeight, srcWidth, srcHeight);
         scaledHeight = limitHeight;
       }
       return new int[] { scaledWidth, scaledHeight };
     }
     return null;
   }
 
   public static float scaleLength(float w, float realW, float realH)
   {
     return w * (realH / realW);
   }
 
   public static float inverseScaleLength(float h, float realW, float realH) {
     return h / (realH / realW);
   }
 
   public static Bitmap resizeBitmap(float w, float h, Bitmap source) {
     if ((source == null) || (source.isRecycled())) {
       return null;
     }
 
     float srcWidth = source.getWidth();
     float srcHeight = source.getHeight();
 
     // A matching size returns the source unrecycled; otherwise the source is recycled after the
     // copy is made, so only the returned bitmap stays usable.
     if ((srcWidth == w) && (h == srcHeight)) {
       return source;
     }
 
     Bitmap newImage = Bitmap.createScaledBitmap(source, (int)w, (int)h, true);
 
     source.recycle();
 
     System.gc();
 
     return newImage;
   }
 }
