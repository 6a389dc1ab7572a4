/*
 * Loads each stage in turn and checks its boss type, the hammer boss's blow and the versus reload,
 * the fight in versus, the rescue after the type-2 boss, death and its reload, the stage-2
 * checkpoint, and the wrap from stage 5 back to stage 0. The static helpers work on the shared
 * game, and the static fields Game.stage, Game.versus and Game.checkpointUsed keep their values
 * from call to call.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The boss of each stage, the game states, the death rule, the checkpoint and the stage order. */
public class StagesTest extends GameTestSupport {

	/** Walks up to the boss and swings until the stage changes; the hero's health is kept up. */
	static void fight(int stage, int ticks) {
		for (int i = 0; i < ticks && Game.stage == stage; i++) {
			game.health = 100;
			Boss boss = game.boss;
			// The gap is measured from the hero's right edge to the boss, and for type 2 to a
			// point 48 px left of posX. For example, with the boss at 400 and the hero's right
			// edge at 380 the gap is 20, so he steps right; at 390 it is 10, so he swings. A null
			// boss gives 0, so he swings.
			int gap = boss == null ? 0 : boss.posX - (boss.bossType == 2 ? 48 : 0) - game.hero.posX - game.hero.width;
			if (gap > 12) {
				hold(RIGHT, 1);
			} else {
				tap(SWING);
				step(3);
			}
		}
	}

	static void nearBoss(int stage) throws Exception {
		play(stage);
		// The boss's feet y is used as the hero's feet y so that both stand on the same ground;
		// the hero is put 100 px left of the boss, or 148 px for type 2.
		int floor = game.boss.posY + game.boss.height;
		placeHero(game.boss.posX - 100 - (game.boss.bossType == 2 ? 48 : 0), floor);
		step(1);
	}

	@Test
	public void eachStageHasItsBoss() throws Exception {
		// A value of -1 stands for a stage without a boss (stage 4).
		int[] types = { 0, 1, 4, 2, -1, 3 };
		for (int s = 0; s < 6; s++) {
			play(s);
			assertEquals(types[s], game.boss == null ? -1 : game.boss.bossType);
		}
	}

	@Test
	public void outsideVersusTheHammerLocksAndBlowsTheHeroAwayAndTheStageReloadsInVersus() throws Exception {
		nearBoss(1);
		assertTrue(game.hero.updateLocked);
		stepWhile(40, () -> game.hero.state != Hero.HERO_FLYING);
		assertEquals(Hero.HERO_FLYING, game.hero.state);
		// After the blow, gameState reaches 20; 30 ticks later the same stage is running in
		// versus, with the hero idle and no longer locked.
		stepWhile(30, () -> game.gameState != 20);
		assertEquals(20, game.gameState);
		step(30);
		assertTrue(Game.versus);
		assertEquals(1, Game.stage);
		assertEquals(Hero.HERO_IDLE, game.hero.state);
		assertFalse(game.hero.updateLocked);
	}

	@Test
	public void inVersusTheHammerBossFightsHandToHandTakesDamageAndDies() throws Exception {
		play(1);
		Game.versus = true;
		// Game.versus is set before loadStage(1), so the stage loads in versus.
		game.loadStage(1);
		Boss boss = game.boss;
		// its blow does not reach 50 px off; the first swing strikes it
		placeHero(boss.posX - 50, 13 * 24);
		stepWhile(200, () -> boss.state != 1);
		int x = game.hero.posX;
		stepWhile(10, () -> boss.state == 1);
		// While the boss is in state 1, the hero's x must not change, which shows the blow misses
		// at 50 px.
		assertEquals(x, game.hero.posX);
		stepWhile(20, () -> game.hero.state != Hero.HERO_IDLE);
		boss.cooldown = 1;
		placeHero(boss.posX - 40, 13 * 24);
		tap(SWING);
		step(3);
		assertTrue(boss.hp < 20);
		placeHero(game.boss.posX - 100, 13 * 24);
		fight(1, 600);
		assertTrue(boss.dead);
		assertEquals(2, Game.stage);
		// Loading stage 2 clears versus.
		assertFalse(Game.versus);
	}

