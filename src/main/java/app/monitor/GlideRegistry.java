/*
 * Holds several unrelated roles in one class, chosen by SWITCH_type, and each role uses
 * CLASS_OBJ_glideContext, CLASS_OBJ_registry and VAR_running in its own way. Type 0 holds a
 * network monitor and a HashSet. The int constructor with values other than 3 or 4 builds a
 * weak-keyed set and a HashSet for removeRequest. Type 2 keeps an object and a list that get
 * builds a registry from. Type 3 is the lazy default singleton with a background thread and a
 * Handler. Type 4 keeps SdmRequest entries and starts or stops a holder's delegate as the list
 * fills and empties. Methods cast the fields to their own role's types, so used on another role
 * they can fail.
 */
package app.monitor;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.tracing.Trace;

import com.huawei.location.sdm.Sdm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.holder.AppUpdateHolder;
import app.location.LocationTask;
import app.log.Logger2;
import app.network.NetworkCallbackMonitor;
import scene.render.LocationProvider;
import app.reflect.ReflectionHelper;
import app.registry.RegistryBuilder;
import app.request.TrackedRequest;
import app.sdm.SdmListener;
import app.sdm.SdmRequest;
import app.util.ApiClient;
import app.util.ValueSupplier;
import app.media2.TextValidator;

public final class GlideRegistry implements ValueSupplier {

    // -------------------------------------------------------------------------
    // Common
    // -------------------------------------------------------------------------

    public final int SWITCH_type;

    // -------------------------------------------------------------------------
    // Kind-dependent state
    // -------------------------------------------------------------------------

    public Object CLASS_OBJ_glideContext;

    public Object CLASS_OBJ_registry;

    /**
     * Meaning depends on the role: re-entry guard in get, started flag for the log thread and for
     * the location delegate, and the value toString prints as isPaused.
     */
    public boolean VAR_running;

    // -------------------------------------------------------------------------
    // Shared instances
    // -------------------------------------------------------------------------

    public static volatile GlideRegistry VAR_connectivity;

    /**
     * Each singleton uses double-checked creation on a volatile field, so other threads see the
     * instance only after it is fully constructed.
     */
    public static volatile GlideRegistry VAR_connectivityDefault;

    public static final Object CLASS_OBJ_connectivityLock = new Object();

    public GlideRegistry(int switchVal) {

        SWITCH_type = switchVal;

        if (switchVal == 3) {
            return;
        }

        if (switchVal == 4) {

            CLASS_OBJ_glideContext = null;

            CLASS_OBJ_registry =
                    new CopyOnWriteArrayList();

            VAR_running = false;

            // The location holder is built only when that class is found at runtime; otherwise
            // CLASS_OBJ_glideContext stays null and addRequest reports a failure and returns
            // false.
            if (ReflectionHelper.findClass("com.huawei.location.sdm.Sdm") != null) {

                Logger2.info(
                        "SdmProvider",
                        "support sdm"
                );

                AppUpdateHolder holder =
                        new AppUpdateHolder(22, false);

                holder.callback = null;

                holder.delegate = null;

                // Below API 24 the holder exists without a delegate, which addRequest also answers
                // with false.
                if (Build.VERSION.SDK_INT >= 24) {
                    holder.delegate = new Sdm();
                }

                CLASS_OBJ_glideContext = holder;

            } else {

                Logger2.warn(
                        "SdmProvider",
                        "not support sdm"
                );
            }

            return;
        }

        // Weak keys let entries drop out of this set once nothing else references them; the
        // HashSet keeps its entries until they are removed.
        CLASS_OBJ_glideContext =
                Collections
                        .newSetFromMap(new WeakHashMap());

        CLASS_OBJ_registry =
                new HashSet();
    }

    /**
     * Type 2 only stores the object and list; a registry is built from them on each get call.
     */
    public GlideRegistry(com.bumptech.glide.b_2 glide, ArrayList list, TextValidator validator) {

        SWITCH_type = 2;

        CLASS_OBJ_glideContext = glide;
        CLASS_OBJ_registry = list;
    }

    public GlideRegistry(Context context) {

        SWITCH_type = 0;

        CLASS_OBJ_registry = new HashSet();

        CategoryComparator comparator =
                new CategoryComparator(
                        context,
                        0
                );

        ApiClient apiClient =
                new ApiClient(comparator);

        ConnectivityListener connectivityListener =
                new ConnectivityListener(this);

        // API 24 and up uses NetworkCallbackMonitor, lower levels the broadcast-driven
        // ConnectivityMonitor; both get the same supplier and listener.
        CLASS_OBJ_glideContext =
                Build.VERSION.SDK_INT >= 24
                        ? new NetworkCallbackMonitor(apiClient, connectivityListener)
                        : new ConnectivityMonitor(
                        context,
                        apiClient,
                        connectivityListener
                );
    }

    public static GlideRegistry getInstance(Context context) {

        if (VAR_connectivity == null) {

            synchronized (GlideRegistry.class) {

                if (VAR_connectivity == null) {

                    // Built from the application context, so the singleton does not keep the
                    // caller's Activity.
                    VAR_connectivity =
                            new GlideRegistry(
                                    context.getApplicationContext()
                            );
                }
            }
        }

        return VAR_connectivity;
    }

