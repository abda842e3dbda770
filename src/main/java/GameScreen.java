import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

final class GameScreen extends GameRenderer
{
    private static int selectedIndex = -1;

    private static void setCounters(int slotId, int countA, int countB)
    {
        GameState.assignSequence = 1;
        GameState.associateCounter = 0;
        GameState.seqCountA = countA;
        GameState.seqCountB = countB;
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

    private void drawCharacter()
    {
        GameState.score += GameScreen.computeBonus();
    }

    private static void drawBackground()
    {
        GameState.playerX = 120;
        GameState.playerY = 220;
        GameState.state = 0;
        GameState.moveDelay = 0;
        GameState.targetIndex = -1;
    }

    private void drawSpritesTop()
    {
        GameRenderer.assignSlots();
        for (int i = 0; i < 10; i++)
        {
            GameState.counts[i] = 0;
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
        GameState.budget = 1000;
        GameState.resetFlag = 0;
        GameState.subTimer = 0;

        GameState.playerX = 120;
        GameState.playerY = 220;
        GameState.state = 0;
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

        GameState.resetX = 120;
        GameState.resetY = GameState.playerY;


        for (int i = 0; i <= 6; i++)
        {
            GameState.levels[i] = 0;
        }

        GameState.dropCount = 0;

        GameState.bonusA = 0;
        GameState.rank = 0;
        GameState.bonusB = 0;
        GameState.bonusC = 0;
        GameState.bonusD = 0;
        GameState.bonusE = 0;

        GameState.timeLimit = 100000;
        GameState.dmgBase = -1;
        GameState.dmgExtra = 0;

        GameState.extraFlag = 0;
        GameState.dropCount = 0;
        GameState.lastSlot = -1;
        GameState.ammo = 12;
        GameState.nextAction = -1;
        GameState.modeFlag = 0;
        GameState.lastMove = -1;

        GameState.playerX = 120;
        GameState.playerY = 220;
        GameState.state = 0;
        GameState.moveDelay = 0;
        GameState.targetIndex = -1;
        GameState.lastDir = -1;
        Canvas2.fillTable(GameState.startValues);
        GameState.startValueC = GameState.startValues[2];
        GameState.countDown = 0;
        GameState.cooldown = 60;
        GameState.score = 0;
        GameState.timeCounter = 0;
        GameState.startLevel = 2;

        for (int i = 0; i < GameState.itemCount; i++)
        {
            GameState.itemType[i] = 255;
            GameState.itemX[i] = 0;
            GameState.itemY[i] = 0;
            GameState.itemActive[i] = 0;
        }
        GameState.itemType[0] = 6;
        GameState.itemActive[0] = 1;
        GameState.itemX[0] = 175;
        GameState.itemY[0] = 104;
        GameState.itemType[1] = 7;
        GameState.itemActive[1] = 1;
        GameState.itemX[1] = 225;
        GameState.itemY[1] = 180;

        GameState.mode = 0;
        GameState.subFlag = 0;

        pickMode();
        pickSubMode();

        GameState.pickA = 0;
        GameState.bonusLevel = 0;
        GameState.pickB = 0;
        GameState.pickC = 0;
        GameState.pickD = 0;
        GameState.pickE = 0;
        GameState.stageBonus = 0;
        GameState.lives = 0;

        GameState.stage = 0;
        GameState.countX = 0;
        GameState.countY = 0;
        GameState.energy = 100;
        GameState.bonusF = 0;
        GameState.extraC = 0;

        for (int i = 0; i <= 37; i++)
        {
            GameState.flags[i] = 0;
        }

        for (int i = 0; i <= 6; i++)
        {
            GameState.doneA[i] = 0;
            GameState.doneB[i] = 0;
        }

        GameState.healthMax = 20;
        GameState.ammo = 20;
        GameState.attrs[0] = 10 + Canvas2.randomRange(0, 10);
        GameState.attrs[1] = 20 + Canvas2.randomRange(0, 10);
        GameState.attrs[2] = 20 + Canvas2.randomRange(0, 10);
        GameState.attrs[6] = 0;

        GameState.finalFlag = 0;

    }

    private static void drawSpritesBottom()
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream(20);
        DataOutputStream d = new DataOutputStream(b);
        try
        {
            d.writeInt(GameState.savedLevel);
            d.writeInt(GameState.savedCoins);
            d.writeInt(GameState.savedKeys);
            d.writeInt(GameState.savedTools);
            d.writeInt(GameState.savedFlag);
            d.writeInt(GameState.savedStage);
        } catch (Exception err)
        {
        }
        ResourceLoader.writeRecord(GameState.saveKeyA, b.toByteArray());
        try
        {
            d.close();
        } catch (Exception err)
        {
        }
    }

    private static void drawSpritesTopShifted()
    {

        byte[] byteArray;
        byteArray = ResourceLoader.readRecord(GameState.saveKeyB);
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
                GameState.score = dataBuffer.readInt();    // 6
                GameState.subFlag = dataBuffer.readInt();
                GameState.state = dataBuffer.readInt();
                GameState.bonusLevel = dataBuffer.readInt();
                GameState.energy = dataBuffer.readInt();
                GameState.extraA = dataBuffer.readInt();   // 11
                GameState.bonusC = dataBuffer.readInt();
                GameState.bonusA = dataBuffer.readInt();
                GameState.extraB = dataBuffer.readInt();
                GameState.extraC = dataBuffer.readInt();
                GameState.budget = dataBuffer.readInt();  // 16
                GameState.lives = dataBuffer.readInt();
                GameState.stage = dataBuffer.readInt();
                GameState.stageBonus = dataBuffer.readInt();
                GameState.startLevel = dataBuffer.readInt();
                GameState.timeCounter = dataBuffer.readInt(); // 21

                for (int i = 0; i <= 3; i++)
                {
                    GameState.cardA[i] = dataBuffer.readInt();
                    GameState.cardB[i] = dataBuffer.readInt();
                }

                for (int i = 0; i <= 6; i++)
                {
                    GameState.doneA[i] = dataBuffer.readInt();
                    GameState.doneB[i] = dataBuffer.readInt();
                    GameState.levels[i] = dataBuffer.readInt();

                }
                GameState.bonusC = dataBuffer.readInt();
                GameState.bonusB = dataBuffer.readInt();
                GameState.rank = dataBuffer.readInt();
                GameState.bonusF = dataBuffer.readInt();
                GameState.timeLimit = dataBuffer.readInt();
                GameState.bonusG = dataBuffer.readInt();
                GameState.dmgBase = dataBuffer.readInt();
                GameState.dmgExtra = dataBuffer.readInt();

                GameState.finalFlag = dataBuffer.readInt();

                GameState.savedSlotA[0] = dataBuffer.readInt();
                GameState.savedSlotB[0] = dataBuffer.readInt();

                GameState.savedSlotA[1] = dataBuffer.readInt();
                GameState.savedSlotB[1] = dataBuffer.readInt();

                for (int i = 0; i <= 37; i++)
                {
                    GameState.flags[i] = dataBuffer.readInt();
                }

                for (int i = 0; i < GameState.itemCount; i++)
                {
                    GameState.itemType[i] = dataBuffer.readInt();
                    GameState.itemActive[i] = dataBuffer.readInt();
                    GameState.itemX[i] = dataBuffer.readInt();
                    GameState.itemY[i] = dataBuffer.readInt();
                }

                dataBuffer.read(GameState.counts);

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

    private void loadStatRow()
    {
        if (GameState.gameMode == 2 && GameState.modeFlag == 0)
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
                d.writeInt(GameState.score); // 6
                d.writeInt(GameState.subFlag);
                d.writeInt(GameState.state);
                d.writeInt(GameState.bonusLevel);
                d.writeInt(GameState.energy);
                d.writeInt(GameState.extraA);   // 11
                d.writeInt(GameState.bonusC);
                d.writeInt(GameState.bonusA);
                d.writeInt(GameState.extraB);
                d.writeInt(GameState.extraC);
                d.writeInt(GameState.budget);   // 16
                d.writeInt(GameState.lives);
                d.writeInt(GameState.stage);
                d.writeInt(GameState.stageBonus);
                d.writeInt(GameState.startLevel);
                d.writeInt(GameState.timeCounter);  // 21

                for (int i = 0; i <= 3; i++)
                {
                    d.writeInt(GameState.cardA[i]);
                    d.writeInt(GameState.cardB[i]);
                }

                for (int i = 0; i <= 6; i++)
                {
                    d.writeInt(GameState.doneA[i]);
                    d.writeInt(GameState.doneB[i]);
                    d.writeInt(GameState.levels[i]);
                }

                d.writeInt(GameState.bonusC);
                d.writeInt(GameState.bonusB);
                d.writeInt(GameState.rank);
                d.writeInt(GameState.bonusF);
                d.writeInt(GameState.timeLimit);
                d.writeInt(GameState.bonusG);
                d.writeInt(GameState.dmgBase);
                d.writeInt(GameState.dmgExtra);

                d.writeInt(GameState.finalFlag);

                d.writeInt(GameState.savedSlotA[0]);
                d.writeInt(GameState.savedSlotB[0]);

                d.writeInt(GameState.savedSlotA[1]);
                d.writeInt(GameState.savedSlotB[1]);

                for (int i = 0; i <= 37; i++)
                {
                    d.writeInt(GameState.flags[i]);
                }

                for (int i = 0; i < GameState.itemCount; i++)
                {
                    d.writeInt(GameState.itemType[i]);
                    d.writeInt(GameState.itemActive[i]);
                    d.writeInt(GameState.itemX[i]);
                    d.writeInt(GameState.itemY[i]);
                }

                d.write(GameState.counts);

                resetFlag = 0;
            } catch (Exception err)
            {
            }

            ResourceLoader.writeRecord(GameState.saveKeyB, b.toByteArray());

            try
            {
                d.close();
            } catch (Exception err)
            {
            }

            if (resetFlag == 0)
            {
                GameState.savedFlag = 1;
                drawSpritesBottom();

                if (GameState.nextAction != 20)
                {
                    GameState.nextScreen = 59;
                }

            } else
            {
                GameState.nextScreen = 61;
            }
        } else
        {
            GameState.nextScreen = 63;
        }
    }

