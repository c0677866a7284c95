/*
 * Plays the game end to end on the emulated phone: keys and taps go straight to the Screen or
 * ShowAd canvas, and the helpers poll their public fields while the game's own thread moves on.
 * All tests share one emulator with its in-memory record stores and the stub server, so level
 * locks, the last shown app, the theme and the best scores carry over from one test to the next.
 * Tests that depend on such state set it first, or compare relative values.
 */
import static javax.microedition.lcdui.Canvas.KEY_NUM2;
import static javax.microedition.lcdui.Canvas.KEY_NUM4;
import static javax.microedition.lcdui.Canvas.KEY_NUM5;
import static javax.microedition.lcdui.Canvas.KEY_NUM6;
import static javax.microedition.lcdui.Canvas.KEY_NUM8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** The jobs of BallMania, played on MicroEmulator's phone as a user plays them. */
public class GameTest {

	/**
	 * A press and a release at the same point, the pair a touch screen sends for one tap.
	 */
	static void tap(Screen scr, int x, int y) {
		scr.pointerPressed(x, y);
		scr.pointerReleased(x, y);
	}

	/**
	 * Keys are sent back to back with no wait and never released, so each one must take effect
	 * within keyPressed itself.
	 */
	static void press(Screen scr, int... keys) {
		for (int key : keys)
			scr.keyPressed(key);
	}

	/** A touch moves the pivot there, a step each frame. */
	static void moveTo(final Screen scr, int x, int y) throws Exception {
		tap(scr, x, y);
		// If the screen never enters STATE_MOVE the wait ends at once, so later steps cannot
		// assume the pivot arrived.
		Phone.waitUntil("the pivot to arrive", () -> scr.currentState != Screen.STATE_MOVE);
	}

	/**
	 * Each Phone.menu() call hands over a new Screen, so the two presses of 5 always start from
	 * the main menu.
	 */
	static Screen playLevel1() throws Exception {
		Screen scr = Phone.menu();
		scr.keyPressed(KEY_NUM5);
		assertEquals(Screen.SELECT_LEVEL, scr.currentState);
		scr.keyPressed(KEY_NUM5);
		assertEquals(Screen.STATE_NEWGAME, scr.currentState);
		assertEquals(1, scr.curr_level);
		return scr;
	}

	/** Where this phone's own entry stands in the Facebook list the scoreboard shows. */
	static int ownEntry(Screen scr) {
		// Only indexes below flistlength are searched; when no name matches, the test fails and
		// the message carries the mobile id.
		for (int i = 0; i < scr.flistlength; i++)
			if (scr.gs.getHighScoreName(i).equals("Friend" + scr.Mob_id))
				return i;
		throw new AssertionError("no entry for mobile id " + scr.Mob_id);
	}

	static String lastShownApp() throws Exception {
		// Record 1 of "Myrs" holds, as plain bytes, the id of the app the promotion screen showed
		// last.
		RecordStore rs = RecordStore.openRecordStore("Myrs", true);
		return new String(rs.getRecord(1));
	}

	static void setLastShownApp(String id) throws Exception {
		RecordStore rs = RecordStore.openRecordStore("Myrs", true);
		// Adds record 1 the first time and overwrites it afterwards; id.length() counts chars and
		// matches the byte count only for ASCII ids such as these.
		if (rs.getNumRecords() == 0)
			rs.addRecord(id.getBytes(), 0, id.length());
		else
			rs.setRecord(1, id.getBytes(), 0, id.length());
	}

	/** Starts the MIDlet again as the phone does and waits for its sponsored-app screen. */
	static ShowAd startAd() throws Exception {
		Phone.launch();
		final ShowAd ad = Phone.ad;
		// textTop leaves -1 only once wrapTextBIG1 runs, so this waits for the promotion text to
		// be painted, not just for the screen to appear.
		Phone.waitUntil("a painted promotion", () -> ad.font.textTop >= 0);
		return ad;
	}

