import javax.microedition.midlet.MIDlet;

final class GameScreen extends GameRenderer {

    final int drawStatusBar2() {
        boolean unlocked;

        // ── mission progress checks (room by room) ────────────────
        if (GameState.roomDone[GameState.room] == 0 && GameState.phase != 0
                && GameState.phase != 3 && GameState.phase != 1) {
            switch (GameState.room) {
                case 0:
                    if (GameState.screen == 2 && GameState.menu == 0
                            && GameState.cursorCol + GameState.cursorRow == 9) {
                        GameState.lastRoom = GameState.room;
                        GameState.roomDone[GameState.room] = 1;
                        GameState.room++;
                        GameState.phase = 1;
                        GameState.subScreen = 3;
                        pickSubMode();
                    }
                    break;
                case 1:
                    if (GameState.flagK == 1) {
                        GameState.menu = 0;
                        GameState.lastRoom = GameState.room;
                        GameState.roomDone[GameState.room] = 1;
                        GameState.room++;
                        GameState.phase = 1;
                    }
                    break;
                case 2:
                    if (GameState.screen == 2 && GameState.menu == 1) {
                        GameState.lastRoom = GameState.room;
                        GameState.roomDone[GameState.room] = 1;
                        GameState.room++;
                        GameState.phase = 1;
                    }
                    break;
                case 3:
                    if (GameState.screen >= 3 && GameState.screen <= 7) {
                        GameState.lastRoom = GameState.room;
                        GameState.roomDone[GameState.room] = 1;
                        GameState.room++;
                        GameState.phase = 1;
                        GameState.stats[3] = 1;
                        GameState.stats[5] = 50;
                    }
                    break;
                case 4:
                    if (GameState.screen == 2 && GameState.menu == 2 && GameState.dialog == 23
                            && GameState.menuState + GameState.listRow == 1 && GameState.missionCounter == 0)
                        GameState.missionCounter++;
                    break;
                case 5:
                    if (GameState.screen == 2 && GameState.menu == 2 && GameState.dialog == 23
                            && GameState.menuState + GameState.listRow == 36 && GameState.missionCounter == 0)
                        GameState.missionCounter++;
                    break;
                case 6:
                    if (GameState.screen == 2 && GameState.menu == 2 && GameState.dialog == 23
                            && GameState.menuState + GameState.listRow == 0 && GameState.missionCounter == 0)
                        GameState.missionCounter++;
                    break;
                case 7:
                case 8:
                    if (GameState.menu == 4
                            && (GameCanvas.lastKey == 20 || GameCanvas.lastKey == 5)) {
                        if (GameState.room == 7 && GameState.slotCard[GameState.selectedSlot] == 31)
                            GameState.missionCounter++;
                        if (GameState.room == 8 && GameState.slotCard[GameState.selectedSlot] == 19)
                            GameState.missionCounter++;
                    }
                    break;
                case 9:
                    if (GameState.menu == 9) {
                        GameState.lastRoom = GameState.room;
                        GameState.roomDone[GameState.room] = 1;
                        GameState.room++;
                        GameState.phase = 1;
                        GameState.questMode = 1;
                        GameState.stats[0] = 50;
                        GameState.stats[1] = 68;
                        GameState.stats[2] = 80;
                        GameState.stats[3] = 100;
                        GameState.stats[4] = 70;
                        GameState.stats[5] = 68;
                    }
                    break;
                case 31:
                    if (GameState.screen == 2 && GameState.menu == 2 && GameState.dialog == 23
                            && GameState.menuState + GameState.listRow >= 6 && GameState.missionCounter == 0) {
                        GameState.missionCounter = 0;
                        GameState.lastRoom = GameState.room;
                        GameState.room = 10;
                        GameState.phase = 1;
                        GameState.questMode = 2;
                    }
                    break;
                case 32:
                    if (GameState.talkActive == 1 && GameState.talkLine == 47
                            && (GameCanvas.lastKey == 5 || GameCanvas.lastKey == 20 || GameCanvas.lastKey == 13)
                            && GameState.gameScore >= GameState.unlockCost[GameState.room]) {
                        GameState.missionCounter = 0;
                        GameState.lastRoom = GameState.room;
                        GameState.roomDone[GameState.room] = 1;
                        GameState.phase = 1;
                        GameState.questMode = 2;
                        GameState.roomDone[GameState.room] = 1;
                    }
                    break;
                case 33:
                    if (GameState.talkActive == 1 && GameState.talkLine == 39
                            && (GameCanvas.lastKey == 5 || GameCanvas.lastKey == 20 || GameCanvas.lastKey == 13)
                            && GameState.gameScore >= GameState.unlockCost[GameState.room]) {
                        GameState.missionCounter = 0;
                        GameState.lastRoom = GameState.room;
                        GameState.roomDone[GameState.room] = 1;
                        GameState.phase = 1;
                        GameState.questMode = 2;
                        GameState.roomDone[GameState.room] = 1;
                    }
                    break;
                default:
                    break;
            }
        }

        // ── guard: may the pause menu be opened ───────────────────
        unlocked = true;
        if (GameState.screen == 6 && GameState.gameState == 0) unlocked = false;
        if (GameState.eventMode != 0) unlocked = false;
        if (GameState.menu == 2 && GameState.pendingMission > 10) unlocked = false;
        if (GameState.fortuneStep != -1) unlocked = false;
        if (GameState.talkActive == 1 && GameState.tutorialState != 1) unlocked = false;

        if (unlocked && GameState.menu != 12) {

            // ── open the pause menu from the town screen ──────────
            if (GameState.screen >= 2 && GameState.screen <= 7 && GameState.dialog == 0
                    && GameState.pauseMenu == 0 && GameState.cursorRow != 8 && GameState.menu != 2
                    && GameState.menu != 1 && GameState.menu != 3 && GameState.menu != 4
                    && GameState.menu != 5 && GameState.menu != 10 && GameState.menu != 13
                    && GameState.bagOpen != 1 && GameState.shopOpen == 0 && GameState.tutorialState == 0
                    && GameCanvas.lastKey == 13) {
                GameState.pauseMenu  = 1;
                GameState.pausePage  = 0;
                GameState.pauseCursor  = 0;
                GameRenderer.clearPending();
                return 0;
            }

            // ── open the pause menu from a minigame ───────────────
            if (GameState.screen >= 3 && GameState.screen <= 7 && GameState.pauseMenu == 0
                    && GameState.dialog == 0 && GameCanvas.lastKey == 13) {
                GameState.pauseMenu = 1;
                GameState.pausePage  = 0;
                GameState.pauseCursor  = 0;
                GameRenderer.clearPending();
                return 0;
            }
        }

        // ── main key handler ──────────────────────────────────────
        if (GameState.dialog != 0 || GameState.pauseMenu != 0) {
            if (GameState.pauseMenu >= 1) {
                if (GameRenderer.errorMode == 1) {
                    switch (GameCanvas.lastKey) {
                        case 5: case 20:
                            GameState.talkActive   = 0;
                            GameRenderer.errorMode  = 0;
                            initLevel();
                            break;
                        case 13:
                            GameRenderer.errorMode  = 0;
                            break;
                    }
                } else {
                    switch (GameCanvas.lastKey) {
                        case 2: case 18:
                            if (GameState.pending == 0 && --GameState.pauseCursor < 0)
                                GameState.pauseCursor = GameState.pausePage == 6 ? 1 : 4;
                            break;
                        case 4: case 16:
                            if (GameState.pending == 1
                                    && --GameRenderer.bufferIndexB < 0)
                                GameRenderer.bufferIndexB = GameRenderer.alertKind - 1;
                            break;
                        case 5: case 20:
                            if (GameState.pending == 0) {
                                switch (GameState.pauseCursor) {
                                    case 0:
                                        if (GameState.pausePage == 6) {
                                            if (++GameState.shopCol >= 3) GameState.shopCol = 0;
                                            drawSpritesBottom();
                                        } else { GameState.pauseMenu = 0; }
                                        break;
                                    case 1:
                                        if (GameState.pausePage == 6) {
                                            if (++GameState.shopRow >= 4) GameState.shopRow = 0;
                                            if (GameState.shopRow > 0)
                                                GameRenderer.setPending(981);
                                            drawSpritesBottom();
                                        } else {
                                            GameState.pauseMenu = 0;
                                            loadStatRow();
                                        }
                                        break;
                                    case 2:
                                        if (GameState.pausePage != 6) { GameState.pauseCursor = 0; GameState.pausePage = 6; }
                                        break;
                                    case 3:
                                        GameRenderer.loadText(888);
                                        break;
                                    case 4:
                                        GameRenderer.errorMode = 1;
                                        break;
                                }
                            }
                            break;
                        case 6: case 17:
                            if (GameState.pending == 1
                                    && ++GameRenderer.bufferIndexB >= GameRenderer.alertKind)
                                GameRenderer.bufferIndexB = 0;
                            break;
                        case 8: case 19:
                            if (GameState.pending == 0) {
                                GameState.pauseCursor++;
                                if (GameState.pausePage == 6) {
                                    if (GameState.pauseCursor > 1)  GameState.pauseCursor = 0;
                                } else {
                                    if (GameState.pauseCursor > 4)  GameState.pauseCursor = 0;
                                }
                            }
                            break;
                        case 13:
                            if (GameState.pausePage == 6) {
                                GameState.pausePage = 0; GameState.pauseCursor = 2;
                            } else if (GameState.pending == 1) {
                                GameState.pending = 0;
                            } else {
                                GameState.pauseMenu = 0;
                            }
                            break;
                    }
                }
                return 0;
            } else if (GameState.dialog >= 1) {
                switch (GameCanvas.lastKey) {
                    case 2: case 18:
                    case 8: case 19:
                        GameState.choice = ++GameState.choice & 1;
                        break;
                }

                if (GameState.dialog == 1) {
                    switch (GameCanvas.lastKey) {
                        case 5: case 20:
                            if (GameState.choice == 0) {
                                GameState.npcTarget = -1;
                                GameState.npcState = 5;
                                GameState.menu = 9;
                                GameState.gameTicks = 0; GameState.gameCursor = 0; GameState.gameScore = 0;
                                GameState.gameState = 4;
                                GameState.dialog  = 0;
                                setCounters(0, 7, 44);
                                GameState.gameX = 120; GameState.gameY = 70; GameState.gameSpeed = 0; GameState.gameCursor = 0;
                                for (int i = 0; i <= GameState.targetCount - 1; i++)
                                    GameState.targets[i] = 255;
                                GameState.statGauge = GameState.stats[4] * 65 / 100;
                            } else if (GameState.choice == 1) {
                                GameState.npcTarget = -1;
                                GameState.menu = 8;
                                GameState.npcState = 5;
                                GameState.gameTicks = 0; GameState.gameCursor = -1; GameState.gameScore = 0;
                                GameState.gameState = 4;
                                GameState.gameX = 60 + GameCanvas.randomInt(0, 60);
                                GameState.gameY = 40; GameState.gameCursor = 0; GameState.gameRow = 0;
                                GameState.velX = GameCanvas.randomInt(-12, 12);
                                GameState.velY = 0; GameState.targetPosX = 0; GameState.targetPosY = 0;
                                GameState.dialog = 0;
                                setCounters(0, 7, 41);
                                GameState.statGauge = GameState.stats[4] * 65 / 100;
                            }
                            break;
                    }
                } else if (GameState.dialog == 15) {
                    switch (GameCanvas.lastKey) {
                        case 5: case 20:
                            GameRenderer.setPending(975);
                            drawBackground();
                            GameState.screen = 8;
                            GameState.fadeStep = -1;
                            GameState.dialog   = 0;
                            break;
                    }
                } else if (GameState.dialog == 19) {
                    switch (GameCanvas.lastKey) {
                        case 5: case 20:
                            if (GameState.choice == 0) {
                                if (GameState.slotCard[GameState.slotCount - 2] != 255) {
                                    GameState.dialog   = 27;
                                } else {
                                    playCard();
                                    GameState.dialog   = 23;
                                }
                            } else {
                                GameState.dialog = 0;
                            }
                            break;
                    }
                } else if (GameState.dialog == 11 || GameState.dialog == 13
                        || GameState.dialog == 57) {
                    switch (GameCanvas.lastKey) {
                        case 5: case 20:
                            if (GameState.choice == 0) {
                                if (GameState.dialog == 13) {
                                    if (GameState.itemCategory[GameState.slotCard[GameState.selectedSlot]] > 1
                                            && GameState.itemCategory[GameState.slotCard[GameState.selectedSlot]] < 10) {
                                        GameState.dialog = 65;
                                    } else {
                                        GameState.dialog = 0;
                                    }
                                } else {
                                    GameState.dialog = 0;
                                }
                                if (GameState.itemCategory[GameState.slotCard[GameState.selectedSlot]] != 255) {
                                    if (GameState.itemUsable[GameState.slotCard[GameState.selectedSlot]] >= 1) {
                                        if (GameState.selectedSlot == GameState.selectedObject
                                                && (GameState.npcState == 3 || GameState.npcState == 4)) {
                                            GameState.dialog = 29;
                                        } else {
                                            GameState.menu = 4;
                                            GameState.slotActive[GameState.selectedSlot] = 1;
                                            GameState.slotX[GameState.selectedSlot] = 120;
                                            GameState.slotY[GameState.selectedSlot] = 205;
                                            switch (GameState.itemCategory[GameState.slotCard[GameState.selectedSlot]]) {
                                                case 2:
                                                    for (int i = 0; i < GameState.slotCount; i++)
                                                        if (GameState.slotCard[i] >= 7
                                                                && GameState.slotCard[i] <= 9)
                                                            GameState.slotActive[i] = 0;
                                                    GameState.slotActive[GameState.selectedSlot] = 1;
                                                    GameState.slotX[GameState.selectedSlot] = 225;
                                                    GameState.slotY[GameState.selectedSlot] = 180;
                                                    break;
                                                case 3:
                                                    for (int i = 0; i < GameState.slotCount; i++)
                                                        if (GameState.slotCard[i] == 6
                                                                || GameState.slotCard[i] == 10
                                                                || GameState.slotCard[i] == 11)
                                                            GameState.slotActive[i] = 0;
                                                    GameState.slotActive[GameState.selectedSlot] = 1;
                                                    GameState.slotX[GameState.selectedSlot] = 175;
                                                    GameState.slotY[GameState.selectedSlot] = 104;
                                                    break;
                                                case 4: {
                                                    for (int i = 0; i < GameState.slotCount; i++)
                                                        if (GameState.slotCard[i] == 12
                                                                || GameState.slotCard[i] == 13)
                                                            GameState.slotActive[i] = 0;
                                                    GameState.slotActive[GameState.selectedSlot] = 1;
                                                    GameState.slotX[GameState.selectedSlot] = 175;
                                                    GameState.slotY[GameState.selectedSlot] = 104;
                                                    for (int i = GameState.selectedSlot + 1; i < GameState.slotCount
                                                            && GameState.slotCard[i] != 255; i++) {
                                                        if ((GameState.slotCard[i] == 6
                                                                || GameState.slotCard[i] == 10
                                                                || GameState.slotCard[i] == 11)
                                                                && GameState.slotActive[i] == 1) {
                                                            GameState.tmpId = GameState.slotCard[i];
                                                            GameState.slotCard[i] = GameState.slotCard[GameState.selectedSlot];
                                                            GameState.slotCard[GameState.selectedSlot] = GameState.tmpId;
                                                            break;
                                                        }
                                                    }
                                                    break;
                                                }
                                                case 6:
                                                    GameState.slotActive[GameState.selectedSlot] = 1;
                                                    GameState.slotX[GameState.selectedSlot] = 110;
                                                    GameState.slotY[GameState.selectedSlot] = 118;
                                                    break;
                                                case 7:
                                                    GameState.slotActive[GameState.selectedSlot] = 1;
                                                    GameState.slotX[GameState.selectedSlot] = 52;
                                                    GameState.slotY[GameState.selectedSlot] = 110;
                                                    break;
                                                case 8:
                                                    GameState.slotActive[GameState.selectedSlot] = 1;
                                                    GameState.slotX[GameState.selectedSlot] = 153;
                                                    GameState.slotY[GameState.selectedSlot] = 74;
                                                    GameState.specialActive = 1;
                                                    break;
                                                case 9:
                                                    GameState.slotActive[GameState.selectedSlot] = 0;
                                                    break;
                                            }
                                            if (GameState.itemCategory[GameState.slotCard[GameState.selectedSlot]] > 0) {
                                                GameState.menu = 3;
                                                GameState.inputLock = 0;
                                            }
                                        }
                                    } else if (GameState.slotCard[GameState.selectedSlot] >= 14
                                            && GameState.slotCard[GameState.selectedSlot] <= 16) {
                                        GameState.effectType = GameState.slotCard[GameState.selectedSlot] - 13;
                                        GameState.effectTimer = -1;
                                        GameState.effectFrame   = 0;
                                        GameState.slotCard[GameState.selectedSlot] = 255;
                                        GameRenderer.compactSlots();
                                    }
                                }
                            } else {
                                GameState.dialog = 0;
                                if (GameState.selectedSlot == GameState.selectedObject
                                        && (GameState.npcState == 3 || GameState.npcState == 4)) {
                                    GameState.dialog = 29;
                                } else {
                                    if (GameState.slotActive[GameState.selectedSlot] == 1) {
                                        if (GameState.slotCard[GameState.selectedSlot] == 29
                                                || GameState.slotCard[GameState.selectedSlot] == 30) {
                                            GameState.slotActive[GameState.selectedSlot] = 0;
                                            checkTool();
                                        }
                                        if (GameState.slotCard[GameState.selectedSlot] >= 6
                                                && GameState.slotCard[GameState.selectedSlot] <= 11)
                                            GameState.dialog = 25;
                                        else
                                            GameState.slotActive[GameState.selectedSlot] = 0;
                                        if (GameState.slotCard[GameState.selectedSlot] == 25
                                                || GameState.slotCard[GameState.selectedSlot] == 26)
                                            checkItem();
                                        if (GameState.slotCard[GameState.selectedSlot] == 32)
                                            GameState.specialActive  = 0;
                                    } else {
                                        GameState.money += GameState.prices[GameState.slotCard[GameState.selectedSlot]] / 2
                                                + GameState.prices[GameState.slotCard[GameState.selectedSlot]] / 2 / 2;
                                        if (GameState.slotCard[GameState.selectedSlot] == 35)  GameState.hasItem35 = 0;
                                        if (GameState.slotCard[GameState.selectedSlot] == 40)  GameState.hasItem40 = 0;
                                        if (GameState.slotCard[GameState.selectedSlot] == 34)  GameState.hasItem34 = 0;
                                        if (GameState.slotCard[GameState.selectedSlot] == 33)  GameState.hasItem33 = 0;
                                        GameState.slotCard[GameState.selectedSlot] = 255;
                                        GameRenderer.recountCards();
                                        GameRenderer.compactSlots();
                                    }
                                    GameState.inputLock = 0;
                                }
                            }
                            {
                                int cnt = GameRenderer.countCardsOfType();
                                if (GameState.listScroll > 0 && GameState.listScroll + 11 > cnt)
                                    GameState.listScroll--;
                                if (GameState.listScroll + GameState.listRow + 1 > cnt)
                                    GameState.listRow--;
                            }
                            break;
                    }
                } else if (GameState.dialog == 39) {
                    switch (GameCanvas.lastKey) {
                        case 5: case 20:
                            if (GameState.choice == 0) {
                                GameState.dialog = 41;
                                GameState.shopState  = 3;
                                GameState.fortuneAmount = GameState.money / 2;
                                GameState.missionCounter   = GameState.money / 2;
                                GameState.money -= GameState.money / 2;
                                GameState.npcState = 0;
                            } else {
                                GameState.fortuneAmount = 1;
                                GameState.dialog   = 43;
                                GameState.shopState  = 3;
                                GameState.missionCounter   = 0;
                                GameState.npcState = 0;
                            }
                            break;
                    }
                } else if (GameState.dialog == 45) {
                    switch (GameCanvas.lastKey) {
                        case 5: case 20:
                            GameState.dialog  = 53;
                            GameState.shopState = 3;
                            break;
                    }
                } else if (GameState.dialog == 47) {
                    switch (GameCanvas.lastKey) {
                        case 5: case 20:
                            GameState.dialog = 55;
                            break;
                    }
                } else if (GameState.dialog == 53) {
                    switch (GameCanvas.lastKey) {
                        case 5: case 20:
                            GameState.dialog  = 0;
                            GameState.money += GameState.fortuneAmount << 1;
                            GameState.shopState = 3;
                            GameState.fortuneAmount = 0;
                            break;
                    }
                } else if (GameState.dialog == 49 || GameState.dialog == 51
                        || GameState.dialog == 55) {
                    switch (GameCanvas.lastKey) {
                        case 5: case 20:
                            GameState.dialog  = 0;
                            GameState.fortuneAmount = 0;
                            break;
                    }
                } else if (GameState.dialog == 69) {
                    switch (GameCanvas.lastKey) {
                        case 5: case 20:
                            if (GameState.choice == 0) {
                                GameState.dialog  = 0;
                            } else if (GameState.choice == 1) {
                                GameState.room = 10;
                                GameState.sessionFlags = 100000;
                                GameState.missionScore = 0;
                                GameState.dialog  = 0;
                            }
                            break;
                    }
                } else if (GameState.dialog == 71) {
                    switch (GameCanvas.lastKey) {
                        case 5: case 20:
                            GameState.npcState = 3;
                            GameState.targetX = 215; GameState.targetY = 215;
                            GameState.selectedObject = 248;
                            GameState.dialog   = 0;
                            break;
                        case 13:
                            GameState.npcState = 0;
                            GameState.statTimer = 0;
                            GameState.statIndex = 4;
                            GameState.statGauge = GameState.stats[4] * 65 / 100;
                            GameState.stats[4] -= 6;
                            GameState.stats[5] -= 3;
                            clampStats();
                            GameState.dialog   = 0;
                            break;
                    }
                } else if (GameState.dialog == 3 || GameState.dialog == 5
                        || GameState.dialog == 7 || GameState.dialog == 9
                        || GameState.dialog == 17
                        || (GameState.dialog >= 21 && GameState.dialog <= 37)
                        || GameState.dialog >= 57) {
                    switch (GameCanvas.lastKey) {
                        case 5: case 20:
                            GameState.dialog  = 0;
                            break;
                    }
                }

                // ── back key closes the dialog ────────────────────
                if (GameCanvas.lastKey == 13 && GameState.dialog != 7) {
                    if (GameState.dialog >= 57) {
                        GameState.dialog = 0;
                    }
                    if (GameState.dialog == 39) {
                        GameState.shopState = 3;
                        GameState.npcState = 0;
                    }
                    if (GameState.dialog < 45) {
                        GameState.dialog = 0;
                    }
                    if (GameState.dialog == 41 || GameState.dialog == 43) {
                        GameState.room++;
                        GameState.phase = 1;
                        GameState.questMode = 2;
                        GameState.missionScore = 0;
                    }
                    if ((GameState.dialog == 11 || GameState.dialog == 13)
                            && GameState.slotActive[GameState.selectedSlot] == 1
                            && (GameState.slotCard[GameState.selectedSlot] == 29
                            || GameState.slotCard[GameState.selectedSlot] == 30)) {
                        GameState.slotActive[GameState.selectedSlot] = 0;
                        checkTool();
                    }
                }
            }
        } else {
            switch (GameState.screen) {
                case 0:
                    if (GameState.introStep == 3) {
                        if (GameCanvas.lastKey == 20 || GameCanvas.lastKey == 5) {
                            GameState.introStep++;
                            GameState.shopRow = 2;
                            GameRenderer.setPending(974);
                        }
                        if (GameCanvas.lastKey == 13) { GameState.introStep++; GameState.shopRow = 0; }
                    } else if (GameCanvas.lastKey >= 1 && GameCanvas.lastKey <= 22) {
                        if (GameState.introStep == 4) GameState.screen++;
                        else GameState.introTimer = 25;
                    }
                    break;
                case 1:
                    if (GameState.pending == 1) {
                        switch (GameCanvas.lastKey) {
                            case 4: case 16:
                                if (--GameRenderer.bufferIndexB < 0) GameRenderer.bufferIndexB = GameRenderer.alertKind - 1;
                                break;
                            case 6: case 17:
                                if (++GameRenderer.bufferIndexB >= GameRenderer.alertKind) GameRenderer.bufferIndexB = 0;
                                break;
                            case 5: case 20:
                                if (GameState.menuState == 7) {
                                    try {
                                        if (((MIDlet)      GameMidlet.instance)
                                                .platformRequest(GameState.extraUrl))
                                            GameMidlet.appState = 3;
                                    } catch (Exception e) {}
                                }
                                GameState.menuCount = GameState.extraUrl != null ? 5 : 4;
                                GameState.menuState = 0; GameState.pending = 0;
                                break;
                            case 13:
                                GameState.menuCount = GameState.extraUrl != null ? 5 : 4;
                                GameState.menuState = 0; GameState.pending = 0;
                                break;
                        }
                    } else {
                        switch (GameCanvas.lastKey) {
                            case 2: case 18:
                                if (--GameState.menuCursor < 0) GameState.menuCursor = GameState.menuCount;
                                break;
                            case 8: case 19:
                                if (++GameState.menuCursor > GameState.menuCount) GameState.menuCursor = 0;
                                break;
                            case 5: case 20:
                                if (GameState.menuState == 0) {
                                    int btn = GameState.menuCursor;
                                    if (GameState.extraUrl != null) {
                                        if (GameState.menuCursor == 4)         btn = 5;
                                        else if (GameState.menuCursor > 3)     btn--;
                                    }
                                    switch (btn) {
                                        case 0:
                                            GameState.menuCount = 1; GameState.menuState = 1; GameState.menuCursor = 0;
                                            if (GameState.hasSave != 0) GameState.menuCursor = 1;
                                            break;
                                        case 1:
                                            GameState.menuCount = 1; GameState.menuState = 2; GameState.menuCursor = 0;
                                            break;
                                        case 2:
                                            GameState.menuCount = 1; GameRenderer.loadText(888); break;
                                        case 3:
                                            GameState.menuCount = 1; GameRenderer.loadText(875); break;
                                        case 4:
                                            GameState.menuState = 5; break;
                                        case 5:
                                            try {
                                                if (((MIDlet)                       GameMidlet.instance)
                                                        .platformRequest(GameState.extraUrl))
                                                    GameState.menuState = 6;
                                            } catch (Exception e) {}
                                            break;
                                    }
                                } else if (GameState.menuState == 2) {
                                    switch (GameState.menuCursor) {
                                        case 0:
                                            if (++GameState.shopCol >= 3) GameState.shopCol = 0;
                                            drawSpritesBottom(); break;
                                        case 1:
                                            if (++GameState.shopRow >= 4) GameState.shopRow = 0;
                                            if (GameState.shopRow > 0) GameRenderer.setPending(981);
                                            else GameRenderer.clearPending();
                                            drawSpritesBottom(); break;
                                    }
                                } else if (GameState.menuState == 1) {
                                    switch (GameState.menuCursor) {
                                        case 0:
                                            if (GameState.hasSave != 0) {
                                                GameState.dialog = 15; GameState.choice = 0;
                                            } else {
                                                GameRenderer.setPending(975);
                                                drawBackground();
                                                GameState.screen = 8; GameState.fadeStep = -1;
                                            }
                                            GameState.dayCount = 1;
                                            break;
                                        case 1:
                                            if (GameState.hasSave != 0) {
                                                drawSpritesTop();
                                                drawSpritesTopShifted();
                                                drawScrollList();
                                                if (GameState.dialog == 66) break;
                                                GameState.screen = 2;
                                                if (GameState.npcState == 7) {
                                                    GameState.eventTime = 0;
                                                    GameState.eventIndex = GameState.savedEventIndex;
                                                    applyPhaseEffects();
                                                }
                                                if (GameState.npcState <= 7) {
                                                    GameState.npcState = 0;
                                                    if (GameState.hour >= 22 || GameState.hour <= 6) {
                                                        GameState.targetKind  = 1;
                                                        GameRenderer.chooseTarget();
                                                        if (GameState.npcState == 1) {
                                                            GameState.animMode = 8;
                                                            GameState.npcFrame = 0; GameState.npcPath = -1;
                                                            GameState.npcDelay  = 5;
                                                            GameState.npcStep = 0;
                                                        } else {
                                                            GameState.npcPath = -1;
                                                            GameState.npcState = 4;
                                                            GameState.npcTarget  = GameState.selectedObject;
                                                            GameState.npcX = GameState.slotX[GameState.selectedObject] + 3;
                                                            GameState.npcY = GameState.slotY[GameState.selectedObject] + 16;
                                                            updateNpcPath();
                                                            GameState.npcX = GameState.slotX[GameState.selectedObject];
                                                            GameState.npcY = GameState.slotY[GameState.selectedObject];
                                                            GameState.npcFrame = 6;
                                                        }
                                                        GameState.messageType = 4;
                                                        GameState.messageId = GameCanvas.randomInt(53, 56);
                                                    }
                                                } else {
                                                    GameState.npcX = 215; GameState.npcY = 215; GameState.flags[5] = 0;
                                                }
                                                for (int i = 0; i < GameState.slotCount; i++) {
                                                    if (GameState.slotCard[i] != 255 && GameState.slotActive[i] == 2)
                                                        GameState.slotActive[i] = 1;
                                                }
                                                GameCanvas.normalizeDate(GameState.endDate);
                                                // days between the saved date and today, with 30-day months
                                                int daysDiff;
                                                if (GameState.startDate[0] == GameState.endDate[0]) {
                                                    if (GameState.startDate[1]  == GameState.endDate[1])
                                                        daysDiff = GameState.endDate[2] - GameState.startDate[2] + 1;
                                                    else if (GameState.endDate[1] - GameState.startDate[1] > 1)
                                                        daysDiff = 30 - GameState.startDate[2] + GameState.endDate[2]
                                                                + (GameState.endDate[1] - GameState.startDate[1] - 1)
                                                                * 30;
                                                    else
                                                        daysDiff = 30 - GameState.startDate[2] + GameState.endDate[2];
                                                } else {
                                                    int extra = 0;
                                                    if (GameState.endDate[0] - GameState.startDate[0] > 1)
                                                        extra = 30 * (GameState.endDate[0] - GameState.startDate[0]
                                                                - 1);
                                                    daysDiff = extra
                                                            + (365
                                                            - (30 * (GameState.startDate[1] - 1)
                                                            + GameState.startDate[2])
                                                            + ((GameState.endDate[1] - 1) * 30
                                                            + GameState.endDate[2]));
                                                }
                                                GameState.dayCount  = daysDiff;
                                                GameRenderer.assignSlots();
                                                pickSubMode();
                                                GameRenderer.clearPending();
                                                if (GameState.dayInfo[0] == 7
                                                        || GameState.dayInfo[0] == 8) {
                                                    if (GameState.holidayBits % 10 == 0) {
                                                        GameState.messageType = 4;
                                                        GameState.messageId = GameCanvas.randomInt(44, 47);
                                                        GameState.holidayBits++;
                                                    }
                                                } else if (GameState.dayInfo[0] == 12) {
                                                    if (GameState.holidayBits / 10 % 10 == 0) {
                                                        GameState.messageType = 4;
                                                        GameState.messageId = GameCanvas.randomInt(47, 50);
                                                        GameState.holidayBits += 10;
                                                    }
                                                } else if (GameState.dayInfo[0] == 18) {
                                                    if (GameState.holidayBits / 100 % 10 == 0) {
                                                        GameState.messageType = 4;
                                                        GameState.messageId = GameCanvas.randomInt(50, 53);
                                                        GameState.holidayBits += 100;
                                                    }
                                                } else if (GameState.dayInfo[0] >= 20
                                                        || GameState.dayInfo[0] <= 6) {
                                                    GameState.messageType = 4;
                                                    GameState.messageId = GameCanvas.randomInt(53, 56);
                                                }
                                                for (int i = 0; i < GameState.slotCount; i++) {
                                                    if (GameState.slotCard[i] == 32
                                                            && GameState.slotActive[i] == 1)
                                                        GameState.specialActive = 1;
                                                    if (GameState.slotCard[i] == 35) GameState.hasItem35 = 1;
                                                    if (GameState.slotCard[i] == 33) GameState.hasItem33 = 1;
                                                    if (GameState.slotCard[i] == 40) GameState.hasItem40 = 1;
                                                    if (GameState.slotCard[i] == 34) GameState.hasItem34 = 1;
                                                    if (GameState.room >= 10
                                                            && GameState.slotCard[i] <= 5
                                                            && GameState.slotActive[i] >= 1) {
                                                        GameState.slotCard[i] = 255;
                                                        GameState.slotActive[i] = 0;
                                                    }
                                                }
                                                checkItem();
                                                if (GameState.records[0] >= GameState.recordGoalA)
                                                    GameState.costs[37] = 0;
                                                if (GameState.records[1] >= GameState.recordGoalB)
                                                    GameState.costs[38] = 0;
                                                GameState.progressBar = (GameState.money
                                                        + GameState.bankMoney
                                                        - GameState.levelTimes[GameState.level])
                                                        / ((GameState.levelTimes[GameState.level + 1] - GameState.levelTimes[GameState.level]) / 65);
                                            } else {
                                                GameState.dialog = 7;
                                            }
                                            break;
                                    }
                                } else {
                                    GameMidlet.appState = 3;
                                }
                                break;
                            case 13:
                                if (GameState.dialog != 7 && GameState.menuState != 0) {
                                    GameState.menuCount = GameState.extraUrl != null ? 5 : 4;
                                    GameState.menuCursor = 0;
                                    if (GameState.menuState == 2) {
                                        GameState.menuCursor = 1;
                                        GameRenderer.setPending(974);
                                    }
                                    if (GameState.menuState == 5) {
                                        GameState.menuCursor = GameState.extraUrl != null ? 5 : 4;
                                    }
                                    if (GameState.menuState == 6) {
                                        try {
                                            ((MIDlet)         GameMidlet.instance)
                                                    .platformRequest(null);
                                        } catch (Exception e) {}
                                        GameState.menuCursor = 4;
                                    }
                                    GameState.menuState = 0;
                                }
                                break;
                        }
                    }
                    break;
                case 2:
                    if (GameState.tutorialState >= 1) {
                        if (GameState.tutorialState == 3) {
                            if (GameCanvas.lastKey == 20 || GameCanvas.lastKey == 5) {
                                GameState.questMode = 1;
                                GameState.talkLine = 112; GameState.tutorialState = 0;
                                GameState.npcState = 0; GameState.talkActive  = 0;
                            }
                        } else {
                            if (GameCanvas.lastKey == 20 || GameCanvas.lastKey == 5) {
                                if (GameState.tutorialState == 1) GameState.talkLine += 5;
                                if (GameState.talkLine >= 30) GameCanvas.lastKey = 13;
                                if (GameState.tutorialState == 2) GameState.tutorialState = 0;
                            }
                            if (GameCanvas.lastKey == 13) {
                                if (GameState.tutorialState == 2) GameState.tutorialState = 0;
                                else if (GameState.tutorialState == 1) {
                                    GameState.tutorialState = 3; GameState.talkLine = 1;
                                }
                            }
                        }
                    } else {
                        switch (GameState.menu) {
                            case 0:
                                if (GameState.noticeShown != 0) {
                                    switch (GameCanvas.lastKey) {
                                        case 5: case 20: GameState.noticeShown = 0; break;
                                    }
                                } else if (GameState.helpShown == 1) {
                                    switch (GameCanvas.lastKey) {
                                        case 5: case 20: GameState.helpShown = 0; break;
                                    }
                                } else if (GameState.talkActive != 1) {
                                    if (GameState.eventIndex == -1) {
                                        if (GameState.fortuneStep == -1) {
                                            if (GameState.cheatMode && GameCanvas.lastKey == 1) {
                                                GameState.money += 50000;
                                            }
                                            switch (GameCanvas.lastKey) {
                                                case 6: case 17:
                                                    if (GameState.shopOpen == 1)
                                                        GameState.handIndex = (GameState.handIndex + 1) % 3;
                                                    else if (GameState.bagOpen == 1) {
                                                        GameState.handIndex++;
                                                        if (GameState.bagSize == 1) {
                                                            if (GameState.handIndex > 2) GameState.handIndex = 0;
                                                        } else if (GameState.handIndex > 8) GameState.handIndex = 0;
                                                    } else {
                                                        GameState.cursorCol++;
                                                        if (GameState.cursorRow < 6 && GameState.cursorCol == 4) {
                                                            GameState.cursorRow++;
                                                            if (GameState.cursorCol > 3) GameState.cursorCol = 3;
                                                        } else if (GameState.cursorCol > 3) {
                                                            GameState.cursorCol = 0;
                                                            GameState.cursorRow = 0;
                                                        }
                                                        GameState.actionFlag = 0;
                                                    }
                                                    GameRenderer.setPending(985);
                                                    break;
                                                case 4: case 16:
                                                    if (GameState.shopOpen == 1) {
                                                        if (--GameState.handIndex < 0) GameState.handIndex = 2;
                                                    } else if (GameState.bagOpen == 1) {
                                                        GameState.handIndex--;
                                                        if (GameState.bagSize == 1) {
                                                            if (GameState.handIndex < 0) GameState.handIndex = 2;
                                                        } else if (GameState.handIndex < 0) GameState.handIndex = 8;
                                                    } else {
                                                        GameState.cursorCol--;
                                                        if (GameState.cursorRow > 0 && GameState.cursorCol == -1) {
                                                            GameState.cursorRow--;
                                                            if (GameState.cursorCol < 0) GameState.cursorCol = 0;
                                                        } else if (GameState.cursorCol < 0) {
                                                            GameState.cursorCol = 3;
                                                            GameState.cursorRow = 6;
                                                        }
                                                        GameState.actionFlag = 0;
                                                    }
                                                    GameRenderer.setPending(985);
                                                    break;
                                                case 10:
                                                    if (GameState.tutorialState == 0
                                                            && GameState.shopOpen == 0
                                                            && GameState.bagOpen == 0) {
                                                        GameState.menu = 13;
                                                        GameRenderer.setPending(981);
                                                    }
                                                    break;
                                                case 11:
                                                    if (GameState.shopOpen == 0 && GameState.bagOpen == 0
                                                            && GameState.shopState == 0 && GameState.buyState == 0
                                                            && GameState.tutorialState == 0) {
                                                        loadStatRow();
                                                    }
                                                    break;
                                                case 12:
                                                    if (GameState.tutorialState == 0
                                                            && GameState.shopOpen == 0
                                                            && GameState.bagOpen == 0) {
                                                        GameState.menu = 1;
                                                        GameRenderer.setPending(981);
                                                    }
                                                    GameState.actionFlag = 0;
                                                    break;
                                                case 13:
                                                    if (GameState.shopOpen == 1) {
                                                        GameState.shopOpen = 0;
                                                    } else if (GameState.bagOpen == 1) {
                                                        GameState.bagOpen = 0;
                                                    }
                                                    break;
                                                case 8: case 19:
                                                    if (GameState.bagOpen == 1 && GameState.bagSize == 2) {
                                                        if ((GameState.handIndex += 3) > 8)
                                                            GameState.handIndex -= 3;
                                                    } else {
                                                        GameState.handToggle = ++GameState.handToggle % 2;
                                                    }
                                                    GameRenderer.setPending(985);
                                                    break;
                                                case 2: case 18:
                                                    if (GameState.bagOpen == 1 && GameState.bagSize == 2) {
                                                        if ((GameState.handIndex -= 3) < 0)
                                                            GameState.handIndex += 3;
                                                    } else {
                                                        GameState.handToggle = ++GameState.handToggle % 2;
                                                    }
                                                    GameRenderer.setPending(985);
                                                    break;
                                                case 5: case 20:
                                                    if (GameState.phase == 1) {
                                                        GameState.phase = 3;
                                                        GameState.questMode = 1;
                                                        runScriptStep();
                                                        GameState.scriptTimer  = 0;
                                                    } else if (GameState.phase == 2) {
                                                        GameState.phase = 4;
                                                        GameState.questMode = 1;
                                                        GameState.scriptTimer  = 0;
                                                    } else if (GameState.phase == 5) {
                                                        GameState.phase = 7;
                                                        GameState.questMode = 1;
                                                        GameState.scriptTimer  = 0;
                                                    } else if (GameState.phase == 6) {
                                                        GameState.phase = 8;
                                                        GameState.questMode = 1;
                                                        GameState.scriptTimer  = 0;
                                                    } else if (GameState.menu == 0) {
                                                        if (GameState.selectedObject == 248) {
                                                            GameState.npcX = 215; GameState.npcY = 215; GameState.npcDir = 3;
                                                        } else if (GameState.selectedObject == 247) {
                                                            // nothing to do on this object
                                                        } else if (GameState.selectedObject == 254) {
                                                            GameState.npcX = 215; GameState.npcY = 215; GameState.npcDir = 3;
                                                        } else if (GameState.selectedObject == 255) {
                                                            // no object selected
                                                        } else if (GameState.shopOpen == 1) {
                                                            if (GameState.prices[42 + GameState.handIndex] < GameState.money) {
                                                                GameState.shopState = 1;
                                                                GameState.shopOpen = 0;
                                                                GameState.cartFlag = 1;
                                                                GameState.cursorX = 223; GameState.cursorY = 192;
                                                                GameRenderer.setPending(978);
                                                            } else {
                                                                GameState.dialog = 35;
                                                            }
                                                        } else if (GameState.bagOpen == 1) {
                                                            if (GameState.handSlots[GameState.handIndex] != 255) {
                                                                GameState.slotActive[GameState.handSlots[GameState.handIndex]] = 1;
                                                                GameState.slotX[GameState.handSlots[GameState.handIndex]] = 90;
                                                                GameState.slotY[GameState.handSlots[GameState.handIndex]] = 230;
                                                                GameState.handSlots[GameState.handIndex] = 255;
                                                                if (GameState.npcState != 4
                                                                        && (GameState.targetKind == 0 || GameState.targetKind == 3)) {
                                                                    GameState.npcState = 3;
                                                                    GameRenderer.chooseTarget();
                                                                }
                                                            }
                                                        } else if (GameState.actionFlag == 1) {
                                                            if (GameState.handToggle == 0) {
                                                                GameState.menu = 1;
                                                                GameRenderer.setPending(981);
                                                            } else if (GameState.handToggle == 1) {
                                                                if (GameState.ownedCount >= 1) {
                                                                    GameState.menu = 10;
                                                                    GameState.menuState  = 0;
                                                                } else {
                                                                    GameState.dialog = 9;
                                                                }
                                                            }
                                                            GameState.actionFlag = 0;
                                                        } else {
                                                            switch (GameState.cursorCol + GameState.cursorRow) {
                                                                case 0:
                                                                    if (GameState.npcState < 6) {
                                                                        GameState.menu = 12;
                                                                        if (GameState.phase == 1) runScriptStep();
                                                                        GameRenderer.setPending(982);
                                                                        if (GameState.roomDone[GameState.room] == 1) {
                                                                            if (++GameState.hintIndex >= 5)
                                                                                GameState.hintIndex = 0;
                                                                        }
                                                                    } else {
                                                                        GameState.dialog = 31;
                                                                    }
                                                                    break;
                                                                case 1:
                                                                    if (GameState.npcState < 6) {
                                                                        if (GameState.room == 22 && GameState.shopState >= 1) {
                                                                            GameState.actionFlag = 0;
                                                                            upgradeState();
                                                                            GameState.dialog  = 37;
                                                                        } else {
                                                                            GameState.gameCursor = 0;
                                                                            if (GameState.npcState != 4) {
                                                                                GameState.npcState = 3;
                                                                                GameState.targetX = 215; GameState.targetY = 215;
                                                                                GameState.selectedObject = 254;
                                                                            } else {
                                                                                GameState.dialog = 37;
                                                                            }
                                                                        }
                                                                    } else {
                                                                        GameState.dialog = 31;
                                                                    }
                                                                    break;
                                                                case 2:
                                                                    GameRenderer.setPending(978);
                                                                    GameState.tab = 0; GameState.listRow = 0; GameState.listScroll = 0;
                                                                    GameState.scrollOffset = -20;
                                                                    GameState.menu = 2;
                                                                    if (++GameState.shopVisit >= 15) GameState.shopVisit = 0;
                                                                    GameState.statIndex   = 4;
                                                                    GameState.randomRoll = GameCanvas.randomInt(0, 10);
                                                                    GameState.statGauge = GameState.stats[GameState.statIndex] * 65 / 100;
                                                                    if (GameState.money > 200000
                                                                            && GameState.randomRoll == 0
                                                                            && GameState.eventsSeen[5] == 0
                                                                            && GameCanvas.randomInt(0, 1) == 0) {
                                                                        setCounters(0, 1, 80);
                                                                    }
                                                                    GameState.inputLock = 0;
                                                                    break;
                                                                case 3:
                                                                    GameState.menu  = 3;
                                                                    GameState.tab = 1; GameState.listRow = 0;
                                                                    GameState.listScroll = 0;
                                                                    GameState.gameY = 39; GameState.gameCursor = 3;
                                                                    GameState.inputLock = 0;
                                                                    GameRenderer.setPending(978);
                                                                    break;
                                                                case 4:
                                                                    if (GameState.npcState != 4) {
                                                                        if (GameState.npcState < 6) {
                                                                            GameState.dialog = 1;
                                                                            GameState.choice = 0;
                                                                            GameState.npcState = 5;
                                                                        } else {
                                                                            GameState.dialog = 31;
                                                                        }
                                                                    } else {
                                                                        GameState.dialog = 37;
                                                                    }
                                                                    GameRenderer.setPending(982);
                                                                    break;
                                                                case 5:
                                                                    if (GameState.hasItem33 > 0) {
                                                                        if (GameState.shopState == 0) {
                                                                            GameRenderer.setPending(984);
                                                                            GameState.buyCursor = 0;
                                                                            GameState.shopOpen = 1;
                                                                            GameState.handIndex = 0;
                                                                            if (GameState.room == 22) upgradeState();
                                                                        }
                                                                    } else {
                                                                        GameState.dialog = 5;
                                                                    }
                                                                    break;
                                                                case 6:
                                                                    if (GameState.bagSize > 0) {
                                                                        GameRenderer.setPending(983);
                                                                        GameState.bagOpen = 1;
                                                                        GameState.handIndex = 0;
                                                                        GameRenderer.assignSlots();
                                                                    } else {
                                                                        GameState.dialog = 3;
                                                                    }
                                                                    break;
                                                                case 7:
                                                                    GameState.menu = 13;
                                                                    GameRenderer.setPending(981);
                                                                    break;
                                                                case 8:
                                                                    GameState.actionFlag = 1;
                                                                    GameState.handToggle = 0;
                                                                    GameState.popupX = 85 + 40 * GameState.cursorCol;
                                                                    GameState.popupY = 243;
                                                                    GameRenderer.setPending(981);
                                                                    break;
                                                                case 9:
                                                                    GameRenderer.setPending(985);
                                                                    GameState.flagK++;
                                                                    GameState.subTimer = 0;
                                                                    if (GameState.flagK > 1) GameState.flagK = 0;
                                                                    pickSubMode();
                                                                    break;
                                                            }
                                                        }
                                                    }
                                                    break;
                                            }
                                        } else if (GameState.fortuneStep == 0) {
                                            if (GameState.fortunePhase == -1) {
                                                switch (GameCanvas.lastKey) {
                                                    case 5: case 20:
                                                        GameState.fortuneStep = 1;
                                                        if (GameState.fortuneAmount == 0) {
                                                            GameState.fortuneRoll  = GameCanvas.randomInt(1, 11);
                                                            if (GameState.fortuneRoll <= GameState.fortuneOdds[0][GameState.level]) {
                                                                if (++GameState.fortuneCounter >= 13)
                                                                    GameState.fortuneCounter = 0;
                                                            } else if (GameState.fortuneRoll <= GameState.fortuneOdds[0][GameState.level]
                                                                    + GameState.fortuneOdds[1][GameState.level]) {
                                                                GameState.fortuneType = GameCanvas.randomInt(0, 3);
                                                                GameState.fortunePhase = 0;
                                                                if (GameState.roomDone[31 + GameState.fortuneType] == 1
                                                                        || GameState.room == 31 + GameState.fortuneType) {
                                                                    GameState.fortunePhase = -1;
                                                                    if (++GameState.fortuneCounter >= 13)
                                                                        GameState.fortuneCounter = 0;
                                                                }
                                                            } else {
                                                                GameState.fortuneType = GameCanvas.randomInt(3, 5);
                                                                GameState.fortunePhase = 0;
                                                                GameState.statIndex = 4;
                                                                GameState.statGauge = GameState.stats[GameState.statIndex] * 65 / 100;
                                                            }
                                                            if (GameState.room <= 9) {
                                                                GameState.fortunePhase = -1;
                                                                if (++GameState.fortuneCounter >= 13)
                                                                    GameState.fortuneCounter = 0;
                                                            }
                                                        } else if (GameState.fortuneAmount >= 0) {
                                                            if (GameState.fortuneAmount <= 50) {
                                                                GameState.money += GameState.fortuneAmount * 10000 << 1;
                                                                GameState.fortuneType = 12;
                                                                onMoneyGained();
                                                            } else {
                                                                GameState.money += GameState.fortuneAmount << 1;
                                                                GameState.fortuneType = 12;
                                                                onMoneyGained();
                                                            }
                                                            GameState.fortunePhase = 3;
                                                            GameState.fortuneAmount = 0;
                                                        } else {
                                                            if (GameState.fortuneAmount == -1) GameState.fortuneType = 13;
                                                            if (GameState.fortuneAmount == -2) GameState.fortuneType = 14;
                                                            if (GameState.fortuneAmount == -3) GameState.fortuneType = 15;
                                                            GameState.fortunePhase = 3;
                                                            GameState.fortuneAmount = 0;
                                                        }
                                                        break;
                                                    case 13:
                                                        GameState.fortuneStep = -1;
                                                        GameState.fortunePhase = -1;
                                                        break;
                                                }
                                            }
                                        } else if (GameState.fortunePhase == 0) {
                                            switch (GameCanvas.lastKey) {
                                                case 5: case 20:
                                                    if (GameState.fortuneType <= 2) {
                                                        if (GameState.roomDone[GameState.room] == 0) {
                                                            GameState.fortunePhase = 1;
                                                            break;
                                                        } else {
                                                            GameState.room = 31 + GameState.fortuneType;
                                                            GameState.fortuneStep = -1;
                                                            GameState.fortunePhase = -1;
                                                            GameState.pendingMission = 0;
                                                            GameState.sessionFlags = 100000;
                                                            break;
                                                        }
                                                    } else if (GameCanvas.randomInt(0, 5) == 0) {
                                                        GameState.fortunePhase = 2;
                                                        GameState.fortuneAmount   = -10;
                                                        if (GameState.fortuneType == 4) {
                                                            GameState.fortuneAmount = GameCanvas.randomInt(2 * (GameState.level + 1),
                                                                    4 * (GameState.level + 1) + 1);
                                                        }
                                                        break;
                                                    } else {
                                                        GameState.fortuneAmount = GameCanvas.randomInt(2 * (GameState.level + 1),
                                                                4 * (GameState.level + 1) + 1);
                                                        GameState.fortunePhase = 2;
                                                        break;
                                                    }
                                                case 13:
                                                    if (GameState.fortuneType <= 2) {
                                                        GameState.fortuneStep = -1;
                                                        GameState.fortunePhase = -1;
                                                        break;
                                                    }
                                                    if (GameState.fortuneType == 3) {
                                                        GameState.fortuneType = 6;
                                                    } else if (GameState.fortuneType == 4) {
                                                        GameState.fortuneType = 7;
                                                        GameState.stats[GameState.statIndex] -= 5;
                                                        GameState.statTimer = 0;
                                                    }
                                                    GameState.fortunePhase = 3;
                                                    GameState.fortuneAmount = 0;
                                                    break;
                                            }
                                        } else if (GameState.fortunePhase == 1) {
                                            switch (GameCanvas.lastKey) {
                                                case 5: case 20:
                                                    GameState.room = 31 + GameState.fortuneType;
                                                    // fall through
                                                case 13:
                                                    GameState.fortuneStep = -1;
                                                    GameState.fortunePhase = -1;
                                                    break;
                                            }
                                        } else if (GameState.fortunePhase == 2) {
                                            switch (GameCanvas.lastKey) {
                                                case 5: case 20:
                                                    if (GameState.fortuneAmount != -10) {
                                                        if (GameState.money > GameState.fortuneAmount * 10000) {
                                                            if (GameState.fortuneType == 3) {
                                                                GameState.money -= GameState.fortuneAmount * 10000;
                                                                if (GameCanvas.randomInt(0, 2) == 0) {
                                                                    GameState.fortuneAmount = -1;
                                                                }
                                                                GameState.fortuneType = 8;
                                                            } else if (GameState.fortuneType == 4) {
                                                                GameState.money -= GameState.fortuneAmount * 10000;
                                                                GameState.fortuneAmount   = -2
                                                                        - GameCanvas.randomInt(0, 2);
                                                                GameState.stats[GameState.statIndex] = 100;
                                                                GameState.statTimer = 0;
                                                                GameState.fortuneType    = 9;
                                                            }
                                                        } else {
                                                            if (GameState.fortuneType == 3) {
                                                                GameState.fortuneType = 10;
                                                            } else if (GameState.fortuneType == 4) {
                                                                GameState.fortuneType = 11;
                                                                GameState.stats[GameState.statIndex] -= 15;
                                                            }
                                                            GameState.fortuneAmount = 0;
                                                        }
                                                    } else {
                                                        if (GameState.fortuneType == 3) {
                                                            GameState.fortuneAmount = GameState.money / 2;
                                                            GameState.money -= GameState.fortuneAmount;
                                                            if (GameCanvas.randomInt(0, 5) <= 2) {
                                                                GameState.fortuneAmount = -1;
                                                            }
                                                            GameState.fortuneType = 8;
                                                        } else if (GameState.fortuneType == 4) {
                                                            GameState.fortuneAmount = GameState.money / 2;
                                                            GameState.money -= GameState.fortuneAmount;
                                                            GameState.fortuneAmount = -2
                                                                    - GameCanvas.randomInt(0, 2);
                                                            GameState.fortuneType = 9;
                                                            GameState.stats[GameState.statIndex] = 100;
                                                        }
                                                    }
                                                    GameState.fortunePhase = 3;
                                                    break;
                                                case 13:
                                                    if (GameState.fortuneType == 3) {
                                                        GameState.fortuneType = 6;
                                                    } else if (GameState.fortuneType == 4) {
                                                        GameState.fortuneType = 7;
                                                        GameState.stats[GameState.statIndex] -= 10;
                                                        GameState.statTimer = 0;
                                                    }
                                                    GameState.fortuneAmount = 0;
                                                    GameState.fortunePhase = 3;
                                                    break;
                                            }
                                        } else if (GameState.fortunePhase == 3) {
                                            switch (GameCanvas.lastKey) {
                                                case 5: case 20:
                                                    GameState.fortuneStep = -1;
                                                    GameState.fortunePhase = -1;
                                                    break;
                                            }
                                        } else {
                                            switch (GameCanvas.lastKey) {
                                                case 5: case 20:
                                                    GameState.fortuneStep = -1;
                                                    GameState.fortunePhase = -1;
                                                    break;
                                            }
                                        }
                                    } else {
                                        switch (GameCanvas.lastKey) {
                                            case 5: case 13: case 20:
                                                if (GameState.eventIndex >= 15
                                                        && GameState.eventTime < 30) {
                                                    break;
                                                }
                                                GameState.eventIndex = -1;
                                                break;
                                        }
                                    }
                                }
                                break;
                            case 1:
                                switch (GameCanvas.lastKey) {
                                    case 13: case 20:
                                    case 5: case 12:
                                        GameState.menu = 0;
                                        break;
                                }
                                break;
                            case 2:
                                if (GameState.talkActive == 1) {
                                    // dialogue is running
                                } else if (GameState.pendingMission > 10) {
                                    switch (GameCanvas.lastKey) {
                                        case 5: case 20:
                                            GameState.room = GameState.pendingMission + 10;
                                            GameState.pendingMission   = 0;
                                            GameState.sessionFlags = 100000;
                                            GameState.dialog   = 67;
                                            GameState.phase = -1;
                                            GameState.questMode = 0; GameState.missionScore  = 0;
                                            break;
                                        case 13:
                                            GameState.pendingMission   = 0;
                                            GameState.sessionFlags = 100000;
                                            break;
                                    }
                                } else if (GameState.inputLock == 0) {
                                    switch (GameCanvas.lastKey) {
                                        case 2: case 18:
                                            GameRenderer.setPending(985);
                                            if (--GameState.listRow < 0) {
                                                if (GameState.listScroll > 0) {
                                                    GameState.listScroll--;
                                                    GameState.listRow = 0;
                                                } else if (GameState.menuCursor - GameState.menuState < 11) {
                                                    GameState.listRow = GameState.menuCursor - GameState.menuState;
                                                } else {
                                                    GameState.listScroll  = GameState.menuCursor
                                                            - GameState.menuState - 11 + 1;
                                                    GameState.listRow = 10;
                                                }
                                            }
                                            GameState.scrollOffset = 0;
                                            break;
                                        case 8: case 19:
                                            GameRenderer.setPending(985);
                                            if (++GameState.listRow >= 11) {
                                                GameState.listRow = 10;
                                                GameState.listScroll++;
                                            }
                                            if (GameState.listRow + GameState.listScroll > GameState.menuCursor - GameState.menuState) {
                                                GameState.listRow = 0; GameState.listScroll = 0;
                                            }
                                            GameState.scrollOffset = 0;
                                            break;
                                        case 4: case 16:
                                            GameRenderer.setPending(985);
                                            if (--GameState.tab < 0) GameState.tab = 4;
                                            GameState.listRow = 0; GameState.listScroll = 0;
                                            GameState.scrollOffset = 0;
                                            break;
                                        case 6: case 17:
                                            GameRenderer.setPending(985);
                                            if (++GameState.tab > 4) GameState.tab = 0;
                                            GameState.listRow = 0; GameState.listScroll = 0;
                                            GameState.scrollOffset = 0;
                                            break;
                                        case 13:
                                            GameState.menu = 0;
                                            break;
                                        case 5: case 20:
                                            if (GameState.funds < GameState.costs[GameState.listRow
                                                    + GameState.menuState + GameState.listScroll]) {
                                                break;
                                            }
                                            GameState.alreadyOwned = 0;
                                            for (int i = 0; i <= GameState.slotCount - 1; i++) {
                                                if (GameState.slotCard[i + 1]
                                                        == GameState.menuState + GameState.listRow + GameState.listScroll) {
                                                    if (GameState.menuState + GameState.listRow + GameState.listScroll >= 11)   GameState.alreadyOwned = 1;
                                                    break;
                                                }
                                                if (GameState.slotCard[i + 1] == 255) break;
                                            }
                                            if (GameState.alreadyOwned == 0) {
                                                if (GameState.money < GameState.prices[GameState.menuState + GameState.listRow
                                                        + GameState.listScroll]) {
                                                    GameState.dialog = 21;
                                                    break;
                                                }
                                                GameState.dialog = 19;
                                                GameState.choice = 0;
                                            } else if (GameState.alreadyOwned == 1) {
                                                GameState.dialog = 17;
                                            }
                                            break;
                                    }
                                }
                                break;
                            case 3: {
                                if (GameState.inputLock == 0) {
                                    int cnt = GameRenderer.countCardsOfType();
                                    switch (GameCanvas.lastKey) {
                                        case 2: case 18:
                                            GameRenderer.setPending(985);
                                            if (--GameState.listRow < 0) {
                                                if (GameState.listScroll > 0) {
                                                    GameState.listScroll--;
                                                    GameState.listRow = 0;
                                                } else {
                                                    GameState.listRow = cnt - 1;
                                                    if (cnt > 11) {
                                                        GameState.listRow = 10;
                                                        GameState.listScroll = cnt - 11;
                                                    }
                                                }
                                            }
                                            break;
                                        case 8: case 19:
                                            GameRenderer.setPending(985);
                                            if (++GameState.listRow >= 11) {
                                                GameState.listRow--;
                                                GameState.listScroll++;
                                            }
                                            if (GameState.listRow + GameState.listScroll >= cnt) {
                                                GameState.listScroll = 0; GameState.listRow = 0;
                                            }
                                            break;
                                        case 4: case 16:
                                            GameRenderer.setPending(985);
                                            if (--GameState.tab < 1) GameState.tab = 4;
                                            GameState.listRow = 0; GameState.listScroll = 0;
                                            break;
                                        case 6: case 17:
                                            if (++GameState.tab > 4) GameState.tab = 1;
                                            GameState.listRow = 0; GameState.listScroll = 0;
                                            GameRenderer.setPending(985);
                                            break;
                                        case 13:
                                            GameState.menu = 0;
                                            break;
                                        case 5: case 20:
                                            if (cnt > 0) {
                                                if (GameState.slotActive[GameState.selectedSlot] == 0) {
                                                    GameState.dialog = 11;
                                                    if (GameState.slotCard[GameState.selectedSlot] == 33
                                                            || GameState.slotCard[GameState.selectedSlot] == 35
                                                            || GameState.slotCard[GameState.selectedSlot] == 36) {
                                                        GameState.dialog = 57;
                                                    }
                                                    GameState.choice = 0;
                                                } else {
                                                    GameState.dialog = 13;
                                                    GameState.choice = 0;
                                                }
                                                GameState.alreadyOwned = 0;
                                            }
                                            break;
                                    }
                                }
                                break;
                            }
                            case 4:
                                if (GameCanvas.lastKey == 255)
                                    GameState.keyCode = -1;
                                else
                                    GameState.keyCode = GameCanvas.lastKey;
                                switch (GameState.keyCode) {
                                    case 5: case 20:
                                        if (GameState.slotCard[GameState.selectedSlot] == 29
                                                || GameState.slotCard[GameState.selectedSlot] == 30)
                                            checkTool();
                                        if (GameState.slotCard[GameState.selectedSlot] == 25
                                                || GameState.slotCard[GameState.selectedSlot] == 26)
                                            checkItem();
                                        GameState.requiredLevel = GameState.cardCost[GameState.slotCard[GameState.selectedSlot]]
                                                / 100;
                                        // sort the placed items by their base line so they draw back to front
                                        for (int i = 0; i <= GameState.slotCount - 2; i++) {
                                            if (GameState.slotCard[i] >= 255
                                                    || GameState.slotActive[i] != 1)
                                                continue;
                                            int x1 = SpriteTable.decodeX(GameState.cardInfo[GameState.slotCard[i]]);
                                            int y1 = SpriteTable.decodeY(GameState.cardInfo[GameState.slotCard[i]]);
                                            for (int j = i + 1; j < GameState.slotCount; j++) {
                                                if (GameState.slotCard[j] == 255) break;
                                                if (GameState.slotCard[j] >= 1
                                                        && GameState.slotActive[j] == 1
                                                        && GameState.cardCount[GameState.slotCard[j]] > 0) {
                                                    int x2 = SpriteTable.decodeX(GameState.cardInfo[GameState.slotCard[j]]);
                                                    int y2 = SpriteTable.decodeY(GameState.cardInfo[GameState.slotCard[j]]);
                                                    if (GameState.slotY[i] + x1 - y1   > GameState.slotY[j] + x2 - y2) {
                                                        GameState.tmpId = GameState.slotCard[i];
                                                        GameState.slotCard[i] = GameState.slotCard[j];
                                                        GameState.slotCard[j] = GameState.tmpId;
                                                        GameState.tmpX = GameState.slotX[i];
                                                        GameState.tmpY = GameState.slotY[i];
                                                        GameState.slotX[i] = GameState.slotX[j];
                                                        GameState.slotY[i] = GameState.slotY[j];
                                                        GameState.slotX[j] = GameState.tmpX;
                                                        GameState.slotY[j] = GameState.tmpY;
                                                        x1 = SpriteTable.decodeX(GameState.cardInfo[GameState.slotCard[i]]);
                                                        y1 = SpriteTable.decodeY(GameState.cardInfo[GameState.slotCard[i]]);
                                                        if (GameState.selectedObject == j) GameState.selectedObject = i;
                                                    }
                                                }
                                            }
                                        }
                                        GameState.menu = 3;
                                        GameState.inputLock = 0;
                                        if (GameState.npcState <= 3 && GameState.targetKind + 1 == GameState.requiredLevel) {
                                            GameState.npcState = 3;
                                            GameRenderer.chooseTarget();
                                        }
                                        break;
                                    case 13:
                                        GameState.menu  = 3;
                                        GameState.slotActive[GameState.selectedSlot] = 0;
                                        GameState.slotX[GameState.selectedSlot] = 0;
                                        GameState.slotY[GameState.selectedSlot] = 0;
                                        if (GameState.slotCard[GameState.selectedSlot] == 29
                                                || GameState.slotCard[GameState.selectedSlot] == 30) {
                                            GameState.slotActive[GameState.selectedSlot] = 0;
                                            checkTool();
                                        }
                                        break;
                                }
                                break;
                            case 5:
                                if (GameState.pendingMission < 1 || GameState.pendingMission > 10) {
                                    switch (GameCanvas.lastKey) {
                                        case 8: case 19:
                                            if (++GameState.tab >= 5) GameState.tab = 0;
                                            GameRenderer.setPending(986);
                                            break;
                                        case 2: case 18:
                                            if (--GameState.tab <= -1) GameState.tab = 4;
                                            GameRenderer.setPending(986);
                                            break;
                                        case 13:
                                            GameState.menu = 0;
                                            GameState.npcState = 0; GameState.cartFlag = 0;
                                            GameState.npcX = 215; GameState.npcY = 215;
                                            GameState.selectedObject = 0;
                                            break;
                                        case 5: case 20:
                                            switch (GameState.tab) {
                                                case 0:
                                                    if (GameState.room > 9
                                                            && GameState.gamesLocked[0] == 0) {
                                                        GameState.staminaGauge = GameState.stamina * 65 / 100;
                                                        GameState.targetPosX = 50; GameState.targetPosY = 11;
                                                        GameState.gameX = 27; GameState.gameY = 64;
                                                        GameState.gameCursor = 2;
                                                        GameState.gameState = 4;
                                                        if ((GameState.gamesPlayedMask & 0x0f) == 0) {
                                                            GameState.gamesPlayedMask++;
                                                        } else {
                                                            GameState.gameState = 10;
                                                            setCounters(0, 3, 0);
                                                            GameState.resultTimer = 0;
                                                        }
                                                        GameState.gameLane = GameCanvas.randomInt(0, 4);
                                                        GameState.gameCount = 0; GameState.gameCombo = 0; GameState.gameFrame = 0;
                                                        for (int i = 0; i < GameState.obstacles.length; i++) {
                                                            GameState.obstacles[i] = -1;
                                                        }
                                                        GameState.dropX = 255; GameState.dropY = 255;
                                                        GameState.gameMessage = GameCanvas.randomInt(0, 8);
                                                        GameState.catchCount = GameCanvas.randomInt(0,
                                                                GameState.catchLimits[0][GameState.level]);
                                                        GameState.bonusRoll = GameCanvas.randomInt(0, 10);
                                                        GameState.animMode = 0;
                                                        GameState.screen = 3;
                                                        GameState.sessionFlags = 1;
                                                        advanceCounters();
                                                        countHits();
                                                        checkBonus();
                                                    }
                                                    break;
                                                case 1:
                                                    if (GameState.gamesLocked[1] == 0) {
                                                        GameState.staminaGauge = GameState.stamina * 65 / 100;
                                                        GameState.gameState = 4;
                                                        if ((GameState.gamesPlayedMask & 0xf0) == 0) {
                                                            GameState.gamesPlayedMask += 16;
                                                        } else {
                                                            GameState.gameState = 10;
                                                            setCounters(0, 3, 0);
                                                            GameState.resultTimer = 0;
                                                        }
                                                        GameState.gameMessage = 0;
                                                        GameState.gameScore = 0;
                                                        GameState.round = 0;
                                                        GameState.messageType = 0;
                                                        GameState.firstPick = 255;
                                                        setupLevel();
                                                        GameState.screen = 4;
                                                        GameState.sessionFlags += 10;
                                                        advanceCounters();
                                                        countHits();
                                                        checkBonus();
                                                    }
                                                    break;
                                                case 2:
                                                    if (GameState.hasItem35 >= 1
                                                            && GameState.gamesLocked[2] == 0) {
                                                        GameState.staminaGauge = GameState.stamina * 65 / 100;
                                                        GameState.gameCursor = 0;
                                                        GameState.gameTimer = 0;
                                                        GameState.gameState = 0;
                                                        if ((GameState.gamesPlayedMask & 0xf00) == 0) {
                                                            GameState.gamesPlayedMask += 256;
                                                        } else {
                                                            GameState.gameState = 10;
                                                            setCounters(0, 3, 0);
                                                            GameState.resultTimer = 0;
                                                        }
                                                        for (int i = 0; i < 3; i++) {
                                                            GameCanvas.spawnItem(GameState.itemSlots[i],
                                                                    GameState.itemTable[GameCanvas.randomInt(0, 7)]);
                                                        }
                                                        GameState.gameMessage = 2;
                                                        GameState.gameScore = 0;
                                                        GameState.animMode = 1;
                                                        GameState.gameX = 25; GameState.gameY = 230;
                                                        GameState.gameCount = 0; GameState.gameCombo = 0;
                                                        for (int i = 0; i <= 19; i++) {
                                                            GameState.cardFace[i] = 255;
                                                            GameState.cardLocked[i] = 255;
                                                            GameState.cardPair[i] = 255;
                                                            GameState.cardState[i] = 255;
                                                            GameState.cardAnim[i] = 255;
                                                            GameState.cardDelay[i] = 255;
                                                        }
                                                        GameState.round = 0;
                                                        GameState.selectedCard = -1;
                                                        GameState.screen = 5;
                                                        GameState.sessionFlags += 100;
                                                        advanceCounters();
                                                        countHits();
                                                        checkBonus();
                                                    }
                                                    break;
                                                case 3:
                                                    if (GameState.hasItem40 >= 1
                                                            && GameState.gamesLocked[3] == 0) {
                                                        GameState.staminaGauge = GameState.stamina * 65 / 100;
                                                        GameState.animMode = 1;
                                                        GameState.velY = 0;
                                                        GameState.gameX = 191;
                                                        GameState.gameY = 146;
                                                        GameState.gameCount = 2; GameState.gameFrame = 1;
                                                        GameState.jumpFlag = 0;
                                                        GameState.gameLane = 2;
                                                        GameState.round = 0;
                                                        GameState.gameBonus = 0;
                                                        GameState.powerLevel = 0;
                                                        GameState.gameState = 0;
                                                        if ((GameState.gamesPlayedMask & 0xf000) == 0) {
                                                            GameState.gamesPlayedMask += 4096;
                                                            GameState.gameMessage = 461;
                                                        } else {
                                                            GameState.gameState   = 10;
                                                            setCounters(0, 3, 0);
                                                            GameState.resultTimer = 0;
                                                            GameState.gameMessage  = 29;
                                                        }
                                                        GameState.gameHealth = 85; GameState.hitCounter = 0;
                                                        GameState.gameTicks = 0;
                                                        GameState.gameRow = 0;
                                                        GameState.velY = 0; GameState.velX = 0;
                                                        GameState.targetPosX = 95; GameState.targetPosY = 200;
                                                        GameState.screen = 6;
                                                        GameState.sessionFlags += 1000;
                                                        advanceCounters();
                                                        countHits();
                                                        checkBonus();
                                                    }
                                                    break;
                                                case 4:
                                                    if (GameState.hasItem34 >= 1
                                                            && GameState.gamesLocked[4] == 0) {
                                                        GameState.staminaGauge = GameState.stamina * 65 / 100;
                                                        GameState.animMode = 1;
                                                        GameState.gameSpeed = 8;
                                                        GameState.gameX = 120; GameState.gameY = 120;
                                                        GameState.gameCursor = 6;
                                                        for (int i = 0; i <= GameState.targetCount - 1;
                                                             i++) {
                                                            GameState.targets[i] = 255;
                                                        }
                                                        GameState.gameState = 0;
                                                        if ((GameState.gamesPlayedMask & 0xf0000) == 0) {
                                                            GameState.gamesPlayedMask += 65536;
                                                            GameState.gameMessage = 469;
                                                        } else {
                                                            GameState.gameState   = 10;
                                                            setCounters(0, 3, 0);
                                                            GameState.resultTimer = 0;
                                                            GameState.gameMessage  = GameCanvas.randomInt(46, 63);
                                                        }
                                                        GameState.gameCount = 0; GameState.gameTicks = 0;
                                                        GameState.gameScore = 0;
                                                        GameState.screen = 7;
                                                        GameState.sessionFlags += 10000;
                                                        advanceCounters();
                                                        countHits();
                                                        checkBonus();
                                                    }
                                                    break;
                                            }
                                            break;
                                    }
                                } else {
                                    switch (GameCanvas.lastKey) {
                                        case 5: case 20:
                                            GameState.room = GameState.pendingMission + 10;
                                            GameState.pendingMission   = 0;
                                            GameState.sessionFlags = 100000;
                                            GameState.dialog   = 67;
                                            GameState.phase = -1;
                                            GameState.questMode = 0;
                                            break;
                                        case 13:
                                            GameState.pendingMission   = 0;
                                            GameState.sessionFlags = 100000;
                                            break;
                                    }
                                }
                                break;
                            case 7:
                                if (GameState.eventMode == 1) {
                                    switch (GameCanvas.lastKey) {
                                        case 5: case 20:
                                            GameRenderer.clearPending();
                                            initLevel();
                                            break;
                                    }
                                } else if (GameState.eventMode == 2) {
                                    switch (GameCanvas.lastKey) {
                                        case 5: case 20:
                                            if (GameState.eventFrame == 739) {
                                                GameState.menu = 0;
                                                GameRenderer.clearPending();
                                                GameState.eventMode = 0;
                                                break;
                                            }
                                            if (GameState.eventFrame == 741) {
                                                GameState.menu = 0;
                                                GameState.eventFrame = 32;
                                                GameRenderer.clearPending();
                                                GameState.eventMode = 0;
                                                GameState.npcX = 215; GameState.npcY = 215; GameState.flags[5] = 0;
                                                GameState.npcState = 8;
                                                GameState.reputation++;
                                                for (int i = 0; i <= 5; i++)
                                                    GameState.stats[i] = 100;
                                            }
                                            if (GameState.eventFrame == 740) {
                                                GameState.eventSpeaker = 2;
                                                GameState.eventPose = 3;
                                            }
                                            if (GameState.eventFrame == 738) {
                                                GameState.eventFrame = 740;
                                                break;
                                            }
                                            GameState.eventFrame++;
                                            break;
                                        case 13:
                                            if (GameState.eventFrame == 738)
                                                GameState.eventFrame++;
                                            break;
                                    }
                                } else if (GameState.eventMode == 3) {
                                    if (GameState.eventFrame != 744) {
                                        switch (GameCanvas.lastKey) {
                                            case 5: case 20:
                                                if (GameState.eventFrame == 743) {
                                                    GameState.menu = 0;
                                                    GameRenderer.clearPending();
                                                    GameState.eventMode = 0;
                                                    break;
                                                }
                                                if (GameState.eventFrame >= 746) {
                                                    GameState.menu = 0;
                                                    GameRenderer.clearPending();
                                                    GameState.eventFrame = 46;
                                                    GameState.eventMode = 0;
                                                    GameState.npcX = 215; GameState.npcY = 215; GameState.flags[5] = 0;
                                                    GameState.npcState = 9;
                                                    GameState.reputation += 10;
                                                    for (int i = 0; i <= 5; i++)
                                                        GameState.stats[i] = 100;
                                                }
                                                if (GameState.eventFrame == 742) {
                                                    GameState.eventFrame += 2;
                                                } else {
                                                    GameState.eventFrame++;
                                                }
                                                if (GameState.eventFrame == 744) {
                                                    GameState.cursorX = 120;
                                                    GameState.cursorY = 220;
                                                }
                                                break;
                                            case 13:
                                                if (GameState.eventFrame == 742)
                                                    GameState.eventFrame++;
                                                break;
                                        }
                                    }
                                }
                                break;
                            case 13:
                                switch (GameCanvas.lastKey) {
                                    case 5: case 13: case 10: case 20:
                                        if (GameState.helpShown == 0) {
                                            GameState.menu = 0;
                                        } else {
                                            GameState.helpShown = 0;
                                        }
                                        break;
                                }
                                break;
                            case 12:
                                if (GameCanvas.lastKey >= 1 && GameCanvas.lastKey <= 20) {
                                    GameState.menu = 0;
                                    if (GameState.phase == 1) {
                                        GameState.phase = 0;
                                    } else {
                                        GameState.questMode = 0;
                                        GameState.phase = -1;
                                    }
                                    GameRenderer.checkUnlock();
                                    if (GameCanvas.lastKey == 10 && GameState.room >= 11
                                            && GameState.roomDone[GameState.room] == 0) {
                                        GameState.dialog = 69;
                                    }
                                }
                                break;
                            case 8:
                                if (GameState.talkActive == 1) {
                                    // dialogue is running
                                } else if (GameState.lastHit / 100 == 0 || GameState.lastHit / 100 >= 4) {
                                    if (GameCanvas.lastKey >= 1 && GameCanvas.lastKey <= 9) {
                                        // number keys 1..9 pick a cell of a 3x3 grid
                                        GameState.gameCursor  = 1 + (GameCanvas.lastKey - 1) % 3;
                                        GameState.gameRow   = (GameCanvas.lastKey - 1) / 3;
                                        if (GameState.gameCursor != 0) {
                                            GameState.gameCursor--;
                                            int x1 = (80 + (GameState.gameCursor * 80 << 1)) / 2;
                                            int y1 = (75 + (GameState.gameRow * 75 << 1)) / 2;
                                            if (x1 - 45 < GameState.gameX && x1 + 45 > GameState.gameX
                                                    && y1 - 37 < GameState.gameY
                                                    && y1 + 37 > GameState.gameY) {
                                                GameRenderer.setPending(980);
                                                if (x1 < GameState.gameX) {
                                                    GameState.velX  = 80 - (GameState.gameX - x1);
                                                    if (GameState.velX < 3) GameState.velX = 3;
                                                } else {
                                                    GameState.velX  = -80 - (GameState.gameX - x1);
                                                    if (GameState.velX > -3) GameState.velX = -3;
                                                }
                                                if (y1 < GameState.gameY) {
                                                    GameState.velY  = 75 - (GameState.gameY - y1);
                                                } else {
                                                    GameState.velY  = -75 - (GameState.gameY - y1);
                                                }
                                            }
                                            GameState.gameCursor++;
                                        }
                                        GameState.lastHit = 100 + (GameState.gameRow + 1) * 10 + GameState.gameCursor;
                                    }
                                }
                                break;
                            case 9:
                                if (GameState.talkActive != 1) {
                                    if (GameCanvas.lastKey == 5 || GameCanvas.lastKey == 20)
                                        GameState.gameCursor = ++GameState.gameCursor & 1;
                                }
                                break;
                            case 10:
                                switch (GameCanvas.lastKey) {
                                    case 6: case 17:
                                        if (++GameState.menuState > 6) GameState.menuState = 0;
                                        break;
                                    case 4: case 16:
                                        if (--GameState.menuState < 0) GameState.menuState = 6;
                                        break;
                                    case 13: case 20:
                                    case 5:
                                        GameState.menu = 0;
                                        for (int i = 0; i <= 6; i++) {
                                            if (GameState.collection[i] == 0) break;
                                            if (i == 6 && GameState.collection[i] == 1) {
                                                if (GameState.reputation - 100 < 10) {
                                                    GameState.sessionFlags = 100000;
                                                    GameState.eventFrame = 742;
                                                    GameState.eventSpeaker = 6;
                                                    GameState.eventMode = 3;
                                                    GameState.menu = 7;
                                                    GameRenderer.setPending(977);
                                                }
                                                break;
                                            }
                                        }
                                        break;
                                }
                                break;
                        }
                    }
                    break;
                case 3:
                    if (GameState.gameState == 4) {
                        switch (GameCanvas.lastKey) {
                            case 5: case 20:
                                GameState.gameState   = 10;
                                setCounters(0, 3, 0);
                                GameState.resultTimer = 0;
                                break;
                        }
                    } else if (GameState.gameState == 0) {
                        switch (GameCanvas.lastKey) {
                            case 4: case 16:
                                GameState.gameCursor = 1;
                                if (GameState.gameX > 27) GameState.gameX -= 60;
                                GameState.gameMessage = GameCanvas.randomInt(0, 8);
                                break;
                            case 6: case 17:
                                GameState.gameCursor = 0;
                                if (GameState.gameX < 207) GameState.gameX += 60;
                                GameState.gameMessage = GameCanvas.randomInt(0, 8);
                                break;
                            case 5: case 20:
                                GameState.gameCursor = 2;
                                GameState.gameState = 1;
                                GameState.animMode = 2;
                                GameRenderer.setPending(998);
                                break;
                        }
                    } else if (GameState.gameState == 10 || GameState.gameState == 11) {
                        if (GameCanvas.lastKey == 20 || GameCanvas.lastKey == 5)
                            GameState.resultTimer += 6;
                    }
                    break;
                case 4:
                    if (GameState.gameState == 10 || GameState.gameState == 11) {
                        if (GameCanvas.lastKey == 20 || GameCanvas.lastKey == 5)
                            GameState.resultTimer += 6;
                    } else if (GameState.gameState == 4) {
                        switch (GameCanvas.lastKey) {
                            case 5: case 20:
                                if (++GameState.gameMessage >= 2) {
                                    GameState.gameState   = 10;
                                    setCounters(0, 3, 0);
                                    GameState.resultTimer = 0;
                                }
                                break;
                            case 13:
                                GameState.gameState   = 10;
                                setCounters(0, 3, 0);
                                GameState.resultTimer = 0;
                                break;
                        }
                    } else if (GameState.gameState == 0) {
                        if (GameCanvas.lastKey == 20 || GameCanvas.lastKey == 5)
                            GameState.gameState = 1;
                    } else if (GameState.gameState == 2) {
                        switch (GameCanvas.lastKey) {
                            case 5: case 20:
                                if (GameState.cardLocked[GameState.gameY] == 0
                                        && GameState.cardState[GameState.gameY] == 1) {
                                    GameState.cardState[GameState.gameY] = 0;
                                    if (GameState.firstPick == 255) {
                                        GameRenderer.setPending(986);
                                        GameState.firstPick = GameState.gameY;
                                    } else {
                                        GameRenderer.setPending(986);
                                        if (GameState.cardFace[GameState.firstPick] == GameState.cardFace[GameState.gameY]) {
                                            GameState.cardState[GameState.gameY] = 3;
                                        } else {
                                            GameState.cardState[GameState.gameY] = 5;
                                        }
                                        GameState.cardPair[GameState.gameY] = GameState.firstPick;
                                        GameState.firstPick = 255;
                                    }
                                }
                                break;
                            case 2: case 18:
                                if (GameState.gameY - 4 < 0) {
                                    GameState.gameY += 12;
                                } else {
                                    GameState.gameY -= 4;
                                }
                                break;
                            case 8: case 19:
                                if (GameState.gameY + 4 > 15) {
                                    GameState.gameY -= 12;
                                } else {
                                    GameState.gameY += 4;
                                }
                                break;
                            case 6: case 17:
                                if (GameState.gameY == 3 || GameState.gameY == 7
                                        || GameState.gameY == 11 || GameState.gameY == 15) {
                                    GameState.gameY -= 3;
                                } else {
                                    GameState.gameY++;
                                }
                                break;
                            case 4: case 16:
                                if (GameState.gameY == 0 || GameState.gameY == 4
                                        || GameState.gameY == 8 || GameState.gameY == 12) {
                                    GameState.gameY += 3;
                                } else {
                                    GameState.gameY--;
                                }
                                break;
                        }
                    }
                    break;
                case 5:
                    if (GameState.gameState == 10 || GameState.gameState == 11) {
                        if (GameCanvas.lastKey == 20 || GameCanvas.lastKey == 5)
                            GameState.resultTimer += 6;
                    } else if (GameState.gameState == 0) {
                        switch (GameCanvas.lastKey) {
                            case 5: case 20:
                                if (++GameState.gameMessage >= 4) {
                                    GameState.gameState   = 10;
                                    setCounters(0, 3, 0);
                                    GameState.resultTimer = 0;
                                    GameState.gameMessage  = GameCanvas.randomInt(18, 22);
                                }
                                break;
                        }
                    } else if (GameState.gameState == 1) {
                        if (GameState.gameCursor == 0) {
                            switch (GameCanvas.lastKey) {
                                case 1: case 4: case 16:
                                    GameState.gameCount = 0;
                                    GameState.gameCursor = 1;
                                    GameState.animMode = 2;
                                    GameState.gameMessage = GameCanvas.randomInt(22, 25);
                                    GameRenderer.setPending(987);
                                    break;
                                case 3: case 6: case 17:
                                    GameState.gameCount = 0;
                                    GameState.gameCursor = 2;
                                    GameState.animMode = 2;
                                    GameState.gameMessage = GameCanvas.randomInt(22, 25);
                                    GameRenderer.setPending(987);
                                    break;
                            }
                        }
                    }
                    break;
                case 6:
                    if (GameState.gameState == 10 || GameState.gameState == 11) {
                        if (GameCanvas.lastKey == 20 || GameCanvas.lastKey == 5)
                            GameState.resultTimer += 6;
                    } else if (GameState.gameState == 0) {
                        switch (GameCanvas.lastKey) {
                            case 4: case 16:
                                GameState.gameCount = 0; GameState.gameFrame = 0;
                                GameState.gameLane--;
                                if (--GameState.powerLevel < 0) GameState.powerLevel = 0;
                                if (GameState.gameLane < 0) {
                                    GameState.gameLane = 0; GameState.animMode = 2; GameState.gameRow = 1;
                                }
                                GameState.velY -= 5;
                                break;
                            case 6: case 17:
                                GameState.gameCount = 4; GameState.gameFrame = 4;
                                GameState.gameLane++;
                                if (GameState.velX == 4 || GameState.velX == 5)
                                    GameState.powerLevel++;
                                GameState.velY += 10;
                                if (GameState.gameLane > 4) { GameState.gameLane = 4; GameState.animMode = 2; GameState.gameRow = 1; }
                                if (GameState.velX == 4 || GameState.velX == 5) GameState.lastHit = 1;
                                break;
                            case 13: case 12:
                                GameState.gameState   = 10;
                                setCounters(0, 3, 0);
                                GameState.resultTimer = 0;
                                GameState.gameMessage  = 29;
                                GameState.round   = 0; GameState.velX = 0; GameState.velY = 0; GameState.powerLevel = 0;
                                GameState.targetPosX = 95; GameState.targetPosY = 200;
                                break;
                            case 5: case 20:
                                GameState.gameMessage++;
                                GameState.powerLevel   = 0;
                                switch (GameState.gameMessage) {
                                    case 462:
                                        GameState.velX = 4; GameState.jumpFlag = 1; GameState.gameLane = 2;
                                        break;
                                    case 463:
                                        GameState.velX = 5; GameState.jumpFlag = 1; GameState.gameLane = 2;
                                        break;
                                    case 464:
                                        GameState.velX = 4; GameState.jumpFlag = 1; GameState.gameLane = 2;
                                        break;
                                    case 465:
                                        GameState.velX = 0; GameState.jumpFlag = 1; GameState.gameLane = 2;
                                        break;
                                    case 466:
                                        GameState.velX = 4; GameState.powerLevel = 4; GameState.jumpFlag = 1;
                                        break;
                                    case 467:
                                        GameState.powerLevel = 5; GameState.jumpFlag = 1;
                                        break;
                                }
                                if (GameState.gameMessage >= 468) {
                                    GameState.gameState   = 10;
                                    setCounters(0, 3, 0);
                                    GameState.resultTimer = 0;
                                    GameState.gameMessage  = 29;
                                    GameState.round   = 0; GameState.velX = 0; GameState.velY = 0; GameState.powerLevel = 0;
                                    GameState.targetPosX = 95; GameState.targetPosY = 200;
                                }
                                break;
                        }
                    } else if (GameState.gameState == 2) {
                        switch (GameCanvas.lastKey) {
                            case 4: case 16:
                                GameState.gameCount = 0; GameState.gameFrame = 0;
                                GameState.gameLane--;
                                if (--GameState.powerLevel < 0) GameState.powerLevel = 0;
                                if (GameState.gameLane < 0) { GameState.gameLane = 0; GameState.animMode = 2; GameState.gameRow = 1; }
                                GameState.velY -= 5;
                                break;
                            case 6: case 17:
                                GameState.gameCount = 4; GameState.gameFrame = 4;
                                GameState.gameLane++;
                                if (GameState.velX == 4 || GameState.velX == 5)
                                    GameState.powerLevel++;
                                GameState.velY += 10;
                                if (GameState.gameLane > 4) { GameState.gameLane = 4; GameState.animMode = 2; GameState.gameRow = 1; }
                                if (GameState.velX == 4 || GameState.velX == 5) {
                                    GameState.animMode = 13;
                                    GameState.lastHit = 1;
                                    if (GameState.damageTable[GameState.round] > 0) {
                                        GameState.gameHealth -= GameState.damageTable[GameState.round];
                                    } else {
                                        if (GameState.hitCounter >= -GameState.damageTable[GameState.round]) {
                                            GameState.hitCounter = 0;
                                            GameState.gameHealth--;
                                        }
                                        GameState.hitCounter++;
                                    }
                                }
                                break;
                        }
                    }
                    break;
                case 7:
                    switch (GameState.gameState) {
                        case 0:
                            if (GameCanvas.lastKey == 20 || GameCanvas.lastKey == 5) {
                                if (++GameState.gameMessage >= 474) {
                                    GameState.gameMessage  = GameCanvas.randomInt(48, 63);
                                    GameState.gameState   = 10;
                                    setCounters(0, 3, 0);
                                    GameState.resultTimer = 0;
                                }
                            }
                            break;
                        case 2:
                            switch (GameCanvas.lastKey) {
                                case 4: case 16:
                                    if (--GameState.gameCursor == 0) GameState.gameCursor = 8;
                                    GameRenderer.setPending(988);
                                    break;
                                case 6: case 17:
                                    if (++GameState.gameCursor == 9) GameState.gameCursor = 1;
                                    GameRenderer.setPending(988);
                                    break;
                                case 5: case 20:
                                    if (GameState.gameCursor <= 4) GameState.gameCursor += 4;
                                    else GameState.gameCursor -= 4;
                                    GameRenderer.setPending(988);
                                    break;
                            }
                            break;
                        case 10: case 11:
                            if (GameCanvas.lastKey == 20 || GameCanvas.lastKey == 5)
                                GameState.resultTimer += 6;
                            break;
                    }
                    break;
                case 8:
                    if (GameCanvas.lastKey == 255)
                        GameState.keyCode = -1;
                    else
                        GameState.keyCode = GameCanvas.lastKey;
                    if (GameCanvas.lastKey == 13)
                        GameState.scrollSpeed = -GameState.scrollBase;
                    break;
            }

            // ── dialogue input ────────────────────────────────────
            if (GameState.talkActive == 1 && GameState.talkTimer > 5
                    && GameState.tutorialState != 1) {
                switch (GameCanvas.lastKey) {
                    case 5: case 20:
                        switch (GameState.talkLine) {
                            case 2:
                                drawCharacter();
                                // fall through
                            case 11: case 17: case 20:
                            case 26: case 35:
                                // mission goals checked at the end of a minigame
                                if (GameState.room >= 10 && GameState.roomDone[GameState.room] == 0) {
                                    switch (GameState.room) {
                                        case 11:
                                            if (GameState.talkLine == 2 && GameState.catchCount >= GameState.unlockCost[GameState.room])
                                                computeBonus();
                                            break;
                                        case 12:
                                            if (GameState.talkLine == 11 && GameState.gameScore >= GameState.unlockCost[GameState.room])
                                                computeBonus();
                                            break;
                                        case 13:
                                            if ((GameState.talkLine == 17 || GameState.talkLine == 20)
                                                    && GameState.gameScore >= GameState.unlockCost[GameState.room])
                                                computeBonus();
                                            break;
                                        case 14:
                                            if ((GameState.talkLine == 17 || GameState.talkLine == 20)
                                                    && GameState.gameScore >= GameState.unlockCost[GameState.room])
                                                computeBonus();
                                            break;
                                        case 15:
                                            if (GameState.talkLine == 11 && GameState.gameScore >= GameState.unlockCost[GameState.room])
                                                computeBonus();
                                            break;
                                        case 16:
                                            if ((GameState.talkLine == 17 || GameState.talkLine == 20)
                                                    && GameState.gameScore >= GameState.unlockCost[GameState.room])
                                                computeBonus();
                                            break;
                                        case 17:
                                            if (GameState.talkLine == 26
                                                    && GameState.round >= GameState.unlockCost[GameState.room])
                                                computeBonus();
                                            break;
                                        case 18:
                                            if (GameState.talkLine == 35
                                                    && GameState.gameCount >= GameState.unlockCost[GameState.room])
                                                computeBonus();
                                            break;
                                        case 19:
                                            if (GameState.talkLine == 26
                                                    && GameState.round >= GameState.unlockCost[GameState.room])
                                                computeBonus();
                                            break;
                                        case 20:
                                            if (GameState.talkLine == 35
                                                    && GameState.gameCount >= GameState.unlockCost[GameState.room])
                                                computeBonus();
                                            break;
                                        case 21:
                                            if (GameState.screen == 3) {
                                                GameState.missionScore += GameState.catchCount * 100;
                                                if (GameState.missionScore >= GameState.unlockCost[GameState.room])
                                                    computeBonus();
                                            }
                                            break;
                                        case 22:
                                            if (GameState.screen == 4) {
                                                GameState.missionScore += GameState.gameScore * 100;
                                                if (GameState.missionScore >= GameState.unlockCost[GameState.room])
                                                    computeBonus();
                                            }
                                            break;
                                        case 23:
                                            if (GameState.screen == 5) {
                                                GameState.missionScore += GameState.gameScore * 100;
                                                if (GameState.missionScore >= GameState.unlockCost[GameState.room])
                                                    computeBonus();
                                            }
                                            break;
                                        case 24:
                                            if (GameState.screen == 6) {
                                                GameState.missionScore += (GameState.round + 1) * 100;
                                                if (GameState.missionScore >= GameState.unlockCost[GameState.room])
                                                    computeBonus();
                                            }
                                            break;
                                        case 25:
                                            if (GameState.screen == 7) {
                                                GameState.missionScore += (GameState.gameCount + 1) * 100;
                                                if (GameState.missionScore >= GameState.unlockCost[GameState.room])
                                                    computeBonus();
                                            }
                                            break;
                                        case 26:
                                            GameState.missionScore += sumGameScores();
                                            if (GameState.missionScore >= GameState.unlockCost[GameState.room])
                                                computeBonus();
                                            break;
                                        case 27:
                                            if (GameState.screen == 4
                                                    && GameState.records[3] < GameState.gameScore)
                                                computeBonus();
                                            break;
                                        case 28:
                                            if (GameState.screen == 5
                                                    && GameState.records[4] < GameState.gameScore)
                                                computeBonus();
                                            break;
                                        case 29:
                                            if (GameState.screen == 6
                                                    && GameState.records[5] < GameState.round + 1)
                                                computeBonus();
                                            break;
                                        case 30:
                                            if (GameState.screen == 7
                                                    && GameState.records[6] < GameState.gameCount)
                                                computeBonus();
                                            break;
                                    }
                                }
                                // keep the best result of each minigame
                                switch (GameState.screen) {
                                    case 4:
                                        if (GameState.records[3] < GameState.gameScore) GameState.records[3] = GameState.gameScore;
                                        break;
                                    case 5:
                                        if (GameState.records[4] < GameState.gameScore) GameState.records[4] = GameState.gameScore;
                                        break;
                                    case 6:
                                        if (GameState.records[5] < GameState.round + 1) GameState.records[5] = GameState.round + 1;
                                        break;
                                    case 7:
                                        if (GameState.records[6] < GameState.gameCount) GameState.records[6] = GameState.gameCount;
                                        break;
                                }
                                applyStatModifiers();
                                switch (GameState.screen) {
                                    case 3:
                                        if (GameState.eventsSeen[0] == 0 && (GameState.talkLine == 2)) {
                                            GameState.randomRoll = GameCanvas.randomInt(0, 2);
                                            if (GameState.randomRoll == 1) {
                                                if (GameState.ownedCount >= 1) {
                                                    GameState.talkSpeaker = 3;
                                                    GameState.talkLine = 50;
                                                } else {
                                                    GameState.talkSpeaker = 2;
                                                    GameState.talkLine = 65;
                                                }
                                            } else {
                                                startNewRound();
                                            }
                                        } else {
                                            startNewRound();
                                        }
                                        break;
                                    case 4:
                                        if (GameState.eventsSeen[1] == 0 && (GameState.talkLine == 11)) {
                                            if (GameState.round >= 9) {
                                                GameState.randomRoll = GameCanvas.randomInt(0, 2);
                                                if (GameState.randomRoll == 1) {
                                                    if (GameState.ownedCount >= 1) {
                                                        GameState.talkSpeaker = 3;
                                                        GameState.talkLine = 53;
                                                    } else {
                                                        GameState.talkSpeaker = 2;
                                                        GameState.talkLine = 68;
                                                    }
                                                }
                                            } else {
                                                startNewRound();
                                            }
                                        } else {
                                            startNewRound();
                                        }
                                        break;
                                    case 5:
                                        if (GameState.eventsSeen[2] == 0 && (GameState.talkLine == 17 || GameState.talkLine == 20)) {
                                            if (GameState.gameScore > 50) {
                                                GameState.randomRoll = GameCanvas.randomInt(0, 2);
                                                if (GameState.randomRoll == 1) {
                                                    if (GameState.ownedCount >= 1) {
                                                        GameState.talkSpeaker = 3;
                                                        GameState.talkLine = 56;
                                                    } else {
                                                        GameState.talkSpeaker = 2;
                                                        GameState.talkLine = 71;
                                                    }
                                                }
                                            } else {
                                                startNewRound();
                                            }
                                        } else {
                                            startNewRound();
                                        }
                                        break;
                                    case 6:
                                        if (GameState.eventsSeen[3] == 0 && (GameState.talkLine == 26)) {
                                            if (GameState.round >= 7) {
                                                GameState.randomRoll = GameCanvas.randomInt(0, 2);
                                                if (GameState.randomRoll == 1) {
                                                    if (GameState.ownedCount >= 1) {
                                                        GameState.talkSpeaker = 3;
                                                        GameState.talkLine = 59;
                                                    } else {
                                                        GameState.talkSpeaker = 2;
                                                        GameState.talkLine = 74;
                                                    }
                                                }
                                            } else {
                                                startNewRound();
                                            }
                                        } else {
                                            startNewRound();
                                        }
                                        break;
                                    case 7:
                                        if (GameState.eventsSeen[4] == 0 && (GameState.talkLine == 35)) {
                                            if (GameState.gameCount >= 50) {
                                                GameState.randomRoll = GameCanvas.randomInt(0, 2);
                                                if (GameState.randomRoll == 1) {
                                                    if (GameState.ownedCount >= 1) {
                                                        GameState.talkSpeaker = 2;
                                                        GameState.talkLine = 62;
                                                    } else {
                                                        GameState.talkSpeaker = 3;
                                                        GameState.talkLine = 77;
                                                    }
                                                }
                                            } else {
                                                startNewRound();
                                            }
                                        } else {
                                            startNewRound();
                                        }
                                        break;
                                }
                                break;
                            case 5:
                                drawCharacter();
                                applyStatModifiers();
                                startNewRound();
                                break;
                            case 14: case 29: case 32:
                            case 65: case 68: case 71: case 74:
                            case 77:
                                applyStatModifiers();
                                startNewRound();
                                break;
                            case 41: case 44:
                                GameState.talkActive = 0; GameState.gameState = 0;
                                break;
                            case 50: case 53: case 56: case 59: case 62:
                                grantEventReward();
                                startNewRound();
                                break;
                            case 83: case 86: case 89: case 92:
                            case 95: case 98:
                                GameState.talkActive = 0;
                                break;
                        }
                        break;
                }
                if (GameState.talkLine == 8) {
                    switch (GameCanvas.lastKey) {
                        case 5: case 20:
                            GameState.round++;
                            setupLevel();
                            GameState.gameState = 10;
                            setCounters(0, 3, 0);
                            break;
                        case 13:
                            GameState.talkLine = 11; GameState.talkSpeaker = 0;
                            drawCharacter();
                            break;
                    }
                }
                if (GameState.talkLine == 23) {
                    switch (GameCanvas.lastKey) {
                        case 5: case 20:
                            GameState.gameHealth = 85; GameState.gameLane = 2; GameState.round++; GameState.powerLevel = 0;
                            GameState.velY = 0; GameState.gameBonus = 0; GameState.gameTicks = 0; GameState.velX = 8;
                            GameState.gameState = 10;
                            setCounters(0, 3, 0);
                            GameState.resultTimer = 0; GameState.gameMessage = 0; GameState.velX = 0;
                            GameState.targetPosX = 95; GameState.targetPosY = 200;
                            break;
                        case 13:
                            GameState.talkLine = 26;
                            drawCharacter();
                            break;
                    }
                }
                if (GameState.talkLine == 39) {
                    switch (GameCanvas.lastKey) {
                        case 5: case 20:
                            applyEndEffects();
                            GameState.talkActive = 0; GameState.gameTicks = 0; GameState.gameScore = 0;
                            GameState.gameState = 0; GameState.gameCursor = -1;
                            GameState.gameX = 60 + GameCanvas.randomInt(0, 60);
                            GameState.gameY = 40; GameState.velY = 0;
                            GameState.velX = GameCanvas.randomInt(-12, 12);
                            break;
                        case 13:
                            GameState.talkActive = 0; GameState.dialog = 0; GameState.menu = 0; GameState.npcState = 0;
                            applyEndEffects();
                            GameState.npcMood = 5;
                            restoreNpc();
                            break;
                    }
                }
                if (GameState.talkLine == 47) {
                    switch (GameCanvas.lastKey) {
                        case 5: case 20:
                            applyEndEffects();
                            GameState.talkActive = 0; GameState.gameTicks = 0; GameState.gameScore = 0;
                            GameState.gameState = 0; GameState.gameCursor = 0;
                            for (int i = 0; i <= GameState.targetCount - 1; i++)
                                GameState.targets[i] = 255;
                            break;
                        case 13:
                            GameState.talkActive = 0; GameState.menu = 0; GameState.npcState = 0;
                            applyEndEffects();
                            GameState.npcMood = 5;
                            restoreNpc();
                            break;
                    }
                }
                if (GameState.talkLine == 80) {
                    switch (GameCanvas.lastKey) {
                        case 5: case 20:
                            if (GameState.ownedCount >= 1) {
                                if (GameState.money > 200000) {
                                    GameState.talkLine = 89;
                                    grantEventReward();
                                    GameState.eventsSeen[5] = 1;
                                    GameState.money -= 200000;
                                } else {
                                    GameState.talkLine = 86;
                                }
                            } else {
                                GameState.talkLine = 92;
                            }
                            break;
                        case 13:
                            GameState.talkLine = 83;
                            break;
                    }
                }
            }
        }
        return 0;
    }
}
