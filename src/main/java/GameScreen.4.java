import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

final class GameScreen extends GameRenderer {

    private void applyPhaseEffects() {
        switch (GameState.eventId) {
            case 10:
                GameState.stats[4] += 10;
                GameState.stats[5] += 10;
                GameState.stats[0] -= 5;
                GameState.stats[1] -= 5;
                clampStats();
                break;
            case 11:
                GameState.stats[5] += 5;
                GameState.drawStep = 0;
                GameState.bonusIndex = Canvas2.randomRange(0, 6);
                GameState.money += GameState.bonusAmounts[GameState.bonusIndex];
                playCard();
                GameState.stats[0] -= 5;
                GameState.stats[1] -= 5;
                clampStats();
                break;
            case 12:
                GameState.roll = Canvas2.randomRange(0, 200);
                GameState.amount = GameState.roll * 100;
                GameState.money += GameState.amount;
                GameState.stats[0] -= 5;
                GameState.stats[1] -= 5;
                clampStats();
                // falls through to the default stage advance
            default:
                advanceStage();
                break;
            case 13:
                GameState.stats[2] -= 10;
                GameState.stats[3] -= 10;
                GameState.stats[5] -= 10;
                GameState.stats[0] -= 5;
                GameState.stats[1] -= 5;
                clampStats();
                break;
            case 14:
                GameState.stats[2] -= 15;
                GameState.stats[3] -= 15;
                GameState.stats[5] -= 15;
                GameState.roll = Canvas2.randomRange(1, 6);
                GameState.amount = GameState.money / 100 * GameState.roll;
                GameState.money -= GameState.amount;
                GameState.stats[0] -= 5;
                GameState.stats[1] -= 5;
                clampStats();
                break;
            case 20:
                if (GameState.lossBlocked == 0) {
                    GameState.roll = Canvas2.randomRange(1, 6);
                    GameState.amount = GameState.money / 100 * GameState.roll;
                    GameState.money -= GameState.amount;
                    loadStatRow();
                    break;
                }
                break;
        }
    }

    private void applyEndEffects() {
        GameState.stats[4] += GameState.caughtCount / 2;
        GameState.stats[5] += GameState.caughtCount / 4;
        clampStats();
        GameState.resultState = 4;
        GameState.resultTimer = 0;
    }

    final void drawSelectionOverlay() {
        computeScreenBounds();
        GameState.menuIndex = 0;
        GameState.transitionStep = 0;
        GameScreen selfBase = this;
        GameState.sceneFlag = 1;
        GameState.sceneStep = 0;
        GameState.roll = 0;
        GameState.location = 0;
        GameState.amount = GameState.extraContent != null ? 5 : 4;
        GameState.drawStep = 0;
        GameState.menuCursor = 0;
        GameState.eventStage = 0;
        GameState.dialogIndex = 0;
        GameState.selectedSlot = -1;
        GameState.volumeLevel = 2;
        GameState.vibrationEnabled = 1;
        GameState.soundEnabled = 1;
        boolean initFailed = true;
        byte[] data;
        if ((data = ResourceLoader.readRecord(GameState.settingsRecordName)) != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream dataStream = new DataInputStream(byteStream);
            try {
                GameState.lastSaveSlot = dataStream.readInt();
                GameState.volumeLevel = dataStream.readInt();
                GameState.soundEnabled = dataStream.readInt();
                GameState.vibrationEnabled = dataStream.readInt();
                GameState.highScore = dataStream.readInt();
                GameState.playCount = dataStream.readInt();
                initFailed = false;
            } catch (Exception e) {
            }
            try {
                dataStream.close();
            } catch (Exception e) {
            }
        }
        if (initFailed == true) {
            GameState.lastSaveSlot = -1;
            GameState.volumeLevel = 2;
            GameState.soundEnabled = 1;
            GameState.vibrationEnabled = 0;
            GameState.highScore = 0;
            GameState.playCount = 0;
        }
        GameState.inputEnabled = 1;
        GameState.dialogStep = 0;
        GameState.messageTimer = 0;
        for (int slot = 0; slot <= 6; slot++) {
            GameState.slotItems[slot] = 0;
            GameState.slotCounts[slot] = 0;
        }
        GameState.eventId = 0;
    }

