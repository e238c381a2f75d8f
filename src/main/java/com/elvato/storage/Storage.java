/*
 * Database backend abstraction: both implementations here open a new JDBC connection on each call.
 */
package com.elvato.storage;

import java.sql.Connection;
import java.sql.SQLException;

public interface Storage {
	

	 public Connection getConnection() throws ClassNotFoundException, SQLException;
	

}
