// ============================================================================
//  GAME RENDERER
//
//  Drawing and state helpers for the menus and screens of the game:
//
//    - Intro slides and the title / main menu
//    - Option lists and the settings bars
//    - The scrollable text dialog
//    - Step selection and step configuration tables
//
//  Extends Canvas2, which provides the low-level drawing primitives used
//  throughout this file.
// ============================================================================

class GameRenderer extends Canvas2 {

    // Pairs of (commandFlag, commandValue), indexed by commandIndex
    private static short[] commandTable = new short[] {1, 0, 1, 1, 1, 2, 1, 3, 0, 0, 0, 1, 0, 2, 0, 3, 1, 4, 1, 255, 0, 10, 1, 6, 1, 5, 1, 7, 0, 8};

    // Draws the two flash sprites at an offset from the centre, every fourth frame
    private static void drawFrames(int offsetX, int offsetY) {
        int i;
        if (GameState.frameCounter % 4 == 0) {
            for(i = 0; i <= 1; ++i) {

                Canvas2.drawSprite(GameState.centerX + offsetX, GameState.centerY + offsetY, GameState.flashSprites[i]);
                Canvas2.drawSpriteLayer(GameState.centerX + offsetX, GameState.centerY + offsetY, GameState.flashSprites[i], 1);
            }
        }
    }
    
    // Draws layer sprites 0-2 (with their second layer) and then sprites 3-5 above the centre
    private static void drawSpritesTop() {
        int i;
        for(i = 0; i <= 2; ++i) {
            Canvas2.drawSprite(GameState.centerX, GameState.centerY - 48, GameState.layerSprites[i]);
            Canvas2.drawSpriteLayer(GameState.centerX, GameState.centerY - 48, GameState.layerSprites[i], 1);
        }

        for(i = 0; i <= 2; ++i) {

            Canvas2.drawSprite(GameState.centerX, GameState.centerY - 48, GameState.layerSprites[i + 3]);
        }

    }
    
    // Draws layer sprites 7-8 and then sprite 2 just above the centre
    private static void drawSpritesBottom() {
        int i;
        for(i = 7; i <= 8; ++i) {
            Canvas2.drawSprite(GameState.centerX, GameState.centerY - 46, GameState.layerSprites[i]);
            Canvas2.drawSpriteLayer(GameState.centerX, GameState.centerY - 46, GameState.layerSprites[i], 1);
        }

        Canvas2.drawSprite(GameState.centerX, GameState.centerY - 45, GameState.layerSprites[2]);
        Canvas2.drawSpriteLayer(GameState.centerX, GameState.centerY - 45, GameState.layerSprites[2], 1);
        
    }
    
    // Same as drawSpritesTop, shifted 5px to the right
    private static void drawSpritesTopShifted() {
        int i;
        for(i = 0; i <= 2; ++i) {

            Canvas2.drawSprite(GameState.centerX + 5, GameState.centerY - 48, GameState.layerSprites[i]);
            Canvas2.drawSpriteLayer(GameState.centerX + 5, GameState.centerY - 48, GameState.layerSprites[i], 1);
        }

        for(i = 0; i <= 2; ++i) {

            Canvas2.drawSprite(GameState.centerX + 5, GameState.centerY - 48, GameState.layerSprites[i + 3]);
        }

    }
    
    
    
    
    // Builds and shows the loading progress message with its percentage.
    final void drawProgress() {
        Canvas2.textBuffer.setLength(0);
        appendLookup(730 + GameState.stageIndex);
        appendText(" ");
        appendLookupField(849);
        appendText(GameState.progressText = Canvas2.formatString(850, (GameState.loadedCount + GameState.loadedExtra) / GameState.loadTotal));
        drawDialog(Canvas2.textBuffer.toString(), (String)null, -1);
        GameState.leftSoftKey = 758;
        GameState.rightSoftKey = -1;
    }

    
    
    
    
