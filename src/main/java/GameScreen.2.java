final class GameScreen extends GameRenderer {

    private void runScriptStep() {
        if (GameData.slotValues[GameData.currentSlot] < 1000) {
            if (GameData.slotValues[GameData.currentSlot] > 10 && GameData.slotValues[GameData.currentSlot] < 945) {
                GameData.cardPhase = 0;
                GameData.cardIndex = GameData.slotValues[GameData.currentSlot] - 900;
                if (GameData.slotValues[GameData.currentSlot] >= 900) {
                    GameData.score += GameData.cardValues[GameData.slotValues[GameData.currentSlot] - 900];
                }
                playCard();
            }
        } else {
            if (GameData.currentSlot == 10) { GameData.nextScreen = 2; GameRenderer.setPending(1002); }
            GameData.score += GameData.slotValues[GameData.currentSlot];
        }

        advanceStage();
    }

    private static void jumpToLabel() {
        for (int i = 0; i < GameData.ownedCount; i++) {
            if (GameData.ownedIds[i] == GameData.slotValues[GameData.currentSlot] - 900) {
                GameData.slotValues[GameData.currentSlot] = GameData.cardValues[GameData.slotValues[GameData.currentSlot] - 900];
                return;
            }
        }
    }

    private static void resetState() {
        GameData.roundStep = 0;
        GameData.currentSlot = GameData.nextSlot;
        GameData.roundFlag = 1;
        GameData.roundMode = 2;
        GameData.roundTimer = 0;
        GameData.roundLimit = 100000;
        GameData.roundCounter = 0;
        GameData.nextSlot = 10;
        GameData.slotStates[GameData.currentSlot] = 1;
    }

    private static int computeBonus() {
        int total = 0;
        switch (GameData.gameMode) {
            case 3:
                if (GameData.subMode == 2) {
                    total = GameData.bonusCountA * 100;
                }
                if (GameData.subMode == 5) {
                    total = GameData.bonusCountB * 100;
                }
                break;
            case 4:
                for (int i = 1; i < GameData.comboCount + 1; i++) {
                    total += GameData.comboCount * GameData.levelBonusTable[1][GameData.difficulty];
                }
                total += GameData.hitCount * GameData.baseBonusTable[1][GameData.difficulty];
                break;
            case 5:
                for (int i = 5; i <= GameData.hitCount; i++) {
                    total += i / 5 * GameData.levelBonusTable[2][GameData.difficulty];
                }
                total = (total / 10) * 10;
                total += GameData.hitCount * GameData.baseBonusTable[2][GameData.difficulty];
                break;
            case 6:
                int doubled = GameData.levelBonusTable[3][GameData.difficulty];
                for (int i = 1; i < GameData.comboCount + 1; i++) {
                    doubled <<= 1;
                }
                total = doubled + GameData.comboCount * GameData.baseBonusTable[3][GameData.difficulty];
                break;
            case 7:
                for (int i = 10; i <= GameData.hitCount; i++) {
                    total += i / 10 * GameData.levelBonusTable[4][GameData.difficulty];
                }
                total = (total / 10) * 10;
                total += GameData.streakCount * GameData.baseBonusTable[4][GameData.difficulty];
                break;
        }
        return total;
    }

    /**
     * Spawn a random entity in the first free slot (kind 255) at one of the four screen edges.
     */
    private static void spawnRandomEntity() {
        for (int i = 0; i <= GameData.entityCount - 1; i++) {
            if (GameData.entityKind[i] == 255) {
                GameData.entityKind[i] = Engine.random(0, 16);

                if (GameData.entityKind[i] <= 4) {
                    // Top edge
                    GameData.entityX[i] = -15 + (GameData.entityKind[i] * 240) / 15;
                    GameData.entityY[i] = 0;
                    GameData.entityKind[i] = 6;
                } else if (GameData.entityKind[i] <= 9 && GameData.entityKind[i] >= 5) {
                    // Bottom edge
                    GameData.entityX[i] = -15 + (GameData.entityKind[i] * 240) / 15;
                    GameData.entityY[i] = 278;
                    GameData.entityKind[i] = 2;
                } else if (GameData.entityKind[i] <= 12 && GameData.entityKind[i] >= 10) {
                    // Left edge
                    GameData.entityX[i] = -5;
                    GameData.entityY[i] = 0 + (GameData.entityKind[i] * 240) / 15;
                    GameData.entityKind[i] = 4;
                } else {
                    // Right edge
                    GameData.entityX[i] = 245;
                    GameData.entityY[i] = 0 + (GameData.entityKind[i] * 240) / 15;
                    GameData.entityKind[i] = 8;
                }

                GameData.entityFrame[i] = 0;
                GameData.entitySpeed[i] = Engine.random(3, 6);
                GameData.entityTimer[i] = 0;
                return;
            }
        }
    }

    private void updateProgressScreen() {
        BitmapFont font;
        int lineHeight = (font = Engine.font).getHeight();
        if (GameData.introStage == -1) {
            GameData.introStage = 0;
            GameData.introImage = 0;
            GameRenderer.drawCount = GameRenderer.wrapText(GameRenderer.drawLabel = ResourceLoader.getString(736), font, 168, GameRenderer.drawBuffer, 1);
            GameData.scrollOffset = GameData.scrollHeight = lineHeight * 4;
            GameData.scrollLength = GameRenderer.drawCount * lineHeight;
        }

        if (GameData.keyCode == 20 || GameData.keyCode == 5 || GameData.keyCode == 19) {
            GameData.scrollOffset -= 4;
        }

        int progress;
        if ((progress = -GameData.scrollOffset * 100 / GameData.scrollLength) >= 100) {
            GameData.introStage++;
            GameData.subMode = 0;
            GameData.menuCursor = 0;
            drawScrollList();
            drawSpritesTop();
            GameData.gameMode = 2;
            Engine.playMusic(GameData.musicId);
            GameData.nextScreen = 1;
            GameRenderer.clearPending();
            return;
        }

        Engine.setColor(0);
        Engine.fillBackground(0, 17);
        int lineY = GameData.screenTop + 180 + GameData.scrollOffset;

        for (int line = 0; line < GameRenderer.drawCount; line++) {
            Engine.setClip(0, GameData.screenTop + 180, Engine.screenWidth, GameData.scrollHeight);
            short start = GameRenderer.drawBuffer[line * 3];
            int length = GameRenderer.drawBuffer[line * 3 + 1] - start;
            short width = GameRenderer.drawBuffer[line * 3 + 2];
            font.drawSubstring(GameRenderer.drawLabel, GameData.screenCenterX - width / 2, lineY, start, length);
            lineY += lineHeight;
        }

        GameData.scrollOffset--;
        Engine.setPaletteColor(3);
        int barTop = GameData.screenTop + 180 + 1;
        Engine.fillRect(GameData.screenLeft, barTop, GameData.screenRight, barTop + 2);
        Engine.fillRect(GameData.screenLeft, barTop + 5, GameData.screenRight, barTop + 6);
        int barBottom = barTop + (GameData.scrollHeight - 3);
        Engine.fillRect(GameData.screenLeft, barBottom - 2, GameData.screenRight, barBottom);
        Engine.fillRect(GameData.screenLeft, barBottom - 6, GameData.screenRight, barBottom - 5);
        Engine.drawImage(GameData.screenLeft, GameData.screenTop + 50, 900 + GameData.introImage);
        if (GameData.introStage == 0) {
            if (progress > 0) {
                GameData.introStage++;
                GameData.introImage = 1;
            }
        } else if (GameData.introStage == 1) {
            if (progress > 10) {
                GameData.introStage++;
                GameData.introImage = 0;
            }
        } else if (GameData.introStage == 2) {
            if (progress > 12) {
                Engine.drawImage(GameData.screenLeft, GameData.screenTop, 925);
            }
            if (progress > 14) {
                Engine.drawImage(GameData.screenLeft, GameData.screenTop, 924);
            }
            if (progress > 16) {
                Engine.drawImage(GameData.screenLeft, GameData.screenTop, 926);
            }
            if (progress > 18) {
                Engine.drawImage(GameData.screenLeft, GameData.screenTop, 927);
            }
            if (progress > 20 && Engine.animFrame > 3) {
                Engine.drawImage(GameData.screenLeft, GameData.screenTop, 928);
            }
            if (progress > 30) {
                GameData.introStage++;
                GameData.introImage = 2;
            }
        } else if (GameData.introStage == 3) {
            Engine.drawImage(GameData.screenLeft, GameData.screenTop, Engine.animFrame == 1 ? 930 : 929);
            if (progress > 60) {
                GameData.introStage++;
                GameData.introImage = 3;
            }
        } else if (GameData.introStage == 4) {
            if (Engine.animFrame < 2) {
                Engine.drawImage(GameData.screenLeft, GameData.screenTop + Engine.animFrame, 931);
            }
            if (GameData.displayLevel < 5) {
                Engine.drawImage(GameData.screenLeft, GameData.screenTop + Engine.animTick, 932);
            }
            if (GameData.displayLevel < 5) {
                Engine.drawImage(GameData.screenLeft, GameData.screenTop + Engine.animTick, 933);
            }
            if (progress > 80) {
                GameData.introStage++;
                GameData.introImage = 4;
            }
        } else {
            Engine.drawImage(GameData.screenLeft, GameData.screenTop + Engine.animTick, 934 + Engine.animTick);
        }
        GameData.softKeyLeft = -1;
        GameData.softKeyRight = 759;
    }
}
