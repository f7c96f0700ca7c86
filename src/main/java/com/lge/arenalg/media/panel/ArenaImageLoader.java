/*
 * Keeps a set of pre-rendered name panel PNGs in the app's files directory, one per size in
 * ARENA_SIZES, and picks the one whose pixel size best fits a given bubble width.
 * generateArenaImages renders them through PanelRenderer and resets the shared widths cache, which
 * loadBitmap refills from the files on its next call. Both methods find the files through
 * arenaFilePath.
 */
package com.lge.arenalg.media.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ArenaImageLoader {
    
	private static int[] ARENA_SIZES = new int[] {50, 100, 200, 300, 400, 500, 600, 700, 800};
    private static List<Integer> widths;
    private static List<Integer> heights;
    
    public static Bitmap loadBitmap(Context context, int bubbleWidth) {
        
        int arenaSize = 0;
        String filePath;
        
        // Read once for each set of images: generateArenaImages clears it. The scan stops at the
        // first missing file, so only a leading run of sizes is cached.
        if (widths == null) {
        	widths = new ArrayList<Integer>();
        	heights = new ArrayList<Integer>();
        	
        	for (int cont = 0; cont < ARENA_SIZES.length; cont++) {
        		filePath = arenaFilePath(context, ARENA_SIZES[cont]);
	        	File file = new File(filePath);
	            if (file.exists()) {
	            	Bitmap b = BitmapFactory.decodeFile(filePath);
	    			widths.add(b.getWidth());
	    			heights.add(b.getHeight());
	            } else {
	            	break;
	            }
        	}
        }
        
        // With fewer than two cached sizes the largest known one is used
        if (widths.size() <= 1) {
            arenaSize = ARENA_SIZES[widths.size()-1];
        }
        
        for (int cont = 0; cont < widths.size()-1; cont++) {
            // Each step compares the bubble with the midpoint between neighbouring cached images,
            // using the larger of the width and height midpoints. Example: widths 120 and 230 with
            // heights 40 and 80 give max(175, 60) = 175, so a bubble of 170 picks size 50 while
            // 180 moves on. Reaching the last pair picks the largest cached size.
            int junction = (((widths.get(cont+1)-widths.get(cont)) / 2)) + widths.get(cont);
            if (bubbleWidth < Math.max(junction, (((heights.get(cont+1)-heights.get(cont)) / 2)) + heights.get(cont))) {
                arenaSize = ARENA_SIZES[cont];
                break;
            }
            if (cont == widths.size()-2) {
                arenaSize = ARENA_SIZES[widths.size()-1];
                break;
            }
        }
        
        filePath = arenaFilePath(context, arenaSize);
        BitmapFactory.Options op = new BitmapFactory.Options();
        // Decoded as mutable so callers can draw on or change the returned bitmap.
        op.inMutable = true;
        
        return BitmapFactory.decodeFile(filePath, op);
    }
    
    public static void generateArenaImages(Activity activity, String name) {  
    	    					
    	PanelRenderer panelRenderer = new PanelRenderer(activity);
    	
    	try {
    		// Every old file is deleted before rendering. When an OutOfMemoryError ends the loop,
    		// no stale larger size is left behind beyond the gap where loadBitmap stops its scan.
    		for (int cont = 0; cont < ARENA_SIZES.length; cont++) {
        		String filePath = arenaFilePath(activity, ARENA_SIZES[cont]); 
	        	File file = new File(filePath);
	            if (file.exists()) {
	            	file.delete();
	            }
        	}
    		for (int cont = 0; cont < ARENA_SIZES.length; cont++) {
    			panelRenderer.render(name, ARENA_SIZES[cont]);
    		}
    	} catch (OutOfMemoryError ex) {
    		Log.d("ArenaLG", "Finish supported sizes");
    	}
    	// The sizes that loadBitmap cached belong to the old images.
    	widths = null;
    }
    
    static String arenaFilePath(Context context, int size) {
        return context.getFilesDir() + File.separator + "arena" + Integer.toString(size) + ".png";
    }
}
