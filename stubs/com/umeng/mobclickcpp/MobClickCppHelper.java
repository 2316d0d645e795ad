// Stand-in for the analytics SDK's helper: the analytics service is not rebuilt, so it reports nothing.
package com.umeng.mobclickcpp;

import android.content.Context;

public class MobClickCppHelper {
	public static void init(Context context) {
	}
}
