/*
 * Decodes image files into Bitmaps, downsampling them to limit memory. Each method calls
 * BitmapFactory.decodeFile: the two size-aware methods first read only the image bounds, then
 * choose inSampleSize and decode again. getBackgroundBitmap keeps retrying with a larger sample
 * size after OutOfMemoryError, while the getBitmap overloads try once and return null on failure.
 */
package com.jb.mms.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jb.mms.util.Loger;

public class BitmapUtil {

	/**
     * Approximate maximum number of pixels of a decoded background bitmap.
     */
    public static final int BITMAP_MAX_NUM_PIXELS = 512 * 1024; // ~512K pixels.
	
	/**
	 * Example: 2048x1536 is 3145728 pixels, a ratio of 6; the square root is about 2.45, truncated
	 * to 2, plus 1 gives sample size 3. Images under the budget get sample size 1.
	 */
	public static Bitmap getBackgroundBitmap(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 获取原图的宽和高
		options.inJustDecodeBounds = true;
		Bitmap bmap = BitmapFactory.decodeFile(srcPath, options);
		
		double pixelCount = options.outWidth * options.outHeight;
		double pixelRatio = pixelCount
                / BitmapUtil.BITMAP_MAX_NUM_PIXELS;
		
		// The +1 keeps sampleSize at 1 or more, even when the ratio is below 1.
		int sampleSize = (int) Math.sqrt(pixelRatio) + 1;

		// 设置载入方式
		options.inJustDecodeBounds = false;
		
		// 尝试创建这个位图，如果失败就把载入比例调高，直到成功
		while (true) {
			try {
				// 设置载入比例
				options.inSampleSize =  sampleSize;

				// 创建
				bmap = BitmapFactory.decodeFile(srcPath, options);
				// An unreadable file makes decodeFile return null, which also ends the loop, so
				// null is returned.
				break;
			} catch (OutOfMemoryError e) {
				Loger.wf("BitmapUtil OutOfMemoryError");
				// 内存不够就调高载入比例
				sampleSize++;
			} catch (Exception e) {
				Loger.e("BitmapUtil", "Exception: " + e.getLocalizedMessage());
				throw e;
			}
		}

		return bmap;
	}
	
	/**
	 * Decodes once at the caller's sample size; OutOfMemoryError or any other exception yields
	 * null.
	 */
	public static Bitmap getBitmap(String PathName, int inSampleSize) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 尝试创建这个位图，失败则返回null
		try {
			// 设置载入比例
			options.inSampleSize = inSampleSize;
			// 创建
			bitmap = BitmapFactory.decodeFile(PathName, options);
		} catch (OutOfMemoryError e) {
			Loger.wf("BitmapUtilOutOfMemoryError");
		} catch (Exception e) {
			Loger.e("BitmapUtil", "Exception: " + e.getLocalizedMessage());
		}
		return bitmap;
	}
	
	
	/**
	 * 加载一张位图
	 * 
	 * @param srcPath
	 *            图片的源路径
	 * @return 按目标尺寸缩放后的位图，加载失败则返回null
	 */
	public static Bitmap getBitmap(String srcPath, int desiredWidth, int desiredHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 获取原图的尺寸
		options.inJustDecodeBounds = true;
		Bitmap bmap = BitmapFactory.decodeFile(srcPath, options);
		// Each ratio is rounded to nearest, and the larger one wins. Example: 1600x1200 with a
		// 400x300 target gives 4 and 4, so sample size 4.
		int widthRatio = (int) ((double) options.outWidth / desiredWidth + 0.5);
		int heightRatio = (int) ((double) options.outHeight / desiredHeight + 0.5);
		int sampleSize =  (widthRatio > heightRatio)?widthRatio:heightRatio;
		
		// Covers images no larger than the target, which are never upscaled.
		if (sampleSize <= 1) {
			sampleSize = 1;
		}
		
		// 设置载入方式
		options.inJustDecodeBounds = false;
		
		// 尝试创建这个位图，失败则返回null
		try {
			// 设置载入比例
			options.inSampleSize =  sampleSize;

			// 创建
			bmap = BitmapFactory.decodeFile(srcPath, options);
		}  catch (OutOfMemoryError e) {
			// bmap still holds the null from the bounds-only decode, so a failure returns null.
			Loger.wf("BitmapUtilOutOfMemoryError");
		} catch (Exception e) {
			Loger.e("BitmapUtil", "Exception: " + e.getLocalizedMessage());
		}

		return bmap;
	}
}
