/*
 * Holds one player character: its position, a byte-coded state machine, animation counters and the
 * sprite tables used to draw it. Each tick, update() (or updateSimple() for a reduced state set)
 * first lets handleInput/handleInputSimple turn key codes into state changes, then advances the
 * current state's movement and animation, derives frameNo and applies pending hit damage. draw()
 * uses frameNo to pick four shorts of clipRects and two shorts of rightOffsets or leftOffsets, and
 * draws from the static images array, which loadImages() must fill first. Much of the behaviour is
 * steered by static Game flags (onGround, ledgeInReach, rodAbove, shiftHidden and others) and
 * writes back to game fields such as health, gameState and cameraOffsetX.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Hero {

	// Hero states
	public static final byte HERO_IDLE = 0;
	public static final byte HERO_RUN = 1;
	public static final byte HERO_JUMP = 2;
	public static final byte HERO_LEDGE_HANG = 3;
	public static final byte HERO_LEDGE_PULL = 4;
	public static final byte HERO_FALL = 6;

	public static final byte HERO_CROUCH = 8;
	public static final byte HERO_ROPE_SLIDE = 9;
	public static final byte HERO_LEDGE_CLIMB = 16;
	public static final byte HERO_LEDGE_GRAB = 17;
	/**
	 * HERO_ATTACK1 to HERO_ATTACK3 form a chain in update(): ATTACK1 can lead into ATTACK2, which
	 * leads into ATTACK3 unless comboReady is set.
	 */
	public static final byte HERO_ATTACK1 = 25;
	public static final byte HERO_ATTACK2 = 26;// combo1
	public static final byte HERO_ATTACK3 = 27;// combo 2
	public static final byte HERO_DASH = 28;
	public static final byte HERO_ROPE_HANG = 29;
	public static final byte HERO_ROPE_CLIMB = 30;
	public static final byte HERO_KNIFE_THROW = 31;
	public static final byte HERO_HURT = 35;
	public static final byte HERO_DEATH = 36;
	public static final byte HERO_KICK = 37;
	
	public static final byte HERO_FLYING = 38;
	public static final byte HERO_MOVE_ON_ROD = 39;
	// z-panning and shifting
	public static final byte HERO_SMALL_JUMP = 40;
	public static final byte HERO_SHIFTING = 41;
	public static final byte HERO_ZPAN_FLAMES = 42;
	public static final byte HERO_SHIFT_BIG = 43;

	// image index
	public static final byte IMG_RUN = 0;
	/**
	 * Slot indices into images for every stage except 0; slot 11 has no constant and is filled and
	 * read by number (h_fly.png, HERO_FLYING).
	 */
	public static final byte IMG_JUMP = 1;
	public static final byte IMG_CROUCH = 2;
	public static final byte IMG_EDGE_HANG = 3;
	public static final byte IMG_ATTACK1 = 4;
	public static final byte IMG_ROPE = 5;
	public static final byte IMG_ATTACK2 = 6;
	public static final byte IMG_KNIFE = 7;
	public static final byte IMG_ATTACK3 = 8;
	public static final byte IMG_HURT_DIE = 9;
	public static final byte IMG_KICK = 10;
	public static final byte IMG_CLIMB = 12;
	public static final byte IMG_GOING_IN = 13;
	public static final byte IMG_GOING_OUT = 14;
	// ===================================================

	private Game game;
	// various geometry
	public int posX, posY;
	/**
	 * width feeds the camera offset and the rope leap offset, and height is the climb distance at
	 * the end of HERO_LEDGE_CLIMB.
	 */
	public int width, height;
	/**
	 * 1 or -1; multiplies every horizontal step, and 1 selects TRANS_NONE and rightOffsets while
	 * -1 selects TRANS_MIRROR and leftOffsets.
	 */
	public byte facing = 1;
	/**
	 * frame is the position inside the current animation; tick counts updates between frame
	 * advances, so its threshold sets each animation's pace.
	 */
	public byte frame, tick;
	/**
	 * Index of the current cell: clipRects is read at frameNo*4 and the offset tables at
	 * frameNo*2.
	 */
	public byte frameNo;
	public int jumpStep, jumpMax; // no. of frames during jump
	/**
	 * Set once jumpStep reaches jumpMax; the next JUMP tick then hands over to HERO_FALL.
	 */
	public boolean jumpDone;
	public byte animIndex = 0;
	/**
	 * Raised from outside this class; update() takes health once and keeps the flag for nine
	 * updates through hitTimer.
	 */
	public boolean hit = false;
	private byte hitTimer = 0;
	public boolean stunned = false;
	/**
	 * Set only when HERO_ATTACK2 is entered straight from idle; it makes that swing end in idle
	 * and is cleared there.
	 */
	public boolean comboReady = false;
	/**
	 * While true, a fall or rope slide that meets the ground ends in HERO_DEATH instead of a
	 * landing.
	 */
	public boolean landed;
	/**
	 * Counts queued attack presses; HERO_ATTACK1 consumes it at frame 2 to chain into
	 * HERO_ATTACK2.
	 */
	public byte comboCount;
	public short fallDistance;
	/**
	 * When true, update() and updateSimple() skip input handling but still run the state machine.
	 */
	public boolean updateLocked;
	/**
	 * Phase counter for the scripted HERO_SMALL_JUMP and HERO_SHIFT_BIG moves.
	 */
	public byte subState = 0;
	/**
	 * Remaining distance markers for the scripted moves; targetX equal to 0 means no target has
	 * been set yet.
	 */
	public int targetX = 0, targetY = 0;

	public byte state = 0;
	// ===================================================

	// ===================================================
	// Clips for Gamescene drawing
	// ===================================================

	public byte imageNo;
	/**
	 * Sprite transform chosen each update from facing and passed to drawRegion.
	 */
	private byte flip;
	/**
	 * Static, so every Hero shares one set of sheets; its length and slot meaning depend on
	 * Game.stage at load time.
	 */
	public static Image[] images;

	/**
	 * Four shorts per cell: source x, y, width and height inside images[imageNo], indexed from
	 * frameNo*4.
	 */
	public short[] clipRects = { // for gamescene
			0, 0, 28, 64, 28, 1, 28, 63, 56, 5, 64, 59, 120, 5, 64, 59, 184, 6,
			64, 58, 248, 5, 64, 59, 312, 4, 64, 60, 376, 4, 64, 60, 440, 5, 64,
			59, 504, 6, 64, 58, 0, 22, 32, 59, 32, 14, 31, 67, 32, 14, 31, 67,
			63, 14, 38, 67, 101, 0, 66, 80, 168, 1, 67, 80, 101, 0, 67, 81,
			235, 22, 70, 59, 0, 0, 32, 59, 32, 9, 59, 50, 91, 16, 39, 43, 130,
			30, 43, 29, 173, 15, 39, 44, 212, 18, 40, 41, 0, 0, 32, 59, 0, 0,
			33, 54, 34, 0, 33, 61, 68, 0, 32, 59, 68, 0, 32, 59, 68, 0, 32, 59,
			0, 0, 33, 54, 34, 0, 33, 61, 101, 0, 42, 56, 0, 8, 38, 61, 39, 0,
			88, 71, 127, 19, 62, 50, 0, 0, 28, 81, 28, 6, 33, 75, 0, 0, 28, 81,
			61, 10, 28, 71, 89, 27, 29, 54, 118, 6, 25, 75, 0, 9, 39, 62, 0, 10,
			42, 65, 42, 0, 101, 75, 143, 22, 73, 53, 0, 0, 37, 58, 37, 7, 71,
			51, 108, 3, 55, 55, 0, 0, 37, 58, 143, 15, 63, 66, 206, 17, 63, 64,
			143, 15, 63, 66, 206, 17, 63, 64, 143, 15, 63, 66, 0, 0, 53, 61, 53,
			1, 44, 60, 97, 0, 43, 61, 140, 3, 46, 58, 0, 0, 30, 64, 30, 5, 32,
			59, 62, 0, 30, 64, 92, 5, 38, 58, 130, 28, 55, 36, 185, 51, 70, 13,
			0, 0, 32, 59, 32, 3, 63, 56, 0, 0, 32, 59, 95, 2, 63, 57, 0, 0, 32,
			59, 158, 10, 32, 49, 190, 5, 52, 54, 242, 6, 64, 53, 310, 6, 65, 53,
			379, 6, 45, 53, 0, 0, 32, 59, 0, 17, 39, 62, 0, 17, 40, 62, 40, 0,
			100, 79, 140, 26, 73, 53, 0, 0, 43, 77, 43, 0, 49, 32, 94, 0, 94,
			97, 0, 77, 61, 42, 43, 32, 51, 45, 0, 0, 29, 66, 30, 0, 29, 66, 60,
			0, 32, 66, 0, 0, 22, 64, 22, 1, 18, 63, 40, 0, 26, 64, 66, 1, 28,
			63, 94, 0, 28, 64, 0, 0, 28, 64, 28, 0, 26, 64, 54, 0, 28, 64, 56,
			6, 40, 58, 96, 7, 49, 57, 145, 5, 47, 59, 192, 6, 35, 58, 227, 6,
			48, 58, 275, 7, 45, 57, 0, 8, 32, 59, 32, 0, 32, 67, 32, 0, 32, 67,
			64, 23, 39, 44, 103, 28, 44, 39, 147, 23, 39, 44, 186, 28, 44, 39,
			32, 0, 32, 67, 32, 0, 32, 67, 0, 8, 32, 59 };
	/**
	 * Two shorts per cell, dx and dy added to posX and posY when facing is 1.
	 */
	public short[] rightOffsets = { 0, 0, 0, 1, -11, 5, -11, 5, -11, 4, -11, 5,
			-11, 4, -11, 4, -11, 3, -11, 5, 3, 5, 2, -6, 2, -17, -4, -20, -27,
			-27, -27, -19, -27, -17, -29, 5, 5, 5, 0, 14, 0, 21, 0, 35, 0, 20,
			-1, 23, 5, 5, 18, 0, 13, 0, 9, -4, -2, -27, 2, -41, 22, -4, 17, -4,
			28, -30, 3, 2, 5, -7, 5, 14, -20, 0, -25, -3, 0, -17, 0, -12, 1,
			-9, 1, -16, 2, 2, 5, -1, -12, -11, -24, 11, 2, 6, 0, 13, 0, 9, 2,
			6, -26, -5, -26, -3, -26, -5, -26, -3, -26, -5, 0, 6, 11, 6, 12, 6,
			11, 7, -11, 0, -19, 6, -11, 0, -22, 5, -36, 28, -52, 51, 3, 5, 3, 8, 3, 5, 3,
			7, 3, 5, -3, -4, -11, 10, 4, 11, 4, 11, 1, 11, 3, 5, 2, 2, 2, 2, 8,
			-15, 3, 11, 0, -9, -1, 35, 0, 0, 24, 26, 27,
			13, 2, 0, -2, 0, -1, 0, 3, 0, 13, 1, 12, 0, 21, -4, 21, -5, -2, 0,
			4, 6, 5, 6, 9, 6, 0, 3, 2, 5, 9, 6, 0, 4, 2, 6, 3, 0, 2, 0, 2, 0,
			-5, 0, -2, 0, 12, 0, -2, 0, 8, 0, 8, 0, 9, 0 };
	/**
	 * Same layout as rightOffsets, used when facing is not 1 so a mirrored cell still lines up
	 * with posX.
	 */
	private short[] leftOffsets = { 0, 0, 0, 1, -25, 5, -25, 5, -25, 4, -25, 5,
			-25, 4, -25, 4, -25, 3, -25, 5, -7, 5, -5, -6, -6, -17, -6, -20,
			-12, -27, -12, -19, -12, -17, -13, 5, -9, 5, -31, 14, -11, 21, -15,
			35, -11, 20, -11, 23, -9, 5, -1, 0, 0, 0, 8, -4, 19, -27, 15, -41,
			-1, -4, -1, -4, -21, -30, -14, 2, -65, -7, -39, 14, -4, 0, -3, -3,
			18, -17, 18, -12, 16, -9, 16, -16, -13, 2, -19, -1, -61, -11, -21,
			11, -11, 6, -43, 13, -27, 9, -11, 6, -9, -5, -9, -3, -9, -5, -9, -3,
			-9, -5, -9, 6, -11, 6, -11, 6, -13, 7, 9, 0, 15, 6, 9, 0, 12, 5, 9,
			28, 10, 51, -7, 5, -38, 8, -7, 5, -38, 7, -7, 5, -1, -4, -13, 10,
			-44, 11, -45, 11, -18, 11, -7, 5, -13, 2, -13, 2, -80, -15, -48, 11,
			0, -9, -1, 35, 0, 0, 24, 26, 27,
			13, 2, 0, -2, 0, -1, 0, 3, 0, -3, 1, -10, 0, -21, -4, -21, -5, 2,
			0, -2, 6, -5, 6, -21, 6, -21, 3, -21, 5, -16, 6, -20, 4, -19, 6, -7,
			0, -6, 0, -6, 0, -6, 0, -14, 0, -23, 0, -14, 0, -12, 0, -12, 0, -13,
			0 };
	// animBases[animIndex]+frame=frameNo

	// ===================================================

	public byte animBases[] = { 0, 96, 10, 18, 25, 30, 33, 36, 38, 42, 46, 50,
			55, 59, 65, 76, 80, 85, 88, 93, 96, 102 };
	/**
	 * Cell bases used by updateSimple(); its animIndex values stay within 0 to 5.
	 */
	public byte[] altAnimBases = { 0, 2, 8, 16, 23, 30 };

	/**
	 * Game.stage must already be set, because for stage 0 the three sprite tables are replaced
	 * from resources instead of using the built-in arrays.
	 */
	public Hero(int x, int y, int width, int height, int dir, Game parent) {

		game = parent;
		posX = x;
		posY = y;
		this.width = width;
		this.height = height;
		facing = (byte) dir;
		// Stage 0 reads clip rectangles and both offset tables through Game.loadResource and
		// Game.toShortArray, overwriting the field initialisers.
		if (Game.stage == 0) {
			clipRects = Game.toShortArray(Game
					.loadResource("/heroClip"));
			rightOffsets = Game.toShortArray(Game
					.loadResource("/heroClipRt"));
			leftOffsets = Game.toShortArray(Game.loadResource("/heroClipLf"));
		}
	}

	// load resource images
	public static void loadImages() {
		try{
		// The default branch serves every stage other than 0; stage 0 gets its own five-slot array
		// below.
		switch (Game.stage) {

		default:
			// The array is allocated fresh on each call, so every null check that follows passes
			// and all sheets are loaded again.
			images = new Image[16];
			// Each sheet has its own try, so a missing file leaves only that slot null and the
			// rest keep loading; draw() then catches the failure for that slot.
			try {
				if (images[IMG_RUN] == null)
					images[IMG_RUN] = Image.createImage("/h_st_run.png");
			} catch (Exception e) {
				System.out.println("Error in initResources() " + "Image "
						+ "h_st_run.png has not been loaded");
			}
			try {
				if (images[IMG_JUMP] == null)
					images[IMG_JUMP] = Image.createImage("/h_jump.png");
			} catch (Exception e) {
				System.out
						.println("Error in initResources() " + "Image " + "h_jump.png has not been loaded");
			}
			try {
				if (images[IMG_CROUCH] == null)
					images[IMG_CROUCH] = Image.createImage("/h_crouch.png");
			} catch (Exception e) {
				System.out.println("Error in initResources() " + "Image "
						+ "h_crouch.png has not been loaded");
			}
			try {
				if (images[IMG_EDGE_HANG] == null)
					images[IMG_EDGE_HANG] = Image.createImage("/h_eg_hang.png");
			} catch (Exception e) {
				System.out.println("Error in initResources() " + "Image "
						+ "h_eg_hang.png has not been loaded");
			}
			try {
				if (images[IMG_ATTACK1] == null)
					images[IMG_ATTACK1] = Image.createImage("/h_sword1.png");
			} catch (Exception e) {
				System.out.println("Error in initResources() " + "Image "
						+ "h_sword1.png has not been loaded");
			}
			try {
				if (images[IMG_ROPE] == null)
					images[IMG_ROPE] = Image.createImage("/h_rope.png");
			} catch (Exception e) {
				System.out.println("Error in initResources() "
						+ "Image h_rope.png" + " has not been loaded");
			}
			try {
				if (images[IMG_ATTACK2] == null)
					images[IMG_ATTACK2] = Image.createImage("/h_sword2.png");
			} catch (Exception e) {
				System.out.println("Error in initResources() " + "Image "
						+ "h_sword2.png has not been loaded");
			}
			// no local catch: a failure here ends loading through the outer handler
			images[IMG_KNIFE] = Image.createImage("/h_knife.png");

			try {
				if (images[IMG_ATTACK3] == null) {
					images[IMG_ATTACK3] = Image.createImage("/h_sword3.png");
				}
			} catch (Exception e) {
				System.out.println("Error in initResources() " + "Image "
						+ "h_sword3.png has not been loaded");

			}

			try {
				if (images[IMG_HURT_DIE] == null) // for hit or die
					images[IMG_HURT_DIE] = Image.createImage("/h_hurt_die.png");
			} catch (Exception e) {
				System.out.println("Error in initResources() " + "Image "
						+ "h_hurt_die.png has not been loaded");
			}
			try {
				if (images[IMG_KICK] == null)
					images[IMG_KICK] = Image.createImage("/h_kick.png");
			} catch (Exception e) {
				System.out.println("Error in initResources() " + "Image "
						+ "h_kick.png has not been loaded");
			}
			try {
				if (images[11] == null) // for flying, also the punch effect
					images[11] = Image.createImage("/h_fly.png");
			} catch (Exception e) {
				System.out.println("Error in initResources() " + "Image "
						+ "h_fly.png has not been loaded");
			}
			try {
				if (images[IMG_CLIMB] == null)
					images[IMG_CLIMB] = Image.createImage("/h_climb.png");
			} catch (Exception e) {
				System.out.println("Error in initResources() " + "Image "
						+ "h_climb.png has not been loaded");
			}
			try {
				if (images[IMG_GOING_IN] == null)
					images[IMG_GOING_IN] = Image.createImage("/h_going_in.png");
			} catch (Exception e) {
				System.out.println("Error in initResources() " + "Image "
						+ "h_going_in.png has not been loaded");
			}

			try {
				if (images[IMG_GOING_OUT] == null)
					images[IMG_GOING_OUT] = Image.createImage("/h_going_out.png");
			} catch (Exception e) {
				System.out.println("Error in initResources() " + "Image "
						+ "h_going_out.png has not been loaded");
			}

			break;

		// Stage 0 slots are numbered 0 to 4 and do not follow the IMG_ constants; updateSimple()
		// uses imageNo 0 to 4 to match them.
		case 0:
			try {
				// The allocation sits inside the first try, so it happens before any load is
				// attempted.
				images = new Image[5];
				if (images[0] == null)
					images[0] = Image.createImage("/intro_h_st_run.png");
			} catch (Exception e) {
				System.out.println("Error in initResources() " + "Image "
						+ "intro_h_st_run.png has not been loaded");
			}

			try {
				if (images[1] == null)
					images[1] = Image.createImage("/lenord_h_attack.png");
			} catch (Exception e) {
				System.out.println("Error in initResources() " + "Image "
						+ "lenord_h_attack.png has not been loaded");
			}
			try {
				if (images[2] == null)
					images[2] = Image.createImage("/lenord_h_kick.png");
			} catch (Exception e) {
				System.out.println("Error in initResources() " + "Image "
						+ "lenord_h_kick.png has not been loaded");
			}

			try {
				if (images[3] == null)
					images[3] = Image.createImage("/lenord_h_die.png");
			} catch (Exception e) {
				System.out.println("Error in initResources() " + "Image "
						+ "lenord_h_die.png has not been loaded");
			}
			try {
				if (images[4] == null)
					images[4] = Image
							.createImage("/lenord_h_punch.png");
			} catch (Exception e) {
				System.out.println("Error in initResources() " + "Image "
						+ "lenord_h_punch.png has not been loaded");
			}
			break;
		}
		}catch (Exception e) {
			// Reached when a load without its own catch fails, leaving later slots unfilled.
			System.out.println("Error in Hero Image Creation :"+e.toString());
		}
	}
	
	//===================================================
    
    private void handleInputSimple() {
        
        try {
            // Handles only IDLE, RUN and ATTACK1; every other state passes through without
            // reacting to input.
            switch (state) {
                case Hero.HERO_IDLE:
                    // Key code 4 aims at facing 1 and 64 at facing -1; a press toward the side
                    // already faced starts running, the other side only turns.
                    if (Game.isPressed(4) || Game.isHeld(4)) {
                        if (facing == 1) {
                            state = HERO_RUN;
                        } else {
                            facing = 1;
                        }
                    } else if (Game.isPressed(64) || Game.isHeld(64)) {
                        if (facing == -1) {
                            state = HERO_RUN;
                        } else {
                            facing = -1;
                        }
                    } else if (Game.isPressed(256)) {
                        // A random roll below 3 picks the kick, anything else the first attack.
                        state = Game.randomInt(0, 10) < 3 ? HERO_KICK : HERO_ATTACK1;
                        if (state == HERO_KICK) {
                            if (frame == 5) {
                                game.playSound(1);
                            } else if (frame == 9) {
                                game.playSound(5);
                            }
                        } else {
                            game.playSound(3);
                        }

                        // frame and tick restart so the chosen animation plays from its first
                        // cell.
                        frame = 0;
                        tick = 0;

                    } else if (Game.isPressed(8)) {
                        state = HERO_KICK;
                        game.playSound(1);
                        frame = 0;
                        comboCount = 0;

                    } else if (Game.isPressed(2048)) {
                        state = HERO_ATTACK3;
                        game.playSound(1);
                        frame = 0;
                        tick = 0;
                    }
                    break;
                case Hero.HERO_RUN:
                    // Releasing either direction stops the run, but a direction still held is
                    // checked right after and puts the hero back into RUN on the same tick.
                    if (Game.isReleased(4) || Game.isReleased(64)) {
                        state = HERO_IDLE;
                        frame = 0;
                        tick = 0;
                    }

                    if (Game.isHeld(4)) {
                        state = HERO_RUN;
                        facing = 1;
                    } else if (Game.isHeld(64)) {
                        state = HERO_RUN;
                        facing = -1;
                    } else if (!Game.isPressed(16)) {
                        if (Game.isPressed(256)) {
                            state = Game.randomInt(0, 10) < 3 ? HERO_KICK : HERO_ATTACK1;
                            if (state == HERO_KICK) {
                                game.playSound(1);
                            } else {
                                game.playSound(3);
                            }
                            frame = 0;
                            comboCount = 0;
                        } else if (!Game.isPressed(32) && Game.isPressed(8)) {
                            state = HERO_KICK;
                            game.playSound(1);
                            frame = 0;
                            comboCount = 0;
                        }
                    }
                    break;

                // presses of 256 during the swing add to comboCount.
                case Hero.HERO_ATTACK1:
                    imageNo = 1;
                    animIndex = 2;

                    if (Game.isPressed(256)) {
                        comboCount++;
                    }
                    break;
            } // End of switch state

        } catch (Exception e) {
            System.out.println("err in updateHero1>>" + e);
        }

    }
    
	/**
	 * Runs before the movement step of update() and only sets state, facing, position jumps and
	 * the jump fields; update() then animates the state. Each jump start uses frame -1: the first
	 * JUMP tick raises frame to 0 without lifting, so the climb begins on the next tick.
	 */
	private void handleInput() {

		try {
			switch (state) {
			case HERO_IDLE:

				// A fresh press only turns; running needs the key held. This block is separate
				// from the action chain below, so a turn and an action can happen on one tick.
				if (Game.isPressed(4)) {
					facing = 1;
				} else if (Game.isPressed(64)) {
					facing = -1;
				} else if ((Game.isHeld(4))) {
					state = HERO_RUN;
					facing = 1;
				} else if ((Game.isHeld(64))) {
					state = HERO_RUN;
					facing = -1;
				}

				// Code 1 jumps unless a rod or bar is above with no rod below; in that case the
				// hero snaps to rodX - 27 and mounts the rod.
				if (Game.isPressed(1)) {
					// && binds tighter than ||, so rodBelow alone is enough to jump.
					if (!Game.rodAbove && !Game.barAbove || Game.rodBelow) {
						state = HERO_JUMP;
						frame = -1;
						jumpMax = 4;
						jumpStep = 0;
						jumpDone = false;
					} else {
						posX = game.rodX - 27;
						state = HERO_MOVE_ON_ROD;
					}
				}
				
				else if (Game.isPressed(16)) {
					// With a rod below, code 16 lines posX up with rodX and mounts it; otherwise
					// the hero crouches.
					if (Game.rodBelow) {
						posX = game.rodX;
						state = HERO_MOVE_ON_ROD;
					} else {
						state = HERO_CROUCH;
					}

				} else if (Game.isPressed(32)) {
					state = HERO_ATTACK1;
					game.playSound(3);
					frame = 0;
					tick = 0;
				} else if (Game.isPressed(256)) {
					state = HERO_ATTACK2;
					comboReady = true;
					game.playSound(3);
					frame = 0;
					comboCount = 0;

				} else if (Game.isPressed(8)) {
					state = HERO_KICK;
					game.playSound(1);
					frame = 0;
					comboCount = 0;
				} else if (Game.isPressed(2048) && game.knifeCount > 0) {
					state = HERO_KNIFE_THROW;
					game.playSound(2);
					frame = 0;
					tick = 0;
					game.knifeCount--;
				} else if (Game.isPressed(128)) {
					state = HERO_JUMP;
					frame = -1;
					jumpMax = 4;
					jumpStep = 0;
					jumpDone = false;
					facing = -1;
				} else if (Game.isPressed(2)) {
					state = HERO_JUMP;
					frame = -1;
					jumpMax = 4;
					jumpStep = 0;
					jumpDone = false;
					facing = 1;
				}
				break;
			// While running, a held direction keeps the run and only reached branches below are
			// tried when neither is held.
			case HERO_RUN:

				if (Game.isReleased(4) || Game.isReleased(64)) {
					state = HERO_IDLE;
					frame = 0;
					tick = 0;
				}
				if (Game.isHeld(4)) {
					state = HERO_RUN;
					facing = 1;
				} else if (Game.isHeld(64)) {
					state = HERO_RUN;
					facing = -1;
				} else if (Game.isPressed(16)) {
					state = HERO_CROUCH;
				} else if (Game.isPressed(32)) {
					// Two rolls: below 2 gives ATTACK3, else a second roll below 3 gives ATTACK2,
					// else ATTACK1. comboReady is left as is, so ATTACK2 chosen here chains into
					// ATTACK3 when it is false.
					state = Game.randomInt(0, 10) < 2 ? HERO_ATTACK3
							: (Game.randomInt(0, 10) < 3 ? HERO_ATTACK2 : HERO_ATTACK1);
					frame = 0;
					comboCount = 0;
				} else if (Game.isPressed(256)) {
					state = HERO_ATTACK3;
					game.playSound(3);
					frame = 0;
					comboCount = 0;
				}
				// Checked after the attack chain, so a jump press on the same tick overrides any
				// attack chosen above.
				if (Game.isPressed(1)) {
					state = HERO_JUMP;
					frame = -1;
					jumpMax = 4;
					jumpStep = 0;
					jumpDone = false;
				}
				break;
			// Holding code 1 raises jumpMax back to 4, so a ledge or rope leap that starts at 3
			// gains one more 12 px step.
			case HERO_JUMP:
				Game.canJump = false;
				if (Game.isHeld(1)) {
					if (jumpMax < 4) {
						jumpMax++;
					}
				}
				break;
			case HERO_LEDGE_HANG:
				// With a ledge in reach the hero climbs from the ledge coordinates; otherwise the
				// four-tick pull runs.
				if (Game.isPressed(1)) {
					if (Game.ledgeInReach) {
						state = HERO_LEDGE_CLIMB;
						posX = game.ledgeX;
						posY = game.ledgeY;
					} else {
						state = HERO_LEDGE_PULL;
						frame = 0;
					}
				} else if (Game.isPressed(16)) {
					// Dropping shifts the hero 12 px down so it clears the ledge before falling.
					state = HERO_FALL;
					posY = posY + 12;
				} else if (facing > 0 && (Game.isPressed(64) || Game.isPressed(128))) {
					state = HERO_JUMP;
					facing = -1;
					frame = -1;
					jumpMax = 3;
					jumpStep = 0;
					jumpDone = false;
				} else if (facing < 0 && (Game.isPressed(4) || Game.isPressed(2))) {
					state = HERO_JUMP;
					facing = 1;
					frame = -1;
					jumpMax = 3;
					jumpStep = 0;
					jumpDone = false;
				}
				break;
			case HERO_FALL:
				// grab a ledge in reach while falling
				if (Game.isHeld(4) || Game.isHeld(2)) {
					if (Game.ledgeInReach) {
						state = HERO_LEDGE_HANG;
						posX = game.ledgeX;
						posY = game.ledgeY;
						frame = -1;
					}
				} else if ((Game.isHeld(64) || Game.isHeld(128)) && Game.ledgeInReach) {
					state = HERO_LEDGE_HANG;
					posX = game.ledgeX;
					posY = game.ledgeY;
					frame = -1;
				}
				break;
			case HERO_CROUCH:
				// Standing up and attacking from a crouch are blocked while Game.lowCeiling is
				// set.
				if (!Game.lowCeiling && Game.isPressed(1)) {
					state = HERO_IDLE;
					frame = 0;
					tick = 0;
				} else if (Game.isPressed(64)) {
					// As on foot, a press toward the side already faced starts a dash and the
					// other side only turns.
					if (facing == -1) {
						state = HERO_DASH;
						frame = 0;
					} else {
						facing = -1;
					}
				} else if (Game.isPressed(4)) {
					if (facing == 1) {
						state = HERO_DASH;
						frame = 0;
					} else {
						facing = 1;
					}
				} else if (!Game.lowCeiling && Game.isPressed(256)) {
					// A roll of randomInt(0, 6) below 3 picks the kick.
					state = Game.randomInt(0, 6) < 3 ? HERO_KICK : HERO_ATTACK1;
					if (state == HERO_KICK) {
						game.playSound(1);
					} else {
						game.playSound(3);
					}

					frame = 0;
					comboCount = 0;
				}
				break;
			case HERO_ROPE_SLIDE:
				if (Game.isPressed(1)) {
					state = HERO_JUMP;
					frame = -1;
					jumpMax = 4;
					jumpStep = 0;
					jumpDone = false;
				}
				// This check is separate from the one above, so code 128 or 2 on the same tick
				// also sets facing for the jump.
				if (Game.isPressed(128)) {
					state = HERO_JUMP;
					frame = -1;
					jumpMax = 4;
					jumpStep = 0;
					jumpDone = false;
					facing = -1;
				} else if (Game.isPressed(2)) {
					state = HERO_JUMP;
					frame = -1;
					jumpMax = 4;
					jumpStep = 0;
					jumpDone = false;
					facing = 1;
				}
				break;
			// Each press of 32 during the first swing queues a combo.
			case HERO_ATTACK1:
				if (Game.isPressed(32)) {
					comboCount++;
				}
				break;
			case HERO_ROPE_CLIMB:
				// Any direction leaps off the rope: 128 or 64 gives facing -1, the others 1, and
				// the hero moves half its width outward and clears Game.onRope.
				if (Game.isPressed(128) || Game.isPressed(2) || Game.isPressed(64) || Game.isPressed(4)) {
					state = HERO_JUMP;
					facing = (byte) ((!Game.isPressed(128) && !Game.isPressed(64)) ? 1 : -1);
					frame = -1;
					jumpMax = 3;
					jumpStep = 0;
					posX += (width >> 1) * facing;
					jumpDone = false;
					Game.onRope = false;
				} else if (Game.isPressed(1) || Game.isHeld(1)) {
					// Climbing advances a frame every second tick; update() wraps frame past 2
					// back to 0. The hero rises 3 px per tick until Game.ropeTop is set.
					tick++;
					if (tick >= 2) {
						tick = 0;
						frame++;
					}
					if (!Game.ropeTop) {
						posY -= 3;
					}
				} else if (Game.isPressed(16) || Game.isHeld(16)) {

					// Sliding down moves 6 px per tick with the frame held at 0.
					frame = 0;
					posY = posY + 6;
				} else {
					frame = 0;
				}
				if (Game.isPressed(64)) {
					facing = -1;
				} else if (Game.isPressed(4)) {
					facing = 1;
				}
				break;
			case HERO_MOVE_ON_ROD:
				imageNo = IMG_CLIMB;
				animIndex = 17;

				// Holding code 1 climbs 6 px per tick with frame toggling 0 and 1 every second
				// tick; with a rod below it stops into idle.
				if (Game.isHeld(1)) {
					if (Game.rodBelow) {
						state = HERO_IDLE;
					} else {
						posY -= 6;
						tick++;
						if (tick > 1) {
							frame++;
							if (frame > 1) {
								frame = 0;
							}
							tick = 0;
						}
					}
				} else if (Game.isHeld(16)) {
					// Holding code 16 leaves the rod only when standing on ground under a rod or
					// bar with no rod below; otherwise the hero descends 12 px per tick.
					if (Game.onGround && (Game.rodAbove || Game.barAbove) && !Game.rodBelow) {
						state = HERO_IDLE;
					} else {
						posY += 12;
						frame = 0;
					}
				}
				break;
			} // End of switch state

		} catch (Exception e) {
			System.out.println("err in updateHero>>" + e);
		}

	}

	/**
	 * One game tick for the full state set. Order matters: input first, then facing and camera,
	 * then the state step, then frameNo, then hit damage, so a hit sees the state already chosen
	 * this tick.
	 */
	public final void update() {
		try {

			// When gameState is 18 or updateLocked is set, input is ignored but states still
			// advance.
			if (game.gameState != 18) {
				if (!updateLocked) {
					handleInput();
				}
			}
			// The camera offset keeps the hero on one side of the view: facing 1 gives
			// screenWidth/2 - width, so 240 and 40 give 80, while facing -1 gives 120 for the same
			// screen.
			if (facing == 1) {
				flip = Sprite.TRANS_NONE;
				game.cameraOffsetX = -(width - (Game.screenWidth >> 1));
			} else {
				flip = Sprite.TRANS_MIRROR;
				game.cameraOffsetX = (Game.screenWidth >> 1);
			}
			// fallDistance measures only one unbroken fall. It grows 12 per airborne tick, so the 144
			// limit is passed on the 13th tick (156 px).
			if (state != HERO_FALL) {
				fallDistance = 0;
			}

			switch (state) {
			// Idle alternates frames 0 and 1 every four ticks (tick > 3).
			case HERO_IDLE:
				animIndex = 0;
				tick++;
				if (tick > 3) {
					frame++;
					tick = 0;
				}
				imageNo = IMG_RUN;
				if (frame > 1) {
					frame = 0;
				}
				// With no ground, platform or rope underneath, the hero drops into HERO_FALL at
				// jump cell 2; RUN, CROUCH, DASH and ROPE_CLIMB repeat this check.
				if (!(Game.onGround) && !(Game.onPlatform) && !Game.onRope) {
					imageNo = IMG_JUMP;
					frame = 2;
					state = HERO_FALL;
					animIndex = 21;
				}
				break;
			case HERO_RUN:
				animIndex = 20;
				frame++;
				imageNo = IMG_RUN;
				if (frame > 5) {
					frame = 0;
				}
				// Running moves 10 px per tick and cycles frames 0 to 5, one per tick.
				posX += 10 * facing;
				if (!(Game.onGround) && !(Game.onPlatform) && !Game.onRope) {
					imageNo = IMG_JUMP;
					frame = 2;
					state = HERO_FALL;
					animIndex = 21;
				}
				break;
			// Jump trace with jumpMax 4: tick 1 raises frame -1 to 0 without lifting; ticks 2 to 5
			// lift 12 px each (48 px) and the last sets jumpDone; tick 6 hands over to FALL.
			// Horizontal drift is 14 px per tick throughout.
			case HERO_JUMP:
				animIndex = 21;
				imageNo = IMG_JUMP;
				posX += 14 * facing;

				if (jumpDone && !Game.onGround) {
					if (frame < 8)
						frame++;
					state = HERO_FALL;
					posY = posY + 12;
				} else if (jumpDone && Game.onGround) {
					// Landing at the end of a jump goes through HERO_FALL so its ground branch can
					// settle the hero into idle.
					frame = 1;
					state = HERO_FALL;
				} else if (jumpStep < jumpMax) {
					// frame stops at 5 while rising.
					if (frame < 5) {
						frame++;
					}
					if (frame != 0) {
						posY -= 12;
						jumpStep++;
					}
					if (jumpStep >= jumpMax) {
						jumpDone = true;
					}
				}
				break;
			// Hanging holds a single cell until handleInput() moves on.
			case HERO_LEDGE_HANG:
				animIndex = 4;
				imageNo = IMG_EDGE_HANG;
				frame = 0;
				break;
			case HERO_LEDGE_PULL:
				animIndex = 4;
				imageNo = IMG_EDGE_HANG;
				frame++;
				// The pull plays cells 1 to 4, then lifts the hero 48 px and lets the fall logic
				// settle it.
				if (frame == 4) {
					state = HERO_FALL;
					posY -= 48;
				}
				break;
			case HERO_FALL:
				// While landed is set the hero keeps sinking 12 px per tick and dies on the first
				// tick it touches ground.
				if (landed) {
					posY += 12;
					animIndex = 2;
					imageNo = IMG_JUMP;
					frame = 4;
					if (Game.onGround) {
						imageNo = IMG_HURT_DIE;
						animIndex = 6;
						frame = 0;
						state = HERO_DEATH;
					}
				} else {
					animIndex = 21;
					if (Game.onGround)
					{
						// Each grounded tick adds to tick and airborne ticks reset it, so idle
						// follows on the fourth grounded tick in a row once frame is 0.
						tick++;
						if (((frame == 0) && (tick >= 4))) {
							jumpDone = false;
							state = HERO_IDLE;
							frame = 0;
							animIndex = 0;
							imageNo = IMG_RUN;
							tick = 0;
						} else {
							frame = 0;
						}
						// a fall longer than 144 pixels kills
						if (fallDistance > 144) {
							game.health = 0;
						}
					} else {

						// Airborne: 4 px forward and 12 px down per tick, with fallDistance
						// growing by the same 12.
						posX += 4 * facing;
						tick = 0;
						animIndex = 21;
						imageNo = IMG_JUMP;
						// Frames run on from any nonzero start until 9, then hold at 0; from cell
						// 2 that gives 3 to 9 and then 0.
						if (frame < 9 && frame != 0) {
							frame++;
						} else {
							frame = 0;
						}
						posY = posY + 12;
						fallDistance += 12;
					}
				}
				break;
			// Crouching holds cell 5 of the crouch animation.
			case HERO_CROUCH:
				imageNo = IMG_CROUCH;
				animIndex = 3;
				frame = 5;
				if (!(Game.onGround) && !(Game.onPlatform) && !Game.onRope) {
					imageNo = IMG_JUMP;
					frame = 2;
					state = HERO_FALL;
					animIndex = 21;
				}
				break;
			case HERO_ROPE_SLIDE:
				// A slide that meets the ground while landed is set ends in death at once,
				// skipping the slide step.
				if (landed && Game.onGround) {
					imageNo = IMG_HURT_DIE;
					animIndex = 6;
					frame = 0;
					state = HERO_DEATH;
					break;
				}
				animIndex = 11;
				imageNo = IMG_ROPE;
				// The slide toggles frames 0 and 1 and moves 6 px forward and 3 px down per tick.
				frame = (byte) (frame == 0 ? 1 : 0);
				posX += 6 * facing;
				posY += 3;
				// Only onGround is tested here, so the slide ends in a fall whenever that flag
				// clears.
				if (!(Game.onGround))
				{
					imageNo = IMG_JUMP;
					frame = 2;
					state = HERO_FALL;
					animIndex = 21;
				}
				break;
			case HERO_LEDGE_CLIMB:
				animIndex = 5;
				imageNo = IMG_EDGE_HANG;
				frame++;
				// After three ticks the climb ends on top: the hero moves up by height and 48 px
				// forward.
				if (frame >= 3) {
					state = HERO_IDLE;
					frame = 0;
					animIndex = 0;
					imageNo = IMG_RUN;
					tick = 0;
					posY -= height;
					posX += 48 * facing;
				}
				break;
			case HERO_LEDGE_GRAB:
				animIndex = 5;
				imageNo = IMG_EDGE_HANG;
				posX = game.ledgeX;
				posY = game.ledgeY;
				// The grab counts frame down from wherever it was set, pinned to the ledge point,
				// and turns into a hang at 0 or below.
				frame--;
				if (frame <= 0) {
					state = HERO_LEDGE_HANG;
				}
				break;
			case HERO_ATTACK1:
				imageNo = IMG_ATTACK1;
				animIndex = 6;
				// frame advances every second tick.
				tick++;
				if (tick > 1) {
					frame++;
					tick = 0;
				}
				// A press queued during the first swing (comboCount > 0) chains into the second
				// swing at frame 2; without one the swing ends in idle at frame 3.
				if (frame >= 2 && comboCount > 0) {
					state = HERO_ATTACK2;
					imageNo = IMG_ATTACK2;
					animIndex = 9;
					frame = 0;
					comboCount = 0;
				} else if (frame >= 3) {
					state = HERO_IDLE;
					imageNo = IMG_RUN;
					animIndex = 0;
					frame = 0;
				}
				break;
			// Same pacing as ATTACK1: frame 3 is reached after six ticks.
			case HERO_ATTACK2:
				imageNo = IMG_ATTACK2;
				animIndex = 9;
				tick++;
				if (tick > 1) {
					frame++;
					tick = 0;
				}
				if (frame >= 3) {
					// comboReady is set only when HERO_ATTACK2 is entered straight from idle. Such
					// a swing ends in idle and clears it, while a swing reached from HERO_ATTACK1
					// goes on to HERO_ATTACK3.
					if (!comboReady) {
						state = HERO_ATTACK3;
						imageNo = IMG_ATTACK3;
						animIndex = 15;
						frame = 0;
					} else {
						state = HERO_IDLE;
						comboReady = false;
						imageNo = IMG_RUN;
						animIndex = 0;
						frame = 0;
					}
				}
				break;
			case HERO_ATTACK3:
				imageNo = IMG_ATTACK3;
				animIndex = 15;
				tick++;
				if (tick > 1) {
					frame++;
					tick = 0;
				}
				// Ends after four frames, eight ticks at one frame per two ticks.
				if (frame >= 4) {
					state = HERO_IDLE;
					imageNo = IMG_RUN;
					animIndex = 0;
					frame = 0;
				}
				break;
			case HERO_DASH:
				imageNo = IMG_CROUCH;
				animIndex = 3;
				tick++;
				// frame advances every second tick and the hero slides 8 px per tick until frame
				// reaches 5, then returns to crouch.
				if (tick >= 2) {
					frame++;
					tick = 0;
				}
				if (frame >= 5) {
					state = HERO_CROUCH;
					frame = 0;
				} else {
					posX += 8 * facing;
				}
				if (!(Game.onGround) && !(Game.onPlatform) && !Game.onRope) {
					imageNo = IMG_JUMP;
					frame = 2;
					state = HERO_FALL;
					animIndex = 21;
				}
				break;
			// Rope hang holds its cell; frame is left as it was.
			case HERO_ROPE_HANG:
				animIndex = 7;
				imageNo = IMG_ROPE;
				break;
			case HERO_ROPE_CLIMB:
				animIndex = 8;
				imageNo = IMG_ROPE;
				// Keeps the climb frames in 0 to 2 after handleInput() advances them.
				frame = (frame > 2) ? 0 : frame;

				if (!(Game.onGround) && !(Game.onPlatform) && (!Game.onRope)) {
					imageNo = IMG_JUMP;
					frame = 2;
					state = HERO_FALL;
					animIndex = 21;
				}
				break;
			case HERO_KNIFE_THROW:
				imageNo = IMG_KNIFE;
				animIndex = 10;
				tick++;
				// One frame per four ticks; on the tick frame becomes 1 a single Element is added
				// through game.addElement, 52 px right of posX when facing right or 28 px left of
				// it otherwise, at posY + 19, passing 12 * facing.
				if (tick >= 4) {
					tick = 0;
					frame++;
					if (frame == 1) {
						game.addElement(new Element(posX + (facing > 0 ? 52 : -28), posY + 19, 20,4,
								 12 * facing, 0, false, 0, 0, 0, game));
					}
				}
				// The throw ends at frame 3, twelve ticks after it started.
				if (frame >= 3) {
					state = HERO_IDLE;
					imageNo = IMG_RUN;
					animIndex = 0;
					frame = 0;
				}
				break;
			case HERO_HURT:
				imageNo = IMG_HURT_DIE;
				animIndex = 13;
				frame++;
				// After two hurt frames the hero recovers to idle if health is above 0, or goes to
				// HERO_DEATH otherwise.
				if (game.health > 0 && frame >= 2) {
					state = HERO_IDLE;
					imageNo = IMG_RUN;
					animIndex = 0;
					frame = 0;
				} else if (game.health <= 0 && frame >= 2) {
					state = HERO_DEATH;
					frame = 0;
				}
				break;
			case HERO_DEATH:
				imageNo = IMG_HURT_DIE;
				animIndex = 13;
				frame++;
				// The death sound plays once, on the first frame.
				if (frame == 1) {
					game.playSound(6);
				}
				// frame is pinned at 5, so it reaches 6 again every tick and this end branch
				// repeats each tick after the animation finishes.
				if (frame >= 6) {
					frame = 5;
					// Stage 2 with an unused checkpoint sets gameState 20 and calls
					// restartFromCheckpoint(); every other case sets gameState 9 and primes the
					// lose timer.
					if (Game.stage == 2 && !Game.checkpointUsed && game.checkpoint != null) {
						game.gameState = 20;
						game.restartFromCheckpoint();
					} else {
						game.gameState = 9;
						game.loseTimer = 0;
						game.loseDelay = 48;
					}
				}
				break;
			case HERO_KICK:
				imageNo = IMG_KICK;
				animIndex = 14;
				// The else path runs only while tick is negative; otherwise frame advances every
				// tick and the kick ends at frame 11.
				if (tick >= 0) {
					frame++;
					tick = 0;
				} else {
					tick++; // for delay
				}
				if (frame >= 11) {
					state = HERO_IDLE;
					imageNo = IMG_RUN;
					animIndex = 0;
					frame = 0;
				}
				break;
			case HERO_FLYING:
				imageNo = 11;
				animIndex = 16;
				tick++;
				// Cell 0 for the first nine ticks, then cell 1.
				frame = (byte) ((tick < 10) ? 0 : 1);

				// After 20 ticks the flight hands control to gameState 20 with sceneTimer reset.
				if (tick > 20) {
					game.gameState = 20;
					game.sceneTimer = 0;
				}
				break;
			case HERO_MOVE_ON_ROD:
				imageNo = IMG_CLIMB;
				animIndex = 17;
				facing = 1;
				// Riding the rod forces facing 1; losing rod, bar and ground together drops the
				// hero into HERO_FALL.
				if (!(Game.rodAbove) && !(Game.barAbove) && !(Game.onGround)) {
					imageNo = IMG_JUMP;
					frame = 0;
					state = HERO_FALL;
					animIndex = 21;
				}
				break;

			// Scripted three-leg move driven by subState, with targetX and targetY as shrinking
			// gaps: each tick moves the hero 6 px and the target 6 px toward it, so the gap closes
			// 12 px per tick with facing 1.
			case HERO_SMALL_JUMP:
			{
			    switch (subState)
				 {
				  case 0: 
	                   // With facing 1, the 144 px gap closes in 12 ticks, moving the hero 72 px
	                   // forward.
	                   if(targetX==0)
	                   targetX = posX + 144;                      
	                   if (posX < targetX)
	                   {	         
	                     posX += facing*6;
	                     targetX -=facing*6;
	                     
	                     } else									 
	                   {
	                   	subState++;
	                   	targetY=posY-216;
	                   } 
					   break;
	
					  // The climb leg: a 216 px gap closes in 18 ticks with facing 1, lifting the
					  // hero 108 px.
					  case 1:  
	                     if (posY > targetY) 
	                     {
	                      posY -= facing*6; 
	                      targetY +=facing*6;
	                     }
	                    else
	                    {
	                    	subState++;
	                    	targetX=posX + 216;
	                    }
	                         
	                    break;
	                         
					 // The last leg covers another 108 px in 18 ticks, then shows the hero again
					 // and sets zPanFinished before switching to the flames state.
					 case 2:
	                    if (posX < targetX) {
	                        posX += facing*6;
	                        targetX -=facing*6;
	                        }
	                    else
	                    {
	                    	if(Game.zPanHidden)
	                        Game.zPanHidden=false;   
	                    	Game.zPanFinished=true;
	                        state = HERO_ZPAN_FLAMES;	
	                        tick=0;
	                    }
	                        break;	 
	                 default:
	                     break;
	             }
				break;
			}

	             // frame advances every four ticks; after frame passes 4 the hero is hidden and
	             // the shift leads into HERO_SHIFT_BIG when Game.shiftToBig is set, otherwise into
	             // HERO_SMALL_JUMP.
	             case HERO_SHIFTING: 
	            	 animIndex=18;
						imageNo = IMG_GOING_IN;
						tick++;
						if (tick > 3) {
							frame++;
							tick = 0;
						}
						if (frame > 4) {

							frame = 0;
							// draw() skips the hero while either shiftHidden or zPanHidden is set,
							// so both scripted moves run invisible.
							if(Game.shiftToBig)
							{
							if(!Game.shiftHidden)
							Game.shiftHidden=true;
							state = HERO_SHIFT_BIG;								
							Game.shiftToBig=false;
							}	
							else
							{
								if(!Game.zPanHidden)
								Game.zPanHidden=true;
								state = HERO_SMALL_JUMP;
							}
						}
					   break;

	             case HERO_ZPAN_FLAMES: 
	            	 // With zPanFinished clear, the going-out animation plays two frames at one
	            	 // per two ticks, then the hero is shown again and returns to idle.
	            	 if(!Game.zPanFinished)
	            	 {
	            	  System.out.println("i m in zpan");
					  animIndex = 19;
					  imageNo = IMG_GOING_OUT;			
					  tick++;
	                  if(tick>1)
	                  {
	                  System.out.println("i m in zpan faramctr>1");
	                  frame++;
	                  tick=0;
	                  }
	                   if(frame>1){
	                   System.out.println("i m in zpan faramctr>22222222");
	                       frame=0;
	                       if(Game.shiftHidden)
	                           Game.shiftHidden=false;
	                       state = HERO_IDLE;
	                       if(Game.zPanHidden)
	                           Game.zPanHidden=false;
	                       }                                
                            
                         break;
	                     } 
                         // With zPanFinished set, as HERO_SMALL_JUMP leaves it, the state switches
                         // straight to HERO_RUN with animIndex 1 and shiftHidden cleared.
                         System.out.println("you are in else part of Z-PanningZZZZZZZZZZZZZZZZZZ ");	
                         Game.shiftHidden=false;
                         animIndex = 1;
						 imageNo = IMG_RUN;
						 state = HERO_RUN;
	                     tick++;
	                     frame++;
	                     System.out.println("frame=" +frame);	                         	                            
	                     if(frame>=3){
	                         frame=0;
	                     }
						 
	                  break;
	             // With facing 1 the 264 px gap closes in 22 ticks, moving the hero 132 px; the
	             // end resets targetX to 0 and leaves zPanFinished untouched, so HERO_ZPAN_FLAMES
	             // picks its path from the flag's current value.
	             case HERO_SHIFT_BIG:
	            	 switch (subState)
	            	 {
	            	 case 0:
	            		 if(targetX==0)
	            			 targetX = posX + 264;
	            		 if (posX < targetX)
	            		 {
	            			 posX += facing*6;
	            			 targetX -=facing*6;
	            			 break;
	            		 }
	            		 if(Game.shiftHidden)
	            			 Game.shiftHidden=false;
	            		 Game.shiftToBig=false;
	            		 targetX=0;
	            		 state = HERO_ZPAN_FLAMES;
	            		 break;
	            	 default:
	            		 break;
	            	 }
	            	 break;
			default:
				break;
			}

			// if need to know where the hero is placed in the sheet
			frameNo = (byte) (animBases[animIndex] + frame);
			// On the first tick of a hit, only IDLE, RUN, CROUCH and DASH are interrupted into
			// HERO_HURT; other states keep playing but still take the damage.
			if (hit) {
				if (hitTimer == 0
						&& (state == HERO_IDLE || state == HERO_RUN || state == HERO_CROUCH || state == HERO_DASH)) {
					imageNo = IMG_HURT_DIE;
					animIndex = 13;
					frame = 0;
					// frameNo is recomputed because animIndex and frame changed after the value
					// derived above.
					frameNo = (byte) (animBases[animIndex] + frame);
					
					state = HERO_HURT;
				}
				// Damage is 10 in stage 1 and 5 in any other stage, applied once per hit.
				if (hitTimer == 0) {
					if(Game.stage == 1)
					game.health -= 10;
					else
					{
						game.health -= 5;
					}
				}
				// hitTimer runs 1 to 9 and then clears hit, so a hit flagged again during those
				// nine updates takes no extra health.
				hitTimer++;
				if (hitTimer > 8) {
					hit = false;
					hitTimer = 0;
				}
			}
		} catch (Exception e) {
			System.out.println("err in hero update>>" + state + " " + e);
		}

	}

	/**
	 * For frameNo 3 the source rectangle is clipRects[12..15] and the offset pair is rightOffsets
	 * or leftOffsets [6] and [7]; the anchor 0 places the cell's top-left corner at the offset
	 * position.
	 */
	public final void draw(Graphics g) {
		try {
			// Nothing is drawn while a shift or z-pan has hidden the hero.
			if(Game.shiftHidden == false && Game.zPanHidden == false)
			g.drawRegion(images[imageNo], clipRects[frameNo * 4],
					clipRects[frameNo * 4 + 1], clipRects[frameNo * 4 + 2],
					clipRects[frameNo * 4 + 3], flip, posX
							+ (facing == 1 ? rightOffsets[frameNo * 2]
									: leftOffsets[frameNo * 2]), posY
							+ (facing == 1 ? rightOffsets[frameNo * 2 + 1]
									: leftOffsets[frameNo * 2 + 1]), 0);

		} catch (Exception e) {
			// A null image slot or a frameNo past the tables ends here, and the message records
			// both indices.
			System.out.println("err in hero draw>>" + e + "framePtr----->"
					+ frameNo + " imageno -->" + imageNo);

		}

	}

	/**
	 * Same tick order as update(), but with a reduced state set, cells based on altAnimBases,
	 * images 0 to 4 and no hurt state.
	 */
	public final void updateSimple() {
		
		try {
		    if (game.gameState != 18) {
		        if (!updateLocked) {
		            handleInputSimple();
		        }
		    }
		    if (facing == 1) {
		        flip = Sprite.TRANS_NONE;
		        game.cameraOffsetX = -(width - (Game.screenWidth >> 1));
		    } else {
		        flip = Sprite.TRANS_MIRROR;
		        game.cameraOffsetX = (Game.screenWidth >> 1);
		    }
		    if (state != HERO_FALL) {
		        fallDistance = 0;
		    }

		    switch (state) {
		        case HERO_IDLE:
		            animIndex = 0;
		            tick++;
		            if (tick > 3) {
		                frame++;
		                tick = 0;
		            }
		            imageNo = 0;
		            if (frame > 1) {
		                frame = 0;
		            }
		            break;
		        // tick is at least 1 after the increment, so frame advances every tick through 0
		        // to 4 while the hero moves 4 px per tick.
		        case HERO_RUN:
		            animIndex = 1;
		            tick++;
		            if (tick > 0) {
		                frame++;
		                tick = 0;
		            }
		            imageNo = 0;
		            if (frame >= 5) {
		                frame = 0;
		            }
		            posX += 4 * facing;
		            break;
		        // Frame advances every tick; after cell 6 the swing returns to idle at 7.
		        case HERO_ATTACK1:
		            imageNo = 1;
		            animIndex = 2;

                    frame++;
                            
                    if (frame >= 7) {
		                state = HERO_IDLE;
		                imageNo = 0;
		                animIndex = 0;
		                frame = 0;
		            }
		            break;
		        // Advances one frame per tick and returns to idle at frame 4.
		        case HERO_ATTACK3:
		            imageNo = 4;
		            animIndex = 5;
		            tick++;
		            if (tick > 0) {
		                frame++;
		                tick = 0;
		            }
		            if (frame >= 4) {
		                state = HERO_IDLE;
		                imageNo = 0;
		                animIndex = 0;
		                frame = 0;
		            }
		            break;
		        case HERO_DEATH:

		            imageNo = 3;
		            animIndex = 4;
		            frame++;

		            // Unlike update(), frame is held at 6; stage 0 moves to gameState 25, any
		            // other stage to gameState 9 with the lose timer primed.
		            if (frame >= 6) {
		                frame = 6;
		                if (Game.stage == 0) {
		                    game.gameState = 25;
		                } else {
		                    game.gameState = 9;
		                    game.loseTimer = 0;
		                    game.loseDelay = 48;
		                }
		            }
		            break;
		        // The kick advances one frame per tick while tick is not negative and returns to
		        // idle once frame passes 6.
		        case HERO_KICK:
		            animIndex = 3;
		            imageNo = 2;
		            if (tick >= 0) {
		                frame++;
		                tick = 0;
		            } else {
		                tick++; // for delay
		            }
		            if (frame > 6) {
		                state = HERO_IDLE;
		                imageNo = 0;
		                animIndex = 0;
		                frame = 0;
		            }

		            break;
		        default:
		            break;
		    } // End of switch state

		    // animIndex in this mode stays within the six entries of altAnimBases.
		    frameNo = (byte) (altAnimBases[animIndex] + frame);
		    // Hits here only cost a flat 5 health; the state is not changed.
		    if (hit) {
		        if (hitTimer == 0) {
		            
		            game.health -= 5;
		            
		        }
		        hitTimer++;
		        if (hitTimer > 8) {
		            hit = false;
		            hitTimer = 0;
		        }
		    }
		} catch (Exception e) {
		    System.out.println("err in hero update1>>" + state + " " + e);
		}
	}

}
