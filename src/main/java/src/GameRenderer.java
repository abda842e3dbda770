// Draws the game screens: menus, the board, items, cards, event sprites, badges and message panels.
// Members used here that are declared in other sections of this class:
//   static void drawBox(int x1, int y1, int x2, int y2, int color, int width)
//   static void drawTiles(int tile, int x, int y, int w, int h)
//   private static void drawFrame(int x1, int y1, int x2, int y2)
//   private static void drawLines(int x, int y, int tile, int count)
//   static void appendLookupField(int value)
//   private void drawCharacter()
//   private void drawText(String text, int x, int y, int width, BitmapFont font)
class GameRenderer extends Canvas2 {

    // Groups of four per event position 300..302: x offset, y offset, next position, banner flag
    private static short[] layoutData = new short[]{ 25, 15, 301, 1, 15, 5, 302, 1, 5, -15, 302, 0};



    // Pairs of (card frame, y offset) per animation step, eight entries per cursor mode
    private static byte[] offsetTable = new byte[]{ 0, -5, 1, 0, 2, 0, 1, 0, 2, 0, 0, -35, 3, -55, 3, -35, 2, 0, 0, -50, 3, -100, 3, -50};

    static int  alertKind;
    static int  bufferIndexB;



    final void drawMenuButtons() {
        Canvas2.setDrawMode(1);
        Canvas2.drawImage(GameState.centerX, GameState.top + 30, GameState.menuImages[0], 3);

        Canvas2.drawImage(GameState.left + 22, 64 + GameState.top, GameState.menuImages[4], 17);

        Canvas2.drawImage(GameState.left + 215, 26 + GameState.top, GameState.menuImages[3], 17);
        Canvas2.drawImage(GameState.left + 215, 58 + GameState.top, GameState.menuImages[1], 17);
        Canvas2.drawImage(GameState.left + 215, 164 + GameState.top, GameState.menuImages[2], 17);

        Canvas2.textColor = GameState.menuTextColor;
        for (int i = 0; i <= 4; i++) {
            boolean lockFlag = false;
            if ((i == 0) && (GameState.progressLevel <= 9)) {
                lockFlag = true;
            }

            if ((i == 2) && (GameState.mode2Unlocked == 0)) {
                lockFlag = true;
            }
            if ((i == 3) && (GameState.mode3Unlocked == 0)) {
                lockFlag = true;
            }
            if ((i == 4) && (GameState.mode4Unlocked == 0)) {
                lockFlag = true;
            }

            if (GameState.menuLocks[i] != 0) {
                lockFlag = true;
            }

            int inset = 3;

            int slotColor1 = 1;

            int bgColor = 0;
            if (GameState.selectedMenuIndex == i) {
                inset = 0;

                slotColor1 = 121;

                bgColor = 121;
            }

            int buttonLeftInPixels = GameState.left + 47;
            int buttonTopInPixels = GameState.top + 63 + i * 33;

            drawBox(buttonLeftInPixels + inset, buttonTopInPixels + inset, buttonLeftInPixels + 34 - inset, buttonTopInPixels + 34 - inset, bgColor, 3);
            Canvas2.drawImage(buttonLeftInPixels + 17, buttonTopInPixels + 17, GameState.menuIcons[i], 3);
            if (lockFlag) {
                drawTiles(936, buttonLeftInPixels + inset, buttonTopInPixels + inset, 34 - inset * 2, 34 - inset * 2);
            }

            buttonLeftInPixels = GameState.left + 83;

            drawBox(buttonLeftInPixels + inset, buttonTopInPixels + inset, buttonLeftInPixels + 110 - inset, buttonTopInPixels + 34 - inset, slotColor1, 3);
            if (GameState.selectedMenuIndex == i) {
                Canvas2.drawClippedText(buttonLeftInPixels + 5, buttonTopInPixels + 17, 100, 778 + i, 0, 20);
            } else {
                Canvas2.setClip(buttonLeftInPixels + inset + 5, 0, 110 - inset * 2 - 10, Canvas2.screenHeight);

                Canvas2.drawTextId(buttonLeftInPixels + inset + 5, buttonTopInPixels + 17, 778 + i, 2);
            }
            if (lockFlag) {
                drawTiles(936, buttonLeftInPixels + inset, buttonTopInPixels + inset, 110 - inset * 2, 34 - inset * 2);
            }
        }
        Canvas2.textColor = GameState.defaultTextColor;
    }

