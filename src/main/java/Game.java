import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;

/**
 * The game screen and its loop: reads the keys, works out the terrain around the hero, runs the
 * hero, the elements, the enemies and the boss of the current stage, and draws them with a one-line
 * HUD. Stage s is read from /level<s>.txt, one character a 24 px cell.
 */
public final class Game extends Canvas implements Runnable {

	public static final int TILE = 24;
	public static final int HERO_WIDTH = 28, HERO_HEIGHT = 64;
	// ticks of game state 20 before play goes on
	private static final int SCENE_TICKS = 24;
	// the boss type of stages 0..5 (stage 4 has none), and the hp of types 0..4
	private static final int[] BOSS_TYPES = { 0, 1, 4, 2, -1, 3 };
	private static final int[] BOSS_HP = { 10, 20, 6, 10, 10 };
	// map markers and the element kind that each spawns
	private static final String MARKERS = "NVPHFDOSWYMTUARZCLKXGQ";
	private static final byte[] MARKER_KINDS = { 1, 3, 2, 8, 9, 10, 11, 13, 15, 16, 17, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29 };

	public static int screenWidth, screenHeight;
	public static int stage;
	public static boolean versus;
	// terrain flags, worked out for the hero before each update
	public static boolean onGround, onPlatform, onRope, ropeTop, rodAbove, rodBelow, barAbove, ledgeInReach, lowCeiling;
	public static boolean canJump, bossAlert;
	public static boolean shiftHidden, zPanHidden, zPanFinished, shiftToBig, hitHigh, hitLow, gotKey, exitOpen, checkpointUsed;
	public static Image sheet, tiles, panel, sign, water;
	// enemy sprite tables for Assets.sheets: 4 numbers a frame (x, y, w, h) and 2 (dx, dy)
	public static int[] sheetAnimBases = { 0, 0, 0, 0 };
	public static int[] sheetClipRects = new int[17 * 4];
	public static int[] sheetOffsets = new int[17 * 2];

	private static final Random random = new Random();
	private static final int[] SIN = new int[360];
	private static int keysDown, keysPressed, keysReleased, keysHeld, pendingPressed, pendingReleased;

	public Hero hero;
	public Boss boss;
	public Hero[] enemies;
	public char[][] grid;
	// 4 numbers a tile (x, y, w, h in tiles) and 6 a sprite record (x, y, w, h, dx, dy in sheet)
	public int[] tileRects = new int[119 * 4];
	public int[] spriteRects = new int[20 * 6];
	public int[] frameSeq = { Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270 };
	public Image[] mapImages = new Image[3];
	public int tileIndex;
	public int cameraX, cameraOffsetX;
	public int health, score, knifeCount;
	public int ledgeX, ledgeY, rodX;
	public int gameState, loseTimer, loseDelay, sceneTimer;
	public int[] checkpoint;
	public boolean running = true;

	final Vector elements = new Vector();
	private int viewX, viewY;

	static {
		for (int a = 0; a < 360; a++) {
			SIN[a] = (int) Math.floor(Math.sin(Math.toRadians(a)) * 256 + 0.5);
		}
		for (int i = 0; i < 17; i++) {
			sheetClipRects[i * 4] = i * TILE;
			sheetClipRects[i * 4 + 2] = TILE;
			sheetClipRects[i * 4 + 3] = TILE;
		}
	}

	public Game() {
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		for (int i = 0; i < 119; i++) {
			tileRects[i * 4] = (i % 10) * TILE;
			tileRects[i * 4 + 1] = (i / 10) * TILE;
			tileRects[i * 4 + 2] = TILE;
			tileRects[i * 4 + 3] = TILE;
		}
		for (int i = 0; i < 20; i++) {
			spriteRects[i * 6] = i * TILE;
			spriteRects[i * 6 + 1] = 96;
			spriteRects[i * 6 + 2] = TILE;
			spriteRects[i * 6 + 3] = TILE;
		}
		sheet = loadImage("/sheet.png");
		tiles = loadImage("/tiles.png");
		panel = loadImage("/panel.png");
		sign = loadImage("/sign.png");
		water = loadImage("/water.png");
		for (int i = 0; i < mapImages.length; i++) {
			mapImages[i] = loadImage("/rock" + i + ".png");
		}
		loadStage(0);
	}

