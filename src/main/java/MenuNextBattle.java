/*
 * Runs the shop screen shown between battles. A loop thread redraws a 3x3 grid of seven items you
 * can buy plus two money cells, and moves a walking character that is only for show. It also polls
 * FIRE, which buys the item under the cursor using the score. The constructor builds every sprite
 * through initMenu, but start() must be called before anything is drawn. The Menu command toggles
 * an overlay in which the arrow keys choose between the next battle and the main menu. Both
 * choices save progress through Score and then clear this screen.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class MenuNextBattle extends GameCanvas  implements Runnable,CommandListener, GoldItem{
    BomMidlet midlet;
    Sprite needleCount,shieldCount,lifeCount,gold,silver,player;
    /**
     * Shop slots 0 to 6. Each index is also the case in buyItem and the slot in itemPrice, so the
     * three must stay aligned.
     */
    Sprite  [] item=new Sprite[7];  
    GameDesign gameDesign=new GameDesign();
   LayerManager lm=new LayerManager();
    int score,time,countNeedle,countShield,countLife;
    boolean haste=false, turtle=false;
    /**
     * Upgrade values that are passed to the next battle. buyItem raises each one to 2 at most
     * once.
     */
    int bomLength=1,bomCount=1;
    int stage,sizeMode,delay=100;
    /**
     * Cursor position in pixels. It only moves in steps that land exactly on a sprite's top-left
     * corner, which is how choiceItem recognises a selection.
     */
    int pX,pY,itemPrice[]=new int[7];
    boolean isPlay=true,isCommand=false;
    Command menuCommand=new Command("Menu",Command.STOP,0);
    private Thread gameThread = null;
    /**
     * Overlay cursor. Its y is one item height below item[0] for NEXT BATTLE and two heights below
     * for BACK MENU.
     */
    int cX,cY;
    boolean isBack =false,isContinue=false;
    String note;
    /**
     * Last value passed to buyItem. setGold reads it to decide which credit applies.
     */
    int choice=0;
    /** Creates the shop screen shown between battles */
    public MenuNextBattle(BomMidlet midlet,int countNeedle,int countShield, int countLife,int score,int time,int stage,int sizeMode) throws IOException {
        super(false);
        this.midlet=midlet;
        // init must run first because initMenu reads sizeMode to choose the small images and
        // spacing.
        init(countNeedle,countShield,countLife,score,time,stage,sizeMode);
        initMenu();
        // LayerManager paints index 0 on top, so the item sprites appended inside initMenu are
        // drawn above these icons.
        lm.append(needleCount);
        lm.append(shieldCount);
        lm.append(  lifeCount);
        lm.append( gold);
         lm.append( silver);
       lm.append(player);
       
        addCommand(menuCommand);
      setCommandListener(this);
       // Both cursors start on item[0]: the grid cursor on the sprite itself, the overlay cursor
       // on the NEXT BATTLE line.
       pX=item[0].getX();
       pY=item[0].getY();
         cX=item[0].getX();
       cY=item[0].getY()+item[0].getHeight();
       // The prompt depends on midlet.menuLanguage. When it is false, the Vietnamese text is used.
       if(midlet.menuLanguage)
       note="Press 5 Or Center Key";
       else
       note="Ấn phím 5 hoặc phím giữa";
    }
     public void init(int countNeedle,int countShield, int countLife,int score,int time,int stage,int sizeMode){
       this.countNeedle=countNeedle;
       this.countShield= countShield;
       this.countLife= countLife;
       this.score=score;
       this.time=time;
       this.stage=stage;
       this.sizeMode=sizeMode;
    }
   public void initMenu() throws IOException{
       
        player=new Sprite(gameDesign.getChar124(),24,24);
         needleCount=new Sprite(gameDesign.getItem24(),20,24);
         needleCount.setFrame(0);
        shieldCount=new Sprite(gameDesign.getItem24(),20,24);        
         shieldCount.setFrame(1);
         lifeCount=new Sprite(gameDesign.getChar124(),24,24);
        lifeCount.setFrameSequence(gameDesign.CHAR124seqRight);
     
      gold=new Sprite(gameDesign.getMoney(),20,20);
      silver=new Sprite(gameDesign.getMoney(),20,20);
      // Small screens swap every icon to the 18-pixel sheets. setImage also changes the frame
      // size, so the item width used for layout below becomes 14 instead of 20.
      if (sizeMode==2){
       player=new Sprite(gameDesign.getChar118(),18,18);
         needleCount.setImage(gameDesign.getItem18(),14,18);
        shieldCount.setImage(gameDesign.getItem18(),14,18);
         lifeCount.setImage(gameDesign.getChar118(),18,18);
       gold.setImage(gameDesign.getMoney18(),18,18);
       silver.setImage(gameDesign.getMoney18(),18,18);
        }
      for (int i=0;i<item.length;i++){
           item[i]=new Sprite(gameDesign.getItem24(),20,24);
           if (sizeMode==2)
            item[i].setImage(gameDesign.getItem18(),14,18);
           lm.append(item[i]);
      
       }
       int dx=0;
        // Left margin of the grid. With 20-pixel frames the columns land at 60, 90 (10+60+20) and
        // 120 (20+60+40), 30 apart. With 14-pixel frames they land at 30, 54 and 78, 24 apart,
        // matching the steps keyPressed uses.
        if (sizeMode==2) dx=30;else dx=60;
       needleCount.setPosition(dx,getHeight()/2-needleCount.getHeight()*4);
       shieldCount.setPosition(needleCount.getX()+2*needleCount.getWidth(), needleCount.getY());
     
       lifeCount.setPosition(needleCount.getX()+2*needleCount.getWidth()*2, needleCount.getY());
       
      
       // Rows are one item height apart, starting two counter heights below the counters. With
       // 24-pixel frames that is 48 pixels down, then 24 per row. The gold and silver cells share
       // the third row with item[6].
       item[0].setPosition(dx,needleCount.getY()+2*needleCount.getHeight());
       item[0].setFrameSequence(gameDesign.NEEDLE);
       
       item[1].setPosition(10+item[0].getX()+item[0].getWidth(),item[0].getY());
       item[1].setFrameSequence(gameDesign.SHIELD);
      
        item[2].setPosition(20+item[0].getX()+2*item[0].getWidth(),item[0].getY());
       item[2].setFrameSequence(gameDesign.LIFE);
      
        item[3].setPosition(item[0].getX(),item[0].getY()+item[0].getHeight());
        item[3].setFrameSequence(gameDesign.DOUBLEBOM);
       
        
        item[4].setPosition(item[1].getX(),item[3].getY());
        item[4].setFrameSequence(gameDesign.TURTLE);
     
        item[5].setPosition(item[2].getX(),item[3].getY());
        item[5].setFrameSequence(gameDesign.HASTESHOES);
       
        item[6].setPosition(item[0].getX(),item[0].getY()+2*item[0].getHeight());
        item[6].setFrameSequence(gameDesign.SUPERBOM);
        
        
           gold.setPosition(item[1].getX(),item[6].getY());
        gold.setFrameSequence(gameDesign.MONEYseq001);
        
        
        silver.setPosition(item[2].getX(),item[6].getY());
        silver.setFrameSequence(gameDesign.MONEYseq002);
        // Prices are in score points and indexed like item.
        itemPrice[0]=1000;
        itemPrice[1]=1200;
         itemPrice[2]=1500;
         itemPrice[3]=100;
         itemPrice[4]=500;
          itemPrice[5]=300;
          itemPrice[6]=200;
          player.setFrameSequence(gameDesign.CHAR124seqRight);
          player.setPosition(item[1].getX(),item[6].getY()+2*needleCount.getWidth()+15);
    }
   /**
     * Start thread
     */
    public void start() {
        gameThread = new Thread(this);
        gameThread.start();
    }

    public void  run() {
          // One Graphics object is reused for every frame and flushed in drawScreen.
          Graphics g = getGraphics();
       Thread currentThread = Thread.currentThread();
    
        try {
           while (currentThread == gameThread) {
              long startTime = System.currentTimeMillis();
                // Frames are skipped while another screen is shown, or after clean has set isPlay
                // to false.
                if (isShown()&&isPlay){
                    int choice=choiceItem();
                    // Only the selected item animates; the others are held on frame 0.
                    for (int i=0; i<item.length;i++){
                        if (i!=choice) item[i].setFrame(0);
                        else item[i].nextFrame();
                    }
                    keyInput();
                    playerMoving();
                     lifeCount.nextFrame();
                gold.nextFrame();
                 silver.nextFrame();

                    drawScreen(g);                  
                    Runtime.getRuntime().gc();
              }
              long timeTake = System.currentTimeMillis() - startTime;
              // Frames are paced to delay: a frame that takes 30 ms waits 70 ms, while a slow
              // frame only yields.
              if (timeTake < delay) {
                    synchronized (this) {
                        wait(delay - timeTake);
                    }
              } else {
                    Thread.currentThread().yield();
              }
    }          g=null;
            currentThread=null;
           Runtime.getRuntime().gc();
           }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
 /**
  * Frames since the last purchase. Starting at 5 lets the first press buy at once.
  */
 int firePress=5;
    public void keyInput(){
       firePress++;
       
         int keyState = getKeyStates();
          // Requiring 5 frames between buys means a held key buys about once every 500 ms at the
          // normal frame rate, not once per frame. Buying is blocked while the overlay is open.
          if ((keyState & FIRE_PRESSED) != 0&&(firePress>=5) && !isCommand ){
              firePress=0;
              int choice=choiceItem();
              if (choice >=0) buyItem(choice);
                return;
            }
           
    }
     
   /**
    * Arrow keys move pX/pY on the grid, or cY in the overlay. FIRE only acts here in the overlay;
    * grid purchases go through keyInput.
    */
   protected void keyPressed(int keyCode) {
          super.keyPressed(keyCode);
      
          int gameAction = getGameAction(keyCode);
        if (isPlay&!isCommand){
               switch (gameAction) {
                   // The bound is the top row of the grid plus 10, so UP only moves from the lower
                   // rows.
                   case UP: { if (pY>(needleCount.getY()+2*needleCount.getHeight()+10)) pY-=item[0].getHeight();
                return;
            }
                   // DOWN stops at the third row, which holds item[6], gold and silver.
                   case DOWN: {if (pY<(item[0].getY()+2*item[0].getHeight()))  pY+=item[0].getHeight();
                return;
            }
                    // With 20-pixel items at x 60, LEFT stops at 60 and RIGHT stops at 120. Each
                    // step is 10 + 20 = 30 pixels.
                    case LEFT: {if (pX>(item[0].getX())) pX-=(10+item[0].getWidth());
                return;
            }
                     case RIGHT: { if (pX<(item[2].getX())) pX+=(10+item[0].getWidth());
                return;
            }
             
                default: break;
            }
        }else if (isPlay&isCommand){
             switch (gameAction) {
                     // The overlay cursor only moves between its two lines.
                     case UP: { if (cY>(item[0].getY()+item[0].getHeight())) cY-=item[0].getHeight();
                return;
            }
                   case DOWN: {if (cY<(item[0].getY()+2*item[0].getHeight()))  cY+=item[0].getHeight();
                return;
            }
                case FIRE: {
                    // FIRE on the first overlay line starts the next battle; any other cY goes
                    // back to the menu.
                    if (cY==(item[0].getY()+item[0].getHeight())) continueGame();
                    else backGame();
                    return;
                }
        default: break;
        }
     }
    }
    boolean right=true;
    /**
     * Walks the character 5 pixels per frame. It turns left once it passes three quarters of the
     * screen width and turns right once it is left of the needle icon. The life icon faces the
     * same way.
     */
    public void playerMoving(){
      if ((player.getX()>getWidth()*3/4)){
          right=false;
          player.setFrameSequence(gameDesign.CHAR124seqLeft);
          lifeCount.setFrameSequence(gameDesign.CHAR124seqLeft);
          
      }
      if ((player. getX()<needleCount.getX())){
          player.setFrameSequence(gameDesign.CHAR124seqRight);
          right=true;
           lifeCount.setFrameSequence(gameDesign.CHAR124seqRight);
      }
        if (right) player.move(5,0);else  player.move(-5,0);
        
        player.nextFrame();
    }
   /**
    * Returns 0 to 6 for a shop item, 7 for the gold cell, 8 for silver, or -1 when the cursor is
    * on no cell. Matching uses exact top-left coordinates.
    */
   public int  choiceItem(){

       for (int i=0;i<item.length;i++){
           if ((pX==item[i].getX())&&(pY==item[i].getY())) return i;
       }
       if ((pY==gold.getY())&&(pX==gold.getX())) return item.length;
       if ((pY==silver.getY())&&(pX==silver.getX())) return item.length+1;
       return -1;
    }
    /**
     * Choices 7 and 8 start a message send on its own thread and leave score alone here. Choices 0
     * to 6 spend itemPrice if the score covers it. For example, a score of 1300 buying the shield
     * (1200) leaves 100 and raises countShield by one.
     */
    public void buyItem(int choice){
        this.choice=choice;
      if (choice==item.length){
         
           SendMessageItem sendMI =new SendMessageItem("QQBOOMNEW","6711",this);
                new Thread(sendMI).start();
          return;
      }
      if (choice==item.length+1){
           SendMessageItem sendMI =new SendMessageItem("QQBOOMNEW","6611",this);
                new Thread(sendMI).start();
          return;
      }
        // Items 3 to 6 are hidden once bought, so this check makes them one-time purchases. Items
        // 0 to 2 stay visible and stack.
        if (score>=itemPrice[choice]&&(item[choice].isVisible())){
            
            score=score-itemPrice[choice];
             switch (choice){
                case 0:
                    countNeedle++;
                    break;
                case 1:
                    countShield++;
                    break;
                case 2:
                    countLife++;
                    break;
                case 3:
                  if (item[3].isVisible()) {
                      bomCount=2;
                    item[3].setVisible(false);
                  }
                     break;
                case 4:
                    if (item[4].isVisible()) {
                        turtle=true;
                     item[4].setVisible(false);
                    }
                     break;
                case 5:
                    if (item[5].isVisible()) {
                        haste=true;
                    item[5].setVisible(false);
                    }
                    break;
                case 6:
                   if (item[6].isVisible())  {bomLength=2;
                   item[6].setVisible(false);
                   }
                    break;
            }
        }
      
    }
    /**
     * Clearing isPlay and gameThread stops the loop. The sprites are then dropped, so nothing may
     * draw this canvas afterwards.
     */
    public void clean(){
        isPlay=false;
       needleCount=null;
        shieldCount=null;
       lifeCount=null;
       gold=null;
       silver=null;
        player=null;
       item=null;
        gameDesign=null;
         lm=null;
       itemPrice=null;
        removeCommand(menuCommand);
           menuCommand=null;
            gameThread=null;
            note=null;
            Runtime.getRuntime().gc();
    }
    /**
     * Shows a loading message, releases this screen and saves the current stage results. It then
     * waits 5 seconds and opens stage+1 with the upgrades bought here.
     */
    private void continueGame(){
        try {
            Graphics g=getGraphics();
       g.setColor(0,0,0);
        g.fillRect(0,0,getWidth(),getHeight());
       g.setColor(255,0,0);
         Font font=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
        g.setFont(font);
        g.drawString("NOW LOADING...",getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.TOP);
        flushGraphics();
        g=null;
            // clean must come after the last drawing because it nulls the sprites. The counters
            // and score used below are plain ints and are not affected.
            clean();
               Score scoreData = new Score("BOOM");
            scoreData.loadScores();
            scoreData.saveStage(stage,score,time,countLife,countNeedle,countShield) ;
            scoreData=null;
             Runtime.getRuntime().gc();
                Thread.sleep(5000);
          BomGamePractice gameCanvas=new BomGamePractice(this.midlet,stage+1,score,time,countLife,countNeedle,countShield,bomCount,bomLength ,turtle,haste,sizeMode);
            gameCanvas.start();
            midlet.display.setCurrent(gameCanvas);
        }
        catch(Exception ex){ ex.printStackTrace();}
    }
       /**
        * Saves the same way as continueGame, then after 3 seconds shows SunnetCanvas instead of
        * another battle.
        */
       private void backGame(){
        try{
            Graphics g=getGraphics();
       g.setColor(0,0,0);
        g.fillRect(0,0,getWidth(),getHeight());
       g.setColor(255,0,0);
         Font font=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_LARGE);
        g.setFont(font);
        g.drawString("NOW LOADING...",getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.TOP);
        flushGraphics();
        g=null;
          clean();
               Score scoreData = new Score("BOOM");
            scoreData.loadScores();
            scoreData.saveStage(stage,score,time,countLife,countNeedle,countShield);
            scoreData=null;
            Runtime.getRuntime().gc();
             Thread.sleep(3000);
           midlet.display.setCurrent(new SunnetCanvas(midlet));
            
        }
        catch(Exception ex){ ex.printStackTrace();}
    }
      /**
       * keyPressed and keyInput change their behaviour based on isCommand.
       */
      public void commandAction(Command c, Displayable d) {
        if (c == menuCommand) {
            isCommand=!isCommand;
        }
    }
    private void drawScreen(Graphics g){
        g.setColor(0,0,0);
        g.fillRect(0,0,getWidth(),getHeight());
        lm.paint(g,0,0);
        
            Font f = null;
         // For any other sizeMode, f stays null, which MIDP treats as the default font.
         if (sizeMode == 1) {
                f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,Font.SIZE_LARGE );
            } else  if (sizeMode == 2) {
                f = Font.getFont(Font.FACE_SYSTEM, Font. STYLE_PLAIN,Font.SIZE_SMALL);
            }
        g.setFont(f);
        g.setColor(255,255,255);
        // The cursor frame has the counter icon's size, which equals the item frame size.
        g.drawRect(pX,pY,needleCount.getWidth(),needleCount.getHeight());

        g.setColor(0,255,0);
        // time is in seconds. For example, 3725 gives h 1, p 2, s 5, drawn as " 1h 2p 5s".
        int h=time/3600;
        int p=(time-3600*h)/60;
       int s=(time-3600*h-60*p);
            g.drawString("  "+countNeedle,needleCount.getX()+needleCount.getWidth(),needleCount.getY(),Graphics.HCENTER|Graphics.TOP);
        g.drawString("  "+countShield,shieldCount.getX()+needleCount.getWidth(),shieldCount.getY(),Graphics.HCENTER|Graphics.TOP);
        g.drawString("  "+countLife,lifeCount.getX()+needleCount.getWidth()+3,lifeCount.getY(),Graphics.HCENTER|Graphics.TOP);
        
      
        g.setColor(255,242,0);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
        // Shows the balance and the selected item's price, for example "$1500-1200". The gold and
        // silver cells show fixed bonus labels instead.
        if (choiceItem()>=0&&(choiceItem()<item.length)){
            g.drawString("$"+score+"-"+itemPrice[choiceItem()],item[1].getX()+item[1].getWidth(),item[2].getY()-15,Graphics.HCENTER|Graphics.TOP);
        }
        else if (choiceItem()==item.length){
            g.drawString("$"+score+"+20000",item[1].getX()+item[1].getWidth(),item[2].getY()-15,Graphics.HCENTER|Graphics.TOP);
        }
        else if (choiceItem()==item.length+1){
            g.drawString("$"+score+"+5000",item[1].getX()+item[1].getWidth(),item[2].getY()-15,Graphics.HCENTER|Graphics.TOP);
        }
            g.setColor(255,255,255);
             g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE));
        g.drawString("Battle "+String.valueOf(stage+1),item[1].getX(),player.getY(),Graphics.HCENTER|Graphics.TOP);
        g.setColor(255,255,255);
        // SCORE is written vertically down both sides of the grid.
        g.drawString("S",item[0].getX()-item[0].getWidth(),lifeCount.getY()-10,Graphics.HCENTER|Graphics.TOP);
        g.drawString("C",item[0].getX()-item[0].getWidth(),lifeCount.getY()+15-10,Graphics.HCENTER|Graphics.TOP);
        g.drawString("O",item[0].getX()-item[0].getWidth(),lifeCount.getY()+2*15-10,Graphics.HCENTER|Graphics.TOP);
        g.drawString("R",item[0].getX()-item[0].getWidth(),lifeCount.getY()+3*15-10,Graphics.HCENTER|Graphics.TOP);
        g.drawString("E",item[0].getX()-item[0].getWidth(),lifeCount.getY()+4*15-10,Graphics.HCENTER|Graphics.TOP);
        g.drawString("S",item[2].getX()+2* item[2].getWidth(),item[2].getY()+5,Graphics.HCENTER|Graphics.TOP);
        g.drawString("C",item[2].getX()+2* item[2].getWidth(),item[2].getY()+20,Graphics.HCENTER|Graphics.TOP);
        g.drawString("O",item[2].getX()+2* item[2].getWidth(),item[2].getY()+2*20-5,Graphics.HCENTER|Graphics.TOP);
        g.drawString("R",item[2].getX()+2* item[2].getWidth(),item[2].getY()+55-5,Graphics.HCENTER|Graphics.TOP);
        g.drawString("E",item[2].getX()+2* item[2].getWidth(),item[2].getY()+70-5,Graphics.HCENTER|Graphics.TOP);
          g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_LARGE));
         g.drawString(" "+h+"h "+p+"p "+s+"s",needleCount.getX()+needleCount.getWidth()+10,item[6].getY()+needleCount.getWidth()+10,Graphics.HCENTER|Graphics.TOP);
        if (isCommand) {
             g.setColor(0,0,0);
        // The overlay blanks the grid area. It runs from item[0] to item[2]'s right edge plus 5,
        // and down to two rows below the top of item[6].
        g.fillRect(item[0].getX(),item[0].getY(),item[2].getX()-item[0].getX()+item[2].getWidth()+5,item[6].getY()-item[0].getY()+2*item[6].getHeight());
            g.setColor(0,255,0);
            Font  newfont=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
            g.setFont(newfont);
            g.drawString("NEXT BATTLE",item[0].getX(),item[0].getY()+item[0].getHeight(),Graphics.TOP|Graphics.LEFT);
            g.drawString("BACK MENU",item[0].getX(),item[0].getY()+2*item[0].getHeight(),Graphics.TOP|Graphics.LEFT);

            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_UNDERLINED,Font.SIZE_SMALL));
            g.drawString(note,item[0].getX()-item[0].getWidth(), item[0].getY()+3*item[0].getHeight(),Graphics.TOP|Graphics.LEFT);
            g.setColor(255,255,255);
            // The round marker sits one item width left of cX, on the chosen line.
            g.fillRoundRect(cX-item[0].getWidth(),cY,newfont.getHeight(),newfont.getHeight(),90,90);
       }
        flushGraphics();
    }
    /**
     * Credits score according to the stored choice: 20000 for gold (7) and 10000 for silver (8).
     * Any other choice changes nothing.
     */
    public void setGold(){
           if (choice==item.length){
               score=score+20000;
          return;
      }
      else if (choice==item.length+1){
                score=score+10000;
          return;
      }
    }
}
