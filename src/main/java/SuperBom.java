/*
 * Hidden power-up on one grid cell. Once the cell's matrix value is 0, it shows an animated sprite
 * and raises the bomLength of the first character it touches, up to 4. The constructor places and
 * hides the sprite; action is called with the character list and, after a pickup, removes the
 * sprite from the LayerManager and sets inPlay false.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

class SuperBom extends Item {

    int dx;
    int dy;
    Vector superBomVector;
    boolean inPlay = true;

    public SuperBom(GameDesign gameDesign, byte[][] matrix, byte[][] itemMatrix, LayerManager lm, int sizeMode, Vector superBomVector, int dx, int dy) throws IOException {
        super(gameDesign, matrix, itemMatrix, lm, sizeMode);
        // Uses 20x24 frames from the large sheet; sizeMode 2 swaps in 14x18 frames and an 18 px
        // cell step, and the pixel position is the cell index times that step.
        sprite = new Sprite(gameDesign.getItem24(), 20, 24);
        if (sizeMode == 2) {
            feetMove = 18;
            sprite.setImage(gameDesign.getItem18(), 14, 18);
        }
        sprite.setPosition(dx * feetMove, dy * feetMove);
        sprite.setFrameSequence(gameDesign.SUPERBOM);
        sprite.setVisible(false);
        this.superBomVector = superBomVector;
        this.dx = dx;
        this.dy = dy;
        lm.append(sprite);
    }

    public void action(Vector character) {
        // The item shows only while its matrix cell is 0, and itemMatrix marks the cell 1 for that
        // time.
        if (matrix[dy][dx] != 0) {
            sprite.setVisible(false);
        } else {
            itemMatrix[dy][dx] = 1;
            sprite.setVisible(true);
        }
        if (sprite.isVisible()) {
            sprite.nextFrame();
            // collision detection
            for (int i = 0; i < character.size(); i++) {
                Character cha = (Character) character.elementAt(i);
                if (sprite.collidesWith(cha.sprite, true)) {
                    // The hit test is pixel-level. bomLength 3 becomes 4 and 4 stays 4, and the
                    // return stops a second character from taking the same item.
                    if (cha.bomLength < 4) {
                        cha.bomLength++;
                    }
                    sprite.setVisible(false);
                    itemMatrix[dy][dx] = 0;
                    lm.remove(sprite);
                    inPlay = false;
                    return;
                }
            }
        }
    }
}
