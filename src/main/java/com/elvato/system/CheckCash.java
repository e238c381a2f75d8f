/*
 * Polls a payment API off the main thread, starting at once and then every 12000 ticks (ten
 * minutes at 20 ticks per second). Each line of a 201 response becomes a Transaction. Type 1 adds
 * cash and is acknowledged through usecash, while type 2 subtracts cash, is acknowledged through
 * delcash and can trigger a chargeback command. When an acknowledgement fails, the local balance
 * change is undone.
 */
package com.elvato.system;

import com.elvato.ElvaTo;
import com.elvato.cash.Cash;
import com.elvato.utils.Logs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class CheckCash {
  private final ElvaTo plugin;
  /**
   * Public so the repeating task can be cancelled from outside.
   */
  public BukkitRunnable task;

  public CheckCash(ElvaTo plugin) {
    this.plugin = plugin;
    start();
  }

  private void start() {
	  
	  this.task = new BukkitRunnable() {
		public void run() {
            ElvaTo.debug("Verificando novas transações");
            try {
              // The request identifies the server by the configured SECRET_ID and ElvaTo.port.
              URLConnection connection = new URL("http://payments.example/api/cash/v1/check?id=" + plugin.getConfig().getString("SECRET_ID") + "&port=" + ElvaTo.port).openConnection();
              connection.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");

              // getResponseCode sends the request and waits for the answer.
              int responsecode = ((HttpURLConnection)connection).getResponseCode();
              if (responsecode == 201) {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                  String inputLine;
                  while ((inputLine = in.readLine()) != null) {
                    Transaction transaction = new Transaction(inputLine);
                    // type "1" credits cash, type "2" takes it back after a refund or dispute
                    if (transaction.getTipo().equals("1")) {
                      // This is a read-modify-write of the balance: 50 plus a 20 credit writes 70.
                      // If the acknowledgement below is not 201, 70 minus 20 writes 50 back.
                      if (Cash.setCash(transaction.getPlayer(), Cash.getCash(transaction.getPlayer()) + transaction.getCash())) {
                        connection = new URL("http://payments.example/api/cash/v1/usecash?id=" + plugin.getConfig().getString("SECRET_ID") + "&port=" + ElvaTo.port + "&code=" + transaction.getUuid()).openConnection();
                        connection.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");

                        responsecode = ((HttpURLConnection)connection).getResponseCode();
                        if (responsecode != 201) {
                          // The credit is undone when the server did not confirm it.
                          Cash.setCash(transaction.getPlayer(), Cash.getCash(transaction.getPlayer()) - transaction.getCash());
                          ElvaTo.debug("Falha ao entregar o cash de um player! Player: " + transaction.getPlayer() + " | Cash: " + transaction.getCash() + " | Response Code: " + responsecode);
                          Logs.logToFile("Falha ao entregar o cash de um player! Player: " + transaction.getPlayer() + " | Cash: " + transaction.getCash() + " | Response Code: " + responsecode);
                        } else {
                          ElvaTo.debug("Nova transação: Player: " + transaction.getPlayer() + " | Cash: " + transaction.getCash());
                          Logs.logToFile("Nova transação: Player: " + transaction.getPlayer() + " | Cash: " + transaction.getCash());
                        }
                      } else {
                        ElvaTo.debug("Falha ao entregar o cash de um player! Player: " + transaction.getPlayer() + " | Cash: " + transaction.getCash());
                        Logs.logToFile("Falha ao entregar o cash de um player! Player: " + transaction.getPlayer() + " | Cash: " + transaction.getCash());
                      }
                    } else if (transaction.getTipo().equals("2")) {
                      // This mirrors the credit branch: the cash is subtracted first and added
                      // back if delcash does not answer 201.
                      if (Cash.setCash(transaction.getPlayer(), Cash.getCash(transaction.getPlayer()) - transaction.getCash())) {
                        connection = new URL("http://payments.example/api/cash/v1/delcash?id=" + plugin.getConfig().getString("SECRET_ID") + "&port=" + ElvaTo.port + "&code=" + transaction.getUuid()).openConnection();
                        connection.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");

                        responsecode = ((HttpURLConnection)connection).getResponseCode();
                        if (responsecode != 201) {
                          Cash.setCash(transaction.getPlayer(), Cash.getCash(transaction.getPlayer()) + transaction.getCash());
                          ElvaTo.debug("Falha ao retirar cash de um player! Player: " + transaction.getPlayer() + " | Cash: " + transaction.getCash() + " | Response Code: " + responsecode);
                          Logs.logToFile("Falha ao retirar cash de um player! Player: " + transaction.getPlayer() + " | Cash: " + transaction.getCash() + " | Response Code: " + responsecode);
                        } else {
                          ElvaTo.debug("Foi removido " + transaction.getCash() + " de Cash do Player: " + transaction.getPlayer() + ", pelo fato da transação ter sido devolvida, ou entrado em diputa!");
                          Logs.logToFile("Foi removido " + transaction.getCash() + " de Cash do Player: " + transaction.getPlayer() + ", pelo fato da transação ter sido devolvida, ou entrado em diputa!");
                        }
                      } else {
                        ElvaTo.debug("Falha ao retirar cash de um player! Player: " + transaction.getPlayer() + " | Cash: " + transaction.getCash() + " | Pelo fato do pagamento ter sido devolvido!");
                        Logs.logToFile("Falha ao retirar cash de um player! Player: " + transaction.getPlayer() + " | Cash: " + transaction.getCash() + " | Pelo fato do pagamento ter sido devolvido!");
                      }

                      // When enabled, this runs for every type 2 line, whether or not the removal
                      // above succeeded.
                      if (ElvaTo.getInstance().getConfig().getBoolean("chargeback.enable", false)) {
                        // The player's name is copied to a final local so the anonymous Runnable
                        // can use it.
                        final String player_name = transaction.getPlayer();
                        // Dispatching a command must happen on the server's main thread, so it is
                        // handed over from this asynchronous task.
                        Bukkit.getScheduler().runTask(plugin, new Runnable()
                        {
                          public void run() {
                            Logs.logToFile("Executado comando: " + ElvaTo.getInstance().getConfig().getString("chargeback.comando").replace("@player", player_name));
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), ElvaTo.getInstance().getConfig().getString("chargeback.comando").replace("@player", player_name));
                          }
                        });
                      }
                    }
                  }
                }
              } else {
            	  
                 // 204 means no new transactions, so it is not logged.
                 if (responsecode != 204) {
                   ElvaTo.debug("Falha ao verificar novas transações! Response code: " + responsecode);
                  Logs.logToFile("Falha ao verificar novas transações! Response code: " + responsecode);
                }
              }
            } catch (Exception e) {
              // Any network or parsing exception is logged here and the timer keeps running, so
              // the next poll tries again.
              plugin.getLogger().info("Failed to get Version!!!");
              plugin.getLogger().info("---------- Stack Trace ----------");
              plugin.getLogger().log(Level.SEVERE, null, e);
              plugin.getLogger().info("---------- Stack Trace ----------");
            }
        }
    };
    
    // The first poll runs immediately, with 12000 ticks between runs.
    task.runTaskTimerAsynchronously(this.plugin, 0L, 12000L);
    
  }
}