    // Title screen text, depending on titleState (1 or 2).
    final void drawTitle() {
        if (GameState.titleState == 1) {
            drawText(Canvas2.formatString(316, GameState.slotCount), -1, -1, 160, Canvas2.dialogFont);
        } else if (GameState.titleState == 2) {
            drawText(ResourceLoader.getString(317), -1, -1, 160, Canvas2.dialogFont);
        }
        GameState.leftSoftKey = 758;
        GameState.rightSoftKey = -1;
    }

    
    // Intro sequence: slides 0-2 advance every 25 ticks while fading in,
    // slide 3 stays until the player moves on.
    static void advanceIntro() {
        int imageId;
        GameState.slideAlpha += 2;
        if (++GameState.slideTimer >= 25 && GameState.slideIndex < 3) {
            GameState.slideTimer = 0;
            GameState.slideAlpha = 0;
            ++GameState.slideIndex;
        }
        
        // Black behind the last slide, white behind the others
        Canvas2.fillScreen(GameState.slideIndex == 3 ? 0 : 16777215);
        
        imageId = GameState.slideIndex;
        switch(GameState.slideIndex) {
            case 0:
                imageId = 971;
                break;
            case 1:
                imageId = 972;
                break;
            case 2:
                imageId = 973;
                break;
            case 3:
                imageId = 31;
                GameState.slideAlpha = 100;
                Canvas2.setFontColor(0);
                Canvas2.drawStringId(GameState.centerX, GameState.centerY + 40, 885, 33);
                GameState.leftSoftKey = 763;
                GameState.rightSoftKey = 764;
                break;
            case 4:
                imageId = 969;
                break;
            default:
                break;
        }
        
        // Image 969 is anchored to the top of the screen, the others are centred
        if (imageId == 969) {
            Canvas2.drawFadedImage(GameState.centerX, GameState.screenTop, imageId, GameState.slideAlpha, 17);
        } else {
            Canvas2.drawFadedImage(GameState.centerX, GameState.centerY, imageId, GameState.slideAlpha, 3);
        }
        
        // Blinking prompt with a 1px shadow
        if (imageId == 969 && (Canvas2.tick & 2) == 0) {
            Canvas2.setFontColor(3);
            Canvas2.drawStringId(GameState.centerX + 1, GameState.screenBottom - 9, 747, 33);
            Canvas2.setFontColor(0);
            Canvas2.drawStringId(GameState.centerX, GameState.screenBottom - 10, 747, 33);
        }
    }
    
    // Main menu screen: background image, then the scroll list, a message or the option list.
    final void drawMenuOrList() {
        Canvas2.fillScreen(16777215);
        
        Canvas2.drawImage(GameState.centerX, GameState.screenBottom, 970, 33);
        
        // If a scrollable text is active, show it
        if (GameState.scrollListActive == 1) {
            drawScrollList();
            return;
        }
        
        // Menu screens 5 and 6 show a message instead of options
        if (GameState.menuScreen == 5 || GameState.menuScreen == 6) {
            drawDialog(ResourceLoader.getString(884), (String)null, -1);
            GameState.leftSoftKey = 763;
            GameState.rightSoftKey = 764;
            return;
        }
        
        drawOptions(GameState.menuScreen, GameState.menuSelection);
    }
    
    
    
    
    // Resets the menu state and picks the starting hero, command and step for the selection.
    final void initLevel() {
        GameState.menuCounter = 0;
        GameState.menuStyle = 1;
        GameState.backgroundId = 974;
        GameState.slotCount = GameState.savedGame != null ? 5 : 4;
        GameState.menuScreen = 0;
        GameState.menuSelection = 0;
        GameState.commandIndex = 0;
        loadStatRow();
        if (GameState.menuScreen == 0) {
            switch(GameState.menuSelection) {
                case 0:
                    GameState.heroType = 2;
                    GameState.commandIndex = 6;
                    GameState.stepType = 13;
                    break;
                case 1:
                    GameState.heroType = 3;
                    GameState.commandIndex = 2;
                    GameState.stepType = 2;
                    break;
                case 2:
                    GameState.heroType = 4;
                    GameState.commandIndex = 4;
                    GameState.stepType = 8;
                    break;
                case 3:
                    GameState.heroType = 1;
                    GameState.commandIndex = 7;
                    GameState.stepType = 17;
                    break;
                case 4:
                    GameState.heroType = 4;
                    GameState.commandIndex = 3;
                    GameState.stepType = 19;
            }
        }

        GameState.roundScore = 0;
        GameState.turnCount = 0;
        GameState.moveCount = 0;
        GameState.bonusCount = 0;
        GameState.penaltyCount = 0;
    }

