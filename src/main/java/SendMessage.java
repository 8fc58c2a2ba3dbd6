import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

public class SendMessage implements Runnable, CommandListener {
    
    MessageConnection conn = null;
    TextMessage txtmessage = null;
    String shortCode = "";
    String fullSMS = "";

    
    
    /**
     * Fields are set before the thread starts, so run reads these values.
     */
    public void sendSms( String shortCode, String fullSMS) {
        this.shortCode = shortCode;
        this.fullSMS = fullSMS;
        System.out.println("fullSMS: "+this.fullSMS);
        new Thread(this).start();
    }

    public void run() {
        try {
            conn = (MessageConnection) Connector.open("sms://"+shortCode);
            txtmessage = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            txtmessage.setPayloadText(fullSMS);
            conn.send(txtmessage);
            
        } catch (Exception ex) {
        } finally {
            // An exception from close is also discarded.
            try {conn.close(); } catch (Exception ex){  }
        }
    }

    public void commandAction(Command c, Displayable d) {
    }

    

    

}
