package com.melvitro.dto.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A JDBC connection to any database from its URL. The schema of tables WST and POLREP is
 * src/main/resources/schema.sql; H2 runs it on connect with INIT=RUNSCRIPT FROM 'classpath:schema.sql'.
 */
public class DBConnect {
	private Connection connection;

	public DBConnect(String url, String user, String password) throws SQLException {
		connection=DriverManager.getConnection(url,user,password);
	}

	public Connection getConnection(){return connection;}

	/**
	 * Runs the statement and closes it.
	 */
	public int executeInsertUpdate(PreparedStatement sql) throws SQLException {
		try{
			return sql.executeUpdate();
		}finally{
			sql.close();
		}
	}

	public void close() throws SQLException {connection.close();}
}
