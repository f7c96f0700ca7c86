/*
 * Builds a name panel image for one arena size. It inflates the template_name layout, fills in the
 * top and bottom panel images and a row of per-letter drawables, draws the result into an ARGB
 * bitmap and saves it as a PNG at the path ArenaImageLoader reads. Every drawable is looked up by
 * a name built from a character or panel prefix plus the size suffix. The view fields and
 * letterOverlap are per-render state that render overwrites on each call, and letterOverlap must
 * be set before addLetterViews runs because the spacing rule reads it.
 */
package com.lge.arenalg.media.panel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lge.arenalg.R;
import com.lge.arenalg.archive.MediaUtils;
import com.lge.arenalg.media.FileUtils;

import java.util.Locale;

final class PanelRenderer {

	private Activity activity;

    private View panelView;
    private ImageView topPanel;
    private LinearLayout nameContainer;
    private ImageView bottomPanel;
	private int letterOverlap;
	
	PanelRenderer(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * arenaSize selects the drawable suffix: 100 gives panel1_100, panel2_100 and letter_a_100.
	 */
	final View render(String name, int arenaSize) {
		
		String filePath = ArenaImageLoader.arenaFilePath(activity, arenaSize);
		// A fresh view is inflated with no parent on each call, so panels from earlier renders are
		// not reused.
		panelView = activity.getLayoutInflater().inflate(R.layout.template_name, null);
                
        topPanel = (ImageView) panelView.findViewById(R.id.panel1);
        nameContainer = (LinearLayout) panelView.findViewById(R.id.containerName);
        bottomPanel = (ImageView) panelView.findViewById(R.id.panel2);
        
        String resourceTopPanelImageName = "panel1_" + Integer.toString(arenaSize);
        int idTopPanelImage = activity.getResources().getIdentifier(resourceTopPanelImageName, "drawable", activity.getPackageName());
        topPanel.setImageResource(idTopPanelImage);
        
        String resourceBottomPanelImageName = "panel2_" + Integer.toString(arenaSize);
        int idBottomPanelImage = activity.getResources().getIdentifier(resourceBottomPanelImageName, "drawable", activity.getPackageName());
        bottomPanel.setImageResource(idBottomPanelImage);
        
        // Measuring now gives topPanel a measured width, which later caps the width of the letter
        // row.
        panelView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        
        String resourcePanelRepresentativeName = letterResourceName('a', arenaSize, false);
        int idPanelRepresentative = activity.getResources().getIdentifier(resourcePanelRepresentativeName, "drawable", activity.getPackageName());
        // The height of the plain 'a' letter drawable at this size is the reference for every
        // vertical offset below.
        int panelHeight = BitmapFactory.decodeResource(activity.getResources(), idPanelRepresentative).getHeight();
       
        // Offsets scale with that height. For a height of 100, letters overlap by 7, the name row
        // moves up 14 and the bottom panel moves up 4, after integer truncation.
        letterOverlap = (int)(0.0735f * panelHeight);
        
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nameContainer.getLayoutParams();
        params.topMargin = -(int)(0.1471f * panelHeight);
        nameContainer.setLayoutParams(params);
        
        params = (LinearLayout.LayoutParams) bottomPanel.getLayoutParams();
        params.topMargin = -(int)(0.0411f * panelHeight);
        bottomPanel.setLayoutParams(params);
        	
        // Add the letter views to the panel...
        addLetterViews(name, nameContainer, topPanel.getMeasuredWidth(), arenaSize);
                
        // Now that everything is in place, it resizes the panels accordingly...
        Bitmap panel2Bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.panel2_100);
        // The bottom panel keeps the height-to-width ratio of panel2_100 for every arenaSize and
        // is stretched to the wider of the top panel and the letter row. A 0.25 ratio and a 400
        // pixel row give a panel 400 wide and 100 high.
        float aspectRatio = (float)panel2Bitmap.getHeight() / (float)panel2Bitmap.getWidth();
        int maxWidth = Math.max(topPanel.getMeasuredWidth(), nameContainer.getMeasuredWidth());
        
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottomPanel.getLayoutParams();
        lp.width  = maxWidth;
        lp.height = (int) (aspectRatio * maxWidth);
        bottomPanel.setLayoutParams(lp);
        
        Bitmap bitmap;
        View view = panelView;
        // A view inflated here without a parent reports that it is not shown, so the second branch
        // measures and lays it out itself. Before layout the view has zero width and height, which
        // createBitmap rejects.
        if (view.isShown()) {
        	bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable backgroundDrawable = view.getBackground();
            if (backgroundDrawable != null) {
                backgroundDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.TRANSPARENT);
            }
            view.draw(canvas);
        } else {
        	view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(canvas);
        }
                        
