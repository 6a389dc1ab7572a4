/*
 * Checks the hero's moves by building small tile maps from strings, driving key input and ticks,
 * then asserting on the hero's state, facing and pixel position, and on game health and knife
 * count. Each test sets the scene with map or placeHero, then alternates input (tap, hold,
 * keyPressed and keyReleased) with step or stepWhile, so the assertions depend on the order of
 * input and ticks. Tiles are 24 px, so column c starts at c*24 and row r's top is at r*24.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Every move of the hero in the normal mode, driven through Game's tick on small maps. */
public class HeroMovesTest extends GameTestSupport {

	/**
	 * Full 30-column row used as the bottom row of the wide maps; the hero stands on its top edge.
	 */
	static final String FLOOR = "##############################";

	@Test
	public void runTurnAndStopOnTheFloorUntilAWall() throws Exception {
		map("#                            #", "#  *                    #    #", FLOOR);
		tap(LEFT);
		assertEquals(-1, game.hero.facing);
		// The first tap only turned the hero; holding RIGHT for 4 ticks must then move him, and
		// two idle ticks after release must bring him back to HERO_IDLE.
		tap(RIGHT);
		int x = game.hero.posX;
		hold(RIGHT, 4);
		assertTrue(game.hero.posX > x);
		step(2);
		assertEquals(Hero.HERO_IDLE, game.hero.state);
		hold(RIGHT, 60);
		// In the middle row the second '#' sits at index 24, so the run stops with the right edge
		// at 24*24 = 576.
		assertEquals(24 * 24 - game.hero.width, game.hero.posX);
		// The feet rest on the floor row's top at 2*24 = 48; the expected value treats the hero as
		// 64 px tall, so his top is 16 px above the map.
		assertEquals(48 - 64, game.hero.posY);
	}

	@Test
	public void jumpsUpAndSidewaysAndLandOnTheFloor() throws Exception {
		// Rows shorter than the first are allowed; the hero starts four rows above the floor,
		// which leaves headroom for a full jump.
		map("#                            #", "#", "#", "#", "#  *", FLOOR);
		int y = game.hero.posY, x = game.hero.posX;
		tap(UP);
		step(3);
		assertEquals(Hero.HERO_JUMP, game.hero.state);
		// The height is checked mid-jump, while the state is still HERO_JUMP; 20 more ticks must
		// bring him back down to the same y.
		assertEquals(y - 36, game.hero.posY);
		step(20);
		assertEquals(Hero.HERO_IDLE, game.hero.state);
		assertEquals(y, game.hero.posY);
		x = game.hero.posX;
		tap(JUMP_LEFT);
		assertEquals(-1, game.hero.facing);
		step(20);
		assertTrue(game.hero.posX < x);
		x = game.hero.posX;
		tap(JUMP_RIGHT);
		step(20);
		assertEquals(1, game.hero.facing);
		assertTrue(game.hero.posX > x);
		assertEquals(y, game.hero.posY);
	}

	@Test
	public void aFallOfMoreThan144PixelsKills() throws Exception {
		// A shaft twelve rows tall: the hero starts on the one-tile block in row 1 and walks off
		// it into the open column.
		String[] rows = new String[12];
		rows[0] = "#*   #";
		rows[1] = "##   #";
		for (int r = 2; r < 11; r++) {
			rows[r] = "#    #";
		}
		rows[11] = "######";
		map(rows);
		hold(RIGHT, 30);
		assertEquals(Hero.HERO_DEATH, game.hero.state);
		assertEquals(0, game.health);
		// The fall runs from the ledge top at 24 to the floor top at 24*11 = 264, a drop of 240
		// px, which is more than 144, so health is 0.
		assertEquals(24 * 11, game.hero.posY + game.hero.height);
	}

	@Test
	public void fallingPastTheBottomRowLandsAndKills() throws Exception {
		// The gap at columns 3 and 4 of the last row has nothing under it, yet the hero must land
		// with his feet at the map's bottom edge, 5*24 = 120, and die there.
		map("#      #", "#      #", "#      #", "#*     #", "###  ###");
		hold(RIGHT, 6);
		step(10);
		assertTrue(game.hero.landed);
		assertEquals(Hero.HERO_DEATH, game.hero.state);
		assertEquals(5 * 24, game.hero.posY + game.hero.height);
	}

	@Test
	public void crouchAndDashThroughALowPassage() throws Exception {
		map("#                   #", "#      ######       #", "#                   #", "# *                  #", FLOOR);
		hold(RIGHT, 10);
		// Standing, the hero reaches up into row 1, so the blocks at columns 7 to 12 stop him at
		// 7*24 = 168.
		assertEquals(7 * 24 - game.hero.width, game.hero.posX);
		tap(DOWN);
		assertEquals(Hero.HERO_CROUCH, game.hero.state);
		tap(RIGHT);
		assertEquals(Hero.HERO_DASH, game.hero.state);
		step(12);
		assertEquals(Hero.HERO_CROUCH, game.hero.state);
		// Game.lowCeiling is a static flag, read here while the crouching hero is under the
		// blocks; UP must not stand him up there.
		assertTrue(Game.lowCeiling);
		tap(UP);
		assertEquals(Hero.HERO_CROUCH, game.hero.state);
		// Each dash is a RIGHT tap followed by 11 ticks; four of them must carry his left edge
		// past the blocks' end at 13*24 = 312.
		for (int i = 0; i < 4; i++) {
			tap(RIGHT);
			step(11);
		}
		assertTrue(game.hero.posX >= 13 * 24);
		tap(UP);
		assertEquals(Hero.HERO_IDLE, game.hero.state);
	}

