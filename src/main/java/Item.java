/*
 * Holds what an item works with: a Sprite, a feetMove of 24, two byte grids, a LayerManager and
 * the GameDesign, all but the Sprite set by the constructor.
 */
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

class Item {
	Sprite sprite;
	int feetMove = 24;
	byte[][] matrix;
	byte[][] itemMatrix;
	LayerManager lm;
	GameDesign gameDesign;

	public Item(GameDesign gameDesign, byte[][] matrix, byte[][] itemMatrix, LayerManager lm, int sizeMode) {
		this.gameDesign = gameDesign;
		this.matrix = matrix;
		this.itemMatrix = itemMatrix;
		this.lm = lm;
	}
}