	@Test
	public void bossTypesFourAndThreeDieToStateTenAndAfterStageFiveComesStageZero() throws Exception {
		// the type-4 boss walks toward a hero who has got past it too
		play(2);
		int x = game.boss.posX;
		// On stage 2 the floor top is at 19*24; the boss must walk right, toward the hero placed
		// 150 px past it.
		placeHero(x + 150, 19 * 24);
		step(10);
		assertTrue(game.boss.posX > x);
		nearBoss(2);
		fight(2, 400);
		assertEquals(3, Game.stage);
		nearBoss(5);
		fight(5, 400);
		assertEquals(0, Game.stage);
	}

	@Test
	public void bossTypeTwoLeavesTheRescueWhichEndsTheStageWhenTouched() throws Exception {
		nearBoss(3);
		int x = game.boss.posX;
		fight(3, 600);
		assertNull(game.boss);
		// Once the type-2 boss dies, game.boss is null and an object of kind 30, the rescue, is
		// present; the stage changes only when the hero touches it.
		assertTrue(hasKind(30));
		assertEquals(3, Game.stage);
		placeHero(x, 15 * 24);
		stepWhile(20, () -> Game.stage == 3);
		assertEquals(4, Game.stage);
	}

	@Test
	public void noHealthPutsTheHeroInDeathAndTheLoseCountReloadsTheStage() throws Exception {
		play(1);
		hold(RIGHT, 5);
		tap(UP);
		game.health = 0;
		step(1);
		assertEquals(Hero.HERO_DEATH, game.hero.state);
		stepWhile(20, () -> game.gameState != 9);
		assertEquals(9, game.gameState);
		// gameState 9 still holds 48 ticks after it is first reached and is 0 two ticks later,
		// with the hero back at 2*24 and health at 100.
		step(48);
		assertEquals(9, game.gameState);
		step(2);
		assertEquals(0, game.gameState);
		assertEquals(2 * 24, game.hero.posX);
		assertEquals(100, game.health);
	}

	@Test
	public void onStageTwoTheFirstDeathPastTheCheckpointReturnsThereAndTheNextReloads() throws Exception {
		play(2);
		// from the start: run to the first block, jump, grab its ledge and climb, run on
		game.keyPressed(RIGHT);
		stepWhile(40, () -> game.hero.posX + game.hero.width < 8 * 24);
		tap(UP);
		stepWhile(20, () -> game.hero.state != Hero.HERO_LEDGE_HANG);
		tap(UP);
		// Holding RIGHT through the climb, the run continues until the checkpoint array is set;
		// its first element is the x that the hero returns to.
		stepWhile(60, () -> game.checkpoint == null);
		game.keyReleased(RIGHT);
		assertNotNull(game.checkpoint);
		int x = game.checkpoint[0];
		hold(RIGHT, 4);
		game.health = 0;
		// The first death past the checkpoint goes to gameState 20 instead of 9, with full health
		// and checkpointUsed set.
		stepWhile(20, () -> game.gameState != 20);
		assertEquals(20, game.gameState);
		assertEquals(x, game.hero.posX);
		assertEquals(100, game.health);
		assertTrue(Game.checkpointUsed);
		step(30);
		assertEquals(0, game.gameState);
		// The second death goes through gameState 9, clears the checkpoint and checkpointUsed, and
		// puts the hero back at the stage start, 2*24.
		game.health = 0;
		stepWhile(20, () -> game.gameState != 9);
		assertEquals(9, game.gameState);
		step(50);
		assertNull(game.checkpoint);
		assertFalse(Game.checkpointUsed);
		assertEquals(2 * 24, game.hero.posX);
	}
}
