/*
 * Callback that receives a boolean when a value is toggled.
 */
package com.lge.arenalg.callback;

public interface BooleanCallback
{
	public void onToggled(boolean value);
}
