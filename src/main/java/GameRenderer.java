// GameRenderer handles rendering-related logic: card management, drawing, text layout, and screens
class GameRenderer extends BaseCanvas {

    // --- Text wrapping results ---

    private static short[] lineBounds = new short[20];
    private static int lineCount;

    private static String currentText;
    private String text;
    private int wrappedLineCount;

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
    private static byte[] offsets = {-41, -8, -32, -28, -23, -45, -14, -43, -4, -45};
    private static short[] bounds = new short[30];
    private static int itemCount;
    private static String savedText;
    private static short[] extraBounds = new short[30];
    private static int extraCount;

    private static String savedLabel;

    // --- Static UI state ---

    static int errorMode = 0;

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

    static short[] drawBuffer = new short[600];
    static int drawCount;
    static String drawLabel;

    // --- Simple flags ---

    static int alertKind;
    static int bufferIndexB;
    private static int dirtyFlag;

    static void applyBonus() {
        GameState.bonusSlot = GameState.targetType - 1;
        GameState.bonusStartValue = GameState.meters[GameState.targetType - 1] * 65 / 100;
        GameState.bonusTimer = 0;
        GameState.meters[GameState.targetType - 1] += GameState.targetValue;
        if (GameState.meters[GameState.targetType - 1] > 100) {

            GameState.meters[GameState.targetType - 1] = 100;
        }
        GameState.aiDelay = 0;
    }

