/**
 * Draws the status panel, the option screen, the map objects and the shop and inventory lists.
 * countCardsOfType, drawFrame, drawLines and drawCursor are declared elsewhere in this class.
 */
class GameRenderer extends Canvas2 {

    static void drawStatusPanel() {
        int st_x = GameState.originX + 30;
        int st_y = GameState.originY + 25;
        drawLines(st_x, st_y, 16, 18);
        Canvas2.setStrokeColor(0);
        Canvas2.drawRect(st_x + GameState.layout[17], st_y + GameState.layout[18], st_x + GameState.layout[19], st_y + GameState.layout[20]);
        Canvas2.drawSpriteAnchored(st_x + 1, st_y, 0x270, 24);
        Canvas2.drawSpriteAnchored(st_x + GameState.layout[19] - 1, st_y, 0x271, 20);
        int pos;
        // layers above the current character class are drawn with the faded palette
        for(pos = 0; pos <= 5; pos++) {
            Canvas2.drawSpriteTinted(st_x + 117, st_y + 73, GameState.statusSprites[pos], GameState.characterClass >= pos ? ((int[])(null)) : GameState.fadedPalette);
        }

        Canvas2.drawSprite(st_x + 150, st_y + 199, 0x272);
        Canvas2.setTextStyle(3, 24);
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
        GameState.text = Canvas2.formatText(0x329, GameState.dateParts[1] + 1, GameState.dateParts[2], GameState.dateParts[0]);
        Canvas2.drawString(st_x + 141, y, GameState.text, 17);
        y += 16;
        GameState.text = Canvas2.formatText(0x32a, GameState.dateParts[0], GameState.dateParts[1] + 1, GameState.dateParts[2]);
        Canvas2.drawString(st_x + 141, y, GameState.text, 17);
        Canvas2.drawTextId(st_x + 3, st_y + 91, 730 + GameState.characterClass, 20);
        pos = st_y + 135;
        GameState.text = Canvas2.formatNumber(0x327, GameState.baseValue);
        Canvas2.drawText(st_x + 2 + 176, pos, GameState.text);
        pos += 16;
        GameState.text = Canvas2.formatNumber(0x327, GameState.bonusValue);
        Canvas2.drawText(st_x + 2 + 176, pos, GameState.text);
        pos += 16;
        GameState.text = Canvas2.formatNumber(0x32d, GameState.extraValue);
        Canvas2.drawText(st_x + 2 + 176, pos, GameState.text);

        pos += 16;
        GameState.text = Canvas2.formatNumber(0x327, GameState.baseValue + GameState.bonusValue);
        Canvas2.drawText(st_x + 2 + 176, pos, GameState.text);
        pos = st_x;

        GameState.leftSoftKey = 0x2f6;
        GameState.rightSoftKey = -1;
        pos += 90;
        st_y -= 2;
        int iconY = st_y;
        Canvas2.drawSprite(pos, iconY, 0x26f);
        if(GameState.characterClass <= 1) {
            Canvas2.drawSprite(pos, iconY, 0x28f);
            Canvas2.drawSprite(pos, iconY, 0x290);
            if(GameState.characterClass == 0) {
                for(int sprite = 0x293; sprite <= 0x29b; sprite++) {
                    Canvas2.drawSprite(pos, iconY, sprite);
                }

            } else {
                for(int sprite = 0x29c; sprite <= 0x2a1; sprite++) {
                    Canvas2.drawSprite(pos, iconY, sprite);
                }

            }
        }
        if(GameState.characterClass >= 3) {
            Canvas2.drawSprite(pos, iconY, 0x291);
            Canvas2.drawSprite(pos, iconY, 0x292);
            if(GameState.characterClass == 4) {
                for(int sprite = 0x2a2; sprite <= 0x2a4; sprite++) {
                    Canvas2.drawSprite(pos, iconY, sprite);
                }

            } else
            if(GameState.characterClass == 5) {
                for(int sprite = 0x2a5; sprite <= 0x2aa; sprite++) {
                    Canvas2.drawSprite(pos, iconY, sprite);
                }

            }
        }
    }

