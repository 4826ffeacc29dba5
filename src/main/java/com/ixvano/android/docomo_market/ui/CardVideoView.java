/*
 * Plays one muted video inside a SurfaceView and reports its playback state to a
 * CardVideoViewListener. Surface callbacks drive the lifecycle: surfaceCreated builds a
 * MediaPlayer from a file path or a URI, and playMediaPlayer attaches its listeners and prepares
 * it asynchronously. surfaceDestroyed releases the player and hands back the pause flag and
 * position. The prepared, seek-complete and completion callbacks together decide whether the video
 * starts, resumes at mCurrentTime or shows a paused frame. mCurrentTime, mPauseFlg and mErrorFlag
 * are shared across these callbacks, and onTapMediaPlayer toggles play and pause while a player
 * exists.
 */
package com.ixvano.android.docomo_market.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 動画再生用のSurfaceViewクラスです。<br>
 * <br>
 * 本クラスは特定のユーザ操作に応じて動画を開始、停止し、ユーザへ動画再生状態を通知します。<br>
 * <br>
 *
 */
public class CardVideoView extends SurfaceView implements SurfaceHolder.Callback {

	/** ログ用タグ設定 */
    private static final String TAG = "CardVideoView";
    /**
     * Set only by the third constructor; the other two constructors leave it null.
     */
    private CardVideoViewListener mCardVideoViewListener = null;
    /**
     * Created in surfaceCreated, then released and set to null in surfaceDestroyed, so between
     * those callbacks it is the live player.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * A file system path when mIsPreInVideo is false; otherwise a string parsed as a URI and
     * resolved through the Context.
     */
    private String mStrUri;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Playback position in milliseconds, seeded from the constructor's seekPoint. Zero means start
     * from the beginning in onPrepared, and show a paused frame in onSeekComplete.
     */
    private int mCurrentTime = 0;
    /**
     * True while the video is shown paused, or is to be shown paused; onSeekComplete sets it after
     * drawing a still frame and onTapMediaPlayer toggles it.
     */
    private boolean mPauseFlg = false;
    /**
     * Chooses the data source: false reads a local file through its descriptor, true hands the
     * string to MediaPlayer as a URI.
     */
    private boolean mIsPreInVideo = false;
    /**
     * True on API 17 and later, where the rendering-start info event reports that playback began;
     * on earlier releases each start path calls onMediaPlayerStarted itself right after start().
     */
    private boolean mIsLaterJellyBeanMr1 = false;
    /**
     * Set by any load failure in setMediaPlayer or by a player error; once set, removeMediaPlayer
     * keeps the stored position instead of reading it from the player.
     */
    private boolean mErrorFlag = false;

    /**
     * Milliseconds the player runs before pause() so one frame reaches the surface; the sleep
     * blocks whichever thread runs the callback.
     */
    private static final int SLEEP_TIME_FOR_RENDERING = 50;
    /**
     * Info code compared in onInfo; on a match the listener is told that playback started.
     */
    private static final int DOCOMO_MARKET_MEDIA_INFO_VIDEO_RENDERING_START = 3;
    
    /**
     * Zero gain for both channels, applied before playback starts in onPrepared, onSeekComplete
     * and onTapMediaPlayer so the video plays without sound.
     */
    private static final float MOVIE_VOLUME_MUTE = 0.0f;
    
    /** Contextインスタンス */
    private Context mContext;
    
