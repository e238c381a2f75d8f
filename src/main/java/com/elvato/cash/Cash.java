package com.elvato.cash;

import com.elvato.ElvaTo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

public class Cash {

	/**
	 * In-memory balances keyed by player name. getCash reads only this map, never the database.
	 */
	public static HashMap<String, Double> cash_saldo = new HashMap<>();

	public static void init() {
		Connection c;
		try {
			c = ElvaTo.getStorage().getConnection();

			Statement stmt = c.createStatement();
			// Only positive balances are loaded, so players with zero are absent from the map.
			ResultSet rs = stmt.executeQuery("SELECT player, cash FROM elvato_cash WHERE cash > 0");

			int i = 0;
			while (rs.next()) {
				cash_saldo.put(rs.getString("player"), rs.getDouble("cash"));
				i++;
			}
			rs.close();
			stmt.close();
			c.close();
			ElvaTo.debug("Foram carregadas " + i + " contas.");
		} catch (ClassNotFoundException | SQLException e) {
			e.printStackTrace();
		}
	}

	public static double getCash(String player) {
		// Players missing from the map read as 0.0, the same as a stored zero.
		if (cash_saldo.containsKey(player)) {
			return cash_saldo.get(player);
		}
		return 0.0;
	}

	/**
	 * Updates the row if one exists, otherwise inserts it. The map is updated only after the write
	 * succeeds. On an SQL error it returns false and the map is left unchanged.
	 */
	public static boolean setCash(String player, double cash) {
		// Closing the connection on the way out also closes its statements when a write throws.
		try (Connection c = ElvaTo.getStorage().getConnection()) {

			PreparedStatement stmt = c.prepareStatement("SELECT player FROM elvato_cash WHERE player=?");
			stmt.setString(1, player);
			ResultSet rs = stmt.executeQuery();

			PreparedStatement preparedStatement;
			if (rs.next()) {
				preparedStatement = c.prepareStatement("UPDATE elvato_cash SET cash=? WHERE player=?");
				preparedStatement.setDouble(1, cash);
				preparedStatement.setString(2, player);
			} else {
				preparedStatement = c.prepareStatement("INSERT INTO elvato_cash (player, cash) VALUES (?, ?);");
				preparedStatement.setString(1, player);
				preparedStatement.setDouble(2, cash);
			}

			preparedStatement.executeUpdate();
			preparedStatement.close();
			rs.close();
			stmt.close();
			cash_saldo.put(player, cash);
			return true;
		} catch (ClassNotFoundException | SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

}
