/*
 * Runs the end-of-game screen where the player spells a five-character signature and saves the
 * result. start launches run, which every 100 ms bounces four character icons and redraws the
 * letters, prompts and a white cursor box. keyPressed moves the cursor among five slots and cycles
 * each slot's letter. On fire it joins the letters, records the stage stats and a possible high
 * score through Score, clears its fields, waits three seconds and shows a SunnetCanvas. The
 * cursor, slot letters and icons are shared between the key handler and the drawing thread.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class GameOverMenu extends GameCanvas implements Runnable{
    LayerManager lm = new LayerManager();
    Sprite[] icon = new Sprite[4];
    /**
     * Per-icon bounce direction: true moves the icon up, false moves it down.
     */
    boolean[] directIconEffect = new boolean[4];
    GameDesign gameDesign = new GameDesign();
    private BomMidlet midlet;
    private int countNeedle,countShield,countLife,score,stage,time,sizeMode;
    private Thread gameThread;
    private boolean isPlay = true;
    private long delay = 100;
    /**
     * Top-left of the letter row: dx is the first icon's x, and dy is set three icon widths below
     * it.
     */
    private int dx,dy;
    private Name []name = new Name[5];
    private String []note = new String[2];
    boolean direct = true;
    int colorEffect = 0;
    /**
     * Top-left of the cursor box, moved in steps of one icon width.
     */
    int cx,cy;   
    int iconEffect = 0;
    /**
     * Bounce limits, one icon height above and below the first icon's starting y.
     */
    int maxY, minY;

    public GameOverMenu(BomMidlet midlet, int countNeedle,int countShield, int countLife,int score,int time,int stage,int sizeMode)
            throws IOException {
        super(false);
        setFullScreenMode(true);
        this.midlet = midlet;
        this.countNeedle = countNeedle;
        this.countShield = countShield;
        this.countLife = countLife;
        this.score = score;
        this.sizeMode = sizeMode;
        this.stage = stage;
        this.time = time;
        init();
        dx =icon[0].getX();
        // Read after init has placed the icons; with a 240-pixel-high screen and 24-pixel icons,
        // the first icon's y is 80 and dy is 152.
        dy = icon[0].getY()+3*icon[0].getWidth();
        cx = dx;
        cy = dy;
        for(int i=0;i<5;i++)
            name[i] = new Name(i); 
    }

    public void init() throws IOException {
        // menuLanguage picks between the English and the Vietnamese prompts.
        if(midlet.menuLanguage){
        note[0] =" YOUR SYMBOL ";
        note[1] ="Press 5 Or Center Key To Save Score";
        }else{
        note[0] =" CHỮ KÝ  ";
        note[1] ="Ấn phím 5 hoặc phím giữa để lưu điểm "; 
        }       

        for(int i=0;i<4;i++){
            directIconEffect[i] = true;
            icon[i] = new Sprite(gameDesign.getChar124(), 24, 24);
            icon[i].setFrameSequence(gameDesign.CHAR124seqLose);
            // Each icon shows a different frame of the lose sequence, so the four start out of
            // step.
            icon[i].setFrame(i);
            lm.append(icon[i]);
        }
       // In size mode 2 the icons switch to 18-pixel frames before positioning, so the spacing
       // below uses the smaller size.
       if(sizeMode == 2){
            for(int i=0;i<4;i++){
                icon[i].setImage(gameDesign.getChar118(), 18, 18);
            }
        }
        icon[0].setPosition(getWidth()/4,getHeight()/3);
        // Icons sit side by side, offset by +h/2, 0 and -h/2 against the first one, which gives
        // the bounce its wave shape.
        icon[1].setPosition(icon[0].getX()+icon[0].getWidth(),icon[0].getY()+icon[0].getHeight()/2);
        icon[2].setPosition(icon[1].getX()+icon[1].getWidth(),icon[0].getY());
        icon[3].setPosition(icon[2].getX()+icon[2].getWidth(),icon[0].getY()-icon[0].getHeight()/2);
        minY = icon[0].getY() - icon[0].getHeight();
        maxY = icon[0].getY() + icon[0].getHeight();
    }

    public void iconEffect(){
        for(int i=0;i<4;i++){
            if(directIconEffect[i]){
                // Each step is half a height: an icon starting at the first icon's y, with
                // 24-pixel icons, reaches minY in two 12-pixel steps and then turns down.
                if(icon[i].getY() > minY){
                    icon[i].move(0, -icon[i].getHeight()/2);
                }else{
                directIconEffect[i]=false;
                }
            }else{
                if(icon[i].getY() < maxY){
                    icon[i].move(0, icon[i].getHeight()/2);
                }else{
                    directIconEffect[i]=true;  
                }
            }      
        }
    }

    public void colorEffect(Graphics g) {
        // The counter is raised before the switch, so it runs from 1 to 7; at 7 no case matches,
        // the red set by drawScreen stays, and the counter resets to 0.
        colorEffect++;
        switch (colorEffect) {
            case 0:
                g.setColor(0xFF, 0, 0);
                break;
            case 1:
                g.setColor(0xFF, 0x80, 0);
                break;
            case 2:
                g.setColor(0xFF, 0xFF, 0);
                break;
            case 3:
                g.setColor(0, 0, 0xFF);
                break;
            case 4:
                g.setColor(0, 0xFF, 0xFF);
                break;
            case 5:
                g.setColor(0x80, 0x80, 0);
                break;
            case 6:
                g.setColor(0x40, 0, 0x40);
                break;
        }
        if (colorEffect == 7) {
            colorEffect = 0;
        }
        // Icon frames advance only on even counts (2, 4, 6 and the reset 0), so they animate more
        // slowly than the redraw rate.
        if (colorEffect % 2 == 0) {
            for(int i=0;i<4;i++)
                icon[i].nextFrame();
        }
    }

    public void drawScreen(Graphics g){
         g.setColor(0, 0, 0);
         g.fillRect(0, 0, getWidth(), getHeight());
         // Layers are painted before the text so the letters and prompts lie on top.
         lm.paint(g, 0, 0);
         g.setColor(0xff, 0, 0);
         Font font = Font.getFont(Font.FACE_PROPORTIONAL,
                Font.STYLE_BOLD, Font.SIZE_LARGE);
        g.setFont(font);
        // Sets the colour used for the five letters and the first prompt.
        colorEffect(g);
        for(int i=0;i<5;i++){
            // Slots are one icon width apart, matching the cursor step used in keyPressed.
            g.drawString(name[i].chars[name[i].charIndex], dx+i*icon[0].getWidth(),dy, Graphics.TOP | Graphics.LEFT);

        }       
        g.drawString(note[0], dx,dy-icon[0].getHeight(), Graphics.TOP | Graphics.LEFT);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL));
        g.setColor(0,0xFF,0);
        g.drawString(note[1],getWidth()/2,dy+icon[0].getHeight(), Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xffffff);
        // The cursor box is drawn a fifth of an icon width left of cx and is sized from the large
        // font.
        g.drawRect(cx-icon[0].getWidth()/5,cy,font.getSize(),font.getHeight());
        flushGraphics();
    }
    protected void keyPressed(int keyCode){
        try {
            int position;
            super.keyPressed(keyCode);
            if (isPlay) {
            int gameAction = getGameAction(keyCode);
            switch (gameAction) {
                case Canvas.LEFT:{
                    // The cursor walks the five slots one icon width at a time and wraps: moving
                    // left from the first slot goes to dx plus four widths, the last slot.
                    if(cx > icon[0].getX())
                        cx -= icon[0].getWidth();
                    else
                        cx = dx + 4*icon[0].getWidth();
                    break;
                }
                case Canvas.RIGHT:{
                    if(cx < dx + 4*icon[0].getWidth())
                        cx += icon[0].getWidth();
                    else
                        cx = icon[0].getX();
                    break;
                }
                case Canvas.UP:{
                    // Slot index from the cursor position: with the first icon at x 60 and width
                    // 24, cx 108 gives slot 2. The first icon's x is not changed by iconEffect, so
                    // this stays within 0 to 4.
                    position=(cx-icon[0].getX())/icon[0].getWidth();
                   // Letters wrap over the 36 entries of chars in both directions.
                   if(name[position].charIndex < name[position].chars.length -1)
                            name[position].charIndex++;
                   else
                        name[position].charIndex = 0;
                    break;
                }
                case Canvas.DOWN:{
                    position=(cx-icon[0].getX())/icon[0].getWidth();
                  if(name[position].charIndex > 0)
                            name[position].charIndex--;
                  else
                    name[position].charIndex = name[position].chars.length - 1;
                    break;
                }
                case Canvas.FIRE:{
                    String str="";
                    for(int i=0;i<5;i++)
                        str+=name[i].chars[name[i].charIndex];
                     // The stage stats are saved under stage - 1, and the joined letters are
                     // stored only if isHighScore accepts this stage and time.
                     Score scoreData = new Score("BOOM");
                     scoreData.loadScores();
                    scoreData.saveStage(stage - 1, score, time, countLife,countNeedle,countShield);
                    if(scoreData.isHighScore(stage,time))
                        scoreData.updateScores(stage,time,str);
                    str = null;
                    scoreData = null;
                    // clean sets gameThread to null, which makes the run loop exit at its next
                    // check.
                    clean();
                    // Sleeps on the key-event thread for three seconds before switching to the
                    // next screen.
                    Thread.sleep(3000);
                    this.midlet.display.setCurrent(new SunnetCanvas(this.midlet));
                    break;
                }
            }
        }
        } catch (Exception e) {
        }
    }
    
  /**
   * Drops references so they can be collected, and stops the draw loop by clearing gameThread.
   */
  public void clean(){
     lm=null;
     icon=null;
     gameDesign=null;
     gameThread=null;
     name=null;
     note=null;
     directIconEffect=null;
     Runtime.getRuntime().gc();     
}

