/*
 * Keeps the best score of each level slot and the level and theme flags in record 1 of the record
 * store "GameScore", loads them once in the constructor and rewrites the whole record after each
 * change; the fetched score lists live only in memory.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class GameScore {

	// slots 1-25 best level scores, 27 the mobile id
	int highScore[] = new int[28];
	// 1-25 level completed, 26-28 the chosen theme
	boolean levelLock[] = new boolean[29];
	// the fetched score lists
	int topFiveScore[] = new int[10];
	String topFiveName[] = new String[10];
	RecordStore recordStore;

	public GameScore() {
		try {
			// Any failure here is only printed, so the game then starts with every score at 0 and
			// every flag false.
			recordStore = RecordStore.openRecordStore("GameScore", true);
			if (recordStore.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(
						recordStore.getRecord(1)));
				// The read order must match save(): 28 ints, then 29 booleans, 141 bytes in all; a
				// shorter record throws partway, and the slots read by then keep their values.
				for (int i = 0; i < highScore.length; i++)
					highScore[i] = in.readInt();
				for (int i = 0; i < levelLock.length; i++)
					levelLock[i] = in.readBoolean();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < highScore.length; i++)
				out.writeInt(highScore[i]);
			for (int i = 0; i < levelLock.length; i++)
				out.writeBoolean(levelLock[i]);
			byte[] data = bytes.toByteArray();
			// The first record added to a new store gets id 1, the id the constructor reads back.
			if (recordStore.getNumRecords() == 0)
				recordStore.addRecord(data, 0, data.length);
			else
				recordStore.setRecord(1, data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getHighScore(int slot) {
		return highScore[slot];
	}

	// keeps the best score of the slot
	public void setHighScore(int slot, int score, String name) {
		// Only a strictly greater score is kept, so an equal one, or 0 against the default, writes
		// nothing; name is not used.
		if (score > highScore[slot]) {
			highScore[slot] = score;
			save();
		}
	}

	public boolean getLevelLock(int n) {
		return levelLock[n];
	}

	public void setlevelLock(int n, boolean flag) {
		levelLock[n] = flag;
		save();
	}

	public void setTopFiveScore(int i, int score, String name) {
		topFiveScore[i] = score;
		topFiveName[i] = name;
	}

	public int getTopFiveScore(int i) {
		return topFiveScore[i];
	}

	public String getHighScoreName(int i) {
		return topFiveName[i];
	}
}
