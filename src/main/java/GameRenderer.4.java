class GameRenderer extends Canvas2 {

    // end point offsets (x, y pairs) of the health line, indexed by status
    private static byte[] sprY = {(byte) -41, (byte) -8, (byte) -32, (byte) -28, (byte) -23, (byte) -45, (byte) -14, (byte) -43, (byte) -4, (byte) -45};
    private static short[] argVal1 = new short[30];
    private static int dlgHeight;
    private static String savedArgVal2;
    private static short[] dlgText2Segs = new short[30];
    private static int linesPerPage;
    private static String savedArgVal3;
    static int errorMode = 0;
    static int alertKind;

    private void drawPlayer() {

        switch (GameState.sceneType) {
            case 0 -> {
                if (GameState.sceneId == 2 || GameState.sceneId == 95) GameState.characterPose = 2;
                if (GameState.sceneId == 5) GameState.characterPose = 3;
                if (GameState.sceneId == 35) {
                    if (GameState.amount <= 10) GameState.characterPose = 4;
                    else GameState.characterPose = 2;
                }
                GameState.characterBackdrop = 8;
            }
            case 1 -> {
                GameState.characterPose = 3;
                GameState.characterBackdrop = 3;
            }
            case 2 -> {
                GameState.characterPose = 5;
                GameState.characterBackdrop = 0;
            }
            case 3 -> {
                GameState.characterPose = 1;
                GameState.characterBackdrop = 6;
            }
            case 4 -> {
                GameState.characterPose = 2;
                GameState.characterBackdrop = 9;
            }
            case 5 -> {
                GameState.characterPose = 5;
                GameState.characterBackdrop = 9;
            }
            case 6 -> {
                GameState.characterPose = 5;
                GameState.characterBackdrop = 10;
            }
            case 7 -> {
                GameState.characterPose = 1 + Canvas2.animToggle;
                GameState.characterBackdrop = 6;
            }
            case 8 -> {
            }
            default -> {
                return;
            }
        }

        loadStatRow();

        Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[22]);

        switch (GameState.characterView) {
            case 0 -> {
                if (GameState.characterPose == 5)
                    Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY + Canvas2.animToggle, GameState.characterFrames[1]);
                Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY + Canvas2.animToggle, GameState.characterFrames[GameState.characterPose]);

                if (GameState.characterPose <= 3 && Canvas2.blinkPhase == 0)
                    Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[7]);

                Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY + Canvas2.animToggle, GameState.characterFrames[0]);
                Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[16 + Canvas2.animFrame]);

                Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[19 + Canvas2.animFrame]);
            }
            case 1 -> {
                if (GameState.characterPose == 5) Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[1]);
                Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[GameState.characterPose]);

                if (GameState.characterPose == 5 && GameState.sceneId == 29) Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[7]);

                if (GameState.characterPose <= 3 && Canvas2.blinkPhase == 0)
                    Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[7]);

                Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[0]);

                Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[16]);
                Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[19]);

                if (GameState.sceneId == 14) {
                    Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[7]);
                    Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[26]);
                }

                if (GameState.sceneId == 35 && GameState.amount <= 10)
                    Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[26]);
            }
            default -> {
            }
        }

        switch (GameState.characterOverlay) {
            case 0 -> {
                Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[8 + Canvas2.animToggle]);
                Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[10 + Canvas2.animToggle]);
                if (GameState.sceneId == 17 || GameState.sceneId == 20)
                    Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[33]);
            }
            case 1 -> {
                Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[8]);
                Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[10]);
            }
            case 2 -> {
                Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[12]);
                Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[13]);
            }
            case 3 -> {
                Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[14]);
                Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[15]);
            }
            case 4 -> {
                Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[12]);
                if (GameState.sceneId == 2 || GameState.sceneId == 11 || GameState.sceneId == 35)
                    Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[24]);
                if (GameState.sceneId == 5)
                    Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[23]);
                if (GameState.sceneId == 8 || GameState.sceneId == 11)
                    Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[25]);
                if (GameState.sceneId == 95)
                    Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[25]);
            }
            case 255 -> {
                if (GameState.sceneId == 23 || GameState.sceneId == 32) {
                    Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[27]);
                    Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[28]);
                }
                if (GameState.sceneId == 26) {
                    Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[27]);
                    Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[24]);
                }
                if (GameState.sceneId == 29) {
                    Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[27]);
                    Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[28]);
                    Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[29]);
                    Canvas2.drawFrame(GameState.viewLeft + GameState.characterX, GameState.viewTop + GameState.characterY, GameState.characterFrames[26]);
                }
            }
            default -> {
            }
        }
    }

    static void drawArrows() {

        Canvas2.fillScreen(30);

        Canvas2.drawFrame(GameState.viewLeft, GameState.viewTop, GameState.selectorFrames[Canvas2.animFrame + 3]);

        Canvas2.drawFrame(GameState.viewLeft, GameState.viewTop + (Canvas2.animToggle << 1), GameState.arrowFrames[0]);
        Canvas2.drawFrame(GameState.viewLeft, GameState.viewTop - (Canvas2.animToggle << 1), GameState.arrowFrames[1]);
    }

    static void drawSelector() {

        Canvas2.setColor(38);
        Canvas2.fillRect(GameState.viewLeft, GameState.viewTop + 177, GameState.viewRight, GameState.viewTop + 250);

        // selector
        Canvas2.drawFrame(GameState.viewLeft, GameState.viewTop, GameState.selectorFrames[Canvas2.animFrame]);
    }

    static void drawStatusIcons() {

        Canvas2.drawFrame(GameState.viewLeft + GameState.cursorX, GameState.viewTop + Canvas2.animToggle + GameState.cursorY, 788 + GameState.cursorImageOffset);

        Canvas2.drawFrame(GameState.viewLeft + GameState.cursorX, GameState.viewTop + Canvas2.animToggle + GameState.cursorY, GameState.cursorFrames[GameState.cursorIcon]);

        Canvas2.drawFrame(GameState.viewLeft + GameState.cursorX, GameState.viewTop + Canvas2.animToggle + GameState.cursorY, GameState.statusFrames[GameState.statusIndex]);
    }

    static void drawHealthBar() {
        int h;
        if ((h = GameState.healthLevel) < 0) h = 0;
        if (h > 5) h = 5;

        Canvas2.setColor(GameState.healthColors[h]);

        Canvas2.drawLine(GameState.viewLeft + GameState.targetX + GameState.targetOffsetX, GameState.viewTop + GameState.targetY, GameState.viewLeft + GameState.cursorX
                        + sprY[GameState.statusIndex << 1],
                GameState.viewTop + Canvas2.animToggle + GameState.cursorY
                        + sprY[(GameState.statusIndex << 1) + 1]);
    }

    static void drawPendingIcon() {
        if (GameState.pendingEffect == 1)
            Canvas2.drawFrame(GameState.viewLeft + GameState.targetX + GameState.targetOffsetX, GameState.viewTop + GameState.targetY, GameState.statusFrames[5]);

        GameState.pendingEffect = 0;
    }

    static void drawSlotMarkers() {

        // indicator
        Canvas2.drawFrame(GameState.viewLeft + GameState.cursorX, GameState.viewTop + GameState.cursorY, GameState.markerFrames[Canvas2.animFrame + 15]);

        for (int slotIdx = 0; slotIdx <= GameState.slotCount - 1; slotIdx++) {
            if (GameState.slotTypes[slotIdx] != 255) {
                Canvas2.drawFrame(GameState.viewLeft + GameState.slotX[slotIdx], GameState.viewTop + GameState.slotY[slotIdx], GameState.slotMarkerFrames[Canvas2.animFrame + 15]);
            }
        }
    }

    static void drawTypeIcon() {
        switch (GameState.cursorMode) {

            case 1:
            case 3:
                Canvas2.drawFrameFlipped(GameState.viewLeft + GameState.cursorX, GameState.viewTop + GameState.cursorY,
                        GameState.markerFrames[Canvas2.animFrame + 9],
                        GameState.cursorMode / 3);
                break;

            case 2:
                Canvas2.drawFrame(GameState.viewLeft + GameState.cursorX, GameState.viewTop + GameState.cursorY, GameState.markerFrames[Canvas2.animFrame + 12]);
                break;

            case 4:
            case 8:
                Canvas2.drawFrameFlipped(GameState.viewLeft + GameState.cursorX, GameState.viewTop + GameState.cursorY,
                        GameState.markerFrames[Canvas2.animFrame + 3],
                        GameState.cursorMode / 8);
                break;

            case 5:
            case 7:
                Canvas2.drawFrameFlipped(GameState.viewLeft + GameState.cursorX, GameState.viewTop + GameState.cursorY,
                        GameState.markerFrames[Canvas2.animFrame + 6],
                        GameState.cursorMode / 7);
                break;

            case 6:
                Canvas2.drawFrame(GameState.viewLeft + GameState.cursorX, GameState.viewTop + GameState.cursorY, GameState.markerFrames[Canvas2.animFrame]);
                break;
        }
    }

    static void drawTypeIcons() {
        for (int slotIdx = 0; slotIdx <= GameState.slotCount - 1; slotIdx++) {
            if (GameState.slotTypes[slotIdx] != 255) {
                switch (GameState.slotTypes[slotIdx]) {

                    case 1:
                    case 3:
                        Canvas2.drawFrameFlipped(GameState.viewLeft + GameState.slotX[slotIdx],
                                GameState.viewTop + GameState.slotY[slotIdx],
                                GameState.slotMarkerFrames[Canvas2.animFrame + 9],
                                GameState.slotTypes[slotIdx] / 3);
                        break;

                    case 2:
                        Canvas2.drawFrame(GameState.viewLeft + GameState.slotX[slotIdx],
                                GameState.viewTop + GameState.slotY[slotIdx],
                                GameState.slotMarkerFrames[Canvas2.animFrame + 12]);
                        break;

                    case 4:
                    case 8:
                        Canvas2.drawFrameFlipped(GameState.viewLeft + GameState.slotX[slotIdx],
                                GameState.viewTop + GameState.slotY[slotIdx],
                                GameState.slotMarkerFrames[Canvas2.animFrame + 3],
                                GameState.slotTypes[slotIdx] / 8);
                        break;

                    case 5:
                    case 7:
                        Canvas2.drawFrameFlipped(GameState.viewLeft + GameState.slotX[slotIdx],
                                GameState.viewTop + GameState.slotY[slotIdx],
                                GameState.slotMarkerFrames[Canvas2.animFrame + 6],
                                GameState.slotTypes[slotIdx] / 7);
                        break;

                    case 6:
                        Canvas2.drawFrame(GameState.viewLeft + GameState.slotX[slotIdx],
                                GameState.viewTop + GameState.slotY[slotIdx],
                                GameState.slotMarkerFrames[Canvas2.animFrame]);
                        break;
                }
            }
        }
    }

    private static void drawBorder(int x1, int y1, int x2, int y2, boolean hasStripes) {
        drawBox(x1, y1, x2, y2, 0, 3);

        Canvas2.drawRect(x1 + 3, y1 + 3, x2 - 3, y2 - 3);

        Canvas2.setColor(1);
        Canvas2.drawRect(x1 + 4, y1 + 4, x2 - 4, y2 - 4);
        Canvas2.drawRect(x1 + 5, y1 + 5, x2 - 5, y2 - 5);

        if (hasStripes) {

            Canvas2.drawFrame(x1, y1, GameState.borderFrames[0]);
            Canvas2.drawFrame(x1, y2, GameState.borderFrames[1]);
            Canvas2.drawFrameFlipped(x2, y1, GameState.borderFrames[0], 1);
            Canvas2.drawFrameFlipped(x2, y2, GameState.borderFrames[1], 1);
        }
    }

    /**
     * draws a dialog box centered on screen
     * @param text    main text displayed in the box
     * @param detail  optional detail text below a divider (null to skip)
     * @param sx      index of the highlighted line, or -1 for none
     */
    final void drawDialog(String text, String detail, int sx) {

        BitmapFont f = Canvas2.dialogFont;

        int lineHeight = 2 + f.getHeight();
        int dialogWidth = 160;

        // with a highlighted line the box widens to fit the longest line
        if (sx >= 0) {

            if (savedArgVal2 != text) {
                savedArgVal2 = text;
                dlgHeight = wrapText(savedArgVal2, f, 1000, argVal1, 1);

                short maxLen = 0;

                // calculate dialog width
                for (int i = 0; i < dlgHeight; i++)
                    if (argVal1[(i * 3) + 2] > maxLen)
                        maxLen = argVal1[(i * 3) + 2];

                if (dialogWidth < maxLen + 20)
                    dialogWidth = maxLen + 20;
            }

        } else if (savedArgVal2 != text) {
            savedArgVal2 = text;
            dlgHeight = wrapText(savedArgVal2, f, 140, argVal1, 1);
        }

        int totalHeight = 20 + (lineHeight * dlgHeight);

        linesPerPage = 0;
        if (detail != null) {
            savedArgVal3 = detail;
            linesPerPage = wrapText(savedArgVal3, f, dialogWidth - 20, dlgText2Segs, 1);
            totalHeight += lineHeight * linesPerPage + 8;
        }

        int dlgX = GameState.viewCenterX - dialogWidth / 2;
        int dlgY = GameState.viewCenterY - totalHeight / 2;

        drawBorder(dlgX, dlgY, dlgX + dialogWidth, dlgY + totalHeight, true);

        // center line
        if (linesPerPage > 0) {
            Canvas2.setColor(3);
            Canvas2.drawRect(dlgX + 3, GameState.viewCenterY, dlgX + dialogWidth - 3, GameState.viewCenterY + 1);
        }

        int seg0;
        int seg1;

        dlgY += 10;

        for (int i = 0; i < dlgHeight; i++) {
            seg0 = argVal1[i * 3];
            seg1 = argVal1[(i * 3) + 1];

            if (sx == i) {
                Canvas2.setColor(1);
                Canvas2.fillRect(dlgX + 10, dlgY - 1, dlgX + dialogWidth - 10, dlgY + lineHeight - 2);
            }

            f.drawSubstring(Canvas2.graphics, savedArgVal2, GameState.viewCenterX, dlgY, seg0, seg1 - seg0, 17);
            dlgY += lineHeight;
        }

        dlgY += 8;

        // draw text2
        for (int i = 0; i < linesPerPage; i++) {
            seg0 = dlgText2Segs[i * 3];
            seg1 = dlgText2Segs[(i * 3) + 1];

            f.drawSubstring(Canvas2.graphics, savedArgVal3, GameState.viewCenterX, dlgY, seg0, seg1 - seg0, 17);
            dlgY += lineHeight;
        }
    }

    static void appendText(String s) {
        Canvas2.textBuffer.append(s);
    }

    static void appendLookup(int id) {
        Canvas2.textBuffer.append(TextTable.getString(id));
    }

    static void appendLookupField(int id) {
        Canvas2.textBuffer.append(TextTable.getString(id));
        Canvas2.textBuffer.append("|");
    }

    static void clearBuffer() {
        Canvas2.textBuffer.setLength(0);
    }

    final void drawInfoDialog() {

        if (GameState.dialogId == 19) {
            String dia2 = null;
            String dia = TextTable.getString(639 + GameState.dialogId - 1);

            clearBuffer();

            int index = GameState.itemBase + GameState.itemOffset + GameState.itemCursor;

            if (GameState.itemKinds[index] == 0) {
                if (index == 40) {
                    appendLookupField(820);
                    appendLookup(821);
                } else {
                    appendLookupField(822);
                    appendLookup(823);
                }
            } else if (GameState.itemKinds[index] == 1) {
                appendLookupField(824);
                appendLookup(825);
            } else if (GameState.itemKinds[index] == 2) {
                appendLookupField(826);
            } else if (GameState.itemKinds[index] == 3) {
                appendLookupField(828);
                appendLookup(829);
            } else if (GameState.itemKinds[index] == 4) {
                appendLookupField(830);
                appendLookup(831);
            } else {
                if (index == 29 || index == 30) {
                    appendLookupField(832);
                    appendLookup(833);
                } else if (index == 40 || index == 34) {
                    appendLookupField(820);
                    appendLookup(821);
                } else if (index == 35) {
                    appendLookupField(820);
                    appendLookup(821);
                } else {
                    appendLookupField(840);
                    appendLookup(724 + GameState.itemKinds[index] / 100 - 1);
                }
            }
            dia2 = Canvas2.textBuffer.toString();

            drawDialog(dia, dia2, GameState.dialogSelection);

            drawBox(GameState.viewCenterX - 40, GameState.viewCenterY + 56, GameState.viewCenterX + 40,
                    GameState.viewCenterY + 56 + 28, 0, 3);

            Canvas2.setTextStyle(3, 17);

            Canvas2.drawTextId(GameState.viewCenterX, GameState.viewCenterY + 56 + 7, 877, 3);

            GameState.numberText = String.valueOf(GameState.itemCount);

            Canvas2.drawString(GameState.viewCenterX, GameState.viewCenterY + 56 + 14 + 7, GameState.numberText, 3);

            GameState.leftSoftKey = 758;
            GameState.rightSoftKey = 761;
        } else {
            // value box above the dialog
            if (GameState.dialogId == 11 || GameState.dialogId == 57) {
                drawBorder(GameState.viewCenterX - 30, GameState.viewCenterY - 62,
                        GameState.viewCenterX + 30, GameState.viewCenterY - 62 + 25, false);
                Canvas2.setTextStyle(3, 24);
                GameState.numberText = Canvas2.formatString(807, GameState.unitValues[GameState.squadUnits[GameState.squadIndex]] / 2
                        + GameState.unitValues[GameState.squadUnits[GameState.squadIndex]] / 2 / 2);
                Canvas2.drawString(GameState.viewCenterX, GameState.viewCenterY - 62 + 12, GameState.numberText,
                        3);
            }

            int highlight = 0;
            if (GameState.dialogId == 1
                    || GameState.dialogId == 11
                    || GameState.dialogId == 13
                    || GameState.dialogId == 19 || GameState.dialogId == 57
                    || GameState.dialogId == 39 || GameState.dialogId == 69) {
                highlight = 1;
            }

            int textId = 639 + GameState.dialogId - 1;
            if (GameState.dialogId == 11) {
                if (GameState.squadUnits[GameState.squadIndex] >= 14 && GameState.squadUnits[GameState.squadIndex] <= 17) {
                    textId = 650;
                }
            }

            drawDialog(TextTable.getString(textId), null,
                    highlight != 0 ? GameState.dialogSelection : -1);

            if (GameState.dialogId == 15
                    || GameState.dialogId == 71) {
                GameState.leftSoftKey = 763;
                GameState.rightSoftKey = 764;
            } else if (GameState.dialogId == 1
                    || GameState.dialogId == 11
                    || GameState.dialogId == 13
                    || GameState.dialogId == 19 || GameState.dialogId == 57
                    || GameState.dialogId == 69) {
                GameState.leftSoftKey = 758;
                GameState.rightSoftKey = 761;
            } else {
                GameState.leftSoftKey = 758;
                GameState.rightSoftKey = -1;
            }
        }
    }

    final void handleSelection() {

        // special case: list mode
        if (GameState.listMode == 1) {
            drawScrollList();
            return;
        }
        if (errorMode == 1) {
            drawDialog(TextTable.getString(883), null, -1);
            GameState.leftSoftKey = 763;
            GameState.rightSoftKey = 764;
            return;
        }
        drawOptions(GameState.optionsStyle == 0 ? 3 : 2, GameState.optionsSelection);
    }

    // fills the screen and tiles image 652 over it
    private static void drawBackground() {

        Canvas2.fillScreenRgb(0xFFE385);
        for (int y = GameState.viewTop + 20; y < GameState.viewBottom; y += 40) {
            for (int x = GameState.viewLeft + 30; x < GameState.viewRight; x += 60)
                Canvas2.drawImage(x, y, 652, 3);
        }
    }

    static void drawGridMenu() {

        drawBackground();

        // 3x3 number grid
        for (int i = 0; i <= 2; i++) {

            int x = GameState.viewLeft + 40 + (i * 80);

            for (int j = 0; j <= 2; j++) {

                int y = 0 + GameState.viewTop + 37 + (j * 75);

                if (GameState.cursorMode - 1 == i && GameState.cursorRow == j)
                    Canvas2.highlightFont.drawString(Canvas2.graphics, String.valueOf(i + 1 + (j * 3)), x, y, 3);
                else
                    Canvas2.normalFont.drawString(Canvas2.graphics, String.valueOf(i + 1 + (j * 3)), x, y, 3);

                if (((GameState.pendingEffect - ((GameState.pendingEffect / 100) * 100)) / 10) - 1 == j && (GameState.pendingEffect - ((GameState.pendingEffect / 10) * 10)) - 1 == i) {

                    if (GameState.pendingEffect / 100 == 1) {

                        for (int k = 0; k <= 3; k++)
                            Canvas2.drawFrame(x, y, GameState.gridEffectFrames[k]);

                        GameState.pendingEffect += 100;

                    } else if (GameState.pendingEffect / 100 == 2) {

                        for (int k = 0; k <= 3; k++)
                            Canvas2.drawFrame(x, y, GameState.gridEffectFrames[k + 4]);

                        GameState.pendingEffect += 100;

                    } else if (GameState.pendingEffect / 100 == 3) GameState.pendingEffect += 100;
                }
            }
        }

        GameState.cursorMode = 0;

        // SELECTOR
        if (GameState.cursorState > 0)
            Canvas2.drawFrame(GameState.viewLeft + GameState.cursorX, GameState.viewTop + GameState.cursorY, GameState.cursorFrames[3 + Canvas2.animFrame]);
        else
            Canvas2.drawFrame(GameState.viewLeft + GameState.cursorX, GameState.viewTop + GameState.cursorY, GameState.cursorFrames[6 + Canvas2.animFrame]);

        Canvas2.drawFrame(GameState.viewLeft + GameState.cursorX, GameState.viewTop + 228, GameState.cursorFrames[12]);

        Canvas2.drawFrame(GameState.viewLeft + 160, GameState.viewTop + 18, GameState.hudFrames[0]);

        Canvas2.drawFrame(GameState.viewLeft + 160, GameState.viewTop + 5, GameState.hudFrames[9]);

        Canvas2.normalFont.drawString(Canvas2.graphics, String.valueOf(GameState.amount),
                GameState.viewLeft + 230, GameState.viewTop + 18, 24);

        Canvas2.normalFont.drawString(Canvas2.graphics, String.valueOf(GameState.scores[1]),
                GameState.viewRight - 5, GameState.viewTop + 5, 24);
    }

    static void drawStatusBar() {

        drawBackground();

        // SELECTOR
        if (GameState.cursorMode == 0 && GameState.cursorDelta > 0)
            Canvas2.drawFrame(GameState.viewLeft + GameState.cursorX, GameState.viewBottom - 65, GameState.markerFrames[Canvas2.animFrame]);
        else if (GameState.cursorMode == 1 && GameState.cursorDelta < 0)
            Canvas2.drawFrame(GameState.viewLeft + GameState.cursorX, GameState.viewBottom - 65, GameState.markerFrames[Canvas2.animFrame]);
        else
            Canvas2.drawFrameFlipped(GameState.viewLeft + GameState.cursorX, GameState.viewBottom - 65,
                    GameState.markerFrames[3 + Canvas2.animFrame],
                    1 - GameState.cursorMode);

        for (int i = 0; i <= GameState.slotCount - 1; i++) {
            if (GameState.slotTypes[i] != 255)
                Canvas2.drawFrame(GameState.viewLeft + GameState.slotX[i], GameState.viewTop + GameState.slotY[i],
                        GameState.slotTypes[i] == 0 ? 683 : 654);
        }

        Canvas2.drawFrame(GameState.viewLeft + 160, GameState.viewTop + 5, GameState.hudFrames[9]);

        Canvas2.normalFont.drawString(Canvas2.graphics, String.valueOf(GameState.scores[0]), GameState.viewRight - 5, GameState.viewTop + 5, 24);

        Canvas2.drawFrame(GameState.viewLeft + 160, GameState.viewTop + 18, GameState.hudFrames[2]);

        Canvas2.normalFont.drawString(Canvas2.graphics, String.valueOf(GameState.amount), GameState.viewLeft + 230, GameState.viewTop + 18, 24);
    }

    final void showStatusMessage() {
        GameState.leftSoftKey = 758;
        GameState.rightSoftKey = 759;
        int msg = 716;

        if (GameState.messageType == 1) msg = 716 + (GameState.sceneId / 5);
        else if (GameState.messageType == 2) msg = 722;
        else if (GameState.messageType == 3) {
            msg = 723;
            GameState.rightSoftKey = -1;
        }
        drawMessage(TextTable.getString(msg));
    }

    final void showLevelMessage() {

        Canvas2.textBuffer.setLength(0);

        if (GameState.stage > 9) {
            appendLookupField(846);
        } else appendLookupField(242 + GameState.stageNameOffsets[GameState.stage - 1]);

        appendLookup(222 + GameState.stage - 1);

        drawDialog(Canvas2.textBuffer.toString(), null, -1);

        GameState.leftSoftKey = 763;
        GameState.rightSoftKey = 764;
    }

    final void drawGauge() {

        int i_val1 = 65;

        if (GameState.gaugeValue != 0) {

            i_val1 = GameState.gaugeValue / (GameState.gaugeMax[GameState.gaugeType]
                    / 65);

            if (i_val1 > 65) i_val1 = 65;
        }

        drawDoubleBar(GameState.viewLeft + 171, GameState.viewTop + 7, i_val1,
                i_val1, 109, 109);

        Canvas2.drawFrame(GameState.viewLeft + 171 - 12, GameState.viewTop + 7, GameState.gaugeIcons[GameState.gaugeType - 21
                + 6]);
    }
}
