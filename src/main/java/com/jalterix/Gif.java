/*
 * Decodes the GIF asset once in the constructor and redraws it on every frame, picking the frame
 * from the time since the first draw. If the asset cannot be opened, movie stays null, so the view
 * measures like a plain View and draws nothing.
 */
package com.jalterix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import java.io.IOException;

/**
 * Loading view: plays a GIF from the assets in a loop. The path is a file:///android_asset/ URL;
 * its last part names the asset.
 */
public class Gif extends View {
	private Movie movie;
	private long mMoviestart;

	public Gif(Context context, Activity activity, String path) {
		super(context);
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		try {
			movie = Movie.decodeStream(context.getAssets().open(path.substring(path.lastIndexOf('/') + 1)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		else setMeasuredDimension(movie.width(), movie.height());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null) return;
		long now = SystemClock.uptimeMillis();
		if (mMoviestart == 0) mMoviestart = now;
		// Elapsed time wraps at the movie length so playback loops; a one-frame GIF has length 0.
		int duration = movie.duration();
		movie.setTime(duration == 0 ? 0 : (int) ((now - mMoviestart) % duration));
		movie.draw(canvas, 0, 0);
		// invalidate() requests the next draw right away, so playback continues for as long as the
		// view is being drawn.
		invalidate();
	}
}
