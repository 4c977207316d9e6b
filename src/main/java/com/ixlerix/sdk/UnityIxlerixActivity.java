/*
 * Unity player activity that owns a gyroscope HeadTracker and exposes the latest instance
 * statically. It listens to the sensor only between onResume and onPause.
 */
package com.ixlerix.sdk;

import android.content.res.Configuration;
import android.os.Bundle;

import com.ixlerix.sdk.sensor.HeadTracker;
import com.unity3d.player.UnityPlayerActivity;

public class UnityIxlerixActivity extends UnityPlayerActivity
{
	private static UnityIxlerixActivity sActivity = null;
	private HeadTracker mTracker;

	public static UnityIxlerixActivity getActivity()
	{
		return sActivity;
	}
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) 
	{  
	    super.onCreate(savedInstanceState);  
		// getActivity returns null until the first onCreate, and afterwards the most recently
		// created instance.
		sActivity = this;
		mTracker = new HeadTracker(this);
	}  
    
    public float[] getOrientation()
    {
    	// Needs onCreate to have built mTracker first.
    	return mTracker.getOrientation();
    }
	
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Registering here and unregistering in onPause limit sensor callbacks to the time the
        // activity is in the foreground.
        mTracker.startListenor();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        mTracker.stopListenor();
    }
    
    @Override 
    public void onConfigurationChanged(Configuration newConfig) 
    { 
        super.onConfigurationChanged(newConfig); 
    }
    
}