    // chooseTarget: picks the slot whose card effect suits the current stage best as the AI's target.
    static void chooseTarget() {
        if (GameState.aiState != 7 && GameState.aiState != 6 && GameState.aiState != 4) {
            GameState.targetSlot = 0;
            GameState.targetValue = 0;
            for (int i = 0; (i < GameState.slotCount) && (GameState.slotCards[i] != 255); i++) {
                if (GameState.slotActive[i] == 1) {
                    if (GameState.cardEffects[GameState.slotCards[i]] / 100 == GameState.stageType + 1) {
                        if (GameState.targetValue < GameState.cardEffects[GameState.slotCards[i]] - GameState.cardEffects[GameState.slotCards[i]] / 100 * 100) {
                            GameState.targetSlot = i;
                            GameState.targetValue = GameState.cardEffects[GameState.slotCards[i]] - GameState.cardEffects[GameState.slotCards[i]] / 100 * 100;
                            GameState.targetType = GameState.cardEffects[GameState.slotCards[i]] / 100;
                            if (BaseCanvas.randomInt(50) == 1 && GameState.stageType != 0) {

                                break;
                            }
                        } else if (BaseCanvas.randomInt(50) == 1) {
                            GameState.targetSlot = i;
                            GameState.targetValue = GameState.cardEffects[GameState.slotCards[i]] - GameState.cardEffects[GameState.slotCards[i]] / 100 * 100;
                            GameState.targetType = GameState.cardEffects[GameState.slotCards[i]] / 100;
                            break;
                        }
                    }
                    if ((GameState.stageType == 0) && (GameState.cardEffects[GameState.slotCards[i]] / 100 == 4)) {
                        if (GameState.targetValue < (GameState.cardEffects[GameState.slotCards[i]] - GameState.cardEffects[GameState.slotCards[i]] / 100 * 100) / 4) {
                            GameState.targetSlot = i;
                            GameState.targetValue = GameState.cardEffects[GameState.slotCards[i]] - GameState.cardEffects[GameState.slotCards[i]] / 100 * 100;
                            GameState.targetType = GameState.cardEffects[GameState.slotCards[i]] / 100;
                            if (BaseCanvas.randomInt(50) == 1 && GameState.stageType != 0) {

                                break;
                            }
                        } else if (BaseCanvas.randomInt(50) == 1) {
                            GameState.targetSlot = i;
                            GameState.targetValue = GameState.cardEffects[GameState.slotCards[i]] - GameState.cardEffects[GameState.slotCards[i]] / 100 * 100;
                            GameState.targetType = GameState.cardEffects[GameState.slotCards[i]] / 100;
                            break;
                        }
                    }
                    if ((GameState.stageType == 3) && ((GameState.slotCards[i] == 29) || (GameState.slotCards[i] == 30))) {
                        if (GameState.targetValue < (GameState.cardEffects[GameState.slotCards[i]] - GameState.cardEffects[GameState.slotCards[i]] / 100 * 100) / 4) {
                            GameState.targetSlot = i;
                            GameState.targetValue = GameState.cardEffects[GameState.slotCards[i]] - GameState.cardEffects[GameState.slotCards[i]] / 100 * 100;
                            GameState.targetType = GameState.cardEffects[GameState.slotCards[i]] / 100;
                            if (BaseCanvas.randomInt(50) == 1 && GameState.stageType != 0) {

                                break;
                            }
                        } else if (BaseCanvas.randomInt(50) == 1) {
                            GameState.targetSlot = i;
                            GameState.targetValue = GameState.cardEffects[GameState.slotCards[i]] - GameState.cardEffects[GameState.slotCards[i]] / 100 * 100;
                            GameState.targetType = GameState.cardEffects[GameState.slotCards[i]] / 100;
                            break;
                        }
                    }
                } else if ((GameState.slotActive[i] == 0) && (GameState.slotCards[i] == 36)) {
                    if (GameState.stageType == 2) {
                        if (GameState.targetValue < GameState.cardEffects[GameState.slotCards[i]] - GameState.cardEffects[GameState.slotCards[i]] / 100 * 100) {
                            GameState.targetSlot = i;
                            GameState.targetValue = GameState.cardEffects[GameState.slotCards[i]] - GameState.cardEffects[GameState.slotCards[i]] / 100 * 100;
                            GameState.targetType = GameState.cardEffects[GameState.slotCards[i]] / 100;
                            if (BaseCanvas.randomInt(50) == 1) {

                                break;
                            }
                        } else if (BaseCanvas.randomInt(50) == 1) {
                            GameState.targetSlot = i;
                            GameState.targetValue = GameState.cardEffects[GameState.slotCards[i]] - GameState.cardEffects[GameState.slotCards[i]] / 100 * 100;
                            GameState.targetType = GameState.cardEffects[GameState.slotCards[i]] / 100;
                            break;
                        }
                    }
                }
            }


            if ((GameState.targetSlot >= 0) && (GameState.targetValue > 0)) {

                if (GameState.slotCards[GameState.targetSlot] == 36) {


                    GameState.aiState = 4;
                    GameState.aiStep = 0;
                    GameState.aiSubStep = -1;
                } else {

                    GameState.targetX = GameState.slotX[GameState.targetSlot];
                    GameState.targetY = GameState.slotY[GameState.targetSlot] + GameState.cardOffsetY[GameState.slotCards[GameState.targetSlot]];
                }
            } else if (GameState.healthPercent <= 75) {


                GameState.aiState = 1;
                GameState.aiDelay = 18;
                GameState.aiStep = 0;
                GameState.aiSubStep = -1;
                GameState.aiWait = 5;

                GameState.aiFrame = 0;
                GameState.actionFlag = 1;
                GameState.actionStage = GameState.stageType;
            } else {

                GameState.aiState = 0;
            }
        }
    }