	@Test
	public void startShowsTheSponsoredAppsThenTheSplashThenTheMenu() throws Exception {
		Phone.start();
		// The record is shared by all tests, so it is set first to pin which app this start
		// promotes.
		setLastShownApp("101");
		ShowAd ad = startAd();
		assertEquals(ShowAd.STATE_AD, ad.currentState);
		ad.keyPressed(KeyEvent.getRightSoftkeyCode(ad));
		final Screen scr = Phone.game(ad);
		assertEquals(Screen.STATE_SPLASH, scr.currentState);
		Phone.waitUntil("the main menu", () -> scr.currentState == Screen.STATE_MENU);

		// paused and resumed by the phone: the game goes on where it was
		MIDletAccess phone = MIDletBridge.getMIDletAccess(Phone.midlet());
		// Pausing and resuming through the MIDlet's lifecycle calls must leave the same Screen
		// current a second later, not a new one.
		phone.pauseApp();
		phone.startApp();
		Thread.sleep(1000);
		assertSame(scr, Phone.current());
	}

	@Test
	public void sponsoredAppScrollsDownloadsAndShowsTheNextAppAtTheNextStart() throws Exception {
		Phone.start();
		setLastShownApp("101");
		ShowAd ad = startAd();
		assertEquals("Rally King", ad.recommendedgame);
		assertNotNull(ad.im);
		// The start moves the stored id on to the app it shows.
		assertEquals("102", lastShownApp());
		assertTrue(ad.font.scroll);

		int down = ad.getKeyCode(Canvas.DOWN), up = ad.getKeyCode(Canvas.UP);
		// Twenty presses is more than the text can scroll, so scrolledLines stops at lastline + 1,
		// each line moving the text by LINE_HEIGHT (20) pixels; twenty presses up bring both back
		// to 0.
		for (int i = 0; i < 20; i++)
			ad.keyPressed(down);
		assertEquals(ad.font.lastline + 1, ad.scrolledLines);
		assertEquals(-20 * ad.scrolledLines, ad.scrollOffset);
		for (int i = 0; i < 20; i++)
			ad.keyPressed(up);
		assertEquals(0, ad.scrolledLines);
		assertEquals(0, ad.scrollOffset);
		ad.pointerPressed(ad.scrollDnx + 5, ad.scrly + 5); // the down arrow
		assertEquals(1, ad.scrolledLines);

		// The emulator context records every platformRequest URL, so the last entry shows what the
		// left soft key asked to open.
		ad.keyPressed(KeyEvent.getLeftSoftkeyCode(ad));
		assertEquals(ad.gameurl, Phone.platformRequests.get(Phone.platformRequests.size() - 1));
		assertTrue(ad.gameurl.endsWith("/app/102"));

		ShowAd next = startAd();
		assertEquals("Word Hunt", next.recommendedgame); // 117 is this game itself
		// Again the stored id follows the app actually shown.
		assertEquals("120", lastShownApp());
		assertFalse(next.font.scroll);
		next.pointerPressed(235, 310); // Skip
		Phone.game(next);
	}

	@Test
	public void sponsoredAppsWithNoPictureOrNoAnswerOpenTheGame() throws Exception {
		Phone.start();
		setLastShownApp("120"); // the next app's picture is gone
		Displayable before = Phone.current();
		// initMIDlet(true) starts a fresh MIDlet; with no picture to show, the test expects the
		// game screen to follow directly.
		Phone.emulator.initMIDlet(true);
		Phone.game(before);

		before = Phone.current();
		int port = Phone.server.port();
		// With the server down the promotion request gets no answer, and the game screen must
		// still follow.
		Phone.server.stop();
		try {
			Phone.emulator.initMIDlet(true);
			Phone.game(before);
		} finally {
			// The server must come back on the same port, because the proxy properties and the jad
			// still name it, and the relaunch leaves Phone.ad as a live promotion screen for later
			// tests.
			Phone.server = new StubServer(port);
			Phone.launch();
		}
	}

