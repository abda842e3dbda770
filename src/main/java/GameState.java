final class GameState
{
    static String extraUrl, formattedText, numberText, popupText, progressText, rewardText, saveKeyB, selectionLabel;
    static String settingsRecordName, text;
    static boolean cheatMode, soundLoops;
    static byte[] counts, eventCounters;
    static int accessoryShown, achievementCount, actionActive, actionFlag, actionOffsetX, actionSprite, actionStage;
    static int actionState, actionStep, actionTick, actionTimer, actionType, activeItem, activePiece, affection;
    static int aiDelay, aiFrame, aiState, aiStep, aiSubStep, aiWait, alreadyOwned, ammo, amount, animFrame, animMode;
    static int animTimer, animX, animY, assignSequence, associateCounter, attackTimer, auxValue, avatarHidden;
    static int avatarOverlay, avatarState, avatarVariant, averageStat, backgroundId, bagOpen, bagSize, bankBalance;
    static int bankMoney, bannerStep, bannerTimer, barLevel, barTarget, barWidth, barX, barY, baseValue, blinkFrame;
    static int bonusA, bonusB, bonusC, bonusCount, bonusCountA, bonusCountB, bonusCounter, bonusD, bonusE, bonusF;
    static int bonusFlag, bonusG, bonusIndex, bonusLevel, bonusPhase, bonusRoll, bonusScore, bonusSlot;
    static int bonusStartValue, bonusTimer, bonusValue, bottom, bottomEdge, bottomY, bounceOffset, bounceRecordGoal;
    static int bubbleCount, budget, busy, buyCursor, buyState, callEnabled, callInterval, callState, callTicks;
    static int canJump, cardBonus, cardCategory, cardCounter, cardId, cardIndex, cardKind, cardPhase, cardSlot;
    static int cartFlag, catchCount, catchRecordGoal, caughtCount, centerX, centerY, chapter, characterBackdrop;
    static int characterClass, characterOverlay, characterPose, characterView, characterX, characterY, choice, coins;
    static int combatCardCount, combatCardValue, comboA, comboB, comboC, comboCount, commandFlag, commandIndex;
    static int commandValue, contextMenuState, controlMode, controlPrimary, controlSecondary, cooldown, costume;
    static int countDown, countdownTimer, countX, countY, currentHour, currentIndex, currentItem, currentLevel;
    static int currentMinute, currentSecond, currentSlot, currentSound, cursorCol, cursorDelta, cursorDirection;
    static int cursorIcon, cursorImageOffset, cursorIndex, cursorLineY, cursorMode, cursorRow, cursorSpeed;
    static int cursorState, cursorTarget, cursorX, cursorY, cyclePhase, cycleStep, dayCount, decisionTimer;
    static int defaultTextColor, dialog, dialogAnim, dialogId, dialogIndex, dialogOpen, dialogSelection, dialogStep;
    static int dialogStyle, dialogTextId, difficulty, direction, displayLevel, dmgBase, dmgExtra, doFlag, doorFrame;
    static int drawStep, dropCount, dropX, dropY, effectBottom, effectFinished, effectFrame, effectLeft, effectRight;
    static int effectTimer, effectTop, effectType, effectVisible, effectX, effectY, elapsedTime, endCounter;
    static int endValue, energy, energyDelta, entityCount, eventActive, eventBannerFlag, eventCode, eventDuration;
    static int eventFrame, eventId, eventIndex, eventLevel, eventMode, eventPending, eventPose, eventRoll;
    static int eventShown, eventSpeaker, eventStage, eventStarted, eventState, eventTime, eventTimer, eventTriggered;
    static int eventType, eventX, eventY, expression, extraA, extraB, extraC, extraFlag, extraValue, fadeEffectTimer;
    static int fadeStep, fallCount, fallScore, fastMode, fieldLevel, fighterX, fighterY, finalFlag, firstBonus;
    static int firstPick, flagK, flashEffectTimer, flyX, flyY, focusIndex, focusStat, fortuneAmount, fortuneCounter;
    static int fortunePhase, fortuneRoll, fortuneStep, fortuneType, fourthItemReady, frameCounter, frameState, funds;
    static int gameBonus, gameCombo, gameCount, gameCursor, gameFrame, gameHealth, gameIndex, gameLane, gameMessage;
    static int gameMode, gameOverFlag, gameOverStep, gameOverText, gamePhase, gameRow, gameScore, gameSlot;
    static int gameSpeed, gamesPlayedMask, gameState, gameTicks, gameTimer, gameX, gameY, gaugeType, gaugeValue;
    static int gridMode, growthStage, handIndex, handLevel, handToggle, hasCard33, hasCard34, hasCard35, hasCard40;
    static int hasItem, hasItem33, hasItem34, hasItem35, hasItem40, hasSave, headerIndex, headwearStyle;
    static int healthBarShown, healthBarTimer, healthLevel, healthMax, healthPercent, heldCategory, heldItem;
    static int helpShown, heroType, highestOtherStat, highestStat, hintIndex, hintsDone, hintState, hintStep;
    static int hitCount, hitCounter, holidayBits, hostFrame, hostTimer, hour, hourTick, hudCounter, idleFrame;
    static int infoDialogState, inputEnabled, inputLock, inputLocked, introImage, introStage, introStep, introTimer;
    static int itemBase, itemCount, itemCursor, itemIndex, itemOffset, itemProgress, jumpFlag, jumpHeight, jumpPhase;
    static int jumpStep, keyCode, knockedDown, lastDir, lastHit, lastHour, lastIndex, lastMinute, lastMove, lastRoom;
    static int lastSaveSlot, lastSecond, lastSlot, left, leftMarkerLevel, leftSoftKey, leftSoftKeyText, level;
    static int levelUpCount, listMode, listRow, listScroll, lives, loadCount, loadedCount, loadedExtra, loadStart;
    static int loadTotal, location, lockState, lossBlocked, lostFlag, lowDetail, lowestStat, markerFrame;
    static int markerTicks, menu, menuBarVisible, menuCount, menuCounter, menuCursor, menuIndex, menuOpen;
    static int menuScreen, menuSelection, menuShown, menuState, menuStyle, menuTextColor, menuTimer, messageDuration;
    static int messageId, messageIndex, messageMode, messageShown, messageTextMode, messageTimer, messageType;
    static int messageVariant, messageVisible, middleMarkerLevel, minuteCounter, minuteTick, missionCounter;
    static int missionScore, mode, mode2Unlocked, mode3Unlocked, mode4Unlocked, modeFlag, money, moodEvent;
    static int moodEventStep, moodInterval, motionX, motionY, moveCount, moveDelay, movingSlot, musicId;
    static int needInterval, needLevel, needTimer, nextAction, nextDelay, nextScreen, nextSlot, nextState, nextStep;
    static int noticeShown, npcDelay, npcDir, npcFrame, npcMood, npcPath, npcState, npcStep, npcTarget, npcX, npcY;
    static int objCount, objectCount, objectIndex, objIndex, offsetX, offsetY, opponentHealth, optionMode;
    static int optionsSelection, optionsStyle, originX, originY, outingDuration, overlayBase, overlayLevel;
    static int overlayShown, overlayState, ownedCount, packedCounters, panelState, pauseCursor, paused, pauseMenu;
    static int pauseMode, pausePage, pauseTimer, penaltyCount, pending, pendingAction, pendingEffect, pendingEvent;
    static int pendingEventArg, pendingMission, pendingMoodEvent, pendingScreen, petDrawX, petDrawY, petX, petY;
    static int phase, phaseCount, phaseLength, phaseTimer, pickA, pickB, pickC, pickD, pickE, pickedKind, pickIndex;
    static int pieceCount, playCount, playerFrame, playerLevel, playerSlot, playerState, playerX, playerY, playMode;
    static int pointerIndex, popupSelection, popupValue, popupX, popupY, poseTimer, power, powerBarShown;
    static int powerBarTimer, powerLevel, pressedKey, progress, progressBar, progressLevel, progressShown;
    static int progressTimer, progressVisible, progressWidth, pulse, questMode, randomPick, randomRoll, rangeEnd;
    static int rangeOffset, rangeStart, rank, recordGoalA, recordGoalB, remainingCells, reputation, requestedSound;
    static int requestId, requestState, requestTicks, requiredLevel, resetFlag, resetX, resetY, restDuration;
    static int resultState, resultTimer, rewardCount, rewardGiven, right, rightEdge, rightMarkerLevel, rightSoftKey;
    static int rightSoftKeyText, roll, room, round, roundCounter, roundFlag, roundLimit, roundMode, roundScore;
    static int roundStep, roundTimer, runnerFrame, runnerState, runnerX, savedEventIndex, savedX, savedY, sceneFlag;
    static int sceneId, sceneMode, sceneryForced, sceneryMode, sceneStep, sceneType, score, scratch, screen;
    static int screenBottom, screenCenterX, screenLeft, screenRight, screenTop, scriptTimer, scrollBase;
    static int scrollHeight, scrollLength, scrollListActive, scrollOffset, scrollSpeed, secondBonus, secondCounter;
    static int secondItemReady, secondTick, seedA, seedB, seedC, selectedCard, selectedLane, selectedMenuIndex;
    static int selectedObject, selectedOption, selectedSlot, selectedStat, selectedTab, selectedTool, selection;
    static int selectionActive, selectMode, seqCountA, seqCountB, sessionFlags, shakeX, shelfRows, shopCol, shopOpen;
    static int shopRow, shopState, shopTicks, shopVisit, showSwitches, sleepDuration, slideAlpha, slideIndex;
    static int slideTimer, slotCount, slotIndex, softKeyColor, softKeyLeft, softKeyRight, span, spawnCount;
    static int spawnTimer, specialActive, specialFrame, speechId, speedX, squadIndex, stage, stageBonus, stageDone;
    static int stageFlag, stageIndex, stageLevel, stageTimer, stageType, stamina, staminaGauge, standingType;
    static int startLevel, startValueC, state, statGauge, statIndex, statTimer, statusIndex, stepActive, stepCounter;
    static int stepKind, stepMode, stepResult, stepSize, stepType, streakCount, subFlag, subMenuVisible, subScreen;
    static int subState, subTimer, surpriseFlag, surpriseInterval, surpriseMode, suspended, swingStep, swingY, tab;
    static int tabMode, talkActive, talkLine, talkSpeaker, talkTimer, targetCount, targetIndex, targetKind;
    static int targetOffsetX, targetPiece, targetPosX, targetPosY, targetSlot, targetType, targetValue, targetX;
    static int targetY, themeIndex, thirdItemReady, tick10, tick12, tick15, tick18, tick5, tick9, tickActive, ticks;
    static int tileType, timeCounter, timedEventFlag, timeLeft, timeLimit, timeStep, titleState, tmpId, tmpX, tmpY;
    static int toolScroll, top, transitionStep, transitionTimer, turnCount, turnPhase, turnState, tutorialActive;
    static int tutorialState, tutorialStep, unlockedItem, upkeepCost, upkeepEnabled, usageCount, velX, velY;
    static int vibrationEnabled, viewBottom, viewCenterX, viewCenterY, viewLeft, viewRight, viewTop, viewX, viewY;
    static int visitInterval, walkFrame, walkOffsetX, walkOffsetY, walkSprite, waveA, waveB, waveC, waveD, waveState;
    static int weatherActive, weatherDuration, weatherTimer, weatherType;
    static int[] actionImages, activeTimes, arrowFrames, attackIntervals, attrs, avatarImages, badgeImages;
    static int[] bannerSprites, barLevelSprites, barSprites, bestScores, boardImages, bodySprites, bonusAmounts;
    static int[] bonusChances, bonusKinds, borderFrames, callIntervalBonus, cardA, cardAnim, cardB, cardCost;
    static int[] cardCosts, cardCount, cardDelay, cardEffects, cardFace, cardImages, cardInfo, cardLocked;
    static int[] cardOffsetY, cardPair, cardState, cardValues, cellHeights, cellKinds, cellMotions, cellPartners;
    static int[] characterFrames, clock, clockImages, clockValues, collection, costs, costumeImages, counters;
    static int[] cursorFrames, cursorGlowImages, cursorImages, damageTable, dateParts, dateValues, dayInfo;
    static int[] decisionIntervals, detailSprites, difficultyScores, dimPalette, doneA, doneB, edgeX, edgeY;
    static int[] effectBoxes, effectImages, effectSprites, endDate, entityFrame, entityKind, entitySpeed;
    static int[] entityTimer, entityX, entityY, eventDone, eventFlags, eventImages, eventKinds, eventRewards;
    static int[] eventsSeen, eventStripImages, faceSprites, fadedPalette, fighterSprites, finaleSprites, flags;
    static int[] flashSprites, frameImages, frameSprites, gamesLocked, gaugeIcons, gaugeMax, gridEffectFrames;
    static int[] gridSlots, handSlots, headerSprites, healthColors, heldItems, highScores, hudFrames, hudImages;
    static int[] hudSprites, iconSprites, itemActive, itemCategory, itemCodes, itemHalfHeights, itemHalfWidths;
    static int[] itemImages, itemKinds, itemSlots, itemStates, itemStock, itemTable, itemType, itemTypes, itemUsable;
    static int[] itemUsed, itemValues, itemWidths, itemX, itemXs, itemY, itemYs, jumpHeights, layerFlags;
    static int[] layerSprites, layout, leftFrameSprites, levelEventFlags, levels, levelThresholds, levelTimes;
    static int[] lineData, markerFrames, markerSprites, menuIcons, menuImages, menuLocks, messageImages, meters;
    static int[] moodIntervalBonus, newFlags, objectAges, objectSpeeds, objectStates, objectXs, objectYs, objState;
    static int[] objType, objX, objY, obstacleKinds, obstacles, obstacleSpeeds, obstacleStartXs, obstacleStates;
    static int[] obstacleVariants, obstacleXs, optionBackground, optionIcons, overlaySprites, ownedIds, panelImages;
    static int[] panelSprites, pathX, pathY, pendingRecords, pieceSprites, pieceState, pieceType, pieceX, pieceY;
    static int[] playerSprites, pointerSprites, prices, priceTable, propSprites, records, requiredLevels;
    static int[] rightFrameSprites, roomDone, savedSlotA, savedSlotB, sceneSprites, scores, selectorFrames;
    static int[] shopSprites, shotSpeeds, shotStates, shotXs, slotActive, slotCard, slotCards, slotCounts, slotItems;
    static int[] slotKinds, slotMarkerFrames, slotPositions, slotStates, slotTypes, slotValues, slotX, slotY;
    static int[] spawnIntervals, specialCardCounters, specialCards, specialSprites, squadUnits, stageNameOffsets;
    static int[] startDate, startValues, statBarColors, statIcons, stats, statsPanelSprites, statusFrames;
    static int[] statusSprites, tableSprites, targets, thresholds, tileIconImages, tileImages, timeParts, timers;
    static int[] timerStart, trailFrames, trailXs, trailYs, transitionSprites, turnTimers, tutorialSprites;
    static int[] typeHidden, typeIcons, typeLayer, typeSprites, unitValues, unlockConditions, unlockCost, unlocked;
    static int[] unlockedFlags, unlockFlags, visitIntervalBonus, waitTimes;
    static int[][] baseBonusTable, baseRewardTable, bonusTable, catchLimits, fortuneOdds, levelBonusTable;
    static int[][] navPalettes, optionPalettes, palettes, statColors, statTimers, themeColors, themePalettes;

    static int moveX(int direction, int x)
    {
        if (direction >= 3 && direction <= 5)
            return x + 3;
        if (direction == 1 || direction >= 7)
            return x - 3;
        return x;
    }

    static int moveY(int direction, int y)
    {
        if (direction >= 1 && direction <= 3)
            return y - 3;
        if (direction >= 5 && direction <= 7)
            return y + 3;
        return y;
    }

    static void init()
    {
        settingsRecordName = "settings";
        saveKeyB = "save";
        requestedSound = -1;
        stats = new int[7]; attrs = new int[7]; doneA = new int[7]; doneB = new int[7]; levels = new int[7];
        records = new int[7]; newFlags = new int[7]; unlockedFlags = new int[7]; eventsSeen = new int[7];
        timers = new int[7]; slotItems = new int[7]; slotCounts = new int[7]; meters = new int[5];
        cardA = new int[4]; cardB = new int[4]; edgeX = new int[4]; edgeY = new int[4]; layerFlags = new int[4];
        savedSlotA = new int[2]; savedSlotB = new int[2]; highScores = new int[2];
        specialCards = new int[2]; specialCardCounters = new int[2];
        statTimers = new int[2][6]; flags = new int[38]; pendingRecords = new int[39];
        counts = new byte[10]; eventCounters = new byte[10];
        cardAnim = new int[20]; cardDelay = new int[20]; cardFace = new int[20]; cardLocked = new int[20];
        cardPair = new int[20]; cardState = new int[20]; cellHeights = new int[20]; cellKinds = new int[20];
        cellMotions = new int[20]; cellPartners = new int[20]; eventKinds = new int[20];
        obstacleKinds = new int[20]; obstacleStates = new int[20]; obstacleVariants = new int[20];
        obstacleXs = new int[20]; shotStates = new int[20]; shotXs = new int[20]; slotPositions = new int[20];
        slotValues = new int[20]; heldItems = new int[20]; handSlots = new int[32];
        entityFrame = new int[64]; entityKind = new int[64]; entitySpeed = new int[64]; entityTimer = new int[64];
        entityX = new int[64]; entityY = new int[64]; objectAges = new int[64]; objectSpeeds = new int[64];
        objectStates = new int[64]; objectXs = new int[64]; objectYs = new int[64]; targets = new int[64];
        turnTimers = new int[64]; trailFrames = new int[400]; trailXs = new int[400]; trailYs = new int[400];
        eventDone = roomDone = new int[64]; itemStock = new int[8]; levelEventFlags = new int[64];
        // the room's items: logic, key handler and renderer name the same arrays differently
        itemActive = itemStates = slotActive = objState = pieceState = new int[256];
        itemType = itemTypes = slotCards = objType = pieceType = new int[256];
        itemX = itemXs = slotX = objX = pieceX = new int[256]; itemY = itemYs = slotY = objY = pieceY = new int[256];
        slotCard = new int[256]; slotStates = new int[256];
        clock = dayInfo = clockValues = new int[3]; dateValues = new int[3]; endDate = new int[3];
        startValues = new int[3]; dateParts = new int[3]; timeParts = new int[3]; startDate = new int[3];
        counters = new int[8]; scores = new int[8]; bestScores = new int[8]; cardCount = new int[64];
        collection = new int[64]; eventFlags = new int[64]; gamesLocked = new int[8]; gridSlots = new int[9];
        itemUsed = new int[256];
        obstacles = new int[400]; ownedIds = new int[64]; pathY = new int[6];
        slotKinds = new int[20]; slotTypes = new int[64]; squadUnits = new int[8]; timerStart = new int[8];
        unlocked = new int[8]; unlockFlags = new int[64];
        fortuneStep = fortunePhase = -1;
        effectType = -1;
        itemCount = 20;
        slotCount = objCount = pieceCount = objectCount = 20;
    }
}
