import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The local top scores: six entries, of which the five best are shown. Index 5 takes a new entry
 * before addEntry sorts it in. The table is kept in a record store across restarts.
 */
final class ScoreBoard {
    static final String STORE_NAME = "topscores";
    static String[] names = {"O'YINCHI", "O'YINCHI", "O'YINCHI", "O'YINCHI", "O'YINCHI", ""};
    static int[] scores = {500, 400, 300, 200, 100, 0};
    /**
     * The row where the latest new entry landed; ACHKOLAR makes it blink.
     */
    static int highlightedRow;

    /**
     * Loads the stored table, or keeps the default one when nothing is stored yet.
     */
    ScoreBoard() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            if(store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                for(int i = 0; i < scores.length; i++) {
                    names[i] = in.readUTF();
                    scores[i] = in.readInt();
                }
            }
            store.closeRecordStore();
        } catch(Exception e) {
        }
    }

    /**
     * Orders both arrays together, highest score first. Equal scores keep their order.
     */
    static void sortScores(String[] names, int[] scores) {
        for(int i = 1; i < scores.length; i++) {
            String name = names[i];
            int score = scores[i];
            int j = i - 1;
            for(; j >= 0 && scores[j] < score; j--) {
                names[j + 1] = names[j];
                scores[j + 1] = scores[j];
            }
            names[j + 1] = name;
            scores[j + 1] = score;
        }
    }

    /**
     * Sorts in the entry at index 5, marks the row where it lands and stores the table.
     */
    static void addEntry(String[] names, int[] scores) {
        int row = 0;
        for(int i = 0; i < 5; i++)
            if(scores[i] >= scores[5])
                row++;
        sortScores(names, scores);
        highlightedRow = row;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for(int i = 0; i < scores.length; i++) {
                out.writeUTF(names[i]);
                out.writeInt(scores[i]);
            }
            byte[] record = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            if(store.getNumRecords() > 0)
                store.setRecord(1, record, 0, record.length);
            else
                store.addRecord(record, 0, record.length);
            store.closeRecordStore();
        } catch(Exception e) {
        }
    }
}