    private static void updateMode() {
        switch (GameState.controlMode) {
            case 0:
                GameState.controlPrimary = Canvas2.defaultControl;
                if (Canvas2.defaultControl == 1) {
                    GameState.controlSecondary = 1;
                    return;
                } else {
                    GameState.controlSecondary = 0;
                    return;
                }
            case 1:
                GameState.controlPrimary = 1;
                GameState.controlSecondary = 0;
                return;
            case 2:
                GameState.controlPrimary = 0;
                GameState.controlSecondary = 0;
                return;
            case 3:
                GameState.controlPrimary = 1;
                GameState.controlSecondary = 1;
                return;
            case 4:
                GameState.controlPrimary = 1;
                GameState.controlSecondary = 2;
                return;
            default:
                return;
        }
    }

    private static void computeScreenBounds() {
        if (240 < Canvas2.screenWidth) {
            GameState.viewLeft = Canvas2.screenWidth / 2 - 240 / 2;
            GameState.viewRight = Canvas2.screenWidth / 2 + 240 / 2;
        } else {
            GameState.viewLeft = 0;
            GameState.viewRight = Canvas2.screenWidth;
        }
        if (296 < Canvas2.screenHeight) {
            GameState.viewTop = Canvas2.screenHeight / 2 - 296 / 2;
            GameState.viewBottom = Canvas2.screenHeight / 2 + 296 / 2;
        } else {
            GameState.viewTop = 0;
            GameState.viewBottom = Canvas2.screenHeight;
            if (296 > Canvas2.screenHeight) {
                GameState.viewTop = Canvas2.screenHeight - 296;
            }
        }
        GameState.centerX = Canvas2.screenWidth / 2;
        GameState.centerY = Canvas2.screenHeight / 2;
    }