    private static void drawScrollList()
    {
        GameState.endValue = GameState.startValues[2];
    }

    private static void updateFlags()
    {
        if (GameState.modeFlag == 2)
        {
            GameState.doneA[5] = 1;
            GameState.doneB[5] = 1;
        }

        if (GameState.gameMode >= 3 && GameState.gameMode <= 7)
        {
            GameState.doneA[GameState.gameMode - 3] = 1;
        }

        if (GameState.gameMode >= 3 && GameState.gameMode <= 7)
        {
            GameState.doneB[GameState.gameMode - 3] = 1;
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

    private void pickMode()
    {
        GameState.mode = Canvas2.chance(85);
        if (GameState.mode == 1)
        {
            if (GameState.startValues[0] < 7)
            {
                GameState.mode = 2;
            } else if (GameState.startValues[0] < 17)
            {
                GameState.mode = 0;
            } else if (GameState.startValues[0] <= 19)
            {
                GameState.mode = 1;
            } else
            {
                GameState.mode = 2;
            }
        } else
        {
            GameState.mode = 3;
        }

        if (GameState.rank == 1)
        {
            GameState.mode = 3;
        }

        pickSubMode();
    }

    private static void pickSubMode()
    {
        switch (GameState.mode)
        {
            case 0:
                GameState.subMode = 3;
                break;
            case 1:
                GameState.subMode = 3;
                break;
            case 2:
                if (GameState.subFlag == 0)
                {
                    GameState.subMode = 5;
                } else
                {
                    GameState.subMode = 3;
                }
                break;
            case 3:
                if (GameState.subFlag == 0)
                {
                    GameState.subMode = 4;
                } else
                {
                    GameState.subMode = 3;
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
        if (GameState.stats[GameState.cardIndex - 1] >= 60)
        {
            GameState.cardKind = 2;
            GameState.cardSlot = (GameState.cardIndex - 1) * 3 + 18 + Canvas2.randomRange(0, 3);
            GameState.cardCounter = 0;
        }
    }

    private static void upgradeState()
    {
        if (GameState.state == 0 || GameState.state == 1)
        {
            GameState.state = 3;
            GameState.resetX = 120 + 40;
            GameState.resetY = 220;
            GameState.targetIndex = 250;
        }
    }

    private void updatePlayer()
    {
        for (int i = 0; i < GameState.itemCount; i++)
        {
            if (GameState.itemType[i] != 255)
            {
                if (GameState.itemUsed[GameState.itemType[i]] == 0 && GameState.itemActive[i] == 1)
                {
                    switch (GameState.itemType[i])
                    {
                        case 24:
                            if (GameState.itemX[i] - 19 <= GameState.playerX)
                            {
                                if (GameState.itemX[i] + 19 >= GameState.playerX)
                                {
                                    if (GameState.itemY[i] - 3 <= GameState.playerY)
                                    {
                                        if (GameState.itemY[i] + 20 >= GameState.playerY)
                                        {
                                            GameState.direction = Canvas2.randomRange(1, 9);
                                        }
                                    }
                                }
                            }
                            break;
                        case 30:
                            if (GameState.itemX[i] - 17 <= GameState.playerX)
                            {
                                if (GameState.itemX[i] + 17 >= GameState.playerX)
                                {
                                    if (GameState.itemY[i] + 3 <= GameState.playerY)
                                    {
                                        if (GameState.itemY[i] + 10 >= GameState.playerY)
                                        {
                                            GameState.direction = Canvas2.randomRange(1, 9);
                                        }
                                    }

                                }
                            }
                            break;
                        case 31:
                            if (GameState.itemX[i] - 10 <= GameState.playerX)
                            {
                                if (GameState.itemX[i] + 10 >= GameState.playerX)
                                {
                                    if (GameState.itemY[i] + 2 <= GameState.playerY)
                                    {
                                        if (GameState.itemY[i] + 20 >= GameState.playerY)
                                        {
                                            GameState.direction = Canvas2.randomRange(1, 9);
                                        }
                                    }
                                }
                            }
                            break;
                        case 32:
                            if (GameState.itemX[i] - 17 <= GameState.playerX)
                            {
                                if (GameState.itemX[i] + 17 >= GameState.playerX)
                                {
                                    if (GameState.itemY[i] + 3 <= GameState.playerY)
                                    {
                                        if (GameState.itemY[i] + 20 >= GameState.playerY)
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

        GameState.playerX = GameState.moveX(GameState.direction, GameState.playerX);
        GameState.playerY = GameState.moveY(GameState.direction, GameState.playerY);

        if (GameState.pulse == 1)
        {
            for (int i = 0; i <= 5; i++)
            {
                GameState.timers[1][i]++;
                if (GameState.timers[0][i] <= GameState.timers[1][i])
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

                    GameState.timers[1][i] = 0;
                    if (GameState.stats[i] < 0)
                    {
                        GameState.stats[i] = 0;
                    }
                }
            }
        }

        if (!(GameState.targetIndex == 255 || GameState.targetIndex == 247))
        {
            // Keep the player inside the walking area
            if (GameState.playerX > 214)
            {
                GameState.playerX = 214;
                pickNewTarget();
            }
            if (GameState.playerX < 24)
            {
                GameState.playerX = 24;
                pickNewTarget();
            }
            if (GameState.playerY < 176)
            {
                GameState.playerY = 176;
                pickNewTarget();
            }
            if (GameState.playerY > 225)
            {
                GameState.playerY = 225;
                pickNewTarget();
            }
        }
    } // end of updatePlayer()

    private static void computeEdges()
    {
        GameState.savedY = GameState.playerY;
        GameState.savedX = GameState.playerX;
        GameState.span = GameState.itemY[GameState.targetIndex] - GameState.playerY;
        GameState.edgeY[0] = GameState.playerY;
        GameState.edgeY[1] = GameState.playerY + (int) (GameState.span / 2) + 0;
        GameState.edgeY[2] = GameState.playerY + GameState.span - 6;
        GameState.edgeY[3] = GameState.playerY + GameState.span;

        GameState.span = GameState.itemX[GameState.targetIndex] - GameState.playerX;
        GameState.edgeX[0] = GameState.playerX;
        GameState.edgeX[1] = GameState.playerX + (int) (GameState.span / 2);
        GameState.edgeX[2] = GameState.playerX + GameState.span - 1;
        GameState.edgeX[3] = GameState.playerX + GameState.span;
    }

    private static void computeEdgesAlt()
    {
        GameState.span = GameState.savedY - GameState.playerY;
        GameState.edgeY[0] = GameState.playerY;
        GameState.edgeY[1] = GameState.playerY + (int) (GameState.span / 2) + 0;
        GameState.edgeY[2] = GameState.playerY + GameState.span - 4;
        GameState.edgeY[3] = GameState.playerY + GameState.span;

        GameState.span = GameState.savedX - GameState.playerX;
        GameState.edgeX[0] = GameState.playerX;
        GameState.edgeX[1] = GameState.playerX + (int) (GameState.span / 2);
        GameState.edgeX[2] = GameState.playerX + GameState.span - 1;
        GameState.edgeX[3] = GameState.playerX + GameState.span;
    }

    private static void pickNewTarget()
    {
        int oldDirection = GameState.direction;
        while (GameState.direction == oldDirection)
        {
            GameState.direction = Canvas2.randomRange(1, 9);
        }
    }

    private static void applyBonus2()
    {
        if (GameState.cardIndex == 1)
        {
            GameState.stats[2] += GameState.cardBonus / 3;
            if (GameState.stats[2] > 100)
            {
                GameState.stats[2] = 100;
            }
        } else if (GameState.cardIndex == 4)
        {
            GameState.stats[0] += GameState.cardBonus / 3;
            if (GameState.stats[0] > 100)
            {
                GameState.stats[0] = 100;
            }
        }
    }

    private static void pickBonusLevel()
    {
        if (GameState.progress < 20)
        {
            GameState.messageId = 26;
        } else if (GameState.progress < 40)
        {
            GameState.messageId = 25;
        } else if (GameState.progress < 70)
        {
            GameState.messageId = 24;
        } else if (GameState.progress < 90)
        {
            GameState.messageId = 3;
        } else
        {
            GameState.messageId = 13;
        }
    }

    private void checkTool()
    {
        GameState.bonusLevel = 0;
        for (int i = 0; i < GameState.itemCount; i++)
        {
            if (GameState.itemActive[i] == 1)
            {
                if (GameState.itemType[i] == 29 || GameState.itemType[i] == 30)
                {
                    GameState.bonusLevel = GameState.itemType[i] - 28;
                    if (GameState.bonusLevel == 2)
                    {
                        break;
                    }
                }
            }
        }

        if (GameState.bonusLevel == 0)
        {
            for (int i = 0; i < GameState.itemCount; i++)
            {
                if (GameState.itemType[i] <= 5)
                {
                    GameState.itemActive[i] = 1;
                    GameState.itemX[i] = 90;
                    GameState.itemY[i] = 230;
                }
            }
        } else
        {
            GameRenderer.assignSlots();
        }
    }

    private static void checkItem()
    {
        GameState.pickA = 0;
        for (int i = 0; i < GameState.itemCount; i++)
        {
            if (GameState.itemActive[i] == 1)
            {
                if (GameState.itemType[i] == 25 || GameState.itemType[i] == 26)
                {
                    GameState.pickA = GameState.itemType[i] - 24;
                    if (GameState.pickA == 2)
                    {
                        break;
                    }
                }
            }
        }
    }

    private void advanceStage()
    {
        if (GameState.stage < 5)
        {
            if (GameState.thresholds[GameState.stage + 1] <= (GameState.score + GameState.stageBonus))
            {
                GameRenderer.setPending(1002);
                GameState.rewardGiven = 0;
                GameState.stage++;
                if (GameState.stage == 1)
                {
                    GameState.attrs[6] = 0;
                }
                if (GameState.stage == 4)
                {
                    GameState.timeLimit = 100000;
                }
                GameState.stageDone = 1;
                GameState.stageTimer = 0;
                GameState.nextDelay = 10 + Canvas2.randomRange(0, 3) * 5;
                GameState.score += (GameState.score + GameState.stageBonus) / GameState.nextDelay;
            } else
            {
                GameState.stageDone = 0;
            }
        }
    } // end of advanceStage()

    private static void countHits()
    {
        if (GameState.rank >= 10)
        {
            GameState.counts[5 + GameState.gameMode - 3]++;
        }
    }
}