    static void drawOptionScreen() {
        int left = 57;
        int top = 60;
        int[] palette = GameState.optionMode > 1 ? GameState.dimPalette : ((int[])(null));
        for(int i = 0; i < 4; i++) {
            Canvas2.drawSpriteTinted(GameState.centerX, top + GameState.originY, GameState.optionBackground[i], palette);
        }

        Canvas2.setColor(3);
        Canvas2.drawHLine(left + GameState.originX, left + 126 + GameState.originX, top + GameState.originY);
        if(GameState.optionMode == 1) {
            Canvas2.setRgbColor(128, 64, 0);
        } else {
            Canvas2.setRgbColor(255, 224, 0);
        }
        Canvas2.fillRect(left + GameState.originX, top + 1 + GameState.originY, left + 126 + GameState.originX, top + 75 + GameState.originY);
        if(GameState.optionMode == 1) {
            Canvas2.setRgbColor(192, 128, 0);
        } else {
            Canvas2.setRgbColor(255, 240, 0);
        }
        Canvas2.fillRect(left + GameState.originX, top + 85 + GameState.originY, left + 126 + GameState.originX, top + 114 + GameState.originY);
        top += GameState.originY + 153;
        drawFrame(GameState.centerX - 75, top, GameState.centerX + 75, top + 16);
        Canvas2.setTextColor(3);
        Canvas2.drawTextBox((GameState.centerX - 75) + 20, top + 8, 110, GameState.unlocked[GameState.currentIndex] == 1 ? 415 + GameState.currentIndex : 817, 0, 21);
        Canvas2.drawTextId((GameState.centerX - 75) + 3, top + 8, 815, 6);
        Canvas2.drawTextId((GameState.centerX + 75) - 3, top + 8, 816, 10);
        GameState.leftSoftKey = -1;
        GameState.rightSoftKey = 0x2fa;
        for(int i = 0; i <= 6; i++) {
            palette = GameState.unlocked[i] != 1 ? GameState.optionPalettes[i] : ((int[])(null));
            // the selected option bobs with the blink frame
            int j = GameState.currentIndex != i ? 0 : Canvas2.blinkFrame << 1;
            Canvas2.drawSpriteTinted(110 + GameState.originX, 115 + j + GameState.originY, GameState.optionIcons[i], palette);
            if(i == 4) {
                Canvas2.drawSpriteTinted(110 + GameState.originX, 115 + j + GameState.originY, GameState.optionIcons[7], palette);
            }
        }

    }

    final void drawTileObjects() {
        for(GameState.objIndex = 0; GameState.objIndex < GameState.objCount; GameState.objIndex++) {
            if(GameState.objState[GameState.objIndex] < 1) {
                continue;
            }
            if(GameState.typeLayer[GameState.objType[GameState.objIndex]] == 0) {
                if(GameState.objState[GameState.objIndex] != 2) {
                    if(GameState.objType[GameState.objIndex] == 34) {
                        Canvas2.drawSprite(GameState.objX[GameState.objIndex] + GameState.originX, (GameState.objY[GameState.objIndex] + (Canvas2.blinkFrame << 1)) + GameState.originY, GameState.typeSprites[GameState.objType[GameState.objIndex]]);
                        Canvas2.drawSprite(GameState.objX[GameState.objIndex] + GameState.originX, (GameState.objY[GameState.objIndex] + (Canvas2.blinkFrame << 1)) + GameState.originY, GameState.effectSprites[Canvas2.animFrame + 27]);
                    } else {
                        Canvas2.drawSprite(GameState.objX[GameState.objIndex] + GameState.originX, GameState.objY[GameState.objIndex] + GameState.originY, GameState.typeSprites[GameState.objType[GameState.objIndex]]);
                    }
                }
                if(GameState.objType[GameState.objIndex] == 37 || GameState.objType[GameState.objIndex] == 38) {
                    // overlay stage grows every 3 ticks since the timer started, up to 3
                    int j = (GameState.ticks - GameState.timerStart[0 + (GameState.objType[GameState.objIndex] - 37)]) / 3;
                    if(j > 3) {
                        j = 3;
                    }
                    if(j > 0) {
                        Canvas2.drawSprite(GameState.objX[GameState.objIndex] + GameState.originX, GameState.objY[GameState.objIndex] + GameState.originY, GameState.effectSprites[j + 20 + (GameState.objType[GameState.objIndex] - 37) * 3]);
                    }
                }
                drawSelectionOverlay();
                if(GameState.heldItem >= 0 && GameState.objType[GameState.objIndex] != 28) {
                    drawCursor();
                }
                int j = SpriteInfo.height(GameState.typeSprites[GameState.objType[GameState.objIndex]]);
                int k = SpriteInfo.offsetY(GameState.typeSprites[GameState.objType[GameState.objIndex]]);
                if((GameState.objY[GameState.objIndex] + j) - k < GameState.cursorLineY && GameState.cursorMode == 2) {
                    drawCursor();
                }
            }
        }

    }

