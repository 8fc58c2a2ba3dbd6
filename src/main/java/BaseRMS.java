/*
 * Wraps one named MIDP RecordStore. open() opens the store, creating it if absent, and calls the
 * subclass's createDefaultData() when it has no records. Subclasses read and write through
 * getRecordStore().
 */
import javax.microedition.rms.RecordStore;

public abstract class BaseRMS {
	private String rmsName;
	private RecordStore recordStore;

	public BaseRMS(String rmsName) {
		this.rmsName = rmsName;
	}

	public void open() throws Exception {
		recordStore = RecordStore.openRecordStore(rmsName, true);
		if (recordStore.getNumRecords() == 0) {
			createDefaultData();
		}
	}

	public void close() throws Exception {
		recordStore.closeRecordStore();
	}

	public RecordStore getRecordStore() {
		return recordStore;
	}

	public String getRMSName() {
		return rmsName;
	}

	protected abstract void loadData() throws Exception;

	protected abstract void createDefaultData() throws Exception;

	protected abstract void updateData() throws Exception;
}
