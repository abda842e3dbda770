final class GameScreen extends GameRenderer {

    // Per-tick update: stats, requests, timers and the pet's current action.
    private void updateGameState() {
        if (GameState.actionState > 9) {
            GameState.actionState = 0;
        }
        if (GameState.timedEventFlag == 1 && GameState.clock[0] == 12) {
            GameState.eventActive = 1;
            GameState.inputLocked = 1;
            GameState.eventX = 223;
            GameState.eventY = 192;
            GameState.coins += GameState.priceTable[42];
            GameState.eventTimer = 0;
        }
        GameState.requestTicks += GameState.tickActive;
        if (GameState.upkeepEnabled == 1 && GameState.stageFlag >= 1) {
            GameState.coins -= GameState.upkeepCost;
        }
        if (GameState.eventActive == 0 && GameState.sceneMode == 0 && GameState.inputLocked == 1 && GameState.actionState <= 4) {
            GameState.inputLocked = 0;
        }
        GameState.averageStat = 0;
        for (int i1 = 0; i1 <= 5; i1++) {
            for (int i2 = 0; i2 <= 5; i2++) {
                if (GameState.stats[i1] < GameState.stats[i2]) {
                    if (GameState.stats[i2] > GameState.stats[GameState.highestStat]) {
                        GameState.highestStat = i2;
                    }
                    if (GameState.stats[i2] > GameState.stats[GameState.highestOtherStat] && i1 != 3 && i2 != 3) {
                        GameState.highestOtherStat = i2;
                    }
                } else if (GameState.stats[i2] < GameState.stats[GameState.lowestStat]) {
                    GameState.lowestStat = i2;
                }
            }
        }
        GameState.averageStat = (GameState.stats[0] + GameState.stats[1] + GameState.stats[2] + GameState.stats[3] + GameState.stats[4] + GameState.stats[5]) / 6;
        if (GameState.stats[GameState.lowestStat] < 100 - GameState.stats[GameState.highestStat]) {
            GameState.focusStat = GameState.lowestStat;
        } else {
            GameState.focusStat = GameState.highestStat;
        }
        if (GameState.actionState != 1) {
            if (GameState.focusStat == 0) {
                if (GameState.stats[0] <= 10) {
                    GameState.expression = 0;
                }
            } else if (GameState.focusStat == 1) {
                if (GameState.stats[1] <= 10) {
                    GameState.expression = 8;
                } else if (GameState.stats[1] <= 20) {
                    GameState.expression = 6;
                } else if (GameState.stats[1] <= 30) {
                    GameState.expression = 5;
                } else {
                    GameState.expression = 0;
                }
            } else if (GameState.focusStat == 2) {
                if (GameState.stats[2] <= 10) {
                    GameState.expression = 10;
                } else if (GameState.stats[2] >= 90) {
                    GameState.expression = 9;
                } else {
                    GameState.expression = 0;
                }
            } else if (GameState.focusStat == 3) {
                if (GameState.stats[3] <= 10) {
                    GameState.expression = 11;
                } else if (GameState.stats[3] <= 20) {
                    GameState.expression = 10;
                } else {
                    GameState.expression = 0;
                }
            } else if (GameState.focusStat == 4) {
                if (GameState.stats[4] <= 10) {
                    GameState.expression = 12;
                } else if (GameState.stats[4] <= 30) {
                    GameState.expression = 15;
                } else if (GameState.stats[4] >= 90) {
                    GameState.expression = 14;
                } else if (GameState.stats[4] >= 80) {
                    GameState.expression = 3;
                } else {
                    GameState.expression = 0;
                }
            } else if (GameState.focusStat == 5) {
                if (GameState.stats[5] <= 10) {
                    GameState.expression = 21;
                } else if (GameState.stats[5] <= 30) {
                    GameState.expression = 18;
                } else if (GameState.stats[5] <= 40) {
                    GameState.expression = 1;
                } else if (GameState.stats[5] >= 90) {
                    GameState.expression = 13;
                } else if (GameState.stats[5] >= 70) {
                    GameState.expression = 3;
                } else {
                    GameState.expression = 0;
                }
            }
        }
        if (GameState.clock[2] > GameState.lastSecond || GameState.clock[2] < GameState.lastSecond) {
            GameState.secondCounter++;
            GameState.lastSecond = GameState.clock[2];
        }
        GameState.jumpHeight = GameState.stats[2] / 2;
        if (GameState.requestState == 2 && GameState.clock[2] % 10 == 0) {
            GameState.requestState = 1;
        }
        if (GameState.requestState == 3 && GameState.clock[2] > 20) {
            GameState.requestState = 1;
        }
        if (GameState.requestState == 4 && GameState.clock[2] % 10 == 0) {
            GameState.requestState = 1;
        }
        if (GameState.requestState == 0 && GameState.actionState == 0 && Canvas2.chance(30) == 1) {
            if (Canvas2.randomRange(1, 3) == 0) {
                GameState.requestState = 1;
                GameState.requestId = GameState.lowestStat;
                if (GameState.stageLevel >= 2 && GameState.stageFlag == 0) {
                    GameState.requestId = 6;
                }
            } else {
                GameState.requestState = 2;
                if (GameState.stats[GameState.lowestStat] < 50) {
                    computeSlot();
                } else {
                    GameState.requestId = Canvas2.randomRange(40, 43);
                }
                if (GameState.tickActive == 1 && GameState.stageLevel >= 2 && GameState.stageFlag == 0) {
                    GameState.requestId = Canvas2.randomRange(36, 39);
                }
                if (GameState.stageLevel <= 1 && GameState.stageFlag == 1) {
                    GameState.requestId = 39;
                }
                if (GameState.tickActive == 1 && GameState.averageStat <= 19) {
                    GameState.requestId = Canvas2.randomRange(56, 61);
                }
                GameState.requestTicks = 0;
            }
        }
        if (GameState.requestState == 2) {
            if (GameState.requestId >= 18 && GameState.requestId <= 35) {
                if (GameState.clock[2] % 5 == 0) {
                    if (GameState.stats[GameState.lowestStat] < 50) {
                        computeSlot();
                        GameState.requestTicks = 0;
                    } else {
                        GameState.requestId = Canvas2.randomRange(40, 43);
                        GameState.requestTicks = 0;
                    }
                }
            } else if (GameState.tickActive == 1) {
                if (GameState.stats[GameState.lowestStat] < 50) {
                    computeSlot();
                    GameState.requestTicks = 0;
                } else {
                    GameState.requestId = Canvas2.randomRange(40, 43);
                    GameState.requestTicks = 0;
                }
            }
            if (GameState.tickActive == 1 && GameState.stageLevel >= 2 && GameState.stageFlag == 0) {
                GameState.requestId = Canvas2.randomRange(36, 39);
            }
            if (GameState.stageLevel <= 1 && GameState.stageFlag == 1) {
                GameState.requestId = 39;
            }
            if (GameState.tickActive == 1 && GameState.averageStat <= 19) {
                GameState.requestId = Canvas2.randomRange(56, 61);
            }
        }
        if (GameState.requestState == 1) {
            GameState.requestState = 1;
            GameState.requestId = GameState.lowestStat;
            if (GameState.stageLevel >= 2 && GameState.stageFlag == 0) {
                GameState.requestId = 6;
            }
            if (GameState.requestId != 6 && GameState.stats[GameState.requestId] > 50) {
                GameState.requestState = 0;
            }
        }
        if (GameState.actionState != 0 && GameState.actionState != 2 && GameState.requestState != 4 && GameState.actionState != 1) {
            GameState.requestState = 0;
        }
        if (GameState.secondCounter >= GameState.phaseLength) {
            GameState.lastSecond = GameState.clock[2] - 1;
            GameState.secondCounter = 0;
            switch (GameState.actionState) {
                case 0:
                    GameState.requestState = 0;
                    GameState.actionState = 1;
                    GameState.phaseLength = 8;
                    break;
                case 1:
                    GameState.actionState = 1;
                    if (GameState.expression == 18 && GameState.stats[GameState.lowestStat] < 50) {
                        GameState.requestState = 2;
                        computeSlot();
                    }
                    GameState.actionState = 0;
                    GameState.phaseLength = 35;
                    pickBonusLevel();
                    GameState.idleFrame = 0;
                    break;
                default:
                    break;
            }
        }
        // Start a jump along an arc built from the current jump height.
        if (GameState.actionState == 0 && GameState.canJump == 1 && Canvas2.chance(15) == 1) {
            if (GameState.requestState == 1) {
                GameState.requestState = 0;
            }
            GameState.actionState = 2;
            GameState.scratch = GameState.jumpHeight;
            GameState.pathY[0] = 0;
            GameState.pathY[1] = GameState.scratch / 2 / 2;
            GameState.pathY[2] = (GameState.scratch + GameState.scratch / 2) / 2;
            GameState.pathY[3] = GameState.scratch;
            GameState.pathY[4] = (GameState.scratch + GameState.scratch / 2) / 2;
            GameState.pathY[5] = GameState.scratch / 2 / 2;
        }
        if (GameState.actionState == 0) {
            if (GameState.stats[GameState.lowestStat] > 50) {
                if (Canvas2.chance(5) == 1) {
                    GameState.actionState = 3;
                    GameRenderer.chooseTarget();
                }
            } else if (GameState.stats[GameState.lowestStat] > 30) {
                if (Canvas2.chance(10) == 1) {
                    GameState.actionState = 3;
                    GameRenderer.chooseTarget();
                }
            } else if (GameState.stats[GameState.lowestStat] > 15) {
                if (Canvas2.chance(15) == 1) {
                    GameState.actionState = 3;
                    GameRenderer.chooseTarget();
                }
            } else if (Canvas2.chance(20) == 1) {
                GameState.actionState = 3;
                GameRenderer.chooseTarget();
            }
        }
        if (GameState.phaseLength == 5 && GameState.actionState == 1 && GameState.requestState != 4) {
            GameState.requestId = GameState.lowestStat;
        }
        if (GameState.tickActive == 1 && GameState.fastMode == 2) {
            for (int i1 = 0; i1 <= 6; i1++) {
                GameState.timers[i1]++;
            }
        }
        if (GameState.eventType == -1 && GameState.dialogOpen != 1 && GameState.menuOpen != 1 && (GameState.actionState == 0 || GameState.actionState == 1)) {
            if (GameState.timers[1] >= GameState.callInterval + GameState.callIntervalBonus[GameState.level]) {
                if (GameState.callState == -1 && GameState.moodEvent == -1 && GameState.targetSlot != 247 && GameState.targetSlot != 248 && GameState.callEnabled == 1) {
                    GameState.callState = 0;
                    GameState.callTicks = 0;
                }
                GameState.timers[1] = 0;
            } else if (GameState.timers[0] >= GameState.visitInterval + GameState.visitIntervalBonus[GameState.level]) {
                if (GameState.affection >= 10) {
                    if (GameState.callState == -1 && GameState.moodEvent == -1 && GameState.targetSlot != 247 && GameState.targetSlot != 248 && Canvas2.randomRange(0, 3) == 0
                            && (GameState.actionState == 0 || GameState.actionState == 1)) {
                        GameState.actionState = 3;
                        GameState.targetX = 120;
                        GameState.targetY = 220;
                        GameState.targetSlot = 249;
                    }
                    GameState.timers[0] = 0;
                } else {
                    GameState.timers[0] = 0;
                }
            } else if (GameState.timers[2] >= GameState.moodInterval + GameState.moodIntervalBonus[GameState.level]) {
                if (GameState.callState == -1 && GameState.moodEvent == -1 && GameState.targetSlot != 247 && GameState.targetSlot != 248) {
                    if (100 - GameState.stats[GameState.lowestStat] < GameState.stats[GameState.highestOtherStat]) {
                        GameState.scratch = GameState.highestOtherStat;
                    } else {
                        GameState.scratch = GameState.lowestStat;
                    }
                    GameState.moodEventStep = 0;
                    switch (GameState.scratch) {
                        case 0:
                            if (GameState.stats[GameState.scratch] >= 70) {
                                GameState.moodEvent = 0;
                                break;
                            }
                            if (GameState.stats[GameState.scratch] <= 30) {
                                GameState.moodEvent = 5;
                            }
                            break;
                        case 1:
                            if (GameState.stats[GameState.scratch] >= 70) {
                                GameState.moodEvent = 1;
                                break;
                            }
                            if (GameState.stats[GameState.scratch] <= 30) {
                                GameState.moodEvent = 6;
                            }
                            break;
                        case 2:
                            if (GameState.stats[GameState.scratch] >= 70) {
                                GameState.moodEvent = 2;
                                break;
                            }
                            if (GameState.stats[GameState.scratch] <= 30) {
                                GameState.moodEvent = 7;
                            }
                            break;
                        case 3:
                            if (GameState.stats[GameState.scratch] <= 30) {
                                GameState.moodEvent = Canvas2.randomRange(5, 8);
                            }
                            break;
                        case 4:
                            if (GameState.stats[GameState.scratch] >= 70) {
                                GameState.moodEvent = 3;
                                break;
                            }
                            if (GameState.stats[GameState.scratch] <= 30) {
                                GameState.moodEvent = 8;
                            }
                            break;
                        case 5:
                            if (GameState.stats[GameState.scratch] >= 70) {
                                GameState.moodEvent = 4;
                                break;
                            }
                            if (GameState.stats[GameState.scratch] <= 30) {
                                GameState.moodEvent = 9;
                            }
                            break;
                        default:
                            break;
                    }
                }
                GameState.timers[2] = 0;
            } else if (GameState.timers[6] >= GameState.surpriseInterval) {
                if (GameState.callState == -1 && GameState.moodEvent == -1 && GameState.targetSlot != 247 && GameState.targetSlot != 248 && GameState.level >= 1) {
                    if (GameState.surpriseMode == 0) {
                        if (Canvas2.randomRange(0, 1) == 0) {
                            GameState.moodEventStep = -1;
                            GameState.moodEvent = 20;
                            applyPhaseEffects();
                        }
                    } else {
                        GameState.surpriseFlag = 2;
                    }
                }
                GameState.timers[6] = 0;
            }
        }
        if (GameState.tickActive == 1 && GameState.callState == 0 && GameState.dialogOpen == 0 && GameState.callEnabled == 1 && ++GameState.callTicks == 10) {
            GameState.callState = -1;
        }
        if (GameState.targetSlot == 254) {
            GameState.doorFrame = 5 + Canvas2.animToggle * 3;
        }
        switch (GameState.actionState) {
            case 0:
                pickBonusLevel();
                updatePlayer();
                break;
            case 2:
                if (++GameState.jumpStep >= 6) {
                    GameState.jumpStep = 0;
                    GameState.actionState = 0;
                }
                pickBonusLevel();
                updatePlayer();
                break;
            case 3:
                {
                    // Walk toward the target and pick the facing direction.
                    GameState.walkFrame = Canvas2.animToggle;
                    GameState.walkSprite = 13;
                    GameState.walkOffsetX = 0;
                    GameState.walkOffsetY = 0;
                    if (GameState.petX >= GameState.targetX - 2 && GameState.petX <= GameState.targetX + 2) {
                        if (GameState.petY > GameState.targetY) {
                            GameState.direction = 2;
                        } else {
                            GameState.direction = 6;
                        }
                    } else if (GameState.petY >= GameState.targetY - 2 && GameState.petY <= GameState.targetY + 2) {
                        if (GameState.petX > GameState.targetX) {
                            GameState.direction = 8;
                        } else {
                            GameState.direction = 4;
                        }
                    } else if (GameState.petY > GameState.targetY) {
                        if (GameState.petX > GameState.targetX) {
                            GameState.direction = 1;
                        } else {
                            GameState.direction = 3;
                        }
                    } else if (GameState.petX > GameState.targetX) {
                        GameState.direction = 7;
                    } else {
                        GameState.direction = 5;
                    }
                    updatePlayer();
                    GameScreen screen = this;
                    if (GameState.targetSlot == 254) {
                        if (isOverlapping(GameState.targetX, GameState.targetY, GameState.petX, GameState.petY, 5)) {
                            GameRenderer.setPending(978);
                            GameState.inputLocked = 1;
                            GameState.targetX = 228;
                            GameState.targetY = 196;
                            GameState.targetSlot = 255;
                            GameState.actionState = 3;
                        }
                        break;
                    }
                    if (GameState.targetSlot == 253) {
                        if (isOverlapping(GameState.targetX, GameState.targetY, GameState.petX, GameState.petY, 5)) {
                            GameState.actionState = 5;
                        }
                        break;
                    }
                    if (GameState.targetSlot == 255) {
                        if (isOverlapping(GameState.targetX, GameState.targetY, GameState.petX, GameState.petY, 5)) {
                            GameState.scratch = 0;
                            GameState.sceneMode = 5;
                        }
                        break;
                    }
                    if (GameState.targetSlot == 250) {
                        if (isOverlapping(GameState.targetX, GameState.targetY, GameState.petX, GameState.petY, 5)) {
                            GameState.actionState = 5;
                        }
                        break;
                    }
                    if (GameState.targetSlot == 249) {
                        if (isOverlapping(GameState.targetX, GameState.targetY, GameState.petX, GameState.petY, 5)) {
                            GameState.pendingScreen = 71;
                        }
                        break;
                    }
                    if (GameState.targetSlot == 248) {
                        if (isOverlapping(GameState.targetX, GameState.targetY, GameState.petX, GameState.petY, 5)) {
                            GameRenderer.setPending(978);
                            GameState.inputLocked = 1;
                            GameState.targetX = 228;
                            GameState.targetY = 196;
                            GameState.targetSlot = 247;
                            GameState.actionState = 3;
                        }
                        break;
                    }
                    if (GameState.targetSlot == 247) {
                        if (isOverlapping(GameState.targetX, GameState.targetY, GameState.petX, GameState.petY, 5)) {
                            GameState.timers[4] = 0;
                            GameState.actionState = 7;
                            GameState.pendingMoodEvent = Canvas2.randomRange(10, 15);
                            GameRenderer.setPending(978);
                            GameState.targetSlot = 246;
                        }
                        break;
                    }
                    if (GameState.itemTypes[GameState.targetSlot] > 5 && GameState.itemTypes[GameState.targetSlot] < 42) {
                        if (GameState.targetX - GameState.itemWidths[GameState.itemTypes[GameState.targetSlot]] <= GameState.petX && GameState.targetX + GameState.itemWidths[GameState.itemTypes[GameState.targetSlot]] >= GameState.petX && GameState.targetY - 6 <= GameState.petY
                                && GameState.targetY + 10 >= GameState.petY) {
                            GameState.actionState = 4;
                            GameState.activeItem = GameState.targetSlot;
                            GameState.actionTick = 0;
                            GameState.actionSprite = -1;
                            if (GameState.itemTypes[GameState.targetSlot] >= 19 && GameState.itemTypes[GameState.targetSlot] <= 24) {
                                computeEdges();
                                GameState.jumpStep = 0;
                            }
                            if (GameState.itemTypes[GameState.targetSlot] == 41) {
                                computeEdges();
                                GameState.jumpStep = 0;
                            }
                        }
                        break;
                    }
                    if (GameState.itemTypes[GameState.targetSlot] > 5 && GameState.itemTypes[GameState.targetSlot] < 42 || !isOverlapping(GameState.targetX, GameState.targetY, GameState.petX, GameState.petY, 10)) {
                        break;
                    }
                    GameState.actionState = 4;
                    GameState.actionTick = 0;
                    GameState.actionSprite = -1;
                    GameState.activeItem = GameState.targetSlot;
                    break;
                }
            case 4:
                // Use the reached item, stepping through its animation by tick.
                if (GameState.targetSlot <= 240) {
                    GameScreen screen = this;
                    switch (GameState.itemTypes[GameState.targetSlot]) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            if (GameState.actionTick == 1) {
                                if (GameState.itemTypes[GameState.targetSlot] != 1 && GameState.itemTypes[GameState.targetSlot] < 4) {
                                    GameRenderer.setPending(992);
                                } else {
                                    GameRenderer.setPending(993);
                                }
                            }
                            if (GameState.stats[0] > 50) {
                                GameState.expression = 16;
                            } else {
                                GameState.expression = 17;
                            }
                            if (GameState.actionTick == 15) {
                                GameState.actionSprite = GameState.itemTypes[GameState.targetSlot] * 3;
                                GameState.itemStates[GameState.targetSlot] = 2;
                                break;
                            }
                            if (GameState.actionTick == 25) {
                                GameState.actionSprite = 1 + GameState.itemTypes[GameState.targetSlot] * 3;
                                break;
                            }
                            if (GameState.actionTick == 30) {
                                GameState.actionSprite = 2 + GameState.itemTypes[GameState.targetSlot] * 3;
                                break;
                            }
                            if (GameState.actionTick == 40) {
                                GameState.actionSprite = -1;
                                GameState.actionState = 0;
                                GameState.itemTypes[GameState.targetSlot] = 255;
                                GameState.itemStates[GameState.targetSlot] = 0;
                                GameRenderer.compactSlots();
                                GameState.activeItem = -1;
                                applyBonus2();
                                GameRenderer.applyBonus();
                                GameRenderer.assignSlots();
                                GameRenderer.setPending(994);
                                checkBonus();
                            }
                            break;
                        case 19:
                        case 20:
                        case 21:
                            if (GameState.actionTick == 3) {
                                GameRenderer.setPending(990);
                            }
                            if (GameState.actionTick != 0 && GameState.actionTick % 20 == 0) {
                                GameRenderer.setPending(990);
                            }
                            if (GameState.actionTick == 35 && Canvas2.randomRange(0, 4) == 1) {
                                GameRenderer.setPending(980);
                            }
                            if (GameState.actionTick == 70 && Canvas2.randomRange(0, 4) == 1) {
                                GameRenderer.setPending(991);
                            }
                            if (GameState.actionTick <= 3) {
                                GameState.expression = 0;
                                GameState.petX = GameState.pathX[GameState.actionTick];
                                GameState.petY = GameState.pathY[GameState.actionTick];
                            } else if (GameState.actionTick > 3 && GameState.actionTick <= 74) {
                                GameState.expression = 8;
                            } else if (GameState.actionTick == 75) {
                                computeEdgesAlt();
                            } else if (GameState.actionTick >= 76 && GameState.actionTick <= 79) {
                                GameState.expression = 0;
                                GameState.petX = GameState.pathX[GameState.actionTick - 76];
                                GameState.petY = GameState.pathY[GameState.actionTick - 76];
                            }
                            if (GameState.actionTick == 80) {
                                GameState.actionState = 0;
                                GameState.activeItem = -1;
                                GameRenderer.applyBonus();
                                GameRenderer.setPending(991);
                                checkBonus();
                            }
                            break;
                        case 22:
                            if (GameState.actionTick == 3) {
                                GameRenderer.setPending(990);
                            }
                            if (GameState.actionTick != 0 && GameState.actionTick % 20 == 0) {
                                GameRenderer.setPending(990);
                            }
                            if (GameState.actionTick == 35 && Canvas2.randomRange(0, 4) == 1) {
                                GameRenderer.setPending(980);
                            }
                            if (GameState.actionTick == 70 && Canvas2.randomRange(0, 4) == 1) {
                                GameRenderer.setPending(991);
                            }
                            if (GameState.actionTick <= 3) {
                                GameState.actionSprite = -1;
                                GameState.expression = 0;
                                GameState.petX = GameState.pathX[GameState.actionTick];
                                GameState.petY = GameState.pathY[GameState.actionTick];
                                GameState.idleFrame = 0;
                                GameState.idleFrame = 0;
                            }
                            if (GameState.actionTick > 3 && GameState.actionTick <= 74) {
                                GameState.actionSprite = (GameState.itemTypes[GameState.targetSlot] - 23 << 1) + 3 + Canvas2.animToggle;
                                GameState.expression = 8;
                                break;
                            }
                            if (GameState.actionTick <= 79) {
                                GameState.actionSprite = -1;
                                break;
                            }
                            if (GameState.actionTick == 80) {
                                GameState.actionState = 0;
                                GameState.activeItem = -1;
                                GameRenderer.applyBonus();
                                GameRenderer.setPending(991);
                                checkBonus();
                            }
                            break;
                        case 23:
                        case 24:
                            if (GameState.actionTick == 3) {
                                GameRenderer.setPending(990);
                            }
                            if (GameState.actionTick != 0 && GameState.actionTick % 20 == 0) {
                                GameRenderer.setPending(990);
                            }
                            if (GameState.actionTick == 35 && Canvas2.randomRange(0, 4) == 1) {
                                GameRenderer.setPending(980);
                            }
                            if (GameState.actionTick == 70 && Canvas2.randomRange(0, 4) == 1) {
                                GameRenderer.setPending(991);
                            }
                            if (GameState.actionTick <= 3) {
                                GameState.actionSprite = -1;
                                GameState.expression = 0;
                                GameState.petX = GameState.pathX[GameState.actionTick];
                                GameState.petY = GameState.pathY[GameState.actionTick];
                            } else if (GameState.actionTick > 3 && GameState.actionTick <= 74) {
                                GameState.expression = 8;
                                GameState.actionSprite = (GameState.itemTypes[GameState.targetSlot] - 23 << 1) + 3 + Canvas2.animToggle;
                            } else if (GameState.actionTick == 75) {
                                computeEdgesAlt();
                            } else if (GameState.actionTick >= 76 && GameState.actionTick <= 79) {
                                GameState.actionSprite = -1;
                                GameState.expression = 0;
                                GameState.petX = GameState.pathX[GameState.actionTick - 76];
                                GameState.petY = GameState.pathY[GameState.actionTick - 76];
                            }
                            if (GameState.actionTick == 80) {
                                GameState.actionState = 0;
                                GameState.activeItem = -1;
                                GameRenderer.applyBonus();
                                GameRenderer.setPending(991);
                                checkBonus();
                            }
                            break;
                        case 27:
                        case 28:
                            GameState.expression = 13;
                            if (GameState.actionTick < 4) {
                                GameState.actionSprite = 35 + (GameState.itemTypes[GameState.targetSlot] - 27) * 3 + Canvas2.animToggle;
                            } else if (GameState.actionTick < 8) {
                                GameState.actionSprite = 7 + (GameState.itemTypes[GameState.targetSlot] - 27) * 3 + Canvas2.animToggle;
                                GameState.auxValue = 8;
                            } else {
                                if (Canvas2.animPhase == 0) {
                                    GameState.auxValue = Canvas2.randomRange(8, 12);
                                }
                                if (GameState.auxValue == 10) {
                                    GameState.auxValue = 35;
                                }
                                if (GameState.auxValue == 11) {
                                    GameState.auxValue = 37;
                                }
                                if (GameState.auxValue == 35) {
                                    GameState.actionSprite = GameState.auxValue + (GameState.itemTypes[GameState.targetSlot] - 27) * 3 + Canvas2.animToggle;
                                } else {
                                    GameState.actionSprite = GameState.auxValue + (GameState.itemTypes[GameState.targetSlot] - 27) * 3;
                                }
                            }
                            if (GameState.actionTick == 50) {
                                GameState.actionState = 0;
                                GameState.idleFrame = 0;
                                GameState.activeItem = -1;
                                GameRenderer.applyBonus();
                                GameRenderer.clearPending();
                                checkBonus();
                            }
                            break;
                        case 29:
                        case 30:
                            if (GameState.actionTick == 0) {
                                GameRenderer.assignSlots();
                                GameRenderer.setPending(983);
                                if (GameState.itemTypes[GameState.targetSlot] == 29) {
                                    GameState.actionSprite = 13;
                                }
                                if (GameState.itemTypes[GameState.targetSlot] == 30) {
                                    GameState.actionSprite = 14;
                                }
                                if (GameState.stats[0] > 50) {
                                    GameState.expression = 16;
                                } else {
                                    GameState.expression = 17;
                                }
                                for (int i1 = 0; i1 <= 2 + (GameState.shelfRows - 1) * 5; i1++) {
                                    if (i1 == 2 + (GameState.shelfRows - 1) * 5 && GameState.heldItems[i1] == 255) {
                                        GameState.hasItem = 0;
                                    }
                                    if (GameState.heldItems[i1] != 255) {
                                        GameState.hasItem = 1;
                                        break;
                                    }
                                }
                            }
                            if (GameState.actionTick == 4) {
                                for (int i1 = 0; i1 <= 2 + (GameState.shelfRows - 1) * 5; i1++) {
                                    if (GameState.lowestStat == 3) {
                                        if (GameState.heldItems[i1] != 255) {
                                            if (GameState.itemCodes[GameState.itemTypes[GameState.heldItems[i1]]] / 100 == 4) {
                                                GameState.itemStates[GameState.heldItems[i1]] = 1;
                                                GameState.itemX[GameState.heldItems[i1]] = GameState.petX;
                                                GameState.itemY[GameState.heldItems[i1]] = GameState.petY;
                                                GameState.itemIndex = GameState.itemCodes[GameState.itemTypes[GameState.heldItems[i1]]] - GameState.itemCodes[GameState.itemTypes[GameState.heldItems[i1]]] / 100 * 100;
                                                GameState.itemCategory = GameState.itemCodes[GameState.itemTypes[GameState.heldItems[i1]]] / 100;
                                                GameState.hasItem = 1;
                                                break;
                                            }
                                            GameState.actionSprite = -1;
                                            GameState.hasItem = 0;
                                        }
                                    } else if (GameState.heldItems[i1] != 255) {
                                        GameState.itemStates[GameState.heldItems[i1]] = 1;
                                        GameState.itemX[GameState.heldItems[i1]] = GameState.petX;
                                        GameState.itemY[GameState.heldItems[i1]] = GameState.petY;
                                        GameState.itemIndex = GameState.itemCodes[GameState.itemTypes[GameState.heldItems[i1]]] - GameState.itemCodes[GameState.itemTypes[GameState.heldItems[i1]]] / 100 * 100;
                                        GameState.itemCategory = GameState.itemCodes[GameState.itemTypes[GameState.heldItems[i1]]] / 100;
                                        GameState.hasItem = 1;
                                        break;
                                    }
                                }
                            } else if (GameState.actionTick == 6) {
                                if (GameState.hasItem == 1) {
                                    GameState.targetSlot = GameState.heldItems[0];
                                    GameState.actionTick = 0;
                                    GameState.actionSprite = -1;
                                    GameState.hasItem = 0;
                                    GameState.heldItems[0] = 255;
                                } else {
                                    GameState.actionSprite = -1;
                                    GameState.hasItem = 0;
                                    GameState.expression = 21;
                                }
                            } else {
                                GameState.expression = 21;
                            }
                            if (GameState.actionTick == 50) {
                                GameState.actionState = 0;
                                GameState.expression = 21;
                                GameState.activeItem = -1;
                                GameRenderer.applyBonus();
                                GameRenderer.clearPending();
                            }
                            break;
                        case 31:
                            if (GameState.actionTick == 1) {
                                GameRenderer.setPending(995);
                            }
                            GameState.expression = 13;
                            if (Canvas2.animToggle == 1) {
                                GameState.actionSprite = 15;
                            } else {
                                GameState.actionSprite = -1;
                            }
                            if (GameState.actionTick >= 50) {
                                GameState.actionState = 0;
                                GameState.activeItem = -1;
                                GameRenderer.applyBonus();
                                GameRenderer.clearPending();
                                checkBonus();
                            }
                            break;
                        case 32:
                            if (GameState.actionTick == 1) {
                                GameRenderer.setPending(995);
                            }
                            GameState.expression = 13;
                            GameState.actionSprite = 17 + Canvas2.animToggle;
                            if (GameState.actionTick >= 50) {
                                GameState.actionState = 0;
                                GameState.activeItem = -1;
                                GameRenderer.applyBonus();
                                GameRenderer.clearPending();
                                checkBonus();
                            }
                            break;
                        case 34:
                            GameState.actionSprite = 19 + Canvas2.animToggle;
                            GameState.expression = 13;
                            if (GameState.actionTick == 1) {
                                GameRenderer.setPending(997);
                            }
                            if (GameState.actionTick == 5 && (GameState.eventRoll = Canvas2.randomRange(0, 3)) == 0 && GameState.eventActive == 0) {
                                GameState.eventStarted = 1;
                                GameState.scratch = 0;
                                GameState.eventY = 0;
                                GameState.eventX = 0;
                                GameState.sceneMode = 6;
                                GameState.actionState = 3;
                                GameState.targetX = 122;
                                GameState.targetY = 221;
                                GameState.targetSlot = 253;
                            }
                            if (GameState.actionTick == 50) {
                                GameState.actionState = 0;
                                GameState.activeItem = -1;
                                GameRenderer.applyBonus();
                                GameRenderer.clearPending();
                                checkBonus();
                            }
                            break;
                        case 36:
                            GameState.expression = 2;
                            if (GameState.actionTick == 50) {
                                GameState.actionState = 0;
                                GameState.activeItem = -1;
                                GameRenderer.applyBonus();
                                GameRenderer.clearPending();
                                checkBonus();
                            }
                            break;
                        case 37:
                        case 38:
                        case 39:
                            GameState.actionSprite = 32 + Canvas2.animCycle;
                            GameState.expression = 14;
                            if (GameState.actionTick == 50) {
                                GameState.actionState = 0;
                                GameState.activeItem = -1;
                                GameRenderer.applyBonus();
                                GameRenderer.clearPending();
                                checkBonus();
                            }
                            break;
                        case 41:
                            if (GameState.actionTick == 3) {
                                GameRenderer.setPending(996);
                            }
                            if (GameState.actionTick > 3) {
                                GameState.expression = 13;
                                GameState.actionSprite = 41;
                                if (Canvas2.animToggle == 0) {
                                    GameState.petY -= 3;
                                } else {
                                    GameState.petY = GameState.auxValue;
                                }
                            } else {
                                GameState.petX = GameState.pathX[GameState.actionTick];
                                GameState.auxValue = GameState.petY = GameState.pathY[GameState.actionTick];
                            }
                            if (GameState.actionTick == 50) {
                                GameState.actionState = 0;
                                GameState.activeItem = -1;
                                GameState.actionSprite = -1;
                                GameRenderer.applyBonus();
                                GameRenderer.clearPending();
                                checkBonus();
                            }
                            break;
                        case 42:
                        case 43:
                        case 44:
                            if (GameState.actionTick == 1) {
                                GameRenderer.setPending(992);
                            }
                            if (GameState.stats[0] > 50) {
                                GameState.expression = 16;
                            } else {
                                GameState.expression = 17;
                            }
                            if (GameState.actionTick == 15) {
                                GameState.actionSprite = 18 + (GameState.itemTypes[GameState.targetSlot] - 42) * 3;
                                GameState.itemStates[GameState.targetSlot] = 2;
                                break;
                            }
                            if (GameState.actionTick == 25) {
                                GameState.actionSprite = 19 + (GameState.itemTypes[GameState.targetSlot] - 42) * 3;
                                break;
                            }
                            if (GameState.actionTick == 30) {
                                GameState.actionSprite = 20 + (GameState.itemTypes[GameState.targetSlot] - 42) * 3;
                                break;
                            }
                            if (GameState.actionTick == 40) {
                                GameState.actionSprite = -1;
                                GameState.actionState = 0;
                                GameState.itemTypes[GameState.targetSlot] = 255;
                                GameState.itemStates[GameState.targetSlot] = 0;
                                GameRenderer.compactSlots();
                                GameState.activeItem = -1;
                                applyBonus2();
                                GameRenderer.applyBonus();
                                GameRenderer.setPending(994);
                                checkBonus();
                            }
                            break;
                        default:
                            if (GameState.actionTick >= 50) {
                                GameState.actionState = 2;
                                GameState.activeItem = -1;
                                GameRenderer.clearPending();
                            }
                            break;
                    }
                    GameState.actionTick++;
                }
                if (GameState.actionTick >= 115) {
                    GameState.actionState = 0;
                }
                break;
            default:
                break;
        }
        if (GameState.actionState == 6) {
            if (GameState.timers[3] >= GameState.sleepDuration) {
                GameState.sceneMode = 0;
                GameState.actionState = 0;
                GameState.inputLocked = 1;
                GameState.petX = 215;
                GameState.petY = 215;
                GameState.actionState = 0;
                GameState.targetSlot = 0;
                GameRenderer.setPending(978);
                if (GameState.unlockedFlags[6] == 0 && Canvas2.randomRange(0, 1) == 0) {
                    if (GameState.achievementCount >= 1) {
                        setCounters(0, 0, 95);
                        GameState.newFlags[6] = 1;
                        GameState.unlockedFlags[6] = 1;
                    } else {
                        setCounters(0, 1, 98);
                    }
                }
            }
        } else if (GameState.actionState == 7) {
            if (GameState.timers[4] >= GameState.outingDuration) {
                GameState.sceneMode = 0;
                GameState.actionState = 0;
                GameRenderer.setPending(978);
                GameState.inputLocked = 1;
                GameState.petX = 215;
                GameState.petY = 215;
                GameState.actionState = 0;
                GameState.targetSlot = 0;
                GameState.moodEventStep = 0;
                GameState.moodEvent = GameState.pendingMoodEvent;
                applyPhaseEffects();
            }
        } else if (GameState.actionState == 8) {
            if (GameState.timers[5] >= GameState.restDuration) {
                GameState.sceneMode = 0;
                GameState.actionState = 0;
                GameRenderer.setPending(978);
                GameState.inputLocked = 1;
                GameState.petX = 215;
                GameState.petY = 215;
                GameState.actionState = 0;
                GameState.targetSlot = 0;
            }
        } else if (GameState.actionState == 9 && GameState.timers[5] >= GameState.restDuration) {
            GameState.sceneMode = 0;
            GameState.actionState = 0;
            GameRenderer.setPending(978);
            GameState.inputLocked = 1;
            GameState.petX = 215;
            GameState.petY = 215;
            GameState.actionState = 0;
            GameState.targetSlot = 0;
        }
        // Average stats too low: switch to the game-over scene.
        if (GameState.averageStat <= 5) {
            GameState.gameOverText = 737;
            GameState.gameOverFlag = 1;
            GameState.gameOverStep = 0;
            GameState.sceneMode = 7;
            GameRenderer.setPending(976);
        }
        if (GameState.targetSlot == 255) {
            GameState.inputLocked = 1;
        }
        if (GameState.targetSlot == 247) {
            GameState.inputLocked = 1;
        }
        if (GameState.actionState == 7) {
            GameState.inputLocked = 0;
        }
        clampStats();
        if (GameState.actionState == 0 && GameState.clock[2] % 20 == 0 && GameState.eventPending == 0 && GameState.eventType != 0 && GameState.eventType != 1 && GameState.eventType != 2) {
            GameState.eventPending = 1;
            GameState.eventType = 9;
            if (Canvas2.randomRange(0, 2) == 0) {
                GameState.eventDuration = Canvas2.randomRange(6, 24);
            } else {
                GameState.eventDuration = Canvas2.randomRange(0, 6);
            }
            GameState.requestTicks = 0;
        }
    }

}
