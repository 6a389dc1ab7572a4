/*
 * Each test builds a small map with map() or row(), which reuse stage 1 without its boss, or loads
 * a real stage with play(), and then drives keys and ticks through the shared static game. It then
 * checks health, grid cells, element kinds, hero states and positions. Static flags such as
 * Game.exitOpen and Game.gotKey are read directly, because Game keeps them in static fields.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Every element kind that the maps place, and the enemies, through Game's tick and paint. */
public class ElementsTest extends GameTestSupport {

	/**
	 * Each row is 24 cells wide, so every map here is 576 px across. TOP is open between two wall
	 * cells, and FLOOR is solid.
	 */
	static final String TOP = "#                      #", FLOOR = "########################";

	static Game row(String markers) throws Exception {
		// The markers go in the fifth of six rows, so a '*' there puts the hero's feet at 5 * 24 =
		// 120, the top of the floor row.
		return map(TOP, TOP, TOP, TOP, markers, FLOOR);
	}

	/** Steps until the hero is hit, then one more tick, in which the hit costs him health. */
	static void stepUntilHit(int ticks) {
		stepWhile(ticks, () -> !game.hero.hit);
		step(1);
	}

	/** Swings the sword while an element of the kind is about, 30 times at the most. */
	static void swingWhileThere(int kind) {
		// The cap keeps a test from looping forever. Each round is one tick for the tap and two
		// more, so this runs at most 90 ticks.
		for (int i = 0; i < 30 && hasKind(kind); i++) {
			tap(SWING);
			step(2);
		}
	}

	@Test
	public void needlesAndArrowsFlyAtTheHeroAndHurt() throws Exception {
		// N spawns kind 1 at x 168, y 72 + 12 = 84. The hero's x of 48 is left of 168, so the
		// needle gets dx -6 and flies toward his body, which spans y 56..120.
		map(TOP, TOP, TOP, "#      N               #", "# *                    #", FLOOR);
		stepUntilHit(40);
		assertEquals(90, game.health);
		assertFalse(hasKind(1));
		// Z spawns kind 23, the arrow. map() builds a fresh Game, so health is back at 100 before
		// this second check.
		map(TOP, TOP, TOP, "#      Z               #", "# *                    #", FLOOR);
		stepUntilHit(40);
		assertEquals(90, game.health);
	}

	@Test
	public void aSwordStrikeDestroysANeedle() throws Exception {
		map(TOP, TOP, TOP, "#      V               #", "# *                    #", FLOOR);
		step(1);
		assertTrue(hasKind(3));
		swingWhileThere(3);
		assertFalse(hasKind(3));
		assertEquals(100, game.health);
		// a kick to the left stops one right beside him
		map(TOP, TOP, TOP, "#    V                 #", "#       *              #", FLOOR);
		tap(LEFT);
		// map() emptied the elements, and V is the only marker, so index 0 is the needle spawned
		// by the tap's tick.
		Element needle = (Element) game.elements.elementAt(0);
		// Stepping stops once the needle is within 28 px to his left.
		stepWhile(40, () -> needle.x < game.hero.posX - 28);
		tap(KICK);
		step(1);
		assertFalse(hasKind(3));
		assertEquals(100, game.health);
	}

	@Test
	public void aBulletTurnedBackByAnAttackStunsTheEnemyWhichGoes() throws Exception {
		play(4);
		assertEquals(1, game.enemies.length);
		// The enemy comes from an 'E' in column 58, which is x 1392.
		assertEquals(58 * 24, game.enemies[0].posX);
		// This puts the hero 90 px to the enemy's left, with his feet on row 19.
		placeHero(1302, 19 * 24);
		step(2);
		assertTrue(hasKind(13));
		swingWhileThere(13);
		step(1);
		// play() nulls an enemy once it is stunned.
		assertNull(game.enemies[0]);
		assertEquals(100, game.health);
	}

	@Test
	public void aKnifeStunsAnEnemyOrStrikesTheBoss() throws Exception {
		play(4);
		placeHero(56 * 24, 19 * 24);
		tap(KNIFE);
		step(8);
		assertNull(game.enemies[0]);
		play(2);
		// Stage 2's boss is type 4, which starts with BOSS_HP[4] = 10, so a lower hp means at
		// least one strike landed.
		placeHero(game.boss.posX - 150, 19 * 24);
		tap(KNIFE);
		step(8);
		assertTrue(game.boss.hp < 10);
	}

	@Test
	public void theYellowBulletFallsAddsTenOnTouchAndAnAttackStrikesIt() throws Exception {
		play(1);
		placeHero(42 * 24, 13 * 24);
		stepWhile(80, () -> !game.hero.hit);
		assertEquals(110, game.health);
		placeHero(46 * 24 - 40, 13 * 24);
		assertTrue(hasKind(16));
		swingWhileThere(16);
		assertFalse(hasKind(16));
		assertEquals(100, game.health);
	}

	@Test
	public void theSpinningHammerFallsAndHurts() throws Exception {
		map(TOP, "#  M                   #", TOP, TOP, "# *                    #", FLOOR);
		stepUntilHit(30);
		assertTrue(game.hero.hit);
		assertEquals(90, game.health);
	}

	@Test
	public void theEnergyPickupAdds25UpTo100() throws Exception {
		row("# *P                   #");
		game.health = 60;
		step(2);
		assertEquals(85, game.health);
		// follow() adds 32 to every marker it spawns, so 'P' becomes 'p' and cannot spawn again.
		assertEquals('p', game.grid[4][3]);
		row("# *P                   #");
		game.health = 90;
		step(2);
		// 90 + 25 is held at 100.
		assertEquals(100, game.health);
	}

