import javax.microedition.lcdui.Canvas;

public class KeyEvent {

	// the soft key codes that phone makers use, most common first
	static final int[] LEFT_CODES = { -6, -21, 21, -202, -1 };
	static final int[] RIGHT_CODES = { -7, -22, 22, -203, -4 };

	/**
	 * These defaults hold until init has looked at the device.
	 */
	public static int KEY_SOFT_LEFT = LEFT_CODES[0];
	public static int KEY_SOFT_RIGHT = RIGHT_CODES[0];

	public static void init(Canvas canvas) {
		KEY_SOFT_LEFT = getLeftSoftkeyCode(canvas);
		KEY_SOFT_RIGHT = getRightSoftkeyCode(canvas);
	}

	public static int getLeftSoftkeyCode(Canvas canvas) {
		return findSoftkey(canvas, LEFT_CODES, "1", "LEFT");
	}

	public static int getRightSoftkeyCode(Canvas canvas) {
		return findSoftkey(canvas, RIGHT_CODES, "2", "RIGHT");
	}

	// the first code whose key name says it is that soft key, else the most common code
	static int findSoftkey(Canvas canvas, int[] codes, String number, String side) {
		for (int i = 0; i < codes.length; i++) {
			try {
				// getKeyName may throw for a code the device lacks. That code is then passed over.
				String name = canvas.getKeyName(codes[i]).toUpperCase();
				// A name counts when it says SOFT and either the key's number or its side.
				if (name.indexOf("SOFT") >= 0
						&& (name.indexOf(number) >= 0 || name.indexOf(side) >= 0))
					return codes[i];
			} catch (Exception e) {
				// not a key of this device
			}
		}
		return codes[0];
	}
}
