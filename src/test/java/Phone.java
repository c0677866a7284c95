import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * MicroEmulator's 240x320 phone in the test JVM, set up as its Headless app does, with
 * BallMania started on it the way the emulator starts a MIDlet, and the stand-in server of
 * stubs/ for its promotions (Promotion-URL) and scores (the HTTP proxy setting).
 */
class Phone {
	static StubServer server;
	static Common emulator;
	static ShowAd ad;
	static final List<String> platformRequests = new Vector<String>();

	static synchronized void start() throws Exception {
		// One emulator per JVM. Later calls reuse it and keep its record stores.
		if (emulator != null)
			return;
		server = new StubServer(0);
		// Score requests go by the HTTP proxy, which is the server started above.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + server.port());
		File jad = new File("target/test.jad");
		FileWriter w = new FileWriter(jad);
		// The MIDlet reads this jad property for where to fetch promotions.
		w.write("Promotion-URL: http://localhost:" + server.port() + "/promotion?type=app\n");
		w.close();
		emulator = new Common(new EmulatorContext() {
			DisplayComponent displayComponent = new NoUiDisplayComponent();
			InputMethod inputMethod = new J2SEInputMethod();
			DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			FontManager fontManager = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return displayComponent;
			}

			public InputMethod getDeviceInputMethod() {
				return inputMethod;
			}

			public DeviceDisplay getDeviceDisplay() {
				return deviceDisplay;
			}

			public FontManager getDeviceFontManager() {
				return fontManager;
			}

			public InputStream getResourceAsStream(String name) {
				return Phone.class.getResourceAsStream(name);
			}

			public boolean platformRequest(String url) {
				platformRequests.add(url);
				// The URL is recorded, and false tells the MIDlet it need not exit for the
				// request.
				return false;
			}
		});
		// Record stores are kept in memory, so saves last across launches in this JVM and no
		// longer.
		List<String> params = new ArrayList<String>(Arrays.asList("--usesystemclassloader",
				"--resizableDevice", "240", "320", "--rms", "memory", "BallMania",
				"--propertiesjad", jad.getPath()));
		emulator.initParams(params, new DeviceEntry("Default device", null,
				"org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		launch();
	}

	/** Starts BallMania as the emulator does, anew after it has ended. */
	static void launch() throws InterruptedException {
		emulator.initMIDlet(true);
		waitUntil("the sponsored-app screen", () -> current() instanceof ShowAd);
		ad = (ShowAd) current();
	}

	static BallMania midlet() {
		return (BallMania) MIDletBridge.getCurrentMIDlet();
	}

	static Displayable current() {
		return Display.getDisplay(midlet()).getCurrent();
	}

	static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		// Up to 1200 waits of 50 ms: a minute.
		for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out waiting for " + what);
	}

	/** The game screen that the phone shows next, in place of the displayable before. */
	static Screen game(final Displayable before) throws InterruptedException {
		// The screen must differ from the one before, so a screen still shown from before is not
		// taken for the new one.
		waitUntil("a new game screen", () -> current() != before && current() instanceof Screen);
		return (Screen) current();
	}

	/** A new game screen handed on by the sponsored-app screen, at its main menu. */
	static Screen menu() throws Exception {
		start();
		Displayable before = current();
		// Each call hands on a new game screen, which loads the saved state anew.
		ad.showGame();
		final Screen scr = game(before);
		waitUntil("the main menu", () -> scr.currentState == Screen.STATE_MENU);
		return scr;
	}
}
