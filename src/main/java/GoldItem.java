/**
 * Declares one operation, setGold, with no arguments and no result, for implementers to define.
 */
public interface GoldItem {
	void setGold();
}
