import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

/**
 * run() is the body of the game loop and must be given to a Thread by the caller; the constructor
 * here does not start one.
 */
public class Screen extends Canvas implements Runnable {

	boolean appEnd = false;
	/**
	 * moving is passed to buser.moveBall on every frame and moving1 to every enemy's moveBall; an
	 * active UPOWER_STOP power and an explosion both set moving1 to true.
	 */
	boolean moving = false;
	/**
	 * Set by userCheckStrike when the player overlaps an enemy and no magic power is active;
	 * GameScreen then switches every enemy to its explosion state. It is cleared on each touch or
	 * key press in STATE_NEWGAME and by ReInit_var.
	 */
	boolean COLLISION_HAPPENED = false;
	int SOUND_VAR = 1;
	int LOOP_VAR = 0;
	int soundVar = 0;
	int soundVar1 = 0;
	int pcntr = 0;
	int t = 0;
	int inc_x = 0;
	int inc_y = 0;
	int CONST = 0;
	int width;
	int height;
	int fwidth;
	int fheight;
	/**
	 * Set by StarRating; when it is 1, one half-star image is drawn after the full stars.
	 */
	int halfstar = 0;
	int inSetting = 0;
	int currentState = 0;
	int level_ball = 0;
	int TotalBall = 0;
	int tblink = 0;
	int bl = 0;
	int found = 0;
	int score;
	int blast_cnt = 0, lvl_length = 0;
	int expl_count = 0;
	/**
	 * While key_lock is true, pointerPressed ignores every touch; Connecting holds it true for as
	 * long as a score download is running.
	 */
	boolean key_lock = false, gover = false;
	boolean press_flg = false, drag_flg = false;
	String tot;
	MIDlet mid;
	int noofball;
	int BALL_INC = 1;
	int strt_cnt = 0;
	Date dat;
	/**
	 * Frame counter for the current attempt, advanced once per SetBALL call. It feeds the score
	 * divisor, the timeout against User_ball column 7, the power schedule in GameScreen and the
	 * blink phase of enemies.
	 */
	int time = 0;
	String sr;
	int rel_cnt = 0;
	/**
	 * One Ball per enemy row of the current level, ematch long, rebuilt by SetLevel on every level
	 * load.
	 */
	Ball[] b;
	/**
	 * One Ball per power that PowerArray grants the level (Pcnt of them); only
	 * PowerBall[curr_ball] is moved, drawn and tested.
	 */
	Ball PowerBall[];
	Ball buser;
	Ball btarget;
	boolean movepower = false;
	boolean blink = false, drag = false;
	/**
	 * Counts frames after an attempt ends. The explosion grows while it is at most 20, and SetBALL
	 * leaves the play state once it passes 40 (failure) or 50 (success).
	 */
	int delay = 0;
	/**
	 * Number of enemies in the current level. Set_random increments it as it copies each matching
	 * row, so it must be 0 beforehand; ReInit_var resets it.
	 */
	int ematch = 0;
	int Umatch = 0;
	Graphics g;
	boolean node_flag[] = { false, false, false, false, false, false, false, false, false, false, false, false, false,
			false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
			false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
			false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
			false };
	/**
	 * These codes equal the PowerArray column indexes and drive GameScreen: UPOWER_SPEED sets
	 * every enemy speed to 2, UPOWER_DIAMETER shrinks enemy radii, UPOWER_STOP freezes enemies
	 * through moving1, UPOWER_MAGIC makes collisions harmless, EPOWER_SPEED sets speed to 20, and
	 * EPOWER_DIAMETER grows radii.
	 */
	static final int UPOWER_SPEED = 1;
	static final int UPOWER_DIAMETER = 2;
	static final int UPOWER_STOP = 3;
	static final int UPOWER_MAGIC = 4;
	static final int EPOWER_SPEED = 5;
	static final int EPOWER_DIAMETER = 6;

	/**
	 * Lower bounds that StarRating compares a level score against; for example, a score of 20000
	 * meets TWOSTAR but not TWOANDHALFSTAR, so it gives two full stars plus a half.
	 */
	int THREESTAR = 30000;
	int TWOANDHALFSTAR = 25000;
	int TWOSTAR = 20000;
	int ONEANDHALFSTAR = 15000;
	int ONESTAR = 10000;
	int HALFSTAR = 5000;

	int SPEED_FACTOR = 10;
	int RADIUS_FACTOR = 5;
	int DIAMETER_FACTOR = 5;

	/**
	 * Milliseconds slept per pass of run(); every frame-counted duration here (timeouts, delays,
	 * power lengths) is a multiple of at least this.
	 */
	int SLEEP = 80;
	int inc = 0;

	/**
	 * Keyboard level-select cursor limits: one UP or DOWN press moves Ylock_cnt by NODE_DIFF,
	 * which is one row of five icons, and DOWN is refused once Ylock_cnt reaches TOTAL_NODE, so
	 * the last row starts at level 21.
	 */
	int TOTAL_NODE = 20;
	int TOTAL_BACKICON = 3;
	/**
	 * Indexes into icon_f and Back_y for the three pause-screen buttons, also compared with the
	 * keyboard cursor Bcount.
	 */
	int RESUME = 0;
	int RESTART = 1;
	int GOTOLEVEL = 2;
	int NODE_DIFF = 5;

	/**
	 * Set_random reads the row at position curr_level-1, not the row whose first column matches,
	 * and never reads column 0. Each of columns 1 to 6 is a count for the power code of the same
	 * number, and every nonzero column adds one power to the level; for example, the seventh row
	 * grants codes 4 and 6.
	 */
	int[][] PowerArray = {
			// 1 => SPEED, 2 => DIAMETER, 3 => STOP, 4 => MAGIC

			{ 1, 0, 0, 0, 0, 0, 0 },

			{ 2, 0, 0, 0, 0, 0, 0 },

			{ 3, 0, 0, 0, 0, 0, 0 },

			{ 4, 1, 0, 0, 0, 0, 0 },

			{ 5, 0, 1, 0, 0, 0, 0 },

			{ 6, 0, 0, 1, 0, 0, 0 },

			{ 7, 0, 0, 0, 1, 0, 1 },

			{ 8, 1, 0, 0, 0, 1, 0 },

			{ 9, 0, 0, 0, 1, 0, 1 },

			{ 10, 0, 0, 0, 1, 0, 1 },

			{ 11, 0, 1, 0, 0, 1, 0 },

			{ 12, 1, 0, 0, 0, 0, 1 },

			{ 13, 0, 0, 1, 0, 1, 0 },

			{ 14, 0, 0, 0, 1, 1, 0 },

			{ 15, 0, 1, 1, 0, 1, 0 },

			{ 16, 1, 0, 1, 0, 0, 1 },

			{ 17, 0, 0, 1, 1, 1, 0 },

			{ 18, 0, 1, 0, 1, 0, 1 },

			{ 19, 1, 1, 0, 0, 1, 0 },

			{ 20, 0, 0, 1, 1, 1, 1 },

			{ 21, 0, 1, 1, 1, 1, 0 },

			{ 23, 1, 1, 0, 0, 1, 1 },

			{ 24, 1, 0, 1, 0, 1, 1 },

			{ 25, 1, 0, 1, 1, 1, 1 },

			{ 26, 1, 1, 1, 1, 1, 1 },

	};

	/**
	 * Set_random scans every row and keeps, in table order, those whose first column equals
	 * curr_level, so row order sets enemy index. The small-radius column holds a code from 2 to 7
	 * that is replaced by EBall_Radius[code-2], which gives the sprite sizes Draw_enemy knows.
	 */
	int[][] enemy_ball = { // {curr_level, x, y, smallrad,bigrad, speed,
							// direction},
			{ 1, 50, 50, 3, 54, 7, 1 },
			{ 2, 47, 36, 3, 40, 5, 1 },
			{ 2, 58, 57, 5, 60, 7, -1 },
			{ 3, 47, 36, 3, 40, 5, 1 },
			{ 3, 58, 57, 5, 60, 15, -1 },
			{ 3, 70, 72, 4, 30, 8, 1 },

			{ 4, 27, 38, 4, 40, 7, 1 },
			{ 4, 74, 42, 4, 40, 12, -1 },
			{ 4, 49, 62, 4, 40, 7, 1 },
			{ 5, 44, 21, 7, 40, 15, 1 },
			{ 5, 44, 46, 5, 40, 3, -1 },
			{ 5, 85, 46, 4, 60, 9, 1 },

			{ 6, 23, 35, 7, 76, 10, 1 },
			{ 6, 52, 52, 7, 52, 7, -1 },
			{ 6, 71, 71, 5, 52, 10, 1 },
			{ 6, 27, 84, 3, 26, 7, 1 },
			{ 7, 50, 46, 5, 76, 5, 1 },
			{ 7, 50, 46, 5, 26, 3, -1 },
			{ 7, 27, 78, 3, 54, 8, -1 },
			{ 7, 73, 78, 3, 54, 8, 1 },

			{ 8, 45, 36, 5, 40, 5, 1 }, { 8, 73, 40, 5, 30, 7, -1 },
			{ 8, 58, 62, 5, 60, 5, -1 }, { 8, 51, 79, 5, 54, 10, 1 },

			{ 9, 30, 37, 5, 40, 20, 1 }, { 9, 70, 41, 5, 40, 15, 1 },
			{ 9, 47, 56, 5, 40, 10, -1 }, { 9, 66, 79, 5, 40, 12, -1 },

			{ 10, 43, 23, 2, 40, 7, 1 }, { 10, 35, 41, 2, 40, 8, -1 },
			{ 10, 63, 36, 2, 40, 10, 1 },

			{ 10, 52, 80, 2, 40, 12, 1 }, { 11, 50, 53, 3, 40, 7, 1 },
			{ 11, 50, 53, 4, 66, 5, -1 }, { 11, 50, 53, 5, 91, 2, 1 },

			{ 11, 80, 88, 4, 29, 10, -1 }, { 12, 50, 72, 3, 40, 7, 1 },
			{ 12, 50, 72, 4, 66, 5, -1 }, { 12, 50, 72, 5, 91, 4, 1 },

			{ 12, 35, 33, 4, 29, 10, -1 }, { 13, 50, 53, 4, 40, 9, 1 },
			{ 13, 50, 53, 5, 66, 7, -1 }, { 13, 50, 53, 6, 91, 5, 1 },

			{ 13, 50, 53, 6, 115, 10, -1 }, { 14, 50, 39, 4, 40, 9, 1 },
			{ 14, 50, 39, 6, 66, 7, -1 }, { 14, 50, 39, 5, 91, 5, 1 },

			{ 14, 50, 39, 6, 115, 3, -1 }, { 14, 65, 83, 5, 29, 3, -1 },
			{ 14, 65, 83, 4, 58, 7, 1 }, { 15, 50, 39, 3, 40, 2, 1 },

			{ 15, 50, 39, 4, 66, 5, -1 }, { 15, 50, 39, 4, 91, 3, 1 },
			{ 15, 50, 39, 5, 115, 3, -1 }, { 15, 65, 83, 4, 29, 2, -1 },

			{ 15, 65, 83, 3, 58, 3, 1 }, { 16, 46, 32, 3, 50, 4, 1 },
			{ 16, 55, 53, 4, 72, 5, -1 }, { 16, 60, 53, 3, 40, 4, -1 },
			{ 16, 66, 67, 5, 66, 8, 1 },

			{ 16, 33, 69, 3, 40, 4, -1 }, { 16, 80, 88, 3, 29, 4, 1 },
			{ 17, 46, 32, 3, 50, 5, 1 }, { 17, 55, 53, 2, 72, 7, -1 },

			{ 17, 60, 53, 2, 40, 7, -1 }, { 17, 66, 67, 5, 66, 9, 1 },
			{ 17, 33, 69, 3, 40, 5, -1 }, { 17, 80, 88, 3, 29, 5, 1 },

			{ 18, 46, 32, 3, 50, 5, 1 }, { 18, 55, 53, 3, 72, 9, -1 },
			{ 18, 60, 53, 5, 40, 9, -1 }, { 18, 66, 67, 5, 66, 7, 1 },

			{ 18, 33, 69, 3, 40, 5, -1 }, { 18, 82, 45, 3, 29, 5, 1 },
			{ 19, 46, 32, 3, 50, 5, 1 }, { 19, 55, 53, 3, 72, 9, -1 },

			{ 19, 60, 53, 5, 40, 9, -1 }, { 19, 66, 67, 5, 66, 7, 1 },
			{ 19, 33, 83, 3, 40, 5, -1 }, { 19, 82, 45, 3, 29, 5, 1 },

			{ 20, 46, 32, 3, 50, 5, 1 }, { 20, 55, 53, 3, 72, 9, -1 },
			{ 20, 60, 53, 5, 40, 12, -1 }, { 20, 66, 67, 5, 66, 7, 1 },

			{ 20, 33, 69, 3, 40, 5, -1 }, { 20, 82, 45, 3, 29, 5, 1 },
			{ 21, 18, 72, 3, 29, 10, 1 }, { 21, 43, 74, 3, 29, 10, -1 },
			{ 21, 61, 82, 3, 29, 10, 1 }, { 21, 81, 87, 3, 29, 10, -1 },
			{ 21, 32, 58, 3, 29, 7, 1 }, { 21, 50, 61, 3, 29, 7, -1 },
			{ 21, 70, 70, 3, 29, 7, 1 }, { 21, 18, 42, 3, 29, 5, 1 },
			{ 21, 43, 44, 3, 29, 5, -1 }, { 21, 61, 50, 3, 29, 5, 1 },
			{ 21, 81, 55, 3, 29, 5, -1 },

			{ 22, 18, 72, 3, 29, 5, 1 }, { 22, 43, 74, 3, 29, 5, -1 },
			{ 22, 61, 82, 5, 29, 5, 1 }, { 22, 81, 87, 3, 29, 5, -1 },
			{ 22, 32, 58, 3, 29, 10, 1 }, { 22, 50, 61, 5, 29, 10, -1 },
			{ 22, 70, 70, 3, 29, 10, 1 }, { 22, 18, 42, 3, 29, 9, 1 },
			{ 22, 43, 44, 5, 29, 9, -1 }, { 22, 61, 50, 3, 29, 9, 1 },
			{ 22, 81, 55, 3, 29, 9, -1 },

			{ 23, 18, 72, 3, 29, 10, 1 }, { 23, 43, 74, 3, 29, 5, -1 },
			{ 23, 61, 82, 3, 29, 10, 1 }, { 23, 81, 87, 3, 29, 5, -1 },
			{ 23, 32, 58, 3, 29, 10, 1 }, { 23, 50, 61, 3, 29, 5, -1 },
			{ 23, 70, 70, 3, 29, 10, 1 }, { 23, 18, 42, 3, 29, 5, 1 },
			{ 23, 43, 44, 3, 29, 10, -1 }, { 23, 61, 50, 3, 29, 5, 1 },
			{ 23, 81, 55, 3, 29, 10, -1 },

			{ 24, 18, 72, 2, 29, 5, 1 }, { 24, 43, 74, 2, 29, 5, -1 },
			{ 24, 61, 82, 2, 29, 5, 1 }, { 24, 81, 87, 2, 29, 5, -1 },
			{ 24, 32, 58, 2, 29, 7, 1 }, { 24, 50, 61, 2, 29, 7, -1 },
			{ 24, 70, 70, 2, 29, 7, 1 }, { 24, 18, 42, 2, 29, 7, 1 },
			{ 24, 43, 44, 2, 29, 9, -1 }, { 24, 61, 50, 2, 29, 9, 1 },
			{ 24, 81, 55, 2, 29, 9, -1 },

			{ 24, 34, 28, 2, 29, 5, 1 }, { 24, 54, 31, 2, 29, 5, -1 },
			{ 24, 72, 39, 2, 29, 5, 1 }, { 25, 18, 72, 2, 29, 5, 1 },
			{ 25, 43, 74, 2, 29, 5, -1 }, { 25, 61, 82, 3, 29, 5, 1 },
			{ 25, 81, 87, 3, 29, 5, -1 }, { 25, 32, 58, 2, 29, 7, 1 },

			{ 25, 50, 61, 2, 29, 7, -1 }, { 25, 70, 70, 2, 29, 7, 1 },
			{ 25, 18, 42, 3, 29, 7, 1 }, { 25, 43, 44, 3, 29, 9, -1 },
			{ 25, 61, 50, 2, 29, 9, 1 }, { 25, 81, 55, 2, 29, 9, -1 },
			{ 25, 34, 28, 2, 29, 5, 1 }, { 25, 54, 31, 2, 29, 5, -1 },
			{ 25, 72, 39, 3, 29, 5, 1 },

	};

