class GameRenderer extends Canvas2 {
	
	final void drawFrame() {
		
		if (GameState.effectType <= 14) {
			setColor(130);
			fillRect(GameState.effectX - 41, GameState.effectY - 44, GameState.effectX + 41, GameState.effectY + 43);
			for (int i = 0; i <= 4; i++) {
				drawSprite(GameState.effectX, GameState.effectY, GameState.tableSprites[i]);
				drawSpriteFlipped(GameState.effectX, GameState.effectY, GameState.tableSprites[i], 1);
			}
		} else {
			setColor(3);
			drawRect(GameState.effectX - 45, GameState.effectY - 45, GameState.effectX + 45, GameState.effectY + 45);
		}
		
		if (GameState.effectType == 0) {
			drawSpritesTopShifted();
			drawSprite(GameState.effectX + 5, GameState.effectY - 48, GameState.propSprites[6]);
			if (GameState.effectFrame <= 15) {
				drawSprite(GameState.effectX + 5, GameState.effectY - 48, GameState.faceSprites[0]);
			} else {
				drawSprite(GameState.effectX + 5, GameState.effectY - 48, GameState.faceSprites[1]);
				if (GameState.effectFrame <= 16) {
					drawSprite(GameState.effectX + 5, GameState.effectY - 48, GameState.detailSprites[0]);
				} else {
					drawSprite(GameState.effectX + 5, GameState.effectY - 48, GameState.detailSprites[0]);
					drawSprite(GameState.effectX + 5, GameState.effectY - 48, GameState.detailSprites[1]);
				}
			}
			
			drawFrames(5, -48);
			for (int i = 0; i <= 3; i++) {
				drawSprite(GameState.effectX + 5, GameState.effectY - 48 + blinkPhase, GameState.bodySprites[i]);
			}
		}
		
		else if (GameState.effectType == 1) {
			drawSpritesTop();
			drawSprite(GameState.effectX, GameState.effectY - 48, GameState.faceSprites[2]);
			drawSpriteFlipped(GameState.effectX, GameState.effectY - 48, GameState.faceSprites[2], 1);
			drawSprite(GameState.effectX, GameState.effectY - 48 + blinkPhase, GameState.bodySprites[4]);
			drawSpriteFlipped(GameState.effectX, GameState.effectY - 48 + blinkPhase, GameState.bodySprites[4], 1);
			for (int i = 0; i <= 1; i++) {
				drawSprite(GameState.effectX - 12 + i * 24, GameState.effectY - 48, GameState.detailSprites[2]);
				drawSpriteFlipped(GameState.effectX - 12 + i * 24, GameState.effectY - 48, GameState.detailSprites[2], 1);
				if (blinkPhase == 0) {
					drawSprite(GameState.effectX - 12 + i * 24, GameState.effectY - 48, GameState.detailSprites[3]);
					drawSpriteFlipped(GameState.effectX - 12 + i * 24, GameState.effectY - 48, GameState.detailSprites[3], 1);
				}
			}
		}
		
		else if (GameState.effectType == 2) {
			drawSpritesTop();
			drawSprite(GameState.effectX, GameState.effectY - 48, GameState.faceSprites[2]);
			drawSpriteFlipped(GameState.effectX, GameState.effectY - 48, GameState.faceSprites[2], 1);
			if (blinkCounter < 3) {
				drawSprite(GameState.effectX, GameState.effectY - 48 + blinkPhase, GameState.bodySprites[4]);
				drawSpriteFlipped(GameState.effectX, GameState.effectY - 48 + blinkPhase, GameState.bodySprites[4], 1);
			} else {
				drawSprite(GameState.effectX, GameState.effectY - 48 + blinkPhase, GameState.bodySprites[5]);
				drawSpriteFlipped(GameState.effectX, GameState.effectY - 48 + blinkPhase, GameState.bodySprites[5], 1);
			}
			
			if (GameState.effectFrame % 8 == 0) {
				for (int i = 0; i <= 1; i++) {
					drawSprite(GameState.effectX, GameState.effectY - 48, GameState.flashSprites[i]);
					drawSpriteFlipped(GameState.effectX, GameState.effectY - 48, GameState.flashSprites[i], 1);
				}
			}
		}
		
		else if (GameState.effectType == 3) {
			drawSpritesTop();
			drawSprite(GameState.effectX, GameState.effectY - 48, GameState.faceSprites[3]);
			if (GameState.effectFrame >= 12 && GameState.effectFrame <= 18) {
				drawSprite(GameState.effectX, GameState.effectY - 48 - GameState.effectFrame % 2, GameState.flashSprites[2]);
				drawSpriteFlipped(GameState.effectX, GameState.effectY - 48 - GameState.effectFrame % 2, GameState.flashSprites[2], 1);
			} else {
				drawSprite(GameState.effectX, GameState.effectY - 48, GameState.flashSprites[2]);
				drawSpriteFlipped(GameState.effectX, GameState.effectY - 48, GameState.flashSprites[2], 1);
			}
			
			if (GameState.effectFrame <= 12) {
				drawFrames(0, -48);
			}
			
			if (GameState.effectFrame == 17) {
				drawSprite(GameState.effectX, GameState.effectY - 48, GameState.flashSprites[0]);
				drawSpriteFlipped(GameState.effectX, GameState.effectY - 48, GameState.flashSprites[3], 1);
			}
			if (GameState.effectFrame >= 17) {
				drawSprite(GameState.effectX, GameState.effectY - 48, GameState.detailSprites[4]);
			}
			for (int i = 0; i <= 3; i++) {
				drawSprite(GameState.effectX, GameState.effectY - 48, GameState.bodySprites[i + 6]);
			}
		}
		
		else if (GameState.effectType == 4) {
			drawSpritesTop();
			for (int i = 0; i <= 1; i++) {
				drawSprite(GameState.effectX, GameState.effectY - 48, GameState.bodySprites[i + 10]);
				drawSpriteFlipped(GameState.effectX, GameState.effectY - 48, GameState.bodySprites[i + 10], 1);
			}
			
			drawFrames(0, -48);
			drawSprite(GameState.effectX, GameState.effectY - 48, GameState.faceSprites[4]);
			drawSpriteFlipped(GameState.effectX, GameState.effectY - 48, GameState.faceSprites[4], 1);
			drawSprite(GameState.effectX, GameState.effectY - 48, GameState.faceSprites[5]);
			drawSpriteFlipped(GameState.effectX, GameState.effectY - 48, GameState.faceSprites[5], 1);
			if (GameState.effectFrame >= 16) {
				for (int i = 0; i <= 1; i++) {
					drawSprite(GameState.effectX, GameState.effectY - 48, GameState.flashSprites[i << 2]);
					drawSpriteFlipped(GameState.effectX, GameState.effectY - 48, GameState.flashSprites[i << 2], 1);
				}
				drawSprite(GameState.effectX, GameState.effectY - 48 + blinkPhase, GameState.faceSprites[5]);
				drawSpriteFlipped(GameState.effectX, GameState.effectY - 48 + blinkPhase, GameState.faceSprites[5], 1);
			}
		}
		
		else if (GameState.effectType == 5) {
			drawSpritesBottom();
			for (int i = 0; i <= 1; i++) {
				drawSprite(GameState.effectX, GameState.effectY - 43, GameState.flashSprites[i + 9]);
				drawSpriteFlipped(GameState.effectX, GameState.effectY - 43, GameState.flashSprites[i + 9], 1);
			}
			
			drawFrames(0, -43);
			for (int i = 0; i <= 1; i++) {
				drawSprite(GameState.effectX, GameState.effectY - 43, GameState.bodySprites[i + 12]);
				drawSpriteFlipped(GameState.effectX, GameState.effectY - 43, GameState.bodySprites[i + 12], 1);
			}
			drawSprite(GameState.effectX, GameState.effectY - 43, GameState.propSprites[9]);
			drawSpriteFlipped(GameState.effectX, GameState.effectY - 43, GameState.propSprites[9], 1);
			drawSprite(GameState.effectX, GameState.effectY - 43, GameState.faceSprites[6]);
			if (GameState.effectFrame % 6 <= 3) {
				drawSprite(GameState.effectX, GameState.effectY - 43, GameState.faceSprites[7]);
				drawSprite(GameState.effectX, GameState.effectY - 43, GameState.faceSprites[8]);
			}
		}
		
		else if (GameState.effectType == 6) {
			drawSpritesTop();
			for (int i = 0; i <= 3; i++) {
				drawSprite(GameState.effectX, GameState.effectY - 48, GameState.flashSprites[i + 5]);
			}
			
			drawFrames(0, -48);
			drawSprite(GameState.effectX, GameState.effectY - 48, GameState.detailSprites[5]);
			drawSpriteFlipped(GameState.effectX, GameState.effectY - 48, GameState.detailSprites[5], 1);
			drawSprite(GameState.effectX, GameState.effectY - 48, GameState.faceSprites[9]);
			drawSpriteFlipped(GameState.effectX, GameState.effectY - 48, GameState.faceSprites[9], 1);
			drawSprite(GameState.effectX, GameState.effectY - 48 + blinkPhase, GameState.faceSprites[10]);
			drawSpriteFlipped(GameState.effectX, GameState.effectY - 48 + blinkPhase, GameState.faceSprites[10], 1);
			drawSprite(GameState.effectX, GameState.effectY - 48 + blinkPhase, GameState.bodySprites[4]);
			drawSpriteFlipped(GameState.effectX, GameState.effectY - 48 + blinkPhase, GameState.bodySprites[4], 1);
		}
		
		else if (GameState.effectType == 7) {
			drawSpritesBottom();
			for (int i = 0; i <= 3; i++) {
				drawSprite(GameState.effectX, GameState.effectY - 45, GameState.flashSprites[i + 5]);
			}
			
			drawFrames(0, -43);
			drawSprite(GameState.effectX, GameState.effectY - 43, GameState.bodySprites[14]);
			drawSpriteFlipped(GameState.effectX, GameState.effectY - 43, GameState.bodySprites[14], 1);
			drawSprite(GameState.effectX, GameState.effectY - 43 - blinkPhase, GameState.faceSprites[11]);
			if (GameState.effectFrame % 6 <= 3) {
				for (int i = 0; i <= 2; i++) {
					drawSprite(GameState.effectX, GameState.effectY - 43 + GameState.effectFrame % 6, GameState.detailSprites[i + 6]);
				}
			}
		}
		
		else if (GameState.effectType == 8) {
			drawSpritesTop();
			for (int i = 0; i <= 1; i++) {
				drawSprite(GameState.effectX, GameState.effectY - 48, GameState.flashSprites[i * 11]);
				drawSpriteFlipped(GameState.effectX, GameState.effectY - 48, GameState.flashSprites[i * 11], 1);
			}
			
			drawSprite(GameState.effectX, GameState.effectY - 48, GameState.faceSprites[12 + blinkPhase]);
			drawSpriteFlipped(GameState.effectX, GameState.effectY - 48, GameState.faceSprites[12 + blinkPhase], 1);
			if (GameState.effectFrame % 4 != 3) {
				for (int i = 0; i <= GameState.effectFrame % 4; i++) {
					drawSprite(GameState.effectX, GameState.effectY - 48, GameState.detailSprites[i + 9]);
					drawSpriteFlipped(GameState.effectX, GameState.effectY - 48, GameState.detailSprites[i + 9], 1);
				}
			}
			drawSprite(GameState.effectX, GameState.effectY - 48, GameState.detailSprites[12]);
			drawSpriteFlipped(GameState.effectX, GameState.effectY - 48, GameState.detailSprites[12], 1);
			for (int i = 0; i <= 2; i++) {
				drawSprite(GameState.effectX, GameState.effectY - 48, GameState.bodySprites[i + 15]);
				drawSpriteFlipped(GameState.effectX, GameState.effectY - 48, GameState.bodySprites[i + 15], 1);
			}
		}
		
		else if (GameState.effectType == 9) {
			drawSpritesTop();
			for (int i = 0; i <= 3; i++) {
				drawSprite(GameState.effectX, GameState.effectY - 48, GameState.flashSprites[i + 5]);
			}

			drawFrames(0, -48);
			if (GameState.effectFrame >= 13) {
				for (int i = 0; i <= 1; i++) {
					drawSprite(GameState.effectX, GameState.effectY - 48, GameState.flashSprites[i * 12]);
					drawSpriteFlipped(GameState.effectX, GameState.effectY - 48, GameState.flashSprites[i * 12], 1);
				}
			}
			if (GameState.effectFrame >= 10) {
				drawSprite(GameState.effectX, GameState.effectY - 48, GameState.faceSprites[15]);
				drawSprite(GameState.effectX, GameState.effectY - 48 + GameState.effectFrame - 10, GameState.detailSprites[13]);
			} else {
				drawSprite(GameState.effectX, GameState.effectY - 48, GameState.faceSprites[14]);
			}
			drawSprite(GameState.effectX, GameState.effectY - 48, GameState.bodySprites[4]);
			drawSpriteFlipped(GameState.effectX, GameState.effectY - 48, GameState.bodySprites[4], 1);
		}
		
		else if (GameState.effectType == 10) {
			drawSpritesTopShifted();
			drawFrames(5, -48);
			for (int i = 0; i <= 4; i++) {
				drawSprite(GameState.effectX + 5, GameState.effectY - 48, GameState.detailSprites[i + 14]);
			}
			drawSprite(GameState.effectX + 5, GameState.effectY - 48, GameState.faceSprites[17]);
			drawSprite(GameState.effectX + 5, GameState.effectY - 48, GameState.bodySprites[18]);
			drawSprite(GameState.effectX + 5, GameState.effectY - 48, GameState.bodySprites[19]);
			drawSprite(GameState.effectX + 5, GameState.effectY - 48 + blinkPhase, GameState.detailSprites[19]);
		}
		
		else if (GameState.effectType == 11) {
			drawSpritesTopShifted();
			drawFrames(5, -48);
			drawSprite(GameState.effectX + 5, GameState.effectY - 48, GameState.faceSprites[18 + blinkPhase]);
			for (int i = 0; i <= 4; i++) {
				drawSprite(GameState.effectX + 5, GameState.effectY - 48, GameState.bodySprites[i + 20]);
			}
			drawSprite(GameState.effectX + 5, GameState.effectY - 48, GameState.detailSprites[20]);
		}
		
		else if (GameState.effectType == 12) {
			drawSpritesTopShifted();
			drawFrames(5, -48);
			drawSprite(GameState.effectX + 5, GameState.effectY - 48, GameState.faceSprites[18 + blinkPhase]);
			for (int i = 0; i <= 4; i++) {
				drawSprite(GameState.effectX + 5, GameState.effectY - 48, GameState.bodySprites[i + 20]);
			}
			drawSprite(GameState.effectX + 5, GameState.effectY - 48, GameState.detailSprites[21]);
			setTextStyle(0, 17);
			if (GameState.effectFrame <= 8) {
				setColor(3);
				fillRect(GameState.effectX - 40, GameState.effectY - GameState.effectFrame - 1 + 10, GameState.effectX, GameState.effectY - GameState.effectFrame + 8 + 10);
				GameState.popupText = Canvas2.formatText("+%d", GameState.popupValue);
				drawString(GameState.effectX - 20, GameState.effectY - GameState.effectFrame + 10, GameState.popupText);
			}
		}
		
		else if (GameState.effectType == 13) {
			drawSpritesTop();
			if (GameState.effectFrame <= 15) {
				drawFrames(0, -48);
			}
			
			drawSprite(GameState.effectX, GameState.effectY - 48, GameState.bodySprites[25]);
			drawSpriteFlipped(GameState.effectX, GameState.effectY - 48, GameState.bodySprites[25], 1);
			for (int i = 0; i <= 6; i++) {
				drawSprite(GameState.effectX, GameState.effectY - 48, GameState.detailSprites[i + 22]);
			}

			if (GameState.effectFrame <= 15) {
				drawSprite(GameState.effectX, GameState.effectY - 48, GameState.faceSprites[17]);
			} else {
				drawSprite(GameState.effectX, GameState.effectY - 48, GameState.faceSprites[16]);
				drawSprite(GameState.effectX, GameState.effectY - 48, GameState.detailSprites[29]);
				drawSpriteFlipped(GameState.effectX, GameState.effectY - 48, GameState.detailSprites[29], 1);
			}

			if (GameState.effectFrame >= 10) {
				setColor(109);
				drawVLine(GameState.effectX - 1, GameState.effectY - 3, GameState.effectY - 3 + (GameState.effectFrame - 10) / 2);
				drawVLine(GameState.effectX + 1, GameState.effectY - 3, GameState.effectY - 3 + (GameState.effectFrame - 10));
			}
		}
		
		else if (GameState.effectType == 14) {
			drawSpritesTop();
			drawSprite(GameState.effectX, GameState.effectY - 48, GameState.flashSprites[3]);
			drawFrames(0, -48);
			drawSprite(GameState.effectX, GameState.effectY - 48, GameState.bodySprites[26]);
			drawSprite(GameState.effectX, GameState.effectY - 48, GameState.bodySprites[4]);
			if (GameState.effectFrame <= 10) {
				drawSprite(GameState.effectX, GameState.effectY - 48, GameState.faceSprites[21]);
			} else {
				drawSprite(GameState.effectX, GameState.effectY - 48, GameState.faceSprites[20]);
				drawSprite(GameState.effectX, GameState.effectY - 48, GameState.detailSprites[37]);
			}
			for (int i = 0; i <= 6; i++) {
				drawSprite(GameState.effectX, GameState.effectY - 48, GameState.detailSprites[i + 30]);
			}
			setTextStyle(0, 17);
			if (GameState.effectFrame <= 8) {
				setColor(3);
				fillRect(GameState.effectX - 40, GameState.effectY - GameState.effectFrame - 1 + 10, GameState.effectX, GameState.effectY - GameState.effectFrame + 8 + 10);
				GameState.popupText = Canvas2.formatText("-%d", GameState.popupValue);
				drawString(GameState.effectX - 20, GameState.effectY - GameState.effectFrame + 10, GameState.popupText);
			}
		}
		
		else if (GameState.effectType == 15) {
			setColor(1);
			fillRect(GameState.effectX - 44, GameState.effectY - 44, GameState.effectX +44, GameState.effectY +44);
			if (blinkPhase == 0) {
				drawSprite(GameState.effectX - 22, GameState.effectY - 50, GameState.sceneSprites[59]);
				drawSprite(GameState.effectX + 22, GameState.effectY - 50, GameState.sceneSprites[60]);
			} else {
				drawSprite(GameState.effectX - 22, GameState.effectY - 50, GameState.sceneSprites[60]);
				drawSprite(GameState.effectX + 22, GameState.effectY - 50, GameState.sceneSprites[59]);
			}
			
			setColor(3);
			fillRect(GameState.effectX - 45, GameState.effectY - 45, GameState.effectX + 45, GameState.effectY - 35); 
			fillRect(GameState.effectX - 45, GameState.effectY + 15, GameState.effectX + 45, GameState.effectY + 45);
			
			for (int i = 0; i <= 11; i++) {
				drawSprite(GameState.effectX, GameState.effectY - 60, GameState.sceneSprites[i]);
			}
			if (blinkCounter == 0) {
				for (int i = 0; i <= 4; i++) {
					drawSprite(GameState.effectX, GameState.effectY - 60, GameState.sceneSprites[i + 12]);
				}
			}
			if (GameState.effectFrame == 15) {
				drawSprite(GameState.effectX, GameState.effectY - 60, GameState.sceneSprites[25]);
			}
			
			if (GameState.effectFrame <= 15) {
				drawSprite(GameState.effectX, GameState.effectY - 60, GameState.sceneSprites[17]);
				drawSprite(GameState.effectX + 24, GameState.effectY - 60, GameState.sceneSprites[19]);
				drawSpriteFlipped(GameState.effectX + 24, GameState.effectY - 60, GameState.sceneSprites[19], 1);
				drawSprite(GameState.effectX, GameState.effectY - 60, GameState.sceneSprites[18]);
			} else if (GameState.effectFrame == 16) {
				drawSprite(GameState.effectX, GameState.effectY - 60, GameState.sceneSprites[20]);
				drawSprite(GameState.effectX, GameState.effectY - 60, GameState.sceneSprites[21]);
			} else if (GameState.effectFrame == 17) {
				drawSprite(GameState.effectX, GameState.effectY - 60, GameState.sceneSprites[22]);
				drawSprite(GameState.effectX, GameState.effectY - 60, GameState.sceneSprites[23]);
			} else if (GameState.effectFrame == 18) {
				drawSprite(GameState.effectX, GameState.effectY - 60, GameState.sceneSprites[24]);
			} else {
				drawSprite(GameState.effectX, GameState.effectY - 60, GameState.sceneSprites[26]);
			}
		}
		
		else if (GameState.effectType == 16 || GameState.effectType == 17) {
			
			setColor(69);
			fillRect(GameState.effectX - 44, GameState.effectY - 44, GameState.effectX +44, GameState.effectY +44);
			setColor(0);
			fillRect(GameState.effectX - 44, GameState.effectY - 44, GameState.effectX + 44, GameState.effectY - 35); 
			setColor(2);
			fillRect(GameState.effectX - 44, GameState.effectY + 15, GameState.effectX + 44, GameState.effectY + 44);
			
			drawBox(GameState.effectX + 1, GameState.effectY - 12, GameState.effectX + 42, GameState.effectY + 15, 0, 3);
			drawHLine(GameState.effectX - 44, GameState.effectX + 44, GameState.effectY + 15);
			
			for (int i = 0; i <= 3; i++) {
				drawSpriteTinted(GameState.effectX, GameState.effectY - 60, GameState.sceneSprites[i], GameState.palettes[1]);
			}
			for (int i = 0; i <= 4; i++) {
				drawSprite(GameState.effectX, GameState.effectY - 50, GameState.sceneSprites[i + 27]);
			}
			if (GameState.effectType == 17) {
				drawSprite(GameState.effectX, GameState.effectY - 50, GameState.sceneSprites[35]);
			}
			if (GameState.effectType == 16) {
				drawSprite(GameState.effectX, GameState.effectY - 50, GameState.sceneSprites[34]);
			}
			drawSprite(GameState.effectX, GameState.effectY - 60, GameState.sceneSprites[7]);
			// two rows of three slots
			for (int c = 0; c <= 5; c++) {
				int f = c;
				if (f <= 2) {
					drawSprite(GameState.effectX + f * 10, GameState.effectY - 50, GameState.sceneSprites[32]);
				} else {
					drawSprite(GameState.effectX + (f - 3) * 10, GameState.effectY - 42, GameState.sceneSprites[32]);
				}
			}

			if (GameState.effectFrame >= 3) {
				if (GameState.effectFrame <= 8) {
					for (int c = 0; c <= GameState.effectFrame - 3; c++) {
						int f = c;
						if (f <= 2) {
							drawSprite(GameState.effectX + f * 10, GameState.effectY - 50, GameState.sceneSprites[33]);
						} else {
							drawSprite(GameState.effectX + (f - 3) * 10, GameState.effectY - 42, GameState.sceneSprites[33]);
						}
					}
				} else {
					for (int c = 0; c <= 5; c++) {
						int f = c;
						if (f <= 2) {
							drawSprite(GameState.effectX + f * 10 + blinkPhase, GameState.effectY - 50, GameState.sceneSprites[33]);
						} else {
							drawSprite(GameState.effectX + (f - 3) * 10 + blinkPhase, GameState.effectY - 42, GameState.sceneSprites[33]);
						}
					}
				}
			}
			
			if (GameState.effectFrame >= 9) {
				for (int i = 0; i <= 5; i++) {
					drawSprite(GameState.effectX, GameState.effectY - 50, GameState.sceneSprites[i + 36]);
				}
			}
			if (GameState.effectFrame >= 10) {
				for (int i = 0; i <= 2; i++) {
					drawSpriteFlipped(GameState.effectX + 7 + i * 15, GameState.effectY - 50, GameState.sceneSprites[42], blinkPhase);
				}
				if (GameState.effectFrame <= 13) {
					for (int i = 0; i <= GameState.effectFrame - 13; i++) {
						drawSprite(GameState.effectX, GameState.effectY - 50, GameState.sceneSprites[i + 43]);
					}
				} else {
					for (int i = 0; i <= 3; i++) {
						drawSprite(GameState.effectX, GameState.effectY - 50, GameState.sceneSprites[i + 43]);
					}
					drawSprite(GameState.effectX, GameState.effectY - 50, GameState.sceneSprites[47]);
				}
			}
			if (GameState.effectFrame >= 12) {
				drawSprite(GameState.effectX, GameState.effectY - 50, GameState.sceneSprites[26]);
			}
		}
		
		else if (GameState.effectType == 18) {
			
			setColor(1);
			fillRect(GameState.effectX - 44, GameState.effectY - 44, GameState.effectX +44, GameState.effectY +44);
			if (blinkPhase == 0) {
				drawSprite(GameState.effectX - 22, GameState.effectY - 50, GameState.sceneSprites[59]);
				drawSprite(GameState.effectX + 22, GameState.effectY - 50, GameState.sceneSprites[60]);
			} else {
				drawSprite(GameState.effectX - 22, GameState.effectY - 50, GameState.sceneSprites[60]);
				drawSprite(GameState.effectX + 22, GameState.effectY - 50, GameState.sceneSprites[59]);
			}
			
			setColor(2);
			fillRect(GameState.effectX - 44, GameState.effectY - 44, GameState.effectX + 44, GameState.effectY - 35);
			for (int i = 0; i <= 3; i++) {
				drawSpriteTinted(GameState.effectX, GameState.effectY - 60, GameState.sceneSprites[i], GameState.palettes[2]);
			}
			if (blinkCounter == 0) {
				for (int i = 0; i <= 4; i++) {
					drawSprite(GameState.effectX, GameState.effectY - 60, GameState.sceneSprites[i + 12]);
				}
			}
			
			drawSprite(GameState.effectX, GameState.effectY - 35 + blinkPhase - GameState.effectFrame, GameState.sceneSprites[49]);
			drawSprite(GameState.effectX, GameState.effectY - 65, GameState.sceneSprites[50]);
			drawSpriteFlipped(GameState.effectX, GameState.effectY - 60, GameState.sceneSprites[50], 1);
			if (blinkPhase == 0) {
				drawSpriteFlipped(GameState.effectX, GameState.effectY - 50 - GameState.effectFrame, GameState.sceneSprites[48], 0);
			} else {
				drawSpriteFlipped(GameState.effectX + 1, GameState.effectY - 50 - GameState.effectFrame, GameState.sceneSprites[48], 1);
			}

			setColor(69);
			fillRect(GameState.effectX - 44, GameState.effectY + 40 - GameState.effectFrame, GameState.effectX + 44, GameState.effectY + 44);
		}
		
		else if (GameState.effectType == 19) {
			
			setColor(69);
			fillRect(GameState.effectX - 44, GameState.effectY - 44, GameState.effectX +44, GameState.effectY +44);
			setColor(0);
			fillRect(GameState.effectX - 44, GameState.effectY - 44, GameState.effectX + 44, GameState.effectY - 35);
			setColor(23);
			fillRect(GameState.effectX - 44, GameState.effectY + 15, GameState.effectX + 44, GameState.effectY + 44);
			for (int i = 0; i <= 3; i++) {
				drawSpriteTinted(GameState.effectX, GameState.effectY - 60, GameState.sceneSprites[i], GameState.palettes[1]);
			}
			
			for (int i = 0; i <= 2; i++) {
				drawSprite(GameState.effectX, GameState.effectY - 50, GameState.sceneSprites[i + 51]);
			}
			
			if (GameState.effectFrame <= 13) {
				drawSprite(GameState.effectX, GameState.effectY - 50, GameState.sceneSprites[54 + blinkPhase]);
			} else {
				drawSprite(GameState.effectX, GameState.effectY - 50, GameState.sceneSprites[57]);
				drawSprite(GameState.effectX, GameState.effectY - 50, GameState.sceneSprites[58]);
			}

			// widening beam over frames 10 to 12
			if (GameState.effectFrame == 10) {
				setColor(139);
				fillRect(GameState.effectX - 5, GameState.effectY - 44, GameState.effectX + 5, GameState.effectY + 14);
				setColor(129);
				fillRect(GameState.effectX - 2, GameState.effectY - 44, GameState.effectX + 2, GameState.effectY + 14);
			} else if (GameState.effectFrame == 11) {
				setColor(134);
				fillRect(GameState.effectX - 17, GameState.effectY - 44, GameState.effectX + 17, GameState.effectY + 14);
				setColor(139);
				fillRect(GameState.effectX - 8, GameState.effectY - 44, GameState.effectX + 8, GameState.effectY + 14);
				setColor(129);
				fillRect(GameState.effectX - 4, GameState.effectY - 44, GameState.effectX + 4, GameState.effectY + 14);
			} else if (GameState.effectFrame == 12) {
				setColor(134);
				fillRect(GameState.effectX - 32, GameState.effectY - 44, GameState.effectX + 32, GameState.effectY + 14);
				setColor(139);
				fillRect(GameState.effectX - 16, GameState.effectY - 44, GameState.effectX + 16, GameState.effectY + 14);
				setColor(129);
				fillRect(GameState.effectX - 8, GameState.effectY - 44, GameState.effectX + 8, GameState.effectY + 14);
			}

			drawSprite(GameState.effectX, GameState.effectY - 60, GameState.sceneSprites[7]);
			if (GameState.effectFrame >= 16) {
				drawSprite(GameState.effectX, GameState.effectY - 60 + blinkPhase, GameState.sceneSprites[26]);
				if (GameState.effectFrame <= 17) {
					drawSprite(GameState.effectX - blinkPhase, GameState.effectY - 50 - blinkPhase, GameState.sceneSprites[56]);
				}
			}

			if (GameState.effectFrame == 13) {
				setColor(0);
				fillRect(GameState.effectX - 44, GameState.effectY - 44, GameState.effectX + 44, GameState.effectY + 44);
			}
		}
		
		else if (GameState.effectType == 20) {
			setColor(3);
			fillRect(GameState.effectLeft, GameState.effectTop, GameState.effectRight, GameState.effectBottom);
			if (GameState.effectFrame < 16) {
				if (blinkPhase == 1) {
					for (int i = 0; i <= 1; i++) {
						drawSprite(GameState.effectX, GameState.effectY, GameState.finaleSprites[i]);
						drawSpriteFlipped(GameState.effectX, GameState.effectY, GameState.finaleSprites[i], 1);
					}
				}
			} else {
				for (int i = 0; i <= 1; i++) {
					drawSprite(GameState.effectX, GameState.effectY, GameState.finaleSprites[i]);
					drawSpriteFlipped(GameState.effectX, GameState.effectY, GameState.finaleSprites[i], 1);
				}
				drawSprite(GameState.effectX, GameState.effectY + blinkPhase, GameState.finaleSprites[2]);
			}
			if (GameState.effectFrame >= 32) {
				GameState.effectType = -1;
				GameState.effectFinished = 1;
			}
		}

		// caption of the running effect; the effect ends after its last frame
		if (GameState.effectType < 20 && GameState.effectType != -1) {
		
		setTextStyle(3, 17);
		if (GameState.effectType >= 15) {
			drawBox(GameState.effectX - 50, GameState.effectY - 67, GameState.effectX + 50, GameState.effectY - 46, 0, 3);
			drawRect(GameState.effectX - 47, GameState.effectY - 64, GameState.effectX + 47, GameState.effectY - 49);
			setColor(1);
			drawRect(GameState.effectX - 46, GameState.effectY - 63, GameState.effectX + 46, GameState.effectY - 50);
			drawRect(GameState.effectX - 45, GameState.effectY - 62, GameState.effectX + 45, GameState.effectY - 51);
			drawTextBlock(GameState.effectX - 40, GameState.effectY - 62, 80, 281 + GameState.effectType, 0, 4);
		} else {
			drawTextBlock(GameState.effectX - 40, GameState.effectY - 44, 80, 281 + GameState.effectType, 0, 4);		
		}
		if (GameState.effectType >= 15) {
			if (GameState.effectFrame >= 30) {
				GameState.pendingEvent = 758;
				GameState.pendingEventArg = -1;
			}
			if (GameState.effectFrame >= 45) {
				GameState.effectType = -1;
			}
		} else {
			GameState.pendingEvent = 758;
			GameState.pendingEventArg = -1;
			if (GameState.effectFrame >= 45) {
				GameState.effectType = -1;
			}
		}

		}
		GameState.effectFrame++;
	}

}