    public static GlideRegistry getDefaultInstance() {

        if (VAR_connectivityDefault == null) {

            Object lock = CLASS_OBJ_connectivityLock;

            synchronized (lock) {

                if (VAR_connectivityDefault == null) {

                    GlideRegistry registry =
                            new GlideRegistry(3);

                    registry.VAR_running = false;

                    int logLevel =
                            com.huawei.location.f.a;

                    // The thread is started before the instance is published, so callers of
                    // getDefaultInstance get a registry whose Handler already exists.
                    registry.startLogThread();

                    VAR_connectivityDefault =
                            registry;
                }
            }
        }

        return VAR_connectivityDefault;
    }

    public void startLogThread() {

        // A second call does nothing once VAR_running is set.
        if (VAR_running) {
            return;
        }

        VAR_running = true;

        com.huawei.location.c logThread =
                new com.huawei.location.c("LogPersistenceManagerThread", 1);

        logThread.b = this;

        CLASS_OBJ_glideContext = logThread;

        logThread.start();

        CLASS_OBJ_registry =
                new Handler(
                        ((com.huawei.location.c) CLASS_OBJ_glideContext).getLooper()
                );
    }

    /**
     * Returns true for null and true when the request was in either set, calling clear in that
     * case; for example, an entry found only in the weak set still counts. Only when it is absent
     * from both does it return false without clearing.
     */
    public boolean removeRequest(TrackedRequest request) {

        boolean removed = true;

        if (request == null) {
            return true;
        }

        // Both removals always run: the weak-set result is stored first, and the HashSet call is
        // the left operand below.
        boolean removedFromSet =
                ((Set) CLASS_OBJ_glideContext).remove(request);

        if (!((HashSet) CLASS_OBJ_registry).remove(request)
                && !removedFromSet) {

            removed = false;
        }

        if (removed) {
            request.clear();
        }

        return removed;
    }

    public void removeListener(LocationTask locationTask) {

        CopyOnWriteArrayList list =
                (CopyOnWriteArrayList) CLASS_OBJ_registry;

        SdmRequest found = null;

        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {

            SdmRequest item = (SdmRequest) iterator.next();

            // There is no break, so if a task appears twice the last match is the one removed.
            if (item.task == locationTask) {
                found = item;
            }
        }

        if (found == null || !list.remove(found)) {

            Logger2.reportFailure();
            return;
        }

        // Removing the last request stops the holder and clears VAR_running, so the next
        // addRequest starts it again.
        if (VAR_running && list.isEmpty()) {

            ((AppUpdateHolder) CLASS_OBJ_glideContext).stop();

            VAR_running = false;
        }

        Logger2.info(
                "SdmProvider",
                "remove success"
        );
    }

    /**
     * Accepts a request only when a holder and delegate exist, the API level is 24 or more, and
     * the delegate supports the given ttl and distance; a request for the same task replaces the
     * earlier entry.
     */
    public boolean addRequest(
            long ttl,
            float distance,
            LocationTask locationTask) {

        CopyOnWriteArrayList list =
                (CopyOnWriteArrayList) CLASS_OBJ_registry;

        AppUpdateHolder holder =
                (AppUpdateHolder) CLASS_OBJ_glideContext;

        if (holder == null) {

            Logger2.reportFailure();
            return false;
        }

        Sdm sdm = (Sdm) holder.delegate;

        if (sdm == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < 24
                || !sdm.support(ttl, distance)) {

            return false;
        }

        SdmRequest existing = null;

        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {

            SdmRequest item = (SdmRequest) iterator.next();

            if (item.task == locationTask) {
                existing = item;
            }
        }

        if (existing != null && list.remove(existing)) {

            Logger2.warn(
                    "SdmProvider",
                    "duplicate request"
            );
        }

        list.add(
                new SdmRequest(
                        ttl,
                        distance,
                        locationTask
                )
        );

        // Starts only on the move from stopped to running; while running, new requests just join
        // the list. holder.stop runs first, then a new SdmListener wrapping a LocationProvider
        // becomes the callback and is passed to the delegate.
        if (!VAR_running && !list.isEmpty()) {

            LocationProvider provider =
                    new LocationProvider(this, 7);

            holder.stop();

            if (sdm == null) {

                Logger2.error(
                        "SdmWrapper",
                        "no sdm to start"
                );

            } else {

                SdmListener listener = new SdmListener(provider);

                holder.callback = listener;

                sdm.a(listener);

                Logger2.info(
                        "SdmWrapper",
                        "sdm start success"
                );
            }

            VAR_running = true;
        }

        Logger2.info(
                "SdmProvider",
                "request success"
        );

        return true;
    }

    @Override
    public Object get() {

        // Not re-entrant: VAR_running is true only while RegistryBuilder.build runs, so a nested
        // get from inside it throws. The finally block resets the flag and ends the trace section
        // even when build throws.
        if (VAR_running) {

            throw new IllegalStateException(
                    "Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!"
            );
        }

        Trace.beginSection("Glide registry");

        VAR_running = true;

        try {

            return RegistryBuilder.build(
                    (com.bumptech.glide.b_2) CLASS_OBJ_glideContext,
                    (ArrayList) CLASS_OBJ_registry
            );

        } finally {

            VAR_running = false;

            Trace.endSection();
        }
    }

    @Override
    public String toString() {

        switch (SWITCH_type) {

            // Only type 1 adds details: numRequests is the weak set's current size and isPaused
            // prints VAR_running.
            case 1:

                return super.toString()
                        + "{numRequests="
                        + ((Set) CLASS_OBJ_glideContext).size()
                        + ", isPaused="
                        + VAR_running
                        + "}";

            default:

                return super.toString();
        }
    }
}
