/*
 * Callback that receives a single int result.
 */
package com.lge.arenalg.callback;

public interface IntCallback
{
	public void onResult(int value);
}