    // =========================================================================
    //  OPTION LIST (drawOptions)
    // =========================================================================
    // Draws the options of a menu screen, one string id per line with 22px
    // spacing. The selected option sways sideways. Screen 2 also draws two
    // level bars below its first two options.
    // =========================================================================
    private void drawOptions(int screen, int selectedIndex) {
        int firstStringId = 748;
        int optionCount = 5;
        
        if (GameState.savedGame != null) {
            ++optionCount;
        }
        
        GameState.leftSoftKey = 765;
        GameState.rightSoftKey = 762;
        
        if (screen == 0) {
            GameState.rightSoftKey = -1;  // No back key on the main menu
        }
        
        if (screen == 1) {
            firstStringId = 753;
            optionCount = 2;
        }
        
        if (screen == 2) {
            firstStringId = 755;
            optionCount = 2;
        }
        
        if (screen == 3) {
            firstStringId = 711;
            optionCount = 5;
        }
        
        Canvas2.setFontColor(3);
        int y = GameState.screenTop + 27;
        
        // Sideways offset of the selected option, following a sine wave
        int slideOffset = Canvas2.sin(Canvas2.tick * 60000) / 13107;

        // Draw the options panel background
        if (GameState.menuStyle != 1) {
            drawPanel(GameState.centerX - 60, y, GameState.centerX + 60, y + 154, true);
            y += 22;
        }
        
        Canvas2.currentFont = GameState.highlightFont;
        
        for(int i = 0; i < optionCount; ++i) {
            int h = GameState.centerX;
            
            if (i == selectedIndex) {
                h += slideOffset;
            }
            
            if (i == 4 && GameState.savedGame != null && screen == 0) {
                Canvas2.drawStringId(h, y, 886, 17);
            } else {
                Canvas2.drawStringId(h, y, firstStringId++, 17);
            }

            y += 22;
            
            // Screen 2: a level bar under each of the first two options
            if (screen == 2) {
                int barX;
                if (i == 0) {
                    barX = GameState.centerX - 30;
                    Canvas2.setColor(128, 64, 0);
                    Canvas2.fillRect(barX, y, barX + 20 * (GameState.volumeLevel + 1), y + 6);
                    Canvas2.setColor(64, 32, 0);
                    Canvas2.drawRect(barX, y, barX + 60, y + 6);
                }

                if (i == 1) {
                    barX = GameState.centerX - 30;
                    Canvas2.setColor(128, 64, 0);
                    Canvas2.fillRect(barX, y, barX + 20 * GameState.effectsLevel, y + 6);
                    Canvas2.setColor(64, 32, 0);
                    Canvas2.drawRect(barX, y, barX + 60, y + 6);
                }

                y += 22;
            }
        }

        Canvas2.currentFont = GameState.normalFont;
    }
    
    
    private static void loadStatRow() {
        if (GameState.commandIndex >= 0 && GameState.commandIndex <= 14) {
            GameState.commandFlag = commandTable[GameState.commandIndex << 1];
            GameState.commandValue = commandTable[(GameState.commandIndex << 1) + 1];
        }
        
    }
    
