// Stand-in for ZBar's ImageScanner: hands the frame's luminance to ZXing and keeps what it decodes.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
	/** Settings as given, keyed "symbol/config"; ZXing needs none of them. */
	final Map<String, Integer> config = new HashMap<String, Integer>();
	SymbolSet results = new SymbolSet(new ArrayList<Symbol>());

	public void setConfig(int symbol, int config, int value) {
		this.config.put(symbol + "/" + config, value);
	}

	/** Scans a Y800 frame; returns the number of codes found (0 or 1). */
	public int scanImage(Image image) {
		List<Symbol> found = new ArrayList<Symbol>();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
				0, 0, image.width, image.height, false);
		try {
			// Keeps at most the first code ZXing decodes, where ZBar reports every code in the
			// frame.
			found.add(new Symbol(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText()));
		} catch (ReaderException e) {
			// no code in this frame
		}
		results = new SymbolSet(found);
		return found.size();
	}

	public SymbolSet getResults() {
		return results;
	}
}
