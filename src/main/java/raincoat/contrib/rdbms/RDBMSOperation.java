package raincoat.contrib.rdbms;

import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import raincoat.api.Operation;
import raincoat.api.OperationType;
import raincoat.api.PersistentStore;

/**
 * Loads Values from a RDBMS to insert them into the datastream.
 * For each tuple one row is fetched, matched by the value of the join field.
 */
public class RDBMSOperation implements Operation<Tuple> {
    /**
     * Internal used connection, for fetching more values from SQL databases.
     */
    private RDBMSConnection connection;
    /**
     * Used for reusing the {@link RDBMSPersistentStore} class.
     */
    private PersistentStore persistentStore;
    /**
     * Hardcoded SQL query to execute. Can differ from MySQL to PostgreSQL, differences should be resolved there.
     */
    private String query;

    /**
     * Class name of the used database connection class.
     */
    private String dbClass = "com.mysql.jdbc.Driver";
    /**
     * Defined fields according to the result of the SQL query.
     */
    private Fields fields;
    /**
     * The columns of the table without the join field, the first of {@link #fields}.
     */
    private Fields columns;
    /**
     * Values for {@link #values} will be set upon each {@link #performOperation(backtype.storm.tuple.Tuple)} call.
     */
    private Values values;
    /**
     * The name of the join field, used in the WHERE clause.
     */
    private String field;

    /**
     * Reads the columns of the given table to fetch according entries later on.
     * Therefore a hardcoded MySQL connection is needed with
     * given host, port, databaseName, username, password and the table.
     * In addition the existing {@link backtype.storm.tuple.Fields} is given, to decide which tuple
     * fields should be emitted and which filed should be filtered out. If the name of the field of the
     * appropriate DB table is the same as in this topology, it is expected to be the join field, and won't
     * be emitted.
     * @param inputFields of the incoming tuple as {@link Fields} object
     * @param host of MySQL server
     * @param port of MySQL server
     * @param databaseName of the appropriate MySQL database
     * @param table of the fetched database
     * @param field which is the name of the field, which is in the current tuple and in the DB
     * @throws java.lang.ClassNotFoundException if the database driver class cannot be found
     * @throws IllegalArgumentException if the table cannot be read
     */
    public RDBMSOperation(Fields inputFields, String host, int port, String databaseName, String username, String password, String table, String field) throws ClassNotFoundException {
        String dbUrl = "jdbc:mysql://" + host + ":" + port + "/" + databaseName;
        this.connection = new RDBMSConnection(dbUrl, username, password);
        this.persistentStore = new RDBMSPersistentStore(dbUrl, username, password, table);
        this.field = field;

        this.query = "select * from " + table;

        try {
            // Failures to instantiate the driver are only printed. ClassNotFoundException still
            // reaches the caller.
            Class.forName(dbClass).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Connection connection = this.connection.getConnection();
            // At most one row is fetched, since only the metadata is used. The column list is read
            // even when the table is empty.
            PreparedStatement prpstm = connection.prepareStatement(this.query + " limit 0, 1");
            ResultSet rs = prpstm.executeQuery();
            ResultSetMetaData meta = rs.getMetaData();
            List<String> fields = new ArrayList<String>();

            // JDBC column indexes start at 1.
            for (int i = 1; i <= meta.getColumnCount(); i++)
                // add all columns to the list and filter out the join field
                if (! meta.getColumnName(i).equals(this.field))
                    fields.add(meta.getColumnName(i));
            // These are the table columns in table order, without the join field. performOperation
            // reads exactly these columns.
            this.columns = new Fields(fields);

            // Input fields are appended after the table columns, and names already taken by a
            // table column are skipped. For table columns id, name, age with join field id and
            // input fields id, text: columns = [name, age] and fields = [name, age, id, text].
            for (String aField: inputFields)  {
                if (fields.contains(aField)) continue;
                fields.add(aField);
            }

            // store fields
            this.fields = new Fields(fields);

            connection.close();
        } catch (SQLException e) {
            // Any SQL failure while reading the table layout is reported as
            // IllegalArgumentException, as the constructor Javadoc states.
            throw new IllegalArgumentException(e);
        }


        // no more needed because of serialization
        this.connection = null;
    }

    @Override
    public void init(Map conf) {}

    /**
     * Building up the SQL condition according the {@link #field} is needed for the {@link RDBMSOperation}.
     * In case of a {@link String}, the value is bound as a string parameter.
     * After result has been fetched, it is mapped to the {@link #values} field, followed by the values of the input fields.
     * @param tuples to get {@link Tuple#getValueByField(String)} where its used for the field name
     * @return {@code true} if the read succeeded, {@code false} if reading failed
     */
    @Override
    public boolean performOperation(Tuple tuples) {
        try {
            Object value = tuples.getValueByField(this.field);

            // hacky, married with the db class, should be refactored
            this.values = ((RDBMSPersistentStore) this.persistentStore).read(this.columns, this.field, value);
            // This takes the tail of fields after the table columns, i.e. the input fields. In the
            // example, indexes 2..4 give id and text, so the values line up with getFields().
            for (String aField: this.fields.toList().subList(this.columns.size(), this.fields.size()))
                this.values.add(tuples.getValueByField(aField));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Failures, including a missing matching row, are only printed and reported as false.
            return false;
        }

    }

    @Override
    public Values getValues() {
        return values;
    }

    @Override
    public Fields getFields() {
        return this.fields;
    }

    @Override
    public OperationType getInputType() {
        // As a single tuple operation, a false result filters the tuple out of the stream.
        return OperationType.SingleTupleOperation;
    }

}