	/**
	 * Read by row position curr_level-1; only the x and y columns are used, and the radius column
	 * is ignored in favour of TARGET_RADIUS.
	 */
	int[][] target_ball = {
			// {curr_level,x,y,radius}
			{ 1, 85, 14, 15 }, { 2, 85, 14, 15 }, { 3, 85, 14, 15 },
			{ 4, 85, 14, 15 }, { 5, 85, 14, 15 },

			{ 6, 50, 95, 13 }, { 7, 50, 95, 13 }, { 8, 50, 95, 13 },
			{ 9, 50, 95, 13 }, { 10, 50, 95, 13 },

			{ 11, 70, 94, 10 }, { 12, 70, 94, 10 }, { 13, 70, 94, 10 },
			{ 14, 70, 94, 10 }, { 15, 70, 94, 10 },

			{ 16, 16, 94, 10 }, { 17, 16, 94, 10 }, { 18, 16, 94, 10 },
			{ 19, 16, 94, 10 }, { 20, 16, 94, 10 },

			{ 21, 12, 92, 15 }, { 22, 12, 92, 15 }, { 23, 12, 92, 15 },
			{ 24, 12, 92, 10 }, { 25, 12, 92, 10 },

	};

	/**
	 * Read by row position curr_level-1. A radius code of 2 or 3 is replaced in place by
	 * UBall_Radius[code-2], so later loads of the same level skip the mapping. Column 7 is both
	 * the frame limit before the attempt fails and the numerator of scoreCalc.
	 */
	int[][] User_ball = { // {curr_level,x,y,radius,bigradius,speed,direction,time limit},

	{ 1, 18, 85, 3, 26, 5, 1, 100000 }, { 2, 18, 85, 3, 26, 5, 1, 100000 },
			{ 3, 18, 85, 3, 40, 5, 1, 100000 },
			{ 4, 18, 85, 3, 40, 5, 1, 100000 },
			{ 5, 18, 85, 3, 40, 5, 1, 100000 },

			{ 6, 68, 16, 3, 36, 8, 1, 100000 }, { 7, 50, 16, 3, 36, 8, 1, 100000 },
			{ 8, 25, 16, 3, 36, 8, 1, 100000 }, { 9, 44, 16, 3, 36, 8, 1, 100000 },
			{ 10, 21, 17, 3, 36, 8, 1, 100000 },

			{ 11, 18, 16, 3, 27, 8, 1, 100000 }, { 12, 18, 16, 3, 27, 8, 1, 100000 },
			{ 13, 18, 16, 3, 27, 8, 1, 100000 }, { 14, 18, 16, 3, 27, 8, 1, 100000 },
			{ 15, 82, 16, 3, 27, 8, 1, 100000 },

			{ 16, 82, 16, 3, 27, 8, 1, 100000 }, { 17, 82, 16, 3, 27, 8, 1, 100000 },
			{ 18, 82, 16, 3, 27, 8, 1, 100000 }, { 19, 82, 16, 3, 27, 8, 1, 100000 },
			{ 20, 82, 16, 3, 27, 8, 1, 100000 },

			{ 21, 86, 16, 2, 29, 5, 1, 100000 }, { 22, 86, 16, 2, 29, 10, 1, 100000 },
			{ 23, 86, 16, 2, 43, 5, 1, 100000 }, { 24, 86, 16, 3, 27, 10, 1, 100000 },
			{ 25, 86, 16, 3, 15, 10, 1, 100000 },

	};

	/**
	 * Indexed by level number from 1 to 25; slot 0 is not written by scoreCalc.
	 */
	int Level_score[];
	int Total_score = 0;
	int High_score = 0;
	int level_time[] = {50, 200, 300, 420, 530, 640, 750, 860, 1070, 1180, 1290, 2000,
			2220, 2300, 2400, 2500, 2600, 2700, 2800, 2900, 3000, 3100,
			3200, 200,
			50, 80, 100, 120, 130, 140, 150, 160, 170, 180, 190, 200,
			50, 80, 100, 120, 130, 140, 150, 160, 170, 180, 190, 200,
			50, 80, 100, 120, 130, 140, 150, 160, 170, 180, 190, 200,
			50, 80, 100, 120, 130, 140, 150, 160, 170, 180, 190, 200,
			50, 80, 100, 120, 130, 140, 150, 160, 170, 180, 190, 200,
			50, 80, 100, 120, 130, 140, 150, 160, 170, 180, 190, 200,
			50, 80, 100, 120, 130, 140, 150, 160, 170, 180, 190, 200,
			50, 80, 100, 120, 130, 140, 150, 160, 170, 180, 190, 20050,
			80, 100, 120, 130, 140, 150, 160, 170, 180, 190, 200,
			50, 80, 100, 120, 130, 140, 150, 160, 170, 180, 190, 200,

	};

	int flistlength;
	int glistlength;
	int img_cnt = 2;
	int lag = 0;
	int nod_sel = 0;
	int drag_cnt = 0;
	boolean ok_flag = false, visible = true;
	boolean bnewgame = false, bhighscore = false, bsoundon = false,
			bsoundoff = false, bquit = false, bresume = false;

	int starty2[];
	int tar_x[];
	int tar_y[];
	int rand[];
	int Uball_x[];
	int Uball_y[];
	int Uball_speed[];
	int Uball_rad[];
	int Ueball_rad[];
	int Uball_dir[];
	int ball_x[];
	int arr_y[];
	int ball_y[];
	int ball_speed[];
	int eball_rad[];
	int eBig_rad[];
	int UBig_rad[];
	int ball_dir[];
	/**
	 * Level numbers are 1-based, so every table lookup by row uses curr_level-1.
	 */
	int curr_level = 1;
	int press_x = 0;
	int press_y = 0;
	boolean level1;
	boolean level2;
	boolean level3;
	boolean level4;
	boolean level5;
	boolean flip = false, backselect = false, gameover = false;
	int top;
	int stck;
	int ani_cnt = 0, ani_cnt1 = 0, ani_cnt2 = 0, ani_cnt3 = 0, ani_cnt4 = 0;
	Image flip_img[];
	Image copy[];
	private StringItem item;
	int count = 0;
	Random random, ran;
	int orcasel;
	int ang1;
	int Rel_x = 0;
	int Rel_y = 0;
	int arrx[];
	int arry[];
	/**
	 * Indexed by curr_ball, which the time windows in GameScreen keep between 0 and 6.
	 */
	boolean PowerFlag[] = new boolean[7];
	/**
	 * Frames a held direction keeps moving the player: frames 1 to LIMIT/2 move INC pixels each,
	 * later frames up to LIMIT move 2 pixels, and after that the player stops.
	 */
	int LIMIT = 20;
	int over_cnt = 0;
	int compl_cnt = 0;
	/**
	 * One frame counter shared by all four directions; every new direction press resets it to 0.
	 */
	int KRFactor = 0;
	int KLfactor = 0;
	int KUpFactor = 0;
	int KDFactor = 0;

	public static boolean isStopped = false, type_int = true,
			sensor_found = false;
	public static final int BUFFER_SIZE = 3;

	int x_int = 0;
	int y_int = 0;
	int z_int = 0;
	/**
	 * Per-call step sizes used by MovePowerBall.
	 */
	int INC_Y = 1;
	int INC_X = 1;
	int Array_sel[] = new int[5];

	int no[];
	int Var_case[];
	int InitUpx[];
	int InitUpy[];
	int PX[];
	int PY[];
	int LPower[];
	int power_type[];
	int Power_count[];
	int x[];
	int y[];
	int angle[];

	int cntr = 0;
	int powerBlink = 0;
	int curr_ball = 0;
	int lag1 = 0;
	int getcount = 0;
	int getcount1 = 0;
	int blinkRate = 0;

	int back_x = 0, back_y = 0, back_w = 0, back_h = 0;
	boolean gcompl = false;

	/**
	 * Settings button indexes; set_cnt runs from 0 to TOTAL_ICON, so three buttons can take focus.
	 */
	int TOTAL_ICON = 2;
	int HELP = 0;
	int BACKGROUND = 1;
	int HSCORE = 2;

	/**
	 * Column indexes into enemy_ball rows. Set_random copies the RADIINDEX column into eBig_rad
	 * and the RADBIGINDEX column into eball_rad, and SetLevel passes them in that order to Ball.
	 */
	int XINDEX = 1;
	int YINDEX = 2;
	int RADIINDEX = 3;
	int RADBIGINDEX = 4;
	int SINDEX = 5;
	int DIRINDEX = 6;

	/**
	 * Device identifier stored in GameScore slot 27 and sent with every score request.
	 */
	int Mob_id = 0;
	/**
	 * Screen to return to after the help or score board screens; pointerReleased and keyPressed
	 * read it.
	 */
	int PreviousState = 0;

	/**
	 * Values of currentState; paint, pointerPressed, pointerReleased and keyPressed each switch on
	 * them.
	 */
	static final int GAME_ID = 1;
	static final int STATE_SPLASH = 1;
	static final int STATE_LOGO = 0;
	static final int STATE_MENU = 2;
	static final int STATE_NEWGAME = 3;
	static final int STATE_RESUME = 30;
	static final int STATE_PAUSE = 40;
	static final int STATE_HIGHSCORE = 69;
	static final int STATE_SOUNDON = 5;
	static final int STATE_SOUNDOFF = 6;
	static final int STATE_QUIT = 7;
	static final int STATE_COMPLETE = 17;
	static final int GAME_OVER = 18;
	static final int STATE_MOVE = 19;

	static int MAX_LEVEL = 25;

	/* -------Sub MENU MODES--------- */
	static final int STATE_SETTING = 50;
	static final int SELECT_LEVEL = 55;
	static final int STATE_BGROUND = 56;
	static final int BACK_FROMGAME = 57;
	static final int STATE_HELP = 58;
	static final int MAX_NODE_URL = 10;
	static final int STATE_NOT_CONNECTED = 60;
	static final int GLOBAL = 61;
	static final int FACEBOOK = 62;

	int anim = 0;
	int Bcount = 0;
	public boolean moving1 = false;
	public boolean is_conn = false;

	/**
	 * Holds the text of the last score download, or the text "null" when getStringFromUrl produced
	 * no data.
	 */
	public Image final_img = null;
	public String final_str = "null";
	boolean is_done = false;
	boolean is_keylock = false;
	boolean is_download = false;
	public Image down_image[];
	/**
	 * PostScore only fetches and parses when req_no is 1 and req_type is 1; after a fetch it sets
	 * req_no to 3, and get_urldata sets it back to 1 for the next request.
	 */
	public int req_no;
	public int req_type;

	int inpower = 0;
	int inpower1 = 0;
	int download_count = 0;
	String GName[];
	String GScore[];
	String FName[];
	String FScore[];
	String SplitName[];
	String m_name_esc[];
	String m_url[];
	PostScore ps;
	int scoretype = 0;
	int powerlag = 0;
	int starx = 0, stary = 0, stary1 = 0;
	int PVar = 0;

	GameScore gs;

	/**
	 * Bitmap-font drawer used for every text string on every screen.
	 */
	AFont fstrip;

	boolean flag_set = false, flag_exit = false, flag_play = false;
	int set_cntr = 0;
	int play_x = 0;
	int play_y = 0;
	int play_h = 0;
	int set_x = 0;
	int set_y = 0;
	int set_w = 0;
	int set_h = 0;
	int exit_x = 0;
	int exit_y = 0;
	int exit_w = 0;
	int exit_h = 0;

	Image goal;
	Image star1;
	Image star2;
	Image powerImage;
	Image strip03;
	Image Hscore;
	Image focusscore;

	Image twistlogo;
	Image helpimage;
	Image ball;
	Image menutitle;
	Image userball;
	Image bg;
	Image blast, ast1, ast2, ast3, ast4, planet;

	Image topBar;
	Image helpbox;
	Image iconstrip;
	Image levelbar;
	Image levelfont;
	Image menubg;
	Image menupopup;
	Image playbutton;
	Image playhelp;
	Image popup;
	Image star;
	Image level;
	Image splash;
	Image Logo;
	Image menubox;
	Image menubar;
	Image selectionbar;
	Image Score;
	Image highscore;
	Image back;
	Image newgame;
	Image soundon;
	Image soundoff;
	Image playagain;
	Image complete, Gameover, backshow;
	Image bottombar, healthbox;
	Image quit;
	Image resume_game;

	/**
	 * Rebuilt from scratch on each exit request, once for each of the two agent objects created
	 * there.
	 */
	static Hashtable vservConfigHashTable;
	/**
	 * Chooses which list the score board shows: true shows the first list, entries 0 to
	 * flistlength-1; false shows the second list, stored after it.
	 */
	boolean fbook = true;
	boolean Global = false;
	boolean play = false;
	boolean exit = false;
	boolean icon_f[] = new boolean[5];
	/**
	 * Exactly one entry is set true on confirming a theme, and all three are saved to GameScore
	 * lock slots 26 to 28, which the constructor reads back into bg_cnt.
	 */
	boolean bg_flag[] = new boolean[3];
	boolean bg_focus[] = new boolean[2];

	boolean back_flag = false;

	boolean set_flg[] = { false, false, false, false, false };
	/**
	 * Entry m is true once level m has been cleared; level m can be played when entry m-1 is true,
	 * and the constructor sets entry 0 so level 1 is always open.
	 */
	boolean lvl_lock[] = new boolean[21 + 6];
	boolean lico_focus[] = new boolean[5];
	boolean lvl_focus[] = new boolean[26];

	int gb_x = 0, gb_y = 0;
	int fb_x = 0, fb_y = 0;
	int Back_x;
	/**
	 * Ten slots per list, so parse_rec_url can hold at most ten names per list.
	 */
	int FSc[] = new int[10];
	int GSc[] = new int[10];
	int Back_y[] = new int[5];
	int gamescore = 0;
	int Bg_icox[] = new int[2];
	int Bg_icoy = 0;
	int bg_x[] = new int[3];
	int bg_y = 0;
	int bg_w = 0;
	int bg_h = 0;
	int LICON_W = 0;
	int LICON_H = 0;
	int LVL_X[];
	int LVL_Y[];
	int ly_cnt = 0;
	int lvl_w = 0;
	int lvl_h = 0;

	int LICON_X[];
	int LICON_Y = 0;
	int n = 0;
	boolean Rflag = false;
	boolean Lflag = false;
	boolean upflag = false;
	boolean dnflag = false;
	int tcount = 0;

	int Pcnt = 0;// No. of powers in the current level

	int PDia_cnt;
	int Pspeed_cnt = 0, Pstop_cnt;
	int PMagic_cnt = 0;

	int star_cnt = 0;
	int set_cnt = 0;
	int bg_cnt = 2;
	/**
	 * Keyboard cursor on the level grid; Xlock_cnt is the column from 0 to 4, Ylock_cnt is the row
	 * offset in steps of 5, and the chosen level is Xlock_cnt + Ylock_cnt + 1.
	 */
	int Xlock_cnt = 0;
	int Ylock_cnt = 0;

	// ------------------ SIZE & DIFF -----------------
	int DIFF = 24;
	/**
	 * Also the player's per-frame step in run(): every direction press resets it to 6, and it
	 * drops to 2 for the second half of a held move.
	 */
	int INC = 6;
	int BUTT_DIFF = 10;
	int ICON_DIFF = 50;
	int ICON_WIDTH = 38;
	int ICON_IMGDIFF = 50;
	int LVL_DIFF = 48;
	int LICON_DIFF = 38;
	int SETT_DIFF = 32;
	int BG_DIFF = 20;
	int SCORE_DIFF = 30;

	/**
	 * Index is the radius code minus 2, and the values match the case labels in Draw_enemy and
	 * Draw_User, so a table code outside 2 to 7 for enemies, or 2 to 3 for the player, leaves a
	 * radius that has no sprite.
	 */
	int EBall_Radius[] = { 7, 8, 10, 12, 14, 15 };
	int UBall_Radius[] = { 7, 9, 11 };
	/**
	 * Radius given to the target Ball for every level, whatever the target_ball table holds.
	 */
	int TARGET_RADIUS = 20;

	int Dsc_x = 0, Dsc_y = 0, ok_x = 0, OK_Y = 0, ok_y = 0;

	/**
	 * Y position of each settings button, filled in by Draw_settings and tested by pointerPressed.
	 */
	int sett_x = 2, sett_y[];
	int screenWidth = 0;
	int screenHeight = 0;
	int conn_y = 0, conn_y1 = 0, conn_x = 0, setty = 0, SETT_Y = 0;

