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

import raincoat.api.PersistentStore;

/**
 * Implementation of the PersistentStore Interface.
 * Documentation is forwarded to the Javadoc of the interface.
 */
public class RDBMSPersistentStore implements PersistentStore {
    private RDBMSConnection rdbmsConnection;
    private String table;

    public RDBMSPersistentStore(String url, String username, String password, String table) {
        this.rdbmsConnection = new RDBMSConnection(url, username, password);
        this.table = table;
    }

    @Override
    public boolean write(Tuple tuple) throws IOException {

        try {
            Connection connection = rdbmsConnection.getConnection();

            // There is one column per tuple field and one placeholder per value, so both counts
            // must match. Fields a, b give "INSERT INTO t ( a, b )  VALUES (?, ?);".
            String query = "INSERT INTO " + this.table + " ( " + this.fieldsAsString(tuple.getFields()) + " ) "
                    + " VALUES (" + this.questionMarks(tuple.getValues().size()) + ");";

            try (PreparedStatement prep = connection.prepareStatement(query)) {
                // Parameter indexes start at 1 and tuple indexes at 0, hence i - 1. Any non-String
                // value must be an Integer, or the cast throws ClassCastException.
                for (int i = 1; i <= tuple.getValues().size(); i++) {
                    // Strings are bound as strings, every other value is expected to be an Integer
                    if (tuple.getValue(i-1) instanceof String)
                        prep.setString(i, (String) tuple.getValue(i - 1));
                    else
                        prep.setInt(i, (Integer) tuple.getValue(i - 1));
                }

                // execute reports whether a ResultSet came back. A failed insert shows up as the
                // IOException below instead.
                return prep.execute();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // The SQLException is only printed; the thrown IOException carries no cause or
            // message.
            throw new IOException();
        }
    }

    private String fieldsAsString(Fields fields) {
        String str = "";

        for (String field: fields)
            str += field + ", ";

        // "a, b, " is cut at its last comma to give "a, b". With no fields, lastIndexOf returns -1
        // and substring throws StringIndexOutOfBoundsException.
        int lastComma = str.lastIndexOf(",");
        return str.substring(0, lastComma);
    }

    private String questionMarks(int numberOfQuestionMarks) {
        String str = "";
        for (int i = 0; i < numberOfQuestionMarks; i++)
            str += "?, ";

        // For example, 3 gives "?, ?, ?". For 0 the substring call throws
        // StringIndexOutOfBoundsException.
        int lastComma = str.lastIndexOf(",");
        return str.substring(0, lastComma);
    }

    /**
     * Read values into an {@link backtype.storm.tuple.Values} object.
     * the size should same as of the appropriate number of columns.
     * @param fields which will be read out, of course these fields must be available in the defined source
     * @param condition as {@link String}, {@code null} means no condition
     * @return Values
     * @throws IOException if the query fails or no row is found
     */
    @Override
    public Values read(Fields fields, String condition) throws IOException {
        try {
            Connection connection = rdbmsConnection.getConnection();

            String query = "SELECT " + fieldsAsString(fields) + " FROM "+ this.table;

            // The condition is inserted verbatim, and LIMIT 1 is only added together with it.
            // Without it, all rows are selected but only the first is read.
            if (condition != null)
                query += " WHERE " +condition + " LIMIT 1;";

            try (PreparedStatement prep = connection.prepareStatement(query)) {
                return firstRow(prep);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            throw new IOException();
        }
    }

    /**
     * Read the first row whose {@code column} equals {@code value} into an {@link backtype.storm.tuple.Values} object.
     * Integers are bound as integers, every other value is bound as its string representation.
     * @param fields which will be read out, of course these fields must be available in the defined source
     * @param column name of the column compared with {@code value}
     * @param value to compare the column with
     * @return Values
     * @throws IOException if the query fails or no row is found
     */
    public Values read(Fields fields, String column, Object value) throws IOException {
        try {
            Connection connection = rdbmsConnection.getConnection();

            // The column name is concatenated into the SQL, while the compared value is bound as a
            // parameter.
            String query = "SELECT " + fieldsAsString(fields) + " FROM "+ this.table
                    + " WHERE " + column + " = ? LIMIT 1;";

            try (PreparedStatement prep = connection.prepareStatement(query)) {
                // Everything other than Integer, null included, is bound via String.valueOf, so
                // null is compared as the text "null".
                if (value instanceof Integer)
                    prep.setInt(1, (Integer) value);
                else
                    prep.setString(1, String.valueOf(value));

                return firstRow(prep);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            throw new IOException();
        }
    }

    /**
     * Executes the prepared query and reads the columns of its first row.
     * @param prep the prepared query
     * @return Values of the first row
     * @throws SQLException if the query fails or no row is found
     */
    private Values firstRow(PreparedStatement prep) throws SQLException {
        ResultSet result = prep.executeQuery();
        ResultSetMetaData meta = result.getMetaData();

        Values values = new Values();

        // With no row, first() returns false and getObject below fails with SQLException, which
        // the callers turn into IOException.
        result.first();

        // Values follow the SELECT column order, i.e. the order of the fields passed in.
        for (int i = 1; i <= meta.getColumnCount(); i++)
            values.add(result.getObject(i));

        return values;
    }

}
