package app.chatbot.ui;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.compose.runtime.State;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaverKt;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingSeiMessageQueue;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;
import androidx.media3.exoplayer.source.preload.PreloadManagerListener;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.media3.extractor.ts.SeiReader;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.common.collect.ImmutableList;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.dravemex.dravemex.dialogs.OpenWhatsAppDialog;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal._UtilJvmKt;

/**
 * One class serves many single-method callback interfaces, and each method forwards to a call on
 * target. The interface it is used through, together with kind, picks the call. Target must have
 * the type that branch casts to, or the call throws ClassCastException.
 */
public final class ForwardingHandler implements EventListener.Factory, ActivityResultCallback, InputConnectionCompat.OnCommitContentListener, ReadOnlyProperty, ListenerSet.IterationFinishedEvent, ListenerSet.Event, DefaultTrackSelector.TrackInfo.Factory, TrackSelectionUtil.AdaptiveTrackSelectionFactory, BinarySearchSeeker.SeekTimestampConverter, ReorderingSeiMessageQueue.SeiConsumer, Consumer, NavigationBarView.OnItemSelectedListener, SynchronizationGuard.CriticalSection, AccessibilityViewCommand, MaterialShapeDrawable.OnCornerSizeChangeListener, CanvasCompat.CanvasOperation, Deferred.DeferredHandler, Continuation {
    public final Object target;
    // Selects which forwarded call this instance performs.
    public final int kind;

    /**
     * Kind matters only in the methods that switch on it. The rest ignore it.
     */
    public ForwardingHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void accept(Object obj) {
        // Kind 13 hands the cue to the subtitle extractor. Every other kind treats target as a
        // list builder and appends the cue.
        switch (this.kind) {
            case 13:
                SubtitleExtractor.a((SubtitleExtractor) this.target, (CuesWithTiming) obj);
                return;
            default:
                ((ImmutableList.Builder) this.target).add((CuesWithTiming) obj);
                return;
        }
    }

    @Override
    public void consume(long j, ParsableByteArray parsableByteArray) {
        // Kind 12 forwards to the fragmented MP4 extractor. Every other kind forwards to the SEI
        // reader.
        switch (this.kind) {
            case 12:
                FragmentedMp4Extractor.a((FragmentedMp4Extractor) this.target, j, parsableByteArray);
                return;
            default:
                SeiReader.a((SeiReader) this.target, j, parsableByteArray);
                return;
        }
    }

    @Override
    public List create(int i, TrackGroup trackGroup, int[] iArr) {
        // Kind is ignored here, and target must be track selector parameters.
        return DefaultTrackSelector.b((DefaultTrackSelector.Parameters) this.target, i, trackGroup, iArr);
    }

    @Override
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.target, definition);
    }

    @Override
    public Object execute() {
        // Kinds 17 to 19 pick a store or uploader call. Any other value falls through to the work
        // initializer, so a wrong kind fails on the cast instead of being skipped.
        switch (this.kind) {
            case 17:
                return ((EventStore) this.target).cleanUp();
            case 18:
                return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
            case 19:
                return Uploader.c((Uploader) this.target);
            default:
                return WorkInitializer.a((WorkInitializer) this.target);
        }
    }

    @Override
    public Object getValue(Object obj, KProperty kProperty) {
        // Kind is ignored, and target, the receiver and the property pass through unchanged.
        return SavedStateHandleSaverKt.c(this.target, obj, kProperty);
    }

    @Override
    public void handle(Provider provider) {
        // Kind 25 goes to the native component proxy. Every other kind treats target as a remote
        // config listener.
        switch (this.kind) {
            case 25:
                CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
                return;
            default:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) this.target, provider);
                return;
        }
    }

    @Override
    public void invoke(Object obj) {
        // Here target is the media source or the exception, and obj is the listener being
        // notified. Kind 7 selects the media source form.
        switch (this.kind) {
            case 7:
                BasePreloadManager.e((MediaSource) this.target, (PreloadManagerListener) obj);
                return;
            default:
                BasePreloadManager.d((PreloadException) this.target, (PreloadManagerListener) obj);
                return;
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        // Kind 2 finishes the dialog whatever the result holds. Every other kind passes the result
        // to the State-based handler.
        switch (this.kind) {
            case 2:
                OpenWhatsAppDialog openWhatsAppDialog = (OpenWhatsAppDialog) this.target;
                ActivityResult activityResult = (ActivityResult) obj;
                openWhatsAppDialog.finish();
                return;
            default:
                ActivityResultRegistryKt.a((State) this.target, obj);
                return;
        }
    }

    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
        // Target must be the View that receives the committed content.
        return InputConnectionCompat.a((View) this.target, inputContentInfoCompat, i, bundle);
    }

    @Override
    public void onCornerSizeChange(float f) {
        MaterialButton.b((MaterialButton) this.target, f);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        return NavigationUI.e((NavController) this.target, menuItem);
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) this.target, view, commandArguments);
    }

    @Override
    public void run(Canvas canvas) {
        // Kind 23 forwards to the maskable frame layout. Every other kind forwards to the
        // navigation view.
        switch (this.kind) {
            case 23:
                MaskableFrameLayout.b((MaskableFrameLayout) this.target, canvas);
                return;
            default:
                NavigationView.a((NavigationView) this.target, canvas);
                return;
        }
    }

    @Override
    public Object then(Task task) {
        // Kind 27 forwards to the session coordinator and kind 28 to the latch helper. Every other
        // kind treats target as a Runnable.
        switch (this.kind) {
            case 27:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) this.target, task);
            case 28:
                return Utils.a((CountDownLatch) this.target, task);
            default:
                return CrashlyticsWorker.d((Runnable) this.target, task);
        }
    }

    @Override
    public long timeUsToTargetTime(long j) {
        // This returns a sample number, not a time. The seeker compares targets in sample units.
        return ((FlacStreamMetadata) this.target).getSampleNumber(j);
    }

    @Override
    public EventListener create(Call call) {
        // This overload is chosen by its single Call parameter, so kind is ignored.
        return _UtilJvmKt.b((EventListener) this.target, call);
    }

    @Override
    public void invoke(Object obj, FlagSet flagSet) {
        // This two-argument invoke ignores kind, unlike the one-argument form above.
        SimpleBasePlayer.s((SimpleBasePlayer) this.target, (Player.Listener) obj, flagSet);
    }
}
