public class Ball {

	static final int STATE_BALL = 0;
	static final int STATE_EXPLOSION = 1;

	// drift of a power-up for each case, one step a move (the table of Screen.MovePowerBall)
	static final int[] DRIFT_X = { 0, 1, 0, -1, 1, -1, 1, 1, -1, -1, 1, -1 };
	static final int[] DRIFT_Y = { 1, 0, -1, 0, 1, 1, 1, -1, -1, 1, -1, -1 };

	int x, y; // pivot, in pixels
	int px, py; // top-left corner where a target or a power-up is drawn
	int bx, by; // centre of the ball on its orbit
	int radius; // orbit radius
	int diameter; // the orbit radius it started with
	int bradius, rad_store; // radius of the ball itself
	int speed, speed1; // degrees a move, and the speed it started with
	int direction; // 1 or -1
	int angle; // degrees
	int vcase;
	int BALL_STATE = STATE_BALL;
	int explosion_radius;

	// type 0 = player, 1 = enemy, 2 = target: x and y are percentages of width and height;
	// type 3 = power-up: x and y are pixels
	public Ball(int x, int y, int width, int height, int type, int seed,
			int bigRadius, int radius, int speed, int direction, int vcase,
			int pcount, int ptype, int totalPower) {
		if (type == 3) {
			px = x;
			py = y;
		} else {
			this.x = x * width / 100;
			this.y = y * height / 100;
		}
		this.radius = diameter = bigRadius;
		bradius = rad_store = explosion_radius = radius;
		this.speed = speed1 = speed;
		this.direction = direction;
		this.vcase = vcase;
		// The % keeps the sign of seed, and abs brings it into 0..359. A seed of 450 gives 90.
		angle = Math.abs(seed % 360);
		// stopped is true here, so bx and by are placed without turning the ball.
		moveBall(type, true);
		if (type == 2) {
			px = bx - bradius;
			py = by - bradius;
		}
	}

	public void moveBall(int type, boolean stopped) {
		if (!stopped)
			angle = (angle + direction * speed + 360) % 360;
		double a = Math.toRadians(angle);
		// The cast truncates: 40 cos 80° is 6.9, so bx is x + 6.
		bx = x + (int) (radius * Math.cos(a));
		by = y + (int) (radius * Math.sin(a));
	}

	public void MovePower(boolean stopped) {
		if (!stopped) {
			px += DRIFT_X[vcase];
			py += DRIFT_Y[vcase];
		}
	}

	// 1 when the circle (x, y, r) meets the circle (cx, cy, cr), else 0
	static int meets(int cx, int cy, int cr, int x, int y, int r) {
		int dx = x - cx, dy = y - cy;
		// Squares are compared, so no root is taken, and touching counts as meeting. With r + cr =
		// 17, dx 17 meets and 18 does not.
		return dx * dx + dy * dy <= (r + cr) * (r + cr) ? 1 : 0;
	}

	public int checkStrike(int x, int y, int r, int k) {
		return meets(bx, by, bradius, x, y, r);
	}

	public int checkStrikeUser(int x, int y, int r, int k) {
		return meets(bx, by, bradius, x, y, r);
	}

	public int checkStrikeTarget(int x, int y, int r, int k) {
		return meets(bx, by, bradius, x, y, r);
	}

	// a power-up is the icon of size bradius drawn at px, py
	public int checkStrikePower(int x, int y, int r, int k) {
		// For an icon of 21 at px 238, the centre is 248 and the radius 10.
		return meets(px + bradius / 2, py + bradius / 2, bradius / 2, x, y, r);
	}
}
