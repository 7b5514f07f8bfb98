// Stand-in for the Java side of the Cocos2d-x engine: it puts the view of onCreateView() on screen; no renderer, no native calls.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the view directly; Cocos2d-x nests it in a FrameLayout.
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	public abstract void showDialog(String title, String message);
}
