package app.callbacks2;

import androidx.core.os.CancellationSignal;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.transition.FragmentTransitionSupport;
import androidx.transition.Transition;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsTasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;
import com.dravemex.models.SortByNew;
import com.dravemex.dravemex.activities.ProductListTabActivity;
import com.zennovio.OptionsWindowHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

/**
 * One adapter type stands in for several callback interfaces. The meaning of target, first and
 * second depends on which method is called, and each method casts them to the types it needs. kind
 * is read only in then().
 */
public final class MultiCallback implements SynchronizationGuard.CriticalSection, Consumer, DefaultTrackSelector.TrackInfo.Factory, CancellationSignal.OnCancelListener, Continuation, OnSuccessListener, OptionsWindowHelper.OnOptionsSelectListener {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;

    public MultiCallback(Object target, int kind, Object first, Object second) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(Object o) {
        MediaSourceEventListener.EventDispatcher.d((MediaSourceEventListener.EventDispatcher) this.target, (MediaSource.MediaPeriodId) this.first, (MediaLoadData) this.second, (MediaSourceEventListener) o);
    }

    @Override
    public List create(int rendererIndex, TrackGroup trackGroup, int[] formatSupport) {
        return DefaultTrackSelector.f((DefaultTrackSelector.Parameters) this.target, (String) this.first, (String) this.second, rendererIndex, trackGroup, formatSupport);
    }

    @Override
    public Object execute() {
        return DefaultScheduler.a((DefaultScheduler) this.target, (TransportContext) this.first, (EventInternal) this.second);
    }

    @Override
    public void onCancel() {
        FragmentTransitionSupport.a((Runnable) this.target, (Transition) this.first, (Runnable) this.second);
    }

    @Override
    public void onOptionsSelect(int groupPosition, int childPosition) {
        // groupPosition must be a valid index into sortDataList and into subSortDataList, and
        // childPosition must be valid within that group's list. Otherwise get() throws.
        final ProductListTabActivity activity = (ProductListTabActivity) this.target;
        final ArrayList sortDataList = (ArrayList) this.first;
        final ArrayList subSortDataList = (ArrayList) this.second;
        activity.sortGroupPosition = groupPosition;
        activity.sortItemPosition = childPosition;
        // Id -1 clears both filters.
        if (((SortByNew.SortData) sortDataList.get(groupPosition)).getId() == -1) {
            activity.categoryTypesJson = null;
            activity.typeFilterId = "-1";
        } else if (((SortByNew.SortData) sortDataList.get(groupPosition)).getId() == 0) {
            try {
                activity.typeFilterId = "-1";
                activity.categoryTypesJson = new org.json.JSONArray();
                // First Level
                activity.categoryTypesJson.put(((SortByNew.SortData) sortDataList.get(groupPosition)).getKey());
                // Second Level
                activity.categoryTypesJson.put(String.valueOf(((SortByNew.SortData) ((List) subSortDataList.get(groupPosition))
                        .get(childPosition)).getId()));
            } catch (Exception e) {
            }
        } else {
            // For any other id the filter is "groupId,childId", for example group 3 with child 7
            // gives "3,7".
            activity.categoryTypesJson = null;
            // Otherwise, Build type parameter
            activity.typeFilterId = "" + ((SortByNew.SortData) sortDataList.get(groupPosition)).getId() + "," + ((SortByNew.SortData) ((List) subSortDataList.get(groupPosition)).get(childPosition)).getId();
        }
        // The current fragment is refreshed on every selection, whichever branch ran.
        activity.refreshCurrentFragment();
    }

    @Override
    public void onSuccess(Object obj) {
        RolloutsStateSubscriptionsHandler.a((RolloutsStateSubscriptionsHandler) this.target, (Task) this.first, (RolloutsStateSubscriber) this.second, (ConfigContainer) obj);
    }

    @Override
    public Object then(Task task) {
        // Kind 4 wraps a Crashlytics continuation and kind 5 a remote-config one. Every other kind
        // falls through to the realtime client.
        switch (this.kind) {
            case 4:
                return CrashlyticsTasks.a((TaskCompletionSource) this.target, (AtomicBoolean) this.first, (CancellationTokenSource) this.second, task);
            case 5:
                return FirebaseRemoteConfig.i((FirebaseRemoteConfig) this.target, (Task) this.first, (Task) this.second, task);
            default:
                return ConfigRealtimeHttpClient.b((ConfigRealtimeHttpClient) this.target, (Task) this.first, (Task) this.second, task);
        }
    }
}