    final void drawEffectObjects() {
        Canvas2.drawSprite(174 + GameState.originX, 104 + GameState.originY, 64 + Canvas2.blinkFrame + (GameState.panelState << 1));
        for(GameState.objIndex = 0; GameState.objIndex < GameState.objCount; GameState.objIndex++) {
            if(GameState.objState[GameState.objIndex] < 1) {
                continue;
            }
            if(GameState.typeLayer[GameState.objType[GameState.objIndex]] > 0) {
                GameState.overlayBase = -1;
                if(GameState.objType[GameState.objIndex] == 6) {
                    GameState.overlayBase = 0;
                }
                if(GameState.objType[GameState.objIndex] == 10) {
                    GameState.overlayBase = 4;
                }
                if(GameState.objType[GameState.objIndex] == 11) {
                    GameState.overlayBase = 8;
                }
                if(GameState.overlayBase >= 0) {
                    for(int part = 0; part <= 3; part++) {
                        Canvas2.drawSprite(GameState.objX[GameState.objIndex] + GameState.originX, GameState.objY[GameState.objIndex] + GameState.originY, GameState.overlaySprites[part + GameState.overlayBase]);
                    }

                }
                GameState.overlayBase = -1;
                if(GameState.objType[GameState.objIndex] == 7) {
                    GameState.overlayBase = 12;
                }
                if(GameState.objType[GameState.objIndex] == 8) {
                    GameState.overlayBase = 14;
                }
                if(GameState.objType[GameState.objIndex] == 9) {
                    GameState.overlayBase = 16;
                }
                if(GameState.overlayBase > 0) {
                    for(int part = 0; part <= 1; part++) {
                        if(GameState.lowDetail != 1 || (GameState.overlayBase + part != 13 && GameState.overlayBase + part != 15 && GameState.overlayBase + part != 17)) {
                            Canvas2.drawSprite(GameState.objX[GameState.objIndex] + GameState.originX, GameState.objY[GameState.objIndex] + GameState.originY, GameState.overlaySprites[part + GameState.overlayBase]);
                        }
                    }

                }
                if(GameState.lowDetail == 1) {
                    if(GameState.objType[GameState.objIndex] != 7 && GameState.objType[GameState.objIndex] != 8 && GameState.objType[GameState.objIndex] != 9) {
                        Canvas2.drawSprite(GameState.objX[GameState.objIndex] + GameState.originX, GameState.objY[GameState.objIndex] + GameState.originY, GameState.typeSprites[GameState.objType[GameState.objIndex]]);
                        if(GameState.stage - 100 >= 10 && GameState.objType[GameState.objIndex] == 18) {
                            Canvas2.drawSprite(GameState.objX[GameState.objIndex] + GameState.originX, GameState.objY[GameState.objIndex] + GameState.originY, GameState.typeSprites[45]);
                        }
                    }
                } else {
                    Canvas2.drawSprite(GameState.objX[GameState.objIndex] + GameState.originX, GameState.objY[GameState.objIndex] + GameState.originY, GameState.typeSprites[GameState.objType[GameState.objIndex]]);
                    if(GameState.stage - 100 >= 10 && GameState.objType[GameState.objIndex] == 18) {
                        Canvas2.drawSprite(GameState.objX[GameState.objIndex] + GameState.originX, GameState.objY[GameState.objIndex] + GameState.originY, GameState.typeSprites[45]);
                    }
                }
                drawSelectionOverlay();
                if(GameState.objType[GameState.objIndex] == 28 && GameState.cursorMode == 4) {
                    drawCursor();
                }
            }
        }

        Canvas2.drawSprite(GameState.centerX, GameState.originY, 73 + GameState.headerIndex);
        Canvas2.drawSprite(GameState.centerX, GameState.originY, 72);
        if(GameState.markerTicks <= 1) {
            Canvas2.drawSprite(GameState.centerX + 15, GameState.originY + 10, 498 + GameState.markerTicks);
        }
        GameState.markerTicks++;
    }