    // =========================================================================
    //  SCROLLABLE TEXT DIALOG  (drawScrollList)
    // =========================================================================
    // Draws the current page of the text prepared by loadText() in a framed box,
    // with a page indicator when there is more than one page.
    // =========================================================================
    private void drawScrollList() {
        // Position the dialog box centered on screen
        int x = GameState.centerX - 80;
        int y = GameState.centerY - 100;
        
        Canvas2.setColorRgb(16773312);
        Canvas2.fillRect(x, y, x + 160, y + 200);
        
        // Draw the 1px border around the dialog
        Canvas2.setColor(192, 160, 128);
        Canvas2.drawRect(x, y, x + 160, y + 200);
        
        y += 14;
        
        
        Canvas2.setTextStyle(3, 17);
        Font font = Canvas2.smallFont;
        int LINE_HEIGHT = font.getHeight();
        
        // Page indicator bar, only when there is more than one page
        y += 7;
        if (alertKind > 1) {
            Canvas2.setLineColor(3);
            
            Canvas2.drawHorizontalLine(GameState.centerX - 40, GameState.centerX + 40, y);
            
            // Marker along the bar at the current page
            Canvas2.drawSprite(2 + GameState.centerX - 40 + (bufferIndexB * 160 / 2 - 3) / (alertKind - 1), y, GameState.markerSprites[Canvas2.rollSide]);
            
            // Arrows at both ends, moving by 1px with the tick counter
            Canvas2.drawStringId(GameState.centerX - 40 - 2 - (Canvas2.tick >> 1 & 1), y, 852, 10);        // left arrow
            Canvas2.drawStringId(GameState.centerX + 40 + 3 + (Canvas2.tick >> 1 & 1), y, 853, 6);      // right arrow
            
        }
        
        // Draw the lines of the current page
        y += 14;
        int lineIndex = dirtyFlag * bufferIndexB;     // First line of the page
        
        for(int i = 0; i < dirtyFlag; ++i) {
            if (lineIndex < drawCount) {
                short a = drawBuffer[lineIndex * 2];                 // Start offset of the line
                int b = drawBuffer[lineIndex * 2 + 1] - a;           // Length of the line
                
                font.drawSubstring(Canvas2.graphics, drawLabel, GameState.centerX, y, a, b, 17);
                y += LINE_HEIGHT;
            }
            
            ++lineIndex;
        }
        
        if (GameState.menuScreen == 6) {
            GameState.leftSoftKey = 763;
            GameState.rightSoftKey = 764;
            return;
        }
        
        GameState.leftSoftKey = -1;
        GameState.rightSoftKey = 762;
        
        
    }

    
    
    // =========================================================================
    //  SCROLL TEXT STATE
    // =========================================================================
    // drawBuffer holds (start, end) offsets of each wrapped line of drawLabel;
    // drawCount is the number of lines, alertKind the number of pages and
    // bufferIndexB the current page.
    // =========================================================================
    static int drawCount;
    static short[] drawBuffer = new short[600];
    static String drawLabel;
    static int alertKind;
    static int bufferIndexB;
    
    
    // Number of lines per page
    private static int dirtyFlag;
    static void loadText(int textId) {
        
        Font font = Canvas2.smallFont;
        
        // Text 875 is built from two strings around the version
        if (textId == 875) {
            Canvas2.textBuffer.setLength(0);
            appendLookup(875);
            appendText(GameMidlet.version);
            appendLookup(876);
            drawLabel = Canvas2.textBuffer.toString();
        } else {
            drawLabel = ResourceLoader.getString(textId);
        }
        
        drawCount = wrapText(drawLabel, font, 132, drawBuffer, 0);   // Wrap the text to the box width
        dirtyFlag = (int) (158 / font.getHeight());   // 158 is the text area height
        alertKind = (int) (drawCount / dirtyFlag);
        if (alertKind * dirtyFlag != drawCount) {
            ++alertKind;
        }
        
        bufferIndexB = 0;
        GameState.scrollListActive = 1;
    }
    
