/*
 * A camera screen that scans barcodes with ZBar and opens SmartActivity with the first decoded
 * value as id_qr. onCreate opens the camera, sets up the ImageScanner and hands both callbacks to
 * a CameraPreview. previewCb decodes each frame, while autoFocusCB and doAutoFocus repeat
 * autofocus every second during preview. The camera field is shared by these callbacks and the
 * flash toggle; onPause releases it, and onResume reopens it and rebuilds the preview.
 */
package com.jalterix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dview.CameraPreview;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class QRActivity extends Activity {

	Button scanButton;
	TextView scanText;
	ImageScanner scanner;
	Context context;
	private CameraPreview mPreview;

	Camera mCamera;
	Handler autoFocusHandler;
	private SurfaceView preview = null;
	private SurfaceHolder previewHolder = null;
	private boolean inPreview = false;
	private boolean cameraConfigured = false;
	boolean flashlight_is_on = false;
	boolean barcodeScanned = false;
	boolean previewing = true;
	static {
		// Runs once when the class loads, before onCreate builds the ImageScanner.
		System.loadLibrary("iconv");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.qr_layout);
		context = this;

		setBacklistener();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		autoFocusHandler = new Handler();
		// Null when the camera could not be opened. The preview receives it as is.
		mCamera = getCameraInstance();
		scanner = new ImageScanner();
		// Symbol type 0 applies the setting to every symbology. A density of 3 scans every third
		// pixel line in each direction, trading some accuracy for speed.
		scanner.setConfig(0, net.sourceforge.zbar.Config.X_DENSITY, 3);
		scanner.setConfig(0, net.sourceforge.zbar.Config.Y_DENSITY, 3);

		mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
		FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
		preview.addView(mPreview);

		final ImageView flash_toggle = (ImageView) findViewById(R.id.qr_flash_btn);

		// Without a flash or a camera the toggle is hidden and gets no listener.
		boolean has_flash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

		if (!has_flash || mCamera == null) {
			flash_toggle.setVisibility(View.INVISIBLE);
		} else {

			flash_toggle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Reads mCamera at click time, so after onResume reopens the camera the toggle
					// acts on the new instance. Torch mode keeps the flash lit, and the icon and
					// flashlight_is_on flip together.
					Camera.Parameters cameraParameters = mCamera.getParameters();
					if (!flashlight_is_on) {
						flash_toggle.setImageResource(R.drawable.flash_turnon_icon);

						cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						mCamera.setParameters(cameraParameters);
						flashlight_is_on = true;
					} else {
						flash_toggle.setImageResource(R.drawable.flash_turnoff_icon);

						cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						mCamera.setParameters(cameraParameters);
						flashlight_is_on = false;
					}

				}
			});

		}

	}

	/**
	 * Static, and reused by onResume. Camera.open with no argument opens the first back-facing
	 * camera.
	 */
	public static Camera getCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open(); // attempt to get a Camera instance
		} catch (Exception e) {
			// Camera is not available (in use or does not exist)
		}
		return c; // returns null if camera is unavailable
	}

	final void releaseCamera() {
		if (mCamera != null) {
			// Clearing previewing stops doAutoFocus from calling a released camera. The preview
			// callback is detached before release.
			previewing = false;
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}

	Runnable doAutoFocus = new Runnable() {
		public void run() {
			// Skipped once releaseCamera has run, which ends the repeat loop with autoFocusCB.
			if (previewing)
				mCamera.autoFocus(autoFocusCB);
		}
	};

	Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] data, Camera camera) {
			Camera.Parameters parameters = camera.getParameters();
			Size size = parameters.getPreviewSize();

			// Y800 is 8-bit grayscale; the preview frame begins with its luminance plane, which is
			// what the scanner reads.
			Image barcode = new Image(size.width, size.height, "Y800");
			barcode.setData(data);
			int result = scanner.scanImage(barcode);

			// scanImage returns the number of symbols found. 0 means none. Only the first symbol
			// found opens SmartActivity; frames after it are not acted on.
			if (result != 0 && !barcodeScanned) {
				SymbolSet syms = scanner.getResults();
				for (Symbol sym : syms) {
					barcodeScanned = true;
					Intent i = new Intent(context, SmartActivity.class);
					i.putExtra("id_qr", sym.getData());
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					finish();
					break;
				}
			}
		}
	};

	// Mimic continuous auto-focusing
	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			// Each finished focus, successful or not, schedules another one 1000 ms later on the
			// Handler created in onCreate.
			autoFocusHandler.postDelayed(doAutoFocus, 1000);
		}
	};

	/**
	 * A down touch on the top cover asks for one extra focus. Returning false leaves the touch to
	 * other handlers.
	 */
	void setAutofocusTouchListener() {

		((RelativeLayout) findViewById(R.id.qr_topcover)).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					if (mCamera != null)
						mCamera.autoFocus(autoFocusCB);

				}
				return false;
			}
		});
	}

	void setBacklistener() {
		// Both buttons leave this screen through finish, so the camera is released by onPause and
		// onDestroy.
		findViewById(R.id.main_menu_lines).setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(QRActivity.this, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				finish();

			}
		});
		// setting favorites
		((ImageView) findViewById(R.id.main_menu_favorites)).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(QRActivity.this, FavoritesActivity.class);
				// Clears any activities above an existing FavoritesActivity and, with SINGLE_TOP,
				// reuses it.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				finish();
			}

		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		int id = item.getItemId();
		// The config item is reported as handled; other items get the default handling.
		if (id == R.id.menu_config) {
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Other apps can use the camera while this screen is hidden; onResume opens it again.
		releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds only when the camera is gone, either after onPause or when the open in onCreate
		// failed. The old CameraPreview is replaced by one bound to the new camera.
		if (mCamera == null) {
			mCamera = getCameraInstance();
			previewing = true;
			FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
			preview.removeView(mPreview);
			mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
			preview.addView(mPreview);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// releaseCamera does nothing when the camera is already null, so a call after onPause has
		// no effect.
		releaseCamera();

	}

}
