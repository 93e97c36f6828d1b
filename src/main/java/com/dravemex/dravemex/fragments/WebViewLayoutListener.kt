/*
 * Builds an embedded video page and loads it into a WebView once the view has been laid out. The
 * type number given at construction picks the target: 0 is an AttachmentViewerFragment, 1 a
 * MediaPagerFragment, 2 a BidDetailsActivity, and any other value a BidWebViewActivity. Types 0
 * and 1 play an MP4 link in an HTML5 video element whose height is worked out in dp from measured
 * sizes. Type 2 and the rest load a YouTube IFrame player for a video id. Every value placed into
 * the HTML passes through htmlAttr or jsString first, and each branch unregisters the listener
 * straight away so the page is built only once.
 */
package com.dravemex.dravemex.fragments

import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.view.ViewTreeObserver
import android.webkit.WebView
import com.facebook.internal.AppWebViewClient
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.activity.BidWebViewActivity
import com.dravemex.models.SharedData
import kotlin.math.max
import kotlin.math.min

/**
 * target is cast to the class that matches type, so the two constructor arguments must agree or
 * the cast throws.
 */
class WebViewLayoutListener(private val target: Any, private val type: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * TextUtils.htmlEncode escapes characters such as quotes, < and &, so a URL cannot close the
     * attribute it is placed in. A null value is written as the text "null".
     */
    private fun htmlAttr(value: Any?): String = TextUtils.htmlEncode(value.toString())

    private fun jsString(value: Any?): String {
        val s = value.toString()
        val sb = StringBuilder(s.length)
        for (c in s) {
            if ((c.isLetterOrDigit() && c.code < 128) || c == '-' || c == '_') {
                sb.append(c)
            } else {
                sb.append(String.format("\\u%04x", c.code))
            }
        }
        return sb.toString()
    }

    override fun onGlobalLayout() {
        when (type) {
            0 -> {
                val f = target as AttachmentViewerFragment
                // Global layout fires again on later layout passes, so the listener unregisters
                // itself first to build the page only once.
                f.webView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val height = f.imageHeight
                f.webView.setBackgroundColor(Color.BLACK)
                // The code below uses the activity and resources, which are only available while
                // the fragment is added.
                if (f.isAdded) {
                    // The player fills the visible screen height (in dp) left over by the other views
                    val rect = Rect()
                    f.activity!!.window.decorView.getWindowVisibleDisplayFrame(rect)
                    val visibleFrameTop = rect.top
                    val displaymetrics = f.resources.displayMetrics
                    val screenWidth = displaymetrics.widthPixels
                    val screenHeight = displaymetrics.heightPixels
                    val deviceHeight: Int
                    // The taller dimension is chosen in portrait and the shorter one in landscape,
                    // so the height matches the current orientation.
                    if (SharedData.isLandScape(f.activity)) deviceHeight =
                        min(screenHeight, screenWidth) else deviceHeight =
                        max(screenHeight, screenWidth)
                    // Example: a device height of 2000 px, a frame top of 80, an imageHeight of
                    // 600 and a margin of 10 give 1310 px. At a density of 2.625 that is 499 dp,
                    // and playerDP is then 449.
                    val videoPlayerHeight = deviceHeight - visibleFrameTop - height - 10
                    val maxHeightDp =
                        (videoPlayerHeight / displaymetrics.density).toInt()
                    val playerDP = maxHeightDp - 50
                    val videoLink = f.videoUrl
                    val thumbLink = f.thumbUrl
                    // The script calls methods on a page object named Android. When playback
                    // starts and Android.isRunning() returns 0, it reports videoStopCalled and
                    // pauses again. A tap on the wrapper pauses the video, and the end of playback
                    // is reported through videoEnded.
                    val videoPlayerData = """
<!DOCTYPE html>
<html>
<head>
<style>

#video-wrap {
    width: 100%;
    height: ${playerDP}px;
    overflow: hidden;
	background:black;
	
}

video{
      position: relative;
    transform: translateY(-50%);
    width: 100%;
    height: auto;
    display: block;
    top: 50%;
    left: 50%;
    transform: translate(-50%,-50%);
    max-height: px;
  
}
video::-webkit-media-controls-fullscreen-button {
    display: none;
}</style>
<meta charset="UTF-8">
<meta name="viewport" content="target-densitydpi=high-dpi" />
<meta name="viewport" content="width=device-width, initial-scale=1">
<meta name="viewport" content="width=device-width,height=device-height,initial-scale=1"/>
<link rel="stylesheet" media="screen and (-webkit-device-pixel-ratio:1.5)" href="hdpi.css" />
</head>
<body style="margin:0px">

<div id="video-wrap" onclick="webviewClicked();">
    <video id="myVideo" preload="auto" autobuffer controls controlsList="nodownload" poster="${htmlAttr(thumbLink)}">
        <source type="video/mp4" src="${htmlAttr(videoLink)}">
    </video>
</div>
<script language="javascript">

var vid = document.getElementById("myVideo");
   vid.onplay = function() {
       var isRunning = Android.isRunning();       if(isRunning === 0){           Android.videoStopCalled(isRunning);           vid.pause();       }   };   function webviewClicked()
   {
      vid.pause(); 
   }
   function playVideo()
   {
      vid.play();
   }
   function stopVideo()
   {
      vid.stop();
   }
   function pauseVideo()
   {
      vid.pause();
   }
vid.onended = function() {
    Android.videoEnded();};

</script>
</body>
</html>"""
                    // The client is set before loading so that it already handles the page's first
                    // load. With a null base URL the page has no web origin of its own.
                    f.webView.webViewClient = AppWebViewClient(f, 3)
                    f.webView.loadDataWithBaseURL(null, videoPlayerData, "text/html", "UTF-8", null)
                }
            }

            1 -> {
                val f = target as MediaPagerFragment
                f.webView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                f.webView.setBackgroundColor(Color.TRANSPARENT)
                // The viewer's image height in px is turned into dp. For example, 900 px at a
                // density of 3 gives a player 300 dp high, with no margin taken off, unlike type
                // 0.
                val height = SharedData.getImageViewerImageHeight(f.parentActivity)
                val maxHeightDp =
                    (height / f.parentActivity.resources.displayMetrics.density).toInt()
                val playerDP = maxHeightDp
                val videoLink = f.videoUrl
                val thumbLink = f.thumbUrl
                // The same player as type 0, except that a tap also reports the fragment's
                // position through Android.videoClicked.
                val videoPlayerData = """
<!DOCTYPE html>
<html>
<head>
<style>

#video-wrap {
    width: 100%;
    height: ${playerDP}px;
    overflow: hidden;
	background:black;
	
}

video{
      position: relative;
    transform: translateY(-50%);
    width: 100%;
    height: auto;
    display: block;
    top: 50%;
    left: 50%;
    transform: translate(-50%,-50%);
    max-height: px;
  
}
video::-webkit-media-controls-fullscreen-button {
    display: none;
}</style>
<meta charset="UTF-8">
<meta name="viewport" content="target-densitydpi=high-dpi" />
<meta name="viewport" content="width=device-width, initial-scale=1">
<meta name="viewport" content="width=device-width,height=device-height,initial-scale=1"/>
<link rel="stylesheet" media="screen and (-webkit-device-pixel-ratio:1.5)" href="hdpi.css" />
</head>
<body style="margin:0px">

<div id="video-wrap" onclick="webviewClicked();">
    <video id="myVideo" preload="auto" autobuffer controls controlsList="nodownload" poster="${htmlAttr(thumbLink)}">
        <source type="video/mp4" src="${htmlAttr(videoLink)}">
    </video>
</div>
<script language="javascript">

var vid = document.getElementById("myVideo");
   vid.onplay = function() {
       var isRunning = Android.isRunning();       if(isRunning === 0){           Android.videoStopCalled(isRunning);           vid.pause();       }   };   function webviewClicked()
   {
      vid.pause(); 
      Android.videoClicked(${f.position});
   }
   function playVideo()
   {
      vid.play();
   }
   function stopVideo()
   {
      vid.stop();
   }
   function pauseVideo()
   {
      vid.pause();
   }
vid.onended = function() {
    Android.videoEnded();};

</script>
</body>
</html>"""
                f.webView.webViewClient = AppWebViewClient(f, 4)
                f.webView.loadDataWithBaseURL(null, videoPlayerData, "text/html", "UTF-8", null)
                // Only the page at position 0 schedules DelayedRunnable, 2000 ms later. Handler()
                // binds to the calling thread's looper, which is the UI thread here because layout
                // callbacks run on it.
                if (f.position == 0) {
                    Handler().postDelayed(
                        DelayedRunnable(f, 5),
                        (1000 * 2).toLong()
                    )
                }
            }

            2 -> {
                val activity = target as BidDetailsActivity
                activity.binding.webView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                activity.binding.webView.setBackgroundColor(Color.TRANSPARENT)
                // Nothing is loaded into an activity that is already finishing; the listener has
                // still been removed.
                if (!activity.isFinishing) {
                    val bidDetailModel = activity.bidDetail
                    // bidDetail may be null, in which case the video id becomes the text "null".
                    // isPlaying starts as true, so onPlayerReady starts the video, and later state
                    // changes report videoPlayStart or videoPaused to Android.
                    val videoPlayerData =
                        """
<html>
<style>
               
                #player{
                        width:100%; 
                        height:calc(100vh); 
                        margin:0; 
                    }
                </style>
  <body>
    <!-- 1. The <iframe> (and video player) will replace this <div> tag. -->
    <div id="player"></div>
<script src="https://www.youtube.com/iframe_api"></script>

    <script>
      // 2. This code loads the IFrame Player API code asynchronously.
      var tag = document.createElement('script');

      tag.src = "https://www.youtube.com/iframe_api";
      var firstScriptTag = document.getElementsByTagName('script')[0];
      firstScriptTag.parentNode.insertBefore(tag, firstScriptTag);

      // 3. This function creates an <iframe> (and YouTube player)
      //    after the API code downloads.
      var player;
        var isPlaying = true;
      function onYouTubeIframeAPIReady() {
        if (typeof YT !== 'undefined' && YT.Player) {
        player = new YT.Player('player', {
          height: '100%',
          width: '100%',
          videoId: '${jsString(bidDetailModel?.liveStreamUrl)}',
         //videoId: 'Nq2wYlWFucg?si=W8fYvT_g2qqnsNsx',
          
          playerVars: {
            'playsinline': 1,
             'rel': 0,
            'controls': 0
          },
          events: {
            'onReady': onPlayerReady,   
            'onStateChange': onPlayerStateChange
          }
        });
         }
      }

      // 4. The API will call this function when the video player is ready.
      function onPlayerReady(event) {
            if (isPlaying) {
               event.target.playVideo();
            } 
        
      }

      // 5. The API calls this function when the player's state changes.
      //    The function indicates that when playing a video (state=1),
      //    the player should play for six seconds and then stop.
      var done = false;
      function onPlayerStateChange(event) {
       if (event.data == YT.PlayerState.PLAYING) {
               isPlaying = true;
                Android.videoPlayStart();
         
        }
       if (event.data == YT.PlayerState.PAUSED) {
               isPlaying = false;
                Android.videoPaused();
         
        }
      }
       function changeVideoState() {
            // Check if the video is currently paused
         
            console.log('Is Video Paused:', isPlaying);
         
            if (isPlaying) {
                pauseVideo();
            } else {
                playVideo();
            }
         }
      
      function playVideo() {
        player.playVideo();
      } 
      function pauseVideo() {
        isPlaying = false;
        player.pauseVideo();
      }
       tag.onload = function () {
            onYouTubeIframeAPIReady();
        };
    </script>
  </body>
</html>"""
                    activity.binding.webView.webViewClient = AppWebViewClient(
                        activity,
                        5
                    )
                    // Loading with the YouTube address as base gives the page that origin instead
                    // of none, unlike the MP4 pages above.
                    activity.binding.webView.loadDataWithBaseURL(
                        "https://www.youtube.com",
                        videoPlayerData,
                        "text/html",
                        "utf-8",
                        null
                    )
                }
            }

            else -> {
                // Reached for any type other than 0, 1 or 2; binding.secondary is cast to WebView
                // each time it is used.
                val activity = target as BidWebViewActivity
                (activity.binding.secondary as WebView).viewTreeObserver.removeOnGlobalLayoutListener(
                    this
                )
                (activity.binding.secondary as WebView).setBackgroundColor(Color.TRANSPARENT)
                if (!activity.isFinishing) {
                    // Unlike type 2, isPlaying starts as false and nothing is reported on state
                    // changes, but onPlayerReady still starts the video. The id comes from
                    // activity.videoId.
                    val videoPlayerData =
                        """
<html>
<style>
               
                #player{
                        width:100%; 
                        height:calc(100vh); 
                        margin:0; 
                    }
                </style>
  <body>
    <!-- 1. The <iframe> (and video player) will replace this <div> tag. -->
    <div id="player"></div>
<script src="https://www.youtube.com/iframe_api"></script>

    <script>
      // 2. This code loads the IFrame Player API code asynchronously.
      var tag = document.createElement('script');

      tag.src = "https://www.youtube.com/iframe_api";
      var firstScriptTag = document.getElementsByTagName('script')[0];
      firstScriptTag.parentNode.insertBefore(tag, firstScriptTag);

      // 3. This function creates an <iframe> (and YouTube player)
      //    after the API code downloads.
      var player;
        var isPlaying = false;
      function onYouTubeIframeAPIReady() {
        if (typeof YT !== 'undefined' && YT.Player) {
        player = new YT.Player('player', {
          height: '100%',
          width: '100%',
          videoId: '${jsString(activity.videoId)}',
          
          playerVars: {
            'playsinline': 1,
             'rel': 0,
            'controls': 0
          },
          events: {
            'onReady': onPlayerReady,
            'onStateChange': onPlayerStateChange
          }
        });
         }
      }

      // 4. The API will call this function when the video player is ready.
      function onPlayerReady(event) {
        event.target.playVideo();
      }

      // 5. The API calls this function when the player's state changes.
      //    The function indicates that when playing a video (state=1),
      //    the player should play for six seconds and then stop.
      var done = false;
      function onPlayerStateChange(event) {
       if (event.data == YT.PlayerState.PLAYING) {
//               isPlaying = true;
//                Android.videoPlayStart();
         
        }
    if (event.data == YT.PlayerState.PAUSED) {
//               isPlaying = false;
//                Android.videoPaused();
         
        }
      }
       function changeVideoState() {
            // Check if the video is currently paused
         
            console.log('Is Video Paused:', isPlaying);
         
            if (isPlaying) {
                pauseVideo();
            } else {
                playVideo();
            }
         }
      
      function playVideo() {
        player.playVideo();
      } 
      function pauseVideo() {
        player.pauseVideo();
      }
       tag.onload = function () {
            onYouTubeIframeAPIReady();
        };
    </script>
  </body>
</html>"""
                    (activity.binding.secondary as WebView).webViewClient =
                        AppWebViewClient(activity, 6)
                    (activity.binding.secondary as WebView).loadDataWithBaseURL(
                        "https://www.youtube.com",
                        videoPlayerData,
                        "text/html",
                        "utf-8",
                        null
                    )
                }
            }
        }
    }
}
