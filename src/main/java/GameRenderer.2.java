class GameRenderer extends Canvas2 {
    static int bufferIndexB;

    final void drawTurnLabel() {
        int increment2 = 0;
        if (GameState.turnPhase == 0){
        	if (GameState.paused !=1 && GameState.counters[2]%2 !=0 && GameState.stepSize ==1) {
        		increment2 =984;
                GameState.nextState =984;
        	}
        	if (GameState.counters[2]%2 ==0) {
                Canvas2.drawImage(GameState.centerX, GameState.centerY - 20, GameState.panelSprites[8]);
                Canvas2.drawTransformed(GameState.centerX, GameState.centerY - 20, GameState.panelSprites[8], 1);
        	} else {
                Canvas2.drawImage(GameState.centerX, GameState.centerY - 20 - (Canvas2.blinkPhase << 2), GameState.panelSprites[8]);
                Canvas2.drawTransformed(GameState.centerX, GameState.centerY - 20 - (Canvas2.blinkPhase << 2), GameState.panelSprites[8], 1);
        	}
        }
        else {
            Canvas2.drawImage(GameState.centerX, GameState.centerY - 45, GameState.panelSprites[8]);
            Canvas2.drawTransformed(GameState.centerX, GameState.centerY - 45, GameState.panelSprites[8], 1);
        }

        Canvas2.drawImage(GameState.centerX, GameState.centerY - 20 - GameState.turnPhase * 10, GameState.panelSprites[0]);
        Canvas2.drawTransformed(GameState.centerX, GameState.centerY - 20 - GameState.turnPhase * 10, GameState.panelSprites[0], 1);

        String string = "";
        if(GameState.turnPhase == 0) {
        	string = ResourceLoader.getString(802);
            GameState.leftSoftKey = 763;
            GameState.rightSoftKey = 764;
        }else if (GameState.messageType == -1){
   		 	string = ResourceLoader.getString(247 + GameState.messageIndex);
 		 	GameState.leftSoftKey = 758;
 		 	GameState.rightSoftKey = -1;

 		} else if (GameState.messageType == 0){
   		 	string = ResourceLoader.getString(247 + GameState.actionType +13);
            GameState.leftSoftKey = 763;
            GameState.rightSoftKey = 764;

        } else if (GameState.messageType == 1){
   		 	string = ResourceLoader.getString(265);
            GameState.leftSoftKey = 763;
            GameState.rightSoftKey = 764;

        } else if (GameState.messageType == 2){
        	 if (GameState.amount == -10 ) {
		        	 if(GameState.actionType == 3){
		   			 	string = ResourceLoader.getString(803);
		        	 }
		     		 if (GameState.actionType == 4) {
		     			string = ResourceLoader.getString(804);
		 	 		 }
        	 } else {
		        	 if(GameState.actionType == 3){
		   			 	string = Canvas2.formatString(805,GameState.amount * 10000) ;
		        	 }
		     		 if (GameState.actionType == 4) {
			 			string = Canvas2.formatString(806,GameState.amount * 10000) ;
		 	 		 }
        	 }

            GameState.leftSoftKey = 763;
            GameState.rightSoftKey = 764;


        } else if (GameState.messageType == 3){
   		 	string = ResourceLoader.getString(247 + GameState.actionType +13);
 		 	GameState.leftSoftKey = 758;
 		 	GameState.rightSoftKey = -1;
        }


        drawText(string, -1, GameState.centerY - GameState.turnPhase * 10 + 15, 160, Canvas2.textFont);
    }
//////////////////////HP////////////////////////////////
    // Draws two overlapping fills on a 65-pixel dark bar, then its frame.
    private static void drawDoubleBar(int x, int y, int fill1, int fill2, int color1, int color2) {
        Canvas2.setColor(0);
        Canvas2.fillRect(x + 1, y, x + 1 + 65, y + 3);
        if (fill1 > 0) {
            Canvas2.setColor(color1);
            Canvas2.drawHLine(x + 1, x + 1 + fill1, y);
            Canvas2.drawHLine(x, x + fill1, y + 1);
            Canvas2.drawHLine(x + 1, x + 1 + fill1, y + 2);
            Canvas2.drawHLine(x, x + fill1, y + 3);
        }
        if ( fill2 > 0) {
            Canvas2.setColor(color2);
            Canvas2.drawHLine(x + 1, x + 1 + fill2, y);
            Canvas2.drawHLine(x, x + fill2, y + 1);
            Canvas2.drawHLine(x + 1, x + 1 + fill2, y + 2);
            Canvas2.drawHLine(x, x + fill2, y + 3);
        }
        Canvas2.drawImage(x, y - 1, GameState.hudSprites[12]);
    }

    final void drawHealthBar2() {
        int graph2 = 65 * GameState.stats[GameState.selectedStat] / 100;
        if (++GameState.healthBarTimer > 8) {
            GameState.healthBarShown = graph2;
        }
        if ( GameState.healthBarShown < graph2) {
            drawDoubleBar(GameState.offsetX + 20, GameState.offsetY + 19, graph2, GameState.healthBarShown,  GameState.statColors[1][GameState.selectedStat],  GameState.statColors[0][GameState.selectedStat]);
        } else {
            if ( GameState.healthBarShown > graph2) {
                drawDoubleBar(GameState.offsetX + 20, GameState.offsetY + 19, GameState.healthBarShown, graph2, GameState.statColors[1][GameState.selectedStat],  GameState.statColors[0][GameState.selectedStat]);
            } else {
                drawDoubleBar(GameState.offsetX + 20, GameState.offsetY + 19, GameState.healthBarShown, 1,  GameState.statColors[0][GameState.selectedStat] ,  GameState.statColors[0][GameState.selectedStat]);
            }
        }
        Canvas2.drawImage(GameState.offsetX + 20 - 10, GameState.offsetY + 19, GameState.statIcons[GameState.selectedStat]);
    }
    final void drawPowerBar() {
        int some2 = 65 * GameState.power / 100;
        if (++GameState.powerBarTimer > 8) {
            GameState.powerBarShown = some2;
        }
        int to_big;
        if ( GameState.powerBarShown < some2) {
            to_big = 1;
        } else {
            to_big = 0;
            if ( GameState.powerBarShown > some2) {
                drawDoubleBar(GameState.offsetX + 20, GameState.offsetY + 19, some2, GameState.powerBarShown, 115, 117);
                Canvas2.drawImage(GameState.offsetX + 20 + 1 + GameState.powerBarShown, GameState.offsetY + 19, GameState.hudSprites[14]);

            } else {
                int color = 117;
                if(GameState.power <= 15){
                	color =  181;
                }
                drawDoubleBar(GameState.offsetX + 20, GameState.offsetY + 19, GameState.powerBarShown, 1, color, color);
                Canvas2.drawImage(GameState.offsetX + 20 + 1 + GameState.powerBarShown, GameState.offsetY + 19, GameState.hudSprites[14]);

            }
        }
        if (to_big != 0) {
            drawDoubleBar(GameState.offsetX + 20, GameState.offsetY + 19, some2, GameState.powerBarShown, 115, 117);
            Canvas2.drawImage(GameState.offsetX + 20 + 1 + some2, GameState.offsetY + 19, GameState.hudSprites[14]);
        }
        Canvas2.drawImage(GameState.offsetX + 20 - 10, GameState.offsetY + 19, GameState.hudSprites[13]);
    }

    final void drawCurrentMessage() {
        drawMessage(ResourceLoader.getString(72 + GameState.messageId));
    }
//////////////////////STATS////////////////////////////////
    static void drawStatsPanel() {
        Canvas2.setRgb(192, 160, 128);
        Canvas2.fillRect(GameState.centerX - 80, 47 + GameState.offsetY, GameState.centerX + 80, 209 + GameState.offsetY);
        for (int i = 0; i <= 2; ++i) {
            Canvas2.drawImage(GameState.centerX, GameState.offsetY + 130, GameState.statsPanelSprites[i]);
            Canvas2.drawTransformed(GameState.centerX, GameState.offsetY + 130, GameState.statsPanelSprites[i], 1);
        }

        Canvas2.setRgb(192, 128, 0);
        Canvas2.fillRect(GameState.centerX - 80, GameState.offsetY + 61, GameState.centerX + 80, GameState.offsetY + 61 + 1);
        Canvas2.fillRect(GameState.centerX - 80, GameState.offsetY + 159, GameState.centerX + 80, GameState.offsetY + 159 + 1);
        Canvas2.drawAnchored(GameState.centerX, GameState.offsetY + 61, GameState.statsPanelSprites[4], 3);
        int rowY = GameState.offsetY + 80;

        for (int i = 0; i <= 5; ++i) {
            Canvas2.setFontStyle(3);
            Canvas2.drawString(GameState.centerX - 75, rowY, i + 783, 6);
            Canvas2.setColor(0);
            Canvas2.fillRect(GameState.centerX - 27, rowY - 4, GameState.centerX - 27 + 100, rowY + 4);
            Canvas2.setColor(GameState.statBarColors[i]);
            Canvas2.fillRect(GameState.centerX - 27, rowY - 4, GameState.centerX - 27 + 100 * GameState.stats[i] / 100, rowY + 4);
            Canvas2.drawImage(GameState.centerX - 27, rowY - 4, GameState.statsPanelSprites[3]);
            rowY += 13;
        }

        Canvas2.drawString(GameState.centerX - 75, GameState.offsetY + 172, 789, 6);
        int iconWidth = Metrics.widthOf(653);

        // Five icons, the filled ones clipped to the current power
        for (int i = 0; i < 5; ++i) {
            Canvas2.drawAnchored(GameState.centerX - 16 + i * iconWidth, 172 + GameState.offsetY, 653, 6);
            if (GameState.power < 100) {
                Canvas2.setClip(GameState.centerX - 16, 0, iconWidth * 5 * GameState.power / 100, Canvas2.screenHeight);
            }
            Canvas2.drawAnchored(GameState.centerX - 16 + i * iconWidth, 172 + GameState.offsetY, 654, 6);
            Canvas2.resetClip();
        }

        Canvas2.drawString(GameState.centerX - 75, GameState.offsetY + 192, 790, 6);
        Canvas2.setColor(0);
        Canvas2.fillRect(GameState.centerX - 27, GameState.offsetY + 192 - 4, GameState.centerX - 27 + 100, GameState.offsetY + 192 + 4);
        Canvas2.setRgb(255, 0, 0);

        int fill = 100 * ((GameState.score + GameState.bonusScore) / 50000) / 100;
        if (fill > 100) {
            fill = 100;
        }
        Canvas2.fillRect(GameState.centerX - 27, GameState.offsetY + 192 - 4, GameState.centerX - 27 + fill, GameState.offsetY + 192 + 4);
        Canvas2.setRgb(192, 128, 0);
        Canvas2.drawRect(GameState.centerX - 27, GameState.offsetY + 192 - 4, GameState.centerX - 27 + 100, GameState.offsetY + 192 + 4);

        Canvas2.setColor(3);
        Canvas2.drawRect(GameState.centerX - 27 + 1, GameState.offsetY + 192 - 4 + 1, GameState.centerX - 27 + 100 - 1, GameState.offsetY + 192 + 4 - 1);
        GameState.leftSoftKey = 758;
        GameState.rightSoftKey = -1;
    }

    static void drawSprites() {
        for (int i = 0; i < GameState.pieceCount; ++i) {
            if (GameState.pieceState[i] >= 1 && GameState.typeHidden[GameState.pieceType[i]] == 0 && (GameState.activePiece != i || GameState.mode != 4)) {
                int spriteIndex = 0;
                if (GameState.pieceType[i] >= 19 && GameState.pieceType[i] <= 27) {
                    spriteIndex = GameState.pieceType[i] - 19;
                } else if (GameState.pieceType[i] >= 29 && GameState.pieceType[i] <= 32) {
                    spriteIndex = GameState.pieceType[i] - 20;
                } else if (GameState.pieceType[i] >= 37 && GameState.pieceType[i] <= 39) {
                    spriteIndex = GameState.pieceType[i] - 23;
                } else if (GameState.pieceType[i] == 34) {
                    spriteIndex = 13;
                } else if (GameState.pieceType[i] == 41) {
                    spriteIndex = 17;
                }
                Canvas2.drawImage(GameState.pieceX[i] + GameState.offsetX, GameState.pieceY[i] + GameState.offsetY, GameState.pieceSprites[spriteIndex]);
            }
        }
        if (7 != GameState.mode) {
	            if (GameState.playerState != 4) {
	                if (GameState.playerState == 2 && GameState.jumpPhase >= 2 && GameState.jumpPhase < 4) {
	                    Canvas2.drawImage(GameState.playerX + GameState.offsetX, GameState.playerY + GameState.offsetY, GameState.playerSprites[12]);
	                } else {
	                    Canvas2.drawImage(GameState.playerX + GameState.offsetX, GameState.playerY + GameState.offsetY, GameState.playerSprites[11]);
	                }
	            } else if (GameState.pieceType[GameState.targetPiece] == 22 && GameState.actionTimer <= 3) {
	                Canvas2.drawImage(GameState.playerX + GameState.offsetX, GameState.playerY + GameState.offsetY, GameState.playerSprites[11]);
	            }
        }
    }

    static void drawChoiceMenu() {
        if (GameState.menuTimer <= 6) {
            Canvas2.drawImage(GameState.centerX, GameState.centerY - 20 - Canvas2.blinkPhase, GameState.panelSprites[8]);
            Canvas2.drawTransformed(GameState.centerX, GameState.centerY - 20 - Canvas2.blinkPhase, GameState.panelSprites[8], 1);
            ++GameState.menuTimer;
        } else {
            Canvas2.drawImage(GameState.centerX, GameState.centerY - 20, GameState.panelSprites[8]);
            Canvas2.drawTransformed(GameState.centerX, GameState.centerY - 20, GameState.panelSprites[8], 1);
        }

        Canvas2.drawImage(GameState.centerX, GameState.centerY - 20, GameState.panelSprites[0]);
        Canvas2.drawTransformed(GameState.centerX, GameState.centerY - 20, GameState.panelSprites[0], 1);
        Canvas2.setFontStyle(3);
        int x = GameState.centerX - 60;
        for (int i = 0; i <= 2; ++i) {
            if (GameState.selection == i) {
                Canvas2.drawAnchored(x, GameState.centerY + 20, 581, 3);
                Canvas2.drawString(x, GameState.centerY + 20, i + 432, 3);
            } else {
                Canvas2.drawAnchored(x, GameState.centerY + 50, 581, 3);
                Canvas2.drawString(x, GameState.centerY + 50, i + 432, 3);
            }
            x += 60;
        }
        int boxY = GameState.centerY - 88;
        drawFrame(GameState.centerX - 60, boxY, GameState.centerX + 60, boxY + 21);
        GameState.selectionLabel = Canvas2.formatString(807, GameState.itemValues[GameState.selection + 42]);
        Canvas2.drawAnchored(GameState.centerX, boxY + 10, GameState.selectionLabel, 3);
        GameState.leftSoftKey = 765;
        GameState.rightSoftKey = 762;
    }

    static void drawItemGrid() {
        if (GameState.gridMode == 2) {
            drawFrame(GameState.centerX - 88, 42 + GameState.offsetY, GameState.centerX + 88, 220 + GameState.offsetY);
        } else {
            drawFrame(GameState.centerX - 88, 42 + GameState.offsetY, GameState.centerX + 88, 115 + GameState.offsetY);
        }

        int i;
        for (i = 0; i <= 2; ++i) {
            if (i == 0 || GameState.gridMode == 2) {
                Canvas2.drawImage(GameState.centerX - 3, 84 + i * 57 + GameState.offsetY, GameState.panelSprites[2]);
                Canvas2.drawImage(GameState.centerX - 3, 84 + i * 57 + GameState.offsetY, GameState.panelSprites[6]);
                Canvas2.drawImage(GameState.centerX - 3, 84 + i * 57 + GameState.offsetY, GameState.panelSprites[7]);
            }
        }

        if (GameState.gridMode == 2) {
            for (i = 0; i <= 1; ++i) {
                Canvas2.drawAnchored(GameState.centerX + 44, 87 + i * 57 + GameState.offsetY, GameState.panelSprites[5], 17);
                Canvas2.drawAnchored(GameState.centerX - 44, 87 + i * 57 + GameState.offsetY, GameState.panelSprites[5], 17);
                Canvas2.drawAnchored(GameState.centerX, 87 + i * 57 + GameState.offsetY, GameState.panelSprites[4], 17);
            }
        }

        for (i = 0; i <= 2; ++i) {
            for (int j = 0; j <= 2; ++j) {
                // 255 marks an empty slot
                if (GameState.gridSlots[i * 3 + j] != 255) {
                    Canvas2.drawImage(GameState.centerX + (j - 1) * 44, 61 + i * 57 + GameState.offsetY, GameState.typeIcons[GameState.pieceType[GameState.gridSlots[i * 3 + j]]]);
                }
                if (i * 3 + j == GameState.selection) {
                    Canvas2.drawImage(GameState.centerX + (j - 1) * 44, 61 + i * 57 + GameState.offsetY, 498);
                }
            }
        }

        GameState.leftSoftKey = 765;
        GameState.rightSoftKey = 762;
    }


    final void drawBannerSequence() {
        switch (GameState.bannerStep) {
            case 1:
                for (int i = 0; i < 22; ++i) {
                    Canvas2.drawImage(GameState.centerX, GameState.offsetY + i * 10, GameState.bannerSprites[3 + GameState.animX]);
                }

                if (GameState.animX > 0) {
                    Canvas2.drawImage(GameState.centerX, 220 + GameState.offsetY, GameState.bannerSprites[8 + GameState.animX]);
                }

                if (GameState.animX == 5) {
	                    if (GameState.animY < 220) {
	                        Canvas2.drawAnchored(GameState.centerX, GameState.offsetY + GameState.animY, GameState.bannerSprites[0], 33);
	                    } else {
	                        Canvas2.drawAnchored(GameState.centerX, GameState.offsetY + GameState.animY, GameState.bannerSprites[Canvas2.animFrame], 33);
	                    }
                    if (GameState.paused == 0) {
                        GameState.animY += 36;
                    }
                }

                if (GameState.animX < 5) {
                    ++GameState.animX;
                }
                if (GameState.animY >= 220) {
                    GameState.animY = 220;
                    if (( GameState.bannerTimer += GameState.stepSize) >= 7) {
                        ++GameState.bannerStep;
                        if (GameState.paused == 0) {
                            GameState.playerY += 36;
                        }
                    }
                }
                break;
            case 2:
                for (int i = 0; i < 22; ++i) {
                    Canvas2.drawImage(GameState.centerX, 0 + i * 10 + GameState.offsetY, GameState.bannerSprites[3 + GameState.animX]);
                }
                Canvas2.drawImage(GameState.centerX, 220 + GameState.offsetY, GameState.bannerSprites[8 + GameState.animX]);

                Canvas2.drawAnchored(GameState.centerX, GameState.animY + GameState.offsetY, GameState.bannerSprites[0], 33);
                if (GameState.paused == 0) {
                	GameState.playerY = (GameState.animY -= 36) + 18;
                }
                if ( GameState.animY <= -15) {
                    ++GameState.bannerStep;
                    GameState.playerState = 6;
                    GameState.layerFlags[3] = 0;
                }
                break;
            case 3:
                for (int i = 0; i < 22; ++i) {
                    Canvas2.drawImage(GameState.centerX, 0 + i * 10 + GameState.offsetY, GameState.bannerSprites[3 + GameState.animX]);
                }
                if (GameState.animX > 0) {
                    Canvas2.drawImage(GameState.centerX, 220 + GameState.offsetY, GameState.bannerSprites[8 + GameState.animX]);
                }
                if (GameState.paused == 0) {
                    --GameState.animX;
                }
                if (GameState.animX == -1) {
                    GameState.animX = 0;
                    ++GameState.bannerStep;
                }
                break;
            case 4:
                GameState.bannerStep = 0;
                GameState.nextState = -2;
                GameState.mode = 0;
                GameState.playerState = 6;
                GameState.layerFlags[3] = 0;

                applyBonus();
                drawMainScreen();
        }
    }

    final void animateTransition() {
        switch (GameState.transitionStep) {
            case 1:
                Canvas2.drawImage(GameState.animX + GameState.offsetX, GameState.animY + GameState.offsetY, GameState.transitionSprites[Canvas2.animFrame]);
                Canvas2.drawImage(GameState.animX + GameState.offsetX, GameState.animY + GameState.offsetY, GameState.transitionSprites[3]);
                if (GameState.paused == 0) {
                    GameState.animY += 4;
                    GameState.animX -= 4;
                }
                GameState.busy = 1;
                if (GameState.animY >= 225) {
                    if (GameState.paused == 0) {
                        GameState.animX += 4;
                        GameState.animY -= 4;
                    }
                    ++GameState.transitionStep;
                }
                return;
            case 2:
                Canvas2.drawImage(GameState.animX + GameState.offsetX, GameState.animY + GameState.offsetY, GameState.transitionSprites[Canvas2.animFrame]);
                Canvas2.drawImage(GameState.animX + GameState.offsetX, GameState.animY + GameState.offsetY, GameState.transitionSprites[3]);
                if (GameState.paused == 0) {
                    GameState.animX -= 4;
                }
                if (GameState.animX <= 150) {
                    GameState.cardPhase = 0;
                    GameState.cardId = 42;
                    GameState.cardSlot = GameState.selection;
                    playCard();
                    ++GameState.transitionStep;
                }
                GameState.busy = 0;
                return;
            case 3:
                Canvas2.drawTransformed(GameState.animX + GameState.offsetX, GameState.animY + GameState.offsetY, GameState.transitionSprites[Canvas2.animFrame], 1);
                if (GameState.paused == 0) {
                    GameState.animX += 4;
                }
                if (GameState.animX >= 185) {
                    ++GameState.transitionStep;
                }
                return;
            case 4:
                Canvas2.drawTransformed(GameState.animX + GameState.offsetX, GameState.animY + GameState.offsetY, GameState.transitionSprites[Canvas2.animFrame], 1);
                if (GameState.paused == 0) {
                    GameState.animX += 4;
                    GameState.animY -= 4;
                }
                if (GameState.animY <= 192) {
                    ++GameState.transitionStep;
                }
                GameState.busy = 1;
                return;
            case 5:
                GameState.transitionStep = 0;
                GameState.busy = 1;
                if (GameState.playerState != 0 && GameState.playerState != 1 && GameState.playerState != 2) {
                    return;
                }
                chooseTarget();
        }
    }

    final void drawScrollBar() {
        int lowFill = 0;
        int highFill = 0;
        int progress = (GameState.score + GameState.bonusScore - GameState.levelThresholds[GameState.level]) / ((GameState.levelThresholds[GameState.level + 1] - GameState.levelThresholds[GameState.level]) / 65);
        if (GameState.progressShown < (GameState.score + GameState.bonusScore) / (GameState.levelThresholds[GameState.level + 1] / 65)) {
            if (progress > 0) {
                highFill = progress;
                lowFill = GameState.progressShown;
            }
            if (++GameState.progressTimer > 7) {
                GameState.progressTimer = 0;
                GameState.progressShown = progress;
            }
        } else if (GameState.progressShown > (GameState.score + GameState.bonusScore) / (GameState.levelThresholds[GameState.level + 1] / 65)) {
            if (progress > 0) {
                highFill = GameState.progressShown;
                lowFill = progress;
            }
            if (++GameState.progressTimer > 7) {
                GameState.progressTimer = 0;
                GameState.progressShown = progress;
            }
        } else if (progress > 0) {
            lowFill = GameState.progressShown;
        }

        drawDoubleBar(GameState.offsetX + 20, GameState.offsetY + 7, highFill, lowFill, 121, 109);
        Canvas2.drawImage(GameState.offsetX + 20 - 12, GameState.offsetY + 7 - 2, GameState.hudSprites[11]);
    }

    private static void drawDialogBox(int textId, int pos) {


        int x = GameState.offsetX + 65;
        int y = GameState.bottomY - 45;
        int y2 = y + 25;

        if(pos  == 2) {
        	y = GameState.bottomY - 26;
        	y2 = y + 13;
        }
        drawFrame(x, y, x + 168, y2);

        Canvas2.drawImage(x, y2, GameState.hudSprites[8]);

        if (textId > 0) {
            Canvas2.setTextStyle(3, 20);
            Canvas2.drawTextBlock(x + 5, y + (y2 - y) / 2, 158, textId, 1, 16);
        }
    }

    static void drawCursor() {
        switch (GameState.playerState) {
            case 0: case 3:
                if (GameState.mode == 4) {
                    Canvas2.drawImage(GameState.playerX + GameState.offsetX, GameState.playerY + GameState.offsetY, GameState.playerSprites[GameState.playerFrame]);
                    return;
                }
                Canvas2.drawImage(1 + (GameState.playerX + -2 * Canvas2.blinkPhase) + GameState.offsetX, GameState.playerY + GameState.offsetY, GameState.playerSprites[GameState.playerFrame]);
                if (GameState.power >= 90 ) {
                    Canvas2.drawImage(GameState.playerX + GameState.offsetX, GameState.playerY + GameState.offsetY, GameState.effectSprites[Canvas2.blinkPhase + 6]);
                } else {
                    if (GameState.power >= 80 ) {
                        Canvas2.drawImage(GameState.playerX + GameState.offsetX, GameState.playerY + GameState.offsetY, GameState.effectSprites[Canvas2.blinkPhase + 20]);
                    } else {
                        if (GameState.power <= 10 ) {
                            Canvas2.drawImage(GameState.playerX + GameState.offsetX, GameState.playerY + GameState.offsetY, GameState.effectSprites[Canvas2.blinkPhase + 2]);
                        } else {
                            if (GameState.power <= 20 ) {
                                Canvas2.drawImage(GameState.playerX + GameState.offsetX, GameState.playerY + GameState.offsetY, GameState.effectSprites[Canvas2.blinkPhase + 10]);
                            }
                        }
                    }
                }
                return;
            case 1:
                if (22 == GameState.standingType) {
                    Canvas2.drawImage(GameState.playerX + GameState.offsetX, GameState.playerY + GameState.offsetY, GameState.specialSprites[GameState.specialFrame]);
                    return;
                }
                Canvas2.drawImage(GameState.playerX + GameState.shakeX + GameState.offsetX, GameState.playerY + GameState.offsetY, GameState.playerSprites[GameState.playerFrame]);
                if (GameState.effectVisible == 1) {
                    Canvas2.drawImage(GameState.playerX + GameState.shakeX + GameState.offsetX, GameState.playerY + GameState.offsetY, GameState.effectSprites[GameState.effectFrame]);
                    return;
                }
                return;
            case 2:
                if (GameState.jumpPhase == 2 || GameState.jumpPhase == 4) {
                    Canvas2.drawImage(GameState.playerX + GameState.offsetX, GameState.playerY + GameState.offsetY - GameState.jumpHeights[GameState.jumpPhase], GameState.playerSprites[2]);
                    return;
                }
                if (GameState.jumpPhase == 3) {
                    Canvas2.drawImage(GameState.playerX + GameState.offsetX, GameState.playerY + GameState.offsetY - GameState.jumpHeights[GameState.jumpPhase], GameState.playerSprites[9]);
                    return;
                }
                Canvas2.drawImage(GameState.playerX + GameState.offsetX, GameState.playerY + GameState.offsetY - GameState.jumpHeights[GameState.jumpPhase], GameState.playerSprites[1]);
                return;
            case 4:
                if (GameState.targetPiece > 240) {
                    return;
                }
                if (GameState.pieceType[GameState.targetPiece] == 36) {
                    Canvas2.drawImage(GameState.playerX + GameState.offsetX, GameState.playerY + GameState.offsetY, GameState.specialSprites[GameState.specialFrame]);
                    return;
                }
                if (GameState.pieceType[GameState.targetPiece] >= 22 && GameState.pieceType[GameState.targetPiece] <= 24) {
                    if (GameState.actionTimer <= 3 || GameState.actionTimer >= 76) {
                        Canvas2.drawImage(GameState.playerX + GameState.offsetX, GameState.playerY + GameState.offsetY, GameState.playerSprites[GameState.playerFrame]);
                    }
                } else {
                    Canvas2.drawImage(GameState.playerX + GameState.offsetX, GameState.playerY + GameState.offsetY, GameState.playerSprites[GameState.playerFrame]);
                }
                if (GameState.effectVisible == 1) {
                    Canvas2.drawImage(GameState.playerX + GameState.shakeX + GameState.offsetX, GameState.playerY + GameState.offsetY, GameState.effectSprites[GameState.effectFrame]);
                }
                return;
            case 5: case 11:
                Canvas2.drawImage(GameState.playerX + GameState.offsetX, GameState.playerY + GameState.offsetY, GameState.playerSprites[Canvas2.animFrame]);
                Canvas2.drawImage(GameState.playerX + GameState.offsetX, GameState.playerY + GameState.offsetY, GameState.playerSprites[Canvas2.animFrame]);
                return;
            default:
        }
    }


}
