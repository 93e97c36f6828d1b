/*
 * One adapter class whose methods each cast the shared target to a different type: a
 * LocationManager for location requests, a GLRenderer for the GL callbacks, an InputStream for
 * byte reading, and a MultiRoleHandler for building loaders. The location path registers a
 * LocationTask either through the public requestLocationUpdates call or through a reflectively
 * built platform request. The byte path reads big-endian values and fills buffers or skips fully,
 * turning end of stream into EndOfFileException. Each caller must supply a target that matches the
 * methods it uses.
 */
package scene.render;

import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;
import com.huawei.hms.location.LocationRequest;
import com.dravemex.dravemex.fragments.DelayedRunnable;
import com.dravemex.dravemex.fragments.MultiRoleHandler;

import imagereader.ByteReader;
import loaders.HandlerLoader;
import loading.ActivityResultCallback3;
import loading.Loader;
import loading.LoaderFactory;
import location.LocationTask;
import locationlog.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.microedition.khronos.opengles.GL10;

public class LocationProvider implements SurfaceRenderer, LoaderFactory, ByteReader {
    /**
     * Only finalize reads mode, clearing target when it is 1; the no-argument constructor sets it
     * to 3.
     */
    public final int mode;
    /**
     * A method given a target of the wrong type fails with ClassCastException at its cast.
     */
    public Object target;

    public LocationProvider(int i) {
        this.mode = i;
    }

    /**
     * Updates are delivered on the main looper. On success the method returns before logging;
     * SecurityException and IllegalArgumentException log specific messages, and any other
     * Exception logs the generic one.
     */
    public void requestLocationByApi(String provider, long minTime, float minDistance, LocationTask locationTask) {
        Logger2.info("NativeNetworkProvider", "requestLocationByAPI: provider: " + provider + ", minTime: " + minTime + ", minDistance: " + minDistance);
        String message = "deratedRequest other exception";
        try {
            ((LocationManager) this.target).requestLocationUpdates(provider, minTime, minDistance, locationTask, Looper.getMainLooper());
            return;
        } catch (SecurityException unused) {
            message = "deratedRequest SecurityException";
        } catch (IllegalArgumentException unused2) {
            message = "deratedRequest IllegalArgumentException";
        } catch (Exception unused3) {
        }
        Logger2.error("LocationManagerAdapter", message);
    }