	/**
	 * Opens the score store, records screen geometry, loads images and sizes the per-level arrays,
	 * then leaves the canvas in STATE_SPLASH.
	 */
	Screen(int w, int h, MIDlet m) throws IOException {
		mid = m;
		// A zero in slot 27 marks a first run, so a random device id from 1 to 1000000000 is
		// generated and saved there; the next lines read it back in either case.
		if (gs == null) {
			gs = new GameScore();
			if (gs.getHighScore(27) == 0) {
				Mob_id = GenerateRandomNumber(1, 1000000000);
				gs.setHighScore(27, Mob_id, " ");
			}

			SOUND_VAR = 1;
		}
		KeyEvent.init(this);
		gs.getLevelLock(1);
		fstrip = new AFont();
		Mob_id = gs.getHighScore(27);
		// Restores the saved theme; if several slots are true the last one wins, and if none is
		// true bg_cnt keeps its starting value of 2.
		for (int i = 0; i < 3; i++) {
			if (gs.getLevelLock(26 + i))
				bg_cnt = i;
		}
		set_flg[0] = true;
		lvl_lock[0] = true;
		// Full-screen mode is switched on before getWidth and getHeight so that the stored size
		// covers the whole display.
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		conn_y = screenHeight / 3;
		conn_y1 = screenHeight / 3;
		conn_x = screenWidth / 2 + 3 * BUTT_DIFF / 2 + 2;
		setty = screenHeight - 2 * SETT_DIFF + BUTT_DIFF / 2;
		SETT_Y = screenHeight - 2 * SETT_DIFF + BUTT_DIFF / 2;
		// Images must be loaded before the next line, because starx depends on star1's width.
		load_gameRes();
		starx = screenWidth / 2 - 3 * star1.getWidth();
		stary = screenHeight / 4 + BUTT_DIFF;
		// Fixed sizes cap a level at 50 enemies and 20 powers; Set_random writes without checking
		// these bounds.
		tar_x = new int[400];
		tar_y = new int[400];
		arr_y = new int[10];
		ball_x = new int[50];
		ball_y = new int[50];
		ball_speed = new int[50];
		eball_rad = new int[50];
		eBig_rad = new int[50];
		ball_dir = new int[50];
		Level_score = new int[50];
		sett_y = new int[5];
		LVL_X = new int[26];
		LVL_Y = new int[26];
		LICON_X = new int[5];
		no = new int[20];
		Var_case = new int[20];
		InitUpx = new int[20];
		InitUpy = new int[20];
		PX = new int[20];
		PY = new int[20];
		LPower = new int[20];
		power_type = new int[20];
		Power_count = new int[20];
		sett_y[0] = setty;
		// The splash screen shows first; Draw_splashlogo moves on to the menu after 50 painted
		// frames.
		currentState = STATE_SPLASH;
	}

	int inmagic = 0;
	/**
	 * Field initializers run before the constructor body, so all three theme images and icons load
	 * before the constructor starts, and a missing resource surfaces as the constructor's
	 * IOException.
	 */
	Image bground[] = { Image.createImage("/bg1.png"),
			Image.createImage("/bg2.png"), Image.createImage("/bg3.png"), };
	Image bgIcon[] = { Image.createImage("/bgicon1.png"),
			Image.createImage("/bgicon2.png"), Image.createImage("/bgicon3.png"), };

	/**
	 * Turns the arrays filled by Set_random into Ball objects for one attempt: ematch enemies, the
	 * player, one PowerBall per power, and the target. It reads ematch and curr_level from fields
	 * rather than from its arguments, so Set_random must run first.
	 */
	public void SetLevel(int level, int ranx[], int rany[], int speed[], int erad[], int urad[],
			int Width, int Height, int Vcase[], int PcountArray[], int PTypeArray[], int TotalPower,
			int Px[], int Py[]) {
		width = Width;
		height = Height;
		// BALL_INC grows each time a level whose number is a multiple of 3 is loaded, and it is
		// never reset.
		if (level % 3 == 0) {
			BALL_INC++;
		}
		// For example, on a 240x320 screen 76800/50000 is 1, so level 4 gives level_ball 5.
		level_ball = width * height / 50000 + level;

		noofball = ematch;

		// Ninety percent of each dimension; for a width of 240 this is 240 - 24 = 216.
		fwidth = width - width / 10;
		fheight = height - height / 10;
		// --------Ball Initilization---------
		b = new Ball[noofball];
		PowerBall = new Ball[TotalPower];

		// Milliseconds since the epoch, cut to int; enemy i receives i*t as a per-ball value, so
		// enemy 0 always gets 0.
		dat = new Date();
		t = (int) dat.getTime();

		for (int i = 0; i < ematch; i++) {
			b[i] = new Ball(ranx[i], rany[i], width, height, 1, i * t,
					erad[i], urad[i], speed[i], ball_dir[i], -1, -1, -1, -1);
		}
		// Maps a player radius code of 2 or 3 to 7 or 9 and writes the result back into the table
		// row.
		if (User_ball[curr_level - 1][3] == 2
				|| User_ball[curr_level - 1][3] == 3)
			User_ball[curr_level - 1][3] = UBall_Radius[User_ball[curr_level - 1][3] - 2];
		buser = new Ball(User_ball[curr_level - 1][1], User_ball[curr_level - 1][2],
				width, height, 0, 1, User_ball[curr_level - 1][4],
				User_ball[curr_level - 1][3], User_ball[curr_level - 1][5],
				User_ball[curr_level - 1][6], -1, -1, -1, -1);
		for (int i = 0; i < TotalPower; i++) {
			PowerBall[i] = new Ball(Px[i], Py[i], width, height,
					3, 1, 21, 21, 0, 0, Vcase[i], PcountArray[i], PTypeArray[i], TotalPower);
		}

		// The target always uses TARGET_RADIUS, whatever the table's radius column holds.
		btarget = new Ball(target_ball[curr_level - 1][1],
				target_ball[curr_level - 1][2], width, height, 2, 0, 0,
				TARGET_RADIUS, 0, 0, -1, -1, -1, -1);

		// Player x scaled by 1000.
		betweenX = buser.x * 1000;
	}

	/**
	 * Advances every enemy, the player and the active power ball by one step. Any exception is
	 * swallowed, so a failing ball only skips the rest of that frame's movement.
	 */
	public void moveBall() {
		try {
			for (int i = 0; i < ematch; i++) {
				b[i].moveBall(0, moving1);
			}
			buser.moveBall(1, moving);

			if (curr_ball < Pcnt)
				PowerBall[curr_ball].MovePower(movepower);

		} catch (Exception e) {

		}
	}

	// ----------GENERATING RANDOM VAL------
	public static int GenerateRandomNumber(int min, int max) {
		// Returns a value from min to max inclusive by taking a non-negative random int modulo the
		// range size; GenerateRandomNumber(0, 11) gives one of 12 values.
		Random rand = new Random();
		int ra = Math.abs(rand.nextInt());
		if (ra < 0)
			ra = -ra;
		return ((ra % (max - min + 1)) + min);
	}

	/**
	 * Tests each unordered enemy pair once (j runs from i) and, on a hit, reverses only the second
	 * ball's direction between 1 and -1.
	 */
	public void compCheckStrike() {
		for (int i = 0; i < ematch; i++) {
			for (int j = i; j < ematch; j++) {
				if (j != i) {
					if (((b[i].checkStrike(b[j].bx, b[j].by, b[j].bradius,
							0)) == 1)) {
						if (b[j].direction == -1) {
							b[j].direction = 1;
						} else {
							b[j].direction = -1;
						}
					}
				}
			}
		}
	}

	/**
	 * Returns 1 as soon as the player overlaps any enemy, otherwise 0. A hit sets
	 * COLLISION_HAPPENED only when no magic power is active, so a protected hit still returns 1
	 * and SetBALL must check inmagic as well.
	 */
	public int userCheckStrike() {
		int k = 0;
		for (int j = 0; j < ematch; j++) {
			k = buser
					.checkStrikeUser(b[j].bx, b[j].by, b[j].bradius, 1);
			if (k == 1) {
				if (inmagic == 0) {
					COLLISION_HAPPENED = true;
				} else {
					COLLISION_HAPPENED = false;
				}
				return k;
			}
		}
		return k;
	}

	int targetStrike = 0;

	/**
	 * Passes the height of the ball sprite sheet as the last argument and caches the result in
	 * targetStrike.
	 */
	public int userTargetCheck() {
		targetStrike = btarget.checkStrikeTarget(buser.bx, buser.by, buser.bradius,
				ball.getHeight());
		return targetStrike;

	}

	int powerStrike = 0;

	/**
	 * On a hit, marks the current power as collected in PowerFlag, and GameScreen then applies its
	 * effect for 80 frames.
	 */
	public int userPowerCheck() {
		powerStrike = PowerBall[curr_ball].checkStrikePower(buser.bx, buser.by, buser.bradius,
				1);
		if (powerStrike == 1) {
			PowerFlag[curr_ball] = true;
			return powerStrike;
		} else {
			powerStrike = 0;
			return 0;
		}

	}

	/**
	 * Score is (time limit / frames used) * 10 in integer maths; for example, 100000 / 300 = 333,
	 * giving 3330. SetBALL increments time before calling this, so the divisor is at least 1.
	 */
	public void scoreCalc(Graphics g) {
		Level_score[curr_level] = ((User_ball[curr_level - 1][7] / time) * 10);
	}

	/**
	 * Sets only x and y; bx and by, which the collision tests read, are left to the Ball's own
	 * update.
	 */
	public void moveUserBall(int x, int y, Graphics g) {
		buser.x = x;
		buser.y = y;
	}

	int betweenX = 0;
	int betweenY = 0;
	boolean help_focus = false;

	/**
	 * Draws the help popup and its OK button, recording ok_x and OK_Y so that pointerPressed can
	 * hit-test the button.
	 */
	public void HelpScreen(Graphics g) {
		ok_y = screenHeight / 2 - popup.getHeight() / 2;
		g.drawImage(popup, (screenWidth / 2) - (popup.getWidth() / 2),
				(screenHeight / 2) - (popup.getHeight() / 2), 0);
		g.drawImage(helpimage, (screenWidth / 2) - (popup.getWidth() / 2) + 3
				* BUTT_DIFF, (screenHeight / 2) - (popup.getHeight() / 2) + 2
				* BUTT_DIFF, 0);
		if (!help_focus)
			g.drawRegion(iconstrip, 104, 0, 38, iconstrip.getHeight(), 0,
					screenWidth / 3 + 2 * BUTT_DIFF, ok_y + popup.getHeight()
							- iconstrip.getHeight() / 2, 0);
		else
			g.drawRegion(iconstrip, 144, 0, 38, iconstrip.getHeight(), 0,
					screenWidth / 3 + 2 * BUTT_DIFF, ok_y + popup.getHeight()
							- iconstrip.getHeight() / 2, 0);
		g.drawRegion(iconstrip, 468, 0, 22, iconstrip.getHeight(), 0,
				screenWidth / 3 + 3 * BUTT_DIFF, ok_y + popup.getHeight()
						- iconstrip.getHeight() / 2, 0);
		ok_x = screenWidth / 3 + 2 * BUTT_DIFF;
		OK_Y = ok_y + popup.getHeight() - iconstrip.getHeight() / 2;
	}

	/**
	 * Steps the player one increment toward the touched point on each call; paint calls it every
	 * frame in STATE_MOVE. Because it starts from the player's current position, the step is
	 * recomputed each frame; for example, from (20,100) to (120,50): dx=100, dy=-50, step=100, so
	 * the increments are 10 and -5.
	 */
	void linedda(int xa, int ya, int xb, int yb) {
		int dx = xb - xa;
		int dy = yb - ya;
		int x = xa;
		int y = ya;

		int step;
		if (Math.abs(dx) > Math.abs(dy))
			step = Math.abs(dx);
		else
			step = Math.abs(dy);

		int xincrement, yincrement;
		try {
			// When the target equals the current position, step is 0 and the division throws, so
			// both increments become 0.
			xincrement = dx * 10 / step;
			yincrement = dy * 10 / step;
		} catch (ArithmeticException e) {
			xincrement = 0;
			yincrement = 0;
		}
		// cntr counts calls; once it passes step, the move ends and play returns to STATE_NEWGAME.
		if (cntr <= step) {
			x = x + xincrement;
			y = y + yincrement;
			cntr++;
			// A step that would leave the screen margins is discarded, while the counter still
			// advances toward the end of the move.
			if ((x > buser.radius / 2) && (x < screenWidth - buser.radius / 2 + 5)
					&& (y > buser.radius / 2) && (y < screenHeight - buser.radius / 2)) {
				buser.x = x;
				buser.y = y;
			}
		} else {
			cntr = 0;
			moving = false;
			currentState = STATE_NEWGAME;
		}
	}

	/**
	 * One frame of game logic. While gover is false it moves balls, applies collisions, power
	 * pickup, the target check and the timeout, and updates the score. Afterwards, gcompl
	 * (failure) or gover without gcompl (success) runs a delay before changing screens.
	 */
	public void SetBALL(int m) {

		if (!gover) {
			moveBall();
			rel_cnt++;
			compCheckStrike();

			if (curr_ball < Pcnt) {
				if (userPowerCheck() == 1) {
				}
			}

			// The enemy test runs before the target test, so touching both in one frame counts as
			// a failure unless magic is active.
			if (userCheckStrike() == 1 && inmagic != 1) {
				gover = true;
				gcompl = true;
			} else if (userTargetCheck() == 1) {
				gover = true;
			}
			// time stops one short of the limit check; when it equals User_ball column 7, the
			// attempt fails as a timeout.
			if (time != (User_ball[curr_level - 1][7])) {
				time = time + 1;
			} else {
				gover = true;
				gcompl = true;
			}

			strt_cnt = strt_cnt + 1;

			scoreCalc(g);

		}

		// Failure path: after 41 frames of explosion, state is reset and the game-over screen
		// shows.
		if (gcompl) {

			delay = delay + 1;
			if (delay > 40) {
				ReInit_var();
				currentState = GAME_OVER;
				return;
			}
		}

		// Success path: the level score is saved on every delay frame, and after frame 50 the
		// level is marked cleared, which unlocks the next level in Select_level.
		if (gover && !gcompl) {

			delay = delay + 1;
			gs.setHighScore(curr_level, Level_score[curr_level], " ");
			if (delay > 50) {
				lvl_lock[curr_level] = true;
				gs.setlevelLock(curr_level, lvl_lock[curr_level]);
				ReInit_var();
				currentState = STATE_COMPLETE;
				return;
			}
		}
	}

	/**
	 * Endless loop: game logic in the play states, held-key movement, a sleep of SLEEP ms, then a
	 * repaint. InterruptedException is ignored, so the loop never exits.
	 */
	public void run() {
		while (true) {
			if ((currentState == STATE_NEWGAME) || (currentState == STATE_MOVE))
				SetBALL(1);

			try {

				if (!gover) {
					// Example: LEFT held for 20 frames moves 10 frames * 6 px plus 10 frames * 2
					// px = 80 px, then stops until another direction press resets KRFactor.
					if (Lflag) {

						KRFactor++;
						if (KRFactor <= LIMIT) {
							if (KRFactor > (LIMIT / 2))
								INC = 2;
							if (buser.x > 0) {
								buser.x -= INC;
							}
						}
					}
					if (upflag) {
						KRFactor++;
						if (KRFactor <= LIMIT) {
							if (KRFactor > (LIMIT / 2))
								INC = 2;
							if (buser.y > 0) {
								buser.y -= INC;
							}
						}
					}
					if (Rflag) {
						KRFactor++;
						if (KRFactor <= LIMIT) {
							if (KRFactor > (LIMIT / 2))
								INC = 2;
							if (buser.x < screenWidth) {
								buser.x += INC;
							}
						}
					}
					if (dnflag) {
						KRFactor++;
						if (KRFactor <= LIMIT) {

							if (KRFactor > (LIMIT / 2))
								INC = 2;
							if (buser.y < screenHeight) {

								buser.y += INC;
							}
						}
					}
				}

				strt_cnt = strt_cnt + 1;
				Thread.sleep(SLEEP);
				repaint();
			} catch (InterruptedException ex) {
			}
		}
	}

	/**
	 * Sums the saved best scores for levels 1 to curr_level.
	 */
	public void Totalscore() {
		Total_score = 0;
		for (int k = 0; k < curr_level; k++) {

			Total_score += gs.getHighScore(k + 1);
		}
	}

	int bg_blink = 0;

	/**
	 * Theme picker: draws three icons side by side, recording each left edge in bg_x for hit
	 * tests, plus a confirm button at Bg_icox[0].
	 */
	public void DrawBground(Graphics g) {
		int BG_X = (screenWidth / 2) - (popup.getWidth() / 2) + BUTT_DIFF;
		int BG_Y = (screenHeight / 2) - (popup.getHeight() / 5);
		int b_icox = screenWidth / 3;
		int b_icoy = screenHeight / 2 - popup.getHeight() / 2
				+ popup.getHeight() - iconstrip.getHeight() / 2;
		g.drawImage(bground[bg_cnt], 0, 0, 0);
		g.drawImage(popup, (screenWidth / 2) - (popup.getWidth() / 2),
				(screenHeight / 2) - (popup.getHeight() / 2), 0);
		fstrip.drawString(g, "Change Theme", screenWidth / 3,
				screenHeight / 2 - popup.getHeight() / 2, 0, 1);
		for (int i = 0; i < 3; i++) {

			g.drawImage(bgIcon[i], BG_X, BG_Y, 0);
			bg_x[i] = BG_X;
			bg_y = BG_Y;
			BG_X = BG_X + bgIcon[0].getWidth() + BUTT_DIFF / 2;
			// Only index 0 receives a button and a hit position; Bg_icox[1] keeps its previous
			// value.
			if (i < 1) {
				if (!bg_focus[i]) {
					g.drawRegion(iconstrip, 104, 0, 38, iconstrip.getHeight(), 0,
							b_icox + BG_DIFF, b_icoy, 0);
				}
				Bg_icox[i] = b_icox;
				Bg_icoy = b_icoy;
				b_icox += LICON_DIFF;
			}
		}
		// A frame is drawn around the chosen theme on every second paint, which makes it blink.
		bg_blink++;
		if (bg_blink % 2 == 0)
			g.drawRect(bg_x[bg_cnt], BG_Y, bgIcon[0].getWidth(),
					bgIcon[0].getHeight());

		g.drawRegion(iconstrip, 468, 0, 22, iconstrip.getHeight(), 0,
				Bg_icox[0] + (3 * BG_DIFF / 2), Bg_icoy + (BG_DIFF / 3), 0);

	}