    /**
     * Registers no surface callback and stores no context, URI or listener, so surfaceCreated
     * never runs for a view built this way.
     */
    public CardVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "CardVideoView");
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "CardVideoView");
    }

    /**
     * AttributeSet指定のコンストラクタ<br>
     * <br>
     */
    public CardVideoView(Context context, AttributeSet attrs,
            boolean isPreInVideo) {
        super(context, attrs);
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "CardVideoView");
        mContext = context;
        mIsPreInVideo = isPreInVideo;
        // Registering this view as the holder callback is what makes surfaceCreated and
        // surfaceDestroyed create and release the player.
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "CardVideoView");
    }

    /**
     * コンストラクタ<br>
     * <br>
     * 
     * @param  context 必須 設定しているActivity<br>
     */
    public CardVideoView(Context context, CardVideoViewListener listener, String uri, int seekPoint,
            boolean pauseFlg,boolean isPreInVideo) {
        super(context);
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "CardVideoView() uri:"
                + uri + " seekPoint:" + seekPoint + " isPreInVideo:" + isPreInVideo);
        mContext = context;
        mIsPreInVideo = isPreInVideo;
        setUri(uri);
        // seekPoint and pauseFlg mean the same as the values onMediaPlayerRemoved reports, so
        // passing those back resumes a new view where the old one stopped.
        mCurrentTime = seekPoint;
        mPauseFlg = pauseFlg;
        setCardVideoViewListener(listener);
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        
        // SDK_INT above 16 means API 17 and later.
        if (Build.VERSION.SDK_INT > 16) {
            if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "JELLY_BEAN_MR1 or Later.");
            mIsLaterJellyBeanMr1 =true;
        } else {
            if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "before JELLY_BEAN_MR1.");
            mIsLaterJellyBeanMr1 = false;
        }

        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "CardVideoView()");
    }

    /**
     * 動画再生状態を通知するリスナインターフェース<br>
     * <br>
     * MediaPlayerの動画再生状態を実装する受け手に通知します。<br>
     * 
     */
    interface CardVideoViewListener {
        /** 
         * 動画再生準備完了
         * 
         * @param isPauseFlg 一時停止フラグ
         */
    	public void onMediaPlayerPrepare(final boolean isPauseFlg);
    	/** 
    	 * 動画再生完了	
    	 */
        public void onMediaPlayerCompleted();
        /** 
         * 動画再生エラー
         */
        public void onMediaPlayerError();
        /** 
         * 動画再生開始
         * 
         * @param isPauseFlg 一時停止フラグ
         */
        public void onMediaPlayerStarted(final boolean isPauseFlg);
        /** 
         * 動画再生一時停止
         * 
         * @param isPauseFlg 一時停止フラグ
         */
        public void onMediaPlayerPause(final boolean isPauseFlg);
        
        /** 
         * MediaPlayer解放
         * 
         * @param isPauseFlg 一時停止フラグ
         * @param currentTime 再生ポイント
         */
        public void onMediaPlayerRemoved(final boolean isPauseFlg, final int currentTime);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "surfaceCreated");
        // A new player is built each time the surface appears, because setDisplay needs a holder
        // whose surface exists.
        setMediaPlayer();
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format,
            final int width, final int height) {
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "surfaceChanged");
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "surfaceDestroyed");
        // Releasing here, while the holder is still valid, detaches the player before the surface
        // goes away.
        removeMediaPlayer();
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "surfaceDestroyed");
    }

    /**
     * Builds a player, sets its data source and display, then calls playMediaPlayer; each of the
     * caught exceptions sets mErrorFlag instead of propagating. For a file source a failure
     * deletes the file and reports onMediaPlayerError, while for a URI source the failure is only
     * flagged.
     */
    private void setMediaPlayer() {
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "setMediaPlayer");
        mMediaPlayer = new MediaPlayer();
        FileInputStream cFis = null;
        try {
            if (!mIsPreInVideo) {
                if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "setMediaPlayer not pre-in video");
                final File cFile = new File(mStrUri);
                // The stream only supplies a file descriptor; MediaPlayer keeps its own reference
                // to it, so the finally block can close the stream right after setDataSource
                // returns.
                cFis = new FileInputStream(cFile);
                mMediaPlayer.setDataSource(cFis.getFD());
                mMediaPlayer.setDisplay(mSurfaceHolder);
                playMediaPlayer();
            } else {
                if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "setMediaPlayer pre-in video");
                // No stream is opened on this path, so the finally block has nothing to close.
                mMediaPlayer.setDataSource(mContext, Uri.parse(mStrUri));
                mMediaPlayer.setDisplay(mSurfaceHolder);
                playMediaPlayer();
            }
        } catch (final FileNotFoundException e) {
            if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.error(TAG, "FileNotFoundException.");
            if (DcmLog.ENABLE_LOG_DEBUG) e.printStackTrace();
            mErrorFlag = true;
        } catch (final IOException e) {
            if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.error(TAG, "IOException.");
            if (DcmLog.ENABLE_LOG_DEBUG) e.printStackTrace();
            mErrorFlag = true;
        } catch (final IllegalArgumentException e) {
            if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.error(TAG, "IllegalArgumentException.");
            if (DcmLog.ENABLE_LOG_DEBUG) e.printStackTrace();
            mErrorFlag = true;
        } catch (final IllegalStateException e) {
            if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.error(TAG, "IllegalStateException.");
            if (DcmLog.ENABLE_LOG_DEBUG) e.printStackTrace();
            mErrorFlag = true;
        } catch (final SecurityException e) {
            if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.error(TAG, "SecurityException.");
            if (DcmLog.ENABLE_LOG_DEBUG) e.printStackTrace();
            mErrorFlag = true;
        } finally {
            // Runs after success and failure alike; a failure to close also counts as an error.
            if (cFis != null) {
                try {
                    cFis.close();
                } catch (final IOException e) {
                    if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.error(TAG, "IOException.");
                    if (DcmLog.ENABLE_LOG_DEBUG) e.printStackTrace();
                    mErrorFlag = true;
                }
            }

            if (mErrorFlag) {
                if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "setMediaPlayer() error.");
                // Only a file source is cleaned up here: the file at mStrUri is deleted and the
                // listener is notified.
                if (!mIsPreInVideo) {
                    final File file = new File(mStrUri);
                    Utility.deleteFile(file);
                    mCardVideoViewListener.onMediaPlayerError();
                }
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "setMediaPlayer");
    }

    /**
     * Saves the position, frees the player and reports the pause flag and position to the
     * listener; when no player exists it does nothing.
     */
    private void removeMediaPlayer() {
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "removeMediaPlayer");

        if (mMediaPlayer != null) {
            if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "MediaPlayer is not null.");

            // When paused or after an error, mCurrentTime already holds the value to report.
            // Example: paused by a tap at 12000 ms, the view reports (true, 12000) without
            // querying the player.
            if (!mPauseFlg && !mErrorFlag) {
                if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "Movie was not completed.");
                mCurrentTime = mMediaPlayer.getCurrentPosition();
            }

            mMediaPlayer.reset();
            mMediaPlayer.release();
            // Nulling the field makes a repeated call skip the whole block.
            mMediaPlayer = null;

            if (mCardVideoViewListener != null) {
                if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "mCardVideoViewListener is not null.");
                mCardVideoViewListener.onMediaPlayerRemoved(mPauseFlg, mCurrentTime);
            }
        }

        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "removeMediaPlayer");
    }

    /**
     * MediaPlayerに各リスナを設定し、非同期で再生準備を開始するメソッド
     */
    public void playMediaPlayer() {
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "playMediaPlayer");
        
        // The info listener is attached only from API 17, since earlier releases do not deliver
        // the rendering-start event.
        if (mIsLaterJellyBeanMr1) {
            if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "JELLY_BEAN_MR1 or Later.");
            mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
                    if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "onInfo() what:" + what + " extra:" + extra);
                    
                    boolean result = false;

                    if (what == DOCOMO_MARKET_MEDIA_INFO_VIDEO_RENDERING_START) {
                        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "what is MEDIA_INFO_VIDEO_RENDERING_START.");
                        
                        if (mCardVideoViewListener != null) {
                            if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "mCardVideoViewListener is not null.");
                            mCardVideoViewListener.onMediaPlayerStarted(mPauseFlg);
                        }

                        // Returning true marks the event as handled; any other info code returns
                        // false.
                        result = true;
                    }
                    
                    if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "onInfo() return " + result);
                    return result;
                }
            });
        }
        
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "setMediaPlayer#onPrepared()");
                // Fresh start: not paused and at zero, so playback begins at once. Example:
                // seekPoint 0 with pauseFlg false starts here, while seekPoint 5000 takes the else
                // branch and seeks to 5000.
                if (!mPauseFlg && mCurrentTime == 0) {
                    if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "first prepare.");
                    mPauseFlg = false;

                    if (mCardVideoViewListener != null) {
                        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "mCardVideoViewListener is not null.");
                        mCardVideoViewListener.onMediaPlayerPrepare(mPauseFlg);
                    }

                	mp.setVolume(MOVIE_VOLUME_MUTE, MOVIE_VOLUME_MUTE);

                	mp.start();

                    if (!mIsLaterJellyBeanMr1) {
                        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "before JELLY_BEAN_MR1.");
                        if (mCardVideoViewListener != null) {
                            if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "mCardVideoViewListener is not null.");
                            mCardVideoViewListener.onMediaPlayerStarted(mPauseFlg);
                        }
                    }
                } else {
                    if (mPauseFlg) {
                        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "Pause prepare.");
                        if (!mIsLaterJellyBeanMr1) {
                            if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "before JELLY_BEAN_MR1.");
                            mp.start();

                            try {
                                // Sleeps on the callback thread so a frame is drawn before
                                // pause(). The seek below then shows the saved position. On API 17
                                // and later this branch does nothing at all.
                                Thread.sleep(SLEEP_TIME_FOR_RENDERING);
                            } catch (final InterruptedException e) {
                                if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.error(TAG, "InterruptedException.");
                                if (DcmLog.ENABLE_LOG_DEBUG) e.printStackTrace();
                            }
                            mp.pause();
                        }
                        // With mPauseFlg true, the seek leads onSeekComplete into its still-frame
                        // branch, which reports the pause.
                        mp.seekTo(mCurrentTime);
                    } else {
                        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "Auto prepare.");
                        // Only a non-zero position reaches here, so onSeekComplete takes its else
                        // branch and resumes playback from mCurrentTime.
                        mp.seekTo(mCurrentTime);
                    }
                }
                if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "setMediaPlayer#onPrepared()");
            }
        });
        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(final MediaPlayer mp) {
                if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "setMediaPlayer#onSeekComplete()");
                // Reached with position zero after onCompletion rewinds, or when a paused view
                // seeks to its saved position. The player plays muted for 50 ms and pauses, so a
                // frame shows on the surface instead of a blank view, and the state is then
                // reported as paused.
                if (mCurrentTime == 0 || mPauseFlg) {
                    if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "Seek Position is zero.");
                    
                    mp.setVolume(MOVIE_VOLUME_MUTE, MOVIE_VOLUME_MUTE);
                    
                    mp.start();

                    try {
                        Thread.sleep(SLEEP_TIME_FOR_RENDERING);
                    } catch (final InterruptedException e) {
                        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.error(TAG, "InterruptedException.");
                        if (DcmLog.ENABLE_LOG_DEBUG) e.printStackTrace();
                    }
                    // Setting the flag makes removeMediaPlayer report the stored position rather
                    // than reading the player.
                    mPauseFlg = true;
                    mp.pause();

                    if (mCardVideoViewListener != null) {
                        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "mCardVideoViewListener is not null.");
                        mCardVideoViewListener.onMediaPlayerPause(mPauseFlg);
                    }
                } else {
                    if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "Seek Position is not zero.");
                    // Resumes from the seek target using the same prepare, mute, start and
                    // pre-API-17 started sequence as a fresh start in onPrepared.
                    mPauseFlg = false;

                    if (mCardVideoViewListener != null) {
                        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "mCardVideoViewListener is not null.");
                        mCardVideoViewListener.onMediaPlayerPrepare(mPauseFlg);
                    }

                    mp.setVolume(MOVIE_VOLUME_MUTE, MOVIE_VOLUME_MUTE);

                    mp.start();

                    if (!mIsLaterJellyBeanMr1) {
                        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "before JELLY_BEAN_MR1.");
                        if (mCardVideoViewListener != null) {
                            if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "mCardVideoViewListener is not null.");
                            mCardVideoViewListener.onMediaPlayerStarted(mPauseFlg);
                        }
                    }
                }
                if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "setMediaPlayer#onSeekComplete()");
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mp) {
                if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "setMediaPlayer#onCompletion()");
                // seekTo returns before the seek completes, so the completion notice below
                // normally comes before onSeekComplete reports the pause.
                mCurrentTime = 0;
                mp.seekTo(mCurrentTime);

                if (mCardVideoViewListener != null) {
                    if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "mCardVideoViewListener is not null.");
                    mCardVideoViewListener.onMediaPlayerCompleted();
                }
                if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "setMediaPlayer#onCompletion()");
            }
        });

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            
            @Override
            public boolean onError(final MediaPlayer mp,
                    final int what, final int extra) {
                if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "onError() what:" + what + " extra:" + extra);

                // After this reset, removeMediaPlayer reports (false, 0) without querying the
                // player, so a view rebuilt from those values starts from the beginning. Returning
                // true marks the error handled, so onCompletion is not called for it.
                mErrorFlag = true;
                mPauseFlg = false;
                mCurrentTime = 0;
                mCardVideoViewListener.onMediaPlayerError();

                if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "onError()");
                return true;
            }
        }); 

        // Preparation runs in the background, and playback continues only when onPrepared fires.
        mMediaPlayer.prepareAsync();
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "playMediaPlayer");
    }

    private void setUri(final String strUri) {
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "setUri : " + strUri);
        mStrUri = strUri;
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "setUri");
    }

    private void setCardVideoViewListener(final CardVideoViewListener listener) {
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "setCardVideoViewListener");
        mCardVideoViewListener = listener;
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "setCardVideoViewListener");
    }
    
    /**
     * 外部からタップされた時の処理
     */
    public void onTapMediaPlayer() {
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "onTapMediaPlayer");
        // Branches on isPlaying(); mMediaPlayer is used without a null check, so this must run
        // only between surfaceCreated and surfaceDestroyed.
        if (!mMediaPlayer.isPlaying()) {
            if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "MediaPlayer Play.");
            
            // A tap resumes from wherever the player stands, without a seek.
            mPauseFlg = false;

            if (mCardVideoViewListener != null) {
                if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "mCardVideoViewListener is not null.");
                mCardVideoViewListener.onMediaPlayerPrepare(mPauseFlg);
            }

            mMediaPlayer.setVolume(MOVIE_VOLUME_MUTE, MOVIE_VOLUME_MUTE);
            
            mMediaPlayer.start();

            if (!mIsLaterJellyBeanMr1) {
                if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "before JELLY_BEAN_MR1.");
                if (mCardVideoViewListener != null) {
                    if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "mCardVideoViewListener is not null.");
                    mCardVideoViewListener.onMediaPlayerStarted(mPauseFlg);
                }
            }
        } else {
            if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "MediaPlayer Pause.");
            
            // The position is stored here, as removeMediaPlayer does not read it while paused.
            mPauseFlg = true;
            mMediaPlayer.pause();
            // Read after pause() so the stored value is the position where playback stopped.
            mCurrentTime = mMediaPlayer.getCurrentPosition();

            if (mCardVideoViewListener != null) {
                if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG, "mCardVideoViewListener is not null.");
                mCardVideoViewListener.onMediaPlayerPause(mPauseFlg);
            }
        }
        if (DcmLog.ENABLE_LOG_DEBUG) DcmLog.exit(TAG, "onTapMediaPlayer");
    }
}
