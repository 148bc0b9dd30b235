package net.dravator.temp.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Opens a screen known only by its class name through its static launcher(Context, Class, Bundle). */
public class Reflection {

	public static void callLauncher(String className, String methodName, Context context, Bundle bundle) {
		try {
			Class<?> cls = Class.forName(className);
			// The method must be public static and take (Context, Class, Bundle); the class itself
			// is passed as the second argument.
			cls.getMethod(methodName, Context.class, Class.class, Bundle.class).invoke(null, context, cls, bundle);
		} catch (Exception e) {
			// Any failure, including one thrown inside the launcher, is only logged.
			Log.e("Reflection", "cannot open " + className, e);
		}
	}
}
