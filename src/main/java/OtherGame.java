/*
 * Shows a full-screen, five-row scrolling menu inside an animated gradient frame and sends the
 * chosen item by SMS. The constructor stores the texts, the return canvas and the midlet, then
 * starts a timer that runs an OtherGameClosure built on this instance. paint draws the frame and
 * the menu lines. keyPressed normalizes each key through KeyCodeAdapter and then moves curMenu and
 * minMenu, sends an SMS, or cancels the timer and hands the display back. menu is assigned inside
 * drawMenu from langId, and the key handlers read it.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class OtherGame extends Canvas {

    private Timer timer;// khai báo luồng
    private TimerTask timerTask;

    /**
     * While true, paint shows the menu and the fire key sends an SMS; otherwise paint shows a
     * placeholder line and fire does nothing.
     */
    public boolean isMenu = true;

    /**
     * curMenu is the highlighted index into menu; minMenu is the first of the five visible rows,
     * and the key handlers keep curMenu within minMenu..minMenu+4.
     */
    int curMenu = 0;
    /**
     * langId 0 selects menuEnglish; any other value, including this default, selects menuViet.
     */
    int langId = 1;
    int minMenu = 0;
    /**
     * xL and yL offset the highlight marks on the frame: xL in sixteenths of the width along the
     * top and bottom edges, yL in half font heights along the sides.
     */
    int xL = 0;
    int yL = 0;
    public String[] menu;
    public String[] menuViet;
    public String[] menuEnglish;

    Font fontMenu = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    Font fontTextMenu = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    String shortCode;
    String shortNumber;
    SunnetCanvas gameCanvas;
    BomMidlet midlet;

    public OtherGame(String shortCode, String shortNumber, String[] menuViet, String[] menuEnglish, SunnetCanvas gameCanvas, BomMidlet midlet) {
        this.shortCode = shortCode;
        this.shortNumber = shortNumber;
        this.menuViet = menuViet;
        this.menuEnglish = menuEnglish;
        this.gameCanvas = gameCanvas;
        this.midlet = midlet;
        setFullScreenMode(true);
        timer = new Timer();
        timerTask = new OtherGameClosure(this);

        // Zero initial delay and a 100 ms period.
        timer.schedule(timerTask, 0, 100);
    }

    protected void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (isMenu) {
            // The menu block is five font heights tall, so this start y centres it vertically; x
            // is the screen centre that each line is centred on.
            drawMenu(g, getWidth() / 2, (getHeight() - fontMenu.getHeight() * 5) / 2);
        } else {
            g.setColor(255, 255, 255);
            g.drawString("Game here", getWidth() / 29, getHeight() / 2, 0);
        }
    }

    /**
     * Not constants: drawMenu rewrites them, and gradientBox compares its orientation argument
     * with VERTICAL, so flipping these flips the gradient axis for calls that pass 0.
     */
    public static int VERTICAL = 1;
    public static int HORIZONTAL = 0;

    public void drawMenu(Graphics g, int x, int y) {
        VERTICAL = 1;
        HORIZONTAL = 0;
        // Alpha is 0 and midColor only blends the low 24 bits, so these act as plain RGB values.
        int color1 = makeColorAsInt(0, 255, 0, 0);
        int color2 = makeColorAsInt(0, 255, 255, 255);
        int colorL = makeColorAsInt(0, 255, 255, 0);
        //viet duong khung
        System.out.println(shortCode);
        // The frame is skipped when shortCode starts with "MM"; the menu text is drawn either way.
        if (!shortCode.startsWith("MM")) {
            // With VERTICAL at 1 and orientation 0, the blend runs across the width. Each
            // horizontal edge is two halves from W/8 to 7W/8 with mirrored blends, color1 at the
            // corners and color2 in the middle, placed 3.5 font heights above and below the screen
            // centre.
            gradientBox(g, color1, color2, getWidth() / 8,
                    (getHeight() - 7 * fontMenu.getHeight()) / 2,
                    getWidth() * 3 / 8 + 1, 2, 0);
            gradientBox(g, color2, color1, getWidth() * 4 / 8,
                    (getHeight() - 7 * fontMenu.getHeight()) / 2,
                    getWidth() * 3 / 8 + 1, 2, 0);
            gradientBox(g, color1, color2, getWidth() / 8,
                    (getHeight() + 7 * fontMenu.getHeight()) / 2,
                    getWidth() * 3 / 8 + 1, 2, 0);
            gradientBox(g, color2, color1, getWidth() * 4 / 8,
                    (getHeight() + 7 * fontMenu.getHeight()) / 2,
                    getWidth() * 3 / 8 + 2, 2, 0);
            //ve cac diem trung gian tren khung
            gradientBox(g, colorL, color2, getWidth() / 8 + xL * getWidth() / 16,
                    (getHeight() - 7 * fontMenu.getHeight()) / 2,
                    8, 2, 0);
            // The bottom mark mirrors the top one, starting at the right end (7W/8 minus its
            // 8-pixel width) and moving left as xL grows.
            gradientBox(g, colorL, color2, getWidth() * 7 / 8 - xL * getWidth() / 16 - 8,
                    (getHeight() + 7 * fontMenu.getHeight()) / 2,
                    8, 2, 0);

            // Swapping the statics makes orientation 0 equal VERTICAL, so the following calls
            // blend down the height for the side edges, each split at H/2.
            VERTICAL = 0;
            HORIZONTAL = 1;
            // vẽ duong doc
            gradientBox(g, color1, color2, getWidth() / 8,
                    (getHeight() - 7 * fontMenu.getHeight()) / 2,
                    2, 7 * fontMenu.getHeight() / 2 + 1, 0);
            gradientBox(g, color2, color1, getWidth() / 8, getHeight() / 2,
                    2, 7 * fontMenu.getHeight() / 2 + 1, 0);
            gradientBox(g, color1, color2, getWidth() * 7 / 8,
                    (getHeight() - 7 * fontMenu.getHeight()) / 2,
                    2, 7 * fontMenu.getHeight() / 2 + 1, 0);
            gradientBox(g, color2, color1, getWidth() * 7 / 8, getHeight() / 2,
                    2, 7 * fontMenu.getHeight() / 2 + 1, 0);
            gradientBox(g, color2, color1, getWidth() * 7 / 8, getHeight() / 2,
                    2, 7 * fontMenu.getHeight() / 2 + 1, 0);
            //ve cac diem trung gian tren khung
            gradientBox(g, colorL, color2, getWidth() / 8,
                    (getHeight() - 12 + (7 - yL) * fontMenu.getHeight()) / 2,
                    2, 6, 0);
            // The left mark starts near the bottom when yL is 0 and rises half a font height per
            // step; this right mark starts at the top edge and descends, e.g. with a 14-pixel font
            // and yL 2 it sits at (H - 70)/2.
            gradientBox(g, colorL, color2, getWidth() * 7 / 8,
                    (getHeight() + (yL - 7) * fontMenu.getHeight()) / 2,
                    2, 6, 0);
        }
        if (langId == 0) {
            menu = menuEnglish;
        } else {
            menu = menuViet;
        }
        g.setFont(fontTextMenu);
        //ve noi dung tung dong
        //ném màu hiển thị
        for (int i = minMenu; i < minMenu + 5; i++) {
            // Rows minMenu..minMenu+4 are drawn, so menu must hold at least minMenu+5 entries; the
            // cursor row is red.
            if (curMenu == i) {
                g.setColor(255, 0, 0);
            } else {
                g.setColor(255, 255, 255);
            }
            // Each line is centred on x and spaced fontHeight*57/56 with integer division, e.g. 16
            // for a 16-pixel font and 57 for a 56-pixel one.
            g.drawString(menu[i],
                    x - fontTextMenu.stringWidth(menu[i]) / 2,
                    y + (i - minMenu) * (fontMenu.getHeight() * 57 / 56), 0);
        }
    }

    /**
     * Blends from color1 at the first line to color2 at the last by drawing max one-pixel lines,
     * where max is height when orientation equals VERTICAL and width otherwise. prop falls from
     * max to 0, e.g. for max 2 the lines get prop 2 (all color1) then 0 (all color2).
     */
    public static void gradientBox(Graphics g, int color1, int color2,
            int left, int top, int width, int height, int orientation) {
        int prop, color, max;
        max = (orientation == VERTICAL) ? height : width;
        for (int i = 0; i < max; i++) {
            prop = (max - 1 - i) * max / (max - 1);
            color = midColor(color1, color2, prop, max);
            g.setColor(color);
            if (orientation == VERTICAL) {
                g.drawLine(left, top + i, left + width - 1, top + i);
            } else {
                g.drawLine(left + i, top, left + i, top + height - 1);
            }
        }
    }

    /**
     * Weights each 8-bit channel by prop/max for color1 and the remainder for color2, dropping
     * alpha; with max 4 and prop 2, green 0 and green 255 give (0*2+255*2)/4 = 127.
     */
    static int midColor(int color1, int color2, int prop, int max) {
        int red, green, blue;
        red = ((((color1 >> 16) & 0xFF) * prop) + (((color2 >> 16) & 0xFF) * (max - prop))) / max;
        green = ((((color1 >> 8) & 0xFF) * prop) + (((color2 >> 8) & 0xFF) * (max - prop))) / max;
        blue = ((((color1 >> 0) & 0xFF) * prop) + (((color2 >> 0) & 0xFF) * (max - prop))) / max;
        return red << 16 | green << 8 | blue;
    }

    private int makeColorAsInt(int alpha, int red, int green, int blue) {
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    /**
     * Raw codes are mapped through KeyCodeAdapter before the switch, so the cases match its
     * output; codes not listed are ignored.
     */
    protected void keyPressed(int keyCode) {
        System.out.println(keyCode);
        keyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
        System.out.println(keyCode);
        System.out.println(-201);
        switch (keyCode) {
            case -203:
                fireKey();
                break;
            // Both -202 and -201 leave this screen through backKey.
            case -202:
                menuRightKey();
                break;
            case -201:
                menuLeftKey();
                break;
            case 202:
                upKey();
                break;
            case 205:
                fireKey();
                break;
            case 208:
                downKey();
                break;
            case 221:
                upKey();
                break;
            case 222:
                downKey();
                break;
            case 225:
                fireKey();
                break;
        }
    }

    /**
     * At the top it wraps to the last item and shows the last five; otherwise the window scrolls
     * up only when the cursor is on its first row.
     */
    public void upKey() {
        if (curMenu > 0) {
            if (minMenu == curMenu) {
                minMenu--;
            }
            curMenu--;
        } else {
            curMenu = menu.length - 1;
            minMenu = menu.length - 5;
        }
    }

    /**
     * Scrolls when the cursor is on the window's fifth row, e.g. minMenu 0 and curMenu 4 become 1
     * and 5; past the last item both reset to 0.
     */
    public void downKey() {
        if (curMenu < menu.length - 1) {
            if (curMenu == minMenu + 4) {
                minMenu++;
            }
            curMenu++;
        } else {
            curMenu = 0;
            minMenu = 0;
        }
    }

    public void fireKey() {
        if (isMenu) {
            // The text is shortCode, a space and the English label of the current item whatever
            // langId shows, sent to shortNumber.
            sendSMS(shortNumber, shortCode + " "+menuEnglish[ curMenu]);
        }
    }

    public void menuLeftKey() {
        backKey();
    }

    public void menuRightKey() {
        backKey();
    }

    public void backKey() {
        // A cancelled Timer cannot schedule again, so this instance stops its timer task for good
        // once it hands the display back to the canvas given at construction.
        timer.cancel();
        Display.getDisplay(midlet).setCurrent(gameCanvas);
    }
    private SendMessage sendMessage = new SendMessage();

    /**
     * The first parameter is the destination number; fireKey passes shortNumber here.
     */
    public void sendSMS(String shortCode, String fullContent) {
        sendMessage.sendSms(shortCode, fullContent);
    }
}