	static final String[] LEDGE = { "#            #", "#            #", "#            #", "#     ###    #", "#     ###    #",
			"#  *  ###    #", "##############" };

	@Test
	public void fallingBesideALedgeWithTheKeyTowardItHangsAndUpClimbs() throws Exception {
		map(LEDGE);
		hold(RIGHT, 4);
		// Holding RIGHT and UP together jumps the hero against the block, so he falls beside it
		// with the key held toward it.
		game.keyPressed(RIGHT);
		game.keyPressed(UP);
		step(10);
		game.keyReleased(RIGHT);
		game.keyReleased(UP);
		step(1);
		assertEquals(Hero.HERO_LEDGE_HANG, game.hero.state);
		// The hero hangs with his top level with the block's top at 3*24 = 72 and his right edge
		// against column 6.
		assertEquals(72, game.hero.posY);
		assertEquals(6 * 24 - game.hero.width, game.hero.posX);
		tap(UP);
		step(4);
		assertEquals(Hero.HERO_IDLE, game.hero.state);
		assertEquals(72, game.hero.posY + game.hero.height);
		// After the climb his feet are on the block top at 72, and he has moved 48 px to the
		// right.
		assertEquals(6 * 24 - game.hero.width + 48, game.hero.posX);
	}

	@Test
	public void fromALedgeDownDropsAndTheAwayKeyJumpsLongerWithUpHeld() throws Exception {
		map(LEDGE);
		game.hero.state = Hero.HERO_LEDGE_HANG;
		// The second argument is the feet y, so 72 + 64 matches the hang position asserted in the
		// test above.
		placeHero(6 * 24 - game.hero.width, 72 + 64);
		tap(DOWN);
		assertEquals(Hero.HERO_FALL, game.hero.state);
		step(10);
		// Dropping lands on the floor row's top at 6*24 = 144.
		assertEquals(144, game.hero.posY + game.hero.height);
		game.hero.state = Hero.HERO_LEDGE_HANG;
		placeHero(6 * 24 - game.hero.width, 72 + 64);
		tap(LEFT);
		assertEquals(Hero.HERO_JUMP, game.hero.state);
		assertEquals(-1, game.hero.facing);
		// The key away from the wall jumps off with jumpMax 3; holding UP during the first ticks
		// raises it to 4.
		assertEquals(3, game.hero.jumpMax);
		game.hero.state = Hero.HERO_LEDGE_HANG;
		game.hero.facing = 1;
		placeHero(6 * 24 - game.hero.width, 72 + 64);
		tap(JUMP_LEFT);
		game.keyPressed(UP);
		step(2);
		game.keyReleased(UP);
		assertEquals(4, game.hero.jumpMax);
	}

	@Test
	public void aRopeIsGrabbedClimbedToItsTopSlidDownAndJumpedOff() throws Exception {
		map("#              #", "#      #       #", "#      |       #", "#      |       #", "#      |       #", "#      |       #",
				"#      |       #", "#              #", "################");
		// The hero is placed on the floor at row 8 (8*24 = 192), in the column just left of the
		// rope.
		placeHero(6 * 24, 192);
		tap(UP);
		assertEquals(Hero.HERO_ROPE_CLIMB, game.hero.state);
		hold(UP, 40);
		assertEquals(Hero.HERO_ROPE_CLIMB, game.hero.state);
		assertTrue(Game.ropeTop);
		// The climb stops with the hero's top just under the block at row 1, whose bottom is at
		// 48.
		assertTrue(game.hero.posY >= 48 && game.hero.posY < 51);
		hold(DOWN, 6);
		assertTrue(game.hero.posY > 70);
		tap(JUMP_RIGHT);
		assertEquals(Hero.HERO_JUMP, game.hero.state);
		// Jumping off the rope uses the same jumpMax of 3 as the jump away from a ledge.
		assertEquals(3, game.hero.jumpMax);
		step(20);
		assertEquals(192, game.hero.posY + game.hero.height);
		assertTrue(game.hero.posX > 8 * 24);
	}

