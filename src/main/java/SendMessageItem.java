/*
 * Sends one text SMS to serviceNum when run. If a GoldItem was given, it then calls setGold and
 * wakes a thread waiting on that object. Exceptions are ignored.
 */
import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

public class SendMessageItem implements Runnable {

    MessageConnection conn;
    TextMessage msg1;
    GoldItem gold;
    String fullSMS;
    TextMessage txtmessage = null;
    String serviceNum;

    public SendMessageItem(String fullSMS, String serviceNum, GoldItem gold) {
        this.gold = gold;
        this.fullSMS = fullSMS;
        this.serviceNum = serviceNum;
    }

    public void run() {
        try {
            conn = (MessageConnection) Connector.open("sms://" + serviceNum);
            txtmessage = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            txtmessage.setPayloadText(fullSMS);
            conn.send(txtmessage);
            // This block is reached only when send succeeded, so a failed send never calls setGold
            // or notify.
            if (gold != null) {
                gold.setGold();
                // notify must be called while holding gold's monitor, otherwise it throws
                // IllegalMonitorStateException.
                synchronized (gold) {
                    gold.notify();
                }
            }
            conn.close();
        } catch (Exception ex) {
        } finally {
            try {
                // conn stays null if open threw. After a successful send it is closed a second
                // time here, and any IOException is dropped.
                if (conn != null) {
                    conn.close();
                }
            } catch (IOException ex) {
            }
        }
    }
}