	/**
	 * Draws the fetching animation while a PostScore thread is busy and holds key_lock. When the
	 * thread finishes, it switches to the score board unless conn_state says the player has
	 * already closed the board for this request.
	 */
	public void Connecting(Graphics g, int conny) {
		if ((currentState == STATE_SETTING) && (is_conn)) {
			g.drawImage(bground[bg_cnt], 0, 0, 0);
			g.drawImage(popup, screenWidth / 2 - popup.getWidth() / 2,
					screenHeight / 2 - popup.getHeight() / 2, 0);
		}
		if (is_conn) {
			// Each get_urldata creates a new PostScore whose conn_state starts at 0, so a finished
			// request always opens the board once; confirming the board sets conn_state to
			// STATE_CONNECTION to stop this.
			if (((ps.is_connecting == false))) {
				key_lock = false;
				if (ps.conn_state != PostScore.STATE_CONNECTION) {
					currentState = STATE_HIGHSCORE;
				}
			} else {
				key_lock = true;
				// Cycles 0 to 5; frames 0, 1 and 5 share one dot layout, and frames 2, 3 and 4
				// each shift the two dots.
				download_count++;
				if (download_count > 5)
					download_count = 0;

				g.drawRegion(strip03, 52, 0, 83, strip03.getHeight(), 0,
						screenWidth / 3, conny, 0);
				fstrip.drawString(g, "Fetching Score", screenWidth / 4,
						conny + 2 * SCORE_DIFF, 0, 1);
				switch (download_count) {
				case 0:
				case 1:
				case 5:
					g.drawRegion(strip03, 141, 0, 6, strip03.getHeight(), 0,
							conn_x - SCORE_DIFF - 10, conny + SCORE_DIFF / 2 + 2, 0);
					g.drawRegion(strip03, 141, 0, 6, strip03.getHeight(), 0, conn_x
							- BUTT_DIFF, conny + SCORE_DIFF / 2 - 2, 0);
					break;
				case 2:
					g.drawRegion(strip03, 141, 0, 6, strip03.getHeight(), 0,
							conn_x - SCORE_DIFF - 12, conny + SCORE_DIFF / 2 + 5, 0);
					g.drawRegion(strip03, 141, 0, 6, strip03.getHeight(), 0, conn_x
							- 12, conny + SCORE_DIFF / 2 + 1, 0);
					break;
				case 3:
					g.drawRegion(strip03, 141, 0, 6, strip03.getHeight(), 0,
							conn_x - SCORE_DIFF - 9, conny + SCORE_DIFF / 2 + 8, 0);
					g.drawRegion(strip03, 141, 0, 6, strip03.getHeight(), 0, conn_x
							- 9, conny + SCORE_DIFF / 2 + 3, 0);
					break;
				case 4:
					g.drawRegion(strip03, 141, 0, 6, strip03.getHeight(), 0, conn_x
							- SCORE_DIFF, conny + SCORE_DIFF / 2 + 4, 0);
					g.drawRegion(strip03, 141, 0, 6, strip03.getHeight(), 0, conn_x
							- 6, conny + SCORE_DIFF / 2, 0);
					break;
				}
			}
		}

	}

	/**
	 * Each paint also advances per-frame counters inside the drawing methods, so the speed of
	 * animations and splash timing depends on the repaint rate.
	 */
	public void paint(Graphics g) {
		switch (currentState) {
		case STATE_SPLASH:
			Draw_splashlogo(g);
			break;
		case STATE_MENU:
			DrawMainscreen(g);
			break;
		case STATE_NEWGAME:
			GameScreen(g);
			break;
		case STATE_COMPLETE:
			Level_Complete(g);
			Connecting(g, conn_y);
			break;
		case GAME_OVER:
			GameOver(g);
			break;
		case BACK_FROMGAME:
			BackFromGame(g);
			break;

		case STATE_SETTING:
			Draw_settings(g);
			Connecting(g, conn_y1);
			break;
		case SELECT_LEVEL:
			Select_level(g);
			break;
		case STATE_BGROUND:
			DrawBground(g);
			break;
		case STATE_HELP:
			HelpScreen(g);
			break;
		case STATE_HIGHSCORE:
			DisplayScoreBoard(g);
			break;
		// The player's tap-to-move is advanced here, once per painted frame, after the game screen
		// is drawn.
		case STATE_MOVE:
			GameScreen(g);
			linedda(buser.x, buser.y, press_x, press_y);

			break;
		}
	}

	int lvl_cntr = 0;

	/**
	 * Lays out levels 1 to 25 five per row, 48 px apart from (2,50), records each cell in LVL_X
	 * and LVL_Y for hit tests, and shows a number on a level only if the previous level is
	 * cleared. It reads lock state from GameScore on every paint.
	 */
	public void Select_level(Graphics g) {
		int lvl_x = 2;
		int lvl_y = 50;
		g.drawImage(bground[bg_cnt], 0, 0, 0);
		fstrip.drawString(g, "Select Level", screenWidth / 4, 10, 0, 1);
		for (int m = 1; m < 26; m++) {
			lvl_lock[m] = gs.getLevelLock(m);
			if (!lvl_focus[m]) {
				g.drawRegion(iconstrip, 184, 0, 40, iconstrip.getHeight(), 0, lvl_x,
						lvl_y, 0);
			} else
				g.drawRegion(iconstrip, 226, 0, 40, iconstrip.getHeight(), 0,
						LVL_X[m], LVL_Y[m], 0);
			if (gs.getHighScore(m) > 0)
				StarRating(g, gs.getHighScore(m), LVL_X[m] + (star1.getWidth() / 2),
						LVL_Y[m] + iconstrip.getHeight() - star1.getHeight());

			// For example, level 8 is numbered once lvl_lock[7] is true, meaning level 7 has been
			// cleared.
			if (lvl_lock[m - 1])
				fstrip.drawString(g, "" + m, lvl_x + LVL_DIFF / 3, lvl_y + LVL_DIFF
						/ 6, 0, 1);
			else
				g.drawRegion(iconstrip, 268, 0, 42, iconstrip.getHeight(), 0, lvl_x,
						lvl_y, 0);
			LVL_X[m] = lvl_x;
			LVL_Y[m] = lvl_y;
			lvl_x += LVL_DIFF;
			// After each fifth level, x returns to 2 and y moves down one row.
			if (m % 5 == 0) {
				lvl_x = 2;
				ly_cnt = m;
				lvl_y += LVL_DIFF;
			}
			if (!back_flag)
				g.drawRegion(iconstrip, 0, 0, 50, iconstrip.getHeight(), 0, 0,
						screenHeight - iconstrip.getHeight() + BUTT_DIFF, 0);
			else
				g.drawRegion(iconstrip, 51, 0, 50, iconstrip.getHeight(), 0, 0,
						screenHeight - iconstrip.getHeight() + BUTT_DIFF, 0);

			g.drawRegion(iconstrip, 334, 0, 24, iconstrip.getHeight(), 0,
					BUTT_DIFF, screenHeight - iconstrip.getHeight() + BUTT_DIFF / 2,
					0);
			back_x = 0;
			back_y = screenHeight - SETT_DIFF / 2;
			back_w = 91;
			back_h = iconstrip.getHeight();
			lvl_w = 65;
			lvl_h = iconstrip.getHeight();
		}
		// Keyboard cursor highlight, drawn on every second paint; Xlock_cnt 2 and Ylock_cnt 5
		// outline LVL_X[3] and LVL_Y[6], which is the cell of level 8.
		lvl_cntr++;
		if (lvl_cntr % 2 == 0) {
			g.setColor(255, 0, 255);
			g.drawRoundRect(LVL_X[Xlock_cnt + 1], LVL_Y[Ylock_cnt + 1], LICON_DIFF,
					iconstrip.getHeight(), 10, 10);
		}
	}

	int anim_cntr = 0;
	int ani_x = 0, GAP = 65;

	/**
	 * Picks the sprite-sheet slice by the radius the Ball keeps in rad_store; only 7, 9 and 11
	 * have slices.
	 */
	public void Draw_User(Graphics g) {

		switch (buser.rad_store) {
		case 7:
			g.drawRegion(userball, 0, 0, 15, userball.getHeight(), 0, buser.bx
					- buser.bradius, buser.by - buser.bradius, 0);
			break;
		case 9:
			g.drawRegion(userball, 16, 0, 18, userball.getHeight(), 0, buser.bx
					- buser.bradius, buser.by - buser.bradius, 0);

			break;
		case 11:
			g.drawRegion(userball, 35, 0, 21, userball.getHeight(), 0, buser.bx
					- buser.bradius, buser.by - buser.bradius, 0);

			break;
		}
	}

	/**
	 * Same approach as Draw_User for enemies, with one slice per EBall_Radius value.
	 */
	public void Draw_enemy(Graphics g, int i) {
		switch (b[i].rad_store) {
		case 7:
			g.drawRegion(ball, 0, 0, 14, ball.getHeight(), 0, b[i].bx
					- b[i].bradius, b[i].by - b[i].bradius, 0);
			break;
		case 8:
			g.drawRegion(ball, 15, 0, 16, ball.getHeight(), 0, b[i].bx
					- b[i].bradius, b[i].by - b[i].bradius, 0);
			break;
		case 10:
			g.drawRegion(ball, 33, 0, 20, ball.getHeight(), 0, b[i].bx
					- b[i].bradius, b[i].by - b[i].bradius, 0);
			break;
		case 12:
			g.drawRegion(ball, 54, 0, 24, ball.getHeight(), 0, b[i].bx
					- b[i].bradius, b[i].by - b[i].bradius, 0);
			break;
		case 14:
			g.drawRegion(ball, 79, 0, 28, ball.getHeight(), 0, b[i].bx
					- b[i].bradius, b[i].by - b[i].bradius, 0);
			break;
		case 15:
			g.drawRegion(ball, 108, 0, 30, ball.getHeight(), 0, b[i].bx
					- b[i].bradius, b[i].by - b[i].bradius, 0);
			break;
		}
	}

	public void Draw_power(Graphics g) {

	}

	/**
	 * Draws one play frame and also runs the power timers, explosion sizes, power scheduling and
	 * back-button hit box, so these advance only while the screen is painted.
	 */
	public void GameScreen(Graphics g) {
		g.drawImage(bground[bg_cnt], 0, 0, 0);
		g.drawRegion(ball, 138, 0, 38, ball.getHeight(), 0, btarget.px, btarget.py,
				0);
		for (int i = 0; i < ematch; i++) {

			// The effect of the current power lasts while powerlag is at most 80. powerlag is
			// counted once per frame on the first enemy, so with no enemies it never advances.
			if (PowerFlag[curr_ball]) {
				inpower1 = 1;
				if (i == 0) {
					powerlag++;
				}

				// Radius changes apply only during the first 20 frames, one pixel per enemy per
				// frame; inpower turns on the red outline.
				if (powerlag <= 80) {
					if (power_type[curr_ball] == UPOWER_SPEED) {
						b[i].speed = 2;
					} else if (power_type[curr_ball] == UPOWER_DIAMETER) {
						if (powerlag <= 20) {
							inpower = 1;
							b[i].radius--;
						} else {
							inpower = 0;
						}
					} else if (power_type[curr_ball] == UPOWER_STOP) {
						moving1 = true;
					} else if (power_type[curr_ball] == UPOWER_MAGIC) {
						inmagic = 1;

					} else if (power_type[curr_ball] == EPOWER_SPEED) {
						b[i].speed = 20;
					} else if (power_type[curr_ball] == EPOWER_DIAMETER) {
						if (powerlag <= 20) {
							inpower = 1;
							b[i].radius++;
						} else {
							inpower = 0;
						}

					}
				} else {
					PowerFlag[curr_ball] = false;
					pcntr = 0;
				}
			} else {
				// After the effect, each enemy is restored: speeds from speed1, and radii step
				// back one pixel per frame toward diameter.
				powerlag = 0;
				powerBlink = 0;
				if (inpower1 == 1) {
					if (power_type[curr_ball] == UPOWER_SPEED) {
						b[i].speed = b[i].speed1;
					} else if (power_type[curr_ball] == UPOWER_DIAMETER) {

						if (b[i].radius <= b[i].diameter) {
							inpower = 1;
							b[i].radius++;
						} else {
							inpower = 0;
						}
					} else if (power_type[curr_ball] == UPOWER_STOP) {
						moving1 = false;
					} else if (power_type[curr_ball] == UPOWER_MAGIC) {
						inmagic = 0;
					} else if (power_type[curr_ball] == EPOWER_SPEED) {
						b[i].speed = b[i].speed1;
					} else if (power_type[curr_ball] == EPOWER_DIAMETER) {
						if (b[i].radius >= b[i].diameter) {
							inpower = 1;
							b[i].radius--;
						} else {
							inpower = 0;
						}
					}

				}
			}

			if (!gcompl) {
				g.setColor(0, 255, 0);
				g.drawArc(buser.x - buser.radius, buser.y - buser.radius,
						2 * buser.radius, 2 * buser.radius, 0, 360);
				Draw_User(g);
			}
			if (inpower == 1) {
				g.setColor(255, 0, 0);
				g.drawArc(b[i].x - b[i].radius, b[i].y - b[i].radius,
						2 * b[i].radius, 2 * b[i].radius, 0, 360);
			}

		}

		// A harmful collision turns all enemies into explosions and freezes them through moving1.
		if ((COLLISION_HAPPENED) && inmagic != 1) {
			for (int i = 0; i < ematch; i++) {
				b[i].BALL_STATE = Ball.STATE_EXPLOSION;
				moving1 = true;
			}
		}
		for (int j = 0; j < ematch; j++) {

			if (b[j].BALL_STATE == Ball.STATE_EXPLOSION) {

				// The explosion radius grows by 4 per frame up to delay 20, then shrinks by 4.
				if (delay <= 20) {
					b[j].explosion_radius = b[j].explosion_radius + 4;
				} else {
					b[j].explosion_radius = b[j].explosion_radius - 4;
				}
			}
		}

		for (int i = 0; i < ematch; i++) {

			if (b[i].BALL_STATE == Ball.STATE_BALL) {

				// During magic, enemies are drawn only on even frames, which makes them blink.
				if (inmagic == 1) {
					blinkRate = 2;
				} else {
					blinkRate = 1;
				}
				if (time % blinkRate == 0) {
					Draw_enemy(g, i);
				}
			}

			else {
				if (delay % 2 == 0) {
					g.setColor(200, 0, 0);
				} else
					g.setColor(255, 250, 0);
				g.fillArc(b[i].bx - b[i].explosion_radius, b[i].by
						- b[i].explosion_radius, 2 * b[i].explosion_radius,
						2 * b[i].explosion_radius, 0, 360);
			}
		}

		fstrip.drawString(g, "Score:" + Level_score[curr_level], screenWidth / 2,
				5, Graphics.TOP | Graphics.LEFT, 1);
		fstrip.drawString(g, "Level:" + (curr_level), 2, 5, Graphics.TOP | Graphics.LEFT, 1);

		// Back icon for all screen.

		if (!back_flag)
			g.drawRegion(iconstrip, 0, 0, 50, iconstrip.getHeight(), 0, screenWidth
					- ICON_DIFF, screenHeight - iconstrip.getHeight() + BUTT_DIFF - 2,
					0);
		else
			g.drawRegion(iconstrip, 51, 0, 50, iconstrip.getHeight(), 0,
					screenWidth - ICON_DIFF,
					screenHeight - iconstrip.getHeight() + BUTT_DIFF - 2, 0);

		g.drawRegion(iconstrip, 334, 0, 24, iconstrip.getHeight(), 0, screenWidth
				- ICON_DIFF + BUTT_DIFF, screenHeight - iconstrip.getHeight()
				+ BUTT_DIFF / 2, 0);
		back_w = 50;
		back_x = screenWidth - ICON_DIFF;
		back_y = screenHeight - iconstrip.getHeight() + BUTT_DIFF - 2;
		back_h = iconstrip.getHeight();

		// Chooses the active power from time windows of 200 frames; for example, time 250 gives
		// power 1. Exact multiples of 200 match no window and keep the previous value, and
		// scheduling stops once curr_ball reaches Pcnt.
		if (curr_ball < Pcnt) {
			if (time < 200) {
				curr_ball = 0;
			} else if (time > 200 && time < 400) {
				curr_ball = 1;
			} else if (time > 400 && time < 600) {
				curr_ball = 2;
			} else if (time > 600 && time < 800) {
				curr_ball = 3;
			} else if (time > 800 && time < 1000) {
				curr_ball = 4;
			} else if (time > 1000 && time < 1200) {
				curr_ball = 5;
			} else if (time > 1200 && time < 1400) {
				curr_ball = 6;
			}
			lag1++;
		}

		// After collection, the icon blinks for 20 frames and is then parked at twice the screen
		// width, beyond the right edge.
		if (PowerFlag[curr_ball]) {
			powerBlink++;
			if ((powerBlink % 2 == 0) && powerlag <= 20) {
				blink = true;
				movepower = true;
			}

			else {
				blink = false;
				if (powerlag > 20) {
					movepower = false;
					inc++;
					PowerBall[curr_ball].px = (screenWidth * 2);

				}
			}
		}
		if (!blink && !gover) {
			switch (power_type[curr_ball]) {
			case UPOWER_SPEED:
				g.drawRegion(powerImage, 0, 0, 21, powerImage.getHeight(), 0,
						PowerBall[curr_ball].px, PowerBall[curr_ball].py, 0);
				break;
			case UPOWER_DIAMETER:
				g.drawRegion(powerImage, 44, 0, 21, powerImage.getHeight(), 0,
						PowerBall[curr_ball].px, PowerBall[curr_ball].py, 0);
				break;
			case UPOWER_STOP:
				g.drawRegion(powerImage, 132, 0, 21, powerImage.getHeight(), 0,
						PowerBall[curr_ball].px, PowerBall[curr_ball].py, 0);
				break;
			case UPOWER_MAGIC:
				g.drawRegion(powerImage, 110, 0, 21, powerImage.getHeight(), 0,
						PowerBall[curr_ball].px, PowerBall[curr_ball].py, 0);
				break;
			case EPOWER_SPEED:
				g.drawRegion(powerImage, 22, 0, 21, powerImage.getHeight(), 0,
						PowerBall[curr_ball].px, PowerBall[curr_ball].py, 0);
				break;
			case EPOWER_DIAMETER:
				g.drawRegion(powerImage, 66, 0, 21, powerImage.getHeight(), 0,
						PowerBall[curr_ball].px, PowerBall[curr_ball].py, 0);
				break;
			}

		}
		// After reaching the target, the star rating and its message show over the game.
		if (gover && !gcompl)
			StarRating(g, Level_score[curr_level], screenWidth / 3, 100);

	}

