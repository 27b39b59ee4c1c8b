/*
 * Lets the user crop an image file into a head picture and returns the saved result. initView
 * decodes the file named by the "file_name" extra at a sampled size and turns it upright using its
 * EXIF orientation. initEvents then sizes the crop area from the display width and cropRatio and
 * gives the upright bitmap to the zoomable crop view, so it needs headBitmap already set by
 * initView. A clip click takes the crop, scales it, writes it as JPEG and returns its path.
 * onDestroy recycles both bitmaps the activity holds.
 */
package com.lorleria.xigua.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.R;
import com.lorleria.xigua.ui.ClipZoomImageView;
import com.lorleria.xigua.utils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像
 */
public class HeadCropActivity extends BaseActivity {

 /**
  * Height-to-width ratio of the crop area; at 1.0 a 1080-pixel-wide display gives a
  * 1080-pixel-high work space and a square crop.
  */
 private double cropRatio = 1.0;
 private Bitmap clippedBitmap;
 private Bitmap headBitmap;

 private View workSpace;// 裁剪边框的容器
 private ClipZoomImageView cropView;// 可放大缩小、裁剪区域选择的ImageView

	@Override
	protected void initEvents() {
		
		workSpace = findViewById(R.id.work_space);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) workSpace
				.getLayoutParams();
		Display display = getWindowManager().getDefaultDisplay();
		params.height = (int) (display.getWidth() * cropRatio);
		
		cropView = (ClipZoomImageView) findViewById(R.id.iv_clip_head);
		cropView.setImageBitmap(headBitmap);
		
		// 设置裁剪的比例
		cropView.setRatio(cropRatio);
	
	}
	  @Override
	  protected void loadData() {}

	  public void saveClippedBitmap() {
	  // The file is named after the current time in milliseconds. savedPath is set only after the
	  // write succeeds, so it stays null if the write throws.
	  File outFile = new File(AppPaths.APP_DIR, "" + System.currentTimeMillis());
	  // Creates APP_DIR if it is absent, so that opening the FileOutputStream below does not fail
	  // for want of a folder.
	  outFile.getParentFile().mkdirs();
	  savedPath = null;
	  try {
	  FileOutputStream out = new FileOutputStream(outFile);
	  // Quality 100 is the highest JPEG quality that compress accepts.
	  clippedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
	  out.flush();
	  out.close();
	  savedPath = outFile.getAbsolutePath();
	  } catch (IOException e) {
	  e.printStackTrace();
	  }
	  }



  private String savedPath;

  private String fileName;

 /**
  * Finishing without setResult hands the caller RESULT_CANCELED and no data.
  */
 void onCancelClick() {
  finish();
	}
	 void onClipClick() {
	  // Order matters: clip, downscale to 200×200, write the file in saveClippedBitmap, then return its
	  // path under "file_name".
	  clippedBitmap = cropView.clip();
	  clippedBitmap = BitmapUtils.scaleBitmap(clippedBitmap, 200, 200);
	  
	  saveClippedBitmap();
	  // When the write failed, the activity also closes without a result, so the caller sees
	  // RESULT_CANCELED.
	  if (savedPath == null) {
	   finish();
	   return;
	  }
	  
	  Intent data = new Intent();
	  data.putExtra("file_name", savedPath);
	  setResult(RESULT_OK, data);
	  finish();
	 }
 
 
 @Override
 public void onDestroy() {
  // Both bitmaps are recycled before super.onDestroy; after this they can no longer be drawn.
  if (clippedBitmap != null) {
   clippedBitmap.recycle();
  }
  if (headBitmap != null) {
   headBitmap.recycle();
  }

  super.onDestroy();
 }
  @Override
  protected void initView() {
  // The same path is used both for decoding and for reading the EXIF orientation.
  fileName = getIntent().getStringExtra("file_name");
  Bitmap bm = BitmapUtils.decodeSampledFile(fileName, AppPaths.AVATAR_DECODE_WIDTH, AppPaths.AVATAR_DECODE_HEIGHT);
  int angle = getExifRotation(fileName);
  headBitmap = rotateBitmap(bm, angle);
  }
  
  /**
   * Maps the EXIF orientation tag to clockwise degrees. Normal, flipped or transposed
   * orientations, a missing tag and a read error all give 0.
   */
  private int getExifRotation(String path) {
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			default:
				// do nothing
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return rotate;
	}
  
  /**
   * Returns a rotated copy and recycles the input only when a new bitmap was made. If createBitmap
   * runs out of memory, the unrotated input is returned as it is. With angle 0, createBitmap may
   * hand back the input itself, which is why the identity check guards the recycle.
   */
  public static Bitmap rotateBitmap(Bitmap img, int angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		/* 旋转图片 动作 */
		// 创建新的图片
		Bitmap rotatedBitmap = null;
		try {
			rotatedBitmap = Bitmap.createBitmap(
					img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {

		}
		if (rotatedBitmap == null) {
			rotatedBitmap = img;
		} else {
			if (img != rotatedBitmap) {
				img.recycle();
			}
		}

		return rotatedBitmap;
	}

 


}
