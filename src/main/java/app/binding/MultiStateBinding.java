/*
 * Packs several unrelated helpers into one class, selected by kind, with five untyped slots named
 * root, matrix, target, context and extra. Low kinds are view bindings with a layout in root. Kind
 * 8 holds Lottie image and font lookup state. Kinds 9 and 10 relay camera callbacks between a
 * Camera1Manager or Camera2Manager and the camera activity. Kind 14 converts chart values to
 * pixels and back, kind 15 decodes match lengths with a range decoder, and kind 16 collects coil
 * components. Each method casts the slots to what its kind stores, so a method called on the wrong
 * kind usually fails at a cast. In kind 14, prepareMatrixValuePx and prepareMatrixOffset must run
 * before the mapping methods give chart-accurate results.
 */
package app.binding;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import camerabase.CameraManager;
import cameraimpl.Camera1Manager;
import cameraimpl.Camera2Manager;
import cameraimpl.CameraRunnable;
import cameraimpl.PreviewSurfaceCallback;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.ViewPortHandler;
import compress.RangeDecoder;
import decoder.FrameDecoder;
import coil.ComponentRegistry;
import coil.fetch.Fetcher;
import coil.map.Mapper;
import com.airbnb.lottie.model.MutablePair;
import com.airbnb.lottie.utils.Logger;
import listener.ActivityResultHandler;
import listener.CameraStateListener;
import listener.ErrorSignal;
import app.camera.ui.CameraSurfaceView;
import app.camera.ui.CameraTextureView;
import size.PreviewSize;

