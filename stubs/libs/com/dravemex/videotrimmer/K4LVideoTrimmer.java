// Stand-in for the video trimmer library's trimmer view (the K4L video trimmer, copied into the
// app's package; not served by a registry). A plain stand-in that lets the trimmer screen run: it
// plays the video with cancel and save buttons below it; save copies the video unchanged into the
// destination folder (the trimming engine itself is not stood in for) and reports that copy.
package com.dravemex.videotrimmer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dravemex.videotrimmer.interfaces.OnK4LVideoListener;
import com.dravemex.videotrimmer.interfaces.OnTrimVideoListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class K4LVideoTrimmer extends FrameLayout {
    public final VideoView player;
    private final TextView information;
    private OnTrimVideoListener trimVideoListener;
    private OnK4LVideoListener videoListener;
    private String destinationPath;
    private int maxDurationSeconds;
    private Uri source;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        player = new VideoView(context);
        column.addView(player, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        information = new TextView(context);
        information.setGravity(Gravity.CENTER);
        column.addView(information);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button save = new Button(context);
        save.setText(android.R.string.ok);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(save, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        column.addView(buttons);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                player.stopPlayback();
                if (trimVideoListener != null) {
                    trimVideoListener.cancelAction();
                }
            }
        });
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    public void setMaxDuration(int seconds) {
        maxDurationSeconds = seconds;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        trimVideoListener = listener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) {
        videoListener = listener;
    }

    public void setDestinationPath(String path) {
        destinationPath = path;
    }

    public void setVideoInformationVisibility(boolean visible) {
        information.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setVideoURI(Uri uri) {
        source = uri;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                information.setText((mp.getDuration() / 1000) + " s / " + maxDurationSeconds + " s");
                if (videoListener != null) {
                    videoListener.onVideoPrepared();
                }
                player.start();
            }
        });
        player.setVideoURI(uri);
    }

    private void save() {
        player.pause();
        if (trimVideoListener != null) {
            trimVideoListener.onTrimStarted();
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File out = new File(destinationPath, "video_" + System.currentTimeMillis() + ".mp4");
                try (InputStream in = getContext().getContentResolver().openInputStream(source);
                     OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (trimVideoListener != null) {
                                trimVideoListener.getResult(Uri.fromFile(out));
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (trimVideoListener != null) {
                                trimVideoListener.onError(String.valueOf(e.getMessage()));
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
