/*
 * Shows a pickup on one grid cell whenever that cell of matrix is 0, marking itemMatrix while it
 * is shown. The first character found touching it, whether player or not, gets one added to its
 * bomCount. The pickup then leaves the layer manager and sets inPlay to false so its owner can
 * drop it.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

class DoubleBom extends Item {

    Vector doubleBomVector;
    int dx, dy;
    boolean inPlay = true;

    public DoubleBom(GameDesign gameDesign, byte[][] matrix, byte[][] itemMatrix,
            LayerManager lm, int sizeMode,Vector doubleBomVector,int dx,int dy) throws IOException {
        super(gameDesign, matrix, itemMatrix, lm, sizeMode);
        sprite = new Sprite(gameDesign.getItem24(), 20, 24);
        if (sizeMode == 2) {
            feetMove = 18;
            sprite.setImage(gameDesign.getItem18(), 14, 18);
        }
        sprite.setFrameSequence(gameDesign.DOUBLEBOM);
        sprite.setPosition(dx * feetMove, dy * feetMove);
        // Starts hidden, and the first action call reveals it if the cell is 0.
        sprite.setVisible(false);
        this.doubleBomVector = doubleBomVector;
        this.dx = dx;
        this.dy = dy;
        // Appended rather than inserted, so it paints under layers already in the manager.
        lm.append(sprite);
    }

    public void action(Vector character) {
        // A nonzero matrix cell hides the item so it cannot be touched, and itemMatrix is left as
        // it was.
        if (matrix[dy][dx] != 0) {
            sprite.setVisible(false);
        } else {
            itemMatrix[dy][dx] = 1;
            sprite.setVisible(true);
        }

        if (sprite.isVisible()) {
            sprite.nextFrame();
            for (int i = 0; i < character.size(); i++) {
                Character cha = (Character) character.elementAt(i);
                if (sprite.collidesWith(cha.sprite, true)) {
                    cha.bomCount++;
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
