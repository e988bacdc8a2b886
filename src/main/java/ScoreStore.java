/*
 * Persists one best score as a 4-byte int in the record store "Kungfu Score". The constructor
 * loads it, and saveScore rereads it and replaces the record only when the new score is higher.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class ScoreStore {
	
	public RecordStore 		store;
	public RecordEnumeration	records;
	public int			bestScore	= 0;
	
	public ScoreStore() {
		// Load best score
		loadScore();
	}
	
	private void loadScore() {
		try {
			// With create false a missing store throws and bestScore stays 0; the close in finally
			// then fails on a null store and that exception is swallowed.
			store		= RecordStore.openRecordStore("Kungfu Score", false);
			records		= store.enumerateRecords(null, null, true);

			int			scoreId		= records.nextRecordId();
			byte[]		data		= store.getRecord(scoreId);
			DataInputStream	ds		= new DataInputStream(new ByteArrayInputStream(data));
			bestScore		= ds.readInt();
		} catch (Exception e) {
		} finally {
			try {
				store.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}

	public void saveScore(int score) {
		// 0 marks no existing record, since record IDs start at 1, so nothing is deleted when the
		// store is new.
		int	scoreId			= 0;
		try {
			store		= RecordStore.openRecordStore("Kungfu Score", true);
			records		= store.enumerateRecords(null, null, true);
			scoreId		= records.nextRecordId();

			byte[]		data			= store.getRecord(scoreId);
			DataInputStream	ds		= new DataInputStream(new ByteArrayInputStream(data));
			bestScore	= ds.readInt();
		} catch (Exception e) {
		}
		
		// Example: with 120 stored, a score of 150 deletes the old record and adds 150, while a
		// score of 100 just closes the store.
		if (score > bestScore) {
			// Get an output stream object
			ByteArrayOutputStream baos	= new ByteArrayOutputStream();
			DataOutputStream	dos			= new DataOutputStream(baos);
	
			// Write and add the record
			try {
				if (scoreId != 0)
					store.deleteRecord(scoreId);
				dos.writeInt(score);
				byte[]		data		= baos.toByteArray();
				store.addRecord(data, 0, data.length);
				bestScore	= score;
			} catch (Exception e) {
			} finally {
				try {
					store.closeRecordStore();
				} catch (Exception e) {
				}
			}
		} else {
			try {
				store.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}

}
