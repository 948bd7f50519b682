/*
 * Loads terminal icons as Bitmaps from file paths, with each terminal's icon path kept in SPUtils
 * under the terminal id plus "icon". Sex 1 selects the boy default icon, 2 the girl default, and
 * any other value the generic default.
 */
package com.selravan.kids.extra.chooseterminalgallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.SPUtils;

public class ImageUtils {

	public static Bitmap getImageBitmap(int reqWidth, int reqHeight,
			String imagePath) {
		
		// BitmapFactory decodes at full size and returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(imagePath);
	}

	public static Bitmap getImageBitmap(Context context,String userterminalid,int sex) {
		  
		// isIconNull marks a stored default icon that does not match sex, for example sex 1 with
		// the generic default path.
		String iconPath=SPUtils.getString(context, userterminalid+"icon", GlobalParams.defaultIconPath);
		boolean isIconNull = false;
		
		if(sex != 0 && GlobalParams.defaultIconPath.equals(iconPath)) {
			isIconNull = true;
		} else if(sex != 1 && GlobalParams.defaultIconPath_boy.equals(iconPath)) {
			isIconNull = true;
		}else if(sex != 2 && GlobalParams.defaultIconPath_girl.equals(iconPath)) {
			isIconNull = true;
		} 
		
		Bitmap bitmap;
		if(!isIconNull) {
			bitmap = BitmapFactory.decodeFile(iconPath);
			// A custom path that fails to decode falls back to the default for sex without saving
			// it, so the next call tries the custom path again.
			if (bitmap == null) {
				if (sex == 1) {
					bitmap = BitmapFactory.decodeFile(GlobalParams.defaultIconPath_boy);
				} else if (sex == 2) {
					bitmap = BitmapFactory.decodeFile(GlobalParams.defaultIconPath_girl);
				} else {
					bitmap = BitmapFactory.decodeFile(GlobalParams.defaultIconPath);
				}
			}
		} else {
			// The mismatched default is replaced and persisted, so later calls read the matching
			// default directly.
			if(sex == 1) {
				SPUtils.saveString(context, userterminalid+"icon", GlobalParams.defaultIconPath_boy);
				bitmap = BitmapFactory.decodeFile(GlobalParams.defaultIconPath_boy);
			} else if(sex == 2) {
				SPUtils.saveString(context, userterminalid+"icon", GlobalParams.defaultIconPath_girl);
				bitmap = BitmapFactory.decodeFile(GlobalParams.defaultIconPath_girl);
			} else {
				SPUtils.saveString(context, userterminalid+"icon", GlobalParams.defaultIconPath);
				bitmap = BitmapFactory.decodeFile(GlobalParams.defaultIconPath);
			}
		}
		return bitmap;
	}
	
	@SuppressWarnings("unused")
	private static Bitmap getSampledImage(int reqWidth, int reqHeight,
			String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only dimensions; the sample size is the larger whole ratio, for
		// example 800x600 at 200x200 gives ratios 4 and 3, so 4.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		int widthRatio = options.outWidth / reqWidth;
		int heightRatio = options.outHeight / reqHeight;
		int sampleSize = 1;
		if (widthRatio > 1 || heightRatio > 1) {
			sampleSize = widthRatio > heightRatio ? widthRatio : heightRatio;
			options.inSampleSize = sampleSize;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		// If decoding fails, the same sampling is retried with the generic default path.
		if (bitmap == null) {
			bitmap = getSampledImage(reqWidth, reqHeight,
					GlobalParams.defaultIconPath);
		}
		return bitmap;
	}
}
