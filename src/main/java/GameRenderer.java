// GameRenderer handles rendering-related logic: card management, drawing, text layout, and screens
class GameRenderer extends Canvas2 {

    // --- Text wrapping results ---

    private static short[] lineBounds = new short[20];
    /**
     * Number of wrapped lines stored in lineBounds for the text drawMessage wrapped last. It keeps
     * its old value when drawMessage receives null.
     */
    private static int lineCount;

    /**
     * The message drawMessage wrapped last. It is compared by reference, not with equals, so the
     * same String object passed every frame reuses lineBounds, while a new object with the same
     * characters is wrapped again.
     */
    private static String currentText;
    /**
     * The string drawText wrapped on its latest call; the drawing loop cuts substrings out of it
     * with the offsets in wrappedBounds.
     */
    private String text;
    /**
     * Line count returned by wrapText for drawText; each line uses two entries of wrappedBounds.
     */
    private int wrappedLineCount;

    /**
     * Twenty shorts hold at most ten (start, end) pairs. wrapText stops adding lines once the
     * array is full, so a longer text given to drawText is cut after its tenth line.
     */
    private short[] wrappedBounds = new short[20];

    // --- Layout constants ---

    private static short[] layoutData = {
        25,
        15,
        301,
        1,
        15,
        5,
        302,
        1,
        5,
        -15,
        302,
        0
    };
    /**
     * Pairs of (card frame, y offset) read by drawJumpPlayer at (gameCursor << 3) + (gameCount <<
     * 1). That is eight bytes per cursor value, four frames each, so the 24 entries serve cursors
     * 0 to 2. For cursor 1 and count 2 the index is 12, giving card frame 3 drawn 55 pixels
     * higher.
     */
    private static byte[] offsetTable = {
        0,
        -5,
        1,
        0,
        2,
        0,
        1,
        0,
        2,
        0,
        0,
        -35,
        3,
        -55,
        3,
        -35,
        2,
        0,
        0,
        -50,
        3,
        -100,
        3,
        -50
    };
    // end point offsets (x, y pairs) of the fight line, indexed by status
    private static byte[] offsets = {-41, -8, -32, -28, -23, -45, -14, -43, -4, -45};
    /**
     * Line records for drawDialog's main text. drawDialog wraps with flag 1, so each line takes
     * three shorts (start, end, pixel width) and the 30 entries hold ten lines.
     */
    private static short[] bounds = new short[30];
    /**
     * Number of slots holding the item shown by the info dialog, recounted on every drawInfoDialog
     * call.
     */
    private static int itemCount;
    /**
     * The main text drawDialog wrapped last. A reference comparison decides whether bounds must be
     * rebuilt.
     */
    private static String savedText;
    /**
     * Same three-shorts-per-line layout as bounds, for drawDialog's optional detail text; it is
     * rebuilt on every call that passes a detail.
     */
    private static short[] extraBounds = new short[30];
    /**
     * Line count of the detail text. drawDialog resets it to 0 on each call, so a missing detail
     * draws no divider and no extra lines.
     */
    private static int extraCount;

    /**
     * Detail text whose lines are described by extraBounds.
     */
    private static String savedLabel;

    // --- Static UI state ---

    static int quitConfirm = 0;

    /**
     * Read by loadPortraitStyle at commandIndex << 1 and the entry after it. For commandIndex 9
     * the pair is (1, 255), so drawTalkPortrait draws the still body and takes its value-255
     * branch, which adds frames only for a few talk lines.
     */
    private static short[] commandTable = {
        1, 0,
        1, 1,
        1, 2,
        1, 3,
        0, 0,
        0, 1,
        0, 2,
        0, 3,
        1, 4,
        1, 255,
        0, 10,
        1, 6,
        1, 5,
        1, 7,
        0, 8
    };

    /**
     * Offsets for loadText's wrapped text. loadText wraps with flag 0, so 600 shorts give room for
     * 300 (start, end) pairs.
     */
    static short[] textLineBounds = new short[600];
    /**
     * Lines stored in textLineBounds; drawScrollText draws nothing for page positions at or past
     * this count.
     */
    static int textLineCount;
    /**
     * Full text shown by drawScrollText; textLineBounds holds offsets into this exact string.
     */
    static String scrollingText;

    // --- Simple flags ---

    static int pageCount;
    /**
     * Page shown by drawScrollText, whose first line is pageLines * pageIndex. loadText resets it
     * to 0.
     */
    static int pageIndex;
    /**
     * Lines per page, computed by loadText as 158 divided by the small font's height.
     */
    private static int pageLines;

    /**
     * Applies the card chosen by chooseTarget. targetType is 1-based (a card effect divided by
     * 100), so stat targetType - 1 receives targetValue and is capped at 100. Example: stat 40 and
     * value 30 give statGauge 26 (the old bar width), stat 70 and a new bar width of 45, and
     * drawStatBar shows both widths until its timer runs out.
     */
    static void applyItemEffect() {
        GameState.statIndex = GameState.targetType - 1;
        // statGauge is measured in bar pixels and the bar is 65 wide, so 65% of the old stat is
        // the old width; drawStatBar animates from this width to the new one.
        GameState.statGauge = GameState.stats[GameState.targetType - 1] * 65 / 100;
        // Restarting the timer makes drawStatBar show the old and new widths together for eight
        // frames before the gauge snaps.
        GameState.statTimer = 0;
        GameState.stats[GameState.targetType - 1] += GameState.targetValue;
        // Stats stay within 100; the bar widths computed as 65 * stat / 100 rely on this upper
        // bound.
        if (GameState.stats[GameState.targetType - 1] > 100) {

            GameState.stats[GameState.targetType - 1] = 100;
        }
        // aiDelay returns to 0 here; chooseTarget sets it to 18 when it posts a request instead.
        GameState.aiDelay = 0;
    }

    // chooseTarget: picks the slot whose card effect suits the current stage best as the AI's target.
    static void chooseTarget() {
        // No new target is picked while actionState is 4, 6 or 7; in those states nothing changes.
        // cardEffects packs a card as type * 100 + amount, so x / 100 is the 1-based stat it
        // raises and x - x / 100 * 100 is the amount: 275 is type 2 with amount 75. A card matches
        // when its type equals lowestStat + 1.
        if (GameState.actionState != 7 && GameState.actionState != 6 && GameState.actionState != 4) {
            // Start with no value found; the check after the loop treats a targetValue of 0 as
            // nothing usable.
            GameState.targetSlot = 0;
            GameState.targetValue = 0;
            // The scan ends at the first empty slot (255). That covers every item only because
            // compactSlots keeps occupied slots ahead of empty ones, and playCard compacts before
            // each purchase.
            for (int i = 0; (i < GameState.slotCount) && (GameState.itemTypes[i] != 255); i++) {
                // Active slots are items placed in the room. Hand and basket items have slotActive
                // 0 and only count through the type-36 branch below.
                if (GameState.slotActive[i] == 1) {
                    if (GameState.cardEffects[GameState.itemTypes[i]] / 100 == GameState.lowestStat + 1) {
                        // A higher amount replaces the current best. A card that is not better can
                        // still be taken at random, which ends the scan, so the AI does not always
                        // use the strongest card.
                        if (GameState.targetValue < GameState.cardEffects[GameState.itemTypes[i]] - GameState.cardEffects[GameState.itemTypes[i]] / 100 * 100) {
                            GameState.targetSlot = i;
                            GameState.targetValue = GameState.cardEffects[GameState.itemTypes[i]] - GameState.cardEffects[GameState.itemTypes[i]] / 100 * 100;
                            GameState.targetType = GameState.cardEffects[GameState.itemTypes[i]] / 100;
                            // After a new best, an early random stop happens only when lowestStat
                            // is not 0; for stat 0 the scan carries on.
                            if (Canvas2.randomInt(50) == 1 && GameState.lowestStat != 0) {

                                break;
                            }
                        } else if (Canvas2.randomInt(50) == 1) {
                            // Taking a weaker card at random also makes it the target and ends the
                            // scan at once.
                            GameState.targetSlot = i;
                            GameState.targetValue = GameState.cardEffects[GameState.itemTypes[i]] - GameState.cardEffects[GameState.itemTypes[i]] / 100 * 100;
                            GameState.targetType = GameState.cardEffects[GameState.itemTypes[i]] / 100;
                            break;
                        }
                    }
                    // With the first stat lowest, cards of type 4 also count, but they must beat
                    // the current best with a quarter of their amount: a type-4 card worth 80 wins
                    // only against a best below 20. Once it wins, the full amount is stored.
                    if ((GameState.lowestStat == 0) && (GameState.cardEffects[GameState.itemTypes[i]] / 100 == 4)) {
                        if (GameState.targetValue < (GameState.cardEffects[GameState.itemTypes[i]] - GameState.cardEffects[GameState.itemTypes[i]] / 100 * 100) / 4) {
                            GameState.targetSlot = i;
                            GameState.targetValue = GameState.cardEffects[GameState.itemTypes[i]] - GameState.cardEffects[GameState.itemTypes[i]] / 100 * 100;
                            GameState.targetType = GameState.cardEffects[GameState.itemTypes[i]] / 100;
                            if (Canvas2.randomInt(50) == 1 && GameState.lowestStat != 0) {

                                break;
                            }
                        } else if (Canvas2.randomInt(50) == 1) {
                            GameState.targetSlot = i;
                            GameState.targetValue = GameState.cardEffects[GameState.itemTypes[i]] - GameState.cardEffects[GameState.itemTypes[i]] / 100 * 100;
                            GameState.targetType = GameState.cardEffects[GameState.itemTypes[i]] / 100;
                            break;
                        }
                    }
                    // With the fourth stat lowest, item types 29 and 30 also qualify whatever
                    // their packed type, under the same quarter-amount rule as above.
                    if ((GameState.lowestStat == 3) && ((GameState.itemTypes[i] == 29) || (GameState.itemTypes[i] == 30))) {
                        if (GameState.targetValue < (GameState.cardEffects[GameState.itemTypes[i]] - GameState.cardEffects[GameState.itemTypes[i]] / 100 * 100) / 4) {
                            GameState.targetSlot = i;
                            GameState.targetValue = GameState.cardEffects[GameState.itemTypes[i]] - GameState.cardEffects[GameState.itemTypes[i]] / 100 * 100;
                            GameState.targetType = GameState.cardEffects[GameState.itemTypes[i]] / 100;
                            if (Canvas2.randomInt(50) == 1 && GameState.lowestStat != 0) {

                                break;
                            }
                        } else if (Canvas2.randomInt(50) == 1) {
                            GameState.targetSlot = i;
                            GameState.targetValue = GameState.cardEffects[GameState.itemTypes[i]] - GameState.cardEffects[GameState.itemTypes[i]] / 100 * 100;
                            GameState.targetType = GameState.cardEffects[GameState.itemTypes[i]] / 100;
                            break;
                        }
                    }
                } else if ((GameState.slotActive[i] == 0) && (GameState.itemTypes[i] == 36)) {
                    if (GameState.lowestStat == 2) {
                        if (GameState.targetValue < GameState.cardEffects[GameState.itemTypes[i]] - GameState.cardEffects[GameState.itemTypes[i]] / 100 * 100) {
                            GameState.targetSlot = i;
                            GameState.targetValue = GameState.cardEffects[GameState.itemTypes[i]] - GameState.cardEffects[GameState.itemTypes[i]] / 100 * 100;
                            GameState.targetType = GameState.cardEffects[GameState.itemTypes[i]] / 100;
                            // In this branch the random early stop does not depend on lowestStat.
                            if (Canvas2.randomInt(50) == 1) {

                                break;
                            }
                        } else if (Canvas2.randomInt(50) == 1) {
                            GameState.targetSlot = i;
                            GameState.targetValue = GameState.cardEffects[GameState.itemTypes[i]] - GameState.cardEffects[GameState.itemTypes[i]] / 100 * 100;
                            GameState.targetType = GameState.cardEffects[GameState.itemTypes[i]] / 100;
                            break;
                        }
                    }
                }
            }


            // A target exists when some card gave a positive amount; targetSlot itself is never
            // negative here, since it starts at 0 and only takes loop indexes.
            if ((GameState.targetSlot >= 0) && (GameState.targetValue > 0)) {

                // Type 36 needs no walk: the AI goes straight to actionState 4 with its step
                // counters reset, and drawPet then shows it with specialSprites.
                if (GameState.itemTypes[GameState.targetSlot] == 36) {


                    GameState.actionState = 4;
                    GameState.aiStep = 0;
                    GameState.aiSubStep = -1;
                } else {

                    // Walk target: the slot's position plus the per-type y offset cardOffsetY.
                    GameState.targetX = GameState.slotX[GameState.targetSlot];
                    GameState.targetY = GameState.slotY[GameState.targetSlot] + GameState.cardOffsetY[GameState.itemTypes[GameState.targetSlot]];
                }
            } else if (GameState.stats[GameState.lowestStat] <= 75) {


                // No usable card and the lowest stat is at most 75: the AI enters actionState 1
                // and posts request 1 for that stat. drawNeedBubble shows
                // barLevelSprites[requestId], so the bubble shows the stat that ran low.
                GameState.actionState = 1;
                GameState.aiDelay = 18;
                GameState.aiStep = 0;
                GameState.aiSubStep = -1;
                GameState.aiWait = 5;

                GameState.aiFrame = 0;
                GameState.requestState = 1;
                GameState.requestId = GameState.lowestStat;
            } else {

                // All stats above 75 and no target: back to the idle state 0.
                GameState.actionState = 0;
            }
        }
    }

    // Plays the currently selected card.
    final void playCard() {
        // The card under the shop cursor, counted from the current tab's range. Example:
        // rangeStart 6, listScroll 2 and listRow 3 give card 11. animateDelivery reuses this by
        // setting rangeStart 42, listScroll 0 and listRow to the phone choice.
        int cardId = GameState.rangeStart + GameState.listScroll + GameState.listRow;
        // Without enough money nothing is bought, but checkUnlock still runs at the end.
        if (GameState.money >= GameState.prices[cardId]) {
            // Compacting first means the first empty slot the loop meets is the first free one,
            // and every existing copy of the card lies before it. assignSlots then rebuilds the
            // hand from the compacted indexes.
            compactSlots();
            assignSlots();
            GameState.slotIndex = 0;
            while (true) {
                // The loop stops at the end of the slots, or at a slot that already holds this
                // card when the id is above 5. Cards 6 and up can therefore be owned only once,
                // while cards 0 to 5 may fill any number of slots. If no slot is free, nothing is
                // bought.
                if (GameState.slotIndex < GameState.slotCount && (GameState.itemTypes[GameState.slotIndex] != cardId || cardId <= 5)) {
                    // First empty slot: the card is stored and paid for here, before it is placed.
                    if (GameState.itemTypes[GameState.slotIndex] == 255) {
                        GameState.itemTypes[GameState.slotIndex] = cardId;
                        GameState.money -= GameState.prices[cardId];
                        // These flags are read elsewhere: drawOutingList and drawPanel lock tabs
                        // 2, 3 and 4 until items 35, 40 and 34 are owned, and checkUnlock starts
                        // the level-10 event on item 33.
                        if (cardId == 35) {
                            GameState.hasItem35 = 1;
                        }
                        if (cardId == 33) {
                            GameState.hasItem33 = 1;
                        }
                        if (cardId == 40) {

                            GameState.hasItem40 = 1;
                        }
                        // Cards 37 and 38 remember the day they were bought; drawFloorObjects
                        // grows their overlay by one stage every three days counted from this
                        // value.
                        if (cardId == 37) {
                            GameState.specialCards[0] = 37;
                            GameState.specialCardCounters[0] = GameState.dayCount;
                        }
                        if (cardId == 38) {
                            GameState.specialCards[1] = 38;
                            GameState.specialCardCounters[1] = GameState.dayCount;
                        }
                        if (cardId == 34) {
                            GameState.hasItem34 = 1;
                        }

                        // Cards 0 to 5 go to the hand when a basket exists, otherwise straight
                        // onto the floor.
                        if (cardId <= 5) {
                            if (GameState.basketLevel > 0) {
                                // The shift binds after the subtraction, so the last index is 2 +
                                // ((basketLevel - 1) << 3), which is 2 for basket level 1. The
                                // card takes the first free hand slot in that range.
                                for (int i = 0; i <= 2 + (GameState.basketLevel - 1 << 3); i++) {
                                    // When the last hand slot is reached and is still taken, the
                                    // card is placed on the floor at (90, 230) instead.
                                    if (i == 2 + (GameState.basketLevel - 1 << 3) && GameState.handSlots[i] != 255) {

                                        GameState.slotActive[GameState.slotIndex] = 1;
                                        GameState.slotX[GameState.slotIndex] = 90;
                                        GameState.slotY[GameState.slotIndex] = 230;
                                    }
                                    if (GameState.handSlots[i] == 255) {
                                        if (GameState.itemTypes[GameState.slotIndex] <= 5) {
                                            GameState.handSlots[i] = GameState.slotIndex;
                                        }
                                        break;
                                    }
                                }
                            } else {
                                // Without a basket the card is placed at (90, 230) at once. If the
                                // AI is not busy (actionState below 6) and the first or fourth
                                // stat is lowest, the AI moves to state 3 and picks a target
                                // immediately.
                                GameState.slotActive[GameState.slotIndex] = 1;
                                GameState.slotX[GameState.slotIndex] = 90;
                                GameState.slotY[GameState.slotIndex] = 230;
                                if (GameState.actionState < 6 && (GameState.lowestStat == 0 || GameState.lowestStat == 3)) {
                                    GameState.actionState = 3;
                                    chooseTarget();
                                }
                            }
                        } else if (cardId >= 42 && cardId <= 44) {
                            // Cards 42 to 44, the phone orders, are placed at (150, 230).
                            GameState.slotActive[GameState.slotIndex] = 1;
                            GameState.slotX[GameState.slotIndex] = 150;
                            GameState.slotY[GameState.slotIndex] = 230;
                        }
                        // The owned count and resale total must include the new card.
                        recountCards();

                        // Some cards add to stats[4]: 5 for cards 8, 10, 12 and 18, 8 for 9, 11
                        // and 13, and 3 for 14 to 17. Card 18 is in both the first list and the
                        // 14-18 range; the first test wins, so it gives 5. statTimer restarts so
                        // the stat bar animates.
                        if ((cardId == 8) || (cardId == 10) || (cardId == 12) || (cardId == 18)) {
                            GameState.stats[4] += 5;
                            GameState.statTimer = 0;
                        } else if ((cardId == 9) || (cardId == 11) || (cardId == 13)) {
                            GameState.stats[4] += 8;

                            GameState.statTimer = 0;
                        } else if ((cardId >= 14) && (cardId <= 18)) {
                            GameState.stats[4] += 3;
                            GameState.statTimer = 0;
                        }
                        // One card per call: the loop is left once the card is stored.
                        break;
                    }
                    GameState.slotIndex++;
                } else {

                    // No free slot, or a copy of a card that may be owned once: the loop ends
                    // without buying.
                    break;
                }
            }
        }
        // Runs after every attempt, whether or not a card was bought.
        checkUnlock();
    }

    // ------------------------------------------------------------------ slot manager

    // compactSlots: moves later slot entries forward into empty slots.

    static void compactSlots() {
        // A single pass moves each later item into the earliest empty slot, keeping the items in
        // order. Example: types [3, 255, 255, 7] become [3, 7, 255, 255] when slot 1 takes slot 3.
        // The last slot is never an i, since an empty last slot has nothing after it to pull.
        for (int i = 0; i < (GameState.slotCount - 1); i++) {
            if (GameState.itemTypes[i] == 255) {
                for (int j = i + 1; j < GameState.slotCount; j++) {
                    if (GameState.itemTypes[j] != 255) {
                        // While the AI is heading for or using an item (states 3 and 4), its
                        // targetSlot follows the moved item so it keeps pointing at the same
                        // object.
                        if ((GameState.actionState == 3 || GameState.actionState == 4) && GameState.targetSlot == j) {
                            GameState.targetSlot = i;
                        }
                        // All four parallel arrays move together, so an item's type, placement
                        // flag and position stay at one index.
                        GameState.itemTypes[i] = GameState.itemTypes[j];
                        GameState.slotActive[i] = GameState.slotActive[j];
                        GameState.slotX[i] = GameState.slotX[j];
                        GameState.slotY[i] = GameState.slotY[j];
                        // The source becomes a clean empty slot: type 255, not placed, position
                        // zero.
                        GameState.itemTypes[j] = 255;
                        GameState.slotActive[j] = 0;

                        GameState.slotX[j] = 0;
                        GameState.slotY[j] = 0;
                        // Only the nearest item is pulled; later items move when the outer loop
                        // reaches the next empty slot.
                        break;
                    }
                }
            }
        }
    }

    // assignSlots: fills the player's hand slots with compacted card indices.
    static void assignSlots() {
        // Rebuilds the nine hand slots from scratch out of the slots holding cards 0 to 5. Basket
        // level 1 holds three cards and level 2 all nine; cards beyond capacity are placed on the
        // floor. With basketLevel 0 the hand stays empty.
        int j;
        for (int i = 0; i <= 8; i++) {
            // 255 marks an empty hand slot, the value drawItemGrid tests.
            GameState.handSlots[i] = 255;
        }

        if (GameState.basketLevel > 0) {
            // j walks the item slots once across all hand slots, so each card 0-5 is used at most
            // once.
            j = 0;
            for (int k = 0; k <= 8; k++) {
                // Capacity test: 3 + (level - 1) * 6 is 3 for level 1 and 9 for level 2, so with
                // level 2 this branch is never reached for k up to 8. Once the hand is full, every
                // remaining card 0-5 goes to the floor at (90, 230).
                if (k >= 3 + (GameState.basketLevel - 1) * 6) {
                    while (j < GameState.slotCount) {
                        if (GameState.itemTypes[j] != 255 && GameState.itemTypes[j] <= 5) {
                            // The item the AI is walking to or using keeps its placement, so its
                            // position does not jump in the middle of an action.
                            if (GameState.actionState == 3 || GameState.actionState == 4) {
                                if (GameState.targetSlot != j) {

                                    GameState.slotActive[j] = 1;
                                    GameState.slotX[j] = 90;
                                    GameState.slotY[j] = 230;
                                }
                            } else {

                                GameState.slotActive[j] = 1;
                                GameState.slotX[j] = 90;
                                GameState.slotY[j] = 230;
                            }
                        }
                        j++;
                    }
                    break;
                } else if (GameState.handSlots[k] == 255) {
                    while (j < GameState.slotCount) {
                        if (GameState.itemTypes[j] != 255 && GameState.itemTypes[j] <= 5) {
                            if (GameState.actionState == 3 || GameState.actionState == 4) {
                                // The AI's target is not pulled into the hand; the j++ below steps
                                // past it.
                                if (GameState.targetSlot != j) {
                                    GameState.handSlots[k] = j;

                                    GameState.slotActive[j] = 0;
                                    // j moves past the taken slot before the break, so the next
                                    // hand slot resumes the scan after it.
                                    j++;
                                    break;
                                }
                            } else {
                                GameState.handSlots[k] = j;
                                GameState.slotActive[j] = 0;
                                j++;
                                break;
                            }
                        }
                        // Empty slots and cards above 5 are skipped.
                        j++;
                    }
                }
            }
        }
    }

    // recountCards: counts all combat cards currently in play (cards 6-41).

    static void recountCards() {
        // Recomputes both totals from all slots, counting only cards 6 to 41. Each adds its resale
        // value price / 2 + (price / 2) / 2 with integer division: a price of 100 adds 50 + 25 =
        // 75, and so does a price of 101. drawInventoryList and drawInfoDialog show the same value
        // per item.
        GameState.ownedCount = 0;
        GameState.combatCardValue = 0;
        for (int i = 0; i < GameState.slotCount; i++) {
            if ((GameState.itemTypes[i] != 255) && (GameState.itemTypes[i] >= 6) && (GameState.itemTypes[i] <= 41)) {
                GameState.ownedCount++;
                GameState.combatCardValue = GameState.combatCardValue + (GameState.prices[GameState.itemTypes[i]] / 2) + (GameState.prices[GameState.itemTypes[i]] / 2) / 2;

            }
        }
    }

    /**
     * Each level's event fires once, which levelEventFlags records. Only level 10 has a rule,
     * which starts once item 33 is owned (playCard sets hasItem33). The event switches to screen 2
     * and stores the level in eventLevel.
     */
    static void checkUnlock() {
        if (GameState.levelEventFlags[GameState.currentLevel] == 0) {
            switch (GameState.currentLevel) {
            case 10:
                if (GameState.hasItem33 >= 1) {
                    GameState.eventTimer = 0;
                    GameState.eventLevel = GameState.currentLevel;
                    GameState.levelEventFlags[GameState.currentLevel] = 1;
                    GameState.eventShown = 1;
                    GameState.screen = 2;
                    GameState.levelEventFlags[GameState.currentLevel] = 1;

                    GameState.eventDuration = 100000;
                }
                break;
            }
        }
    }

    static void stopSound() {
        // -2 is the same value drawBubbleCutscene writes directly when its sequence ends.
        GameState.requestedSound = -2;
    }

    static void playSound(int value) {
        // Stores the id in requestedSound; drawFortuneTeller and quitToTitle write ids 984 and 974
        // the same way.
        GameState.requestedSound = value;
    }

    // countCardsOfType: counts cards belonging to the type currently selected in the card grid.

    static int countCardsOfType() {
        // Sets the id range of the current tab, then counts owned items inside it. Ranges: tab 0
        // is 0-5, tab 1 is 6-18 (8-18 in chapter 2), tab 2 is 19-26, tab 3 is 27-34 and tab 4 is
        // 35-41. An unknown tab keeps the previous range. drawShopList and drawInventoryList call
        // this only for the range.
        switch (GameState.tab) {
        case 0:
            GameState.rangeStart = 0;
            GameState.rangeEnd = 5;
            break;
        case 1:
            GameState.rangeStart = 6;
            GameState.rangeEnd = 18;
            if (GameState.chapter == 2) {
                GameState.rangeStart = 8;
            }
            break;
        case 2:
            GameState.rangeStart = 19;
            GameState.rangeEnd = 26;
            break;
        case 3:
            GameState.rangeStart = 27;
            GameState.rangeEnd = 34;
            break;
        case 4:
            GameState.rangeStart = 35;
            GameState.rangeEnd = 41;
            break;
        }
        int count = 0;
        // Empty slots (255) never fall inside a range, since the highest rangeEnd is 41, so they
        // need no separate test.
        for (int slot = 0; slot < GameState.slotCount; slot++) {
            if (GameState.itemTypes[slot] >= GameState.rangeStart && GameState.itemTypes[slot] <= GameState.rangeEnd) {
                count++;
            }
        }
        return count;
    }

    // ------------------------------------------------------------------ drawing primitives

    // drawTiles: fills a clipped rectangle by repeating one sprite.
    static void drawTiles(int sprite, int x, int y, int width, int height) {
        // The clip trims the last row and column when the size is not a multiple of the tile.
        // Example: width 34 with 16-pixel tiles draws tiles at offsets 0, 16 and 32, the last cut
        // to 2 pixels. Unlike fillRect, setClip takes a width and height.
        Canvas2.setClip(x, y, width, height);
        int tileWidth = Canvas2.width(sprite);
        // The tile step is the sprite's own size, so any sprite can be used.
        int tileHeight = Canvas2.height(sprite);
        for (int offsetY = 0; offsetY < height; offsetY += tileHeight) {
            for (int offsetX = 0; offsetX < width; offsetX += tileWidth) {
                Canvas2.drawSprite(x + offsetX, y + offsetY, sprite);
            }
        }
        // Clears the clip so later drawing is not confined to this rectangle.
        Canvas2.resetClip();
    }

    // drawFrame draws a filled rounded box with an outline.
    private static void drawFrame(int x1, int y1, int x2, int y2) {
        // The arguments are corner coordinates, as with fillRect; the outline comes after the fill
        // so it stays on top.
        Canvas2.setColor(0);
        Canvas2.fillRoundRect(x1, y1, x2, y2, 10);
        Canvas2.setColor(3);
        Canvas2.drawRoundRect(x1, y1, x2, y2, 10);
    }

    // drawBox draws a filled rectangle and then its outline.
    private static void drawBox(int x1, int y1, int x2, int y2, int fillColor, int lineColor) {
        // Also corners, not sizes: callers such as drawBorder and drawOutingList pass the right
        // and bottom edges.
        Canvas2.setColor(fillColor);
        Canvas2.fillRect(x1, y1, x2, y2);
        Canvas2.setColor(lineColor);
        Canvas2.drawRect(x1, y1, x2, y2);
    }

    // drawLines draws count records of line data (color, x1, y1, x2, y2) offset by (originX, originY).
    private static void drawLines(int originX, int originY, int index, int count) {
        // Each record is five ints in GameState.layout: an RGB color and two corners relative to
        // the origin, filled as a rectangle. drawStatusPanel draws 18 records from index 16,
        // ending at 105, and drawJumpBackground starts right after at 106, so the two blocks sit
        // end to end.
        while (count-- > 0) {
            // setColorRgb, so layout colors are full RGB values, unlike the palette indexes passed
            // to setColor elsewhere.
            Canvas2.setColorRgb(GameState.layout[index]);
            Canvas2.fillRect(originX + GameState.layout[index + 1], originY + GameState.layout[index + 2], originX + GameState.layout[index + 3], originY + GameState.layout[index + 4]);
            index += 5;
        }
    }

    /**
     * Breaks text into lines no wider than maxWidth, using the font's character widths, and
     * returns the number of lines. A '|' forces a break. Each line stores its start and end
     * offsets in out, plus its pixel width when flags bit 0 is set, and no lines are added once
     * out is full. Example with 6-pixel characters and maxWidth 20: "ab cd" overflows at 'c',
     * breaks back at the space and gives lines (0, 2) and (3, 5).
     */
    public static int wrapText(String text, BitmapFont font, int maxWidth, short[] out, int flags) {
        int len = text.length();
        int index = 0;
        int wordStart = 0;
        int lineEnd = 0;
        int outOffset = 0;
        // ch keeps the last character read; after the inner loop it is '|' when a forced break
        // stopped the line.
        char ch = 0;
        while (index < len && outOffset < out.length) {
            // Leading spaces of a line are skipped, including the space a previous line broke at.
            while (index < len && (ch = text.charAt(index)) == ' ') {
                index++;
            }


            int accWidth = 0;
            wordStart = index;
            // track is true inside a word; the first space after a word marks a possible break
            // point.
            boolean track = true;
            // The width test runs before a character is added, so the loop takes one character
            // past the limit; the code after the loop backs that character out.
            while (accWidth <= maxWidth && index < len && (ch = text.charAt(index)) != '|') {

                if (ch == ' ') {
                    if (track) {
                        // lineEnd is not reset between lines. Positions left over from earlier
                        // lines lie before wordStart, which is how the test below tells that this
                        // line had no space.
                        lineEnd = index;
                        track = false;
                    }
                } else {
                    track = true;
                }
                accWidth += font.charWidth(ch);
                index++;
            }

            if (accWidth > maxWidth) {
                // No space in this line: break inside the word and give back the character that
                // overflowed, so it starts the next line.
                if (lineEnd <= wordStart) {
                    lineEnd = --index;
                } else {
                    // Resume at the last break point; the next pass skips the spaces there.
                    index = lineEnd;
                }
            } else {
                // The line ended at '|' or at the end of the text, so everything up to here is the
                // line, and the index steps over the '|'.
                lineEnd = index++;
            }
            // Empty lines are dropped unless a '|' ended them, so "a||b" keeps an empty middle
            // line.
            if (lineEnd > wordStart || ch == '|') {
                // Offsets are stored as shorts, so they stay exact only for texts shorter than
                // 32768 characters.
                out[outOffset++] = (short)wordStart;
                out[outOffset++] = (short)lineEnd;
                // The width is measured only on request, because it costs a second pass over the
                // characters; drawDialog uses it to size its box.
                if ((flags & 1) != 0) {
                    int w = font.substringWidth(text, wordStart, lineEnd - wordStart);
                    out[outOffset++] = (short)w;
                }


            }
        }





        // Each line takes three entries with flag 1 and two otherwise, so dividing the filled
        // length gives the line count.
        return (flags & 1) != 0 ? outOffset / 3 : outOffset / 2;

    }