    private void startNewRound() {
        if (GameState.unlockFlags[GameState.progressLevel] == 1 && GameState.progressLevel >= 10) {
            int index = 0;
            if (GameState.unlockFlags[GameState.progressLevel] == 1) {
                for (; index <= 19; index++) {
                    if (GameState.unlockFlags[index + 11] == 1 || GameState.requiredLevels[index] > GameState.playerLevel) {
                        continue;
                    }
                    if (GameState.unlockConditions[index] / 100 == 1) {
                        if (GameState.packedCounters - GameState.packedCounters / 10 * 10 >= GameState.unlockConditions[index] - GameState.unlockConditions[index] / 100 * 100) {
                            GameState.unlockedItem = index + 1;
                            break;
                        }
                    } else if (GameState.unlockConditions[index] / 100 == 2) {
                        if ((GameState.packedCounters - GameState.packedCounters / 100 * 100) / 10 >= GameState.unlockConditions[index] - GameState.unlockConditions[index] / 100 * 100) {
                            GameState.unlockedItem = index + 1;
                            break;
                        }
                    } else if (GameState.unlockConditions[index] / 100 == 3) {
                        if ((GameState.packedCounters - GameState.packedCounters / 1000 * 1000) / 100 >= GameState.unlockConditions[index] - GameState.unlockConditions[index] / 100 * 100) {
                            GameState.unlockedItem = index + 1;
                            break;
                        }
                    } else if (GameState.unlockConditions[index] / 100 == 4) {
                        if ((GameState.packedCounters - GameState.packedCounters / 10000 * 10000) / 1000 >= GameState.unlockConditions[index] - GameState.unlockConditions[index] / 100 * 100) {
                            GameState.unlockedItem = index + 1;
                            break;
                        }
                    } else if (GameState.unlockConditions[index] / 100 == 5) {
                        if ((GameState.packedCounters - GameState.packedCounters / 100000 * 100000) / 10000 >= GameState.unlockConditions[index] - GameState.unlockConditions[index] / 100 * 100) {
                            GameState.unlockedItem = index + 1;
                            break;
                        }
                    } else if (GameState.unlockConditions[index] / 100 == 6) {
                        if (GameState.packedCounters - GameState.packedCounters / 10 * 10 + (GameState.packedCounters - GameState.packedCounters / 100 * 100) / 10 + (GameState.packedCounters - GameState.packedCounters / 1000 * 1000) / 100 + (GameState.packedCounters - GameState.packedCounters / 10000 * 10000) / 1000 + (GameState.packedCounters - GameState.packedCounters / 100000 * 100000) / 10000 >= GameState.unlockConditions[index] - GameState.unlockConditions[index] / 100 * 100) {
                            GameState.unlockedItem = index + 1;
                            break;
                        }
                    } else if (GameState.unlockConditions[index] / 100 == 7) {
                        if (GameState.unlockConditions[index] - 700 == 1) {
                            if (GameState.location == 4 && 120 <= GameState.caughtCount) {
                                GameState.unlockedItem = index + 1;
                                break;
                            }
                        } else if (GameState.unlockConditions[index] - 700 == 2) {
                            if (GameState.location == 5 && 40 <= GameState.caughtCount) {
                                GameState.unlockedItem = index + 1;
                                break;
                            }
                        } else if (GameState.unlockConditions[index] - 700 == 3) {
                            if (GameState.location == 6 && 7 <= GameState.stageLevel + 1) {
                                GameState.unlockedItem = index + 1;
                                break;
                            }
                        } else if (GameState.unlockConditions[index] - 700 == 4 && GameState.location == 7 && 50 <= GameState.comboCount) {
                            GameState.unlockedItem = index + 1;
                            break;
                        }
                    }
                }
            }
        }
        GameState.eventCode = 0;
        GameState.location = 2;
        GameState.bonusPhase = 0;
        GameState.cursorIndex = 0;
        GameState.barWidth = 210;
        GameState.barTarget = 210;
        GameState.animFrame = 0;
        GameState.animTimer = 0;
        GameState.transitionStep = 0;
        GameState.overlayState = 0;
        GameRenderer.clearPending();
        advanceStage();
        GameState.transitionTimer = 0;
        if (GameState.bonusPhase == 0 && GameState.weatherActive == 0 && GameState.weatherType != 0 && GameState.weatherType != 1 && GameState.weatherType != 2) {
            GameState.weatherActive = 1;
            GameState.weatherType = 9;
            GameState.weatherDuration = Canvas2.randomRange(24, 30);
            GameState.weatherTimer = 0;
        }
        if (GameState.packedCounters - GameState.packedCounters / 10 * 10 + (GameState.packedCounters - GameState.packedCounters / 100 * 100) / 10 + (GameState.packedCounters - GameState.packedCounters / 1000 * 1000) / 100 + (GameState.packedCounters - GameState.packedCounters / 10000 * 10000) / 1000 + (GameState.packedCounters - GameState.packedCounters / 100000 * 100000) / 10000 >= 3 && GameState.money + GameState.bankBalance >= 3000000 && GameState.dayCount % 10 == 0) {
            GameState.packedCounters = 100000;
            GameState.messageId = 738;
            GameState.messageVisible = 1;
            GameState.eventStage = 2;
            GameState.eventCode = 7;
            GameRenderer.setPending(977);
        }
        if (GameState.eventTriggered == 0 && GameState.playerLevel >= 1 && GameState.eventId == -1) {
            if (GameState.lossBlocked == 0) {
                GameState.eventTimer = 0;
                GameState.eventId = 20;
                applyPhaseEffects();
                GameState.eventTriggered = 1;
                return;
            } else {
                GameState.pendingAction = 2;
                GameState.eventTriggered = 1;
                return;
            }
        }
    }

