/*
 * Runs one stage of a grid bomb game on an MIDP GameCanvas. The constructor builds a 14 by 14
 * stage from the stage number and places enemies, snakes and power-up items, then the thread
 * started by start() updates and redraws it about every 75 ms. Three byte grids (blocks, floor
 * tiles, item cells) are shared with the player, enemies and items, and drawScreen copies the
 * block grid back into its tile layer each frame. drawScreen also checks the end conditions in a
 * fixed order: out of money, out of lives, loss, then win. Every exit path copies the player's
 * stats into fields before cleanStage nulls the player and stops the loop, then shows the next
 * screen. A Menu command pauses updates and turns the keys into a two-row menu for continuing or
 * quitting at a cost.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.MediaException;

public class BomGamePractice extends GameCanvas implements Runnable,CommandListener{
   /**
    * Shared random source for gold spawns and item placement; cleanStage nulls it.
    */
   Random ran = new Random();
    /**
     * Bottom tile layer, chosen from stage % 10 in initMap; drawScreen reads its cells back to
     * restore floor tiles in floorMatrix.
     */
    TiledLayer floor;
    /**
     * Block tile layer for the stage; matrix holds a byte copy of its cells, and drawScreen writes
     * the interior back each frame.
     */
    TiledLayer map;
    /**
     * The run loop continues only while this still refers to the thread running it, so setting it
     * to null (cleanStage) ends the loop at its next check.
     */
    Thread gameThread = null;
    /**
     * Cleared by cleanStage; while false, run skips both update and drawing, and keyPressed and
     * keyReleased ignore keys.
     */
    boolean isPlay = true;
    /**
     * Target frame period in milliseconds; run waits out whatever part of it a frame did not use.
     */
    long delay = 75;
    MainPlayer player;
    /**
     * Source of tile layers, sprite sheets and frame sequences for everything on the stage; nulled
     * by cleanStage.
     */
    GameDesign gameDesign = new GameDesign();
    /**
     * 14 by 14 grids indexed [row][column], handed to the player, enemies and items. matrix
     * mirrors the block layer, floorMatrix the floor layer, and itemMatrix marks item cells; this
     * class sets an itemMatrix cell back to 0 when a gold or Destroy item times out.
     */
    byte[][] matrix;
    byte[][] floorMatrix;
    byte[][] itemMatrix;
    /**
     * Grid side length, fixed at 14 in the constructor before the grids are allocated.
     */
    int sizeMatrix;
    /**
     * Holds the drawn layers; the three HUD sprites are appended before map and floor, so they
     * paint above them and floor is the bottom layer.
     */
    LayerManager lm = new LayerManager();
    /**
     * Player first, then smart enemies, then snakes, filled by the constructor; the same vector is
     * handed to enemies and items so they can reach every character.
     */
    Vector character = new Vector();
    /**
     * Live smart enemies. When this empties, the stage counts as won if the player still has
     * lives, and snake and item updates stop.
     */
    Vector smartEnemyVector = new Vector();
    Vector snakeVector = new Vector();
    /**
     * Gold coins spawned during play by createGold; each one left when more than 50 frames have
     * passed since the last spawn expires with a score penalty.
     */
    Vector goldVector = new Vector();
    /**
     * Power-up items placed once by createItem; each is dropped from its vector when its inPlay
     * flag clears.
     */
    Vector doubleBomVector = new Vector();
    Vector superBomVector = new Vector();
    Vector hasteShoesVector = new Vector();
    Vector turtleVector = new Vector();
    Vector lifeVector = new Vector();
    Vector destroyVector = new Vector();
    BomMidlet midlet;
    /**
     * stage, score, timePlay and life come in through the constructor; score and life are
     * overwritten from the player just before the screen is left, so the next screen gets the
     * updated values.
     */
    int stage;
    int score;
    /**
     * Seconds played, built up from whole-second differences in run.
     */
    int timePlay;
    int life;
    /**
     * 2 selects the 18-pixel tile and sprite sheets, other values keep the 24-pixel ones; 1 also
     * picks a medium system font for the end messages.
     */
    int sizeMode;
    /**
     * HUD icons for needles, shields and lives; the needle icon's height also spaces the rows of
     * the pause menu.
     */
    Sprite needleCount;
    Sprite shieldCount;
    Sprite lifeCount;
    /**
     * The single Menu soft command; selecting it pauses the stage through commandAction.
     */
    Command menuCommand;
    /**
     * Frames since the last gold spawn, counted only while itemAction runs. It goes back to 0
     * after 150, decides when gold expires, and chooses which message drawScreen shows once lives
     * reach 0.
     */
    int timeGold = 0;
    /**
     * 0 while the stage is being played. Once all smart enemies are gone, gameNext raises it every
     * frame and leaves the stage when it passes 50; any nonzero value stops run's updates.
     */
    int win = 0;
    //=================init Item
    int countNeedle;
    /**
     * countNeedle and countShield come from the constructor and are copied back from the player on
     * exit; the four power-up counts are set by initCountOfItem from the stage.
     */
    int countShield;
    int countSuperBom;
    int countDoubleBom;
    int countHasteShoes;
    int countTurtle;
    //=================Time Count
    long time = System.currentTimeMillis();
    /**
     * Six messages chosen by midlet.menuLanguage: 0 win, 1 lose, 2 and 3 out of money, 4 not
     * enough lives, 5 the quit penalty warning.
     */
    String note[];
    /**
     * Pause flag set by the Menu command; while true, run skips updates and keyPressed drives the
     * menu instead of the player.
     */
    boolean isStopCommand = false;
    /**
     * True while the pause cursor is on BACK MENU, which makes drawScreen show the quit warning.
     */
    boolean backNote = false;
    /**
     * x and y anchor the pause menu (horizontal centre, and vertical centre raised by half an icon
     * height); cX and cY are the cursor position, starting on the CONTINUE row.
     */
    int x, y, cX, cY;

    /**
     * The order of steps matters: initMap must run before anything that touches player, because it
     * creates the player that the character vector, initSpriteMenu (through feetMove) and the
     * player settings below depend on.
     */
    public BomGamePractice(BomMidlet midlet, int stage, int score, int timePlay, int life, int countNeedle, int countShield, int bomCount, int bomLength, boolean turtle, boolean haste, int sizeMode) throws IOException, MediaException {
        // Passing false keeps key events flowing to keyPressed and keyReleased, which the pause
        // menu needs.
        super(false);
        this.sizeMode = sizeMode;
        this.score = score;
        this.timePlay = timePlay;
        this.life = life;
        this.midlet = midlet;
        this.stage = stage;
        this.countNeedle = countNeedle;
        this.countShield = countShield;
        sizeMatrix = 14;
        matrix = new byte[sizeMatrix][sizeMatrix];
        floorMatrix = new byte[sizeMatrix][sizeMatrix];
        itemMatrix = new byte[sizeMatrix][sizeMatrix];
        // Sets every item cell to 0 before initMap creates the items.
        for (int i = 0; i < sizeMatrix; i++) {
            for (int j = 0; j < sizeMatrix; j++) {
                itemMatrix[i][j] = 0;
            }
        }
        // stage % 30 picks one of the 30 layouts, so stage 31 reuses layout 1. initMap still reads
        // the full stage for the floor choice, the enemies and the item counts.
        initMap(stage % 30);
        // The player goes in first, ahead of enemies and snakes; the enemies built in initMap
        // already hold this same vector, so they see these additions.
        character.addElement(player);
        for (int i = 0; i < smartEnemyVector.size(); i++) {
            character.addElement(smartEnemyVector.elementAt(i));
        }
        for (int i = 0; i < snakeVector.size(); i++) {
            character.addElement(snakeVector.elementAt(i));
        }
        initSpriteMenu();
        // HUD sprites are appended first so LayerManager paints them above the map, and floor last
        // so it is the bottom layer.
        lm.append(shieldCount);
        lm.append(needleCount);
        lm.append(lifeCount);
        lm.append(map);
        lm.append(floor);
        initCommand();
        // Carried-over bomb count, bomb length and haste replace whatever MainPlayer's constructor
        // set.
        player.bomCount = bomCount;
        player.bomLength = bomLength;
        player.haste = haste;
        // A carried-over turtle makes the turtle sprite visible and switches the player sprite to
        // the HORSE124Left sequence.
        if (turtle) {
            player.turtle.setVisible(true);
            player.sprite.setFrameSequence(gameDesign.HORSE124Left);
        }
        note = new String[6];
        // menuLanguage true selects the English messages, false the Vietnamese ones.
        if (midlet.menuLanguage) {
            note[0] = "YOU WIN";
            note[1] = "YOU LOSE";
            note[2] = "YOU'VE NO ENOUGH MONEY";
            note[3] = "YOU CAN'T CONTINUE";
            note[4] = "YOU'VE NO ENOUGH LIVES";
            note[5] = "QUIT GAME MAKES YOU LOSE $";
        } else {
            note[0] = "CHIẾN THẮNG";
            note[1] = "THUA CUỘC";
            note[2] = "BẠN ĐÃ HẾT TIỀN RỒI";
            note[3] = "KHÔNG THỂ CHƠI TIẾP NỮA";
            note[4] = "BẠN KHÔNG ĐỦ MẠNG !";
            note[5] = "THOÁT GAME SẼ BỊ TRỪ ĐIỂM";
        }
        // For a 240x320 screen with 24-pixel icons: x = 120, y = 160 - 12 = 148, and cY = 148 - 60
        // + 48 = 136, which is the CONTINUE row that drawScreen uses.
        x = (getWidth() / 2);
        y = (getHeight() / 2) - (needleCount.getHeight() / 2);
        cX = x;
        cY = y - (getWidth() / 4) + (2 * needleCount.getHeight());
    }

    /**
     * Must be called after construction. Each call creates a new thread and makes it gameThread,
     * so an older loop sees the mismatch and ends at its next check.
     */
    public void start() {
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Game loop. Updates need the canvas shown, play on, no pause, lives left and no win. Drawing
     * needs only the first two, so the pause menu and the win animation keep being painted.
     */
    public void run() {
        Graphics g = getGraphics();
        Thread myThread = Thread.currentThread();
        try {
            while (myThread == gameThread) {
                long from = System.currentTimeMillis();
                if (isShown() && isPlay) {
                    if (!isStopCommand && player.life > 0 && win == 0) {
                        // Death handling comes first. Once dieTime turns positive, the lose
                        // animation is set a single time, and dieState guards against setting it
                        // again.
                        player.stateDead();
                        if (player.dieTime > 0 && player.dieState == false) {
                            player.dieState = true;
                            player.sprite.setFrameSequence(gameDesign.CHAR124seqLose);
                        }
                        player.reBorn();
                        player.checkMoves();
                        // Key states are read only while the player may move; gameNext clears
                        // isMove when the stage is won.
                        if (player.isMove) {
                            player.keyInputPlayer(getKeyStates());
                           
                        }
                        player.continueStep();
                        if (win == 0) {
                            player.bomAction(player);
                        }
                        if (win == 0) {
                            enemyAction();
                        }
                        // enemyAction may just have removed the last smart enemy. From then on
                        // items and gold stop updating, which also freezes timeGold.
                        if (smartEnemyVector.size() > 0) {
                            itemAction(g);
                        }
                      
                        // Adds the whole-second boundaries crossed since the last frame. For time
                        // = 4990 and now = 5065 it adds 5 - 4 = 1; for time = 5000 and now = 5075
                        // it adds 0. Because time is reset every frame, the differences add up to
                        // the seconds elapsed on the clock without drift.
                        timePlay = timePlay + (int) ((System.currentTimeMillis() / 1000) - (time / 1000));
                        time = System.currentTimeMillis();
                    }
                    drawScreen(g);
                    Runtime.getRuntime().gc();
                }
                // Frame pacing: a frame that took 20 ms waits 55 ms more, while one taking 75 ms
                // or longer only yields. wait needs this object's monitor, hence the synchronized
                // block.
                long timeTake = System.currentTimeMillis() - from;
                if (timeTake < delay) {
                    synchronized (this) {
                        wait(delay - timeTake);
                    }
                } else {
                    Thread.currentThread().yield();
                }
            }
            g = null;
            myThread = null;
            Runtime.getRuntime().gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the stage: floor from stage % 10, block layer and enemies from mapNumber, then the
     * byte grids, the player and the items. Floor choice: mod 1-2 FLOOR24, 3-4 FLOOR24_2, 5-6
     * FLOOR24_3, 7-8 FLOOR24_4, 0 and 9 FLOOR24_5. For example, stage 13 gives mod 3 and
     * FLOOR24_2.
     */
    protected void initMap(int mapNumber) throws IOException {
        int mod = stage % 10;
        if (mod == 1 || mod == 2) {
            floor = gameDesign.getFLOOR24();
        } else if (mod == 3 || mod == 4) {
            floor = gameDesign.getFLOOR24_2();
        } else if (mod == 5 || mod == 6) {
            floor = gameDesign.getFLOOR24_3();
        } else if (mod == 7 || mod == 8) {
            floor = gameDesign.getFLOOR24_4();
        } else {
            floor = gameDesign.getFLOOR24_5();
        }
        // Each case loads one layout and adds one to three SmartEnemy objects and at most one
        // Snake, each with its own pair of small integer arguments. The enemies receive the grids,
        // layer manager, map and character vector, and the grids are still all zero at this point.
        switch (mapNumber) {
            case 0:
                map = gameDesign.getSTAGE30();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 3, 10, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 7, 6, sizeMode));
                break;
            case 1:
                map = gameDesign.getSTAGE1();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                break;
            case 2:
                map = gameDesign.getSTAGE2();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                snakeVector.addElement(new Snake(gameDesign, matrix, lm, map, stage, 10, 4, snakeVector, sizeMode));
                break;
            case 3:
                map = gameDesign.getSTAGE3();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                break;
            case 4:
                map = gameDesign.getSTAGE4();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                snakeVector.addElement(new Snake(gameDesign, matrix, lm, map, stage, 10, 3, snakeVector, sizeMode));
                break;
            case 5:
                map = gameDesign.getSTAGE5();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                break;
            case 6:
                map = gameDesign.getSTAGE6();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                snakeVector.addElement(new Snake(gameDesign, matrix, lm, map, stage, 10, 3, snakeVector, sizeMode));
                break;
            case 7:
                map = gameDesign.getSTAGE7();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 3, 10, sizeMode));
                break;
            case 8:
                map = gameDesign.getSTAGE8();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 3, sizeMode));
                snakeVector.addElement(new Snake(gameDesign, matrix, lm, map, stage, 9, 4, snakeVector, sizeMode));
                break;
            case 9:
                map = gameDesign.getSTAGE9();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 3, sizeMode));
                break;
            case 10:
                map = gameDesign.getSTAGE10();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 3, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                snakeVector.addElement(new Snake(gameDesign, matrix, lm, map, stage, 6, 10, snakeVector, sizeMode));
                break;
            case 11:
                map = gameDesign.getSTAGE11();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 5, 7, sizeMode));
                break;
            case 12:
                map = gameDesign.getSTAGE12();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 4, 8, sizeMode));
                snakeVector.addElement(new Snake(gameDesign, matrix, lm, map, stage, 7, 8, snakeVector, sizeMode));
                break;
            case 13:
                map = gameDesign.getSTAGE13();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 3, sizeMode));
                snakeVector.addElement(new Snake(gameDesign, matrix, lm, map, stage, 6, 6, snakeVector, sizeMode));
                break;
            case 14:
                map = gameDesign.getSTAGE14();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 3, sizeMode));
                snakeVector.addElement(new Snake(gameDesign, matrix, lm, map, stage, 7, 5, snakeVector, sizeMode));
                break;
            case 15:
                map = gameDesign.getSTAGE15();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 3, sizeMode));
                snakeVector.addElement(new Snake(gameDesign, matrix, lm, map, stage, 7, 5, snakeVector, sizeMode));
                break;
            case 16:
                map = gameDesign.getSTAGE16();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 3, 10, sizeMode));
                snakeVector.addElement(new Snake(gameDesign, matrix, lm, map, stage, 10, 3, snakeVector, sizeMode));
                break;
            case 17:
                map = gameDesign.getSTAGE17();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 3, 10, sizeMode));
                snakeVector.addElement(new Snake(gameDesign, matrix, lm, map, stage, 8, 4, snakeVector, sizeMode));
                break;
            case 18:
                map = gameDesign.getSTAGE18();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 3, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 3, 10, sizeMode));
                snakeVector.addElement(new Snake(gameDesign, matrix, lm, map, stage, 7, 7, snakeVector, sizeMode));
                break;
            case 19:
                map = gameDesign.getSTAGE19();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 3, 10, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                snakeVector.addElement(new Snake(gameDesign, matrix, lm, map, stage, 7, 5, snakeVector, sizeMode));
                break;
            case 20:
                map = gameDesign.getSTAGE20();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 3, 10, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                snakeVector.addElement(new Snake(gameDesign, matrix, lm, map, stage, 9, 4, snakeVector, sizeMode));
                break;
            case 21:
                map = gameDesign.getSTAGE21();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 3, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 3, 10, sizeMode));
                snakeVector.addElement(new Snake(gameDesign, matrix, lm, map, stage, 10, 10, snakeVector, sizeMode));
                break;
            case 22:
                map = gameDesign.getSTAGE22();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 3, 10, sizeMode));
                snakeVector.addElement(new Snake(gameDesign, matrix, lm, map, stage, 6, 7, snakeVector, sizeMode));
                break;
            case 23:
                map = gameDesign.getSTAGE23();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 3, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 3, 10, sizeMode));
                snakeVector.addElement(new Snake(gameDesign, matrix, lm, map, stage, 7, 7, snakeVector, sizeMode));
                break;
            case 24:
                map = gameDesign.getSTAGE24();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 3, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                snakeVector.addElement(new Snake(gameDesign, matrix, lm, map, stage, 7, 7, snakeVector, sizeMode));
                break;
            case 25:
                map = gameDesign.getSTAGE25();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 3, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 7, 6, sizeMode));
                break;
            case 26:
                map = gameDesign.getSTAGE26();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 3, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 5, 10, sizeMode));
                break;
            case 27:
                map = gameDesign.getSTAGE27();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 7, 6, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 4, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 8, 9, sizeMode));
                break;
            case 28:
                map = gameDesign.getSTAGE28();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 3, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 7, 5, sizeMode));
                break;
            case 29:
                map = gameDesign.getSTAGE29();
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 3, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 10, 10, sizeMode));
                smartEnemyVector.addElement(new SmartEnemy(gameDesign, matrix, floorMatrix, itemMatrix, lm, map, character, smartEnemyVector, stage, 4, 8, sizeMode));
                break;
        }
        // getCell takes (column, row), so the grids are indexed [row][column]. The copy must come
        // before MainPlayer is built, because the player receives these grids.
        for (int i = 0; i < sizeMatrix; i++) {
            for (int j = 0; j < sizeMatrix; j++) {
                matrix[i][j] = (byte) map.getCell(j, i);
                floorMatrix[i][j] = (byte) floor.getCell(j, i);
            }
        }
        // sizeMode 2 swaps both layers to 18x18 tiles from the same image.
        if (sizeMode == 2) {
            floor.setStaticTileSet(gameDesign.getMap18(), 18, 18);
            map.setStaticTileSet(gameDesign.getMap18(), 18, 18);
        }
        // The player is created after the grids are filled; its lives, needles, shields and score
        // come from the constructor's fields.
        player = new MainPlayer(gameDesign, matrix, floorMatrix, lm, map, character, 3, 3, life, countNeedle, countShield, score, sizeMode);
        // The counts must be set before createItem reads them.
        initCountOfItem();
        createItem();
    }

    /**
     * Per-frame update of gold and power-ups. Each list removes at most one finished entry per
     * frame, because the break after a removal ends that loop; any further finished entries are
     * handled on later frames.
     */
    public void itemAction(Graphics g) throws IOException {
        // timeGold counts frames. At 151 it goes back to 0 and a new gold is tried, so spawns come
        // about every 151 frames, roughly 11 seconds at 75 ms.
        timeGold++;
        if (timeGold > 150) {
            timeGold = 0;
            createGold();
        }
        for (int j = 0; j < goldVector.size(); j++) {
            Gold gold = (Gold) goldVector.elementAt(j);
            gold.action(character, player);
            // A gold leaves when its inPlay flag clears or, as an expiry, once more than 50 frames
            // have passed since the last spawn. Expiry costs 100 when gold.gold is true and 50
            // otherwise, sets the floating penalty text (lostGold 5 or 6), and clears the gold's
            // cell in itemMatrix.
            if (!gold.inPlay || timeGold > 50) {
                if (timeGold > 50) {
                    if (gold.gold) {
                        player.score -= 100;
                        player.lostGold = 5;
                        player.lostGoldValue = 100;
                    } else {
                        player.score -= 50;
                        player.lostGold = 6;
                        player.lostGoldValue = 50;
                    }
                    itemMatrix[gold.dy][gold.dx] = 0;
                }
                // Both removal paths take the gold sprite out of the layer manager.
                lm.remove(gold.sprite);
                goldVector.removeElementAt(j);
                j--;
                break;
            }
        }
        // Power-ups are updated with the character vector and dropped when their inPlay flag
        // clears; unlike gold and Destroy, their sprites are not removed from the layer manager
        // here.
        for (int j = 0; j < hasteShoesVector.size(); j++) {
            HasteShoes hasteShoes = (HasteShoes) hasteShoesVector.elementAt(j);
            hasteShoes.action(character);
            if (!hasteShoes.inPlay) {
                hasteShoesVector.removeElementAt(j);
                j--;
                break;
            }
        }
        for (int j = 0; j < doubleBomVector.size(); j++) {
            DoubleBom doubleBom = (DoubleBom) doubleBomVector.elementAt(j);
            doubleBom.action(character);
            if (!doubleBom.inPlay) {
                doubleBomVector.removeElementAt(j);
                j--;
                break;
            }
        }
        for (int j = 0; j < superBomVector.size(); j++) {
            SuperBom superBom = (SuperBom) superBomVector.elementAt(j);
            superBom.action(character);
            if (!superBom.inPlay) {
                superBomVector.removeElementAt(j);
                j--;
                break;
            }
        }
        for (int j = 0; j < turtleVector.size(); j++) {
            Turtle turtle = (Turtle) turtleVector.elementAt(j);
            turtle.action(character);
            if (!turtle.inPlay) {
                turtleVector.removeElementAt(j);
                j--;
                break;
            }
        }
        // Life is given the player as well as the character vector.
        for (int j = 0; j < lifeVector.size(); j++) {
            Life lifePlus = (Life) lifeVector.elementAt(j);
            lifePlus.action(character, player);
            if (!lifePlus.inPlay) {
                lifeVector.removeElementAt(j);
                j--;
                break;
            }
        }
        // A Destroy item expires when timeVisible reaches 50, which clears its cell. Its item
        // sprite and its boom sprite are each hidden and removed from the layer manager only if
        // still visible.
        for (int j = 0; j < destroyVector.size(); j++) {
            Destroy destroy = (Destroy) destroyVector.elementAt(j);
            destroy.action(character, player);
            if (!destroy.inPlay || destroy.timeVisible >= 50) {
                if (destroy.timeVisible >= 50) {
                    itemMatrix[destroy.dy][destroy.dx] = 0;
                }
                if (destroy.sprite.isVisible()) {
                    destroy.sprite.setVisible(false);
                    lm.remove(destroy.sprite);
                }
                if (destroy.boom.isVisible()) {
                    destroy.boom.setVisible(false);
                    lm.remove(destroy.boom);
                }
                destroyVector.removeElementAt(j);
                j--;
                break;
            }
        }
    }

    /**
     * Snakes act only while a smart enemy remains, while smart enemies act on every update. Both
     * switch to their lose animation a single time, when dieTime first turns positive.
     */
    protected void enemyAction() throws IOException {
        if (smartEnemyVector.size() > 0) {
            for (int j = 0; j < snakeVector.size(); j++) {
                Snake snake = (Snake) snakeVector.elementAt(j);
                if (snake.dieTime > 0 && snake.dieState == false) {
                    snake.dieState = true;
                    snake.sprite.setFrameSequence(gameDesign.SNAKE24seqLose);
                }
                snake.snakeAction(player);
            }
        }
        for (int j = 0; j < smartEnemyVector.size(); j++) {
            SmartEnemy smart = (SmartEnemy) smartEnemyVector.elementAt(j);
            if (smart.dieTime > 0 && smart.dieState == false) {
                smart.dieState = true;
                smart.sprite.setFrameSequence(gameDesign.CHAR224seqLose);
            }
            smart.smartAction(player);
            // A smart enemy whose dieTime passes 20 is hidden and removed from the layers and the
            // vector. j-- keeps the loop from skipping the element that moves into slot j. Snakes
            // are never removed here.
            if (smart.dieTime > 20) {
                smart.sprite.setVisible(false);
                lm.remove(smart.sprite);
                smartEnemyVector.removeElementAt(j);
                j--;
            }
        }
    }

    /**
     * Picks a cell for a new gold. With chance 5 in 10 (nextInt(10) gives 0 to 4) it uses a random
     * row k and column q in 3..10. Otherwise it uses the cell one step down and right of the first
     * smart enemy, each step taken only if it stays below 11. With feetMove 24 and the enemy at x
     * = 168, y = 72, k = 3 and q = 7 become k = 4 and q = 8; an enemy in row 10 keeps k = 10.
     */
    public void createGold() throws IOException {
        int k = 3;
        int q = 3;
        if (ran.nextInt(10) < 5) {
            k = ran.nextInt(8) + 3;
            q = ran.nextInt(8) + 3;
        } else if (smartEnemyVector.size() > 0) {
            SmartEnemy smart = (SmartEnemy) smartEnemyVector.firstElement();
            k = smart.sprite.getY() / smart.feetMove;
            q = smart.sprite.getX() / smart.feetMove;
            if (k + 1 < 11) {
                k++;
            }
            if (q + 1 < 11) {
                q++;
            }
        }
        // The gold is made only if the block cell is 0; otherwise this spawn is skipped until the
        // next 151-frame cycle. Gold takes the column before the row.
        if (matrix[k][q] == 0) {
            goldVector.addElement(new Gold(gameDesign, matrix, itemMatrix, lm, sizeMode, goldVector, q, k));
        }
    }

    /**
     * Power-up counts per stage band, using the full stage number rather than stage % 30. Stages
     * 1-6 get two of each; 7-11 one double bomb, two super bombs, one haste shoes and two turtles;
     * 12-18 the same with one turtle; 19-24 one of each. Any other stage (0, 25 and above, or
     * negative) gets one super bomb and one turtle only.
     */
    public void initCountOfItem() {
        if (stage > 0 && stage < 7) {
            countDoubleBom = 2;
            countSuperBom = 2;
            countHasteShoes = 2;
            countTurtle = 2;
        } else if (stage >= 7 && stage < 12) {
            countDoubleBom = 1;
            countSuperBom = 2;
            countHasteShoes = 1;
            countTurtle = 2;
        } else if (stage >= 12 && stage < 19) {
            countDoubleBom = 1;
            countSuperBom = 2;
            countHasteShoes = 1;
            countTurtle = 1;
        } else if (stage >= 19 && stage < 25) {
            countDoubleBom = 1;
            countSuperBom = 1;
            countHasteShoes = 1;
            countTurtle = 1;
        } else {
            countDoubleBom = 0;
            countSuperBom = 1;
            countHasteShoes = 0;
            countTurtle = 1;
        }
    }

    /**
     * Places the power-ups on random cells with row and column in 3..10. The local item grid marks
     * cells already used by this call, so no two items share a cell.
     */
    public void createItem() throws IOException {
        int[][] item = new int[sizeMatrix][sizeMatrix];
        for (int i = 0; i < sizeMatrix; i++) {
            for (int j = 0; j < sizeMatrix; j++) {
                item[i][j] = 0;
            }
        }
        for (int i = 0; i < countSuperBom; i++) {
            int k = ran.nextInt(8) + 3;
            int q = ran.nextInt(8) + 3;
            // A cell qualifies if its block value equals any entry of player.actionBom and it is
            // not yet used. When the scan reaches the last entry without a match, i-- repeats the
            // attempt with a new random cell, so each count is met only by a real placement. The
            // item constructors take the column before the row.
            for (int j = 0; j < player.actionBom.length; j++) {
                if (matrix[k][q] == player.actionBom[j] && item[k][q] == 0) {
                    superBomVector.addElement(new SuperBom(gameDesign, matrix, itemMatrix, lm, sizeMode, superBomVector, q, k));
                    item[k][q] = 1;
                    break;
                }
                if (j == player.actionBom.length - 1) {
                    i--;
                    break;
                }
            }
        }
        for (int i = 0; i < countDoubleBom; i++) {
            int k = ran.nextInt(8) + 3;
            int q = ran.nextInt(8) + 3;
            for (int j = 0; j < player.actionBom.length; j++) {
                if (matrix[k][q] == player.actionBom[j] && item[k][q] == 0) {
                    doubleBomVector.addElement(new DoubleBom(gameDesign, matrix, itemMatrix, lm, sizeMode, doubleBomVector, q, k));
                    item[k][q] = 1;
                    break;
                }
                if (j == player.actionBom.length - 1) {
                    i--;
                    break;
                }
            }
        }
        for (int i = 0; i < countHasteShoes; i++) {
            int k = ran.nextInt(8) + 3;
            int q = ran.nextInt(8) + 3;
            for (int j = 0; j < player.actionBom.length; j++) {
                if (matrix[k][q] == player.actionBom[j] && item[k][q] == 0) {
                    hasteShoesVector.addElement(new HasteShoes(gameDesign, matrix, itemMatrix, lm, sizeMode, hasteShoesVector, q, k));
                    item[k][q] = 1;
                    break;
                }
                if (j == player.actionBom.length - 1) {
                    i--;
                    break;
                }
            }
        }
        for (int i = 0; i < countTurtle; i++) {
            int k = ran.nextInt(8) + 3;
            int q = ran.nextInt(8) + 3;
            for (int j = 0; j < player.actionBom.length; j++) {
                if (matrix[k][q] == player.actionBom[j] && item[k][q] == 0) {
                    turtleVector.addElement(new Turtle(gameDesign, matrix, itemMatrix, lm, sizeMode, turtleVector, q, k));
                    item[k][q] = 1;
                    break;
                }
                if (j == player.actionBom.length - 1) {
                    i--;
                    break;
                }
            }
        }
        // Layouts 16 to 29 (stage % 30 above 15) also get one Life and one Destroy item. The
        // single-pass loops still retry through i-- until each is placed.
        if (stage % 30 > 15) {
            for (int i = 0; i < 1; i++) {
                int k = ran.nextInt(8) + 3;
                int q = ran.nextInt(8) + 3;
                for (int j = 0; j < player.actionBom.length; j++) {
                    if (matrix[k][q] == player.actionBom[j] && item[k][q] == 0) {
                        lifeVector.addElement(new Life(gameDesign, matrix, itemMatrix, lm, sizeMode, lifeVector, q, k));
                        item[k][q] = 1;
                        break;
                    }
                    if (j == player.actionBom.length - 1) {
                        i--;
                        break;
                    }
                }
            }
            for (int i = 0; i < 1; i++) {
                int k = ran.nextInt(8) + 3;
                int q = ran.nextInt(8) + 3;
                for (int j = 0; j < player.actionBom.length; j++) {
                    if (matrix[k][q] == player.actionBom[j] && item[k][q] == 0) {
                        destroyVector.addElement(new Destroy(gameDesign, matrix, itemMatrix, lm, sizeMode, destroyVector, q, k));
                        item[k][q] = 1;
                        break;
                    }
                    if (j == player.actionBom.length - 1) {
                        i--;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Tears the stage down: stops play, empties and nulls every collection and reference, and
     * removes the Menu command. It also nulls gameThread, so run exits at its next check. Anything
     * read from player or the vectors must be copied before this call, as every exit path does.
     */
    public void cleanStage() {
        isPlay = false;
        smartEnemyVector.removeAllElements();
        snakeVector.removeAllElements();
        hasteShoesVector.removeAllElements();
        doubleBomVector.removeAllElements();
        superBomVector.removeAllElements();
        turtleVector.removeAllElements();
        goldVector.removeAllElements();
        character.removeAllElements();
        lifeVector.removeAllElements();
        destroyVector.removeAllElements();
        character = null;
        smartEnemyVector = null;
        snakeVector = null;
        hasteShoesVector = null;
        doubleBomVector = null;
        superBomVector = null;
        turtleVector = null;
        goldVector = null;
        lifeVector = null;
        destroyVector = null;
        needleCount=null;
        gameThread = null;
        ran = null;
        floor = null;
        map = null;
        player = null;
        shieldCount = null;
        lifeCount = null;
        gameDesign = null;
        matrix = null;
        floorMatrix = null;
        itemMatrix = null;
        lm = null;
        note = null;
        // The command is removed before its field is nulled, since removeCommand needs the
        // reference.
        this.removeCommand(menuCommand);
        menuCommand=null;
        Runtime.getRuntime().gc();
    }

    /**
     * Forwarded to the player during play, even while paused, unlike keyPressed.
     */
    protected void keyReleased(int keyCode) {
        super.keyReleased(keyCode);
        if (isPlay) {
           
            player.keyReleased(keyCode);
        }
    }

    /**
     * During play, keys go to the player unless the game is paused; while paused, they drive the
     * two-row menu instead.
     */
    protected void keyPressed(int keyCode) {
        super.keyPressed(keyCode);
        if (isPlay && !isStopCommand) {
            
            player.keyPressed(keyCode);
        } else if (isPlay && isStopCommand) {
            int gameAction = getGameAction(keyCode);
            switch (gameAction) {
                // UP snaps the cursor to the CONTINUE row (two icon heights below the menu top)
                // and hides the quit warning. DOWN snaps it to BACK MENU (three heights) and shows
                // the warning.
                case Canvas.UP:
                    if (cY > y - (getWidth() / 4) + (2 * needleCount.getHeight())) {
                        cY = y - (getWidth() / 4) + (2 * needleCount.getHeight());
                    }
                    backNote = false;
                    break;
                case Canvas.DOWN:
                    if (cY < y - (getWidth() / 4) + (3 * needleCount.getHeight())) {
                        cY = y - (getWidth() / 4) + (3 * needleCount.getHeight());
                    }
                    backNote = true;
                    break;
                // FIRE on CONTINUE unpauses, clears player.fireBom, and resets time so the paused
                // span is not added to timePlay. On the other row it quits through backGame, which
                // runs here on the key event thread.
                case Canvas.FIRE:
                    if (cY == y - (getWidth() / 4) + (2 * needleCount.getHeight())) {
                        isStopCommand = false;
                        player.fireBom = 0;
                        time = System.currentTimeMillis();
                    } else {
                        backGame();
                    }
                    break;
            }
        }
    }

    /**
     * The Menu command only sets the pause flag; run and keyPressed react to it.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == menuCommand) {
            isStopCommand = true;
        }
    }

    /**
     * Builds the HUD icons: frames 0 and 1 of the 20x24 item sheet for needles and shields, and
     * frame 18 of the 24x24 character sheet for lives. sizeMode 2 swaps them to the 18-pixel
     * sheets. They sit one feetMove down, at 1, 3 and 5 feetMove steps across, which needs player
     * to exist already.
     */
    private void initSpriteMenu() throws IOException {
        needleCount = new Sprite(gameDesign.getItem24(), 20, 24);
        needleCount.setFrame(0);
        shieldCount = new Sprite(gameDesign.getItem24(), 20, 24);
        shieldCount.setFrame(1);
        lifeCount = new Sprite(gameDesign.getChar124(), 24, 24);
        lifeCount.setFrame(18);
        if (sizeMode == 2) {
            needleCount.setImage(gameDesign.getItem18(), 14, 18);
            shieldCount.setImage(gameDesign.getItem18(), 14, 18);
            lifeCount.setImage(gameDesign.getChar118(), 18, 18);
        }
        needleCount.setPosition(player.feetMove, player.feetMove);
        shieldCount.setPosition(3 * player.feetMove, player.feetMove);
        lifeCount.setPosition(5 * player.feetMove, player.feetMove);
    }

    /**
     * A STOP-type command with priority 0; this canvas is its own listener.
     */
    private void initCommand() {
        menuCommand = new Command("Menu", Command.STOP, 0);
        addCommand(menuCommand);
        setCommandListener(this);
    }
    /**
     * Frame counters for the floating money, life and bonus texts. Each text rises 2 px per frame
     * and is cleared after 10 frames.
     */
    int timeCoin = 0;
    int timeLife = 0;
    int timeBom = 0;

    /**
     * Syncs the grids with the tile layers, paints the layers and HUD, then checks end conditions
     * in a fixed order: negative score, no lives while timeGold is at most 5, loss, win. The first
     * three flush, leave the screen and return, while the win branch keeps painting as gameNext
     * counts. The pause menu is drawn last, over everything.
     */
    private void drawScreen(Graphics g) throws IOException, InterruptedException {
        // Only rows and columns 3 to 10 are written back, so changes other objects make to matrix
        // in that interior show up on the block layer.
        for (int i = 3; i < 11; i++) {
            for (int j = 3; j < 11; j++) {
                map.setCell(j, i, matrix[i][j]);
            }
        }
        // Where floorMatrix holds one of player.specialPositon and the block cell is empty (0),
        // the floor tile from the floor layer is put back into floorMatrix.
        for (int i = 3; i < 11; i++) {
            for (int j = 3; j < 11; j++) {
                for (int k = 0; k < player.specialPositon.length; k++) {
                    if (floorMatrix[i][j] == player.specialPositon[k] && matrix[i][j] == 0) {
                        floorMatrix[i][j] = (byte) floor.getCell(j, i);
                        break;
                    }
                }
            }
        }
        // Black background first, then the layers with the HUD sprites on top.
        g.setColor(0x00, 0x00, 0x00);
        g.fillRect(0, 0, getWidth(), getHeight());
        lm.paint(g, 0, 0);
        Font needleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        g.setFont(needleFont);
        g.setColor(0xFF, 0xFF, 0xFF);
        // Each count is drawn one feetMove to the right of its icon and shifted by the player's
        // viewport, so it lines up with the icon the layer manager painted.
        g.drawString("x" + player.countNeedle, player.feetMove + needleCount.getX() - player.viewPortX, needleCount.getY() - player.viewPortY, Graphics.TOP | Graphics.HCENTER);
        g.drawString("x" + player.countShield, player.feetMove + shieldCount.getX() - player.viewPortX, shieldCount.getY() - player.viewPortY, Graphics.TOP | Graphics.HCENTER);
        g.drawString("x" + player.life, player.feetMove + lifeCount.getX() - player.viewPortX, lifeCount.getY() - player.viewPortY, Graphics.TOP | Graphics.HCENTER);
        Font scoreFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        g.setFont(scoreFont);
        g.setColor(0xFF, 0xF2, 0x00);
        // The score sits three feetMove steps to the right of the life icon.
        g.drawString("$" + player.score, 3 * player.feetMove + lifeCount.getX() - player.viewPortX, lifeCount.getY() - player.viewPortY, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xFF, 0xFF, 0xFF);
        // lostGold 1 and 2 show a gain and 3 to 6 a loss; 5 and 6 come from gold expiry in
        // itemAction. Each frame timeCoin grows and the text rises by 2 px, so at timeCoin 4 it
        // sits feetMove + 8 px above the player sprite.
        if (player.lostGold == 1) {
            timeCoin++;
            g.drawString("$+" + player.lostGoldValue, player.sprite.getX() - player.viewPortX, player.sprite.getY() - player.viewPortY - player.feetMove - (2 * timeCoin), Graphics.TOP | Graphics.HCENTER);
        } else if (player.lostGold == 2) {
            timeCoin++;
            g.drawString("$+" + player.lostGoldValue, player.sprite.getX() - player.viewPortX, player.sprite.getY() - player.viewPortY - player.feetMove - (2 * timeCoin), Graphics.TOP | Graphics.HCENTER);
        } else if (player.lostGold == 3) {
            timeCoin++;
            g.drawString("$-" + player.lostGoldValue, player.sprite.getX() - player.viewPortX, player.sprite.getY() - player.viewPortY - player.feetMove - (2 * timeCoin), Graphics.TOP | Graphics.HCENTER);
        } else if (player.lostGold == 4) {
            timeCoin++;
            g.drawString("$-" + player.lostGoldValue, player.sprite.getX() - player.viewPortX, player.sprite.getY() - player.viewPortY - player.feetMove - (2 * timeCoin), Graphics.TOP | Graphics.HCENTER);
        } else if (player.lostGold == 5) {
            timeCoin++;
            g.drawString("$-" + player.lostGoldValue, player.sprite.getX() - player.viewPortX, player.sprite.getY() - player.viewPortY - player.feetMove - (2 * timeCoin), Graphics.TOP | Graphics.HCENTER);
        } else if (player.lostGold == 6) {
            timeCoin++;
            g.drawString("$-" + player.lostGoldValue, player.sprite.getX() - player.viewPortX, player.sprite.getY() - player.viewPortY - player.feetMove - (2 * timeCoin), Graphics.TOP | Graphics.HCENTER);
        }
        // Life text is red: lostLife 1 is a gain, 2 a loss.
        if (player.lostLife == 1) {
            timeLife++;
            g.setColor(0xFF, 0x00, 0x00);
            g.drawString("Life+" + player.lostLifeValue, player.sprite.getX() - player.viewPortX, player.sprite.getY() - player.viewPortY - player.feetMove - (2 * timeLife), Graphics.TOP | Graphics.HCENTER);
        } else if (player.lostLife == 2) {
            timeLife++;
            g.setColor(0xFF, 0x00, 0x00);
            g.drawString("Life-" + player.lostLifeValue, player.sprite.getX() - player.viewPortX, player.sprite.getY() - player.viewPortY - player.feetMove - (2 * timeLife), Graphics.TOP | Graphics.HCENTER);
        }
        // lostBom 1 shows a money gain, also in red.
        if (player.lostBom == 1) {
            timeBom++;
            g.setColor(0xFF, 0x00, 0x00);
            g.drawString("$+" + player.lostBomValue, player.sprite.getX() - player.viewPortX, player.sprite.getY() - player.viewPortY - player.feetMove - (2 * timeBom), Graphics.TOP | Graphics.HCENTER);
        }
        // After 10 frames each flag goes back to 0, which ends its text.
        if (timeCoin == 10) {
            timeCoin = 0;
            player.lostGold = 0;
        }
        if (timeLife == 10) {
            timeLife = 0;
            player.lostLife = 0;
        }
        if (timeBom == 10) {
            timeBom = 0;
            player.lostBom = 0;
        }
        // Checked first, so a negative score takes precedence over the life checks below. The
        // stats are copied into fields here because cleanStage, reached through backToShop, nulls
        // player.
        if (player.score < 0) {
            //Out of money: back to the shop
            score = player.score;
            life = player.life;
            countNeedle = player.countNeedle;
            countShield = player.countShield;
            g.setColor(0xFF, 0xFF, 0xFF);
            if (sizeMode == 1) {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            } else {
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            }
            g.drawString(note[2], getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            g.drawString(note[3], getWidth() / 2, getHeight() / 2 + 20, Graphics.TOP | Graphics.HCENTER);
            flushGraphics();
            backToShop();
            return;
        }
        // With no lives left, timeGold picks the outcome: at most 5 goes to the shop with note[4],
        // otherwise the next branch ends the game. timeGold stops counting once no smart enemy
        // remains.
        if (player.life == 0 && timeGold <= 5) {
            score = player.score;
            life = player.life;
            countNeedle = player.countNeedle;
            countShield = player.countShield;
            g.setColor(0xFF, 0xFF, 0xFF);
            if (sizeMode == 1) {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            } else {
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            }
            g.drawString(note[4], getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            flushGraphics();
            backToShop();
            return;
        }
        // && binds tighter than ||. So this loses when life is 0 and the stage is not won, or when
        // no smart enemy remains, life is 1, dieTime has reached 20 and win is below 50. For
        // example, life 0, timeGold 40 and win 0 reach here and call gameOver.
        if ((player.life == 0 && win == 0) || smartEnemyVector.size() == 0 && (player.life == 1 && player.dieTime >= 20) && win < 50) {
            //Game Over : You Lose
            score = player.score;
            life = player.life;
            countNeedle = player.countNeedle;
            countShield = player.countShield;
            g.setColor(0xFF, 0x00, 0x00);
            g.drawString(note[1], getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            flushGraphics();
            gameOver();
            return;
        }
        // Win: the message is drawn every frame while gameNext advances the animation, and the
        // full-screen flush at the end shows it.
        if (player.life > 0 && smartEnemyVector.size() == 0) {
            g.setColor(0xFF, 0xFF, 0xFF);
            g.drawString(note[0], getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            gameNext();
        }
        // Pause menu: the two rows start at the centre x, the quit warning goes one row lower when
        // backNote is set, and a round marker one icon width left of cX shows the cursor row.
        if (isStopCommand) {
            Font menufont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            g.setFont(menufont);
            g.setColor(0xFF, 0xFF, 0xFF);
            g.drawString("CONTINUE", x, y - (getWidth() / 4) + (2 * needleCount.getHeight()), Graphics.TOP | Graphics.LEFT);
            g.drawString("BACK MENU", x, y - (getWidth() / 4) + (3 * needleCount.getHeight()), Graphics.TOP | Graphics.LEFT);
            if (backNote) {
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString(note[5], x, y - (getWidth() / 4) + (4 * needleCount.getHeight()), Graphics.TOP | Graphics.HCENTER);
            }

            g.setColor(0xFF, 0xFF, 0xFF);
            g.fillRoundRect(cX - needleCount.getWidth(), cY, menufont.getHeight(), menufont.getHeight(), 90, 90);
        }
        flushGraphics(0, 0, getWidth(), getHeight());
    }

    /**
     * Called each frame after the win. The first call sets win to 1, stops movement, and starts
     * the win sequence on the turtle sprite if visible, otherwise on the player sprite; the same
     * call then raises win to 2. Later calls raise win by one and step the animation on multiples
     * of 5. Past 50, about 49 frames later, it shows the loading text, cleans up, sleeps 3 s on
     * the game thread and opens MenuNextBattle with the same stage.
     */
    private void gameNext() throws InterruptedException {
        if (player.life > 0 && smartEnemyVector.size() == 0) {
            if (win == 0) {
                win++;
                player.isMove = false;
                if (player.turtle.isVisible()) {
                    player.turtle.setFrameSequence(gameDesign.CHAR124seqWin);
                } else {
                    player.sprite.setFrameSequence(gameDesign.CHAR124seqWin);
                }
            }
            if (win > 0) {
                win++;
                if (player.turtle.isVisible() && win % 5 == 0) {
                    player.turtle.nextFrame();
                } else if (win % 5 == 0) {
                    player.sprite.nextFrame();
                }
            }
            if (win > 50) {
                try {
                    Graphics g = getGraphics();
                    g.setColor(0x00, 0x00, 0x00);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    g.setColor(0xFF, 0x00, 0x00);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.drawString("NOW LOADING...", (getWidth() / 2), (getHeight() / 2), Graphics.TOP | Graphics.HCENTER);
                    flushGraphics();
                    // Copied before cleanStage nulls player.
                    score = player.score;
                    life = player.life;
                    countNeedle = player.countNeedle;
                    countShield = player.countShield;
                    g = null;
                    cleanStage();
                    Thread.sleep(3000);
                    MenuNextBattle menu = new MenuNextBattle(midlet, countNeedle, countShield, life, score, timePlay, stage, sizeMode);
                    menu.start();
                    midlet.display.setCurrent(menu);
                    Runtime.getRuntime().gc();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Quit from the pause menu. It deducts 100 from the score, as note[5] warns, then loads the
     * "BOOM" score store and saves stage - 1 with the stats. After a 3 s wait it shows
     * SunnetCanvas. Any exception is printed, and the steps after it, including the screen change,
     * are skipped.
     */
    private void backGame() {
        try {
            Graphics g = getGraphics();
            g.setColor(0x00, 0x00, 0x00);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0xFF, 0x00, 0x00);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
            g.drawString("NOW LOADING...", (getWidth() / 2), (getHeight() / 2), Graphics.TOP | Graphics.HCENTER);
            flushGraphics();
            score = player.score - 100;
            life = player.life;
            countNeedle = player.countNeedle;
            countShield = player.countShield;
            g = null;
            cleanStage();
            Score scoreData = new Score("BOOM");
            scoreData.loadScores();
            scoreData.saveStage((stage - 1), score, timePlay, life, countNeedle, countShield);
            scoreData = null;
            Runtime.getRuntime().gc();
            Thread.sleep(3000);
            midlet.display.setCurrent(new SunnetCanvas(midlet));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Waits 5 s so the message already flushed by drawScreen stays visible, then shows the loading
     * screen, runs cleanStage and waits 3 s more. It then opens MenuNextBattle with stage - 1,
     * where gameNext passes stage. It runs on the game thread, so no frames run during the waits.
     */
    private void backToShop() {
        try {
            Thread.sleep(5000);
            Graphics g = getGraphics();
            g.setColor(0x00, 0x00, 0x00);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0xFF, 0x00, 0x00);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
            g.drawString("NOW LOADING...", (getWidth() / 2), (getHeight() / 2), Graphics.TOP | Graphics.HCENTER);
            flushGraphics();
            g = null;
            cleanStage();
            Thread.sleep(3000);
            MenuNextBattle menu = new MenuNextBattle(midlet, countNeedle, countShield, life, score, timePlay, stage - 1, sizeMode);
            menu.start();
            midlet.display.setCurrent(menu);
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same sequence as backToShop, but it opens GameOverMenu with the current stage; any exception
     * is printed and ends the sequence.
     */
    private void gameOver() {
        try {
            Thread.sleep(5000);
            Graphics g = getGraphics();
            g.setColor(0x00, 0x00, 0x00);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0xFF, 0x00, 0x00);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
            g.drawString("NOW LOADING...", (getWidth() / 2), (getHeight() / 2), Graphics.TOP | Graphics.HCENTER);
            flushGraphics();
            g = null;
            cleanStage();
            Thread.sleep(3000);
            GameOverMenu after = new GameOverMenu(midlet, countNeedle, countShield, life, score, timePlay, stage, sizeMode);
            after.start();
            midlet.display.setCurrent(after);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