    private static void drawSelectionOverlay() {
        if(GameState.targetIndex == GameState.objIndex) {
            if(GameState.cursorMode == 4 && GameState.markerFrame != -1) {
                if(GameState.objType[GameState.objIndex] > 5 && GameState.objType[GameState.objIndex] < 42) {
                    Canvas2.drawSprite(GameState.objX[GameState.objIndex] + GameState.originX, GameState.objY[GameState.objIndex] + GameState.originY, GameState.effectSprites[GameState.markerFrame]);
                } else {
                    Canvas2.drawSprite(GameState.objX[GameState.objIndex] + GameState.originX, GameState.objY[GameState.objIndex] + GameState.originY, GameState.markerSprites[GameState.markerFrame]);
                }
            }
        }
        if(GameState.showSwitches == 1 && (GameState.objType[GameState.objIndex] == 29 || GameState.objType[GameState.objIndex] == 30)) {
            Canvas2.drawSprite(GameState.objX[GameState.objIndex] + GameState.originX, GameState.objY[GameState.objIndex] + GameState.originY, GameState.effectSprites[GameState.objType[GameState.objIndex] + 1]);
        }
    }

    static void drawTargetObject() {
        if(GameState.objType[GameState.focusIndex] == 34) {
            Canvas2.drawSprite(GameState.objX[GameState.focusIndex] + GameState.originX, (GameState.objY[GameState.focusIndex] + (Canvas2.blinkFrame << 1)) + GameState.originY, GameState.typeSprites[GameState.objType[GameState.focusIndex]]);
            Canvas2.drawSprite(GameState.objX[GameState.focusIndex] + GameState.originX, (GameState.objY[GameState.focusIndex] + (Canvas2.blinkFrame << 1)) + GameState.originY, GameState.effectSprites[Canvas2.animFrame + 27]);
        } else {
            Canvas2.drawSprite(GameState.objX[GameState.focusIndex] + GameState.originX, GameState.objY[GameState.focusIndex] + GameState.originY, GameState.typeSprites[GameState.objType[GameState.focusIndex]]);
        }
        Canvas2.drawSprite(GameState.objX[GameState.focusIndex] + GameState.originX, GameState.objY[GameState.focusIndex] + GameState.originY, 0x1f3);
    }

