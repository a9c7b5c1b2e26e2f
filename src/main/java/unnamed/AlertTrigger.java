package unnamed;

import com.tortaria.logmx.business.FilterRule;

import java.util.List;

/**
 * What makes an alert fire: the filter rules an entry must pass.
 */
public final class AlertTrigger {

    private final List<FilterRule> condition;

    public AlertTrigger(List<FilterRule> condition) {
        this.condition = condition;
    }

    public List<FilterRule> getCondition() {
        return condition;
    }
}
