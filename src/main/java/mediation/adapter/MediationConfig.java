/*
 * Holds the log switch and the test-config switch for mediation.
 */
package mediation.adapter;

/**
 * 聚合层配置
 */
public class MediationConfig {

    public boolean logEnabled;

    public boolean testMode;
}