    private void applyStatModifiers() {
        switch (GameState.location) {
            case 3:
                if (GameState.selectedOption == 2) {
                    GameState.stats[0] -= 2;
                    GameState.stats[1] -= 2;
                    GameState.stats[2] -= 2;
                    GameState.stats[3] -= 1;
                    GameState.stats[4] -= 1;
                    GameState.stats[5] += 3;
                    break;
                } else if (GameState.selectedOption == 5) {
                    GameState.stats[0] -= 4;
                    GameState.stats[1] -= 4;
                    GameState.stats[2] -= 4;
                    GameState.stats[3] -= 1;
                    GameState.stats[4] -= 1;
                    GameState.stats[5] -= 2;
                    break;
                }
                break;
            case 4:
                if (GameState.selectedOption == 11) {
                    GameState.stats[0] -= 2;
                    GameState.stats[1] -= 2;
                    GameState.stats[2] -= 3;
                    GameState.stats[3] -= 1;
                    GameState.stats[4] -= 1;
                    GameState.stats[5] -= 2;
                    break;
                } else if (GameState.selectedOption == 14) {
                    GameState.stats[0] -= 1;
                    GameState.stats[1] -= 4;
                    GameState.stats[2] -= 1;
                    GameState.stats[3] -= 2;
                    GameState.stats[4] -= 3;
                    GameState.stats[5] -= 4;
                    break;
                }
                break;
            case 5:
                if (GameState.selectedOption == 17 || GameState.selectedOption == 20) {
                    GameState.stats[0] -= 4;
                    GameState.stats[1] -= 4;
                    GameState.stats[2] -= 4;
                    GameState.stats[3] -= 3;
                    GameState.stats[4] -= 3;
                    GameState.stats[5] -= 4;
                    break;
                }
                break;
            case 6:
                if (GameState.selectedOption == 26) {
                    GameState.stats[0] -= 4;
                    GameState.stats[1] -= 5;
                    GameState.stats[2] -= 2;
                    GameState.stats[3] -= 2;
                    GameState.stats[4] -= 2;
                    GameState.stats[5] -= 2;
                    break;
                } else if (GameState.selectedOption == 29) {
                    GameState.stats[0] -= 6;
                    GameState.stats[1] -= 5;
                    GameState.stats[2] -= 6;
                    GameState.stats[3] -= 2;
                    GameState.stats[4] -= 2;
                    GameState.stats[5] -= 2;
                    break;
                }
                break;
            case 7:
                if (GameState.selectedOption == 35) {
                    GameState.stats[0] -= 7;
                    GameState.stats[1] -= 7;
                    GameState.stats[2] -= 7;
                    GameState.stats[3] -= 3;
                    GameState.stats[4] -= 3;
                    GameState.stats[5] -= 5;
                    break;
                }
                break;
        }
        clampStats();
    }

    private void checkAchievements() {
        if (GameState.progressLevel >= 10) {
            switch (GameState.location) {
                case 3:
                    if (GameState.eventCounters[5] >= 10) {
                        GameState.eventId = 15;
                        GameState.eventTimer = 0;
                        applyPhaseEffects();
                        GameState.eventCounters[0]++;
                        return;
                    }
                    break;
                case 4:
                    if (GameState.eventCounters[6] >= 15) {
                        GameState.eventId = 16;
                        GameState.eventTimer = 0;
                        applyPhaseEffects();
                        GameState.eventCounters[1]++;
                        return;
                    }
                    break;
                case 5:
                    if (GameState.eventCounters[7] >= 30) {
                        GameState.eventId = 17;
                        GameState.eventTimer = 0;
                        applyPhaseEffects();
                        GameState.eventCounters[2]++;
                        return;
                    }
                    break;
                case 6:
                    if (GameState.eventCounters[8] >= 15) {
                        GameState.eventId = 18;
                        GameState.eventTimer = 0;
                        applyPhaseEffects();
                        GameState.eventCounters[3]++;
                        return;
                    }
                    break;
                case 7:
                    if (GameState.eventCounters[9] >= 15) {
                        GameState.eventId = 19;
                        GameState.eventTimer = 0;
                        applyPhaseEffects();
                        GameState.eventCounters[4]++;
                        return;
                    }
                    break;
            }
        }
    }

    private static void advanceCounters() {
        if (GameState.progressLevel >= 10) {
            for (int index = 0; index < 5; index++) {
                byte value;
                if ((value = GameState.eventCounters[index]) > 0) {
                    byte next;
                    if ((next = (byte) (value + 1)) > 2) {
                        next = 0;
                        GameState.eventCounters[index + 5] = 0;
                    }
                    GameState.eventCounters[index] = next;
                    return;
                }
            }
        }
    }

    private void tickStateTimer() {
        switch (GameState.gamePhase) {
            case 0:
            case 2:
                GameState.phaseTimer -= GameState.timeStep;
                if (GameState.phaseTimer < 0) {
                    if (GameState.gamePhase == 0) {
                        GameState.gamePhase = 1;
                    } else if (GameState.gamePhase == 2) {
                        GameState.gamePhase = 6;
                        GameState.characterPose = 19;
                        GameState.speechId = Canvas2.randomRange(14, 18);
                        setCounters(0, 1, 14);
                        GameRenderer.setPending(1000);
                    }
                    GameState.phaseTimer = 0;
                    return;
                }
                return;
            case 1:
            case 3:
            case 4:
            case 5:
            default:
                return;
        }
    }