    /**
     * Copies the expiration time, update count, fastest interval, provider and priority from the
     * given request into a platform LocationRequest through reflection, then registers it.
     * Reflection failures propagate as the declared checked exceptions.
     */
    public void requestLocationByNative(LocationTask locationTask, LocationRequest locationRequest, String provider, long minTime, float minDistance) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Logger2.info("NativeNetworkProvider", "requestLocationByNative begin: " + locationRequest.toString());
        Class<?> cls = Class.forName("android.location.LocationRequest");
        Object newInstance = cls.newInstance();
        Method method = cls.getMethod("createFromDeprecatedProvider", new Class[]{String.class, Long.TYPE, Float.TYPE, Boolean.TYPE});
        Method method2 = cls.getMethod("setFastestInterval", new Class[]{Long.TYPE});
        Method method3 = cls.getMethod("setExpireAt", new Class[]{Long.TYPE});
        Class<?> cls2 = Integer.TYPE;
        Method method4 = cls.getMethod("setNumUpdates", new Class[]{cls2});
        Method method5 = cls.getMethod("setProvider", new Class[]{String.class});
        // Each setter is invoked on the object returned by the previous call, so the chain relies
        // on every call returning the request.
        Object invoke = method.invoke(newInstance, new Object[]{provider, Long.valueOf(minTime), Float.valueOf(minDistance), Boolean.FALSE});
        Object invoke2 = method3.invoke(invoke, new Object[]{Long.valueOf(locationRequest.getExpirationTime())});
        Object invoke3 = method4.invoke(invoke2, new Object[]{Integer.valueOf(locationRequest.getNumUpdates())});
        Object invoke4 = method2.invoke(invoke3, new Object[]{Long.valueOf(locationRequest.getFastestInterval())});
        Object invoke5 = method5.invoke(invoke4, new Object[]{provider});
        Method method6 = cls.getMethod("setQuality", new Class[]{cls2});
        Object invoke6 = method6.invoke(invoke5, new Object[]{Integer.valueOf(locationRequest.getPriority())});
        Method method7 = LocationManager.class.getMethod("requestLocationUpdates", new Class[]{cls, LocationListener.class, Looper.class});
        method7.invoke((LocationManager) this.target, new Object[]{invoke6, locationTask, Looper.getMainLooper()});
    }

    @Override
    public void onGlReady(GL10 gl10) {
        GLRenderer gLRenderer = (GLRenderer) this.target;
        gLRenderer.gl = gl10;
        // Stores the GL handle on the renderer, then posts DelayedRunnable(renderer, 29) to the
        // context's main looper so the follow-up runs on the main thread.
        new Handler(gLRenderer.context.getMainLooper()).post(new DelayedRunnable(gLRenderer, 29));
    }

    @Override
    public void start() {
        GLRenderer gLRenderer = (GLRenderer) this.target;
        // The started flag makes start run startRendering only on its first call.
        if (!gLRenderer.started) {
            gLRenderer.started = true;
            gLRenderer.startRendering();
        }
    }

    @Override
    public void finalize() throws Throwable {
        int i = this.mode;
        if (i != 1) {
            super.finalize();
        } else {
            this.target = null;
            super.finalize();
        }
    }

    @Override
    public int getUInt16() throws IOException {
        // Big-endian: Java evaluates the left operand first, so the first byte becomes the high
        // byte; 0x12 then 0x34 gives 0x1234.
        return getUInt8() << 8 | getUInt8();
    }

    @Override
    public short getUInt8() throws IOException {
        // read returns 0 to 255, or -1 at end of stream; -1 becomes EndOfFileException, so the
        // returned value is always 0 to 255.
        int read = ((InputStream) this.target).read();
        if (read == -1) {
            throw new DefaultImageHeaderParser$Reader$EndOfFileException();
        }
        return (short) read;
    }

    @Override
    public Loader build(ActivityResultCallback3 activityResultCallback3) {
        return new HandlerLoader((MultiRoleHandler) this.target);
    }

    @Override
    public int read(byte[] buffer, int length) throws IOException {
        // Keeps reading because a single read may return fewer bytes than asked. It throws only
        // when the stream ends before any byte is read; 3 bytes then end of stream returns 3, and
        // a length of 0 returns 0 without reading.
        int total = 0;
        int count = 0;
        for (; total < length; total += count) {
            count = ((InputStream) this.target).read(buffer, total, length - total);
            if (count == -1) {
                break;
            }
        }
        if (total == 0 && count == -1) {
            throw new DefaultImageHeaderParser$Reader$EndOfFileException();
        }
        return total;
    }

    @Override
    public long skip(long total) throws IOException {
        InputStream stream = (InputStream) this.target;
        // A negative request skips nothing; the result is less than total only when the stream
        // ends first.
        if (total < 0L) {
            return 0L;
        }
        long remaining;
        long skipped;
        for (remaining = total; remaining > 0L; remaining -= skipped) {
            skipped = stream.skip(remaining);
            if (skipped <= 0L) {
                // skip() may make no progress before the end; fall back to reading a byte.
                if (stream.read() == -1) {
                    break;
                }
                skipped = 1L;
            }
        }
        return total - remaining;
    }

    public LocationProvider(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    /**
     * The default target is a MultiRoleHandler, which is the type build casts to.
     */
    public LocationProvider() {
        this.mode = 3;
        this.target = new MultiRoleHandler(25);
    }
}
