/*
 * Runs one short-lived or fixed object in a level, such as a projectile, a visual effect, a
 * pickup, a hazard or a piece of scenery, with its behaviour chosen by the numeric kind code. Each
 * call to draw first advances the element's own state (position, frame counters, lifetime) and
 * paints it. It then marks it done when world.isClear rejects its box, unless its kind is exempt,
 * and finally runs checkCollision. checkCollision applies the kind's effect on enemies, the boss
 * and the hero, and uses isInPlayerAttack for the hero's attack hitboxes. Results go back through
 * the done and hit flags and through writes to the shared world and static Game fields, so all
 * timing is counted in draw calls.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * The fields are shared by every kind, so their meaning depends on kind: phase, for example, is
 * the pause counter for kind 8, the accumulated drop for kind 11 and the lifetime for kind 15.
 */
final public class Element {
    /**
     * The game instance this element reads tables from and writes into (grid, health, hero,
     * elements list); it is set once by the constructor.
     */
    private Game world;
    
    /**
     * Pixel box used both as the draw anchor and as the box passed to Game.overlaps, except that
     * kind 2 tests a fixed 48x48 box and kinds 8 and 30 shift theirs.
     */
    public int x, y, width, height;
    /**
     * dx and dy are added to x and y on each call by moving kinds, and are bytes, so a step is
     * limited to -128..127. variant picks the boss frame-table offset columns, 4 and 5 when
     * negative and 6 and 7 otherwise (so 6 and 7 with the default 0). frameTick drives the
     * frameSeq cycles and the kind 11 and 18 timers.
     */
    public byte dx, dy, variant, frameTick;
    /**
     * Selects the case in both draw and checkCollision; a kind without a case in a switch simply
     * skips that stage.
     */
    public byte kind;
    public boolean done;//true- element has finished it's mission and can be removed from array
    /**
     * Set when the element itself is struck by the hero or has struck the hero; for kinds 14 and
     * 16 it switches drawing to the break-up frames, and for kinds 1, 3, 13, 14, 16 and 17 it
     * stops further hero contact checks.
     */
    public boolean hit;
    
    /**
     * Each kind interprets phase its own way, as listed on the class.
     */
    private int phase;//for variable use
    
    private int animIndex;// index in frameData array to get next frame
    /**
     * Frame delay for kind 2: counts calls so the frame changes only every third call.
     */
    private int subTick;
    /**
     * Besides direction changes (kind 8 growing or shrinking, kind 13 after being reflected), a
     * set value stops the vertical movement of kind 17.
     */
    public boolean reversed;//have element changed direction
    
    /**
     * Index into world.grid[row][col]; kinds 2, 8, 9, 10 and 11 read or write that cell.
     */
    public int col, row;//tile position
    
    /**
     * Current animation frame for the active kind; also printed in the draw error message to help
     * locate a failing case.
     */
    private byte frame = 0;
    /**
     * The key's contact code runs only while this is 0 and raises it once, so a key reacts to only
     * one touch.
     */
    public byte hitCount = 0;//used with key open
    public  byte cellState = 0;//used with private cell
    /**
     * Which quarter strip of Game.water is shown, 0..3.
     */
    private byte frameIndex = 0;//for anim of water fall

    /**
     * Copies the arguments as given; dirX, dirY and type are narrowed to byte, so values outside
     * -128..127 wrap around. Impact sparks are created with a zero size and zero direction (kind
     * 7), which is enough because they only draw.
     */
    public Element(int posX, int posY, int width, int height, int dirX, int dirY, boolean done, int type, int col, int row,Game world) {
        this.world = world;
        this.x = posX;
        this.y = posY;
        this.width = width;
        this.height = height;
        this.dx = (byte)dirX;
        this.dy = (byte)dirY;
        this.done = done;
        this.col = col;
        this.row = row;
        kind = (byte)type;
    }

