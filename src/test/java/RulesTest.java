/*
 * Checks the arithmetic that the gameplay tests rely on by calling the classes directly: Ball's
 * orbit, strike and drift figures, GameScore's saving, AFont's wrap and scroll figures, and
 * KeyEvent's soft-key search. The phone is started once for the class because Screen, Image and
 * the record store need the emulated MIDlet environment.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: orbits, strikes, drift, scores, the font's wrap and soft keys. */
public class RulesTest {

	@BeforeClass
	public static void phone() throws Exception {
		Phone.start();
	}

	@Test
	public void ballOrbitsItsPivotByItsSpeedInItsDirectionUnlessStopped() {
		// pivot at 50% of 240x320, orbit radius 40, ball radius 7, 10 degrees a move, backwards
		Ball b = new Ball(50, 50, 240, 320, 1, 450, 40, 7, 10, -1, -1, -1, -1, -1);
		// Seed 450 gives angle 450 % 360 = 90; at 90 degrees cos is 0 and sin is 1, so the ball
		// sits 40 below the pivot, at 120,200.
		assertEquals(120, b.x);
		assertEquals(160, b.y);
		assertEquals(90, b.angle);
		assertEquals(120, b.bx);
		assertEquals(200, b.by);
		b.moveBall(0, true);
		assertEquals(90, b.angle);
		// Direction -1 at speed 10 takes 90 to 80.
		b.moveBall(0, false);
		assertEquals(80, b.angle);
		// 40 cos 80 is about 6.9 and 40 sin 80 about 39.4; the int casts cut them to 6 and 39.
		assertEquals(126, b.bx); // 40 cos 80
		assertEquals(199, b.by); // 40 sin 80
		for (int i = 0; i < 9; i++)
			b.moveBall(0, false);
		// Nine more steps run 70, 60 and on to 0, then -10, which the +360 turns into 350.
		assertEquals(350, b.angle);
		// the diameter powers change the orbit radius, and the ball follows it
		b.radius = 20;
		b.moveBall(0, false);
		assertEquals(340, b.angle);
		assertEquals(120 + (int) (20 * Math.cos(Math.toRadians(340))), b.bx);
		// moveBall reads only radius; diameter keeps the starting 40.
		assertEquals(40, b.diameter);
	}

	@Test
	public void ballsStrikeWhenTheirCirclesMeetAndNotBefore() {
		Ball enemy = new Ball(50, 50, 240, 320, 1, 0, 0, 8, 5, 1, -1, -1, -1, -1);
		// An orbit of radius 0 keeps the enemy on its pivot, 120,160, with ball radius 8; against
		// radius 9 the circles meet up to 17 apart, so 17 strikes and 18 does not.
		assertEquals(1, enemy.checkStrike(120 + 17, 160, 9, 0));
		assertEquals(0, enemy.checkStrike(120 + 18, 160, 9, 0));
		// Diagonally, 12,12 gives 288, within 17 squared = 289, while 13,13 gives 338.
		assertEquals(1, enemy.checkStrikeUser(120 + 12, 160 + 12, 9, 1));
		assertEquals(0, enemy.checkStrikeUser(120 + 13, 160 + 13, 9, 1));

		// the target is drawn from its top-left corner and struck around its centre
		Ball target = new Ball(85, 14, 240, 320, 2, 0, 0, 20, 0, 0, -1, -1, -1, -1);
		assertEquals(204 - 20, target.px);
		assertEquals(44 - 20, target.py);
		// Radii 20 and 9 meet within 29 pixels of the centre 204,44, so 29 below it strikes and 30
		// does not.
		assertEquals(1, target.checkStrikeTarget(204, 44 + 29, 9, 30));
		assertEquals(0, target.checkStrikeTarget(204, 44 + 30, 9, 30));
	}

	@Test
	public void powerUpsDriftInFromTheirEdgeUnlessStoppedAndAreStruckOnTheirIcon() {
		// case 8 comes in from the right, near the bottom: up and to the left
		Ball power = new Ball(240, 280, 240, 320, 3, 1, 21, 21, 0, 0, 8, 1, 2, 1);
		power.MovePower(false);
		power.MovePower(false);
		// Case 8 moves -1,-1 a step, so two steps from 240,280 reach 238,278.
		assertEquals(238, power.px);
		assertEquals(278, power.py);
		power.MovePower(true);
		assertEquals(238, power.px);
		Ball down = new Ball(120, 0, 240, 320, 3, 1, 21, 21, 0, 0, 0, 1, 1, 1);
		down.MovePower(false);
		assertEquals(120, down.px);
		// Case 0 moves 0,+1 a step.
		assertEquals(1, down.py);
		// icon 21 wide at 238,278: centre 248,288, radius 10
		assertEquals(1, power.checkStrikePower(248 - 19, 288, 9, 1));
		assertEquals(0, power.checkStrikePower(248 - 20, 288, 9, 1));
	}

