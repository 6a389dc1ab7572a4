/*
 * Drives one boss enemy. The constructor loads sprite images and a frame table, both chosen by
 * Game.stage and bossType. draw() is the only public step: it runs update() and then renders the
 * current frame for the stage. update() runs a separate state machine for each bossType, moving
 * the boss, adding Element effects and projectiles through game.addElement, hurting the hero
 * through frame-specific boxes, and taking damage through heroHitsBody or heroHitsRect. Hero
 * position, hero.hit, health, score and gameState are shared with Game and Hero, while the static
 * timer and images are shared by every Boss instance.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Nothing advances on its own: each call to draw() is one step of movement, attacks, hit checks
 * and rendering.
 */
public final class Boss {
    /**
     * Owner used by every boss type for the hero, health, score, gameState and addElement.
     */
    private Game game;
    public int posX;
    public int posY;
    public int width;
    public int height;
    /**
     * Signed horizontal gap to the hero, recomputed each update. Types 0, 1 and 3 subtract the
     * hero's centre from the boss's centre, so the gap is positive when the boss is to the right.
     * Type 4 subtracts the hero's right edge from the boss's left edge.
     */
    public int distToHero;
    /**
     * Type 0 patrol displacement: it walks from 0 down to -48 in steps of 4 and back again, and
     * posX moves by the same amounts.
     */
    public int offsetX;
    /**
     * Treated as a sign. A negative value selects offset columns 4 and 5 of a frame, otherwise
     * columns 6 and 7 are used. It also signs knockback, walking and projectile speeds.
     */
    public byte facing;
    public byte bossType;
    /**
     * Meaning depends on bossType, and each case of update reads its own numbers. The dying state
     * is 4 for types 0 and 1 and 8 for types 3 and 4.
     */
    public byte state;
    public boolean dead;
    /**
     * Type 0: true while the patrol walks back toward offset 0. Type 2: true while the arm
     * retracts, with tick counting down.
     */
    public boolean retreating;
    /**
     * Set by heroHitsBody in stages 2 and 5 and by the type 2 tip hit. While it is set,
     * heroHitsBody keeps reporting a hit, so each boss type clears it after applying the hit.
     */
    public boolean hitPending;
    /**
     * Written by heroHitsBody or heroHitsRect as 1 or 2 on a landed attack, and read right after
     * by the caller.
     */
    public byte damage;
    /**
     * Types 0, 1, 3 and 4 subtract damage from it. Type 2 never lowers it and uses it as the total
     * damage needed to finish the boss.
     */
    public byte hp = 1;
    /**
     * Type 2 only: accumulated damage, compared with hp to remove parts and to finish the boss.
     */
    public byte hitsTaken;
    public byte frame;
    /**
     * Type 2: projectiles fired by the current attack. It is reset when a new part is chosen, so
     * each attack fires once.
     */
    public byte attackCount = 0;
    /**
     * Per-state step counter. setAction resets it but setState does not, and type 2 uses it as the
     * arm extension 0..3.
     */
    private byte tick;
    private byte drawOffsetY;
    /**
     * Transform passed to drawRegion in stage 1, recomputed from facing at the end of every
     * update.
     */
    private byte flip;
    /**
     * Type 2 tip sprite: frame 7 or 8 chosen at random, or 9 while a hit on the attacking part is
     * pending.
     */
    private int randFrame;
    /**
     * Set on the boss's last hit. Type 2 then dies when the arm cycle ends, type 3 stops moving
     * forward in its walk, and type 4 only starts a walk while this is false.
     */
    private boolean finished;
    /**
     * Type 2: slows the arm so that tick changes once every three updates.
     */
    private int subTick;
    /**
     * Index into the static images array for stages 0, 2 and 5; setState and setAction set it
     * together with the frame.
     */
    private byte animId;
    /**
     * Type 2 counts lost parts, which shrinks how many parts are drawn and chosen (3 - phase).
     * Types 0 and 1 count the updates spent on their last death frame.
     */
    private byte phase;
    /**
     * Gate between decisions: most states act only when it is 0 and count it up to a wrap point.
     * The wrap is 20 for type 0 and 15 for type 1; type 2 waits for a random bound from
     * randomInt(6, 12).
     */
    public byte cooldown;
    /**
     * Starts equal to hp. Type 1 compares hp with half of it, type 2 lowers it on each hit, and
     * draw() blinks the sprite once it is 0 or less.
     */
    public byte power;
    /**
     * Shared by all Boss instances. Types 3 and 4 count close-range updates in it before
     * attacking, and draw() reads it for blinking.
     */
    public static byte timer;
    /**
     * Shared by all instances. The constructor replaces it in stages 0, 2 and 5, so the last boss
     * built there decides the sheets every boss draws from.
     */
    public static Image[] images;
    /**
     * Single sheet, loaded only in stages other than 0, 2 and 5. Stage 1 and 4 drawing use it, as
     * do the extra layers types 1 and 2 draw inside update.
     */
    public Image sheet;
    /**
     * Projectile velocity written by aimTowards, truncated to a byte.
     */
    private byte velX;
    private byte velY;
    /**
     * Eight shorts per frame: the source x, y, width and height in the sheet, then the x and y
     * offsets from posX/posY when facing left, then the same offsets when facing right. Frame n
     * starts at index n << 3.
     */
    public short[] frameTable;
    
    /**
     * faceDir, hpVal and bType are narrowed to bytes, and hpVal sets both hp and power.
     */
    public Boss(int x, int y, int w, int h, int faceDir, int hpVal, int bType, Game g) {
        // Built-in table. It is kept in stage 2, and also kept if a load below throws before
        // frameTable is reassigned.
        this.frameTable = new short[]{0, 0, 31, 70, 0, 0, 0, 0, 31, 1, 31, 69, 0, 1, 0, 1, 62, 8, 40, 62, -8, 8, -1, 8, 102, 8, 37, 62, -6, 8, 0, 8, 139, 10, 45, 60, -8, 8, -6, 8, 184, 8, 44, 62, -8, 8, -5, 8, 228, 6, 47, 64, -12, 6, -4, 6, 275, 6, 45, 64, -9, 6, -5, 6, 320, 9, 47, 61, -9, 6, -7, 6, 367, 6, 49, 64, -12, 6, -6, 6, 0, 0, 33, 68, -10, 2, 8, 2, 33, 15, 39, 53, -16, 17, 8, 17, 72, 5, 92, 63, -69, 7, 8, 7, 164, 4, 47, 64, -24, 6, 8, 6, 0, 9, 51, 62, -11, 8, -9, 8, 51, 0, 94, 71, -61, -1, -2, -1, 145, 27, 47, 44, -24, 26, 8, 26, 0, 11, 51, 62, -11, 8, -9, 8, 51, 10, 49, 63, -11, 7, -7, 7, 100, 0, 91, 73, -62, -3, 2, -3, 191, 31, 60, 42, -37, 28, 8, 28, 0, 0, 31, 70, 0, 0, 0, 0, 31, 2, 33, 68, 2, 2, -4, 2, 0, 0, 33, 68, -2, 2, 0, 2, 33, 16, 39, 52, -9, 18, 1, 18, 72, 16, 33, 52, -9, 18, 7, 18, 105, 23, 56, 45, -36, 25, 11, 25, 161, 45, 80, 23, -59, 47, 10, 47, 241, 55, 80, 13, -59, 57, 10, 57};
        this.game = g;
        this.posX = x;
        this.posY = y;
        this.width = w;
        this.height = h;
        this.facing = (byte)faceDir;
        this.bossType = (byte)bType;
        this.hp = (byte)hpVal;
        this.power = (byte)hpVal;
        // A load failure is only printed, so the boss keeps whatever images and table were set
        // before the failure.
        try {
            // Stages 0 and 5 share three sheets plus a frame table loaded for bType. Stage 2 uses
            // six sheets with the built-in table. Other stages use one sheet and a loaded table.
            if (Game.stage == 0 || Game.stage == 5) {
                images = new Image[3];
                for (int i = 0; i < images.length; ++i) {
                    // Loads /bb0.png to /bb2.png into the shared array.
                    images[i] = Image.createImage("/bb" + i + ".png");
                    System.out.println("Image " + images[i] + ".png has been loaded");
                }
                // The table comes from resource "/bb" plus bType, passed through
                // Game.toShortArray. Bosses in these stages share the three sheets, but each bType
                // reads its own table.
                this.frameTable = Game.toShortArray(Game.loadResource("/bb" + bType));
                System.out.println("BB" + bType + "has been loaded......................");
            } else if (Game.stage == 2) {
                images = new Image[6];
                for (int i = 0; i < images.length; ++i) {
                    // Loads /dec0.png to /dec5.png. In this stage draw() indexes them with the
                    // built-in table above.
                    images[i] = Image.createImage("/dec" + i + ".png");
                    System.out.println("Image " + images[i] + ".png has been loaded");
                }
                System.out.println(" Boss Deciple" + bType + "has been loaded......................");
            } else {
                // Both names carry bType: bType 3, for example, loads /b3.png and /b3.
                this.sheet = Image.createImage("/b" + bType + ".png");
                this.frameTable = Game.toShortArray(Game.loadResource("/b" + bType));
            }
        }
        catch (Exception e) {
            System.out.println("err in boss image " + e);
        }
    }
    