import com.desmond.sandriosCamera.ui.BaseSandriosActivity;
import com.desmond.sandriosCamera.ui.SandriosCameraActivity;
import com.dravemex.R;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.custom.CustomTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class MultiStateBinding implements ViewBinding, ActivityResultHandler, ErrorSignal, CameraStateListener {
    /**
     * Fixed at construction; it decides both what each slot holds and which branch every switch
     * takes.
     */
    public final int kind;
    /**
     * The slots are public and non-final, so an instance made with the int-only constructor can be
     * filled in later. Their meaning depends wholly on kind: root, for example, is the
     * value-to-pixel matrix in kind 14 and the two-entry choice array in kind 15.
     */
    public Object root;
    public Object matrix;
    public Object target;
    public Object context;
    public Object extra;

    /**
     * Leaves all five slots null, so any method that reads a slot fails until the slots for this
     * kind are assigned.
     */
    public MultiStateBinding(int kind) {
        this.kind = kind;
    }

    /**
     * Inflates view_picker_chips without attaching it to a parent, then looks up the four children
     * it needs by id. Before each lookup, i is set to that id, so when a lookup returns null the
     * thrown exception names the first missing view and later lookups are skipped.
     */
    public static MultiStateBinding inflate(LayoutInflater layoutInflater) {
        View inflate = layoutInflater.inflate(R.layout.view_picker_chips, (ViewGroup) null, false);
        int i = R.id.selected_chips_layout;
        CustomCardEditText customCardEditText = (CustomCardEditText) ViewBindings.findChildViewById(inflate, R.id.selected_chips_layout);
        if (customCardEditText != null) {
            i = R.id.selected_chips_layout_no_dynamic;
            CustomCardEditText customCardEditText2 = (CustomCardEditText) ViewBindings.findChildViewById(inflate, R.id.selected_chips_layout_no_dynamic);
            if (customCardEditText2 != null) {
                i = R.id.tv_chips_no_dynamic_title;
                CustomTextView customTextView = (CustomTextView) ViewBindings.findChildViewById(inflate, R.id.tv_chips_no_dynamic_title);
                if (customTextView != null) {
                    i = R.id.tv_chips_title;
                    CustomTextView customTextView2 = (CustomTextView) ViewBindings.findChildViewById(inflate, R.id.tv_chips_title);
                    if (customTextView2 != null) {
                        // Slots fill in the order root, matrix, target, context, extra: the
                        // LinearLayout, the two CustomCardEditTexts, then the no-dynamic title and
                        // the main title. Kind 6 makes getRoot cast root to LinearLayout.
                        return new MultiStateBinding((LinearLayout) inflate, customCardEditText, customCardEditText2, customTextView, customTextView2, 6);
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public void onCameraClosed(Object closedCameraId) {
        switch (kind) {
            case 9:
                {
                    Integer closedId = (Integer) closedCameraId;
                    // Old preview views are removed before the new camera opens, so onCameraOpened
                    // adds its fresh view to an empty container; a null container is simply
                    // skipped.
                    ViewGroup previewContainer = ((BaseSandriosActivity) (SandriosCameraActivity) context).a;
                    if (previewContainer != null) {
                        previewContainer.removeAllViews();
                    }
                    ((Camera1Manager) target).openCamera((Integer) root, this);
                    return;
                }
            case 10:
                {
                    String closedId = (String) closedCameraId;
                    ViewGroup previewContainer = ((BaseSandriosActivity) (SandriosCameraActivity) context).a;
                    if (previewContainer != null) {
                        previewContainer.removeAllViews();
                    }
                    Camera2Manager manager = (Camera2Manager) target;
                    String cameraId = (String) root;
                    // The id and the listener are written straight into the manager's fields, and
                    // the open work is posted to its background handler, so this method returns
                    // before the camera is open.
                    manager.currentCameraId = cameraId;
                    manager.openListener = this;
                    manager.backgroundHandler.post(new CameraRunnable(manager, this, 0));
                    return;
                }
            default:
                {
                    Integer closedId = (Integer) closedCameraId;
                    ViewGroup previewContainer = ((BaseSandriosActivity) (SandriosCameraActivity) context).a;
                    if (previewContainer != null) {
                        previewContainer.removeAllViews();
                    }
                    ((Camera1Manager) target).openCamera(Integer.valueOf((String) root), this);
                    return;
                }
        }
    }

    @Override
    public void onCameraOpenError() {
        switch (kind) {
            case 9:
                {
                    Log.e("Camera1Controller", "onCameraOpenError");
                    return;
                }
            case 10:
                {
                    Log.e("Camera2Controller", "onCameraOpenError");
                    return;
                }
            default:
                {
                    Log.e("Camera2Controller", "onCameraOpenError");
                    return;
                }
        }
    }

    @Override
    public void onCameraOpened(Object openedCameraId, PreviewSize previewSize, PreviewSurfaceCallback surfaceCallback) {
        switch (kind) {
            case 9:
                {
                    Integer openedId = (Integer) openedCameraId;
                    SurfaceHolder.Callback callback = (SurfaceHolder.Callback) surfaceCallback;
                    BaseSandriosActivity activity = (BaseSandriosActivity) (SandriosCameraActivity) this.context;
                    activity.R(previewSize, new CameraSurfaceView((SandriosCameraActivity) activity, callback));
                    activity.S(((Camera1Manager) target).numberOfCameras);
                    return;
                }
            case 10:
                {
                    String openedId = (String) openedCameraId;
                    TextureView.SurfaceTextureListener listener = (TextureView.SurfaceTextureListener) surfaceCallback;
                    BaseSandriosActivity activity = (BaseSandriosActivity) (SandriosCameraActivity) this.context;
                    TextureView view = new CameraTextureView(activity, null);
                    view.setSurfaceTextureListener(listener);
                    activity.R(previewSize, view);
                    activity.S(((Camera2Manager) target).numberOfCameras);
                    return;
                }
            default:
                {
                    Integer openedId = (Integer) openedCameraId;
                    SurfaceHolder.Callback callback = (SurfaceHolder.Callback) surfaceCallback;
                    BaseSandriosActivity activity = (BaseSandriosActivity) (SandriosCameraActivity) this.context;
                    activity.R(previewSize, new CameraSurfaceView((SandriosCameraActivity) activity, callback));
                    activity.S(((Camera1Manager) target).numberOfCameras);
                    return;
                }
        }
    }

    @Override
    public void onCameraReady() {
        switch (kind) {
            case 9:
                ((BaseSandriosActivity) (SandriosCameraActivity) context).Q();
                return;
            case 10:
                ((BaseSandriosActivity) (SandriosCameraActivity) context).Q();
                return;
            default:
                ((BaseSandriosActivity) (SandriosCameraActivity) context).Q();
                return;
        }
    }

    /**
     * Kind 16 only. context is the fetcher factory list, and each call appends one pair of factory
     * and type, so factories keep the order in which they were added.
     */
    public void addFetcherFactory(Fetcher.Factory factory, Class type) {
        ((ArrayList) context).add(new Pair(factory, type));
    }

    /**
     * Kind 16 only. Appends one pair of mapper and type to the list in matrix, after any mappers
     * copied from the registry.
     */
    public void addMapper(Mapper mapper, Class type) {
        ((ArrayList) matrix).add(new Pair(mapper, type));
    }

    // Decodes a match length: 2..9 from the low coders, 10..17 from the mid coders, 18.. from the high coder.
    public int decodeLength(int posState) throws IOException {
        // Kind 15 only. posState picks one of the 16 rows of the low or mid tables, so it must be
        // between 0 and 15. For example, choice bits 1 then 0 with posState 3 read the mid tree in
        // row 3 of target, and a tree result of 4 gives a length of 14.
        FrameDecoder frameDecoder = (FrameDecoder) this.extra;
        RangeDecoder rangeDecoder = frameDecoder.rangeDecoder;
        short[] choice = (short[]) root;
        // Entry 0 of the choice array decides between the low range and the rest; entry 1 decides
        // between mid and high.
        if (rangeDecoder.decodeBit(choice, 0) == 0) {
            return frameDecoder.rangeDecoder.decodeBitTree(((short[][]) matrix)[posState]) + 2;
        }
        if (frameDecoder.rangeDecoder.decodeBit(choice, 1) == 0) {
            return frameDecoder.rangeDecoder.decodeBitTree(((short[][]) target)[posState]) + 10;
        }
        // The high coder is a single 256-entry tree shared by all posState values, so posState
        // plays no part in this branch.
        return frameDecoder.rangeDecoder.decodeBitTree((short[]) context) + 18;
    }

    @Override
    public View getRoot() {
        switch (kind) {
            case 0:
                return (ConstraintLayout) root;
            case 1:
                return (ConstraintLayout) root;
            case 2:
                return (RelativeLayout) root;
            case 3:
                return (RelativeLayout) root;
            case 4:
                return (LinearLayout) root;
            case 5:
                return (RelativeLayout) root;
            case 6:
                return (LinearLayout) root;
            default:
                return (RelativeLayout) root;
        }
    }

    /**
     * Kind 9 and the fallback read a Camera1Manager from target, and kind 10 reads a
     * Camera2Manager; either way the caller sees the shared CameraManager type.
     */
    public CameraManager getCameraManager() {
        switch (kind) {
            case 9:
                return (Camera1Manager) target;
            case 10:
                return (Camera2Manager) target;
            default:
                return (Camera1Manager) target;
        }
    }

    /**
     * Kind 9 keeps the id as an Integer and every other kind keeps it as a String, matching the
     * parsing done in onCameraClosed.
     */
    public Object getCameraId() {
        switch (kind) {
            case 9:
                return (Integer) root;
            case 10:
                return (String) root;
            default:
                return (String) root;
        }
    }

    /**
     * extra holds the output File for every kind, so the three branches are identical.
     */
    public File getOutputFile() {
        switch (kind) {
            case 9:
                return (File) extra;
            case 10:
                return (File) extra;
            default:
                return (File) extra;
        }
    }

    /**
     * Kind 14 only. Reuses the two-element array in extra instead of allocating one per touch,
     * then copies the mapped pair into out. For example, if the value matrix scales x by 30 from a
     * minimum of 0 and the touch and offset matrices are identity, a touch at x 60 yields an x
     * value of 2.
     */
    public void getValuesByTouchPoint(float x, float y, MPPointD out) {
        float[] buffer = (float[]) this.extra;
        buffer[0] = x;
        buffer[1] = y;
        pixelsToValue(buffer);
        out.x = buffer[0];
        out.y = buffer[1];
    }

    /**
     * All three branches make the same single call on the activity.
     */
    public void onVideoRecordStarted(PreviewSize size) {
        switch (kind) {
            case 9:
                {
                    SandriosCameraActivity activity = (SandriosCameraActivity) this.context;
                    int width = size.width;
                    ((BaseSandriosActivity) activity).P();
                    return;
                }
            case 10:
                {
                    SandriosCameraActivity activity = (SandriosCameraActivity) this.context;
                    int width = size.width;
                    ((BaseSandriosActivity) activity).P();
                    return;
                }
            default:
                {
                    SandriosCameraActivity activity = (SandriosCameraActivity) this.context;
                    int width = size.width;
                    ((BaseSandriosActivity) activity).P();
                    return;
                }
        }
    }

    /**
     * All three branches run the same three steps on the activity held in context.
     */
    public void onVideoRecordStopped() {
        switch (kind) {
            case 9:
                {
                    BaseSandriosActivity activity = (BaseSandriosActivity) (SandriosCameraActivity) this.context;
                    activity.x.d.setEnabled(false);
                    activity.x.a();
                    activity.Q();
                    return;
                }
            case 10:
                {
                    BaseSandriosActivity activity = (BaseSandriosActivity) (SandriosCameraActivity) this.context;
                    activity.x.d.setEnabled(false);
                    activity.x.a();
                    activity.Q();
                    return;
                }
            default:
                {
                    BaseSandriosActivity activity = (BaseSandriosActivity) (SandriosCameraActivity) this.context;
                    activity.x.d.setEnabled(false);
                    activity.x.a();
                    activity.Q();
                    return;
                }
        }
    }

    // Maps pixel coordinates back to chart values by applying the inverted matrices in reverse order.
    public void pixelsToValue(float[] points) {
        // context is a scratch matrix shared by all calls; each invert overwrites it, and it
        // carries no state between calls.
        Matrix temp = (Matrix) this.context;
        // Resetting first means that if the offset matrix cannot be inverted, Matrix.invert leaves
        // the scratch as identity, and the first mapping changes nothing.
        temp.reset();
        ((Matrix) matrix).invert(temp);
        temp.mapPoints(points);
        ((ViewPortHandler) target).touchMatrix.invert(temp);
        temp.mapPoints(points);
        ((Matrix) root).invert(temp);
        temp.mapPoints(points);
    }

    /**
     * Applies the value, touch and offset matrices in that order, writing the results back into
     * points in place, read as x, y pairs.
     */
    public void pointValuesToPixel(float[] points) {
        ((Matrix) root).mapPoints(points);
        ((ViewPortHandler) target).touchMatrix.mapPoints(points);
        ((Matrix) matrix).mapPoints(points);
    }

    /**
     * Builds the translation that moves the value origin to the bottom-left corner of the content
     * area. chartHeight minus the bottom margin equals content.bottom, so with chartHeight 500 and
     * content.bottom 400 the offset is (left, 400).
     */
    public void prepareMatrixOffset() {
        ViewPortHandler viewport = (ViewPortHandler) target;
        Matrix offset = (Matrix) this.matrix;
        offset.reset();
        RectF content = viewport.contentRect;
        float left = content.left;
        float chartHeight = viewport.chartHeight;
        offset.postTranslate(left, chartHeight - (chartHeight - content.bottom));
    }

    /**
     * The argument order is x minimum, x range, y range, then y minimum. The matrix first shifts
     * each minimum to zero, then scales by content size per unit and flips y, because screen y
     * grows downward. Example: content height 300, deltaY 100 and yChartMin 0 give a scale of 3,
     * so y 50 becomes -150, and after an offset with bottom 400 it lands at pixel 250.
     */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        Matrix valueToPx = (Matrix) root;
        ViewPortHandler viewport = (ViewPortHandler) target;
        float scaleX = viewport.contentRect.width() / deltaX;
        float scaleY = viewport.contentRect.height() / deltaY;
        // A zero range with a positive content size makes the division infinite. The scale is then
        // set to 0, so every value collapses onto the minimum instead of producing infinite
        // coordinates.
        float safeScaleX = Float.isInfinite(scaleX) ? 0.0F : scaleX;
        float safeScaleY = Float.isInfinite(scaleY) ? 0.0F : scaleY;
        valueToPx.reset();
        valueToPx.postTranslate(-xChartMin, -yChartMin);
        valueToPx.postScale(safeScaleX, -safeScaleY);
    }

    /**
     * Kind 15 only. Reinitialises every bit model: the two choice entries, all sixteen low rows,
     * all sixteen mid rows and the high tree. The mid loop continues with i from 0 and is bounded
     * by the low table's length, which matches because both tables are built with 16 rows.
     */
    public void reset() {
        short[][] lowCoders = (short[][]) this.matrix;
        RangeDecoder.initBitModels((short[]) root);
        int i = 0;
        for (int j = 0; j < lowCoders.length; j++) {
            RangeDecoder.initBitModels(lowCoders[j]);
        }
        for (; i < lowCoders.length; i++) {
            RangeDecoder.initBitModels(((short[][]) target)[i]);
        }
        RangeDecoder.initBitModels((short[]) context);
    }

    /**
     * Forwards the mode unchanged to the manager held in target.
     */
    public void setFlashMode(int mode) {
        switch (kind) {
            case 9:
                ((Camera1Manager) target).setFlashMode(mode);
                return;
            case 10:
                ((Camera2Manager) target).setFlashMode(mode);
                return;
            default:
                ((Camera1Manager) target).setFlashMode(mode);
                return;
        }
    }

    /**
     * Generic constructor, used by inflate. The arguments fill the slots in declaration order, and
     * kind comes last.
     */
    public MultiStateBinding(Object root, Object matrix, Object target, Object context, Object extra, int i) {
        this.kind = i;
        this.root = root;
        this.matrix = matrix;
        this.target = target;
        this.context = context;
        this.extra = extra;
    }

    /**
     * Kind 0. root is the ConstraintLayout, matrix and target are the two CustomCardButtons,
     * context is a plain View and extra is a nested ToolbarBinding.
     */
    public MultiStateBinding(ConstraintLayout constraintLayout, CustomCardButton customCardButton, View view, ToolbarBinding sectionBinding, CustomCardButton customCardButton2) {
        this.kind = 0;
        this.root = constraintLayout;
        this.matrix = customCardButton;
        this.context = view;
        this.extra = sectionBinding;
        this.target = customCardButton2;
    }

    /**
     * Kind 8. root is a reusable MutablePair, matrix and target are empty HashMaps, and extra is
     * the ".ttf" suffix. context receives the AssetManager of the view's context; when the
     * callback is not a View, a warning is logged and context stays null, leaving asset lookups
     * nothing to read from.
     */
    public MultiStateBinding(Drawable.Callback callback) {
        this.kind = 8;
        this.root = new MutablePair();
        this.matrix = new HashMap();
        this.target = new HashMap();
        this.extra = ".ttf";
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            this.context = null;
            return;
        }
        this.context = ((View) callback).getContext().getAssets();
    }

    /**
     * Kind 14. root is the value-to-pixel matrix, matrix is the offset matrix, context is the
     * scratch matrix for inversions, extra is a two-float buffer, and target is the viewport whose
     * touch matrix is applied between the other two.
     */
    public MultiStateBinding(ViewPortHandler viewportState) {
        this.kind = 14;
        this.root = new Matrix();
        this.matrix = new Matrix();
        this.context = new Matrix();
        new Matrix();
        this.extra = new float[2];
        new Matrix();
        this.target = viewportState;
    }

    /**
     * Kind 15. Builds a two-entry choice array, 16 low and 16 mid trees of 8 entries each (one per
     * posState), and one 256-entry high tree; extra keeps the decoder whose range coder reads the
     * bits.
     */
    public MultiStateBinding(FrameDecoder frameDecoder) {
        this.kind = 15;
        this.extra = frameDecoder;
        this.root = new short[2];
        this.matrix = new short[16][8];
        this.target = new short[16][8];
        this.context = new short[256];
    }

    /**
     * Kind 16 copies each component list with CollectionsKt.toMutableList. root is interceptors,
     * matrix mappers, target keyers, context fetcher factories and extra decoder factories.
     */
    public MultiStateBinding(ComponentRegistry components) {
        // The copies are new ArrayLists, which lets addMapper and addFetcherFactory cast their
        // slot to ArrayList and append to it without changing the registry passed in.
        this.kind = 16;
        this.root = CollectionsKt.toMutableList(components.getInterceptors());
        this.matrix = CollectionsKt.toMutableList(components.getMappers());
        this.target = CollectionsKt.toMutableList(components.getKeyers());
        this.context = CollectionsKt.toMutableList(components.getFetcherFactories());
        this.extra = CollectionsKt.toMutableList(components.getDecoderFactories());
    }
}
