/*
 * A View that plays the swagatotheme GIF from raw resources as a looping Movie drawn at (10, 10).
 * Each onDraw picks the frame for the elapsed time and then asks for the next redraw.
 */
package com.jalterix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

public class Play extends View {
	private Movie movie;
	private long mMoviestart;

	Context ctx;

	public Play(Context context) {
		super(context);
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		java.io.InputStream gif = getResources().openRawResource(R.drawable.swagatotheme);
		movie = Movie.decodeStream(gif);
		try {
			gif.close();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}

		mMoviestart = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		super.onDraw(canvas);
		long now = SystemClock.uptimeMillis();
		// A start of 0 means nothing has been drawn yet, so the clock starts at the first draw.
		if (mMoviestart == 0) { // first time
			mMoviestart = now;
		}
		// Elapsed time wraps at the GIF length: for a 1200 ms GIF, 2500 ms after the first draw
		// gives frame time 100.
		int relTime = (int)((now - mMoviestart) % movie.duration());
		movie.setTime(relTime);
		movie.draw(canvas, 10, 10);
		this.invalidate();
	}
}
