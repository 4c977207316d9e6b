package jf.sdk.util;

import android.app.Activity;
import android.view.View;

/**
 * Hides and shows the system UI through an anchor view's system UI visibility flags, and reports
 * the window's visibility changes to a listener.
 */
public class SystemUiHider
{
	/**
	 * Hide the status bar: the window goes full screen.
	 */
	public static final int FLAG_FULLSCREEN = 0x2;
	/**
	 * Hide the navigation bar as well.
	 */
	public static final int FLAG_HIDE_NAVIGATION = 0x4;

	protected View mAnchorView;
	protected int mHideFlags;
	protected OnVisibilityChangeListener mOnVisibilityChangeListener;

	public interface OnVisibilityChangeListener
	{
		void onVisibilityChange(boolean visible);
	}

	public static SystemUiHider getInstance(Activity activity, View anchorView, int flags)
	{
		return new SystemUiHider(anchorView, flags);
	}

	protected SystemUiHider(View anchorView, int flags)
	{
		mAnchorView = anchorView;
		if ((flags & FLAG_FULLSCREEN) != 0) {
			mHideFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		if ((flags & FLAG_HIDE_NAVIGATION) != 0) {
			mHideFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
	}

	public void setup()
	{
		mAnchorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility)
			{
				if (mOnVisibilityChangeListener != null) {
					mOnVisibilityChangeListener.onVisibilityChange((visibility & mHideFlags) == 0);
				}
			}
		});
	}

	public void hide()
	{
		mAnchorView.setSystemUiVisibility(mAnchorView.getSystemUiVisibility() | mHideFlags);
	}

	public void show()
	{
		mAnchorView.setSystemUiVisibility(mAnchorView.getSystemUiVisibility() & ~mHideFlags);
	}

	public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener)
	{
		mOnVisibilityChangeListener = listener;
	}
}
