package com.lge.arenalg.focus;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Moves a focus indicator with the finger. On release, it asks the camera to autofocus and meter
 * on the indicator's area.
 */
public final class FocusTouchHandler 
	implements AutoFocusCallback, OnTouchListener
{
	//public

	public FocusTouchHandler(Camera camera, ImageView indicator)
	{
		super();
		
		this.camera = camera;

		this.indicator = indicator;
		
		// The indicator must sit in a FrameLayout or this cast fails. The same params object is
		// changed and reapplied on every move.
		this.params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
	}
	
	//member access

	@Override
	public final void onAutoFocus(boolean success, Camera camera)
	{
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		boolean result = false;

		// If the camera or indicator is null, the touch is not consumed and false is returned.
		if ((this.camera != null) && (this.indicator != null))
		{
			switch (event.getActionMasked())
			{
				//Show the indicator when touched, centred on the touch location

				case MotionEvent.ACTION_DOWN:
				{
					moveIndicator(v, event);
					
					this.indicator.setVisibility(View.VISIBLE);
					
					break;
				}
				
				//Hide the indicator when the touch event has finished

				case MotionEvent.ACTION_UP:
				{
					this.indicator.setVisibility(View.GONE);

					//Define the focus rectangle
					
					// The indicator's box, mapped to the camera's space, which runs from -1000 to 1000
					// across the view. Example: an 80x80 indicator at x=100, y=200 in a 400x800 view
					// gives Rect(-500, -500, -100, -300).
					int top = (int) this.indicator.getY() * 2000 / v.getHeight() - 1000;
					int bottom = ((int) this.indicator.getY() + this.indicator.getHeight()) * 2000 / v.getHeight() - 1000;
					int left = (int) this.indicator.getX() * 2000 / v.getWidth() - 1000;
					int right = ((int) this.indicator.getX() + this.indicator.getWidth()) * 2000 / v.getWidth() - 1000;
					
					// In portrait the preview shows the camera turned by 90 degrees, so the camera's x
					// runs down the view and its y from right to left.
					Rect focusArea = new Rect(left, top, right, bottom);
					if (v.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
					{
						focusArea = new Rect(top, -right, bottom, -left);
					}
					// An indicator that reaches past the view's edge is cut at the edge of that space.
					focusArea.intersect(-1000, -1000, 1000, 1000);
					
					//Convert the rectangle to a list of camera.Area objects 
					
					ArrayList<Area> focusAreas = new ArrayList<Camera.Area>();
					
					// 1000 is the highest weight a Camera.Area accepts.
					focusAreas.add(new Area(focusArea, 1000));
					
					//Convert a copy of the rectangle to a list of metering areas
					
					ArrayList<Area> meteringAreas = new ArrayList<Camera.Area>();
					
					meteringAreas.add(new Area(new Rect(focusArea), 1000));
					
					//Cancel any autofocus in progress
					
					this.camera.cancelAutoFocus();
					
					//Retrieve the camera parameters

					Parameters parameters = this.camera.getParameters();
	
					//Set the focusing mode to auto

					parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
	
					//Set the focus areas (if supported)

					if (parameters.getMaxNumFocusAreas() > 0)
					{
						parameters.setFocusAreas(focusAreas);
					}
	
					//Set the metering areas (if supported)

					if (parameters.getMaxNumMeteringAreas() > 0)
					{
						parameters.setMeteringAreas(meteringAreas);
					}
					
					//Set the camera parameters
	
					this.camera.setParameters(parameters);

					// Called after setParameters so the new mode and areas are in effect. The
					// result arrives in onAutoFocus.
					this.camera.autoFocus(this);
					
					break;
				}
				
				//Make the indicator follow the touch as it moves

				case MotionEvent.ACTION_MOVE:
				{
					moveIndicator(v, event);
				}
			}

			// Every action is consumed once the camera and indicator are set, including unhandled
			// ones, so this view keeps getting the rest of the gesture.
			result = true;
		}
		
		return result;
	}
	
	//private
	
	//member access

	private void moveIndicator(View v, MotionEvent event)
	{
		//Determine the location of the touch event

		float centerX = event.getX();
		float centerY = event.getY();
		
		//Determine if the right edge of the indicator is off of the viewport

		if (centerX + this.indicator.getWidth() / 2 > v.getWidth())
		{
			// Clamps so the indicator stays inside the view. Half sizes use integer division, so
			// odd sizes round down. Example: in a 1080-wide view with a 100-wide indicator, a
			// touch at x=1070 becomes 1030.
			centerX = v.getWidth() - this.indicator.getWidth() / 2;
		}
		
		//Determine if the left edge of the indicator is off of the viewport

		else if (centerX < this.indicator.getWidth() / 2)
		{
			centerX = this.indicator.getWidth() / 2;
		}

		//Determine if the top edge of the indicator is off of the viewport

		if (centerY < this.indicator.getHeight() / 2)
		{
			centerY = this.indicator.getHeight() / 2;
		}

		//Determine if the bottom edge of the indicator is off of the viewport

		else if (centerY + this.indicator.getHeight() / 2 > v.getHeight())
		{
			centerY = v.getHeight() - this.indicator.getHeight() / 2;
		}

		//Position the indicator centred on the clamped location
		
		this.params.leftMargin = (int) (centerX - this.indicator.getWidth() / 2);

		// Margins position the top-left corner, so half the size is subtracted to centre the
		// indicator. Example: centre 1030 gives leftMargin 980.
		this.params.topMargin = (int) (centerY - this.indicator.getHeight() / 2);

		this.indicator.setLayoutParams(this.params);
	}
	
	//data access
	
	private Camera camera;

	private FrameLayout.LayoutParams params;
	
	private ImageView indicator;

}
