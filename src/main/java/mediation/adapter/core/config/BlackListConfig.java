/*
 * Holds blacklist rule strings; the list starts empty, never null.
 */
package mediation.adapter.core.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单配置
 */
public class BlackListConfig {

    public List<String> blackList = new ArrayList<>();
}
