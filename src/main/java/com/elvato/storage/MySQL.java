/*
 * MySQL-backed Storage. The constructor saves the credentials and creates the per-player cash
 * table and the key/value table if absent, so a bad host or login fails at construction. Each
 * getConnection call opens a new connection, which the caller must close.
 */
package com.elvato.storage;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class MySQL implements Storage {

	private final String user, senha, host, database;
	
    public MySQL(String user, String senha, String host, String database) throws ClassNotFoundException, SQLException {
            this.user = user;
            this.senha = senha;
            this.database = database;
            this.host = host;

            // The fields are assigned above because getConnection reads them. Try-with-resources
            // closes this setup connection and statement.
            try (Connection c = getConnection(); Statement stmt = c.createStatement()) {

                stmt.execute("CREATE TABLE IF NOT EXISTS elvato_cash (player varchar(32) NOT NULL, cash double NOT NULL, PRIMARY KEY (player));");
                stmt.execute("CREATE TABLE IF NOT EXISTS elvato_keys (chave varchar(32) NOT NULL, valor double NOT NULL, PRIMARY KEY (chave));");
            
            }
    }
    
    @Override
    public Connection getConnection() throws ClassNotFoundException, SQLException {
        // Loading the driver class by name throws ClassNotFoundException when the MySQL driver is
        // not on the classpath.
        Class.forName("com.mysql.jdbc.Driver");
        return DriverManager.getConnection("jdbc:mysql://" + host + "/" + database, user, senha);
    }


}
