package app.callback2;

import java.util.List;

/**
 * Results arrive as a raw List, so element types are unchecked.
 */
public interface ItemsCallback {
	void onScanResults(List result);
	void onClear();
}