	/**
	 * Acts on flags that pointerPressed set during the same touch, then clears them, so a press
	 * and its release form one tap.
	 */
	public void pointerReleased(int x1, int y1) {
		switch (currentState) {
		case STATE_MENU:

			// Exit creates two agent objects from configuration tables, calls showAtEnd on each
			// and returns without changing state.
			if (exit) {
				exit = false;
				vservConfigHashTable = new Hashtable();
				vservConfigHashTable.put("analyticsName", "BALLMANIA");
				vservConfigHashTable.put("propId", "YOUR_PROP_ID");
				new VservAgent(mid, vservConfigHashTable).showAtEnd();
				vservConfigHashTable = new Hashtable();
				vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
				vservConfigHashTable.put("showAt", "both");
				vservConfigHashTable.put("cancelLabel", "Continue");
				vservConfigHashTable.put("viewMandatory_end", "true");
				new VSERV_BCI_CLASS_000(mid, vservConfigHashTable).showAtEnd();
				return;
			}
			if (flag_play) {
				currentState = SELECT_LEVEL;
				flag_play = false;
			}

			if (flag_set) {
				lag = 0;
				setty = SETT_Y;
				currentState = STATE_SETTING;
				set_cntr = 1;
				flag_set = false;
			}

			break;
		case STATE_NEWGAME:
			COLLISION_HAPPENED = false;

			// The back button opens the pause screen and resets its slide-in positions, so
			// BackFromGame animates from the start.
			if (back_flag) {
				gover = false;
				px = -100;
				ico_x = -200;
				currentState = BACK_FROMGAME;
				back_flag = false;
				press_flg = false;
			}
			if (press_flg) {
				currentState = STATE_MOVE;
				press_flg = false;
			}

			break;
		case STATE_MOVE:
			if (back_flag) {
				gover = false;
				px = -100;
				ico_x = -200;
				currentState = BACK_FROMGAME;
				back_flag = false;
				press_flg = false;
			} else
				currentState = STATE_NEWGAME;
			break;
		case STATE_COMPLETE:
			// Result-screen buttons by index: 0 level select, 1 replay, 2 next level, 3 fetch the
			// score board, 4 open the score page through the platform.
			for (int i = 0; i < 5; i++) {
				if (lico_focus[i]) {
					if (i == 0) {
						lico_focus[0] = false;
						currentState = SELECT_LEVEL;
					} else if (i == 1) {
						lico_focus[1] = false;
						Set_random();
						currentState = STATE_NEWGAME;
					} else if (i == 2) {
						lico_focus[2] = false;
						curr_ball = 0;
						// On the last level, next does nothing and the screen stays.
						if (curr_level != MAX_LEVEL) {
							curr_level = curr_level + 1;
							Set_random();
							currentState = STATE_NEWGAME;
						}
					} else if (i == 3) {
						req_type = 1;
						lico_focus[3] = false;
						PreviousState = STATE_COMPLETE;
						get_urldata("http://www.gamescores.example/scores/facebookservice.php?screenType=3&score="
								+ Total_score
								+ "&gameid="
								+ GAME_ID
								+ "&mobID="
								+ Mob_id
								+ "&NumberOfData=" + 5);
					} else if (i == 4) {
						// Asks the platform to handle the URL; if it throws
						// ConnectionNotFoundException, lico_focus[4] stays set.
						try {
							mid.platformRequest("http://www.gamescores.example/scores/facebookservice.php?screenType=1&score="
									+ Total_score
									+ "&gameid="
									+ GAME_ID
									+ "&mobID=" + Mob_id + " ");
							lico_focus[4] = false;
						} catch (ConnectionNotFoundException e4) {
							e4.printStackTrace();
						}
					}

				}
			}
			break;
		case GAME_OVER:
			for (int i = 0; i < 2; i++) {
				if (lico_focus[i]) {
					if (i == 0) {
						lico_focus[0] = false;
						currentState = SELECT_LEVEL;
					} else if (i == 1) {
						lico_focus[1] = false;
						Set_random();
						currentState = STATE_NEWGAME;
					}
				}
			}
			break;
		case BACK_FROMGAME:
			// Restart and level-select call ReInit_var before loading; resume only unlocks input
			// and returns to play.
			for (int i = 0; i < TOTAL_BACKICON; i++) {
				if (icon_f[i]) {
					if (i == RESUME) {
						key_lock = false;
						moving = false;
						icon_f[RESUME] = false;
						currentState = STATE_NEWGAME;
					}
					if (i == RESTART) {

						lag1 = 0;
						icon_f[RESTART] = false;
						ReInit_var();
						Set_random();
						currentState = STATE_NEWGAME;
					}
					if (i == GOTOLEVEL) {
						icon_f[GOTOLEVEL] = false;
						ReInit_var();
						currentState = SELECT_LEVEL;
					}

				}
			}
			break;
		case STATE_SETTING:
			if (exit) {
				exit = false;
				vservConfigHashTable = new Hashtable();
				vservConfigHashTable.put("analyticsName", "BALLMANIA");
				vservConfigHashTable.put("propId", "YOUR_PROP_ID");
				new VservAgent(mid, vservConfigHashTable).showAtEnd();
				vservConfigHashTable = new Hashtable();
				vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
				vservConfigHashTable.put("showAt", "both");
				vservConfigHashTable.put("cancelLabel", "Continue");
				vservConfigHashTable.put("viewMandatory_end", "true");
				new VSERV_BCI_CLASS_000(mid, vservConfigHashTable).showAtEnd();
				return;
			}
			if (flag_play) {
				currentState = SELECT_LEVEL;
				flag_play = false;
			}
			// Settings buttons act on release; set_flg is cleared after each acts, so one tap
			// fires once.
			for (int i = 0; i <= 3; i++) {
				if (set_flg[i]) {
					if (i == HSCORE) {

						set_flg[HSCORE] = false;
						req_type = 1;
						PreviousState = STATE_SETTING;
						get_urldata("http://www.gamescores.example/scores/facebookservice.php?screenType=3&score="
								+ Total_score
								+ "&gameid="
								+ GAME_ID
								+ "&mobID="
								+ Mob_id
								+ "&NumberOfData=" + 5);
					}
					if (i == HELP) {
						// help_cnt toggles between 0 and 1 on each visit.
						if (help_cnt < 1) {
							help_cnt++;
						} else {
							help_cnt = 0;
						}
						set_flg[HELP] = false;
						currentState = STATE_HELP;
						PreviousState = STATE_SETTING;
					}
					if (i == BACKGROUND) {

						set_flg[BACKGROUND] = false;
						currentState = STATE_BGROUND;

					}
				}
			}
			if (flag_set) {
				set_cntr++;
				currentState = STATE_MENU;
				flag_set = false;
			}
			break;
		case SELECT_LEVEL:
			// Selecting a level resets state, then loads the level tables and starts play.
			for (int i = 1; i < 26; i++) {
				if (lvl_focus[i]) {
					curr_level = i;
					lvl_focus[i] = false;
					ReInit_var();
					Set_random();
					currentState = STATE_NEWGAME;
				}

			}
			if (back_flag) {
				back_flag = false;
				currentState = STATE_MENU;
			}

			break;
		case STATE_BGROUND:
			for (int i = 0; i < 2; i++) {
				if (bg_focus[i]) {
					if (i == 0) {

						bg_focus[0] = false;
						// Keeps exactly one theme flag true and saves all three to GameScore lock
						// slots 26 to 28.
						bg_flag[bg_cnt] = true;
						if (bg_cnt == 1) {
							bg_flag[0] = false;
							bg_flag[2] = false;
						} else if (bg_cnt == 2) {
							bg_flag[0] = false;
							bg_flag[1] = false;
						} else {
							bg_flag[1] = false;
							bg_flag[2] = false;
						}
						for (int l = 0; l < 3; l++) {
							gs.setlevelLock(26 + l, bg_flag[l]);
						}

						currentState = STATE_MENU;
					}
					if (i == 1) {
						bg_focus[1] = false;
						img_cnt = 0;
						bg_flag[img_cnt] = true;
						currentState = STATE_MENU;
					}
				}

			}
			break;

		case STATE_HELP:
			if (help_focus) {
				help_focus = false;
				// Help returns to the pause screen only when opened from there, then clears
				// PreviousState so the next visit returns to the menu.
				if (PreviousState != BACK_FROMGAME)
					currentState = STATE_MENU;
				else {
					currentState = BACK_FROMGAME;
					PreviousState = 100;
				}
			}

			break;
		case STATE_HIGHSCORE:
			if (ok_flag) {
				ok_flag = false;
				is_conn = false;
				if (PreviousState == STATE_COMPLETE)
					currentState = STATE_COMPLETE;

				else
					currentState = STATE_MENU;
			}
			break;

		}

	}

	int help_cnt = 0;
	int PDIFF = 10;
	int px = -100, ico_x = -200;
	int inloop = 0;

	/**
	 * Pause screen: the help panel slides in from x=-100 by 20 px per frame and is drawn only
	 * while px is at most 0. The icons ease in by 15 px per icon until x reaches 20; from -200
	 * that takes five frames.
	 */
	public void BackFromGame(Graphics g) {

		gover = false;
		int ico_y = screenHeight / 4;

		if (px <= 0) {
			g.drawImage(playhelp, px, 0, 0);
			px += 2 * PDIFF;
		}
		for (int i = 0; i < TOTAL_BACKICON; i++) {
			if (ico_x < 20) {
				ico_x += PDIFF + 5;
			}
			g.drawRegion(iconstrip,
					104,
					0, 38, iconstrip.getHeight(), 0, ico_x, ico_y, 0);
			// The focus frame is drawn at Back_y[Bcount], the row that the keyboard cursor or a
			// touch selected.
			g.drawRegion(iconstrip,
					144,
					0, 38, iconstrip.getHeight(), 0, ico_x, Back_y[Bcount], 0);
			Back_y[i] = ico_y;
			Back_x = ico_x;

			ico_y += iconstrip.getHeight() + (ICON_DIFF) / 3;
		}
		fstrip.drawString(g, " - " + curr_level, Back_x + ICON_WIDTH, 60, 0, 1);
		g.drawRegion(iconstrip, 538, 0, 20, iconstrip.getHeight(), 0, Back_x
				+ (ICON_WIDTH / 4), Back_y[RESUME], 0);
		g.drawRegion(iconstrip, 444, 0, 20, iconstrip.getHeight(), 0, Back_x
				+ (ICON_WIDTH / 4), Back_y[RESTART], 0);
		g.drawRegion(iconstrip, 511, 0, 26, iconstrip.getHeight(), 0, Back_x
				+ (ICON_WIDTH / 4) - 3, Back_y[GOTOLEVEL], 0);
	}

	/**
	 * Tests the touch against the rectangles recorded by the last paint of the current screen and
	 * sets focus or flags for pointerReleased to act on.
	 */
	public void pointerPressed(int x1, int y1) {
		if (!key_lock) {
			switch (currentState) {
			case STATE_MENU:
				if ((x1 > exit_x) && (x1 < (exit_x + exit_w)) && (y1 > exit_y)
						&& (y1 < (exit_y + exit_h))) {
					exit = true;

				}
				if ((x1 > play_x) && (x1 < (play_x + play_w)) && (y1 > play_y)
						&& (y1 < (play_y + play_h))) {
					flag_play = true;

				}
				if ((x1 > set_x) && (x1 < (set_x + set_w)) && (y1 > set_y)
						&& (y1 < (set_y + set_h))) {
					flag_set = true;
				}

				break;

			case STATE_NEWGAME:

				if ((x1 > back_x) && (x1 < (back_x + back_w)) && (y1 > back_y)
						&& (y1 < (back_y + back_h))) {
					back_flag = true;
				}

				// Any in-screen touch outside the back button becomes a move target for linedda.
				if (!back_flag && (x1 > 0) && (x1 < screenWidth) && (y1 > 0)
						&& (y1 < screenHeight)) {
					press_x = x1;
					press_y = y1;
					press_flg = true;
					rel_cnt = 0;

				}
				break;

			case STATE_COMPLETE:
				for (int i = 0; i < 5; i++) {
					if ((x1 > LICON_X[i])
							&& (x1 < (LICON_X[i] + LICON_W))
							&& (y1 > LICON_Y)
							&& (y1 < (LICON_Y + LICON_H))) {
						lico_focus[i] = true;
					}
				}
				break;
			case GAME_OVER:
				for (int i = 0; i < 2; i++) {
					if ((x1 > LICON_X[i])
							&& (x1 < (LICON_X[i] + LICON_W))
							&& (y1 > LICON_Y)
							&& (y1 < (LICON_Y + LICON_H))) {
						lico_focus[i] = true;
					}
				}
				break;
			case BACK_FROMGAME:
				for (int i = 0; i < TOTAL_BACKICON; i++) {
					if ((x1 > Back_x)
							&& (x1 < (Back_x + ICON_DIFF))
							&& (y1 > Back_y[i])
							&& (y1 < (Back_y[i] + iconstrip
									.getHeight()))) {
						icon_f[i] = true;
					}
				}
				break;
			// A new touch during a move restarts the move toward the new point.
			case STATE_MOVE:
				if ((x1 > back_x) && (x1 < (back_x + back_w)) && (y1 > back_y)
						&& (y1 < (back_y + back_h))) {
					back_flag = true;
				}
				press_flg = true;

				cntr = 0;
				press_x = x1;
				press_y = y1;
				press_flg = true;
				currentState = STATE_NEWGAME;
				break;
			case STATE_SETTING:

				if ((x1 > exit_x) && (x1 < (exit_x + exit_w)) && (y1 > exit_y)
						&& (y1 < (exit_y + exit_h))) {
					exit = true;
				}
				if ((x1 > play_x) && (x1 < (play_x + play_w)) && (y1 > play_y)
						&& (y1 < (play_y + play_h))) {
					flag_play = true;
				}
				for (int i = 0; i <= 3; i++) {
					if ((x1 > set_x) && (x1 < (set_x + set_w))
							&& (y1 > sett_y[i])
							&& (y1 < (sett_y[i] + set_h))) {
						sett_y[0] = SETT_Y;
						// Replacing the array clears every settings flag, so only the touched
						// button stays focused.
						set_flg = new boolean[set_flg.length];
						set_flg[i] = true;

					}
				}
				if ((x1 > set_x) && (x1 < (set_x + set_w)) && (y1 > set_y)
						&& (y1 < (set_y + set_h))) {
					flag_set = true;
				}

				break;
			case SELECT_LEVEL:
				// A cell takes focus only when the previous level is cleared, read fresh from
				// GameScore.
				for (int m = 1; m < 26; m++) {
					if ((x1 > LVL_X[m]) && (x1 < (LVL_X[m] + lvl_w))
							&& (y1 > LVL_Y[m])
							&& (y1 < (LVL_Y[m] + lvl_h))) {
						lvl_lock[m] = gs.getLevelLock(m);
						if (lvl_lock[m - 1]) {
							lvl_focus[m] = true;

						}

					}
				}
				if ((x1 > back_x) && (x1 < (back_x + back_w)) && (y1 > back_y)
						&& (y1 < (back_y + back_h))) {
					back_flag = true;
				}
				break;
			// Touching a theme icon previews it at once, because DrawBground paints
			// bground[bg_cnt].
			case STATE_BGROUND:
				for (int i = 0; i < 3; i++) {
					if ((x1 > bg_x[i]) && (x1 < (bg_x[i] + bgIcon[0].getWidth()))
							&& (y1 > bg_y)
							&& (y1 < (bg_y + bgIcon[0].getHeight()))) {
						if (i == 0)
							bg_cnt = 0;
						if (i == 1)
							bg_cnt = 1;
						if (i == 2)
							bg_cnt = 2;
					}
					if (i < 2) {
						if ((x1 > Bg_icox[i]) && (x1 < (Bg_icox[i] + ICON_WIDTH))
								&& (y1 > Bg_icoy)
								&& (y1 < (Bg_icoy + iconstrip.getHeight()))) {
							bg_focus[i] = true;
						}
					}
				}
				break;
			case STATE_HELP:
				if ((x1 > ok_x) && (x1 < (ok_x + ICON_WIDTH)) && (y1 > OK_Y)
						&& (y1 < (OK_Y + iconstrip.getHeight()))) {
					help_focus = true;
				}
				break;
			case STATE_HIGHSCORE:
				// OK closes the board and stops the pending switch in Connecting; the two list
				// tabs toggle fbook only when it would change.
				if ((x1 > Dsc_x) && (x1 < (Dsc_x + ICON_WIDTH)) && (y1 > Dsc_y)
						&& (y1 < (Dsc_y + iconstrip.getHeight()))) {
					ok_flag = true;
					ps.conn_state = PostScore.STATE_CONNECTION;
				}
				if ((x1 > fb_x) && (x1 < (fb_x + focusscore.getWidth()))
						&& (y1 > fb_y) && (y1 < (fb_y + focusscore.getHeight()))
						&& !fbook) {
					fbook = true;
				}
				if ((x1 > gb_x) && (x1 < (gb_x + focusscore.getWidth()))
						&& (y1 > gb_y) && (y1 < (gb_y + focusscore.getHeight()))
						&& fbook) {
					fbook = false;
				}
				break;

			}

		}
	}