	@Test
	public void landingOnASlideRopeSlidesDownAndOffItsEnd() throws Exception {
		// Each "\\\\" in the Java source is two backslash tiles, so the slide rope drops one row
		// every two columns and ends at column 10 (x 240).
		map("#                  #", "#                  #", "#*                 #", "####               #", "#   \\\\              #",
				"#     \\\\            #", "#       \\\\          #", "#                  #", "#                  #", "####################");
		game.keyPressed(RIGHT);
		stepWhile(20, () -> game.hero.state != Hero.HERO_ROPE_SLIDE);
		game.keyReleased(RIGHT);
		assertEquals(Hero.HERO_ROPE_SLIDE, game.hero.state);
		assertEquals(1, game.hero.facing);
		int x = game.hero.posX, y = game.hero.posY;
		step(4);
		assertTrue(game.hero.posX > x && game.hero.posY > y);
		// one unbroken slide until his middle passes the rope's end
		stepWhile(40, () -> game.hero.state == Hero.HERO_ROPE_SLIDE);
		assertTrue(game.hero.posX + game.hero.width / 2 >= 10 * 24);
		step(40);
		assertEquals(Hero.HERO_IDLE, game.hero.state);
		// After sliding off, the hero lands on the floor row's top at 9*24 = 216.
		assertEquals(216, game.hero.posY + game.hero.height);
		assertTrue(game.hero.posX > 9 * 24);
	}

	@Test
	public void upUnderABarClimbsTheRodToTheTopAndDownOverItSlidesToTheBottom() throws Exception {
		// The '!' tiles form a rod from the bar in row 3 down to the '-' in row 7; the floor top
		// is at 10*24 = 240.
		map("#            #", "#            #", "#            #", "#  ##!###    #", "#    !       #", "#    !       #", "#    !       #",
				"#    -       #", "#            #", "#            #", "##############");
		placeHero(110, 240);
		tap(UP);
		assertEquals(Hero.HERO_MOVE_ON_ROD, game.hero.state);
		hold(UP, 40);
		assertEquals(Hero.HERO_IDLE, game.hero.state);
		// Climbing up ends idle with the feet on the bar's top at 3*24 = 72.
		assertEquals(72, game.hero.posY + game.hero.height);
		step(5);
		assertEquals(Hero.HERO_IDLE, game.hero.state);
		tap(DOWN);
		assertEquals(Hero.HERO_MOVE_ON_ROD, game.hero.state);
		hold(DOWN, 20);
		assertEquals(Hero.HERO_IDLE, game.hero.state);
		assertEquals(240, game.hero.posY + game.hero.height);
		// an odd number of 6 px climb ticks, then the 12 px slide off the lower end
		tap(UP);
		hold(UP, 1);
		hold(DOWN, 20);
		assertEquals(Hero.HERO_IDLE, game.hero.state);
		assertEquals(240, game.hero.posY + game.hero.height);
		// After sliding off the lower end, the hero is idle on the floor with landed still false;
		// the jump that follows must still land on the same floor.
		assertFalse(game.hero.landed);
		hold(RIGHT, 2);
		tap(JUMP_RIGHT);
		step(20);
		assertEquals(Hero.HERO_IDLE, game.hero.state);
		assertEquals(240, game.hero.posY + game.hero.height);
	}

	@Test
	public void attacksSwingChainKickAndThrowKnives() throws Exception {
		map("#                            #", "#  *                         #", FLOOR);
		tap(SWING);
		assertEquals(Hero.HERO_ATTACK1, game.hero.state);
		step(5);
		assertEquals(Hero.HERO_IDLE, game.hero.state);
		tap(SWING);
		tap(SWING);
		step(3);
		assertEquals(Hero.HERO_ATTACK2, game.hero.state);
		step(20);
		// FIRE right after the finished chain must start ATTACK2, not ATTACK1.
		tap(FIRE);
		assertEquals(Hero.HERO_ATTACK2, game.hero.state);
		step(20);
		// after the swing straight from idle, a chained swing still reaches the third
		tap(SWING);
		tap(SWING);
		stepWhile(20, () -> game.hero.state != Hero.HERO_ATTACK3);
		assertEquals(Hero.HERO_ATTACK3, game.hero.state);
		step(20);
		// fire as the run stops: the third swing from its own first frame
		game.keyPressed(RIGHT);
		step(3);
		game.keyReleased(RIGHT);
		tap(FIRE);
		assertEquals(Hero.HERO_ATTACK3, game.hero.state);
		// animBases[15] is the first frame of the third swing, so the attack started from its
		// opening frame.
		assertEquals(game.hero.animBases[15], game.hero.frameNo);
		step(20);
		tap(KICK);
		assertEquals(Hero.HERO_KICK, game.hero.state);
		step(20);
		tap(KNIFE);
		assertEquals(Hero.HERO_KNIFE_THROW, game.hero.state);
		// One throw leaves knifeCount at 9, and the knife object of kind 0 exists four ticks
		// later.
		assertEquals(9, game.knifeCount);
		step(4);
		assertTrue(hasKind(0));
		// With no knives left, KNIFE must leave the hero idle.
		game.knifeCount = 0;
		step(20);
		tap(KNIFE);
		assertEquals(Hero.HERO_IDLE, game.hero.state);
	}
}