    // Plays the currently selected card.
    final void playCard() {
        int cardId = GameState.rangeStart + GameState.scrollOffset + GameState.cursorIndex;
        if (GameState.money >= GameState.cardCosts[cardId]) {
            compactSlots();
            assignSlots();
            GameState.money -= GameState.cardCosts[cardId];
            GameState.slotIndex = 0;
            while (true) {
                if (GameState.slotIndex < GameState.slotCount && (GameState.slotCards[GameState.slotIndex] != cardId || cardId <= 5)) {
                    if (GameState.slotCards[GameState.slotIndex] == 255) {
                        GameState.slotCards[GameState.slotIndex] = cardId;
                        if (cardId == 35) {
                            GameState.hasCard35 = 1;
                        }
                        if (cardId == 33) {
                            GameState.hasCard33 = 1;
                        }
                        if (cardId == 40) {

                            GameState.hasCard40 = 1;
                        }
                        if (cardId == 37) {
                            GameState.specialCards[0] = 37;
                            GameState.specialCardCounters[0] = GameState.hudCounter;
                        }
                        if (cardId == 38) {
                            GameState.specialCards[1] = 38;
                            GameState.specialCardCounters[1] = GameState.hudCounter;
                        }
                        if (cardId == 34) {
                            GameState.hasCard34 = 1;
                        }

                        if (cardId <= 5) {
                            if (GameState.handLevel > 0) {
                                for (int i = 0; i <= 2 + (GameState.handLevel - 1 << 3); i++) {
                                    if (i == 2 + (GameState.handLevel - 1 << 3) && GameState.handSlots[i] != 255) {

                                        GameState.slotActive[GameState.slotIndex] = 1;
                                        GameState.slotX[GameState.slotIndex] = 90;
                                        GameState.slotY[GameState.slotIndex] = 230;
                                    }
                                    if (GameState.handSlots[i] == 255) {
                                        if (GameState.slotCards[GameState.slotIndex] <= 5) {
                                            GameState.handSlots[i] = GameState.slotIndex;
                                        }
                                        break;
                                    }
                                }
                            } else {
                                GameState.slotActive[GameState.slotIndex] = 1;
                                GameState.slotX[GameState.slotIndex] = 90;
                                GameState.slotY[GameState.slotIndex] = 230;
                                if (GameState.aiState < 6 && (GameState.stageType == 0 || GameState.stageType == 3)) {
                                    GameState.aiState = 3;
                                    chooseTarget();
                                }
                            }
                        } else if (cardId >= 42 && cardId <= 44) {
                            GameState.slotActive[GameState.slotIndex] = 1;
                            GameState.slotX[GameState.slotIndex] = 150;
                            GameState.slotY[GameState.slotIndex] = 230;
                        }
                        recountCards();

                        break;
                    }
                    GameState.slotIndex++;
                } else {

                    break;
                }
            }
        }

        if ((cardId == 8) || (cardId == 10) || (cardId == 12) || (cardId == 18)) {
            GameState.meters[4] += 5;
            GameState.bonusTimer = 0;
        } else if ((cardId == 9) || (cardId == 11) || (cardId == 13)) {
            GameState.meters[4] += 8;

            GameState.bonusTimer = 0;
        } else if ((cardId >= 14) && (cardId <= 18)) {
            GameState.meters[4] += 3;
            GameState.bonusTimer = 0;
        }
        checkUnlock();
    }

    // ------------------------------------------------------------------ slot manager

    // compactSlots: moves later slot entries forward into empty slots.

    static void compactSlots() {
        for (int i = 0; i < (GameState.slotCount - 1); i++) {
            if (GameState.slotCards[i] == 255) {
                for (int j = i + 1; j < GameState.slotCount; j++) {
                    if (GameState.slotCards[j] >= 0) {
                        if ((GameState.aiState == 3 || GameState.aiState == 4) && GameState.targetSlot == j) {
                            GameState.targetSlot = i;
                        }
                        GameState.slotCards[i] = GameState.slotCards[j];
                        GameState.slotActive[i] = GameState.slotActive[j];
                        GameState.slotX[i] = GameState.slotX[j];
                        GameState.slotY[i] = GameState.slotY[j];
                        GameState.slotCards[j] = 255;
                        GameState.slotActive[j] = 0;

                        GameState.slotX[j] = 0;
                        GameState.slotY[j] = 0;
                        break;
                    }
                }
            }
        }
    }

