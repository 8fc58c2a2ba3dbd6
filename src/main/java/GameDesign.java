/*
 * Loads the game's PNG images from the jar on first request and caches each in a field. It also
 * builds 14x14 TiledLayers over the Map24 image for five floors and thirty stages, cached per
 * index. The public int arrays are frame sequences for Sprites cut from these images. Every stage
 * uses the same FIELD layout, walled round, and stages differ only in which bush tile fills their
 * 'H' cells, chosen by the stage number's parity.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The game's images, frame sequences and layers. A getter loads an image or
 * builds a layer once and keeps it.
 */
public class GameDesign {

	// Frames are laid out in square grids: MicroEmulator's pixel-level
	// Sprite.collidesWith finds a frame by the number of rows, not columns.
	// Char124, Char118, Char224, Char218: 6x6 frames; frame 18 is the life icon
	public int[] CHAR124seqRight = { 0, 1, 2 };
	public int[] CHAR124seqDown = { 3, 4, 5 };
	public int[] CHAR124seqLeft = { 6, 7, 8 };
	public int[] CHAR124seqUp = { 9, 10, 11 };
	public int[] CHAR124seqWin = { 12, 13 };
	public int[] CHAR124seqLose = { 14, 15, 16, 17 };
	public int[] HORSE124Right = { 18, 19 };
	public int[] HORSE124Down = { 20, 21 };
	public int[] HORSE124Left = { 22, 23 };
	public int[] HORSE124Up = { 24, 25 };
	/**
	 * These use the same indices as the CHAR124 sequences, so Char224 and Char218 must share the
	 * Char124 sheet layout; there is no win sequence for them.
	 */
	public int[] CHAR224seqRight = { 0, 1, 2 };
	public int[] CHAR224seqDown = { 3, 4, 5 };
	public int[] CHAR224seqLeft = { 6, 7, 8 };
	public int[] CHAR224seqUp = { 9, 10, 11 };
	public int[] CHAR224seqLose = { 14, 15, 16, 17 };
	public int[] HORSE224Right = { 18, 19 };
	public int[] HORSE224Down = { 20, 21 };
	public int[] HORSE224Left = { 22, 23 };
	public int[] HORSE224Up = { 24, 25 };
	// Snake24, Snake18: 3x3 frames
	public int[] SNAKE24seqRight = { 0, 1 };
	public int[] SNAKE24seqLeft = { 2, 3 };
	public int[] SNAKE24seqLose = { 4, 5 };
	// Bom24, Bom18, Bom20, Bom16: 15 frames in a row
	public int[] BOM20seq001 = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	public int[] BOM24seqCenter = { 10 };
	public int[] BOM24seqRight = { 11 };
	public int[] BOM24seqDown = { 12 };
	public int[] BOM24seqLeft = { 13 };
	public int[] BOM24seqUp = { 14 };
	// Item24, Item18: 4x4 frames
	public int[] NEEDLE = { 0, 8 };
	public int[] SHIELD = { 1, 9 };
	public int[] TURTLE = { 2, 10 };
	public int[] HASTESHOES = { 3, 11 };
	public int[] DOUBLEBOM = { 4, 12 };
	public int[] SUPERBOM = { 5, 13 };
	public int[] LIFE = { 6, 14 };
	public int[] BOOM = { 7, 15 };
	// Money, Money18: 2x2 frames
	public int[] MONEYseq001 = { 0, 1 };
	public int[] MONEYseq002 = { 2, 3 };

	private Image Char124, Char118, Char224, Char218, Snake24, Snake18;
	private Image Item24, Item18, Bom24, Bom18, Bom20, Bom16, Money, Money18;
	private Image Shield30, Shield24, Boom, Boommini, Map24, Map18;
	/**
	 * Has 31 slots so stage numbers 1-30 index it directly; getStage fills a slot on first use.
	 */
	private TiledLayer[] STAGE = new TiledLayer[31];
	/**
	 * Indexed like FLOORS; the public getters ask for floors 1-5.
	 */
	private TiledLayer[] FLOOR24 = new TiledLayer[6];

	/**
	 * Tiles of Map24 and Map18 (36 each): 1 and 4 walls, 7 blocks, 17 and 18
	 * bushes, 15, 16, 19, 20, 21 floors. MicroEmulator's
	 * TiledLayer.setStaticTileSet keeps the old image and only takes the new
	 * tile size, so Map24 holds these tiles on an 18 px grid too, and its
	 * sides are multiples of 72.
	 */
	private static final int[] FLOORS = { 0, 15, 16, 19, 20, 21 };

