final class StaticData
{
    /**
     * Every per-type table has this length. The prices and requiredLevels literals must hold
     * exactly 52 values, because the arraycopy below copies ITEMS entries.
     */
    private static final int ITEMS = 52;       // item / object / card types 0..51 (names are strings 318..369)
    private static final int LEVELS = 10;      // GameState.level 0..9
    private static final int DIFFICULTIES = 25; // GameState.difficulty 0..24

    private StaticData()
    {
    }

    // count ids first, first+1, ...
    private static int[] seq(int first, int count)
    {
        // seq(322, 34) gives ids 322..355.
        int[] a = new int[count];
        for (int i = 0; i < count; i++)
            a[i] = first + i;
        return a;
    }

    // count values first, first+step, ... (not below min)
    private static int[] ramp(int count, int first, int step, int min)
    {
        int[] a = new int[count];
        for (int i = 0; i < count; i++)
            a[i] = Math.max(min, first + i * step);
        return a;
    }

    private static int[] fill(int count, int value)
    {
        int[] a = new int[count];
        for (int i = 0; i < count; i++)
            a[i] = value;
        return a;
    }

    static void init()
    {
        // initConstants writes statTimers[0], which GameState.init allocates, so GameState.init
        // has to come first.
        initSprites();
        initColors();
        initItems();
        initLevels();
        initConstants();
    }

    // Image ids (0..936 are all images in the archive). The town / UI / cutscene tables hold distinct ids in
    // ranges no literal draw uses; the minigame tables (banner .. menuIcons) reuse some of those town ids.
    private static void initSprites()
    {
        // the host character's poses in the town views
        GameState.characterFrames = seq(322, 34);
        // one picture per item / object type 0..51
        GameState.typeSprites = seq(192, ITEMS);
        // parts drawn over furniture types 6-11
        GameState.overlaySprites = seq(356, 18);
        // effectSprites[actionSprite] is also the stage of furniture types 6-41 in use (up to 41), markerSprites[actionSprite] that of dishes 0-5 and 42-44 (up to 26)
        GameState.effectSprites = seq(244, 42);
        GameState.markerSprites = seq(601, 27);
        GameState.shopSprites = seq(531, 7);
        GameState.frameSprites = seq(540, 6);
        GameState.barSprites = seq(516, 5);
        GameState.barLevelSprites = seq(609, 8);
        GameState.statusSprites = seq(575, 6);
        GameState.leftFrameSprites = seq(27, 4);
        GameState.rightFrameSprites = seq(730, 4);
        // 0-1 frame parts, 2.. one picture per theme
        GameState.headerSprites = seq(627, 8);
        GameState.iconSprites = seq(617, 6);
        GameState.hudSprites = seq(460, 15);
        GameState.tutorialSprites = seq(738, 3);
        GameState.panelSprites = seq(54, 9);
        GameState.statsPanelSprites = seq(715, 5);
        GameState.statIcons = seq(696, 7);
        GameState.pointerSprites = seq(720, 5);
        GameState.bannerSprites = seq(292, 14);
        GameState.transitionSprites = seq(833, 4);
        GameState.pieceSprites = seq(226, 18);
        GameState.typeIcons = seq(131, ITEMS);
        GameState.playerSprites = seq(244, 16);
        GameState.specialSprites = seq(916, 8);
        GameState.selectorFrames = seq(703, 6);
        GameState.arrowFrames = seq(420, 2);
        GameState.borderFrames = seq(747, 2);
        GameState.cursorFrames = seq(500, 16);
        GameState.statusFrames = seq(709, 6);
        GameState.markerFrames = seq(374, 18);
        GameState.slotMarkerFrames = seq(392, 18);
        GameState.gridEffectFrames = seq(635, 8);
        GameState.hudFrames = seq(410, 10);
        GameState.gaugeIcons = seq(557, 16);
        GameState.optionBackground = seq(734, 4);
        GameState.optionIcons = seq(643, 8);
        // cutscene pictures (effect animations)
        GameState.tableSprites = seq(725, 5);
        GameState.bodySprites = seq(0, 27);
        GameState.detailSprites = seq(284, 38);
        GameState.faceSprites = seq(32, 22);
        GameState.flashSprites = seq(443, 13);
        GameState.propSprites = seq(582, 10);
        GameState.sceneSprites = seq(131, 61);
        GameState.finaleSprites = seq(741, 3);
        GameState.layerSprites = seq(592, 9);
        // bottom panel of the minigame screens
        GameState.panelImages = seq(207, 19);
        GameState.hudImages = seq(776, 10);
        GameState.clockImages = seq(573, 1);
        GameState.avatarImages = seq(260, 16);
        GameState.actionImages = seq(183, 24);
        GameState.costumeImages = seq(762, 11);
        GameState.fighterSprites = seq(344, 6);
        GameState.boardImages = seq(306, 14);
        GameState.cursorImages = seq(366, 3);
        GameState.cursorGlowImages = seq(369, 3);
        GameState.tileImages = seq(749, 12);
        GameState.tileIconImages = seq(276, 16);
        GameState.frameImages = seq(320, 9);
        GameState.cardImages = seq(337, 7);
        GameState.eventStripImages = seq(372, 3);
        GameState.eventImages = seq(329, 8);
        GameState.badgeImages = seq(350, 6);
        GameState.effectImages = seq(800, 33);
        GameState.menuImages = seq(356, 5);
        GameState.menuIcons = seq(361, 5);
        // images replaced by Canvas2.replaceImage with an itemTable picture
        GameState.itemSlots = seq(744, 3);
        GameState.itemTable = seq(688, 8);
        // message pictures: messageImages[9 + messageId] is the picture the code draws as 72 + messageId
        GameState.messageImages = seq(63, 66);
    }