    static void drawCursorBar() {
        Canvas2.drawSprite(GameState.barX + GameState.originX, GameState.barY + GameState.originY, GameState.barSprites[3]);
        Canvas2.drawSprite(GameState.barX + GameState.originX, GameState.barY + GameState.originY, GameState.barSprites[4]);
        Canvas2.setColor(3);
        Canvas2.drawVLine(GameState.barX + GameState.originX, (GameState.barY + 3) + GameState.originY, (GameState.barY + 2 + 24) + GameState.originY);
        Canvas2.drawVLine((GameState.barX + 32) + GameState.originX, (GameState.barY + 3) + GameState.originY, (GameState.barY + 2 + 24) + GameState.originY);
        Canvas2.setRgbColor(232, 225, 203);
        Canvas2.fillRect((GameState.barX + 1) + GameState.originX, (GameState.barY + 3) + GameState.originY, (GameState.barX + 2 + 29) + GameState.originX, (GameState.barY + 2 + 24) + GameState.originY);
        Canvas2.drawSprite(GameState.barX + GameState.originX, GameState.barY + Canvas2.blinkFrame + GameState.originY, GameState.barLevelSprites[GameState.barLevel]);
    }

    final void drawShopList() {
        drawShopFrame();
        for(int part = 0; part <= 2; part++) {
            Canvas2.drawSprite(84 + GameState.originX, 12 + GameState.originY, GameState.shopSprites[part]);
        }
        Canvas2.drawSprite(140 + GameState.originX, 0 + GameState.originY, GameState.shopSprites[3]);

        // animated for the first ten frames, then a still image
        if(GameState.shopTicks < 10) {
            if(Canvas2.blinkFrame == 0) {
                Canvas2.drawSprite(84 + GameState.originX, 12 + GameState.originY, GameState.shopSprites[4]);
            }
            Canvas2.drawSprite(84 + GameState.originX, 12 + GameState.originY, GameState.shopSprites[5 + Canvas2.blinkFrame]);
        } else {
            Canvas2.drawSprite(84 + GameState.originX, 12 + GameState.originY, GameState.shopSprites[5]);
        }
        GameState.shopTicks++;
        countCardsOfType();
        int lastRow;
        if ((lastRow = GameState.lastIndex - GameState.currentIndex - GameState.scrollOffset) >= 11) {
            lastRow = 10;
        }
        for(int row = 0; row <= lastRow; row++) {
            int textX = 50 + GameState.originX;
            int textY = 105 + (row * 15) + GameState.originY;
            int textId = 0x331;
            if(GameState.playerLevel >= GameState.requiredLevels[row + GameState.currentIndex + GameState.scrollOffset]) {
                textId = 0x13e + row + GameState.currentIndex + GameState.scrollOffset;
            }
            if(row == GameState.cursorRow) {
                Canvas2.setTextColor(109);
                Canvas2.drawTextBox(textX, textY, 80, textId, 0, 4);
            } else {
                Canvas2.setTextColor(0);
                Canvas2.setClip(textX, GameState.originY, 80, GameState.bottomEdge);
                Canvas2.drawTextClipped(textX, textY, textId, 0);
            }
        }

        int selected = GameState.currentIndex + GameState.cursorRow + GameState.scrollOffset;
        for(int row = 0; row <= lastRow; row++) {
            Canvas2.setTextColor(row == GameState.cursorRow ? 109 : 3);
            if(GameState.playerLevel >= GameState.requiredLevels[row + GameState.currentIndex + GameState.scrollOffset]) {
                GameState.text = String.valueOf(GameState.prices[row + GameState.currentIndex + GameState.scrollOffset]);
                int priceX = 185 + GameState.originX;
                int priceY = 105 + (row * 15) + GameState.originY;
                Canvas2.drawString(priceX, priceY, GameState.text, 24);
                for(int obj = 0; obj < GameState.objCount && GameState.objType[obj] != 255; obj++) {
                    if(GameState.objType[obj] != GameState.currentIndex + row + GameState.scrollOffset || selected <= 5) {
                        continue;
                    }
                    Canvas2.drawSprite(48 + GameState.originX, priceY - 1, 0x223);
                    Canvas2.drawTextId(priceX, priceY, 879, 24);
                }

            }
        }

        Canvas2.setTextColor(3);
        if(GameState.shopTicks < 0) {
            if(Canvas2.drawTextBox(GameState.originX + 20, 82 + GameState.originY, 200, 0x12d + GameState.messageIndex, 1, 3) > 0 && GameState.shopTicks > -7) {
                GameState.shopTicks--;
            }
        } else {
            int textId = 0x333;
            if(GameState.playerLevel >= GameState.requiredLevels[selected]) {
                textId = 0x172 + selected;
            }
            Canvas2.drawTextBox(GameState.originX + 20, 82 + GameState.originY, 200, textId, 1, 5);
        }
        if(GameState.playerLevel >= GameState.requiredLevels[selected]) {
            GameState.overlayBase = 0;
            if(selected == 10) {
                GameState.overlayBase = 4;
            }
            if(selected == 11) {
                GameState.overlayBase = 8;
            }
            Canvas2.drawSprite(190 + GameState.originX, 35 + GameState.originY, GameState.typeSprites[selected]);
            if(GameState.overlayBase > 0) {
                for(int part = 0; part <= 3; part++) {
                    Canvas2.drawSprite(190 + GameState.originX, 35 + GameState.originY, GameState.overlaySprites[GameState.overlayBase + part]);
                }

            }
        }
    }

