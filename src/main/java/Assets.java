import javax.microedition.lcdui.Image;

/**
 * Shared sprite sheets of the elements. Game fills slot 3 (the spinning hammer, kind 17) and slot 6
 * (the arrow, kind 23) when a stage loads; the other slots stay empty.
 */
final class Assets {
	public static Image[] sheets = new Image[7];
}