    // Chooses the next step from the current step mode and kind.
    // Kinds that leave no result of their own fall back to step 1.
    static void updateNextStep() {
        
        nextStepSwitch:
        switch (GameState.stepMode) {
            case 0:
                GameState.nextStep = 1;
                return;
            case 1:
            case 4:
                switch (GameState.stepKind) {
                    case 0:
                        GameState.nextStep = Canvas2.rollValue + 1;
                        break nextStepSwitch;
                    case 1:
                        GameState.nextStep = Canvas2.rollSide;
                        break nextStepSwitch;
                    case 2:
                        GameState.nextStep = Canvas2.rollValue + 1;
                        break nextStepSwitch;
                    case 3:
                        GameState.nextStep = Canvas2.rollValue * 10;
                        break nextStepSwitch;
                    case 4:
                        GameState.nextStep = Canvas2.rollValue << 1;
                        break nextStepSwitch;
                    case 5:
                        if (Canvas2.rollFace == 0) {
                            GameState.nextStep = 6;
                            break nextStepSwitch;
                        }
                        GameState.nextStep = 7;
                        break nextStepSwitch;
                    case 6:
                        GameState.nextStep = 0;
                        break nextStepSwitch;
                    case 7:
                        GameState.nextStep = 5;
                        break nextStepSwitch;
                    case 8:
                        if (Canvas2.rollFace != 0) {
                            GameState.nextStep = 0;
                            break nextStepSwitch;
                        }
                        break;
                    case 9:
                        if (Canvas2.rollFace != 0) {
                            GameState.nextStep = 8;
                            break nextStepSwitch;
                        }
                        break;
                    case 10:
                        if (Canvas2.rollFace == 0) {
                            GameState.nextStep = 2;
                            break nextStepSwitch;
                        }
                        GameState.nextStep = 1;
                        break nextStepSwitch;
                    case 11:
                        if (Canvas2.rollFace == 0) {
                            GameState.nextStep = 5;
                            break nextStepSwitch;
                        }
                        GameState.nextStep = 4;
                        break nextStepSwitch;
                    case 12:
                        if (Canvas2.rollFace != 0) {
                            GameState.nextStep = 2;
                            break nextStepSwitch;
                        }
                        break;
                    case 13:
                        if (Canvas2.rollSide == 0) {
                            GameState.nextStep = 2;
                            break nextStepSwitch;
                        }
                        GameState.nextStep = 8;
                        break nextStepSwitch;
                    case 14:
                        // Cycles through phases 0-2, advancing every third call
                        if (++GameState.cycleStep >= 3) {
                            GameState.cycleStep = 0;
                            ++GameState.cyclePhase;
                        }
                        if (GameState.cyclePhase >= 3) {
                            GameState.cyclePhase = 0;
                        }
                        GameState.nextStep = GameState.cyclePhase;
                        break nextStepSwitch;
                    case 15:
                        // Moves back and forth between phases 3 and 9
                        if (GameState.cycleStep > 0) {
                            if (GameState.cyclePhase > 9) {
                                GameState.cycleStep = -1;
                            }
                        } else if (GameState.cyclePhase < 3) {
                            GameState.cycleStep = 1;
                        }
                        if ((GameState.cyclePhase += GameState.cycleStep * Canvas2.rollValue) < 3 || GameState.cyclePhase > 9) {
                            GameState.cyclePhase = 3;
                        }
                        GameState.nextStep = GameState.cyclePhase;
                        break nextStepSwitch;
                    case 16:
                        if (GameState.tileType != 0 && GameState.tileType != 1 && GameState.tileType != 2 && GameState.tileType != 4 && GameState.tileType != 5 && GameState.tileType != 6 && GameState.tileType != 7) {
                            if (GameState.tileType != 3 && GameState.tileType != 8) {
                                if (GameState.tileType != 9 && GameState.tileType != 10) {
                                    GameState.nextStep = 9;
                                    break nextStepSwitch;
                                }
                                GameState.nextStep = 5;
                                break nextStepSwitch;
                            }
                            GameState.nextStep = 1;
                            break nextStepSwitch;
                        }
                        GameState.nextStep = 4;
                        break nextStepSwitch;
                    case 17:
                        if (GameState.targetKind != 0 && GameState.targetSlot != 5 && GameState.targetSlot != 10 && GameState.targetSlot != 14 && GameState.targetSlot != 15 && GameState.targetSlot != 16) {
                            if (GameState.targetKind != 1 && GameState.targetSlot != 2 && GameState.targetSlot != 3 && GameState.targetSlot != 11 && GameState.targetSlot != 12 && GameState.targetSlot != 13) {
                                if (GameState.targetKind != 6 && GameState.targetSlot != 7 && GameState.targetSlot != 8 && GameState.targetSlot != 9) {
                                    break;
                                }
                                GameState.energyDelta = 1;
                                break;
                            }
                            GameState.energyDelta = -1;
                            break;
                        }
                        GameState.energyDelta = 0;
                        break;
                    default:
                        return;
                }
                GameState.nextStep = 1;
                return;
            case 2:
                GameState.nextStep = 1;
                break;
            default:
                break;
        }
    }
    
    
    // Sets up the selection range, mode and result for the current step type.
    // Cases that break out of the switch also reset rangeOffset and selectMode.
    static void configureStep() {
        switch (GameState.stepType) {
            case 0:
                GameState.stepActive = 0;
                GameState.stepKind = 0;
                GameState.rangeStart = Canvas2.rollValue;
                GameState.rangeEnd = 13;
                break;
            case 1:
                GameState.stepActive = 1;
                GameState.stepKind = 17;
                GameState.rangeStart = 1;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                GameState.selectMode = 1;
                if (GameState.targetSlot <= 6) {
                    GameState.stepActive = 0;
                    GameState.rangeStart = 0;
                    return;
                }
                GameState.stepResult = 5 + GameState.targetSlot;
                return;
            case 2:
                GameState.stepActive = 1;
                GameState.stepKind = 2;
                GameState.stepResult = Canvas2.rollSide;
                GameState.rangeStart = Canvas2.rollValue;
                GameState.rangeEnd = 10 + (Canvas2.rollValue << 2);
                GameState.rangeOffset = 0;
                GameState.selectMode = 0;
                if (Canvas2.rollSide == 2) {
                    GameState.stepActive = 0;
                }
                GameState.rangeStart = Canvas2.rollValue;
                GameState.rangeEnd = Canvas2.rollValue + 10;
                break;
            case 3:
                GameState.stepActive = 0;
                GameState.stepKind = 1;
                GameState.rangeStart = Canvas2.rollValue;
                GameState.rangeEnd = Canvas2.rollValue + 7;
                break;
            case 4:
                GameState.stepActive = 1;
                GameState.stepKind = 13;
                GameState.stepResult = Canvas2.rollSide + 13;
                GameState.rangeStart = 1;
                GameState.rangeEnd = 10;
                GameState.rangeOffset = 0;
                GameState.selectMode = 2;
                if (Canvas2.rollSide == 0) {
                    GameState.rangeEnd = 13;
                    GameState.rangeStart = 0;
                    GameState.stepActive = 0;
                    return;
                }
                return;
            case 5:
                GameState.stepActive = 1;
                GameState.stepKind = 16;
                GameState.rangeStart = 1;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                GameState.selectMode = 4;
                if (GameState.tileType != 0 && GameState.tileType != 2 && GameState.tileType != 4 && GameState.tileType != 6 && GameState.tileType != 7) {
                    if (GameState.tileType != 1 && GameState.tileType != 5) {
                        if (GameState.tileType == 9) {
                            GameState.rangeStart = 0;
                            GameState.rangeEnd = 10;
                            GameState.selectMode = 1;
                            GameState.stepResult = 15;
                            return;
                        }
                        GameState.stepActive = 1;
                        return;
                    }
                    GameState.selectMode = 3;
                    GameState.stepResult = 5;
                    return;
                }
                GameState.selectMode = 3;
                GameState.stepResult = 4;
                return;
            case 6:
                GameState.stepActive = 0;
                GameState.stepKind = 12;
                GameState.rangeStart = 1;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                if (Canvas2.rollFace == 0) {
                    GameState.selectMode = 3;
                    return;
                }
                GameState.selectMode = 4;
                return;
            case 7:
                GameState.stepActive = 0;
                GameState.stepKind = 14;
                GameState.rangeStart = 1;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                if (GameState.cyclePhase == 0) {
                    GameState.selectMode = 3;
                    return;
                }
                GameState.selectMode = 4;
                return;
            case 8:
                GameState.stepActive = 1;
                GameState.stepKind = 11;
                GameState.rangeStart = 1;
                GameState.rangeEnd = 9;
                GameState.rangeOffset = 0;
                GameState.selectMode = 3;
                if (Canvas2.rollFace != 2 && Canvas2.rollFace != 3) {
                    GameState.rangeStart = 0;
                    GameState.stepActive = 0;
                    return;
                }
                GameState.stepResult = Canvas2.rollFace + 2;
                return;
            case 9:
                GameState.stepActive = 1;
                GameState.stepKind = 0;
                GameState.stepResult = Canvas2.rollSide + 22;
                GameState.rangeStart = Canvas2.rollValue;
                GameState.rangeEnd = 7;
                GameState.rangeOffset = 0;
                GameState.selectMode = 0;
                if (Canvas2.rollSide == 2) {
                    GameState.stepActive = 0;
                    return;
                }
                return;
            case 10:
                GameState.stepActive = 0;
                GameState.rangeStart = 0;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                GameState.selectMode = 1;
                GameState.stepKind = 15;
                return;
            case 11:
                GameState.stepActive = 1;
                GameState.stepKind = 6;
                GameState.rangeStart = 0;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                GameState.selectMode = 4;
                if (GameState.fieldLevel >= 7) {
                    GameState.stepResult = 16;
                    return;
                }
                GameState.stepResult = 17;
                return;
            case 12:
                GameState.stepActive = 1;
                GameState.stepKind = 7;
                GameState.rangeStart = 0;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                GameState.selectMode = 2;
                if (Canvas2.rollFace != 2 && Canvas2.rollFace != 3) {
                    if (Canvas2.rollFace != 4 && Canvas2.rollFace != 5) {
                        GameState.stepActive = 0;
                        return;
                    }
                    GameState.stepResult = 13;
                    return;
                }
                GameState.stepResult = 12;
                return;
            case 13:
                GameState.stepActive = 1;
                GameState.stepKind = 1;
                GameState.rangeStart = Canvas2.rollValue;
                GameState.rangeEnd = Canvas2.rollValue + 7;
                GameState.rangeOffset = 0;
                GameState.selectMode = 0;
                GameState.stepResult = Canvas2.rollValue + 6;
                return;
            case 14:
                GameState.stepActive = 1;
                GameState.stepKind = 5;
                GameState.rangeStart = Canvas2.rollValue;
                GameState.rangeOffset = 0;
                GameState.selectMode = 0;
                if (Canvas2.rollFace != 2 && Canvas2.rollFace != 3) {
                    GameState.stepActive = 0;
                    return;
                }
                GameState.stepResult = Canvas2.rollFace + 18;
                return;
            case 15:
                GameState.stepActive = 1;
                GameState.stepKind = 9;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                GameState.selectMode = 1;
                if (Canvas2.rollFace != 2 && Canvas2.rollFace != 3) {
                    GameState.rangeStart = 1;
                    GameState.stepActive = 0;
                    return;
                }
                GameState.rangeStart = 0;
                GameState.stepResult = 2;
                return;
            case 16:
                GameState.stepActive = 0;
                GameState.stepKind = 2;
                GameState.rangeStart = Canvas2.rollValue;
                GameState.rangeEnd = Canvas2.rollValue + 9;
                GameState.rangeOffset = 0;
                GameState.selectMode = 2;
                return;
            case 17:
                GameState.stepActive = 0;
                GameState.stepKind = 3;
                GameState.rangeStart = Canvas2.rollValue;
                GameState.rangeEnd = Canvas2.rollSide + 9;
                GameState.rangeOffset = 0;
                GameState.selectMode = 2;
                return;
            case 18:
                GameState.stepActive = 1;
                GameState.stepKind = 8;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                GameState.selectMode = 1;
                if (Canvas2.rollFace != 2 && Canvas2.rollFace != 3) {
                    GameState.stepActive = 0;
                    GameState.rangeStart = 1;
                    return;
                }
                GameState.stepResult = Canvas2.rollFace + 8;
                GameState.rangeStart = 0;
                return;
            case 19:
                GameState.stepActive = 1;
                GameState.stepKind = 4;
                GameState.stepResult = Canvas2.rollValue + 2;
                GameState.rangeStart = Canvas2.rollValue;
                GameState.rangeEnd = Canvas2.rollValue + 10;
                break;
            case 20:
                GameState.stepActive = 1;
                GameState.stepKind = 10;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                if (Canvas2.rollFace != 2 && Canvas2.rollFace != 3) {
                    GameState.stepActive = 0;
                    GameState.rangeStart = 0;
                    GameState.selectMode = 1;
                    return;
                }
                GameState.stepResult = Canvas2.rollFace + 6;
                GameState.rangeStart = 1;
                GameState.selectMode = 0;
                return;
            case 21:
                GameState.stepActive = 1;
                GameState.stepKind = 0;
                GameState.stepResult = Canvas2.rollSide + 18;
                GameState.rangeStart = 0;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                GameState.selectMode = 1;
                if (Canvas2.rollSide == 2) {
                    GameState.stepActive = 0;
                    return;
                }
                return;
            case 22:
                GameState.stepActive = 1;
                GameState.stepKind = 0;
                GameState.stepResult = Canvas2.rollSide + 18;
                GameState.rangeStart = Canvas2.rollValue;
                GameState.rangeEnd = 10 + (Canvas2.rollValue << 2);
                GameState.rangeOffset = 0;
                GameState.selectMode = 0;
                if (Canvas2.rollSide == 2) {
                    GameState.stepActive = 0;
                }
                GameState.rangeStart = Canvas2.rollValue;
                GameState.rangeEnd = Canvas2.rollValue + 10;
                break;
            case 23:
                GameState.stepActive = 0;
                GameState.stepKind = 12;
                GameState.rangeStart = 1;
                GameState.rangeEnd = 13;
                GameState.rangeOffset = 0;
                if (Canvas2.rollFace == 0) {
                    GameState.selectMode = 3;
                    return;
                }
                GameState.selectMode = 4;
                return;
            case 24:
                GameState.stepKind = 2;
                GameState.rangeStart = Canvas2.rollValue;
                if (GameState.playerSlot < 5) {
                    GameState.rangeEnd = 13;
                }
                if (GameState.playerSlot >= 5) {
                    GameState.rangeEnd = 7;
                }
                GameState.rangeOffset = 0;
                GameState.selectMode = 2;
                return;
            case 25:
                GameState.stepKind = 2;
                GameState.rangeStart = Canvas2.rollValue;
                if (GameState.playerSlot < 5) {
                    GameState.rangeEnd = 14;
                }
                if (GameState.playerSlot >= 5) {
                    GameState.rangeEnd = 15;
                }
                GameState.rangeOffset = 0;
                if (Canvas2.rollFace == 0) {
                    GameState.selectMode = 3;
                    return;
                }
                GameState.selectMode = 4;
                return;
            case 26:
                GameState.stepKind = 2;
                GameState.rangeStart = Canvas2.rollValue;
                if (GameState.playerSlot < 5) {
                    GameState.rangeEnd = 14;
                }
                if (GameState.playerSlot >= 5) {
                    GameState.rangeEnd = 15;
                }
                GameState.rangeOffset = 0;
                if (Canvas2.rollFace == 0) {
                    GameState.selectMode = 3;
                    return;
                }
                GameState.selectMode = 4;
                return;
            case 27:
                GameState.stepActive = 0;
                GameState.stepKind = 0;
                GameState.rangeStart = Canvas2.rollValue;
                if (Canvas2.rollValue == 1) {
                    GameState.rangeEnd = 10;
                    break;
                }
                GameState.rangeEnd = 13;
                break;
            default:
                return;
        }
        GameState.rangeOffset = 0;
        GameState.selectMode = 0;
    }

    
    
    
}
