import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.midlet.MIDlet;

final class GameScreen extends GameRenderer
{
    private static int selectedIndex = -1;

    private static void startTalk(int slotId, int speaker, int line)
    {
        GameState.assignSequence = 1;
        GameState.associateCounter = 0;
        GameState.talkStartSpeaker = speaker;
        GameState.talkStartLine = line;
        // Starts the talk line, spoken by speaker (drawn by drawMessagePanel, answered in the key handler)
        GameState.talkActive = 1;
        GameState.talkSpeaker = speaker;
        GameState.talkLine = line;
        GameState.talkTimer = 0;
    }

    private static boolean isOverlapping(int targetX, int targetY, int sourceX, int sourceY, int radius)
    {
        // Within radius on x
        if (targetX - radius <= sourceX && targetX + radius >= sourceX)
        {
            // Within radius on y
            if (targetY - radius <= sourceY && targetY + radius >= sourceY)
            {
                return true;
            }
        }
        return false;
    }

    private void payGameReward()
    {
        GameState.money += GameScreen.computeBonus();
    }

    private static void resetPetPosition()
    {
        GameState.petX = 120;
        GameState.petY = 220;
        GameState.actionState = 0;
        GameState.moveDelay = 0;
        GameState.targetSlot = -1;
    }

    private void setNewGameDefaults()
    {
        GameRenderer.assignSlots();
        for (int i = 0; i < 10; i++)
        {
            GameState.eventCounters[i] = 0;
        }

        GameState.seedA = Canvas2.randomRange(0, 5);
        GameState.seedB = Canvas2.randomRange(0, 15);
        GameState.seedC = Canvas2.randomRange(0, 23);
        GameState.stageTimer = 0;
        GameState.phaseCount = 0;
        GameState.pauseTimer = 0;
        GameState.hitCount = 0;
        GameState.lostFlag = 0;
        GameState.lastIndex = -1;
        GameState.holidayBits = 1000;
        GameState.resetFlag = 0;
        GameState.subTimer = 0;

        GameState.petX = 120;
        GameState.petY = 220;
        GameState.actionState = 0;
        GameState.direction = Canvas2.randomRange(1, 9);
        GameState.spawnTimer = 0;
        GameState.subTimer = 0;

        GameState.blinkFrame = 0;
        GameState.bonusFlag = 0;
        GameState.bonusCount = 0;

        GameState.stats[0] = 50;
        GameState.stats[1] = 68;
        GameState.stats[2] = 80;
        GameState.stats[3] = 100;
        GameState.stats[4] = 70;
        GameState.stats[5] = 68;

        GameState.pickIndex = 0;

        GameState.comboA = 0;
        GameState.comboB = 0;
        GameState.comboC = 0;
        GameState.waveA = 0;
        GameState.waveB = 0;
        GameState.waveC = 0;
        GameState.waveD = 0;
        GameState.doFlag = 0;

        GameState.offsetY = -25;

        GameState.targetX = 120;
        GameState.targetY = GameState.petY;


        for (int i = 0; i <= 6; i++)
        {
            GameState.records[i] = 0;
        }

        GameState.dropCount = 0;

        GameState.missionCounter = 0;
        GameState.room = 0;
        GameState.lastRoom = 0;
        GameState.bonusC = 0;
        GameState.bonusD = 0;
        GameState.bonusE = 0;

        GameState.sessionFlags = 100000;
        GameState.dmgBase = -1;
        GameState.dmgExtra = 0;

        GameState.extraFlag = 0;
        GameState.dropCount = 0;
        GameState.lastSlot = -1;
        GameState.ammo = 12;
        GameState.effectType = -1;
        GameState.modeFlag = 0;
        GameState.lastMove = -1;

        GameState.petX = 120;
        GameState.petY = 220;
        GameState.actionState = 0;
        GameState.moveDelay = 0;
        GameState.targetSlot = -1;
        GameState.lastDir = -1;
        Canvas2.readClock(GameState.startValues);
        Canvas2.readDate(GameState.startDate);
        GameState.startSecond = GameState.startValues[2];
        GameState.countDown = 0;
        GameState.cooldown = 60;
        GameState.money = 0;
        GameState.timeCounter = 0;
        GameState.questMode = 2;

        for (int i = 0; i < GameState.itemCount; i++)
        {
            GameState.itemTypes[i] = 255;
            GameState.slotX[i] = 0;
            GameState.slotY[i] = 0;
            GameState.slotActive[i] = 0;
        }
        GameState.itemTypes[0] = 6;
        GameState.slotActive[0] = 1;
        GameState.slotX[0] = 175;
        GameState.slotY[0] = 104;
        GameState.itemTypes[1] = 7;
        GameState.slotActive[1] = 1;
        GameState.slotX[1] = 225;
        GameState.slotY[1] = 180;

        GameState.mode = 0;
        GameState.lightsOn = 0;

        pickSceneryMode();
        updateRoomDarkness();

        GameState.vaseLevel = 0;
        GameState.basketLevel = 0;
        GameState.pickB = 0;
        GameState.pickC = 0;
        GameState.pickD = 0;
        GameState.pickE = 0;
        GameState.bankMoney = 0;
        GameState.levelUpCount = 0;

        GameState.level = 0;
        GameState.countX = 0;
        GameState.countY = 0;
        GameState.reputation = 100;
        GameState.missionScore = 0;
        GameState.eventTriggered = 0;

        for (int i = 0; i <= 37; i++)
        {
            GameState.roomDone[i] = 0;
        }

        for (int i = 0; i <= 6; i++)
        {
            GameState.eventsSeen[i] = 0;
            GameState.unlocked[i] = 0;
        }

        GameState.healthMax = 20;
        GameState.ammo = 20;
        GameState.attrs[0] = 10 + Canvas2.randomRange(0, 10);
        GameState.attrs[1] = 20 + Canvas2.randomRange(0, 10);
        GameState.attrs[2] = 20 + Canvas2.randomRange(0, 10);
        GameState.attrs[6] = 0;

        GameState.finalFlag = 0;

    }

