/*
 * Loads ten OpenSans faces from the app's assets into public static fields, so any code can read
 * them after one construction of this class. An instance keeps no state of its own, and every
 * field stays null until a constructor has run with a Context.
 */
package fonts;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

/*
 * Loads the OpenSans typefaces from the assets once and keeps them
 * in static fields for reuse.
 */

public final class AppFonts {

	public static Typeface regular = null;
	public static Typeface bold = null;
	public static Typeface italic = null;
	public static Typeface boldItalic = null;
	
	public static Typeface light = null;
	public static Typeface lightItalic = null;
	public static Typeface extraBold = null;
	public static Typeface extraBoldItalic = null;
	public static Typeface semibold = null;
	public static Typeface semiboldItalic = null;
	
	public AppFonts(Context context) {
		
		// boldItalic acts as the loaded marker: once it holds a face, later constructions skip
		// every asset read and do not use the Context they are given.
		if(boldItalic==null){
			AssetManager am = context.getAssets();
			bold = Typeface.createFromAsset(am,"fonts/OpenSans-Bold.ttf");
			boldItalic = Typeface.createFromAsset(am,"fonts/OpenSans-BoldItalic.ttf");
			extraBold = Typeface.createFromAsset(am,"fonts/OpenSans-ExtraBold.ttf");
			boldItalic = Typeface.createFromAsset(am,"fonts/OpenSans-BoldItalic.ttf");
			extraBold = Typeface.createFromAsset(am,"fonts/OpenSans-ExtraBold.ttf");
			extraBoldItalic = Typeface.createFromAsset(am,"fonts/OpenSans-ExtraBoldItalic.ttf");
			italic = Typeface.createFromAsset(am,"fonts/OpenSans-Italic.ttf");
			light = Typeface.createFromAsset(am,"fonts/OpenSans-Light.ttf");
			lightItalic = Typeface.createFromAsset(am,"fonts/OpenSans-LightItalic.ttf");
			regular = Typeface.createFromAsset(am,"fonts/OpenSans-Regular.ttf");
			semibold = Typeface.createFromAsset(am,"fonts/OpenSans-Semibold.ttf");
			semiboldItalic = Typeface.createFromAsset(am,"fonts/OpenSans-SemiboldItalic.ttf");
		}
	}
}