    /**
     * Draws a speech box above the bottom of the view and wraps the text at 142 pixels only when a
     * different String object arrives. With null, only the frame and pointer are drawn, sized by
     * the previous line count.
     */
    static void drawMessage(String message) {
        if (currentText != message) {
            currentText = message;
            if (currentText != null) {
                lineCount = wrapText(message, Canvas2.fontBlack, 142, lineBounds, 0);
            }
        }
        int lineHeight = Canvas2.fontBlack.getHeight();
        // Four pixels of padding above and below the lines: three 12-pixel lines give a 44-pixel
        // box.
        int boxHeight = lineCount * lineHeight + 8;
        int bx = 15 + GameState.viewLeft;
        // The box bottom stays 50 pixels above viewBottom whatever the height, so more lines grow
        // the box upward.
        int by = GameState.viewBottom - 50 - boxHeight;
        // 150 wide, leaving 4 pixels on each side of the 142-pixel wrap width.
        int bw = bx + 150;
        int bh = by + boxHeight;
        drawFrame(bx, by, bw, bh);
        // The pointer hangs from the bottom edge, 25 pixels in from the left.
        Canvas2.drawSpriteFlipped(bx + 25, bh - 1, GameState.pointerSprites[4], 0);
        if (currentText != null) {
            int tx = bx + 4;
            int ty = by + 4;
            for (int i = 0; i < lineCount; i++) {
                short start = lineBounds[i * 2];
                short end = lineBounds[i * 2 + 1];
                // Each line is drawn as a substring of the cached text using the stored offsets.
                Canvas2.fontBlack.drawSubstring(Canvas2.graphics, currentText, tx, ty, start, end - start);
                ty += lineHeight;
            }
        }
    }

    /**
     * Wraps text at maxWidth - 8 on every call, with no cache, and draws the lines. With x == -1
     * it draws a box maxWidth wide around centerX and anchors each line at centerX with anchor 17;
     * when y is also -1 the box is placed around centerY. Any other x draws no box and anchors
     * lines at x with anchor 20.
     */
    private void drawText(String text, int x, int y, int maxWidth, BitmapFont font) {
        int left, right, top, w, bw;
        this.text = text;
        wrappedLineCount = wrapText(this.text, font, maxWidth - 8, wrappedBounds, 0);
        int lineHeight = font.getHeight();
        // Four pixels of padding top and bottom: two 10-pixel lines give 28, and with y == -1 the
        // box starts at centerY - 14.
        int boxHeight = 8 + wrappedLineCount * lineHeight;
        int anchor = 20;
        if (x == -1) {
            x = GameState.centerX;
            if (y == -1) {
                y = GameState.centerY - boxHeight / 2;
            }
            anchor = 17;
            w = maxWidth / 2;
            left = GameState.centerX - w;
            right = GameState.centerX + w;
            top = y;
            bw = y + boxHeight;
            // The second rectangle, one pixel inside, gives the box a double border.
            drawBox(left, top, right, bw, 126, 86);
            Canvas2.setColor(121);
            Canvas2.drawRect(left + 1, top + 1, right - 1, bw - 1);
        }
        // Skips the top padding before the first line.
        y += 4;
        for (int i = 0; i < wrappedLineCount; i++) {
            short start = wrappedBounds[i * 2];
            w = wrappedBounds[i * 2 + 1] - start;
            font.drawSubstring(Canvas2.graphics, this.text, x, y, start, w, anchor);
            y += lineHeight;
        }
    }

    // drawRoom: draws the main screen frame and icons in the current theme, plus the HUD counter.
    static void drawRoom() {
        // Draws the room: the screen fill and side panels in theme colors, the frame sprites
        // recolored with the theme palette, then fixed sprites, progress badges, the day counter
        // and tutorial sprites.
        int navIdx;
        Canvas2.fillScreen(GameState.themeColors[0][GameState.themeIndex]);
        Canvas2.setColor(GameState.themeColors[1][GameState.themeIndex]);
        Canvas2.fillRect(GameState.viewLeft + 15, GameState.viewTop + 5, GameState.viewLeft + 219, GameState.viewTop + 22);
        Canvas2.fillRect(GameState.viewLeft + 3, GameState.viewTop + 28, GameState.viewLeft + 15, GameState.viewTop + 168);
        Canvas2.fillRect(GameState.viewLeft + 219, GameState.viewTop + 28, GameState.viewLeft + 236, GameState.viewTop + 168);
        Canvas2.setColor(130);
        Canvas2.fillRect(24 + GameState.viewLeft, GameState.viewBottom - 127, 215 + GameState.viewLeft, 239 + GameState.viewTop);
        Canvas2.fillRect(GameState.viewLeft, GameState.viewBottom - 90, GameState.viewRight, 250 + GameState.viewTop);
        // Each frame sprite is drawn with the palette of the current theme, so one set of sprites
        // serves every theme.
        Canvas2.drawSpritePalette(GameState.viewLeft, GameState.viewTop, GameState.leftFrameSprites[0], GameState.themePalettes[GameState.themeIndex]);
        Canvas2.drawSpritePalette(GameState.viewLeft, GameState.viewTop, GameState.leftFrameSprites[1], GameState.themePalettes[GameState.themeIndex]);
        Canvas2.drawSpritePalette(GameState.viewLeft, GameState.viewTop, GameState.leftFrameSprites[2], GameState.themePalettes[GameState.themeIndex]);
        Canvas2.drawSpritePalette(GameState.viewLeft, GameState.viewBottom - 60, GameState.leftFrameSprites[3], GameState.themePalettes[GameState.themeIndex]);
        Canvas2.drawSpritePalette(GameState.viewRight, GameState.viewTop, GameState.rightFrameSprites[0], GameState.themePalettes[GameState.themeIndex]);
        Canvas2.drawSpritePalette(GameState.viewRight, GameState.viewTop, GameState.rightFrameSprites[1], GameState.themePalettes[GameState.themeIndex]);
        Canvas2.drawSpritePalette(GameState.viewRight, GameState.viewTop, GameState.rightFrameSprites[2], GameState.themePalettes[GameState.themeIndex]);
        Canvas2.drawSpritePalette(GameState.viewRight, GameState.viewBottom - 60, GameState.rightFrameSprites[3], GameState.themePalettes[GameState.themeIndex]);
        Canvas2.drawSpritePalette(GameState.viewLeft, GameState.viewTop, GameState.headerSprites[0], GameState.themePalettes[GameState.themeIndex]);
        Canvas2.drawSpritePalette(GameState.viewLeft, GameState.viewTop, GameState.headerSprites[1], GameState.themePalettes[GameState.themeIndex]);
        // One header sprite per theme, picked by themeIndex + 2.
        Canvas2.drawSprite(GameState.viewLeft + 24, GameState.viewBottom - 133, GameState.headerSprites[GameState.themeIndex + 2]);
        // Sprites 840 to 868 all use one nav palette chosen by theme: theme 0 uses 0, themes 1 and
        // 3 use 1, themes 2 and 4 use 2, and any other theme uses 0.
        for (int icon = 840; icon <= 868; icon++) {
            if (GameState.themeIndex == 0) {
                navIdx = 0;
            } else if (GameState.themeIndex == 1 || GameState.themeIndex == 3) {
                navIdx = 1;
            } else if (GameState.themeIndex == 2 || GameState.themeIndex == 4) {
                navIdx = 2;
            } else {
                navIdx = 0;
            }
            Canvas2.drawSpritePalette(GameState.viewLeft, GameState.viewTop, icon, GameState.navPalettes[navIdx]);
        }
        if (GameState.progressLevel >= 0) {
            // The number of sprites drawn from 872 on grows with the progress level.
            int badgeCount = 22 * (GameState.progressLevel + 1) / 4;
            // 22 * (level + 1) / 4 gives 5, 11, 16 and 22 sprites for progress levels 0 to 3.
            for (navIdx = 0; navIdx < badgeCount; navIdx++) {
                Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop, navIdx + 872);
            }
        }
        // From progress level 1 on, sprites 869 to 871 are added.
        if (GameState.progressLevel >= 1)
            for (int icon = 869; icon <= 871; icon++) {
                Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop, icon);
            }
        for (int icon = 894; icon <= 899; icon++) {
            Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop, icon);
        }
        Canvas2.drawSprite(GameState.viewLeft, GameState.viewBottom - 68, GameState.iconSprites[4]);
        Canvas2.drawSprite(GameState.viewLeft, GameState.viewBottom - 64, GameState.iconSprites[5]);
        Canvas2.drawSprite(GameState.viewLeft + 73, GameState.viewTop + 47, GameState.hudSprites[2]);
        Canvas2.drawSprite(GameState.viewLeft + 74, GameState.viewTop + 57, GameState.hudSprites[5]);
        // The day count is written in the number font below the two counter sprites.
        Canvas2.numberFont.drawString(Canvas2.graphics, String.valueOf(GameState.dayCount), GameState.viewLeft + 71, GameState.viewTop + 63, 17);
        // Tutorial sprites appear from tutorial step 2 on, except in chapter 7.
        if (GameState.tutorialActive == 1 && GameState.tutorialStep >= 2 && GameState.chapter != 7) {
            for (int icon = 0; icon <= 2; icon++) {
                Canvas2.drawSprite(GameState.centerX, GameState.viewTop, GameState.tutorialSprites[icon]);
            }
        }
    }


    /**
     * Draws the fortune-teller panel, picks its text and soft keys from fortuneStep and
     * fortunePhase, then draws the text in a box around centerX that rises 10 pixels per fortune
     * step.
     */
    final void drawFortuneTeller() {
        if (GameState.fortuneStep == 0){
        	// Sound 984 is requested on odd clock values while the game is unpaused and running at
        	// step size 1.
        	if (GameState.pauseMenu !=1 && GameState.clockValues[2]%2 !=0 && GameState.stepSize ==1) {
                GameState.requestedSound =984;
        	}
        	// On even clock values the panel rests; on odd ones it is raised by blinkPhase * 4
        	// pixels. Each sprite is drawn as one half plus its mirrored copy.
        	if (GameState.clockValues[2]%2 ==0) {
                Canvas2.drawSprite(GameState.centerX, GameState.centerY - 20, GameState.panelSprites[8]);
                Canvas2.drawSpriteFlipped(GameState.centerX, GameState.centerY - 20, GameState.panelSprites[8], 1);
        	} else {
                Canvas2.drawSprite(GameState.centerX, GameState.centerY - 20 - (Canvas2.blinkPhase << 2), GameState.panelSprites[8]);
                Canvas2.drawSpriteFlipped(GameState.centerX, GameState.centerY - 20 - (Canvas2.blinkPhase << 2), GameState.panelSprites[8], 1);
        	}
        }
        else {
            // After the first step the panel stays 45 pixels up.
            Canvas2.drawSprite(GameState.centerX, GameState.centerY - 45, GameState.panelSprites[8]);
            Canvas2.drawSpriteFlipped(GameState.centerX, GameState.centerY - 45, GameState.panelSprites[8], 1);
        }

        // The panel front moves up 10 pixels for each fortune step.
        Canvas2.drawSprite(GameState.centerX, GameState.centerY - 20 - GameState.fortuneStep * 10, GameState.panelSprites[0]);
        Canvas2.drawSpriteFlipped(GameState.centerX, GameState.centerY - 20 - GameState.fortuneStep * 10, GameState.panelSprites[0], 1);

        // Phases not listed below, and phase 2 with a fortuneType other than 3 or 4, leave the
        // text empty.
        String string = "";
        if(GameState.fortuneStep == 0) {
        	string = ResourceLoader.getString(802);
            GameState.leftSoftKey = 763;
            GameState.rightSoftKey = 764;
        }else if (GameState.fortunePhase == -1){
   		 	// Phase -1 shows one of a series of strings from 247, chosen by fortuneCounter, with
   		 	// only the left key.
   		 	string = ResourceLoader.getString(247 + GameState.fortuneCounter);
 		 	GameState.leftSoftKey = 758;
 		 	GameState.rightSoftKey = -1;

 		} else if (GameState.fortunePhase == 0){
   		 	// 247 + fortuneType + 13 is string 260 + fortuneType; phase 3 shows the same string
   		 	// with only the left key.
   		 	string = ResourceLoader.getString(247 + GameState.fortuneType +13);
            GameState.leftSoftKey = 763;
            GameState.rightSoftKey = 764;

        } else if (GameState.fortunePhase == 1){
   		 	string = ResourceLoader.getString(265);
            GameState.leftSoftKey = 763;
            GameState.rightSoftKey = 764;

        } else if (GameState.fortunePhase == 2){
        	 // An amount of -10 has fixed strings of its own; any other amount is formatted times
        	 // 10000, so an amount of 3 shows 30000.
        	 if (GameState.fortuneAmount == -10 ) {
		        	 if(GameState.fortuneType == 3){
		   			 	string = ResourceLoader.getString(803);
		        	 }
		     		 if (GameState.fortuneType == 4) {
		     			string = ResourceLoader.getString(804);
		 	 		 }
        	 } else {
		        	 if(GameState.fortuneType == 3){
		   			 	string = Canvas2.formatText(805,GameState.fortuneAmount * 10000) ;
		        	 }
		     		 if (GameState.fortuneType == 4) {
			 			string = Canvas2.formatText(806,GameState.fortuneAmount * 10000) ;
		 	 		 }
        	 }

            GameState.leftSoftKey = 763;
            GameState.rightSoftKey = 764;


        } else if (GameState.fortunePhase == 3){
   		 	string = ResourceLoader.getString(247 + GameState.fortuneType +13);
 		 	GameState.leftSoftKey = 758;
 		 	GameState.rightSoftKey = -1;
        }


        // Width 160 with x -1 makes drawText draw its box around centerX; the y follows the rising
        // panel.
        drawText(string, -1, GameState.centerY - GameState.fortuneStep * 10 + 15, 160, Canvas2.fontBlack);
    }
//////////////////////HP////////////////////////////////
    // Draws two overlapping fills on a 65-pixel dark bar, then its frame.
    private static void drawDoubleBar(int x, int y, int fill1, int fill2, int color1, int color2) {
        // fill2 is drawn over fill1, so when it is shorter the span between them keeps color1:
        // fills of 45 and 26 show color2 up to 26 and color1 from 26 to 45. Rows alternate between
        // starting at x + 1 and at x, which staggers the ends by one pixel.
        Canvas2.setColor(0);
        Canvas2.fillRect(x + 1, y, x + 1 + 65, y + 3);
        // A fill of 0 or less draws nothing, so callers can pass 0 for an empty part.
        if (fill1 > 0) {
            Canvas2.setColor(color1);
            Canvas2.drawHLine(x + 1, x + 1 + fill1, y);
            Canvas2.drawHLine(x, x + fill1, y + 1);
            Canvas2.drawHLine(x + 1, x + 1 + fill1, y + 2);
            Canvas2.drawHLine(x, x + fill1, y + 3);
        }
        if ( fill2 > 0) {
            Canvas2.setColor(color2);
            Canvas2.drawHLine(x + 1, x + 1 + fill2, y);
            Canvas2.drawHLine(x, x + fill2, y + 1);
            Canvas2.drawHLine(x + 1, x + 1 + fill2, y + 2);
            Canvas2.drawHLine(x, x + fill2, y + 3);
        }
        Canvas2.drawSprite(x, y - 1, GameState.hudSprites[12]);
    }

    /**
     * Shows the stat picked by statIndex. The bar is 65 pixels, so its width is 65 * stat / 100:
     * stat 70 gives 45. statGauge holds the width shown before a change; once statTimer passes 8
     * the gauge follows the current width and a single bar remains. applyItemEffect and playCard
     * reset the timer.
     */
    final void drawStatBar() {
        int barWidth = 65 * GameState.stats[GameState.statIndex] / 100;
        if (++GameState.statTimer > 8) {
            GameState.statGauge = barWidth;
        }
        // In both unequal cases the longer width is drawn in statColors[1] and the shorter one on
        // top in statColors[0], so the changed span shows in the second color.
        if ( GameState.statGauge < barWidth) {
            drawDoubleBar(GameState.viewLeft + 20, GameState.viewTop + 19, barWidth, GameState.statGauge,  GameState.statColors[1][GameState.statIndex],  GameState.statColors[0][GameState.statIndex]);
        } else {
            if ( GameState.statGauge > barWidth) {
                drawDoubleBar(GameState.viewLeft + 20, GameState.viewTop + 19, GameState.statGauge, barWidth, GameState.statColors[1][GameState.statIndex],  GameState.statColors[0][GameState.statIndex]);
            } else {
                // Equal widths: one bar in statColors[0]; the fill2 of 1 only repaints its first
                // pixel in the same color.
                drawDoubleBar(GameState.viewLeft + 20, GameState.viewTop + 19, GameState.statGauge, 1,  GameState.statColors[0][GameState.statIndex] ,  GameState.statColors[0][GameState.statIndex]);
            }
        }
        Canvas2.drawSprite(GameState.viewLeft + 20 - 10, GameState.viewTop + 19, GameState.statIcons[GameState.statIndex]);
    }
    /**
     * Same scheme as drawStatBar for averageStat, with powerBarShown as the old width,
     * powerBarTimer as its timer, colors 115 and 117, and marker hudSprites[14] at the end of the
     * bar.
     */
    final void drawPowerBar() {
        int barWidth = 65 * GameState.averageStat / 100;
        if (++GameState.powerBarTimer > 8) {
            GameState.powerBarShown = barWidth;
        }
        int to_big;
        if ( GameState.powerBarShown < barWidth) {
            // The rising case is drawn after the branch, with the marker at the new width.
            to_big = 1;
        } else {
            to_big = 0;
            if ( GameState.powerBarShown > barWidth) {
                // Falling: fill2 (the old width) is the longer one, so it covers fill1 and the bar
                // shows the old length in 117, with the marker at the old end, until the timer
                // runs out.
                drawDoubleBar(GameState.viewLeft + 20, GameState.viewTop + 19, barWidth, GameState.powerBarShown, 115, 117);
                Canvas2.drawSprite(GameState.viewLeft + 20 + 1 + GameState.powerBarShown, GameState.viewTop + 19, GameState.hudSprites[14]);

            } else {
                int color = 117;
                // A steady bar turns to color 181 when the average is 15 or less.
                if(GameState.averageStat <= 15){
                	color =  181;
                }
                drawDoubleBar(GameState.viewLeft + 20, GameState.viewTop + 19, GameState.powerBarShown, 1, color, color);
                Canvas2.drawSprite(GameState.viewLeft + 20 + 1 + GameState.powerBarShown, GameState.viewTop + 19, GameState.hudSprites[14]);

            }
        }
        if (to_big != 0) {
            drawDoubleBar(GameState.viewLeft + 20, GameState.viewTop + 19, barWidth, GameState.powerBarShown, 115, 117);
            Canvas2.drawSprite(GameState.viewLeft + 20 + 1 + barWidth, GameState.viewTop + 19, GameState.hudSprites[14]);
        }
        Canvas2.drawSprite(GameState.viewLeft + 20 - 10, GameState.viewTop + 19, GameState.hudSprites[13]);
    }

    final void drawCurrentMessage() {
        // Message texts are numbered from string 72 by messageId.
        drawMessage(ResourceLoader.getString(72 + GameState.messageId));
    }