    /**
     * Advances one step of the behaviour picked by bossType. It needs g because types 1 and 2 draw
     * extra layers here before draw() adds the frame. An exception is printed and the rest of the
     * step is skipped, but draw() still renders afterwards.
     */
    private void update(Graphics g) {
        try {
            switch (this.bossType) {
                case 0: {
                    // Centre-to-centre gap. Example: boss posX 100 and width 40 give centre 120;
                    // hero posX 60 and width 20 give centre 70. distToHero is then 50, with the
                    // boss to the right.
                    this.distToHero = this.posX + (this.width >> 1) - (this.game.hero.posX + (this.game.hero.width >> 1));
                    // Reach is half the hero's width plus the boss's whole width. With the widths
                    // above that is 10 + 40 = 50, so a gap of exactly 50 counts as out of reach. A
                    // living boss that is out of reach and off cooldown returns to patrol state 0.
                    if (this.state == 4 || Math.abs(this.distToHero) >= (this.game.hero.width >> 1) + this.width) {
                        if (this.state != 4 && this.cooldown == 0) {
                            this.state = 0;
                        }
                    }
                    else if (this.cooldown == 0) {
                        // In reach and off cooldown, an attack is chosen: state 1 starts at frame
                        // 1 and state 2 at frame 4. cooldown then leaves 0, so the choice is not
                        // repeated on the next step.
                        this.state = (byte)((Game.randomInt(0, 1) == 0) ? 1 : 2);
                        this.frame = (byte)((this.state == 1) ? 1 : 4);
                        ++this.cooldown;
                    }
                    else if ((this.game.hero.state == Hero.HERO_ATTACK1 || this.game.hero.state == Hero.HERO_ATTACK2) && this.game.hero.frame == 0 && this.state != 3) {
                        this.state = 3;
                        this.cooldown = 0;
                    }
                    // Keeps the hero outside the body box before the state logic and the hit tests
                    // run.
                    this.pushBackFromHero();
                    switch (this.state) {
                        case 0: {
                            // Patrol moves only every third call: tick runs 0, 1, 2, and the move
                            // happens on the call that finds 2.
                            if (this.tick < 2) {
                                ++this.tick;
                            }
                            else {
                                this.tick = 0;
                                this.frame = (byte)((this.frame == 0) ? 2 : 0);
                                // Walks left 4 px per move until offsetX reaches -48, which takes
                                // 12 moves. It then sets retreating and walks right until offsetX
                                // is back at 0.
                                if (this.offsetX > -48 && !this.retreating) {
                                    this.offsetX -= 4;
                                    this.posX -= 4;
                                }
                                else {
                                    this.retreating = true;
                                    this.offsetX += 4;
                                    this.posX += 4;
                                    if (this.offsetX >= 0) {
                                        this.retreating = false;
                                    }
                                }
                            }
                            this.frame = (byte)((this.frame != 0) ? 0 : 1);
                            // cooldown climbs 0..20 and wraps to 0, so during patrol the checks at
                            // the top see cooldown 0 once every 21 calls.
                            this.cooldown = (byte)((this.cooldown < 20) ? (this.cooldown + 1) : 0);
                            break;
                        }
                        case 1: {
                            // Attack 1 steps from frame 1 to 5, one frame per call. Reaching 5
                            // switches to recovery state -1 with frame 4. Frame 3 on the way is
                            // the hit frame tested below.
                            this.frame = (byte)((this.frame <= 4) ? (this.frame + 1) : 4);
                            if (this.frame > 4) {
                                this.state = -1;
                                this.frame = 4;
                                break;
                            }
                            break;
                        }
                        case 2: {
                            // Attack 2 steps from frame 4 to 9 the same way and ends in state -1
                            // with frame 8; frame 7 is its hit frame.
                            this.frame = (byte)((this.frame <= 8) ? (this.frame + 1) : 8);
                            if (this.frame > 8) {
                                this.state = -1;
                                this.frame = 8;
                                break;
                            }
                            break;
                        }
                        case -1: {
                            // Recovery: cooldown keeps counting toward its wrap at 20. While in
                            // reach, randomInt(0, 2) returning 0 resumes patrol; otherwise the
                            // boss stays here until the top checks pick a new state.
                            this.frame = 0;
                            this.cooldown = ((this.cooldown >= 20) ? 0 : ++this.cooldown);
                            if (Math.abs(this.distToHero) < (this.game.hero.width >> 1) + this.width) {
                                this.state = (byte)((Game.randomInt(0, 2) == 0) ? 0 : -1);
                                break;
                            }
                            break;
                        }
                        case 3: {
                            // Flinch pose. cooldown counts to 6 and resets to 0, after which the
                            // checks at the top choose an attack when in reach or patrol when out
                            // of reach.
                            this.frame = 6;
                            if (++this.cooldown > 5) {
                                this.cooldown = 0;
                                break;
                            }
                            break;
                        }
                        case 4: {
                            // The death frame climbs 9→10, one step every 4 calls, and is held at
                            // 10. phase counts the calls spent at frame 10, and after 11 of them
                            // the boss is dead and gameState becomes 25.
                            if (this.phase > 10) {
                                this.dead = true;
                                this.game.gameState = 25;
                            }
                            else if (this.frame == 10) {
                                ++this.phase;
                            }
                            this.frame = ((this.frame < 9) ? 9 : this.frame);
                            if (++this.tick > 3) {
                                this.tick = 0;
                                ++this.frame;
                                if (this.frame >= 11) {
                                    this.frame = 10;
                                    break;
                                }
                                break;
                            }
                            break;
                        }
                    }
                    // A pending hit (stages 2 and 5) only makes the boss flinch. Otherwise hp
                    // drops by damage right away.
                    if (this.heroHitsBody()) {
                        if (this.hitPending) {
                            this.hitPending = false;
                            this.state = 3;
                            ++this.cooldown;
                            this.frame = 3;
                        }
                        else {
                            this.hp -= this.damage;
                            // Outside stages 2 and 5 the hit applies at once. An Element of kind 5
                            // is added at the boss's centre, the same kind this class adds for
                            // every hit.
                            this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
                        }
                    }
                    else if ((this.frame == 3 || this.frame == 7) && !this.game.hero.hit && Game.overlaps(this.game.hero.posX, this.game.hero.posY, this.game.hero.width, this.game.hero.height, this.posX + this.frameTable[(this.frame << 3) + ((this.facing < 0) ? 4 : 6)], this.posY + this.frameTable[(this.frame << 3) + ((this.facing < 0) ? 5 : 7)], this.frameTable[(this.frame << 3) + 2], this.frameTable[(this.frame << 3) + 3])) {
                        this.game.hero.hit = true;
                        this.game.addElement(new Element(this.game.hero.posX + ((this.game.hero.facing == 1) ? (this.game.hero.width >> 1) : 0), this.game.hero.posY + (this.game.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
                    }
                    // Checked after the hit, so a killing blow enters death on the same call.
                    // Because hp stays at or below 0, state 4 is set again on every call.
                    if (this.hp <= 0) {
                        this.state = 4;
                    }
                    break;
                }
                case 1: {
                    // Same centre gap as type 0. facing then turns toward the hero on every call,
                    // giving -1 when the boss is to the right.
                    this.distToHero = this.posX + (this.width >> 1) - (this.game.hero.posX + (this.game.hero.width >> 1));
                    this.facing = (byte)((this.distToHero > 0) ? -1 : 1);
                    switch (this.state) {
                        case 0: {
                            // Idle draws frame 0 of the sheet as a base layer. In stage 1, draw()
                            // later adds the current frame on top. Transform 2 mirrors it when
                            // facing right.
                            g.drawRegion(this.sheet, this.frameTable[0], this.frameTable[1], this.frameTable[2], this.frameTable[3], (this.facing == 1) ? 2 : 0, this.posX + this.frameTable[0 + ((this.facing < 0) ? 4 : 6)], this.posY + this.frameTable[0 + ((this.facing < 0) ? 5 : 7)], 0);
                            // cooldown only counts once an action has started it, and wraps to 0
                            // at 15, which opens the next choice.
                            this.cooldown = ((this.cooldown != 0) ? ++this.cooldown : this.cooldown);
                            this.cooldown = ((this.cooldown >= 15) ? 0 : this.cooldown);
                            // Idle frames alternate between 1 and 2, switching every fourth call;
                            // any other frame is first forced to 1.
                            this.frame = ((this.frame >= 1 && this.frame <= 2) ? this.frame : 1);
                            if (++this.tick > 3) {
                                this.tick = 0;
                                this.frame = (byte)((this.frame != 1) ? 1 : 2);
                            }
                            // Versus melee starts when in reach (hero width plus boss width) and
                            // randomInt(0, 5) is below 2.
                            if (Game.versus && this.cooldown == 0 && Math.abs(this.distToHero) < this.game.hero.width + this.width && Game.randomInt(0, 5) < 2) {
                                this.state = 1;
                                this.tick = 0;
                                ++this.cooldown;
                            }
                            else if (Game.versus) {
                                // Otherwise, in versus, a ranged attack starts when gameState is
                                // not 18 and either randomInt(0, 20) is below 3 or hp is below
                                // half of power. With power 10, for example, the second condition
                                // holds for hp 4 or less.
                                if (this.game.gameState != 18 && this.cooldown == 0 && (Game.randomInt(0, 20) < 3 || this.hp < this.power >> 1)) {
                                    this.state = 2;
                                    ++this.cooldown;
                                    this.tick = 0;
                                }
                            }
                            else if (!Game.versus) {
                                // Outside versus mode the boss fires when the hero is within 120
                                // px and not in state 38, and sets hero.updateLocked.
                                if (this.game.gameState != 18 && this.cooldown == 0 && this.game.hero.state != Hero.HERO_FLYING && Math.abs(this.distToHero) < 120) {
                                    this.state = 2;
                                    ++this.cooldown;
                                    this.tick = 0;
                                    // The shot also sets hero.updateLocked; nothing in this class
                                    // clears it.
                                    this.game.hero.updateLocked = true;
                                }
                            }
                            // A landed hero attack always sends the boss into flinch state 3. Only
                            // versus mode lowers hp, and hp at or below 0 enters death and adds
                            // 100 to the score.
                            if (this.heroHitsBody()) {
                                if (Game.versus) {
                                    this.hp -= this.damage;
                                }
                                this.state = 3;
                                this.tick = 0;
                                if (this.hp <= 0) {
                                    this.state = 4;
                                    this.game.score += 100;
                                }
                                // In stages 2 and 5, heroHitsBody armed hitPending, so it is
                                // cleared here and the spark goes at the boss's centre. Otherwise
                                // the spark goes beside the hero: twice its width to the right
                                // when it faces 1, one width to the left otherwise.
                                if (this.hitPending) {
                                    this.hitPending = false;
                                    this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
                                    break;
                                }
                                this.game.addElement(new Element(this.game.hero.posX + ((this.game.hero.facing == 1) ? (this.game.hero.width << 1) : (-this.game.hero.width)), this.game.hero.posY + (this.game.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
                                break;
                            }
                            break;
                        }
                        case 1: {
                            // Melee runs frames 3, 4, 5 and 6, one per call, and returns to idle
                            // on reaching 6.
                            this.frame = ((this.frame >= 3 && this.frame <= 6) ? (++this.frame) : 3);
                            this.state = ((this.frame == 6) ? 0 : this.state);
                            // Only frames 4 and 5 can hit, using the frame's own region as the hit
                            // box; a hero that is already hit is skipped.
                            if ((this.frame != 4 && this.frame != 5) || this.game.hero.hit || !Game.overlaps(this.game.hero.posX, this.game.hero.posY, this.game.hero.width, this.game.hero.height, this.posX + this.frameTable[(this.frame << 3) + ((this.facing < 0) ? 4 : 6)], this.posY + this.frameTable[(this.frame << 3) + ((this.facing < 0) ? 5 : 7)], this.frameTable[(this.frame << 3) + 2], this.frameTable[(this.frame << 3) + 3])) {
                                break;
                            }
                            if (Game.versus) {
                                this.game.health += 5;
                            }
                            this.game.hero.hit = true;
                            this.game.addElement(new Element(this.game.hero.posX + (this.game.hero.width >> 1), this.game.hero.posY + (this.game.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
                            // Knockback: the hero moves 6 px away from the boss and turns to face
                            // it. With distToHero 50 (boss to the right), for example, the hero
                            // moves 6 px left and its facing becomes 1.
                            this.game.hero.posX += 6 * ((this.distToHero > 0) ? -1 : 1);
                            this.game.hero.facing = (byte)((this.distToHero > 0) ? 1 : -1);
                            break;
                        }
                        case 2: {
                            // The ranged attack draws frame 7's region (index 56) as an extra
                            // layer under the animated frame.
                            g.drawRegion(this.sheet, this.frameTable[56], this.frameTable[57], this.frameTable[58], this.frameTable[59], (this.facing == 1) ? 2 : 0, this.posX + this.frameTable[56 + ((this.facing < 0) ? 4 : 6)], this.posY + this.frameTable[56 + ((this.facing < 0) ? 5 : 7)], 0);
                            ++this.tick;
                            // Ticks 1..6 cycle frames 7, 8, 9, 7, 8, 9. Ticks 7..9 hold frame 7,
                            // and tick 10 returns to idle.
                            this.frame = ((this.tick < 7) ? (byte)(7 + (this.tick - 1) % 3) : 7);
                            this.state = ((this.tick < 10) ? this.state : 0);
                            // The projectile, an Element of kind 14 sized 30 by 30, is released
                            // once, at tick 5. It starts 13 px left of posX or 35 px right of it,
                            // depending on facing, and 50 px below posY.
                            if (this.tick == 5) {
                                if (Game.versus) {
                                    this.game.addElement(new Element(this.posX + ((this.facing < 0) ? -13 : 35), this.posY + 50, 30, 30, 3 * this.facing, 0, false, 14, 0, 0, this.game));
                                }
                                else {
                                    // Outside versus the shot is aimed at the hero's top centre at
                                    // speed 6, using the velocity aimTowards stores in velX and
                                    // velY.
                                    this.aimTowards(this.posX + ((this.facing < 0) ? -13 : 35), this.posY + 50, this.game.hero.posX + (this.game.hero.width >> 1), this.game.hero.posY, 6);
                                    this.game.addElement(new Element(this.posX + ((this.facing < 0) ? -13 : 35), this.posY + 50, 30, 30, this.velX, this.velY, false, 14, 0, 0, this.game));
                                }
                                break;
                            }
                            break;
                        }
                        case 3: {
                            // Flinch shows frame 10 for three calls (ticks 1, 2 and 3), because
                            // the hit handler reset tick to 0.
                            this.frame = 10;
                            if (++this.tick > 2) {
                                this.state = 0;
                                break;
                            }
                            break;
                        }
                        case 4: {
                            // The death frames run 10→12, with phase counting the calls spent at
                            // frame 12. draw() in stage 1 shows the sprite only on even phase, so
                            // the boss blinks before it disappears.
                            if (this.phase > 10) {
                                this.dead = true;
                                this.game.gameState = 10;
                            }
                            else if (this.frame == 12) {
                                ++this.phase;
                            }
                            this.frame = ((this.frame < 10) ? 10 : this.frame);
                            if (++this.tick > 3) {
                                this.tick = 0;
                                ++this.frame;
                                if (this.frame >= 13) {
                                    this.frame = 12;
                                    break;
                                }
                                break;
                            }
                            break;
                        }
                    }
                    break;
                }
                case 2: {
                    // Type 2 is a fixed body with up to three parts. The body is frame 0, drawn
                    // untransformed, with the facing-dependent offsets.
                    this.frame = 0;
                    g.drawRegion(this.sheet, this.frameTable[this.frame * 8], this.frameTable[this.frame * 8 + 1], this.frameTable[this.frame * 8 + 2], this.frameTable[this.frame * 8 + 3], 0, this.posX + this.frameTable[this.frame * 8 + ((this.facing < 0) ? 4 : 6)], this.posY + this.frameTable[this.frame * 8 + ((this.facing < 0) ? 5 : 7)], 0);
                    // While cooldown is 0, the chosen part extends and retracts. On every third
                    // call tick steps 0→1→2→3; retreating turns on at 3, and tick then steps back
                    // to 0. One full cycle is six tick changes, or 18 calls.
                    if (this.cooldown == 0) {
                        if (++this.subTick > 2) {
                            this.subTick = 0;
                            if (!this.retreating) {
                                this.tick = ((this.tick > 3) ? 0 : (++this.tick));
                                this.retreating = (this.tick == 3);
                            }
                            else {
                                this.tick = ((this.tick < 1) ? 3 : (--this.tick));
                                this.retreating = (this.tick != 0);
                                // At the end of a retraction a pending hit is settled and cooldown
                                // leaves 0 to start the wait. A finished boss dies at that point
                                // and adds an Element of kind 30, 48 by 48, 24 px below posY.
                                if (!this.retreating) {
                                    if (this.hitPending) {
                                        // A part is removed once hitsTaken exceeds hp - 3. With hp
                                        // 9, for example, hitsTaken must exceed 6, so the hit that
                                        // brings it to 7 costs a part when its cycle ends.
                                        if (this.hitsTaken > this.hp - 3) {
                                            ++this.phase;
                                        }
                                        this.hitPending = false;
                                    }
                                    ++this.cooldown;
                                    if (this.finished) {
                                        this.dead = true;
                                        this.game.addElement(new Element(this.posX, this.posY + 24, 48, 48, 0, 0, false, 30, 0, 0, this.game));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    else if (this.cooldown != 0 && ++this.cooldown > Game.randomInt(6, 12)) {
                        this.cooldown = 0;
                        this.state = (byte)Game.randomInt(1, 3 - this.phase);
                        this.attackCount = 0;
                    }
                    // One part is drawn per remaining phase; the attacking one uses its extended frame.
                    for (int i = 1; i <= 3 - this.phase; ++i) {
                        // The attacker is drawn with extension frames 3..6 (tick + 3), the others
                        // with their resting frames 1..3. Example: state 2 at tick 2 draws frame 5
                        // for part 2.
                        int partFrame = ((this.state != 0 && i == this.state) ? (this.tick + 3) : i);
                        // Parts always use columns 4 and 5 as offsets, whatever the facing.
                        g.drawRegion(this.sheet, this.frameTable[partFrame * 8], this.frameTable[partFrame * 8 + 1], this.frameTable[partFrame * 8 + 2], this.frameTable[partFrame * 8 + 3], 0, this.posX + this.frameTable[partFrame * 8 + 4], this.posY + this.frameTable[partFrame * 8 + 5], 0);
                        // Each part gets a tip sprite, frame 7 or 8, chosen at random on every
                        // call.
                        this.randFrame = ((Game.randomInt(0, 10) < 2) ? 8 : 7);
                        if (this.hitPending && this.state != 0 && i == this.state) {
                            this.randFrame = 9;
                            // The pending-hit tip uses frame 9. It sits right of the attacker's
                            // tip by its own width and down by half its height, and its transform
                            // alternates between 0 and 1 (Sprite.TRANS_MIRROR_ROT180) on each
                            // call.
                            g.drawRegion(this.sheet, this.frameTable[this.randFrame * 8], this.frameTable[this.randFrame * 8 + 1], this.frameTable[this.randFrame * 8 + 2], this.frameTable[this.randFrame * 8 + 3], this.flip = (byte)((this.flip == 0) ? 1 : 0), this.posX + this.frameTable[partFrame * 8 + 6] + this.frameTable[this.randFrame * 8 + 2], this.posY + this.frameTable[partFrame * 8 + 7] + (this.frameTable[this.randFrame * 8 + 3] >> 1), 0);
                        }
                        else {
                            // Regular tips sit at columns 6 and 7 of the part's current frame.
                            g.drawRegion(this.sheet, this.frameTable[this.randFrame * 8], this.frameTable[this.randFrame * 8 + 1], this.frameTable[this.randFrame * 8 + 2], this.frameTable[this.randFrame * 8 + 3], 0, this.posX + this.frameTable[partFrame * 8 + 6], this.posY + this.frameTable[partFrame * 8 + 7], 0);
                        }
                        // Frame 6 is shown for several calls while tick stays at 3, so attackCount
                        // limits each attack to one projectile.
                        if (partFrame == 6 && this.attackCount == 0) {
                            // The projectile starts 48 px left of the tip and travels 3 px per
                            // step in the facing direction. Its size is the width of
                            // Game.water and a quarter of its height.
                            this.game.addElement(new Element(this.posX + this.frameTable[partFrame * 8 + 6] - 48, this.posY + this.frameTable[partFrame * 8 + 7] + (this.frameTable[this.randFrame * 8 + 3] >> 1), Game.water.getWidth(), Game.water.getHeight() >> 2, 3 * this.facing, 0, false, 29, 0, 0, this.game));
                            ++this.attackCount;
                        }
                    }
                    // Keeps the hero out of a box that starts 48 px left of posX and 24 px above
                    // posY, with the body's width and 24 px of extra height. A hero on the left is
                    // placed just left of that box; otherwise it is moved to posX + 24.
                    if (Game.overlaps(this.game.hero.posX, this.game.hero.posY, this.game.hero.width, this.game.hero.height, this.posX - 48, this.posY - 24, this.width, this.height + 24)) {
                        if (this.game.hero.posX < this.posX) {
                            this.game.hero.posX = this.posX - 48 - this.game.hero.width;
                        }
                        else {
                            this.game.hero.posX = this.posX + 24;
                        }
                    }
                    // The tip is vulnerable only at full extension (tick 3), and not to the kick.
                    // Its box uses frame 6's right-facing offsets (entries 54 and 55) and the size
                    // of tip sprite 8 (entries 66 and 67).
                    if (this.tick == 3 && this.game.hero.state != Hero.HERO_KICK && this.heroHitsRect(this.posX + this.frameTable[54], this.posY + this.frameTable[55], this.frameTable[66], this.frameTable[67])) {
                        this.hitsTaken += this.damage;
                        this.game.score += 100;
                        this.hitPending = true;
                        this.power -= this.damage;
                        // The boss is finished once hitsTaken reaches hp, and it dies when the
                        // current arm cycle ends.
                        if (this.hitsTaken >= this.hp) {
                            this.finished = true;
                        }
                        break;
                    }
                    // The same tip box costs the hero 2 health when no hit is pending and the hero
                    // is not already hit.
                    if (!this.game.hero.hit && !this.hitPending && this.tick == 3 && Game.overlaps(this.game.hero.posX, this.game.hero.posY, this.game.hero.width, this.game.hero.height, this.posX + this.frameTable[54], this.posY + this.frameTable[55], this.frameTable[66], this.frameTable[67])) {
                        this.game.health -= 2;
                        this.game.hero.hit = true;
                    }
                    break;
                }
                case 3: {
                    this.distToHero = this.posX + (this.width >> 1) - (this.game.hero.posX + (this.game.hero.width >> 1));
                    this.facing = (byte)((this.distToHero > 0) ? -1 : 1);
                    // Only stage 5 moves a type-3 boss into the death state. In other stages hp is
                    // not reduced here.
                    if (this.hp <= 0 && Game.stage == 5) {
                        this.state = 8;
                    }
                    // This call only arms hitPending (stages 2 and 5); its result is ignored. The
                    // state machine below then stays frozen until the later call at the end
                    // consumes the hit.
                    if (this.state != 8) {
                        this.heroHitsBody();
                    }
                    // Only a running hero is pushed out of the body.
                    if (this.game.hero.state == Hero.HERO_RUN) {
                        this.pushBackFromHero();
                    }
                    if (!this.hitPending) {
                        switch (this.state) {
                            // Attack 1 enters at frame 6 via setAction and advances one frame per
                            // call, since ++tick > 0 always holds. At frame 8 a hero in HERO_IDLE
                            // that is not already hit loses 7 health and is pushed 5 px along the
                            // boss's facing. Frame 9 returns to idle.
                            case 1: {
                                this.animId = 1;
                                if (this.frame < 9) {
                                    if (++this.tick > 0) {
                                        ++this.frame;
                                        this.tick = 0;
                                        if (!this.game.hero.hit && this.frame == 8 && this.game.hero.state == Hero.HERO_IDLE) {
                                            this.game.hero.hit = true;
                                            this.game.health -= 7;
                                            this.game.hero.posX += this.facing * 5;
                                            this.game.addElement(new Element(this.game.hero.posX + (this.width >> 1), this.game.hero.posY + (this.game.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
                                        }
                                    }
                                    break;
                                }
                                this.setAction((byte)0);
                                break;
                            }
                            // Attack 5 enters at frame 10 and runs to 13 the same way. At frame 12
                            // the hero loses 4 health and is pushed 4 px.
                            case 5: {
                                this.animId = 1;
                                if (this.frame < 13) {
                                    if (++this.tick > 0) {
                                        ++this.frame;
                                        this.tick = 0;
                                        if (!this.game.hero.hit && this.frame == 12 && this.game.hero.state == Hero.HERO_IDLE) {
                                            this.game.hero.hit = true;
                                            this.game.health -= 4;
                                            this.game.hero.posX += this.facing * 4;
                                            this.game.addElement(new Element(this.game.hero.posX + (this.width >> 1), this.game.hero.posY, 0, 0, 0, 0, false, 5, 0, 0, this.game));
                                        }
                                    }
                                    break;
                                }
                                this.setAction((byte)0);
                                break;
                            }
                            // The walk starts at frame 2 and moves one frame and 5 px per call. It
                            // lasts three calls (frames 3, 4 and 5) before idle, and a finished
                            // boss animates without moving.
                            case 7: {
                                this.animId = 0;
                                if (++this.tick >= 1) {
                                    ++this.frame;
                                    this.tick = 0;
                                    if (!this.finished) {
                                        this.posX += this.facing * 5;
                                    }
                                }
                                if (this.frame > 4) {
                                    this.frame = 0;
                                    this.state = 0;
                                    this.setAction((byte)0);
                                    break;
                                }
                                break;
                            }
                            // Idle frames alternate between 0 and 1 every third call. In reach
                            // (half widths summed), the shared timer counts, and on its fifth
                            // count an attack is picked at random; other bosses updating the
                            // static timer shorten that wait. Farther than 48 px, the boss walks
                            // toward the hero.
                            case 0: {
                                this.animId = 0;
                                if (++this.tick > 2) {
                                    ++this.frame;
                                    this.tick = 0;
                                }
                                if (this.frame > 1) {
                                    this.frame = 0;
                                }
                                if (Math.abs(this.distToHero) < (this.game.hero.width >> 1) + (this.width >> 1)) {
                                    ++Boss.timer;
                                    if (Boss.timer > 4) {
                                        this.setAction((Game.randomInt(0, 1) == 0) ? ((byte)5) : ((byte)1));
                                        Boss.timer = 0;
                                    }
                                    break;
                                }
                                if (Math.abs(this.distToHero) > 48) {
                                    this.setAction(this.state = 7);
                                    break;
                                }
                                break;
                            }
                            case 8: {
                                // Death frames run from 14 to 19, one every 3 calls. In stage 5
                                // about 11 more calls pass before dead is set and gameState
                                // becomes 10.
                                if (this.frame < 19) {
                                    if (++this.tick > 2) {
                                        ++this.frame;
                                        this.tick = 0;
                                    }
                                    break;
                                }
                                if (Game.stage == 5) {
                                    if (++this.tick > 10) {
                                        ++this.frame;
                                        this.tick = 0;
                                        this.dead = true;
                                        this.game.gameState = 10;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // With hitPending set, heroHitsBody returns true here without rechecking overlap. The
                    // pending hit is applied and cleared in the same update that armed it.
                    if (this.state != 8 && this.heroHitsBody()) {
                        this.game.addElement(new Element(this.posX + this.width, this.posY + (this.height >> 2), 0, 0, 0, 0, false, 5, 0, 0, this.game));
                        if (this.hitPending) {
                            this.hitPending = false;
                            // Only stage 5 turns the pending hit into hp loss. A killing blow sets
                            // finished and enters death state 8 at frame 14.
                            if (Game.stage == 5) {
                                if (this.hp > 0) {
                                    this.hp -= this.damage;
                                }
                                this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 2), 0, 0, 0, 0, false, 5, 0, 0, this.game));
                                if (this.hp <= 0) {
                                    this.finished = true;
                                    this.setAction((byte)8);
                                }
                            }
                            break;
                        }
                        // Without a pending hit, which outside stages 2 and 5 is every case, a
                        // second spark is added and nothing else changes.
                        this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 2), 0, 0, 0, 0, false, 5, 0, 0, this.game));
                        break;
                    }
                    // Frames 9 and 12 also mark the hero as hit when their region overlaps it;
                    // this path leaves health unchanged.
                    if ((this.frame != 9 && this.frame != 12) || this.game.hero.hit || !Game.overlaps(this.game.hero.posX, this.game.hero.posY, this.game.hero.width, this.game.hero.height, this.posX + this.frameTable[(this.frame << 3) + ((this.facing < 0) ? 4 : 6)], this.posY + this.frameTable[(this.frame << 3) + ((this.facing < 0) ? 5 : 7)], this.frameTable[(this.frame << 3) + 2], this.frameTable[(this.frame << 3) + 3])) {
                        break;
                    }
                    this.game.hero.hit = true;
                    this.game.addElement(new Element(this.posX + this.width, this.posY + (this.height >> 2), 0, 0, 0, 0, false, 5, 0, 0, this.game));
                    break;
                }
                case 4: {
                    // Gap from the hero's right edge to the boss's left edge. Example: boss posX
                    // 200, hero posX 150 and width 30 give 20, so the boss faces left (-1).
                    this.distToHero = this.posX - (this.game.hero.posX + this.game.hero.width);
                    this.facing = (byte)((this.distToHero > 0) ? -1 : 1);
                    // Raised on every update of this type; nothing in this class clears it.
                    Game.bossAlert = true;
                    // At hp 0 or below, every update goes to setState(8), which itself advances
                    // the death frames, and the rest of the step is skipped.
                    if (this.hp <= 0) {
                        this.setState((byte)8);
                        break;
                    }
                    // Result ignored: like type 3, this call only arms hitPending, and the call
                    // after the state machine settles the hit.
                    this.heroHitsBody();
                    this.pushBackFromHero();
                    switch (this.state) {
                        // Combo: setState(1) starts at frame 10 and each call advances one frame,
                        // with frame 12 costing a hero in HERO_IDLE 7 health. At 13, state 2 takes
                        // over from frame 14 (10 health at 16), then state 3 from frame 17 (10
                        // health at 19), then idle after frame 20. These hits do not check
                        // hero.hit.
                        case 1: {
                            this.animId = 1;
                            if (this.frame < 13) {
                                if (++this.tick > 0) {
                                    ++this.frame;
                                    this.tick = 0;
                                    if (this.frame == 12 && this.game.hero.state == Hero.HERO_IDLE) {
                                        this.game.hero.hit = true;
                                        this.game.health -= 7;
                                        this.game.hero.posX += this.facing * 5;
                                        this.game.addElement(new Element(this.game.hero.posX + (this.width >> 1), this.game.hero.posY + (this.game.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
                                    }
                                }
                                break;
                            }
                            this.setState((byte)2);
                            break;
                        }
                        case 2: {
                            this.animId = 2;
                            if (this.frame < 16) {
                                if (++this.tick > 0) {
                                    ++this.frame;
                                    this.tick = 0;
                                    if (this.frame == 16 && this.game.hero.state == Hero.HERO_IDLE) {
                                        this.game.hero.hit = true;
                                        this.game.health -= 10;
                                        this.game.hero.posX += this.facing * 5;
                                        this.game.addElement(new Element(this.game.hero.posX + (this.width >> 1), this.game.hero.posY + (this.game.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
                                    }
                                }
                                break;
                            }
                            this.setState((byte)3);
                            break;
                        }
                        case 3: {
                            this.animId = 3;
                            if (this.frame < 20) {
                                if (++this.tick > 0) {
                                    ++this.frame;
                                    this.tick = 0;
                                    if (this.frame == 19 && this.game.hero.state == Hero.HERO_IDLE) {
                                        this.game.hero.hit = true;
                                        this.game.health -= 10;
                                        this.game.hero.posX += this.facing * 5;
                                        this.game.addElement(new Element(this.game.hero.posX + (this.width >> 1), this.game.hero.posY + (this.game.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
                                    }
                                }
                                break;
                            }
                            this.setState((byte)0);
                            break;
                        }
                        // State 4 climbs to frame 22, one frame every fourth call, and then holds
                        // until hero.stunned is false.
                        case 4: {
                            if (this.frame < 22) {
                                if (++this.tick > 3) {
                                    ++this.frame;
                                    this.tick = 0;
                                }
                                break;
                            }
                            if (!this.game.hero.stunned) {
                                this.setState((byte)0);
                            }
                            break;
                        }
                        // Idle alternates frames 0 and 1 every fourth call. In reach, the shared
                        // timer triggers a choice on every second count: setState(1) when
                        // randomInt(0, 5) is 2 or less, otherwise stay idle. Beyond 72 px, a boss
                        // that is not finished and not in state 1 starts walking.
                        case 0: {
                            this.animId = 0;
                            if (++this.tick > 3) {
                                ++this.frame;
                                this.tick = 0;
                            }
                            if (this.frame > 1) {
                                this.frame = 0;
                            }
                            if (Math.abs(this.distToHero) < (this.game.hero.width >> 1) + (this.width >> 1)) {
                                ++Boss.timer;
                                if (Boss.timer > 1) {
                                    this.setState((Game.randomInt(0, 5) > 2) ? ((byte)0) : ((byte)1));
                                    Boss.timer = 0;
                                }
                            }
                            if (Math.abs(this.distToHero) > 72 && this.state != 1 && !this.finished) {
                                this.setState((byte)7);
                            }
                            break;
                        }
                        // The walk starts at frame 2 and moves 10 px per call. Frames 3..10 take
                        // eight calls, 80 px in all, before idle.
                        case 7: {
                            this.animId = 0;
                            ++this.tick;
                            ++this.frame;
                            this.posX += this.facing * 10;
                            if (this.frame > 9) {
                                this.frame = 0;
                                this.state = 0;
                                this.setState((byte)0);
                                break;
                            }
                            break;
                        }
                    }
                    // hp falls only through a pending hit, which heroHitsBody arms only in stages
                    // 2 and 5. The decrement is skipped once hp is 0 or below.
                    if (this.heroHitsBody()) {
                        if (this.hitPending) {
                            this.hitPending = false;
                            this.game.addElement(new Element(this.posX + (this.width >> 1), this.posY + (this.height >> 2), 0, 0, 0, 0, false, 5, 0, 0, this.game));
                            System.out.println("enemy is hitted by hero");
                            if (this.hp > 0) {
                                this.hp -= this.damage;
                            }
                        }
                        break;
                    }
                    // Frames 12 and 15 mark a hero that is not already hit when the frame region
                    // overlaps it; health is unchanged.
                    if ((this.frame == 15 || this.frame == 12) && !this.game.hero.hit && Game.overlaps(this.game.hero.posX, this.game.hero.posY, this.game.hero.width, this.game.hero.height, this.posX + this.frameTable[(this.frame << 3) + ((this.facing < 0) ? 4 : 6)], this.posY + this.frameTable[(this.frame << 3) + ((this.facing < 0) ? 5 : 7)], this.frameTable[(this.frame << 3) + 2], this.frameTable[(this.frame << 3) + 3])) {
                        this.game.hero.hit = true;
                        this.game.addElement(new Element(this.game.hero.posX + (this.width >> 1), this.game.hero.posY + (this.game.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, this.game));
                    }
                    break;
                }
            }
            // Transform 2 is Sprite.TRANS_MIRROR, used by draw() in stage 1 when facing right. For
            // type 2 this overwrites the value toggled during the spark draw.
            this.flip = (byte)((this.facing == 1) ? 2 : 0);
        }
        catch (Exception e) {
            System.out.println("err in boss update " + e);
        }
    }
    
    /**
     * Runs update first, so each call is one game step followed by rendering. The stage picks the
     * image source and the vertical lift. No case matches stage 3, so there only the layers update
     * drew itself appear.
     */
    public final void draw(final Graphics g) {
        try {
            this.update(g);
            switch (Game.stage) {
                case 0: {
                    // Blink: once power is 0 or below, the frame is skipped while the shared timer
                    // is odd and at most 10.
                    if (this.power <= 0 && Boss.timer % 2 != 0 && Boss.timer <= 10) {
                        break;
                    }
                    // Anchor 0 is TOP|LEFT, and the frame's offset places the sprite relative to
                    // posX/posY. This stage lifts it a further 23 px.
                    g.drawRegion(Boss.images[this.animId], this.frameTable[this.frame << 3], this.frameTable[(this.frame << 3) + 1], this.frameTable[(this.frame << 3) + 2], this.frameTable[(this.frame << 3) + 3], 0, this.posX + this.frameTable[(this.frame << 3) + ((this.facing < 0) ? 4 : 6)], this.posY + this.frameTable[(this.frame << 3) + ((this.facing < 0) ? 5 : 7)] - 23, 0);
                    break;
                }
                case 5: {
                    if (this.power <= 0 && Boss.timer % 2 != 0 && Boss.timer <= 10) {
                        break;
                    }
                    g.drawRegion(Boss.images[this.animId], this.frameTable[this.frame << 3], this.frameTable[(this.frame << 3) + 1], this.frameTable[(this.frame << 3) + 2], this.frameTable[(this.frame << 3) + 3], 0, this.posX + this.frameTable[(this.frame << 3) + ((this.facing < 0) ? 4 : 6)], this.posY + this.frameTable[(this.frame << 3) + ((this.facing < 0) ? 5 : 7)] - 23, 0);
                    break;
                }
                case 1: {
                    if (this.phase % 2 == 0) {
                        g.drawRegion(this.sheet, this.frameTable[this.frame << 3], this.frameTable[(this.frame << 3) + 1], this.frameTable[(this.frame << 3) + 2], this.frameTable[(this.frame << 3) + 3], this.flip, this.posX + this.frameTable[(this.frame << 3) + ((this.facing < 0) ? 4 : 6)], this.posY + this.frameTable[(this.frame << 3) + ((this.facing < 0) ? 5 : 7)] + this.drawOffsetY, 0);
                        break;
                    }
                    break;
                }
                case 2: {
                    if (this.power <= 0 && Boss.timer % 2 != 0 && Boss.timer <= 10) {
                        break;
                    }
                    // Stage 2 lifts the sprite 13 px instead of 23.
                    g.drawRegion(Boss.images[this.animId], this.frameTable[this.frame << 3], this.frameTable[(this.frame << 3) + 1], this.frameTable[(this.frame << 3) + 2], this.frameTable[(this.frame << 3) + 3], 0, this.posX + this.frameTable[(this.frame << 3) + ((this.facing < 0) ? 4 : 6)], this.posY + this.frameTable[(this.frame << 3) + ((this.facing < 0) ? 5 : 7)] - 13, 0);
                    break;
                }
                case 4: {
                    if (this.power <= 0 && Boss.timer % 2 != 0 && Boss.timer <= 10) {
                        break;
                    }
                    // Stage 4 draws from the single sheet, never mirrored, lifted 23 px.
                    g.drawRegion(this.sheet, this.frameTable[this.frame << 3], this.frameTable[(this.frame << 3) + 1], this.frameTable[(this.frame << 3) + 2], this.frameTable[(this.frame << 3) + 3], 0, this.posX + this.frameTable[(this.frame << 3) + ((this.facing < 0) ? 4 : 6)], this.posY + this.frameTable[(this.frame << 3) + ((this.facing < 0) ? 5 : 7)] - 23, 0);
                    break;
                }
            }
        }
        catch (Exception e) {
            System.out.println("err in boss draw>>" + e);
        }
    }
    
    /**
     * This is the hero-attack test of heroHitsBody applied to a given rectangle. It sets damage but
     * never sets hitPending.
     */
    private boolean heroHitsRect(final int posX, final int posY, final int width, final int height) {
        switch (this.game.hero.state) {
            case Hero.HERO_ATTACK1: {
                // The attack box is hero-sized, shifted one hero width ahead in the facing
                // direction and 12 px up, and counts only on frame 1.
                if (this.game.hero.frame == 1 && Game.overlaps((this.game.hero.facing > 0) ? (this.game.hero.posX + this.game.hero.width) : (this.game.hero.posX - this.game.hero.width), this.game.hero.posY - 12, this.game.hero.width, this.game.hero.height, posX, posY, width, height)) {
                    this.damage = 1;
                    return true;
                }
                break;
            }
            case Hero.HERO_ATTACK3: {
                // The third attack covers both sides: its box starts two thirds of a hero width to
                // the left and spans seven thirds of a width, with no upward shift. With width 30,
                // for example, x runs from posX - 20 to posX + 50.
                if (this.game.hero.frame == 1 && Game.overlaps(this.game.hero.posX - (this.game.hero.width << 1) / 3, this.game.hero.posY, this.game.hero.width + (this.game.hero.width << 2) / 3, this.game.hero.height, posX, posY, width, height)) {
                    this.damage = 1;
                    return true;
                }
                break;
            }
            case Hero.HERO_ATTACK2: {
                if (this.game.hero.frame == 1 && Game.overlaps((this.game.hero.facing > 0) ? (this.game.hero.posX + this.game.hero.width) : (this.game.hero.posX - this.game.hero.width), this.game.hero.posY - 12, this.game.hero.width, this.game.hero.height, posX, posY, width, height)) {
                    this.damage = 1;
                    return true;
                }
                break;
            }
            case Hero.HERO_KICK: {
                // The kick box is half a hero width ahead and gives damage 2. Unlike the other
                // attacks here, it counts on any frame.
                if (Game.overlaps((this.game.hero.facing > 0) ? (this.game.hero.posX + (this.game.hero.width >> 1)) : (this.game.hero.posX - (this.game.hero.width >> 1)), this.game.hero.posY - 12, this.game.hero.width, this.game.hero.height, posX, posY, width, height)) {
                    this.damage = 2;
                    return true;
                }
                break;
            }
        }
        return false;
    }
    
    /**
     * Reports whether the hero's attack lands on the boss body and sets damage: 1 for states
     * 25–27, 2 for state 37. The hero's box is one hero width ahead in the facing direction and 12
     * px up, on frame 1 of the attack only. In stages 2 and 5 a landed hit sets hitPending instead of
     * being consumed at once.
     */
    private boolean heroHitsBody() {
        // While a hit is pending, every call returns true with damage 2, so a second call in the
        // same update consumes the hit armed by the first.
        if (this.hitPending) {
            this.damage = 2;
            return true;
        }
        switch (this.game.hero.state) {
            case Hero.HERO_ATTACK1: {
                // Example: a hero at posX 100 with width 20, facing right, tests x 120..140,
                // starting 12 px above its posY, against the boss's body box.
                if (this.game.hero.frame == 1 && Game.overlaps((this.game.hero.facing > 0) ? (this.game.hero.posX + this.game.hero.width) : (this.game.hero.posX - this.game.hero.width), this.game.hero.posY - 12, this.game.hero.width, this.game.hero.height, this.posX, this.posY, this.width, this.height)) {
                    this.damage = 1;
                    if (Game.stage == 5 || Game.stage == 2) {
                        this.hitPending = true;
                    }
                    return true;
                }
                break;
            }
            case Hero.HERO_ATTACK2: {
                if (this.game.hero.frame == 1 && Game.overlaps((this.game.hero.facing > 0) ? (this.game.hero.posX + this.game.hero.width) : (this.game.hero.posX - this.game.hero.width), this.game.hero.posY - 12, this.game.hero.width, this.game.hero.height, this.posX, this.posY, this.width, this.height)) {
                    this.damage = 1;
                    if (Game.stage == 5 || Game.stage == 2) {
                        this.hitPending = true;
                    }
                    return true;
                }
                break;
            }
            case Hero.HERO_ATTACK3: {
                // Here the third attack uses the same forward box as the first two, not the wider
                // box of heroHitsRect.
                if (this.game.hero.frame == 1 && Game.overlaps((this.game.hero.facing > 0) ? (this.game.hero.posX + this.game.hero.width) : (this.game.hero.posX - this.game.hero.width), this.game.hero.posY - 12, this.game.hero.width, this.game.hero.height, this.posX, this.posY, this.width, this.height)) {
                    this.damage = 1;
                    if (Game.stage == 5 || Game.stage == 2) {
                        this.hitPending = true;
                    }
                    return true;
                }
                break;
            }
            case Hero.HERO_KICK: {
                // The kick box is only half a width ahead, and here it must be on frame 1.
                if (this.game.hero.frame == 1 && Game.overlaps((this.game.hero.facing > 0) ? (this.game.hero.posX + (this.game.hero.width >> 1)) : (this.game.hero.posX - (this.game.hero.width >> 1)), this.game.hero.posY - 12, this.game.hero.width, this.game.hero.height, this.posX, this.posY, this.width, this.height)) {
                    this.damage = 2;
                    if (Game.stage == 5 || Game.stage == 2) {
                        this.hitPending = true;
                    }
                    return true;
                }
                break;
            }
        }
        return false;
    }
    
    /**
     * Only the hero moves: on overlap it is placed flush against the boss's left or right edge,
     * depending on which posX is smaller. Example: boss posX 100 with width 40 and hero posX 90
     * with width 20 puts the hero at 80.
     */
    private void pushBackFromHero() {
        if (Game.overlaps(this.game.hero.posX, this.game.hero.posY, this.game.hero.width, this.game.hero.height, this.posX, this.posY, this.width, this.height)) {
            if (this.game.hero.posX < this.posX) {
                this.game.hero.posX = this.posX - this.game.hero.width;
            }
            else {
                this.game.hero.posX = this.posX + this.width;
            }
        }
    }
    
    // Sets the velocity toward the target; returns true once the target is within one step.
    private boolean aimTowards(final int posX, final int posY, final int targetX, final int targetY, final int speed) {
        final int dx = Math.abs(posX - targetX);
        final int dy = Math.abs(posY - targetY);
        // Distances are compared with the previous step's velocity, so the first call, with
        // velocity 0, always aims unless the target is already reached.
        if (dx > Math.abs(this.velX) || dy > Math.abs(this.velY)) {
            final int angle = Game.angleOf(targetX - posX, targetY - posY);
            // Example: speed 6 and a cosFixed result of 256 give 6 * 256 >> 8 = 6. Results are cut
            // to a byte.
            this.velX = (byte)(speed * Game.cosFixed(angle) >> 8);
            this.velY = (byte)(speed * Game.sinFixed(angle) >> 8);
            return false;
        }
        // Within one step, the velocity becomes the exact remaining gap, so the next move lands on
        // the target.
        this.velX = (byte)(targetX - posX);
        this.velY = (byte)(targetY - posY);
        return true;
    }
    
    /**
     * Transitions for type 4: sets state, animId and the first frame of that state's animation.
     * The shared timer is reset for states 0, 7, 1 and 8, tick is left as it is, and states 5 and
     * 6 change nothing.
     */
    private void setState(final byte state) {
        switch (state) {
            case 0: {
                this.state = state;
                this.animId = 0;
                this.frame = 0;
                Boss.timer = 0;
                break;
            }
            case 7: {
                this.state = state;
                this.animId = 0;
                this.frame = 2;
                Boss.timer = 0;
                break;
            }
            case 5: {
                break;
            }
            case 1: {
                this.state = state;
                this.animId = 1;
                this.frame = 10;
                Boss.timer = 0;
                break;
            }
            // States 2 and 3 continue the combo and leave the shared timer running.
            case 2: {
                this.state = state;
                this.animId = 2;
                this.frame = 14;
                break;
            }
            case 3: {
                this.state = state;
                this.animId = 3;
                this.frame = 17;
                break;
            }
            case 4: {
                this.state = state;
                this.animId = 4;
                this.frame = 21;
                break;
            }
            case 6: {
                break;
            }
            // Besides entering the state, this steps the death animation. It clamps the frame to
            // at least 23 and advances one frame every third call. After frame 27 the boss is dead
            // and gameState becomes 10. It must be called on every update to finish.
            case 8: {
                this.state = state;
                this.animId = 5;
                if (this.frame <= 23) {
                    this.frame = 23;
                }
                Boss.timer = 0;
                if (++this.tick > 2) {
                    ++this.frame;
                    this.tick = 0;
                }
                if (this.frame > 27) {
                    this.dead = true;
                    this.game.gameState = 10;
                    break;
                }
                break;
            }
        }
    }
    
    /**
     * Transitions for type 3: always resets tick, then sets state, animId and starting frame for
     * 0, 1, 5, 7 and 8. Values 2, 3, 4 and 6 only reset tick. Unlike setState, death (8) starts at
     * frame 14 with animId 2 and does not step the animation.
     */
    private void setAction(final byte act) {
        this.tick = 0;
        switch (act) {
            case 0: {
                this.state = act;
                this.animId = 0;
                this.frame = 0;
                Boss.timer = 0;
                break;
            }
            case 1: {
                this.state = act;
                this.animId = 1;
                this.frame = 6;
                Boss.timer = 0;
                break;
            }
            // Attack 5 leaves the shared timer untouched.
            case 5: {
                this.state = act;
                this.animId = 1;
                this.frame = 10;
                break;
            }
            case 7: {
                this.state = act;
                this.animId = 0;
                this.frame = 2;
                Boss.timer = 0;
                break;
            }
            case 8: {
                this.state = act;
                this.animId = 2;
                this.frame = 14;
                Boss.timer = 0;
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                break;
            }
            case 4: {
                break;
            }
            case 6: {
                break;
            }
        }
    }
}