    private static void setupLevel() {
        for (int index = 0; index <= 19; index++) {
            GameState.cellKinds[index] = 255;
            GameState.cellHeights[index] = 255;
            GameState.cellPartners[index] = 255;
            GameState.cellMotions[index] = 4;
        }
        for (int index = 0; index <= 15; index++) {
            if (GameState.stageLevel == 0) {
                if (index == 5 || index == 6 || index == 9 || index == 10) {
                    GameState.cellHeights[index] = 0;
                }
                GameState.remainingCells = 4;
            } else if (GameState.stageLevel == 1) {
                if (index >= 4 && index <= 11) {
                    GameState.cellHeights[index] = 0;
                }
                GameState.remainingCells = 8;
            } else if (GameState.stageLevel == 2) {
                if (index == 5 || index == 6 || index == 9 || index == 10 || index == 1 || index == 2 || index == 13 || index == 14) {
                    GameState.cellHeights[index] = 0;
                }
                GameState.remainingCells = 8;
            } else if (GameState.stageLevel == 3) {
                if (index == 0 || index == 3 || index == 12 || index == 15) {
                    continue;
                }
                GameState.cellHeights[index] = 0;
                GameState.remainingCells = 12;
            } else if (GameState.stageLevel >= 4) {
                GameState.cellHeights[index] = 0;
                GameState.remainingCells = 16;
            }
        }
        int[] counts = new int[8];
        for (int index = 0; index <= 7; index++) {
            counts[index] = 0;
        }
        // each kind is placed on at most two cells
        for (int index = 0; index <= 15; index++) {
            if (GameState.cellHeights[index] != 0) {
                continue;
            }
            while (GameState.cellKinds[index] == 255) {
                if (GameState.stageLevel == 0) {
                    GameState.pickedKind = Canvas2.randomRange(0, 2);
                }
                if (GameState.stageLevel == 1) {
                    GameState.pickedKind = Canvas2.randomRange(0, 4);
                }
                if (GameState.stageLevel == 2) {
                    GameState.pickedKind = Canvas2.randomRange(0, 4);
                }
                if (GameState.stageLevel == 3) {
                    GameState.pickedKind = Canvas2.randomRange(0, 6);
                }
                if (GameState.stageLevel >= 4) {
                    GameState.pickedKind = Canvas2.randomRange(0, 8);
                }
                if (counts[GameState.pickedKind] >= 2) {
                    continue;
                }
                counts[GameState.pickedKind]++;
                GameState.cellKinds[index] = GameState.pickedKind;
            }
        }
        GameState.cursorY = 5;
        if (GameState.stageLevel <= 14) {
            GameState.phaseTimer = GameState.waitTimes[GameState.stageLevel];
        } else {
            GameState.phaseTimer = 5;
        }
    }

