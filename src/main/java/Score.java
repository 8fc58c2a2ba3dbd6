/*
 * Keeps a three-entry high-score table and one saved-game state in a record store reached through
 * BaseRMS. Records 1 to 3 each hold a stage int, a UTF name and a time int; record 4 holds six
 * ints: previous stage, score, play time, lives, needles and shields. Public methods open the
 * store, read or write through the protected helpers, then close it when getRecordStore() is
 * non-null, wrapping failures in an Exception carrying the store name. The in-memory values start
 * from built-in defaults until loadScores or loadStage replaces them.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

public class Score extends BaseRMS {

    /**
     * names, stage and time are parallel arrays indexed by rank, best first; index i maps to
     * record i+1.
     */
    private String[] names;
    /**
     * These game-state fields mirror record 4; the constructor gives 500 points, three lives, one
     * needle and one shield.
     */
    public int prevStage;
    public int score;
    public int countLife;
    public int countNeedle;
    public int countShield;
    public int timePlay;
    public int[] stage;
    public int[] time;

    public Score(String rmsName) {
        super(rmsName);
        stage = new int[3];
        time = new int[3];
        names = new String[3];
        initValues();
        prevStage = 0;
        score = 500;
        timePlay = 0;
        countLife = 3;
        countNeedle = 1;
        countShield = 1;
    }

    /**
     * Default table, already in rank order: a higher stage ranks first.
     */
    private void initValues() {
        names[0] = "ORIN";
        stage[0] = 3;
        time[0] = 300;
        names[1] = "TAVA";
        stage[1] = 2;
        time[1] = 200;
        names[2] = "VELO";
        stage[2] = 1;
        time[2] = 1000;

    }

    /**
     * Reads all four records into the fields.
     */
    public void loadScores() throws Exception {
        try {
            open();
            loadData();
            if (getRecordStore() != null) {
                close();
            }

        } catch (Exception e) {
            throw new Exception("Error loading Scores" + e);
        }
    }

    public String[] getNames() {
        return names;
    }

    /**
     * Restores the default table and rewrites records 1 to 3 only; the game state in record 4
     * keeps its stored values.
     */
    public void reset() throws Exception {
        open();
        initValues();
        updateData();

        if (getRecordStore() != null) {
            close();
        }
    }

    /**
     * An entry beats a slot with a higher stage, or the same stage in less time. The first slot
     * beaten receives it after lower slots shift down one and the last drops out; the store is
     * opened and rewritten only then. Example: defaults (3,300),(2,200),(1,1000) and new (2,150)
     * land in slot 1, giving (3,300),(2,150),(2,200).
     */
    public void updateScores(int newStage, int newTime, String name) throws Exception {
        try {
            for (int i = 0; i < names.length; i++) {
                if (newStage > stage[i] || (newStage == stage[i] && newTime < time[i])) {
                    open();
                    for (int j = names.length - 1; j > i; j--) {
                        stage[j] = stage[j - 1];
                        names[j] = names[j - 1];
                        time[j] = time[j - 1];
                    }
                    stage[i] = newStage;
                    names[i] = name;
                    time[i] = newTime;
                    updateData();

                    if (getRecordStore() != null) {
                        close();
                    }
                    break;
                }
            }

        } catch (Exception e) {
            throw new Exception(getRMSName() + "::updateScores::" + e);
        }
    }

    /**
     * Reads record 4 only; the high-score arrays are untouched.
     */
    public void loadStage() throws Exception {
        try {
            open();
            loadStageData();
            if (getRecordStore() != null) {
                close();
            }

        } catch (Exception e) {
            throw new Exception(getRMSName() + "::load stage::" + e);
        }
    }

    /**
     * Fields are assigned after open succeeds and before the write, so record 4 receives exactly
     * these values.
     */
    public void saveStage(int stage, int score, int timePlay, int life, int countNeedle, int countShield) throws Exception {
        try {
            open();
            this.prevStage = stage;
            this.score = score;
            this.timePlay = timePlay;
            this.countLife = life;
            this.countNeedle = countNeedle;
            this.countShield = countShield;
            saveStageData();



            if (getRecordStore() != null) {
                close();
            }

        } catch (Exception e) {
            throw new Exception(getRMSName() + "error save stage::" + e);
        }
    }

    /**
     * Uses the same test as updateScores, so true here means updateScores will insert the entry.
     */
    public boolean isHighScore(int newStage, int newTime) throws Exception {
        boolean isHighScore = false;
        try {
            for (int i = 0; i < names.length; i++) {
                if (newStage > stage[i] || (newStage == stage[i] && newTime < time[i])) {
                    isHighScore = true;

                }
            }
            return isHighScore;
        } catch (Exception e) {
            throw new Exception(getRMSName() + "::isHighScore::" + e);
        }
    }

    /**
     * Record IDs 1 to 3 must exist in table order and record 4 must follow the stage layout; any
     * read failure is rethrown as an Exception naming the store.
     */
    protected void loadData() throws Exception {

        try {
            byte[] record;
            DataInputStream istream;
            for (int i = 0; i < names.length; i++) {
                record = getRecordStore().getRecord(i + 1);
                istream = new DataInputStream(new ByteArrayInputStream(record, 0, record.length));
                stage[i] = istream.readInt();
                names[i] = istream.readUTF();
                time[i] = istream.readInt();

            }

            //Load stage data
            record = getRecordStore().getRecord(4);
            istream = new DataInputStream(new ByteArrayInputStream(record, 0, record.length));
            prevStage = istream.readInt();
            score = istream.readInt();
            timePlay = istream.readInt();
            countLife = istream.readInt();
            countNeedle = istream.readInt();
            countShield = istream.readInt();


        } catch (Exception e) {
            throw new Exception(getRMSName() + "::loadData::" + e);
        }
    }

    /**
     * Adds the three table entries and then the state record, the order the readers expect by ID.
     * The 12 and 24 byte sizes are only initial buffer capacities; an entry with a four-letter
     * name takes 4 + 2 + 4 + 4 = 14 bytes and the buffer grows.
     */
    protected void createDefaultData() throws Exception {
        try {
            ByteArrayOutputStream bstream;
            DataOutputStream ostream;
            byte[] record;
            for (int i = 0; i < names.length; i++) {

                bstream = new ByteArrayOutputStream(12);
                ostream = new DataOutputStream(bstream);
                ostream.writeInt(stage[i]);
                ostream.writeUTF(names[i]);
                ostream.writeInt(time[i]);
                ostream.flush();
                ostream.close();
                record = bstream.toByteArray();
                getRecordStore().addRecord(record, 0, record.length);

            }

            //create stage data
            bstream = new ByteArrayOutputStream(24);
            ostream = new DataOutputStream(bstream);
            ostream.writeInt(prevStage);
            ostream.writeInt(score);
            ostream.writeInt(timePlay);
            ostream.writeInt(countLife);
            ostream.writeInt(countNeedle);
            ostream.writeInt(countShield);
            ostream.flush();
            ostream.close();
            record = bstream.toByteArray();
            getRecordStore().addRecord(record, 0, record.length);

        } catch (Exception e) {
            throw new Exception(getRMSName() + "::createDefaultData::" + e);
        }
    }

    /**
     * Overwrites records 1 to 3 in place with setRecord, so they must already exist.
     */
    protected void updateData() throws Exception {

        try {
            ByteArrayOutputStream bstream;
            DataOutputStream ostream;
            byte[] record;
            for (int i = 0; i < names.length; i++) {

                bstream = new ByteArrayOutputStream(12);
                ostream = new DataOutputStream(bstream);
                ostream.writeInt(stage[i]);
                ostream.writeUTF(names[i]);
                ostream.writeInt(time[i]);
                ostream.flush();
                ostream.close();
                record = bstream.toByteArray();
                getRecordStore().setRecord(i + 1, record, 0, record.length);

            }

        } catch (Exception e) {
            throw new Exception(getRMSName() + "::updateData::" + e);
        }
    }

    /**
     * Six ints make exactly 24 bytes, written over record 4.
     */
    protected void saveStageData() throws Exception {
        try {
            ByteArrayOutputStream bstream;
            DataOutputStream ostream;
            byte[] record;

            //save stage data
            bstream = new ByteArrayOutputStream(24);
            ostream = new DataOutputStream(bstream);
            ostream.writeInt(prevStage);
            ostream.writeInt(score);
            ostream.writeInt(timePlay);
            ostream.writeInt(countLife);
            ostream.writeInt(countNeedle);
            ostream.writeInt(countShield);
            ostream.flush();
            ostream.close();
            record = bstream.toByteArray();
            getRecordStore().setRecord(4, record, 0, record.length);


        } catch (Exception e) {
            throw new Exception(getRMSName() + "::save stage data::" + e);
        }
    }

    /**
     * Only RecordStoreException is converted, into an IOException naming the store; an IOException
     * from a short record propagates unchanged.
     */
    protected void loadStageData() throws IOException {
        try {
            byte[] record;
            DataInputStream istream;
            //Load stage data
            record = getRecordStore().getRecord(4);
            istream = new DataInputStream(new ByteArrayInputStream(record, 0, record.length));
            prevStage = istream.readInt();
            score = istream.readInt();
            timePlay = istream.readInt();
            countLife = istream.readInt();
            countNeedle = istream.readInt();
            countShield = istream.readInt();

        } catch (RecordStoreException ex) {
            ex.printStackTrace();
            throw new IOException(getRMSName() + "::load stage data::" + ex);
        }
    }
}
