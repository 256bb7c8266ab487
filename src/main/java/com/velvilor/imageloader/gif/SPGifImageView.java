package com.velvilor.imageloader.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that also plays GIF data (setGifBytes). Setting a bitmap or drawable stops the GIF.
 */
public class SPGifImageView extends ImageView {

    private Movie mMovie;
    private long mMovieStart;

    public SPGifImageView(Context context) {
        super(context);
    }

    public SPGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPGifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Plays the GIF in data; data that does not decode as a GIF leaves the view unchanged.
     */
    public void setGifBytes(byte[] data) {
        if (data == null) {
            return;
        }
        Movie movie = Movie.decodeByteArray(data, 0, data.length);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        setImageDrawable(null);
        mMovie = movie;
        mMovieStart = 0;
        requestLayout();
        invalidate();
    }

    /** Width of the GIF playing, 0 when none. */
    public int getGifWidth() {
        return mMovie == null ? 0 : mMovie.width();
    }

    /** Height of the GIF playing, 0 when none. */
    public int getGifHeight() {
        return mMovie == null ? 0 : mMovie.height();
    }

    @Override
    public void setImageDrawable(android.graphics.drawable.Drawable drawable) {
        mMovie = null;
        super.setImageDrawable(drawable);
    }

    /**
     * While a GIF plays, the view takes the GIF's size, its height following the width it gets.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Movie movie = mMovie;
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = resolveSize(movie.width(), widthMeasureSpec);
        int height = resolveSize(width * movie.height() / movie.width(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Movie movie = mMovie;
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (int) ((now - mMovieStart) % duration) : 0);
        float scaleX = getWidth() / (float) movie.width();
        float scaleY = getHeight() / (float) movie.height();
        canvas.save();
        canvas.scale(scaleX, scaleY);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (duration > 0) {
            postInvalidateOnAnimation();
        }
    }
}
