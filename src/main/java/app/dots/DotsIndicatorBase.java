/*
 * Base for dot indicators that attach to a pager or recycler. attach() gets the adapter, registers
 * an observer, sets the controller and refreshes.
 */
package app.dots;

import app.indicator.IndicatorView;
import app.indicator.ListController;
import app.observer.AdapterObserver;

import android.view.ViewGroup;

import kotlin.math.MathKt;

public abstract class DotsIndicatorBase {
	
	public abstract ListController createDotsController(Object pager, Object adapter);
	public abstract Object getAdapterFrom(Object pager);
	public abstract void registerObserver(Object pager, Object adapter, AdapterObserver observer);
	
	public static final int computeDotWidth(double margin, double size) {
		// Rounds the product to the nearest multiple of 16
		int widthPadding = MathKt.roundToInt(size * margin / 16.0) * 16 + 1 ;
		return widthPadding & -2;
	}
	
	public void attach(IndicatorView indicator, ViewGroup viewPager) {
		Object adapter = getAdapterFrom(viewPager);
		// With no adapter there is nothing to count dots from, so attaching fails early.
		if (adapter == null) {
			throw new IllegalStateException("Please set an adapter to the view pager (1 or 2) or the recycler before initializing the dots indicator" );
		}
		AdapterObserver observer = new AdapterObserver(indicator, 2);
		registerObserver(viewPager, adapter, observer);
		indicator.setPager(createDotsController(viewPager, adapter));
		indicator.refresh();
	}
}
