/*
 * Parses a response of the form tipo::uuid::player::cash into four read-only fields.
 */
package com.elvato.system;

public class Transaction  {

    private String tipo;
    private String uuid;
    private String player;
    private double cash;

    /**
     * Fewer than four parts throws ArrayIndexOutOfBoundsException; for example, "x::id::p::10.5"
     * gives cash 10.5.
     */
    public Transaction(String response) {
        String[] res = response.split("::");
        tipo = res[0];
        uuid = res[1];
        player = res[2];
        cash = Double.parseDouble(res[3]);
    }

    public String getTipo() {
        return tipo;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPlayer() {
        return player;
    }

    public double getCash() {
        return cash;
    }

}