    private static void saveSettings()
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream(20);
        DataOutputStream d = new DataOutputStream(b);
        try
        {
            d.writeInt(GameState.lastSaveSlot);
            d.writeInt(GameState.musicLevel);
            d.writeInt(GameState.soundVolume);
            d.writeInt(GameState.vibrationEnabled);
            d.writeInt(GameState.hasSave);
            d.writeInt(GameState.playCount);
        } catch (Exception err)
        {
        }
        ResourceLoader.writeRecord(GameState.settingsRecordName, b.toByteArray());
        try
        {
            d.close();
        } catch (Exception err)
        {
        }
    }

    private static void loadGame()
    {

        byte[] byteArray;
        byteArray = ResourceLoader.readRecord(GameState.saveRecordName);
        if (byteArray != null)
        {
            ByteArrayInputStream byteBuffer = new ByteArrayInputStream(byteArray);
            DataInputStream dataBuffer = new DataInputStream(byteBuffer);
            try
            {

                for (int i = 0; i <= 5; i++)
                {
                    GameState.stats[i] = dataBuffer.readInt();
                }
                GameState.money = dataBuffer.readInt();    // 6
                GameState.lightsOn = dataBuffer.readInt();
                GameState.actionState = dataBuffer.readInt();
                GameState.basketLevel = dataBuffer.readInt();
                GameState.reputation = dataBuffer.readInt();
                GameState.phase = dataBuffer.readInt();   // 11
                GameState.bonusC = dataBuffer.readInt();
                GameState.missionCounter = dataBuffer.readInt();
                GameState.pendingMoodEvent = dataBuffer.readInt();
                GameState.eventTriggered = dataBuffer.readInt();
                GameState.holidayBits = dataBuffer.readInt();  // 16
                GameState.levelUpCount = dataBuffer.readInt();
                GameState.level = dataBuffer.readInt();
                GameState.bankMoney = dataBuffer.readInt();
                GameState.questMode = dataBuffer.readInt();
                GameState.timeCounter = dataBuffer.readInt(); // 21

                for (int i = 0; i <= 3; i++)
                {
                    GameState.startDate[i] = dataBuffer.readInt();
                    GameState.cardB[i] = dataBuffer.readInt();
                }

                for (int i = 0; i <= 6; i++)
                {
                    GameState.eventsSeen[i] = dataBuffer.readInt();
                    GameState.unlocked[i] = dataBuffer.readInt();
                    GameState.records[i] = dataBuffer.readInt();

                }
                GameState.bonusC = dataBuffer.readInt();
                GameState.lastRoom = dataBuffer.readInt();
                GameState.room = dataBuffer.readInt();
                GameState.missionScore = dataBuffer.readInt();
                GameState.sessionFlags = dataBuffer.readInt();
                GameState.bonusG = dataBuffer.readInt();
                GameState.dmgBase = dataBuffer.readInt();
                GameState.dmgExtra = dataBuffer.readInt();

                GameState.finalFlag = dataBuffer.readInt();

                GameState.specialCards[0] = dataBuffer.readInt();
                GameState.specialCardCounters[0] = dataBuffer.readInt();

                GameState.specialCards[1] = dataBuffer.readInt();
                GameState.specialCardCounters[1] = dataBuffer.readInt();

                for (int i = 0; i <= 37; i++)
                {
                    GameState.roomDone[i] = dataBuffer.readInt();
                }

                for (int i = 0; i < GameState.itemCount; i++)
                {
                    GameState.itemTypes[i] = dataBuffer.readInt();
                    GameState.slotActive[i] = dataBuffer.readInt();
                    GameState.slotX[i] = dataBuffer.readInt();
                    GameState.slotY[i] = dataBuffer.readInt();
                }

                dataBuffer.read(GameState.eventCounters);

            } catch (Exception err)
            {
            }
            try
            {
                dataBuffer.close();
            } catch (Exception err)
            {
            }
        }

    }

    private void saveGame()
    {
        if (GameState.screen == 2 && GameState.modeFlag == 0)
        {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);

            int resetFlag = 1;
            try
            {
                for (int i = 0; i <= 5; i++)
                {
                    d.writeInt(GameState.stats[i]);
                }
                d.writeInt(GameState.money); // 6
                d.writeInt(GameState.lightsOn);
                d.writeInt(GameState.actionState);
                d.writeInt(GameState.basketLevel);
                d.writeInt(GameState.reputation);
                d.writeInt(GameState.phase);   // 11
                d.writeInt(GameState.bonusC);
                d.writeInt(GameState.missionCounter);
                d.writeInt(GameState.pendingMoodEvent);
                d.writeInt(GameState.eventTriggered);
                d.writeInt(GameState.holidayBits);   // 16
                d.writeInt(GameState.levelUpCount);
                d.writeInt(GameState.level);
                d.writeInt(GameState.bankMoney);
                d.writeInt(GameState.questMode);
                d.writeInt(GameState.timeCounter);  // 21

                for (int i = 0; i <= 3; i++)
                {
                    d.writeInt(GameState.startDate[i]);
                    d.writeInt(GameState.cardB[i]);
                }

                for (int i = 0; i <= 6; i++)
                {
                    d.writeInt(GameState.eventsSeen[i]);
                    d.writeInt(GameState.unlocked[i]);
                    d.writeInt(GameState.records[i]);
                }

                d.writeInt(GameState.bonusC);
                d.writeInt(GameState.lastRoom);
                d.writeInt(GameState.room);
                d.writeInt(GameState.missionScore);
                d.writeInt(GameState.sessionFlags);
                d.writeInt(GameState.bonusG);
                d.writeInt(GameState.dmgBase);
                d.writeInt(GameState.dmgExtra);

                d.writeInt(GameState.finalFlag);

                d.writeInt(GameState.specialCards[0]);
                d.writeInt(GameState.specialCardCounters[0]);

                d.writeInt(GameState.specialCards[1]);
                d.writeInt(GameState.specialCardCounters[1]);

                for (int i = 0; i <= 37; i++)
                {
                    d.writeInt(GameState.roomDone[i]);
                }

                for (int i = 0; i < GameState.itemCount; i++)
                {
                    d.writeInt(GameState.itemTypes[i]);
                    d.writeInt(GameState.slotActive[i]);
                    d.writeInt(GameState.slotX[i]);
                    d.writeInt(GameState.slotY[i]);
                }

                d.write(GameState.eventCounters);

                resetFlag = 0;
            } catch (Exception err)
            {
            }

            ResourceLoader.writeRecord(GameState.saveRecordName, b.toByteArray());

            try
            {
                d.close();
            } catch (Exception err)
            {
            }

            if (resetFlag == 0)
            {
                GameState.hasSave = 1;
                saveSettings();

                if (GameState.effectType != 20)
                {
                    GameState.dialog = 59;
                }

            } else
            {
                GameState.dialog = 61;
            }
        } else
        {
            GameState.dialog = 63;
        }
    }

    private static void setEndValue()
    {
        GameState.endValue = GameState.startValues[2];
    }

    private static void updateFlags()
    {
        if (GameState.modeFlag == 2)
        {
            GameState.eventsSeen[5] = 1;
            GameState.unlocked[5] = 1;
        }

        if (GameState.screen >= 3 && GameState.screen <= 7)
        {
            GameState.eventsSeen[GameState.screen - 3] = 1;
        }

        if (GameState.screen >= 3 && GameState.screen <= 7)
        {
            GameState.unlocked[GameState.screen - 3] = 1;
        }
    } // end of updateFlags()

    private static void clampStats()
    {
        for (int i = 0; i <= 5; i++)
        {
            if (GameState.stats[i] >= 100)
            {
                GameState.stats[i] = 100;
            }

            if (GameState.stats[i] <= 0)
            {
                GameState.stats[i] = 0;
            }
        }
    }

    private void pickSceneryMode()
    {
        GameState.sceneryMode = Canvas2.chance(85);
        if (GameState.sceneryMode == 1)
        {
            if (GameState.clockValues[0] < 7)
            {
                GameState.sceneryMode = 2;
            } else if (GameState.clockValues[0] < 17)
            {
                GameState.sceneryMode = 0;
            } else if (GameState.clockValues[0] <= 19)
            {
                GameState.sceneryMode = 1;
            } else
            {
                GameState.sceneryMode = 2;
            }
        } else
        {
            GameState.sceneryMode = 3;
        }

        if (GameState.room == 1)
        {
            GameState.sceneryMode = 3;
        }

        updateRoomDarkness();
    }

    private static void updateRoomDarkness()
    {
        switch (GameState.sceneryMode)
        {
            case 0:
                GameState.overlayLevel = 3;
                break;
            case 1:
                GameState.overlayLevel = 3;
                break;
            case 2:
                if (GameState.lightsOn == 0)
                {
                    GameState.overlayLevel = 5;
                } else
                {
                    GameState.overlayLevel = 3;
                }
                break;
            case 3:
                if (GameState.lightsOn == 0)
                {
                    GameState.overlayLevel = 4;
                } else
                {
                    GameState.overlayLevel = 3;
                }
                break;
        }
    }

    private static void computeSlot()
    {
        if (GameState.stats[GameState.pickIndex] < 10)
        {
            GameState.cardSlot = GameState.pickIndex * 3 + 2;
        } else if (GameState.stats[GameState.pickIndex] < 20)
        {
            GameState.cardSlot = GameState.pickIndex * 3 + 1;
        } else
        {
            GameState.cardSlot = GameState.pickIndex * 3;
        }
        GameState.cardCounter = 0;
    }

    private static void checkBonus()
    {
        if (GameState.stats[GameState.targetType - 1] >= 60)
        {
            GameState.cardKind = 2;
            GameState.cardSlot = (GameState.targetType - 1) * 3 + 18 + Canvas2.randomRange(0, 3);
            GameState.cardCounter = 0;
        }
    }

    private static void walkPetToWaitSpot()
    {
        if (GameState.actionState == 0 || GameState.actionState == 1)
        {
            GameState.actionState = 3;
            GameState.targetX = 120 + 40;
            GameState.targetY = 220;
            GameState.targetSlot = 250;
        }
    }

    private void updatePet()
    {
        for (int i = 0; i < GameState.itemCount; i++)
        {
            if (GameState.itemTypes[i] != 255)
            {
                if (GameState.itemUsed[GameState.itemTypes[i]] == 0 && GameState.slotActive[i] == 1)
                {
                    switch (GameState.itemTypes[i])
                    {
                        case 24:
                            if (GameState.slotX[i] - 19 <= GameState.petX)
                            {
                                if (GameState.slotX[i] + 19 >= GameState.petX)
                                {
                                    if (GameState.slotY[i] - 3 <= GameState.petY)
                                    {
                                        if (GameState.slotY[i] + 20 >= GameState.petY)
                                        {
                                            GameState.direction = Canvas2.randomRange(1, 9);
                                        }
                                    }
                                }
                            }
                            break;
                        case 30:
                            if (GameState.slotX[i] - 17 <= GameState.petX)
                            {
                                if (GameState.slotX[i] + 17 >= GameState.petX)
                                {
                                    if (GameState.slotY[i] + 3 <= GameState.petY)
                                    {
                                        if (GameState.slotY[i] + 10 >= GameState.petY)
                                        {
                                            GameState.direction = Canvas2.randomRange(1, 9);
                                        }
                                    }

                                }
                            }
                            break;
                        case 31:
                            if (GameState.slotX[i] - 10 <= GameState.petX)
                            {
                                if (GameState.slotX[i] + 10 >= GameState.petX)
                                {
                                    if (GameState.slotY[i] + 2 <= GameState.petY)
                                    {
                                        if (GameState.slotY[i] + 20 >= GameState.petY)
                                        {
                                            GameState.direction = Canvas2.randomRange(1, 9);
                                        }
                                    }
                                }
                            }
                            break;
                        case 32:
                            if (GameState.slotX[i] - 17 <= GameState.petX)
                            {
                                if (GameState.slotX[i] + 17 >= GameState.petX)
                                {
                                    if (GameState.slotY[i] + 3 <= GameState.petY)
                                    {
                                        if (GameState.slotY[i] + 20 >= GameState.petY)
                                        {
                                            GameState.direction = Canvas2.randomRange(1, 9);
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
            } else
            {
                break;
            }
        }

        GameState.petX = GameState.moveX(GameState.direction, GameState.petX);
        GameState.petY = GameState.moveY(GameState.direction, GameState.petY);

        if (GameState.secondTick == 1)
        {
            for (int i = 0; i <= 5; i++)
            {
                GameState.statTimers[1][i]++;
                if (GameState.statTimers[0][i] <= GameState.statTimers[1][i])
                {
                    if (i != 3)
                    {
                        GameState.stats[i] -= (GameState.dmgBase + 2);
                    } else
                    {
                        if ((GameState.stats[0] <= 30 || GameState.stats[1] <= 30))
                        {
                            GameState.stats[i] -= (GameState.dmgBase + 2);
                        }

                        if ((GameState.stats[0] >= 90 || GameState.stats[1] >= 90 || GameState.stats[2] >= 90))
                        {
                            GameState.stats[i] += 1;
                        }
                    }

                    GameState.statTimers[1][i] = 0;
                    if (GameState.stats[i] < 0)
                    {
                        GameState.stats[i] = 0;
                    }
                }
            }
        }

        if (!(GameState.targetSlot == 255 || GameState.targetSlot == 247))
        {
            // Keep the player inside the walking area
            if (GameState.petX > 214)
            {
                GameState.petX = 214;
                pickNewDirection();
            }
            if (GameState.petX < 24)
            {
                GameState.petX = 24;
                pickNewDirection();
            }
            if (GameState.petY < 176)
            {
                GameState.petY = 176;
                pickNewDirection();
            }
            if (GameState.petY > 225)
            {
                GameState.petY = 225;
                pickNewDirection();
            }
        }
    } // end of updatePet()

    private static void computePathToItem()
    {
        GameState.savedY = GameState.petY;
        GameState.savedX = GameState.petX;
        GameState.span = GameState.slotY[GameState.targetSlot] - GameState.petY;
        GameState.edgeY[0] = GameState.petY;
        GameState.edgeY[1] = GameState.petY + GameState.span / 2;
        GameState.edgeY[2] = GameState.petY + GameState.span - 6;
        GameState.edgeY[3] = GameState.petY + GameState.span;

        GameState.span = GameState.slotX[GameState.targetSlot] - GameState.petX;
        GameState.edgeX[0] = GameState.petX;
        GameState.edgeX[1] = GameState.petX + GameState.span / 2;
        GameState.edgeX[2] = GameState.petX + GameState.span - 1;
        GameState.edgeX[3] = GameState.petX + GameState.span;
    }

    private static void computePathBack()
    {
        GameState.span = GameState.savedY - GameState.petY;
        GameState.edgeY[0] = GameState.petY;
        GameState.edgeY[1] = GameState.petY + GameState.span / 2;
        GameState.edgeY[2] = GameState.petY + GameState.span - 4;
        GameState.edgeY[3] = GameState.petY + GameState.span;

        GameState.span = GameState.savedX - GameState.petX;
        GameState.edgeX[0] = GameState.petX;
        GameState.edgeX[1] = GameState.petX + GameState.span / 2;
        GameState.edgeX[2] = GameState.petX + GameState.span - 1;
        GameState.edgeX[3] = GameState.petX + GameState.span;
    }

    private static void pickNewDirection()
    {
        int oldDirection = GameState.direction;
        while (GameState.direction == oldDirection)
        {
            GameState.direction = Canvas2.randomRange(1, 9);
        }
    }

    private static void applyItemSideEffect()
    {
        if (GameState.targetType == 1)
        {
            GameState.stats[2] += GameState.targetValue / 3;
            if (GameState.stats[2] > 100)
            {
                GameState.stats[2] = 100;
            }
        } else if (GameState.targetType == 4)
        {
            GameState.stats[0] += GameState.targetValue / 3;
            if (GameState.stats[0] > 100)
            {
                GameState.stats[0] = 100;
            }
        }
    }

    private static void pickMoodMessage()
    {
        if (GameState.averageStat < 20)
        {
            GameState.messageId = 26;
        } else if (GameState.averageStat < 40)
        {
            GameState.messageId = 25;
        } else if (GameState.averageStat < 70)
        {
            GameState.messageId = 24;
        } else if (GameState.averageStat < 90)
        {
            GameState.messageId = 3;
        } else
        {
            GameState.messageId = 13;
        }
    }

    private void updateBasketLevel()
    {
        GameState.basketLevel = 0;
        for (int i = 0; i < GameState.itemCount; i++)
        {
            if (GameState.slotActive[i] == 1)
            {
                if (GameState.itemTypes[i] == 29 || GameState.itemTypes[i] == 30)
                {
                    GameState.basketLevel = GameState.itemTypes[i] - 28;
                    if (GameState.basketLevel == 2)
                    {
                        break;
                    }
                }
            }
        }

        if (GameState.basketLevel == 0)
        {
            for (int i = 0; i < GameState.itemCount; i++)
            {
                if (GameState.itemTypes[i] <= 5)
                {
                    GameState.slotActive[i] = 1;
                    GameState.slotX[i] = 90;
                    GameState.slotY[i] = 230;
                }
            }
        } else
        {
            GameRenderer.assignSlots();
        }
    }

    private static void updateVaseLevel()
    {
        GameState.vaseLevel = 0;
        for (int i = 0; i < GameState.itemCount; i++)
        {
            if (GameState.slotActive[i] == 1)
            {
                if (GameState.itemTypes[i] == 25 || GameState.itemTypes[i] == 26)
                {
                    GameState.vaseLevel = GameState.itemTypes[i] - 24;
                    if (GameState.vaseLevel == 2)
                    {
                        break;
                    }
                }
            }
        }
    }

    private void advanceStage()
    {
        if (GameState.level < 5)
        {
            if (GameState.thresholds[GameState.level + 1] <= (GameState.money + GameState.bankMoney))
            {
                GameRenderer.playSound(1002);
                GameState.rewardGiven = 0;
                GameState.level++;
                if (GameState.level == 1)
                {
                    GameState.attrs[6] = 0;
                }
                if (GameState.level == 4)
                {
                    GameState.sessionFlags = 100000;
                }
                GameState.stageDone = 1;
                GameState.stageTimer = 0;
                GameState.nextDelay = 10 + Canvas2.randomRange(0, 3) * 5;
                GameState.money += (GameState.money + GameState.bankMoney) / GameState.nextDelay;
            } else
            {
                GameState.stageDone = 0;
            }
        }
    } // end of advanceStage()

    private static void countGamePlayed()
    {
        if (GameState.room >= 10)
        {
            GameState.eventCounters[5 + GameState.screen - 3]++;
        }
    }

    // Mission points of the minigame just played (as missions 21-25 count them)
    private static int sumGameScores()
    {
        switch (GameState.screen)
        {
            case 3:
                return GameState.catchCount * 100;
            case 4:
            case 5:
                return GameState.gameScore * 100;
            case 6:
                return (GameState.round + 1) * 100;
            case 7:
                return (GameState.gameCount + 1) * 100;
        }
        return 0;
    }


    private void giveMissionReward() {
        if (GameState.eventRewards[GameState.lastRoom] < 1000) {
            if (GameState.eventRewards[GameState.lastRoom] > 10 && GameState.eventRewards[GameState.lastRoom] < 945) {
                GameState.listScroll = 0;
                GameState.rangeStart = GameState.eventRewards[GameState.lastRoom] - 900;
                GameState.listRow = 0;
                if (GameState.eventRewards[GameState.lastRoom] >= 900) {
                    GameState.money += GameState.prices[GameState.eventRewards[GameState.lastRoom] - 900];
                }
                playCard();
            }
        } else {
            if (GameState.lastRoom == 10) { GameState.phase = 2; GameRenderer.playSound(1002); }
            GameState.money += GameState.eventRewards[GameState.lastRoom];
        }

        advanceStage();
    }

    // The pet's walk target becomes the spot it was just placed at
    private static void updateNpcPath()
    {
        GameState.targetX = GameState.petX;
        GameState.targetY = GameState.petY;
    }

    // Money from a fortune roll: the coin sound
    private static void onMoneyGained()
    {
        GameRenderer.playSound(999);
    }

    // An accepted event offer opens its entry of the collection: the games of screens 3-7 have events 0-4, the big offer is 5
    private static void grantEventReward()
    {
        int event = GameState.screen >= 3 ? GameState.screen - 3 : 5;
        GameState.eventsSeen[event] = 1;
        GameState.unlocked[event] = 1;
    }

    private static void convertOwnedRewardToMoney() {
        for (int i = 0; i < GameState.ownedCount; i++) {
            if (GameState.ownedIds[i] == GameState.eventRewards[GameState.lastRoom] - 900) {
                GameState.eventRewards[GameState.lastRoom] = GameState.prices[GameState.eventRewards[GameState.lastRoom] - 900];
                return;
            }
        }
    }

    private static void completeMission() {
        GameState.missionCounter = 0;
        GameState.lastRoom = GameState.room;
        GameState.phase = 1;
        GameState.questMode = 2;
        GameState.roundTimer = 0;
        GameState.sessionFlags = 100000;
        GameState.missionScore = 0;
        GameState.room = 10;
        GameState.roomDone[GameState.lastRoom] = 1;
    }

    private static int computeBonus() {
        int total = 0;
        switch (GameState.screen) {
            case 3:
                if (GameState.talkLine == 2) {
                    total = GameState.catchCount * 100;
                }
                if (GameState.talkLine == 5) {
                    total = GameState.bonusRoll * 100;
                }
                break;
            case 4:
                for (int i = 1; i < GameState.round + 1; i++) {
                    total += GameState.round * GameState.levelBonusTable[1][GameState.difficulty];
                }
                total += GameState.gameScore * GameState.baseBonusTable[1][GameState.difficulty];
                break;
            case 5:
                for (int i = 5; i <= GameState.gameScore; i++) {
                    total += i / 5 * GameState.levelBonusTable[2][GameState.difficulty];
                }
                total = (total / 10) * 10;
                total += GameState.gameScore * GameState.baseBonusTable[2][GameState.difficulty];
                break;
            case 6:
                int doubled = GameState.levelBonusTable[3][GameState.difficulty];
                for (int i = 1; i < GameState.round + 1; i++) {
                    doubled <<= 1;
                }
                total = doubled + GameState.round * GameState.baseBonusTable[3][GameState.difficulty];
                break;
            case 7:
                for (int i = 10; i <= GameState.gameScore; i++) {
                    total += i / 10 * GameState.levelBonusTable[4][GameState.difficulty];
                }
                total = (total / 10) * 10;
                total += GameState.gameCount * GameState.baseBonusTable[4][GameState.difficulty];
                break;
        }
        return total;
    }

    /**
     * Spawn a random entity in the first free slot (kind 255) at one of the four screen edges.
     */
    private static void spawnRandomEntity() {
        for (int i = 0; i <= GameState.objectCount - 1; i++) {
            if (GameState.objectStates[i] == 255) {
                GameState.objectStates[i] = Canvas2.randomInt(0, 16);

                if (GameState.objectStates[i] <= 4) {
                    // Top edge
                    GameState.objectXs[i] = -15 + (GameState.objectStates[i] * 240) / 15;
                    GameState.objectYs[i] = 0;
                    GameState.objectStates[i] = 6;
                } else if (GameState.objectStates[i] <= 9 && GameState.objectStates[i] >= 5) {
                    // Bottom edge
                    GameState.objectXs[i] = -15 + (GameState.objectStates[i] * 240) / 15;
                    GameState.objectYs[i] = 278;
                    GameState.objectStates[i] = 2;
                } else if (GameState.objectStates[i] <= 12 && GameState.objectStates[i] >= 10) {
                    // Left edge
                    GameState.objectXs[i] = -5;
                    GameState.objectYs[i] = 0 + (GameState.objectStates[i] * 240) / 15;
                    GameState.objectStates[i] = 4;
                } else {
                    // Right edge
                    GameState.objectXs[i] = 245;
                    GameState.objectYs[i] = 0 + (GameState.objectStates[i] * 240) / 15;
                    GameState.objectStates[i] = 8;
                }

                GameState.turnTimers[i] = 0;
                GameState.objectSpeeds[i] = Canvas2.randomInt(3, 6);
                GameState.objectAges[i] = 0;
                return;
            }
        }
    }

    private void updateStoryCrawl() {
        BitmapFont font;
        int lineHeight = (font = Canvas2.fontWhite).getHeight();
        if (GameState.fadeStep == -1) {
            GameState.fadeStep = 0;
            GameState.introImage = 0;
            GameRenderer.textLineCount = GameRenderer.wrapText(GameRenderer.scrollingText = ResourceLoader.getString(736), font, 168, GameRenderer.textLineBounds, 1);
            GameState.scrollOffset = GameState.scrollHeight = lineHeight * 4;
            GameState.scrollLength = GameRenderer.textLineCount * lineHeight;
        }

        if (GameState.keyCode == 20 || GameState.keyCode == 5 || GameState.keyCode == 19) {
            GameState.scrollOffset -= 4;
        }

        int progress;
        if ((progress = -GameState.scrollOffset * 100 / GameState.scrollLength) >= 100) {
            GameState.fadeStep++;
            GameState.menu = 0;
            GameState.menuCursor = 0;
            setEndValue();
            setNewGameDefaults();
            GameState.screen = 2;
            playSound(GameState.musicId);
            GameState.phase = 1;
            GameState.tutorialState = 1;
            GameState.talkLine = 0;
            GameRenderer.stopSound();
            return;
        }

        Canvas2.setColor(0);
        Canvas2.fillScreen(0);
        int lineY = GameState.viewTop + 180 + GameState.scrollOffset;

        for (int line = 0; line < GameRenderer.textLineCount; line++) {
            Canvas2.setClip(0, GameState.viewTop + 180, Canvas2.screenWidth, GameState.scrollHeight);
            short start = GameRenderer.textLineBounds[line * 3];
            int length = GameRenderer.textLineBounds[line * 3 + 1] - start;
            short width = GameRenderer.textLineBounds[line * 3 + 2];
            font.drawSubstring(GameRenderer.scrollingText, GameState.centerX - width / 2, lineY, start, length);
            lineY += lineHeight;
        }
        Canvas2.resetClip();

        GameState.scrollOffset--;
        Canvas2.setColor(3);
        int barTop = GameState.viewTop + 180 + 1;
        Canvas2.fillRect(GameState.viewLeft, barTop, GameState.viewRight, barTop + 2);
        Canvas2.fillRect(GameState.viewLeft, barTop + 5, GameState.viewRight, barTop + 6);
        int barBottom = barTop + (GameState.scrollHeight - 3);
        Canvas2.fillRect(GameState.viewLeft, barBottom - 2, GameState.viewRight, barBottom);
        Canvas2.fillRect(GameState.viewLeft, barBottom - 6, GameState.viewRight, barBottom - 5);
        Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop + 50, 900 + GameState.introImage);
        if (GameState.fadeStep == 0) {
            if (progress > 0) {
                GameState.fadeStep++;
                GameState.introImage = 1;
            }
        } else if (GameState.fadeStep == 1) {
            if (progress > 10) {
                GameState.fadeStep++;
                GameState.introImage = 0;
            }
        } else if (GameState.fadeStep == 2) {
            if (progress > 12) {
                Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop, 925);
            }
            if (progress > 14) {
                Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop, 924);
            }
            if (progress > 16) {
                Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop, 926);
            }
            if (progress > 18) {
                Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop, 927);
            }
            if (progress > 20 && Canvas2.animFrame > 3) {
                Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop, 928);
            }
            if (progress > 30) {
                GameState.fadeStep++;
                GameState.introImage = 2;
            }
        } else if (GameState.fadeStep == 3) {
            Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop, Canvas2.animFrame == 1 ? 930 : 929);
            if (progress > 60) {
                GameState.fadeStep++;
                GameState.introImage = 3;
            }
        } else if (GameState.fadeStep == 4) {
            if (Canvas2.animFrame < 2) {
                Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop + Canvas2.animFrame, 931);
            }
            if (GameState.displayLevel < 5) {
                Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop + Canvas2.blinkPhase, 932);
            }
            if (GameState.displayLevel < 5) {
                Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop + Canvas2.blinkPhase, 933);
            }
            if (progress > 80) {
                GameState.fadeStep++;
                GameState.introImage = 4;
            }
        } else {
            Canvas2.drawSprite(GameState.viewLeft, GameState.viewTop + Canvas2.blinkPhase, 934 + Canvas2.blinkPhase);
        }
        GameState.leftSoftKey = -1;
        GameState.rightSoftKey = 759;
    }


    // Per-tick update: stats, requests, timers and the pet's current action.
    private void updateGameState() {
        if (GameState.actionState > 9) {
            GameState.actionState = 0;
        }
        if (GameState.timedEventFlag == 1 && GameState.clockValues[0] == 12) {
            GameState.transitionStep = 1;
            GameState.inputLocked = 1;
            GameState.animX = 223;
            GameState.animY = 192;
            GameState.money += GameState.prices[42];
            GameState.eventTimer = 0;
        }
        // The visit of dialogs 39-55 (shopState 3) is over once its dialog is closed, a phone order (1) once its
        // visitor (animateDelivery) has gone or was sent away.
        if (GameState.shopState == 3 && GameState.dialog == 0 || GameState.shopState == 1 && GameState.transitionStep == 0) {
            GameState.shopState = 0;
        }
        GameState.requestTicks += GameState.secondTick;
        if (GameState.upkeepEnabled == 1 && GameState.stageFlag >= 1) {
            GameState.money -= GameState.upkeepCost;
        }
        if (GameState.transitionStep == 0 && GameState.menu == 0 && GameState.inputLocked == 1 && GameState.actionState <= 4) {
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
        if (GameState.clockValues[2] > GameState.phaseSecond || GameState.clockValues[2] < GameState.phaseSecond) {
            GameState.secondCounter++;
            GameState.phaseSecond = GameState.clockValues[2];
        }
        GameState.jumpHeight = GameState.stats[2] / 2;
        if (GameState.requestState == 2 && GameState.clockValues[2] % 10 == 0) {
            GameState.requestState = 1;
        }
        if (GameState.requestState == 3 && GameState.clockValues[2] > 20) {
            GameState.requestState = 1;
        }
        if (GameState.requestState == 4 && GameState.clockValues[2] % 10 == 0) {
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
                if (GameState.secondTick == 1 && GameState.stageLevel >= 2 && GameState.stageFlag == 0) {
                    GameState.requestId = Canvas2.randomRange(36, 39);
                }
                if (GameState.stageLevel <= 1 && GameState.stageFlag == 1) {
                    GameState.requestId = 39;
                }
                if (GameState.secondTick == 1 && GameState.averageStat <= 19) {
                    GameState.requestId = Canvas2.randomRange(56, 61);
                }
                GameState.requestTicks = 0;
            }
        }
        if (GameState.requestState == 2) {
            if (GameState.requestId >= 18 && GameState.requestId <= 35) {
                if (GameState.clockValues[2] % 5 == 0) {
                    if (GameState.stats[GameState.lowestStat] < 50) {
                        computeSlot();
                        GameState.requestTicks = 0;
                    } else {
                        GameState.requestId = Canvas2.randomRange(40, 43);
                        GameState.requestTicks = 0;
                    }
                }
            } else if (GameState.secondTick == 1) {
                if (GameState.stats[GameState.lowestStat] < 50) {
                    computeSlot();
                    GameState.requestTicks = 0;
                } else {
                    GameState.requestId = Canvas2.randomRange(40, 43);
                    GameState.requestTicks = 0;
                }
            }
            if (GameState.secondTick == 1 && GameState.stageLevel >= 2 && GameState.stageFlag == 0) {
                GameState.requestId = Canvas2.randomRange(36, 39);
            }
            if (GameState.stageLevel <= 1 && GameState.stageFlag == 1) {
                GameState.requestId = 39;
            }
            if (GameState.secondTick == 1 && GameState.averageStat <= 19) {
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
            GameState.phaseSecond = GameState.clockValues[2] - 1;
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
                    pickMoodMessage();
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
        if (GameState.secondTick == 1 && GameState.screen == 2) {
            for (int i1 = 0; i1 <= 6; i1++) {
                GameState.timers[i1]++;
            }
        }
        if (GameState.effectType == -1 && GameState.dialog == 0 && GameState.shopOpen != 1 && (GameState.actionState == 0 || GameState.actionState == 1)) {
            if (GameState.timers[1] >= GameState.callInterval + GameState.callIntervalBonus[GameState.level]) {
                if (GameState.fortuneStep == -1 && GameState.effectType == -1 && GameState.targetSlot != 247 && GameState.targetSlot != 248 && GameState.hasItem33 == 1) {
                    GameState.fortuneStep = 0;
                    GameState.callTicks = 0;
                }
                GameState.timers[1] = 0;
            } else if (GameState.timers[0] >= GameState.visitInterval + GameState.visitIntervalBonus[GameState.level]) {
                if (GameState.stats[5] >= 10) {
                    if (GameState.fortuneStep == -1 && GameState.effectType == -1 && GameState.targetSlot != 247 && GameState.targetSlot != 248 && Canvas2.randomRange(0, 3) == 0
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
                if (GameState.fortuneStep == -1 && GameState.effectType == -1 && GameState.targetSlot != 247 && GameState.targetSlot != 248) {
                    if (100 - GameState.stats[GameState.lowestStat] < GameState.stats[GameState.highestOtherStat]) {
                        GameState.scratch = GameState.highestOtherStat;
                    } else {
                        GameState.scratch = GameState.lowestStat;
                    }
                    GameState.effectFrame = 0;
                    switch (GameState.scratch) {
                        case 0:
                            if (GameState.stats[GameState.scratch] >= 70) {
                                GameState.effectType = 0;
                                break;
                            }
                            if (GameState.stats[GameState.scratch] <= 30) {
                                GameState.effectType = 5;
                            }
                            break;
                        case 1:
                            if (GameState.stats[GameState.scratch] >= 70) {
                                GameState.effectType = 1;
                                break;
                            }
                            if (GameState.stats[GameState.scratch] <= 30) {
                                GameState.effectType = 6;
                            }
                            break;
                        case 2:
                            if (GameState.stats[GameState.scratch] >= 70) {
                                GameState.effectType = 2;
                                break;
                            }
                            if (GameState.stats[GameState.scratch] <= 30) {
                                GameState.effectType = 7;
                            }
                            break;
                        case 3:
                            if (GameState.stats[GameState.scratch] <= 30) {
                                GameState.effectType = Canvas2.randomRange(5, 8);
                            }
                            break;
                        case 4:
                            if (GameState.stats[GameState.scratch] >= 70) {
                                GameState.effectType = 3;
                                break;
                            }
                            if (GameState.stats[GameState.scratch] <= 30) {
                                GameState.effectType = 8;
                            }
                            break;
                        case 5:
                            if (GameState.stats[GameState.scratch] >= 70) {
                                GameState.effectType = 4;
                                break;
                            }
                            if (GameState.stats[GameState.scratch] <= 30) {
                                GameState.effectType = 9;
                            }
                            break;
                        default:
                            break;
                    }
                }
                GameState.timers[2] = 0;
            } else if (GameState.timers[6] >= GameState.surpriseInterval) {
                if (GameState.fortuneStep == -1 && GameState.effectType == -1 && GameState.targetSlot != 247 && GameState.targetSlot != 248 && GameState.level >= 1) {
                    if (GameState.surpriseMode == 0) {
                        if (Canvas2.randomRange(0, 1) == 0) {
                            GameState.effectFrame = -1;
                            GameState.effectType = 20;
                            applyEventEffects();
                        }
                    } else {
                        GameState.surpriseFlag = 2;
                    }
                }
                GameState.timers[6] = 0;
            }
        }
        if (GameState.secondTick == 1 && GameState.fortuneStep == 0 && GameState.dialog == 0 && GameState.hasItem33 == 1 && ++GameState.callTicks == 10) {
            GameState.fortuneStep = -1;
        }
        if (GameState.targetSlot == 254) {
            GameState.doorFrame = 5 + Canvas2.animToggle * 3;
        }
        switch (GameState.actionState) {
            case 0:
                pickMoodMessage();
                updatePet();
                break;
            case 1:
                GameState.idleFrame = Canvas2.animToggle;
                break;
            case 2:
                if (++GameState.jumpStep >= 6) {
                    GameState.jumpStep = 0;
                    GameState.actionState = 0;
                }
                pickMoodMessage();
                updatePet();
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
                    updatePet();
                    if (GameState.targetSlot == 254) {
                        if (isOverlapping(GameState.targetX, GameState.targetY, GameState.petX, GameState.petY, 5)) {
                            GameRenderer.playSound(978);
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
                            GameState.menu = 5;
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
                            GameState.dialog = 71;
                        }
                        break;
                    }
                    if (GameState.targetSlot == 248) {
                        if (isOverlapping(GameState.targetX, GameState.targetY, GameState.petX, GameState.petY, 5)) {
                            GameRenderer.playSound(978);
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
                            GameRenderer.playSound(978);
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
                                computePathToItem();
                                GameState.jumpStep = 0;
                            }
                            if (GameState.itemTypes[GameState.targetSlot] == 41) {
                                computePathToItem();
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
                    switch (GameState.itemTypes[GameState.targetSlot]) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            if (GameState.actionTick == 1) {
                                if (GameState.itemTypes[GameState.targetSlot] != 1 && GameState.itemTypes[GameState.targetSlot] < 4) {
                                    GameRenderer.playSound(992);
                                } else {
                                    GameRenderer.playSound(993);
                                }
                            }
                            if (GameState.stats[0] > 50) {
                                GameState.expression = 16;
                            } else {
                                GameState.expression = 17;
                            }
                            if (GameState.actionTick == 15) {
                                GameState.actionSprite = GameState.itemTypes[GameState.targetSlot] * 3;
                                GameState.slotActive[GameState.targetSlot] = 2;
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
                                GameState.slotActive[GameState.targetSlot] = 0;
                                GameRenderer.compactSlots();
                                GameState.activeItem = -1;
                                applyItemSideEffect();
                                GameRenderer.applyItemEffect();
                                GameRenderer.assignSlots();
                                GameRenderer.playSound(994);
                                checkBonus();
                            }
                            break;
                        case 19:
                        case 20:
                        case 21:
                            if (GameState.actionTick == 3) {
                                GameRenderer.playSound(990);
                            }
                            if (GameState.actionTick != 0 && GameState.actionTick % 20 == 0) {
                                GameRenderer.playSound(990);
                            }
                            if (GameState.actionTick == 35 && Canvas2.randomRange(0, 4) == 1) {
                                GameRenderer.playSound(980);
                            }
                            if (GameState.actionTick == 70 && Canvas2.randomRange(0, 4) == 1) {
                                GameRenderer.playSound(991);
                            }
                            if (GameState.actionTick <= 3) {
                                GameState.expression = 0;
                                GameState.petX = GameState.edgeX[GameState.actionTick];
                                GameState.petY = GameState.edgeY[GameState.actionTick];
                            } else if (GameState.actionTick > 3 && GameState.actionTick <= 74) {
                                GameState.expression = 8;
                            } else if (GameState.actionTick == 75) {
                                computePathBack();
                            } else if (GameState.actionTick >= 76 && GameState.actionTick <= 79) {
                                GameState.expression = 0;
                                GameState.petX = GameState.edgeX[GameState.actionTick - 76];
                                GameState.petY = GameState.edgeY[GameState.actionTick - 76];
                            }
                            if (GameState.actionTick == 80) {
                                GameState.actionState = 0;
                                GameState.activeItem = -1;
                                GameRenderer.applyItemEffect();
                                GameRenderer.playSound(991);
                                checkBonus();
                            }
                            break;
                        case 22:
                            if (GameState.actionTick == 3) {
                                GameRenderer.playSound(990);
                            }
                            if (GameState.actionTick != 0 && GameState.actionTick % 20 == 0) {
                                GameRenderer.playSound(990);
                            }
                            if (GameState.actionTick == 35 && Canvas2.randomRange(0, 4) == 1) {
                                GameRenderer.playSound(980);
                            }
                            if (GameState.actionTick == 70 && Canvas2.randomRange(0, 4) == 1) {
                                GameRenderer.playSound(991);
                            }
                            if (GameState.actionTick <= 3) {
                                GameState.actionSprite = -1;
                                GameState.expression = 0;
                                GameState.petX = GameState.edgeX[GameState.actionTick];
                                GameState.petY = GameState.edgeY[GameState.actionTick];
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
                                GameRenderer.applyItemEffect();
                                GameRenderer.playSound(991);
                                checkBonus();
                            }
                            break;
                        case 23:
                        case 24:
                            if (GameState.actionTick == 3) {
                                GameRenderer.playSound(990);
                            }
                            if (GameState.actionTick != 0 && GameState.actionTick % 20 == 0) {
                                GameRenderer.playSound(990);
                            }
                            if (GameState.actionTick == 35 && Canvas2.randomRange(0, 4) == 1) {
                                GameRenderer.playSound(980);
                            }
                            if (GameState.actionTick == 70 && Canvas2.randomRange(0, 4) == 1) {
                                GameRenderer.playSound(991);
                            }
                            if (GameState.actionTick <= 3) {
                                GameState.actionSprite = -1;
                                GameState.expression = 0;
                                GameState.petX = GameState.edgeX[GameState.actionTick];
                                GameState.petY = GameState.edgeY[GameState.actionTick];
                            } else if (GameState.actionTick > 3 && GameState.actionTick <= 74) {
                                GameState.expression = 8;
                                GameState.actionSprite = (GameState.itemTypes[GameState.targetSlot] - 23 << 1) + 3 + Canvas2.animToggle;
                            } else if (GameState.actionTick == 75) {
                                computePathBack();
                            } else if (GameState.actionTick >= 76 && GameState.actionTick <= 79) {
                                GameState.actionSprite = -1;
                                GameState.expression = 0;
                                GameState.petX = GameState.edgeX[GameState.actionTick - 76];
                                GameState.petY = GameState.edgeY[GameState.actionTick - 76];
                            }
                            if (GameState.actionTick == 80) {
                                GameState.actionState = 0;
                                GameState.activeItem = -1;
                                GameRenderer.applyItemEffect();
                                GameRenderer.playSound(991);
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
                                if (Canvas2.blinkPhase == 0) {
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
                                GameRenderer.applyItemEffect();
                                GameRenderer.stopSound();
                                checkBonus();
                            }
                            break;
                        case 29:
                        case 30:
                            if (GameState.actionTick == 0) {
                                GameRenderer.assignSlots();
                                GameRenderer.playSound(983);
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
                                for (int i1 = 0; i1 <= 2 + (GameState.basketLevel - 1) * 5; i1++) {
                                    if (i1 == 2 + (GameState.basketLevel - 1) * 5 && GameState.heldItems[i1] == 255) {
                                        GameState.hasItem = 0;
                                    }
                                    if (GameState.heldItems[i1] != 255) {
                                        GameState.hasItem = 1;
                                        break;
                                    }
                                }
                            }
                            if (GameState.actionTick == 4) {
                                for (int i1 = 0; i1 <= 2 + (GameState.basketLevel - 1) * 5; i1++) {
                                    if (GameState.lowestStat == 3) {
                                        if (GameState.heldItems[i1] != 255) {
                                            if (GameState.itemCodes[GameState.itemTypes[GameState.heldItems[i1]]] / 100 == 4) {
                                                GameState.slotActive[GameState.heldItems[i1]] = 1;
                                                GameState.slotX[GameState.heldItems[i1]] = GameState.petX;
                                                GameState.slotY[GameState.heldItems[i1]] = GameState.petY;
                                                GameState.itemIndex = GameState.itemCodes[GameState.itemTypes[GameState.heldItems[i1]]] - GameState.itemCodes[GameState.itemTypes[GameState.heldItems[i1]]] / 100 * 100;
                                                GameState.heldCategory = GameState.itemCodes[GameState.itemTypes[GameState.heldItems[i1]]] / 100;
                                                GameState.hasItem = 1;
                                                break;
                                            }
                                            GameState.actionSprite = -1;
                                            GameState.hasItem = 0;
                                        }
                                    } else if (GameState.heldItems[i1] != 255) {
                                        GameState.slotActive[GameState.heldItems[i1]] = 1;
                                        GameState.slotX[GameState.heldItems[i1]] = GameState.petX;
                                        GameState.slotY[GameState.heldItems[i1]] = GameState.petY;
                                        GameState.itemIndex = GameState.itemCodes[GameState.itemTypes[GameState.heldItems[i1]]] - GameState.itemCodes[GameState.itemTypes[GameState.heldItems[i1]]] / 100 * 100;
                                        GameState.heldCategory = GameState.itemCodes[GameState.itemTypes[GameState.heldItems[i1]]] / 100;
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
                                GameRenderer.applyItemEffect();
                                GameRenderer.stopSound();
                            }
                            break;
                        case 31:
                            if (GameState.actionTick == 1) {
                                GameRenderer.playSound(995);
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
                                GameRenderer.applyItemEffect();
                                GameRenderer.stopSound();
                                checkBonus();
                            }
                            break;
                        case 32:
                            if (GameState.actionTick == 1) {
                                GameRenderer.playSound(995);
                            }
                            GameState.expression = 13;
                            GameState.actionSprite = 17 + Canvas2.animToggle;
                            if (GameState.actionTick >= 50) {
                                GameState.actionState = 0;
                                GameState.activeItem = -1;
                                GameRenderer.applyItemEffect();
                                GameRenderer.stopSound();
                                checkBonus();
                            }
                            break;
                        case 34:
                            GameState.actionSprite = 19 + Canvas2.animToggle;
                            GameState.expression = 13;
                            if (GameState.actionTick == 1) {
                                GameRenderer.playSound(997);
                            }
                            if (GameState.actionTick == 5 && (GameState.eventRoll = Canvas2.randomRange(0, 3)) == 0 && GameState.transitionStep == 0) {
                                GameState.bannerStep = 1;
                                GameState.bannerTimer = 0;
                                GameState.animY = 0;
                                GameState.animX = 0;
                                GameState.menu = 6;
                                GameState.actionState = 3;
                                GameState.targetX = 122;
                                GameState.targetY = 221;
                                GameState.targetSlot = 253;
                            }
                            if (GameState.actionTick == 50) {
                                GameState.actionState = 0;
                                GameState.activeItem = -1;
                                GameRenderer.applyItemEffect();
                                GameRenderer.stopSound();
                                checkBonus();
                            }
                            break;
                        case 36:
                            GameState.expression = 2;
                            GameState.specialFrame = Canvas2.animToggle;
                            if (GameState.actionTick == 50) {
                                GameState.actionState = 0;
                                GameState.activeItem = -1;
                                GameRenderer.applyItemEffect();
                                GameRenderer.stopSound();
                                checkBonus();
                            }
                            break;
                        case 37:
                        case 38:
                        case 39:
                            GameState.actionSprite = 32 + Canvas2.animFrame;
                            GameState.expression = 14;
                            if (GameState.actionTick == 50) {
                                GameState.actionState = 0;
                                GameState.activeItem = -1;
                                GameRenderer.applyItemEffect();
                                GameRenderer.stopSound();
                                checkBonus();
                            }
                            break;
                        case 41:
                            if (GameState.actionTick == 3) {
                                GameRenderer.playSound(996);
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
                                GameState.petX = GameState.edgeX[GameState.actionTick];
                                GameState.auxValue = GameState.petY = GameState.edgeY[GameState.actionTick];
                            }
                            if (GameState.actionTick == 50) {
                                GameState.actionState = 0;
                                GameState.activeItem = -1;
                                GameState.actionSprite = -1;
                                GameRenderer.applyItemEffect();
                                GameRenderer.stopSound();
                                checkBonus();
                            }
                            break;
                        case 42:
                        case 43:
                        case 44:
                            if (GameState.actionTick == 1) {
                                GameRenderer.playSound(992);
                            }
                            if (GameState.stats[0] > 50) {
                                GameState.expression = 16;
                            } else {
                                GameState.expression = 17;
                            }
                            if (GameState.actionTick == 15) {
                                GameState.actionSprite = 18 + (GameState.itemTypes[GameState.targetSlot] - 42) * 3;
                                GameState.slotActive[GameState.targetSlot] = 2;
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
                                GameState.slotActive[GameState.targetSlot] = 0;
                                GameRenderer.compactSlots();
                                GameState.activeItem = -1;
                                applyItemSideEffect();
                                GameRenderer.applyItemEffect();
                                GameRenderer.playSound(994);
                                checkBonus();
                            }
                            break;
                        default:
                            if (GameState.actionTick >= 50) {
                                GameState.actionState = 2;
                                GameState.activeItem = -1;
                                GameRenderer.stopSound();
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
                GameState.menu = 0;
                GameState.actionState = 0;
                GameState.inputLocked = 1;
                GameState.petX = 215;
                GameState.petY = 215;
                GameState.actionState = 0;
                GameState.targetSlot = 0;
                GameRenderer.playSound(978);
                if (GameState.unlocked[6] == 0 && Canvas2.randomRange(0, 1) == 0) {
                    if (GameState.achievementCount >= 1) {
                        startTalk(0, 0, 95);
                        GameState.eventsSeen[6] = 1;
                        GameState.unlocked[6] = 1;
                    } else {
                        startTalk(0, 1, 98);
                    }
                }
            }
        } else if (GameState.actionState == 7) {
            if (GameState.timers[4] >= GameState.outingDuration) {
                GameState.menu = 0;
                GameState.actionState = 0;
                GameRenderer.playSound(978);
                GameState.inputLocked = 1;
                GameState.petX = 215;
                GameState.petY = 215;
                GameState.actionState = 0;
                GameState.targetSlot = 0;
                GameState.effectFrame = 0;
                GameState.effectType = GameState.pendingMoodEvent;
                applyEventEffects();
            }
        } else if (GameState.actionState == 8) {
            if (GameState.timers[5] >= GameState.restDuration) {
                GameState.menu = 0;
                GameState.actionState = 0;
                GameRenderer.playSound(978);
                GameState.inputLocked = 1;
                GameState.petX = 215;
                GameState.petY = 215;
                GameState.actionState = 0;
                GameState.targetSlot = 0;
            }
        } else if (GameState.actionState == 9 && GameState.timers[5] >= GameState.restDuration) {
            GameState.menu = 0;
            GameState.actionState = 0;
            GameRenderer.playSound(978);
            GameState.inputLocked = 1;
            GameState.petX = 215;
            GameState.petY = 215;
            GameState.actionState = 0;
            GameState.targetSlot = 0;
        }
        // Average stats too low: switch to the game-over scene.
        if (GameState.averageStat <= 5) {
            GameState.eventFrame = 737;
            GameState.eventMode = 1;
            GameState.dialogAnim = 0;
            GameState.menu = 7;
            GameRenderer.playSound(976);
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
        if (GameState.actionState == 0 && GameState.clockValues[2] % 20 == 0 && GameState.eventPending == 0 && GameState.eventType != 0 && GameState.eventType != 1 && GameState.eventType != 2) {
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



    private void applyEventEffects() {
        switch (GameState.effectType) {
            case 10:
                GameState.stats[4] += 10;
                GameState.stats[5] += 10;
                GameState.stats[0] -= 5;
                GameState.stats[1] -= 5;
                clampStats();
                break;
            case 11:
                GameState.stats[5] += 5;
                GameState.listRow = 0;
                GameState.listScroll = 0;
                GameState.rangeStart = Canvas2.randomRange(0, 6);
                GameState.money += GameState.bonusAmounts[GameState.rangeStart];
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
                    saveGame();
                    break;
                }
                break;
        }
    }

    private void applyEndEffects() {
        GameState.stats[4] += GameState.gameScore / 2;
        GameState.stats[5] += GameState.gameScore / 4;
        clampStats();
        GameState.resultState = 4;
        GameState.resultTimer = 0;
    }

    final void initGame() {
        computeScreenBounds();
        GameState.menuIndex = 0;
        GameState.transitionStep = 0;
        GameState.menuStyle = 1;
        GameState.sceneStep = 0;
        GameState.roll = 0;
        GameState.location = 0;
        GameState.menuCount = GameState.extraUrl != null ? 5 : 4;
        GameState.listRow = 0;
        GameState.menuCursor = 0;
        GameState.lastRoom = 0;
        GameState.dialogIndex = 0;
        GameState.selectedSlot = -1;
        GameState.musicLevel = 2;
        GameState.vibrationEnabled = 1;
        GameState.soundVolume = 1;
        boolean initFailed = true;
        byte[] data;
        if ((data = ResourceLoader.readRecord(GameState.settingsRecordName)) != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream dataStream = new DataInputStream(byteStream);
            try {
                GameState.lastSaveSlot = dataStream.readInt();
                GameState.musicLevel = dataStream.readInt();
                GameState.soundVolume = dataStream.readInt();
                GameState.vibrationEnabled = dataStream.readInt();
                GameState.hasSave = dataStream.readInt();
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
            GameState.musicLevel = 2;
            GameState.soundVolume = 1;
            GameState.vibrationEnabled = 0;
            GameState.hasSave = 0;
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

    private static void updateControlFlags() {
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

    private void returnFromMinigame() {
        if (GameState.roomDone[GameState.lastRoom] == 1 && GameState.lastRoom >= 10) {
            int index = 0;
            if (GameState.roomDone[GameState.lastRoom] == 1) {
                for (; index <= 19; index++) {
                    if (GameState.roomDone[index + 11] == 1 || GameState.requiredLevels[index] > GameState.level) {
                        continue;
                    }
                    if (GameState.unlockConditions[index] / 100 == 1) {
                        if (GameState.sessionFlags - GameState.sessionFlags / 10 * 10 >= GameState.unlockConditions[index] - GameState.unlockConditions[index] / 100 * 100) {
                            GameState.pendingMission = index + 1;
                            break;
                        }
                    } else if (GameState.unlockConditions[index] / 100 == 2) {
                        if ((GameState.sessionFlags - GameState.sessionFlags / 100 * 100) / 10 >= GameState.unlockConditions[index] - GameState.unlockConditions[index] / 100 * 100) {
                            GameState.pendingMission = index + 1;
                            break;
                        }
                    } else if (GameState.unlockConditions[index] / 100 == 3) {
                        if ((GameState.sessionFlags - GameState.sessionFlags / 1000 * 1000) / 100 >= GameState.unlockConditions[index] - GameState.unlockConditions[index] / 100 * 100) {
                            GameState.pendingMission = index + 1;
                            break;
                        }
                    } else if (GameState.unlockConditions[index] / 100 == 4) {
                        if ((GameState.sessionFlags - GameState.sessionFlags / 10000 * 10000) / 1000 >= GameState.unlockConditions[index] - GameState.unlockConditions[index] / 100 * 100) {
                            GameState.pendingMission = index + 1;
                            break;
                        }
                    } else if (GameState.unlockConditions[index] / 100 == 5) {
                        if ((GameState.sessionFlags - GameState.sessionFlags / 100000 * 100000) / 10000 >= GameState.unlockConditions[index] - GameState.unlockConditions[index] / 100 * 100) {
                            GameState.pendingMission = index + 1;
                            break;
                        }
                    } else if (GameState.unlockConditions[index] / 100 == 6) {
                        if (GameState.sessionFlags - GameState.sessionFlags / 10 * 10 + (GameState.sessionFlags - GameState.sessionFlags / 100 * 100) / 10 + (GameState.sessionFlags - GameState.sessionFlags / 1000 * 1000) / 100 + (GameState.sessionFlags - GameState.sessionFlags / 10000 * 10000) / 1000 + (GameState.sessionFlags - GameState.sessionFlags / 100000 * 100000) / 10000 >= GameState.unlockConditions[index] - GameState.unlockConditions[index] / 100 * 100) {
                            GameState.pendingMission = index + 1;
                            break;
                        }
                    } else if (GameState.unlockConditions[index] / 100 == 7) {
                        if (GameState.unlockConditions[index] - 700 == 1) {
                            if (GameState.screen == 4 && 120 <= GameState.gameScore) {
                                GameState.pendingMission = index + 1;
                                break;
                            }
                        } else if (GameState.unlockConditions[index] - 700 == 2) {
                            if (GameState.screen == 5 && 40 <= GameState.gameScore) {
                                GameState.pendingMission = index + 1;
                                break;
                            }
                        } else if (GameState.unlockConditions[index] - 700 == 3) {
                            if (GameState.screen == 6 && 7 <= GameState.round + 1) {
                                GameState.pendingMission = index + 1;
                                break;
                            }
                        } else if (GameState.unlockConditions[index] - 700 == 4 && GameState.screen == 7 && 50 <= GameState.gameCount) {
                            GameState.pendingMission = index + 1;
                            break;
                        }
                    }
                }
            }
        }
        GameState.menu = 0;
        // the pet comes back in from the door, as when the outing list is closed
        GameState.actionState = 0;
        GameState.petX = 215; GameState.petY = 215;
        GameState.targetSlot = 0;
        GameState.screen = 2;
        GameState.bonusPhase = 0;
        GameState.talkActive = 0;
        GameState.barWidth = 210;
        GameState.barTarget = 210;
        GameState.gameMessage = 0;
        GameState.animTimer = 0;
        GameState.transitionStep = 0;
        GameState.overlayState = 0;
        GameRenderer.stopSound();
        advanceStage();
        GameState.transitionTimer = 0;
        if (GameState.bonusPhase == 0 && GameState.weatherActive == 0 && GameState.weatherType != 0 && GameState.weatherType != 1 && GameState.weatherType != 2) {
            GameState.weatherActive = 1;
            GameState.weatherType = 9;
            GameState.weatherDuration = Canvas2.randomRange(24, 30);
            GameState.weatherTimer = 0;
        }
        if (GameState.sessionFlags - GameState.sessionFlags / 10 * 10 + (GameState.sessionFlags - GameState.sessionFlags / 100 * 100) / 10 + (GameState.sessionFlags - GameState.sessionFlags / 1000 * 1000) / 100 + (GameState.sessionFlags - GameState.sessionFlags / 10000 * 10000) / 1000 + (GameState.sessionFlags - GameState.sessionFlags / 100000 * 100000) / 10000 >= 3 && GameState.money + GameState.bankMoney >= 3000000 && GameState.dayCount % 10 == 0) {
            GameState.sessionFlags = 100000;
            GameState.eventFrame = 738;
            GameState.eventSpeaker = 1;
            GameState.eventMode = 2;
            GameState.menu = 7;
            GameRenderer.playSound(977);
        }
        if (GameState.eventTriggered == 0 && GameState.level >= 1 && GameState.effectType == -1) {
            if (GameState.lossBlocked == 0) {
                GameState.effectFrame = 0;
                GameState.effectType = 20;
                GameState.eventTriggered = 1;
                applyEventEffects();
                return;
            } else {
                GameState.pendingAction = 2;
                GameState.eventTriggered = 1;
                return;
            }
        }
    }

    private void applyStatModifiers() {
        switch (GameState.screen) {
            case 3:
                if (GameState.talkLine == 2) {
                    GameState.stats[0] -= 2;
                    GameState.stats[1] -= 2;
                    GameState.stats[2] -= 2;
                    GameState.stats[3] -= 1;
                    GameState.stats[4] -= 1;
                    GameState.stats[5] += 3;
                    break;
                } else if (GameState.talkLine == 5) {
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
                if (GameState.talkLine == 11) {
                    GameState.stats[0] -= 2;
                    GameState.stats[1] -= 2;
                    GameState.stats[2] -= 3;
                    GameState.stats[3] -= 1;
                    GameState.stats[4] -= 1;
                    GameState.stats[5] -= 2;
                    break;
                } else if (GameState.talkLine == 14) {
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
                if (GameState.talkLine == 17 || GameState.talkLine == 20) {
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
                if (GameState.talkLine == 26) {
                    GameState.stats[0] -= 4;
                    GameState.stats[1] -= 5;
                    GameState.stats[2] -= 2;
                    GameState.stats[3] -= 2;
                    GameState.stats[4] -= 2;
                    GameState.stats[5] -= 2;
                    break;
                } else if (GameState.talkLine == 29) {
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
                if (GameState.talkLine == 35) {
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
        if (GameState.room >= 10) {
            switch (GameState.screen) {
                case 3:
                    if (GameState.eventCounters[5] >= 10) {
                        GameState.effectType = 15;
                        GameState.effectFrame = 0;
                        applyEventEffects();
                        GameState.eventCounters[0]++;
                        GameState.achievementCount++;
                        return;
                    }
                    break;
                case 4:
                    if (GameState.eventCounters[6] >= 15) {
                        GameState.effectType = 16;
                        GameState.effectFrame = 0;
                        applyEventEffects();
                        GameState.eventCounters[1]++;
                        GameState.achievementCount++;
                        return;
                    }
                    break;
                case 5:
                    if (GameState.eventCounters[7] >= 30) {
                        GameState.effectType = 17;
                        GameState.effectFrame = 0;
                        applyEventEffects();
                        GameState.eventCounters[2]++;
                        GameState.achievementCount++;
                        return;
                    }
                    break;
                case 6:
                    if (GameState.eventCounters[8] >= 15) {
                        GameState.effectType = 18;
                        GameState.effectFrame = 0;
                        applyEventEffects();
                        GameState.eventCounters[3]++;
                        GameState.achievementCount++;
                        return;
                    }
                    break;
                case 7:
                    if (GameState.eventCounters[9] >= 15) {
                        GameState.effectType = 19;
                        GameState.effectFrame = 0;
                        applyEventEffects();
                        GameState.eventCounters[4]++;
                        GameState.achievementCount++;
                        return;
                    }
                    break;
            }
        }
    }

    private static void advanceCounters() {
        if (GameState.room >= 10) {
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
        switch (GameState.gameState) {
            case 0:
            case 2:
                GameState.phaseTimer -= GameState.timeStep;
                if (GameState.phaseTimer < 0) {
                    if (GameState.gameState == 0) {
                        GameState.gameState = 1;
                    } else if (GameState.gameState == 2) {
                        GameState.gameState = 6;
                        GameState.expression = 19;
                        GameState.gameMessage = Canvas2.randomRange(14, 18);
                        startTalk(0, 1, 14);
                        GameRenderer.playSound(1000);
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
            if (GameState.round == 0) {
                if (index == 5 || index == 6 || index == 9 || index == 10) {
                    GameState.cellHeights[index] = 0;
                }
                GameState.remainingCells = 4;
            } else if (GameState.round == 1) {
                if (index >= 4 && index <= 11) {
                    GameState.cellHeights[index] = 0;
                }
                GameState.remainingCells = 8;
            } else if (GameState.round == 2) {
                if (index == 5 || index == 6 || index == 9 || index == 10 || index == 1 || index == 2 || index == 13 || index == 14) {
                    GameState.cellHeights[index] = 0;
                }
                GameState.remainingCells = 8;
            } else if (GameState.round == 3) {
                if (index == 0 || index == 3 || index == 12 || index == 15) {
                    continue;
                }
                GameState.cellHeights[index] = 0;
                GameState.remainingCells = 12;
            } else if (GameState.round >= 4) {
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
                if (GameState.round == 0) {
                    GameState.pickedKind = Canvas2.randomInt(0, 2);
                }
                if (GameState.round == 1) {
                    GameState.pickedKind = Canvas2.randomInt(0, 4);
                }
                if (GameState.round == 2) {
                    GameState.pickedKind = Canvas2.randomInt(0, 4);
                }
                if (GameState.round == 3) {
                    GameState.pickedKind = Canvas2.randomInt(0, 6);
                }
                if (GameState.round >= 4) {
                    GameState.pickedKind = Canvas2.randomInt(0, 8);
                }
                if (counts[GameState.pickedKind] >= 2) {
                    continue;
                }
                counts[GameState.pickedKind]++;
                GameState.cellKinds[index] = GameState.pickedKind;
            }
        }
        GameState.gameY = 5;
        if (GameState.round <= 14) {
            GameState.phaseTimer = GameState.waitTimes[GameState.round];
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
        if (GameState.gameState == 1) {
            for (int index = 0; index <= 15; index++) {
                GameState.cellMotions[index] = 1;
            }
            if (GameState.cellHeights[10] == 0) {
                GameState.gameState = 2;
            }
            if (GameState.gameState == 2) {
                if (GameState.round <= 14) {
                    GameState.phaseTimer = GameState.activeTimes[GameState.round];
                } else {
                    GameState.phaseTimer = GameState.activeTimes[14] - (GameState.round - 14);
                }
                GameState.expression = 20;
                return;
            }
            return;
        }
        if (GameState.gameState == 2) {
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
                    GameState.gameScore++;
                    GameState.remainingCells--;
                    if (GameState.remainingCells == 0) {
                        GameState.gameState = 3;
                        GameState.expression = 13;
                        GameState.gameMessage = Canvas2.randomRange(11, 14);
                        startTalk(0, 0, 8);
                        GameRenderer.playSound(999);
                    } else {
                        GameRenderer.playSound(978);
                    }
                }
            }
            return;
        }
        if (GameState.gameState == 5) {
            if (GameState.cellHeights[10] == 6) {
                GameState.gameState = 0;
            }
            if (GameState.gameState == 0) {
                GameState.gameMessage = Canvas2.randomRange(0, 5);
                if (GameState.round <= 14) {
                    GameState.phaseTimer = GameState.waitTimes[GameState.round];
                } else {
                    GameState.phaseTimer = 5;
                }
            }
        }
    }

    private static void spawnShot() {
        int index = 0;
        while (index <= 19) {
            if (GameState.shotStates[index] != 255) {
                index++;
            } else {
                GameState.shotStates[index] = Canvas2.randomRange(0, 8);
                if (GameState.difficulty <= 4) {
                    GameState.shotXs[index] = 256 + (GameState.bonusKinds[GameState.difficulty] << 4);
                    GameState.shotSpeeds[index] = 16;
                    return;
                }
                GameState.bonusRoll = Canvas2.chance(70);
                if (GameState.bonusRoll == 1) {
                    GameState.shotXs[index] = 256 + (GameState.bonusKinds[GameState.difficulty] << 4);
                    GameState.shotSpeeds[index] = 16;
                    return;
                }
                break;
            }
        }
    }

    private static void moveChasePlayer() {
        if (GameState.gameCursor <= 3) {
            GameState.gameY -= GameState.cursorSpeed;
        }
        if (GameState.gameCursor >= 5 && GameState.gameCursor < 8) {
            GameState.gameY += GameState.cursorSpeed;
        }
        if (GameState.gameCursor == 1 || GameState.gameCursor == 8 || GameState.gameCursor == 7) {
            GameState.gameX -= GameState.cursorSpeed;
        }
        if (GameState.gameCursor >= 3 && GameState.gameCursor <= 5) {
            GameState.gameX += GameState.cursorSpeed;
        }
        if (GameState.gameX < 0) {
            GameState.gameX = 245;
        } else if (GameState.gameX > 245) {
            GameState.gameX = 0;
        }
        if (GameState.gameY < 0) {
            GameState.gameY = 240;
        } else if (GameState.gameY > 240) {
            GameState.gameY = 0;
        }
    }

    // Screen mode whose resources were loaded last
    private static int lastScreenMode = -1;

    final void updateFrame() {
        if (lastScreenMode != GameState.screen) {
            lastScreenMode = GameState.screen;
            Canvas2.fillScreen(0);
            Canvas2.clearImageCache(0);
            Canvas2.loadResource(GameState.loadStart, GameState.loadCount, 878, 3);
            return;
        }
        computeScreenBounds();
        GameState.tick5 = ++Canvas2.frameCounter % 5;
        GameState.tick9 = Canvas2.frameCounter % 9;
        GameState.tick10 = Canvas2.frameCounter % 10;
        GameState.tick12 = Canvas2.frameCounter % 12;
        GameState.tick15 = Canvas2.frameCounter % 15;
        GameState.tick18 = Canvas2.frameCounter % 18;

        Canvas2.frameMod2 = Canvas2.frameCounter % 2;
        Canvas2.frameMod3 = Canvas2.frameCounter % 3;
        Canvas2.frameMod6 = Canvas2.frameCounter % 6;
        Canvas2.updateCounters();
        Canvas2.readClock(GameState.clockValues);
        GameState.currentSecond = GameState.clockValues[2];
        GameState.currentMinute = GameState.clockValues[1];
        GameState.currentHour = GameState.clockValues[0];

        // A tick flag is 1 only in the frame in which its clock value changed
        if (GameState.lastSecond == GameState.currentSecond) {
            GameState.secondTick = 0;
        } else {
            GameState.lastSecond = GameState.currentSecond;
            GameState.secondTick = 1;
        }
        if (GameState.lastMinute == GameState.currentMinute) {
            GameState.minuteTick = 0;
        } else {
            GameState.lastMinute = GameState.currentMinute;
            GameState.minuteTick = 1;
        }
        if (GameState.lastHour == GameState.currentHour) {
            GameState.hourTick = 0;
        } else {
            GameState.lastHour = GameState.currentHour;
            GameState.hourTick = 1;
        }
        if (GameState.roomDone[GameState.room] != 1) {
            if (GameState.roomDone[GameState.room] == 0 && GameState.phase != 0 && GameState.phase != 3
                    && GameState.phase != 1 && GameState.actionState == 4 && GameState.screen == 2
                    && GameState.targetSlot <= 240) {
                switch (GameState.room) {
                    case 4:
                        if (GameState.itemTypes[GameState.targetSlot] == 1 && GameState.actionTick >= 35) {
                            GameState.missionCounter = 0;
                            GameState.stats[2] = 1;
                            GameState.lastRoom = GameState.room;
                            GameState.roomDone[GameState.room] = 1;
                            GameState.room++;
                            GameState.phase = 1;
                            GameState.questMode = 2;
                        }
                        break;
                    case 5:
                        if (GameState.itemTypes[GameState.targetSlot] == 36 && GameState.actionTick >= 40) {
                            GameState.missionCounter = 0;
                            GameState.stats[2] = 50;
                            GameState.lastRoom = GameState.room;
                            GameState.roomDone[GameState.room] = 1;
                            GameState.room++;
                            GameState.phase = 1;
                            GameState.questMode = 2;
                            GameState.stats[0] = 1;
                        }
                        break;
                    case 6:
                        if (GameState.itemTypes[GameState.targetSlot] == 0 && GameState.actionTick >= 40) {
                            GameState.missionCounter = 0;
                            GameState.stats[0] = 50;
                            GameState.lastRoom = GameState.room;
                            GameState.roomDone[GameState.room] = 1;
                            GameState.room++;
                            GameState.phase = 1;
                            GameState.questMode = 2;
                            GameState.stats[5] = 1;
                            convertOwnedRewardToMoney();
                        }
                        break;
                    case 7:
                        if (GameState.itemTypes[GameState.targetSlot] == 31 && GameState.actionTick >= 40) {
                            GameState.missionCounter = 0;
                            GameState.stats[5] = 50;
                            GameState.lastRoom = GameState.room;
                            GameState.roomDone[GameState.room] = 1;
                            GameState.room++;
                            GameState.phase = 1;
                            GameState.questMode = 2;
                            GameState.stats[1] = 1;
                            convertOwnedRewardToMoney();
                        }
                        break;
                    case 8:
                        if (GameState.itemTypes[GameState.targetSlot] == 19 && GameState.actionTick >= 40) {
                            GameState.missionCounter = 0;
                            GameState.stats[1] = 50;
                            GameState.lastRoom = GameState.room;
                            GameState.roomDone[GameState.room] = 1;
                            GameState.room++;
                            GameState.phase = 1;
                            GameState.questMode = 2;
                            GameState.stats[4] = 1;
                        }
                        break;
                    default:
                        break;
                }
            }

            if (GameState.phase != 0 && GameState.phase != 3 && GameState.phase != 1 && GameState.menu == 0) {
                if (GameState.levelUpCount == 0) {
                    if (GameState.level >= 1 && GameState.clockValues[2] % 10 == 0) {
                        GameState.phase = 2;
                        GameState.levelUpCount++;
                        playSound(984);
                    }
                } else if (GameState.levelUpCount == 1) {
                    if (GameState.level >= 2 && GameState.clockValues[2] % 10 == 0) {
                        GameState.phase = 2;
                        GameState.levelUpCount++;
                        playSound(984);
                    }
                } else if (GameState.levelUpCount == 2) {
                    if (GameState.level >= 3 && GameState.clockValues[2] % 10 == 0) {
                        GameState.phase = 2;
                        GameState.levelUpCount++;
                        playSound(984);
                    }
                } else if (GameState.levelUpCount == 3 && GameState.level >= 4 && GameState.clockValues[2] % 10 == 0) {
                    GameState.phase = 2;
                    GameState.levelUpCount++;
                    playSound(984);
                }
            }
        }

        switch (GameState.screen) {
            case 0:
                advanceIntro();
                break;
            case 1:
                drawMenuOrList();
                break;
            case 2:
                if (GameState.minuteTick == 1) {
                    GameState.minuteCounter++;
                }
                if (GameState.minuteCounter >= 3) {
                    pickSceneryMode();
                    GameState.minuteCounter = 0;
                }
                switch (GameState.menu) {
                    case 0:
                        drawRoom();
                        if (GameState.pauseMenu == 0) {
                            if (GameState.tutorialState == 0) {
                                updateGameState();
                            }
                            updateControlFlags();
                            drawMoneyBar();
                            drawStatBar();
                        }
                        if (GameState.sceneryMode != 2 || GameState.lightsOn == 1) {
                            drawShadows();
                        }
                        drawFloorObjects();
                        if (GameState.npcTarget == -1) {
                            drawPet();
                        }
                        drawUpperObjects();
                        if (GameState.overlayLevel > 3) {
                            drawTiles(936, GameState.viewLeft, GameState.viewTop, 240, 296);
                        }
                        drawPanel();
                        if (GameState.pauseMenu == 0 && GameState.dialog == 0) {
                            if (GameState.phase != 1 && GameState.phase != 2 && GameState.phase != 5
                                    && GameState.phase != 6) {
                                if (GameState.effectType == -1) {
                                    if (GameState.requestState == 1) {
                                        drawNeedBubble();
                                    }
                                    if (GameState.actionState < 6) {
                                        if (GameState.requestState >= 2 && GameState.requestState <= 4) {
                                            drawCurrentMessage();
                                        }
                                        if (GameState.questMode == 1) {
                                            int s = 0;
                                            Canvas2.setTextStyle(3, 20);
                                            if (GameState.phase == 0) {
                                                if (GameState.tick18 == 1) {
                                                    GameState.messageVariant = Canvas2.randomInt(0, 6);
                                                }
                                                if (GameState.expression >= 5 && GameState.expression <= 8 && GameState.expression != 6
                                                        && (GameState.actionState == 1 || GameState.actionState == 4)) {
                                                    GameState.messageVariant = 6;
                                                }
                                                s = 169 + GameState.messageVariant;
                                            } else if (GameState.phase == 3) {
                                                s = 133 + GameState.lastRoom;
                                            } else if (GameState.phase == 4) {
                                                s = 186 + GameState.levelUpCount - 1;
                                            } else if (GameState.phase == 7) {
                                                s = 190;
                                            } else if (GameState.phase == 8) {
                                                s = 191;
                                            } else if (GameState.phase == 9) {
                                                s = 192 + GameState.messageVariant;
                                                if (GameState.messageTimer > GameState.messageDuration) {
                                                    GameState.questMode = 0;
                                                    GameState.phase = -1;
                                                }
                                            }
                                            drawMessage(ResourceLoader.getString(s));
                                            GameState.messageTimer++;
                                        }
                                    }
                                }
                            } else {
                                clearBuffer();
                                if (GameState.phase == 1) {
                                    if (GameState.eventRewards[GameState.lastRoom] > 10) {
                                        appendLookupLine(854);
                                    } else if (GameState.eventRewards[GameState.lastRoom] == 10) {
                                        appendLookupLine(855);
                                    } else {
                                        appendLookupLine(856);
                                    }
                                    if (GameState.eventRewards[GameState.lastRoom] < 1000) {
                                        if (GameState.eventRewards[GameState.lastRoom] == 10) {
                                            if (GameState.missionCounter > 0) {
                                                appendLookup(857);
                                            }
                                            if (GameState.missionCounter == 0) {
                                                appendLookup(858);
                                            }
                                        } else if (GameState.eventRewards[GameState.lastRoom] < 10) {
                                            switch (GameState.eventRewards[GameState.lastRoom]) {
                                                case 1:
                                                    appendLookup(859);
                                                    break;
                                                case 2:
                                                    appendLookup(860);
                                                    break;
                                                case 3:
                                                    appendLookup(861);
                                                    break;
                                                case 4:
                                                    appendLookup(862);
                                                    break;
                                                case 9:
                                                    appendLookup(863);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } else if (GameState.eventRewards[GameState.lastRoom] == 917) {
                                            if (GameState.dateValues[1] >= 3 && GameState.dateValues[1] <= 5) {
                                                GameState.eventRewards[GameState.lastRoom] = 914;
                                            } else if (GameState.dateValues[1] >= 6 && GameState.dateValues[1] <= 8) {
                                                GameState.eventRewards[GameState.lastRoom] = 915;
                                            } else if (GameState.dateValues[1] >= 9 && GameState.dateValues[1] <= 11) {
                                                GameState.eventRewards[GameState.lastRoom] = 916;
                                            } else {
                                                GameState.eventRewards[GameState.lastRoom] = 917;
                                            }
                                            convertOwnedRewardToMoney();
                                            if (GameState.eventRewards[GameState.lastRoom] >= 1000) {
                                                appendText(GameState.formattedText = Canvas2.formatText(864, GameState.eventRewards[GameState.lastRoom]));
                                            } else {
                                                appendLookup(318 + (GameState.eventRewards[GameState.lastRoom] - 900));
                                                appendText(" ");
                                                appendLookup(865);
                                            }
                                        } else {
                                            appendLookup(318 + (GameState.eventRewards[GameState.lastRoom] - 900));
                                            if (GameState.eventRewards[GameState.lastRoom] - 900 != 0
                                                    && GameState.eventRewards[GameState.lastRoom] - 900 != 19
                                                    && GameState.eventRewards[GameState.lastRoom] - 900 != 20
                                                    && GameState.eventRewards[GameState.lastRoom] - 900 != 18
                                                    && GameState.eventRewards[GameState.lastRoom] - 900 != 47
                                                    && GameState.eventRewards[GameState.lastRoom] - 900 != 48
                                                    && GameState.eventRewards[GameState.lastRoom] - 900 != 49
                                                    && GameState.eventRewards[GameState.lastRoom] - 900 != 45) {
                                                appendText(" ");
                                                appendLookup(865);
                                            } else {
                                                appendText(" ");
                                                appendLookup(865);
                                            }
                                        }
                                    } else {
                                        appendText(GameState.formattedText = Canvas2.formatText(864, GameState.eventRewards[GameState.lastRoom]));
                                    }
                                } else if (GameState.phase == 2) {
                                    appendLookupLine(869);
                                    appendLookup(177 + GameState.levelUpCount - 1);
                                } else if (GameState.phase == 5) {
                                    appendLookupLine(869);
                                    appendLookup(181);
                                } else if (GameState.phase == 6) {
                                    appendLookupLine(869);
                                    appendLookup(182);
                                }
                                drawDialog(Canvas2.textBuffer.toString(), null, -1);
                                GameState.leftSoftKey = 758;
                                GameState.rightSoftKey = -1;
                            }
                        }
                        if (GameState.phase == 3 && GameState.messageTimer > GameState.messageDuration) {
                            if (GameState.room >= 10) {
                                GameState.questMode = 1;
                                GameState.phase = 9;
                                if (Canvas2.randomInt(0, 2) == 0) {
                                    GameState.messageVariant = Canvas2.randomInt(6, 24);
                                } else {
                                    GameState.messageVariant = Canvas2.randomInt(0, 6);
                                }
                                GameState.messageTimer = 0;
                            } else {
                                GameState.messageVariant = Canvas2.randomInt(0, 6);
                                GameState.phase = 0;
                            }
                        }
                        if ((GameState.phase == 4 || GameState.phase == 7 || GameState.phase == 8)
                                && GameState.messageTimer > GameState.messageDuration) {
                            GameState.phase = -1;
                            GameState.questMode = 0;
                        }
                        animateDelivery();
                        if (GameState.room >= 21 && GameState.room <= 26 && GameState.roomDone[GameState.room] == 0) {
                            drawMissionGauge();
                        }
                        if (GameState.fortuneStep >= 0) {
                            drawFortuneTeller();
                        }
                        if (GameState.fadeEffectTimer < 15) {
                            drawFadeEffect();
                        }
                        if (GameState.flashEffectTimer < 15) {
                            drawFlashEffect();
                        }
                        break;
                    case 1:
                        drawRoom();
                        if (GameState.sceneryMode != 2 || GameState.lightsOn == 1) {
                            drawShadows();
                        }
                        drawFloorObjects();
                        drawUpperObjects();
                        if (GameState.overlayLevel > 3) {
                            drawTiles(936, GameState.viewLeft, GameState.viewTop, 240, 296);
                        }
                        GameState.expression = 0;
                        updateControlFlags();
                        drawMoneyBar();
                        drawPanel();
                        drawStatsPanel();
                        break;
                    case 2:
                        drawShopList();
                        if (GameState.pendingMission > 10) {
                            drawMissionOffer();
                        }
                        break;
                    case 3:
                        drawInventoryList();
                        break;
                    case 4:
                        drawRoom();
                        // Direction keys move the selected item inside the room bounds
                        if (Canvas2.pressedKey != -1) {
                            switch (Canvas2.pressedKey) {
                                case 2:
                                case 18:
                                    GameState.slotY[GameState.selectedSlot] -= 2;
                                    if (GameState.itemTypes[GameState.selectedSlot] >= 23 && GameState.itemTypes[GameState.selectedSlot] <= 26) {
                                        if (190 > GameState.slotY[GameState.selectedSlot] + GameState.itemHalfHeights[GameState.itemTypes[GameState.selectedSlot]]) {
                                            GameState.slotY[GameState.selectedSlot] = GameState.slotY[GameState.selectedSlot] + 2;
                                        }
                                        break;
                                    }
                                    if (180 > GameState.slotY[GameState.selectedSlot] + GameState.itemHalfHeights[GameState.itemTypes[GameState.selectedSlot]]) {
                                        GameState.slotY[GameState.selectedSlot] = GameState.slotY[GameState.selectedSlot] + 2;
                                    }
                                    break;
                                case 4:
                                case 16:
                                    GameState.slotX[GameState.selectedSlot] -= 2;
                                    if (24 > GameState.slotX[GameState.selectedSlot] - GameState.itemHalfWidths[GameState.itemTypes[GameState.selectedSlot]]) {
                                        GameState.slotX[GameState.selectedSlot] = GameState.slotX[GameState.selectedSlot] + 2;
                                    }
                                    break;
                                case 6:
                                case 17:
                                    GameState.slotX[GameState.selectedSlot] += 2;
                                    if (215 < GameState.slotX[GameState.selectedSlot] + GameState.itemHalfWidths[GameState.itemTypes[GameState.selectedSlot]]) {
                                        GameState.slotX[GameState.selectedSlot] = GameState.slotX[GameState.selectedSlot] - 2;
                                    }
                                    break;
                                case 8:
                                case 19:
                                    GameState.slotY[GameState.selectedSlot] += 2;
                                    if (230 < GameState.slotY[GameState.selectedSlot] + GameState.itemHalfHeights[GameState.itemTypes[GameState.selectedSlot]]) {
                                        GameState.slotY[GameState.selectedSlot] = GameState.slotY[GameState.selectedSlot] - 2;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (GameState.sceneryMode != 2 || GameState.lightsOn == 1) {
                            drawShadows();
                        }
                        drawFloorObjects();
                        drawPet();
                        drawUpperObjects();
                        if (GameState.overlayLevel > 3) {
                            drawTiles(936, GameState.viewLeft, GameState.viewTop, 240, 296);
                        }
                        drawPanel();
                        drawMovingItem();
                        break;
                    case 5:
                        drawOutingList();
                        GameState.expression = 0;
                        updateControlFlags();
                        drawMoneyBar();
                        if (GameState.pendingMission >= 1 && GameState.pendingMission <= 10) {
                            drawMissionOffer();
                        }
                        drawPanel();
                        break;
                    case 6:
                        updateGameState();
                        drawMoneyBar();
                        updateControlFlags();
                        drawStatBar();
                        drawRoom();
                        if (GameState.sceneryMode != 2 || GameState.lightsOn == 1) {
                            drawShadows();
                        }
                        drawFloorObjects();
                        drawUpperObjects();
                        drawBubbleCutscene();
                        if (GameState.overlayLevel > 3) {
                            drawTiles(936, GameState.viewLeft, GameState.viewTop, 240, 296);
                        }
                        drawPanel();
                        drawPet();
                        break;
                    case 7:
                        drawRoom();
                        if (GameState.sceneryMode != 3 || GameState.lightsOn == 1) {
                            drawShadows();
                        }
                        drawFloorObjects();
                        drawUpperObjects();
                        drawTiles(936, GameState.viewLeft, GameState.viewTop, 240, 296);
                        updateControlFlags();
                        drawMoneyBar();
                        if (GameState.eventMode == 1) {
                            drawGameOverScene();
                        }
                        if (GameState.eventMode == 2) {
                            GameState.expression = 13;
                            drawWealthEventScene();
                        }
                        if (GameState.eventMode == 3) {
                            GameState.expression = 27;
                            drawCollectionEventScene();
                        }
                        drawPanel();
                        break;
                    case 8:
                        if (GameState.pauseMenu == 0 && GameState.dialog != 63 && GameState.talkActive != 1
                                && GameState.gameState == 0) {
                            GameState.gameScore += GameState.secondTick;
                            GameState.velY += 4;
                            int b = 20 + GameState.gameScore / 2;
                            if (GameState.velX > b) {
                                GameState.velX = b;
                            }
                            if (GameState.velX < -b) {
                                GameState.velX = -b;
                            }
                            if (GameState.velY > b) {
                                GameState.velY = b;
                            }
                            GameState.gameX += GameState.velX / 3;
                            GameState.gameY += GameState.velY / 3;
                            if (GameState.gameX < 0) {
                                GameState.gameX = 0;
                                GameState.velX = -GameState.velX;
                            }
                            if (GameState.gameX > 240) {
                                GameState.gameX = 240;
                                GameState.velX = -GameState.velX;
                            }
                            if (GameState.gameY < 0) {
                                GameState.gameY = 0;
                                GameState.velY = -GameState.velY;
                            }
                            if (GameState.gameY >= 228) {
                                GameState.gameY = 228;
                                GameState.gameState = 2;
                                startTalk(0, 7, 39);
                                playSound(989);
                                if (GameState.shopLevels[38] != 0 && GameState.room != 33
                                        && GameState.gameScore > GameState.bounceRecordGoal) {
                                    GameState.shopLevels[38] = 0;
                                    GameState.phase = 6;
                                }
                                if (GameState.records[1] < GameState.gameScore) {
                                    GameState.records[1] = GameState.gameScore;
                                }
                            }
                        }
                        drawBounceGame();
                        GameState.expression = 0;
                        updateControlFlags();
                        drawMoneyBar();
                        drawPanel();
                        break;
                    case 9:
                        if (GameState.pauseMenu == 0 && GameState.dialog != 63 && GameState.talkActive == 0
                                && GameState.gameState == 0) {
                            if (GameState.secondTick == 1) {
                                GameState.expression = 0;
                            }
                            if (GameState.gameCursor == 0) {
                                if (GameState.speedX > 0) {
                                    GameState.speedX -= 4;
                                } else {
                                    GameState.speedX -= 2;
                                }
                                if (GameState.speedX <= -12) {
                                    GameState.speedX = -12;
                                }
                            } else if (GameState.gameCursor == 1) {
                                if (GameState.speedX < 0) {
                                    GameState.speedX += 4;
                                } else {
                                    GameState.speedX += 2;
                                }
                                if (GameState.speedX >= 12) {
                                    GameState.speedX = 12;
                                }
                            }
                            // The catcher wraps around the screen edges
                            if ((GameState.gameX += GameState.speedX) < 0) {
                                GameState.gameX = 240;
                            } else if (GameState.gameX > 240) {
                                GameState.gameX = 0;
                            }
                            for (int i = 0; i <= GameState.objectCount - 1; i++) {
                                if (GameState.objectStates[i] != 255) {
                                    GameState.objectYs[i] += GameState.objectSpeeds[i];
                                    GameState.objectSpeeds[i] += 4;
                                    if (GameState.objectSpeeds[i] >= 22) {
                                        GameState.objectSpeeds[i] = 22;
                                    }
                                    if (GameState.objectYs[i] >= 207 && GameState.objectXs[i] + 12 > GameState.gameX
                                            && GameState.objectXs[i] - 12 < GameState.gameX) {
                                        if (GameState.objectStates[i] == 1) {
                                            GameState.gameScore++;
                                            GameState.elapsedTime = 0;
                                            playSound(979);
                                            GameState.expression = 3;
                                        } else {
                                            GameState.gameState = 4;
                                            startTalk(0, 7, 47);
                                            playSound(991);
                                            if (GameState.shopLevels[37] != 0 && GameState.room != 32
                                                    && GameState.gameScore > GameState.catchRecordGoal) {
                                                GameState.shopLevels[37] = 0;
                                                GameState.phase = 5;
                                            }
                                            if (GameState.records[0] < GameState.gameScore) {
                                                GameState.records[0] = GameState.gameScore;
                                            }
                                            GameState.expression = 19;
                                        }
                                        GameState.objectStates[i] = 255;
                                    }
                                    if (GameState.objectYs[i] >= 240) {
                                        GameState.objectStates[i] = 255;
                                    }
                                }
                            }
                            if (Canvas2.frameMod3 == 1) {
                                int u = 0;
                                for (int i = 0; i <= GameState.objectCount - 1; i++) {
                                    if (GameState.objectStates[i] == 255) {
                                        GameState.objectXs[i] = Canvas2.randomInt(0, 24) * 10;
                                        GameState.objectYs[i] = -Canvas2.randomInt(0, 20);
                                        GameState.objectStates[i] = Canvas2.randomInt(0, 2);
                                        GameState.objectSpeeds[i] = 0;
                                        GameState.spawnCount++;
                                        if (GameState.gameScore < 50 ? u >= GameState.gameScore / 10 : u >= 5) {
                                            break;
                                        }
                                        u++;
                                    }
                                }
                            }
                        }
                        updateControlFlags();
                        drawMoneyBar();
                        drawCatchGame();
                        drawPanel();
                        break;
                    case 10:
                        drawRoom();
                        if (GameState.sceneryMode != 2 || GameState.lightsOn == 1) {
                            drawShadows();
                        }
                        drawFloorObjects();
                        drawUpperObjects();
                        if (GameState.overlayLevel > 3) {
                            drawTiles(936, GameState.viewLeft, GameState.viewTop, 240, 296);
                        }
                        drawMoneyBar();
                        updateControlFlags();
                        drawPanel();
                        drawCollectionScreen();
                        break;
                    case 12: {
                        drawRoom();
                        if (GameState.sceneryMode != 2 || GameState.lightsOn == 1) {
                            drawShadows();
                        }
                        drawFloorObjects();
                        if (GameState.npcTarget == -1) {
                            drawPet();
                        }
                        drawUpperObjects();
                        if (GameState.overlayLevel > 3) {
                            drawTiles(936, GameState.viewLeft, GameState.viewTop, 240, 296);
                        }
                        GameState.expression = 27;
                        updateControlFlags();
                        drawMoneyBar();
                        drawPanel();
                        if (GameState.roomDone[GameState.room] == 1) {
                            GameState.rightSoftKey = 762;
                            drawMessage(ResourceLoader.getString(276 + GameState.hintIndex));
                            break;
                        }
                        String s = ResourceLoader.getString(872);
                        s = new StringBuffer().append(s).append(ResourceLoader.getString(0 + GameState.room)).toString();
                        s = new StringBuffer().append(s).append("|").toString();
                        s = new StringBuffer().append(s).append(ResourceLoader.getString(873)).toString();
                        s = new StringBuffer().append(s).append(ResourceLoader.getString(36 + GameState.room)).toString();
                        s = new StringBuffer().append(s).append("|").toString();
                        if (GameState.room >= 11) {
                            s = new StringBuffer().append(s).append(ResourceLoader.getString(874)).toString();
                        } else {
                            GameState.leftSoftKey = -1;
                            GameState.rightSoftKey = 762;
                        }
                        drawMessage(s);
                        break;
                    }
                    case 13:
                        drawRoom();
                        if (GameState.sceneryMode != 2 || GameState.lightsOn == 1) {
                            drawShadows();
                        }
                        drawFloorObjects();
                        if (GameState.npcTarget == -1) {
                            drawPet();
                        }
                        drawUpperObjects();
                        if (GameState.overlayLevel > 3) {
                            drawTiles(936, GameState.viewLeft, GameState.viewTop, 240, 296);
                        }
                        drawStatusPanel();
                        GameState.expression = 27;
                        updateControlFlags();
                        drawMoneyBar();
                        drawPanel();
                        break;
                    default:
                        break;
                }

                if (GameState.shopOpen == 1) {
                    drawPhoneOrderMenu();
                }
                if (GameState.bubbleCount >= 1 && (GameState.menu == 0 || GameState.menu == 6)) {
                    drawBubbles();
                }
                if (GameState.bagOpen == 1) {
                    drawItemGrid();
                }
                if (GameState.dialog >= 1) {
                    drawInfoDialog();
                }
                if (GameState.effectType >= 0) {
                    drawEffectAnimation();
                }
                if (GameState.helpShown == 1) {
                    drawProgress();
                }
                if (GameState.noticeShown != 0) {
                    drawNotice();
                }
                Canvas2.readDate(GameState.dateValues);
                GameState.petDrawX = GameState.petX - 4;
                GameState.petDrawY = GameState.petY - 35;
                if ((GameState.needTimer += GameState.secondTick) >= GameState.needInterval) {
                    GameState.needLevel++;
                    GameState.needTimer = 0;
                    if (GameState.needLevel >= 3) {
                        GameState.needLevel = 3;
                    }
                }
                if (GameState.tutorialState == 1 && Canvas2.frameMod2 == 0 && GameState.talkLine >= 5 && GameState.talkLine <= 20) {
                    Canvas2.setColor(0);
                    int t = 0 + ((GameState.talkLine - 5) / 5 << 2);
                    Canvas2.drawRect(GameState.viewLeft + GameState.effectBoxes[t], GameState.viewTop + GameState.effectBoxes[t + 1],
                            GameState.viewLeft + GameState.effectBoxes[t + 2], GameState.viewTop + GameState.effectBoxes[t + 3]);
                }
                if (GameState.tutorialState >= 1) {
                    drawTutorialMessage();
                }
                break;
            case 3:
                if (GameState.pauseMenu == 0 && GameState.dialog != 63 && GameState.gameState >= 10) {
                    if (GameState.gameState == 10) {
                        if ((GameState.countdownTimer += GameState.secondTick) >= 4) {
                            GameState.talkLine = 1;
                            GameState.gameState = 11;
                            GameState.countdownTimer -= 4;
                        }
                    }
                    if (GameState.gameState == 11) {
                        if ((GameState.countdownTimer += GameState.secondTick) >= 2) {
                            GameState.gameState = 0;
                            GameState.countdownTimer = 0;
                            GameState.talkActive = 0;
                        }
                    }
                }
                if (GameState.pauseMenu == 0 && GameState.dialog != 63 && GameState.talkActive == 0) {
                    if (GameState.gameState == 1) {
                        GameState.gameCount++;
                        switch (GameState.gameCursor) {
                            case 0:
                                GameState.gameX += 4;
                                if (GameState.gameCount == 13) {
                                    if ((GameState.randomPick = Canvas2.randomInt(0, 2)) == 0) {
                                        GameState.turnState = 3;
                                    } else {
                                        GameState.turnState = 255;
                                    }
                                    if (GameState.gameX + 12 >= 207) {
                                        GameState.turnState = 3;
                                    }
                                } else if (GameState.gameCount >= 15) {
                                    if (GameState.turnState != 3) {
                                        GameState.gameCount = 0;
                                    } else {
                                        GameState.gameCount = 0;
                                        GameState.gameCursor = 2;
                                    }
                                }
                                break;
                            case 1:
                                GameState.gameX -= 4;
                                if (GameState.gameCount == 13) {
                                    if ((GameState.randomPick = Canvas2.randomInt(0, 2)) == 0) {
                                        GameState.turnState = 2;
                                    } else {
                                        GameState.turnState = 255;
                                    }
                                    if (GameState.gameX - 12 <= 27) {
                                        GameState.turnState = 2;
                                    }
                                } else if (GameState.gameCount >= 15) {
                                    if (GameState.turnState == 2) {
                                        GameState.gameCount = 0;
                                        GameState.gameCursor = 2;
                                    } else {
                                        GameState.gameCount = 0;
                                    }
                                }
                                break;
                            case 2:
                                GameState.gameY += 4;
                                if (GameState.gameCount == 5) {
                                    if ((GameState.randomPick = Canvas2.randomInt(0, 3)) <= 1) {
                                        GameState.turnState = GameState.randomPick;
                                        if (GameState.gameX == 27) {
                                            GameState.turnState = 0;
                                            GameState.randomPick = 0;
                                        }
                                        if (GameState.gameX == 207) {
                                            GameState.turnState = 1;
                                            GameState.randomPick = 1;
                                        }
                                    } else {
                                        GameState.turnState = 255;
                                    }
                                } else if (GameState.gameCount >= 7) {
                                    if (GameState.randomPick >= 2) {
                                        GameState.gameCount = 0;
                                    } else {
                                        GameState.gameCount = 0;
                                        GameState.gameCursor = GameState.randomPick;
                                        GameState.turnState = 255;
                                    }
                                }
                                break;
                            default:
                                break;
                        }

                        if (GameState.gameY >= 200) {
                            GameState.gameState = 2;
                            if (GameState.gameLane == (GameState.gameX - 27) / 60) {
                                GameState.gameMessage = 13;
                                if (GameState.talkActive == 0) {
                                    payGameReward();
                                }
                                startTalk(0, 0, 2);
                                GameState.expression = 13;
                                playSound(999);
                            } else {
                                GameState.gameMessage = 14;
                                startTalk(0, 0, 5);
                                GameState.expression = 19;
                                playSound(1000);
                            }
                        }

                        // Records the path for the trail drawing
                        switch (GameState.gameCursor) {
                            case 0:
                                GameState.trailXs[GameState.gameIndex] = GameState.gameX;
                                GameState.trailYs[GameState.gameIndex] = GameState.gameY;
                                if (GameState.turnState == 255) {
                                    GameState.trailFrames[GameState.gameIndex] = Canvas2.frameMod3 + 3;
                                } else if ((GameState.gameCount == 13 || GameState.gameCount == 14) && GameState.turnState == 3) {
                                    GameState.trailFrames[GameState.gameIndex] = 18 + (GameState.gameCount - 13);
                                }
                                if ((GameState.gameCount == 0 || GameState.gameCount == 1) && GameState.turnState == 0) {
                                    GameState.trailFrames[GameState.gameIndex] = 8 + GameState.gameCount;
                                    if (GameState.gameCount == 1) {
                                        GameState.turnState = 255;
                                    }
                                }
                                break;
                            case 1:
                                GameState.trailXs[GameState.gameIndex] = GameState.gameX;
                                GameState.trailYs[GameState.gameIndex] = GameState.gameY;
                                if (GameState.turnState == 255) {
                                    GameState.trailFrames[GameState.gameIndex] = Canvas2.frameMod3 + 3;
                                } else if ((GameState.gameCount == 13 || GameState.gameCount == 14) && GameState.turnState == 2) {
                                    GameState.trailFrames[GameState.gameIndex] = 14 + (GameState.gameCount - 13);
                                }
                                if ((GameState.gameCount == 0 || GameState.gameCount == 1) && GameState.turnState == 1) {
                                    GameState.trailFrames[GameState.gameIndex] = 12 + GameState.gameCount;
                                    if (GameState.gameCount == 1) {
                                        GameState.turnState = 255;
                                    }
                                }
                                break;
                            case 2:
                                GameState.trailXs[GameState.gameIndex] = GameState.gameX;
                                GameState.trailYs[GameState.gameIndex] = GameState.gameY;
                                if (GameState.turnState == 255) {
                                    GameState.trailFrames[GameState.gameIndex] = Canvas2.frameMod3;
                                } else if ((GameState.gameCount == 5 || GameState.gameCount == 6) && GameState.turnState <= 1) {
                                    GameState.trailFrames[GameState.gameIndex] = 6 + (GameState.turnState << 2) + (GameState.gameCount - 5);
                                }
                                if ((GameState.gameCount == 0 || GameState.gameCount == 1)
                                        && (GameState.turnState == 2 || GameState.turnState == 3)) {
                                    GameState.trailFrames[GameState.gameIndex] = 16 + (GameState.turnState - 2 << 2) + GameState.gameCount;
                                    if (GameState.gameCount == 1) {
                                        GameState.turnState = 255;
                                    }
                                }
                                break;
                            default:
                                break;
                        }

                        if (++GameState.gameIndex >= 400) {
                            GameState.gameIndex = 0;
                        }
                    }
                }
                drawPathBoard();
                drawPathTopScenery();
                drawPathTrail();
                drawPathRunner();

                if (GameState.pauseMenu == 0 && GameState.dialog != 63 && GameState.talkActive != 1) {
                    if (GameState.gameState == 1) {
                        if ((GameState.hostTimer += GameState.secondTick) > 2) {
                            GameState.hostTimer = 0;
                            GameState.gameMessage = Canvas2.randomInt(8, 13);
                        }
                    } else if (GameState.gameState == 3) {
                        GameState.gameMessage = 15;
                    }
                }

                drawMoneyBar();
                updateControlFlags();
                drawPanel();
                if (GameState.gameState == 4) {
                    GameState.leftSoftKey = 757;
                }
                if (GameState.gameState == 0) {
                    GameState.leftSoftKey = 765;
                }
                GameState.rightSoftKey = -1;
                if (GameState.gameState != 10 && GameState.gameState != 11) {
                    GameState.rightSoftKey = 760;
                }
                break;
            case 4:
                Canvas2.fillScreen(0);
                if (GameState.pauseMenu == 0 && GameState.dialog != 63 && GameState.talkActive != 1) {
                    switch (GameState.gameState) {
                        case 0:
                            tickStateTimer();
                            break;
                        case 1:
                            updateBoardCells();
                            break;
                        case 2:
                            updateBoardCells();
                            tickStateTimer();
                            if ((GameState.hostTimer += GameState.secondTick) > 2) {
                                GameState.hostTimer = 0;
                                GameState.gameMessage = Canvas2.randomInt(5, 11);
                            }
                            break;
                        case 5:
                            updateBoardCells();
                            break;
                        default:
                            break;
                    }
                }
                if (GameState.pauseMenu == 0 && GameState.dialog != 63) {
                    drawMemoryBoard();
                    if (GameState.gameState == 10) {
                        drawCountdown();
                        if ((GameState.countdownTimer += GameState.secondTick) >= 4) {
                            GameState.talkLine = 1;
                            GameState.gameState = 11;
                            GameState.countdownTimer -= 4;
                        }
                    }
                    if (GameState.gameState == 11) {
                        if ((GameState.countdownTimer += GameState.secondTick) >= 2) {
                            GameState.gameState = 5;
                            GameState.countdownTimer = 0;
                            GameState.talkActive = 0;
                            for (int i = 0; i <= 19; i++) {
                                GameState.cellMotions[i] = 0;
                            }
                        }
                    }
                }
                drawMoneyBar();
                updateControlFlags();
                drawPanel();
                if (GameState.gameState == 0 || GameState.gameState == 4) {
                    GameState.leftSoftKey = 757;
                }
                if (GameState.gameState == 2) {
                    GameState.leftSoftKey = 765;
                }
                GameState.rightSoftKey = -1;
                if (GameState.gameState != 10 && GameState.gameState != 11) {
                    GameState.rightSoftKey = 760;
                }
                break;
            case 5:
                drawJumpBackground();
                if (GameState.pauseMenu == 0 && GameState.dialog != 63 && GameState.talkActive != 1) {
                    switch (GameState.gameState) {
                        case 1:
                            if (GameState.difficulty < 24 && GameState.waveState == -1
                                    && GameState.gameScore >= GameState.difficultyScores[GameState.difficulty + 1]) {
                                GameState.waveState = 0;
                            }
                            for (int i = 0; i <= 19; i++) {
                                if (GameState.shotStates[i] != 255) {
                                    GameState.shotXs[i] -= GameState.shotSpeeds[i];
                                    if (GameState.shotXs[i] <= -20) {
                                        GameState.shotStates[i] = 255;
                                    }
                                }
                            }
                            for (int i = 0; i <= 19; i++) {
                                if (GameState.obstacleStates[i] != 255 && GameState.obstacleXs[i] < 300) {
                                    GameState.obstacleXs[i] -= GameState.obstacleSpeeds[GameState.difficulty];
                                    if (GameState.obstacleXs[i] <= -40) {
                                        if (GameState.obstacleKinds[i] == 1) {
                                            GameState.expression = 19;
                                            GameState.gameState = 3;
                                            if (GameState.talkActive == 0) {
                                                payGameReward();
                                            }
                                            startTalk(0, 2, 20);
                                            playSound(1000);
                                            GameState.expression = 21;
                                        }
                                        GameState.obstacleStates[i] = 255;
                                    }
                                }
                            }
                            if (GameState.gameIndex == 1) {
                                for (int i = 0; i <= 19; i++) {
                                    if (GameState.obstacleStates[i] == 255) {
                                        GameState.obstacleStates[i] = Canvas2.randomInt(0, 3);
                                        GameState.obstacleXs[i] = GameState.obstacleStartXs[GameState.difficulty];
                                        GameState.obstacleVariants[i] = Canvas2.randomInt(0, 4);
                                        if (GameState.difficulty >= 12) {
                                            if (Canvas2.frameMod2 == 0) {
                                                GameState.obstacleKinds[i] = Canvas2.randomInt(0, 2);
                                            }
                                        } else if (GameState.waveState == -1) {
                                            GameState.obstacleKinds[i] = Canvas2.randomInt(0, 2);
                                        } else if (++GameState.waveState == 4) {
                                            GameState.waveState = -1;
                                            GameState.difficulty++;
                                        }
                                        if (GameState.difficulty >= 1) {
                                            if (GameState.difficulty <= 12) {
                                                if ((GameState.randomPick = Canvas2.chance(GameState.bonusChances[GameState.difficulty])) == 1) {
                                                    spawnShot();
                                                }
                                                break;
                                            }
                                            if (++GameState.bonusCounter >= 1
                                                    && (GameState.randomPick = Canvas2.chance(GameState.bonusChances[GameState.difficulty])) == 1) {
                                                spawnShot();
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            if (GameState.gameIndex >= GameState.spawnIntervals[GameState.difficulty]) {
                                GameState.gameIndex = 0;
                            }
                            GameState.gameIndex++;

                            if (GameState.gameCursor == 2 && GameState.gameCount == 2) {
                                for (int i = 0; i <= 19; i++) {
                                    if (GameState.obstacleStates[i] != 255 && GameState.obstacleXs[i] - 30 <= GameState.gameX
                                            && GameState.obstacleXs[i] + 30 >= GameState.gameX) {
                                        if (GameState.obstacleKinds[i] == 1) {
                                            GameState.gameScore++;
                                            GameState.obstacleXs[i] = 300;
                                            break;
                                        }
                                        GameState.gameState = 3;
                                        GameState.gameMessage = Canvas2.randomInt(25, 27);
                                        GameState.expression = 19;
                                        if (GameState.talkActive == 0) {
                                            payGameReward();
                                        }
                                        startTalk(0, 2, 20);
                                        GameState.expression = 21;
                                        playSound(1000);
                                        break;
                                    }
                                }
                            }

                            if (GameState.gameCursor == 0 || GameState.gameCursor == 1 && GameState.gameCount == 0
                                    || GameState.gameCursor == 2 && GameState.gameCount == 0) {
                                for (int i = 0; i <= 19; i++) {
                                    if (GameState.shotStates[i] != 255 && GameState.shotXs[i] - 10 <= GameState.gameX
                                            && GameState.shotXs[i] + 10 >= GameState.gameX) {
                                        GameState.gameMessage = Canvas2.randomInt(27, 29);
                                        GameState.expression = 19;
                                        GameState.gameState = 3;
                                        if (GameState.talkActive == 0) {
                                            payGameReward();
                                        }
                                        startTalk(0, 2, 17);
                                        GameState.expression = 21;
                                        playSound(1000);
                                        break;
                                    }
                                }
                            }

                            if ((GameState.hostTimer += GameState.secondTick) > 2) {
                                GameState.hostTimer = 0;
                                GameState.gameMessage = Canvas2.randomInt(18, 22);
                            }
                            break;
                        default:
                            break;
                    }

                    switch (GameState.gameCursor) {
                        case 0:
                            GameState.expression = 16;
                            break;
                        case 1:
                            GameState.expression = 2;
                            break;
                        case 2:
                            GameState.expression = 2;
                            break;
                        default:
                            break;
                    }
                }

                drawHandCards();
                drawJumpObstacles();
                drawJumpPlayer();
                drawJumpShots();

                if (GameState.pauseMenu == 0 && GameState.dialog != 63) {
                    if (GameState.gameState == 10) {
                        if ((GameState.countdownTimer += GameState.secondTick) >= 4) {
                            GameState.talkLine = 1;
                            GameState.gameState = 11;
                            GameState.countdownTimer -= 4;
                        }
                    }
                    if (GameState.gameState == 11) {
                        if ((GameState.countdownTimer += GameState.secondTick) >= 2) {
                            GameState.gameState = 1;
                            GameState.countdownTimer = 0;
                            GameState.talkActive = 0;
                        }
                    }
                }
                drawMoneyBar();
                updateControlFlags();
                drawPanel();
                if (GameState.gameState == 0) {
                    GameState.leftSoftKey = 757;
                }
                GameState.rightSoftKey = -1;
                if (GameState.gameState != 10 && GameState.gameState != 11) {
                    GameState.rightSoftKey = 760;
                }
                break;
            case 6:
                if (GameState.pauseMenu == 0 && GameState.dialog != 63 && GameState.talkActive != 1) {
                    switch (GameState.gameState) {
                        case 0:
                            switch (GameState.gameMessage) {
                                case 461:
                                    GameState.attackTimer = 1;
                                    break;
                                case 462:
                                    GameState.attackTimer = 1;
                                    break;
                                case 463:
                                    GameState.attackTimer = Canvas2.frameMod2;
                                    GameState.velX = Canvas2.randomInt(4, 6);
                                    break;
                                case 467:
                                    GameState.attackTimer = Canvas2.frameMod2;
                                    GameState.velX = Canvas2.randomInt(4, 6);
                                    break;
                                default:
                                    break;
                            }
                            if (GameState.velY > 55) {
                                GameState.velY = 55;
                            }
                            if (GameState.velY < -100) {
                                GameState.velY = -100;
                            }
                            break;
                        case 2:
                            GameState.attackTimer++;
                            if (GameState.attackIntervals[GameState.difficulty] <= GameState.attackTimer) {
                                GameState.attackTimer = 0;
                            }
                            GameState.elapsedTime += GameState.secondTick;
                            if (GameState.powerLevel >= 5) {
                                GameState.powerLevel = 5;
                                GameState.gameState = 4;
                                startTalk(0, 5, 29);
                                GameState.countdownTimer = 0;
                                GameState.gameLane = 2;
                                GameState.gameMessage = Canvas2.randomInt(37, 41);
                                GameState.expression = 19;
                                playSound(1000);
                            }
                            if (GameState.gameHealth <= 0) {
                                GameState.gameHealth = 0;
                                GameState.gameState = 3;
                                startTalk(0, 4, 23);
                                GameState.countdownTimer = 0;
                                GameState.gameLane = 2;
                                GameState.gameMessage = Canvas2.randomInt(41, 46);
                                GameState.expression = 13;
                                playSound(999);
                            }
                            if (GameState.velY > 55) {
                                GameState.velY = 55;
                            }
                            if (GameState.velY < -100) {
                                GameState.gameState = 4;
                                startTalk(0, 5, 29);
                                GameState.countdownTimer = 0;
                                GameState.gameLane = 2;
                                GameState.gameMessage = Canvas2.randomInt(37, 41);
                                GameState.expression = 19;
                                playSound(1000);
                            }
                            if (GameState.secondTick == 1) {
                                GameState.expression = 2;
                            }
                            break;
                        case 3:
                            GameState.targetPosY += 2;
                            break;
                        default:
                            break;
                    }

                    if (GameState.gameState >= 0 || GameState.gameState <= 2) {
                        switch (GameState.velX) {
                            case 0:
                                GameState.targetPosX = 95;
                                GameState.targetPosY = 200;
                                GameState.randomPick = 0;
                                break;
                            case 1:
                                GameState.targetPosX = 95;
                                GameState.targetPosY = 185;
                                GameState.randomPick = 0;
                                GameState.velX = GameState.gameIndex;
                                break;
                            case 2:
                                GameState.targetPosX = 95;
                                GameState.targetPosY = 165;
                                GameState.randomPick = 0;
                                GameState.velX = 4;
                                GameState.gameFrame = 7;
                                GameState.gameCount = 1;
                                if (--GameState.gameLane < 0) {
                                    GameState.gameLane = 0;
                                    if (GameState.gameState == 0 || GameState.gameState == 2) {
                                        GameState.powerLevel++;
                                    }
                                }
                                break;
                            case 3:
                                GameState.targetPosX = 95;
                                GameState.targetPosY = 140;
                                GameState.randomPick = 3;
                                GameState.velX = 5;
                                GameState.gameFrame = 4;
                                GameState.gameCount = 3;
                                if (++GameState.gameLane > 4) {
                                    GameState.gameLane = 4;
                                    if (GameState.gameState == 0 || GameState.gameState == 2) {
                                        GameState.powerLevel++;
                                    }
                                }
                                break;
                            case 4:
                                GameState.targetPosX = 105;
                                GameState.targetPosY = 160 - Canvas2.frameMod2 * 5;
                                GameState.randomPick = 1;
                                if (GameState.attackTimer == 0) {
                                    GameState.randomPick = 2;
                                    GameState.targetPosX = 90;
                                    GameState.gameLane--;
                                    GameState.powerLevel++;
                                    GameState.velY -= 5;
                                    if (GameState.gameLane < 0) {
                                        GameState.knockedDown = 1;
                                        GameState.gameLane = 0;
                                    }
                                }
                                break;
                            case 5:
                                GameState.targetPosX = 85;
                                GameState.targetPosY = 120 + Canvas2.frameMod2 * 5;
                                GameState.randomPick = 3;
                                if (GameState.attackTimer == 0) {
                                    GameState.powerLevel++;
                                    GameState.randomPick = 4;
                                    GameState.targetPosY = 130 + Canvas2.frameMod2 * 5;
                                    GameState.gameLane--;
                                    GameState.velY -= 5;
                                    if (GameState.gameLane < 0) {
                                        GameState.knockedDown = 1;
                                        GameState.gameLane = 0;
                                    }
                                }
                                break;
                            case 6:
                                GameState.targetPosX = 100;
                                GameState.targetPosY = 186;
                                GameState.randomPick = 5;
                                GameState.velX = 7;
                                break;
                            case 7:
                                GameState.targetPosX = 100;
                                GameState.targetPosY = 195;
                                GameState.randomPick = 5;
                                GameState.velX = 8;
                                break;
                            case 8:
                                GameState.targetPosX = 100;
                                GameState.targetPosY = 215;
                                GameState.randomPick = 5;
                                GameState.velX = 0;
                                break;
                            case 9:
                                GameState.targetPosX = 105;
                                GameState.targetPosY = 160;
                                GameState.randomPick = 0;
                                break;
                            default:
                                break;
                        }
                    }

                    if (GameState.gameState == 2) {
                        switch (GameState.velX) {
                            case 0:
                                if ((GameState.gameIndex = Canvas2.randomInt(0, 4)) >= 2) {
                                    GameState.velX++;
                                }
                                break;
                            case 4:
                                if (++GameState.decisionTimer >= GameState.decisionIntervals[GameState.difficulty]) {
                                    GameState.gameIndex = Canvas2.randomInt(0, 3);
                                    GameState.decisionTimer = 0;
                                }
                                if (GameState.gameIndex == 1) {
                                    playSound(1001);
                                    GameState.velX = 6;
                                    GameState.gameCount = 2;
                                    GameState.gameFrame = 1;
                                } else if (GameState.gameIndex == 2) {
                                    GameState.gameIndex = 5;
                                    GameState.velX = 9;
                                }
                                break;
                            case 5:
                                if (++GameState.decisionTimer >= GameState.decisionIntervals[GameState.difficulty]) {
                                    GameState.gameIndex = Canvas2.randomInt(0, 3);
                                    GameState.decisionTimer = 0;
                                }
                                if (GameState.gameIndex == 1) {
                                    playSound(1001);
                                    GameState.velX = 6;
                                    GameState.gameCount = 2;
                                    GameState.gameFrame = 1;
                                } else if (GameState.gameIndex == 2) {
                                    GameState.gameIndex = 4;
                                    GameState.velX = 9;
                                }
                                break;
                            case 9:
                                GameState.velX = GameState.gameIndex;
                                break;
                            default:
                                break;
                        }
                    }

                    GameState.hostTimer += GameState.secondTick;
                    if (GameState.gameState == 2 && GameState.hostTimer > 2) {
                        GameState.hostTimer = 0;
                        GameState.gameMessage = Canvas2.randomInt(29, 37);
                    }
                }

                if (GameState.pauseMenu == 0 && GameState.dialog != 63) {
                    if (GameState.gameState == 10) {
                        drawCountdown();
                        if ((GameState.countdownTimer += GameState.secondTick) >= 4) {
                            GameState.talkLine = 1;
                            GameState.gameState = 11;
                            GameState.countdownTimer -= 4;
                        }
                    }
                    if (GameState.gameState == 11) {
                        if ((GameState.countdownTimer += GameState.secondTick) >= 2) {
                            GameState.gameState = 2;
                            GameState.countdownTimer = 0;
                            GameState.talkActive = 0;
                        }
                    }
                }
                drawFightBackground();
                Canvas2.drawSprite(GameState.targetPosX + GameState.viewLeft + GameState.velY, GameState.targetPosY + GameState.viewTop,
                        GameState.fighterSprites[GameState.randomPick]);
                drawFightGround();
                drawFightPlayer();
                drawFightLine();
                drawFightHitEffect();
                if (GameState.gameState == 0) {
                    int vv = 0;
                    if (GameState.gameMessage == 463 || GameState.gameMessage == 466) {
                        vv = Canvas2.frameMod2 << 1;
                    }
                    Canvas2.drawSprite(181 + GameState.viewLeft + vv, GameState.viewTop + 69, 538);

                    vv = 0;
                    if (GameState.gameMessage == 462 || GameState.gameMessage == 464) {
                        vv = Canvas2.frameMod2 << 1;
                    }
                    Canvas2.drawSprite(190 + GameState.viewLeft + vv, GameState.viewTop + 69, 539);
                }

                if (Canvas2.frameMod3 == 0) {
                    if (GameState.gameState != 0 || GameState.gameMessage <= 466) {
                        GameState.powerLevel--;
                    }
                    if (GameState.powerLevel <= 0) {
                        GameState.powerLevel = 0;
                    }
                }

                drawMoneyBar();
                updateControlFlags();
                drawPanel();
                if (GameState.gameState == 0) {
                    GameState.leftSoftKey = 757;
                    GameState.rightSoftKey = 759;
                }
                if (GameState.gameState > 0 && GameState.gameState < 10) {
                    GameState.rightSoftKey = 760;
                }
                break;
            case 7:
                drawTiles(837, GameState.viewLeft, GameState.viewTop, 240, 250);
                if (GameState.pauseMenu == 0 && GameState.dialog != 63 && GameState.talkActive != 1) {
                    switch (GameState.gameState) {
                        case 0:
                            if (GameState.gameMessage == 471) {
                                if (--GameState.gameCursor == 0) {
                                    GameState.gameCursor = 8;
                                }
                                moveChasePlayer();
                            }
                            if (GameState.gameMessage == 472) {
                                if (++GameState.gameCursor == 9) {
                                    GameState.gameCursor = 1;
                                }
                                moveChasePlayer();
                            }
                            if (GameState.gameMessage == 473) {
                                if (GameState.gameCursor <= 4) {
                                    GameState.gameCursor += 4;
                                } else {
                                    GameState.gameCursor -= 4;
                                }
                                moveChasePlayer();
                            }
                            break;
                        case 2:
                            moveChasePlayer();
                            GameState.expression = 2;
                            if (GameState.secondTick == 1) {
                                spawnRandomEntity();
                            }
                            // Chasers turn one step at a time (directions 1..8) towards the player
                            for (GameState.objectIndex = 0; GameState.objectIndex <= GameState.objectCount - 1; GameState.objectIndex++) {
                                int n = GameState.objectIndex;
                                if (GameState.objectStates[n] != 255) {
                                    GameState.objectAges[n] += GameState.secondTick;
                                    if (GameState.objectAges[n] >= 15) {
                                        GameState.objectAges[n] = 15;
                                        GameState.objectSpeeds[n] = 9;
                                    }
                                    if (GameState.objectAges[n] != 15) {
                                        GameState.turnTimers[n]++;
                                        if (GameState.turnTimers[n] >= 5) {
                                            if (GameState.gameY > GameState.objectYs[n] && GameState.gameX > GameState.objectXs[n]) {
                                                if (GameState.objectStates[n] != 5) {
                                                    if (GameState.objectStates[n] > 5) {
                                                        GameState.objectStates[n]--;
                                                    } else {
                                                        GameState.objectStates[n]++;
                                                    }
                                                }
                                            } else if (GameState.gameY > GameState.objectYs[n] && GameState.gameX < GameState.objectXs[n]) {
                                                if (GameState.objectStates[n] != 7) {
                                                    if (GameState.objectStates[n] > 7) {
                                                        GameState.objectStates[n]--;
                                                    } else if (GameState.objectStates[n] < 3) {
                                                        GameState.objectStates[n]--;
                                                        if (GameState.objectStates[n] == 0) {
                                                            GameState.objectStates[n] = 8;
                                                        }
                                                    } else {
                                                        GameState.objectStates[n]++;
                                                    }
                                                }
                                            } else if (GameState.gameY < GameState.objectYs[n] && GameState.gameX > GameState.objectXs[n]) {
                                                if (GameState.objectStates[n] != 3) {
                                                    if (GameState.objectStates[n] < 3) {
                                                        GameState.objectStates[n]++;
                                                    } else if (GameState.objectStates[n] > 7) {
                                                        GameState.objectStates[n]++;
                                                        if (GameState.objectStates[n] == 9) {
                                                            GameState.objectStates[n] = 0;
                                                        }
                                                    } else {
                                                        GameState.objectStates[n]--;
                                                    }
                                                }
                                            } else if (GameState.gameY < GameState.objectYs[n] && GameState.gameX < GameState.objectXs[n]
                                                    && GameState.objectStates[n] != 1) {
                                                if (GameState.objectStates[n] < 5) {
                                                    GameState.objectStates[n]--;
                                                } else {
                                                    GameState.objectStates[n]++;
                                                    if (GameState.objectStates[n] == 9) {
                                                        GameState.objectStates[n] = 1;
                                                    }
                                                }
                                            }
                                            GameState.turnTimers[n] = 0;
                                        }
                                        if (GameState.objectStates[n] >= 9) {
                                            GameState.objectStates[n] = 1;
                                        }
                                        if (GameState.objectStates[n] <= 0) {
                                            GameState.objectStates[n] = 8;
                                        }
                                    }
                                    if (GameState.objectStates[n] <= 3) {
                                        GameState.objectYs[n] -= GameState.objectSpeeds[n];
                                    }
                                    if (GameState.objectStates[n] >= 5 && GameState.objectStates[n] < 8) {
                                        GameState.objectYs[n] += GameState.objectSpeeds[n];
                                    }
                                    if (GameState.objectStates[n] == 1 || GameState.objectStates[n] == 8 || GameState.objectStates[n] == 7) {
                                        GameState.objectXs[n] -= GameState.objectSpeeds[n];
                                    }
                                    if (GameState.objectStates[n] >= 3 && GameState.objectStates[n] <= 5) {
                                        GameState.objectXs[n] += GameState.objectSpeeds[n];
                                    }
                                    if (GameState.objectAges[n] == 15 && (GameState.objectYs[n] < -15 || GameState.objectYs[n] > 278
                                            || GameState.objectXs[n] < -15 || GameState.objectXs[n] > 255)) {
                                        GameState.objectStates[n] = 255;
                                        spawnRandomEntity();
                                        GameState.gameCount++;
                                    }
                                }
                            }

                            // Sorts the chasers by their y position for drawing
                            for (int i = 0; i <= GameState.objectCount - 2; i++) {
                                if (GameState.objectStates[i] != 255) {
                                    for (int j = i + 1; j <= GameState.objectCount - 1; j++) {
                                        if (GameState.objectStates[j] != 255 && GameState.objectYs[j] < GameState.objectYs[i]) {
                                            int tempX = GameState.objectXs[j];
                                            int tempY = GameState.objectYs[j];
                                            int tempState = GameState.objectStates[j];
                                            int tempSpeed = GameState.objectSpeeds[j];
                                            int tempTurn = GameState.turnTimers[j];
                                            int tempAge = GameState.objectAges[j];
                                            GameState.objectXs[j] = GameState.objectXs[i];
                                            GameState.objectYs[j] = GameState.objectYs[i];
                                            GameState.objectStates[j] = GameState.objectStates[i];
                                            GameState.objectSpeeds[j] = GameState.objectSpeeds[i];
                                            GameState.turnTimers[j] = GameState.turnTimers[i];
                                            GameState.objectAges[j] = GameState.objectAges[i];
                                            GameState.objectXs[i] = tempX;
                                            GameState.objectYs[i] = tempY;
                                            GameState.objectStates[i] = tempState;
                                            GameState.objectSpeeds[i] = tempSpeed;
                                            GameState.turnTimers[i] = tempTurn;
                                            GameState.objectAges[i] = tempAge;
                                        }
                                    }
                                }
                            }
                            for (int i = 0; i <= GameState.objectCount - 1; i++) {
                                if (GameState.objectStates[i] != 255
                                        && GameState.objectXs[i] - 8 <= GameState.gameX && GameState.objectXs[i] + 8 >= GameState.gameX
                                        && GameState.objectYs[i] - 10 <= GameState.gameY && GameState.objectYs[i] + 10 >= GameState.gameY) {
                                    GameState.hitCount = 5;
                                    GameState.gameState = 3;
                                    if (GameState.talkActive == 0) {
                                        payGameReward();
                                    }
                                    startTalk(0, 0, 35);
                                    GameState.countdownTimer = 0;
                                    GameState.expression = 11;
                                    playSound(GameState.gameCount > 10 ? 999 : 1000);
                                    GameState.gameScore = GameState.gameCount;
                                }
                            }

                            if (GameState.secondTick == 1) {
                                if (++GameState.hostTimer > 2) {
                                    GameState.hostTimer = 0;
                                    GameState.gameMessage = Canvas2.randomInt(46, 63);
                                }
                                GameState.elapsedTime++;
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (GameState.pauseMenu == 0 && GameState.dialog != 63) {
                    if (GameState.gameState == 10) {
                        if ((GameState.countdownTimer += GameState.secondTick) >= 4) {
                            GameState.talkLine = 1;
                            GameState.gameState = 11;
                            GameState.countdownTimer -= 4;
                        }
                    }
                    if (GameState.gameState == 11) {
                        if ((GameState.countdownTimer += GameState.secondTick) >= 2) {
                            GameState.gameState = 2;
                            GameState.countdownTimer = 0;
                            GameState.talkActive = 0;
                        }
                    }
                }
                drawChaseShadows();
                drawChaseRunner();
                drawChasers();
                drawMoneyBar();
                updateControlFlags();
                drawPanel();
                if (GameState.gameState == 0) {
                    GameState.leftSoftKey = 757;
                    GameState.rightSoftKey = 760;
                }
                if (GameState.gameState > 0 && GameState.gameState < 10) {
                    GameState.rightSoftKey = 759;
                }
                break;
            case 8:
                updateStoryCrawl();
                break;
            default:
                break;
        }

        if (GameState.talkActive == 1 && GameState.pauseMode != 1) {
            drawMessagePanel();
        }
        if (GameState.dialog >= 1) {
            drawInfoDialog();
        }
        if (GameState.pauseMenu == 1) {
            drawPauseMenu();
        }
        if (GameState.effectType == 20) {
            drawEffectAnimation();
        }

        // Blanks everything outside the view area
        Canvas2.setColor(0);
        Canvas2.fillRect(0, 0, Canvas2.screenWidth, GameState.viewTop - 1);
        Canvas2.fillRect(0, GameState.viewTop, GameState.viewLeft - 1, GameState.viewBottom);
        Canvas2.fillRect(GameState.viewRight, GameState.viewTop, Canvas2.screenWidth, GameState.viewBottom);
        Canvas2.fillRect(0, GameState.viewBottom, Canvas2.screenWidth, Canvas2.screenHeight);

        Canvas2.textColor = GameState.softKeyColor;
        int labelHeight = Canvas2.fontWhite.getHeight();

        // Soft-key labels sit in the bottom corners of the view
        if (GameState.leftSoftKey != -1) {
            String s = ResourceLoader.getString(GameState.leftSoftKey);
            int labelWidth = Canvas2.fontWhite.stringWidth(s);
            Canvas2.setColor(3);
            Canvas2.fillRect(GameState.viewLeft, GameState.viewBottom - labelHeight, GameState.viewLeft + labelWidth - 1, GameState.viewBottom - 1);
            Canvas2.fontWhite.drawString(Canvas2.graphics, s, GameState.viewLeft, GameState.viewBottom, 36);
            GameState.leftSoftKey = -1;
        }

        if (GameState.rightSoftKey != -1) {
            String s = ResourceLoader.getString(GameState.rightSoftKey);
            int labelWidth = 1 + Canvas2.fontWhite.stringWidth(s);
            Canvas2.setColor(3);
            Canvas2.fillRect(GameState.viewRight - labelWidth, GameState.viewBottom - labelHeight, GameState.viewRight - 1, GameState.viewBottom - 1);
            Canvas2.fontWhite.drawString(Canvas2.graphics, s, GameState.viewRight, GameState.viewBottom, 40);
            GameState.rightSoftKey = -1;
        }

        if (GameState.requestedSound == -2) {
            SoundPlayer.release();
            GameState.currentSound = -1;
            GameState.requestedSound = -1;
            GameState.soundLoops = false;
        }

        if (GameState.requestedSound != -1 && GameState.soundVolume > 0) {
            GameState.currentSound = GameState.requestedSound;
            GameState.requestedSound = -1;
            GameState.soundLoops = GameState.currentSound == 974 || GameState.currentSound == 975
                    || GameState.currentSound == 976 || GameState.currentSound == 977;

            SoundPlayer.state = 0;
            SoundPlayer.loopCount = GameState.soundLoops ? 200 : 1;
            SoundPlayer.pending = SoundPlayer.loadSound(GameState.currentSound);
            SoundPlayer.updatePlayback();
        }

        SoundPlayer.updatePlayback();
    }

    static void setPaused(boolean paused) {
        if (GameCanvas.paused != paused) {
            GameCanvas.paused = paused;
            if (paused) {
                SoundPlayer.state = 2;
                SoundPlayer.release();
                return;
            }
            // A looping sound starts again when the game resumes
            if (GameState.currentSound != -1 && GameState.soundLoops) {
                GameState.requestedSound = GameState.currentSound;
            }
        }
    }


    final int handleKey() {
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
                        GameState.sceneryMode = 3;
                        updateRoomDarkness();
                    }
                    break;
                case 1:
                    if (GameState.lightsOn == 1) {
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
                            && GameState.rangeStart + GameState.listRow == 1 && GameState.missionCounter == 0)
                        GameState.missionCounter++;
                    break;
                case 5:
                    if (GameState.screen == 2 && GameState.menu == 2 && GameState.dialog == 23
                            && GameState.rangeStart + GameState.listRow == 36 && GameState.missionCounter == 0)
                        GameState.missionCounter++;
                    break;
                case 6:
                    if (GameState.screen == 2 && GameState.menu == 2 && GameState.dialog == 23
                            && GameState.rangeStart + GameState.listRow == 0 && GameState.missionCounter == 0)
                        GameState.missionCounter++;
                    break;
                case 7:
                case 8:
                    if (GameState.menu == 4
                            && (Canvas2.pressedKey == 20 || Canvas2.pressedKey == 5)) {
                        if (GameState.room == 7 && GameState.itemTypes[GameState.selectedSlot] == 31)
                            GameState.missionCounter++;
                        if (GameState.room == 8 && GameState.itemTypes[GameState.selectedSlot] == 19)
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
                            && GameState.rangeStart + GameState.listRow >= 6 && GameState.missionCounter == 0) {
                        GameState.missionCounter = 0;
                        GameState.lastRoom = GameState.room;
                        GameState.roomDone[GameState.room] = 1;
                        GameState.room = 10;
                        GameState.phase = 1;
                        GameState.questMode = 2;
                    }
                    break;
                case 32:
                    if (GameState.talkActive == 1 && GameState.talkLine == 47
                            && (Canvas2.pressedKey == 5 || Canvas2.pressedKey == 20 || Canvas2.pressedKey == 13)
                            && GameState.gameScore >= GameState.missionGoals[GameState.room]) {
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
                            && (Canvas2.pressedKey == 5 || Canvas2.pressedKey == 20 || Canvas2.pressedKey == 13)
                            && GameState.gameScore >= GameState.missionGoals[GameState.room]) {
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
                    && Canvas2.pressedKey == 13) {
                GameState.pauseMenu  = 1;
                GameState.pausePage  = 0;
                GameState.pauseCursor  = 0;
                GameRenderer.stopSound();
                return 0;
            }

            // ── open the pause menu from a minigame ───────────────
            if (GameState.screen >= 3 && GameState.screen <= 7 && GameState.pauseMenu == 0
                    && GameState.dialog == 0 && Canvas2.pressedKey == 13) {
                GameState.pauseMenu = 1;
                GameState.pausePage  = 0;
                GameState.pauseCursor  = 0;
                GameRenderer.stopSound();
                return 0;
            }
        }

        // ── main key handler ──────────────────────────────────────
        if (GameState.dialog != 0 || GameState.pauseMenu != 0) {
            if (GameState.pauseMenu >= 1) {
                if (GameRenderer.quitConfirm == 1) {
                    switch (Canvas2.pressedKey) {
                        case 5: case 20:
                            GameState.talkActive   = 0;
                            GameRenderer.quitConfirm  = 0;
                            GameState.pauseMenu = 0;
                            quitToTitle();
                            break;
                        case 13:
                            GameRenderer.quitConfirm  = 0;
                            break;
                    }
                } else {
                    switch (Canvas2.pressedKey) {
                        case 2: case 18:
                            if (GameState.pending == 0 && --GameState.pauseCursor < 0)
                                GameState.pauseCursor = GameState.pausePage == 6 ? 1 : 4;
                            break;
                        case 4: case 16:
                            if (GameState.pending == 1
                                    && --GameRenderer.pageIndex < 0)
                                GameRenderer.pageIndex = GameRenderer.pageCount - 1;
                            break;
                        case 5: case 20:
                            if (GameState.pending == 0) {
                                switch (GameState.pauseCursor) {
                                    case 0:
                                        if (GameState.pausePage == 6) {
                                            if (++GameState.musicLevel >= 3) GameState.musicLevel = 0;
                                            saveSettings();
                                        } else { GameState.pauseMenu = 0; }
                                        break;
                                    case 1:
                                        if (GameState.pausePage == 6) {
                                            if (++GameState.soundVolume >= 4) GameState.soundVolume = 0;
                                            if (GameState.soundVolume > 0)
                                                GameRenderer.playSound(981);
                                            saveSettings();
                                        } else {
                                            GameState.pauseMenu = 0;
                                            saveGame();
                                        }
                                        break;
                                    case 2:
                                        if (GameState.pausePage != 6) { GameState.pauseCursor = 0; GameState.pausePage = 6; }
                                        break;
                                    case 3:
                                        GameRenderer.loadText(888);
                                        break;
                                    case 4:
                                        GameRenderer.quitConfirm = 1;
                                        break;
                                }
                            }
                            break;
                        case 6: case 17:
                            if (GameState.pending == 1
                                    && ++GameRenderer.pageIndex >= GameRenderer.pageCount)
                                GameRenderer.pageIndex = 0;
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
                switch (Canvas2.pressedKey) {
                    case 2: case 18:
                    case 8: case 19:
                        GameState.choice = ++GameState.choice & 1;
                        break;
                }

                if (GameState.dialog == 1) {
                    switch (Canvas2.pressedKey) {
                        case 5: case 20:
                            if (GameState.choice == 0) {
                                GameState.npcTarget = -1;
                                GameState.actionState = 5;
                                GameState.menu = 9;
                                GameState.gameTicks = 0; GameState.gameCursor = 0; GameState.gameScore = 0;
                                GameState.gameState = 4;
                                GameState.dialog  = 0;
                                startTalk(0, 7, 44);
                                GameState.gameX = 120; GameState.gameY = 70; GameState.gameSpeed = 0; GameState.gameCursor = 0;
                                for (int i = 0; i <= GameState.objectCount - 1; i++)
                                    GameState.objectStates[i] = 255;
                                GameState.statGauge = GameState.stats[4] * 65 / 100;
                            } else if (GameState.choice == 1) {
                                GameState.npcTarget = -1;
                                GameState.menu = 8;
                                GameState.actionState = 5;
                                GameState.gameTicks = 0; GameState.gameCursor = -1; GameState.gameScore = 0;
                                GameState.gameState = 4;
                                GameState.gameX = 60 + Canvas2.randomInt(0, 60);
                                GameState.gameY = 40; GameState.gameCursor = 0; GameState.gameRow = 0;
                                GameState.velX = Canvas2.randomInt(-12, 12);
                                GameState.velY = 0; GameState.targetPosX = 0; GameState.targetPosY = 0;
                                GameState.dialog = 0;
                                startTalk(0, 7, 41);
                                GameState.statGauge = GameState.stats[4] * 65 / 100;
                            }
                            break;
                    }
                } else if (GameState.dialog == 15) {
                    switch (Canvas2.pressedKey) {
                        case 5: case 20:
                            GameRenderer.playSound(975);
                            resetPetPosition();
                            GameState.screen = 8;
                            GameState.fadeStep = -1;
                            GameState.dialog   = 0;
                            break;
                    }
                } else if (GameState.dialog == 19) {
                    switch (Canvas2.pressedKey) {
                        case 5: case 20:
                            if (GameState.choice == 0) {
                                if (GameState.itemTypes[GameState.slotCount - 2] != 255) {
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
                    switch (Canvas2.pressedKey) {
                        case 5: case 20:
                            if (GameState.choice == 0) {
                                if (GameState.dialog == 13) {
                                    if (GameState.itemCategory[GameState.itemTypes[GameState.selectedSlot]] > 1
                                            && GameState.itemCategory[GameState.itemTypes[GameState.selectedSlot]] < 10) {
                                        GameState.dialog = 65;
                                    } else {
                                        GameState.dialog = 0;
                                    }
                                } else {
                                    GameState.dialog = 0;
                                }
                                if (GameState.itemCategory[GameState.itemTypes[GameState.selectedSlot]] != 255) {
                                    if (GameState.itemUsable[GameState.itemTypes[GameState.selectedSlot]] >= 1) {
                                        if (GameState.selectedSlot == GameState.targetSlot
                                                && (GameState.actionState == 3 || GameState.actionState == 4)) {
                                            GameState.dialog = 29;
                                        } else {
                                            GameState.menu = 4;
                                            GameState.slotActive[GameState.selectedSlot] = 1;
                                            GameState.slotX[GameState.selectedSlot] = 120;
                                            GameState.slotY[GameState.selectedSlot] = 205;
                                            switch (GameState.itemCategory[GameState.itemTypes[GameState.selectedSlot]]) {
                                                case 2:
                                                    for (int i = 0; i < GameState.slotCount; i++)
                                                        if (GameState.itemTypes[i] >= 7
                                                                && GameState.itemTypes[i] <= 9)
                                                            GameState.slotActive[i] = 0;
                                                    GameState.slotActive[GameState.selectedSlot] = 1;
                                                    GameState.slotX[GameState.selectedSlot] = 225;
                                                    GameState.slotY[GameState.selectedSlot] = 180;
                                                    break;
                                                case 3:
                                                    for (int i = 0; i < GameState.slotCount; i++)
                                                        if (GameState.itemTypes[i] == 6
                                                                || GameState.itemTypes[i] == 10
                                                                || GameState.itemTypes[i] == 11)
                                                            GameState.slotActive[i] = 0;
                                                    GameState.slotActive[GameState.selectedSlot] = 1;
                                                    GameState.slotX[GameState.selectedSlot] = 175;
                                                    GameState.slotY[GameState.selectedSlot] = 104;
                                                    break;
                                                case 4: {
                                                    for (int i = 0; i < GameState.slotCount; i++)
                                                        if (GameState.itemTypes[i] == 12
                                                                || GameState.itemTypes[i] == 13)
                                                            GameState.slotActive[i] = 0;
                                                    GameState.slotActive[GameState.selectedSlot] = 1;
                                                    GameState.slotX[GameState.selectedSlot] = 175;
                                                    GameState.slotY[GameState.selectedSlot] = 104;
                                                    for (int i = GameState.selectedSlot + 1; i < GameState.slotCount
                                                            && GameState.itemTypes[i] != 255; i++) {
                                                        if ((GameState.itemTypes[i] == 6
                                                                || GameState.itemTypes[i] == 10
                                                                || GameState.itemTypes[i] == 11)
                                                                && GameState.slotActive[i] == 1) {
                                                            GameState.swapType = GameState.itemTypes[i];
                                                            GameState.itemTypes[i] = GameState.itemTypes[GameState.selectedSlot];
                                                            GameState.itemTypes[GameState.selectedSlot] = GameState.swapType;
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
                                            if (GameState.itemCategory[GameState.itemTypes[GameState.selectedSlot]] > 0) {
                                                GameState.menu = 3;
                                                GameState.inputLock = 0;
                                            }
                                        }
                                    } else if (GameState.itemTypes[GameState.selectedSlot] >= 14
                                            && GameState.itemTypes[GameState.selectedSlot] <= 16) {
                                        GameState.effectType = GameState.itemTypes[GameState.selectedSlot] - 13;
                                        GameState.effectTimer = -1;
                                        GameState.effectFrame   = 0;
                                        GameState.itemTypes[GameState.selectedSlot] = 255;
                                        GameRenderer.compactSlots();
                                    }
                                }
                            } else {
                                GameState.dialog = 0;
                                if (GameState.selectedSlot == GameState.targetSlot
                                        && (GameState.actionState == 3 || GameState.actionState == 4)) {
                                    GameState.dialog = 29;
                                } else {
                                    if (GameState.slotActive[GameState.selectedSlot] == 1) {
                                        if (GameState.itemTypes[GameState.selectedSlot] == 29
                                                || GameState.itemTypes[GameState.selectedSlot] == 30) {
                                            GameState.slotActive[GameState.selectedSlot] = 0;
                                            updateBasketLevel();
                                        }
                                        if (GameState.itemTypes[GameState.selectedSlot] >= 6
                                                && GameState.itemTypes[GameState.selectedSlot] <= 11)
                                            GameState.dialog = 25;
                                        else
                                            GameState.slotActive[GameState.selectedSlot] = 0;
                                        if (GameState.itemTypes[GameState.selectedSlot] == 25
                                                || GameState.itemTypes[GameState.selectedSlot] == 26)
                                            updateVaseLevel();
                                        if (GameState.itemTypes[GameState.selectedSlot] == 32)
                                            GameState.specialActive  = 0;
                                    } else {
                                        GameState.money += GameState.prices[GameState.itemTypes[GameState.selectedSlot]] / 2
                                                + GameState.prices[GameState.itemTypes[GameState.selectedSlot]] / 2 / 2;
                                        if (GameState.itemTypes[GameState.selectedSlot] == 35)  GameState.hasItem35 = 0;
                                        if (GameState.itemTypes[GameState.selectedSlot] == 40)  GameState.hasItem40 = 0;
                                        if (GameState.itemTypes[GameState.selectedSlot] == 34)  GameState.hasItem34 = 0;
                                        if (GameState.itemTypes[GameState.selectedSlot] == 33)  GameState.hasItem33 = 0;
                                        GameState.itemTypes[GameState.selectedSlot] = 255;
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
                    switch (Canvas2.pressedKey) {
                        case 5: case 20:
                            if (GameState.choice == 0) {
                                GameState.dialog = 41;
                                GameState.shopState  = 3;
                                GameState.fortuneAmount = GameState.money / 2;
                                GameState.missionCounter   = GameState.money / 2;
                                GameState.money -= GameState.money / 2;
                                GameState.actionState = 0;
                            } else {
                                GameState.fortuneAmount = 1;
                                GameState.dialog   = 43;
                                GameState.shopState  = 3;
                                GameState.missionCounter   = 0;
                                GameState.actionState = 0;
                            }
                            break;
                    }
                } else if (GameState.dialog == 45) {
                    switch (Canvas2.pressedKey) {
                        case 5: case 20:
                            GameState.dialog  = 53;
                            GameState.shopState = 3;
                            break;
                    }
                } else if (GameState.dialog == 47) {
                    switch (Canvas2.pressedKey) {
                        case 5: case 20:
                            GameState.dialog = 55;
                            break;
                    }
                } else if (GameState.dialog == 53) {
                    switch (Canvas2.pressedKey) {
                        case 5: case 20:
                            GameState.dialog  = 0;
                            GameState.money += GameState.fortuneAmount << 1;
                            GameState.shopState = 3;
                            GameState.fortuneAmount = 0;
                            break;
                    }
                } else if (GameState.dialog == 49 || GameState.dialog == 51
                        || GameState.dialog == 55) {
                    switch (Canvas2.pressedKey) {
                        case 5: case 20:
                            GameState.dialog  = 0;
                            GameState.fortuneAmount = 0;
                            break;
                    }
                } else if (GameState.dialog == 69) {
                    switch (Canvas2.pressedKey) {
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
                    switch (Canvas2.pressedKey) {
                        case 5: case 20:
                            GameState.actionState = 3;
                            GameState.targetX = 215; GameState.targetY = 215;
                            GameState.targetSlot = 248;
                            GameState.dialog   = 0;
                            break;
                        case 13:
                            GameState.actionState = 0;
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
                    switch (Canvas2.pressedKey) {
                        case 5: case 20:
                            GameState.dialog  = 0;
                            break;
                    }
                }

                // ── back key closes the dialog ────────────────────
                if (Canvas2.pressedKey == 13 && GameState.dialog != 7) {
                    if (GameState.dialog >= 57) {
                        GameState.dialog = 0;
                    }
                    if (GameState.dialog == 39) {
                        GameState.shopState = 3;
                        GameState.actionState = 0;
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
                            && (GameState.itemTypes[GameState.selectedSlot] == 29
                            || GameState.itemTypes[GameState.selectedSlot] == 30)) {
                        GameState.slotActive[GameState.selectedSlot] = 0;
                        updateBasketLevel();
                    }
                }
            }
        } else {
            switch (GameState.screen) {
                case 0:
                    if (GameState.introStep == 3) {
                        if (Canvas2.pressedKey == 20 || Canvas2.pressedKey == 5) {
                            GameState.introStep++;
                            GameState.soundVolume = 2;
                            GameRenderer.playSound(974);
                        }
                        if (Canvas2.pressedKey == 13) { GameState.introStep++; GameState.soundVolume = 0; }
                    } else if (Canvas2.pressedKey >= 1 && Canvas2.pressedKey <= 22) {
                        if (GameState.introStep == 4) GameState.screen++;
                        else GameState.introTimer = 25;
                    }
                    break;
                case 1:
                    if (GameState.pending == 1) {
                        switch (Canvas2.pressedKey) {
                            case 4: case 16:
                                if (--GameRenderer.pageIndex < 0) GameRenderer.pageIndex = GameRenderer.pageCount - 1;
                                break;
                            case 6: case 17:
                                if (++GameRenderer.pageIndex >= GameRenderer.pageCount) GameRenderer.pageIndex = 0;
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
                        switch (Canvas2.pressedKey) {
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
                                            if (++GameState.musicLevel >= 3) GameState.musicLevel = 0;
                                            saveSettings(); break;
                                        case 1:
                                            if (++GameState.soundVolume >= 4) GameState.soundVolume = 0;
                                            if (GameState.soundVolume > 0) GameRenderer.playSound(981);
                                            else GameRenderer.stopSound();
                                            saveSettings(); break;
                                    }
                                } else if (GameState.menuState == 1) {
                                    switch (GameState.menuCursor) {
                                        case 0:
                                            if (GameState.hasSave != 0) {
                                                GameState.dialog = 15; GameState.choice = 0;
                                            } else {
                                                GameRenderer.playSound(975);
                                                resetPetPosition();
                                                GameState.screen = 8; GameState.fadeStep = -1;
                                            }
                                            GameState.dayCount = 1;
                                            break;
                                        case 1:
                                            if (GameState.hasSave != 0) {
                                                GameState.menu = 0;
                                                setNewGameDefaults();
                                                loadGame();
                                                setEndValue();
                                                if (GameState.dialog == 66) break;
                                                GameState.screen = 2;
                                                if (GameState.actionState == 7) {
                                                    GameState.effectFrame = 0;
                                                    GameState.effectType = GameState.pendingMoodEvent;
                                                    applyEventEffects();
                                                }
                                                if (GameState.actionState <= 7) {
                                                    GameState.actionState = 0;
                                                    if (GameState.clockValues[0] >= 22 || GameState.clockValues[0] <= 6) {
                                                        GameState.targetKind  = 1;
                                                        GameRenderer.chooseTarget();
                                                        if (GameState.actionState == 1) {
                                                            GameState.animMode = 8;
                                                            GameState.npcFrame = 0; GameState.npcPath = -1;
                                                            GameState.npcDelay  = 5;
                                                            GameState.npcStep = 0;
                                                        } else {
                                                            GameState.npcPath = -1;
                                                            GameState.actionState = 4;
                                                            GameState.npcTarget  = GameState.targetSlot;
                                                            GameState.petX = GameState.slotX[GameState.targetSlot] + 3;
                                                            GameState.petY = GameState.slotY[GameState.targetSlot] + 16;
                                                            updateNpcPath();
                                                            GameState.petX = GameState.slotX[GameState.targetSlot];
                                                            GameState.petY = GameState.slotY[GameState.targetSlot];
                                                            GameState.npcFrame = 6;
                                                        }
                                                        GameState.requestState = 4;
                                                        GameState.messageId = Canvas2.randomInt(53, 56);
                                                    }
                                                } else {
                                                    GameState.petX = 215; GameState.petY = 215; GameState.timers[5] = 0;
                                                }
                                                for (int i = 0; i < GameState.slotCount; i++) {
                                                    if (GameState.itemTypes[i] != 255 && GameState.slotActive[i] == 2)
                                                        GameState.slotActive[i] = 1;
                                                }
                                                Canvas2.readDate(GameState.endDate);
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
                                                updateRoomDarkness();
                                                GameRenderer.stopSound();
                                                if (GameState.clockValues[0] == 7
                                                        || GameState.clockValues[0] == 8) {
                                                    if (GameState.holidayBits % 10 == 0) {
                                                        GameState.requestState = 4;
                                                        GameState.messageId = Canvas2.randomInt(44, 47);
                                                        GameState.holidayBits++;
                                                    }
                                                } else if (GameState.clockValues[0] == 12) {
                                                    if (GameState.holidayBits / 10 % 10 == 0) {
                                                        GameState.requestState = 4;
                                                        GameState.messageId = Canvas2.randomInt(47, 50);
                                                        GameState.holidayBits += 10;
                                                    }
                                                } else if (GameState.clockValues[0] == 18) {
                                                    if (GameState.holidayBits / 100 % 10 == 0) {
                                                        GameState.requestState = 4;
                                                        GameState.messageId = Canvas2.randomInt(50, 53);
                                                        GameState.holidayBits += 100;
                                                    }
                                                } else if (GameState.clockValues[0] >= 20
                                                        || GameState.clockValues[0] <= 6) {
                                                    GameState.requestState = 4;
                                                    GameState.messageId = Canvas2.randomInt(53, 56);
                                                }
                                                for (int i = 0; i < GameState.slotCount; i++) {
                                                    if (GameState.itemTypes[i] == 32
                                                            && GameState.slotActive[i] == 1)
                                                        GameState.specialActive = 1;
                                                    if (GameState.itemTypes[i] == 35) GameState.hasItem35 = 1;
                                                    if (GameState.itemTypes[i] == 33) GameState.hasItem33 = 1;
                                                    if (GameState.itemTypes[i] == 40) GameState.hasItem40 = 1;
                                                    if (GameState.itemTypes[i] == 34) GameState.hasItem34 = 1;
                                                    if (GameState.room >= 10
                                                            && GameState.itemTypes[i] <= 5
                                                            && GameState.slotActive[i] >= 1) {
                                                        GameState.itemTypes[i] = 255;
                                                        GameState.slotActive[i] = 0;
                                                    }
                                                }
                                                updateVaseLevel();
                                                if (GameState.records[0] >= GameState.catchRecordGoal)
                                                    GameState.shopLevels[37] = 0;
                                                if (GameState.records[1] >= GameState.bounceRecordGoal)
                                                    GameState.shopLevels[38] = 0;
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
                                        GameRenderer.playSound(974);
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
                            if (Canvas2.pressedKey == 20 || Canvas2.pressedKey == 5) {
                                GameState.questMode = 1;
                                GameState.talkLine = 112; GameState.tutorialState = 0;
                                GameState.actionState = 0; GameState.talkActive  = 0;
                            }
                        } else {
                            if (Canvas2.pressedKey == 20 || Canvas2.pressedKey == 5) {
                                if (GameState.tutorialState == 1) GameState.talkLine += 5;
                                if (GameState.talkLine >= 30) Canvas2.pressedKey = 13;
                                if (GameState.tutorialState == 2) GameState.tutorialState = 0;
                            }
                            if (Canvas2.pressedKey == 13) {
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
                                    switch (Canvas2.pressedKey) {
                                        case 5: case 20: GameState.noticeShown = 0; break;
                                    }
                                } else if (GameState.helpShown == 1) {
                                    switch (Canvas2.pressedKey) {
                                        case 5: case 20: GameState.helpShown = 0; break;
                                    }
                                } else if (GameState.talkActive != 1) {
                                    if (GameState.effectType == -1) {
                                        if (GameState.fortuneStep == -1) {
                                            if (GameState.cheatMode && Canvas2.pressedKey == 1) {
                                                GameState.money += 50000;
                                            }
                                            switch (Canvas2.pressedKey) {
                                                case 6: case 17:
                                                    if (GameState.shopOpen == 1)
                                                        GameState.handIndex = (GameState.handIndex + 1) % 3;
                                                    else if (GameState.bagOpen == 1) {
                                                        GameState.handIndex++;
                                                        if (GameState.basketLevel == 1) {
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
                                                    GameRenderer.playSound(985);
                                                    break;
                                                case 4: case 16:
                                                    if (GameState.shopOpen == 1) {
                                                        if (--GameState.handIndex < 0) GameState.handIndex = 2;
                                                    } else if (GameState.bagOpen == 1) {
                                                        GameState.handIndex--;
                                                        if (GameState.basketLevel == 1) {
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
                                                    GameRenderer.playSound(985);
                                                    break;
                                                case 10:
                                                    if (GameState.tutorialState == 0
                                                            && GameState.shopOpen == 0
                                                            && GameState.bagOpen == 0) {
                                                        GameState.menu = 13;
                                                        GameRenderer.playSound(981);
                                                    }
                                                    break;
                                                case 11:
                                                    if (GameState.shopOpen == 0 && GameState.bagOpen == 0
                                                            && GameState.shopState == 0 && GameState.buyState == 0
                                                            && GameState.tutorialState == 0) {
                                                        saveGame();
                                                    }
                                                    break;
                                                case 12:
                                                    if (GameState.tutorialState == 0
                                                            && GameState.shopOpen == 0
                                                            && GameState.bagOpen == 0) {
                                                        GameState.menu = 1;
                                                        GameRenderer.playSound(981);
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
                                                    if (GameState.bagOpen == 1 && GameState.basketLevel == 2) {
                                                        if ((GameState.handIndex += 3) > 8)
                                                            GameState.handIndex -= 3;
                                                    } else {
                                                        GameState.handToggle = ++GameState.handToggle % 2;
                                                    }
                                                    GameRenderer.playSound(985);
                                                    break;
                                                case 2: case 18:
                                                    if (GameState.bagOpen == 1 && GameState.basketLevel == 2) {
                                                        if ((GameState.handIndex -= 3) < 0)
                                                            GameState.handIndex += 3;
                                                    } else {
                                                        GameState.handToggle = ++GameState.handToggle % 2;
                                                    }
                                                    GameRenderer.playSound(985);
                                                    break;
                                                case 5: case 20:
                                                    if (GameState.phase == 1) {
                                                        GameState.phase = 3;
                                                        GameState.questMode = 1;
                                                        giveMissionReward();
                                                        GameState.messageTimer = 0;
                                                    } else if (GameState.phase == 2) {
                                                        GameState.phase = 4;
                                                        GameState.questMode = 1;
                                                        GameState.messageTimer = 0;
                                                    } else if (GameState.phase == 5) {
                                                        GameState.phase = 7;
                                                        GameState.questMode = 1;
                                                        GameState.messageTimer = 0;
                                                    } else if (GameState.phase == 6) {
                                                        GameState.phase = 8;
                                                        GameState.questMode = 1;
                                                        GameState.messageTimer = 0;
                                                    } else if (GameState.menu == 0) {
                                                        if (GameState.targetSlot == 248) {
                                                            GameState.petX = 215; GameState.petY = 215; GameState.npcDir = 3;
                                                        } else if (GameState.targetSlot == 247) {
                                                            // nothing to do on this object
                                                        } else if (GameState.targetSlot == 254) {
                                                            GameState.petX = 215; GameState.petY = 215; GameState.npcDir = 3;
                                                        } else if (GameState.targetSlot == 255) {
                                                            // no object selected
                                                        } else if (GameState.shopOpen == 1) {
                                                            if (GameState.prices[42 + GameState.handIndex] < GameState.money) {
                                                                GameState.shopState = 1;
                                                                GameState.shopOpen = 0;
                                                                GameState.transitionStep = 1;
                                                                GameState.animX = 223; GameState.animY = 192;
                                                                GameRenderer.playSound(978);
                                                            } else {
                                                                GameState.dialog = 35;
                                                            }
                                                        } else if (GameState.bagOpen == 1) {
                                                            if (GameState.handSlots[GameState.handIndex] != 255) {
                                                                GameState.slotActive[GameState.handSlots[GameState.handIndex]] = 1;
                                                                GameState.slotX[GameState.handSlots[GameState.handIndex]] = 90;
                                                                GameState.slotY[GameState.handSlots[GameState.handIndex]] = 230;
                                                                GameState.handSlots[GameState.handIndex] = 255;
                                                                if (GameState.actionState != 4
                                                                        && (GameState.targetKind == 0 || GameState.targetKind == 3)) {
                                                                    GameState.actionState = 3;
                                                                    GameRenderer.chooseTarget();
                                                                }
                                                            }
                                                        } else if (GameState.actionFlag == 1) {
                                                            if (GameState.handToggle == 0) {
                                                                GameState.menu = 1;
                                                                GameRenderer.playSound(981);
                                                            } else if (GameState.handToggle == 1) {
                                                                if (GameState.ownedCount >= 1) {
                                                                    GameState.menu = 10;
                                                                    GameState.currentIndex  = 0;
                                                                } else {
                                                                    GameState.dialog = 9;
                                                                }
                                                            }
                                                            GameState.actionFlag = 0;
                                                        } else {
                                                            switch (GameState.cursorCol + GameState.cursorRow) {
                                                                case 0:
                                                                    if (GameState.actionState < 6) {
                                                                        GameState.menu = 12;
                                                                        if (GameState.phase == 1) giveMissionReward();
                                                                        GameRenderer.playSound(982);
                                                                        if (GameState.roomDone[GameState.room] == 1) {
                                                                            if (++GameState.hintIndex >= 5)
                                                                                GameState.hintIndex = 0;
                                                                        }
                                                                    } else {
                                                                        GameState.dialog = 31;
                                                                    }
                                                                    break;
                                                                case 1:
                                                                    if (GameState.actionState < 6) {
                                                                        if (GameState.room == 22 && GameState.shopState >= 1) {
                                                                            GameState.actionFlag = 0;
                                                                            walkPetToWaitSpot();
                                                                            GameState.dialog  = 37;
                                                                        } else {
                                                                            GameState.gameCursor = 0;
                                                                            if (GameState.actionState != 4) {
                                                                                GameState.actionState = 3;
                                                                                GameState.targetX = 215; GameState.targetY = 215;
                                                                                GameState.targetSlot = 254;
                                                                            } else {
                                                                                GameState.dialog = 37;
                                                                            }
                                                                        }
                                                                    } else {
                                                                        GameState.dialog = 31;
                                                                    }
                                                                    break;
                                                                case 2:
                                                                    GameRenderer.playSound(978);
                                                                    GameState.tab = 0; GameState.listRow = 0; GameState.listScroll = 0;
                                                                    GameState.scrollOffset = -20;
                                                                    GameState.menu = 2;
                                                                    if (++GameState.shopVisit >= 15) GameState.shopVisit = 0;
                                                                    GameState.statIndex   = 4;
                                                                    GameState.randomRoll = Canvas2.randomInt(0, 10);
                                                                    GameState.statGauge = GameState.stats[GameState.statIndex] * 65 / 100;
                                                                    if (GameState.money > 200000
                                                                            && GameState.randomRoll == 0
                                                                            && GameState.eventsSeen[5] == 0
                                                                            && Canvas2.randomInt(0, 1) == 0) {
                                                                        startTalk(0, 1, 80);
                                                                    }
                                                                    GameState.inputLock = 0;
                                                                    break;
                                                                case 3:
                                                                    GameState.menu  = 3;
                                                                    GameState.tab = 1; GameState.listRow = 0;
                                                                    GameState.listScroll = 0;
                                                                    GameState.gameY = 39; GameState.gameCursor = 3;
                                                                    GameState.inputLock = 0;
                                                                    GameRenderer.playSound(978);
                                                                    break;
                                                                case 4:
                                                                    if (GameState.actionState != 4) {
                                                                        if (GameState.actionState < 6) {
                                                                            GameState.dialog = 1;
                                                                            GameState.choice = 0;
                                                                            GameState.actionState = 5;
                                                                        } else {
                                                                            GameState.dialog = 31;
                                                                        }
                                                                    } else {
                                                                        GameState.dialog = 37;
                                                                    }
                                                                    GameRenderer.playSound(982);
                                                                    break;
                                                                case 5:
                                                                    if (GameState.hasItem33 > 0) {
                                                                        if (GameState.shopState == 0) {
                                                                            GameRenderer.playSound(984);
                                                                            GameState.buyCursor = 0;
                                                                            GameState.shopOpen = 1;
                                                                            GameState.handIndex = 0;
                                                                            if (GameState.room == 22) walkPetToWaitSpot();
                                                                        }
                                                                    } else {
                                                                        GameState.dialog = 5;
                                                                    }
                                                                    break;
                                                                case 6:
                                                                    if (GameState.basketLevel > 0) {
                                                                        GameRenderer.playSound(983);
                                                                        GameState.bagOpen = 1;
                                                                        GameState.handIndex = 0;
                                                                        GameRenderer.assignSlots();
                                                                    } else {
                                                                        GameState.dialog = 3;
                                                                    }
                                                                    break;
                                                                case 7:
                                                                    GameState.menu = 13;
                                                                    GameRenderer.playSound(981);
                                                                    break;
                                                                case 8:
                                                                    GameState.actionFlag = 1;
                                                                    GameState.handToggle = 0;
                                                                    GameState.popupX = 85 + 40 * GameState.cursorCol;
                                                                    GameState.popupY = 243;
                                                                    GameRenderer.playSound(981);
                                                                    break;
                                                                case 9:
                                                                    GameRenderer.playSound(985);
                                                                    GameState.lightsOn++;
                                                                    GameState.subTimer = 0;
                                                                    if (GameState.lightsOn > 1) GameState.lightsOn = 0;
                                                                    updateRoomDarkness();
                                                                    break;
                                                            }
                                                        }
                                                    }
                                                    break;
                                            }
                                        } else if (GameState.fortuneStep == 0) {
                                            if (GameState.fortunePhase == -1) {
                                                switch (Canvas2.pressedKey) {
                                                    case 5: case 20:
                                                        GameState.fortuneStep = 1;
                                                        if (GameState.fortuneAmount == 0) {
                                                            GameState.fortuneRoll  = Canvas2.randomInt(1, 11);
                                                            if (GameState.fortuneRoll <= GameState.fortuneOdds[0][GameState.level]) {
                                                                if (++GameState.fortuneCounter >= 13)
                                                                    GameState.fortuneCounter = 0;
                                                            } else if (GameState.fortuneRoll <= GameState.fortuneOdds[0][GameState.level]
                                                                    + GameState.fortuneOdds[1][GameState.level]) {
                                                                GameState.fortuneType = Canvas2.randomInt(0, 3);
                                                                GameState.fortunePhase = 0;
                                                                if (GameState.roomDone[31 + GameState.fortuneType] == 1
                                                                        || GameState.room == 31 + GameState.fortuneType) {
                                                                    GameState.fortunePhase = -1;
                                                                    if (++GameState.fortuneCounter >= 13)
                                                                        GameState.fortuneCounter = 0;
                                                                }
                                                            } else {
                                                                GameState.fortuneType = Canvas2.randomInt(3, 5);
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
                                            switch (Canvas2.pressedKey) {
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
                                                    } else if (Canvas2.randomInt(0, 5) == 0) {
                                                        GameState.fortunePhase = 2;
                                                        GameState.fortuneAmount   = -10;
                                                        if (GameState.fortuneType == 4) {
                                                            GameState.fortuneAmount = Canvas2.randomInt(2 * (GameState.level + 1),
                                                                    4 * (GameState.level + 1) + 1);
                                                        }
                                                        break;
                                                    } else {
                                                        GameState.fortuneAmount = Canvas2.randomInt(2 * (GameState.level + 1),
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
                                            switch (Canvas2.pressedKey) {
                                                case 5: case 20:
                                                    GameState.room = 31 + GameState.fortuneType;
                                                    // fall through
                                                case 13:
                                                    GameState.fortuneStep = -1;
                                                    GameState.fortunePhase = -1;
                                                    break;
                                            }
                                        } else if (GameState.fortunePhase == 2) {
                                            switch (Canvas2.pressedKey) {
                                                case 5: case 20:
                                                    if (GameState.fortuneAmount != -10) {
                                                        if (GameState.money > GameState.fortuneAmount * 10000) {
                                                            if (GameState.fortuneType == 3) {
                                                                GameState.money -= GameState.fortuneAmount * 10000;
                                                                if (Canvas2.randomInt(0, 2) == 0) {
                                                                    GameState.fortuneAmount = -1;
                                                                }
                                                                GameState.fortuneType = 8;
                                                            } else if (GameState.fortuneType == 4) {
                                                                GameState.money -= GameState.fortuneAmount * 10000;
                                                                GameState.fortuneAmount   = -2
                                                                        - Canvas2.randomInt(0, 2);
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
                                                            if (Canvas2.randomInt(0, 5) <= 2) {
                                                                GameState.fortuneAmount = -1;
                                                            }
                                                            GameState.fortuneType = 8;
                                                        } else if (GameState.fortuneType == 4) {
                                                            GameState.fortuneAmount = GameState.money / 2;
                                                            GameState.money -= GameState.fortuneAmount;
                                                            GameState.fortuneAmount = -2
                                                                    - Canvas2.randomInt(0, 2);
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
                                            switch (Canvas2.pressedKey) {
                                                case 5: case 20:
                                                    GameState.fortuneStep = -1;
                                                    GameState.fortunePhase = -1;
                                                    break;
                                            }
                                        } else {
                                            switch (Canvas2.pressedKey) {
                                                case 5: case 20:
                                                    GameState.fortuneStep = -1;
                                                    GameState.fortunePhase = -1;
                                                    break;
                                            }
                                        }
                                    } else {
                                        switch (Canvas2.pressedKey) {
                                            case 5: case 13: case 20:
                                                if (GameState.effectType >= 15
                                                        && GameState.effectFrame < 30) {
                                                    break;
                                                }
                                                GameState.effectType = -1;
                                                break;
                                        }
                                    }
                                }
                                break;
                            case 1:
                                switch (Canvas2.pressedKey) {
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
                                    switch (Canvas2.pressedKey) {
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
                                    switch (Canvas2.pressedKey) {
                                        case 2: case 18:
                                            GameRenderer.playSound(985);
                                            if (--GameState.listRow < 0) {
                                                if (GameState.listScroll > 0) {
                                                    GameState.listScroll--;
                                                    GameState.listRow = 0;
                                                } else if (GameState.rangeEnd - GameState.rangeStart < 11) {
                                                    GameState.listRow = GameState.rangeEnd - GameState.rangeStart;
                                                } else {
                                                    GameState.listScroll  = GameState.rangeEnd
                                                            - GameState.rangeStart - 11 + 1;
                                                    GameState.listRow = 10;
                                                }
                                            }
                                            GameState.scrollOffset = 0;
                                            break;
                                        case 8: case 19:
                                            GameRenderer.playSound(985);
                                            if (++GameState.listRow >= 11) {
                                                GameState.listRow = 10;
                                                GameState.listScroll++;
                                            }
                                            if (GameState.listRow + GameState.listScroll > GameState.rangeEnd - GameState.rangeStart) {
                                                GameState.listRow = 0; GameState.listScroll = 0;
                                            }
                                            GameState.scrollOffset = 0;
                                            break;
                                        case 4: case 16:
                                            GameRenderer.playSound(985);
                                            if (--GameState.tab < 0) GameState.tab = 4;
                                            GameState.listRow = 0; GameState.listScroll = 0;
                                            GameState.scrollOffset = 0;
                                            break;
                                        case 6: case 17:
                                            GameRenderer.playSound(985);
                                            if (++GameState.tab > 4) GameState.tab = 0;
                                            GameState.listRow = 0; GameState.listScroll = 0;
                                            GameState.scrollOffset = 0;
                                            break;
                                        case 13:
                                            GameState.menu = 0;
                                            break;
                                        case 5: case 20:
                                            if (GameState.level < GameState.shopLevels[GameState.listRow
                                                    + GameState.rangeStart + GameState.listScroll]) {
                                                break;
                                            }
                                            GameState.alreadyOwned = 0;
                                            for (int i = 0; i <= GameState.slotCount - 1; i++) {
                                                if (GameState.itemTypes[i]
                                                        == GameState.rangeStart + GameState.listRow + GameState.listScroll) {
                                                    if (GameState.rangeStart + GameState.listRow + GameState.listScroll > 5)   GameState.alreadyOwned = 1;
                                                    break;
                                                }
                                                if (GameState.itemTypes[i] == 255) break;
                                            }
                                            if (GameState.alreadyOwned == 0) {
                                                if (GameState.money < GameState.prices[GameState.rangeStart + GameState.listRow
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
                                    switch (Canvas2.pressedKey) {
                                        case 2: case 18:
                                            GameRenderer.playSound(985);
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
                                            GameRenderer.playSound(985);
                                            if (++GameState.listRow >= 11) {
                                                GameState.listRow--;
                                                GameState.listScroll++;
                                            }
                                            if (GameState.listRow + GameState.listScroll >= cnt) {
                                                GameState.listScroll = 0; GameState.listRow = 0;
                                            }
                                            break;
                                        case 4: case 16:
                                            GameRenderer.playSound(985);
                                            if (--GameState.tab < 1) GameState.tab = 4;
                                            GameState.listRow = 0; GameState.listScroll = 0;
                                            break;
                                        case 6: case 17:
                                            if (++GameState.tab > 4) GameState.tab = 1;
                                            GameState.listRow = 0; GameState.listScroll = 0;
                                            GameRenderer.playSound(985);
                                            break;
                                        case 13:
                                            GameState.menu = 0;
                                            break;
                                        case 5: case 20:
                                            if (cnt > 0) {
                                                if (GameState.slotActive[GameState.selectedSlot] == 0) {
                                                    GameState.dialog = 11;
                                                    if (GameState.itemTypes[GameState.selectedSlot] == 33
                                                            || GameState.itemTypes[GameState.selectedSlot] == 35
                                                            || GameState.itemTypes[GameState.selectedSlot] == 36) {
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
                                if (Canvas2.pressedKey == 255)
                                    GameState.keyCode = -1;
                                else
                                    GameState.keyCode = Canvas2.pressedKey;
                                switch (GameState.keyCode) {
                                    case 5: case 20:
                                        if (GameState.itemTypes[GameState.selectedSlot] == 29
                                                || GameState.itemTypes[GameState.selectedSlot] == 30)
                                            updateBasketLevel();
                                        if (GameState.itemTypes[GameState.selectedSlot] == 25
                                                || GameState.itemTypes[GameState.selectedSlot] == 26)
                                            updateVaseLevel();
                                        GameState.requiredLevel = GameState.prices[GameState.itemTypes[GameState.selectedSlot]]
                                                / 100;
                                        // sort the placed items by their base line so they draw back to front
                                        for (int i = 0; i <= GameState.slotCount - 2; i++) {
                                            if (GameState.itemTypes[i] >= 255
                                                    || GameState.slotActive[i] != 1)
                                                continue;
                                            int x1 = Canvas2.height(GameState.typeSprites[GameState.itemTypes[i]]);
                                            int y1 = Canvas2.anchorY(GameState.typeSprites[GameState.itemTypes[i]]);
                                            for (int j = i + 1; j < GameState.slotCount; j++) {
                                                if (GameState.itemTypes[j] == 255) break;
                                                if (GameState.itemTypes[j] >= 1
                                                        && GameState.slotActive[j] == 1
                                                        && GameState.cardCount[GameState.itemTypes[j]] > 0) {
                                                    int x2 = Canvas2.height(GameState.typeSprites[GameState.itemTypes[j]]);
                                                    int y2 = Canvas2.anchorY(GameState.typeSprites[GameState.itemTypes[j]]);
                                                    if (GameState.slotY[i] + x1 - y1   > GameState.slotY[j] + x2 - y2) {
                                                        GameState.swapType = GameState.itemTypes[i];
                                                        GameState.itemTypes[i] = GameState.itemTypes[j];
                                                        GameState.itemTypes[j] = GameState.swapType;
                                                        GameState.swapX = GameState.slotX[i];
                                                        GameState.swapY = GameState.slotY[i];
                                                        GameState.slotX[i] = GameState.slotX[j];
                                                        GameState.slotY[i] = GameState.slotY[j];
                                                        GameState.slotX[j] = GameState.swapX;
                                                        GameState.slotY[j] = GameState.swapY;
                                                        x1 = Canvas2.height(GameState.typeSprites[GameState.itemTypes[i]]);
                                                        y1 = Canvas2.anchorY(GameState.typeSprites[GameState.itemTypes[i]]);
                                                        if (GameState.targetSlot == j) GameState.targetSlot = i;
                                                    }
                                                }
                                            }
                                        }
                                        GameState.menu = 3;
                                        GameState.inputLock = 0;
                                        if (GameState.actionState <= 3 && GameState.targetKind + 1 == GameState.requiredLevel) {
                                            GameState.actionState = 3;
                                            GameRenderer.chooseTarget();
                                        }
                                        break;
                                    case 13:
                                        GameState.menu  = 3;
                                        GameState.slotActive[GameState.selectedSlot] = 0;
                                        GameState.slotX[GameState.selectedSlot] = 0;
                                        GameState.slotY[GameState.selectedSlot] = 0;
                                        if (GameState.itemTypes[GameState.selectedSlot] == 29
                                                || GameState.itemTypes[GameState.selectedSlot] == 30) {
                                            GameState.slotActive[GameState.selectedSlot] = 0;
                                            updateBasketLevel();
                                        }
                                        break;
                                }
                                break;
                            case 5:
                                if (GameState.pendingMission < 1 || GameState.pendingMission > 10) {
                                    switch (Canvas2.pressedKey) {
                                        case 8: case 19:
                                            if (++GameState.tab >= 5) GameState.tab = 0;
                                            GameRenderer.playSound(986);
                                            break;
                                        case 2: case 18:
                                            if (--GameState.tab <= -1) GameState.tab = 4;
                                            GameRenderer.playSound(986);
                                            break;
                                        case 13:
                                            GameState.menu = 0;
                                            GameState.actionState = 0; GameState.transitionStep = 0;
                                            GameState.petX = 215; GameState.petY = 215;
                                            GameState.targetSlot = 0;
                                            break;
                                        case 5: case 20:
                                            switch (GameState.tab) {
                                                case 0:
                                                    if (GameState.room > 9
                                                            && GameState.menuLocks[0] == 0) {
                                                        GameState.staminaGauge = GameState.reputation * 65 / 100;
                                                        GameState.targetPosX = 50; GameState.targetPosY = 11;
                                                        GameState.gameX = 27; GameState.gameY = 64;
                                                        GameState.gameCursor = 2;
                                                        GameState.gameState = 4;
                                                        if ((GameState.gamesPlayedMask & 0x0f) == 0) {
                                                            GameState.gamesPlayedMask++;
                                                        } else {
                                                            GameState.gameState = 10;
                                                            startTalk(0, 3, 0);
                                                            GameState.countdownTimer = 0;
                                                        }
                                                        GameState.gameLane = Canvas2.randomInt(0, 4);
                                                        GameState.gameCount = 0; GameState.gameCombo = 0; GameState.gameFrame = 0;
                                                        for (int i = 0; i < GameState.trailFrames.length; i++) {
                                                            GameState.trailFrames[i] = 255;
                                                        }
                                                        GameState.dropX = 255; GameState.dropY = 255;
                                                        GameState.gameMessage = Canvas2.randomInt(0, 8);
                                                        GameState.catchCount = Canvas2.randomInt(0,
                                                                GameState.catchLimits[0][GameState.level]);
                                                        GameState.bonusRoll = Canvas2.randomInt(0, 10);
                                                        GameState.animMode = 0;
                                                        GameState.screen = 3;
                                                        GameState.sessionFlags = 1;
                                                        advanceCounters();
                                                        countGamePlayed();
                                                        checkAchievements();
                                                    }
                                                    break;
                                                case 1:
                                                    if (GameState.menuLocks[1] == 0) {
                                                        GameState.staminaGauge = GameState.reputation * 65 / 100;
                                                        GameState.gameState = 4;
                                                        if ((GameState.gamesPlayedMask & 0xf0) == 0) {
                                                            GameState.gamesPlayedMask += 16;
                                                        } else {
                                                            GameState.gameState = 10;
                                                            startTalk(0, 3, 0);
                                                            GameState.countdownTimer = 0;
                                                        }
                                                        GameState.gameMessage = 0;
                                                        GameState.gameScore = 0;
                                                        GameState.round = 0;
                                                        GameState.requestState = 0;
                                                        GameState.firstPick = 255;
                                                        setupLevel();
                                                        GameState.screen = 4;
                                                        GameState.sessionFlags += 10;
                                                        advanceCounters();
                                                        countGamePlayed();
                                                        checkAchievements();
                                                    }
                                                    break;
                                                case 2:
                                                    if (GameState.hasItem35 >= 1
                                                            && GameState.menuLocks[2] == 0) {
                                                        GameState.staminaGauge = GameState.reputation * 65 / 100;
                                                        GameState.gameCursor = 0;
                                                        GameState.gameTimer = 0;
                                                        GameState.gameState = 0;
                                                        if ((GameState.gamesPlayedMask & 0xf00) == 0) {
                                                            GameState.gamesPlayedMask += 256;
                                                        } else {
                                                            GameState.gameState = 10;
                                                            startTalk(0, 3, 0);
                                                            GameState.countdownTimer = 0;
                                                        }
                                                        for (int i = 0; i < 3; i++) {
                                                            replaceImage(GameState.itemSlots[i],
                                                                    GameState.itemTable[Canvas2.randomInt(0, 7)]);
                                                        }
                                                        GameState.gameMessage = 2;
                                                        GameState.gameScore = 0;
                                                        GameState.animMode = 1;
                                                        GameState.gameX = 25; GameState.gameY = 230;
                                                        GameState.gameCount = 0; GameState.gameCombo = 0;
                                                        for (int i = 0; i <= 19; i++) {
                                                            GameState.shotXs[i] = 255;
                                                            GameState.shotStates[i] = 255;
                                                            GameState.shotSpeeds[i] = 255;
                                                            GameState.obstacleXs[i] = 255;
                                                            GameState.obstacleStates[i] = 255;
                                                            GameState.obstacleKinds[i] = 255;
                                                        }
                                                        GameState.difficulty = 0;
                                                        GameState.waveState = -1;
                                                        GameState.screen = 5;
                                                        GameState.sessionFlags += 100;
                                                        advanceCounters();
                                                        countGamePlayed();
                                                        checkAchievements();
                                                    }
                                                    break;
                                                case 3:
                                                    if (GameState.hasItem40 >= 1
                                                            && GameState.menuLocks[3] == 0) {
                                                        GameState.staminaGauge = GameState.reputation * 65 / 100;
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
                                                            startTalk(0, 3, 0);
                                                            GameState.countdownTimer = 0;
                                                            GameState.gameMessage  = 29;
                                                        }
                                                        GameState.gameHealth = 85; GameState.hitCounter = 0;
                                                        GameState.elapsedTime = 0;
                                                        GameState.gameRow = 0;
                                                        GameState.velY = 0; GameState.velX = 0;
                                                        GameState.targetPosX = 95; GameState.targetPosY = 200;
                                                        GameState.screen = 6;
                                                        GameState.sessionFlags += 1000;
                                                        advanceCounters();
                                                        countGamePlayed();
                                                        checkAchievements();
                                                    }
                                                    break;
                                                case 4:
                                                    if (GameState.hasItem34 >= 1
                                                            && GameState.menuLocks[4] == 0) {
                                                        GameState.staminaGauge = GameState.reputation * 65 / 100;
                                                        GameState.animMode = 1;
                                                        GameState.cursorSpeed = 8;
                                                        GameState.gameX = 120; GameState.gameY = 120;
                                                        GameState.gameCursor = 6;
                                                        for (int i = 0; i <= GameState.objectCount - 1;
                                                             i++) {
                                                            GameState.objectStates[i] = 255;
                                                        }
                                                        GameState.gameState = 0;
                                                        if ((GameState.gamesPlayedMask & 0xf0000) == 0) {
                                                            GameState.gamesPlayedMask += 65536;
                                                            GameState.gameMessage = 469;
                                                        } else {
                                                            GameState.gameState   = 10;
                                                            startTalk(0, 3, 0);
                                                            GameState.countdownTimer = 0;
                                                            GameState.gameMessage  = Canvas2.randomInt(46, 63);
                                                        }
                                                        GameState.gameCount = 0; GameState.elapsedTime = 0;
                                                        GameState.gameScore = 0;
                                                        GameState.screen = 7;
                                                        GameState.sessionFlags += 10000;
                                                        advanceCounters();
                                                        countGamePlayed();
                                                        checkAchievements();
                                                    }
                                                    break;
                                            }
                                            break;
                                    }
                                } else {
                                    switch (Canvas2.pressedKey) {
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
                                    switch (Canvas2.pressedKey) {
                                        case 5: case 20:
                                            GameRenderer.stopSound();
                                            quitToTitle();
                                            break;
                                    }
                                } else if (GameState.eventMode == 2) {
                                    switch (Canvas2.pressedKey) {
                                        case 5: case 20:
                                            if (GameState.eventFrame == 739) {
                                                GameState.menu = 0;
                                                GameRenderer.stopSound();
                                                GameState.eventMode = 0;
                                                break;
                                            }
                                            if (GameState.eventFrame == 741) {
                                                GameState.menu = 0;
                                                GameState.eventFrame = 32;
                                                GameRenderer.stopSound();
                                                GameState.eventMode = 0;
                                                GameState.petX = 215; GameState.petY = 215; GameState.timers[5] = 0;
                                                GameState.actionState = 8;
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
                                        switch (Canvas2.pressedKey) {
                                            case 5: case 20:
                                                if (GameState.eventFrame == 743) {
                                                    GameState.menu = 0;
                                                    GameRenderer.stopSound();
                                                    GameState.eventMode = 0;
                                                    break;
                                                }
                                                if (GameState.eventFrame >= 746) {
                                                    GameState.menu = 0;
                                                    GameRenderer.stopSound();
                                                    GameState.eventFrame = 46;
                                                    GameState.eventMode = 0;
                                                    GameState.petX = 215; GameState.petY = 215; GameState.timers[5] = 0;
                                                    GameState.actionState = 9;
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
                                                    GameState.flyX = 120;
                                                    GameState.flyY = 220;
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
                                switch (Canvas2.pressedKey) {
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
                                if (Canvas2.pressedKey >= 1 && Canvas2.pressedKey <= 20) {
                                    GameState.menu = 0;
                                    if (GameState.phase == 1) {
                                        GameState.phase = 0;
                                    } else {
                                        GameState.questMode = 0;
                                        GameState.phase = -1;
                                    }
                                    GameRenderer.checkUnlock();
                                    if (Canvas2.pressedKey == 10 && GameState.room >= 11
                                            && GameState.roomDone[GameState.room] == 0) {
                                        GameState.dialog = 69;
                                    }
                                }
                                break;
                            case 8:
                                if (GameState.talkActive == 1) {
                                    // dialogue is running
                                } else if (GameState.lastHit / 100 == 0 || GameState.lastHit / 100 >= 4) {
                                    if (Canvas2.pressedKey >= 1 && Canvas2.pressedKey <= 9) {
                                        // number keys 1..9 pick a cell of a 3x3 grid
                                        GameState.gameCursor  = 1 + (Canvas2.pressedKey - 1) % 3;
                                        GameState.gameRow   = (Canvas2.pressedKey - 1) / 3;
                                        if (GameState.gameCursor != 0) {
                                            GameState.gameCursor--;
                                            int x1 = (80 + (GameState.gameCursor * 80 << 1)) / 2;
                                            int y1 = (75 + (GameState.gameRow * 75 << 1)) / 2;
                                            if (x1 - 45 < GameState.gameX && x1 + 45 > GameState.gameX
                                                    && y1 - 37 < GameState.gameY
                                                    && y1 + 37 > GameState.gameY) {
                                                GameRenderer.playSound(980);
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
                                    if (Canvas2.pressedKey == 5 || Canvas2.pressedKey == 20)
                                        GameState.gameCursor = ++GameState.gameCursor & 1;
                                }
                                break;
                            case 10:
                                switch (Canvas2.pressedKey) {
                                    case 6: case 17:
                                        if (++GameState.currentIndex > 6) GameState.currentIndex = 0;
                                        break;
                                    case 4: case 16:
                                        if (--GameState.currentIndex < 0) GameState.currentIndex = 6;
                                        break;
                                    case 13: case 20:
                                    case 5:
                                        GameState.menu = 0;
                                        for (int i = 0; i <= 6; i++) {
                                            if (GameState.unlocked[i] == 0) break;
                                            if (i == 6 && GameState.unlocked[i] == 1) {
                                                if (GameState.reputation - 100 < 10) {
                                                    GameState.sessionFlags = 100000;
                                                    GameState.eventFrame = 742;
                                                    GameState.eventSpeaker = 6;
                                                    GameState.eventMode = 3;
                                                    GameState.menu = 7;
                                                    GameRenderer.playSound(977);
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
                        switch (Canvas2.pressedKey) {
                            case 5: case 20:
                                GameState.gameState   = 10;
                                startTalk(0, 3, 0);
                                GameState.countdownTimer = 0;
                                break;
                        }
                    } else if (GameState.gameState == 0) {
                        switch (Canvas2.pressedKey) {
                            case 4: case 16:
                                GameState.gameCursor = 1;
                                if (GameState.gameX > 27) GameState.gameX -= 60;
                                GameState.gameMessage = Canvas2.randomInt(0, 8);
                                break;
                            case 6: case 17:
                                GameState.gameCursor = 0;
                                if (GameState.gameX < 207) GameState.gameX += 60;
                                GameState.gameMessage = Canvas2.randomInt(0, 8);
                                break;
                            case 5: case 20:
                                GameState.gameCursor = 2;
                                GameState.gameState = 1;
                                GameState.animMode = 2;
                                GameRenderer.playSound(998);
                                break;
                        }
                    } else if (GameState.gameState == 10 || GameState.gameState == 11) {
                        if (Canvas2.pressedKey == 20 || Canvas2.pressedKey == 5)
                            GameState.countdownTimer += 6;
                    }
                    break;
                case 4:
                    if (GameState.gameState == 10 || GameState.gameState == 11) {
                        if (Canvas2.pressedKey == 20 || Canvas2.pressedKey == 5)
                            GameState.countdownTimer += 6;
                    } else if (GameState.gameState == 4) {
                        switch (Canvas2.pressedKey) {
                            case 5: case 20:
                                if (++GameState.gameMessage >= 2) {
                                    GameState.gameState   = 10;
                                    startTalk(0, 3, 0);
                                    GameState.countdownTimer = 0;
                                }
                                break;
                            case 13:
                                GameState.gameState   = 10;
                                startTalk(0, 3, 0);
                                GameState.countdownTimer = 0;
                                break;
                        }
                    } else if (GameState.gameState == 0) {
                        if (Canvas2.pressedKey == 20 || Canvas2.pressedKey == 5)
                            GameState.gameState = 1;
                    } else if (GameState.gameState == 2) {
                        switch (Canvas2.pressedKey) {
                            case 5: case 20:
                                if (GameState.cellHeights[GameState.gameY] == 0
                                        && GameState.cellMotions[GameState.gameY] == 1) {
                                    GameState.cellMotions[GameState.gameY] = 0;
                                    if (GameState.firstPick == 255) {
                                        GameRenderer.playSound(986);
                                        GameState.firstPick = GameState.gameY;
                                    } else {
                                        GameRenderer.playSound(986);
                                        if (GameState.cellKinds[GameState.firstPick] == GameState.cellKinds[GameState.gameY]) {
                                            GameState.cellMotions[GameState.gameY] = 3;
                                        } else {
                                            GameState.cellMotions[GameState.gameY] = 5;
                                        }
                                        GameState.cellPartners[GameState.gameY] = GameState.firstPick;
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
                        if (Canvas2.pressedKey == 20 || Canvas2.pressedKey == 5)
                            GameState.countdownTimer += 6;
                    } else if (GameState.gameState == 0) {
                        switch (Canvas2.pressedKey) {
                            case 5: case 20:
                                if (++GameState.gameMessage >= 4) {
                                    GameState.gameState   = 10;
                                    startTalk(0, 3, 0);
                                    GameState.countdownTimer = 0;
                                    GameState.gameMessage  = Canvas2.randomInt(18, 22);
                                }
                                break;
                        }
                    } else if (GameState.gameState == 1) {
                        if (GameState.gameCursor == 0) {
                            switch (Canvas2.pressedKey) {
                                case 1: case 4: case 16:
                                    GameState.gameCount = 0;
                                    GameState.gameCursor = 1;
                                    GameState.animMode = 2;
                                    GameState.gameMessage = Canvas2.randomInt(22, 25);
                                    GameRenderer.playSound(987);
                                    break;
                                case 3: case 6: case 17:
                                    GameState.gameCount = 0;
                                    GameState.gameCursor = 2;
                                    GameState.animMode = 2;
                                    GameState.gameMessage = Canvas2.randomInt(22, 25);
                                    GameRenderer.playSound(987);
                                    break;
                            }
                        }
                    }
                    break;
                case 6:
                    if (GameState.gameState == 10 || GameState.gameState == 11) {
                        if (Canvas2.pressedKey == 20 || Canvas2.pressedKey == 5)
                            GameState.countdownTimer += 6;
                    } else if (GameState.gameState == 0) {
                        switch (Canvas2.pressedKey) {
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
                                startTalk(0, 3, 0);
                                GameState.countdownTimer = 0;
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
                                    startTalk(0, 3, 0);
                                    GameState.countdownTimer = 0;
                                    GameState.gameMessage  = 29;
                                    GameState.round   = 0; GameState.velX = 0; GameState.velY = 0; GameState.powerLevel = 0;
                                    GameState.targetPosX = 95; GameState.targetPosY = 200;
                                }
                                break;
                        }
                    } else if (GameState.gameState == 2) {
                        switch (Canvas2.pressedKey) {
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
                            if (Canvas2.pressedKey == 20 || Canvas2.pressedKey == 5) {
                                if (++GameState.gameMessage >= 474) {
                                    GameState.gameMessage  = Canvas2.randomInt(48, 63);
                                    GameState.gameState   = 10;
                                    startTalk(0, 3, 0);
                                    GameState.countdownTimer = 0;
                                }
                            }
                            break;
                        case 2:
                            switch (Canvas2.pressedKey) {
                                case 4: case 16:
                                    if (--GameState.gameCursor == 0) GameState.gameCursor = 8;
                                    GameRenderer.playSound(988);
                                    break;
                                case 6: case 17:
                                    if (++GameState.gameCursor == 9) GameState.gameCursor = 1;
                                    GameRenderer.playSound(988);
                                    break;
                                case 5: case 20:
                                    if (GameState.gameCursor <= 4) GameState.gameCursor += 4;
                                    else GameState.gameCursor -= 4;
                                    GameRenderer.playSound(988);
                                    break;
                            }
                            break;
                        case 10: case 11:
                            if (Canvas2.pressedKey == 20 || Canvas2.pressedKey == 5)
                                GameState.countdownTimer += 6;
                            break;
                    }
                    break;
                case 8:
                    if (Canvas2.pressedKey == 255)
                        GameState.keyCode = -1;
                    else
                        GameState.keyCode = Canvas2.pressedKey;
                    if (Canvas2.pressedKey == 13)
                        GameState.scrollOffset = -GameState.scrollLength;
                    break;
            }

            // ── dialogue input ────────────────────────────────────
            if (GameState.talkActive == 1 && GameState.talkTimer > 5
                    && GameState.tutorialState != 1) {
                switch (Canvas2.pressedKey) {
                    case 5: case 20:
                        switch (GameState.talkLine) {
                            case 2:
                                payGameReward();
                                // fall through
                            case 11: case 17: case 20:
                            case 26: case 35:
                                // mission goals checked at the end of a minigame
                                if (GameState.room >= 10 && GameState.roomDone[GameState.room] == 0) {
                                    switch (GameState.room) {
                                        case 11:
                                            if (GameState.talkLine == 2 && GameState.catchCount >= GameState.missionGoals[GameState.room])
                                                completeMission();
                                            break;
                                        case 12:
                                            if (GameState.talkLine == 11 && GameState.gameScore >= GameState.missionGoals[GameState.room])
                                                completeMission();
                                            break;
                                        case 13:
                                            if ((GameState.talkLine == 17 || GameState.talkLine == 20)
                                                    && GameState.gameScore >= GameState.missionGoals[GameState.room])
                                                completeMission();
                                            break;
                                        case 14:
                                            if ((GameState.talkLine == 17 || GameState.talkLine == 20)
                                                    && GameState.gameScore >= GameState.missionGoals[GameState.room])
                                                completeMission();
                                            break;
                                        case 15:
                                            if (GameState.talkLine == 11 && GameState.gameScore >= GameState.missionGoals[GameState.room])
                                                completeMission();
                                            break;
                                        case 16:
                                            if ((GameState.talkLine == 17 || GameState.talkLine == 20)
                                                    && GameState.gameScore >= GameState.missionGoals[GameState.room])
                                                completeMission();
                                            break;
                                        case 17:
                                            if (GameState.talkLine == 26
                                                    && GameState.round >= GameState.missionGoals[GameState.room])
                                                completeMission();
                                            break;
                                        case 18:
                                            if (GameState.talkLine == 35
                                                    && GameState.gameCount >= GameState.missionGoals[GameState.room])
                                                completeMission();
                                            break;
                                        case 19:
                                            if (GameState.talkLine == 26
                                                    && GameState.round >= GameState.missionGoals[GameState.room])
                                                completeMission();
                                            break;
                                        case 20:
                                            if (GameState.talkLine == 35
                                                    && GameState.gameCount >= GameState.missionGoals[GameState.room])
                                                completeMission();
                                            break;
                                        case 21:
                                            if (GameState.screen == 3) {
                                                GameState.missionScore += GameState.catchCount * 100;
                                                if (GameState.missionScore >= GameState.missionGoals[GameState.room])
                                                    completeMission();
                                            }
                                            break;
                                        case 22:
                                            if (GameState.screen == 4) {
                                                GameState.missionScore += GameState.gameScore * 100;
                                                if (GameState.missionScore >= GameState.missionGoals[GameState.room])
                                                    completeMission();
                                            }
                                            break;
                                        case 23:
                                            if (GameState.screen == 5) {
                                                GameState.missionScore += GameState.gameScore * 100;
                                                if (GameState.missionScore >= GameState.missionGoals[GameState.room])
                                                    completeMission();
                                            }
                                            break;
                                        case 24:
                                            if (GameState.screen == 6) {
                                                GameState.missionScore += (GameState.round + 1) * 100;
                                                if (GameState.missionScore >= GameState.missionGoals[GameState.room])
                                                    completeMission();
                                            }
                                            break;
                                        case 25:
                                            if (GameState.screen == 7) {
                                                GameState.missionScore += (GameState.gameCount + 1) * 100;
                                                if (GameState.missionScore >= GameState.missionGoals[GameState.room])
                                                    completeMission();
                                            }
                                            break;
                                        case 26:
                                            GameState.missionScore += sumGameScores();
                                            if (GameState.missionScore >= GameState.missionGoals[GameState.room])
                                                completeMission();
                                            break;
                                        case 27:
                                            if (GameState.screen == 4
                                                    && GameState.records[3] < GameState.gameScore)
                                                completeMission();
                                            break;
                                        case 28:
                                            if (GameState.screen == 5
                                                    && GameState.records[4] < GameState.gameScore)
                                                completeMission();
                                            break;
                                        case 29:
                                            if (GameState.screen == 6
                                                    && GameState.records[5] < GameState.round + 1)
                                                completeMission();
                                            break;
                                        case 30:
                                            if (GameState.screen == 7
                                                    && GameState.records[6] < GameState.gameCount)
                                                completeMission();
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
                                            GameState.randomRoll = Canvas2.randomInt(0, 2);
                                            if (GameState.randomRoll == 1) {
                                                if (GameState.ownedCount >= 1) {
                                                    GameState.talkSpeaker = 3;
                                                    GameState.talkLine = 50;
                                                } else {
                                                    GameState.talkSpeaker = 2;
                                                    GameState.talkLine = 65;
                                                }
                                            } else {
                                                returnFromMinigame();
                                            }
                                        } else {
                                            returnFromMinigame();
                                        }
                                        break;
                                    case 4:
                                        if (GameState.eventsSeen[1] == 0 && (GameState.talkLine == 11)) {
                                            if (GameState.round >= 9) {
                                                GameState.randomRoll = Canvas2.randomInt(0, 2);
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
                                                returnFromMinigame();
                                            }
                                        } else {
                                            returnFromMinigame();
                                        }
                                        break;
                                    case 5:
                                        if (GameState.eventsSeen[2] == 0 && (GameState.talkLine == 17 || GameState.talkLine == 20)) {
                                            if (GameState.gameScore > 50) {
                                                GameState.randomRoll = Canvas2.randomInt(0, 2);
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
                                                returnFromMinigame();
                                            }
                                        } else {
                                            returnFromMinigame();
                                        }
                                        break;
                                    case 6:
                                        if (GameState.eventsSeen[3] == 0 && (GameState.talkLine == 26)) {
                                            if (GameState.round >= 7) {
                                                GameState.randomRoll = Canvas2.randomInt(0, 2);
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
                                                returnFromMinigame();
                                            }
                                        } else {
                                            returnFromMinigame();
                                        }
                                        break;
                                    case 7:
                                        if (GameState.eventsSeen[4] == 0 && (GameState.talkLine == 35)) {
                                            if (GameState.gameCount >= 50) {
                                                GameState.randomRoll = Canvas2.randomInt(0, 2);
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
                                                returnFromMinigame();
                                            }
                                        } else {
                                            returnFromMinigame();
                                        }
                                        break;
                                }
                                break;
                            case 5:
                                payGameReward();
                                applyStatModifiers();
                                returnFromMinigame();
                                break;
                            case 14: case 29: case 32:
                            case 65: case 68: case 71: case 74:
                            case 77:
                                applyStatModifiers();
                                returnFromMinigame();
                                break;
                            case 41: case 44:
                                GameState.talkActive = 0; GameState.gameState = 0;
                                break;
                            case 50: case 53: case 56: case 59: case 62:
                                grantEventReward();
                                returnFromMinigame();
                                break;
                            case 83: case 86: case 89: case 92:
                            case 95: case 98:
                                GameState.talkActive = 0;
                                break;
                        }
                        break;
                }
                if (GameState.talkLine == 8) {
                    switch (Canvas2.pressedKey) {
                        case 5: case 20:
                            GameState.round++;
                            setupLevel();
                            GameState.gameState = 10;
                            startTalk(0, 3, 0);
                            break;
                        case 13:
                            GameState.talkLine = 11; GameState.talkSpeaker = 0;
                            payGameReward();
                            break;
                    }
                }
                if (GameState.talkLine == 23) {
                    switch (Canvas2.pressedKey) {
                        case 5: case 20:
                            GameState.gameHealth = 85; GameState.gameLane = 2; GameState.round++; GameState.powerLevel = 0;
                            GameState.velY = 0; GameState.gameBonus = 0; GameState.elapsedTime = 0; GameState.velX = 8;
                            GameState.gameState = 10;
                            startTalk(0, 3, 0);
                            GameState.countdownTimer = 0; GameState.gameMessage = 0; GameState.velX = 0;
                            GameState.targetPosX = 95; GameState.targetPosY = 200;
                            break;
                        case 13:
                            GameState.talkLine = 26;
                            payGameReward();
                            break;
                    }
                }
                if (GameState.talkLine == 39) {
                    switch (Canvas2.pressedKey) {
                        case 5: case 20:
                            applyEndEffects();
                            GameState.talkActive = 0; GameState.gameTicks = 0; GameState.gameScore = 0;
                            GameState.gameState = 0; GameState.gameCursor = -1;
                            GameState.gameX = 60 + Canvas2.randomInt(0, 60);
                            GameState.gameY = 40; GameState.velY = 0;
                            GameState.velX = Canvas2.randomInt(-12, 12);
                            break;
                        case 13:
                            GameState.talkActive = 0; GameState.dialog = 0; GameState.menu = 0; GameState.actionState = 0;
                            applyEndEffects();
                            GameState.npcMood = 5;
                            resetPetPosition();
                            break;
                    }
                }
                if (GameState.talkLine == 47) {
                    switch (Canvas2.pressedKey) {
                        case 5: case 20:
                            applyEndEffects();
                            GameState.talkActive = 0; GameState.gameTicks = 0; GameState.gameScore = 0;
                            GameState.gameState = 0; GameState.gameCursor = 0;
                            for (int i = 0; i <= GameState.objectCount - 1; i++)
                                GameState.objectStates[i] = 255;
                            break;
                        case 13:
                            GameState.talkActive = 0; GameState.menu = 0; GameState.actionState = 0;
                            applyEndEffects();
                            GameState.npcMood = 5;
                            resetPetPosition();
                            break;
                    }
                }
                if (GameState.talkLine == 80) {
                    switch (Canvas2.pressedKey) {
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