	@Test
	public void theHookGrowsHurtsAtItsHeadAndBlocksTheWay() throws Exception {
		// H spawns kind 8 with height 0 and dy 8, so it grows down from row 2.
		map(TOP, TOP, "#     H                #", TOP, TOP, TOP, TOP, "# *                    #", FLOOR);
		game.keyPressed(RIGHT);
		step(12);
		// He stops with his right edge on the hook's cell at x 144.
		assertEquals(6 * 24, game.hero.posX + game.hero.width);
		step(2);
		game.keyReleased(RIGHT);
		assertEquals(85, game.health);
	}

	@Test
	public void fireGroundHurtsAndPoisonGroundEmptiesHealth() throws Exception {
		row("# * F                  #");
		game.keyPressed(RIGHT);
		stepUntilHit(20);
		game.keyReleased(RIGHT);
		step(1);
		assertEquals(85, game.health);
		row("# * D                  #");
		hold(RIGHT, 6);
		assertEquals(0, game.health);
		step(2);
		// The death state is set in a later tick, once health is at 0.
		assertEquals(Hero.HERO_DEATH, game.hero.state);
	}

	@Test
	public void theDripHurtsOnItsThirdStrip() throws Exception {
		map(TOP, "# Q                    #", TOP, TOP, "# *                    #", FLOOR);
		step(1);
		assertFalse(game.hero.hit);
		step(1);
		assertTrue(game.hero.hit);
	}

	@Test
	public void theBallSourceSetsOffBallsAlongItsRowOneCellAtATime() throws Exception {
		row("#*   O~~~              #");
		step(13);
		// After 13 ticks only the first '~' beside the source has turned to '@'.
		assertEquals('@', game.grid[4][6]);
		assertEquals('~', game.grid[4][7]);
		step(20);
		assertEquals("@@@", new String(game.grid[4], 6, 3));
	}

	@Test
	public void theHighObstacleStopsAStandingHeroAndLetsADashingOneThrough() throws Exception {
		row("# *   A                #");
		hold(RIGHT, 20);
		// A sits in the cell from 144 to 168, so his right edge stays within 10 px of it.
		assertTrue(game.hero.posX + game.hero.width <= 7 * 24 + 10);
		tap(DOWN);
		for (int i = 0; i < 3; i++) {
			tap(RIGHT);
			step(11);
		}
		// Passing x 192 puts him beyond the obstacle's cell.
		assertTrue(game.hero.posX > 8 * 24);
	}

	@Test
	public void theLowObstacleStopsHimUnlessHeIsInTheAir() throws Exception {
		row("# *   L                #");
		hold(RIGHT, 20);
		int x = game.hero.posX;
		assertTrue(x + game.hero.width <= 7 * 24 + 10);
		tap(JUMP_RIGHT);
		step(15);
		// More than 48 px is two cells, clear of the L cell.
		assertTrue(game.hero.posX > x + 48);
	}

	@Test
	public void theExitOpensOnTouchAndWithTheKeyEndsTheStage() throws Exception {
		row("# *   X    K           #");
		hold(RIGHT, 8);
		assertTrue(Game.exitOpen);
		// The exit alone does not end the stage. play() sets state 25 only when both exitOpen and
		// gotKey are true.
		assertEquals(0, game.gameState);
		game.keyPressed(RIGHT);
		stepWhile(20, () -> !Game.gotKey);
		game.keyReleased(RIGHT);
		assertEquals(Hero.HERO_SMALL_JUMP, game.hero.state);
		step(2);
		// State 25 loads (1 + 1) % 6, which is stage 2.
		assertEquals(2, Game.stage);
	}

	@Test
	public void theKeyStartsTheSmallJump() throws Exception {
		row("# *  K                 #");
		game.keyPressed(RIGHT);
		stepWhile(20, () -> !Game.gotKey);
		game.keyReleased(RIGHT);
		int x = game.hero.posX, y = game.hero.posY;
		assertEquals(Hero.HERO_SMALL_JUMP, game.hero.state);
		step(30);
		assertTrue(game.hero.posY < y);
		step(40);
		assertTrue(Game.zPanFinished);
		assertTrue(game.hero.posX >= x + 180);
		assertEquals(y, game.hero.posY);
	}

	@Test
	public void thePrivateCellTakesHimThroughTheWall() throws Exception {
		map("#       ###            #", "#       ###            #", "#       ###            #", "#       ###            #",
				"# *    C###            #", FLOOR);
		game.keyPressed(RIGHT);
		stepWhile(20, () -> game.hero.state != Hero.HERO_SHIFTING);
		game.keyReleased(RIGHT);
		assertEquals(Hero.HERO_SHIFTING, game.hero.state);
		step(22);
		assertEquals(Hero.HERO_SHIFT_BIG, game.hero.state);
		assertTrue(Game.shiftHidden);
		step(30);
		assertEquals(Hero.HERO_IDLE, game.hero.state);
		// The wall fills columns 8..10, so x 264 is past its right side.
		assertTrue(game.hero.posX >= 11 * 24);
	}

	@Test
	public void treesRockSignAndWaveDraw() throws Exception {
		String[] rows = { "#T*  W                 #", "#*R                    #", "#* G                   #" };
		int[][] at = { { 90, 60, 0x785028 }, { 110, 100, 0x6e6e6e }, { 100, 100, 0xa0783c } };
		int[] pixel = new int[1];
		for (int i = 0; i < rows.length; i++) {
			row(rows[i]);
			step(2);
			// step painted into screen, and this reads the one pixel at at[i] there. The mask
			// drops the alpha byte.
			screen.getRGB(pixel, 0, 1, at[i][0], at[i][1], 1, 1);
			assertEquals(at[i][2], pixel[0] & 0xffffff);
			// Only the first row checks that W's element, kind 15, is about.
			assertTrue(i > 0 || hasKind(15));
		}
	}
}
