final class GameScreen extends GameCanvas {
    // Screen mode whose resources were loaded last
    private static int lastScreenMode = -1;

    final void drawShopFrame() {
        if (lastScreenMode != GameData.screenMode) {
            lastScreenMode = GameData.screenMode;
            Engine.clearBuffer(0);
            Engine.resetBuffer(0);
            Engine.loadResource(GameData.loadStart, GameData.loadCount, 878, 3);
            return;
        }
        computeScreenBounds();
        GameData.tick5 = ++Engine.frameCounter % 5;
        GameData.tick9 = Engine.frameCounter % 9;
        GameData.tick10 = Engine.frameCounter % 10;
        GameData.tick12 = Engine.frameCounter % 12;
        GameData.tick15 = Engine.frameCounter % 15;
        GameData.tick18 = Engine.frameCounter % 18;

        Engine.frameMod2 = Engine.frameCounter % 2;
        Engine.frameMod3 = Engine.frameCounter % 3;
        Engine.frameMod6 = Engine.frameCounter % 6;
        Engine.readClock(GameData.clockValues);
        GameData.currentSecond = GameData.clockValues[2];
        GameData.currentMinute = GameData.clockValues[1];
        GameData.currentHour = GameData.clockValues[0];

        // A tick flag is 1 only in the frame in which its clock value changed
        if (GameData.lastSecond == GameData.currentSecond) {
            GameData.secondTick = 0;
        } else {
            GameData.lastSecond = GameData.currentSecond;
            GameData.secondTick = 1;
        }
        if (GameData.lastMinute == GameData.currentMinute) {
            GameData.minuteTick = 0;
        } else {
            GameData.lastMinute = GameData.currentMinute;
            GameData.minuteTick = 1;
        }
        if (GameData.lastHour == GameData.currentHour) {
            GameData.hourTick = 0;
        } else {
            GameData.lastHour = GameData.currentHour;
            GameData.hourTick = 1;
        }
        if (GameData.eventDone[GameData.stage] != 1) {
            if (GameData.eventDone[GameData.stage] == 0 && GameData.eventState != 0 && GameData.eventState != 3
                    && GameData.eventState != 1 && GameData.growthStage == 4 && GameData.screenMode == 2
                    && GameData.targetSlot <= 240) {
                switch (GameData.stage) {
                    case 4:
                        if (GameData.itemTypes[GameData.targetSlot] == 1 && GameData.itemProgress >= 35) {
                            GameData.rewardCount = 0;
                            GameData.itemStock[2] = 1;
                            GameData.eventStage = GameData.stage;
                            GameData.eventDone[GameData.stage] = 1;
                            GameData.stage++;
                            GameData.eventState = 1;
                            GameData.messageMode = 2;
                        }
                        break;
                    case 5:
                        if (GameData.itemTypes[GameData.targetSlot] == 36 && GameData.itemProgress >= 40) {
                            GameData.rewardCount = 0;
                            GameData.itemStock[2] = 50;
                            GameData.eventStage = GameData.stage;
                            GameData.eventDone[GameData.stage] = 1;
                            GameData.stage++;
                            GameData.eventState = 1;
                            GameData.messageMode = 2;
                            GameData.itemStock[0] = 1;
                        }
                        break;
                    case 6:
                        if (GameData.itemTypes[GameData.targetSlot] == 0 && GameData.itemProgress >= 40) {
                            GameData.rewardCount = 0;
                            GameData.itemStock[0] = 50;
                            GameData.eventStage = GameData.stage;
                            GameData.eventDone[GameData.stage] = 1;
                            GameData.stage++;
                            GameData.eventState = 1;
                            GameData.messageMode = 2;
                            GameData.itemStock[5] = 1;
                            jumpToLabel();
                        }
                        break;
                    case 7:
                        if (GameData.itemTypes[GameData.targetSlot] == 31 && GameData.itemProgress >= 40) {
                            GameData.rewardCount = 0;
                            GameData.itemStock[5] = 50;
                            GameData.eventStage = GameData.stage;
                            GameData.eventDone[GameData.stage] = 1;
                            GameData.stage++;
                            GameData.eventState = 1;
                            GameData.messageMode = 2;
                            GameData.itemStock[1] = 1;
                            jumpToLabel();
                        }
                        break;
                    case 8:
                        if (GameData.itemTypes[GameData.targetSlot] == 19 && GameData.itemProgress >= 40) {
                            GameData.rewardCount = 0;
                            GameData.itemStock[1] = 50;
                            GameData.eventStage = GameData.stage;
                            GameData.eventDone[GameData.stage] = 1;
                            GameData.stage++;
                            GameData.eventState = 1;
                            GameData.messageMode = 2;
                            GameData.itemStock[4] = 1;
                        }
                        break;
                    default:
                        break;
                }
            }

            if (GameData.eventState != 0 && GameData.eventState != 3 && GameData.eventState != 1 && GameData.subMode == 0) {
                if (GameData.levelUpCount == 0) {
                    if (GameData.level >= 1 && GameData.clockValues[2] % 10 == 0) {
                        GameData.eventState = 2;
                        GameData.levelUpCount++;
                        GameCanvas.playSound(984);
                    }
                } else if (GameData.levelUpCount == 1) {
                    if (GameData.level >= 2 && GameData.clockValues[2] % 10 == 0) {
                        GameData.eventState = 2;
                        GameData.levelUpCount++;
                        GameCanvas.playSound(984);
                    }
                } else if (GameData.levelUpCount == 2) {
                    if (GameData.level >= 3 && GameData.clockValues[2] % 10 == 0) {
                        GameData.eventState = 2;
                        GameData.levelUpCount++;
                        GameCanvas.playSound(984);
                    }
                } else if (GameData.levelUpCount == 3 && GameData.level >= 4 && GameData.clockValues[2] % 10 == 0) {
                    GameData.eventState = 2;
                    GameData.levelUpCount++;
                    GameCanvas.playSound(984);
                }
            }
        }

        switch (GameData.screenMode) {
            case 0:
                GameCanvas.runTitleScreen();
                break;
            case 1:
                runMenuScreen();
                break;
            case 2:
                if (GameData.minuteTick == 1) {
                    GameData.minuteCounter++;
                }
                if (GameData.minuteCounter >= 3) {
                    pickMode();
                    GameData.minuteCounter = 0;
                }
                switch (GameData.subMode) {
                    case 0:
                        GameCanvas.drawBackground();
                        if (GameData.selectionActive == 0) {
                            if (GameData.statusState == 0) {
                                updateGameState();
                            }
                            updateMode();
                            GameCanvas.drawHud();
                            GameCanvas.drawNeeds();
                        }
                        if (GameData.sceneryMode != 2 || GameData.sceneryForced == 1) {
                            GameCanvas.drawScenery();
                        }
                        drawObjects();
                        if (GameData.cursorTarget == -1) {
                            GameCanvas.drawCursor();
                        }
                        drawActors();
                        if (GameData.overlayLevel > 3) {
                            GameCanvas.drawImage(936, GameData.viewX, GameData.viewY, 240, 296);
                        }
                        drawPanel();
                        if (GameData.selectionActive == 0 && GameData.infoDialogState == 0) {
                            if (GameData.eventState != 1 && GameData.eventState != 2 && GameData.eventState != 5
                                    && GameData.eventState != 6) {
                                if (GameData.frameState == -1) {
                                    if (GameData.hintState == 1) {
                                        GameCanvas.drawHint();
                                    }
                                    if (GameData.growthStage < 6) {
                                        if (GameData.hintState >= 2 && GameData.hintState <= 4) {
                                            drawItemMenu();
                                        }
                                        if (GameData.messageMode == 1) {
                                            int s = 0;
                                            Engine.setFontStyle(3, 20);
                                            if (GameData.eventState == 0) {
                                                if (GameData.tick18 == 1) {
                                                    GameData.messageVariant = Engine.random(0, 6);
                                                }
                                                if (GameData.expression >= 5 && GameData.expression <= 8 && GameData.expression != 6
                                                        && (GameData.growthStage == 1 || GameData.growthStage == 4)) {
                                                    GameData.messageVariant = 6;
                                                }
                                                s = 169 + GameData.messageVariant;
                                            } else if (GameData.eventState == 3) {
                                                s = 133 + GameData.eventStage;
                                            } else if (GameData.eventState == 4) {
                                                s = 186 + GameData.levelUpCount - 1;
                                            } else if (GameData.eventState == 7) {
                                                s = 190;
                                            } else if (GameData.eventState == 8) {
                                                s = 191;
                                            } else if (GameData.eventState == 9) {
                                                s = 192 + GameData.messageVariant;
                                                if (GameData.messageTimer > GameData.messageDuration) {
                                                    GameData.messageMode = 0;
                                                    GameData.eventState = -1;
                                                }
                                            }
                                            GameCanvas.showMessage(Texts.getString(s));
                                        }
                                    }
                                }
                            } else {
                                GameCanvas.resetDialog();
                                if (GameData.eventState == 1) {
                                    if (GameData.eventRewards[GameData.eventStage] > 10) {
                                        GameCanvas.setDialogTitle(854);
                                    } else if (GameData.eventRewards[GameData.eventStage] == 10) {
                                        GameCanvas.setDialogTitle(855);
                                    } else {
                                        GameCanvas.setDialogTitle(856);
                                    }
                                    if (GameData.eventRewards[GameData.eventStage] < 1000) {
                                        if (GameData.eventRewards[GameData.eventStage] == 10) {
                                            if (GameData.rewardCount > 0) {
                                                GameCanvas.appendText(857);
                                            }
                                            if (GameData.rewardCount == 0) {
                                                GameCanvas.appendText(858);
                                            }
                                        } else if (GameData.eventRewards[GameData.eventStage] < 10) {
                                            switch (GameData.eventRewards[GameData.eventStage]) {
                                                case 1:
                                                    GameCanvas.appendText(859);
                                                    break;
                                                case 2:
                                                    GameCanvas.appendText(860);
                                                    break;
                                                case 3:
                                                    GameCanvas.appendText(861);
                                                    break;
                                                case 4:
                                                    GameCanvas.appendText(862);
                                                    break;
                                                case 9:
                                                    GameCanvas.appendText(863);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } else if (GameData.eventRewards[GameData.eventStage] == 917) {
                                            if (GameData.dateValues[1] >= 3 && GameData.dateValues[1] <= 5) {
                                                GameData.eventRewards[GameData.eventStage] = 914;
                                            } else if (GameData.dateValues[1] >= 6 && GameData.dateValues[1] <= 8) {
                                                GameData.eventRewards[GameData.eventStage] = 915;
                                            } else if (GameData.dateValues[1] >= 9 && GameData.dateValues[1] <= 11) {
                                                GameData.eventRewards[GameData.eventStage] = 916;
                                            } else {
                                                GameData.eventRewards[GameData.eventStage] = 917;
                                            }
                                            jumpToLabel();
                                            if (GameData.eventRewards[GameData.eventStage] >= 1000) {
                                                GameCanvas.appendText(GameData.formattedText = Engine.formatText(864, GameData.eventRewards[GameData.eventStage]));
                                            } else {
                                                GameCanvas.appendText(318 + (GameData.eventRewards[GameData.eventStage] - 900));
                                                GameCanvas.appendText(" ");
                                                GameCanvas.appendText(865);
                                            }
                                        } else {
                                            GameCanvas.appendText(318 + (GameData.eventRewards[GameData.eventStage] - 900));
                                            if (GameData.eventRewards[GameData.eventStage] - 900 != 0
                                                    && GameData.eventRewards[GameData.eventStage] - 900 != 19
                                                    && GameData.eventRewards[GameData.eventStage] - 900 != 20
                                                    && GameData.eventRewards[GameData.eventStage] - 900 != 18
                                                    && GameData.eventRewards[GameData.eventStage] - 900 != 47
                                                    && GameData.eventRewards[GameData.eventStage] - 900 != 48
                                                    && GameData.eventRewards[GameData.eventStage] - 900 != 49
                                                    && GameData.eventRewards[GameData.eventStage] - 900 != 45) {
                                                GameCanvas.appendText(" ");
                                                GameCanvas.appendText(865);
                                            } else {
                                                GameCanvas.appendText(" ");
                                                GameCanvas.appendText(865);
                                            }
                                        }
                                    } else {
                                        GameCanvas.appendText(GameData.formattedText = Engine.formatText(864, GameData.eventRewards[GameData.eventStage]));
                                    }
                                } else if (GameData.eventState == 2) {
                                    GameCanvas.setDialogTitle(869);
                                    GameCanvas.appendText(177 + GameData.levelUpCount - 1);
                                } else if (GameData.eventState == 5) {
                                    GameCanvas.setDialogTitle(869);
                                    GameCanvas.appendText(181);
                                } else if (GameData.eventState == 6) {
                                    GameCanvas.setDialogTitle(869);
                                    GameCanvas.appendText(182);
                                }
                                drawDialog(Engine.textBuffer.toString(), null, -1);
                                GameData.leftSoftKeyText = 758;
                                GameData.rightSoftKeyText = -1;
                            }
                        }
                        if (GameData.eventState == 3 && GameData.messageTimer > GameData.messageDuration) {
                            if (GameData.stage >= 10) {
                                GameData.messageMode = 1;
                                GameData.eventState = 9;
                                if (Engine.random(0, 2) == 0) {
                                    GameData.messageVariant = Engine.random(6, 24);
                                } else {
                                    GameData.messageVariant = Engine.random(0, 6);
                                }
                                GameData.messageTimer = 0;
                            } else {
                                GameData.messageVariant = Engine.random(0, 6);
                                GameData.eventState = 0;
                            }
                        }
                        if ((GameData.eventState == 4 || GameData.eventState == 7 || GameData.eventState == 8)
                                && GameData.messageTimer > GameData.messageDuration) {
                            GameData.eventState = -1;
                            GameData.messageMode = 0;
                        }
                        updateActors();
                        if (GameData.stage >= 21 && GameData.stage <= 26 && GameData.eventDone[GameData.stage] == 0) {
                            drawGauge();
                        }
                        if (GameData.pointerIndex >= 0) {
                            drawPointer();
                        }
                        if (GameData.fadeEffectTimer < 15) {
                            drawFadeEffect();
                        }
                        if (GameData.flashEffectTimer < 15) {
                            drawFlashEffect();
                        }
                        break;
                    case 1:
                        GameCanvas.drawBackground();
                        if (GameData.sceneryMode != 2 || GameData.sceneryForced == 1) {
                            GameCanvas.drawScenery();
                        }
                        drawObjects();
                        drawActors();
                        if (GameData.overlayLevel > 3) {
                            GameCanvas.drawImage(936, GameData.viewX, GameData.viewY, 240, 296);
                        }
                        GameData.expression = 0;
                        updateMode();
                        GameCanvas.drawHud();
                        drawPanel();
                        GameCanvas.drawWaitOverlay();
                        break;
                    case 2:
                        runListMode();
                        if (GameData.levelMessageTimer > 10) {
                            showLevelMessage();
                        }
                        break;
                    case 3:
                        runDetailMode();
                        break;
                    case 4:
                        GameCanvas.drawBackground();
                        // Direction keys move the selected item inside the room bounds
                        if (GameData.pressedKey != -1) {
                            switch (GameData.pressedKey) {
                                case 2:
                                case 18:
                                    GameData.itemYs[GameData.movingSlot] -= 2;
                                    if (GameData.itemTypes[GameData.movingSlot] >= 23 && GameData.itemTypes[GameData.movingSlot] <= 26) {
                                        if (190 > GameData.itemYs[GameData.movingSlot] + GameData.itemHalfHeights[GameData.itemTypes[GameData.movingSlot]]) {
                                            GameData.itemYs[GameData.movingSlot] = GameData.itemYs[GameData.movingSlot] + 2;
                                        }
                                        break;
                                    }
                                    if (180 > GameData.itemYs[GameData.movingSlot] + GameData.itemHalfHeights[GameData.itemTypes[GameData.movingSlot]]) {
                                        GameData.itemYs[GameData.movingSlot] = GameData.itemYs[GameData.movingSlot] + 2;
                                    }
                                    break;
                                case 4:
                                case 16:
                                    GameData.itemXs[GameData.movingSlot] -= 2;
                                    if (24 > GameData.itemXs[GameData.movingSlot] - GameData.itemHalfWidths[GameData.itemTypes[GameData.movingSlot]]) {
                                        GameData.itemXs[GameData.movingSlot] = GameData.itemXs[GameData.movingSlot] + 2;
                                    }
                                    break;
                                case 6:
                                case 17:
                                    GameData.itemXs[GameData.movingSlot] += 2;
                                    if (215 < GameData.itemXs[GameData.movingSlot] + GameData.itemHalfWidths[GameData.itemTypes[GameData.movingSlot]]) {
                                        GameData.itemXs[GameData.movingSlot] = GameData.itemXs[GameData.movingSlot] - 2;
                                    }
                                    break;
                                case 8:
                                case 19:
                                    GameData.itemYs[GameData.movingSlot] += 2;
                                    if (230 < GameData.itemYs[GameData.movingSlot] + GameData.itemHalfHeights[GameData.itemTypes[GameData.movingSlot]]) {
                                        GameData.itemYs[GameData.movingSlot] = GameData.itemYs[GameData.movingSlot] - 2;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (GameData.sceneryMode != 2 || GameData.sceneryForced == 1) {
                            GameCanvas.drawScenery();
                        }
                        drawObjects();
                        GameCanvas.drawCursor();
                        drawActors();
                        if (GameData.overlayLevel > 3) {
                            GameCanvas.drawImage(936, GameData.viewX, GameData.viewY, 240, 296);
                        }
                        drawPanel();
                        GameCanvas.drawPlacementOverlay();
                        break;
                    case 5:
                        runViewMode();
                        GameData.expression = 0;
                        updateMode();
                        GameCanvas.drawHud();
                        if (GameData.levelMessageTimer >= 1 && GameData.levelMessageTimer <= 10) {
                            showLevelMessage();
                        }
                        drawPanel();
                        break;
                    case 6:
                        updateGameState();
                        GameCanvas.drawHud();
                        updateMode();
                        GameCanvas.drawNeeds();
                        GameCanvas.drawBackground();
                        if (GameData.sceneryMode != 2 || GameData.sceneryForced == 1) {
                            GameCanvas.drawScenery();
                        }
                        drawObjects();
                        drawActors();
                        drawSelectionMarker();
                        if (GameData.overlayLevel > 3) {
                            GameCanvas.drawImage(936, GameData.viewX, GameData.viewY, 240, 296);
                        }
                        drawPanel();
                        GameCanvas.drawCursor();
                        break;
                    case 7:
                        GameCanvas.drawBackground();
                        if (GameData.sceneryMode != 3 || GameData.sceneryForced == 1) {
                            GameCanvas.drawScenery();
                        }
                        drawObjects();
                        drawActors();
                        GameCanvas.drawImage(936, GameData.viewX, GameData.viewY, 240, 296);
                        updateMode();
                        GameCanvas.drawHud();
                        if (GameData.confirmState == 1) {
                            drawConfirmDialog();
                        }
                        if (GameData.confirmState == 2) {
                            GameData.expression = 13;
                            GameCanvas.drawResultDialog();
                        }
                        if (GameData.confirmState == 3) {
                            GameData.expression = 27;
                            GameCanvas.drawDeclineDialog();
                        }
                        drawPanel();
                        break;
                    case 8:
                        if (GameData.selectionActive == 0 && GameData.infoDialogState != 63 && GameData.suspended != 1
                                && GameData.gamePhase == 0) {
                            GameData.gameScore += GameData.secondTick;
                            GameData.motionY += 4;
                            int b = 20 + GameData.gameScore / 2;
                            if (GameData.motionX > b) {
                                GameData.motionX = b;
                            }
                            if (GameData.motionX < -b) {
                                GameData.motionX = -b;
                            }
                            if (GameData.motionY > b) {
                                GameData.motionY = b;
                            }
                            GameData.playerX += GameData.motionX / 3;
                            GameData.playerY += GameData.motionY / 3;
                            if (GameData.playerX < 0) {
                                GameData.playerX = 0;
                                GameData.motionX = -GameData.motionX;
                            }
                            if (GameData.playerX > 240) {
                                GameData.playerX = 240;
                                GameData.motionX = -GameData.motionX;
                            }
                            if (GameData.playerY < 0) {
                                GameData.playerY = 0;
                                GameData.motionY = -GameData.motionY;
                            }
                            if (GameData.playerY >= 228) {
                                GameData.playerY = 228;
                                GameData.gamePhase = 2;
                                setCounters(0, 7, 39);
                                GameCanvas.playSound(989);
                                if (GameData.pendingRecords[38] != 0 && GameData.stage != 33
                                        && GameData.gameScore > GameData.bounceRecordGoal) {
                                    GameData.pendingRecords[38] = 0;
                                    GameData.eventState = 6;
                                }
                                if (GameData.highScores[1] < GameData.gameScore) {
                                    GameData.highScores[1] = GameData.gameScore;
                                }
                            }
                        }
                        GameCanvas.drawBounceGame();
                        GameData.expression = 0;
                        updateMode();
                        GameCanvas.drawHud();
                        drawPanel();
                        break;
                    case 9:
                        if (GameData.selectionActive == 0 && GameData.infoDialogState != 63 && GameData.suspended == 0
                                && GameData.gamePhase == 0) {
                            if (GameData.secondTick == 1) {
                                GameData.expression = 0;
                            }
                            if (GameData.direction == 0) {
                                if (GameData.speedX > 0) {
                                    GameData.speedX -= 4;
                                } else {
                                    GameData.speedX -= 2;
                                }
                                if (GameData.speedX <= -12) {
                                    GameData.speedX = -12;
                                }
                            } else if (GameData.direction == 1) {
                                if (GameData.speedX < 0) {
                                    GameData.speedX += 4;
                                } else {
                                    GameData.speedX += 2;
                                }
                                if (GameData.speedX >= 12) {
                                    GameData.speedX = 12;
                                }
                            }
                            // The catcher wraps around the screen edges
                            if ((GameData.playerX += GameData.speedX) < 0) {
                                GameData.playerX = 240;
                            } else if (GameData.playerX > 240) {
                                GameData.playerX = 0;
                            }
                            for (int i = 0; i <= GameData.objectCount - 1; i++) {
                                if (GameData.objectStates[i] != 255) {
                                    GameData.objectYs[i] += GameData.objectSpeeds[i];
                                    GameData.objectSpeeds[i] += 4;
                                    if (GameData.objectSpeeds[i] >= 22) {
                                        GameData.objectSpeeds[i] = 22;
                                    }
                                    if (GameData.objectYs[i] >= 207 && GameData.objectXs[i] + 12 > GameData.playerX
                                            && GameData.objectXs[i] - 12 < GameData.playerX) {
                                        if (GameData.objectStates[i] == 1) {
                                            GameData.gameScore++;
                                            GameData.elapsedTime = 0;
                                            GameCanvas.playSound(979);
                                            GameData.expression = 3;
                                        } else {
                                            GameData.gamePhase = 4;
                                            setCounters(0, 7, 47);
                                            GameCanvas.playSound(991);
                                            if (GameData.pendingRecords[37] != 0 && GameData.stage != 32
                                                    && GameData.gameScore > GameData.catchRecordGoal) {
                                                GameData.pendingRecords[37] = 0;
                                                GameData.eventState = 5;
                                            }
                                            if (GameData.highScores[0] < GameData.gameScore) {
                                                GameData.highScores[0] = GameData.gameScore;
                                            }
                                            GameData.expression = 19;
                                        }
                                        GameData.objectStates[i] = 255;
                                    }
                                    if (GameData.objectYs[i] >= 240) {
                                        GameData.objectStates[i] = 255;
                                    }
                                }
                            }
                            if (Engine.frameMod3 == 1) {
                                int u = 0;
                                for (int i = 0; i <= GameData.objectCount - 1; i++) {
                                    if (GameData.objectStates[i] == 255) {
                                        GameData.objectXs[i] = Engine.random(0, 24) * 10;
                                        GameData.objectYs[i] = -Engine.random(0, 20);
                                        GameData.objectStates[i] = Engine.random(0, 2);
                                        GameData.objectSpeeds[i] = 0;
                                        GameData.spawnCount++;
                                        if (GameData.gameScore < 50 ? u >= GameData.gameScore / 10 : u >= 5) {
                                            break;
                                        }
                                        u++;
                                    }
                                }
                            }
                        }
                        updateMode();
                        GameCanvas.drawHud();
                        GameCanvas.drawCatchGame();
                        drawPanel();
                        break;
                    case 10:
                        GameCanvas.drawBackground();
                        if (GameData.sceneryMode != 2 || GameData.sceneryForced == 1) {
                            GameCanvas.drawScenery();
                        }
                        drawObjects();
                        drawActors();
                        if (GameData.overlayLevel > 3) {
                            GameCanvas.drawImage(936, GameData.viewX, GameData.viewY, 240, 296);
                        }
                        GameCanvas.drawHud();
                        updateMode();
                        drawPanel();
                        GameCanvas.drawOutingOverlay();
                        break;
                    case 12: {
                        GameCanvas.drawBackground();
                        if (GameData.sceneryMode != 2 || GameData.sceneryForced == 1) {
                            GameCanvas.drawScenery();
                        }
                        drawObjects();
                        if (GameData.cursorTarget == -1) {
                            GameCanvas.drawCursor();
                        }
                        drawActors();
                        if (GameData.overlayLevel > 3) {
                            GameCanvas.drawImage(936, GameData.viewX, GameData.viewY, 240, 296);
                        }
                        GameData.expression = 27;
                        updateMode();
                        GameCanvas.drawHud();
                        drawPanel();
                        if (GameData.eventDone[GameData.stage] == 1) {
                            Texts.getString(276 + GameData.eventIndex);
                            break;
                        }
                        String s = Texts.getString(872);
                        s = new StringBuffer().append(s).append(Texts.getString(0 + GameData.stage)).toString();
                        s = new StringBuffer().append(s).append("|").toString();
                        s = new StringBuffer().append(s).append(Texts.getString(873)).toString();
                        s = new StringBuffer().append(s).append(Texts.getString(36 + GameData.stage)).toString();
                        s = new StringBuffer().append(s).append("|").toString();
                        if (GameData.stage >= 11) {
                            s = new StringBuffer().append(s).append(Texts.getString(874)).toString();
                        } else {
                            GameData.leftSoftKeyText = -1;
                            GameData.rightSoftKeyText = 762;
                        }
                        GameCanvas.showMessage(s);
                        break;
                    }
                    case 13:
                        GameCanvas.drawBackground();
                        if (GameData.sceneryMode != 2 || GameData.sceneryForced == 1) {
                            GameCanvas.drawScenery();
                        }
                        drawObjects();
                        if (GameData.cursorTarget == -1) {
                            GameCanvas.drawCursor();
                        }
                        drawActors();
                        if (GameData.overlayLevel > 3) {
                            GameCanvas.drawImage(936, GameData.viewX, GameData.viewY, 240, 296);
                        }
                        GameCanvas.drawStatusOverlay();
                        GameData.expression = 27;
                        updateMode();
                        GameCanvas.drawHud();
                        drawPanel();
                        break;
                    default:
                        break;
                }

                if (GameData.menuBarVisible == 1) {
                    GameCanvas.drawMenuBar();
                }
                if (GameData.bubbleCount >= 1 && (GameData.subMode == 0 || GameData.subMode == 6)) {
                    drawBubbles();
                }
                if (GameData.subMenuVisible == 1) {
                    GameCanvas.drawSubMenu();
                }
                if (GameData.infoDialogState >= 1) {
                    drawInfoDialog();
                }
                if (GameData.frameState >= 0) {
                    drawFrame();
                }
                if (GameData.progressVisible == 1) {
                    drawProgress();
                }
                if (GameData.titleState != 0) {
                    drawTitle();
                }
                Engine.writeDate(GameData.dateValues);
                GameData.petDrawX = GameData.petX - 4;
                GameData.petDrawY = GameData.petY - 35;
                if ((GameData.needTimer += GameData.secondTick) >= GameData.needInterval) {
                    GameData.needLevel++;
                    GameData.needTimer = 0;
                    if (GameData.needLevel >= 3) {
                        GameData.needLevel = 3;
                    }
                }
                if (GameData.statusState == 1 && Engine.frameMod2 == 0 && GameData.effectFrame >= 5 && GameData.effectFrame <= 20) {
                    Engine.setColor(0);
                    int t = 0 + ((GameData.effectFrame - 5) / 5 << 2);
                    Engine.drawBox(GameData.viewX + GameData.effectBoxes[t], GameData.viewY + GameData.effectBoxes[t + 1],
                            GameData.viewX + GameData.effectBoxes[t + 2], GameData.viewY + GameData.effectBoxes[t + 3]);
                }
                if (GameData.statusState >= 1) {
                    showStatusMessage();
                }
                break;
            case 3:
                if (GameData.selectionActive == 0 && GameData.infoDialogState != 63 && GameData.gamePhase >= 10) {
                    if (GameData.gamePhase == 10) {
                        if ((GameData.countdownTimer += GameData.secondTick) >= 4) {
                            GameData.effectFrame = 1;
                            GameData.gamePhase = 11;
                            GameData.countdownTimer -= 4;
                        }
                    }
                    if (GameData.gamePhase == 11) {
                        if ((GameData.countdownTimer += GameData.secondTick) >= 2) {
                            GameData.gamePhase = 0;
                            GameData.countdownTimer = 0;
                            GameData.suspended = 0;
                        }
                    }
                }
                if (GameData.selectionActive == 0 && GameData.infoDialogState != 63 && GameData.suspended == 0) {
                    if (GameData.gamePhase == 1) {
                        GameData.stepCounter++;
                        switch (GameData.direction) {
                            case 0:
                                GameData.playerX += 4;
                                if (GameData.stepCounter == 13) {
                                    if ((GameData.randomPick = Engine.random(0, 2)) == 0) {
                                        GameData.turnState = 3;
                                    } else {
                                        GameData.turnState = 255;
                                    }
                                    if (GameData.playerX + 12 >= 207) {
                                        GameData.turnState = 3;
                                    }
                                } else if (GameData.stepCounter >= 15) {
                                    if (GameData.turnState != 3) {
                                        GameData.stepCounter = 0;
                                    } else {
                                        GameData.stepCounter = 0;
                                        GameData.direction = 2;
                                    }
                                }
                                break;
                            case 1:
                                GameData.playerX -= 4;
                                if (GameData.stepCounter == 13) {
                                    if ((GameData.randomPick = Engine.random(0, 2)) == 0) {
                                        GameData.turnState = 2;
                                    } else {
                                        GameData.turnState = 255;
                                    }
                                    if (GameData.playerX - 12 <= 27) {
                                        GameData.turnState = 2;
                                    }
                                } else if (GameData.stepCounter >= 15) {
                                    if (GameData.turnState == 2) {
                                        GameData.stepCounter = 0;
                                        GameData.direction = 2;
                                    } else {
                                        GameData.stepCounter = 0;
                                    }
                                }
                                break;
                            case 2:
                                GameData.playerY += 4;
                                if (GameData.stepCounter == 5) {
                                    if ((GameData.randomPick = Engine.random(0, 3)) <= 1) {
                                        GameData.turnState = GameData.randomPick;
                                        if (GameData.playerX == 27) {
                                            GameData.turnState = 0;
                                            GameData.randomPick = 0;
                                        }
                                        if (GameData.playerX == 207) {
                                            GameData.turnState = 1;
                                            GameData.randomPick = 1;
                                        }
                                    } else {
                                        GameData.turnState = 255;
                                    }
                                } else if (GameData.stepCounter >= 7) {
                                    if (GameData.randomPick >= 2) {
                                        GameData.stepCounter = 0;
                                    } else {
                                        GameData.stepCounter = 0;
                                        GameData.direction = GameData.randomPick;
                                        GameData.turnState = 255;
                                    }
                                }
                                break;
                            default:
                                break;
                        }

                        if (GameData.playerY >= 200) {
                            GameData.gamePhase = 2;
                            if (GameData.gameSlot == (GameData.playerX - 27) / 60) {
                                GameData.hostFrame = 13;
                                if (GameData.suspended == 0) {
                                    drawCharacter();
                                }
                                setCounters(0, 0, 2);
                                GameData.expression = 13;
                                GameCanvas.playSound(999);
                            } else {
                                GameData.hostFrame = 14;
                                setCounters(0, 0, 5);
                                GameData.expression = 19;
                                GameCanvas.playSound(1000);
                            }
                        }

                        // Records the path for the trail drawing
                        switch (GameData.direction) {
                            case 0:
                                GameData.trailXs[GameData.gameIndex] = (short) GameData.playerX;
                                GameData.trailYs[GameData.gameIndex] = (short) GameData.playerY;
                                if (GameData.turnState == 255) {
                                    GameData.trailFrames[GameData.gameIndex] = (byte) (Engine.frameMod3 + 3);
                                } else if ((GameData.stepCounter == 13 || GameData.stepCounter == 14) && GameData.turnState == 3) {
                                    GameData.trailFrames[GameData.gameIndex] = (byte) (18 + (GameData.stepCounter - 13));
                                }
                                if ((GameData.stepCounter == 0 || GameData.stepCounter == 1) && GameData.turnState == 0) {
                                    GameData.trailFrames[GameData.gameIndex] = (byte) (8 + GameData.stepCounter);
                                    if (GameData.stepCounter == 1) {
                                        GameData.turnState = 255;
                                    }
                                }
                                break;
                            case 1:
                                GameData.trailXs[GameData.gameIndex] = (short) GameData.playerX;
                                GameData.trailYs[GameData.gameIndex] = (short) GameData.playerY;
                                if (GameData.turnState == 255) {
                                    GameData.trailFrames[GameData.gameIndex] = (byte) (Engine.frameMod3 + 3);
                                } else if ((GameData.stepCounter == 13 || GameData.stepCounter == 14) && GameData.turnState == 2) {
                                    GameData.trailFrames[GameData.gameIndex] = (byte) (14 + (GameData.stepCounter - 13));
                                }
                                if ((GameData.stepCounter == 0 || GameData.stepCounter == 1) && GameData.turnState == 1) {
                                    GameData.trailFrames[GameData.gameIndex] = (byte) (12 + GameData.stepCounter);
                                    if (GameData.stepCounter == 1) {
                                        GameData.turnState = 255;
                                    }
                                }
                                break;
                            case 2:
                                GameData.trailXs[GameData.gameIndex] = (short) GameData.playerX;
                                GameData.trailYs[GameData.gameIndex] = (short) GameData.playerY;
                                if (GameData.turnState == 255) {
                                    GameData.trailFrames[GameData.gameIndex] = (byte) Engine.frameMod3;
                                } else if ((GameData.stepCounter == 5 || GameData.stepCounter == 6) && GameData.turnState <= 1) {
                                    GameData.trailFrames[GameData.gameIndex] = (byte) (6 + (GameData.turnState << 2) + (GameData.stepCounter - 5));
                                }
                                if ((GameData.stepCounter == 0 || GameData.stepCounter == 1)
                                        && (GameData.turnState == 2 || GameData.turnState == 3)) {
                                    GameData.trailFrames[GameData.gameIndex] = (byte) (16 + (GameData.turnState - 2 << 2) + GameData.stepCounter);
                                    if (GameData.stepCounter == 1) {
                                        GameData.turnState = 255;
                                    }
                                }
                                break;
                            default:
                                break;
                        }

                        if (++GameData.gameIndex >= 400) {
                            GameData.gameIndex = 0;
                        }
                    }
                }
                GameCanvas.drawPathBackground();
                GameCanvas.drawPathGoals();
                GameCanvas.drawPathTrail();
                GameCanvas.drawPathRunner();

                if (GameData.selectionActive == 0 && GameData.infoDialogState != 63 && GameData.suspended != 1) {
                    if (GameData.gamePhase == 1) {
                        if ((GameData.hostTimer += GameData.secondTick) > 2) {
                            GameData.hostTimer = 0;
                            GameData.hostFrame = Engine.random(8, 13);
                        }
                    } else if (GameData.gamePhase == 3) {
                        GameData.hostFrame = 15;
                    }
                }

                GameCanvas.drawHud();
                updateMode();
                drawPanel();
                if (GameData.gamePhase == 4) {
                    GameData.leftSoftKeyText = 757;
                }
                if (GameData.gamePhase == 0) {
                    GameData.leftSoftKeyText = 765;
                }
                GameData.rightSoftKeyText = -1;
                if (GameData.gamePhase != 10 && GameData.gamePhase != 11) {
                    GameData.rightSoftKeyText = 760;
                }
                break;
            case 4:
                Engine.clearBuffer(0);
                if (GameData.selectionActive == 0 && GameData.infoDialogState != 63 && GameData.suspended != 1) {
                    switch (GameData.gamePhase) {
                        case 0:
                            tickStateTimer();
                            break;
                        case 1:
                            updateBoardCells();
                            break;
                        case 2:
                            updateBoardCells();
                            tickStateTimer();
                            if ((GameData.hostTimer += GameData.secondTick) > 2) {
                                GameData.hostTimer = 0;
                                GameData.hostFrame = Engine.random(5, 11);
                            }
                            break;
                        case 5:
                            updateBoardCells();
                            break;
                        default:
                            break;
                    }
                }
                if (GameData.selectionActive == 0 && GameData.infoDialogState != 63) {
                    GameCanvas.drawBoardGame();
                    if (GameData.gamePhase == 10) {
                        GameCanvas.drawCountdown();
                        if ((GameData.countdownTimer += GameData.secondTick) >= 4) {
                            GameData.effectFrame = 1;
                            GameData.gamePhase = 11;
                            GameData.countdownTimer -= 4;
                        }
                    }
                    if (GameData.gamePhase == 11) {
                        if ((GameData.countdownTimer += GameData.secondTick) >= 2) {
                            GameData.gamePhase = 5;
                            GameData.countdownTimer = 0;
                            GameData.suspended = 0;
                            for (int i = 0; i <= 19; i++) {
                                GameData.obstacleXs[i] = 0;
                            }
                        }
                    }
                }
                GameCanvas.drawHud();
                updateMode();
                drawPanel();
                if (GameData.gamePhase == 0 || GameData.gamePhase == 4) {
                    GameData.leftSoftKeyText = 757;
                }
                if (GameData.gamePhase == 2) {
                    GameData.leftSoftKeyText = 765;
                }
                GameData.rightSoftKeyText = -1;
                if (GameData.gamePhase != 10 && GameData.gamePhase != 11) {
                    GameData.rightSoftKeyText = 760;
                }
                break;
            case 5:
                GameCanvas.drawJumpBackground();
                if (GameData.selectionActive == 0 && GameData.infoDialogState != 63 && GameData.suspended != 1) {
                    switch (GameData.gamePhase) {
                        case 1:
                            if (GameData.difficulty < 24 && GameData.waveState == -1
                                    && GameData.gameScore >= GameData.difficultyScores[GameData.difficulty + 1]) {
                                GameData.waveState = 0;
                            }
                            for (int i = 0; i <= 19; i++) {
                                if (GameData.shotStates[i] != 255) {
                                    GameData.shotXs[i] -= GameData.shotSpeeds[i];
                                    if (GameData.shotXs[i] <= -20) {
                                        GameData.shotStates[i] = 255;
                                    }
                                }
                            }
                            for (int i = 0; i <= 19; i++) {
                                if (GameData.obstacleStates[i] != 255 && GameData.obstacleXs[i] < 300) {
                                    GameData.obstacleXs[i] -= GameData.obstacleSpeeds[GameData.difficulty];
                                    if (GameData.obstacleXs[i] <= -40) {
                                        if (GameData.obstacleKinds[i] == 1) {
                                            GameData.expression = 19;
                                            GameData.gamePhase = 3;
                                            if (GameData.suspended == 0) {
                                                drawCharacter();
                                            }
                                            setCounters(0, 2, 20);
                                            GameCanvas.playSound(1000);
                                            GameData.expression = 21;
                                        }
                                        GameData.obstacleStates[i] = 255;
                                    }
                                }
                            }
                            if (GameData.gameIndex == 1) {
                                for (int i = 0; i <= 19; i++) {
                                    if (GameData.obstacleStates[i] == 255) {
                                        GameData.obstacleStates[i] = Engine.random(0, 3);
                                        GameData.obstacleXs[i] = GameData.obstacleStartXs[GameData.difficulty];
                                        GameData.obstacleVariants[i] = Engine.random(0, 4);
                                        if (GameData.difficulty >= 12) {
                                            if (Engine.frameMod2 == 0) {
                                                GameData.obstacleKinds[i] = Engine.random(0, 2);
                                            }
                                        } else if (GameData.waveState == -1) {
                                            GameData.obstacleKinds[i] = Engine.random(0, 2);
                                        } else if (++GameData.waveState == 4) {
                                            GameData.waveState = -1;
                                            GameData.difficulty++;
                                        }
                                        if (GameData.difficulty >= 1) {
                                            if (GameData.difficulty <= 12) {
                                                if ((GameData.randomPick = Engine.rollChance(GameData.bonusChances[GameData.difficulty])) == 1) {
                                                    assignRandomCell();
                                                }
                                                break;
                                            }
                                            if (++GameData.bonusCounter >= 1
                                                    && (GameData.randomPick = Engine.rollChance(GameData.bonusChances[GameData.difficulty])) == 1) {
                                                assignRandomCell();
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            if (GameData.gameIndex >= GameData.spawnIntervals[GameData.difficulty]) {
                                GameData.gameIndex = 0;
                            }
                            GameData.gameIndex++;

                            if (GameData.direction == 2 && GameData.stepCounter == 2) {
                                for (int i = 0; i <= 19; i++) {
                                    if (GameData.obstacleStates[i] != 255 && GameData.obstacleXs[i] - 30 <= GameData.playerX
                                            && GameData.obstacleXs[i] + 30 >= GameData.playerX) {
                                        if (GameData.obstacleKinds[i] == 1) {
                                            GameData.gameScore++;
                                            GameData.obstacleXs[i] = 300;
                                            break;
                                        }
                                        GameData.gamePhase = 3;
                                        GameData.hostFrame = Engine.random(25, 27);
                                        GameData.expression = 19;
                                        if (GameData.suspended == 0) {
                                            drawCharacter();
                                        }
                                        setCounters(0, 2, 20);
                                        GameData.expression = 21;
                                        GameCanvas.playSound(1000);
                                        break;
                                    }
                                }
                            }

                            if (GameData.direction == 0 || GameData.direction == 1 && GameData.stepCounter == 0
                                    || GameData.direction == 2 && GameData.stepCounter == 0) {
                                for (int i = 0; i <= 19; i++) {
                                    if (GameData.shotStates[i] != 255 && GameData.shotXs[i] - 10 <= GameData.playerX
                                            && GameData.shotXs[i] + 10 >= GameData.playerX) {
                                        GameData.hostFrame = Engine.random(27, 29);
                                        GameData.expression = 19;
                                        GameData.gamePhase = 3;
                                        if (GameData.suspended == 0) {
                                            drawCharacter();
                                        }
                                        setCounters(0, 2, 17);
                                        GameData.expression = 21;
                                        GameCanvas.playSound(1000);
                                        break;
                                    }
                                }
                            }

                            if ((GameData.hostTimer += GameData.secondTick) > 2) {
                                GameData.hostTimer = 0;
                                GameData.hostFrame = Engine.random(18, 22);
                            }
                            break;
                        default:
                            break;
                    }

                    switch (GameData.direction) {
                        case 0:
                            GameData.expression = 16;
                            break;
                        case 1:
                            GameData.expression = 2;
                            break;
                        case 2:
                            GameData.expression = 2;
                            break;
                        default:
                            break;
                    }
                }

                GameCanvas.drawJumpObstacles();
                GameCanvas.drawJumpShots();
                GameCanvas.drawJumpRunner();
                GameCanvas.drawJumpScore();

                if (GameData.selectionActive == 0 && GameData.infoDialogState != 63) {
                    if (GameData.gamePhase == 10) {
                        if ((GameData.countdownTimer += GameData.secondTick) >= 4) {
                            GameData.effectFrame = 1;
                            GameData.gamePhase = 11;
                            GameData.countdownTimer -= 4;
                        }
                    }
                    if (GameData.gamePhase == 11) {
                        if ((GameData.countdownTimer += GameData.secondTick) >= 2) {
                            GameData.gamePhase = 1;
                            GameData.countdownTimer = 0;
                            GameData.suspended = 0;
                        }
                    }
                }
                GameCanvas.drawHud();
                updateMode();
                drawPanel();
                if (GameData.gamePhase == 0) {
                    GameData.leftSoftKeyText = 757;
                }
                GameData.rightSoftKeyText = -1;
                if (GameData.gamePhase != 10 && GameData.gamePhase != 11) {
                    GameData.rightSoftKeyText = 760;
                }
                break;
            case 6:
                if (GameData.selectionActive == 0 && GameData.infoDialogState != 63 && GameData.suspended != 1) {
                    switch (GameData.gamePhase) {
                        case 0:
                            switch (GameData.hostFrame) {
                                case 461:
                                    GameData.attackTimer = 1;
                                    break;
                                case 462:
                                    GameData.attackTimer = 1;
                                    break;
                                case 463:
                                    GameData.attackTimer = Engine.frameMod2;
                                    GameData.motionX = Engine.random(4, 6);
                                    break;
                                case 467:
                                    GameData.attackTimer = Engine.frameMod2;
                                    GameData.motionX = Engine.random(4, 6);
                                    break;
                                default:
                                    break;
                            }
                            if (GameData.motionY > 55) {
                                GameData.motionY = 55;
                            }
                            if (GameData.motionY < -100) {
                                GameData.motionY = -100;
                            }
                            break;
                        case 2:
                            GameData.attackTimer++;
                            if (GameData.attackIntervals[GameData.difficulty] <= GameData.attackTimer) {
                                GameData.attackTimer = 0;
                            }
                            GameData.elapsedTime += GameData.secondTick;
                            if (GameData.hitCount >= 5) {
                                GameData.hitCount = 5;
                                GameData.gamePhase = 4;
                                setCounters(0, 5, 29);
                                GameData.countdownTimer = 0;
                                GameData.gameSlot = 2;
                                GameData.hostFrame = Engine.random(37, 41);
                                GameData.expression = 19;
                                GameCanvas.playSound(1000);
                            }
                            if (GameData.opponentHealth <= 0) {
                                GameData.opponentHealth = 0;
                                GameData.gamePhase = 3;
                                setCounters(0, 4, 23);
                                GameData.countdownTimer = 0;
                                GameData.gameSlot = 2;
                                GameData.hostFrame = Engine.random(41, 46);
                                GameData.expression = 13;
                                GameCanvas.playSound(999);
                            }
                            if (GameData.motionY > 55) {
                                GameData.motionY = 55;
                            }
                            if (GameData.motionY < -100) {
                                GameData.gamePhase = 4;
                                setCounters(0, 5, 29);
                                GameData.countdownTimer = 0;
                                GameData.gameSlot = 2;
                                GameData.hostFrame = Engine.random(37, 41);
                                GameData.expression = 19;
                                GameCanvas.playSound(1000);
                            }
                            if (GameData.secondTick == 1) {
                                GameData.expression = 2;
                            }
                            break;
                        case 3:
                            GameData.fighterY += 2;
                            break;
                        default:
                            break;
                    }

                    if (GameData.gamePhase >= 0 || GameData.gamePhase <= 2) {
                        switch (GameData.motionX) {
                            case 0:
                                GameData.fighterX = 95;
                                GameData.fighterY = 200;
                                GameData.randomPick = 0;
                                break;
                            case 1:
                                GameData.fighterX = 95;
                                GameData.fighterY = 185;
                                GameData.randomPick = 0;
                                GameData.motionX = GameData.gameIndex;
                                break;
                            case 2:
                                GameData.fighterX = 95;
                                GameData.fighterY = 165;
                                GameData.randomPick = 0;
                                GameData.motionX = 4;
                                GameData.poseTimer = 7;
                                GameData.stepCounter = 1;
                                if (--GameData.gameSlot < 0) {
                                    GameData.gameSlot = 0;
                                    if (GameData.gamePhase == 0 || GameData.gamePhase == 2) {
                                        GameData.hitCount++;
                                    }
                                }
                                break;
                            case 3:
                                GameData.fighterX = 95;
                                GameData.fighterY = 140;
                                GameData.randomPick = 3;
                                GameData.motionX = 5;
                                GameData.poseTimer = 4;
                                GameData.stepCounter = 3;
                                if (++GameData.gameSlot > 4) {
                                    GameData.gameSlot = 4;
                                    if (GameData.gamePhase == 0 || GameData.gamePhase == 2) {
                                        GameData.hitCount++;
                                    }
                                }
                                break;
                            case 4:
                                GameData.fighterX = 105;
                                GameData.fighterY = 160 - Engine.frameMod2 * 5;
                                GameData.randomPick = 1;
                                if (GameData.attackTimer == 0) {
                                    GameData.randomPick = 2;
                                    GameData.fighterX = 90;
                                    GameData.gameSlot--;
                                    GameData.hitCount++;
                                    GameData.motionY -= 5;
                                    if (GameData.gameSlot < 0) {
                                        GameData.knockedDown = 1;
                                        GameData.gameSlot = 0;
                                    }
                                }
                                break;
                            case 5:
                                GameData.fighterX = 85;
                                GameData.fighterY = 120 + Engine.frameMod2 * 5;
                                GameData.randomPick = 3;
                                if (GameData.attackTimer == 0) {
                                    GameData.hitCount++;
                                    GameData.randomPick = 4;
                                    GameData.fighterY = 130 + Engine.frameMod2 * 5;
                                    GameData.gameSlot--;
                                    GameData.motionY -= 5;
                                    if (GameData.gameSlot < 0) {
                                        GameData.knockedDown = 1;
                                        GameData.gameSlot = 0;
                                    }
                                }
                                break;
                            case 6:
                                GameData.fighterX = 100;
                                GameData.fighterY = 186;
                                GameData.randomPick = 5;
                                GameData.motionX = 7;
                                break;
                            case 7:
                                GameData.fighterX = 100;
                                GameData.fighterY = 195;
                                GameData.randomPick = 5;
                                GameData.motionX = 8;
                                break;
                            case 8:
                                GameData.fighterX = 100;
                                GameData.fighterY = 215;
                                GameData.randomPick = 5;
                                GameData.motionX = 0;
                                break;
                            case 9:
                                GameData.fighterX = 105;
                                GameData.fighterY = 160;
                                GameData.randomPick = 0;
                                break;
                            default:
                                break;
                        }
                    }

                    if (GameData.gamePhase == 2) {
                        switch (GameData.motionX) {
                            case 0:
                                if ((GameData.gameIndex = Engine.random(0, 4)) >= 2) {
                                    GameData.motionX++;
                                }
                                break;
                            case 4:
                                if (++GameData.decisionTimer >= GameData.decisionIntervals[GameData.difficulty]) {
                                    GameData.gameIndex = Engine.random(0, 3);
                                    GameData.decisionTimer = 0;
                                }
                                if (GameData.gameIndex == 1) {
                                    GameCanvas.playSound(1001);
                                    GameData.motionX = 6;
                                    GameData.stepCounter = 2;
                                    GameData.poseTimer = 1;
                                } else if (GameData.gameIndex == 2) {
                                    GameData.gameIndex = 5;
                                    GameData.motionX = 9;
                                }
                                break;
                            case 5:
                                if (++GameData.decisionTimer >= GameData.decisionIntervals[GameData.difficulty]) {
                                    GameData.gameIndex = Engine.random(0, 3);
                                    GameData.decisionTimer = 0;
                                }
                                if (GameData.gameIndex == 1) {
                                    GameCanvas.playSound(1001);
                                    GameData.motionX = 6;
                                    GameData.stepCounter = 2;
                                    GameData.poseTimer = 1;
                                } else if (GameData.gameIndex == 2) {
                                    GameData.gameIndex = 4;
                                    GameData.motionX = 9;
                                }
                                break;
                            case 9:
                                GameData.motionX = GameData.gameIndex;
                                break;
                            default:
                                break;
                        }
                    }

                    GameData.hostTimer += GameData.secondTick;
                    if (GameData.gamePhase == 2 && GameData.hostTimer > 2) {
                        GameData.hostTimer = 0;
                        GameData.hostFrame = Engine.random(29, 37);
                    }
                }

                if (GameData.selectionActive == 0 && GameData.infoDialogState != 63) {
                    if (GameData.gamePhase == 10) {
                        GameCanvas.drawCountdown();
                        if ((GameData.countdownTimer += GameData.secondTick) >= 4) {
                            GameData.effectFrame = 1;
                            GameData.gamePhase = 11;
                            GameData.countdownTimer -= 4;
                        }
                    }
                    if (GameData.gamePhase == 11) {
                        if ((GameData.countdownTimer += GameData.secondTick) >= 2) {
                            GameData.gamePhase = 2;
                            GameData.countdownTimer = 0;
                            GameData.suspended = 0;
                        }
                    }
                }
                GameCanvas.drawFightBackground();
                Engine.drawSprite(GameData.fighterX + GameData.viewX + GameData.motionY, GameData.fighterY + GameData.viewY,
                        GameData.fighterSprites[GameData.randomPick]);
                GameCanvas.drawFightOpponent();
                GameCanvas.drawFightEffects();
                GameCanvas.drawFightGauge();
                GameCanvas.drawFightScore();
                if (GameData.gamePhase == 0) {
                    int vv = 0;
                    if (GameData.hostFrame == 463 || GameData.hostFrame == 466) {
                        vv = Engine.frameMod2 << 1;
                    }
                    Engine.drawSprite(181 + GameData.viewX + vv, GameData.viewY + 69, 538);

                    vv = 0;
                    if (GameData.hostFrame == 462 || GameData.hostFrame == 464) {
                        vv = Engine.frameMod2 << 1;
                    }
                    Engine.drawSprite(190 + GameData.viewX + vv, GameData.viewY + 69, 539);
                }

                if (Engine.frameMod3 == 0) {
                    if (GameData.gamePhase != 0 || GameData.hostFrame <= 466) {
                        GameData.hitCount--;
                    }
                    if (GameData.hitCount <= 0) {
                        GameData.hitCount = 0;
                    }
                }

                GameCanvas.drawHud();
                updateMode();
                drawPanel();
                if (GameData.gamePhase == 0) {
                    GameData.leftSoftKeyText = 757;
                    GameData.rightSoftKeyText = 759;
                }
                if (GameData.gamePhase > 0 && GameData.gamePhase < 10) {
                    GameData.rightSoftKeyText = 760;
                }
                break;
            case 7:
                GameCanvas.drawImage(837, GameData.viewX, GameData.viewY, 240, 250);
                if (GameData.selectionActive == 0 && GameData.infoDialogState != 63 && GameData.suspended != 1) {
                    switch (GameData.gamePhase) {
                        case 0:
                            if (GameData.hostFrame == 471) {
                                if (--GameData.direction == 0) {
                                    GameData.direction = 8;
                                }
                                updateScrollPosition();
                            }
                            if (GameData.hostFrame == 472) {
                                if (++GameData.direction == 9) {
                                    GameData.direction = 1;
                                }
                                updateScrollPosition();
                            }
                            if (GameData.hostFrame == 473) {
                                if (GameData.direction <= 4) {
                                    GameData.direction += 4;
                                } else {
                                    GameData.direction -= 4;
                                }
                                updateScrollPosition();
                            }
                            break;
                        case 2:
                            updateScrollPosition();
                            GameData.expression = 2;
                            if (GameData.secondTick == 1) {
                                spawnRandomEntity();
                            }
                            // Chasers turn one step at a time (directions 1..8) towards the player
                            for (GameData.objectIndex = 0; GameData.objectIndex <= GameData.objectCount - 1; GameData.objectIndex++) {
                                int n = GameData.objectIndex;
                                if (GameData.objectStates[n] != 255) {
                                    GameData.objectAges[n] += GameData.secondTick;
                                    if (GameData.objectAges[n] >= 15) {
                                        GameData.objectAges[n] = 15;
                                        GameData.objectSpeeds[n] = 9;
                                    }
                                    if (GameData.objectAges[n] != 15) {
                                        GameData.turnTimers[n]++;
                                        if (GameData.turnTimers[n] >= 5) {
                                            if (GameData.playerY > GameData.objectYs[n] && GameData.playerX > GameData.objectXs[n]) {
                                                if (GameData.objectStates[n] != 5) {
                                                    if (GameData.objectStates[n] > 5) {
                                                        GameData.objectStates[n]--;
                                                    } else {
                                                        GameData.objectStates[n]++;
                                                    }
                                                }
                                            } else if (GameData.playerY > GameData.objectYs[n] && GameData.playerX < GameData.objectXs[n]) {
                                                if (GameData.objectStates[n] != 7) {
                                                    if (GameData.objectStates[n] > 7) {
                                                        GameData.objectStates[n]--;
                                                    } else if (GameData.objectStates[n] < 3) {
                                                        GameData.objectStates[n]--;
                                                        if (GameData.objectStates[n] == 0) {
                                                            GameData.objectStates[n] = 8;
                                                        }
                                                    } else {
                                                        GameData.objectStates[n]++;
                                                    }
                                                }
                                            } else if (GameData.playerY < GameData.objectYs[n] && GameData.playerX > GameData.objectXs[n]) {
                                                if (GameData.objectStates[n] != 3) {
                                                    if (GameData.objectStates[n] < 3) {
                                                        GameData.objectStates[n]++;
                                                    } else if (GameData.objectStates[n] > 7) {
                                                        GameData.objectStates[n]++;
                                                        if (GameData.objectStates[n] == 9) {
                                                            GameData.objectStates[n] = 0;
                                                        }
                                                    } else {
                                                        GameData.objectStates[n]--;
                                                    }
                                                }
                                            } else if (GameData.playerY < GameData.objectYs[n] && GameData.playerX < GameData.objectXs[n]
                                                    && GameData.objectStates[n] != 1) {
                                                if (GameData.objectStates[n] < 5) {
                                                    GameData.objectStates[n]--;
                                                } else {
                                                    GameData.objectStates[n]++;
                                                    if (GameData.objectStates[n] == 9) {
                                                        GameData.objectStates[n] = 1;
                                                    }
                                                }
                                            }
                                            GameData.turnTimers[n] = 0;
                                        }
                                        if (GameData.objectStates[n] >= 9) {
                                            GameData.objectStates[n] = 1;
                                        }
                                        if (GameData.objectStates[n] <= 0) {
                                            GameData.objectStates[n] = 8;
                                        }
                                    }
                                    if (GameData.objectStates[n] <= 3) {
                                        GameData.objectYs[n] -= GameData.objectSpeeds[n];
                                    }
                                    if (GameData.objectStates[n] >= 5 && GameData.objectStates[n] < 8) {
                                        GameData.objectYs[n] += GameData.objectSpeeds[n];
                                    }
                                    if (GameData.objectStates[n] == 1 || GameData.objectStates[n] == 8 || GameData.objectStates[n] == 7) {
                                        GameData.objectXs[n] -= GameData.objectSpeeds[n];
                                    }
                                    if (GameData.objectStates[n] >= 3 && GameData.objectStates[n] <= 5) {
                                        GameData.objectXs[n] += GameData.objectSpeeds[n];
                                    }
                                    if (GameData.objectAges[n] == 15 && (GameData.objectYs[n] < -15 || GameData.objectYs[n] > 278
                                            || GameData.objectXs[n] < -15 || GameData.objectXs[n] > 255)) {
                                        GameData.objectStates[n] = 255;
                                        spawnRandomEntity();
                                        GameData.stepCounter++;
                                    }
                                }
                            }

                            // Sorts the chasers by their y position for drawing
                            for (int i = 0; i <= GameData.objectCount - 2; i++) {
                                if (GameData.objectStates[i] != 255) {
                                    for (int j = i + 1; j <= GameData.objectCount - 1; j++) {
                                        if (GameData.objectStates[j] != 255 && GameData.objectYs[j] < GameData.objectYs[i]) {
                                            int tempX = GameData.objectXs[j];
                                            int tempY = GameData.objectYs[j];
                                            int tempState = GameData.objectStates[j];
                                            int tempSpeed = GameData.objectSpeeds[j];
                                            int tempTurn = GameData.turnTimers[j];
                                            int tempAge = GameData.objectAges[j];
                                            GameData.objectXs[j] = GameData.objectXs[i];
                                            GameData.objectYs[j] = GameData.objectYs[i];
                                            GameData.objectStates[j] = GameData.objectStates[i];
                                            GameData.objectSpeeds[j] = GameData.objectSpeeds[i];
                                            GameData.turnTimers[j] = GameData.turnTimers[i];
                                            GameData.objectAges[j] = GameData.objectAges[i];
                                            GameData.objectXs[i] = tempX;
                                            GameData.objectYs[i] = tempY;
                                            GameData.objectStates[i] = tempState;
                                            GameData.objectSpeeds[i] = tempSpeed;
                                            GameData.turnTimers[i] = tempTurn;
                                            GameData.objectAges[i] = tempAge;
                                        }
                                    }
                                }
                            }
                            for (int i = 0; i <= GameData.objectCount - 1; i++) {
                                if (GameData.objectStates[i] != 255
                                        && GameData.objectXs[i] - 8 <= GameData.playerX && GameData.objectXs[i] + 8 >= GameData.playerX
                                        && GameData.objectYs[i] - 10 <= GameData.playerY && GameData.objectYs[i] + 10 >= GameData.playerY) {
                                    GameData.hitCount = 5;
                                    GameData.gamePhase = 3;
                                    if (GameData.suspended == 0) {
                                        drawCharacter();
                                    }
                                    setCounters(0, 0, 35);
                                    GameData.countdownTimer = 0;
                                    GameData.expression = 11;
                                    GameCanvas.playSound(GameData.stepCounter > 10 ? 999 : 1000);
                                    GameData.gameScore = GameData.stepCounter;
                                }
                            }

                            if (GameData.secondTick == 1) {
                                if (++GameData.hostTimer > 2) {
                                    GameData.hostTimer = 0;
                                    GameData.hostFrame = Engine.random(46, 63);
                                }
                                GameData.elapsedTime++;
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (GameData.selectionActive == 0 && GameData.infoDialogState != 63) {
                    if (GameData.gamePhase == 10) {
                        if ((GameData.countdownTimer += GameData.secondTick) >= 4) {
                            GameData.effectFrame = 1;
                            GameData.gamePhase = 11;
                            GameData.countdownTimer -= 4;
                        }
                    }
                    if (GameData.gamePhase == 11) {
                        if ((GameData.countdownTimer += GameData.secondTick) >= 2) {
                            GameData.gamePhase = 2;
                            GameData.countdownTimer = 0;
                            GameData.suspended = 0;
                        }
                    }
                }
                GameCanvas.drawChaseField();
                GameCanvas.drawChasers();
                GameCanvas.drawChaseScore();
                GameCanvas.drawHud();
                updateMode();
                drawPanel();
                if (GameData.gamePhase == 0) {
                    GameData.leftSoftKeyText = 757;
                    GameData.rightSoftKeyText = 760;
                }
                if (GameData.gamePhase > 0 && GameData.gamePhase < 10) {
                    GameData.rightSoftKeyText = 759;
                }
                break;
            case 8:
                updateProgressScreen();
                break;
            default:
                break;
        }

        if (GameData.suspended == 1 && GameData.pauseMode != 1) {
            drawPausedScreen();
        }
        if (GameData.infoDialogState >= 1) {
            drawInfoDialog();
        }
        if (GameData.selectionActive == 1) {
            handleSelection();
        }
        if (GameData.frameState == 20) {
            drawFrame();
        }

        // Blanks everything outside the view area
        Engine.setFillColor(0);
        Engine.fillRect(0, 0, Engine.screenWidth, GameData.viewY - 1);
        Engine.fillRect(0, GameData.viewY, GameData.viewX - 1, GameData.viewBottom);
        Engine.fillRect(GameData.viewRight, GameData.viewY, Engine.screenWidth, GameData.viewBottom);
        Engine.fillRect(0, GameData.viewBottom, Engine.screenWidth, Engine.screenHeight);

        Engine.textColor = GameData.softKeyColor;
        int paintRegionHeight = Engine.font.getHeight();

        // Soft-key labels sit in the bottom corners of the view
        if (GameData.leftSoftKeyText != -1) {
            String s = Texts.getString(GameData.leftSoftKeyText);
            int n2 = Engine.font.stringWidth(s);
            Engine.setColor(3);
            Engine.fillRect(GameData.viewX, GameData.viewBottom - paintRegionHeight, GameData.viewX + n2 - 1, GameData.viewBottom - 1);
            Engine.font.drawString(Engine.graphics, s, GameData.viewX, GameData.viewBottom, 36);
            GameData.leftSoftKeyText = -1;
        }

        if (GameData.rightSoftKeyText != -1) {
            String s = Texts.getString(GameData.rightSoftKeyText);
            int n2 = 1 + Engine.font.stringWidth(s);
            Engine.setColor(3);
            Engine.fillRect(GameData.viewRight - n2, GameData.viewBottom - paintRegionHeight, GameData.viewRight - 1, GameData.viewBottom - 1);
            Engine.font.drawString(Engine.graphics, s, GameData.viewRight, GameData.viewBottom, 40);
            GameData.rightSoftKeyText = -1;
        }

        if (GameData.requestedSound == -2) {
            SoundPlayer.release();
            GameData.currentSound = -1;
            GameData.requestedSound = -1;
            GameData.soundLoops = false;
        }

        if (GameData.requestedSound != -1 && GameData.soundVolume > 0) {
            GameData.currentSound = GameData.requestedSound;
            GameData.requestedSound = -1;
            GameData.soundLoops = GameData.currentSound == 974 || GameData.currentSound == 975
                    || GameData.currentSound == 976 || GameData.currentSound == 977;

            SoundPlayer p = SoundPlayer.loadSound(GameData.currentSound);
            int n = GameData.soundLoops ? 200 : 1;
            SoundPlayer.state = 0;
            SoundPlayer.loopCount = n;
            SoundPlayer.pending = p;
            SoundPlayer.updatePlayback();
        }

        SoundPlayer.updatePlayback();
    }

    static void setPaused(boolean paused) {
        if (AppState.paused != paused) {
            AppState.paused = paused;
            if (paused) {
                SoundPlayer.state = 2;
                SoundPlayer.release();
                return;
            }
            // A looping sound starts again when the game resumes
            if (GameData.currentSound != -1 && GameData.soundLoops) {
                GameData.requestedSound = GameData.currentSound;
            }
        }
    }
}