    /**
     * Must be called once per frame. Movement happens before painting, and collision runs after
     * it, so checkCollision always sees the position just drawn. An exception in any case is
     * printed and swallowed, and the cull check and collision still run afterwards.
     */
    public final void draw(Graphics g) {
        try {
            switch (kind) {
                case 0://red needle

                    // The needle steps before it is drawn, so its first visible position is
                    // already one step past its spawn point.
                    x += dx;
                    y += dy;
                    // Fixed 9x9 sheet region; transform 0 is Sprite.TRANS_NONE, so the needle is
                    // drawn unflipped when dx is positive and mirrored when dx is zero or
                    // negative.
                    g.drawRegion(Game.sheet, 135, 75, 9, 9,(dx>0)?0:Sprite.TRANS_MIRROR, x, y,0);
                    break;
                case 1://brown Needle

                    x += dx;
                    y += dy;
                    g.setColor(0xb8a300);
                    // The shaft is a line from the tip back two steps of travel, e.g. dx 4, dy 0
                    // gives an 8-pixel line; the second line, one pixel down and right, thickens
                    // it.
                    g.drawLine(x, y, x - 2 * dx, y - 2 * dy);
                    g.setColor(0x4e1a00);
                    g.drawLine(x + 1, y + 1, x - 2 * dx + 1, y - 2 * dy + 1);
                    g.setColor(0xADADAD);
                    // Arrowhead: the apex sits one pixel ahead of the tip in the travel direction,
                    // and the base lies width pixels behind, spanning from y - height to y +
                    // height. With dx > 0 and width 3 the base is at x - 3.
                    g.fillTriangle(x + ((dx < 0) ? -1 : 1), y + 1, x + width * ((dx < 0) ? 1 : -1), y - height, x + width * ((dx < 0) ? 1 : -1), y + height);
                    break;
                case 2://recover in air
                    // subTick runs 1, 2, 3; on reaching 3 the frame flips and subTick resets, so
                    // frames 0 and 1 each last three calls and the cycle repeats every six calls.
                    subTick++;

                    if (subTick > 2) {
                        frame++;
                        if (frame > 1) {
                            frame = 0;
                        }
                        subTick = 0;
                    }
                    
                    switch (frame) {
                        case 0:
                            // spriteRects stores six ints per sprite, so indices 12..15 and 96..99
                            // are the source x, y, width and height of records 2 and 16.
                            g.drawRegion(Game.sheet, world.spriteRects[12], world.spriteRects[13], world.spriteRects[14], world.spriteRects[15], Sprite.TRANS_NONE, x, y, 0);
                            break;
                        case 1:
                            g.drawRegion(Game.sheet, world.spriteRects[96], world.spriteRects[97], world.spriteRects[98], world.spriteRects[99], Sprite.TRANS_NONE, x, y, 0);
                            break;
                    }
                    break;
                case 3://blue needle
                    x += dx;
                    y += dy;
                    g.setColor(0xb8a300);
                    g.drawLine(x, y, x - (dx << 1), y - (dy << 1));
                    g.setColor(0x4e1a00);
                    g.drawLine(x + 1, y + 1, x - (dx << 1) + 1, y - (dy << 1) + 1);
                    g.setColor(0xADADAD);
                    g.fillTriangle(x + ((dx < 0) ? -1 : 1), y + 1, x + width * ((dx < 0) ? 2 : -2), y - height, x + width * ((dx < 0) ? 2 : -2), y + height);
                    break;
                case 5://sparkle appear
                    // Frames 0..2 map to records 7, 8 and 9; e.g. frame 1 gives index (7+1)*6 =
                    // 48.
                    animIndex = (7 + frame) * 6;
                    // dx selects the halves: 0 draws both, 1 only the unmirrored half placed so it
                    // ends at x, and -1 only the mirrored half starting at x. Both are centred
                    // vertically on y.
                    if ((dx == 0) || (dx == 1)) {
                        g.drawRegion(Game.sheet, world.spriteRects[animIndex + 0], world.spriteRects[animIndex + 1], world.spriteRects[animIndex + 2], world.spriteRects[animIndex + 3], Sprite.TRANS_NONE, x - world.spriteRects[animIndex + 2], y - (world.spriteRects[animIndex + 3] >> 1), 0);
                    }
                    if ((dx == 0) || (dx == -1)) {
                        g.drawRegion(Game.sheet, world.spriteRects[animIndex + 0], world.spriteRects[animIndex + 1], world.spriteRects[animIndex + 2], world.spriteRects[animIndex + 3], Sprite.TRANS_MIRROR, x, y - (world.spriteRects[animIndex + 3] >> 1), 0);
                    }                    
                    // Frames 0, 1 and 2 are shown on three successive calls; the third call sets
                    // done, and frame 3 is never drawn.
                    frame++;
                    if (frame > 2) {
                        this.done = true;
                    }
                    break;
                case 7://sparkle disappear
                    // Records 10..12, each placed by its own offsets stored in entries 4 and 5 of
                    // the record. This is the spark spawned by most of the collision cases below.
                    animIndex = (10 + frame) * 6;
                    g.drawRegion(Game.sheet, world.spriteRects[animIndex + 0], world.spriteRects[animIndex + 1], world.spriteRects[animIndex + 2], world.spriteRects[animIndex + 3], Sprite.TRANS_NONE, x + world.spriteRects[animIndex + 4], y + world.spriteRects[animIndex + 5], 0);
                    frame++;
                    if (frame > 2) {
                        this.done = true;
                    }
                    break;
                case 8://expanding hook

                    // Phase 0 means moving. The chain grows by dy until height reaches 96, pauses,
                    // shrinks by dy until height is 0 or less, pauses, and so on. The limits are
                    // tested with >= and <=, so a dy that does not divide 96 overshoots them.
                    if (phase == 0) {
                        if (reversed) {
                            height -= dy;
                            if (height <= 0) {
                                reversed = false;
                                this.phase += 1;
                            }
                        } else {
                            height += dy;
                            if (height >= 96) {
                                reversed = true;
                                this.phase += 1;
                            }
                        }
                    } else {
                        // Pause timing: after a limit phase is 1, then climbs 2..10, then one more
                        // call resets it to 0, so the hook holds still for ten calls.
                        this.phase = (phase < 10) ? phase + 1 : 0;
                    }

                    // Stage 4 takes the chain tile from tile 0, other stages from tile 9.
                    // tileRects holds 4 ints per tile, so index = tile * 4.
                    animIndex = (((Game.stage == 4) ? 0 : 9) + frame) * 4;

                    // The chain is painted in slices dy pixels tall, one per step, so dy must be
                    // positive for this loop to finish; frame is not advanced in this case, so
                    // tile 9 (or 0) is used throughout.
                    for (int yy = 0; yy < height; yy += dy) {
                        g.drawRegion(Game.tiles, world.tileRects[animIndex], world.tileRects[animIndex + 1], world.tileRects[animIndex + 2], dy, Sprite.TRANS_NONE, x, y + yy, 0);
                    }

                    // The hook's head tile (11 + frame) is drawn just below the chain's current
                    // end at y + height, which is also where checkCollision places its hit box.
                    animIndex = (11 + frame) * 4;
                    g.drawRegion(Game.tiles, world.tileRects[animIndex], world.tileRects[animIndex + 1], world.tileRects[animIndex + 2], world.tileRects[animIndex + 3], Sprite.TRANS_NONE, x, y + height, 0);
                    break;
                case 11:// bounce ball on the ground

                    // Tile records 14, 15 and 16; tileRects stores four ints per tile, hence the
                    // shift by 2.
                    animIndex = (14 + frame) << 2;
                    // frameTick counts every call, but nothing is drawn until it reaches 8, so the
                    // ball is invisible for the first seven calls.
                    frameTick++;
                    if (frameTick >= 8) {
                        // Turning this cell from '~' to '@' once drawing begins stops a later
                        // neighbour check from spawning into it again.
                        if (world.grid[row][col] == '~') {
                            world.grid[row][col] = '@';
                        }

                        g.drawRegion(Game.tiles, world.tileRects[animIndex], world.tileRects[animIndex + 1], world.tileRects[animIndex + 2], world.tileRects[animIndex + 3], Sprite.TRANS_NONE, x, y + phase, 0);
                        // phase accumulates dy on each drawn call, so with dy 6 the three frames
                        // are drawn at y, y+6 and y+12.
                        phase += dy;
                        frame++;
                    }
                    // At call 5 the effect spreads to each horizontal neighbour still marked '~',
                    // creating a fresh kind 11 element there. That neighbour reaches its own call
                    // 5 after this cell became '@' at call 8, so the spread moves outward along a
                    // run of '~' cells.
                    if (frameTick == 5) {
                        if (world.grid[row][col + 1] == '~') {
                            world.addElement(new Element(x + 24, y, 24, 24, 0, 6, false, 11, col + 1, row, world));
                        }
                        if (world.grid[row][col - 1] == '~') {
                            world.addElement(new Element(x - 24, y, 24, 24, 0, 6, false, 11, col - 1, row, world));
                        }
                    } else if (frame > 2) {
                        frameTick = 0;
                        done = true;
                    }
                    break;
                case 13://hammer bro bullet

                    x += dx;

                    // frameSeq index cycle: while frameTick < 3 it is pre-incremented and used,
                    // otherwise it is reset to 0, giving indices 1, 2, 3, 0, 1, ... so the
                    // transform repeats every four calls.
                    g.drawRegion(Game.sheet, 152, 0, 21, 18, world.frameSeq[(frameTick < 3) ? ++frameTick : (frameTick = 0)], x, y, 0);
                    break;
                case 14://hammer

                    // Kinds 14 and 16 read every frame from the boss's sheet and frameTable, so
                    // without a boss they end at once without drawing.
                    if (world.boss == null) {
                        done = true;
                        break;
                    }
                    
                    // Break-up: the first hit call jumps animIndex to 3, then 4, then 5, so frames
                    // 16, 17 and 18 are shown on three calls and done is set on the third.
                    if (hit) {
                        if (this.animIndex < 3) {
                            animIndex = 3;
                        } else {
                            animIndex++;
                        }
                        done = animIndex >= 5;                        
                        frame = (byte)(13 + animIndex);
                        // frameTable holds eight ints per frame: source x, y, width, height, then
                        // x/y offsets in entries 4..7. The break-up is drawn twice, unflipped with
                        // the column 4 x offset and mirrored with the column 6 x offset.
                        g.drawRegion(world.boss.sheet, world.boss.frameTable[frame << 3], world.boss.frameTable[(frame << 3) + 1], world.boss.frameTable[(frame << 3) + 2], world.boss.frameTable[(frame << 3) + 3], Sprite.TRANS_NONE, x + world.boss.frameTable[(frame << 3) + 4], y + world.boss.frameTable[(frame << 3) + (((variant < 0) ? 5 : 7))], 0);
                        g.drawRegion(world.boss.sheet, world.boss.frameTable[frame << 3], world.boss.frameTable[(frame << 3) + 1], world.boss.frameTable[(frame << 3) + 2], world.boss.frameTable[(frame << 3) + 3], Sprite.TRANS_MIRROR, x + world.boss.frameTable[(frame << 3) + 6], y + world.boss.frameTable[(frame << 3) + (((variant < 0) ? 5 : 7))], 0);
                        break;
                    }

                    x += dx;

                    // While Game.versus is set the hammer moves only horizontally.
                    if (!Game.versus) {
                        y += dy;
                    }
                    // In flight animIndex cycles 0, 1, 2 (1, 2, 0, ... after the first call),
                    // giving frames 13, 14 and 15.
                    this.animIndex = (this.animIndex < 2) ? animIndex + 1 : 0;
                    frame = (byte)(13 + animIndex);
                    // Mirrored while moving right; the offset pair is picked by variant as
                    // described on the field.
                    g.drawRegion(world.boss.sheet, world.boss.frameTable[frame << 3], world.boss.frameTable[(frame << 3) + 1], world.boss.frameTable[(frame << 3) + 2], world.boss.frameTable[(frame << 3) + 3], (dx > 0) ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x + world.boss.frameTable[(frame << 3) + (((variant < 0) ? 4 : 6))], y + world.boss.frameTable[(frame << 3) + (((variant < 0) ? 5 : 7))], 0);

                    break;
                case 15://wave effect when hammer hit ground

                    // width/2 particles are scattered each call, e.g. 20 for a width of 40, each
                    // using a sprite record from 13 upward chosen by Game.randomInt(0, 2) and
                    // placed at a random point inside the width x height box.
                    for (int idx = 0; idx < width / 2; idx++) {
                        animIndex = (13 + Game.randomInt(0, 2)) * 6;
                        g.drawRegion(Game.sheet, world.spriteRects[animIndex + 0], world.spriteRects[animIndex + 1], world.spriteRects[animIndex + 2], world.spriteRects[animIndex + 3], Sprite.TRANS_NONE, x + world.spriteRects[animIndex + 4] + Game.randomInt(0, width), y + world.spriteRects[animIndex + 5] + Game.randomInt(0,height), 0);
                    }
                    // phase reaches 17 on the seventeenth call, so the wave is drawn seventeen
                    // times before done is set.
                    phase++;
                    if (phase > 16) {
                        done = true;
                    }
                    break;
                case 16://hammer bro yellow bullet (from sky)

                    if (world.boss == null) {
                        done = true;
                        break;
                    }
                    
                    if (hit) {
                        // The first hit call switches to frame 19 and the next to 20, which sets
                        // done, so the break-up lasts two calls.
                        frame = (byte)((frame != 19) ? 19 : 20);
                        g.drawRegion(world.boss.sheet, world.boss.frameTable[frame << 3], world.boss.frameTable[(frame << 3) + 1], world.boss.frameTable[(frame << 3) + 2], world.boss.frameTable[(frame << 3) + 3], Sprite.TRANS_NONE, x + world.boss.frameTable[(frame << 3) + 4], y + world.boss.frameTable[(frame << 3) + (((variant < 0) ? 5 : 7))], 0);
                        done = (frame == 20);
                        break;
                    }

                    x += dx;
                    y += dy;

                    // In flight the bullet alternates frames 17 and 18 each call, while its
                    // transform follows the same four-step frameSeq cycle as kind 13.
                    this.animIndex = (this.animIndex == 0) ? 1 : 0;
                    frame = (byte)(17 + animIndex);
                    g.drawRegion(world.boss.sheet, world.boss.frameTable[frame << 3],world.boss.frameTable[(frame << 3) + 1], world.boss.frameTable[(frame << 3) + 2], world.boss.frameTable[(frame << 3) + 3], world.frameSeq[(frameTick < 3) ? ++frameTick : (frameTick = 0)], x, y, 0);                    
                    break;
                case 17://hammer bro hammer (spinning)

                    if (hit) {
                        // Hit sequence: frame 15, then 16 on the next call, which also sets done.
                        frame = (byte)((frame != 15) ? 15 : 16);
                        this.done = (frame == 16);
                    } else {
                        // In flight frame is raised to 11 if lower and then stepped toward 14, so
                        // from the initial 0 the frames drawn are 12, 13, 14, 14, ...
                        frame = (frame < 11) ? 11 : frame;
                        frame = ((this.frame < 14)) ? ++frame : 14;
                        x += dx;

                        if (!reversed) {
                            y += dy;
                        }
                    }

                    // Game.sheetAnimBases[3] is the first clip index for sheet 3; sheetClipRects
                    // holds four ints per clip and sheetOffsets two, hence the shifts by 2 and 1.
                    animIndex = (byte) (Game.sheetAnimBases[3] + frame);
                    // At frame 14 the hammer spins through the frameSeq transforms; at the other
                    // frames it is simply mirrored when moving right.
                    g.drawRegion(Assets.sheets[3], Game.sheetClipRects[animIndex << 2], Game.sheetClipRects[(animIndex << 2) + 1], Game.sheetClipRects[(animIndex << 2) + 2], Game.sheetClipRects[(animIndex << 2) + 3], (frame == 14) ? world.frameSeq[(frameTick < 3) ? ++frameTick : (frameTick = 0)] : ((dx < 0) ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR), x + Game.sheetOffsets[animIndex << 1], y + Game.sheetOffsets[(animIndex << 1) + 1], 0);
                    break;
                case 18://player hitting punch effect

                    // frame runs 2, 3, 4, 2, 3, 4 as frameTick counts 0..5; after the sixth draw
                    // frameTick becomes 6 and done is set.
                    frame = (byte)((frameTick % 3) + 2);
                    // Offsets into the hero's clip tables, starting from the hero's base for
                    // animation group 16, drawn from Hero.images[11] with the right-facing offsets
                    // only.
                    animIndex = (byte)(world.hero.animBases[16] + frame);
                    g.drawRegion(Hero.images[11], world.hero.clipRects[animIndex * 4], world.hero.clipRects[(animIndex * 4) + 1], world.hero.clipRects[(animIndex * 4) + 2], world.hero.clipRects[(animIndex * 4) + 3], Sprite.TRANS_NONE, x + world.hero.rightOffsets[(animIndex * 2)], y + world.hero.rightOffsets[(animIndex * 2) + 1], 0);
                    done = (++frameTick > 5);                    
                        break;
                case 19://tree grid start

                    // Draws a 3-wide by 5-high block of 24-pixel tiles whose bottom row sits at y
                    // and top row at y - 96. Tile numbers step by 1 going down a column and by 5
                    // going right (101..105, 106..110, 111..115). world.tileIndex serves as
                    // scratch and is left at 115.
                    world.tileIndex = 101;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x, y - 4 * 24, 0);
                    world.tileIndex = 106;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x + 24, y - 4 * 24, 0);
                    world.tileIndex = 111;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x + 2 * 24, y - 4 * 24, 0);
                    world.tileIndex = 102;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x, y - 3 * 24, 0);
                    world.tileIndex = 107;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x + 24, y - 3 * 24, 0);
                    world.tileIndex = 112;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x + 2 * 24, y - 3 * 24, 0);
                    world.tileIndex = 103;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x, y - 2 * 24, 0);
                    world.tileIndex = 108;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x + 24, y - 2 * 24, 0);
                    world.tileIndex = 113;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x + 2 * 24, y - 2 * 24, 0);
                    world.tileIndex = 104;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x, y - 24, 0);
                    world.tileIndex = 109;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x + 24, y - 24, 0);
                    world.tileIndex = 114;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x + 2 * 24, y - 24, 0);
                    world.tileIndex = 105;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x, y, 0);
                    world.tileIndex = 110;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x + 24, y, 0);
                    world.tileIndex = 115;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x + 2 * 24, y, 0);                    
                    break;
                case 20://tree grid follow

                    // Same 3x5 layout as kind 19 with its own tile list; world.tileIndex is left
                    // at 90 afterwards.
                    world.tileIndex = 78;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x, y - 4 * 24, 0);
                    world.tileIndex = 82;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x + 24, y - 4 * 24, 0);
                    world.tileIndex = 87;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x + 2 * 24, y - 4 * 24, 0);
                    world.tileIndex = 79;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x, y - 3 * 24, 0);
                    world.tileIndex = 83;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x + 24, y - 3 * 24, 0);
                    world.tileIndex = 88;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x + 2 * 24, y - 3 * 24, 0);
                    world.tileIndex = 79;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x, y - 2 * 24, 0);
                    world.tileIndex = 84;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x + 24, y - 2 * 24, 0);
                    world.tileIndex = 89;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x + 2 * 24, y - 2 * 24, 0);
                    world.tileIndex = 80;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x, y - 24, 0);
                    world.tileIndex = 85;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x + 24, y - 24, 0);
                    world.tileIndex = 89;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x + 2 * 24, y - 24, 0);
                    world.tileIndex = 81;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x, y, 0);
                    world.tileIndex = 86;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x + 24, y, 0);
                    world.tileIndex = 90;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x + 2 * 24, y, 0);                    
                    break;
                case 21://player slide upto is the element
                    
                    // Seven copies of tile 16 stacked upward from y, so the column spans y - 144
                    // to y + 24.
                    for (int idx = 0; idx <= 6; idx++) {
                        world.tileIndex = 16;
                        g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x, y - idx * 24, 0);
                    }                    
                    break;
                case 22://big rock 1

                    // The three map images are stacked upward with the bottom of image 0 at y,
                    // each one above the previous. The mirrored copies are placed to the right,
                    // each shifted by its own image's width, forming a symmetric shape.
                    g.drawRegion(world.mapImages[0], 0, 0, world.mapImages[0].getWidth(), world.mapImages[0].getHeight(), Sprite.TRANS_NONE, x, y - world.mapImages[0].getHeight(), 0);
                    g.drawRegion(world.mapImages[1], 0, 0, world.mapImages[1].getWidth(), world.mapImages[1].getHeight(), Sprite.TRANS_NONE, x, y - world.mapImages[1].getHeight() - world.mapImages[0].getHeight(), 0);
                    g.drawRegion(world.mapImages[2], 0, 0, world.mapImages[2].getWidth(), world.mapImages[2].getHeight(), Sprite.TRANS_NONE, x, y - world.mapImages[2].getHeight() - world.mapImages[0].getHeight() - world.mapImages[1].getHeight(), 0);
                    g.drawRegion(world.mapImages[0], 0, 0, world.mapImages[0].getWidth(), world.mapImages[0].getHeight(), Sprite.TRANS_MIRROR, x + world.mapImages[0].getWidth(), y - world.mapImages[0].getHeight(), 0);
                    g.drawRegion(world.mapImages[1], 0, 0, world.mapImages[1].getWidth(), world.mapImages[1].getHeight(), Sprite.TRANS_MIRROR, x + world.mapImages[1].getWidth(), y - world.mapImages[1].getHeight() - world.mapImages[0].getHeight(), 0);
                    g.drawRegion(world.mapImages[2], 0, 0, world.mapImages[2].getWidth(), world.mapImages[2].getHeight(), Sprite.TRANS_MIRROR, x + world.mapImages[2].getWidth(), y - world.mapImages[2].getHeight() - world.mapImages[0].getHeight() - world.mapImages[1].getHeight(), 0);
                    break;
                case 23://it's an arrow
                    // Moves like the needles, then draws a fixed 9x5 region of Assets.sheets[6],
                    // mirrored unless dx is positive.
                    x += dx;
                    y += dy;
                    if (Game.stage != 2){
                        g.drawRegion(Assets.sheets[6], 202, 161, 9, 5,(dx>0)?0:Sprite.TRANS_MIRROR, x, y,0);
                    }else{
                        g.drawRegion(Assets.sheets[6], 202, 161, 9, 5,(dx>0)?0:Sprite.TRANS_MIRROR, x, y,0);
                    }
                    break;
                case 25://small rock

                    // One tile above y plus six tiles from y downward, so the column spans y - 24
                    // to y + 144.
                    world.tileIndex = 16;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x, y - 24, 0);
                    for (int idx = 0; idx <= 5; idx++) {
                        world.tileIndex = 16;
                        g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex << 2) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x, y + idx * 24, 0);
                    }   
                    break;
                case 26://key
                    
                    world.tileIndex = 118;
                    g.drawRegion(Game.tiles, world.tileRects[(world.tileIndex << 2)], world.tileRects[(world.tileIndex <<2 ) + 1], world.tileRects[(world.tileIndex << 2) + 2], world.tileRects[(world.tileIndex << 2) + 3], Sprite.TRANS_NONE, x, y, 0);                                        
                    break;
                case 27://exit door
                
                    // The door is drawn open or closed according to Game.exitOpen, which this
                    // element's own collision sets on contact; both regions are anchored 48 pixels
                    // above y.
                    if(Game.exitOpen){
                        g.drawRegion(Game.panel, 0, 0, 48, 88, Sprite.TRANS_NONE, x, y-48, 0);
                    }else{
                        g.drawRegion(Game.panel, 49, 0, 48, 72, Sprite.TRANS_NONE, x, y-48, 0);                                            
                    }                    
                    break;
                case 28://sign
                    
                    // The whole sign image is drawn with its top 48 pixels above y.
                    g.drawRegion(Game.sign, 0, 0, Game.sign.getWidth(), Game.sign.getHeight(), Sprite.TRANS_NONE, x, y-48, 0);
                    break;
                case 29://water drip from roof
                
                    // Game.water is split into four equal horizontal strips; strip frameIndex is
                    // shown, e.g. for a 64-pixel-tall image strip 2 starts at row 32.
                    switch(frameIndex){
                        case 0 :
                            g.drawRegion(Game.water, 0, 0, Game.water.getWidth(), Game.water.getHeight()>>2, Sprite.TRANS_NONE, x, y, 0);                                                                
                            break;
                        case 1 :
                            g.drawRegion(Game.water, 0, (Game.water.getHeight()>>2)*frameIndex, Game.water.getWidth(), Game.water.getHeight()>>2, Sprite.TRANS_NONE, x, y, 0);                                                               
                            break;
                        case 2 :
                            g.drawRegion(Game.water, 0, (Game.water.getHeight()>>2)*frameIndex, Game.water.getWidth(), Game.water.getHeight()>>2, Sprite.TRANS_NONE, x, y, 0);                                                                
                            break;                    
                        case 3 :
                            g.drawRegion(Game.water, 0, (Game.water.getHeight()>>2)*frameIndex, Game.water.getWidth(), Game.water.getHeight()>>2, Sprite.TRANS_NONE, x, y, 0);                                                                
                            // The fourth strip ends the drip, even though frameIndex then wraps
                            // back to 0.
                            done = true;
                            break;                    
                    }
                    
                    // frameIndex is advanced before checkCollision runs, so the damage test
                    // against frameIndex 2 fires in the call that drew strip 1.
                    frameIndex++;
                    if(frameIndex > 3){
                         frameIndex = 0;
                    }         
                    
                    break;
                case 30://spawn private (npc) animation
                    subTick++; 
                    // A new random frame is picked on every call, and the sprite is taken from
                    // record 17 upward, six ints per record.
                    frame = (byte)Game.randomInt(0, 2);
                    subTick = 0;                      
                    animIndex = frame + 17;
                    
                    g.drawRegion(Game.sheet, world.spriteRects[(animIndex * 6) + 0], world.spriteRects[(animIndex * 6) + 1], world.spriteRects[(animIndex * 6) + 2], world.spriteRects[(animIndex * 6) + 3], Sprite.TRANS_NONE, x, y, 0);                    
                    break;
            }
        }
        catch (Exception ex) {
            System.out.println(frame + "err in Elements draw " + kind + " type>>" + ex);
        }

        //clean up out of screen elements
        if (!world.isClear(x, y, width, height)&&kind!=11&&kind!=2&&kind!=19&&kind!=20&&kind!=21&&kind!=24&&kind!=25&&kind!=28&&kind!=27&&kind!=26&&kind!=22&&kind!=30) {
            this.done = true;            
            if(this.kind==8||this.kind==9||this.kind==10){
                // For kinds 8 to 10 the char code of the grid cell the element came from is
                // lowered by 32 at the moment it is ended here.
                world.grid[this.row][this.col] -=32;                
            }
        }
        // Collision runs even on a call that has just set done; most cases check done first and
        // skip.
        this.checkCollision();
    }

    /**
     * Applies the kind's contact effect for the position just drawn; any exception is printed and
     * the call ends without further effect.
     */
    private void checkCollision() {
        try {
            switch (kind) {
                case 0://red needle collision

                    // Enemies whose frameNo is 0 or 8, or whose jumpDone is set, are skipped. The
                    // first overlapping enemy is stunned and a spark is left at the needle, and
                    // the return means the boss is not also checked.
                    if (world.enemies != null) {
                        for (int i = 0; i < world.enemies.length; i++) {
                            if (world.enemies[i] != null) {
                                if (world.enemies[i].frameNo != 0 && world.enemies[i].frameNo != 8) {
                                    if (!world.enemies[i].jumpDone) {
                                        if (Game.overlaps(x, y, width, height, world.enemies[i].posX, world.enemies[i].posY, world.enemies[i].width, world.enemies[i].height)) {
                                            world.enemies[i].stunned = true;
                                            world.addElement(new Element(x, y, 0, 0, 0, 0, false, 7, 0, 0,world));
                                            done = true;
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    //check with boss
                    if (world.boss != null) {
                        // The boss is reached only when no enemy absorbed the needle; it is
                        // flagged through hitPending, not damaged here.
                        if (!done) {
                            if (Game.overlaps(x, y, width, height, world.boss.posX, world.boss.posY, world.boss.width, world.boss.height)) {
                                world.boss.hitPending = true;
                                world.addElement(new Element(x, y, 0, 0, 0, 0, false, 7, 0, 0,world));
                                done = true;                                
                            }
                        }
                    }
                    break;

                case 1://brown needle collision
                case 3://blue needle
                case 6://remnant after chopping of weed
                case 23://broken arrow
                    
                    
                    // Shared by four kinds: a hero attack frame reaching the object destroys it
                    // with a spark before it can touch the hero in the same call.
                    if (!done) {
                        if (isInPlayerAttack()) {
                            done = true;
                            world.addElement(new Element(x, y, 0, 0, 0, 0, false, 7, 0, 0,world));                            
                            return;
                        }
                    }                       
                    
                    // in hero states 8 and 28 only the lower half of the hero can be hit
                    if (!world.hero.hit && !done && !this.hit) {
                        // For a crouching or dashing hero only the lower half of the box counts,
                        // e.g. height 48 gives a box from posY+24, 24 tall. Only hero.hit is set
                        // here; health is left unchanged.
                        if (Game.overlaps(x, y, width, height, world.hero.posX, world.hero.posY + ((world.hero.state == Hero.HERO_CROUCH || world.hero.state == Hero.HERO_DASH) ? world.hero.height / 2 : 0), world.hero.width, world.hero.height / ((world.hero.state == Hero.HERO_CROUCH || world.hero.state == Hero.HERO_DASH) ? 2 : 1))) {
                            world.hero.hit = true;
                            done = true;                            
                            world.addElement(new Element(x, y, 0, 0, 0, 0, false, 7, 0, 0,world));                             
                            return;
                        }
                    }
                    break;

                case 2://energy pickup
                    
                    if (!world.hero.hit && !done && !this.hit) {
                        // Uses a fixed 48x48 box rather than width and height, and writes 'p' into
                        // its grid cell when collected.
                        if (Game.overlaps(x, y, 48, 48, world.hero.posX, world.hero.posY, world.hero.width, world.hero.height)) {
                            world.grid[this.row][this.col] = 'p';
                            // Health is capped at 100, e.g. 90 + 25 = 115 becomes 100.
                            world.health += 25;
                            if (world.health > 100) {
                                world.health = 100;
                            }
                            world.playSound(4);
                            this.done = true;
                            return;
                        }
                    }                    
                    break;
                case 8://expanding hook
                    
                    if (!world.hero.hit && !done && !this.hit) {
                        // Only the hook's head, a 24-pixel band at y + height, hurts. The hero's
                        // box is the upper half when standing, or the band from half to three
                        // quarters of the height when crouching (posY+24..posY+36 for height 48).
                        if (Game.overlaps(x, y + height, width, 24, world.hero.posX, world.hero.posY + ((world.hero.state == Hero.HERO_CROUCH) ? world.hero.height / 2 : 0), world.hero.width, world.hero.height / ((world.hero.state == Hero.HERO_CROUCH) ? 4 : 2))) {
                            world.hero.hit = true;
                            world.health -= 5;
                        }
                    }

                    // hero can not have any move towards obstacle
                    if (Game.overlaps(world.hero.posX, world.hero.posY, world.hero.width, world.hero.height, x, y, width, height + 24)) {
                        if (world.hero.posX < x) {
                            world.hero.posX = x - world.hero.width;
                        } else {
                            world.hero.posX = x + width;
                        }
                    }
                    break;
                case 9://fireball on ground
                    
                    // Contact is checked only while frame is 0; the fire box sits 12 pixels below
                    // y.
                    if (!world.hero.hit && !done && frame == 0) {
                        if (Game.overlaps(x, y + 12, width, height, world.hero.posX, world.hero.posY + ((world.hero.state == Hero.HERO_CROUCH) ? world.hero.height / 2 : 0), world.hero.width, world.hero.height / ((world.hero.state == Hero.HERO_CROUCH) ? 2 : 1))) {
                            world.hero.hit = true;
                            world.health -= 5;
                        }
                    }
                    break;

                case 10://Dark firebal:poison ground
                    
                    
                    // Sets health to 0 without setting hero.hit, so the test repeats on every call
                    // while the hero stays on it.
                    if (!world.hero.hit && !done) {
                        if (Game.overlaps(x, y + 12, width, height, world.hero.posX, world.hero.posY + ((world.hero.state == Hero.HERO_CROUCH) ? world.hero.height / 2 : 0), world.hero.width, world.hero.height / ((world.hero.state == Hero.HERO_CROUCH) ? 2 : 1))) {
                            world.health = 0;
                        }
                    }
                    break;
                case 13://hammer bro bullet( sword)

                    // The first hero attack that reaches the bullet reflects it by negating dx.
                    // The break skips the hero test on that call, and reversed prevents a second
                    // reflection.
                    if (!this.reversed && !done) {
                        if (isInPlayerAttack()) {
                            dx *= -1;
                            reversed = true;                            
                            break;
                        }
                    }

                    // A reflected bullet is still tested against the hero here.
                    if (!world.hero.hit && !done && !hit) {
                        if (Game.overlaps(x, y, width, height, world.hero.posX, world.hero.posY + ((world.hero.state == Hero.HERO_CROUCH||world.hero.state==Hero.HERO_DASH) ? world.hero.height / 2 : 0), world.hero.width, world.hero.height / ((world.hero.state == Hero.HERO_CROUCH||world.hero.state==Hero.HERO_DASH) ? 2 : 1))) {
                            world.hero.hit = true;
                            done = true;
                        }
                    }
                    
                    // Only reflected bullets can strike enemies; the first overlapping enemy
                    // without jumpDone is stunned and the bullet ends.
                    if (!this.reversed || world.enemies == null) {
                        break;
                    }
                    
                    for (int idx = 0; idx < world.enemies.length; idx++) {                                            //check with enemies
                        if (world.enemies[idx] != null) {
                            if (!world.enemies[idx].jumpDone) {
                                if (Game.overlaps(x, y, width, height, world.enemies[idx].posX, world.enemies[idx].posY, world.enemies[idx].width, world.enemies[idx].height)) {
                                    world.enemies[idx].stunned = true;
                                    done = true;
                                    return;
                                }
                            }
                        }
                    }
                    break;
                case 14://hammer bro hammer
                    
                    
                    if(!this.hit&&!done){
                        // The hammer can be struck only while Game.versus is set.
                        if(Game.versus){
                            if (isInPlayerAttack()) {
                                hit = true;                                
                                return;
                            }
                        }
                    }
                    
                    // Without versus, contact knocks the hero into HERO_FLYING with its frame and
                    // tick reset and spawns the kind 18 effect 28 pixels left of and 36 pixels
                    // above the hero. With versus it sets hero.hit and adds 10 health. Both paths
                    // set hit, so contact applies once.
                    if (!world.hero.hit && !done && !hit) {
                        if (Game.overlaps(x, y, width, height, world.hero.posX, world.hero.posY + ((world.hero.state == Hero.HERO_CROUCH || world.hero.state==Hero.HERO_DASH) ? world.hero.height / 2 : 0), world.hero.width, world.hero.height / ((world.hero.state == Hero.HERO_CROUCH|| world.hero.state==Hero.HERO_DASH) ? 2 : 1))) {
                            
                            //if not holding
                            if(!Game.versus){
                                world.hero.state = Hero.HERO_FLYING;
                                world.hero.frame = 0;
                                world.hero.tick = 0;
                                hit = true;
                                world.addElement(new Element(world.hero.posX - 28, world.hero.posY - 36, 0, 0, 0, 0, false, 18, 0, 0,world));
                            }else{
                            //if holding
                                world.hero.hit = true;
                                world.health += 10;    
                                hit = true;
                            }
                            return;
                        }
                    }
                    break;
                case 16://hammer bro yellow bullet
                    
                    
                    // Any hero attack frame that reaches the bullet sets hit, which starts its
                    // two-call break-up on the next draw.
                    if(!this.hit&&!done){
                        if (isInPlayerAttack()) {
                            hit = true;                                
                            return;
                        }
                    }
                    
                    // Contact adds 10 health and sets both hit flags, so it applies once.
                    if (!world.hero.hit && !done && !hit) {
                        if (Game.overlaps(x, y, width, height, world.hero.posX, world.hero.posY + ((world.hero.state == Hero.HERO_CROUCH||world.hero.state==Hero.HERO_DASH) ? world.hero.height / 2 : 0), world.hero.width, world.hero.height / ((world.hero.state == Hero.HERO_CROUCH||world.hero.state==Hero.HERO_DASH) ? 2 : 1))) {                            
                            world.hero.hit = true;  
                            world.health += 10;
                            hit = true;                            
                        }
                    }
                    break;
                case 17://hammer bro hammer
                    
                    // A hero in HERO_JUMP is never hit by this hammer.
                    if (!world.hero.hit && !done && !hit) {
                        if(world.hero.state!=Hero.HERO_JUMP){ //no need to check with climb
                            if (Game.overlaps(x, y, width, height, world.hero.posX, world.hero.posY + ((world.hero.state == Hero.HERO_CROUCH||world.hero.state==Hero.HERO_DASH) ? world.hero.height / 2 : 0), world.hero.width, world.hero.height / ((world.hero.state == Hero.HERO_CROUCH || world.hero.state==Hero.HERO_DASH) ? 2 : 1))) {                            
                                world.hero.hit = true;
                                hit = true;                                
                            }
                        }
                    }
                    break;
                
                case 21://slide upto (player's head)
                    
                    // A narrow probe through the middle of the hero (starting width/3 in, width/2
                    // wide) is tested against a 12-pixel strip 24 pixels right of x that runs 120
                    // pixels down from y - 144. Game.hitHigh is rewritten on every call, so with
                    // several such elements the last one processed decides.
                    if (Game.overlaps(world.hero.posX + world.hero.width / 3, world.hero.posY, world.hero.width / 2, world.hero.height, x + 24, y - 6 * 24, 12, 5 * 24)) {
                        Game.hitHigh = true;
                        world.cameraX = x + 24;                        
                    } else {
                        Game.hitHigh = false;                        
                    }
                    break;                
                
                case 24://private cell
                        System.out.println("goInsideCtr1"+cellState);
                        // Full hero box against the element box; cellState keeps the trap to the
                        // first contact.
                        if (Game.overlaps(world.hero.posX, world.hero.posY, world.hero.width, world.hero.height, x, y, width,height)) {                                  
                            // cellState moves to 1 on first contact, so trapping happens once per
                            // element.
                            if(cellState==0){
                                Game.shiftToBig = true;
                                world.hero.state = Hero.HERO_SHIFTING;
                                cellState=1;
                            }
                        }
                    break;
                case 25://slide downto (player's lower body)
                    
                    // Same probe as kind 21, but against a strip starting at y - 24; it drives
                    // Game.hitLow and cameraX in the same way.
                    if (Game.overlaps(world.hero.posX + world.hero.width / 3, world.hero.posY, world.hero.width / 2, world.hero.height, x + 24, y - 24, 12, 5 * 24)) {
                        Game.hitLow = true;
                        world.cameraX = x + 24;                        
                    } else {
                        Game.hitLow = false;                        
                    }                    
                    break;
                case 26://key
                        // On the first touch the key is taken, and the hero is put into
                        // HERO_SMALL_JUMP from frame 0.
                        if (Game.overlaps(world.hero.posX, world.hero.posY, world.hero.width, world.hero.height, x, y, width,height)&&this.hitCount==0) {                                  
                            if(!Game.gotKey){
                                Game.gotKey = true;
                            }
                            world.hero.state = Hero.HERO_SMALL_JUMP;
                            world.hero.frame = 0; 
                        this.hitCount++;
                        }
                    break;
                case 27://exit
                        // Game.exitOpen is only ever set here, not cleared, so the door stays open
                        // once touched.
                        if (Game.overlaps(world.hero.posX, world.hero.posY, world.hero.width, world.hero.height, x, y, width,height)) {                                  
                                Game.exitOpen = true;
                        }
                    break;
                case 28://sign(walkable)
                    break;
                
                case 29://water drip from roof
                        // Damage applies only while frameIndex is 2, once per hero.hit cycle, and
                        // takes 1 health with a floor at 0.
                        if (!world.hero.hit&&frameIndex==2&&!done&&Game.overlaps(x, y, width,height, world.hero.posX, world.hero.posY, world.hero.width, world.hero.height)) {                            
                                world.hero.hit = true;  
                                world.health--;
                                if(world.health <0){
                                    world.health = 0;
                            }
                        }
                    break;
                case 30://animation affter private rescued
                        // The contact box is shifted 24 pixels down; overlap sets world.gameState
                        // to 25.
                        if (!world.hero.hit&&!done&&Game.overlaps(x, y+24, width,height, world.hero.posX, world.hero.posY, world.hero.width, world.hero.height)) {
                            world.gameState = 25;
                        }                    
                    break;
            }
        }
        catch (Exception e) {
            System.out.println("err in elements type " + kind + " checkCollison>>" + e);
        }
    }
    
    // true if the hero's current attack frame reaches this element
    private boolean isInPlayerAttack(){
    
        // Each attack state has a single active frame (frame 1 for the three attacks, frame 2 for
        // the kick), so an element can be struck only during that one call of the swing.
        switch(world.hero.state){
            case Hero.HERO_ATTACK1:
                if(world.hero.frame==1){
                        //check with horzontal hit
                        if(Game.overlaps((world.hero.facing>0) ? world.hero.posX+world.hero.width : world.hero.posX-(world.hero.width << 1), world.hero.posY-12,(world.hero.width <<1), world.hero.height,  x, y, width,height)){
                            return true;
                        }
                }                                                    
                break;    
            case Hero.HERO_ATTACK2:
                if(world.hero.frame==1){
                        //check with horzontal hit
                        if(Game.overlaps((world.hero.facing>0) ? world.hero.posX+world.hero.width : world.hero.posX-(world.hero.width << 1), world.hero.posY-12,(world.hero.width <<1), world.hero.height,  x, y, width,height)){
                            return true;
                        }
                }                                                    
                break;

            case Hero.HERO_ATTACK3:
                if(world.hero.frame==1){
                    // A box centred on the hero that reaches 2w/3 past each side; with width 30 it
                    // starts at posX-20 and is 70 wide (integer division).
                    if(Game.overlaps(world.hero.posX-(world.hero.width << 1)/3, world.hero.posY, world.hero.width+(world.hero.width << 2)/3, world.hero.height,  x, y, width,height)){
                        return true;
                    }
                }                                                    
                break;

            case Hero.HERO_KICK:
                if(world.hero.frame==2){
                        //check with horzontal hit
                        if(Game.overlaps((world.hero.facing>0) ? world.hero.posX+world.hero.width : world.hero.posX-world.hero.width, world.hero.posY-12,world.hero.width, world.hero.height,  x, y, width,height)){
                        return true;
                    }
                }                                                    
                break;
                
        }
        return false;
    }
}
