import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMidlet once in the headless emulator, as the player's start command does, then
 * drives fresh Game screens tick by tick: each step is one tick and one paint.
 */
abstract class GameTestSupport {

	static Game started;
	static int startedStage;
	static Game game;
	static Image screen;
	static Graphics g;

	static synchronized void startMidlet() throws Exception {
		if (started != null) {
			return;
		}
		Headless.main(new String[] { "--appclassloader", "system", "GameMidlet" });
		for (int i = 0; i < 200 && !(Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof Game); i++) {
			Thread.sleep(50);
		}
		started = (Game) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
		startedStage = Game.stage;
		// the MIDlet's own loop stops; each test drives its own screen
		started.running = false;
		Thread.sleep(300);
		screen = Image.createImage(240, 320);
		g = screen.getGraphics();
	}

	static Game play(int stage) throws Exception {
		startMidlet();
		Game.versus = false;
		game = new Game();
		int[] keys = { UP, JUMP_RIGHT, RIGHT, KICK, DOWN, SWING, LEFT, JUMP_LEFT, FIRE, KNIFE };
		for (int i = 0; i < keys.length; i++) {
			game.keyReleased(keys[i]);
		}
		if (stage != 0) {
			game.loadStage(stage);
		}
		step(1);
		return game;
	}

	static void step(int ticks) {
		for (int i = 0; i < ticks; i++) {
			game.tick();
			game.paint(g);
		}
	}

	interface Condition {
		boolean holds();
	}

	/** Steps while the condition holds, for the given ticks at the most. */
	static void stepWhile(int ticks, Condition condition) {
		for (int i = 0; i < ticks && condition.holds(); i++) {
			step(1);
		}
	}

	/** Presses the key for one tick, then holds it for the given ticks, then lets it go. */
	static void hold(int keyCode, int ticks) {
		game.keyPressed(keyCode);
		step(1 + ticks);
		game.keyReleased(keyCode);
		step(1);
	}

	static void tap(int keyCode) {
		game.keyPressed(keyCode);
		game.keyReleased(keyCode);
		step(1);
	}

	/**
	 * Stage 1 with its boss taken away and a small map in place of its own: '*' is the hero's
	 * start, markers spawn as they come into view.
	 */
	static Game map(String... rows) throws Exception {
		play(1);
		game.boss = null;
		game.elements.removeAllElements();
		int cols = 0;
		for (int r = 0; r < rows.length; r++) {
			cols = Math.max(cols, rows[r].length());
		}
		game.grid = new char[rows.length][cols];
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < cols; c++) {
				char ch = c < rows[r].length() ? rows[r].charAt(c) : ' ';
				if (ch == '*') {
					placeHero(c * Game.TILE, (r + 1) * Game.TILE);
					ch = ' ';
				}
				game.grid[r][c] = ch;
			}
		}
		return game;
	}

	static boolean hasKind(int kind) {
		for (int i = 0; i < game.elements.size(); i++) {
			if (((Element) game.elements.elementAt(i)).kind == kind) {
				return true;
			}
		}
		return false;
	}

	/** Puts the hero standing with his feet on the given pixel row. */
	static void placeHero(int x, int footY) {
		game.hero.posX = x;
		game.hero.posY = footY - game.hero.height;
	}

	static final int UP = Canvas.KEY_NUM2, JUMP_RIGHT = Canvas.KEY_NUM3, RIGHT = Canvas.KEY_NUM6,
			KICK = Canvas.KEY_NUM9, DOWN = Canvas.KEY_NUM8, SWING = Canvas.KEY_NUM7, LEFT = Canvas.KEY_NUM4,
			JUMP_LEFT = Canvas.KEY_NUM1, FIRE = Canvas.KEY_NUM5, KNIFE = Canvas.KEY_NUM0;
}