    // Colours: setColor(int) takes a palette index 0..255 (Canvas2: 3 black, 109 red, 4 + r*36 + g*6 + b for r,g,b 0..5)
    // or an RGB above 255; fillScreen and layout take RGB. Recolour tables use the loadRecoloredImage format.
    private static void initColors()
    {
        GameState.themeColors = new int[][] {
            {0x9CC8E8, 0xF0C8D8, 0xC8E0A0, 0xF8E0A0, 0xD0C0F0, 0xE8E8E8},   // screen background per theme
            {0x5078B0, 0xC05080, 0x609040, 0xC09030, 0x8060C0, 0x808080}};  // frame bars per theme
        GameState.themePalettes = new int[6][];
        for (int i = 0; i < 6; i++)
            GameState.themePalettes[i] = new int[] {0x7890C8, GameState.themeColors[1][i], 0xFFF4C8, GameState.themeColors[0][i]};
        // These are the same array objects as themes 0..2, so as tint-cache keys they share those
        // cached images.
        GameState.navPalettes = new int[][] {GameState.themePalettes[0], GameState.themePalettes[1], GameState.themePalettes[2]};
        int[] locked = {-1, 0x808080};
        // One array fills all seven entries, so every locked option uses one tint-cache entry.
        GameState.optionPalettes = new int[][] {locked, locked, locked, locked, locked, locked, locked};
        GameState.fadedPalette = new int[] {-1, 0xB0B0B0};
        GameState.dimPalette = new int[] {-1, 0x505050};
        GameState.palettes = new int[][] {{-1, 0xFF0000}, {-1, 0xFFFFFF}, {-1, 0x000000}};  // red, white flash, shadow
        // These are palette indexes. 202 is 0xFF9900, 214 is 0xFFFF00, 178 is 0xCCFF00, 106 is
        // 0x66FF00 and 34 is 0x00FF00.
        GameState.healthColors = new int[] {109, 202, 214, 178, 106, 34};   // red .. green
        GameState.statBarColors = new int[] {109, 202, 214, 34, 21, 117};
        GameState.statColors = new int[][] {{109, 202, 178, 34, 21, 117}, {198, 210, 217, 108, 99, 165}};
        // records (rgb, x1, y1, x2, y2): 16..105 the status panel (16 = its frame, layout[17..20]), 106..120 a board frame
        GameState.layout = new int[] {0,
            0xFFFFFF, 0, 0, 0, 0, 0xFFFFFF, 0, 0, 0, 0, 0xFFFFFF, 0, 0, 0, 0,
            0xFFF4C8, 0, 0, 179, 199, 0x7890C8, 1, 1, 178, 18, 0xE8E1CB, 100, 22, 176, 120,
            0xBCB5A7, 6, 24, 94, 34, 0xBCB5A7, 6, 40, 94, 50, 0xBCB5A7, 6, 56, 94, 66,
            0xBCB5A7, 6, 72, 94, 82, 0xBCB5A7, 6, 88, 94, 98, 0xBCB5A7, 6, 104, 94, 114,
            0xFFFFFF, 8, 26, 92, 32, 0xFFFFFF, 8, 42, 92, 48, 0xFFFFFF, 8, 58, 92, 64,
            0xFFFFFF, 8, 74, 92, 80, 0xFFFFFF, 8, 90, 92, 96, 0xFFFFFF, 8, 106, 92, 112,
            0x948C7B, 4, 122, 175, 124, 0xE8E1CB, 4, 128, 175, 195, 0xFFFFFF, 6, 130, 173, 193,
            0x2C1D00, 0, 0, 239, 3, 0x2C1D00, 0, 292, 239, 295, 0x948C7B, 0, 4, 239, 6};
    }