	/**
	 * A drag is treated as a series of presses, so a drag in play keeps updating the move target.
	 */
	public void pointerDragged(int x1, int y1) {
		pointerPressed(x1, y1);
	}

	int KEY = 0;

	/**
	 * Single-step alternative to keyPressed movement, moving the player INC pixels directly; NUM5
	 * reverses the player's direction.
	 */
	public void KeyReleased(int key) {
		switch (currentState) {

		case STATE_NEWGAME:

			if (key == Canvas.KEY_NUM5) {
				if (buser.direction == 1) {
					buser.direction = -1;
				} else {
					buser.direction = 1;
				}

			}
			if (key == Canvas.KEY_NUM4) {
				buser.x = buser.x - INC;

			}
			if (key == Canvas.KEY_NUM2) {
				buser.y = buser.y - INC;

			}
			if (key == Canvas.KEY_NUM6) {
				back_flag = false;

			}
			if (key == Canvas.KEY_NUM8) {
				buser.y = buser.y + INC;

			}

			break;

		}

	}

	/**
	 * Replays the key through keyPressed and remembers it in KEY.
	 */
	public void KeyRepeated(int key) {
		keyPressed(key);
		KEY = key;
		ok_flag = false;
	}

	/**
	 * Remaps letter-key codes first when the device reports no game action for any digit key, then
	 * handles the key for the current screen. gameKey is taken before remapping, so arrow and fire
	 * actions still come from the raw code.
	 */
	public void keyPressed(int key) {
		int gameKey = getGameAction(key);
		boolean keyChanged = false;
		// QWERTY keypads: map letter keys onto the numeric key codes
		if (getGameAction(Canvas.KEY_NUM0) == 0
				&& getGameAction(Canvas.KEY_NUM1) == 0
				&& getGameAction(Canvas.KEY_NUM2) == 0
				&& getGameAction(Canvas.KEY_NUM3) == 0
				&& getGameAction(Canvas.KEY_NUM4) == 0
				&& getGameAction(Canvas.KEY_NUM5) == 0
				&& getGameAction(Canvas.KEY_NUM6) == 0
				&& getGameAction(Canvas.KEY_NUM7) == 0
				&& getGameAction(Canvas.KEY_NUM8) == 0
				&& getGameAction(Canvas.KEY_NUM9) == 0) {
			if (key == 106) {
				key = KEY_POUND;
				keyChanged = true;
			}
			if ((key == 117) && (!keyChanged)) {
				key = KEY_STAR;
				keyChanged = true;
			}
			if ((key == 109) && (!keyChanged)) {
				key = KEY_NUM0;
				keyChanged = true;
			}
			if ((key == 114) && (!keyChanged)) {
				key = KEY_NUM1;
				keyChanged = true;
			}
			if ((key == 116) && (!keyChanged)) {
				key = KEY_NUM2;
				keyChanged = true;
			}
			if ((key == 121) && (!keyChanged)) {
				key = KEY_NUM3;
				keyChanged = true;
			}
			if ((key == 102) && (!keyChanged)) {
				key = KEY_NUM4;
				keyChanged = true;
			}
			if ((key == 103) && (!keyChanged)) {
				key = KEY_NUM5;
				keyChanged = true;
			}
			if ((key == 104) && (!keyChanged)) {
				key = KEY_NUM6;
				keyChanged = true;
			}
			if ((key == 118) && (!keyChanged)) {
				key = KEY_NUM7;
				keyChanged = true;
			}
			if ((key == 98) && (!keyChanged)) {
				key = KEY_NUM8;
				keyChanged = true;
			}
			if ((key == 110) && (!keyChanged)) {
				key = KEY_NUM9;
				keyChanged = true;
			}
		}
		int l;
		switch (currentState) {
		case STATE_LOGO:
			Draw_splashlogo(g);
			break;
		case STATE_MENU:

			// FIRE jumps straight to level select.
			if (key == KEY_NUM5 || gameKey == FIRE) {
				flag_play = true;
				currentState = SELECT_LEVEL;
			}
			if (key == KeyEvent.KEY_SOFT_RIGHT) {
				vservConfigHashTable = new Hashtable();
				vservConfigHashTable.put("analyticsName", "BALLMANIA");
				vservConfigHashTable.put("propId", "YOUR_PROP_ID");
				new VservAgent(mid, vservConfigHashTable).showAtEnd();
				vservConfigHashTable = new Hashtable();
				vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
				vservConfigHashTable.put("showAt", "both");
				vservConfigHashTable.put("cancelLabel", "Continue");
				vservConfigHashTable.put("viewMandatory_end", "true");
				new VSERV_BCI_CLASS_000(mid, vservConfigHashTable).showAtEnd();

				return;
			}
			if (key == KeyEvent.KEY_SOFT_LEFT) {
				flag_set = true;
				lag = 0;
				inSetting++;
				set_cnt = 0;
				setty = SETT_Y;
				currentState = STATE_SETTING;
				set_cntr = 1;
				flag_set = false;

			}

			break;

		// ---------------Game Screen Keys---------------
		case STATE_NEWGAME:
			// A direction press sets one movement flag, clears the others and restarts the
			// held-key ramp in run().
			COLLISION_HAPPENED = false;
			if (key == KeyEvent.KEY_SOFT_RIGHT) {
				gover = false;
				px = -100;
				ico_x = -200;
				currentState = BACK_FROMGAME;
				back_flag = false;
				press_flg = false;
			}
			if (key == KEY_NUM5 || gameKey == FIRE) {
				if (buser.direction == 1) {
					buser.direction = -1;
				} else {
					buser.direction = 1;
				}

			}
			if (key == KEY_NUM4 || gameKey == LEFT) {
				Lflag = true;
				Rflag = false;
				dnflag = false;
				upflag = false;
				KRFactor = 0;
				INC = 6;
			}
			if (key == KEY_NUM2 || gameKey == UP) {
				upflag = true;
				dnflag = false;
				Rflag = false;
				Lflag = false;
				KRFactor = 0;
				INC = 6;
			}
			if (key == KEY_NUM6 || gameKey == RIGHT) {
				Rflag = true;
				Lflag = false;
				upflag = false;
				dnflag = false;
				KRFactor = 0;
				INC = 6;
			}
			if (key == KEY_NUM8 || gameKey == DOWN) {
				dnflag = true;
				Rflag = false;
				upflag = false;
				Lflag = false;
				KRFactor = 0;
				INC = 6;
			}
			break;
		case STATE_COMPLETE:
			// compl_cnt moves from 0 to 4 across the five result buttons, with the same meanings
			// as the touch indexes.
			if ((key == KEY_NUM6 || gameKey == RIGHT) && compl_cnt < 4)
				compl_cnt++;
			if ((key == KEY_NUM4 || gameKey == LEFT) && compl_cnt > 0)
				compl_cnt--;

			if (key == KEY_NUM5 || gameKey == FIRE) {
				if (compl_cnt == 0) {
					currentState = SELECT_LEVEL;
				} else if (compl_cnt == 1) {
					Set_random();

					currentState = STATE_NEWGAME;

				} else if (compl_cnt == 2) {
					if (curr_level != MAX_LEVEL) {
						curr_level = curr_level + 1;
						Set_random();
						currentState = STATE_NEWGAME;
					}
				} else if (compl_cnt == 3) {
					req_type = 1;
					lico_focus[3] = false;
					PreviousState = STATE_COMPLETE;
					get_urldata("http://www.gamescores.example/scores/facebookservice.php?screenType=3&score="
							+ Total_score
							+ "&gameid="
							+ GAME_ID
							+ "&mobID="
							+ Mob_id
							+ "&NumberOfData=" + 5);
				} else if (compl_cnt == 4) {
					try {
						mid.platformRequest("http://www.gamescores.example/scores/facebookservice.php?screenType=1&score="
								+ Total_score
								+ "&gameid="
								+ GAME_ID
								+ "&mobID="
								+ Mob_id + " ");
						lico_focus[4] = false;
					} catch (ConnectionNotFoundException e5) {
						e5.printStackTrace();
					}
				}
			}

			break;
		case GAME_OVER:
			// over_cnt moves from 0 to 1: 0 is level select, 1 is retry.
			if ((key == KEY_NUM6 || gameKey == RIGHT) && over_cnt <= 0)
				over_cnt++;
			if ((key == KEY_NUM4 || gameKey == LEFT) && over_cnt > 0)
				over_cnt--;
			if (key == KEY_NUM5 || gameKey == FIRE) {
				if (over_cnt == 0) {
					currentState = SELECT_LEVEL;
				} else if (over_cnt == 1) {
					Set_random();
					currentState = STATE_NEWGAME;

				}
			}
			break;
		// -------------Back Button Keys------------

		case BACK_FROMGAME:
			// Bcount moves from 0 to TOTAL_BACKICON-1; FIRE acts on that button just as a touch
			// does.
			if ((key == KEY_NUM8 || gameKey == DOWN)
					&& Bcount < TOTAL_BACKICON - 1) {
				Bcount++;
			}
			if ((key == KEY_NUM2 || gameKey == UP) && Bcount > 0) {
				Bcount--;
			}
			if (key == KEY_NUM5 || gameKey == FIRE) {
				if (Bcount == RESUME) {
					key_lock = false;
					moving = false;
					icon_f[RESUME] = false;
					currentState = STATE_NEWGAME;
				}
				if (Bcount == RESTART) {

					lag1 = 0;
					icon_f[RESTART] = false;
					ReInit_var();
					Set_random();
					currentState = STATE_NEWGAME;
				}
				if (Bcount == GOTOLEVEL) {
					icon_f[GOTOLEVEL] = false;
					ReInit_var();
					currentState = SELECT_LEVEL;
				}
			}
			break;
		case STATE_SETTING:
			if (key == KeyEvent.KEY_SOFT_LEFT) {
				currentState = STATE_MENU;

			}
			if (key == KeyEvent.KEY_SOFT_RIGHT) {

				vservConfigHashTable = new Hashtable();
				vservConfigHashTable.put("analyticsName", "BALLMANIA");
				vservConfigHashTable.put("propId", "YOUR_PROP_ID");
				new VservAgent(mid, vservConfigHashTable).showAtEnd();
				vservConfigHashTable = new Hashtable();
				vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
				vservConfigHashTable.put("showAt", "both");
				vservConfigHashTable.put("cancelLabel", "Continue");
				vservConfigHashTable.put("viewMandatory_end", "true");
				new VSERV_BCI_CLASS_000(mid, vservConfigHashTable).showAtEnd();
				return;
			}
			// UP moves focus to the next higher index, which Draw_settings places higher on
			// screen.
			if ((key == KEY_NUM2 || gameKey == UP) && set_cnt < TOTAL_ICON) {
				lag = 0;
				setty = SETT_Y;
				set_cnt++;
				set_flg[set_cnt] = true;
				set_flg[set_cnt - 1] = false;
			}
			if ((key == KEY_NUM8 || gameKey == DOWN) && set_cnt > 0) {
				lag = 0;
				setty = SETT_Y;
				set_cnt--;
				set_flg[set_cnt] = true;
				set_flg[set_cnt + 1] = false;
			}

			// FIRE refocuses button 0 and selects the first list before acting on set_cnt.
			if (key == KEY_NUM5 || gameKey == FIRE) {
				set_flg[0] = true;
				fbook = true;
				if (set_cnt == HSCORE) {

					set_flg[HSCORE] = false;
					req_type = 1;
					PreviousState = STATE_SETTING;
					get_urldata("http://www.gamescores.example/scores/facebookservice.php?screenType=3&score="
							+ Total_score
							+ "&gameid="
							+ GAME_ID
							+ "&mobID="
							+ Mob_id
							+ "&NumberOfData=" + 5);
				}
				if (set_cnt == HELP) {
					set_flg[HELP] = false;
					currentState = STATE_HELP;
				}
				if (set_cnt == BACKGROUND) {

					set_flg[BACKGROUND] = false;
					currentState = STATE_BGROUND;
				}

				break;
			}

			break;

		case SELECT_LEVEL:
			// Example: Xlock_cnt 2 and Ylock_cnt 5 check lvl_lock[7], meaning level 7 is cleared,
			// and then start level 8.
			if (key == KEY_NUM5 || gameKey == FIRE) {
				for (l = 1; l < 26; l++) {
					lvl_lock[l] = gs.getLevelLock(l);
				}
				if (lvl_lock[Xlock_cnt + Ylock_cnt]) {
					lvl_focus[Xlock_cnt + Ylock_cnt + 1] = true;
					curr_level = Xlock_cnt + Ylock_cnt + 1;
					lvl_focus[Xlock_cnt + Ylock_cnt + 1] = false;
					ReInit_var();
					Set_random();
					currentState = STATE_NEWGAME;
				}

			}
			if ((key == KEY_NUM6 || gameKey == RIGHT) && Xlock_cnt < 4) {
				Xlock_cnt++;
			}
			if ((key == KEY_NUM4 || gameKey == LEFT) && Xlock_cnt > 0) {
				Xlock_cnt--;
			}
			if ((key == KEY_NUM2 || gameKey == UP) && Ylock_cnt > 0) {
				Ylock_cnt -= NODE_DIFF;

			}
			if ((key == KEY_NUM8 || gameKey == DOWN)
					&& Ylock_cnt < TOTAL_NODE) {
				Ylock_cnt += NODE_DIFF;
			}
			if (key == KeyEvent.KEY_SOFT_LEFT) {
				currentState = STATE_MENU;
			}
			break;
		case STATE_BGROUND:
			// RIGHT and LEFT (or NUM6 and NUM2) preview themes 0 to 2; FIRE saves the one shown.
			if ((key == KEY_NUM6 || gameKey == RIGHT) && bg_cnt < 2) {
				img_cnt = bg_cnt;
				bg_cnt++;
			}
			if ((key == KEY_NUM2 || gameKey == LEFT) && bg_cnt > 0) {
				bg_cnt--;
			}
			if (key == KEY_NUM5 || gameKey == FIRE) {

				bg_flag[bg_cnt] = true;
				if (bg_cnt == 1) {
					bg_flag[0] = false;
					bg_flag[2] = false;
				} else if (bg_cnt == 2) {
					bg_flag[0] = false;
					bg_flag[1] = false;
				} else {
					bg_flag[1] = false;
					bg_flag[2] = false;
				}
				for (l = 0; l < 3; l++) {
					gs.setlevelLock(26 + l, bg_flag[l]);
				}

				currentState = STATE_MENU;
			}
			break;

		case STATE_HELP:
			if (key == KEY_NUM5 || gameKey == FIRE) {

				help_focus = true;
				currentState = STATE_MENU;
			}
			break;
		case STATE_HIGHSCORE:
			// NUM6 or RIGHT shows the second list and NUM2 or LEFT the first, as the two tabs do.
			if (key == KEY_NUM5 || gameKey == FIRE) {
				ok_flag = true;
				ps.conn_state = PostScore.STATE_CONNECTION;
				is_conn = false;
				if (PreviousState == STATE_COMPLETE)
					currentState = STATE_COMPLETE;

				else
					currentState = STATE_MENU;

			}
			if (key == KEY_NUM6 || gameKey == RIGHT)
				fbook = false;
			if (key == KEY_NUM2 || gameKey == LEFT)
				fbook = true;

			break;

		}
	}

