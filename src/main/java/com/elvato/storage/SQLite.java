/*
 * SQLite-backed Storage using storage.db in the plugin's data folder. The constructor creates the
 * same two tables as the MySQL backend, and each getConnection call opens a new connection for the
 * caller to close.
 */
package com.elvato.storage;

import com.elvato.ElvaTo;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class SQLite implements Storage {
	
    public SQLite() throws ClassNotFoundException, SQLException {

        try (Connection c = getConnection(); Statement stmt = c.createStatement()) {
          
            stmt.execute("CREATE TABLE IF NOT EXISTS elvato_cash (player varchar(32) NOT NULL, cash double NOT NULL, PRIMARY KEY (player));");
            stmt.execute("CREATE TABLE IF NOT EXISTS elvato_keys (chave varchar(32) NOT NULL, valor double NOT NULL, PRIMARY KEY (chave));");
          
        }
            
    }
   

 @Override
 public Connection getConnection() throws ClassNotFoundException, SQLException {
     Class.forName("org.sqlite.JDBC");
		// The database path is built from the plugin's data folder each time, with the platform's
		// file separator.
		return DriverManager.getConnection("jdbc:sqlite:" + ElvaTo.getInstance().getDataFolder().getAbsolutePath() +  File.separator  + "storage.db");
 }
}
