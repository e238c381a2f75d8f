// Stand-in for MVdWPlaceholderAPI's replacer type, which no registry here serves.
package be.maximvdw.placeholderapi;

public interface PlaceholderReplacer {
    String onPlaceholderReplace(PlaceholderReplaceEvent event);
}