	@Test
	public void reachingTheTargetCompletesTheLevelKeepsTheScoreAndOpensTheNext() throws Exception {
		final Screen scr = playLevel1();
		// round the enemy, which orbits the middle of the screen
		moveTo(scr, 20, 272);
		moveTo(scr, 20, 45);
		// 204,45 is where the target sits: 85% of 240 and 14% of 320 give 204 and 44, as RulesTest
		// shows.
		tap(scr, 204, 45);
		Phone.waitUntil("level complete", () -> scr.currentState == Screen.STATE_COMPLETE);
		assertTrue(scr.gs.getLevelLock(1));
		assertTrue(scr.Level_score[1] > 0);
		// setHighScore only ever raises a slot, so the saved best is at least this run's level
		// score even after earlier runs.
		assertTrue(scr.gs.getHighScore(1) >= scr.Level_score[1]);

		// The keys are sent only once Total_score is set, so they reach the completion screen that
		// shows it.
		Phone.waitUntil("the game score", () -> scr.Total_score > 0);
		press(scr, KEY_NUM6, KEY_NUM6, KEY_NUM6, KEY_NUM5); // top score
		Phone.waitUntil("the scoreboard", () -> scr.currentState == Screen.STATE_HIGHSCORE);
		// The score this phone sent must come back from the server as its own entry.
		assertEquals(scr.Total_score, scr.gs.getTopFiveScore(ownEntry(scr)));
		scr.keyPressed(KEY_NUM5); // OK
		assertEquals(Screen.STATE_COMPLETE, scr.currentState);

		press(scr, KEY_NUM4, KEY_NUM5); // next level
		assertEquals(Screen.STATE_NEWGAME, scr.currentState);
		assertEquals(2, scr.curr_level);
		// Level 2 starts with ematch also at 2.
		assertEquals(2, scr.ematch);
	}

	@Test
	public void touchingAnEnemyExplodesThenGameOverThenRetry() throws Exception {
		final Screen scr = playLevel1();
		// onto the orbit of the enemy
		tap(scr, 174, 160);
		// The two waits run in turn, so the explosion has to be seen before game over is.
		Phone.waitUntil("the explosion", () -> scr.b[0].BALL_STATE == Ball.STATE_EXPLOSION);
		Phone.waitUntil("game over", () -> scr.currentState == Screen.GAME_OVER);

		press(scr, KEY_NUM6, KEY_NUM5); // retry
		assertEquals(Screen.STATE_NEWGAME, scr.currentState);
		assertEquals(1, scr.curr_level);
		// Retry puts enemy 0 back in its plain ball state.
		assertEquals(Ball.STATE_BALL, scr.b[0].BALL_STATE);
	}

	@Test
	public void theLastLevelPlaysOnPastTheTimeOfItsSixPowers() throws Exception {
		final Screen scr = Phone.menu();
		// Opening lock 24 makes level 25 selectable, and the save carries it into later tests.
		scr.gs.setlevelLock(24, true);
		scr.keyPressed(KEY_NUM5);
		// LVL_X[25] stays 0 until the level screen is painted, so the tap waits for a real icon
		// position.
		Phone.waitUntil("the level icons", () -> scr.LVL_X[25] != 0);
		tap(scr, scr.LVL_X[25] + 5, scr.LVL_Y[25] + 5);
		assertEquals(25, scr.curr_level);
		assertEquals(6, scr.Pcnt);
		scr.time = 1300; // ticks: the sixth power's time is over
		scr.paint(Image.createImage(240, 320).getGraphics());
		// One paint after the sixth power's time must leave curr_ball at 6, equal to Pcnt, rather
		// than past it.
		assertEquals(6, scr.curr_ball);
	}

	@Test
	public void keysMoveThePivotAndFiveReversesTheOrbit() throws Exception {
		final Screen scr = playLevel1();
		final int x = scr.buser.x;
		scr.keyPressed(KEY_NUM6);
		// A single press of 6 has to keep moving the pivot over several frames, more than 20
		// pixels in all.
		Phone.waitUntil("the pivot to move right", () -> scr.buser.x > x + 20);
		int direction = scr.buser.direction;
		scr.keyPressed(KEY_NUM5);
		assertEquals(-direction, scr.buser.direction);
		final int angle = scr.buser.angle;
		Phone.waitUntil("the ball to orbit", () -> scr.buser.angle != angle);
		// turned is the change of angle measured along the old direction, modulo 360: a step of 10
		// degrees the other way gives 350, which passes the check above 180.
		int turned = ((scr.buser.angle - angle) * direction + 360) % 360;
		assertTrue("turned back by " + turned, turned > 180);
	}

