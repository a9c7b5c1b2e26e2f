package unnamed;

import com.tortaria.logmx.business.FilterRule;
import com.tortaria.logmx.util.ErrorDialogs;

import java.awt.Component;
import java.awt.Container;
import java.text.ParseException;
import java.util.List;

import javax.swing.JDialog;

/**
 * The "Triggering log entry" panel of the alert editor: the filtering bar's rule editor in alert
 * mode (no Apply/Clear). Its rules are the alert's trigger, which EntryFilter applies to new entries.
 */
public final class TriggerPanel extends FilterBar {

    /** Parent of the messages about an invalid rule. */
    private JDialog ownerDialog = null;

    public TriggerPanel(boolean alertMode) {
        super(alertMode);
    }

    public void setOwnerDialog(JDialog ownerDialog) {
        this.ownerDialog = ownerDialog;
    }

    public void setCondition(List<FilterRule> condition) {
        setRules(condition);
    }

    /**
     * The rules, with the rule still being typed (a value not yet added) at the end; an empty panel
     * gives an empty list.
     *
     * @throws ParseException if the typed rule is invalid (the user is told)
     */
    public List<FilterRule> buildCondition() throws ParseException {
        List<FilterRule> rules = getRules();
        if (isEnabled() && valueField.getText().trim().length() > 0) {
            try {
                rules.add(buildRule());
            } catch (ParseException e) {
                ErrorDialogs.showError("Invalid trigger rule: " + e.getMessage(), ownerDialog);
                throw e;
            }
        }
        return rules;
    }

    /** The editor is closed. */
    public void cleanUp() {
        ownerDialog = null;
    }

    /** Enables or disables the whole editor. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setTreeEnabled(this, enabled);
    }

    private static void setTreeEnabled(Container container, boolean enabled) {
        for (Component c : container.getComponents()) {
            c.setEnabled(enabled);
            if (c instanceof Container) {
                setTreeEnabled((Container)c, enabled);
            }
        }
    }
}
