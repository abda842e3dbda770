/**
 * Keeps the whole game's mutable state as static fields, shared by all code, with no instances.
 * init() allocates the fixed-size working arrays, sets the save and settings record names, and
 * gives a few fields non-zero starting values; fields it does not assign stay at their Java
 * defaults or their declared values. Many lookup tables declared here stay null until
 * StaticData.init assigns them. StaticData.initConstants writes into statTimers, which init()
 * allocates, so init() must run first. moveX and moveY step a position 3 pixels for a direction
 * code.
 */
final class GameState
{
    /**
     * saveRecordName and settingsRecordName are set in init(); the other strings start null.
     */
    static String extraUrl, formattedText, numberText, popupText, progressText, rewardText, saveRecordName, selectionLabel;
    static String settingsRecordName, text;
    /**
     * Both flags start false; nothing in these classes sets them.
     */
    static boolean cheatMode, soundLoops;
    /**
     * A byte counter holds -128..127 and wraps past 127 when incremented.
     */
    static byte[] eventCounters;
    static int accessoryShown, achievementCount, actionActive, actionFlag, actionOffsetX, actionSprite;
    static int actionState, actionStep, actionTick, actionType, activeItem;
    static int aiDelay, aiFrame, aiStep, aiSubStep, aiWait, alreadyOwned, ammo, amount, animMode;
    static int animTimer, animX, animY, assignSequence, associateCounter, attackTimer, auxValue, avatarHidden;
    static int avatarVariant, averageStat, bagOpen;
    static int bankMoney, bannerStep, bannerTimer, barTarget, barWidth, blinkFrame;
    static int bonusC, bonusCount, bonusCounter, bonusD, bonusE;
    static int bonusFlag, bonusG, basketLevel, bonusPhase, bonusRoll;
    static int bounceOffset, bounceRecordGoal;
    static int bubbleCount, busy, buyCursor, buyState, callInterval, callTicks;
    static int cardCounter, cardKind, cardSlot;
    static int catchCount, catchRecordGoal, centerX, centerY, chapter;
    static int characterPose, characterX, characterY, choice;
    static int combatCardValue, comboA, comboB, comboC, commandFlag, commandIndex;
    static int commandValue, controlMode, controlPrimary, controlSecondary, cooldown, costume;
    static int countDown, countdownTimer, countX, countY, currentHour, currentIndex, currentLevel;
    static int currentMinute, currentSecond, currentSound, cursorCol;
    static int cursorRow, cursorSpeed;
    static int cursorState, cursorX, cursorY, cyclePhase, cycleStep, dayCount, decisionTimer;
    static int defaultTextColor, dialog, dialogAnim, dialogIndex, dialogStep;
    static int difficulty, direction, displayLevel, dmgBase, dmgExtra, doFlag, doorFrame;
    static int dropCount, dropX, dropY, effectFinished, effectFrame;
    static int effectTimer, effectType, effectVisible, elapsedTime;
    static int endValue, energyDelta, eventBannerFlag, eventDuration;
    static int eventFrame, eventId, eventLevel, eventMode, eventPending, eventPose, eventRoll;
    static int eventShown, eventSpeaker, eventTimer, eventTriggered;
    static int eventType, expression, extraFlag, extraValue, fadeEffectTimer;
    static int fadeStep, fieldLevel, finalFlag;
    static int firstPick, lightsOn, flashEffectTimer, flyX, flyY, focusStat, fortuneAmount, fortuneCounter;
    static int fortunePhase, fortuneRoll, fortuneStep, fortuneType;
    static int gameBonus, gameCombo, gameCount, gameCursor, gameFrame, gameHealth, gameIndex, gameLane, gameMessage;
    static int gameRow, gameScore;
    static int gameSpeed, gamesPlayedMask, gameState, gameTicks, gameTimer, gameX, gameY;
    static int handIndex, handToggle;
    static int hasItem, hasItem33, hasItem34, hasItem35, hasItem40, hasSave, headerIndex, headwearStyle;
    static int healthMax, heldCategory;
    static int helpShown, heroType, highestOtherStat, highestStat, hintIndex;
    static int hitCount, hitCounter, holidayBits, hostTimer, hourTick, idleFrame;
    static int inputEnabled, inputLock, inputLocked, introImage, introStep, introTimer;
    static int itemCount, itemIndex, jumpFlag, jumpHeight;
    static int jumpStep, keyCode, knockedDown, lastDir, lastHit, lastHour, lastIndex, lastMinute, lastMove, lastRoom;
    static int lastSaveSlot, lastSecond, lastSlot, leftMarkerLevel, leftSoftKey, level;
    static int levelUpCount, listRow, listScroll, loadCount, loadedCount, loadedExtra, loadStart;
    static int loadTotal, location, lossBlocked, lostFlag, lowDetail, lowestStat;
    static int markerTicks, menu, menuCount, menuCursor, menuIndex;
    static int menuShown, menuState, menuStyle, menuTextColor, messageDuration;
    static int messageId, messageShown, messageTextMode, messageTimer;
    static int messageVariant, middleMarkerLevel, minuteCounter, minuteTick, missionCounter;
    static int missionScore, mode, modeFlag, money;
    static int moodInterval, moveCount, moveDelay, musicId;
    static int needInterval, needLevel, needTimer, nextDelay, nextStep;
    static int noticeShown, npcDelay, npcDir, npcFrame, npcMood, npcPath, npcStep;
    static int objCount, objectCount, objectIndex, objIndex, offsetY, optionMode;
    static int outingDuration, overlayBase, overlayLevel;
    static int overlayShown, overlayState, ownedCount, pauseCursor, pauseMenu;
    static int pauseMode, pausePage, pauseTimer, penaltyCount, pending, pendingAction;
    static int pendingMission, pendingMoodEvent, petDrawX, petDrawY, petX, petY;
    static int phase, phaseCount, phaseLength, phaseSecond, phaseTimer, vaseLevel, pickB, pickC, pickD, pickE, pickedKind, pickIndex;
    static int pieceCount, playCount, playerSlot;
    static int popupX, popupY, powerBarShown;
    static int powerBarTimer, powerLevel, progressBar, progressLevel, progressShown;
    static int progressTimer, questMode, randomPick, randomRoll, rangeEnd;
    static int rangeOffset, rangeStart, remainingCells, requestedSound;
    static int requestId, requestState, requestTicks, requiredLevel, resetFlag, restDuration;
    static int resultState, resultTimer, rewardGiven, rightMarkerLevel, rightSoftKey;
    static int roll, room, round, roundScore;
    static int roundTimer, runnerFrame, runnerState, runnerX, savedX, savedY;
    static int sceneryMode, sceneStep, scratch, screen;
    static int scrollBase;
    static int scrollHeight, scrollLength, scrollOffset, secondCounter;
    static int secondTick, seedA, seedB, seedC;
    static int selectedSlot;
    static int selectMode, talkStartSpeaker, talkStartLine, sessionFlags, musicLevel, shopOpen;
    static int soundVolume, shopState, shopVisit, showSwitches, sleepDuration, slideAlpha;
    static int slotCount, slotIndex, softKeyColor, span, spawnCount;
    static int spawnTimer, specialActive, specialFrame, speedX, stageDone;
    static int stageFlag, stageLevel, stageTimer, staminaGauge, standingType;
    static int startSecond, statGauge, statIndex, statTimer, stepActive;
    static int stepKind, stepMode, stepResult, stepSize, stepType;
    static int subTimer, surpriseFlag, surpriseInterval, surpriseMode, swingStep, swingY, tab;
    static int talkActive, talkLine, talkSpeaker, talkTimer, targetKind;
    static int targetPosX, targetPosY, targetSlot, targetType, targetValue, targetX;
    static int targetY, themeIndex, tick10, tick12, tick15, tick18, tick5, tick9;
    static int tileType, timeCounter, timedEventFlag, timeStep, swapType, swapX, swapY;
    static int transitionStep, transitionTimer, turnCount, turnState, tutorialActive;
    static int tutorialState, tutorialStep, upkeepCost, upkeepEnabled, usageCount, velX, velY;
    static int vibrationEnabled, viewBottom, viewLeft, viewRight, viewTop;
    static int visitInterval, walkFrame, walkOffsetX, walkOffsetY, walkSprite, waveA, waveB, waveC, waveD, waveState;
    static int weatherActive, weatherDuration, weatherTimer, weatherType;
    /**
     * prices, layout, eventRewards and the sprite tables are assigned by StaticData.init; until
     * then they are null.
     */
    static int[] actionImages, activeTimes, arrowFrames, attackIntervals, attrs, avatarImages, badgeImages;
    static int[] bannerSprites, barLevelSprites, barSprites, boardImages, bodySprites, bonusAmounts;
    static int[] bonusChances, bonusKinds, borderFrames, callIntervalBonus, cardB;
    static int[] cardCount, cardEffects, cardImages;
    static int[] cardOffsetY, cellHeights, cellKinds, cellMotions, cellPartners;
    static int[] characterFrames, clockImages, clockValues, collection, shopLevels, costumeImages;
    static int[] cursorFrames, cursorGlowImages, cursorImages, damageTable, dateValues;
    static int[] decisionIntervals, detailSprites, difficultyScores, dimPalette, edgeX, edgeY;
    static int[] effectBoxes, effectImages, effectSprites, endDate;
    static int[] eventImages, eventRewards;
    static int[] eventsSeen, eventStripImages, faceSprites, fadedPalette, fighterSprites, finaleSprites;
    static int[] flashSprites, frameImages, frameSprites, gaugeIcons, gaugeMax, gridEffectFrames;
    static int[] handSlots, headerSprites, healthColors, heldItems, hudFrames, hudImages;
    static int[] hudSprites, iconSprites, itemCategory, itemCodes, itemHalfHeights, itemHalfWidths;
    static int[] itemKinds, itemSlots, itemTable, itemTypes, itemUsable;
    static int[] itemUsed, itemWidths;
    static int[] layerSprites, layout, leftFrameSprites, levelEventFlags, levelThresholds, levelTimes;
    static int[] markerFrames, markerSprites, menuIcons, menuImages, menuLocks, messageImages;
    static int[] moodIntervalBonus, objectAges, objectSpeeds, objectStates, objectXs, objectYs;
    static int[] obstacleKinds, obstacleSpeeds, obstacleStartXs, obstacleStates;
    static int[] obstacleVariants, obstacleXs, optionBackground, optionIcons, overlaySprites, ownedIds, panelImages;
    static int[] panelSprites, pathY, pieceSprites;
    static int[] playerSprites, pointerSprites, prices, propSprites, records, requiredLevels;
    static int[] rightFrameSprites, roomDone, sceneSprites, selectorFrames;
    static int[] shopSprites, shotSpeeds, shotStates, shotXs, slotActive, slotCounts, slotItems;
    static int[] slotMarkerFrames, slotX, slotY;
    static int[] spawnIntervals, specialCardCounters, specialCards, specialSprites, stageNameOffsets;
    static int[] startDate, startValues, statBarColors, statIcons, stats, statsPanelSprites, statusFrames;
    static int[] statusSprites, tableSprites, thresholds, tileIconImages, tileImages, timers;
    static int[] trailFrames, trailXs, trailYs, transitionSprites, turnTimers, tutorialSprites;
    static int[] typeHidden, typeIcons, typeLayer, typeSprites, unlockConditions, missionGoals, unlocked;
    static int[] visitIntervalBonus, waitTimes;
    /**
     * statTimers alone among these is allocated in init(); the other tables come from StaticData.
     */
    static int[][] baseBonusTable, catchLimits, fortuneOdds, levelBonusTable;
    static int[][] navPalettes, optionPalettes, palettes, statColors, statTimers, themeColors, themePalettes;