    private void updateBoardCells() {
        for (int index = 0; index <= 15; index++) {
            if (GameState.cellHeights[index] != 255) {
                if (GameState.cellMotions[index] == 0) {
                    if (GameState.cellHeights[index] >= 0 && GameState.cellHeights[index] <= 5) {
                        GameState.cellHeights[index]++;
                    }
                } else if (GameState.cellMotions[index] == 1) {
                    if (GameState.cellHeights[index] >= 1 && GameState.cellHeights[index] <= 6) {
                        GameState.cellHeights[index]--;
                    }
                } else if (GameState.cellMotions[index] == 2) {
                    if (GameState.cellHeights[index] >= 0 && GameState.cellHeights[index] <= 9) {
                        GameState.cellHeights[index]++;
                    }
                } else if (GameState.cellMotions[index] == 3 || GameState.cellMotions[index] == 5) {
                    if (GameState.cellHeights[index] >= 0 && GameState.cellHeights[index] <= 6) {
                        GameState.cellHeights[index]++;
                    }
                }
            }
        }
        if (GameState.gamePhase == 1) {
            for (int index = 0; index <= 15; index++) {
                GameState.cellMotions[index] = 1;
            }
            if (GameState.cellHeights[10] == 0) {
                GameState.gamePhase = 2;
            }
            if (GameState.gamePhase == 2) {
                if (GameState.stageLevel <= 14) {
                    GameState.phaseTimer = GameState.activeTimes[GameState.stageLevel];
                } else {
                    GameState.phaseTimer = GameState.activeTimes[14] - (GameState.stageLevel - 14);
                }
                GameState.characterPose = 20;
                return;
            }
            return;
        }
        if (GameState.gamePhase == 2) {
            for (int index = 0; index <= 15; index++) {
                if (GameState.cellHeights[index] == 255) {
                    continue;
                }
                if (GameState.cellHeights[index] == 7 && GameState.cellPartners[index] != 255) {
                    if (GameState.cellMotions[index] == 3) {
                        GameState.cellHeights[index] = 6;
                        GameState.cellHeights[GameState.cellPartners[index]] = 6;
                        GameState.cellMotions[index] = 2;
                        GameState.cellMotions[GameState.cellPartners[index]] = 2;
                    } else if (GameState.cellMotions[index] == 5) {
                        GameState.cellHeights[index] = 6;
                        GameState.cellHeights[GameState.cellPartners[index]] = 6;
                        GameState.cellMotions[index] = 1;
                        GameState.cellMotions[GameState.cellPartners[index]] = 1;
                    }
                }
                if (GameState.cellHeights[index] == 10) {
                    GameState.cellHeights[index] = 255;
                    GameState.caughtCount++;
                    GameState.remainingCells--;
                    if (GameState.remainingCells == 0) {
                        GameState.gamePhase = 3;
                        GameState.characterPose = 13;
                        GameState.speechId = Canvas2.randomRange(11, 14);
                        setCounters(0, 0, 8);
                        GameRenderer.setPending(999);
                    } else {
                        GameRenderer.setPending(978);
                    }
                }
            }
            return;
        }
        if (GameState.gamePhase == 5) {
            if (GameState.cellHeights[10] == 6) {
                GameState.gamePhase = 0;
            }
            if (GameState.gamePhase == 0) {
                GameState.speechId = Canvas2.randomRange(0, 5);
                if (GameState.stageLevel <= 14) {
                    GameState.phaseTimer = GameState.waitTimes[GameState.stageLevel];
                } else {
                    GameState.phaseTimer = 5;
                }
            }
        }
    }

    private static void assignRandomCell() {
        int index = 0;
        while (index <= 19) {
            if (GameState.cellHeights[index] != 255) {
                index++;
            } else {
                GameState.cellHeights[index] = Canvas2.randomRange(0, 8);
                if (GameState.stageLevel <= 4) {
                    GameState.cellKinds[index] = 256 + (GameState.bonusKinds[GameState.stageLevel] << 4);
                    GameState.cellPartners[index] = 16;
                    return;
                }
                GameState.bonusRoll = Canvas2.chance(70);
                if (GameState.bonusRoll == 1) {
                    GameState.cellKinds[index] = 256 + (GameState.bonusKinds[GameState.stageLevel] << 4);
                    GameState.cellPartners[index] = 16;
                    return;
                }
                break;
            }
        }
    }

    private static void updateScrollPosition() {
        if (GameState.cursorDirection <= 3) {
            GameState.cursorY -= GameState.cursorSpeed;
        }
        if (GameState.cursorDirection >= 5 && GameState.cursorDirection < 8) {
            GameState.cursorY += GameState.cursorSpeed;
        }
        if (GameState.cursorDirection == 1 || GameState.cursorDirection == 8 || GameState.cursorDirection == 7) {
            GameState.cursorX -= GameState.cursorSpeed;
        }
        if (GameState.cursorDirection >= 3 && GameState.cursorDirection <= 5) {
            GameState.cursorX += GameState.cursorSpeed;
        }
        if (GameState.cursorX < 0) {
            GameState.cursorX = 245;
        } else if (GameState.cursorX > 245) {
            GameState.cursorX = 0;
        }
        if (GameState.cursorY < 0) {
            GameState.cursorY = 240;
        } else if (GameState.cursorY > 240) {
            GameState.cursorY = 0;
        }
    }
}
