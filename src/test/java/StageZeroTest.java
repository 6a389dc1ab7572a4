/*
 * Plays stage 0 through the midlet and through play(0), checking the starting layout and HUD, the
 * simple mode's turn-then-run, how the attack keys map to attacks, and both endings of the fight
 * with the type-0 boss.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Stage 0: the start, the simple mode's moves and the fight with the type-0 boss. */
public class StageZeroTest extends GameTestSupport {

	@Test
	public void theMidletShowsStageZeroWithHeroBossFloorAndHud() throws Exception {
		startMidlet();
		assertEquals(0, startedStage);
		assertEquals(0, started.boss.bossType);
		// The hero starts with his feet on the floor top at 13*24 = 312.
		assertEquals(13 * 24, started.hero.posY + started.hero.height);
		play(0);
		int[] hud = new int[240 * 14];
		// The test reads the top 14 rows of the 240 px wide screen and takes any fully white
		// pixel, with alpha masked off, as HUD text.
		screen.getRGB(hud, 0, 240, 0, 0, 240, 14);
		boolean text = false;
		for (int i = 0; i < hud.length; i++) {
			text |= (hud[i] & 0xffffff) == 0xffffff;
		}
		assertTrue(text);
	}

	@Test
	public void leftAndRightTurnThenRun() throws Exception {
		play(0);
		int x = game.hero.posX;
		tap(LEFT);
		assertEquals(-1, game.hero.facing);
		assertEquals(x, game.hero.posX);
		tap(RIGHT);
		assertEquals(1, game.hero.facing);
		hold(RIGHT, 10);
		assertTrue(game.hero.posX >= x + 40);
	}

	@Test
	public void fiveSwingsOrKicksNineKicksZeroDoesTheThirdAttack() throws Exception {
		play(0);
		tap(FIRE);
		// FIRE may give either ATTACK1 or KICK, so both are accepted, while KNIFE gives ATTACK3.
		assertTrue(game.hero.state == Hero.HERO_ATTACK1 || game.hero.state == Hero.HERO_KICK);
		step(12);
		tap(KICK);
		assertEquals(Hero.HERO_KICK, game.hero.state);
		step(12);
		tap(KNIFE);
		assertEquals(Hero.HERO_ATTACK3, game.hero.state);
	}

	@Test
	public void hittingTheBossLowersItsHpUntilItDiesAndStageOneLoads() throws Exception {
		play(0);
		Boss boss = game.boss;
		// The loop is capped at 100 passes and resets health on each one, so the hero cannot die
		// first; he walks in while the boss is more than 40 px away, then kicks.
		for (int i = 0; i < 100 && Game.stage == 0; i++) {
			game.health = 100;
			if (game.boss != null && game.boss.posX - game.hero.posX > 40) {
				hold(RIGHT, 2);
			} else {
				tap(KICK);
				step(8);
			}
			if (i == 20) {
				assertTrue(boss.hp < 10);
			}
		}
		assertTrue(boss.dead);
		assertEquals(1, Game.stage);
	}

	@Test
	public void theBossBlowsLowerHealthAndTheHerosDeathEndsStageZero() throws Exception {
		play(0);
		placeHero(game.boss.posX - 40, 13 * 24);
		stepWhile(100, () -> game.health == 100);
		// A single boss blow takes 5 of the 100 health.
		assertEquals(95, game.health);
		game.health = 5;
		// With health at 5, the hero's death must also move the game on to stage 1.
		stepWhile(200, () -> Game.stage == 0);
		assertEquals(1, Game.stage);
	}
}