	/**
	 * Loads the images every screen needs; a missing resource throws IOException out of the
	 * constructor.
	 */
	public void load_gameRes() throws IOException {

		strip03 = Image.createImage("/strip03.png");
		star1 = Image.createImage("/Star1.png");
		star2 = Image.createImage("/Star2.png");
		powerImage = Image.createImage("/powericon.png");
		Hscore = Image.createImage("/highscore.png");
		focusscore = Image.createImage("/focusscore.png");

		twistlogo = Image.createImage("/twistlogo.png");
		helpimage = Image.createImage("/helpimage.png");
		ball = Image.createImage("/balls.png");
		userball = Image.createImage("/userball.png");
		menutitle = Image.createImage("/menutitle.png");
		iconstrip = Image.createImage("/iconstrip.png");
		playbutton = Image.createImage("/playbutton.png");
		playhelp = Image.createImage("/playhelp.png");
		popup = Image.createImage("/popup.png");

	}

	int splash_cntr = 0;

	/**
	 * Shows the logo on white for 50 painted frames, then switches to the menu.
	 */
	public void Draw_splashlogo(Graphics g) {
		if (splash_cntr < 50) {
			g.setColor(255, 255, 255);
			g.drawRect(0, 0, screenWidth, screenHeight);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.drawImage(twistlogo, screenWidth / 4, screenHeight / 3, 0);
		} else {
			currentState = STATE_MENU;
		}
		splash_cntr++;
	}

	int f_x = 0, f_y = 0, p_x = 0, p_y = 0;

	/**
	 * Result screen after success. It recomputes Total_score from GameScore slots 0 to 26, draws
	 * level and score text unless a download is running, and lays out five buttons 38 px apart,
	 * recording LICON_X for hit tests.
	 */
	public void Level_Complete(Graphics g) {
		f_x = 0;
		f_y = screenHeight - playbutton.getHeight();

		p_x = screenWidth - 150;
		p_y = f_y;
		int gscore = 0;
		// Slots 26 and above also hold other saved values, and this loop adds them in with the
		// level scores.
		for (int t = 0; t <= 26; t++) {

			gscore += gs.getHighScore(t);
			Total_score = gscore;
		}
		g.drawImage(bground[bg_cnt], 0, 0, 0);
		int ico_x = (screenWidth / 2) - (popup.getWidth() / 2);
		int ico_y = (screenHeight / 2) - (popup.getHeight() / 2)
				+ popup.getHeight() - iconstrip.getHeight() / 2;

		g.drawImage(popup, (screenWidth / 2) - (popup.getWidth() / 2),
				(screenHeight / 2) - (popup.getHeight() / 2), 0);
		if (!is_conn) {
			if (curr_level != MAX_LEVEL)
				fstrip.drawString(g, "Level - " + curr_level,
						((screenWidth / 2) - (popup.getWidth() / 6)),
						(screenHeight / 2) - (popup.getHeight() / 2)
								+ SCORE_DIFF, 0, 1);
			else
				fstrip.drawString(g, " Game " + curr_level,
						((screenWidth / 2) - (popup.getWidth() / 6)),
						(screenHeight / 2) - (popup.getHeight() / 2)
								+ SCORE_DIFF, 0, 1);

			fstrip.drawString(g, "Complete",
					((screenWidth / 2) - (popup.getWidth() / 6)),
					(screenHeight / 2) - (popup.getHeight() / 2) + 2
							* SCORE_DIFF - BUTT_DIFF, 0, 1);
			fstrip.drawString(g, "Game Score - " + gscore,
					(((screenWidth / 3) - (popup.getWidth() / 4))),
					(screenHeight / 2) - (popup.getHeight() / 2) + 3
							* SCORE_DIFF - BUTT_DIFF, 0, 1);
			fstrip.drawString(g,
					"High Score - " + gs.getHighScore(curr_level),
					(((screenWidth / 3) - (popup.getWidth() / 4))),
					(screenHeight / 2) - (popup.getHeight() / 2) + 4
							* SCORE_DIFF - BUTT_DIFF - 5, 0, 1);
		}
		// LICON_X[compl_cnt] is read inside the loop, so the focus frame uses the previous paint's
		// position for buttons not yet placed in this pass.
		for (int t = 0; t < 5; t++) {
			g.drawRegion(iconstrip,
					104,
					0, 38, iconstrip.getHeight(), 0, ico_x + BUTT_DIFF, ico_y, 0);
			LICON_X[t] = ico_x + BUTT_DIFF;

			g.drawRegion(iconstrip,
					144,
					0, 38, iconstrip.getHeight(), 0, LICON_X[compl_cnt], ico_y, 0);
			LICON_Y = ico_y;

			ico_x += LICON_DIFF;
		}
		g.drawRegion(iconstrip, 511, 0, 26, iconstrip.getHeight(), 0, LICON_X[0]
				+ BUTT_DIFF, ico_y, 0);
		g.drawRegion(iconstrip, 446, 0, 20, iconstrip.getHeight(), 0, LICON_X[1]
				+ BUTT_DIFF, ico_y, 0);
		g.drawRegion(iconstrip, 558, 0, 24, iconstrip.getHeight(), 0, LICON_X[2]
				+ BUTT_DIFF, ico_y, 0);

		g.drawRegion(strip03, 0, 0, 23, strip03.getHeight(), 0, LICON_X[3]
				+ BUTT_DIFF, ico_y + BUTT_DIFF / 2 + 2, 0);
		g.drawRegion(strip03, 25, 0, 21, strip03.getHeight(), 0, LICON_X[4]
				+ BUTT_DIFF, ico_y + BUTT_DIFF - 2, 0);

		LICON_W = ICON_WIDTH;
		LICON_H = iconstrip.getHeight();
		if (!is_conn)
			StarRating(g, gs.getHighScore(curr_level), starx + BUTT_DIFF, stary);
	}

	/**
	 * Failure screen with two buttons, retry and level select, placed and hit-tested like the
	 * result screen.
	 */
	public void GameOver(Graphics g) {
		g.drawImage(bground[bg_cnt], 0, 0, 0);
		int ico_x = (screenWidth / 2) - (popup.getWidth() / 4);
		int ico_y = (screenHeight / 2) - (popup.getHeight() / 2)
				+ popup.getHeight() - iconstrip.getHeight() / 2;
		g.drawImage(popup, (screenWidth / 2) - (popup.getWidth() / 2),
				(screenHeight / 2) - (popup.getHeight() / 2), 0);
		fstrip.drawString(g, "Level - " + curr_level,
				((screenWidth / 2) - (popup.getWidth() / 4) + 30),
				(screenHeight / 2) - (popup.getHeight() / 4) + 30, 0, 1);
		fstrip.drawString(g, "Failed",
				((screenWidth / 2) - (popup.getWidth() / 3) + 60),
				(screenHeight / 2) - (popup.getHeight() / 4) + 60, 0, 1);

		for (int t = 0; t < 2; t++) {
			g.drawRegion(iconstrip,
					104,
					0, 38, iconstrip.getHeight(), 0, ico_x, ico_y, 0);
			LICON_X[t] = ico_x;

			g.drawRegion(iconstrip,
					144,
					0, 38, iconstrip.getHeight(), 0, LICON_X[over_cnt], ico_y, 0);
			LICON_X[t] = ico_x;
			LICON_Y = ico_y;

			ico_x += LICON_DIFF;
		}

		g.drawRegion(iconstrip, 511, 0, 26, iconstrip.getHeight(), 0, LICON_X[0]
				+ (LICON_DIFF / 5), ico_y, 0);
		g.drawRegion(iconstrip, 446, 0, 20, iconstrip.getHeight(), 0, LICON_X[1]
				+ (LICON_DIFF / 3), ico_y, 0);

		LICON_W = ICON_WIDTH;
		LICON_H = iconstrip.getHeight();
	}

	/**
	 * Builds the level for curr_level: the list of power types from PowerArray, a random edge
	 * spawn point for each power, and the enemy rows, then calls SetLevel. ematch must be 0 on
	 * entry, because enemies are appended at ematch.
	 */
	public void Set_random() {

		int cnt = 0;
		int ptr = 0;
		// Example: row 7 has ones in columns 4 and 6, so power_type becomes {4, 6} and Pcnt
		// becomes 2.
		for (int i = 1; i < 7; i++) {
			LPower[i] = PowerArray[curr_level - 1][i];

			cnt += LPower[i];
			if (LPower[i] > 0) {
				power_type[ptr] = i;
				Power_count[ptr] = LPower[i];
				ptr++;
			}
			Pcnt = cnt;
		}

		// Each power gets one of 12 spawn points: cases 0 to 3 are edge midpoints and 4 to 11 are
		// 40 px from a corner. The chosen case is also stored in Var_case for MovePowerBall.
		for (int i = 0; i < Pcnt; i++) {
			no[i] = GenerateRandomNumber(0, 11);
			Var_case[i] = no[i];

			switch (no[i]) {
			case 0:
				InitUpx[0] = (screenWidth / 2);
				InitUpy[0] = 0;
				break;
			case 1:
				InitUpx[1] = 0;
				InitUpy[1] = (screenHeight / 2);
				break;
			case 2:
				InitUpx[2] = (screenWidth / 2);
				InitUpy[2] = screenHeight;
				break;
			case 3:
				InitUpx[3] = screenWidth;
				InitUpy[3] = (screenHeight / 2);
				break;
			case 4:
				InitUpx[4] = (40);
				InitUpy[4] = 0;
				break;
			case 5:
				InitUpx[5] = screenWidth - 40;
				InitUpy[5] = 0;
				break;
			case 6:
				InitUpx[6] = 0;
				InitUpy[6] = 40;
				break;
			case 7:
				InitUpx[7] = 0;
				InitUpy[7] = screenHeight - 40;
				break;
			case 8:
				InitUpx[8] = screenWidth;
				InitUpy[8] = screenHeight - 40;
				break;
			case 9:
				InitUpx[9] = screenWidth;
				InitUpy[9] = 40;
				break;
			case 10:
				InitUpx[10] = 40;
				InitUpy[10] = screenHeight;
				break;
			case 11:
				InitUpx[11] = screenWidth - 40;
				InitUpy[11] = screenHeight;
				break;
			default:
				InitUpx[0] = (40);
				InitUpy[0] = 0;
				break;
			}
			// Spawn points are kept per case in InitUpx and InitUpy, so two powers that draw the
			// same case share one point.
			PX[i] = InitUpx[no[i]];
			PY[i] = InitUpy[no[i]];
		}

		for (int i = 0; i < enemy_ball.length; i++) {
			if (enemy_ball[i][0] == curr_level) {

				ball_x[ematch] = enemy_ball[i][XINDEX];
				ball_y[ematch] = enemy_ball[i][YINDEX];
				ball_speed[ematch] = enemy_ball[i][SINDEX];
				eball_rad[ematch] = enemy_ball[i][RADBIGINDEX];
				eBig_rad[ematch] = enemy_ball[i][RADIINDEX];
				// Maps a radius code from 2 to 7 to pixels; for example, code 5 becomes
				// EBall_Radius[3] = 12.
				if (eBig_rad[ematch] == 2 || eBig_rad[ematch] == 3
						|| eBig_rad[ematch] == 4 || eBig_rad[ematch] == 5
						|| eBig_rad[ematch] == 6 || eBig_rad[ematch] == 7) {
					eBig_rad[ematch] = EBall_Radius[eBig_rad[ematch] - 2];
				}
				ball_dir[ematch] = enemy_ball[i][DIRINDEX];
				ematch++;

			}
		}
		SetLevel(curr_level, ball_x, ball_y, ball_speed, eball_rad, eBig_rad,
				screenWidth, screenHeight, Var_case, Power_count, power_type, Pcnt,
				PX, PY);
	}

	/**
	 * Draws one settings button per paint, moving up SETT_DIFF each time, until TOTAL_ICON+1
	 * buttons are placed. lag and setty must be reset (as keyPressed and pointerReleased do) for
	 * the buttons to be laid out again.
	 */
	public void Draw_settings(Graphics g) {

		if (lag <= TOTAL_ICON) {

			sett_y[lag] = setty;
			if (!set_flg[lag]) {
				g.drawRegion(iconstrip, 0, 0, 50, iconstrip.getHeight(), 0, sett_x,
						setty, 0);
			} else
				g.drawRegion(iconstrip, 51, 0, 50, iconstrip.getHeight(), 0, sett_x,
						sett_y[set_cnt], 0);

			if (lag == HELP)
				g.drawRegion(iconstrip, 383, 0, 14, iconstrip.getHeight(), 0,
						4 * BUTT_DIFF / 2, setty, 0);
			if (lag == BACKGROUND)
				g.drawRegion(iconstrip, 398, 0, 24, iconstrip.getHeight(), 0,
						3 * BUTT_DIFF / 2, setty - BUTT_DIFF / 2, 0);
			if (lag == HSCORE)
				g.drawRegion(strip03, 0, 0, 23, strip03.getHeight(), 0, 3
						* BUTT_DIFF / 2, setty + BUTT_DIFF / 2, 0);

			setty -= SETT_DIFF;
			set_w = 91;
			set_h = iconstrip.getHeight();
			lag++;

		}

	}

	int play_w = 150;

	/**
	 * Main menu: draws the title, play, settings and exit buttons and records their rectangles for
	 * pointerPressed. It also shifts any leftover enemy balls on every paint.
	 */
	public void DrawMainscreen(Graphics g) {

		g.drawImage(bground[bg_cnt], 0, 0, Graphics.TOP | Graphics.LEFT);
		for (int i = 0; i < ematch; i++) {
			b[i].by -= 100;
			b[i].bradius = 20;
			if (b[i].angle > 270 && b[i].angle < 350)
				b[i].direction = -1;
			else if (b[i].angle > 270 && b[i].angle > 350)
				b[i].direction = 1;
		}

		g.drawImage(menutitle, (screenWidth / 2) - (menutitle.getWidth() / 2), 5,
				Graphics.TOP | Graphics.LEFT);
		g.drawRegion(playbutton, 0, 0, 72, playbutton.getHeight(), 0,
				screenWidth / 2 - ICON_DIFF / 2, screenHeight / 2 + ICON_DIFF, 0);
		g.drawRegion(playbutton, 148, 0, 53, playbutton.getHeight(), 0,
				screenWidth / 2 - ICON_DIFF / 2 + BUTT_DIFF, screenHeight / 2
						+ ICON_DIFF, 0);

		if (!flag_set)
			g.drawRegion(iconstrip, 0, 0, 50, iconstrip.getHeight(), 0, 2,
					screenHeight - iconstrip.getHeight() + BUTT_DIFF, 0);
		else
			g.drawRegion(iconstrip, 51, 0, 50, iconstrip.getHeight(), 0, 2,
					screenHeight - iconstrip.getHeight() + BUTT_DIFF, 0);
		g.drawRegion(iconstrip, 310, 0, 22, iconstrip.getHeight(), 0, 3 * BUTT_DIFF
				/ 2, screenHeight - iconstrip.getHeight() + BUTT_DIFF / 2, 0);

		if (!exit)
			g.drawRegion(iconstrip, 0, 0, 50, iconstrip.getHeight(), 0,
					screenWidth - ICON_IMGDIFF, screenHeight - iconstrip.getHeight()
							+ BUTT_DIFF, 0);
		else
			g.drawRegion(iconstrip, 51, 0, 50, iconstrip.getHeight(), 0,
					screenWidth - ICON_IMGDIFF, screenHeight - iconstrip.getHeight()
							+ BUTT_DIFF, 0);
		g.drawRegion(iconstrip, 423, 0, 22, iconstrip.getHeight(), 0, screenWidth
				- ICON_IMGDIFF / 2 - BUTT_DIFF, screenHeight
				- iconstrip.getHeight() + BUTT_DIFF / 2, 0);

		set_x = 2;
		set_y = screenHeight - iconstrip.getHeight() + BUTT_DIFF;
		set_w = 91;
		set_h = iconstrip.getHeight();

		exit_x = screenWidth - ICON_IMGDIFF;
		exit_y = screenHeight - iconstrip.getHeight() + BUTT_DIFF;
		exit_w = set_w;
		exit_h = set_h;
		play_x = screenWidth / 2 - ICON_DIFF / 2;
		play_y = screenHeight / 2 + ICON_DIFF;
		play_h = playbutton.getHeight();
		play_w = 72;
	}

	/**
	 * Marks a download in progress and starts a new PostScore thread; Connecting then shows
	 * progress until the thread clears is_connecting.
	 */
	public void get_urldata(String url) {
		is_conn = true;
		req_no = 1;
		ps = new PostScore(url, true, g, scoretype);
		ps.start();
	}

	String splitname[] = new String[5];

