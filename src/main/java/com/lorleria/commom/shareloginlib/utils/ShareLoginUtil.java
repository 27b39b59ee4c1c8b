/*
 * Turns image files and Bitmaps into share-ready data: it decodes a file into an ARGB_8888 Bitmap,
 * PNG-encodes a Bitmap to bytes, and produces thumbnails scaled from a 180-pixel target and
 * checked against a 32 KB limit. Decode and encode failures are logged under the class's simple
 * name and come back as a null result instead of being thrown. scaleImage is the shared scaling
 * step behind getThumbDataInternal and getThumbnail.
 */
package com.lorleria.commom.shareloginlib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Share  utilities, including Bitmap decompress and etc.
 */
public class ShareLoginUtil {
	private static final String LOG_TAG = ShareLoginUtil.class.getSimpleName();
	
	private static final int THUMB_SIZE = 180;
	 
	public static String buildTransaction(final String type) {
		// A null type gives only the millisecond time; otherwise the type is the prefix, e.g.
		// "img" followed by the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	public static Bitmap decodeImage( String imageFileName ) {
		Bitmap bitmapImage = null;
		try {
			final BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bitmapImage = BitmapFactory.decodeFile(imageFileName, opt);
		} catch (final Exception e) {
			Log.e(LOG_TAG, "Share image failed", e);
		} catch (final Error e) {
			Log.e(LOG_TAG, "Share image failed", e);
		}
		return bitmapImage;
	}
	
	public static byte[] getData(final Bitmap bitmap) 
	{
		byte[] result = null;
		
		if (bitmap != null) {
	        ByteArrayOutputStream output = new ByteArrayOutputStream();
	        try {
	            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
	            result = output.toByteArray();
	        } catch (final Exception e) {
	        	Log.e(LOG_TAG, "Share image failed", e);
	        } finally {
	            // The input bitmap is recycled on every path, so the caller must not draw or reuse
	            // it after this call.
	            bitmap.recycle();
	            try { 
	                output.close();
	            } catch (final Exception e) {
	            	Log.e(LOG_TAG, "Share image failed", e);
	            }
	        }
		}
		return result;
	}
	
	public static byte[] getThumbData(final Bitmap bitmap)
	{
		return getThumbDataInternal(bitmap, THUMB_SIZE);
	}
	
	private static byte[] getThumbDataInternal(final Bitmap bitmap, final int imageSize) 
	{
		byte[] result = null;
		if (bitmap != null) {
			Bitmap tempBitmap = scaleImage(bitmap, imageSize, imageSize);
			if (tempBitmap != null) {
		        ByteArrayOutputStream output = new ByteArrayOutputStream();
		        try {
		        	tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		            result = output.toByteArray();
		        } catch (final Exception e) {
		        	Log.e(LOG_TAG, "Share image failed", e);
		        } finally {
		        	// Bitmap.createBitmap can hand back the source object itself, and the caller's
		        	// bitmap must not be recycled here.
		        	if (bitmap != tempBitmap) {
		        		tempBitmap.recycle();
		        	}
		            try { 
		                output.close();
		            } catch (final Exception e) {
		            	Log.e(LOG_TAG, "Share image failed", e);
		            }
		        }
		        
		        //32K limit
		        if (result != null && result.length > (32 * 1024)) {
		        	final int size = (int) (0.75 * imageSize);
		        	result = getThumbDataInternal(bitmap, size);
		        }
			}
		}
		return result;
	}
	
	public static Bitmap getThumbnail( final Bitmap sourceImage ) 
	{  
		Bitmap bitmapImage = null;
		bitmapImage = scaleImage(sourceImage, THUMB_SIZE, THUMB_SIZE);
		if (bitmapImage == null) {
			return null;
		}
        // The JPEG bytes serve only the size test against 32 KB, with quality falling in steps of
        // 10 and stopping once it reaches 10; the method returns the scaled Bitmap, which the JPEG
        // quality does not change.
        ByteArrayOutputStream output = new ByteArrayOutputStream();  
        int quality = 100;  
        bitmapImage.compress(Bitmap.CompressFormat.JPEG, quality, output);  
        while (output.toByteArray().length > (32 * 1024) && quality != 10) { 
            output.reset();  
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, quality, output);  
            quality -= 10;  
        }  
        try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}  
        return bitmapImage;  
    }  
	
	private static Bitmap scaleImage(final Bitmap image, final int width, final int height) 
	{
		Bitmap scaledImage = null;
		if (image != null) {
			final int w = image.getWidth();
			final int h = image.getHeight();
			// A null image or a zero width or height yields null.
			if ((w != 0) && (h != 0))  {
				final float scaleWidth = (float)width / (float)w;
				final float scaleHeight = (float)height / (float)h;
								
				// The larger ratio is used so the result covers the target on both sides and keeps
				// its aspect ratio, e.g. 360x720 to 180x180 gives ratios 0.5 and 0.25, picks 0.5,
				// and yields 180x360.
				float scaleRate = scaleWidth;
				
				if (scaleWidth < scaleHeight) {
					scaleRate = scaleHeight;
				}
				
				Matrix matrix = new Matrix();
				matrix.postScale(scaleRate, scaleRate);
				
				scaledImage = Bitmap.createBitmap(image, 0, 0, w, h, matrix, false); 
			}
		}
		return scaledImage;
	}
}