	/**
	 * The field, rows and columns 3-10: '.' open, 'W' wall, 'B' block, 'H'
	 * bush.
	 */
	private static final String[] FIELD = {
			"..BBB...",
			".WBWB...",
			"BBBH.BBB",
			"BW...WBB",
			"B....BHB",
			"..W..WB.",
			".BBBB...",
			"....B.W." };

	/**
	 * Reads the resource only while the passed field is null. A getter must assign the result
	 * back, as each does with return X = load(X, ...), or every call would reload. If createImage
	 * throws IOException the field stays null, so the next call tries again.
	 */
	private Image load(Image image, String name) throws IOException {
		if (image == null) {
			image = Image.createImage(name);
		}
		return image;
	}

	public Image getChar124() throws IOException {
		return Char124 = load(Char124, "/Char124.png");
	}

	public Image getChar118() throws IOException {
		return Char118 = load(Char118, "/Char118.png");
	}

	public Image getChar224() throws IOException {
		return Char224 = load(Char224, "/Char224.png");
	}

	public Image getChar218() throws IOException {
		return Char218 = load(Char218, "/Char218.png");
	}

	public Image getSnake24() throws IOException {
		return Snake24 = load(Snake24, "/Snake24.png");
	}

	public Image getSnake18() throws IOException {
		return Snake18 = load(Snake18, "/Snake18.png");
	}

	public Image getItem24() throws IOException {
		return Item24 = load(Item24, "/Item24.png");
	}

	public Image getItem18() throws IOException {
		return Item18 = load(Item18, "/Item18.png");
	}

	public Image getBom24() throws IOException {
		return Bom24 = load(Bom24, "/Bom24.png");
	}

	public Image getBom18() throws IOException {
		return Bom18 = load(Bom18, "/Bom18.png");
	}

	public Image getBom20() throws IOException {
		return Bom20 = load(Bom20, "/Bom20.png");
	}

	public Image getBom16() throws IOException {
		return Bom16 = load(Bom16, "/Bom16.png");
	}

	public Image getMoney() throws IOException {
		return Money = load(Money, "/Money.png");
	}

	public Image getMoney18() throws IOException {
		return Money18 = load(Money18, "/Money18.png");
	}

	public Image getShield30() throws IOException {
		return Shield30 = load(Shield30, "/Shield30.png");
	}

	public Image getShield24() throws IOException {
		return Shield24 = load(Shield24, "/Shield24.png");
	}

	public Image getBoom() throws IOException {
		return Boom = load(Boom, "/Boom.png");
	}

	public Image getBoommini() throws IOException {
		return Boommini = load(Boommini, "/Boommini.png");
	}

	public Image getMap24() throws IOException {
		return Map24 = load(Map24, "/Map24.png");
	}

	public Image getMap18() throws IOException {
		return Map18 = load(Map18, "/Map18.png");
	}

	/**
	 * Stage n: a wall round the field, and the field with the stage's block
	 * and bush tiles.
	 */
	private TiledLayer getStage(int n) throws IOException {
		// Built once per n and then returned as the same object, so cell changes a caller makes to
		// a stage layer stay in it for later calls.
		if (STAGE[n] == null) {
			// 14x14 cells of 24 px make 336 px square. Cells start as 0, which TiledLayer draws as
			// empty, so rows and columns 0, 1, 12 and 13 stay blank.
			STAGE[n] = new TiledLayer(14, 14, getMap24(), 24, 24);
			// i runs 2-11, drawing tile 1 along rows 2 and 11 and columns 2 and 11: a 10x10 ring
			// round field cells 3-10. Corners such as (2, 2) are set twice with the same tile.
			for (int i = 2; i < 12; i++) {
				STAGE[n].setCell(i, 2, 1);
				STAGE[n].setCell(i, 11, 1);
				STAGE[n].setCell(2, i, 1);
				STAGE[n].setCell(11, i, 1);
			}
			for (int row = 0; row < 8; row++) {
				for (int col = 0; col < 8; col++) {
					char c = FIELD[row].charAt(col);
					// % binds tighter than +, so the bush is 17 + (n % 2): stage 3 gets 18 and
					// stage 4 gets 17. '.' and any other character give 0, an empty cell.
					int tile = c == 'W' ? 4 : c == 'B' ? 7 : c == 'H' ? 17 + n % 2
							: 0;
					// setCell takes column then row, so each FIELD string is laid out as one row,
					// shifted 3 cells right and down inside the ring.
					STAGE[n].setCell(col + 3, row + 3, tile);
				}
			}
		}
		return STAGE[n];
	}