	@Test
	public void pauseResumesRestartsAndGoesToLevelSelect() throws Exception {
		Screen scr = playLevel1();
		int startX = scr.buser.x;
		moveTo(scr, 60, 240);
		scr.keyPressed(KeyEvent.KEY_SOFT_RIGHT);
		assertEquals(Screen.BACK_FROMGAME, scr.currentState);
		scr.keyPressed(KEY_NUM5); // resume
		assertEquals(Screen.STATE_NEWGAME, scr.currentState);
		// Resume keeps the pivot where the move left it.
		assertTrue(startX != scr.buser.x);

		press(scr, KeyEvent.KEY_SOFT_RIGHT, KEY_NUM8, KEY_NUM5); // restart
		assertEquals(Screen.STATE_NEWGAME, scr.currentState);
		// Restart puts the pivot back at the level's starting x.
		assertEquals(startX, scr.buser.x);

		press(scr, KeyEvent.KEY_SOFT_RIGHT, KEY_NUM8, KEY_NUM5); // go to level select
		assertEquals(Screen.SELECT_LEVEL, scr.currentState);
	}

	@Test
	public void onlyOpenedLevelsCanBeChosen() throws Exception {
		Screen scr = Phone.menu();
		press(scr, KEY_NUM5, KEY_NUM6, KEY_NUM6, KEY_NUM5); // level 3: level 2 is never completed here
		assertEquals(Screen.SELECT_LEVEL, scr.currentState);
		// The icon's position stays 0,0 until the level screen is painted.
		Phone.waitUntil("the level icons", () -> scr.LVL_X[1] != 0 || scr.LVL_Y[1] != 0);
		tap(scr, scr.LVL_X[1] + 5, scr.LVL_Y[1] + 5);
		assertEquals(Screen.STATE_NEWGAME, scr.currentState);
		assertEquals(1, scr.curr_level);
	}

	@Test
	public void settingsOpenHelpAndBackground() throws Exception {
		Screen scr = Phone.menu();
		scr.keyPressed(KeyEvent.KEY_SOFT_LEFT);
		assertEquals(Screen.STATE_SETTING, scr.currentState);
		scr.keyPressed(KEY_NUM5);
		assertEquals(Screen.STATE_HELP, scr.currentState);
		scr.keyPressed(KEY_NUM5);
		assertEquals(Screen.STATE_MENU, scr.currentState);
		press(scr, KeyEvent.KEY_SOFT_LEFT, KEY_NUM2, KEY_NUM5);
		assertEquals(Screen.STATE_BGROUND, scr.currentState);
	}

	@Test
	public void themeChosenByTouchIsSavedAndRestoredAtTheNextStart() throws Exception {
		final Screen scr = Phone.menu();
		press(scr, KeyEvent.KEY_SOFT_LEFT, KEY_NUM2, KEY_NUM5);
		Phone.waitUntil("the themes", () -> scr.Bg_icoy != 0);
		// The theme not already in use is chosen, so the check below cannot pass by chance.
		int theme = scr.bg_cnt == 0 ? 1 : 0;
		tap(scr, scr.bg_x[theme] + 5, scr.bg_y + 5);
		tap(scr, scr.Bg_icox[0] + 5, scr.Bg_icoy + 5); // OK
		assertEquals(Screen.STATE_MENU, scr.currentState);
		// Phone.menu() builds a new Screen, which has to read the theme back from the saved flags.
		assertEquals(theme, Phone.menu().bg_cnt);
	}