        // Saved at the path ArenaImageLoader.arenaFilePath gives for this size, then handed to the
        // media scanner.
        MediaUtils.saveBitmap(bitmap, filePath,	Bitmap.CompressFormat.PNG);
        FileUtils.scanPath(activity, filePath);
        return panelView;
    }
	
	private String letterResourceName(char letter, int arenaSize, boolean minFontSize) {
        
    	// Maps one character to a drawable base name. Plain letters keep their letter. Acute,
    	// circumflex and tilde vowels become the bare vowel plus 2, 3 or 4. The letter ç becomes
    	// cdlh, and space and hyphen get named entries. Any other character leaves only letter_
    	// before the size. minFontSize adds _pure only for plain letters and ç. Example: 'É' at
    	// size 100 gives letter_e2_100.
    	String letterString = Character.toString(letter).toLowerCase(Locale.getDefault());
    	String drawableString = "letter_";
    	if ("abcdefghijklmnopqrstuvxywz".contains(letterString)) {
        	drawableString = drawableString.concat(letterString);
        	if (minFontSize) {
        		drawableString = drawableString.concat("_pure");
        	}
        } else if ("áéíóú".contains(letterString) || "âêô".contains(letterString) || "ãõ".contains(letterString)) {
	        	if ("áéíóú".contains(letterString)) {
	        		letterString = stripAccents(letterString);
	        		drawableString = drawableString.concat(letterString + "2");
	        	} else if ("âêô".contains(letterString)) {
	        		letterString = stripAccents(letterString);
	        		drawableString = drawableString.concat(letterString + "3");
	        	} else if ("ãõ".contains(letterString)) {
	        		letterString = stripAccents(letterString);
	        		drawableString = drawableString.concat(letterString + "4");
	        	}
        } else if ("ç".contains(letterString)) {
    		drawableString = drawableString.concat("cdlh");
    		if (minFontSize) {
        		drawableString = drawableString.concat("_pure");
        	}
        } else if (" -".contains(letterString)) {
           	if (letterString.equals(" ")) {
           		drawableString = drawableString.concat("space");
           	} else {
           		drawableString = drawableString.concat("hyphen");
           	}
        }
        return drawableString.concat("_" + arenaSize);
    }
    
    /**
     * Only the lowercase accented vowels listed map to their base letter; the callers pass
     * lowercased text.
     */
    private static String stripAccents(String s) {
    	   s = s.replaceAll("[âãàáä]", "a");
    	   s = s.replaceAll("[êèéë]", "e");
    	   s = s.replaceAll("[îíìï]", "i");
    	   s = s.replaceAll("[ôõòóö]", "o");
    	   s = s.replaceAll("[ûúùü]", "u");
    	   return s;
    }
    
    private void addLetterViews(String name, ViewGroup container, int maxPanelWidth, int arenaSize) {
    	
    	// Letters are added one at a time and the row is re-measured after each one. The size
    	// check therefore sees the width including the new letter, but before its margin is set.
    	for (int cont = 0; cont < name.length(); cont++) {
            
            ImageView letterImageView = new ImageView(activity);
            letterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            letterImageView.setAdjustViewBounds(true);
            
            int id = activity.getResources().getIdentifier(letterResourceName(name.charAt(cont), arenaSize, false), "drawable", activity.getPackageName());
            letterImageView.setImageResource(id);
            
            container.addView(letterImageView);
            container.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            
            // Once the row is wider than the top panel, the current letter switches to its _pure
            // drawable. Earlier letters keep their drawables, and each later letter is checked
            // again.
            if (container.getMeasuredWidth() > maxPanelWidth) {
                letterImageView.setImageResource(activity.getResources().getIdentifier(letterResourceName(name.charAt(cont), arenaSize, true), "drawable", activity.getPackageName()));
            }
            
            int margin;
            
            if (cont > 0) {
	            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) letterImageView.getLayoutParams();
	            
	            char left = name.charAt(cont-1);
	            char right = name.charAt(cont);
	            
	            String leftString = Character.toString(left).toLowerCase(Locale.getDefault());
	            String rightString = Character.toString(right).toLowerCase(Locale.getDefault());
	            
	            // A pair sits without overlap when the left and right characters both fall in one
	            // of three pairs of sets; otherwise the letter is pulled left by letterOverlap.
	            // Example with an overlap of 7: 'ab' matches the third pair and gets 0, while 'av'
	            // matches none and gets -7.
	            if (("bdeéêfghiíklnprstuúvwxyz -".contains(rightString) && "bcçeéêfghiíjknprstuúvwxyz -".contains(leftString)) || 
	            		("bcçdeéêfghiíklmnoóôõpqrsuúz -".contains(rightString) && "bcçdeéêfghiíjmnoóôõpqrsuúz -".contains(leftString)) || 
	            		("aáâãbdeéêfghiíjklmnprsuúxz -".contains(rightString) && "aáâãbcçeéêfghiíjklmnrsuúxz -".contains(leftString))) {
	            	margin = 0;
	            } else {
	            	margin = 0 - letterOverlap;
	            }
	            
	            params.leftMargin = margin;
	            letterImageView.setLayoutParams(params);
            }
        }
    }
}