    // Items, cards and shop (indexed by item type 0..51; 42..50 are the hand items)
    private static void initItems()
    {
        // sell value = price / 2 + price / 4; an item reward (900 + type) is paid its price, then bought
        GameState.prices = new int[] {100, 120, 150, 180, 200, 250, 300, 350, 400, 450, 500, 600, 700, 800, 900,
            1000, 1200, 1400, 1600, 1800, 2000, 2300, 2600, 3000, 3500, 4000, 4500, 5000, 6000, 7000, 8000, 9000,
            10000, 12000, 14000, 16000, 300, 20000, 25000, 30000, 40000, 50000,
            200, 300, 400, 500, 800, 1000, 1500, 2000, 3000, 5000};
        GameState.requiredLevels = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 0, 0, 0, 3, 3, 3, 0, 0, 0, 1, 1, 1, 2, 2, 3, 3};
        // the level the shop asks before it sells (the key handler: level < shopLevels[type] sells nothing);
        // items 37 / 38 are listed at once but sold only once a minigame record is met (shopLevels above level 5, then 0)
        GameState.shopLevels = new int[ITEMS];
        System.arraycopy(GameState.requiredLevels, 0, GameState.shopLevels, 0, ITEMS);
        GameState.shopLevels[37] = GameState.shopLevels[38] = 6;
        // the catch (records[0]) and bounce (records[1]) scores that open items 37 / 38
        GameState.catchRecordGoal = 20;
        GameState.bounceRecordGoal = 20;
        // when the missions of rooms 11..30 are offered (after a minigame): kind * 100 + count (kinds 1-5 the plays of
        // path, memory, jump, fight, chase since the last mission (the path start sets them to its one), 6 their sum,
        // 7 a minigame record); each mission comes after plays of its own game
        GameState.unlockConditions = new int[] {101, 201, 301, 302, 202, 303, 401, 501, 402, 502,
            101, 203, 304, 403, 503, 605, 701, 702, 703, 704};
        GameState.cardEffects = new int[ITEMS];     // meter (1..4) * 100 + amount
        GameState.itemCodes = new int[ITEMS];       // category (1..5, 4 = food) * 100 + index
        GameState.itemKinds = new int[ITEMS];       // 0..4 basic kinds (own texts), else group * 100 (text 723 + group)
        GameState.itemHalfWidths = new int[ITEMS];
        GameState.itemHalfHeights = new int[ITEMS];
        GameState.typeLayer = new int[ITEMS];       // 0 floor objects, 1 drawn in the upper pass (254/255 not for sale)
        GameState.itemUsable = new int[ITEMS];      // 1 placeable in the room (14-16 are used at once, 42.. are hand items)
        GameState.itemCategory = new int[ITEMS];    // placement: 0 free, 2 / 3 / 4 replaces its group, 6-8 a fixed spot
        // the point the pet walks to before it uses an item is slotY + cardOffsetY: the pet walks at y 176..225 and uses
        // furniture from 6 above to 10 below that point, a dish within 10 of it. Furniture placed freely (its lower edge
        // at y 180..230): its lower edge less 4; dishes and hand items (at y 230, or placed freely): 4 below their centre
        GameState.cardOffsetY = new int[ITEMS];
        for (int i = 0; i < ITEMS; i++)
        {
            // only the items that the pet uses (updateGameState, action 4) fill a meter; furniture has none
            GameState.cardEffects[i] = i <= 5 || i >= 19 && i <= 24 || i >= 27 && i <= 32 || i == 34 || i >= 36 && i <= 39
                || i >= 41 ? (i % 4 + 1) * 100 + 10 + i * 7 % 50 : 0;
            // Item 7 gives 3*100 + 1 = 301. Items whose type % 5 is 3 get category 4.
            GameState.itemCodes[i] = (i % 5 + 1) * 100 + i / 5;
            // Items 0 and 5 share kind 0. Item 6 is the first grouped type, with 100.
            GameState.itemKinds[i] = i < 6 ? i % 5 : 100 * (1 + i % 6);
            GameState.itemHalfWidths[i] = 10 + i % 4 * 4;
            GameState.itemHalfHeights[i] = 8 + i % 3 * 5;
            // The fixed-spot types get new values after the loop, so this line only holds for
            // freely placed furniture.
            GameState.cardOffsetY[i] = i > 5 && i < 42 ? GameState.itemHalfHeights[i] - 4 : 4;
            GameState.typeLayer[i] = i >= 6 && i <= 11 || i == 18 ? 1 : 0;
            GameState.itemUsable[i] = i >= 14 && i <= 16 || i >= 42 ? 0 : 1;
            // Types 17, 18 and 19 map to fixed spots 6, 7 and 8.
            GameState.itemCategory[i] = i == 6 || i == 10 || i == 11 ? 3 : i >= 7 && i <= 9 ? 2 : i == 12 || i == 13 ? 4
                : i >= 17 && i <= 19 ? i - 11 : 0;
        }
        // the tutorial missions 4-8 wait for the pet to use items 1, 36, 0, 31 and 19, each on the need that the
        // mission before set low (3, 2, 0, 5, 1): those items fill those needs
        GameState.cardEffects[1] = 440;
        GameState.cardEffects[36] = 340;
        GameState.cardEffects[0] = 140;
        GameState.cardEffects[31] = 640;
        GameState.cardEffects[19] = 240;
        GameState.itemWidths = fill(ITEMS, 16);    // reach around a target item
        // the fixed spots high in the room (types 6, 10-13 at y 104, 17-19 at y 118, 110, 74): used from the floor, y 200
        GameState.cardOffsetY[6] = GameState.cardOffsetY[10] = GameState.cardOffsetY[11] = 200 - 104;
        GameState.cardOffsetY[12] = GameState.cardOffsetY[13] = 200 - 104;
        GameState.cardOffsetY[17] = 200 - 118;
        GameState.cardOffsetY[18] = 200 - 110;
        GameState.cardOffsetY[19] = 200 - 74;
        GameState.typeHidden = new int[ITEMS];
        GameState.bonusAmounts = new int[] {100, 200, 300, 500, 800, 1000, 2000};
        // reward of the story event / mission of each room 0..63: 900 + item type, or 1000.. money (the reward dialog
        // also has texts for kinds 1-10, but nothing pays those: no room has one)
        // (an item given is bought for the player: one already owned leaves only its price, unsaid, so the item rewards are
        // ones the player can't own yet at that point; rooms 6 and 7 and the seasonal 917 turn an owned item into coins)
        GameState.eventRewards = new int[] {1000, 1000, 1000, 1000, 1000, 1000, 931, 919, 939, 2000, 1000, 1000, 2000,
            2000, 3000, 3000, 4000, 917, 4000, 5000, 5000, 6000, 6000, 6000, 6000, 7000, 8000, 8000, 9000, 10000, 12000,
            10000, 10000, 10000, 10000, 12000, 15000,
            920, 921, 20000, 922, 2000, 3000, 925, 5000, 6000, 928, 8000, 1000, 931, 3000, 4000, 934, 6000, 7000,
            937, 1000, 2000, 940, 4000, 5000, 943, 7000, 8000};
        GameState.menuLocks = new int[5];           // no minigame button locked by default
    }

    // Levels, stages, difficulties and minigame constants (times in frames)
    private static void initLevels()
    {
        // There are 11 thresholds, one more than LEVELS.
        GameState.levelThresholds = new int[] {0, 1000, 3000, 6000, 10000, 15000, 21000, 28000, 36000, 45000, 55000};
        GameState.levelTimes = new int[] {0, 5000, 15000, 30000, 50000, 80000, 120000, 170000, 230000, 300000, 400000};
        GameState.thresholds = new int[] {0, 500, 1500, 3000, 5000, 8000};      // score for stages 1..5
        GameState.stageNameOffsets = new int[] {0, 1, 2, 3, 4, 0, 1, 2, 3};      // stage name = string 242 + offset
        GameState.fortuneOdds = new int[][] {{2, 2, 3, 3, 3, 4, 4, 4, 5, 5}, {5, 5, 4, 4, 4, 3, 3, 3, 3, 3}}; // of 10
        // The single row runs 5..14 over levels 0..9.
        GameState.catchLimits = new int[][] {ramp(LEVELS, 5, 1, 0)};
        GameState.callIntervalBonus = ramp(LEVELS, 0, 5, 0);
        GameState.visitIntervalBonus = ramp(LEVELS, 0, 5, 0);
        GameState.moodIntervalBonus = ramp(LEVELS, 0, 5, 0);
        // mission goal per room 0..63; 11-20, 32, 33: what one good game of that kind reaches (path: coins / 100 at the
        // goal; memory: cards of the boards cleared (4, 12, 20 ...); jump: treats; fight: rounds won less one; chase:
        // chasers that ran off (each 15 s after it came); catch: things caught; bounce: seconds in the air)
        GameState.missionGoals = ramp(64, 10, 5, 0);
        int[] goals = {3, 12, 10, 15, 20, 20, 2, 2, 4, 5};
        System.arraycopy(goals, 0, GameState.missionGoals, 11, 10);
        GameState.missionGoals[32] = GameState.missionGoals[33] = 25;
        // 40 down to 12 over 15 entries; the floor of 0 is never reached.
        GameState.waitTimes = ramp(15, 40, -2, 0);
        GameState.activeTimes = ramp(15, 60, -2, 0);
        GameState.bonusKinds = new int[30];
        for (int i = 0; i < 30; i++)
            GameState.bonusKinds[i] = i % 4;
        GameState.difficultyScores = ramp(DIFFICULTIES, 0, 150, 0);
        GameState.obstacleSpeeds = new int[DIFFICULTIES];
        for (int i = 0; i < DIFFICULTIES; i++)
            GameState.obstacleSpeeds[i] = 3 + i / 3;
        GameState.obstacleStartXs = fill(DIFFICULTIES, 250);
        GameState.bonusChances = ramp(DIFFICULTIES, 10, 1, 0);                  // percent
        // 30 down to 8, staying at 8 from difficulty 22 on.
        GameState.spawnIntervals = ramp(DIFFICULTIES, 30, -1, 8);
        // 40 down to 16; the floor of 10 is never reached.
        GameState.attackIntervals = ramp(DIFFICULTIES, 40, -1, 10);
        // 16 down to 4, staying at 4 from difficulty 12 on.
        GameState.decisionIntervals = ramp(DIFFICULTIES, 16, -1, 4);
        // Row 0 is all zeros; rows 1..4 grow with difficulty.
        GameState.levelBonusTable = new int[][] {new int[DIFFICULTIES], ramp(DIFFICULTIES, 10, 2, 0),
            ramp(DIFFICULTIES, 20, 2, 0), ramp(DIFFICULTIES, 5, 1, 0), ramp(DIFFICULTIES, 20, 2, 0)};
        GameState.baseBonusTable = new int[][] {new int[DIFFICULTIES], ramp(DIFFICULTIES, 5, 1, 0),
            ramp(DIFFICULTIES, 5, 1, 0), ramp(DIFFICULTIES, 10, 2, 0), ramp(DIFFICULTIES, 5, 1, 0)};
        GameState.shotSpeeds = new int[20];
        for (int i = 0; i < 20; i++)
            GameState.shotSpeeds[i] = 4 + i % 3;
        GameState.damageTable = new int[] {10, 12, -3, 15, 18, -4, 20, 22, -5, 25};  // per round: damage, or -hits needed
        GameState.gaugeMax = fill(32, 650);
        GameState.effectBoxes = new int[] {5, 240, 60, 290, 60, 240, 120, 290, 120, 240, 180, 290, 180, 240, 235, 290};
    }

    // Constant scalars that nothing writes (intervals in timer ticks, durations of the pet's actions, text colours)
    private static void initConstants()
    {
        GameState.needInterval = 60;
        GameState.callInterval = 120;
        GameState.visitInterval = 180;
        GameState.moodInterval = 90;
        GameState.surpriseInterval = 240;
        // This replaces the row allocated in GameState.init. Row 1 keeps its zeros.
        GameState.statTimers[0] = new int[] {30, 30, 45, 40, 40, 60};  // seconds between two drops of each need (updatePet)
        GameState.sleepDuration = 30;
        GameState.outingDuration = 20;
        GameState.restDuration = 15;
        GameState.messageDuration = 24;            // frames
        GameState.upkeepCost = 1;
        GameState.timeStep = 1;                    // phaseTimer (waitTimes / activeTimes) counts frames
        GameState.scrollBase = 2;
        GameState.stepSize = 1;
        // 3 is the palette index for black.
        GameState.defaultTextColor = GameState.menuTextColor = GameState.softKeyColor = 3;
    }
}
