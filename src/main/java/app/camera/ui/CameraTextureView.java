/*
 * A texture view for camera output that keeps TextureView's drawing and measures itself from its
 * suggested minimum size, bounded by the parent's spec.
 */
package app.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public final class CameraTextureView extends TextureView {
	
	public CameraTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * With EXACTLY the parent's size wins, with AT_MOST the minimum is capped at it, and
	 * unconstrained it is the minimum.
	 */
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(
				View.resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				View.resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}
}