    // assignSlots: fills the player's hand slots with compacted card indices.
    static void assignSlots() {
        int j;
        for (int i = 0; i <= 8; i++) {
            GameState.handSlots[i] = 255;
        }

        if (GameState.handLevel > 0) {
            j = 0;
            for (int k = 0; k <= 8; k++) {
                if (k >= 3 + (GameState.handLevel - 1) * 6) {
                    while (j < GameState.slotCount) {
                        if (GameState.slotCards[j] != 255 && GameState.slotCards[j] <= 5) {
                            if (GameState.aiState == 3 || GameState.aiState == 4) {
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
                        if (GameState.slotCards[j] != 255 && GameState.slotCards[j] <= 5) {
                            if (GameState.aiState == 3 || GameState.aiState == 4) {
                                if (GameState.targetSlot != j) {
                                    GameState.handSlots[k] = j;

                                    GameState.slotActive[j] = 0;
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
                        j++;
                    }
                }
            }
        }
    }

    // recountCards: counts all combat cards currently in play (cards 6-41).

    static void recountCards() {
        GameState.combatCardCount = 0;
        GameState.combatCardValue = 0;
        for (int i = 0; i < GameState.slotCount; i++) {
            if ((GameState.slotCards[i] != 255) && (GameState.slotCards[i] >= 6) && (GameState.slotCards[i] <= 41)) {
                GameState.combatCardCount++;
                GameState.combatCardValue = GameState.combatCardValue + (GameState.cardCosts[GameState.slotCards[i]] / 2) + (GameState.cardCosts[GameState.slotCards[i]] / 2) / 2;

            }
        }
    }

    static void checkUnlock() {
        if (GameState.levelEventFlags[GameState.currentLevel] == 0) {
            switch (GameState.currentLevel) {
            case 10:
                if (GameState.hasCard33 >= 1) {
                    GameState.eventTimer = 0;
                    GameState.eventLevel = GameState.currentLevel;
                    GameState.levelEventFlags[GameState.currentLevel] = 1;
                    GameState.eventShown = 1;
                    GameState.gameMode = 2;
                    GameState.levelEventFlags[GameState.currentLevel] = 1;

                    GameState.eventDuration = 100000;
                }
                break;
            }
        }
    }

    static void clearPending() {
        GameState.pendingAction = -2;
    }

    static void setPending(int value) {
        GameState.pendingAction = value;
    }

    // countCardsOfType: counts cards belonging to the type currently selected in the card grid.

    static int countCardsOfType() {
        switch (GameState.cardCategory) {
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
        for (int slot = 0; slot < GameState.slotCount; slot++) {
            if (GameState.slotCards[slot] >= GameState.rangeStart && GameState.slotCards[slot] <= GameState.rangeEnd) {
                count++;
            }
        }
        return count;
    }

    // ------------------------------------------------------------------ drawing primitives

    // drawTiles: fills a clipped rectangle by repeating one sprite.
    static void drawTiles(int sprite, int x, int y, int width, int height) {
        BaseCanvas.setClip(x, y, width, height);
        int tileWidth = Sprites.width(sprite);
        int tileHeight = Sprites.height(sprite);
        for (int offsetY = 0; offsetY < height; offsetY += tileHeight) {
            for (int offsetX = 0; offsetX < width; offsetX += tileWidth) {
                BaseCanvas.drawSprite(x + offsetX, y + offsetY, sprite);
            }
        }
        BaseCanvas.resetClip();
    }

    // drawFrame draws a filled rounded box with an outline.
    private static void drawFrame(int x1, int y1, int x2, int y2) {
        BaseCanvas.setColor(0);
        BaseCanvas.fillRoundRect(x1, y1, x2, y2, 10);
        BaseCanvas.setColor(3);
        BaseCanvas.drawRoundRect(x1, y1, x2, y2, 10);
    }

    // drawBox draws a filled rectangle and then its outline.
    private static void drawBox(int x1, int y1, int x2, int y2, int fillColor, int lineColor) {
        BaseCanvas.setColor(fillColor);
        BaseCanvas.fillRect(x1, y1, x2, y2);
        BaseCanvas.setColor(lineColor);
        BaseCanvas.drawRect(x1, y1, x2, y2);
    }

    // drawLines draws count records of line data (color, x1, y1, x2, y2) offset by (originX, originY).
    private static void drawLines(int originX, int originY, int index, int count) {
        while (count-- > 0) {
            BaseCanvas.setRgbColor(GameState.lineData[index]);
            BaseCanvas.fillRect(originX + GameState.lineData[index + 1], originY + GameState.lineData[index + 2], originX + GameState.lineData[index + 3], originY + GameState.lineData[index + 4]);
            index += 5;
        }
    }

    public static int wrapText(String text, BitmapFont font, int maxWidth, short[] out, int flags) {
        int len = text.length();
        int index = 0;
        int wordStart = 0;
        int lineEnd = 0;
        int outOffset = 0;
        char ch = 0;
        while (index < len && outOffset < out.length) {
            while (index < len && (ch = text.charAt(index)) == ' ') {
                index++;
            }


            int accWidth = 0;
            wordStart = index;
            boolean track = true;
            while (accWidth <= maxWidth && index < len && (ch = text.charAt(index)) != '|') {

                if (ch == ' ') {
                    if (track) {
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
                if (lineEnd <= wordStart) {
                    lineEnd = --index;
                } else {
                    index = lineEnd;
                }
            } else {
                lineEnd = index++;
            }
            if (lineEnd > wordStart || ch == '|') {
                out[outOffset++] = (short)wordStart;
                out[outOffset++] = (short)lineEnd;
                if ((flags & 1) != 0) {
                    int w = font.substringWidth(text, wordStart, lineEnd - wordStart);
                    out[outOffset++] = (short)w;
                }


            }
        }





        return (flags & 1) != 0 ? outOffset / 3 : outOffset / 2;

    }

    static void drawMessage(String message) {
        if (currentText != message) {
            currentText = message;
            if (currentText != null) {
                lineCount = wrapText(message, BaseCanvas.textFont, 142, lineBounds, 0);
            }
        }
        int lineHeight = BaseCanvas.textFont.getHeight();
        int boxHeight = lineCount * lineHeight + 8;
        int bx = 15 + GameState.screenLeft;
        int by = GameState.screenBottom - 50 - boxHeight;
        int bw = bx + 150;
        int bh = by + boxHeight;
        drawFrame(bx, by, bw, bh);
        BaseCanvas.drawSpriteTransformed(bx + 25, bh - 1, GameState.pointerSprites[4], 0);
        if (currentText != null) {
            int tx = bx + 4;
            int ty = by + 4;
            for (int i = 0; i < lineCount; i++) {
                short start = lineBounds[i * 2];
                short end = lineBounds[i * 2 + 1];
                BaseCanvas.textFont.drawSubstring(BaseCanvas.graphics, currentText, tx, ty, start, end - start);
                ty += lineHeight;
            }
        }
    }

    private void drawText(String text, int x, int y, int maxWidth, BitmapFont font) {
        int left, right, top, w, bw;
        this.text = text;
        wrappedLineCount = wrapText(this.text, font, maxWidth - 8, wrappedBounds, 0);
        int lineHeight = font.getHeight();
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
            drawBox(left, top, right, bw, 126, 86);
            BaseCanvas.setColor(121);
            BaseCanvas.drawRect(left + 1, top + 1, right - 1, bw - 1);
        }
        y += 4;
        for (int i = 0; i < wrappedLineCount; i++) {
            short start = wrappedBounds[i * 2];
            w = wrappedBounds[i * 2 + 1] - start;
            font.drawSubstringAnchored(BaseCanvas.graphics, this.text, x, y, start, w, anchor);
            y += lineHeight;
        }
    }

    // drawMainScreen: draws the main screen frame and icons in the current theme, plus the HUD counter.
    static void drawMainScreen() {
        int navIdx;
        BaseCanvas.clearScreen(GameState.themeColors[0][GameState.themeIndex]);
        BaseCanvas.setColor(GameState.themeColors[1][GameState.themeIndex]);
        BaseCanvas.fillRect(GameState.screenLeft + 15, GameState.screenTop + 5, GameState.screenLeft + 219, GameState.screenTop + 22);
        BaseCanvas.fillRect(GameState.screenLeft + 3, GameState.screenTop + 28, GameState.screenLeft + 15, GameState.screenTop + 168);
        BaseCanvas.fillRect(GameState.screenLeft + 219, GameState.screenTop + 28, GameState.screenLeft + 236, GameState.screenTop + 168);
        BaseCanvas.setColor(130);
        BaseCanvas.fillRect(24 + GameState.screenLeft, GameState.screenBottom - 127, 215 + GameState.screenLeft, 239 + GameState.screenTop);
        BaseCanvas.fillRect(GameState.screenLeft, GameState.screenBottom - 90, GameState.screenRight, 250 + GameState.screenTop);
        BaseCanvas.drawSpritePalette(GameState.screenLeft, GameState.screenTop, GameState.leftFrameSprites[0], GameState.themePalettes[GameState.themeIndex]);
        BaseCanvas.drawSpritePalette(GameState.screenLeft, GameState.screenTop, GameState.leftFrameSprites[1], GameState.themePalettes[GameState.themeIndex]);
        BaseCanvas.drawSpritePalette(GameState.screenLeft, GameState.screenTop, GameState.leftFrameSprites[2], GameState.themePalettes[GameState.themeIndex]);
        BaseCanvas.drawSpritePalette(GameState.screenLeft, GameState.screenBottom - 60, GameState.leftFrameSprites[3], GameState.themePalettes[GameState.themeIndex]);
        BaseCanvas.drawSpritePalette(GameState.screenRight, GameState.screenTop, GameState.rightFrameSprites[0], GameState.themePalettes[GameState.themeIndex]);
        BaseCanvas.drawSpritePalette(GameState.screenRight, GameState.screenTop, GameState.rightFrameSprites[1], GameState.themePalettes[GameState.themeIndex]);
        BaseCanvas.drawSpritePalette(GameState.screenRight, GameState.screenTop, GameState.rightFrameSprites[2], GameState.themePalettes[GameState.themeIndex]);
        BaseCanvas.drawSpritePalette(GameState.screenRight, GameState.screenBottom - 60, GameState.rightFrameSprites[3], GameState.themePalettes[GameState.themeIndex]);
        BaseCanvas.drawSpritePalette(GameState.screenLeft, GameState.screenTop, GameState.headerSprites[0], GameState.themePalettes[GameState.themeIndex]);
        BaseCanvas.drawSpritePalette(GameState.screenLeft, GameState.screenTop, GameState.headerSprites[1], GameState.themePalettes[GameState.themeIndex]);
        BaseCanvas.drawSprite(GameState.screenLeft + 24, GameState.screenBottom - 133, GameState.headerSprites[GameState.themeIndex + 2]);
        int navOffset = 0;
        for (int icon = 840; icon <= 868; icon++) {
            if (GameState.themeIndex == 0) {
                navIdx = 0;
            } else if (GameState.themeIndex == 1 || GameState.themeIndex == 3) {
                navIdx = 1;
            } else if (GameState.themeIndex == 2 || GameState.themeIndex == 4) {
                navIdx = 2;
            } else {
                navIdx = navOffset;
            }
            BaseCanvas.drawSpritePalette(GameState.screenLeft, GameState.screenTop, icon, GameState.navPalettes[navIdx]);
        }
        if (GameState.progressLevel >= 0) {
            // The number of sprites drawn from 872 on grows with the progress level.
            int badgeCount = 22 * (GameState.progressLevel + 1) / 4;
            for (navIdx = 0; navIdx < badgeCount; navIdx++) {
                BaseCanvas.drawSprite(GameState.screenLeft, GameState.screenTop, navIdx + 872);
            }
        }
        if (GameState.progressLevel >= 1)
            for (int icon = 869; icon <= 871; icon++) {
                BaseCanvas.drawSprite(GameState.screenLeft, GameState.screenTop, icon);
            }
        for (int icon = 894; icon <= 899; icon++) {
            BaseCanvas.drawSprite(GameState.screenLeft, GameState.screenTop, icon);
        }
        BaseCanvas.drawSprite(GameState.screenLeft, GameState.screenBottom - 68, GameState.iconSprites[4]);
        BaseCanvas.drawSprite(GameState.screenLeft, GameState.screenBottom - 64, GameState.iconSprites[5]);
        BaseCanvas.drawSprite(GameState.screenLeft + 73, GameState.screenTop + 47, GameState.hudSprites[2]);
        BaseCanvas.drawSprite(GameState.screenLeft + 74, GameState.screenTop + 57, GameState.hudSprites[5]);
        BaseCanvas.numberFont.drawString(BaseCanvas.graphics, String.valueOf(GameState.hudCounter), GameState.screenLeft + 71, GameState.screenTop + 63, 17);
        if (GameState.tutorialActive == 1 && GameState.tutorialStep >= 2 && GameState.chapter != 7) {
            for (int icon = 0; icon <= 2; icon++) {
                BaseCanvas.drawSprite(GameState.centerX, GameState.screenTop, GameState.tutorialSprites[icon]);
            }
        }
    }
}
