package raincoat.contrib.rdbms;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Serializable access to a relational database, given by its JDBC url and credentials.
 * The open connection itself is not serialized, it is opened again when needed.
 */
public class RDBMSConnection implements Serializable {
    private String url;
    private String username;
    private String password;
    private transient Connection connection;

    public RDBMSConnection(String url, String username, String password) {
        this.url = url;
        this.username = username;
        this.password = password;
    }

    /**
     * Get the open connection, opens a new one if there is none or it has been closed.
     * @return connection to the database
     * @throws SQLException if the database cannot be connected
     */
    public Connection getConnection() throws SQLException {
        if (connection == null || connection.isClosed())
            connection = DriverManager.getConnection(url, username, password);
        return connection;
    }
}