    /**
     * Codes 3, 4 and 5 move right; 1 and any code from 7 up move left; the rest (0, 2, 6) keep x.
     * With moveY, 1..8 run clockwise from up-left, so 4 is right and 8 is left.
     */
    static int moveX(int direction, int x)
    {
        if (direction >= 3 && direction <= 5)
            return x + 3;
        if (direction == 1 || direction >= 7)
            return x - 3;
        return x;
    }

    /**
     * Codes 1..3 lower y and 5..7 raise it, each by 3; 0, 4 and 8 keep y.
     */
    static int moveY(int direction, int y)
    {
        if (direction >= 1 && direction <= 3)
            return y - 3;
        if (direction >= 5 && direction <= 7)
            return y + 3;
        return y;
    }

    /**
     * These start values are set once, when the class loads. init() never touches them, so calling
     * it again does not reset them.
     */
    static int heldItem = -1;
    static int npcTarget = -1;
    static int avatarOverlay = 255;
    static int canJump = 1;
    static int reputation;
    /**
     * Each call replaces every array listed with a new zero-filled one, so earlier contents are
     * lost.
     */
    static void init()
    {
        // These are the names of the two persistent records.
        settingsRecordName = "settings";
        saveRecordName = "save";
        // -1 here, unlike the default 0.
        requestedSound = -1;
        // Seven entries each.
        stats = new int[7]; attrs = new int[7];
        records = new int[7]; eventsSeen = new int[7];
        timers = new int[7]; slotItems = new int[7]; slotCounts = new int[7];
        cardB = new int[4]; edgeX = new int[4]; edgeY = new int[4];
        specialCards = new int[2]; specialCardCounters = new int[2];
        // Two rows of six. StaticData.initConstants replaces row 0 with its own six-entry array;
        // row 1 stays all zeros.
        statTimers = new int[2][6];
        eventCounters = new byte[10];
        cellHeights = new int[20]; cellKinds = new int[20];
        cellMotions = new int[20]; cellPartners = new int[20];
        obstacleKinds = new int[20]; obstacleStates = new int[20]; obstacleVariants = new int[20];
        obstacleXs = new int[20]; shotStates = new int[20]; shotXs = new int[20];
        heldItems = new int[20]; handSlots = new int[32];
        objectAges = new int[64]; objectSpeeds = new int[64];
        objectStates = new int[64]; objectXs = new int[64]; objectYs = new int[64];
        // Three parallel arrays of 400 entries each.
        turnTimers = new int[64]; trailFrames = new int[400]; trailXs = new int[400]; trailYs = new int[400];
        roomDone = new int[64]; levelEventFlags = new int[64];
        // slotActive, itemTypes, slotX and slotY form parallel arrays of 256 entries.
        slotActive = new int[256]; itemTypes = new int[256]; slotX = new int[256]; slotY = new int[256];
        clockValues = new int[3]; dateValues = new int[3]; endDate = new int[3];
        startValues = new int[3]; startDate = new int[4];
        cardCount = new int[64];
        collection = new int[64];
        itemUsed = new int[256];
        ownedIds = new int[64]; pathY = new int[6];
        unlocked = new int[8];
        // The chained assignment gives fortuneStep and fortunePhase -1 together.
        fortuneStep = fortunePhase = -1;
        effectType = -1;
        itemCount = 20;
        // These counts equal 20, the length of the 20-entry arrays allocated above.
        slotCount = objCount = pieceCount = objectCount = 20;
    }
}
