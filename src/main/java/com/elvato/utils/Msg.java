/*
 * Looks up messages under 'mensagens.' in the plugin config, turning '&' into '§'.
 */
package com.elvato.utils;

import com.elvato.ElvaTo;

public class Msg {

	public static String nonPay = "§4Favor realize o pagamento do ElvaTo para utilizar este comando!";
	
	public static String get(String path) {
		return ElvaTo.getInstance().getConfig().getString("mensagens." + path).replace("&", "§");
	}
}
