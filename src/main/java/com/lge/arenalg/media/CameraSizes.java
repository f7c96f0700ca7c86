/*
 * Picks camera picture and preview sizes from the 4:3 sizes at least 480 pixels high that the
 * camera reports, scoring them against the longer side of the screen, and stores a flash mode
 * string in the app's private preferences. pickPictureSizeIndex and chooseBestPreviewSize both
 * apply the same aspect and height filter as filterPictureSizes. The index returned by
 * pickPictureSizeIndex refers to the list that filterPictureSizes returns, not to the camera's
 * full list.
 */
package com.lge.arenalg.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import com.lge.arenalg.R;
import com.lge.arenalg.archive.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public final class CameraSizes {

	/**
	 * Sizes pass the filters only when width / height yields exactly this double, as 640x480 and
	 * 1280x960 do; 1280x720 does not.
	 */
	public static double aspectRatio = 1.3333333333333333333333333333333d;
	
    public static int pickPictureSizeIndex(Context context, Camera camera) {    	
    	DisplayMetrics dis = MediaUtils.getDisplayMetrics(context);
    	int width = dis.widthPixels;
    	int height = dis.heightPixels;
    	int size = Math.max(width, height);
    	
    	List<Camera.Size> list = filterPictureSizes(camera);

		// The loop ends on the narrowest width at or above the screen side, or on the widest width
		// if none reaches it; ties keep the earlier index. Example: a side of 1280 with widths
		// 640, 1600, 2048, 1280 gives index 3. An empty filtered list makes get(0) throw.
		Camera.Size tempSize = list.get(0);
		int element = 0;
		int cont = 0;
		for (; cont < list.size(); cont++) {
			if (tempSize.width < size && tempSize.width < list.get(cont).width) {
				tempSize = list.get(cont);
				element = cont;
			} else if (list.get(cont).width >= size
					&& list.get(cont).width < tempSize.width) {
				tempSize = list.get(cont);
				element = cont;
			}
		}

		return element;
    }
    
    public static Camera.Size chooseBestPreviewSize(Context context, Camera camera, Camera.Size pictureSize) {
    	
    	DisplayMetrics dis = MediaUtils.getDisplayMetrics(context);
    	int width = dis.widthPixels;
    	int height = dis.heightPixels;
    	int size = Math.max(width, height);
    	
    	List<Camera.Size> previewList = new ArrayList<Camera.Size>();
    	for (Camera.Size sz : camera.getParameters().getSupportedPreviewSizes()) {
			double aspect = (double) sz.width / sz.height;
			if (aspect == CameraSizes.aspectRatio) {
				if (sz.height >= 480) {
					previewList.add(sz);
				}
			}
		}
    	Camera.Size tempSize1 = previewList.get(0);
		// If the picture is wider than the screen side, the preview is chosen by the same
		// narrowest-at-or-above rule. Otherwise the preview whose width is closest to the picture
		// width wins: a 1280 picture against previews of 960 and 1440 picks 1440.
		if (size < pictureSize.width) {
			for (int cont = 0; cont < previewList.size(); cont++) {
				if (tempSize1.width < size
						&& tempSize1.width < previewList.get(cont).width) {
					tempSize1 = previewList.get(cont);
				} else if (previewList.get(cont).width >= size
						&& previewList.get(cont).width < tempSize1.width) {
					tempSize1 = previewList.get(cont);
				}
			}
		} else {
			for (Camera.Size sz : previewList) {
				if (Math.abs(sz.width - pictureSize.width) < Math
						.abs(tempSize1.width - pictureSize.width)) {
					tempSize1 = sz;
				}
			}
		}
		return tempSize1;
    }
    
    public static List<Camera.Size> filterPictureSizes(Camera camera) {
    	
    	List<Camera.Size> list = new ArrayList<Camera.Size>();
		for (Camera.Size sz : camera.getParameters().getSupportedPictureSizes()) {
			double aspect = (double) sz.width / sz.height;
			if (aspect == CameraSizes.aspectRatio) {
				if (sz.height >= 480) {
					list.add(sz);
				}
			}
		}
		return list;
    }
    
    public static String getSavedFlash(Context context) {
    	SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.app_preferences), Context.MODE_PRIVATE);
		// Returns an empty string when no flash mode has been saved.
		return settings.getString("flash", "");
    }
    
    public static void saveFlash(Context context, String flashType) {
    	SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.app_preferences), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("flash", flashType);
		editor.commit();
    }
}
