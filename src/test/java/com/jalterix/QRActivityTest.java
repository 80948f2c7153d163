/*
 * Drives QRActivity under Robolectric by feeding it camera preview frames and clicking its
 * buttons, then checks which activity it starts and whether it finishes. open declares flash
 * support, builds the activity and passes it to surface. surface fires surfaceChanged on the
 * preview's fake holder, and the tests read mCamera's preview state only after that call. frame
 * builds the NV21 bytes that the preview callback receives, with a ZXing-encoded QR code drawn
 * into the luminance plane.
 */
package com.jalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

/** The QR stop finder. */
@RunWith(RobolectricTestRunner.class)
public class QRActivityTest {

	/** A camera preview frame (NV21: luminance, then chroma) showing the text as a QR code, or a blank one. */
	static byte[] frame(Camera.Size size, String text) throws Exception {
		// NV21 stores one luminance byte per pixel and then half as many chroma bytes, so a
		// 640x480 size would need 640*480*3/2 = 460800 bytes.
		byte[] data = new byte[size.width * size.height * 3 / 2];
		// Every byte is set to 255, so the luminance plane is white and a null text gives a blank
		// frame with nothing to decode.
		java.util.Arrays.fill(data, (byte) 255);
		if (text != null) {
			// The code is encoded as a height-by-height square, which fits when the width is at
			// least the height. Only the first width*height bytes are written: a black module at
			// column x, row y sets byte y*width+x to 0.
			BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
			for (int y = 0; y < size.height; y++)
				for (int x = 0; x < size.height; x++)
					if (qr.get(x, y)) data[y * size.width + x] = 0;
		}
		return data;
	}

	static QRActivity open() {
		// Flash support is declared before the activity is built, which the flash button test
		// depends on.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		return surface(Robolectric.buildActivity(QRActivity.class).setup().get());
	}

	/** The system gives the preview its surface. */
	static QRActivity surface(QRActivity a) {
		// The SurfaceView must be the first child of the cameraPreview frame, or this cast fails.
		SurfaceView preview = (SurfaceView) ((FrameLayout) a.findViewById(R.id.cameraPreview)).getChildAt(0);
		// 480x640 is only the size passed to surfaceChanged. The tests read the preview size from
		// the camera parameters afterwards instead of assuming it.
		shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.OPAQUE, 480, 640);
		return a;
	}

	@Test
	public void aFrameWithACodeOpensItsStop() throws Exception {
		QRActivity a = open();
		ShadowCamera camera = shadowOf(a.mCamera);
		assertTrue(camera.isPreviewing());
		// A display orientation of 90 rotates the preview a quarter turn for a portrait screen.
		assertEquals(90, camera.getDisplayOrientation());
		Camera.Size size = a.mCamera.getParameters().getPreviewSize();

		// A frame with no code must leave the activity running, so scanning goes on.
		camera.invokePreviewCallback(frame(size, null));
		assertFalse(a.isFinishing());
		// The decoded text is passed unchanged as the id_qr extra of the SmartActivity intent, and
		// the scanner then finishes.
		camera.invokePreviewCallback(frame(size, "QR-21"));
		Intent stop = shadowOf(a).getNextStartedActivity();
		assertEquals(SmartActivity.class.getName(), stop.getComponent().getClassName());
		assertEquals("QR-21", stop.getStringExtra("id_qr"));
		assertTrue(a.isFinishing());
		camera.invokePreviewCallback(frame(size, "QR-21")); // the code still in view
		// Frames that still decode after the first hit must not start a second activity.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** Focusing goes on; the camera is free while the screen is hidden and scans again when it is back. */
	@Test
	public void focusGoesOnAndTheCameraIsFreedWhileHidden() throws Exception {
		ActivityController<QRActivity> c = Robolectric.buildActivity(QRActivity.class).setup();
		QRActivity a = surface(c.get());
		ShadowCamera first = shadowOf(a.mCamera);
		// The autofocus callback is fired by hand. After one second of main-looper time, an
		// autofocus request on the same camera is expected.
		first.invokeAutoFocusCallback(true, a.mCamera);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(first.hasRequestedAutoFocus());

		// Pausing must release the camera. After resume a new camera is used, and it needs a fresh
		// surfaceChanged before it previews and decodes.
		c.pause();
		assertTrue(first.isReleased());
		c.resume();
		surface(a);
		assertTrue(shadowOf(a.mCamera).isPreviewing());
		shadowOf(a.mCamera).invokePreviewCallback(frame(a.mCamera.getParameters().getPreviewSize(), "QR-21"));
		assertEquals("QR-21", shadowOf(a).getNextStartedActivity().getStringExtra("id_qr"));
	}

	@Test
	public void flashHomeAndFavourites() {
		QRActivity a = open();
		View flash = a.findViewById(R.id.qr_flash_btn);
		// Each click toggles the live camera parameters between torch and off.
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.mCamera.getParameters().getFlashMode());
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.mCamera.getParameters().getFlashMode());

		// The lines button starts MainActivity. A second scanner is then opened to check the
		// favourites button, which also finishes the scanner.
		a.findViewById(R.id.main_menu_lines).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a = open();
		a.findViewById(R.id.main_menu_favorites).performClick();
		assertEquals(FavoritesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
