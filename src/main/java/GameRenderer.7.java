class GameRenderer extends Canvas2 {
    static int alertKind;
    static int bufferIndexB;

    final void drawPanel() {
        Canvas2.setColor(188, 181, 167);
        Canvas2.fillRect(65 + Game.screenLeft, Game.screenBottom - 51, Game.screenRight - 5, Game.screenBottom - 4);
        if (Game.effectTimer != -1) {
            // The effect image slides up during its first frames, then stays put
            if (Game.effectTimer <= 10) {
                Canvas2.drawImage(13 + Game.screenLeft, Game.screenBottom - 23 - (Game.effectTimer << 1), Game.panelImages[16]);
            } else {
                Canvas2.drawImage(13 + Game.screenLeft, Game.screenBottom - 53, Game.panelImages[16]);
            }
        }

        for (int idx = 0; idx < 3; ++idx) {
            Canvas2.drawImage(Game.screenLeft, Game.screenBottom - 60, Game.panelImages[idx]);
        }

        Canvas2.drawImage(Game.screenRight, Game.screenBottom, Game.panelImages[3]);
        if (Game.state == 2 && Game.playMode != 5) {
            for (int idx = 0; idx <= 3; ++idx) {
                if (Game.stage <= 9) {
                    int step = idx;
                    // Lift the slot that the current stage points the player to
                    Game.bounceOffset = 0;
                    if (Canvas2.blinkPhase == 1 && Game.inputLocked != 1 && Game.overlayShown != 1 && Game.pendingAction == 0 && Game.playMode == 0) {
                        switch (Game.stage) {
                            case 1:
                                if (Game.toolScroll >= 6 && Game.toolScroll + step >= 9) {
                                    ++Game.bounceOffset;
                                }
                                break;
                            case 2:
                                if (Game.contextMenuState == 0 && Game.toolScroll >= 5 && Game.toolScroll + step == 8) {
                                    ++Game.bounceOffset;
                                }
                                break;
                            case 3:
                                if (Game.toolScroll <= 4 && Game.toolScroll + step == 1) {
                                    ++Game.bounceOffset;
                                }
                                break;
                            case 4:
                            case 5:
                            case 6:
                                if (Game.lockState == 0 && Game.toolScroll <= 2 && Game.toolScroll + step == 2) {
                                    ++Game.bounceOffset;
                                }
                                break;
                            case 7:
                            case 8:
                                if (Game.lockState == 0 && Game.toolScroll <= 3 && Game.toolScroll + step == 3) {
                                    ++Game.bounceOffset;
                                }
                                break;
                            case 9:
                                if (Game.lockState == 0 && Game.toolScroll >= 3 && Game.toolScroll <= 7 && Game.toolScroll + step == 4) {
                                    ++Game.bounceOffset;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

                if (Game.selectedTool == idx) {
                    Canvas2.drawImage(86 + Game.screenLeft + idx * 40, Game.screenBottom - Game.bounceOffset - 25, idx + 488 + Game.toolScroll);
                } else {
                    Canvas2.drawImage(86 + Game.screenLeft + idx * 40, Game.screenBottom - Game.bounceOffset - 25, idx + 478 + Game.toolScroll);
                }
            }

            Canvas2.setColor(148, 140, 123);
            Canvas2.setFont(3);
            Canvas2.drawTextBlock(1 + Game.screenLeft + 76, 1 + Game.screenTop + 277 + 6, 115, 766 + Game.selectedTool + Game.toolScroll, 2, 21);
            Canvas2.setFont(0);
            Canvas2.drawTextBlock(Game.screenLeft + 76, Game.screenTop + 277 + 6, 115, 766 + Game.selectedTool + Game.toolScroll, 2, 21);
            if (Game.stage <= 9) {
                // Nudge the left scroll arrow when the stage wants the player to scroll back
                Game.bounceOffset = 0;
                if (Canvas2.blinkPhase == 1 && Game.inputLocked != 1 && Game.overlayShown != 1 && Game.pendingAction == 0 && Game.playMode == 0) {
                    switch (Game.stage) {
                        case 3:
                            if (Game.toolScroll > 1) {
                                ++Game.bounceOffset;
                            }
                            break;
                        case 4:
                        case 5:
                        case 6:
                            if (Game.lockState == 0 && Game.toolScroll > 2) {
                                ++Game.bounceOffset;
                            }
                            break;
                        case 7:
                        case 8:
                            if (Game.lockState == 0 && Game.toolScroll > 3) {
                                ++Game.bounceOffset;
                            }
                            break;
                        case 9:
                            if (Game.usageCount < 1 && Game.lockState == 0 && Game.toolScroll == 6) {
                                ++Game.bounceOffset;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            Canvas2.drawImage(76 + Game.screenLeft - Game.bounceOffset, Game.screenBottom - 35, 538);
            if (Game.stage <= 9) {
                // Nudge the right scroll arrow when the stage wants the player to scroll forward
                Game.bounceOffset = 0;
                if (Canvas2.blinkPhase == 0 && Game.inputLocked != 1 && Game.overlayShown != 1 && Game.pendingAction == 0 && Game.playMode == 0) {
                    switch (Game.stage) {
                        case 0:
                            ++Game.bounceOffset;
                            break;
                        case 1:
                            if (Game.toolScroll < 6) {
                                ++Game.bounceOffset;
                            }
                            break;
                        case 2:
                            if (Game.toolScroll < 5) {
                                ++Game.bounceOffset;
                            }
                            break;
                        case 9:
                            if (Game.lockState == 0 && Game.toolScroll == 0) {
                                ++Game.bounceOffset;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            Canvas2.drawImage(223 + Game.screenLeft + Game.bounceOffset, Game.screenBottom - 35, 539);
            String text = String.valueOf(Game.score);
            int textWidth = Canvas2.scoreFont.stringWidth(text) + 6;
            int textHeight = Canvas2.scoreFont.getHeight() + 3;
            int boxX = Game.screenLeft + 25;
            int boxY = Game.screenBottom - 3 - textHeight;
            drawBox(boxX, boxY, boxX + textWidth, boxY + textHeight, 0, 3);
            Canvas2.scoreFont.drawString(Canvas2.graphics, text, boxX + 5, boxY + 2, 20);
            Canvas2.drawImage(Game.screenLeft + 209, Game.screenBottom - 58, Game.clockImages[0]);
            Canvas2.digitFont.drawChar(Canvas2.graphics, 48 + Game.timeParts[0] / 10, 215 + Game.screenLeft, Game.screenBottom - 52);
            Canvas2.digitFont.drawChar(Canvas2.graphics, 48 + Game.timeParts[0] % 10, 219 + Game.screenLeft, Game.screenBottom - 52);
            Canvas2.digitFont.drawChar(Canvas2.graphics, 48 + Game.timeParts[1] / 10, 227 + Game.screenLeft, Game.screenBottom - 52);
            Canvas2.digitFont.drawChar(Canvas2.graphics, 48 + Game.timeParts[1] % 10, 231 + Game.screenLeft, Game.screenBottom - 52);
            if (Game.contextMenuState > 0) {
                // Two-option popup menu anchored at the popup position
                Canvas2.setFont(3);
                Font font = Canvas2.currentFont();
                int lineHeight = font.getHeight();
                int w1 = font.stringWidth(Texts.get(776));
                int w2 = font.stringWidth(Texts.get(777));
                if (w1 > w2) {
                    w2 = w1;
                }

                int boxW = w2 + 16;
                int boxX2 = Game.screenLeft + Game.popupX - boxW / 2;
                int boxY2 = Game.screenTop + Game.popupY - lineHeight * 2 - 8;
                if (boxX2 + boxW > Game.screenRight - 3) {
                    boxX2 = Game.screenRight - 3 - boxW;
                }

                Canvas2.setColorRgb(16314843);
                Canvas2.fillRect(boxX2, boxY2, boxX2 + boxW, Game.screenTop + Game.popupY);
                Canvas2.setColorRgb(0);
                Canvas2.drawRect(boxX2, boxY2, boxX2 + boxW, Game.screenTop + Game.popupY);
                boxX2 += 4;
                boxW -= 8;
                boxY2 += 4;

                for (int opt = 0; opt < 2; ++opt) {
                    if (opt == Game.popupSelection) {
                        Canvas2.setColorRgb(12104091);
                        Canvas2.fillRect(boxX2, boxY2, boxX2 + boxW, boxY2 + lineHeight);
                    }

                    Canvas2.drawTextId(boxX2 + boxW / 2, boxY2, opt + 776, 17);
                    boxY2 += lineHeight;
                }
            }
        } else if (Game.state == 2 && Game.playMode == 5) {
            int sprite;
            if ((Game.currentItem != 2 || Game.secondItemReady != 0) && (Game.currentItem != 3 || Game.thirdItemReady != 0) && (Game.currentItem != 4 || Game.fourthItemReady != 0) && (Game.currentItem != 0 || Game.stage > 9)) {
                if (Game.itemStates[Game.currentItem] == 0) {
                    sprite = 422 + Game.currentItem;
                } else {
                    sprite = 422 + (Game.currentItem + 13);
                }
            } else {
                sprite = 422 + (Game.currentItem + 5);
            }

            drawBottomPanel(sprite, 0);
            Game.leftSoftKey = 765;
            Game.rightSoftKey = 762;
        } else {
            GameRenderer self = this;
            int mode = 0;
            switch (Game.state) {
                case 3:
                    int iconId;
                    if (Game.subState == 4) {
                        iconId = 456;
                    } else {
                        iconId = 440 + Game.animFrame;
                    }

                    drawBottomPanel(iconId, 0);
                    break;
                case 4:
                    if (Game.subState == 4) {
                        drawBottomPanel(457 + Game.animFrame, 0);
                        break;
                    }

                    drawBottomPanel(475 + Game.animFrame, 2);
                    drawHackOverlay();
                    break;
                case 5:
                    if (Game.subState == 0) {
                        drawBottomPanel(457 + Game.animFrame, 0);
                        break;
                    }

                    drawBottomPanel(475 + Game.animFrame, 2);
                    drawHackOverlay();
                    break;
                case 6:
                    if (Game.subState == 0) {
                        drawBottomPanel(Game.animFrame, 0);
                        break;
                    }

                    drawBottomPanel(475 + Game.animFrame, 2);
                    Canvas2.drawImage(64 + Game.screenLeft, Game.screenBottom - 55, Game.hudImages[7]);
                    Canvas2.setPaletteColor(21);
                    Canvas2.fillRect(95 + Game.screenLeft, Game.screenBottom - 46, 95 + Game.progressWidth + Game.screenLeft, Game.screenBottom - 46 - 1 + SpriteData.getHeight(574));
                    Canvas2.drawImage(95 + Game.screenLeft, Game.screenBottom - 46, Game.hudImages[4]);
                    Canvas2.numberFont.drawString(Canvas2.graphics, String.valueOf(Game.endCounter), Game.screenLeft + 208, Game.screenBottom - 44, 24);
                    Canvas2.drawImage(160 + Game.screenLeft, Game.screenTop + 5, Game.hudImages[9]);
                    Canvas2.numberFont.drawString(Canvas2.graphics, String.valueOf(Game.stats[5]), Game.screenRight - 5, Game.screenTop + 5, 24);
                    break;
                case 7:
                    if (Game.subState == 0) {
                        drawBottomPanel(Game.animFrame, 0);
                        break;
                    }

                    drawBottomPanel(475 + Game.animFrame, 2);
                    Canvas2.drawImage(176 + Game.screenLeft, Game.screenBottom - 44, Game.hudImages[0]);
                    Canvas2.drawImage(80 + Game.screenLeft, Game.screenBottom - 53, Game.hudImages[8]);
                    Canvas2.drawImage(160 + Game.screenLeft, Game.screenTop + 5, Game.hudImages[9]);
                    Canvas2.numberFont.drawString(Canvas2.graphics, String.valueOf(Game.fallScore), Game.screenRight - 5, Game.screenBottom - 44, 24);
                    Canvas2.numberFont.drawString(Canvas2.graphics, String.valueOf(Game.fallCount), Game.screenLeft + 155, Game.screenBottom - 44, 24);
                    Canvas2.numberFont.drawString(Canvas2.graphics, String.valueOf(Game.stats[6]), Game.screenRight - 5, Game.screenTop + 5, 24);
                    break;
                default:
                    break;
            }
        }

        if (Game.avatarState >= 6) {
            Canvas2.drawImage(0 + Game.screenLeft, Game.screenBottom - 60, Game.panelImages[6]);
        } else {
            if (Game.avatarHidden != 1) {
                GameRenderer self = this;
                // Avatar is composed from stacked layers
                Canvas2.drawImage(23 + Game.screenLeft, Game.screenBottom - 49, Game.avatarImages[0]);
                if (Game.avatarVariant == 0) {
                    Canvas2.drawImage(23 + Game.screenLeft, Game.screenBottom - 49, Game.avatarImages[1]);
                }

                if (Game.avatarVariant == 1) {
                    Canvas2.drawImage(23 + Game.screenLeft, Game.screenBottom - 49, Game.avatarImages[2]);
                }

                if (Game.avatarOverlay < 255) {
                    Canvas2.drawImage(23 + Game.screenLeft, Game.screenBottom - 49, Game.avatarImages[Game.avatarOverlay]);
                }

                if (Game.actionActive == 1 && Game.avatarState != 3) {
                    if (Game.actionActive == 1 && Game.actionType != 22 && Game.actionType != 23) {
                        Canvas2.drawImage(23 + Game.actionOffsetX + Game.screenLeft + 25, Game.screenBottom - 49, Game.actionImages[Game.actionType]);
                    }

                    if (Game.actionType != 2 && Game.actionType != 22 && Game.actionType != 23 && (Game.targetType == 23 || Game.targetType == 11 || Game.targetType == 12 || Game.targetType == 26) && Game.actionStep <= 3) {
                        Canvas2.drawImage(23 + Game.screenLeft, Game.screenBottom - 49 + (Game.actionStep << 2), Game.avatarImages[12]);
                    }
                }

                Canvas2.drawImage(23 + Game.screenLeft, 0 + Game.screenBottom - 49, Game.avatarImages[3]);
                if (Game.accessoryShown == 1) {
                    Canvas2.drawImage(23 + Game.screenLeft, Game.screenBottom - 49, Game.avatarImages[4]);
                }

                if (Game.headwearStyle == 1) {
                    Canvas2.drawImage(23 + Game.screenLeft, Game.screenBottom - 49, Game.avatarImages[5]);
                }

                if (Game.headwearStyle == 2) {
                    Canvas2.drawImage(23 + Game.screenLeft, Game.screenBottom - 49, Game.avatarImages[6]);
                }

                switch (Game.costume) {
                    case 0:
                        for (int idx = 0; idx <= 3; ++idx) {
                            Canvas2.drawImage(23 + Game.screenLeft, Game.screenBottom - 49, Game.costumeImages[idx]);
                        }
                        break;
                    case 1:
                        for (int idx = 0; idx <= 3; ++idx) {
                            Canvas2.drawImage(23 + Game.screenLeft, Game.screenBottom - 49, Game.costumeImages[idx + 4]);
                        }
                        break;
                    case 3:
                        Canvas2.drawImage(23 + Game.screenLeft, Game.screenBottom - 49, Game.costumeImages[8]);
                        break;
                    case 4:
                        Canvas2.drawImage(23 + Game.screenLeft, Game.screenBottom - 49, Game.costumeImages[9]);
                        Canvas2.drawImageTransformed(23 + Game.screenLeft, Game.screenBottom - 49, Game.costumeImages[9], 1);
                        break;
                    case 5:
                        Canvas2.drawImage(23 + Game.screenLeft, Game.screenBottom - 49, Game.costumeImages[10]);
                        Canvas2.drawImageTransformed(23 + Game.screenLeft, Game.screenBottom - 49, Game.costumeImages[10], 1);
                        break;
                    default:
                        break;
                }
            }

            if (Game.effectTimer != -1) {
                if (Game.effectTimer == 0) {
                    Canvas2.drawImage(20 + Game.screenLeft, Game.screenBottom - 37, Game.panelImages[17]);
                } else if (Game.effectTimer == 1) {
                    Canvas2.drawImage(32 + Game.screenLeft, Game.screenBottom - 50, Game.panelImages[18]);
                }

                ++Game.effectTimer;
                if (Game.effectTimer >= 60) {
                    Game.effectTimer = -1;
                }
            }
        }

        if (Game.playMode != 1 && Game.playMode != 5 && Game.playMode < 10 && Game.menuShown == 0 && Game.messageShown == 0 && Game.avatarHidden == 0) {
            Game.rightSoftKey = 760;
        }
    }

    final void drawConfirmDialog() {
        Game.dialogAnim += 2;
        if (Canvas2.drawGrowingSprite(Game.screenCenterX, Game.screenTop + 15, 905, Game.dialogAnim, 17)) {
            Canvas2.setTextStyle(3, 20);
            drawText(Texts.get(737), Game.screenCenterX - 75, Game.screenTop + 40, 150, Canvas2.dialogFont);
        }

        Game.leftSoftKey = 758;
        Game.rightSoftKey = -1;
    }

    static void drawSelectionDialog() {
        Canvas2.drawImage(Game.screenLeft, Game.screenTop, 905 + Game.dialogStyle);
        if (Game.dialogTextId == 738 || Game.dialogTextId == 739 || Game.dialogTextId == 740) {
            Canvas2.drawImage(Game.screenLeft, Game.screenTop, 908);
        }

        if (Game.dialogTextId == 738 || Game.dialogTextId == 740) {
            Canvas2.drawImage(Game.screenLeft, Game.screenTop, 909);
        }

        if (Game.dialogTextId == 740) {
            Canvas2.drawImage(Game.screenLeft, Game.screenTop, 910);
        }

        int y = Game.screenTop + Canvas2.blinkPhase + 180;
        drawFrame(Game.screenLeft + 25, y, Game.screenLeft + 230, y + 40);
        Canvas2.setTextStyle(3, 20);
        Canvas2.drawTextBlock(Game.screenLeft + 25 + 10, y + 20, 185, Game.dialogTextId, 1, 16);
        --Game.dialogAnim;
        if (Game.dialogAnim < 0) {
            Game.dialogAnim = 0;
        }

        if (Game.dialogTextId == 738) {
            Game.leftSoftKey = 763;
            Game.rightSoftKey = 764;
        } else {
            Game.leftSoftKey = 757;
        }
    }

    static void drawStatusDialog() {
        if (Game.dialogTextId != 744) {
            Canvas2.drawImage(Game.screenLeft, Game.screenTop, 905 + Game.dialogStyle);
            if (Game.dialogTextId == 742 || Game.dialogTextId == 743) {
                Canvas2.drawImage(Game.screenCenterX, Game.screenTop, 914);
            }

            if (Game.dialogTextId == 745) {
                Canvas2.drawImage(Game.screenCenterX, Game.screenTop, 912);
            }

            if (Game.dialogTextId == 746) {
                Canvas2.drawImage(Game.screenCenterX, Game.screenTop, 913);
            }

            int y = Game.screenTop + Canvas2.blinkPhase + 180;
            drawFrame(Game.screenLeft + 25, y, Game.screenLeft + 230, y + 40);
            Canvas2.setTextStyle(3, 20);
            Canvas2.drawTextBlock(Game.screenLeft + 25 + 10, y + 20, 185, Game.dialogTextId, 1, 16);
            --Game.dialogAnim;
            if (Game.dialogAnim < 0) {
                Game.dialogAnim = 0;
            }
        } else {
            // Move the sprite diagonally until it reaches its target, then advance the dialog
            if (Game.flyX > 165 && Game.flyY < 115) {
                ++Game.dialogTextId;
                Game.dialogAnim = 3;
            } else {
                Game.flyX += 5;
                Game.flyY -= 13;
            }

            Canvas2.drawImage(Game.flyX + Game.screenLeft, Game.flyY + Game.screenTop, 915);
        }

        if (Game.dialogTextId == 742) {
            Game.leftSoftKey = 763;
            Game.rightSoftKey = 764;
        } else {
            Game.leftSoftKey = 757;
        }
    }
}
