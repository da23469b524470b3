package mediation.adapter;

/**
 * An ad that a blacklist rule of the mediation config can remove.
 */
public interface BlackListRule {

    /**
     * True when the rule picks out this ad for removal.
     */
    boolean matched(String rule);
}