    private static void drawShopFrame() {
        Canvas2.setRgbColor(44, 29, 0);
        Canvas2.fillRect(GameState.originX, GameState.originY, GameState.rightEdge, GameState.bottomEdge);
        if(GameState.tabMode == 2) {
            Canvas2.drawSprite(GameState.originX, 71 + GameState.originY, GameState.frameSprites[0]);
            Canvas2.drawSprite(GameState.originX, 71 + GameState.originY, GameState.frameSprites[1]);
            Canvas2.drawSprite((GameState.rightEdge - 1), 71 + GameState.originY, GameState.frameSprites[2]);
            for(int x = GameState.originX + 32; x < GameState.rightEdge - 16; x += 16) {
                Canvas2.drawSprite(x, 71 + GameState.originY, GameState.frameSprites[3]);
            }

        }
        for(int side = 0; side <= 1; side++) {
            Canvas2.drawSprite(32 + (162 * side) + GameState.originX, 104 + GameState.originY, GameState.frameSprites[4]);
            Canvas2.drawSprite(32 + (162 * side) + GameState.originX, 104 + GameState.originY, GameState.frameSprites[5]);
        }

        for(int x = GameState.originX; x <= GameState.rightEdge; x += 48) {
            Canvas2.drawSprite(x, GameState.bottomEdge, x != GameState.originX ? 0x225 : 0x224);
        }

        for(int row = 0; row < 11; row++) {
            Canvas2.drawSprite(48 + GameState.originX, 104 + (row * 15) + GameState.originY, 0x222);
        }

        int tabX = GameState.centerX - (24 * (GameState.tabMode != 2 ? 4 : 5)) / 2;
        for(int tab = GameState.tabMode - 2; tab <= 4; tab++) {
            int lift = 0;
            // during the hint steps the tab to use next bobs with the blink frame
            if(GameState.hintsDone == 0 && Canvas2.blinkFrame == 1 && ((GameState.hintStep == 4 && tab == 0) || (GameState.hintStep == 5 && tab == 4) || (GameState.hintStep == 6 && tab == 0) || (GameState.hintStep == 7 && tab == 3) || (GameState.hintStep == 8 && tab == 2))) {
                lift++;
            }
            Canvas2.drawSprite(tabX, (GameState.bottomEdge - 23) + lift, 0x209 + (GameState.selectedTab != tab ? tab : tab + 5));
            tabX += 24;
        }

        Canvas2.drawSprite(56 + GameState.originX, 274 + GameState.originY, 0x21a);
        Canvas2.drawSprite(186 + GameState.originX, 274 + GameState.originY, 0x21b);
        GameState.leftSoftKey = 0x2fd;
        GameState.rightSoftKey = 0x2fa;
    }

