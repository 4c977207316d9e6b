/*
 * Base player that adds timed-text support. Either loader replaces the JFTimedText object, and
 * UpdateTimedText queries it at the subclass's current position and logs how long the lookup took.
 */
package jf.media;

import android.util.Log;

public abstract class AbstructMediaPlayer implements IMediaPlayer {
	protected JFTimedText jftt=null;
	
	@Override
	public boolean SetTimedText(String path) {
		jftt=new JFTimedText();
		return jftt.LoadTimedText(path);
	}

	@Override
	public boolean SetTimedText2(String content, String type) {
		jftt=new JFTimedText();
		return jftt.LoadTimedText2(content,type);
	}

	@Override
	public String UpdateTimedText() {
		// Returns an empty string until a loader has run.
		if(jftt==null)
			return "";
		long tick1=System.currentTimeMillis();
		String ret=jftt.Get(CurrentPos());
		Log.i("JFPlayer", "jftt.Get() Cost:"+ (System.currentTimeMillis()-tick1));
		return ret;
	}

}
