// Stand-in for ZBar's Config: the setting names the scanner takes.
package net.sourceforge.zbar;

public class Config {
	public static final int X_DENSITY = 256;
	public static final int Y_DENSITY = 257;
}