    final void drawInventoryList() {
        drawShopFrame();
        Canvas2.drawSprite(71 + GameState.originX, 18 + GameState.originY, GameState.shopSprites[3]);
        Canvas2.drawSprite(20 + GameState.originX, 78 + GameState.originY, 0x226);
        Canvas2.drawSprite(34 + GameState.originX, 86 + GameState.originY, 0x227);
        Canvas2.drawSprite(163 + GameState.originX, 59 + GameState.originY, 0x228);
        Canvas2.drawSprite(196 + GameState.originX, 7 + GameState.originY, 0x229);
        Canvas2.drawSprite(206 + GameState.originX, 196 + GameState.originY, 0x22a);
        Canvas2.setColor(0);
        Canvas2.drawVLine(10 + GameState.originX, 39 + GameState.originY, GameState.swingY + GameState.originY);
        Canvas2.drawSprite(0 + GameState.originX, 0 + GameState.originY, 0x22b);
        Canvas2.drawSprite(10 + GameState.originX, GameState.swingY + GameState.originY, 0x22c);
        // the hanging sprite swings between y 39 and 100
        GameState.swingY += GameState.swingStep;
        if(GameState.swingY < 39 || GameState.swingY > 100) {
            GameState.swingStep = -GameState.swingStep;
        }
        countCardsOfType();
        int lastRow;
        if ((lastRow = GameState.lastIndex - GameState.currentIndex - GameState.scrollOffset) >= 11) {
            lastRow = 10;
        }
        int skip = GameState.scrollOffset;
        int obj = -1;
        for(int row = 0; row <= lastRow; row++) {
            int textY = 105 + (row * 15) + GameState.originY;
            // find the next owned object in range, skipping the scrolled-off ones
            while(++obj < GameState.objCount) {
                if((GameState.objType[obj] >= GameState.currentIndex && GameState.objType[obj] <= GameState.lastIndex) && --skip < 0) {
                    if(row == GameState.cursorRow) {
                        Canvas2.setTextColor(109);
                        Canvas2.drawTextBox(50 + GameState.originX, textY, 80, 0x13e + GameState.objType[obj], 0, 4);
                        Canvas2.drawSprite(121 + GameState.originX, 55 + GameState.originY, GameState.typeSprites[GameState.objType[obj]]);
                        GameState.focusIndex = obj;
                        switch(GameState.objType[obj]) {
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
                                Canvas2.drawSprite(121 + GameState.originX, 55 + GameState.originY, GameState.overlaySprites[GameState.overlayBase + part]);
                            }

                        }
                    } else {
                        Canvas2.setTextColor(0);
                        Canvas2.setClip(50 + GameState.originX, GameState.originY, 80, GameState.bottomEdge);
                        Canvas2.drawTextClipped(50 + GameState.originX, textY, 0x13e + GameState.objType[obj], 0);
                    }
                    Canvas2.setTextColor(GameState.cursorRow != row ? 3 : 109);
                    GameState.text = String.valueOf(GameState.prices[GameState.objType[obj]] / 2 + (GameState.prices[GameState.objType[obj]] / 2) / 2);
                    Canvas2.drawString(185 + GameState.originX, textY, GameState.text, 24);
                    int markX = 48 + GameState.originX;
                    int markY = 104 + (row * 15) + GameState.originY;
                    if(GameState.objState[obj] == 1 || GameState.typeLayer[GameState.objType[obj]] >= 254) {
                        Canvas2.drawSprite(markX, markY, 0x223);
                        Canvas2.drawTextId(185 + GameState.originX, textY, 0x371, 24);
                    }
                    if(GameState.typeLayer[GameState.objType[obj]] >= 254) {
                        Canvas2.drawSprite(markX, markY, 0x223);
                    }
                    if(GameState.typeLayer[GameState.objType[obj]] == 255) {
                        Canvas2.drawTextId(185 + GameState.originX, textY, 0x370, 24);
                    }
                    break;
                }
            }
        }
    }


}
