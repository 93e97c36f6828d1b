/*
 * Holds a pending-task map and a handler created on the main looper.
 */
package app.concurrent2;

import android.os.Looper;

import java.util.HashMap;

import app.handler.PageTransformer;

public abstract class TaskRegistry {
	public static final HashMap pending;
	public static final PageTransformer mainHandler;
	
	static {
		mainHandler = new PageTransformer(Looper.getMainLooper(), 2);
		pending = new HashMap();
	}

	public static void clearPending() {
		synchronized (pending) {
			// Holding the map's lock keeps this removal from racing other synchronized access.
			TaskInfo info = (TaskInfo) pending.remove("");
		}
	}
}
