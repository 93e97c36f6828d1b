// Stand-in for the tooltip ("bubble show case") library the older home ships under
// com.dravemex.showcase (not served by the registry): what the bubble reports back.
package com.dravemex.showcase;

public interface BubbleShowCaseListener {
    void onTargetClick(BubbleShowCase bubbleShowCase);

    void onCloseActionImageClick(BubbleShowCase bubbleShowCase);

    void onBackgroundDimClick(BubbleShowCase bubbleShowCase);

    void onBubbleClick(BubbleShowCase bubbleShowCase);
}