	// ===================================================
	// Keys
	// ===================================================

	/** Went down since the last tick. */
	public static boolean isPressed(int key) {
		return (keysPressed & key) != 0;
	}

	/** Down, and not pressed this tick. */
	public static boolean isHeld(int key) {
		return (keysHeld & key) != 0;
	}

	/** Went up since the last tick. */
	public static boolean isReleased(int key) {
		return (keysReleased & key) != 0;
	}

	private int keyBit(int keyCode) {
		switch (keyCode) {
		case KEY_NUM2:
			return 1;
		case KEY_NUM3:
			return 2;
		case KEY_NUM6:
			return 4;
		case KEY_NUM9:
			return 8;
		case KEY_NUM8:
			return 16;
		case KEY_NUM7:
			return 32;
		case KEY_NUM4:
			return 64;
		case KEY_NUM1:
			return 128;
		case KEY_NUM5:
			return 256;
		case KEY_NUM0:
			return 2048;
		}
		switch (getGameAction(keyCode)) {
		case UP:
			return 1;
		case RIGHT:
			return 4;
		case DOWN:
			return 16;
		case LEFT:
			return 64;
		case FIRE:
			return 256;
		}
		return 0;
	}

	protected void keyPressed(int keyCode) {
		int bit = keyBit(keyCode);
		synchronized (elements) {
			if ((keysDown & bit) == 0) {
				pendingPressed |= bit;
			}
			keysDown |= bit;
		}
	}

	protected void keyReleased(int keyCode) {
		int bit = keyBit(keyCode);
		synchronized (elements) {
			keysDown &= ~bit;
			pendingReleased |= bit;
		}
	}

	// ===================================================
	// Helpers for Hero, Boss and Element
	// ===================================================