	@Test
	public void anEnemyIsDrawnOnceWithTheSpriteOfItsSize() throws Exception {
		Screen scr = new Screen(240, 320, Phone.midlet());
		// radius 12 at 120,160: a sprite 24 wide from x 108
		scr.b = new Ball[] { new Ball(50, 50, 240, 320, 1, 0, 0, 12, 0, 1, -1, -1, -1, -1) };
		Image screen = Image.createImage(240, 320);
		Graphics g = screen.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		scr.Draw_enemy(g, 0);
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, 108 + 23, 160, 1, 1);
		// The image is black beforehand, so a lit pixel can only come from the sprite: column 131
		// is its last, and 132 lies past it.
		assertTrue((pixel[0] & 0xffffff) != 0);
		screen.getRGB(pixel, 0, 1, 108 + 24, 160, 1, 1);
		assertEquals(0, pixel[0] & 0xffffff);
	}

	@Test
	public void gameScoreKeepsTheBestTheLocksAndTheThemeAcrossRestarts() {
		GameScore gs = new GameScore();
		// Slot 20 and relative values are used because the store is shared with the other tests.
		int best = gs.getHighScore(20) + 500;
		gs.setHighScore(20, best, " ");
		gs.setHighScore(20, best - 100, " ");
		assertEquals(best, gs.getHighScore(20));
		gs.setlevelLock(20, true);
		gs.setlevelLock(24, true);
		// Setting true then false checks that a later save overwrites the earlier one.
		gs.setlevelLock(24, false);
		gs.setTopFiveScore(6, 900, "Player6");
		assertEquals("Player6", gs.getHighScoreName(6));
		assertEquals(900, gs.getTopFiveScore(6));

		// A new GameScore reads record 1 again; the top scores are not saved, so only scores and
		// locks are compared.
		GameScore restarted = new GameScore();
		assertEquals(best, restarted.getHighScore(20));
		assertTrue(restarted.getLevelLock(20));
		assertFalse(restarted.getLevelLock(24));
	}

	@Test
	public void fontWrapsWholeWordsAndLeavesOutLinesBelowTheArea() {
		AFont font = new AFont();
		assertEquals(7 * AFont.CHAR_WIDTH, font.stringWidth("aaa bbb", 1));
		Image screen = Image.createImage(240, 100);
		Graphics g = screen.getGraphics();
		int width = font.stringWidth("aaa bbb", 1);
		// "aaa bbb" is 7 × 8 = 56 wide, so ccc starts a second line; a double space gives an empty
		// word that is skipped; a word wider than the area still gets a line of its own, making 3.
		assertEquals(2, font.wrapTextBIG(g, "aaa bbb ccc", 0, 0, width, 100, 1));
		assertEquals(1, font.wrapTextBIG(g, "aaa  bbb", 0, 0, width, 100, 1));
		assertEquals(3, font.wrapTextBIG(g, "a longerthanthearea b", 0, 0, width, 100, 1));

		// three lines, room for two: the third is not drawn
		screen = Image.createImage(240, 100);
		g = screen.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 240, 100);
		// A width of 24 holds one word a line; in a height of 45 the lines at y 0 and 20 end by
		// 40, while the line at 40 would end at 60 and is left out.
		font.wrapTextBIG(g, "aaa bbb ccc", 0, 0, 3 * AFont.CHAR_WIDTH, 2 * AFont.LINE_HEIGHT + 5, 1);
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, 2, AFont.LINE_HEIGHT + 2, 1, 1);
		assertTrue((pixel[0] & 0xffffff) != 0);
		screen.getRGB(pixel, 0, 1, 2, 2 * AFont.LINE_HEIGHT + 2, 1, 1);
		assertEquals(0, pixel[0] & 0xffffff);
	}

	@Test
	public void fontScrollFiguresTellHowFarALongTextMayMove() {
		AFont font = new AFont();
		Graphics g = Image.createImage(240, 320).getGraphics();
		String tenLines = "l1 l2 l3 l4 l5 l6 l7 l8 l9 l10";
		int lineWidth = font.stringWidth("l10", 1);
		// area from 100 to 200: five lines
		font.wrapTextBIG1(g, tenLines, 0, 100, lineWidth, 200, 1);
		assertTrue(font.scroll);
		// (200 - 100) / 20 = 5 lines fit, so ten lines scroll and lastline is 10 - 5 - 1 = 4.
		assertEquals(4, font.lastline);
		// moved up two lines, the figures stay
		font.wrapTextBIG1(g, tenLines, 0, 100 - 2 * 20, lineWidth, 200, 1);
		assertEquals(4, font.lastline);

		// A new AFont is needed because textTop is set once per object.
		AFont shortText = new AFont();
		shortText.wrapTextBIG1(g, "l1 l2 l3 l4 l5", 0, 100, lineWidth, 200, 1);
		assertFalse(shortText.scroll);
	}

	/** A canvas on a phone that names its keys so. */
	static class NamedKeys extends Canvas {
		String left, right;

		NamedKeys(String left, String right) {
			this.left = left;
			this.right = right;
		}

		protected void paint(Graphics g) {
		}

		public String getKeyName(int keyCode) {
			// Every code other than -21 and -22 gets a name without SOFT, which findSoftkey passes
			// over.
			return keyCode == -21 ? left : keyCode == -22 ? right : "Key " + keyCode;
		}
	}

	@Test
	public void softKeysAreFoundByTheirNamesOnTheDevice() {
		Canvas emulator = new Canvas() {
			protected void paint(Graphics g) {
			}
		};
		// The plain canvas yields -6 and -7, either matched by name or as the fallback.
		assertEquals(-6, KeyEvent.getLeftSoftkeyCode(emulator));
		assertEquals(-7, KeyEvent.getRightSoftkeyCode(emulator));
		Canvas motorola = new NamedKeys("SOFT LEFT", "SOFT RIGHT");
		assertEquals(-21, KeyEvent.getLeftSoftkeyCode(motorola));
		assertEquals(-22, KeyEvent.getRightSoftkeyCode(motorola));
		// a phone that names none: the most common codes
		Canvas unnamed = new NamedKeys("Key -21", "Key -22");
		// No name contains SOFT, so each search falls back to the first code in its list.
		assertEquals(-6, KeyEvent.getLeftSoftkeyCode(unnamed));
		assertEquals(-7, KeyEvent.getRightSoftkeyCode(unnamed));
	}
}
