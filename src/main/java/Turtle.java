/*
 * Hidden grid item that appears when its matrix cell is 0 and can be taken only by a character
 * whose horse flag is set. On pickup it shows that character's turtle sprite, and sets frame
 * sequences on it and on the character's own sprite for the character's direction and for player
 * or non-player. It then removes itself from the LayerManager and sets inPlay false. action is
 * called with the character list.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

class Turtle extends Item {

    int dx;
    int dy;
    Vector turtle;
    boolean inPlay = true;

    public Turtle(GameDesign gameDesign, byte[][] matrix, byte[][] itemMatrix, LayerManager lm, int sizeMode, Vector turtle, int dx, int dy) throws IOException {
        super(gameDesign, matrix, itemMatrix, lm, sizeMode);
        // Same sizing as the other items: 20x24 frames, or 14x18 frames with an 18 px step for
        // sizeMode 2, placed at column dx and row dy times that step.
        sprite = new Sprite(gameDesign.getItem24(), 20, 24);
        if (sizeMode == 2) {
            feetMove = 18;
            sprite.setImage(gameDesign.getItem18(), 14, 18);
        }
        sprite.setPosition(dx * feetMove, dy * feetMove);
        sprite.setFrameSequence(gameDesign.TURTLE);
        sprite.setVisible(false);
        this.turtle = turtle;
        this.dx = dx;
        this.dy = dy;
        lm.append(sprite);
    }

    public void action(Vector character) {
        // Visible only while the cell in matrix is 0; itemMatrix marks the cell 1 meanwhile.
        if (matrix[dy][dx] != 0) {
            sprite.setVisible(false);
        } else {
            sprite.setVisible(true);
            itemMatrix[dy][dx] = 1;
        }
        if (sprite.isVisible()) {
            sprite.nextFrame();
            // collision detection
            for (int i = 0; i < character.size(); i++) {
                Character cha = (Character) character.elementAt(i);
                if (sprite.collidesWith(cha.sprite, true)) {
                    // cavario mode
                    if (cha.horse) {
                        cha.turtle.setVisible(true);
                        // direct 1 to 4 pick the Right, Down, Left and Up sequences; isPlayer
                        // picks the 124 sets and the others get the 224 sets. Any other direct
                        // value leaves the sequences unchanged, but the pickup still completes.
                        if (cha.direct == 1) {
                            if (cha.isPlayer) {
                                cha.sprite.setFrameSequence(gameDesign.HORSE124Right);
                                cha.turtle.setFrameSequence(gameDesign.CHAR124seqRight);
                            } else {
                                cha.sprite.setFrameSequence(gameDesign.HORSE224Right);
                                cha.turtle.setFrameSequence(gameDesign.CHAR224seqRight);
                            }
                        } else if (cha.direct == 2) {
                            if (cha.isPlayer) {
                                cha.sprite.setFrameSequence(gameDesign.HORSE124Down);
                                cha.turtle.setFrameSequence(gameDesign.CHAR124seqDown);
                            } else {
                                cha.sprite.setFrameSequence(gameDesign.HORSE224Down);
                                cha.turtle.setFrameSequence(gameDesign.CHAR224seqDown);
                            }
                        } else if (cha.direct == 3) {
                            if (cha.isPlayer) {
                                cha.sprite.setFrameSequence(gameDesign.HORSE124Left);
                                cha.turtle.setFrameSequence(gameDesign.CHAR124seqLeft);
                            } else {
                                cha.sprite.setFrameSequence(gameDesign.HORSE224Left);
                                cha.turtle.setFrameSequence(gameDesign.CHAR224seqLeft);
                            }
                        } else if (cha.direct == 4) {
                            if (cha.isPlayer) {
                                cha.sprite.setFrameSequence(gameDesign.HORSE124Up);
                                cha.turtle.setFrameSequence(gameDesign.CHAR124seqUp);
                            } else {
                                cha.sprite.setFrameSequence(gameDesign.HORSE224Up);
                                cha.turtle.setFrameSequence(gameDesign.CHAR224seqUp);
                            }
                        }
                        // The turtle sprite goes to this item's position, raised 10 px. itemMatrix
                        // is cleared, and the return ends the loop so only one character takes the
                        // item.
                        cha.turtle.setPosition(sprite.getX(), sprite.getY() - 10);
                        itemMatrix[dy][dx] = 0;
                        sprite.setVisible(false);
                        lm.remove(sprite);
                        inPlay = false;
                        return;
                    }
                }
            }
        }
    }
}