	/**
	 * Floor n: every cell the floor tile FLOORS[n].
	 */
	private TiledLayer getFloor(int n) throws IOException {
		// n must be 0-5 or the array access throws; n of 0 would fill with tile 0, giving an empty
		// layer.
		if (FLOOR24[n] == null) {
			FLOOR24[n] = new TiledLayer(14, 14, getMap24(), 24, 24);
			// For example, floor 3 fills all 196 cells with FLOORS[3], tile 19.
			FLOOR24[n].fillCells(0, 0, 14, 14, FLOORS[n]);
		}
		return FLOOR24[n];
	}

	public TiledLayer getFLOOR24() throws IOException {
		return getFloor(1);
	}

	public TiledLayer getFLOOR24_2() throws IOException {
		return getFloor(2);
	}

	public TiledLayer getFLOOR24_3() throws IOException {
		return getFloor(3);
	}

	public TiledLayer getFLOOR24_4() throws IOException {
		return getFloor(4);
	}

	public TiledLayer getFLOOR24_5() throws IOException {
		return getFloor(5);
	}

	/**
	 * getSTAGE1 through getSTAGE30 pass their own number. Odd stages get bush tile 18 and even
	 * ones 17, with walls and blocks the same.
	 */
	public TiledLayer getSTAGE1() throws IOException {
		return getStage(1);
	}

	public TiledLayer getSTAGE2() throws IOException {
		return getStage(2);
	}

	public TiledLayer getSTAGE3() throws IOException {
		return getStage(3);
	}

	public TiledLayer getSTAGE4() throws IOException {
		return getStage(4);
	}

	public TiledLayer getSTAGE5() throws IOException {
		return getStage(5);
	}

	public TiledLayer getSTAGE6() throws IOException {
		return getStage(6);
	}

	public TiledLayer getSTAGE7() throws IOException {
		return getStage(7);
	}

	public TiledLayer getSTAGE8() throws IOException {
		return getStage(8);
	}

	public TiledLayer getSTAGE9() throws IOException {
		return getStage(9);
	}

	public TiledLayer getSTAGE10() throws IOException {
		return getStage(10);
	}

	public TiledLayer getSTAGE11() throws IOException {
		return getStage(11);
	}

	public TiledLayer getSTAGE12() throws IOException {
		return getStage(12);
	}

	public TiledLayer getSTAGE13() throws IOException {
		return getStage(13);
	}

	public TiledLayer getSTAGE14() throws IOException {
		return getStage(14);
	}

	public TiledLayer getSTAGE15() throws IOException {
		return getStage(15);
	}

	public TiledLayer getSTAGE16() throws IOException {
		return getStage(16);
	}

	public TiledLayer getSTAGE17() throws IOException {
		return getStage(17);
	}

	public TiledLayer getSTAGE18() throws IOException {
		return getStage(18);
	}

	public TiledLayer getSTAGE19() throws IOException {
		return getStage(19);
	}

	public TiledLayer getSTAGE20() throws IOException {
		return getStage(20);
	}

	public TiledLayer getSTAGE21() throws IOException {
		return getStage(21);
	}

	public TiledLayer getSTAGE22() throws IOException {
		return getStage(22);
	}

	public TiledLayer getSTAGE23() throws IOException {
		return getStage(23);
	}

	public TiledLayer getSTAGE24() throws IOException {
		return getStage(24);
	}

	public TiledLayer getSTAGE25() throws IOException {
		return getStage(25);
	}

	public TiledLayer getSTAGE26() throws IOException {
		return getStage(26);
	}

	public TiledLayer getSTAGE27() throws IOException {
		return getStage(27);
	}

	public TiledLayer getSTAGE28() throws IOException {
		return getStage(28);
	}

	public TiledLayer getSTAGE29() throws IOException {
		return getStage(29);
	}

	public TiledLayer getSTAGE30() throws IOException {
		return getStage(30);
	}
}