/**
 * Each call starts a new thread, and the loop of any earlier thread ends because gameThread no
 * longer matches it.
 */
public void start(){
        gameThread = new Thread(this);
        gameThread.start();
    }
    
    public void run(){
             Graphics g = getGraphics();
            Thread currentThread = Thread.currentThread();
         try {
            // Loops only while this thread is still the current gameThread.
            while(currentThread == gameThread){
                long startTime = System.currentTimeMillis();
                // Nothing moves or redraws while the canvas is hidden, but the loop keeps its
                // pacing.
                if(isShown() && isPlay){
                    iconEffect();
                    drawScreen(g);
                    Runtime.getRuntime().gc();
                }
                long timeTake = System.currentTimeMillis() - startTime;
                    // Pads each frame to delay: a frame taking 30 ms waits 70 ms, while one taking
                    // 100 ms or more just yields.
                    if (timeTake < delay) {
                        synchronized (this) {
                            wait(delay - timeTake);
                        }
                    } else {
                        Thread.currentThread().yield();
                    }
                }
             g=null;
             currentThread =null;
             Runtime.getRuntime().gc(); 
             }catch(Exception e){}
    }
    /**
     * One signature slot; charIndex selects its character from 26 letters and 10 digits.
     */
    class Name{
        int position;
        String []chars = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N",
        "O","P","Q","R","S","T","U","V","W","X","Y","Z","0","1","2","3","4","5","6","7","8","9"};
        int charIndex = 0;
        public Name(int position){
            this.position = position;
        }
    }
}