    static void drawBoardFrame() {

        int tileWidth = FontMetrics.getWidth(684);


        int l = 0;
        for (int k = GameState.top; k < GameState.bottom; k += tileWidth) {
            for (int m = GameState.left; m < GameState.right; m += tileWidth) {
                l++;
                Canvas2.drawImage(m, k, 684 + (l & 0x1));
            }
        }
        Canvas2.setColorRgb(40, 40, 40);



        Canvas2.fillRect(0 + GameState.left, 20 + GameState.top, GameState.right, 62 + GameState.top);



        int segmentWidth = FontMetrics.getWidth(686);

        for (int k = GameState.left; k < GameState.right; k += segmentWidth) {
            Canvas2.drawImage(k, GameState.top + 20, 686, 36);
            Canvas2.drawImage(k, GameState.top + 62, 687, 20);
        }


        for (int o = 0; o <= 3; o++) {
            int cellLeftInPixels = GameState.left + 30 + o * 60;
            int topY = 42 + GameState.top;
            Canvas2.drawImage(cellLeftInPixels, topY, GameState.boardImages[4]);


            int x1 = GameState.left + 30 + o * 60;
            int y1 = 192 + GameState.top;
            Canvas2.drawImage(x1, y1, GameState.boardImages[5]);

            Canvas2.numberFont.drawString(Canvas2.graphics, String.valueOf(o + 1), cellLeftInPixels, topY, 17);
            if (GameState.selectedLane == o) {
                Canvas2.drawImage(cellLeftInPixels, 210 + GameState.top, GameState.boardImages[6]);
            }
        }


        int counterLeftInPixels = GameState.left + 55;
        int counterTopInPixels = GameState.top + 18;
        Canvas2.drawImage(counterLeftInPixels, counterTopInPixels, GameState.boardImages[8], 17);
        Canvas2.drawImage(177 + GameState.left, 18 + GameState.top, GameState.boardImages[7], 17);
        Canvas2.drawImage(235 + GameState.left, 18 + GameState.top, GameState.boardImages[7], 17);


        Canvas2.drawImage(counterLeftInPixels, 64 + GameState.top, GameState.boardImages[9], 33);
        Canvas2.drawImage(177 + GameState.left, 64 + GameState.top, GameState.boardImages[9], 33);
        Canvas2.drawImage(235 + GameState.left, 64 + GameState.top, GameState.boardImages[9], 33);
    }



    static void drawSelectionCursor() {
        switch (GameState.cursorMode) {
            case 0:
            case 1:
                int x = GameState.cursorX + GameState.left;
                int y = GameState.cursorY + GameState.top;

                Canvas2.drawImageTransformed(x, y, GameState.cursorImages[0 + Canvas2.frameToggle], GameState.cursorMode);
                break;
            case 2:
                Canvas2.drawImageTransformed(GameState.cursorX + GameState.left, GameState.cursorY + GameState.top, GameState.cursorImages[2], Canvas2.frameToggle);
        }

        if (GameState.gamePhase == 1) {
            if (Canvas2.cursorVisible != 0) {
                switch (GameState.cursorMode) {
                    case 0:
                    case 1:
                    case 2:
                        Canvas2.drawImage(GameState.cursorX + GameState.left, GameState.cursorY + GameState.top, GameState.cursorGlowImages[Canvas2.animFrame]);
                }
            }
        }
    }


