/*
 * Callback pair: one receives a list of scan results, the other signals clearing.
 */
package app.camera.ui;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.desmond.sandriosCamera.ui.SandriosCameraActivity;

public final class CameraSurfaceView extends SurfaceView {
	
	/**
	 * The surface holder delivers its lifecycle events to the given callback. Push-buffer type is
	 * set for older platforms that need it before a camera can draw there.
	 */
	public CameraSurfaceView(SandriosCameraActivity activity, SurfaceHolder.Callback callback) {
		super(activity);
		SurfaceHolder holder = getHolder();
		holder.addCallback(callback);
		// Newer platform versions ignore this type.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * resolveSize takes the suggested minimum when unconstrained, caps it at an AT_MOST limit, and
	 * uses the exact size for EXACTLY.
	 */
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(
				View.resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				View.resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}
}
