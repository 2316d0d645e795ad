// Stand-in for the cocos2d-x engine's activity: the engine is not rebuilt and no native library is
// loaded. It keeps the running activity for getContext() and shows the subclass's GL view.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	private static Context sContext;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		// Unlike cocos2d-x, which wraps the GL view in a FrameLayout, this stub sets the view
		// directly as content.
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}