    static void drawStatusIndicator() {
        if (GameState.leftMarkerLevel <= 2) {
            Canvas2.drawImage(55 + GameState.left, 40 + 8 * GameState.leftMarkerLevel + GameState.top, GameState.boardImages[10]);
        }
        if (GameState.middleMarkerLevel <= 2) {
            Canvas2.drawImage(177 + GameState.left, 31 + 12 * GameState.middleMarkerLevel + GameState.top, GameState.boardImages[10]);
        }
        if (GameState.rightMarkerLevel <= 2) {
            Canvas2.drawImage(235 + GameState.left, 31 + 12 * GameState.rightMarkerLevel + GameState.top, GameState.boardImages[10]);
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
                GameState.runnerX = 0;
                GameState.runnerState = 1;
            }
        }
        Canvas2.drawImage(GameState.runnerX + GameState.left, 20 + GameState.top, GameState.boardImages[GameState.runnerFrame]);
    }


    static void drawItemSlots() {
        for (int i = 0; i < GameState.itemCount; i++) {
            if (GameState.itemTypes[i] != 255) {
                Canvas2.drawImage(GameState.itemX[i] + GameState.left, GameState.itemY[i] + GameState.top, GameState.itemImages[GameState.itemTypes[i]]);
            }
        }
    }

    static void drawInventoryGrid() {
        int i1 = 0;


        Canvas2.resetClip();


        for (int i = 0; i <= 3; i++)   //四排
        {
            int cellTopInPixels = 10 + GameState.top + i * 58;
            for (int j = 0; j <= 3; j++) {
                int cellLeftInPixels = 8 + GameState.left + j * 56;


                if ((GameState.slotKinds[i1] <= 10) && (GameState.slotKinds[i1] >= 7)) {
                    Canvas2.drawImage(cellLeftInPixels, cellTopInPixels, GameState.tileImages[6]);
                    Canvas2.drawImage(cellLeftInPixels, cellTopInPixels, GameState.tileIconImages[GameState.slotValues[i1]]);
                }


                if (GameState.slotPositions[i1] == 6) {
                    Canvas2.drawImage(cellLeftInPixels, cellTopInPixels, GameState.tileImages[6]);
                    Canvas2.drawImage(cellLeftInPixels, cellTopInPixels, GameState.tileIconImages[GameState.slotValues[i1]]);
                } else {
                    if (GameState.slotKinds[i1] != 255) {
                        Canvas2.drawImage(cellLeftInPixels, cellTopInPixels, GameState.tileImages[GameState.slotKinds[i1]]);
                    }
                    if (GameState.slotKinds[i1] == 6) {
                        Canvas2.drawImage(cellLeftInPixels, cellTopInPixels, GameState.tileIconImages[GameState.slotValues[i1]]);
                    }
                }
                if ((GameState.gamePhase == 2) && (i1 == GameState.cursorY)) {
                    Canvas2.setPaletteColor(141);
                    Canvas2.drawRect(cellLeftInPixels - 1, cellTopInPixels - 1, cellLeftInPixels + 51 - 3, cellTopInPixels + 54 - 3);
                    Canvas2.setPaletteColor(145);
                    Canvas2.drawRect(cellLeftInPixels - 2, cellTopInPixels - 2, cellLeftInPixels + 51 - 2, cellTopInPixels + 54 - 2);
                }

                i1++;
            }
        }
    }


    private static void drawCounters() {
        int keyCardLeftInPixels = 160 + GameState.left;
        int keyCardTopInPixels = 5 + GameState.top;
        Canvas2.drawImage(keyCardLeftInPixels, keyCardTopInPixels, GameState.hudImages[9]);



        if (GameState.gameMode == 4) {
            int goldIconLeftInPixels = 71 + GameState.left;
            int goldIconTopInPixels = GameState.bottom - 46;
            Canvas2.drawImage(goldIconLeftInPixels, goldIconTopInPixels, GameState.hudImages[0]);

            int keyLeftInPixels = 93 + GameState.left;
            int keyTopInPixels = GameState.bottom - 46;
            Canvas2.drawImage(keyLeftInPixels, keyTopInPixels, GameState.hudImages[1]);

            int bookLeftInPixels = 153 + GameState.left;
            int bookTopInPixels = GameState.bottom - 56;
            Canvas2.drawImage(bookLeftInPixels, bookTopInPixels, GameState.hudImages[5]);

            Canvas2.timerFont.drawString(Canvas2.graphics, GameState.timeLeft < 10 ? "0" + GameState.timeLeft : String.valueOf(GameState.timeLeft), 141 + GameState.left, GameState.bottom - 43, 24);


            Canvas2.scoreFont.drawString(Canvas2.graphics, String.valueOf(GameState.bestScores[3]), GameState.right - 5, GameState.top + 5, 24);
        }


        if (GameState.gameMode == 5) {
            int dollarLeftInPixels = 135 + GameState.left;
            int dollarTopInPixels = GameState.bottom - 56;
            Canvas2.drawImage(dollarLeftInPixels, dollarTopInPixels, GameState.hudImages[6]);


            Canvas2.scoreFont.drawString(Canvas2.graphics, String.valueOf(GameState.bestScores[4]), GameState.right - 5, GameState.top + 5, 24);
        }


        Canvas2.scoreFont.drawString(Canvas2.graphics, String.valueOf(GameState.score), GameState.left + 215, GameState.bottom - 46, 24);
    }

    static void drawFrameSprites() {
        Canvas2.setColor(16777215);

        drawLines(GameState.left, GameState.top, 106, 3);
        Canvas2.drawImage(GameState.left, GameState.top, GameState.frameImages[0]);
        Canvas2.drawImage(GameState.left, GameState.top, GameState.frameImages[2]);
        Canvas2.drawImage(GameState.left, GameState.top, GameState.frameImages[3]);

        Canvas2.drawImage(GameState.right, GameState.top, GameState.frameImages[1]);
        Canvas2.drawImage(GameState.right, GameState.top, GameState.frameImages[4]);

        Canvas2.drawImage(GameState.left, GameState.top, GameState.frameImages[5]);


        Canvas2.drawImage(191 + GameState.left, 150 + GameState.top, GameState.frameImages[6]);
        Canvas2.drawImage(57 + GameState.left, 160 + GameState.top, GameState.frameImages[6]);


        Canvas2.drawImage(114 + GameState.left, 162 + GameState.top, GameState.frameImages[7]);
    }

    static void drawHandCards() {
        if (GameState.cursorMode == 0) {
            if (GameState.stepCounter <= 1) {
                Canvas2.drawImage(GameState.cursorX + GameState.left, GameState.cursorY + GameState.top, GameState.cardImages[5]);
            } else {
                Canvas2.drawImage(GameState.cursorX + GameState.left, GameState.cursorY + GameState.top, GameState.cardImages[4]);
            }
        } else if (GameState.stepCounter == 0) {
            Canvas2.drawImage(GameState.cursorX + GameState.left, GameState.cursorY + GameState.top, GameState.cardImages[5]);
        } else {
            Canvas2.drawImage(GameState.cursorX + GameState.left, GameState.cursorY + GameState.top, GameState.cardImages[6]);
        }

        for (int i = 0; i <= 19; i++) {
            if (GameState.slotKinds[i] != 255) {
                Canvas2.drawImage(GameState.slotValues[i] + GameState.left, 230 + GameState.top, 775);
            }
        }
    }

    static void drawEventSprites() {
        int tileWidth = FontMetrics.getWidth(761);
        int spriteX;
        for (int x = GameState.left; x < GameState.right; x += tileWidth * 2) {
            Canvas2.drawImage(x, 29 + GameState.top, GameState.eventStripImages[0]);
            spriteX = x + tileWidth;
            Canvas2.drawImage(spriteX, 29 + GameState.top, GameState.eventStripImages[0]);
        }

        for (int i = 0; i <= 19; i++) {
            if ((GameState.eventKinds[i] != 255) && (GameState.slotPositions[i] < 300)) {
                Canvas2.drawImage(GameState.slotPositions[i] + GameState.left, 39 + GameState.top, GameState.eventImages[GameState.eventKinds[i]]);

                Canvas2.drawImage(GameState.slotPositions[i] - 10 + GameState.left, 39 + GameState.top, GameState.eventStripImages[2]);
                Canvas2.drawImage(GameState.slotPositions[i] + 10 + GameState.left, 39 + GameState.top, GameState.eventStripImages[2]);

                if (GameState.eventFlags[i] != 0) {
                    if ((GameState.eventKinds[i] == 0) || (GameState.eventKinds[i] == 1)) {
                        Canvas2.drawImage(GameState.slotPositions[i] + GameState.left, 39 + GameState.top, GameState.eventImages[3]);
                    } else {
                        Canvas2.drawImage(GameState.slotPositions[i] + GameState.left, 39 + GameState.top, GameState.eventImages[4]);
                    }
                }
            } else if ((GameState.eventKinds[i] != 255) && (GameState.slotPositions[i] >= 300) && (GameState.slotPositions[i] <= 302)) {
                int index = 4 * (GameState.slotPositions[i] - 300);
                spriteX = layoutData[(index + 0)];

                int y = layoutData[(index + 1)];

                Canvas2.drawImage(GameState.left + spriteX, GameState.top + y, GameState.eventImages[GameState.eventKinds[i]]);
                Canvas2.drawImage(GameState.left + spriteX, GameState.top + y, GameState.eventImages[(GameState.eventKinds[i] == 2 ? 4 : 3)]);

                if (GameState.slotPositions[i] == 302) {
                    GameState.eventKinds[i] = 255;
                }

                GameState.slotPositions[i] = layoutData[(index + 2)];

                GameState.eventBannerFlag = layoutData[(index + 3)];
            }

        }

        if (GameState.eventBannerFlag == 1) {
            Canvas2.drawImage(57 + GameState.left, 160 + GameState.top, GameState.frameImages[8]);
        }
    }

    static void drawAnimationStep() {
        byte frame = offsetTable[(GameState.cursorMode << 3) + (GameState.stepCounter << 1)];

        byte offsetY = offsetTable[(GameState.cursorMode << 3) + (GameState.stepCounter << 1) + 1];

        Canvas2.drawImage(GameState.cursorX + GameState.left, GameState.cursorY + GameState.top + offsetY, GameState.cardImages[frame]);
        GameState.stepCounter += 1;
        if (GameState.stepCounter >= 4) {
            GameState.cursorMode = 0;
            GameState.stepCounter = 0;
        }
    }

    static void drawBadges() {
        for (int i = 0; i <= 19; i++) {
            if (GameState.slotKinds[i] != 255) {
                Canvas2.drawImage(GameState.slotValues[i] + GameState.left, 230 + GameState.top, GameState.badgeImages[3 + Canvas2.animFrame]);
                Canvas2.drawImage(GameState.slotValues[i] + GameState.left, 230 + GameState.top, GameState.badgeImages[Canvas2.animFrame]);
            }
        }
    }

    final void drawMessagePanel() {
        if (GameState.messageId > 1) {
            int panelHeight = 106;
            if (GameState.messageTimer < 5) {
                panelHeight = 106 * (GameState.messageTimer + 1) / 5;
            }
            int panelTopInPixels = GameState.top + 98 - panelHeight / 2;

            Canvas2.setPaletteColor(2);

            Canvas2.fillRect(GameState.left, panelTopInPixels, GameState.right, panelTopInPixels + panelHeight);

            drawFrame(GameState.right - 140 - 8, panelTopInPixels + 2, GameState.right - 8, panelTopInPixels + panelHeight - 2);
            if (GameState.messageTimer == 5) {
                GameState.characterX = 4;
                GameState.characterY = panelTopInPixels + 5;
                drawCharacter();
            } else if (GameState.messageTimer > 5) {
                GameState.characterX = 42;
                GameState.characterY = panelTopInPixels + 5;
                drawCharacter();

                if (GameState.messageId == 35) {
                    for (int d = 0; d <= 3; d++) {
                        Canvas2.drawImage(GameState.right - 140 - 16 - (d << 3), panelTopInPixels + panelHeight, GameState.effectImages[30 + Canvas2.animFrame], 36);
                    }
                }


                Canvas2.textBuffer.setLength(0);
                if (GameState.messageTextMode == 0) {
                    appendLookupField(538 + GameState.messageId);
                }
                int goldValue = -1;
                int level;
                switch (GameState.gameMode) {
                    case 3:
                        if (GameState.messageId == 2) {
                            goldValue = GameState.firstBonus * 100;
                        }
                        if (GameState.messageId == 5) {
                            goldValue = GameState.secondBonus * 100;
                        }
                        break;
                    case 4:
                        if (GameState.messageId == 11) {
                            goldValue = 0;
                            for (level = 1; level < GameState.comboCount + 1; level++) {
                                goldValue += GameState.comboCount * GameState.bonusTable[1][GameState.difficulty];
                            }
                            goldValue += GameState.score * GameState.baseRewardTable[1][GameState.difficulty];
                        }
                        break;
                    case 5:
                        if ((GameState.messageId == 17) || (GameState.messageId == 20)) {
                            goldValue = 0;
                            for (level = 5; level <= GameState.score; level++) {
                                goldValue += level / 5 * GameState.bonusTable[2][GameState.difficulty];
                            }
                            goldValue = goldValue / 10 * 10;
                            goldValue += GameState.score * GameState.baseRewardTable[2][GameState.difficulty];
                        }
                        break;
                    case 6:
                        if (GameState.messageId == 26) {
                            goldValue = GameState.bonusTable[3][GameState.difficulty];
                            for (level = 1; level < GameState.comboCount + 1; level++) {
                                goldValue <<= 1;
                            }
                            goldValue += GameState.comboCount * GameState.baseRewardTable[3][GameState.difficulty];
                        }
                        break;
                    case 7:
                        if (GameState.messageId == 35) {
                            goldValue = 0;
                            for (level = 10; level <= GameState.score; level++) {
                                goldValue += level / 10 * GameState.bonusTable[4][GameState.difficulty];
                            }
                            goldValue = goldValue / 10 * 10;
                            goldValue += GameState.stepCounter * GameState.baseRewardTable[4][GameState.difficulty];
                        }
                        break;
                }
                if (goldValue >= 0) {
                    GameState.rewardText = Canvas2.formatText(882, goldValue);
                    Canvas2.textBuffer.append("|");
                    Canvas2.textBuffer.append(GameState.rewardText);
                }


                drawText(Canvas2.textBuffer.toString(), GameState.right - 140 - 8 + 4, panelTopInPixels + 3 + 3, 132, Canvas2.dialogFont);


                if ((GameState.messageId == 8) || (GameState.messageId == 23) || (GameState.messageId == 39) || (GameState.messageId == 47) || (GameState.messageId == 80)) {
                    GameState.leftSoftKey = 763;
                    GameState.rightSoftKey = 764;
                } else {
                    GameState.leftSoftKey = 757;
                    GameState.rightSoftKey = -1;
                }
            }

            GameState.messageTimer += 1;
            return;
        }


        Canvas2.drawImage(GameState.centerX, 98 + GameState.top + Canvas2.frameToggle, GameState.messageImages[(9 + GameState.messageId)]);
    }
}