	/**
	 * Draws the score board: the list tabs, the entries of the chosen list read from GameScore,
	 * and an OK button whose rectangle is stored in Dsc_x and Dsc_y. When both list lengths are
	 * zero or less, it shows the failure text instead.
	 */
	void DisplayScoreBoard(Graphics g) {
		SplitName = new String[5];
		int sc_x = 5, sc_y = SETT_DIFF, sc1_y;
		sc1_y = sc_y + 2 * focusscore.getHeight() + BUTT_DIFF;
		g.drawImage(bground[bg_cnt], 0, 0, 0);

		g.drawImage(Hscore, sc_x, sc_y, 0);
		if (fbook)
			g.drawImage(focusscore, sc_x + 2, sc_y + focusscore.getHeight()
					+ BUTT_DIFF, 0);
		else
			g.drawRegion(focusscore, 0, 0, focusscore.getWidth(),
					focusscore.getHeight(), Sprite.TRANS_MIRROR, sc_x + focusscore.getWidth()
							+ BUTT_DIFF / 2, sc_y + focusscore.getHeight()
							+ BUTT_DIFF, 0);
		g.drawRegion(strip03, 184, 0, 23, strip03.getHeight(), 0, sc_x + BUTT_DIFF
				/ 2, sc_y + focusscore.getHeight() + BUTT_DIFF, 0);
		g.drawRegion(strip03, 151, 0, 27, strip03.getHeight(), 0, sc_x
				+ focusscore.getWidth() + BUTT_DIFF, sc_y + focusscore.getHeight()
				+ BUTT_DIFF, 0);
		fstrip.drawString(g, "Top Score", sc_x + 3 * SCORE_DIFF - BUTT_DIFF / 2,
				sc_y + BUTT_DIFF, 0, 1);
		fstrip.drawString(g, " Facebook", sc_x + SCORE_DIFF, sc_y
				+ focusscore.getHeight() + SCORE_DIFF / 2, 0, 1);
		fstrip.drawString(g, "  Global", sc_x + focusscore.getWidth() + BUTT_DIFF
				/ 2 + SCORE_DIFF, sc_y + focusscore.getHeight() + SCORE_DIFF / 2,
				0, 1);
		fb_x = sc_x + 2;
		fb_y = sc_y + focusscore.getHeight() + BUTT_DIFF;
		gb_x = sc_x + focusscore.getWidth() + BUTT_DIFF / 2;
		gb_y = fb_y;
		if ((flistlength <= 0) && (glistlength <= 0)) {

			fstrip.drawString(g, "  NetWork Failure !", sc_x + BUTT_DIFF,
					screenHeight / 3 + SCORE_DIFF, 0, 1);
			fstrip.drawString(g, " Unable To Fetch Data.", sc_x + BUTT_DIFF,
					screenHeight / 3 + 2 * SCORE_DIFF - BUTT_DIFF, 0, 1);
		} else if (fbook) {
			// A leading space is added so that split returns the name up to its first space as
			// element 0.
			for (int i = 0; i < flistlength; i++) {

				String word = " " + gs.getHighScoreName(i);
				String scr = Integer.toString(gs.getTopFiveScore(i));
				SplitName = split(word, " ");

				splitname[i] = SplitName[0];
				fstrip.drawString(g, splitname[i], sc_x + BUTT_DIFF, sc1_y, 0, 1);
				fstrip.drawString(g, scr, sc_x + focusscore.getWidth() + BUTT_DIFF
						/ 2 + SCORE_DIFF, sc1_y, 0, 1);
				sc1_y += SCORE_DIFF;
			}
		} else
			for (int i = 0; i < glistlength; i++) {

				// Second-list entries are read at offset flistlength, the same offset
				// parse_rec_url stored them at.
				String word = " " + gs.getHighScoreName(i + flistlength);
				String scr = Integer.toString(gs.getTopFiveScore(i + flistlength));
				SplitName = split(word, " ");
				splitname[i] = SplitName[0];
				fstrip.drawString(g, splitname[i], sc_x + BUTT_DIFF, sc1_y, 0, 1);
				fstrip.drawString(g, scr, sc_x + focusscore.getWidth() + BUTT_DIFF
						/ 2 + SCORE_DIFF, sc1_y, 0, 1);
				sc1_y += SCORE_DIFF - BUTT_DIFF / 2;
			}
		if (!ok_flag)
			g.drawRegion(iconstrip, 104, 0, 38, iconstrip.getHeight(), 0, sc_x
					+ Hscore.getWidth() / 2 - 2 * BUTT_DIFF, sc_y + Hscore.getHeight()
					- 2 * BUTT_DIFF, 0);
		else
			g.drawRegion(iconstrip, 144, 0, 38, iconstrip.getHeight(), 0, sc_x
					+ Hscore.getWidth() / 2 - 2 * BUTT_DIFF, sc_y + Hscore.getHeight()
					- 2 * BUTT_DIFF, 0);
		g.drawRegion(iconstrip, 468, 0, 22, iconstrip.getHeight(), 0, sc_x
				+ Hscore.getWidth() / 2 - BUTT_DIFF, sc_y + Hscore.getHeight()
				- 2 * BUTT_DIFF, 0);

		Dsc_x = sc_x + Hscore.getWidth() / 2 - BUTT_DIFF;
		Dsc_y = sc_y + Hscore.getHeight() - BUTT_DIFF;

	}

	/**
	 * Returns the text after each delimiter, up to the next delimiter; a first pass counts
	 * delimiters to size the array. For example, " ab cd" gives {"ab", "cd"}, and a string with no
	 * delimiter gives an empty array.
	 */
	public String[] split(String str, String delimiter) {
		int delimiterCount = 0;
		String tmpStr = str;
		int index;
		while ((index = tmpStr.indexOf(delimiter)) != -1) {
			tmpStr = tmpStr.substring(index + delimiter.length());
			delimiterCount++;
		}

		String[] splittedList = new String[delimiterCount];
		index = 0;
		int counter = 0;
		tmpStr = str;
		while ((index = tmpStr.indexOf(delimiter)) != -1) {
			int nextIndex = tmpStr.indexOf(delimiter, index + 1);

			if (nextIndex != -1) {
				splittedList[counter++] = tmpStr.substring(index
						+ delimiter.length(), nextIndex);
				tmpStr = tmpStr.substring(nextIndex);
			} else {
				splittedList[counter++] = tmpStr.substring(index
						+ delimiter.length());

				tmpStr = tmpStr.substring(index + 1);
			}
		}
		return splittedList;
	}

	/**
	 * Background download task: start() runs it on a new thread, and run() fetches text or an
	 * image. For score text it parses the two lists into GameScore and the outer list lengths, and
	 * it reports progress through is_connecting, which Connecting polls.
	 */
	class PostScore implements Runnable {

		public String url;
		public boolean downloadSuccess = false;
		public boolean type = true;
		public Image down_image = null;
		public Image final_img = null;
		public Image ret_img = null;
		public String ret_str = null;
		int currentState = 0;
		int PreviousState = 0;
		public boolean is_connecting = false;
		public boolean is_conn = false;
		Graphics g_new;
		int Score_type = 0;

		static final int STATE_CONNECTION = 1;
		int conn_state = 0;

		public PostScore(String url, boolean type, Graphics g, int scoretype) {
			is_keylock = true;
			this.url = url;
			this.type = type;
			Score_type = scoretype;
			is_download = false;
			this.g_new = g;
		}

		/**
		 * With type false, the URL is fetched as an image; otherwise, when req_no and req_type are
		 * both 1, the URL is fetched as text and parsed. String.valueOf turns a null fetch result
		 * into the text "null".
		 */
		public void run() {
			try {
				if (!type) {
					ret_img = getImageFromUrl(url);
					is_connecting = false;
					if (ret_img != null) {
						downloadSuccess = true;
						final_img = ret_img;
					}
				} else {
					if (req_no == 1) {
						if (req_type == 1) {
							final_str = String.valueOf(getStringFromUrl(url));
							req_no = 3;
							if (final_str != "null") {
								parse_rec_url(final_str, g_new, scoretype);
							} else {
								is_keylock = false;
								is_connecting = false;
								is_download = false;
								downloadSuccess = false;
							}
						}
						is_done = true;
					}
					is_connecting = false;
					is_download = true;

					if (final_str != null) {
						downloadSuccess = true;
					}
				}
			} catch (Exception e) {
				System.err.println("Msg: " + e.toString());
				flistlength = glistlength = 0; // no lists: the board says NetWork Failure
				is_connecting = false;
			}
		}

		public void stop() {
			stop();
		}

		/**
		 * Builds an image from the fetched text by taking its bytes; any failure, including no
		 * data, is printed and yields null.
		 */
		public Image getImageFromUrl(String url) {
			Image img = null;
			try {
				String imageData = getDataFromUrl(url);
				img = Image.createImage(imageData.getBytes(), 0, imageData
						.length());
				ret_img = img;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return img;
		}

		public boolean get_stat() {
			return is_connecting;
		}

		public boolean get_result() {
			return downloadSuccess;
		}

		public String get_data() {
			return ret_str;
		}

		public Image get_image() {
			return ret_img;
		}

		/**
		 * Converts any fetch exception into a null result.
		 */
		public String getStringFromUrl(String url) {
			String data = null;
			try {
				data = getDataFromUrl(url);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return data;
		}

		/**
		 * Opens an HTTP connection and returns the body, with each byte read as one char. If the
		 * open fails, the null connection makes openInputStream throw, so null is returned; a
		 * status other than 200 throws IOException.
		 */
		public String getDataFromUrl(String url) throws IOException {
			StringBuffer b = new StringBuffer();
			InputStream is = null;
			HttpConnection c = null;
			long len = 0;
			int ch = 0;
			try {
				c = (HttpConnection) Connector.open(url);
			} catch (Exception e) {
			}
			try {
				is = c.openInputStream();
			} catch (Exception e) {
				if (c != null)
					c.close();
				return null;
			}
			len = c.getLength();
			int rc = c.getResponseCode();
			if (rc != HttpConnection.HTTP_OK) {
				is.close();
				c.close();
				throw new IOException("HTTP response code: " + rc);
			}
			// With a known Content-Length, exactly that many reads are made, skipping
			// end-of-stream; otherwise it reads until the stream ends.
			if (len != -1) {
				for (int i = 0; i < len; i++) {
					if ((ch = is.read()) != -1) {
						b.append((char) ch);
					}
				}
			} else { // Fetch the content in chunks and append into a
				// stream
				while ((ch = is.read()) != -1) {
					len = is.available();

					b.append((char) ch);
				}
			}
			is.close();
			c.close();
			return b.toString();
		}

		/**
		 * is_connecting is set before the thread starts so that Connecting sees the busy state on
		 * the very next paint.
		 */
		public void start() {
			Thread thread = new Thread(this);
			try {
				is_connecting = true;
				thread.start();
			} catch (Exception e) {
			}
		}

		/**
		 * Reads the two list lengths and then each name and score by numbered keys. The second
		 * list is stored in GameScore after the first. A non-numeric value or more than ten
		 * entries throws, and run() then sets both lengths to 0.
		 */
		public void parse_rec_url(String str, Graphics g_new, int type) {
			FName = new String[10];
			GScore = new String[10];
			FScore = new String[10];
			GName = new String[10];
			String fstring = parseString(str, "fblist");
			String gstring = parseString(str, "glist");
			flistlength = Integer.parseInt(fstring);
			glistlength = Integer.parseInt(gstring);

			for (int i = 0; i < flistlength; i++) {
				String name = "fbname" + i;
				String gscore = "fbscore" + i;
				FName[i] = parseString(str, name);
				FScore[i] = parseString(str, gscore);
				FSc[i] = Integer.parseInt(FScore[i]);
				gs.setTopFiveScore(i, FSc[i], FName[i]);
			}

			for (int j = 0; j < glistlength; j++) {
				String n1 = "globalname" + j;
				String g1 = "gscore" + j;
				GName[j] = parseString(str, n1);
				GScore[j] = parseString(str, g1);
				GSc[j] = Integer.parseInt(GScore[j]);
				gs.setTopFiveScore(j + flistlength, GSc[j], GName[j]);
			}
			is_keylock = false;
		}

		/**
		 * Returns the text that starts one character after the first occurrence of the key and
		 * runs to the next '#'; for example, text containing fblist=3# gives "3" for key fblist.
		 */
		public String parseString(String serverString, String str) {
			int initialLocation;
			int endLocation;
			initialLocation = serverString.indexOf(str);
			initialLocation = initialLocation + str.length() + 1;
			endLocation = serverString.indexOf("#", initialLocation);
			return serverString.substring(initialLocation, endLocation);
		}

		/**
		 * Returns the text from the start of startString up to the first occurrence of endString,
		 * so the start marker is included.
		 */
		public String parseString_url(String serverString, String startString,
				String endString) {
			int initiallocation;
			int endlocation;
			initiallocation = serverString.indexOf(startString);
			endlocation = serverString.indexOf(endString);

			return serverString.substring(initiallocation, endlocation);
		}
	}

	/**
	 * Moves a power one step according to its spawn case; case 0 starts at the top middle and
	 * moves down by INC_Y, while corner cases move diagonally.
	 */
	public void MovePowerBall(int i) {
		switch (Var_case[i]) {

		// -----------TOP HORIZONTAL -------------
		case 0:
			PY[i] = PY[i] + INC_Y;
			break;
		case 1:
			PX[i] = PX[i] + INC_X;
			break;
		case 2:
			PY[i] = PY[i] - INC_Y;
			break;
		case 3:
			PX[i] = PX[i] - INC_X;
			break;
		case 4:
			PX[i] = PX[i] + INC_X;
			PY[i] = PY[i] + INC_Y;
			break;
		case 5:
			PX[i] = PX[i] - INC_X;
			PY[i] = PY[i] + INC_Y;
			break;
		case 6:
			PX[i] = PX[i] + INC_X;
			PY[i] = PY[i] + INC_Y;
			break;
		case 7:
			PX[i] = PX[i] + INC_X;
			PY[i] = PY[i] - INC_Y;
			break;
		case 8:
			PX[i] = PX[i] - INC_X;
			PY[i] = PY[i] - INC_Y;
			break;
		case 9:
			PX[i] = PX[i] - INC_X;
			PY[i] = PY[i] + INC_Y;
			break;
		case 10:
			PX[i] = PX[i] + INC_X;
			PY[i] = PY[i] - INC_Y;
			break;
		case 11:
			PX[i] = PX[i] - INC_X;
			PY[i] = PY[i] - INC_Y;
			break;
		}
	}

	/**
	 * Clears per-attempt state before a level is loaded or left. Only slot 0 of PowerFlag and
	 * power_type is reset, because curr_ball is set to 0 first.
	 */
	public void ReInit_var() {
		gover = false;
		gcompl = false;
		key_lock = false;
		lag1 = 0;
		anim = 0;
		inc = 0;
		tblink = 0;
		inpower = 0;
		inmagic = 0;
		inpower1 = 0;
		pcntr = 0;
		blink = false;
		curr_ball = 0;
		powerlag = 0;
		PowerFlag[curr_ball] = false;
		power_type[curr_ball] = 0;
		ematch = 0;
		delay = 0;
		time = 0;
		moving1 = false;
		moving = false;
		movepower = false;
		COLLISION_HAPPENED = false;
		press_flg = false;
	}

	/**
	 * Chooses a star count and message from the score, showing the message on alternate frames
	 * after a successful finish; stars are drawn only while gover is false.
	 */
	public void StarRating(Graphics g, int score, int x, int y) {

		int starx1 = x, stary1 = y;
		// Example: 20000 gives two full stars plus a half, 15000 gives two full stars because the
		// earlier branch catches it, and 3000 gives a half star, showing AVERAGE because 3000 is
		// above 2500.
		if (score >= TWOANDHALFSTAR) {

			star_cnt = 3;
			halfstar = 0;
			if (gover && !gcompl && (time % 2 == 0)) {
				fstrip.drawString(g, "AWESOME!", x, y, 0, 1);
			}
		} else if ((score >= TWOSTAR) && (score < TWOANDHALFSTAR)) {

			star_cnt = 2;
			halfstar = 1;
			if (gover && !gcompl) {
				if (++tblink % 2 == 0) {
					fstrip.drawString(g, "EXCELLENT !", x, y, 0, 1);
				}
			}
		} else if ((score >= ONEANDHALFSTAR) && (score < TWOSTAR)) {
			star_cnt = 2;
			halfstar = 0;
			if (gover && !gcompl) {
				if (++tblink % 2 == 0) {
					fstrip.drawString(g, "BRILLIANT !", x, y, 0, 1);
				}
			}
		}

		else if ((score >= ONESTAR) && (score <= ONEANDHALFSTAR)) {
			star_cnt = 1;
			halfstar = 1;
			if (gover && !gcompl) {
				if (++tblink % 2 == 0) {
					fstrip.drawString(g, "GREAT !", x, y, 0, 1);
				}
			}
		} else if ((score >= HALFSTAR) && (score < ONESTAR)) {
			star_cnt = 1;
			halfstar = 0;
			if (gover && !gcompl) {
				if (++tblink % 2 == 0) {
					fstrip.drawString(g, "GOOD !", x, y, 0, 1);
				}
			}
		} else if ((score > 0) && (score < HALFSTAR)) {

			star_cnt = 0;
			halfstar = 1;
			if (gover && !gcompl) {
				if (++tblink % 2 == 0) {
					if (score > 2500) {
						fstrip.drawString(g, " AVERAGE !", x, y, 0, 1);
					} else {
						fstrip.drawString(g, " POOR !", x, y, 0, 1);
					}
				}
			}
		}
		if (!gover) {
			for (int i = 0; i < star_cnt; i++) {
				g.drawImage(star1, starx1 - 3, stary1, Graphics.TOP | Graphics.LEFT);
				starx1 += (star1.getWidth() + BUTT_DIFF / 4);
			}
			if (halfstar == 1) {
				g.drawImage(star2, starx1 - 3, stary1, Graphics.TOP | Graphics.LEFT);
			}
		}

	}
}
