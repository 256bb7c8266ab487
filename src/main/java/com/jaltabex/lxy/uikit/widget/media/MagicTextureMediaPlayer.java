package com.jaltabex.lxy.uikit.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.jaltabex.media.player.MediaPlayerNotificationInfo;
import com.jaltabex.media.player.OnStateChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Video view on a TextureView and the platform MediaPlayer. setVideo takes a local path or a
 * URL; with a cache path set, a streamed URL is also downloaded to that file (through a ".tmp"
 * file renamed when complete) so the next play can use it. With fixed size on, the view keeps the
 * video's shape (setOriginSize) inside the space it is given.
 */
public class MagicTextureMediaPlayer extends TextureView implements TextureView.SurfaceTextureListener {

    private static final Set<String> CACHING = Collections.synchronizedSet(new HashSet<>());

    private MediaPlayer player;
    private Surface surface;
    private String source;
    private String cachePath;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean muted;
    private int pendingSeek = -1;
    private int originWidth;
    private int originHeight;
    private boolean fixedSize;
    private OnStateChangeListener listener;

    public MagicTextureMediaPlayer(Context context) {
        this(context, null);
    }

    public MagicTextureMediaPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicTextureMediaPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /** File the streamed video is also saved to. */
    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public void setOriginSize(int width, int height) {
        originWidth = width;
        originHeight = height;
        requestLayout();
    }

    public void setFixedSize(boolean fixedSize) {
        this.fixedSize = fixedSize;
        requestLayout();
    }

    /** Opens a new source (local path or URL); playback starts with {@link #start()}. */
    public void setVideo(String path) {
        if (TextUtils.equals(path, source) && player != null) {
            return;
        }
        releasePlayer();
        source = path;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            applyVolume();
            if (listener != null) {
                listener.onPrepared(0, 0);
            }
            if (pendingSeek >= 0) {
                mp.seekTo(pendingSeek);
                pendingSeek = -1;
            }
            if (startWhenPrepared) {
                startWhenPrepared = false;
                startPlayer();
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (listener != null) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    listener.onVideoFirstFrame();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    listener.onBufferingStarted();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    listener.onBufferingDone();
                }
            }
            return false;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (percent >= 100 && listener != null) {
                listener.onBufferFinished();
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (width > 0 && height > 0 && (originWidth <= 0 || originHeight <= 0)) {
                setOriginSize(width, height);
            }
            if (listener != null) {
                listener.onVideoFormatchanged(0, 0);
            }
        });
        player.setOnSeekCompleteListener(mp -> {
            if (listener != null) {
                listener.onSeekCompleted();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onCompleted();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            if (listener != null) {
                listener.onError(what, extra, new MediaPlayerNotificationInfo(what, extra, source));
            }
            return true;
        });
        try {
            player.setDataSource(path);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            if (listener != null) {
                listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0,
                        new MediaPlayerNotificationInfo(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, path));
            }
            return;
        }
        if (!TextUtils.isEmpty(cachePath) && isRemote(path)) {
            cacheInBackground(path, cachePath);
        }
    }

    private static boolean isRemote(String path) {
        return path.startsWith("http://") || path.startsWith("https://");
    }

    public void start() {
        if (player == null) {
            return;
        }
        if (prepared) {
            startPlayer();
        } else {
            startWhenPrepared = true;
        }
    }

    private void startPlayer() {
        if (!player.isPlaying()) {
            player.start();
            if (listener != null) {
                listener.onStarted();
            }
        }
    }

    /** Pauses while playing; on a paused player it plays on. */
    public void pause() {
        if (player == null || !prepared) {
            startWhenPrepared = false;
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            if (listener != null) {
                listener.onPaused();
            }
        } else {
            startPlayer();
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void mute(boolean mute) {
        muted = mute;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null && prepared) {
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    /** Seeks to ms, also before the video is ready (then applied once it is). */
    public void forceSeek(int positionMs) {
        if (player != null && prepared) {
            player.seekTo(positionMs);
        } else {
            pendingSeek = positionMs;
        }
    }

    public void release() {
        releasePlayer();
        source = null;
    }

    private void releasePlayer() {
        if (player != null) {
            if (prepared && player.isPlaying() && listener != null) {
                listener.onPaused();
            }
            player.release();
            player = null;
            pendingSeek = -1;
        }
        prepared = false;
        startWhenPrepared = false;
    }

    private void cacheInBackground(final String url, final String target) {
        new Thread(() -> {
            File out = new File(target);
            File tmp = new File(target + ".tmp");
            HttpURLConnection connection = null;
            if (!CACHING.add(target)) {
                return;
            }
            try {
                if (out.exists()) {
                    return;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return;
                }
                try (InputStream in = connection.getInputStream(); OutputStream os = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
                if (!tmp.renameTo(out)) {
                    tmp.delete();
                }
            } catch (Exception e) {
                tmp.delete();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                CACHING.remove(target);
            }
        }, "video-cache").start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!fixedSize || originWidth <= 0 || originHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = getDefaultSize(originWidth, widthMeasureSpec);
        int height = getDefaultSize(originHeight, heightMeasureSpec);
        if (originWidth * height > width * originHeight) {
            height = width * originHeight / originWidth;
        } else if (originWidth * height < width * originHeight) {
            width = height * originWidth / originHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