	@Test
	public void scoreboardShowsTheListsWithTheScoreSent() throws Exception {
		final Screen scr = Phone.menu();
		press(scr, KeyEvent.KEY_SOFT_LEFT, KEY_NUM2, KEY_NUM2, KEY_NUM5); // top score
		Phone.waitUntil("the scoreboard", () -> scr.currentState == Screen.STATE_HIGHSCORE);
		int i = ownEntry(scr);
		// The entry glistlength places further on carries "Player" with the same mobile id and the
		// same score as this phone's entry.
		assertEquals("Player" + scr.Mob_id, scr.gs.getHighScoreName(i + scr.glistlength));
		assertEquals(scr.gs.getTopFiveScore(i), scr.gs.getTopFiveScore(i + scr.glistlength));
		scr.keyPressed(KEY_NUM6);
		// After 6 the board must have fbook false.
		assertFalse(scr.fbook);
		scr.keyPressed(KEY_NUM5); // OK
		assertEquals(Screen.STATE_MENU, scr.currentState);

		// a Facebook list longer than the Global one: the board shows both whole
		scr.ps.parse_rec_url("fblist=3#glist=1#fbname0=Ann#fbscore0=30#fbname1=Bob#fbscore1=20#"
				+ "fbname2=Cy#fbscore2=10#globalname0=Dee#gscore0=90#", null, 0);
		// Three names in the first list and one in the second check that the board takes each
		// list's own length when it shows it.
		Graphics g = Image.createImage(240, 320).getGraphics();
		scr.DisplayScoreBoard(g); // the Global list
		assertEquals("Dee", scr.splitname[0]);
		scr.fbook = true;
		// With fbook true all three names must appear; a board sized by the other list's length
		// would stop after one.
		scr.DisplayScoreBoard(g);
		assertArrayEquals(new String[] { "Ann", "Bob", "Cy" }, Arrays.copyOf(scr.splitname, 3));
	}

	@Test
	public void scoreboardOpensBySettingsTouch() throws Exception {
		final Screen scr = Phone.menu();
		// set_w stays 0 until the menu has been painted, and a tap before then would miss the
		// icon.
		Phone.waitUntil("the settings icon", () -> scr.set_w > 0);
		tap(scr, scr.set_x + 5, scr.set_y + 5);
		assertEquals(Screen.STATE_SETTING, scr.currentState);
		// The top-score row has a y only once lag has passed HSCORE.
		Phone.waitUntil("the settings rows", () -> scr.lag > scr.HSCORE);
		tap(scr, scr.sett_x + 5, scr.sett_y[scr.HSCORE] + 5);
		Phone.waitUntil("the scoreboard", () -> scr.currentState == Screen.STATE_HIGHSCORE);
		ownEntry(scr);
	}

	@Test
	public void scoreboardWithNoAnswerSaysNetworkFailure() throws Exception {
		final Screen scr = Phone.menu();
		int port = Phone.server.port();
		Phone.server.stop();
		try {
			press(scr, KeyEvent.KEY_SOFT_LEFT, KEY_NUM2, KEY_NUM2, KEY_NUM5);
			Phone.waitUntil("the scoreboard", () -> scr.currentState == Screen.STATE_HIGHSCORE);
			// With no answer from the server, both list lengths must stay 0 while the board still
			// opens.
			assertEquals(0, scr.flistlength);
			assertEquals(0, scr.glistlength);
		} finally {
			// The same port is needed again for later tests; the game screen was already up, so no
			// relaunch is needed.
			Phone.server = new StubServer(port);
		}
	}

	@Test
	public void exitEndsTheMidletAndARestartKeepsLevelsScoresThemeAndMobileId() throws Exception {
		Screen scr = Phone.menu();
		// Both setters save at once, so the values are in the store before the MIDlet ends.
		scr.gs.setHighScore(7, 4321, " ");
		scr.gs.setlevelLock(7, true);
		press(scr, KeyEvent.KEY_SOFT_LEFT, KEY_NUM2, KEY_NUM5); // background
		press(scr, KEY_NUM2, KEY_NUM2, KEY_NUM6, KEY_NUM5); // the second theme
		BallMania midlet = Phone.midlet();

		// The right soft key on the menu must end the MIDlet, so the current MIDlet is no longer
		// this one.
		scr.keyPressed(KeyEvent.KEY_SOFT_RIGHT);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());

		// The in-memory store outlives the MIDlet within the emulator, so the new launch must read
		// back the theme, score, lock and mobile id.
		Phone.launch();
		assertNotSame(midlet, Phone.midlet());
		Screen again = Phone.menu();
		assertEquals(1, again.bg_cnt);
		assertEquals(4321, again.gs.getHighScore(7));
		assertTrue(again.gs.getLevelLock(7));
		assertEquals(scr.Mob_id, again.Mob_id);
	}
}