//////////////////////STATS////////////////////////////////
    static void drawStatsPanel() {
        // Stat page: six labelled bars, a row of five power sprites filled in proportion to
        // averageStat, and a money bar.
        Canvas2.setColor(192, 160, 128);
        Canvas2.fillRect(GameState.centerX - 80, 47 + GameState.viewTop, GameState.centerX + 80, 209 + GameState.viewTop);
        for (int i = 0; i <= 2; ++i) {
            Canvas2.drawSprite(GameState.centerX, GameState.viewTop + 130, GameState.statsPanelSprites[i]);
            Canvas2.drawSpriteFlipped(GameState.centerX, GameState.viewTop + 130, GameState.statsPanelSprites[i], 1);
        }

        Canvas2.setColor(192, 128, 0);
        Canvas2.fillRect(GameState.centerX - 80, GameState.viewTop + 61, GameState.centerX + 80, GameState.viewTop + 61 + 1);
        Canvas2.fillRect(GameState.centerX - 80, GameState.viewTop + 159, GameState.centerX + 80, GameState.viewTop + 159 + 1);
        Canvas2.drawImage(GameState.centerX, GameState.viewTop + 61, GameState.statsPanelSprites[4], 3);
        int rowY = GameState.viewTop + 80;

        // Six rows 13 pixels apart from viewTop + 80, labels 783 to 788. Each track is 100 pixels,
        // so a bar's fill is exactly stats[i] pixels.
        for (int i = 0; i <= 5; ++i) {
            Canvas2.setTextColor(3);
            Canvas2.drawTextId(GameState.centerX - 75, rowY, i + 783, 6);
            Canvas2.setColor(0);
            Canvas2.fillRect(GameState.centerX - 27, rowY - 4, GameState.centerX - 27 + 100, rowY + 4);
            Canvas2.setColor(GameState.statBarColors[i]);
            Canvas2.fillRect(GameState.centerX - 27, rowY - 4, GameState.centerX - 27 + 100 * GameState.stats[i] / 100, rowY + 4);
            Canvas2.drawSprite(GameState.centerX - 27, rowY - 4, GameState.statsPanelSprites[3]);
            rowY += 13;
        }

        // The power row is labelled with string 789 and the money row with 790.
        Canvas2.drawTextId(GameState.centerX - 75, GameState.viewTop + 172, 789, 6);
        int iconWidth = Canvas2.width(653);

        // Five icons, the filled ones clipped to the current power
        for (int i = 0; i < 5; ++i) {
            Canvas2.drawImage(GameState.centerX - 16 + i * iconWidth, 172 + GameState.viewTop, 653, 6);
            if (GameState.averageStat < 100) {
                // The clip starts at the first sprite and spans averageStat percent of all five.
                // With 12-pixel sprites and an average of 50 it is 30 pixels wide, so two and a
                // half filled sprites show. At 100 or more no clip is set and all five are filled.
                Canvas2.setClip(GameState.centerX - 16, 0, iconWidth * 5 * GameState.averageStat / 100, Canvas2.screenHeight);
            }
            // The clip is reset on each pass, and the next pass sets the same rectangle again
            // before its filled sprite.
            Canvas2.drawImage(GameState.centerX - 16 + i * iconWidth, 172 + GameState.viewTop, 654, 6);
            Canvas2.resetClip();
        }

        Canvas2.drawTextId(GameState.centerX - 75, GameState.viewTop + 192, 790, 6);
        Canvas2.setColor(0);
        Canvas2.fillRect(GameState.centerX - 27, GameState.viewTop + 192 - 4, GameState.centerX - 27 + 100, GameState.viewTop + 192 + 4);
        Canvas2.setColor(255, 0, 0);

        // The division by 50000 happens first, so each full 50000 of money plus bank adds one
        // pixel: 1,234,567 gives 24. The bar is full at 5,000,000 and capped at 100.
        int fill = 100 * ((GameState.money + GameState.bankMoney) / 50000) / 100;
        if (fill > 100) {
            fill = 100;
        }
        Canvas2.fillRect(GameState.centerX - 27, GameState.viewTop + 192 - 4, GameState.centerX - 27 + fill, GameState.viewTop + 192 + 4);
        Canvas2.setColor(192, 128, 0);
        Canvas2.drawRect(GameState.centerX - 27, GameState.viewTop + 192 - 4, GameState.centerX - 27 + 100, GameState.viewTop + 192 + 4);

        // A second outline, one pixel inside, in color 3.
        Canvas2.setColor(3);
        Canvas2.drawRect(GameState.centerX - 27 + 1, GameState.viewTop + 192 - 4 + 1, GameState.centerX - 27 + 100 - 1, GameState.viewTop + 192 + 4 - 1);
        GameState.leftSoftKey = 758;
        GameState.rightSoftKey = -1;
    }

    /**
     * Draws shadows under placed items, then under the pet.
     */
    static void drawShadows() {
        for (int i = 0; i < GameState.pieceCount; ++i) {
            // Skips items that are not placed, types marked in typeHidden, and the item being
            // moved in menu 4, which drawMovingItem draws.
            if (GameState.slotActive[i] >= 1 && GameState.typeHidden[GameState.itemTypes[i]] == 0 && (GameState.selectedSlot != i || GameState.menu != 4)) {
                // Shadow sprite by type: 19-27 map to 0-8, 29-32 to 9-12, 34 to 13, 37-39 to 14-16
                // and 41 to 17; any other type uses 0. Example: type 30 uses shadow 10.
                int spriteIndex = 0;
                if (GameState.itemTypes[i] >= 19 && GameState.itemTypes[i] <= 27) {
                    spriteIndex = GameState.itemTypes[i] - 19;
                } else if (GameState.itemTypes[i] >= 29 && GameState.itemTypes[i] <= 32) {
                    spriteIndex = GameState.itemTypes[i] - 20;
                } else if (GameState.itemTypes[i] >= 37 && GameState.itemTypes[i] <= 39) {
                    spriteIndex = GameState.itemTypes[i] - 23;
                } else if (GameState.itemTypes[i] == 34) {
                    spriteIndex = 13;
                } else if (GameState.itemTypes[i] == 41) {
                    spriteIndex = 17;
                }
                Canvas2.drawSprite(GameState.slotX[i] + GameState.viewLeft, GameState.slotY[i] + GameState.viewTop, GameState.pieceSprites[spriteIndex]);
            }
        }
        // No pet shadow in menu 7. During a jump (state 2), steps 2 and 3 use a second shadow
        // sprite; in state 4 the shadow shows only for item type 22 in the first ticks (actionTick
        // up to 3).
        if (7 != GameState.menu) {
	            if (GameState.actionState != 4) {
	                if (GameState.actionState == 2 && GameState.jumpStep >= 2 && GameState.jumpStep < 4) {
	                    Canvas2.drawSprite(GameState.petX + GameState.viewLeft, GameState.petY + GameState.viewTop, GameState.playerSprites[12]);
	                } else {
	                    Canvas2.drawSprite(GameState.petX + GameState.viewLeft, GameState.petY + GameState.viewTop, GameState.playerSprites[11]);
	                }
	            } else if (GameState.itemTypes[GameState.targetSlot] == 22 && GameState.actionTick <= 3) {
	                Canvas2.drawSprite(GameState.petX + GameState.viewLeft, GameState.petY + GameState.viewTop, GameState.playerSprites[11]);
	            }
        }
    }

    /**
     * Phone order screen: three choices for cards 42 to 44 and the price of the highlighted one.
     */
    static void drawPhoneOrderMenu() {
        // buyCursor counts the first frames: for frames 0 to 6 the panel bobs by blinkPhase, then
        // the counter stops at 7 and the panel rests.
        if (GameState.buyCursor <= 6) {
            Canvas2.drawSprite(GameState.centerX, GameState.centerY - 20 - Canvas2.blinkPhase, GameState.panelSprites[8]);
            Canvas2.drawSpriteFlipped(GameState.centerX, GameState.centerY - 20 - Canvas2.blinkPhase, GameState.panelSprites[8], 1);
            ++GameState.buyCursor;
        } else {
            Canvas2.drawSprite(GameState.centerX, GameState.centerY - 20, GameState.panelSprites[8]);
            Canvas2.drawSpriteFlipped(GameState.centerX, GameState.centerY - 20, GameState.panelSprites[8], 1);
        }

        Canvas2.drawSprite(GameState.centerX, GameState.centerY - 20, GameState.panelSprites[0]);
        Canvas2.drawSpriteFlipped(GameState.centerX, GameState.centerY - 20, GameState.panelSprites[0], 1);
        Canvas2.setTextColor(3);
        int x = GameState.centerX - 60;
        for (int i = 0; i <= 2; ++i) {
            // The highlighted choice sits 30 pixels higher than the others; their labels are
            // strings 432 to 434.
            if (GameState.handIndex == i) {
                Canvas2.drawImage(x, GameState.centerY + 20, 581, 3);
                Canvas2.drawTextId(x, GameState.centerY + 20, i + 432, 3);
            } else {
                Canvas2.drawImage(x, GameState.centerY + 50, 581, 3);
                Canvas2.drawTextId(x, GameState.centerY + 50, i + 432, 3);
            }
            x += 60;
        }
        int boxY = GameState.centerY - 88;
        drawFrame(GameState.centerX - 60, boxY, GameState.centerX + 60, boxY + 21);
        // The price shown is prices[42 + handIndex], the same card animateDelivery later buys
        // through playCard.
        GameState.selectionLabel = Canvas2.formatText(807, GameState.prices[GameState.handIndex + 42]);
        Canvas2.drawString(GameState.centerX, boxY + 10, GameState.selectionLabel, 3);
        GameState.leftSoftKey = 765;
        GameState.rightSoftKey = 762;
    }

    /**
     * Basket view: the nine hand slots as a 3x3 grid. Basket level 2 shows all three rows in a
     * tall frame; other levels show only the top row, which is all assignSlots fills for level 1.
     */
    static void drawItemGrid() {
        if (GameState.basketLevel == 2) {
            drawFrame(GameState.centerX - 88, 42 + GameState.viewTop, GameState.centerX + 88, 220 + GameState.viewTop);
        } else {
            drawFrame(GameState.centerX - 88, 42 + GameState.viewTop, GameState.centerX + 88, 115 + GameState.viewTop);
        }

        int i;
        for (i = 0; i <= 2; ++i) {
            if (i == 0 || GameState.basketLevel == 2) {
                Canvas2.drawSprite(GameState.centerX - 3, 84 + i * 57 + GameState.viewTop, GameState.panelSprites[2]);
                Canvas2.drawSprite(GameState.centerX - 3, 84 + i * 57 + GameState.viewTop, GameState.panelSprites[6]);
                Canvas2.drawSprite(GameState.centerX - 3, 84 + i * 57 + GameState.viewTop, GameState.panelSprites[7]);
            }
        }

        if (GameState.basketLevel == 2) {
            for (i = 0; i <= 1; ++i) {
                Canvas2.drawImage(GameState.centerX + 44, 87 + i * 57 + GameState.viewTop, GameState.panelSprites[5], 17);
                Canvas2.drawImage(GameState.centerX - 44, 87 + i * 57 + GameState.viewTop, GameState.panelSprites[5], 17);
                Canvas2.drawImage(GameState.centerX, 87 + i * 57 + GameState.viewTop, GameState.panelSprites[4], 17);
            }
        }

        for (i = 0; i <= 2; ++i) {
            for (int j = 0; j <= 2; ++j) {
                // 255 marks an empty slot
                if (GameState.handSlots[i * 3 + j] != 255) {
                    // A hand slot holds an item slot index, so the icon comes from the type stored
                    // in that slot. Columns are 44 pixels apart around centerX, rows 57 apart.
                    Canvas2.drawSprite(GameState.centerX + (j - 1) * 44, 61 + i * 57 + GameState.viewTop, GameState.typeIcons[GameState.itemTypes[GameState.handSlots[i * 3 + j]]]);
                }
                // Sprite 498 marks the hand slot under the cursor.
                if (i * 3 + j == GameState.handIndex) {
                    Canvas2.drawSprite(GameState.centerX + (j - 1) * 44, 61 + i * 57 + GameState.viewTop, 498);
                }
            }
        }

        GameState.leftSoftKey = 765;
        GameState.rightSoftKey = 762;
    }


    /**
     * Four-step bubble sequence driven by bannerStep. Drawing always happens, but the moving
     * positions and counters are frozen while pauseMenu is not 0.
     */
    final void drawBubbleCutscene() {
        switch (GameState.bannerStep) {
            case 1:
                // A column of 22 sprites 10 pixels apart; animX (0 to 5) picks its opening frame
                // and the end piece drawn at 220.
                for (int i = 0; i < 22; ++i) {
                    Canvas2.drawSprite(GameState.centerX, GameState.viewTop + i * 10, GameState.bannerSprites[3 + GameState.animX]);
                }

                if (GameState.animX > 0) {
                    Canvas2.drawSprite(GameState.centerX, 220 + GameState.viewTop, GameState.bannerSprites[8 + GameState.animX]);
                }

                // Once the column is fully open, the bubble drops 36 pixels per frame, switching
                // to the animated frame only after reaching 220.
                if (GameState.animX == 5) {
	                    if (GameState.animY < 220) {
	                        Canvas2.drawImage(GameState.centerX, GameState.viewTop + GameState.animY, GameState.bannerSprites[0], 33);
	                    } else {
	                        Canvas2.drawImage(GameState.centerX, GameState.viewTop + GameState.animY, GameState.bannerSprites[Canvas2.animFrame], 33);
	                    }
                    if (GameState.pauseMenu == 0) {
                        GameState.animY += 36;
                    }
                }

                if (GameState.animX < 5) {
                    ++GameState.animX;
                }
                // Clamped at 220; bannerTimer then adds stepSize each frame, and once it reaches 7
                // the sequence moves to step 2 and the pet is shifted down 36.
                if (GameState.animY >= 220) {
                    GameState.animY = 220;
                    if (( GameState.bannerTimer += GameState.stepSize) >= 7) {
                        ++GameState.bannerStep;
                        if (GameState.pauseMenu == 0) {
                            GameState.petY += 36;
                        }
                    }
                }
                break;
            case 2:
                for (int i = 0; i < 22; ++i) {
                    Canvas2.drawSprite(GameState.centerX, 0 + i * 10 + GameState.viewTop, GameState.bannerSprites[3 + GameState.animX]);
                }
                Canvas2.drawSprite(GameState.centerX, 220 + GameState.viewTop, GameState.bannerSprites[8 + GameState.animX]);

                Canvas2.drawImage(GameState.centerX, GameState.animY + GameState.viewTop, GameState.bannerSprites[0], 33);
                if (GameState.pauseMenu == 0) {
                	// The bubble rises 36 pixels per frame and the pet follows 18 pixels below it.
                	GameState.petY = (GameState.animY -= 36) + 18;
                }
                // Once the bubble is at -15 or above the top, the AI switches to state 6 and
                // timers[3] restarts.
                if ( GameState.animY <= -15) {
                    ++GameState.bannerStep;
                    GameState.actionState = 6;
                    GameState.timers[3] = 0;
                }
                break;
            case 3:
                for (int i = 0; i < 22; ++i) {
                    Canvas2.drawSprite(GameState.centerX, 0 + i * 10 + GameState.viewTop, GameState.bannerSprites[3 + GameState.animX]);
                }
                if (GameState.animX > 0) {
                    Canvas2.drawSprite(GameState.centerX, 220 + GameState.viewTop, GameState.bannerSprites[8 + GameState.animX]);
                }
                // The column closes one frame per unpaused call; reaching -1 means fully closed,
                // so animX returns to 0 for the next run.
                if (GameState.pauseMenu == 0) {
                    --GameState.animX;
                }
                if (GameState.animX == -1) {
                    GameState.animX = 0;
                    ++GameState.bannerStep;
                }
                break;
            case 4:
                // Final step: resets the sequence, stops the sound, returns to menu 0, applies the
                // item effect and redraws the room over the column.
                GameState.bannerStep = 0;
                GameState.requestedSound = -2;
                GameState.menu = 0;
                GameState.actionState = 6;
                GameState.timers[3] = 0;

                applyItemEffect();
                drawRoom();
        }
    }

    /**
     * Five-step delivery driven by transitionStep; moves freeze while paused. Step 2 buys the
     * phone order and step 5 lets the AI pick a target again.
     */
    final void animateDelivery() {
        switch (GameState.transitionStep) {
            case 1:
                Canvas2.drawSprite(GameState.animX + GameState.viewLeft, GameState.animY + GameState.viewTop, GameState.transitionSprites[Canvas2.animFrame]);
                Canvas2.drawSprite(GameState.animX + GameState.viewLeft, GameState.animY + GameState.viewTop, GameState.transitionSprites[3]);
                if (GameState.pauseMenu == 0) {
                    // Moves down-left 4 pixels per axis each frame.
                    GameState.animY += 4;
                    GameState.animX -= 4;
                }
                GameState.busy = 1;
                // At 225 the last move is undone, so the courier rests one step above the limit.
                if (GameState.animY >= 225) {
                    if (GameState.pauseMenu == 0) {
                        GameState.animX += 4;
                        GameState.animY -= 4;
                    }
                    ++GameState.transitionStep;
                }
                return;
            case 2:
                Canvas2.drawSprite(GameState.animX + GameState.viewLeft, GameState.animY + GameState.viewTop, GameState.transitionSprites[Canvas2.animFrame]);
                Canvas2.drawSprite(GameState.animX + GameState.viewLeft, GameState.animY + GameState.viewTop, GameState.transitionSprites[3]);
                if (GameState.pauseMenu == 0) {
                    GameState.animX -= 4;
                }
                // At x 150 the order is bought: playCard with rangeStart 42, listScroll 0 and
                // listRow = handIndex buys card 42 + handIndex at the price drawPhoneOrderMenu
                // showed.
                if (GameState.animX <= 150) {
                    GameState.listScroll = 0;
                    GameState.rangeStart = 42;
                    GameState.listRow = GameState.handIndex;
                    playCard();
                    ++GameState.transitionStep;
                }
                // busy is 1 in steps 1, 4 and 5 and 0 after step 2; step 3 leaves it as it is.
                GameState.busy = 0;
                return;
            case 3:
                // Heading back, drawn mirrored.
                Canvas2.drawSpriteFlipped(GameState.animX + GameState.viewLeft, GameState.animY + GameState.viewTop, GameState.transitionSprites[Canvas2.animFrame], 1);
                if (GameState.pauseMenu == 0) {
                    GameState.animX += 4;
                }
                if (GameState.animX >= 185) {
                    ++GameState.transitionStep;
                }
                return;
            case 4:
                Canvas2.drawSpriteFlipped(GameState.animX + GameState.viewLeft, GameState.animY + GameState.viewTop, GameState.transitionSprites[Canvas2.animFrame], 1);
                if (GameState.pauseMenu == 0) {
                    GameState.animX += 4;
                    GameState.animY -= 4;
                }
                // Leaves up-right until y reaches 192.
                if (GameState.animY <= 192) {
                    ++GameState.transitionStep;
                }
                GameState.busy = 1;
                return;
            case 5:
                GameState.transitionStep = 0;
                GameState.busy = 1;
                // chooseTarget runs only from states 0, 1 and 2.
                if (GameState.actionState != 0 && GameState.actionState != 1 && GameState.actionState != 2) {
                    return;
                }
                chooseTarget();
        }
    }

    /**
     * Money bar for the current level. progress is the pixels earned inside the level: (total -
     * threshold[level]) / ((threshold[level + 1] - threshold[level]) / 65). Example: thresholds
     * 10000 and 75000 and a total of 42500 give 65000 / 65 = 1000 per pixel, so progress is 32.
     */
    final void drawMoneyBar() {
        int lowFill = 0;
        int highFill = 0;
        int progress = (GameState.money + GameState.bankMoney - GameState.levelThresholds[GameState.level]) / ((GameState.levelThresholds[GameState.level + 1] - GameState.levelThresholds[GameState.level]) / 65);
        // The direction is decided by comparing progressShown with the total measured in units of
        // threshold[level + 1] / 65.
        if (GameState.progressShown < (GameState.money + GameState.bankMoney) / (GameState.levelThresholds[GameState.level + 1] / 65)) {
            if (progress > 0) {
                highFill = progress;
                lowFill = GameState.progressShown;
            }
            // Every eighth frame the shown value catches up with progress; until then both lengths
            // are drawn.
            if (++GameState.progressTimer > 7) {
                GameState.progressTimer = 0;
                GameState.progressShown = progress;
            }
        } else if (GameState.progressShown > (GameState.money + GameState.bankMoney) / (GameState.levelThresholds[GameState.level + 1] / 65)) {
            if (progress > 0) {
                highFill = GameState.progressShown;
                lowFill = progress;
            }
            if (++GameState.progressTimer > 7) {
                GameState.progressTimer = 0;
                GameState.progressShown = progress;
            }
        } else if (progress > 0) {
            // Steady state: a single fill at the shown length.
            lowFill = GameState.progressShown;
        }

        // highFill is drawn in 121 and lowFill on top of it in 109, so the changed span shows in
        // 121.
        drawDoubleBar(GameState.viewLeft + 20, GameState.viewTop + 7, highFill, lowFill, 121, 109);
        Canvas2.drawSprite(GameState.viewLeft + 20 - 12, GameState.viewTop + 7 - 2, GameState.hudSprites[11]);
    }

    /**
     * Caption box above the bottom panel, 168 wide at viewLeft + 65. pos 2 uses a shorter 13-pixel
     * box lower down; other values give a 25-pixel box.
     */
    private static void drawDialogBox(int textId, int pos) {


        int x = GameState.viewLeft + 65;
        int y = GameState.viewBottom - 45;
        int y2 = y + 25;

        if(pos  == 2) {
        	y = GameState.viewBottom - 26;
        	y2 = y + 13;
        }
        drawFrame(x, y, x + 168, y2);

        // The tail sprite sits at the bottom-left corner of the box.
        Canvas2.drawSprite(x, y2, GameState.hudSprites[8]);

        // A textId of 0 or less draws only the empty box.
        if (textId > 0) {
            Canvas2.setTextStyle(3, 20);
            // Text sits at the vertical middle of the box, 158 pixels wide.
            Canvas2.drawTextBox(x + 5, y + (y2 - y) / 2, 158, textId, 1, 16);
        }
    }

    /**
     * Draws the pet according to actionState; states not listed draw nothing.
     */
    static void drawPet() {
        switch (GameState.actionState) {
            case 0: case 3:
                // In menu 4 the pet is drawn plainly. Otherwise it sways by 1 - 2 * blinkPhase
                // pixels and gets a mood overlay from averageStat: 90 and up, 80 to 89, 11 to 20
                // and 10 or less each have their own sprite set, and 21 to 79 none.
                if (GameState.menu == 4) {
                    Canvas2.drawSprite(GameState.petX + GameState.viewLeft, GameState.petY + GameState.viewTop, GameState.playerSprites[GameState.walkFrame]);
                    return;
                }
                Canvas2.drawSprite(1 + (GameState.petX + -2 * Canvas2.blinkPhase) + GameState.viewLeft, GameState.petY + GameState.viewTop, GameState.playerSprites[GameState.walkFrame]);
                if (GameState.averageStat >= 90 ) {
                    Canvas2.drawSprite(GameState.petX + GameState.viewLeft, GameState.petY + GameState.viewTop, GameState.effectSprites[Canvas2.blinkPhase + 6]);
                } else {
                    if (GameState.averageStat >= 80 ) {
                        Canvas2.drawSprite(GameState.petX + GameState.viewLeft, GameState.petY + GameState.viewTop, GameState.effectSprites[Canvas2.blinkPhase + 20]);
                    } else {
                        if (GameState.averageStat <= 10 ) {
                            Canvas2.drawSprite(GameState.petX + GameState.viewLeft, GameState.petY + GameState.viewTop, GameState.effectSprites[Canvas2.blinkPhase + 2]);
                        } else {
                            if (GameState.averageStat <= 20 ) {
                                Canvas2.drawSprite(GameState.petX + GameState.viewLeft, GameState.petY + GameState.viewTop, GameState.effectSprites[Canvas2.blinkPhase + 10]);
                            }
                        }
                    }
                }
                return;
            case 1:
                // Standing type 22 replaces the pet with the special animation.
                if (22 == GameState.standingType) {
                    Canvas2.drawSprite(GameState.petX + GameState.viewLeft, GameState.petY + GameState.viewTop, GameState.specialSprites[GameState.specialFrame]);
                    return;
                }
                // Idle frame shifted by walkOffsetX, with the effect overlay on top while
                // effectVisible is 1.
                Canvas2.drawSprite(GameState.petX + GameState.walkOffsetX + GameState.viewLeft, GameState.petY + GameState.viewTop, GameState.playerSprites[GameState.idleFrame]);
                if (GameState.effectVisible == 1) {
                    Canvas2.drawSprite(GameState.petX + GameState.walkOffsetX + GameState.viewLeft, GameState.petY + GameState.viewTop, GameState.effectSprites[GameState.effectFrame]);
                    return;
                }
                return;
            case 2:
                // Jumping: lifted by pathY[jumpStep]; sprite 2 on steps 2 and 4, sprite 9 on step
                // 3, sprite 1 otherwise.
                if (GameState.jumpStep == 2 || GameState.jumpStep == 4) {
                    Canvas2.drawSprite(GameState.petX + GameState.viewLeft, GameState.petY + GameState.viewTop - GameState.pathY[GameState.jumpStep], GameState.playerSprites[2]);
                    return;
                }
                if (GameState.jumpStep == 3) {
                    Canvas2.drawSprite(GameState.petX + GameState.viewLeft, GameState.petY + GameState.viewTop - GameState.pathY[GameState.jumpStep], GameState.playerSprites[9]);
                    return;
                }
                Canvas2.drawSprite(GameState.petX + GameState.viewLeft, GameState.petY + GameState.viewTop - GameState.pathY[GameState.jumpStep], GameState.playerSprites[1]);
                return;
            case 4:
                // A targetSlot above 240, such as the 255 empty marker, draws nothing.
                if (GameState.targetSlot > 240) {
                    return;
                }
                if (GameState.itemTypes[GameState.targetSlot] == 36) {
                    Canvas2.drawSprite(GameState.petX + GameState.viewLeft, GameState.petY + GameState.viewTop, GameState.specialSprites[GameState.specialFrame]);
                    return;
                }
                // For item types 22 to 24 the pet is hidden from action tick 4 to 75.
                if (GameState.itemTypes[GameState.targetSlot] >= 22 && GameState.itemTypes[GameState.targetSlot] <= 24) {
                    if (GameState.actionTick <= 3 || GameState.actionTick >= 76) {
                        Canvas2.drawSprite(GameState.petX + GameState.viewLeft, GameState.petY + GameState.viewTop, GameState.playerSprites[GameState.idleFrame]);
                    }
                } else {
                    Canvas2.drawSprite(GameState.petX + GameState.viewLeft, GameState.petY + GameState.viewTop, GameState.playerSprites[GameState.idleFrame]);
                }
                if (GameState.effectVisible == 1) {
                    Canvas2.drawSprite(GameState.petX + GameState.walkOffsetX + GameState.viewLeft, GameState.petY + GameState.viewTop, GameState.effectSprites[GameState.effectFrame]);
                }
                return;
            case 5: case 11:
                Canvas2.drawSprite(GameState.petX + GameState.viewLeft, GameState.petY + GameState.viewTop, GameState.playerSprites[Canvas2.animFrame]);
                Canvas2.drawSprite(GameState.petX + GameState.viewLeft, GameState.petY + GameState.viewTop, GameState.playerSprites[Canvas2.animFrame]);
                return;
            default:
        }
    }



    /**
     * Draws the status panel, the collection screen, the map objects and the shop and inventory lists.
     */

    static void drawStatusPanel() {
        // The first layout record starts at layout[16]; its corners (entries 17 to 20) are reused
        // for the outline drawn after it.
        int st_x = GameState.viewLeft + 30;
        int st_y = GameState.viewTop + 25;
        drawLines(st_x, st_y, 16, 18);
        Canvas2.setColor(0);
        Canvas2.drawRect(st_x + GameState.layout[17], st_y + GameState.layout[18], st_x + GameState.layout[19], st_y + GameState.layout[20]);
        Canvas2.drawImage(st_x + 1, st_y, 0x270, 24);
        Canvas2.drawImage(st_x + GameState.layout[19] - 1, st_y, 0x271, 20);
        int pos;
        // layers above the current character class are drawn with the faded palette
        for(pos = 0; pos <= 5; pos++) {
            Canvas2.drawSpritePalette(st_x + 117, st_y + 73, GameState.statusSprites[pos], GameState.level >= pos ? ((int[])(null)) : GameState.fadedPalette);
        }

        Canvas2.drawSprite(st_x + 150, st_y + 199, 0x272);
        Canvas2.setTextStyle(3, 24);
        // Four label rows 16 pixels apart at the top (792 to 795) and four at the bottom (798 to
        // 801).
        for(pos = 0; pos < 4; pos++) {
            Canvas2.drawTextId(st_x + 54, st_y + 9 + (pos << 4), pos + 792, 20);
            Canvas2.drawTextId(st_x + 2, st_y + 135 + (pos << 4), pos + 798, 20);
        }

        Canvas2.drawTextId(GameState.centerX, st_y + 112, 0x31d, 17);
        int y = st_y + 9;
        // outlined title: four shifted copies in the outline color, then the text on top
        Canvas2.setTextColor(109);
        Canvas2.drawTextId(st_x + 141 + 1, y, 0x317, 17);
        Canvas2.drawTextId(st_x + 141 - 1, y, 0x317, 17);
        Canvas2.drawTextId(st_x + 141, y - 1, 0x317, 17);
        Canvas2.drawTextId(st_x + 141, y + 1, 0x317, 17);
        Canvas2.setTextColor(3);
        Canvas2.drawTextId(st_x + 141, y, 0x317, 17);
        y += 16;
        Canvas2.drawTextId(st_x + 141, y, 0x328, 17);
        y += 16;
        // dateValues[1] is shown plus one. Both format strings take the same three date values, in
        // different orders.
        GameState.text = Canvas2.formatText(0x329, GameState.dateValues[1] + 1, GameState.dateValues[2], GameState.dateValues[0]);
        Canvas2.drawString(st_x + 141, y, GameState.text, 17);
        y += 16;
        GameState.text = Canvas2.formatText(0x32a, GameState.dateValues[0], GameState.dateValues[1] + 1, GameState.dateValues[2]);
        Canvas2.drawString(st_x + 141, y, GameState.text, 17);
        Canvas2.drawTextId(st_x + 3, st_y + 91, 730 + GameState.level, 20);
        pos = st_y + 135;
        // Money, bank and extra value, then the sum of money and bank, each at st_x + 178 and 16
        // pixels apart.
        GameState.text = Canvas2.formatText(0x327, GameState.money);
        Canvas2.drawString(st_x + 2 + 176, pos, GameState.text);
        pos += 16;
        GameState.text = Canvas2.formatText(0x327, GameState.bankMoney);
        Canvas2.drawString(st_x + 2 + 176, pos, GameState.text);
        pos += 16;
        GameState.text = Canvas2.formatText(0x32d, GameState.extraValue);
        Canvas2.drawString(st_x + 2 + 176, pos, GameState.text);

        pos += 16;
        GameState.text = Canvas2.formatText(0x327, GameState.money + GameState.bankMoney);
        Canvas2.drawString(st_x + 2 + 176, pos, GameState.text);
        // pos is reused as the x of the character portrait.
        pos = st_x;

        GameState.leftSoftKey = 0x2f6;
        GameState.rightSoftKey = -1;
        pos += 90;
        st_y -= 2;
        int iconY = st_y;
        Canvas2.drawSprite(pos, iconY, 0x26f);
        // Portrait parts by level: levels 0 and 1 add 0x28f and 0x290, with 0x293-0x29b for level
        // 0 or 0x29c-0x2a1 for level 1. Levels 3 and up add 0x291 and 0x292, with 0x2a2-0x2a4 for
        // level 4 or 0x2a5-0x2aa for level 5. Level 2 shows only the base sprite.
        if(GameState.level <= 1) {
            Canvas2.drawSprite(pos, iconY, 0x28f);
            Canvas2.drawSprite(pos, iconY, 0x290);
            if(GameState.level == 0) {
                for(int sprite = 0x293; sprite <= 0x29b; sprite++) {
                    Canvas2.drawSprite(pos, iconY, sprite);
                }

            } else {
                for(int sprite = 0x29c; sprite <= 0x2a1; sprite++) {
                    Canvas2.drawSprite(pos, iconY, sprite);
                }

            }
        }
        if(GameState.level >= 3) {
            Canvas2.drawSprite(pos, iconY, 0x291);
            Canvas2.drawSprite(pos, iconY, 0x292);
            if(GameState.level == 4) {
                for(int sprite = 0x2a2; sprite <= 0x2a4; sprite++) {
                    Canvas2.drawSprite(pos, iconY, sprite);
                }

            } else
            if(GameState.level == 5) {
                for(int sprite = 0x2a5; sprite <= 0x2aa; sprite++) {
                    Canvas2.drawSprite(pos, iconY, sprite);
                }

            }
        }
    }

    /**
     * Collection screen: a background dimmed when optionMode is above 1, two colored panels, a
     * caption for the selected entry and seven entry sprites.
     */
    static void drawCollectionScreen() {
        int left = 57;
        int top = 60;
        // A null palette draws the background unchanged; dimPalette is used above mode 1.
        int[] palette = GameState.optionMode > 1 ? GameState.dimPalette : ((int[])(null));
        for(int i = 0; i < 4; i++) {
            Canvas2.drawSpritePalette(GameState.centerX, top + GameState.viewTop, GameState.optionBackground[i], palette);
        }

        Canvas2.setColor(3);
        Canvas2.drawHLine(left + GameState.viewLeft, left + 126 + GameState.viewLeft, top + GameState.viewTop);
        // Mode 1 uses darker panel colors than the other modes.
        if(GameState.optionMode == 1) {
            Canvas2.setColor(128, 64, 0);
        } else {
            Canvas2.setColor(255, 224, 0);
        }
        Canvas2.fillRect(left + GameState.viewLeft, top + 1 + GameState.viewTop, left + 126 + GameState.viewLeft, top + 75 + GameState.viewTop);
        if(GameState.optionMode == 1) {
            Canvas2.setColor(192, 128, 0);
        } else {
            Canvas2.setColor(255, 240, 0);
        }
        Canvas2.fillRect(left + GameState.viewLeft, top + 85 + GameState.viewTop, left + 126 + GameState.viewLeft, top + 114 + GameState.viewTop);
        // top now holds the caption frame's y: 60 + 153 below the view top.
        top += GameState.viewTop + 153;
        drawFrame(GameState.centerX - 75, top, GameState.centerX + 75, top + 16);
        Canvas2.setTextColor(3);
        // Unlocked entries show their own caption (415 + index), locked ones string 817. Strings
        // 815 and 816 sit at the two ends of the frame.
        Canvas2.drawTextBox((GameState.centerX - 75) + 20, top + 8, 110, GameState.unlocked[GameState.currentIndex] == 1 ? 415 + GameState.currentIndex : 817, 0, 21);
        Canvas2.drawTextId((GameState.centerX - 75) + 3, top + 8, 815, 6);
        Canvas2.drawTextId((GameState.centerX + 75) - 3, top + 8, 816, 10);
        GameState.leftSoftKey = -1;
        GameState.rightSoftKey = 0x2fa;
        for(int i = 0; i <= 6; i++) {
            // Locked entries are drawn with their own palette from optionPalettes; unlocked ones
            // with a null palette.
            palette = GameState.unlocked[i] != 1 ? GameState.optionPalettes[i] : ((int[])(null));
            // the selected option bobs with the blink frame
            int j = GameState.currentIndex != i ? 0 : Canvas2.blinkFrame << 1;
            Canvas2.drawSpritePalette(110 + GameState.viewLeft, 115 + j + GameState.viewTop, GameState.optionIcons[i], palette);
            // Entry 4 has a second sprite, optionIcons[7], drawn with the same palette and bob.
            if(i == 4) {
                Canvas2.drawSpritePalette(110 + GameState.viewLeft, 115 + j + GameState.viewTop, GameState.optionIcons[7], palette);
            }
        }

    }

    /**
     * Draws floor-layer items (typeLayer 0) in slot order. The loop counter is the shared
     * GameState.objIndex, not a local, because drawObjectEffect reads it. The pet is drawn between
     * items so it can appear in front of those it stands below.
     */
    final void drawFloorObjects() {
        for(GameState.objIndex = 0; GameState.objIndex < GameState.objCount; GameState.objIndex++) {
            if(GameState.slotActive[GameState.objIndex] < 1) {
                continue;
            }
            if(GameState.typeLayer[GameState.itemTypes[GameState.objIndex]] == 0) {
                // slotActive 2 hides the item's own sprite while its overlays and effects are
                // still drawn.
                if(GameState.slotActive[GameState.objIndex] != 2) {
                    // Type 34 bobs with blinkFrame and carries an animated effect from sprite 27
                    // on.
                    if(GameState.itemTypes[GameState.objIndex] == 34) {
                        Canvas2.drawSprite(GameState.slotX[GameState.objIndex] + GameState.viewLeft, (GameState.slotY[GameState.objIndex] + (Canvas2.blinkFrame << 1)) + GameState.viewTop, GameState.typeSprites[GameState.itemTypes[GameState.objIndex]]);
                        Canvas2.drawSprite(GameState.slotX[GameState.objIndex] + GameState.viewLeft, (GameState.slotY[GameState.objIndex] + (Canvas2.blinkFrame << 1)) + GameState.viewTop, GameState.effectSprites[Canvas2.animFrame + 27]);
                    } else {
                        Canvas2.drawSprite(GameState.slotX[GameState.objIndex] + GameState.viewLeft, GameState.slotY[GameState.objIndex] + GameState.viewTop, GameState.typeSprites[GameState.itemTypes[GameState.objIndex]]);
                    }
                }
                if(GameState.itemTypes[GameState.objIndex] == 37 || GameState.itemTypes[GameState.objIndex] == 38) {
                    // overlay stage grows every 3 ticks since the timer started, up to 3
                    int j = (GameState.dayCount - GameState.specialCardCounters[0 + (GameState.itemTypes[GameState.objIndex] - 37)]) / 3;
                    if(j > 3) {
                        j = 3;
                    }
                    if(j > 0) {
                        Canvas2.drawSprite(GameState.slotX[GameState.objIndex] + GameState.viewLeft, GameState.slotY[GameState.objIndex] + GameState.viewTop, GameState.effectSprites[j + 20 + (GameState.itemTypes[GameState.objIndex] - 37) * 3]);
                    }
                }
                drawObjectEffect();
                // While heldItem is set, the pet is drawn after every floor item other than type
                // 28.
                if(GameState.heldItem >= 0 && GameState.itemTypes[GameState.objIndex] != 28) {
                    drawPet();
                }
                // While jumping, the pet is drawn after an item whose bottom edge (y + height -
                // anchor) lies above the pet's y.
                int j = Canvas2.height(GameState.typeSprites[GameState.itemTypes[GameState.objIndex]]);
                int k = Canvas2.anchorY(GameState.typeSprites[GameState.itemTypes[GameState.objIndex]]);
                if((GameState.slotY[GameState.objIndex] + j) - k < GameState.petY && GameState.actionState == 2) {
                    drawPet();
                }
            }
        }

    }

    /**
     * Draws raised items (typeLayer above 0), their overlay parts, then the header. Types 6, 10
     * and 11 get four overlay parts from bases 0, 4 and 8; types 7, 8 and 9 two parts from bases
     * 12, 14 and 16.
     */
    final void drawUpperObjects() {
        // The scenery sprite is 64 + blinkFrame + sceneryMode * 2: mode 1 with blinkFrame 1 gives
        // 67.
        Canvas2.drawSprite(174 + GameState.viewLeft, 104 + GameState.viewTop, 64 + Canvas2.blinkFrame + (GameState.sceneryMode << 1));
        for(GameState.objIndex = 0; GameState.objIndex < GameState.objCount; GameState.objIndex++) {
            if(GameState.slotActive[GameState.objIndex] < 1) {
                continue;
            }
            if(GameState.typeLayer[GameState.itemTypes[GameState.objIndex]] > 0) {
                GameState.overlayBase = -1;
                if(GameState.itemTypes[GameState.objIndex] == 6) {
                    GameState.overlayBase = 0;
                }
                if(GameState.itemTypes[GameState.objIndex] == 10) {
                    GameState.overlayBase = 4;
                }
                if(GameState.itemTypes[GameState.objIndex] == 11) {
                    GameState.overlayBase = 8;
                }
                if(GameState.overlayBase >= 0) {
                    for(int part = 0; part <= 3; part++) {
                        Canvas2.drawSprite(GameState.slotX[GameState.objIndex] + GameState.viewLeft, GameState.slotY[GameState.objIndex] + GameState.viewTop, GameState.overlaySprites[part + GameState.overlayBase]);
                    }

                }
                GameState.overlayBase = -1;
                if(GameState.itemTypes[GameState.objIndex] == 7) {
                    GameState.overlayBase = 12;
                }
                if(GameState.itemTypes[GameState.objIndex] == 8) {
                    GameState.overlayBase = 14;
                }
                if(GameState.itemTypes[GameState.objIndex] == 9) {
                    GameState.overlayBase = 16;
                }
                // Bases 12 to 16 are all above 0, so the > 0 test covers them.
                if(GameState.overlayBase > 0) {
                    for(int part = 0; part <= 1; part++) {
                        // In low detail the second part of each pair (13, 15, 17) is skipped.
                        if(GameState.lowDetail != 1 || (GameState.overlayBase + part != 13 && GameState.overlayBase + part != 15 && GameState.overlayBase + part != 17)) {
                            Canvas2.drawSprite(GameState.slotX[GameState.objIndex] + GameState.viewLeft, GameState.slotY[GameState.objIndex] + GameState.viewTop, GameState.overlaySprites[part + GameState.overlayBase]);
                        }
                    }

                }
                // In low detail, items 7 to 9 show only their first overlay part, not their main
                // sprite.
                if(GameState.lowDetail == 1) {
                    if(GameState.itemTypes[GameState.objIndex] != 7 && GameState.itemTypes[GameState.objIndex] != 8 && GameState.itemTypes[GameState.objIndex] != 9) {
                        Canvas2.drawSprite(GameState.slotX[GameState.objIndex] + GameState.viewLeft, GameState.slotY[GameState.objIndex] + GameState.viewTop, GameState.typeSprites[GameState.itemTypes[GameState.objIndex]]);
                        // Item type 18 gets an extra sprite once reputation reaches 110.
                        if(GameState.reputation - 100 >= 10 && GameState.itemTypes[GameState.objIndex] == 18) {
                            Canvas2.drawSprite(GameState.slotX[GameState.objIndex] + GameState.viewLeft, GameState.slotY[GameState.objIndex] + GameState.viewTop, GameState.typeSprites[45]);
                        }
                    }
                } else {
                    Canvas2.drawSprite(GameState.slotX[GameState.objIndex] + GameState.viewLeft, GameState.slotY[GameState.objIndex] + GameState.viewTop, GameState.typeSprites[GameState.itemTypes[GameState.objIndex]]);
                    if(GameState.reputation - 100 >= 10 && GameState.itemTypes[GameState.objIndex] == 18) {
                        Canvas2.drawSprite(GameState.slotX[GameState.objIndex] + GameState.viewLeft, GameState.slotY[GameState.objIndex] + GameState.viewTop, GameState.typeSprites[45]);
                    }
                }
                drawObjectEffect();
                // Item 28 in state 4 has the pet drawn over it, the case drawFloorObjects leaves
                // out.
                if(GameState.itemTypes[GameState.objIndex] == 28 && GameState.actionState == 4) {
                    drawPet();
                }
            }
        }

        Canvas2.drawSprite(GameState.centerX, GameState.viewTop, 73 + GameState.headerIndex);
        Canvas2.drawSprite(GameState.centerX, GameState.viewTop, 72);
        // The marker (498, then 499) shows for the first two calls after markerTicks is reset,
        // then stays hidden while the counter keeps rising.
        if(GameState.markerTicks <= 1) {
            Canvas2.drawSprite(GameState.centerX + 15, GameState.viewTop + 10, 498 + GameState.markerTicks);
        }
        GameState.markerTicks++;
    }

    /**
     * Uses the objIndex set by the caller's loop.
     */
    private static void drawObjectEffect() {
        if(GameState.targetSlot == GameState.objIndex) {
            // The AI's target shows the current action sprite in state 4: effectSprites for types
            // 6 to 41, markerSprites for types 0 to 5 and 42 and up. actionSprite -1 means none.
            if(GameState.actionState == 4 && GameState.actionSprite != -1) {
                if(GameState.itemTypes[GameState.objIndex] > 5 && GameState.itemTypes[GameState.objIndex] < 42) {
                    Canvas2.drawSprite(GameState.slotX[GameState.objIndex] + GameState.viewLeft, GameState.slotY[GameState.objIndex] + GameState.viewTop, GameState.effectSprites[GameState.actionSprite]);
                } else {
                    Canvas2.drawSprite(GameState.slotX[GameState.objIndex] + GameState.viewLeft, GameState.slotY[GameState.objIndex] + GameState.viewTop, GameState.markerSprites[GameState.actionSprite]);
                }
            }
        }
        // With showSwitches 1, types 29 and 30 get effectSprites[30] and [31].
        if(GameState.showSwitches == 1 && (GameState.itemTypes[GameState.objIndex] == 29 || GameState.itemTypes[GameState.objIndex] == 30)) {
            Canvas2.drawSprite(GameState.slotX[GameState.objIndex] + GameState.viewLeft, GameState.slotY[GameState.objIndex] + GameState.viewTop, GameState.effectSprites[GameState.itemTypes[GameState.objIndex] + 1]);
        }
    }

    /**
     * Draws the item being moved at its slot position, with the same bob rule for type 34 as
     * drawFloorObjects, then sprite 0x1f3 over it.
     */
    static void drawMovingItem() {
        if(GameState.itemTypes[GameState.selectedSlot] == 34) {
            Canvas2.drawSprite(GameState.slotX[GameState.selectedSlot] + GameState.viewLeft, (GameState.slotY[GameState.selectedSlot] + (Canvas2.blinkFrame << 1)) + GameState.viewTop, GameState.typeSprites[GameState.itemTypes[GameState.selectedSlot]]);
            Canvas2.drawSprite(GameState.slotX[GameState.selectedSlot] + GameState.viewLeft, (GameState.slotY[GameState.selectedSlot] + (Canvas2.blinkFrame << 1)) + GameState.viewTop, GameState.effectSprites[Canvas2.animFrame + 27]);
        } else {
            Canvas2.drawSprite(GameState.slotX[GameState.selectedSlot] + GameState.viewLeft, GameState.slotY[GameState.selectedSlot] + GameState.viewTop, GameState.typeSprites[GameState.itemTypes[GameState.selectedSlot]]);
        }
        Canvas2.drawSprite(GameState.slotX[GameState.selectedSlot] + GameState.viewLeft, GameState.slotY[GameState.selectedSlot] + GameState.viewTop, 0x1f3);
    }

    /**
     * Request bubble at petDrawX/petDrawY: two frame sprites, vertical edges 24 pixels tall, a
     * light fill between them, and the requested stat's sprite bobbing by blinkFrame. requestId is
     * the stat index chosen by chooseTarget.
     */
    static void drawNeedBubble() {
        Canvas2.drawSprite(GameState.petDrawX + GameState.viewLeft, GameState.petDrawY + GameState.viewTop, GameState.barSprites[3]);
        Canvas2.drawSprite(GameState.petDrawX + GameState.viewLeft, GameState.petDrawY + GameState.viewTop, GameState.barSprites[4]);
        Canvas2.setColor(3);
        Canvas2.drawVLine(GameState.petDrawX + GameState.viewLeft, (GameState.petDrawY + 3) + GameState.viewTop, (GameState.petDrawY + 2 + 24) + GameState.viewTop);
        Canvas2.drawVLine((GameState.petDrawX + 32) + GameState.viewLeft, (GameState.petDrawY + 3) + GameState.viewTop, (GameState.petDrawY + 2 + 24) + GameState.viewTop);
        Canvas2.setColor(232, 225, 203);
        Canvas2.fillRect((GameState.petDrawX + 1) + GameState.viewLeft, (GameState.petDrawY + 3) + GameState.viewTop, (GameState.petDrawX + 2 + 29) + GameState.viewLeft, (GameState.petDrawY + 2 + 24) + GameState.viewTop);
        Canvas2.drawSprite(GameState.petDrawX + GameState.viewLeft, GameState.petDrawY + Canvas2.blinkFrame + GameState.viewTop, GameState.barLevelSprites[GameState.requestId]);
    }

    /**
     * Shop screen: frame, keeper, list rows with names and prices, and a description of the
     * highlighted card.
     */
    final void drawShopList() {
        drawShopFrame();
        for(int part = 0; part <= 2; part++) {
            Canvas2.drawSprite(84 + GameState.viewLeft, 12 + GameState.viewTop, GameState.shopSprites[part]);
        }
        Canvas2.drawSprite(140 + GameState.viewLeft, 0 + GameState.viewTop, GameState.shopSprites[3]);

        // animated for the first ten frames, then a still image
        if(GameState.scrollOffset < 10) {
            if(Canvas2.blinkFrame == 0) {
                Canvas2.drawSprite(84 + GameState.viewLeft, 12 + GameState.viewTop, GameState.shopSprites[4]);
            }
            Canvas2.drawSprite(84 + GameState.viewLeft, 12 + GameState.viewTop, GameState.shopSprites[5 + Canvas2.blinkFrame]);
        } else {
            Canvas2.drawSprite(84 + GameState.viewLeft, 12 + GameState.viewTop, GameState.shopSprites[5]);
        }
        // scrollOffset rises by one each frame. With the decrement in the greeting branch below, a
        // negative value holds steady while drawTextBox reports more than 0, then climbs back by
        // one per frame to 0, after which descriptions replace the greeting.
        GameState.scrollOffset++;
        // Called only to set rangeStart and rangeEnd for the current tab.
        countCardsOfType();
        int lastRow;
        // Up to 11 rows (0 to 10). Example: tab 1 (cards 6 to 18) unscrolled gives 12, capped at
        // 10, so cards 6 to 16 show.
        if ((lastRow = GameState.rangeEnd - GameState.rangeStart - GameState.listScroll) >= 11) {
            lastRow = 10;
        }
        for(int row = 0; row <= lastRow; row++) {
            int textX = 50 + GameState.viewLeft;
            int textY = 105 + (row * 15) + GameState.viewTop;
            int textId = 0x331;
            // Cards above the player's level show placeholder 0x331 and no price; names are string
            // 0x13e + card id.
            if(GameState.level >= GameState.requiredLevels[row + GameState.rangeStart + GameState.listScroll]) {
                textId = 0x13e + row + GameState.rangeStart + GameState.listScroll;
            }
            // The highlighted row uses drawTextBox; other rows are clipped to 80 pixels.
            if(row == GameState.listRow) {
                Canvas2.setTextColor(109);
                Canvas2.drawTextBox(textX, textY, 80, textId, 0, 4);
            } else {
                Canvas2.setTextColor(0);
                Canvas2.setClip(textX, GameState.viewTop, 80, GameState.viewBottom);
                Canvas2.drawTextClipped(textX, textY, textId, 0);
            }
        }

        // Card id of the highlighted row, used for the description and preview.
        int selected = GameState.rangeStart + GameState.listRow + GameState.listScroll;
        for(int row = 0; row <= lastRow; row++) {
            Canvas2.setTextColor(row == GameState.listRow ? 109 : 3);
            if(GameState.level >= GameState.requiredLevels[row + GameState.rangeStart + GameState.listScroll]) {
                GameState.text = String.valueOf(GameState.prices[row + GameState.rangeStart + GameState.listScroll]);
                int priceX = 185 + GameState.viewLeft;
                int priceY = 105 + (row * 15) + GameState.viewTop;
                Canvas2.drawString(priceX, priceY, GameState.text, 24);
                // Marks the row as owned (sprite 0x223 and text 879) for each owned copy; the scan
                // stops at the first empty slot, relying on compaction.
                for(int obj = 0; obj < GameState.objCount && GameState.itemTypes[obj] != 255; obj++) {
                    if(GameState.itemTypes[obj] != GameState.rangeStart + row + GameState.listScroll || selected <= 5) {
                        continue;
                    }
                    Canvas2.drawSprite(48 + GameState.viewLeft, priceY - 1, 0x223);
                    Canvas2.drawTextId(priceX, priceY, 879, 24);
                }

            }
        }

        Canvas2.setTextColor(3);
        if(GameState.scrollOffset < 0) {
            // Greeting string 0x12d + shopVisit; the decrement stops at -7.
            if(Canvas2.drawTextBox(GameState.viewLeft + 20, 82 + GameState.viewTop, 200, 0x12d + GameState.shopVisit, 1, 3) > 0 && GameState.scrollOffset > -7) {
                GameState.scrollOffset--;
            }
        } else {
            int textId = 0x333;
            // Locked cards show text 0x333 instead of their description at 0x172 + id.
            if(GameState.level >= GameState.requiredLevels[selected]) {
                textId = 0x172 + selected;
            }
            Canvas2.drawTextBox(GameState.viewLeft + 20, 82 + GameState.viewTop, 200, textId, 1, 5);
        }
        if(GameState.level >= GameState.requiredLevels[selected]) {
            // Cards 10 and 11 add four overlay parts to the preview.
            GameState.overlayBase = 0;
            if(selected == 10) {
                GameState.overlayBase = 4;
            }
            if(selected == 11) {
                GameState.overlayBase = 8;
            }
            Canvas2.drawSprite(190 + GameState.viewLeft, 35 + GameState.viewTop, GameState.typeSprites[selected]);
            if(GameState.overlayBase > 0) {
                for(int part = 0; part <= 3; part++) {
                    Canvas2.drawSprite(190 + GameState.viewLeft, 35 + GameState.viewTop, GameState.overlaySprites[GameState.overlayBase + part]);
                }

            }
        }
    }

    /**
     * Common frame for the shop and inventory screens.
     */
    private static void drawShopFrame() {
        Canvas2.setColor(44, 29, 0);
        Canvas2.fillRect(GameState.viewLeft, GameState.viewTop, GameState.viewRight, GameState.viewBottom);
        // Menu 2 adds a top rail tiled every 16 pixels between its end pieces.
        if(GameState.menu == 2) {
            Canvas2.drawSprite(GameState.viewLeft, 71 + GameState.viewTop, GameState.frameSprites[0]);
            Canvas2.drawSprite(GameState.viewLeft, 71 + GameState.viewTop, GameState.frameSprites[1]);
            Canvas2.drawSprite((GameState.viewRight - 1), 71 + GameState.viewTop, GameState.frameSprites[2]);
            for(int x = GameState.viewLeft + 32; x < GameState.viewRight - 16; x += 16) {
                Canvas2.drawSprite(x, 71 + GameState.viewTop, GameState.frameSprites[3]);
            }

        }
        // Two side posts, at x 32 and 194.
        for(int side = 0; side <= 1; side++) {
            Canvas2.drawSprite(32 + (162 * side) + GameState.viewLeft, 104 + GameState.viewTop, GameState.frameSprites[4]);
            Canvas2.drawSprite(32 + (162 * side) + GameState.viewLeft, 104 + GameState.viewTop, GameState.frameSprites[5]);
        }

        // Bottom strip every 48 pixels, 0x224 for the first piece and 0x225 after it.
        for(int x = GameState.viewLeft; x <= GameState.viewRight; x += 48) {
            Canvas2.drawSprite(x, GameState.viewBottom, x != GameState.viewLeft ? 0x225 : 0x224);
        }

        // Eleven row guides 15 pixels apart, matching the eleven list rows.
        for(int row = 0; row < 11; row++) {
            Canvas2.drawSprite(48 + GameState.viewLeft, 104 + (row * 15) + GameState.viewTop, 0x222);
        }

        // Menu 2 shows five tabs (0 to 4); other menus start at tab menu - 2, so menu 3 shows tabs
        // 1 to 4, matching the four-tab width used to place them. For menu 2 the first tab is at
        // centerX - 60.
        int tabX = GameState.centerX - (24 * (GameState.menu != 2 ? 4 : 5)) / 2;
        for(int tab = GameState.menu - 2; tab <= 4; tab++) {
            int lift = 0;
            // during the hint steps the tab to use next bobs with the blink frame
            if(GameState.roomDone[GameState.room] == 0 && Canvas2.blinkFrame == 1 && ((GameState.room == 4 && tab == 0) || (GameState.room == 5 && tab == 4) || (GameState.room == 6 && tab == 0) || (GameState.room == 7 && tab == 3) || (GameState.room == 8 && tab == 2))) {
                lift++;
            }
            // The selected tab uses the sprite five further on.
            Canvas2.drawSprite(tabX, (GameState.viewBottom - 23) + lift, 0x209 + (GameState.tab != tab ? tab : tab + 5));
            tabX += 24;
        }

        Canvas2.drawSprite(56 + GameState.viewLeft, 274 + GameState.viewTop, 0x21a);
        Canvas2.drawSprite(186 + GameState.viewLeft, 274 + GameState.viewTop, 0x21b);
        GameState.leftSoftKey = 0x2fd;
        GameState.rightSoftKey = 0x2fa;
    }

    /**
     * Inventory screen: decorations, a swinging sprite and one row per owned item of the current
     * tab.
     */
    final void drawInventoryList() {
        drawShopFrame();
        Canvas2.drawSprite(71 + GameState.viewLeft, 18 + GameState.viewTop, GameState.shopSprites[3]);
        Canvas2.drawSprite(20 + GameState.viewLeft, 78 + GameState.viewTop, 0x226);
        Canvas2.drawSprite(34 + GameState.viewLeft, 86 + GameState.viewTop, 0x227);
        Canvas2.drawSprite(163 + GameState.viewLeft, 59 + GameState.viewTop, 0x228);
        Canvas2.drawSprite(196 + GameState.viewLeft, 7 + GameState.viewTop, 0x229);
        Canvas2.drawSprite(206 + GameState.viewLeft, 196 + GameState.viewTop, 0x22a);
        Canvas2.setColor(0);
        Canvas2.drawVLine(10 + GameState.viewLeft, 39 + GameState.viewTop, GameState.swingY + GameState.viewTop);
        Canvas2.drawSprite(0 + GameState.viewLeft, 0 + GameState.viewTop, 0x22b);
        Canvas2.drawSprite(10 + GameState.viewLeft, GameState.swingY + GameState.viewTop, 0x22c);
        // the hanging sprite swings between y 39 and 100
        GameState.swingY += GameState.swingStep;
        // The step reverses only after passing a limit, so the sprite goes up to one step beyond
        // 39 or 100.
        if(GameState.swingY < 39 || GameState.swingY > 100) {
            GameState.swingStep = -GameState.swingStep;
        }
        countCardsOfType();
        int lastRow;
        if ((lastRow = GameState.rangeEnd - GameState.rangeStart - GameState.listScroll) >= 11) {
            lastRow = 10;
        }
        // skip counts down the matching items scrolled off the top.
        int skip = GameState.listScroll;
        int obj = -1;
        for(int row = 0; row <= lastRow; row++) {
            int textY = 105 + (row * 15) + GameState.viewTop;
            // find the next owned object in range, skipping the scrolled-off ones
            while(++obj < GameState.objCount) {
                // obj keeps its value across rows, so each row continues from the slot after the
                // previous row's item. Every matching slot gets its own row, so two copies of an
                // item show twice. When no more items match, later rows draw nothing.
                if((GameState.itemTypes[obj] >= GameState.rangeStart && GameState.itemTypes[obj] <= GameState.rangeEnd) && --skip < 0) {
                    if(row == GameState.listRow) {
                        Canvas2.setTextColor(109);
                        Canvas2.drawTextBox(50 + GameState.viewLeft, textY, 80, 0x13e + GameState.itemTypes[obj], 0, 4);
                        Canvas2.drawSprite(121 + GameState.viewLeft, 55 + GameState.viewTop, GameState.typeSprites[GameState.itemTypes[obj]]);
                        // The highlighted row's slot becomes selectedSlot, which drawMovingItem
                        // and the value box of drawInfoDialog read.
                        GameState.selectedSlot = obj;
                        switch(GameState.itemTypes[obj]) {
                            case 6:
                                GameState.overlayBase = 0;
                                break;

                            case 10:
                                GameState.overlayBase = 4;
                                break;

                            case 11:
                                GameState.overlayBase = 8;
                                break;

                            default:
                                GameState.overlayBase = -1;
                                break;
                        }
                        if(GameState.overlayBase >= 0) {
                            for(int part = 0; part <= 3; part++) {
                                Canvas2.drawSprite(121 + GameState.viewLeft, 55 + GameState.viewTop, GameState.overlaySprites[GameState.overlayBase + part]);
                            }

                        }
                    } else {
                        Canvas2.setTextColor(0);
                        Canvas2.setClip(50 + GameState.viewLeft, GameState.viewTop, 80, GameState.viewBottom);
                        Canvas2.drawTextClipped(50 + GameState.viewLeft, textY, 0x13e + GameState.itemTypes[obj], 0);
                    }
                    Canvas2.setTextColor(GameState.listRow != row ? 3 : 109);
                    // Sell price price / 2 + (price / 2) / 2, the same value recountCards sums.
                    GameState.text = String.valueOf(GameState.prices[GameState.itemTypes[obj]] / 2 + (GameState.prices[GameState.itemTypes[obj]] / 2) / 2);
                    Canvas2.drawString(185 + GameState.viewLeft, textY, GameState.text, 24);
                    int markX = 48 + GameState.viewLeft;
                    int markY = 104 + (row * 15) + GameState.viewTop;
                    // Placed items and items with typeLayer 254 or 255 get the mark and text
                    // 0x371; typeLayer 255 draws text 0x370 over it.
                    if(GameState.slotActive[obj] == 1 || GameState.typeLayer[GameState.itemTypes[obj]] >= 254) {
                        Canvas2.drawSprite(markX, markY, 0x223);
                        Canvas2.drawTextId(185 + GameState.viewLeft, textY, 0x371, 24);
                    }
                    if(GameState.typeLayer[GameState.itemTypes[obj]] >= 254) {
                        Canvas2.drawSprite(markX, markY, 0x223);
                    }
                    if(GameState.typeLayer[GameState.itemTypes[obj]] == 255) {
                        Canvas2.drawTextId(185 + GameState.viewLeft, textY, 0x370, 24);
                    }
                    break;
                }
            }
        }
    }




    /**
     * Lines of savedText stored in bounds.
     */
    private static int dialogLineCount;

    /**
     * Portrait for the talk panel. talkSpeaker sets the pose and commandIndex, and
     * loadPortraitStyle turns commandIndex into commandFlag (body) and commandValue (extras)
     * through commandTable. Speaker 8 keeps the previous pose and command; any other unlisted
     * speaker draws nothing.
     */
    private void drawTalkPortrait() {

        switch (GameState.talkSpeaker) {
            case 0: {
                // Speaker 0's pose depends on the line: 2 and 95 use pose 2, 5 pose 3, and 35 pose
                // 4 when amount is 10 or less, else 2. Other lines keep the last pose.
                if (GameState.talkLine == 2 || GameState.talkLine == 95) GameState.characterPose = 2;
                if (GameState.talkLine == 5) GameState.characterPose = 3;
                if (GameState.talkLine == 35) {
                    if (GameState.amount <= 10) GameState.characterPose = 4;
                    else GameState.characterPose = 2;
                }
                GameState.commandIndex = 8;
            } break;
            case 1: {
                GameState.characterPose = 3;
                GameState.commandIndex = 3;
            } break;
            case 2: {
                GameState.characterPose = 5;
                GameState.commandIndex = 0;
            } break;
            case 3: {
                GameState.characterPose = 1;
                GameState.commandIndex = 6;
            } break;
            case 4: {
                GameState.characterPose = 2;
                GameState.commandIndex = 9;
            } break;
            case 5: {
                GameState.characterPose = 5;
                GameState.commandIndex = 9;
            } break;
            case 6: {
                GameState.characterPose = 5;
                GameState.commandIndex = 10;
            } break;
            case 7: {
                // Speaker 7 alternates poses 1 and 2 with animToggle.
                GameState.characterPose = 1 + Canvas2.animToggle;
                GameState.commandIndex = 6;
            } break;
            case 8: {
            } break;
            default: {
                return;
            }
        }

        // Must run after commandIndex is set, since the switches below read commandFlag and
        // commandValue.
        loadPortraitStyle();

        // Frame 22 goes first as the base.
        Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[22]);

        // Flag 0 bobs the body with animToggle and animates two parts from frames 16 and 19 by
        // animFrame; flag 1 draws them still and adds overlays for certain talk lines.
        switch (GameState.commandFlag) {
            case 0: {
                if (GameState.characterPose == 5)
                    Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY + Canvas2.animToggle, GameState.characterFrames[1]);
                Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY + Canvas2.animToggle, GameState.characterFrames[GameState.characterPose]);

                // Poses up to 3 add frame 7 on frames where blinkPhase is 0.
                if (GameState.characterPose <= 3 && Canvas2.blinkPhase == 0)
                    Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[7]);

                Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY + Canvas2.animToggle, GameState.characterFrames[0]);
                Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[16 + Canvas2.animFrame]);

                Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[19 + Canvas2.animFrame]);
            } break;
            case 1: {
                if (GameState.characterPose == 5) Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[1]);
                Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[GameState.characterPose]);

                if (GameState.characterPose == 5 && GameState.talkLine == 29) Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[7]);

                if (GameState.characterPose <= 3 && Canvas2.blinkPhase == 0)
                    Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[7]);

                Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[0]);

                Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[16]);
                Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[19]);

                if (GameState.talkLine == 14) {
                    Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[7]);
                    Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[26]);
                }

                if (GameState.talkLine == 35 && GameState.amount <= 10)
                    Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[26]);
            } break;
            default: {
            }
        }

        // commandValue picks the extras: 0 alternates frames 8/9 and 10/11 with animToggle, 1 to 3
        // draw fixed pairs, and 4 and 255 add frames only for specific talk lines.
        switch (GameState.commandValue) {
            case 0: {
                Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[8 + Canvas2.animToggle]);
                Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[10 + Canvas2.animToggle]);
                if (GameState.talkLine == 17 || GameState.talkLine == 20)
                    Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[33]);
            } break;
            case 1: {
                Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[8]);
                Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[10]);
            } break;
            case 2: {
                Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[12]);
                Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[13]);
            } break;
            case 3: {
                Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[14]);
                Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[15]);
            } break;
            case 4: {
                Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[12]);
                if (GameState.talkLine == 2 || GameState.talkLine == 11 || GameState.talkLine == 35)
                    Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[24]);
                if (GameState.talkLine == 5)
                    Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[23]);
                if (GameState.talkLine == 8 || GameState.talkLine == 11)
                    Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[25]);
                if (GameState.talkLine == 95)
                    Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[25]);
            } break;
            case 255: {
                if (GameState.talkLine == 23 || GameState.talkLine == 32) {
                    Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[27]);
                    Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[28]);
                }
                if (GameState.talkLine == 26) {
                    Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[27]);
                    Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[24]);
                }
                if (GameState.talkLine == 29) {
                    Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[27]);
                    Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[28]);
                    Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[29]);
                    Canvas2.drawSprite(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[26]);
                }
            } break;
            default: {
            }
        }
    }

    /**
     * Fight background: a fill, an animated frame from selectorFrames[3 + animFrame], and two
     * arrows moving in opposite directions by 2 * animToggle.
     */
    static void drawFightBackground() {

        Canvas2.fillScreen(30);

        Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop, GameState.selectorFrames[Canvas2.animFrame + 3]);

        Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop + (Canvas2.animToggle << 1), GameState.arrowFrames[0]);
        Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop - (Canvas2.animToggle << 1), GameState.arrowFrames[1]);
    }

    static void drawFightGround() {

        Canvas2.setColor(38);
        Canvas2.fillRect(GameState.viewLeft, GameState.viewTop + 177, GameState.viewRight, GameState.viewTop + 250);

        // selector
        Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop, GameState.selectorFrames[Canvas2.animFrame]);
    }

    static void drawFightPlayer() {

        // The player is three layers bobbing with animToggle: a sprite picked by gameLane, the
        // cursor frame and the status frame for gameCount.
        Canvas2.drawSprite(GameState.viewLeft + GameState.gameX, GameState.viewTop + Canvas2.animToggle + GameState.gameY, 788 + GameState.gameLane);

        Canvas2.drawSprite(GameState.viewLeft + GameState.gameX, GameState.viewTop + Canvas2.animToggle + GameState.gameY, GameState.cursorFrames[GameState.gameFrame]);

        Canvas2.drawSprite(GameState.viewLeft + GameState.gameX, GameState.viewTop + Canvas2.animToggle + GameState.gameY, GameState.statusFrames[GameState.gameCount]);
    }

    static void drawFightLine() {
        int h;
        // powerLevel is clamped to 0..5 to index healthColors.
        if ((h = GameState.powerLevel) < 0) h = 0;
        if (h > 5) h = 5;

        Canvas2.setColor(GameState.healthColors[h]);

        // Runs from the target (shifted by velY) to a point on the player given by offsets for
        // gameCount; gameCount 2 reads offsets[4] and [5], -23 and -45.
        Canvas2.drawLine(GameState.viewLeft + GameState.targetPosX + GameState.velY, GameState.viewTop + GameState.targetPosY, GameState.viewLeft + GameState.gameX
                        + offsets[GameState.gameCount << 1],
                GameState.viewTop + Canvas2.animToggle + GameState.gameY
                        + offsets[(GameState.gameCount << 1) + 1]);
    }

    static void drawFightHitEffect() {
        // lastHit 1 shows the hit sprite for one frame; it is cleared after every call.
        if (GameState.lastHit == 1)
            Canvas2.drawSprite(GameState.viewLeft + GameState.targetPosX + GameState.velY, GameState.viewTop + GameState.targetPosY, GameState.statusFrames[5]);

        GameState.lastHit = 0;
    }

    static void drawChaseShadows() {

        // indicator
        Canvas2.drawSprite(GameState.viewLeft + GameState.gameX, GameState.viewTop + GameState.gameY, GameState.markerFrames[Canvas2.animFrame + 15]);

        // objectStates 255 marks an unused slot.
        for (int slotIdx = 0; slotIdx <= GameState.objectCount - 1; slotIdx++) {
            if (GameState.objectStates[slotIdx] != 255) {
                Canvas2.drawSprite(GameState.viewLeft + GameState.objectXs[slotIdx], GameState.viewTop + GameState.objectYs[slotIdx], GameState.slotMarkerFrames[Canvas2.animFrame + 15]);
            }
        }
    }

    static void drawChaseRunner() {
        // Direction codes: 1 and 3 share frames from 9, mirrored for 3 (3 / 3 is 1, 1 / 3 is 0); 4
        // and 8 share frames from 3, mirrored for 8; 5 and 7 share frames from 6, mirrored for 7;
        // 2 uses frames from 12 and 6 frames from 0. Any other value draws nothing.
        switch (GameState.gameCursor) {

            case 1:
            case 3:
                Canvas2.drawSpriteFlipped(GameState.viewLeft + GameState.gameX, GameState.viewTop + GameState.gameY,
                        GameState.markerFrames[Canvas2.animFrame + 9],
                        GameState.gameCursor / 3);
                break;

            case 2:
                Canvas2.drawSprite(GameState.viewLeft + GameState.gameX, GameState.viewTop + GameState.gameY, GameState.markerFrames[Canvas2.animFrame + 12]);
                break;

            case 4:
            case 8:
                Canvas2.drawSpriteFlipped(GameState.viewLeft + GameState.gameX, GameState.viewTop + GameState.gameY,
                        GameState.markerFrames[Canvas2.animFrame + 3],
                        GameState.gameCursor / 8);
                break;

            case 5:
            case 7:
                Canvas2.drawSpriteFlipped(GameState.viewLeft + GameState.gameX, GameState.viewTop + GameState.gameY,
                        GameState.markerFrames[Canvas2.animFrame + 6],
                        GameState.gameCursor / 7);
                break;

            case 6:
                Canvas2.drawSprite(GameState.viewLeft + GameState.gameX, GameState.viewTop + GameState.gameY, GameState.markerFrames[Canvas2.animFrame]);
                break;
        }
    }

    static void drawChasers() {
        for (int slotIdx = 0; slotIdx <= GameState.objectCount - 1; slotIdx++) {
            if (GameState.objectStates[slotIdx] != 255) {
                // Same direction-to-frame rule as drawChaseRunner, applied to each live object
                // state.
                switch (GameState.objectStates[slotIdx]) {

                    case 1:
                    case 3:
                        Canvas2.drawSpriteFlipped(GameState.viewLeft + GameState.objectXs[slotIdx],
                                GameState.viewTop + GameState.objectYs[slotIdx],
                                GameState.slotMarkerFrames[Canvas2.animFrame + 9],
                                GameState.objectStates[slotIdx] / 3);
                        break;

                    case 2:
                        Canvas2.drawSprite(GameState.viewLeft + GameState.objectXs[slotIdx],
                                GameState.viewTop + GameState.objectYs[slotIdx],
                                GameState.slotMarkerFrames[Canvas2.animFrame + 12]);
                        break;

                    case 4:
                    case 8:
                        Canvas2.drawSpriteFlipped(GameState.viewLeft + GameState.objectXs[slotIdx],
                                GameState.viewTop + GameState.objectYs[slotIdx],
                                GameState.slotMarkerFrames[Canvas2.animFrame + 3],
                                GameState.objectStates[slotIdx] / 8);
                        break;

                    case 5:
                    case 7:
                        Canvas2.drawSpriteFlipped(GameState.viewLeft + GameState.objectXs[slotIdx],
                                GameState.viewTop + GameState.objectYs[slotIdx],
                                GameState.slotMarkerFrames[Canvas2.animFrame + 6],
                                GameState.objectStates[slotIdx] / 7);
                        break;

                    case 6:
                        Canvas2.drawSprite(GameState.viewLeft + GameState.objectXs[slotIdx],
                                GameState.viewTop + GameState.objectYs[slotIdx],
                                GameState.slotMarkerFrames[Canvas2.animFrame]);
                        break;
                }
            }
        }
    }

    /**
     * drawBox leaves color 3 set, so the rectangle 3 pixels inside uses it too; the two at 4 and 5
     * pixels use color 1. With stripes, corner sprites are added, mirrored on the right side.
     */
    private static void drawBorder(int x1, int y1, int x2, int y2, boolean hasStripes) {
        drawBox(x1, y1, x2, y2, 0, 3);

        Canvas2.drawRect(x1 + 3, y1 + 3, x2 - 3, y2 - 3);

        Canvas2.setColor(1);
        Canvas2.drawRect(x1 + 4, y1 + 4, x2 - 4, y2 - 4);
        Canvas2.drawRect(x1 + 5, y1 + 5, x2 - 5, y2 - 5);

        if (hasStripes) {

            Canvas2.drawSprite(x1, y1, GameState.borderFrames[0]);
            Canvas2.drawSprite(x1, y2, GameState.borderFrames[1]);
            Canvas2.drawSpriteFlipped(x2, y1, GameState.borderFrames[0], 1);
            Canvas2.drawSpriteFlipped(x2, y2, GameState.borderFrames[1], 1);
        }
    }

    /**
     * draws a dialog box centered on screen
     * @param text    main text displayed in the box
     * @param detail  optional detail text below a divider (null to skip)
     * @param sx      index of the highlighted line, or -1 for none
     */
    final void drawDialog(String text, String detail, int sx) {

        BitmapFont f = Canvas2.fontBlack;

        // Two pixels of spacing between lines.
        int lineHeight = 2 + f.getHeight();
        int dialogWidth = 160;

        // with a highlighted line the box widens to fit the longest line
        if (sx >= 0) {

            // The wrap is cached by String reference, so passing the same object every frame wraps
            // it once. Width 1000 means lines break at '|' unless a line is wider than 1000
            // pixels, and the box widens to the longest line plus 20, at least 160.
            if (savedText != text) {
                savedText = text;
                dialogLineCount = wrapText(savedText, f, 1000, bounds, 1);
            }

            short maxLen = 0;

            // calculate dialog width (each frame: the wrapped lines are kept, the width is not)
            for (int i = 0; i < dialogLineCount; i++)
                if (bounds[(i * 3) + 2] > maxLen)
                    maxLen = bounds[(i * 3) + 2];

            if (dialogWidth < maxLen + 20)
                dialogWidth = maxLen + 20;

        } else if (savedText != text) {
            savedText = text;
            // Without a highlight, lines wrap at 140 inside the fixed 160-pixel box.
            dialogLineCount = wrapText(savedText, f, 140, bounds, 1);
        }

        // Ten pixels of padding above and below: three lines with a 12-pixel line height give 56,
        // so the box starts at centerY - 28.
        int totalHeight = 20 + (lineHeight * dialogLineCount);

        // Cleared each call so no detail from an earlier call is drawn.
        extraCount = 0;
        if (detail != null) {
            savedLabel = detail;
            // The detail is wrapped on every call, at the final width less 20, and adds its lines
            // plus 8 pixels for the divider gap.
            extraCount = wrapText(savedLabel, f, dialogWidth - 20, extraBounds, 1);
            totalHeight += lineHeight * extraCount + 8;
        }

        int dlgX = GameState.centerX - dialogWidth / 2;
        int dlgY = GameState.centerY - totalHeight / 2;

        drawBorder(dlgX, dlgY, dlgX + dialogWidth, dlgY + totalHeight, true);

        // center line
        if (extraCount > 0) {
            Canvas2.setColor(3);
            // The divider is drawn at centerY, not under the last main line.
            Canvas2.drawRect(dlgX + 3, GameState.centerY, dlgX + dialogWidth - 3, GameState.centerY + 1);
        }

        int seg0;
        int seg1;

        // The first line starts 10 pixels below the top edge.
        dlgY += 10;

        for (int i = 0; i < dialogLineCount; i++) {
            seg0 = bounds[i * 3];
            seg1 = bounds[(i * 3) + 1];

            // The highlighted line gets a fill behind it before its text is drawn.
            if (sx == i) {
                Canvas2.setColor(1);
                Canvas2.fillRect(dlgX + 10, dlgY - 1, dlgX + dialogWidth - 10, dlgY + lineHeight - 2);
            }

            // Lines are anchored at centerX with anchor 17.
            f.drawSubstring(Canvas2.graphics, savedText, GameState.centerX, dlgY, seg0, seg1 - seg0, 17);
            dlgY += lineHeight;
        }

        // Eight pixels of gap before the detail lines.
        dlgY += 8;

        // draw text2
        for (int i = 0; i < extraCount; i++) {
            seg0 = extraBounds[i * 3];
            seg1 = extraBounds[(i * 3) + 1];

            f.drawSubstring(Canvas2.graphics, savedLabel, GameState.centerX, dlgY, seg0, seg1 - seg0, 17);
            dlgY += lineHeight;
        }
    }

    static void appendText(String s) {
        // Shared buffer in Canvas2; callers clear it first with clearBuffer or setLength(0).
        Canvas2.textBuffer.append(s);
    }

    static void appendLookup(int id) {
        Canvas2.textBuffer.append(ResourceLoader.getString(id));
    }

    static void appendLookupLine(int id) {
        // The '|' makes wrapText start a new line after this string.
        Canvas2.textBuffer.append(ResourceLoader.getString(id));
        Canvas2.textBuffer.append("|");
    }

    static void clearBuffer() {
        Canvas2.textBuffer.setLength(0);
    }

    /**
     * Info and confirm dialogs chosen by GameState.dialog. Dialog 19 describes the highlighted
     * shop card with a detail text and the owned count; other dialogs show string 639 + dialog -
     * 1, some with a value box.
     */
    final void drawInfoDialog() {

        if (GameState.dialog == 19) {
            String detail = null;
            String dia = ResourceLoader.getString(639 + GameState.dialog - 1);

            clearBuffer();

            // The same list position playCard uses.
            int index = GameState.rangeStart + GameState.listScroll + GameState.listRow;

            // Detail by itemKinds: 0 gives 822/823 (820/821 for item 40), 1 gives 824/825, 2 only
            // 826, 3 gives 828/829 and 4 gives 830/831. Other kinds: items 29 and 30 use 832/833,
            // items 34, 35 and 40 use 820/821, and any other item 840 plus string 724 + kind / 100
            // - 1, so kind 250 reads string 725.
            if (GameState.itemKinds[index] == 0) {
                if (index == 40) {
                    appendLookupLine(820);
                    appendLookup(821);
                } else {
                    appendLookupLine(822);
                    appendLookup(823);
                }
            } else if (GameState.itemKinds[index] == 1) {
                appendLookupLine(824);
                appendLookup(825);
            } else if (GameState.itemKinds[index] == 2) {
                appendLookupLine(826);
            } else if (GameState.itemKinds[index] == 3) {
                appendLookupLine(828);
                appendLookup(829);
            } else if (GameState.itemKinds[index] == 4) {
                appendLookupLine(830);
                appendLookup(831);
            } else {
                if (index == 29 || index == 30) {
                    appendLookupLine(832);
                    appendLookup(833);
                } else if (index == 40 || index == 34) {
                    appendLookupLine(820);
                    appendLookup(821);
                } else if (index == 35) {
                    appendLookupLine(820);
                    appendLookup(821);
                } else {
                    appendLookupLine(840);
                    appendLookup(724 + GameState.itemKinds[index] / 100 - 1);
                }
            }
            // The buffer's lines, separated by '|', become the detail text.
            detail = Canvas2.textBuffer.toString();

            // choice is passed as the highlight, so drawDialog widens the box to its longest line.
            drawDialog(dia, detail, GameState.choice);

            drawBox(GameState.centerX - 40, GameState.centerY + 56, GameState.centerX + 40,
                    GameState.centerY + 56 + 28, 0, 3);

            Canvas2.setTextStyle(3, 17);

            Canvas2.drawTextId(GameState.centerX, GameState.centerY + 56 + 7, 877, 3);

            // how many of this item the player owns already
            itemCount = 0;
            // Scans every slot, without stopping at an empty one.
            for (int i = 0; i < GameState.slotCount; i++) {
                if (GameState.itemTypes[i] == index) {
                    itemCount++;
                }
            }
            GameState.numberText = String.valueOf(itemCount);

            Canvas2.drawString(GameState.centerX, GameState.centerY + 56 + 14 + 7, GameState.numberText, 3);

            // Soft keys 758 and 761.
            GameState.leftSoftKey = 758;
            GameState.rightSoftKey = 761;
        } else {
            // value box above the dialog
            if (GameState.dialog == 11 || GameState.dialog == 57) {
                drawBorder(GameState.centerX - 30, GameState.centerY - 62,
                        GameState.centerX + 30, GameState.centerY - 62 + 25, false);
                Canvas2.setTextStyle(3, 24);
                // Value box for dialogs 11 and 57: the selected item's resale value, price / 2 +
                // (price / 2) / 2 as in recountCards, formatted with the same string as the phone
                // price.
                GameState.numberText = Canvas2.formatText(807, GameState.prices[GameState.itemTypes[GameState.selectedSlot]] / 2
                        + GameState.prices[GameState.itemTypes[GameState.selectedSlot]] / 2 / 2);
                Canvas2.drawString(GameState.centerX, GameState.centerY - 62 + 12, GameState.numberText,
                        3);
            }

            int highlight = 0;
            // Dialogs in this list pass choice to drawDialog as the highlighted line; the others
            // pass -1, which keeps the 140-pixel wrap and the fixed width.
            if (GameState.dialog == 1
                    || GameState.dialog == 11
                    || GameState.dialog == 13
                    || GameState.dialog == 19 || GameState.dialog == 57
                    || GameState.dialog == 39 || GameState.dialog == 69) {
                highlight = 1;
            }

            int textId = 639 + GameState.dialog - 1;
            // Dialog 11 uses string 650 instead for item types 14 to 17.
            if (GameState.dialog == 11) {
                if (GameState.itemTypes[GameState.selectedSlot] >= 14 && GameState.itemTypes[GameState.selectedSlot] <= 17) {
                    textId = 650;
                }
            }

            drawDialog(ResourceLoader.getString(textId), null,
                    highlight != 0 ? GameState.choice : -1);

            // Keys: 763/764 for dialogs 15 and 71, 758/761 for the listed choice dialogs, 758
            // alone otherwise; dialog 39 has a highlight but only the single key.
            if (GameState.dialog == 15
                    || GameState.dialog == 71) {
                GameState.leftSoftKey = 763;
                GameState.rightSoftKey = 764;
            } else if (GameState.dialog == 1
                    || GameState.dialog == 11
                    || GameState.dialog == 13
                    || GameState.dialog == 19 || GameState.dialog == 57
                    || GameState.dialog == 69) {
                GameState.leftSoftKey = 758;
                GameState.rightSoftKey = 761;
            } else {
                GameState.leftSoftKey = 758;
                GameState.rightSoftKey = -1;
            }
        }
    }

    /**
     * Pause screen: an open text page comes first, then the quit confirmation, then the option
     * list.
     */
    final void drawPauseMenu() {

        // special case: list mode
        if (GameState.pending == 1) {
            drawScrollText();
            return;
        }
        if (quitConfirm == 1) {
            drawDialog(ResourceLoader.getString(883), null, -1);
            GameState.leftSoftKey = 763;
            GameState.rightSoftKey = 764;
            return;
        }
        // Page 0 shows option screen 3; any other page shows screen 2 with its two level bars.
        drawOptions(GameState.pausePage == 0 ? 3 : 2, GameState.pauseCursor);
    }

    // fills the screen and tiles image 652 over it
    private static void drawPetGameBackground() {

        Canvas2.fillScreen(0xFFE385);
        // A grid of image 652 every 60 pixels across and 40 down, starting 30 and 20 pixels in.
        for (int y = GameState.viewTop + 20; y < GameState.viewBottom; y += 40) {
            for (int x = GameState.viewLeft + 30; x < GameState.viewRight; x += 60)
                Canvas2.drawImage(x, y, 652, 3);
        }
    }

    /**
     * 3x3 number game: digits 1 to 9, the current cell highlighted, hit effects, the cursor and
     * the scores.
     */
    static void drawBounceGame() {

        drawPetGameBackground();

        // 3x3 number grid
        for (int i = 0; i <= 2; i++) {

            // Columns 80 pixels apart from x 40, rows 75 apart from y 37; the digit is i + 1 + j *
            // 3, so column 2 of row 1 shows 6.
            int x = GameState.viewLeft + 40 + (i * 80);

            for (int j = 0; j <= 2; j++) {

                int y = 0 + GameState.viewTop + 37 + (j * 75);

                // The cell is highlighted while gameCursor - 1 and gameRow point at it; gameCursor
                // is cleared after the grid, so it must be set again before each frame.
                if (GameState.gameCursor - 1 == i && GameState.gameRow == j)
                    Canvas2.highlightFont.drawString(Canvas2.graphics, String.valueOf(i + 1 + (j * 3)), x, y, 3);
                else
                    Canvas2.fontBlack.drawString(Canvas2.graphics, String.valueOf(i + 1 + (j * 3)), x, y, 3);

                // lastHit packs phase * 100 + (row + 1) * 10 + (column + 1). For 123 the tens
                // digit 2 gives row 1 and the units digit 3 column 2, the cell showing 6. Phase 1
                // draws effect frames 0-3, phase 2 frames 4-7, and each drawn frame adds 100, so
                // the effect advances one phase per frame; phase 3 moves to 4 without drawing, and
                // later phases stay.
                if (((GameState.lastHit - ((GameState.lastHit / 100) * 100)) / 10) - 1 == j && (GameState.lastHit - ((GameState.lastHit / 10) * 10)) - 1 == i) {

                    if (GameState.lastHit / 100 == 1) {

                        for (int k = 0; k <= 3; k++)
                            Canvas2.drawSprite(x, y, GameState.gridEffectFrames[k]);

                        GameState.lastHit += 100;

                    } else if (GameState.lastHit / 100 == 2) {

                        for (int k = 0; k <= 3; k++)
                            Canvas2.drawSprite(x, y, GameState.gridEffectFrames[k + 4]);

                        GameState.lastHit += 100;

                    } else if (GameState.lastHit / 100 == 3) GameState.lastHit += 100;
                }
            }
        }

        // Cleared every frame, so a highlight shows only when the cursor was set again.
        GameState.gameCursor = 0;

        // SELECTOR
        if (GameState.cursorState > 0)
            Canvas2.drawSprite(GameState.viewLeft + GameState.gameX, GameState.viewTop + GameState.gameY, GameState.cursorFrames[3 + Canvas2.animFrame]);
        else
            Canvas2.drawSprite(GameState.viewLeft + GameState.gameX, GameState.viewTop + GameState.gameY, GameState.cursorFrames[6 + Canvas2.animFrame]);

        // A second cursor sprite at the same x near the bottom.
        Canvas2.drawSprite(GameState.viewLeft + GameState.gameX, GameState.viewTop + 228, GameState.cursorFrames[12]);

        Canvas2.drawSprite(GameState.viewLeft + 160, GameState.viewTop + 18, GameState.hudFrames[0]);

        Canvas2.drawSprite(GameState.viewLeft + 160, GameState.viewTop + 5, GameState.hudFrames[9]);

        // Current score, and the best score kept in records[1].
        Canvas2.fontBlack.drawString(Canvas2.graphics, String.valueOf(GameState.gameScore),
                GameState.viewLeft + 230, GameState.viewTop + 18, 24);

        Canvas2.fontBlack.drawString(Canvas2.graphics, String.valueOf(GameState.records[1]),
                GameState.viewRight - 5, GameState.viewTop + 5, 24);
    }

    /**
     * Catch game: a cursor facing its direction of travel, falling objects and the scores.
     */
    static void drawCatchGame() {

        drawPetGameBackground();

        // SELECTOR
        if (GameState.gameCursor == 0 && GameState.speedX > 0)
            Canvas2.drawSprite(GameState.viewLeft + GameState.gameX, GameState.viewBottom - 65, GameState.markerFrames[Canvas2.animFrame]);
        else if (GameState.gameCursor == 1 && GameState.speedX < 0)
            Canvas2.drawSprite(GameState.viewLeft + GameState.gameX, GameState.viewBottom - 65, GameState.markerFrames[Canvas2.animFrame]);
        else
            Canvas2.drawSpriteFlipped(GameState.viewLeft + GameState.gameX, GameState.viewBottom - 65,
                    GameState.markerFrames[3 + Canvas2.animFrame],
                    1 - GameState.gameCursor);

        for (int i = 0; i <= GameState.objectCount - 1; i++) {
            if (GameState.objectStates[i] != 255)
                Canvas2.drawSprite(GameState.viewLeft + GameState.objectXs[i], GameState.viewTop + GameState.objectYs[i],
                        GameState.objectStates[i] == 0 ? 683 : 654);
        }

        Canvas2.drawSprite(GameState.viewLeft + 160, GameState.viewTop + 5, GameState.hudFrames[9]);

        // records[0] holds this game's best, drawn top right.
        Canvas2.fontBlack.drawString(Canvas2.graphics, String.valueOf(GameState.records[0]), GameState.viewRight - 5, GameState.viewTop + 5, 24);

        Canvas2.drawSprite(GameState.viewLeft + 160, GameState.viewTop + 18, GameState.hudFrames[2]);

        Canvas2.fontBlack.drawString(Canvas2.graphics, String.valueOf(GameState.gameScore), GameState.viewLeft + 230, GameState.viewTop + 18, 24);
    }

    final void drawTutorialMessage() {
        GameState.leftSoftKey = 758;
        GameState.rightSoftKey = 759;
        // State 1 steps through strings from 716, one per five talk lines (talkLine 12 gives 718);
        // state 2 shows 722; state 3 shows 723 with the right key removed; any other state shows
        // 716.
        int msg = 716;

        if (GameState.tutorialState == 1) msg = 716 + (GameState.talkLine / 5);
        else if (GameState.tutorialState == 2) msg = 722;
        else if (GameState.tutorialState == 3) {
            msg = 723;
            GameState.rightSoftKey = -1;
        }
        drawMessage(ResourceLoader.getString(msg));
    }

    /**
     * Mission offer: a title line, then '|' and the mission text 222 + mission - 1 (mission 3
     * reads 224). Missions above 9 use title 846, others 242 plus their stageNameOffsets entry.
     */
    final void drawMissionOffer() {

        Canvas2.textBuffer.setLength(0);

        if (GameState.pendingMission > 9) {
            appendLookupLine(846);
        } else appendLookupLine(242 + GameState.stageNameOffsets[GameState.pendingMission - 1]);

        appendLookup(222 + GameState.pendingMission - 1);

        drawDialog(Canvas2.textBuffer.toString(), null, -1);

        GameState.leftSoftKey = 763;
        GameState.rightSoftKey = 764;
    }

    final void drawMissionGauge() {

        // A score of 0 shows the full 65.
        int i_val1 = 65;

        if (GameState.missionScore != 0) {

            // missionScore / (gaugeMax / 65) pixels, capped at 65. Example: gaugeMax 1300 gives 20
            // points per pixel, so 500 fills 25.
            i_val1 = GameState.missionScore / (GameState.gaugeMax[GameState.room]
                    / 65);

            if (i_val1 > 65) i_val1 = 65;
        }

        // Both fills have the same length and color, so one solid bar shows.
        drawDoubleBar(GameState.viewLeft + 171, GameState.viewTop + 7, i_val1,
                i_val1, 109, 109);

        // The icon index is room - 15 (room - 21 + 6).
        Canvas2.drawSprite(GameState.viewLeft + 171 - 12, GameState.viewTop + 7, GameState.gaugeIcons[GameState.room - 21
                + 6]);
    }

	
	/**
	 * Draws one frame of the effect chosen by effectType in a box around the center, then advances
	 * effectFrame, which times each effect. Most sprites are a half plus a mirrored copy. Types up
	 * to 14 share a table backdrop and end at frame 45; types 15 to 19 have scenes of their own,
	 * offer the key from frame 30 and also end at 45; type 20 fills the view and ends at 32,
	 * setting effectFinished. Ending means effectType -1.
	 */
	final void drawEffectAnimation() {
		
		// Types up to 14 share the backdrop: a filled box 82 wide and 87 tall with five mirrored
		// table sprites. Later types only get an outline here.
		if (GameState.effectType <= 14) {
			setColor(130);
			fillRect(GameState.centerX - 41, GameState.centerY - 44, GameState.centerX + 41, GameState.centerY + 43);
			for (int i = 0; i <= 4; i++) {
				drawSprite(GameState.centerX, GameState.centerY, GameState.tableSprites[i]);
				drawSpriteFlipped(GameState.centerX, GameState.centerY, GameState.tableSprites[i], 1);
			}
		} else {
			setColor(3);
			drawRect(GameState.centerX - 45, GameState.centerY - 45, GameState.centerX + 45, GameState.centerY + 45);
		}
		
		if (GameState.effectType == 0) {
			// Type 0 is drawn 5 pixels right. The face changes after frame 15, adding one detail
			// at frame 16 and two from frame 17.
			drawEffectLayersShifted();
			drawSprite(GameState.centerX + 5, GameState.centerY - 48, GameState.propSprites[6]);
			if (GameState.effectFrame <= 15) {
				drawSprite(GameState.centerX + 5, GameState.centerY - 48, GameState.faceSprites[0]);
			} else {
				drawSprite(GameState.centerX + 5, GameState.centerY - 48, GameState.faceSprites[1]);
				if (GameState.effectFrame <= 16) {
					drawSprite(GameState.centerX + 5, GameState.centerY - 48, GameState.detailSprites[0]);
				} else {
					drawSprite(GameState.centerX + 5, GameState.centerY - 48, GameState.detailSprites[0]);
					drawSprite(GameState.centerX + 5, GameState.centerY - 48, GameState.detailSprites[1]);
				}
			}
			
			drawFlashSprites(5, -48);
			for (int i = 0; i <= 3; i++) {
				drawSprite(GameState.centerX + 5, GameState.centerY - 48 + blinkPhase, GameState.bodySprites[i]);
			}
		}
		
		else if (GameState.effectType == 1) {
			drawEffectLayers();
			drawSprite(GameState.centerX, GameState.centerY - 48, GameState.faceSprites[2]);
			drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.faceSprites[2], 1);
			drawSprite(GameState.centerX, GameState.centerY - 48 + blinkPhase, GameState.bodySprites[4]);
			drawSpriteFlipped(GameState.centerX, GameState.centerY - 48 + blinkPhase, GameState.bodySprites[4], 1);
			for (int i = 0; i <= 1; i++) {
				drawSprite(GameState.centerX - 12 + i * 24, GameState.centerY - 48, GameState.detailSprites[2]);
				drawSpriteFlipped(GameState.centerX - 12 + i * 24, GameState.centerY - 48, GameState.detailSprites[2], 1);
				if (blinkPhase == 0) {
					drawSprite(GameState.centerX - 12 + i * 24, GameState.centerY - 48, GameState.detailSprites[3]);
					drawSpriteFlipped(GameState.centerX - 12 + i * 24, GameState.centerY - 48, GameState.detailSprites[3], 1);
				}
			}
		}
		
		else if (GameState.effectType == 2) {
			drawEffectLayers();
			drawSprite(GameState.centerX, GameState.centerY - 48, GameState.faceSprites[2]);
			drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.faceSprites[2], 1);
			// frameMod6, inherited from Canvas2 like blinkPhase, alternates two body frames.
			if (frameMod6 < 3) {
				drawSprite(GameState.centerX, GameState.centerY - 48 + blinkPhase, GameState.bodySprites[4]);
				drawSpriteFlipped(GameState.centerX, GameState.centerY - 48 + blinkPhase, GameState.bodySprites[4], 1);
			} else {
				drawSprite(GameState.centerX, GameState.centerY - 48 + blinkPhase, GameState.bodySprites[5]);
				drawSpriteFlipped(GameState.centerX, GameState.centerY - 48 + blinkPhase, GameState.bodySprites[5], 1);
			}
			
			// A flash every eighth effect frame.
			if (GameState.effectFrame % 8 == 0) {
				for (int i = 0; i <= 1; i++) {
					drawSprite(GameState.centerX, GameState.centerY - 48, GameState.flashSprites[i]);
					drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.flashSprites[i], 1);
				}
			}
		}
		
		else if (GameState.effectType == 3) {
			drawEffectLayers();
			drawSprite(GameState.centerX, GameState.centerY - 48, GameState.faceSprites[3]);
			// Frames 12 to 18 jitter the sprite upward by effectFrame % 2.
			if (GameState.effectFrame >= 12 && GameState.effectFrame <= 18) {
				drawSprite(GameState.centerX, GameState.centerY - 48 - GameState.effectFrame % 2, GameState.flashSprites[2]);
				drawSpriteFlipped(GameState.centerX, GameState.centerY - 48 - GameState.effectFrame % 2, GameState.flashSprites[2], 1);
			} else {
				drawSprite(GameState.centerX, GameState.centerY - 48, GameState.flashSprites[2]);
				drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.flashSprites[2], 1);
			}
			
			if (GameState.effectFrame <= 12) {
				drawFlashSprites(0, -48);
			}
			
			// At frame 17 only, flash sprites 0 and 3 are drawn.
			if (GameState.effectFrame == 17) {
				drawSprite(GameState.centerX, GameState.centerY - 48, GameState.flashSprites[0]);
				drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.flashSprites[3], 1);
			}
			if (GameState.effectFrame >= 17) {
				drawSprite(GameState.centerX, GameState.centerY - 48, GameState.detailSprites[4]);
			}
			for (int i = 0; i <= 3; i++) {
				drawSprite(GameState.centerX, GameState.centerY - 48, GameState.bodySprites[i + 6]);
			}
		}
		
		else if (GameState.effectType == 4) {
			drawEffectLayers();
			for (int i = 0; i <= 1; i++) {
				drawSprite(GameState.centerX, GameState.centerY - 48, GameState.bodySprites[i + 10]);
				drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.bodySprites[i + 10], 1);
			}
			
			drawFlashSprites(0, -48);
			drawSprite(GameState.centerX, GameState.centerY - 48, GameState.faceSprites[4]);
			drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.faceSprites[4], 1);
			drawSprite(GameState.centerX, GameState.centerY - 48, GameState.faceSprites[5]);
			drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.faceSprites[5], 1);
			// From frame 16 flash sprites 0 and 4 (i << 2) appear and face 5 bobs with blinkPhase.
			if (GameState.effectFrame >= 16) {
				for (int i = 0; i <= 1; i++) {
					drawSprite(GameState.centerX, GameState.centerY - 48, GameState.flashSprites[i << 2]);
					drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.flashSprites[i << 2], 1);
				}
				drawSprite(GameState.centerX, GameState.centerY - 48 + blinkPhase, GameState.faceSprites[5]);
				drawSpriteFlipped(GameState.centerX, GameState.centerY - 48 + blinkPhase, GameState.faceSprites[5], 1);
			}
		}
		
		else if (GameState.effectType == 5) {
			drawEffectLayersLow();
			for (int i = 0; i <= 1; i++) {
				drawSprite(GameState.centerX, GameState.centerY - 43, GameState.flashSprites[i + 9]);
				drawSpriteFlipped(GameState.centerX, GameState.centerY - 43, GameState.flashSprites[i + 9], 1);
			}
			
			drawFlashSprites(0, -43);
			for (int i = 0; i <= 1; i++) {
				drawSprite(GameState.centerX, GameState.centerY - 43, GameState.bodySprites[i + 12]);
				drawSpriteFlipped(GameState.centerX, GameState.centerY - 43, GameState.bodySprites[i + 12], 1);
			}
			drawSprite(GameState.centerX, GameState.centerY - 43, GameState.propSprites[9]);
			drawSpriteFlipped(GameState.centerX, GameState.centerY - 43, GameState.propSprites[9], 1);
			drawSprite(GameState.centerX, GameState.centerY - 43, GameState.faceSprites[6]);
			// The face parts show on four of every six frames.
			if (GameState.effectFrame % 6 <= 3) {
				drawSprite(GameState.centerX, GameState.centerY - 43, GameState.faceSprites[7]);
				drawSprite(GameState.centerX, GameState.centerY - 43, GameState.faceSprites[8]);
			}
		}
		
		else if (GameState.effectType == 6) {
			drawEffectLayers();
			for (int i = 0; i <= 3; i++) {
				drawSprite(GameState.centerX, GameState.centerY - 48, GameState.flashSprites[i + 5]);
			}
			
			drawFlashSprites(0, -48);
			drawSprite(GameState.centerX, GameState.centerY - 48, GameState.detailSprites[5]);
			drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.detailSprites[5], 1);
			drawSprite(GameState.centerX, GameState.centerY - 48, GameState.faceSprites[9]);
			drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.faceSprites[9], 1);
			drawSprite(GameState.centerX, GameState.centerY - 48 + blinkPhase, GameState.faceSprites[10]);
			drawSpriteFlipped(GameState.centerX, GameState.centerY - 48 + blinkPhase, GameState.faceSprites[10], 1);
			drawSprite(GameState.centerX, GameState.centerY - 48 + blinkPhase, GameState.bodySprites[4]);
			drawSpriteFlipped(GameState.centerX, GameState.centerY - 48 + blinkPhase, GameState.bodySprites[4], 1);
		}
		
		else if (GameState.effectType == 7) {
			drawEffectLayersLow();
			for (int i = 0; i <= 3; i++) {
				drawSprite(GameState.centerX, GameState.centerY - 45, GameState.flashSprites[i + 5]);
			}
			
			drawFlashSprites(0, -43);
			drawSprite(GameState.centerX, GameState.centerY - 43, GameState.bodySprites[14]);
			drawSpriteFlipped(GameState.centerX, GameState.centerY - 43, GameState.bodySprites[14], 1);
			drawSprite(GameState.centerX, GameState.centerY - 43 - blinkPhase, GameState.faceSprites[11]);
			// Details show on four of every six frames, shifted down by effectFrame % 6.
			if (GameState.effectFrame % 6 <= 3) {
				for (int i = 0; i <= 2; i++) {
					drawSprite(GameState.centerX, GameState.centerY - 43 + GameState.effectFrame % 6, GameState.detailSprites[i + 6]);
				}
			}
		}
		
		else if (GameState.effectType == 8) {
			drawEffectLayers();
			for (int i = 0; i <= 1; i++) {
				drawSprite(GameState.centerX, GameState.centerY - 48, GameState.flashSprites[i * 11]);
				drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.flashSprites[i * 11], 1);
			}
			
			drawSprite(GameState.centerX, GameState.centerY - 48, GameState.faceSprites[12 + blinkPhase]);
			drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.faceSprites[12 + blinkPhase], 1);
			// Details build up: one at frame % 4 == 0, two at 1, three at 2, none at 3.
			if (GameState.effectFrame % 4 != 3) {
				for (int i = 0; i <= GameState.effectFrame % 4; i++) {
					drawSprite(GameState.centerX, GameState.centerY - 48, GameState.detailSprites[i + 9]);
					drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.detailSprites[i + 9], 1);
				}
			}
			drawSprite(GameState.centerX, GameState.centerY - 48, GameState.detailSprites[12]);
			drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.detailSprites[12], 1);
			for (int i = 0; i <= 2; i++) {
				drawSprite(GameState.centerX, GameState.centerY - 48, GameState.bodySprites[i + 15]);
				drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.bodySprites[i + 15], 1);
			}
		}
		
		else if (GameState.effectType == 9) {
			drawEffectLayers();
			for (int i = 0; i <= 3; i++) {
				drawSprite(GameState.centerX, GameState.centerY - 48, GameState.flashSprites[i + 5]);
			}

			drawFlashSprites(0, -48);
			// From frame 13 flash sprites 0 and 12 appear; from frame 10 the face changes and
			// detail 13 drops one pixel per frame.
			if (GameState.effectFrame >= 13) {
				for (int i = 0; i <= 1; i++) {
					drawSprite(GameState.centerX, GameState.centerY - 48, GameState.flashSprites[i * 12]);
					drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.flashSprites[i * 12], 1);
				}
			}
			if (GameState.effectFrame >= 10) {
				drawSprite(GameState.centerX, GameState.centerY - 48, GameState.faceSprites[15]);
				drawSprite(GameState.centerX, GameState.centerY - 48 + GameState.effectFrame - 10, GameState.detailSprites[13]);
			} else {
				drawSprite(GameState.centerX, GameState.centerY - 48, GameState.faceSprites[14]);
			}
			drawSprite(GameState.centerX, GameState.centerY - 48, GameState.bodySprites[4]);
			drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.bodySprites[4], 1);
		}
		
		else if (GameState.effectType == 10) {
			drawEffectLayersShifted();
			drawFlashSprites(5, -48);
			for (int i = 0; i <= 4; i++) {
				drawSprite(GameState.centerX + 5, GameState.centerY - 48, GameState.detailSprites[i + 14]);
			}
			drawSprite(GameState.centerX + 5, GameState.centerY - 48, GameState.faceSprites[17]);
			drawSprite(GameState.centerX + 5, GameState.centerY - 48, GameState.bodySprites[18]);
			drawSprite(GameState.centerX + 5, GameState.centerY - 48, GameState.bodySprites[19]);
			drawSprite(GameState.centerX + 5, GameState.centerY - 48 + blinkPhase, GameState.detailSprites[19]);
		}
		
		else if (GameState.effectType == 11) {
			drawEffectLayersShifted();
			drawFlashSprites(5, -48);
			drawSprite(GameState.centerX + 5, GameState.centerY - 48, GameState.faceSprites[18 + blinkPhase]);
			for (int i = 0; i <= 4; i++) {
				drawSprite(GameState.centerX + 5, GameState.centerY - 48, GameState.bodySprites[i + 20]);
			}
			drawSprite(GameState.centerX + 5, GameState.centerY - 48, GameState.detailSprites[20]);
		}
		
		else if (GameState.effectType == 12) {
			drawEffectLayersShifted();
			drawFlashSprites(5, -48);
			drawSprite(GameState.centerX + 5, GameState.centerY - 48, GameState.faceSprites[18 + blinkPhase]);
			for (int i = 0; i <= 4; i++) {
				drawSprite(GameState.centerX + 5, GameState.centerY - 48, GameState.bodySprites[i + 20]);
			}
			drawSprite(GameState.centerX + 5, GameState.centerY - 48, GameState.detailSprites[21]);
			setTextStyle(0, 17);
			// For frames 0 to 8 a "+amount" label rises one pixel per frame over a strip filled in
			// color 3.
			if (GameState.effectFrame <= 8) {
				setColor(3);
				fillRect(GameState.centerX - 40, GameState.centerY - GameState.effectFrame - 1 + 10, GameState.centerX, GameState.centerY - GameState.effectFrame + 8 + 10);
				GameState.popupText = Canvas2.formatText("+%d", GameState.amount);
				drawString(GameState.centerX - 20, GameState.centerY - GameState.effectFrame + 10, GameState.popupText);
			}
		}
		
		else if (GameState.effectType == 13) {
			drawEffectLayers();
			if (GameState.effectFrame <= 15) {
				drawFlashSprites(0, -48);
			}
			
			drawSprite(GameState.centerX, GameState.centerY - 48, GameState.bodySprites[25]);
			drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.bodySprites[25], 1);
			for (int i = 0; i <= 6; i++) {
				drawSprite(GameState.centerX, GameState.centerY - 48, GameState.detailSprites[i + 22]);
			}

			if (GameState.effectFrame <= 15) {
				drawSprite(GameState.centerX, GameState.centerY - 48, GameState.faceSprites[17]);
			} else {
				drawSprite(GameState.centerX, GameState.centerY - 48, GameState.faceSprites[16]);
				drawSprite(GameState.centerX, GameState.centerY - 48, GameState.detailSprites[29]);
				drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.detailSprites[29], 1);
			}

			// From frame 10 two vertical lines grow, the left one at half speed: at frame 20 they
			// are 5 and 10 pixels long.
			if (GameState.effectFrame >= 10) {
				setColor(109);
				drawVLine(GameState.centerX - 1, GameState.centerY - 3, GameState.centerY - 3 + (GameState.effectFrame - 10) / 2);
				drawVLine(GameState.centerX + 1, GameState.centerY - 3, GameState.centerY - 3 + (GameState.effectFrame - 10));
			}
		}
		
		else if (GameState.effectType == 14) {
			drawEffectLayers();
			drawSprite(GameState.centerX, GameState.centerY - 48, GameState.flashSprites[3]);
			drawFlashSprites(0, -48);
			drawSprite(GameState.centerX, GameState.centerY - 48, GameState.bodySprites[26]);
			drawSprite(GameState.centerX, GameState.centerY - 48, GameState.bodySprites[4]);
			if (GameState.effectFrame <= 10) {
				drawSprite(GameState.centerX, GameState.centerY - 48, GameState.faceSprites[21]);
			} else {
				drawSprite(GameState.centerX, GameState.centerY - 48, GameState.faceSprites[20]);
				drawSprite(GameState.centerX, GameState.centerY - 48, GameState.detailSprites[37]);
			}
			for (int i = 0; i <= 6; i++) {
				drawSprite(GameState.centerX, GameState.centerY - 48, GameState.detailSprites[i + 30]);
			}
			setTextStyle(0, 17);
			if (GameState.effectFrame <= 8) {
				setColor(3);
				fillRect(GameState.centerX - 40, GameState.centerY - GameState.effectFrame - 1 + 10, GameState.centerX, GameState.centerY - GameState.effectFrame + 8 + 10);
				// The same rising label, with "-amount".
				GameState.popupText = Canvas2.formatText("-%d", GameState.amount);
				drawString(GameState.centerX - 20, GameState.centerY - GameState.effectFrame + 10, GameState.popupText);
			}
		}
		
		else if (GameState.effectType == 15) {
			setColor(1);
			fillRect(GameState.centerX - 44, GameState.centerY - 44, GameState.centerX +44, GameState.centerY +44);
			// Sprites 59 and 60 swap sides with blinkPhase.
			if (blinkPhase == 0) {
				drawSprite(GameState.centerX - 22, GameState.centerY - 50, GameState.sceneSprites[59]);
				drawSprite(GameState.centerX + 22, GameState.centerY - 50, GameState.sceneSprites[60]);
			} else {
				drawSprite(GameState.centerX - 22, GameState.centerY - 50, GameState.sceneSprites[60]);
				drawSprite(GameState.centerX + 22, GameState.centerY - 50, GameState.sceneSprites[59]);
			}
			
			setColor(3);
			fillRect(GameState.centerX - 45, GameState.centerY - 45, GameState.centerX + 45, GameState.centerY - 35); 
			fillRect(GameState.centerX - 45, GameState.centerY + 15, GameState.centerX + 45, GameState.centerY + 45);
			
			for (int i = 0; i <= 11; i++) {
				drawSprite(GameState.centerX, GameState.centerY - 60, GameState.sceneSprites[i]);
			}
			// Sprites 12 to 16 show only when frameMod6 is 0.
			if (frameMod6 == 0) {
				for (int i = 0; i <= 4; i++) {
					drawSprite(GameState.centerX, GameState.centerY - 60, GameState.sceneSprites[i + 12]);
				}
			}
			if (GameState.effectFrame == 15) {
				drawSprite(GameState.centerX, GameState.centerY - 60, GameState.sceneSprites[25]);
			}
			
			// Frames up to 15 show one set, frames 16, 17 and 18 one set each, and later frames
			// sprite 26.
			if (GameState.effectFrame <= 15) {
				drawSprite(GameState.centerX, GameState.centerY - 60, GameState.sceneSprites[17]);
				drawSprite(GameState.centerX + 24, GameState.centerY - 60, GameState.sceneSprites[19]);
				drawSpriteFlipped(GameState.centerX + 24, GameState.centerY - 60, GameState.sceneSprites[19], 1);
				drawSprite(GameState.centerX, GameState.centerY - 60, GameState.sceneSprites[18]);
			} else if (GameState.effectFrame == 16) {
				drawSprite(GameState.centerX, GameState.centerY - 60, GameState.sceneSprites[20]);
				drawSprite(GameState.centerX, GameState.centerY - 60, GameState.sceneSprites[21]);
			} else if (GameState.effectFrame == 17) {
				drawSprite(GameState.centerX, GameState.centerY - 60, GameState.sceneSprites[22]);
				drawSprite(GameState.centerX, GameState.centerY - 60, GameState.sceneSprites[23]);
			} else if (GameState.effectFrame == 18) {
				drawSprite(GameState.centerX, GameState.centerY - 60, GameState.sceneSprites[24]);
			} else {
				drawSprite(GameState.centerX, GameState.centerY - 60, GameState.sceneSprites[26]);
			}
		}
		
		else if (GameState.effectType == 16 || GameState.effectType == 17) {
			
			setColor(69);
			fillRect(GameState.centerX - 44, GameState.centerY - 44, GameState.centerX +44, GameState.centerY +44);
			setColor(0);
			fillRect(GameState.centerX - 44, GameState.centerY - 44, GameState.centerX + 44, GameState.centerY - 35); 
			setColor(2);
			fillRect(GameState.centerX - 44, GameState.centerY + 15, GameState.centerX + 44, GameState.centerY + 44);
			
			drawBox(GameState.centerX + 1, GameState.centerY - 12, GameState.centerX + 42, GameState.centerY + 15, 0, 3);
			drawHLine(GameState.centerX - 44, GameState.centerX + 44, GameState.centerY + 15);
			
			for (int i = 0; i <= 3; i++) {
				drawSpritePalette(GameState.centerX, GameState.centerY - 60, GameState.sceneSprites[i], GameState.palettes[1]);
			}
			for (int i = 0; i <= 4; i++) {
				drawSprite(GameState.centerX, GameState.centerY - 50, GameState.sceneSprites[i + 27]);
			}
			if (GameState.effectType == 17) {
				drawSprite(GameState.centerX, GameState.centerY - 50, GameState.sceneSprites[35]);
			}
			if (GameState.effectType == 16) {
				drawSprite(GameState.centerX, GameState.centerY - 50, GameState.sceneSprites[34]);
			}
			drawSprite(GameState.centerX, GameState.centerY - 60, GameState.sceneSprites[7]);
			// two rows of three slots
			for (int c = 0; c <= 5; c++) {
				int f = c;
				if (f <= 2) {
					drawSprite(GameState.centerX + f * 10, GameState.centerY - 50, GameState.sceneSprites[32]);
				} else {
					drawSprite(GameState.centerX + (f - 3) * 10, GameState.centerY - 42, GameState.sceneSprites[32]);
				}
			}

			// Frames 3 to 8 fill one more slot each: at frame 5, c runs 0 to 2 and the top row is
			// full. From frame 9 all six stay filled and shake with blinkPhase.
			if (GameState.effectFrame >= 3) {
				if (GameState.effectFrame <= 8) {
					for (int c = 0; c <= GameState.effectFrame - 3; c++) {
						int f = c;
						if (f <= 2) {
							drawSprite(GameState.centerX + f * 10, GameState.centerY - 50, GameState.sceneSprites[33]);
						} else {
							drawSprite(GameState.centerX + (f - 3) * 10, GameState.centerY - 42, GameState.sceneSprites[33]);
						}
					}
				} else {
					for (int c = 0; c <= 5; c++) {
						int f = c;
						if (f <= 2) {
							drawSprite(GameState.centerX + f * 10 + blinkPhase, GameState.centerY - 50, GameState.sceneSprites[33]);
						} else {
							drawSprite(GameState.centerX + (f - 3) * 10 + blinkPhase, GameState.centerY - 42, GameState.sceneSprites[33]);
						}
					}
				}
			}
			
			if (GameState.effectFrame >= 9) {
				for (int i = 0; i <= 5; i++) {
					drawSprite(GameState.centerX, GameState.centerY - 50, GameState.sceneSprites[i + 36]);
				}
			}
			if (GameState.effectFrame >= 10) {
				for (int i = 0; i <= 2; i++) {
					drawSpriteFlipped(GameState.centerX + 7 + i * 15, GameState.centerY - 50, GameState.sceneSprites[42], blinkPhase);
				}
				if (GameState.effectFrame <= 13) {
					// Frames 10 to 13 add one sprite each from 43; from frame 14 all four show,
					// plus sprite 47.
					for (int i = 0; i <= GameState.effectFrame - 10; i++) {
						drawSprite(GameState.centerX, GameState.centerY - 50, GameState.sceneSprites[i + 43]);
					}
				} else {
					for (int i = 0; i <= 3; i++) {
						drawSprite(GameState.centerX, GameState.centerY - 50, GameState.sceneSprites[i + 43]);
					}
					drawSprite(GameState.centerX, GameState.centerY - 50, GameState.sceneSprites[47]);
				}
			}
			if (GameState.effectFrame >= 12) {
				drawSprite(GameState.centerX, GameState.centerY - 50, GameState.sceneSprites[26]);
			}
		}
		
		else if (GameState.effectType == 18) {
			
			setColor(1);
			fillRect(GameState.centerX - 44, GameState.centerY - 44, GameState.centerX +44, GameState.centerY +44);
			if (blinkPhase == 0) {
				drawSprite(GameState.centerX - 22, GameState.centerY - 50, GameState.sceneSprites[59]);
				drawSprite(GameState.centerX + 22, GameState.centerY - 50, GameState.sceneSprites[60]);
			} else {
				drawSprite(GameState.centerX - 22, GameState.centerY - 50, GameState.sceneSprites[60]);
				drawSprite(GameState.centerX + 22, GameState.centerY - 50, GameState.sceneSprites[59]);
			}
			
			setColor(2);
			fillRect(GameState.centerX - 44, GameState.centerY - 44, GameState.centerX + 44, GameState.centerY - 35);
			for (int i = 0; i <= 3; i++) {
				drawSpritePalette(GameState.centerX, GameState.centerY - 60, GameState.sceneSprites[i], GameState.palettes[2]);
			}
			if (frameMod6 == 0) {
				for (int i = 0; i <= 4; i++) {
					drawSprite(GameState.centerX, GameState.centerY - 60, GameState.sceneSprites[i + 12]);
				}
			}
			
			// Sprite 49 rises one pixel per frame, and the band below grows upward from centerY +
			// 40 - effectFrame.
			drawSprite(GameState.centerX, GameState.centerY - 35 + blinkPhase - GameState.effectFrame, GameState.sceneSprites[49]);
			drawSprite(GameState.centerX, GameState.centerY - 65, GameState.sceneSprites[50]);
			drawSpriteFlipped(GameState.centerX, GameState.centerY - 60, GameState.sceneSprites[50], 1);
			if (blinkPhase == 0) {
				drawSpriteFlipped(GameState.centerX, GameState.centerY - 50 - GameState.effectFrame, GameState.sceneSprites[48], 0);
			} else {
				drawSpriteFlipped(GameState.centerX + 1, GameState.centerY - 50 - GameState.effectFrame, GameState.sceneSprites[48], 1);
			}

			setColor(69);
			fillRect(GameState.centerX - 44, GameState.centerY + 40 - GameState.effectFrame, GameState.centerX + 44, GameState.centerY + 44);
		}
		
		else if (GameState.effectType == 19) {
			
			setColor(69);
			fillRect(GameState.centerX - 44, GameState.centerY - 44, GameState.centerX +44, GameState.centerY +44);
			setColor(0);
			fillRect(GameState.centerX - 44, GameState.centerY - 44, GameState.centerX + 44, GameState.centerY - 35);
			setColor(23);
			fillRect(GameState.centerX - 44, GameState.centerY + 15, GameState.centerX + 44, GameState.centerY + 44);
			for (int i = 0; i <= 3; i++) {
				drawSpritePalette(GameState.centerX, GameState.centerY - 60, GameState.sceneSprites[i], GameState.palettes[1]);
			}
			
			for (int i = 0; i <= 2; i++) {
				drawSprite(GameState.centerX, GameState.centerY - 50, GameState.sceneSprites[i + 51]);
			}
			
			// Up to frame 13 sprite 54 + blinkPhase; afterwards sprites 57 and 58.
			if (GameState.effectFrame <= 13) {
				drawSprite(GameState.centerX, GameState.centerY - 50, GameState.sceneSprites[54 + blinkPhase]);
			} else {
				drawSprite(GameState.centerX, GameState.centerY - 50, GameState.sceneSprites[57]);
				drawSprite(GameState.centerX, GameState.centerY - 50, GameState.sceneSprites[58]);
			}

			// widening beam over frames 10 to 12
			if (GameState.effectFrame == 10) {
				setColor(139);
				fillRect(GameState.centerX - 5, GameState.centerY - 44, GameState.centerX + 5, GameState.centerY + 14);
				setColor(129);
				fillRect(GameState.centerX - 2, GameState.centerY - 44, GameState.centerX + 2, GameState.centerY + 14);
			} else if (GameState.effectFrame == 11) {
				setColor(134);
				fillRect(GameState.centerX - 17, GameState.centerY - 44, GameState.centerX + 17, GameState.centerY + 14);
				setColor(139);
				fillRect(GameState.centerX - 8, GameState.centerY - 44, GameState.centerX + 8, GameState.centerY + 14);
				setColor(129);
				fillRect(GameState.centerX - 4, GameState.centerY - 44, GameState.centerX + 4, GameState.centerY + 14);
			} else if (GameState.effectFrame == 12) {
				setColor(134);
				fillRect(GameState.centerX - 32, GameState.centerY - 44, GameState.centerX + 32, GameState.centerY + 14);
				setColor(139);
				fillRect(GameState.centerX - 16, GameState.centerY - 44, GameState.centerX + 16, GameState.centerY + 14);
				setColor(129);
				fillRect(GameState.centerX - 8, GameState.centerY - 44, GameState.centerX + 8, GameState.centerY + 14);
			}

			drawSprite(GameState.centerX, GameState.centerY - 60, GameState.sceneSprites[7]);
			if (GameState.effectFrame >= 16) {
				drawSprite(GameState.centerX, GameState.centerY - 60 + blinkPhase, GameState.sceneSprites[26]);
				if (GameState.effectFrame <= 17) {
					drawSprite(GameState.centerX - blinkPhase, GameState.centerY - 50 - blinkPhase, GameState.sceneSprites[56]);
				}
			}

			// Frame 13 covers the whole square in color 0, drawn last so it hides this frame's
			// sprites.
			if (GameState.effectFrame == 13) {
				setColor(0);
				fillRect(GameState.centerX - 44, GameState.centerY - 44, GameState.centerX + 44, GameState.centerY + 44);
			}
		}
		
		else if (GameState.effectType == 20) {
			setColor(3);
			fillRect(GameState.viewLeft, GameState.viewTop, GameState.viewRight, GameState.viewBottom);
			// Before frame 16 the sprites show only when blinkPhase is 1; afterwards they stay,
			// with sprite 2 bobbing.
			if (GameState.effectFrame < 16) {
				if (blinkPhase == 1) {
					for (int i = 0; i <= 1; i++) {
						drawSprite(GameState.centerX, GameState.centerY, GameState.finaleSprites[i]);
						drawSpriteFlipped(GameState.centerX, GameState.centerY, GameState.finaleSprites[i], 1);
					}
				}
			} else {
				for (int i = 0; i <= 1; i++) {
					drawSprite(GameState.centerX, GameState.centerY, GameState.finaleSprites[i]);
					drawSpriteFlipped(GameState.centerX, GameState.centerY, GameState.finaleSprites[i], 1);
				}
				drawSprite(GameState.centerX, GameState.centerY + blinkPhase, GameState.finaleSprites[2]);
			}
			// From frame 32 the effect ends and effectFinished is set to 1; setting effectType to
			// -1 also skips the caption below.
			if (GameState.effectFrame >= 32) {
				GameState.effectType = -1;
				GameState.effectFinished = 1;
			}
		}

		// caption of the running effect; the effect ends after its last frame
		if (GameState.effectType < 20 && GameState.effectType != -1) {
		
		setTextStyle(3, 17);
		// Caption string 281 + effectType; types 15 and up get a bordered caption box above the
		// scene.
		if (GameState.effectType >= 15) {
			drawBox(GameState.centerX - 50, GameState.centerY - 67, GameState.centerX + 50, GameState.centerY - 46, 0, 3);
			drawRect(GameState.centerX - 47, GameState.centerY - 64, GameState.centerX + 47, GameState.centerY - 49);
			setColor(1);
			drawRect(GameState.centerX - 46, GameState.centerY - 63, GameState.centerX + 46, GameState.centerY - 50);
			drawRect(GameState.centerX - 45, GameState.centerY - 62, GameState.centerX + 45, GameState.centerY - 51);
			drawTextBox(GameState.centerX - 40, GameState.centerY - 62, 80, 281 + GameState.effectType, 0, 4);
		} else {
			drawTextBox(GameState.centerX - 40, GameState.centerY - 44, 80, 281 + GameState.effectType, 0, 4);		
		}
		if (GameState.effectType >= 15) {
			if (GameState.effectFrame >= 30) {
				GameState.leftSoftKey = 758;
				GameState.rightSoftKey = -1;
			}
			if (GameState.effectFrame >= 45) {
				GameState.effectType = -1;
			}
		} else {
			GameState.leftSoftKey = 758;
			GameState.rightSoftKey = -1;
			if (GameState.effectFrame >= 45) {
				GameState.effectType = -1;
			}
		}

		}
		// Advanced on every call, also after the effect has ended.
		GameState.effectFrame++;
	}


    // ============================================================================
    //  GAME RENDERER
    //
    //  Drawing and state helpers for the menus and screens of the game:
    //
    //    - Intro slides and the title / main menu
    //    - Option lists and the settings bars
    //    - The scrollable text dialog
    //    - Step selection and step configuration tables
    //
    //  Extends Canvas2, which provides the low-level drawing primitives used
    //  throughout this file.
    // ============================================================================

    // Pairs of (commandFlag, commandValue), indexed by commandIndex

    // Draws the two flash sprites at an offset from the centre, every fourth frame
    private static void drawFlashSprites(int offsetX, int offsetY) {
        int i;
        // Drawn only when frameCounter % 4 == 0, so the flash shows on one frame in four.
        if (Canvas2.frameCounter % 4 == 0) {
            for(i = 0; i <= 1; ++i) {

                Canvas2.drawSprite(GameState.centerX + offsetX, GameState.centerY + offsetY, GameState.flashSprites[i]);
                Canvas2.drawSpriteFlipped(GameState.centerX + offsetX, GameState.centerY + offsetY, GameState.flashSprites[i], 1);
            }
        }
    }
    
    // Draws layer sprites 0-2 (with their second layer) and then sprites 3-5 above the centre
    private static void drawEffectLayers() {
        int i;
        for(i = 0; i <= 2; ++i) {
            Canvas2.drawSprite(GameState.centerX, GameState.centerY - 48, GameState.layerSprites[i]);
            Canvas2.drawSpriteFlipped(GameState.centerX, GameState.centerY - 48, GameState.layerSprites[i], 1);
        }

        for(i = 0; i <= 2; ++i) {

            Canvas2.drawSprite(GameState.centerX, GameState.centerY - 48, GameState.layerSprites[i + 3]);
        }

    }
    
    // Draws layer sprites 7-8 and then sprite 2 just above the centre
    private static void drawEffectLayersLow() {
        int i;
        for(i = 7; i <= 8; ++i) {
            Canvas2.drawSprite(GameState.centerX, GameState.centerY - 46, GameState.layerSprites[i]);
            Canvas2.drawSpriteFlipped(GameState.centerX, GameState.centerY - 46, GameState.layerSprites[i], 1);
        }

        Canvas2.drawSprite(GameState.centerX, GameState.centerY - 45, GameState.layerSprites[2]);
        Canvas2.drawSpriteFlipped(GameState.centerX, GameState.centerY - 45, GameState.layerSprites[2], 1);
        
    }
    
    // Same as drawEffectLayers, shifted 5px to the right
    private static void drawEffectLayersShifted() {
        int i;
        for(i = 0; i <= 2; ++i) {

            Canvas2.drawSprite(GameState.centerX + 5, GameState.centerY - 48, GameState.layerSprites[i]);
            Canvas2.drawSpriteFlipped(GameState.centerX + 5, GameState.centerY - 48, GameState.layerSprites[i], 1);
        }

        for(i = 0; i <= 2; ++i) {

            Canvas2.drawSprite(GameState.centerX + 5, GameState.centerY - 48, GameState.layerSprites[i + 3]);
        }

    }
    
    
    
    
    // Builds and shows the loading progress message with its percentage.
    final void drawProgress() {
        // Loading message: level name (730 + level), a space, string 849, a line break, then
        // string 850 formatted with the integer quotient (loadedCount + loadedExtra) / loadTotal.
        Canvas2.textBuffer.setLength(0);
        appendLookup(730 + GameState.level);
        appendText(" ");
        appendLookupLine(849);
        // The formatted part is also kept in progressText.
        appendText(GameState.progressText = Canvas2.formatText(850, (GameState.loadedCount + GameState.loadedExtra) / GameState.loadTotal));
        drawDialog(Canvas2.textBuffer.toString(), null, -1);
        GameState.leftSoftKey = 758;
        GameState.rightSoftKey = -1;
    }

    
    
    
    
    // Title screen text, depending on noticeShown (1 or 2).
    final void drawNotice() {
        // Notice 1 formats string 316 with slotCount; notice 2 shows string 317. Both use
        // drawText's box around centerX, 160 wide.
        if (GameState.noticeShown == 1) {
            drawText(Canvas2.formatText(316, GameState.slotCount), -1, -1, 160, Canvas2.fontBlack);
        } else if (GameState.noticeShown == 2) {
            drawText(ResourceLoader.getString(317), -1, -1, 160, Canvas2.fontBlack);
        }
        GameState.leftSoftKey = 758;
        GameState.rightSoftKey = -1;
    }

    
    // Intro sequence: slides 0-2 advance every 25 ticks while fading in,
    // slide 3 stays until the player moves on.
    static void advanceIntro() {
        int imageId;
        // slideAlpha rises by 2 each frame and is reset at every slide change, so slides 0 to 2
        // reach at most 48 before the next one starts; slide 3 forces 100.
        GameState.slideAlpha += 2;
        // Only steps below 3 advance here; the last slide waits for the player.
        if (++GameState.introTimer >= 25 && GameState.introStep < 3) {
            GameState.introTimer = 0;
            GameState.slideAlpha = 0;
            ++GameState.introStep;
        }
        
        // Black behind the last slide, white behind the others
        Canvas2.fillScreen(GameState.introStep == 3 ? 0 : 16777215);
        
        // Steps map to images 971, 972, 973, 31 and 969; any other step keeps its own number as
        // the image id.
        imageId = GameState.introStep;
        switch(GameState.introStep) {
            case 0:
                imageId = 971;
                break;
            case 1:
                imageId = 972;
                break;
            case 2:
                imageId = 973;
                break;
            case 3:
                // Slide 3 adds prompt 885 and the soft keys 763 and 764.
                imageId = 31;
                GameState.slideAlpha = 100;
                Canvas2.setTextColor(0);
                Canvas2.drawTextId(GameState.centerX, GameState.centerY + 40, 885, 33);
                GameState.leftSoftKey = 763;
                GameState.rightSoftKey = 764;
                break;
            case 4:
                imageId = 969;
                break;
            default:
                break;
        }
        
        // Image 969 is anchored to the top of the screen, the others are centred
        if (imageId == 969) {
            Canvas2.drawFadedImage(GameState.centerX, GameState.viewTop, imageId, GameState.slideAlpha, 17);
        } else {
            Canvas2.drawFadedImage(GameState.centerX, GameState.centerY, imageId, GameState.slideAlpha, 3);
        }
        
        // Blinking prompt with a 1px shadow
        if (imageId == 969 && (Canvas2.frameCounter & 2) == 0) {
            // (frameCounter & 2) is 0 on two frames out of every four, so the prompt blinks; the
            // copy one pixel right and lower is drawn first as its shadow.
            Canvas2.setTextColor(3);
            Canvas2.drawTextId(GameState.centerX + 1, GameState.viewBottom - 9, 747, 33);
            Canvas2.setTextColor(0);
            Canvas2.drawTextId(GameState.centerX, GameState.viewBottom - 10, 747, 33);
        }
    }
    
    // Main menu screen: background image, then the scroll list, a message or the option list.
    final void drawMenuOrList() {
        Canvas2.fillScreen(16777215);
        
        Canvas2.drawImage(GameState.centerX, GameState.viewBottom, 970, 33);
        
        // If a scrollable text is active, show it
        if (GameState.pending == 1) {
            // A page prepared by loadText takes the screen until pending is cleared.
            drawScrollText();
            return;
        }
        
        // Menu screens 5 and 6 show a message instead of options
        if (GameState.menuState == 5 || GameState.menuState == 6) {
            drawDialog(ResourceLoader.getString(884), null, -1);
            GameState.leftSoftKey = 763;
            GameState.rightSoftKey = 764;
            return;
        }
        
        drawOptions(GameState.menuState, GameState.menuCursor);
    }
    
    
    
    
    // Resets the menu state and picks the starting hero, command and step for the selection.
    final void quitToTitle() {
        // Returns to the title: screen 0, menu style 1 (no option panel), sound 974 requested, and
        // the round counters cleared.
        GameState.screen = 0;
        GameState.menuStyle = 1;
        GameState.requestedSound = 974;
        // Five entries when extraUrl is set, four otherwise.
        GameState.menuCount = GameState.extraUrl != null ? 5 : 4;
        GameState.menuState = 0;
        GameState.menuCursor = 0;
        GameState.commandIndex = 0;
        // Runs while commandIndex is 0, so commandFlag and commandValue become 1 and 0 before the
        // switch sets index 6.
        loadPortraitStyle();
        // menuState and menuCursor were just set to 0, so case 0 is the one taken: hero 2, command
        // 6, step type 13.
        if (GameState.menuState == 0) {
            switch(GameState.menuCursor) {
                case 0:
                    GameState.heroType = 2;
                    GameState.commandIndex = 6;
                    GameState.stepType = 13;
                    break;
                case 1:
                    GameState.heroType = 3;
                    GameState.commandIndex = 2;
                    GameState.stepType = 2;
                    break;
                case 2:
                    GameState.heroType = 4;
                    GameState.commandIndex = 4;
                    GameState.stepType = 8;
                    break;
                case 3:
                    GameState.heroType = 1;
                    GameState.commandIndex = 7;
                    GameState.stepType = 17;
                    break;
                case 4:
                    GameState.heroType = 4;
                    GameState.commandIndex = 3;
                    GameState.stepType = 19;
            }
        }

        GameState.roundScore = 0;
        GameState.turnCount = 0;
        GameState.moveCount = 0;
        GameState.bonusCount = 0;
        GameState.penaltyCount = 0;
    }

    // =========================================================================
    //  OPTION LIST (drawOptions)
    // =========================================================================
    // Draws the options of a menu screen, one string id per line with 22px
    // spacing. The selected option sways sideways. Screen 2 also draws two
    // level bars below its first two options.
    // =========================================================================
    private void drawOptions(int screen, int selectedIndex) {
        // String ids start at firstStringId: screen 0 reads from 748, screen 1 reads 753-754,
        // screen 2 755-756 and screen 3 711-715.
        int firstStringId = 748;
        int optionCount = 5;
        
        // The extra entry only changes screens other than 1 to 3, which overwrite the count below.
        if (GameState.extraUrl != null) {
            ++optionCount;
        }
        
        GameState.leftSoftKey = 765;
        GameState.rightSoftKey = 762;
        
        if (screen == 0) {
            GameState.rightSoftKey = -1;  // No back key on the main menu
        }
        
        if (screen == 1) {
            firstStringId = 753;
            optionCount = 2;
        }
        
        if (screen == 2) {
            firstStringId = 755;
            optionCount = 2;
        }
        
        if (screen == 3) {
            firstStringId = 711;
            optionCount = 5;
        }
        
        Canvas2.setTextColor(3);
        int y = GameState.viewTop + 27;
        
        // Sideways offset of the selected option, following a sine wave
        int slideOffset = Canvas2.sin(Canvas2.frameCounter * 60000) / 13107;

        // Draw the options panel background
        if (GameState.menuStyle != 1) {
            drawBorder(GameState.centerX - 60, y, GameState.centerX + 60, y + 154, true);
            y += 22;
        }
        
        // Options use the highlight font; fontBlack is set back afterwards regardless of the font
        // in use before.
        Canvas2.currentFont = Canvas2.highlightFont;
        
        for(int i = 0; i < optionCount; ++i) {
            int h = GameState.centerX;
            
            if (i == selectedIndex) {
                h += slideOffset;
            }
            
            // On screen 0 with extraUrl, entry 4 shows string 886 without using up an id, so the
            // entries read 748, 749, 750, 751, 886, 752.
            if (i == 4 && GameState.extraUrl != null && screen == 0) {
                Canvas2.drawTextId(h, y, 886, 17);
            } else {
                Canvas2.drawTextId(h, y, firstStringId++, 17);
            }

            y += 22;
            
            // Screen 2: a level bar under each of the first two options
            if (screen == 2) {
                int barX;
                if (i == 0) {
                    barX = GameState.centerX - 30;
                    Canvas2.setColor(128, 64, 0);
                    // (musicLevel + 1) * 20 pixels inside a 60-pixel outline: musicLevel 1 fills
                    // 40.
                    Canvas2.fillRect(barX, y, barX + 20 * (GameState.musicLevel + 1), y + 6);
                    Canvas2.setColor(64, 32, 0);
                    Canvas2.drawRect(barX, y, barX + 60, y + 6);
                }

                if (i == 1) {
                    barX = GameState.centerX - 30;
                    Canvas2.setColor(128, 64, 0);
                    // soundVolume * 20 pixels: volume 3 fills the whole 60.
                    Canvas2.fillRect(barX, y, barX + 20 * GameState.soundVolume, y + 6);
                    Canvas2.setColor(64, 32, 0);
                    Canvas2.drawRect(barX, y, barX + 60, y + 6);
                }

                // Each bar takes a 22-pixel row of its own.
                y += 22;
            }
        }

        Canvas2.currentFont = Canvas2.fontBlack;
    }
    
    
    private static void loadPortraitStyle() {
        // Indexes outside 0..14 leave commandFlag and commandValue unchanged.
        if (GameState.commandIndex >= 0 && GameState.commandIndex <= 14) {
            GameState.commandFlag = commandTable[GameState.commandIndex << 1];
            GameState.commandValue = commandTable[(GameState.commandIndex << 1) + 1];
        }
        
    }
    
    // =========================================================================
    //  SCROLLABLE TEXT DIALOG  (drawScrollText)
    // =========================================================================
    // Draws the current page of the text prepared by loadText() in a framed box,
    // with a page indicator when there is more than one page.
    // =========================================================================
    private void drawScrollText() {
        // Position the dialog box centered on screen
        int x = GameState.centerX - 80;
        // A 160 x 200 box around the screen center, showing one page of pageLines lines.
        int y = GameState.centerY - 100;
        
        Canvas2.setColorRgb(16773312);
        Canvas2.fillRect(x, y, x + 160, y + 200);
        
        // Draw the 1px border around the dialog
        Canvas2.setColor(192, 160, 128);
        Canvas2.drawRect(x, y, x + 160, y + 200);
        
        y += 14;
        
        
        Canvas2.setTextStyle(3, 17);
        BitmapFont font = Canvas2.smallFont;
        int LINE_HEIGHT = font.getHeight();
        
        // Page indicator bar, only when there is more than one page
        y += 7;
        if (pageCount > 1) {
            Canvas2.setColor(3);
            
            // The marker moves over 80 pixels across all pages: x = centerX - 38 + (pageIndex * 80
            // - 3) / (pageCount - 1). With three pages, page 0 gives centerX - 39 and page 2 gives
            // centerX + 40.
            Canvas2.drawHLine(GameState.centerX - 40, GameState.centerX + 40, y);
            
            // Marker along the bar at the current page
            Canvas2.drawSprite(2 + GameState.centerX - 40 + (pageIndex * 160 / 2 - 3) / (pageCount - 1), y, GameState.markerSprites[Canvas2.frameMod3]);
            
            // Arrows at both ends, moving by 1px with the frame counter
            Canvas2.drawTextId(GameState.centerX - 40 - 2 - (Canvas2.frameCounter >> 1 & 1), y, 852, 10);        // left arrow
            // Both arrows move one pixel outward for two frames out of every four.
            Canvas2.drawTextId(GameState.centerX + 40 + 3 + (Canvas2.frameCounter >> 1 & 1), y, 853, 6);      // right arrow
            
        }
        
        // Draw the lines of the current page
        y += 14;
        int lineIndex = pageLines * pageIndex;     // First line of the page
        
        for(int i = 0; i < pageLines; ++i) {
            // Positions past the last line draw nothing, so the last page may be shorter.
            if (lineIndex < textLineCount) {
                short a = textLineBounds[lineIndex * 2];                 // Start offset of the line
                int b = textLineBounds[lineIndex * 2 + 1] - a;           // Length of the line
                
                font.drawSubstring(Canvas2.graphics, scrollingText, GameState.centerX, y, a, b, 17);
                y += LINE_HEIGHT;
            }
            
            ++lineIndex;
        }
        
        // Menu screen 6 shows the text with keys 763 and 764; otherwise only the back key 762.
        if (GameState.menuState == 6) {
            GameState.leftSoftKey = 763;
            GameState.rightSoftKey = 764;
            return;
        }
        
        GameState.leftSoftKey = -1;
        GameState.rightSoftKey = 762;
        
        
    }

    
    
    // =========================================================================
    //  SCROLL TEXT STATE
    // =========================================================================
    // textLineBounds holds (start, end) offsets of each wrapped line of scrollingText;
    // textLineCount is the number of lines, pageCount the number of pages and
    // pageIndex the current page.
    // =========================================================================
    
    
    // Number of lines per page
    static void loadText(int textId) {
        
        // Prepares text for drawScrollText: fetches or builds it, wraps it at 132 pixels, splits
        // it into pages and sets pending.
        BitmapFont font = Canvas2.smallFont;
        
        // Text 875 is built from two strings around the version
        if (textId == 875) {
            // Built as string 875, the version, then string 876.
            Canvas2.textBuffer.setLength(0);
            appendLookup(875);
            appendText(GameMidlet.version);
            appendLookup(876);
            scrollingText = Canvas2.textBuffer.toString();
        } else {
            scrollingText = ResourceLoader.getString(textId);
        }
        
        textLineCount = wrapText(scrollingText, font, 132, textLineBounds, 0);   // Wrap the text to the box width
        // Example: a 12-pixel font gives 13 lines per page.
        pageLines = 158 / font.getHeight();   // 158 is the text area height
        pageCount = textLineCount / pageLines;
        // Rounds up: 30 lines at 13 per page give two full pages plus one.
        if (pageCount * pageLines != textLineCount) {
            ++pageCount;
        }
        
        pageIndex = 0;
        // pending 1 makes drawMenuOrList and drawPauseMenu show the page instead of their options.
        GameState.pending = 1;
    }
    
    // Chooses the next step from the current step mode and kind.
    // Kinds that leave no result of their own fall back to step 1.
    static void updateNextStep() {
        
        // Modes 0 and 2 always give step 1. Modes 1 and 4 pick by stepKind: cases leaving with
        // break nextStepSwitch keep their own result, while cases with a plain break fall through
        // to nextStep = 1. Kinds above 17 return without changes, and so do modes other than 0, 1,
        // 2 and 4.
        nextStepSwitch:
        switch (GameState.stepMode) {
            case 0:
                GameState.nextStep = 1;
                return;
            case 1:
            case 4:
                switch (GameState.stepKind) {
                    case 0:
                        // Results come from Canvas2's frame counters: kind 0 gives 1 or 2 with
                        // frameMod2.
                        GameState.nextStep = Canvas2.frameMod2 + 1;
                        break nextStepSwitch;
                    case 1:
                        GameState.nextStep = Canvas2.frameMod3;
                        break nextStepSwitch;
                    case 2:
                        GameState.nextStep = Canvas2.frameMod2 + 1;
                        break nextStepSwitch;
                    case 3:
                        // Kind 3 gives 0 or 10, kind 4 gives 0 or 2.
                        GameState.nextStep = Canvas2.frameMod2 * 10;
                        break nextStepSwitch;
                    case 4:
                        GameState.nextStep = Canvas2.frameMod2 << 1;
                        break nextStepSwitch;
                    case 5:
                        // Kind 5 gives 6 when frameMod6 is 0, else 7.
                        if (Canvas2.frameMod6 == 0) {
                            GameState.nextStep = 6;
                            break nextStepSwitch;
                        }
                        GameState.nextStep = 7;
                        break nextStepSwitch;
                    case 6:
                        GameState.nextStep = 0;
                        break nextStepSwitch;
                    case 7:
                        GameState.nextStep = 5;
                        break nextStepSwitch;
                    case 8:
                        // Kinds 8, 9 and 12 give 0, 8 and 2 unless frameMod6 is 0, in which case
                        // they fall through to 1.
                        if (Canvas2.frameMod6 != 0) {
                            GameState.nextStep = 0;
                            break nextStepSwitch;
                        }
                        break;
                    case 9:
                        if (Canvas2.frameMod6 != 0) {
                            GameState.nextStep = 8;
                            break nextStepSwitch;
                        }
                        break;
                    case 10:
                        if (Canvas2.frameMod6 == 0) {
                            GameState.nextStep = 2;
                            break nextStepSwitch;
                        }
                        GameState.nextStep = 1;
                        break nextStepSwitch;
                    case 11:
                        if (Canvas2.frameMod6 == 0) {
                            GameState.nextStep = 5;
                            break nextStepSwitch;
                        }
                        GameState.nextStep = 4;
                        break nextStepSwitch;
                    case 12:
                        if (Canvas2.frameMod6 != 0) {
                            GameState.nextStep = 2;
                            break nextStepSwitch;
                        }
                        break;
                    case 13:
                        if (Canvas2.frameMod3 == 0) {
                            GameState.nextStep = 2;
                            break nextStepSwitch;
                        }
                        GameState.nextStep = 8;
                        break nextStepSwitch;
                    case 14:
                        // Cycles through phases 0-2, advancing every third call
                        if (++GameState.cycleStep >= 3) {
                            GameState.cycleStep = 0;
                            ++GameState.cyclePhase;
                        }
                        // Starting with both counters at 0, successive calls give 0, 0, 1, 1, 1,
                        // 2, 2, 2, 0.
                        if (GameState.cyclePhase >= 3) {
                            GameState.cyclePhase = 0;
                        }
                        GameState.nextStep = GameState.cyclePhase;
                        break nextStepSwitch;
                    case 15:
                        // Moves back and forth between phases 3 and 9
                        if (GameState.cycleStep > 0) {
                            if (GameState.cyclePhase > 9) {
                                GameState.cycleStep = -1;
                            }
                        } else if (GameState.cyclePhase < 3) {
                            GameState.cycleStep = 1;
                        }
                        // The phase moves by cycleStep only on frames where frameMod2 is 1 and is
                        // put back to 3 when it leaves 3..9. Traced from phase 9 with cycleStep 1
                        // and frameMod2 1: the reverse test sees 9, not above 9, the sum is 10,
                        // and the range check sets 3.
                        if ((GameState.cyclePhase += GameState.cycleStep * Canvas2.frameMod2) < 3 || GameState.cyclePhase > 9) {
                            GameState.cyclePhase = 3;
                        }
                        GameState.nextStep = GameState.cyclePhase;
                        break nextStepSwitch;
                    case 16:
                        // Tile types 0, 1, 2 and 4 to 7 give 4; types 3 and 8 give 1; types 9 and
                        // 10 give 5; any other type gives 9.
                        if (GameState.tileType != 0 && GameState.tileType != 1 && GameState.tileType != 2 && GameState.tileType != 4 && GameState.tileType != 5 && GameState.tileType != 6 && GameState.tileType != 7) {
                            if (GameState.tileType != 3 && GameState.tileType != 8) {
                                if (GameState.tileType != 9 && GameState.tileType != 10) {
                                    GameState.nextStep = 9;
                                    break nextStepSwitch;
                                }
                                GameState.nextStep = 5;
                                break nextStepSwitch;
                            }
                            GameState.nextStep = 1;
                            break nextStepSwitch;
                        }
                        GameState.nextStep = 4;
                        break nextStepSwitch;
                    case 17:
                        // Sets energyDelta, then falls through to step 1: 0 for target kind 0 or
                        // target slots 5, 10, 14, 15 and 16; -1 for kind 1 or slots 2, 3, 11, 12
                        // and 13; +1 for kind 6 or slots 7, 8 and 9; otherwise unchanged. The
                        // tests run in this order, so kind 0 gives 0 even with slot 7.
                        if (GameState.targetKind != 0 && GameState.targetSlot != 5 && GameState.targetSlot != 10 && GameState.targetSlot != 14 && GameState.targetSlot != 15 && GameState.targetSlot != 16) {
                            if (GameState.targetKind != 1 && GameState.targetSlot != 2 && GameState.targetSlot != 3 && GameState.targetSlot != 11 && GameState.targetSlot != 12 && GameState.targetSlot != 13) {
                                if (GameState.targetKind != 6 && GameState.targetSlot != 7 && GameState.targetSlot != 8 && GameState.targetSlot != 9) {
                                    break;
                                }
                                GameState.energyDelta = 1;
                                break;
                            }
                            GameState.energyDelta = -1;
                            break;
                        }
                        GameState.energyDelta = 0;
                        break;
                    default:
                        return;
                }
                // Shared result of the kinds that leave with a plain break.
                GameState.nextStep = 1;
                return;
            case 2:
                GameState.nextStep = 1;
                break;
            default:
                break;
        }
    }
    
    
    // Sets up the selection range, mode and result for the current step type.
    // Cases that break out of the switch also reset rangeOffset and selectMode.
    static void configureStep() {
        // Sets up the selection for stepType. Random choices come from Canvas2's frameMod2,
        // frameMod3 and frameMod6 counters. Unknown types return without changes.
        switch (GameState.stepType) {
            case 0:
                GameState.stepActive = 0;
                GameState.stepKind = 0;
                GameState.rangeStart = Canvas2.frameMod2;
                GameState.rangeEnd = 13;
                break;
            case 1:
                GameState.stepActive = 1;
                GameState.stepKind = 17;
                GameState.rangeStart = 1;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                GameState.selectMode = 1;
                if (GameState.targetSlot <= 6) {
                    GameState.stepActive = 0;
                    GameState.rangeStart = 0;
                    return;
                }
                GameState.stepResult = 5 + GameState.targetSlot;
                return;
            case 2:
                GameState.stepActive = 1;
                GameState.stepKind = 2;
                GameState.stepResult = Canvas2.frameMod3;
                GameState.rangeStart = Canvas2.frameMod2;
                GameState.rangeEnd = 10 + (Canvas2.frameMod2 << 2);
                GameState.rangeOffset = 0;
                GameState.selectMode = 0;
                if (Canvas2.frameMod3 == 2) {
                    GameState.stepActive = 0;
                }
                GameState.rangeStart = Canvas2.frameMod2;
                GameState.rangeEnd = Canvas2.frameMod2 + 10;
                break;
            case 3:
                GameState.stepActive = 0;
                GameState.stepKind = 1;
                GameState.rangeStart = Canvas2.frameMod2;
                GameState.rangeEnd = Canvas2.frameMod2 + 7;
                break;
            case 4:
                GameState.stepActive = 1;
                GameState.stepKind = 13;
                GameState.stepResult = Canvas2.frameMod3 + 13;
                GameState.rangeStart = 1;
                GameState.rangeEnd = 10;
                GameState.rangeOffset = 0;
                GameState.selectMode = 2;
                if (Canvas2.frameMod3 == 0) {
                    GameState.rangeEnd = 13;
                    GameState.rangeStart = 0;
                    GameState.stepActive = 0;
                    return;
                }
                return;
            case 5:
                GameState.stepActive = 1;
                GameState.stepKind = 16;
                GameState.rangeStart = 1;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                GameState.selectMode = 4;
                if (GameState.tileType != 0 && GameState.tileType != 2 && GameState.tileType != 4 && GameState.tileType != 6 && GameState.tileType != 7) {
                    if (GameState.tileType != 1 && GameState.tileType != 5) {
                        if (GameState.tileType == 9) {
                            GameState.rangeStart = 0;
                            GameState.rangeEnd = 10;
                            GameState.selectMode = 1;
                            GameState.stepResult = 15;
                            return;
                        }
                        GameState.stepActive = 1;
                        return;
                    }
                    GameState.selectMode = 3;
                    GameState.stepResult = 5;
                    return;
                }
                GameState.selectMode = 3;
                GameState.stepResult = 4;
                return;
            case 6:
                GameState.stepActive = 0;
                GameState.stepKind = 12;
                GameState.rangeStart = 1;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                if (Canvas2.frameMod6 == 0) {
                    GameState.selectMode = 3;
                    return;
                }
                GameState.selectMode = 4;
                return;
            case 7:
                GameState.stepActive = 0;
                GameState.stepKind = 14;
                GameState.rangeStart = 1;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                if (GameState.cyclePhase == 0) {
                    GameState.selectMode = 3;
                    return;
                }
                GameState.selectMode = 4;
                return;
            case 8:
                GameState.stepActive = 1;
                GameState.stepKind = 11;
                GameState.rangeStart = 1;
                GameState.rangeEnd = 9;
                GameState.rangeOffset = 0;
                GameState.selectMode = 3;
                if (Canvas2.frameMod6 != 2 && Canvas2.frameMod6 != 3) {
                    GameState.rangeStart = 0;
                    GameState.stepActive = 0;
                    return;
                }
                GameState.stepResult = Canvas2.frameMod6 + 2;
                return;
            case 9:
                GameState.stepActive = 1;
                GameState.stepKind = 0;
                GameState.stepResult = Canvas2.frameMod3 + 22;
                GameState.rangeStart = Canvas2.frameMod2;
                GameState.rangeEnd = 7;
                GameState.rangeOffset = 0;
                GameState.selectMode = 0;
                if (Canvas2.frameMod3 == 2) {
                    GameState.stepActive = 0;
                    return;
                }
                return;
            case 10:
                GameState.stepActive = 0;
                GameState.rangeStart = 0;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                GameState.selectMode = 1;
                GameState.stepKind = 15;
                return;
            case 11:
                GameState.stepActive = 1;
                GameState.stepKind = 6;
                GameState.rangeStart = 0;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                GameState.selectMode = 4;
                if (GameState.fieldLevel >= 7) {
                    GameState.stepResult = 16;
                    return;
                }
                GameState.stepResult = 17;
                return;
            case 12:
                GameState.stepActive = 1;
                GameState.stepKind = 7;
                GameState.rangeStart = 0;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                GameState.selectMode = 2;
                if (Canvas2.frameMod6 != 2 && Canvas2.frameMod6 != 3) {
                    if (Canvas2.frameMod6 != 4 && Canvas2.frameMod6 != 5) {
                        GameState.stepActive = 0;
                        return;
                    }
                    GameState.stepResult = 13;
                    return;
                }
                GameState.stepResult = 12;
                return;
            case 13:
                GameState.stepActive = 1;
                GameState.stepKind = 1;
                GameState.rangeStart = Canvas2.frameMod2;
                GameState.rangeEnd = Canvas2.frameMod2 + 7;
                GameState.rangeOffset = 0;
                GameState.selectMode = 0;
                GameState.stepResult = Canvas2.frameMod2 + 6;
                return;
            case 14:
                GameState.stepActive = 1;
                GameState.stepKind = 5;
                GameState.rangeStart = Canvas2.frameMod2;
                GameState.rangeOffset = 0;
                GameState.selectMode = 0;
                if (Canvas2.frameMod6 != 2 && Canvas2.frameMod6 != 3) {
                    GameState.stepActive = 0;
                    return;
                }
                GameState.stepResult = Canvas2.frameMod6 + 18;
                return;
            case 15:
                GameState.stepActive = 1;
                GameState.stepKind = 9;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                GameState.selectMode = 1;
                if (Canvas2.frameMod6 != 2 && Canvas2.frameMod6 != 3) {
                    GameState.rangeStart = 1;
                    GameState.stepActive = 0;
                    return;
                }
                GameState.rangeStart = 0;
                GameState.stepResult = 2;
                return;
            case 16:
                GameState.stepActive = 0;
                GameState.stepKind = 2;
                GameState.rangeStart = Canvas2.frameMod2;
                GameState.rangeEnd = Canvas2.frameMod2 + 9;
                GameState.rangeOffset = 0;
                GameState.selectMode = 2;
                return;
            case 17:
                GameState.stepActive = 0;
                GameState.stepKind = 3;
                GameState.rangeStart = Canvas2.frameMod2;
                GameState.rangeEnd = Canvas2.frameMod3 + 9;
                GameState.rangeOffset = 0;
                GameState.selectMode = 2;
                return;
            case 18:
                GameState.stepActive = 1;
                GameState.stepKind = 8;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                GameState.selectMode = 1;
                if (Canvas2.frameMod6 != 2 && Canvas2.frameMod6 != 3) {
                    GameState.stepActive = 0;
                    GameState.rangeStart = 1;
                    return;
                }
                GameState.stepResult = Canvas2.frameMod6 + 8;
                GameState.rangeStart = 0;
                return;
            case 19:
                GameState.stepActive = 1;
                GameState.stepKind = 4;
                GameState.stepResult = Canvas2.frameMod2 + 2;
                GameState.rangeStart = Canvas2.frameMod2;
                GameState.rangeEnd = Canvas2.frameMod2 + 10;
                break;
            case 20:
                GameState.stepActive = 1;
                GameState.stepKind = 10;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                if (Canvas2.frameMod6 != 2 && Canvas2.frameMod6 != 3) {
                    GameState.stepActive = 0;
                    GameState.rangeStart = 0;
                    GameState.selectMode = 1;
                    return;
                }
                GameState.stepResult = Canvas2.frameMod6 + 6;
                GameState.rangeStart = 1;
                GameState.selectMode = 0;
                return;
            case 21:
                GameState.stepActive = 1;
                GameState.stepKind = 0;
                GameState.stepResult = Canvas2.frameMod3 + 18;
                GameState.rangeStart = 0;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                GameState.selectMode = 1;
                if (Canvas2.frameMod3 == 2) {
                    GameState.stepActive = 0;
                    return;
                }
                return;
            case 22:
                GameState.stepActive = 1;
                GameState.stepKind = 0;
                GameState.stepResult = Canvas2.frameMod3 + 18;
                GameState.rangeStart = Canvas2.frameMod2;
                GameState.rangeEnd = 10 + (Canvas2.frameMod2 << 2);
                GameState.rangeOffset = 0;
                GameState.selectMode = 0;
                if (Canvas2.frameMod3 == 2) {
                    GameState.stepActive = 0;
                }
                GameState.rangeStart = Canvas2.frameMod2;
                GameState.rangeEnd = Canvas2.frameMod2 + 10;
                break;
            case 23:
                GameState.stepActive = 0;
                GameState.stepKind = 12;
                GameState.rangeStart = 1;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                if (Canvas2.frameMod6 == 0) {
                    GameState.selectMode = 3;
                    return;
                }
                GameState.selectMode = 4;
                return;
            case 24:
                GameState.stepKind = 2;
                GameState.rangeStart = Canvas2.frameMod2;
                if (GameState.playerSlot < 5) {
                    GameState.rangeEnd = 13;
                }
                if (GameState.playerSlot >= 5) {
                    GameState.rangeEnd = 7;
                }
                GameState.rangeOffset = 0;
                GameState.selectMode = 2;
                return;
            case 25:
                GameState.stepKind = 2;
                GameState.rangeStart = Canvas2.frameMod2;
                if (GameState.playerSlot < 5) {
                    GameState.rangeEnd = 14;
                }
                if (GameState.playerSlot >= 5) {
                    GameState.rangeEnd = 15;
                }
                GameState.rangeOffset = 0;
                if (Canvas2.frameMod6 == 0) {
                    GameState.selectMode = 3;
                    return;
                }
                GameState.selectMode = 4;
                return;
            case 26:
                GameState.stepKind = 2;
                GameState.rangeStart = Canvas2.frameMod2;
                if (GameState.playerSlot < 5) {
                    GameState.rangeEnd = 14;
                }
                if (GameState.playerSlot >= 5) {
                    GameState.rangeEnd = 15;
                }
                GameState.rangeOffset = 0;
                if (Canvas2.frameMod6 == 0) {
                    GameState.selectMode = 3;
                    return;
                }
                GameState.selectMode = 4;
                return;
            case 27:
                GameState.stepActive = 0;
                GameState.stepKind = 0;
                GameState.rangeStart = Canvas2.frameMod2;
                if (Canvas2.frameMod2 == 1) {
                    GameState.rangeEnd = 10;
                    break;
                }
                GameState.rangeEnd = 13;
                break;
            default:
                return;
        }
        GameState.rangeOffset = 0;
        GameState.selectMode = 0;
    }

    
    
    


    final void drawPanel() {
        Canvas2.setColor(188, 181, 167);
        Canvas2.fillRect(65 + GameState.viewLeft, GameState.viewBottom - 51, GameState.viewRight - 5, GameState.viewBottom - 4);
        if (GameState.effectTimer != -1) {
            // The effect image slides up during its first frames, then stays put
            if (GameState.effectTimer <= 10) {
                Canvas2.drawSprite(13 + GameState.viewLeft, GameState.viewBottom - 23 - (GameState.effectTimer << 1), GameState.panelImages[16]);
            } else {
                Canvas2.drawSprite(13 + GameState.viewLeft, GameState.viewBottom - 53, GameState.panelImages[16]);
            }
        }

        for (int idx = 0; idx < 3; ++idx) {
            Canvas2.drawSprite(GameState.viewLeft, GameState.viewBottom - 60, GameState.panelImages[idx]);
        }

        Canvas2.drawSprite(GameState.viewRight, GameState.viewBottom, GameState.panelImages[3]);
        if (GameState.screen == 2 && GameState.menu != 5) {
            for (int idx = 0; idx <= 3; ++idx) {
                if (GameState.room <= 9) {
                    int step = idx;
                    // Lift the slot that the current stage points the player to
                    GameState.bounceOffset = 0;
                    if (Canvas2.blinkPhase == 1 && GameState.inputLocked != 1 && GameState.overlayShown != 1 && GameState.pendingAction == 0 && GameState.menu == 0) {
                        switch (GameState.room) {
                            case 1:
                                if (GameState.cursorRow >= 6 && GameState.cursorRow + step >= 9) {
                                    ++GameState.bounceOffset;
                                }
                                break;
                            case 2:
                                if (GameState.actionFlag == 0 && GameState.cursorRow >= 5 && GameState.cursorRow + step == 8) {
                                    ++GameState.bounceOffset;
                                }
                                break;
                            case 3:
                                if (GameState.cursorRow <= 4 && GameState.cursorRow + step == 1) {
                                    ++GameState.bounceOffset;
                                }
                                break;
                            case 4:
                            case 5:
                            case 6:
                                if (GameState.missionCounter == 0 && GameState.cursorRow <= 2 && GameState.cursorRow + step == 2) {
                                    ++GameState.bounceOffset;
                                }
                                break;
                            case 7:
                            case 8:
                                if (GameState.missionCounter == 0 && GameState.cursorRow <= 3 && GameState.cursorRow + step == 3) {
                                    ++GameState.bounceOffset;
                                }
                                break;
                            case 9:
                                if (GameState.missionCounter == 0 && GameState.cursorRow >= 3 && GameState.cursorRow <= 7 && GameState.cursorRow + step == 4) {
                                    ++GameState.bounceOffset;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

                if (GameState.cursorCol == idx) {
                    Canvas2.drawSprite(86 + GameState.viewLeft + idx * 40, GameState.viewBottom - GameState.bounceOffset - 25, idx + 488 + GameState.cursorRow);
                } else {
                    Canvas2.drawSprite(86 + GameState.viewLeft + idx * 40, GameState.viewBottom - GameState.bounceOffset - 25, idx + 478 + GameState.cursorRow);
                }
            }

            Canvas2.setColor(148, 140, 123);
            Canvas2.setTextColor(3);
            Canvas2.drawTextBox(1 + GameState.viewLeft + 76, 1 + GameState.viewTop + 277 + 6, 115, 766 + GameState.cursorCol + GameState.cursorRow, 2, 21);
            Canvas2.setTextColor(0);
            Canvas2.drawTextBox(GameState.viewLeft + 76, GameState.viewTop + 277 + 6, 115, 766 + GameState.cursorCol + GameState.cursorRow, 2, 21);
            if (GameState.room <= 9) {
                // Nudge the left scroll arrow when the stage wants the player to scroll back
                GameState.bounceOffset = 0;
                if (Canvas2.blinkPhase == 1 && GameState.inputLocked != 1 && GameState.overlayShown != 1 && GameState.pendingAction == 0 && GameState.menu == 0) {
                    switch (GameState.room) {
                        case 3:
                            if (GameState.cursorRow > 1) {
                                ++GameState.bounceOffset;
                            }
                            break;
                        case 4:
                        case 5:
                        case 6:
                            if (GameState.missionCounter == 0 && GameState.cursorRow > 2) {
                                ++GameState.bounceOffset;
                            }
                            break;
                        case 7:
                        case 8:
                            if (GameState.missionCounter == 0 && GameState.cursorRow > 3) {
                                ++GameState.bounceOffset;
                            }
                            break;
                        case 9:
                            if (GameState.usageCount < 1 && GameState.missionCounter == 0 && GameState.cursorRow == 6) {
                                ++GameState.bounceOffset;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            Canvas2.drawSprite(76 + GameState.viewLeft - GameState.bounceOffset, GameState.viewBottom - 35, 538);
            if (GameState.room <= 9) {
                // Nudge the right scroll arrow when the stage wants the player to scroll forward
                GameState.bounceOffset = 0;
                if (Canvas2.blinkPhase == 0 && GameState.inputLocked != 1 && GameState.overlayShown != 1 && GameState.pendingAction == 0 && GameState.menu == 0) {
                    switch (GameState.room) {
                        case 0:
                            ++GameState.bounceOffset;
                            break;
                        case 1:
                            if (GameState.cursorRow < 6) {
                                ++GameState.bounceOffset;
                            }
                            break;
                        case 2:
                            if (GameState.cursorRow < 5) {
                                ++GameState.bounceOffset;
                            }
                            break;
                        case 9:
                            if (GameState.missionCounter == 0 && GameState.cursorRow == 0) {
                                ++GameState.bounceOffset;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            Canvas2.drawSprite(223 + GameState.viewLeft + GameState.bounceOffset, GameState.viewBottom - 35, 539);
            String text = String.valueOf(GameState.money);
            int textWidth = Canvas2.scoreFont.stringWidth(text) + 6;
            int textHeight = Canvas2.scoreFont.getHeight() + 3;
            int boxX = GameState.viewLeft + 25;
            int boxY = GameState.viewBottom - 3 - textHeight;
            drawBox(boxX, boxY, boxX + textWidth, boxY + textHeight, 0, 3);
            Canvas2.scoreFont.drawString(Canvas2.graphics, text, boxX + 5, boxY + 2, 20);
            Canvas2.drawSprite(GameState.viewLeft + 209, GameState.viewBottom - 58, GameState.clockImages[0]);
            Canvas2.digitFont.drawChar(Canvas2.graphics, 48 + GameState.clockValues[0] / 10, 215 + GameState.viewLeft, GameState.viewBottom - 52);
            Canvas2.digitFont.drawChar(Canvas2.graphics, 48 + GameState.clockValues[0] % 10, 219 + GameState.viewLeft, GameState.viewBottom - 52);
            Canvas2.digitFont.drawChar(Canvas2.graphics, 48 + GameState.clockValues[1] / 10, 227 + GameState.viewLeft, GameState.viewBottom - 52);
            Canvas2.digitFont.drawChar(Canvas2.graphics, 48 + GameState.clockValues[1] % 10, 231 + GameState.viewLeft, GameState.viewBottom - 52);
            if (GameState.actionFlag > 0) {
                // Two-option popup menu anchored at the popup position
                Canvas2.setTextColor(3);
                BitmapFont font = Canvas2.currentFont();
                int lineHeight = font.getHeight();
                int w1 = font.stringWidth(ResourceLoader.getString(776));
                int w2 = font.stringWidth(ResourceLoader.getString(777));
                if (w1 > w2) {
                    w2 = w1;
                }

                int boxW = w2 + 16;
                int boxX2 = GameState.viewLeft + GameState.popupX - boxW / 2;
                int boxY2 = GameState.viewTop + GameState.popupY - lineHeight * 2 - 8;
                if (boxX2 + boxW > GameState.viewRight - 3) {
                    boxX2 = GameState.viewRight - 3 - boxW;
                }

                Canvas2.setColorRgb(16314843);
                Canvas2.fillRect(boxX2, boxY2, boxX2 + boxW, GameState.viewTop + GameState.popupY);
                Canvas2.setColorRgb(0);
                Canvas2.drawRect(boxX2, boxY2, boxX2 + boxW, GameState.viewTop + GameState.popupY);
                boxX2 += 4;
                boxW -= 8;
                boxY2 += 4;

                for (int opt = 0; opt < 2; ++opt) {
                    if (opt == GameState.handToggle) {
                        Canvas2.setColorRgb(12104091);
                        Canvas2.fillRect(boxX2, boxY2, boxX2 + boxW, boxY2 + lineHeight);
                    }

                    Canvas2.drawTextId(boxX2 + boxW / 2, boxY2, opt + 776, 17);
                    boxY2 += lineHeight;
                }
            }
        } else if (GameState.screen == 2 && GameState.menu == 5) {
            int sprite;
            if ((GameState.tab != 2 || GameState.hasItem35 != 0) && (GameState.tab != 3 || GameState.hasItem40 != 0) && (GameState.tab != 4 || GameState.hasItem34 != 0) && (GameState.tab != 0 || GameState.room > 9)) {
                if (GameState.menuLocks[GameState.tab] == 0) {
                    sprite = 422 + GameState.tab;
                } else {
                    sprite = 422 + (GameState.tab + 13);
                }
            } else {
                sprite = 422 + (GameState.tab + 5);
            }

            drawDialogBox(sprite, 0);
            GameState.leftSoftKey = 765;
            GameState.rightSoftKey = 762;
        } else {
            switch (GameState.screen) {
                case 3:
                    int iconId;
                    if (GameState.gameState == 4) {
                        iconId = 456;
                    } else {
                        iconId = 440 + GameState.gameMessage;
                    }

                    drawDialogBox(iconId, 0);
                    break;
                case 4:
                    if (GameState.gameState == 4) {
                        drawDialogBox(457 + GameState.gameMessage, 0);
                        break;
                    }

                    drawDialogBox(475 + GameState.gameMessage, 2);
                    drawCounters();
                    break;
                case 5:
                    if (GameState.gameState == 0) {
                        drawDialogBox(457 + GameState.gameMessage, 0);
                        break;
                    }

                    drawDialogBox(475 + GameState.gameMessage, 2);
                    drawCounters();
                    break;
                case 6:
                    if (GameState.gameState == 0) {
                        drawDialogBox(GameState.gameMessage, 0);
                        break;
                    }

                    drawDialogBox(475 + GameState.gameMessage, 2);
                    Canvas2.drawSprite(64 + GameState.viewLeft, GameState.viewBottom - 55, GameState.hudImages[7]);
                    Canvas2.setColor(21);
                    Canvas2.fillRect(95 + GameState.viewLeft, GameState.viewBottom - 46, 95 + GameState.gameHealth + GameState.viewLeft, GameState.viewBottom - 46 - 1 + Canvas2.height(574));
                    Canvas2.drawSprite(95 + GameState.viewLeft, GameState.viewBottom - 46, GameState.hudImages[4]);
                    Canvas2.numberFont.drawString(Canvas2.graphics, String.valueOf(GameState.elapsedTime), GameState.viewLeft + 208, GameState.viewBottom - 44, 24);
                    Canvas2.drawSprite(160 + GameState.viewLeft, GameState.viewTop + 5, GameState.hudImages[9]);
                    Canvas2.numberFont.drawString(Canvas2.graphics, String.valueOf(GameState.stats[5]), GameState.viewRight - 5, GameState.viewTop + 5, 24);
                    break;
                case 7:
                    if (GameState.gameState == 0) {
                        drawDialogBox(GameState.gameMessage, 0);
                        break;
                    }

                    drawDialogBox(475 + GameState.gameMessage, 2);
                    Canvas2.drawSprite(176 + GameState.viewLeft, GameState.viewBottom - 44, GameState.hudImages[0]);
                    Canvas2.drawSprite(80 + GameState.viewLeft, GameState.viewBottom - 53, GameState.hudImages[8]);
                    Canvas2.drawSprite(160 + GameState.viewLeft, GameState.viewTop + 5, GameState.hudImages[9]);
                    Canvas2.numberFont.drawString(Canvas2.graphics, String.valueOf(GameState.gameCount), GameState.viewRight - 5, GameState.viewBottom - 44, 24);
                    Canvas2.numberFont.drawString(Canvas2.graphics, String.valueOf(GameState.elapsedTime), GameState.viewLeft + 155, GameState.viewBottom - 44, 24);
                    Canvas2.numberFont.drawString(Canvas2.graphics, String.valueOf(GameState.stats[6]), GameState.viewRight - 5, GameState.viewTop + 5, 24);
                    break;
                default:
                    break;
            }
        }

        if (GameState.actionState >= 6) {
            Canvas2.drawSprite(0 + GameState.viewLeft, GameState.viewBottom - 60, GameState.panelImages[6]);
        } else {
            if (GameState.avatarHidden != 1) {
                // Avatar is composed from stacked layers
                Canvas2.drawSprite(23 + GameState.viewLeft, GameState.viewBottom - 49, GameState.avatarImages[0]);
                if (GameState.avatarVariant == 0) {
                    Canvas2.drawSprite(23 + GameState.viewLeft, GameState.viewBottom - 49, GameState.avatarImages[1]);
                }

                if (GameState.avatarVariant == 1) {
                    Canvas2.drawSprite(23 + GameState.viewLeft, GameState.viewBottom - 49, GameState.avatarImages[2]);
                }

                if (GameState.avatarOverlay < 255) {
                    Canvas2.drawSprite(23 + GameState.viewLeft, GameState.viewBottom - 49, GameState.avatarImages[GameState.avatarOverlay]);
                }

                if (GameState.actionActive == 1 && GameState.actionState != 3) {
                    if (GameState.actionActive == 1 && GameState.actionType != 22 && GameState.actionType != 23) {
                        Canvas2.drawSprite(23 + GameState.actionOffsetX + GameState.viewLeft + 25, GameState.viewBottom - 49, GameState.actionImages[GameState.actionType]);
                    }

                    if (GameState.actionType != 2 && GameState.actionType != 22 && GameState.actionType != 23 && (GameState.targetType == 23 || GameState.targetType == 11 || GameState.targetType == 12 || GameState.targetType == 26) && GameState.actionStep <= 3) {
                        Canvas2.drawSprite(23 + GameState.viewLeft, GameState.viewBottom - 49 + (GameState.actionStep << 2), GameState.avatarImages[12]);
                    }
                }

                Canvas2.drawSprite(23 + GameState.viewLeft, 0 + GameState.viewBottom - 49, GameState.avatarImages[3]);
                if (GameState.accessoryShown == 1) {
                    Canvas2.drawSprite(23 + GameState.viewLeft, GameState.viewBottom - 49, GameState.avatarImages[4]);
                }

                if (GameState.headwearStyle == 1) {
                    Canvas2.drawSprite(23 + GameState.viewLeft, GameState.viewBottom - 49, GameState.avatarImages[5]);
                }

                if (GameState.headwearStyle == 2) {
                    Canvas2.drawSprite(23 + GameState.viewLeft, GameState.viewBottom - 49, GameState.avatarImages[6]);
                }

                switch (GameState.costume) {
                    case 0:
                        for (int idx = 0; idx <= 3; ++idx) {
                            Canvas2.drawSprite(23 + GameState.viewLeft, GameState.viewBottom - 49, GameState.costumeImages[idx]);
                        }
                        break;
                    case 1:
                        for (int idx = 0; idx <= 3; ++idx) {
                            Canvas2.drawSprite(23 + GameState.viewLeft, GameState.viewBottom - 49, GameState.costumeImages[idx + 4]);
                        }
                        break;
                    case 3:
                        Canvas2.drawSprite(23 + GameState.viewLeft, GameState.viewBottom - 49, GameState.costumeImages[8]);
                        break;
                    case 4:
                        Canvas2.drawSprite(23 + GameState.viewLeft, GameState.viewBottom - 49, GameState.costumeImages[9]);
                        Canvas2.drawSpriteFlipped(23 + GameState.viewLeft, GameState.viewBottom - 49, GameState.costumeImages[9], 1);
                        break;
                    case 5:
                        Canvas2.drawSprite(23 + GameState.viewLeft, GameState.viewBottom - 49, GameState.costumeImages[10]);
                        Canvas2.drawSpriteFlipped(23 + GameState.viewLeft, GameState.viewBottom - 49, GameState.costumeImages[10], 1);
                        break;
                    default:
                        break;
                }
            }

            if (GameState.effectTimer != -1) {
                if (GameState.effectTimer == 0) {
                    Canvas2.drawSprite(20 + GameState.viewLeft, GameState.viewBottom - 37, GameState.panelImages[17]);
                } else if (GameState.effectTimer == 1) {
                    Canvas2.drawSprite(32 + GameState.viewLeft, GameState.viewBottom - 50, GameState.panelImages[18]);
                }

                ++GameState.effectTimer;
                if (GameState.effectTimer >= 60) {
                    GameState.effectTimer = -1;
                }
            }
        }

        if (GameState.menu != 1 && GameState.menu != 5 && GameState.menu < 10 && GameState.menuShown == 0 && GameState.messageShown == 0 && GameState.avatarHidden == 0) {
            GameState.rightSoftKey = 760;
        }
    }

    final void drawGameOverScene() {
        GameState.dialogAnim += 2;
        if (Canvas2.drawGrowingSprite(GameState.centerX, GameState.viewTop + 15, 905, GameState.dialogAnim, 17)) {
            Canvas2.setTextStyle(3, 20);
            drawText(ResourceLoader.getString(737), GameState.centerX - 75, GameState.viewTop + 40, 150, Canvas2.fontBlack);
        }

        GameState.leftSoftKey = 758;
        GameState.rightSoftKey = -1;
    }

    static void drawWealthEventScene() {
        Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop, 905 + GameState.eventSpeaker);
        if (GameState.eventFrame == 738 || GameState.eventFrame == 739 || GameState.eventFrame == 740) {
            Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop, 908);
        }

        if (GameState.eventFrame == 738 || GameState.eventFrame == 740) {
            Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop, 909);
        }

        if (GameState.eventFrame == 740) {
            Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop, 910);
        }

        int y = GameState.viewTop + Canvas2.blinkPhase + 180;
        drawFrame(GameState.viewLeft + 25, y, GameState.viewLeft + 230, y + 40);
        Canvas2.setTextStyle(3, 20);
        Canvas2.drawTextBox(GameState.viewLeft + 25 + 10, y + 20, 185, GameState.eventFrame, 1, 16);
        --GameState.dialogAnim;
        if (GameState.dialogAnim < 0) {
            GameState.dialogAnim = 0;
        }

        if (GameState.eventFrame == 738) {
            GameState.leftSoftKey = 763;
            GameState.rightSoftKey = 764;
        } else {
            GameState.leftSoftKey = 757;
        }
    }

    static void drawCollectionEventScene() {
        if (GameState.eventFrame != 744) {
            Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop, 905 + GameState.eventSpeaker);
            if (GameState.eventFrame == 742 || GameState.eventFrame == 743) {
                Canvas2.drawSprite(GameState.centerX, GameState.viewTop, 914);
            }

            if (GameState.eventFrame == 745) {
                Canvas2.drawSprite(GameState.centerX, GameState.viewTop, 912);
            }

            if (GameState.eventFrame == 746) {
                Canvas2.drawSprite(GameState.centerX, GameState.viewTop, 913);
            }

            int y = GameState.viewTop + Canvas2.blinkPhase + 180;
            drawFrame(GameState.viewLeft + 25, y, GameState.viewLeft + 230, y + 40);
            Canvas2.setTextStyle(3, 20);
            Canvas2.drawTextBox(GameState.viewLeft + 25 + 10, y + 20, 185, GameState.eventFrame, 1, 16);
            --GameState.dialogAnim;
            if (GameState.dialogAnim < 0) {
                GameState.dialogAnim = 0;
            }
        } else {
            // Move the sprite diagonally until it reaches its target, then advance the dialog
            if (GameState.flyX > 165 && GameState.flyY < 115) {
                ++GameState.eventFrame;
                GameState.dialogAnim = 3;
            } else {
                GameState.flyX += 5;
                GameState.flyY -= 13;
            }

            Canvas2.drawSprite(GameState.flyX + GameState.viewLeft, GameState.flyY + GameState.viewTop, 915);
        }

        if (GameState.eventFrame == 742) {
            GameState.leftSoftKey = 763;
            GameState.rightSoftKey = 764;
        } else {
            GameState.leftSoftKey = 757;
        }
    }

    // Draws the game screens: menus, the board, items, cards, event sprites, badges and message panels.

    // Groups of four per event position 300..302: x offset, y offset, next position, banner flag



    // Pairs of (card frame, y offset) per animation step, eight entries per cursor mode




    final void drawOutingList() {
        Canvas2.setDrawMode(1);
        Canvas2.drawImage(GameState.centerX, GameState.viewTop + 30, GameState.menuImages[0], 3);

        Canvas2.drawImage(GameState.viewLeft + 22, 64 + GameState.viewTop, GameState.menuImages[4], 17);

        Canvas2.drawImage(GameState.viewLeft + 215, 26 + GameState.viewTop, GameState.menuImages[3], 17);
        Canvas2.drawImage(GameState.viewLeft + 215, 58 + GameState.viewTop, GameState.menuImages[1], 17);
        Canvas2.drawImage(GameState.viewLeft + 215, 164 + GameState.viewTop, GameState.menuImages[2], 17);

        Canvas2.textColor = GameState.menuTextColor;
        for (int i = 0; i <= 4; i++) {
            boolean lockFlag = false;
            if ((i == 0) && (GameState.room <= 9)) {
                lockFlag = true;
            }

            if ((i == 2) && (GameState.hasItem35 == 0)) {
                lockFlag = true;
            }
            if ((i == 3) && (GameState.hasItem40 == 0)) {
                lockFlag = true;
            }
            if ((i == 4) && (GameState.hasItem34 == 0)) {
                lockFlag = true;
            }

            if (GameState.menuLocks[i] != 0) {
                lockFlag = true;
            }

            int inset = 3;

            int frameColor = 1;

            int bgColor = 0;
            if (GameState.tab == i) {
                inset = 0;

                frameColor = 121;

                bgColor = 121;
            }

            int buttonLeftInPixels = GameState.viewLeft + 47;
            int buttonTopInPixels = GameState.viewTop + 63 + i * 33;

            drawBox(buttonLeftInPixels + inset, buttonTopInPixels + inset, buttonLeftInPixels + 34 - inset, buttonTopInPixels + 34 - inset, bgColor, 3);
            Canvas2.drawImage(buttonLeftInPixels + 17, buttonTopInPixels + 17, GameState.menuIcons[i], 3);
            if (lockFlag) {
                drawTiles(936, buttonLeftInPixels + inset, buttonTopInPixels + inset, 34 - inset * 2, 34 - inset * 2);
            }

            buttonLeftInPixels = GameState.viewLeft + 83;

            drawBox(buttonLeftInPixels + inset, buttonTopInPixels + inset, buttonLeftInPixels + 110 - inset, buttonTopInPixels + 34 - inset, frameColor, 3);
            if (GameState.tab == i) {
                Canvas2.drawTextBox(buttonLeftInPixels + 5, buttonTopInPixels + 17, 100, 778 + i, 0, 20);
            } else {
                Canvas2.setClip(buttonLeftInPixels + inset + 5, 0, 110 - inset * 2 - 10, Canvas2.screenHeight);

                Canvas2.drawTextClipped(buttonLeftInPixels + inset + 5, buttonTopInPixels + 17, 778 + i, 2);
            }
            if (lockFlag) {
                drawTiles(936, buttonLeftInPixels + inset, buttonTopInPixels + inset, 110 - inset * 2, 34 - inset * 2);
            }
        }
        Canvas2.textColor = GameState.defaultTextColor;
    }

    static void drawPathBoard() {

        int tileWidth = Canvas2.width(684);


        int l = 0;
        for (int k = GameState.viewTop; k < GameState.viewBottom; k += tileWidth) {
            for (int m = GameState.viewLeft; m < GameState.viewRight; m += tileWidth) {
                l++;
                Canvas2.drawSprite(m, k, 684 + (l & 0x1));
            }
        }
        Canvas2.setColor(40, 40, 40);



        Canvas2.fillRect(0 + GameState.viewLeft, 20 + GameState.viewTop, GameState.viewRight, 62 + GameState.viewTop);



        int segmentWidth = Canvas2.width(686);

        for (int k = GameState.viewLeft; k < GameState.viewRight; k += segmentWidth) {
            Canvas2.drawImage(k, GameState.viewTop + 20, 686, 36);
            Canvas2.drawImage(k, GameState.viewTop + 62, 687, 20);
        }


        for (int o = 0; o <= 3; o++) {
            int cellLeftInPixels = GameState.viewLeft + 30 + o * 60;
            int topY = 42 + GameState.viewTop;
            Canvas2.drawSprite(cellLeftInPixels, topY, GameState.boardImages[4]);


            int x1 = GameState.viewLeft + 30 + o * 60;
            int y1 = 192 + GameState.viewTop;
            Canvas2.drawSprite(x1, y1, GameState.boardImages[5]);

            Canvas2.numberFont.drawString(Canvas2.graphics, String.valueOf(o + 1), cellLeftInPixels, topY, 17);
            if (GameState.gameLane == o) {
                Canvas2.drawSprite(cellLeftInPixels, 210 + GameState.viewTop, GameState.boardImages[6]);
            }
        }


        int counterLeftInPixels = GameState.viewLeft + 55;
        int counterTopInPixels = GameState.viewTop + 18;
        Canvas2.drawImage(counterLeftInPixels, counterTopInPixels, GameState.boardImages[8], 17);
        Canvas2.drawImage(177 + GameState.viewLeft, 18 + GameState.viewTop, GameState.boardImages[7], 17);
        Canvas2.drawImage(235 + GameState.viewLeft, 18 + GameState.viewTop, GameState.boardImages[7], 17);


        Canvas2.drawImage(counterLeftInPixels, 64 + GameState.viewTop, GameState.boardImages[9], 33);
        Canvas2.drawImage(177 + GameState.viewLeft, 64 + GameState.viewTop, GameState.boardImages[9], 33);
        Canvas2.drawImage(235 + GameState.viewLeft, 64 + GameState.viewTop, GameState.boardImages[9], 33);
    }



    static void drawPathRunner() {
        switch (GameState.gameCursor) {
            case 0:
            case 1:
                int x = GameState.gameX + GameState.viewLeft;
                int y = GameState.gameY + GameState.viewTop;

                Canvas2.drawSpriteFlipped(x, y, GameState.cursorImages[0 + Canvas2.animToggle], GameState.gameCursor);
                break;
            case 2:
                Canvas2.drawSpriteFlipped(GameState.gameX + GameState.viewLeft, GameState.gameY + GameState.viewTop, GameState.cursorImages[2], Canvas2.animToggle);
        }

        if (GameState.gameState == 1) {
            if (Canvas2.animToggle != 0) {
                switch (GameState.gameCursor) {
                    case 0:
                    case 1:
                    case 2:
                        Canvas2.drawSprite(GameState.gameX + GameState.viewLeft, GameState.gameY + GameState.viewTop, GameState.cursorGlowImages[Canvas2.animFrame]);
                }
            }
        }
    }


    static void drawPathTopScenery() {
        if (GameState.leftMarkerLevel <= 2) {
            Canvas2.drawSprite(55 + GameState.viewLeft, 40 + 8 * GameState.leftMarkerLevel + GameState.viewTop, GameState.boardImages[10]);
        }
        if (GameState.middleMarkerLevel <= 2) {
            Canvas2.drawSprite(177 + GameState.viewLeft, 31 + 12 * GameState.middleMarkerLevel + GameState.viewTop, GameState.boardImages[10]);
        }
        if (GameState.rightMarkerLevel <= 2) {
            Canvas2.drawSprite(235 + GameState.viewLeft, 31 + 12 * GameState.rightMarkerLevel + GameState.viewTop, GameState.boardImages[10]);
        }
        if (GameState.rightMarkerLevel == 0) {
            GameState.runnerState = Canvas2.randomInt(0, 3);
        }
        if (GameState.runnerState == 0) {
            GameState.runnerFrame = 13;
        } else if (GameState.runnerState == 1) {
            GameState.runnerX -= 3;
            if (GameState.runnerX <= 0) {
                GameState.runnerX = 0;
                GameState.runnerState = 2;
            }
            GameState.runnerFrame = 11 + Canvas2.animFrame;
        } else if (GameState.runnerState == 2) {
            GameState.runnerX += 3;
            GameState.runnerFrame = 11 + Canvas2.animFrame;
            if (GameState.runnerX >= 240) {
                GameState.runnerX = 240;
                GameState.runnerState = 1;
            }
        }
        Canvas2.drawSprite(GameState.runnerX + GameState.viewLeft, 20 + GameState.viewTop, GameState.boardImages[GameState.runnerFrame]);
    }


    static void drawPathTrail() {
        for (int i = 0; i < GameState.trailFrames.length; i++) {
            if (GameState.trailFrames[i] != 255) {
                Canvas2.drawSprite(GameState.trailXs[i] + GameState.viewLeft, GameState.trailYs[i] + GameState.viewTop, GameState.typeSprites[GameState.trailFrames[i]]);
            }
        }
    }

    static void drawMemoryBoard() {
        int i1 = 0;


        Canvas2.resetClip();


        for (int i = 0; i <= 3; i++)   //四排
        {
            int cellTopInPixels = 10 + GameState.viewTop + i * 58;
            for (int j = 0; j <= 3; j++) {
                int cellLeftInPixels = 8 + GameState.viewLeft + j * 56;


                if ((GameState.cellHeights[i1] <= 10) && (GameState.cellHeights[i1] >= 7)) {
                    Canvas2.drawSprite(cellLeftInPixels, cellTopInPixels, GameState.tileImages[6]);
                    Canvas2.drawSprite(cellLeftInPixels, cellTopInPixels, GameState.tileIconImages[GameState.cellKinds[i1]]);
                }


                if (GameState.cellMotions[i1] == 6) {
                    Canvas2.drawSprite(cellLeftInPixels, cellTopInPixels, GameState.tileImages[6]);
                    Canvas2.drawSprite(cellLeftInPixels, cellTopInPixels, GameState.tileIconImages[GameState.cellKinds[i1]]);
                } else {
                    if (GameState.cellHeights[i1] != 255) {
                        Canvas2.drawSprite(cellLeftInPixels, cellTopInPixels, GameState.tileImages[GameState.cellHeights[i1]]);
                    }
                    if (GameState.cellHeights[i1] == 6) {
                        Canvas2.drawSprite(cellLeftInPixels, cellTopInPixels, GameState.tileIconImages[GameState.cellKinds[i1]]);
                    }
                }
                if ((GameState.gameState == 2) && (i1 == GameState.gameY)) {
                    Canvas2.setColor(141);
                    Canvas2.drawRect(cellLeftInPixels - 1, cellTopInPixels - 1, cellLeftInPixels + 51 - 3, cellTopInPixels + 54 - 3);
                    Canvas2.setColor(145);
                    Canvas2.drawRect(cellLeftInPixels - 2, cellTopInPixels - 2, cellLeftInPixels + 51 - 2, cellTopInPixels + 54 - 2);
                }

                i1++;
            }
        }
    }


    private static void drawCounters() {
        int keyCardLeftInPixels = 160 + GameState.viewLeft;
        int keyCardTopInPixels = 5 + GameState.viewTop;
        Canvas2.drawSprite(keyCardLeftInPixels, keyCardTopInPixels, GameState.hudImages[9]);



        if (GameState.screen == 4) {
            int goldIconLeftInPixels = 71 + GameState.viewLeft;
            int goldIconTopInPixels = GameState.viewBottom - 46;
            Canvas2.drawSprite(goldIconLeftInPixels, goldIconTopInPixels, GameState.hudImages[0]);

            int keyLeftInPixels = 93 + GameState.viewLeft;
            int keyTopInPixels = GameState.viewBottom - 46;
            Canvas2.drawSprite(keyLeftInPixels, keyTopInPixels, GameState.hudImages[1]);

            int bookLeftInPixels = 153 + GameState.viewLeft;
            int bookTopInPixels = GameState.viewBottom - 56;
            Canvas2.drawSprite(bookLeftInPixels, bookTopInPixels, GameState.hudImages[5]);

            Canvas2.timerFont.drawString(Canvas2.graphics, GameState.phaseTimer < 10 ? "0" + GameState.phaseTimer : String.valueOf(GameState.phaseTimer), 141 + GameState.viewLeft, GameState.viewBottom - 43, 24);


            Canvas2.scoreFont.drawString(Canvas2.graphics, String.valueOf(GameState.records[3]), GameState.viewRight - 5, GameState.viewTop + 5, 24);
        }


        if (GameState.screen == 5) {
            int dollarLeftInPixels = 135 + GameState.viewLeft;
            int dollarTopInPixels = GameState.viewBottom - 56;
            Canvas2.drawSprite(dollarLeftInPixels, dollarTopInPixels, GameState.hudImages[6]);


            Canvas2.scoreFont.drawString(Canvas2.graphics, String.valueOf(GameState.records[4]), GameState.viewRight - 5, GameState.viewTop + 5, 24);
        }


        Canvas2.scoreFont.drawString(Canvas2.graphics, String.valueOf(GameState.gameScore), GameState.viewLeft + 215, GameState.viewBottom - 46, 24);
    }

    static void drawJumpBackground() {
        Canvas2.setColor(16777215);

        drawLines(GameState.viewLeft, GameState.viewTop, 106, 3);
        Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop, GameState.frameImages[0]);
        Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop, GameState.frameImages[2]);
        Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop, GameState.frameImages[3]);

        Canvas2.drawSprite(GameState.viewRight, GameState.viewTop, GameState.frameImages[1]);
        Canvas2.drawSprite(GameState.viewRight, GameState.viewTop, GameState.frameImages[4]);

        Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop, GameState.frameImages[5]);


        Canvas2.drawSprite(191 + GameState.viewLeft, 150 + GameState.viewTop, GameState.frameImages[6]);
        Canvas2.drawSprite(57 + GameState.viewLeft, 160 + GameState.viewTop, GameState.frameImages[6]);


        Canvas2.drawSprite(114 + GameState.viewLeft, 162 + GameState.viewTop, GameState.frameImages[7]);
    }

    static void drawHandCards() {
        if (GameState.gameCursor == 0) {
            if (GameState.gameCount <= 1) {
                Canvas2.drawSprite(GameState.gameX + GameState.viewLeft, GameState.gameY + GameState.viewTop, GameState.cardImages[5]);
            } else {
                Canvas2.drawSprite(GameState.gameX + GameState.viewLeft, GameState.gameY + GameState.viewTop, GameState.cardImages[4]);
            }
        } else if (GameState.gameCount == 0) {
            Canvas2.drawSprite(GameState.gameX + GameState.viewLeft, GameState.gameY + GameState.viewTop, GameState.cardImages[5]);
        } else {
            Canvas2.drawSprite(GameState.gameX + GameState.viewLeft, GameState.gameY + GameState.viewTop, GameState.cardImages[6]);
        }

        for (int i = 0; i <= 19; i++) {
            if (GameState.shotStates[i] != 255) {
                Canvas2.drawSprite(GameState.shotXs[i] + GameState.viewLeft, 230 + GameState.viewTop, 775);
            }
        }
    }

    static void drawJumpObstacles() {
        int tileWidth = Canvas2.width(761);
        int spriteX;
        for (int x = GameState.viewLeft; x < GameState.viewRight; x += tileWidth * 2) {
            Canvas2.drawSprite(x, 29 + GameState.viewTop, GameState.eventStripImages[0]);
            spriteX = x + tileWidth;
            Canvas2.drawSprite(spriteX, 29 + GameState.viewTop, GameState.eventStripImages[0]);
        }

        for (int i = 0; i <= 19; i++) {
            if ((GameState.obstacleStates[i] != 255) && (GameState.obstacleXs[i] < 300)) {
                Canvas2.drawSprite(GameState.obstacleXs[i] + GameState.viewLeft, 39 + GameState.viewTop, GameState.eventImages[GameState.obstacleStates[i]]);

                Canvas2.drawSprite(GameState.obstacleXs[i] - 10 + GameState.viewLeft, 39 + GameState.viewTop, GameState.eventStripImages[2]);
                Canvas2.drawSprite(GameState.obstacleXs[i] + 10 + GameState.viewLeft, 39 + GameState.viewTop, GameState.eventStripImages[2]);

                if (GameState.obstacleKinds[i] != 0) {
                    if ((GameState.obstacleStates[i] == 0) || (GameState.obstacleStates[i] == 1)) {
                        Canvas2.drawSprite(GameState.obstacleXs[i] + GameState.viewLeft, 39 + GameState.viewTop, GameState.eventImages[3]);
                    } else {
                        Canvas2.drawSprite(GameState.obstacleXs[i] + GameState.viewLeft, 39 + GameState.viewTop, GameState.eventImages[4]);
                    }
                }
            } else if ((GameState.obstacleStates[i] != 255) && (GameState.obstacleXs[i] >= 300) && (GameState.obstacleXs[i] <= 302)) {
                int index = 4 * (GameState.obstacleXs[i] - 300);
                spriteX = layoutData[(index + 0)];

                int y = layoutData[(index + 1)];

                Canvas2.drawSprite(GameState.viewLeft + spriteX, GameState.viewTop + y, GameState.eventImages[GameState.obstacleStates[i]]);
                Canvas2.drawSprite(GameState.viewLeft + spriteX, GameState.viewTop + y, GameState.eventImages[(GameState.obstacleStates[i] == 2 ? 4 : 3)]);

                if (GameState.obstacleXs[i] == 302) {
                    GameState.obstacleStates[i] = 255;
                }

                GameState.obstacleXs[i] = layoutData[(index + 2)];

                GameState.eventBannerFlag = layoutData[(index + 3)];
            }

        }

        if (GameState.eventBannerFlag == 1) {
            Canvas2.drawSprite(57 + GameState.viewLeft, 160 + GameState.viewTop, GameState.frameImages[8]);
        }
    }

    static void drawJumpPlayer() {
        byte frame = offsetTable[(GameState.gameCursor << 3) + (GameState.gameCount << 1)];

        byte offsetY = offsetTable[(GameState.gameCursor << 3) + (GameState.gameCount << 1) + 1];

        Canvas2.drawSprite(GameState.gameX + GameState.viewLeft, GameState.gameY + GameState.viewTop + offsetY, GameState.cardImages[frame]);
        GameState.gameCount += 1;
        if (GameState.gameCount >= 4) {
            GameState.gameCursor = 0;
            GameState.gameCount = 0;
        }
    }

    static void drawJumpShots() {
        for (int i = 0; i <= 19; i++) {
            if (GameState.shotStates[i] != 255) {
                Canvas2.drawSprite(GameState.shotXs[i] + GameState.viewLeft, 230 + GameState.viewTop, GameState.badgeImages[3 + Canvas2.animFrame]);
                Canvas2.drawSprite(GameState.shotXs[i] + GameState.viewLeft, 230 + GameState.viewTop, GameState.badgeImages[Canvas2.animFrame]);
            }
        }
    }

    final void drawMessagePanel() {
        if (GameState.talkLine > 1) {
            int panelHeight = 106;
            if (GameState.talkTimer < 5) {
                panelHeight = 106 * (GameState.talkTimer + 1) / 5;
            }
            int panelTopInPixels = GameState.viewTop + 98 - panelHeight / 2;

            Canvas2.setColor(2);

            Canvas2.fillRect(GameState.viewLeft, panelTopInPixels, GameState.viewRight, panelTopInPixels + panelHeight);

            drawFrame(GameState.viewRight - 140 - 8, panelTopInPixels + 2, GameState.viewRight - 8, panelTopInPixels + panelHeight - 2);
            if (GameState.talkTimer == 5) {
                GameState.characterX = 4;
                GameState.characterY = panelTopInPixels + 5;
                drawTalkPortrait();
            } else if (GameState.talkTimer > 5) {
                GameState.characterX = 42;
                GameState.characterY = panelTopInPixels + 5;
                drawTalkPortrait();

                if (GameState.talkLine == 35) {
                    for (int d = 0; d <= 3; d++) {
                        Canvas2.drawImage(GameState.viewRight - 140 - 16 - (d << 3), panelTopInPixels + panelHeight, GameState.effectImages[30 + Canvas2.animFrame], 36);
                    }
                }


                Canvas2.textBuffer.setLength(0);
                if (GameState.messageTextMode == 0) {
                    appendLookupLine(538 + GameState.talkLine);
                }
                int goldValue = -1;
                int level;
                switch (GameState.screen) {
                    case 3:
                        if (GameState.talkLine == 2) {
                            goldValue = GameState.catchCount * 100;
                        }
                        if (GameState.talkLine == 5) {
                            goldValue = GameState.bonusRoll * 100;
                        }
                        break;
                    case 4:
                        if (GameState.talkLine == 11) {
                            goldValue = 0;
                            for (level = 1; level < GameState.round + 1; level++) {
                                goldValue += GameState.round * GameState.levelBonusTable[1][GameState.difficulty];
                            }
                            goldValue += GameState.gameScore * GameState.baseBonusTable[1][GameState.difficulty];
                        }
                        break;
                    case 5:
                        if ((GameState.talkLine == 17) || (GameState.talkLine == 20)) {
                            goldValue = 0;
                            for (level = 5; level <= GameState.gameScore; level++) {
                                goldValue += level / 5 * GameState.levelBonusTable[2][GameState.difficulty];
                            }
                            goldValue = goldValue / 10 * 10;
                            goldValue += GameState.gameScore * GameState.baseBonusTable[2][GameState.difficulty];
                        }
                        break;
                    case 6:
                        if (GameState.talkLine == 26) {
                            goldValue = GameState.levelBonusTable[3][GameState.difficulty];
                            for (level = 1; level < GameState.round + 1; level++) {
                                goldValue <<= 1;
                            }
                            goldValue += GameState.round * GameState.baseBonusTable[3][GameState.difficulty];
                        }
                        break;
                    case 7:
                        if (GameState.talkLine == 35) {
                            goldValue = 0;
                            for (level = 10; level <= GameState.gameScore; level++) {
                                goldValue += level / 10 * GameState.levelBonusTable[4][GameState.difficulty];
                            }
                            goldValue = goldValue / 10 * 10;
                            goldValue += GameState.gameCount * GameState.baseBonusTable[4][GameState.difficulty];
                        }
                        break;
                }
                if (goldValue >= 0) {
                    GameState.rewardText = Canvas2.formatText(882, goldValue);
                    Canvas2.textBuffer.append("|");
                    Canvas2.textBuffer.append(GameState.rewardText);
                }


                drawText(Canvas2.textBuffer.toString(), GameState.viewRight - 140 - 8 + 4, panelTopInPixels + 3 + 3, 132, Canvas2.fontBlack);


                if ((GameState.talkLine == 8) || (GameState.talkLine == 23) || (GameState.talkLine == 39) || (GameState.talkLine == 47) || (GameState.talkLine == 80)) {
                    GameState.leftSoftKey = 763;
                    GameState.rightSoftKey = 764;
                } else {
                    GameState.leftSoftKey = 757;
                    GameState.rightSoftKey = -1;
                }
            }

            GameState.talkTimer += 1;
            return;
        }


        Canvas2.drawSprite(GameState.centerX, 98 + GameState.viewTop + Canvas2.animToggle, GameState.messageImages[(9 + GameState.talkLine)]);
    }

    // Minigame countdown: the seconds left of the 4-second start phase (gamePhase 10)
    static void drawCountdown() {
        int left = 4 - GameState.countdownTimer;
        if (left >= 1 && left <= 4)
            Canvas2.highlightFont.drawString(Canvas2.graphics, String.valueOf(left), GameState.viewLeft + 120, GameState.viewTop + 148, 3);
    }

    // The room fades in from dark over 15 frames
    static void drawFadeEffect() {
        Canvas2.drawFadedImage(GameState.viewLeft, GameState.viewTop, 936, 100 - GameState.fadeEffectTimer * 100 / 15, 20);
        GameState.fadeEffectTimer++;
    }

    // The flash sprites over the centre for 15 frames
    static void drawFlashEffect() {
        drawFlashSprites(0, -48);
        GameState.flashEffectTimer++;
    }

    // Bubbles rise over the pet
    static void drawBubbles() {
        for (int i = 0; i < GameState.bubbleCount; i++) {
            Canvas2.drawSprite(GameState.viewLeft + GameState.petX + i * 8, GameState.viewTop + GameState.petY - 20 - (Canvas2.frameCounter + i * 7) % 30, GameState.effectSprites[30]);
        }
    }
}
