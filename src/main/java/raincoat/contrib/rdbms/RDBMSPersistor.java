package raincoat.contrib.rdbms;

import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import java.io.IOException;
import java.util.Map;

import raincoat.api.Operation;
import raincoat.api.OperationType;
import raincoat.api.PersistentStore;

/**
 * Persist every incoming tuple from the stream to a given database, which uses the relational model.
 * Every single tuple is persisted as a row, which must be insert in a fixed table in the relational database.
 */
public class RDBMSPersistor implements Operation<Tuple> {
    /**
     * For not rewriting all connection functionality, everything is forwarded to
     * the appropriate class.
     */
    private PersistentStore persistentStore;
    public RDBMSPersistor(String url, String username, String password, String table) {
        this.persistentStore = new RDBMSPersistentStore(url, username, password, table);
    }

    @Override
    public void init(Map conf) {}

    @Override
    public boolean performOperation(Tuple tuple) {
        try {
            return persistentStore.write(tuple);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public Values getValues() {
        return null;
    }

    @Override
    public Fields getFields() {
        return new Fields();
    }

    @Override
    public OperationType getInputType() {
        return OperationType.PersistingOperation;
    }
}
