// Stand-in for the Bukkit API, which no registry here serves: only the members ElvaTo calls.
package org.bukkit;

public enum ChatColor {
    ;

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("(?i)§[0-9A-FK-OR]", "");
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll("(?i)\\Q" + altColorChar + "\\E([0-9A-FK-OR])", "§$1");
    }
}