	/** A random number from min to max, both included. */
	public static int randomInt(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/** The whole resource, or null when it cannot be read. */
	public static byte[] loadResource(String name) {
		try {
			InputStream in = Game.class.getResourceAsStream(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n = in.read(buf); n > 0; n = in.read(buf)) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			System.out.println("Error in loadResource " + name + " " + e);
			return null;
		}
	}

	/** Big-endian pairs of bytes, as DataInputStream.readShort reads them. */
	public static short[] toShortArray(byte[] data) {
		short[] values = new short[data.length / 2];
		for (int i = 0; i < values.length; i++) {
			values[i] = (short) ((data[2 * i] << 8) | (data[2 * i + 1] & 0xff));
		}
		return values;
	}

	/** The table angle (0..359 degrees, y down) that points closest along dx, dy. */
	public static int angleOf(int dx, int dy) {
		int best = 0;
		long bestDot = Long.MIN_VALUE;
		for (int a = 0; a < 360; a++) {
			long dot = (long) dx * SIN[(a + 90) % 360] + (long) dy * SIN[a];
			if (dot > bestDot) {
				bestDot = dot;
				best = a;
			}
		}
		return best;
	}

	/** Sine of a table angle, scaled by 256. */
	public static int sinFixed(int angle) {
		return SIN[(angle % 360 + 360) % 360];
	}

	/** Cosine of a table angle, scaled by 256. */
	public static int cosFixed(int angle) {
		return sinFixed(angle + 90);
	}

	private static Image loadImage(String name) {
		try {
			return Image.createImage(name);
		} catch (Exception e) {
			System.out.println("Error in initResources() Image " + name + " has not been loaded");
			return null;
		}
	}

	public void addElement(Element e) {
		elements.addElement(e);
	}

	/** A short tone for the sound id: 1, 2, 3, 5 and 6 are the hero's, 4 the pickup's. */
	public void playSound(int id) {
		try {
			Manager.playTone(60 + id * 2, 80, 60);
		} catch (Exception e) {
			System.out.println("Error in playSound " + id + " " + e);
		}
	}

	/** True while the rectangle is on screen. */
	public boolean isClear(int x, int y, int w, int h) {
		return x + w >= viewX && x <= viewX + screenWidth && y + h >= viewY && y <= viewY + screenHeight;
	}

	public void restartFromCheckpoint() {
		hero = new Hero(checkpoint[0], checkpoint[1], HERO_WIDTH, HERO_HEIGHT, 1, this);
		health = 100;
		checkpointUsed = true;
	}

	// ===================================================
	// Stages
	// ===================================================

	public void loadStage(int s) {
		versus = versus && s == stage;
		stage = s;
		onGround = onPlatform = onRope = ropeTop = rodAbove = rodBelow = barAbove = ledgeInReach = lowCeiling = false;
		shiftHidden = zPanHidden = zPanFinished = shiftToBig = hitHigh = hitLow = gotKey = exitOpen = checkpointUsed = false;
		health = 100;
		knifeCount = 10;
		checkpoint = null;
		gameState = loseTimer = sceneTimer = cameraX = 0;
		elements.removeAllElements();
		boss = null;
		Hero.loadImages();
		Assets.sheets[3] = loadImage("/e3.png");
		Assets.sheets[6] = loadImage("/e6.png");

		String text = new String(loadResource("/level" + s + ".txt"));
		Vector lines = new Vector();
		int cols = 0;
		for (int start = 0; start < text.length();) {
			int end = text.indexOf('\n', start);
			end = end < 0 ? text.length() : end;
			String line = text.substring(start, end > start && text.charAt(end - 1) == '\r' ? end - 1 : end);
			lines.addElement(line);
			cols = Math.max(cols, line.length());
			start = end + 1;
		}
		grid = new char[lines.size()][cols];
		Vector found = new Vector();
		for (int r = 0; r < grid.length; r++) {
			String line = (String) lines.elementAt(r);
			for (int c = 0; c < cols; c++) {
				char ch = c < line.length() ? line.charAt(c) : ' ';
				int x = c * TILE, floor = (r + 1) * TILE;
				if (ch == '*') {
					hero = new Hero(x, floor - HERO_HEIGHT, HERO_WIDTH, HERO_HEIGHT, 1, this);
					ch = ' ';
				} else if (ch == 'E') {
					Hero enemy = new Hero(x, floor - HERO_HEIGHT, HERO_WIDTH, HERO_HEIGHT, -1, this);
					enemy.frameNo = 1;
					found.addElement(enemy);
					ch = ' ';
				} else if (ch == 'B') {
					int type = BOSS_TYPES[s];
					int w = type == 2 ? 48 : 32, h = type == 2 ? 96 : 72;
					boss = new Boss(x, floor - h, w, h, -1, BOSS_HP[type], type, this);
					ch = ' ';
				}
				grid[r][c] = ch;
			}
		}
		enemies = new Hero[found.size()];
		found.copyInto(enemies);
		follow();
	}

	// ===================================================
	// The tick
	// ===================================================

	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			tick();
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(Math.max(10, 80 - (System.currentTimeMillis() - start)));
			} catch (InterruptedException e) {
				System.out.println("Error in run " + e);
			}
		}
	}

	public void tick() {
		synchronized (elements) {
			keysPressed = pendingPressed;
			keysReleased = pendingReleased;
			keysHeld = keysDown & ~keysPressed;
			pendingPressed = pendingReleased = 0;
		}
		switch (gameState) {
		case 9:
			if (++loseTimer > loseDelay) {
				loadStage(stage);
			}
			break;
		case 10:
		case 25:
			loadStage((stage + 1) % 6);
			break;
		case 20:
			if (++sceneTimer > SCENE_TICKS) {
				if (hero.state == Hero.HERO_FLYING) {
					// blown away by the hammer: the stage starts again for the real fight
					versus = true;
					loadStage(stage);
				} else {
					gameState = 0;
				}
			}
			break;
		default:
			play();
			break;
		}
		follow();
	}

	private void play() {
		findTerrain();
		int oldX = hero.posX, oldY = hero.posY;
		if (stage == 0) {
			hero.updateSimple();
		} else {
			hero.update();
		}
		applyTerrain(oldX, oldY);
		if (health <= 0 && hero.state != Hero.HERO_HURT && hero.state != Hero.HERO_DEATH) {
			hero.state = Hero.HERO_DEATH;
			hero.frame = 0;
		}
		if (checkpoint == null && cellIn('+', hero.posX, hero.posY, hero.width, hero.height) >= 0) {
			checkpoint = new int[] { hero.posX, hero.posY };
		}
		if (exitOpen && gotKey) {
			gameState = 25;
		}
		for (int i = 0; i < enemies.length; i++) {
			if (enemies[i] != null && enemies[i].stunned) {
				enemies[i] = null;
			}
		}
	}

	/** The view follows the hero, clamped to the map; markers that come into view spawn. */
	private void follow() {
		int mapW = grid[0].length * TILE, mapH = grid.length * TILE;
		viewX = Math.max(0, Math.min(hero.posX - cameraOffsetX, mapW - screenWidth));
		viewY = Math.max(0, Math.min(hero.posY + hero.height / 2 - screenHeight / 2, mapH - screenHeight));
		for (int r = viewY / TILE; r <= (viewY + screenHeight) / TILE && r < grid.length; r++) {
			for (int c = viewX / TILE; c <= (viewX + screenWidth) / TILE && c < grid[r].length; c++) {
				int m = MARKERS.indexOf(grid[r][c]);
				if (m >= 0) {
					spawn(MARKER_KINDS[m], c, r);
					grid[r][c] += 32;
				}
			}
		}
	}

	private void spawn(int kind, int col, int row) {
		int x = col * TILE, y = row * TILE, toHero = hero.posX < x ? -1 : 1;
		int w = TILE, h = TILE, dx = 0, dy = 0;
		switch (kind) {
		case 1:
		case 3:
		case 23:
			w = kind == 1 ? 8 : kind == 3 ? 4 : 9;
			h = kind == 23 ? 5 : 3;
			y += 12;
			dx = 6 * toHero;
			break;
		case 13:
			w = 21;
			h = 18;
			dx = 4 * toHero;
			break;
		case 8:
			h = 0;
			dy = 8;
			break;
		case 9:
		case 10:
		case 15:
			h = 12;
			w = kind == 15 ? 48 : TILE;
			break;
		case 11:
		case 17:
			dy = 6;
			break;
		case 16:
			dy = 4;
			break;
		case 22:
		case 28:
			y += TILE;
			break;
		case 27:
			w = 48;
			break;
		case 29:
			w = water.getWidth();
			h = water.getHeight() >> 2;
			break;
		}
		addElement(new Element(x, y, w, h, dx, dy, false, kind, col, row, this));
	}

	// ===================================================
	// Terrain
	// ===================================================

	private char cellAt(int x, int y) {
		int c = floorDiv(x), r = floorDiv(y);
		if (r >= grid.length || c < 0 || c >= grid[0].length) {
			return '#';
		}
		return r < 0 ? ' ' : grid[r][c];
	}

	private static int floorDiv(int v) {
		return v >= 0 ? v / TILE : (v - TILE + 1) / TILE;
	}

	/** The x of the first cell holding ch that the rectangle touches, or -1. */
	private int cellIn(char ch, int x, int y, int w, int h) {
		for (int cy = floorDiv(y); cy <= floorDiv(y + h - 1); cy++) {
			for (int cx = floorDiv(x); cx <= floorDiv(x + w - 1); cx++) {
				if (cellAt(cx * TILE, cy * TILE) == ch) {
					return cx * TILE;
				}
			}
		}
		return -1;
	}

	private boolean slideCell(char ch) {
		return ch == '\\' || ch == '/';
	}

	/**
	 * The y of the slide rope ch at x in its cell: a rope drops one cell over two, the second cell
	 * of a pair is the lower half.
	 */
	private int slideLineY(char ch, int x, int y) {
		int cellX = floorDiv(x) * TILE, cellY = floorDiv(y) * TILE, mid = TILE / 2;
		int drop = slideCell(cellAt(ch == '\\' ? cellX - 1 : cellX + TILE, cellY)) ? mid : 0;
		return cellY + drop + (ch == '\\' ? (x - cellX) / 2 : mid - (x - cellX) / 2);
	}

	private void findTerrain() {
		Hero h = hero;
		int foot = h.posY + h.height, midX = h.posX + h.width / 2;
		// a slide rope carries him while it runs under his feet or half a cell below them
		onGround = cellIn('#', h.posX, foot, h.width, 1) >= 0 || slideCell(cellAt(midX, foot))
				|| slideCell(cellAt(midX, foot + TILE / 2));
		onRope = cellIn('|', midX, h.posY, 1, h.height) >= 0;
		ropeTop = onRope && cellAt(midX, h.posY - 3) != '|';
		lowCeiling = cellIn('#', h.posX, h.posY, h.width, h.height / 2) >= 0;
		// a rod is above him at his upper three quarters, a bar up to a cell over his head; a rod
		// under his feet with none at his lower half is the top end of a rod that he stands on
		int rod = cellIn('!', h.posX, h.posY, h.width, h.height * 3 / 4);
		rodAbove = rod >= 0;
		int bar = cellIn('-', h.posX, h.posY - TILE, h.width, TILE + h.height / 2);
		barAbove = bar >= 0;
		int below = cellIn('!', h.posX, foot, h.width, 1);
		rodBelow = below >= 0 && cellIn('!', h.posX, h.posY + h.height / 2, h.width, h.height / 2) < 0;
		rod = rodAbove ? rod : barAbove ? bar : below;
		if (rod >= 0) {
			rodX = rod + TILE / 2;
		}
		// a ledge: a wall cell with open space above, beside the hero on his facing side, its top
		// near his hands
		int edge = h.facing > 0 ? h.posX + h.width + 4 : h.posX - 5;
		ledgeInReach = false;
		for (int y = floorDiv(h.posY - 12) * TILE; y <= h.posY + 12 && !ledgeInReach; y += TILE) {
			if (Math.abs(y - h.posY) <= 12 && cellAt(edge, y) == '#' && cellAt(edge, y - TILE) != '#') {
				ledgeInReach = true;
				ledgeX = h.facing > 0 ? floorDiv(edge) * TILE - h.width : (floorDiv(edge) + 1) * TILE;
				ledgeY = y;
			}
		}
	}

	/** Holds the hero against walls, floors, ceilings and obstacles after his update. */
	private void applyTerrain(int oldX, int oldY) {
		Hero h = hero;
		int s = h.state;
		if (s == Hero.HERO_MOVE_ON_ROD || s >= Hero.HERO_SMALL_JUMP) {
			return;
		}
		boolean low = s == Hero.HERO_CROUCH || s == Hero.HERO_DASH;
		boolean air = s == Hero.HERO_JUMP || s == Hero.HERO_FALL;
		if (hitHigh && !low || hitLow && !air) {
			h.posX = h.facing > 0 ? cameraX - h.width : cameraX + 12;
		}
		// up and down at the old x, then sideways at the new height; in a crouch or dash only the
		// lower half counts. Feet left inside a floor, as by the 12 px slide off a rod, go onto it
		int top = low ? h.height / 2 : 0, foot = h.posY + h.height;
		if (h.posY >= oldY && cellIn('#', oldX, foot - 1, h.width, 1) >= 0) {
			h.posY = floorDiv(foot - 1) * TILE - h.height;
		} else if (h.posY < oldY && cellIn('#', oldX, h.posY + top, h.width, 1) >= 0) {
			h.posY = (floorDiv(h.posY + top) + 1) * TILE - top;
		}
		if (h.posX != oldX && cellIn('#', h.posX, h.posY + top, h.width, h.height - top) >= 0) {
			if (h.posX > oldX) {
				h.posX = floorDiv(h.posX + h.width - 1) * TILE - h.width;
			} else {
				h.posX = (floorDiv(h.posX) + 1) * TILE;
			}
		}
		// falling onto a slide rope slides down it; jumping or falling into a rope grabs it
		int midX = h.posX + h.width / 2;
		foot = h.posY + h.height;
		int slideY = slideCell(cellAt(midX, foot - 1)) ? foot - 1 : foot + TILE / 2;
		char slide = cellAt(midX, slideY);
		if (air && h.posY > oldY && slideCell(slide)) {
			h.posY = slideLineY(slide, midX, slideY) - h.height;
			h.facing = (byte) (slide == '\\' ? 1 : -1);
			h.state = Hero.HERO_ROPE_SLIDE;
			h.frame = 0;
		} else if (air && cellAt(midX, h.posY + 12) == '|') {
			h.state = Hero.HERO_ROPE_CLIMB;
			h.frame = 0;
			h.tick = 0;
			h.posX = floorDiv(midX) * TILE + TILE / 2 - h.width / 2;
		}
		if (h.posY + h.height > (grid.length - 1) * TILE) {
			h.landed = true;
		}
	}

	// ===================================================
	// Drawing
	// ===================================================

	public void paint(Graphics g) {
		screenWidth = getWidth();
		screenHeight = getHeight();
		g.setColor(0x102030);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.translate(-viewX, -viewY);
		for (int r = Math.max(0, viewY / TILE); r <= (viewY + screenHeight) / TILE && r < grid.length; r++) {
			for (int c = viewX / TILE; c <= (viewX + screenWidth) / TILE && c < grid[r].length; c++) {
				drawCell(g, grid[r][c], c * TILE, r * TILE);
			}
		}
		int count = elements.size();
		for (int i = 0; i < count; i++) {
			((Element) elements.elementAt(i)).draw(g);
		}
		for (int i = elements.size() - 1; i >= 0; i--) {
			if (((Element) elements.elementAt(i)).done) {
				elements.removeElementAt(i);
			}
		}
		for (int i = 0; i < enemies.length; i++) {
			if (enemies[i] != null) {
				enemies[i].draw(g);
			}
		}
		if (boss != null) {
			boss.draw(g);
			if (boss.dead) {
				boss = null;
			}
		}
		hero.draw(g);
		g.translate(viewX, viewY);
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, 14);
		g.setColor(0xffffff);
		g.drawString("HP " + health + "  SCORE " + score + "  KNIVES " + knifeCount, 2, 1, Graphics.TOP | Graphics.LEFT);
	}

	private void drawCell(Graphics g, char ch, int x, int y) {
		int mid = TILE / 2;
		switch (ch) {
		case '#':
			g.drawRegion(tiles, tileRects[4], tileRects[5], tileRects[6], tileRects[7], Sprite.TRANS_NONE, x, y, 0);
			break;
		case '|':
		case '!':
			g.setColor(ch == '|' ? 0xc8a060 : 0xa0a0a0);
			g.fillRect(x + mid - 1, y, ch == '|' ? 2 : 4, TILE);
			break;
		case '-':
			g.setColor(0xa0a0a0);
			g.fillRect(x, y + mid - 2, TILE, 4);
			break;
		case '\\':
		case '/':
			int left = slideLineY(ch, x, y);
			g.setColor(0xc8a060);
			g.drawLine(x, left, x + TILE, left + (ch == '\\' ? mid : -mid));
			break;
		}
	}
}
