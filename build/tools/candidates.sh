#!/bin/sh
# Lists every source file that may enter the build (input of fixpoint.py): all of src/main/java except what
# README's "What stays out" names (library code under app names, files of another app version, generated twins),
# plus whatever sources.list already holds (some files of those packages compile and stay).
cd "$(dirname "$0")/../../src/main/java"
{ find . -name '*.java' -o -name '*.kt' | sed 's#^\./##' | grep -v \
  -e '^kotlin/Lazy.kt$' -e 'MzadRoomDatabase_Impl.kt$' -e '^io/intercom/' -e '^com/iab/omid/.*/async/' \
  -e 'TimePickerStateRestorer.kt$' -e 'places/widget/zzau.kt$' -e '^scene/render/' -e '^app/deflate64/' \
  -e '^app/rx/' -e '^json/unsigned/' -e '^wifi/scan/' -e '^app/bridge2/InitTask.kt$' -e '^app/bridge2/DeferredAction.kt$' \
  -e '^app/errors/ErrorUtil.kt$' -e '^app/gatekeeper/DescriptorCache.kt$' -e '^app/params/SuggestedEventMatcher.kt$' \
  -e '^app/http/HttpClientBase' -e '^com/zennovio/PickerListenerAdapter' -e 'BeldeTroReceiptEvent' \
  -e 'ConversationActivityFragment.java$' \
  -e '^app/monitor/\(ConnectivityMonitor\|ConnectivityTask\|GlideRegistry\|LifecycleTargetTracker\)' -e '^app/receiver/Receiver' \
  -e 'activities/SearchActivity.kt$' -e 'BidDetailsActivitySocket.kt$' -e '^disposable/CompositeDisposable' -e '^layout/ChipsPositionHistory'; cat ../../../sources.list; } | sort -u | while read f; do [ -f "$f" ] && echo "$f"; done  # files since deleted drop out
