package unnamed;

import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.util.LocaleItem;

import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Abstract panel for log file parser options.
 */
public abstract class LocalePanel extends JPanel implements OptionsChangeListener
{
   /**
    * The controller.
    */
   protected ParserController controller = null;

   /**
    * Locale combo which is populated by the controller.
    */
   private JComboBox localeCombo = null;


   /**
    * Class constructor.
    *
    * @param c The controller the panel is attached to.
    */
   protected LocalePanel(final ParserController c)
   {
      // Subclasses supply the items, the parser and the view handling; the controller builds and
      // fills the locale combo.
      this.controller = c;
   }


   /**
    * Returns the items to display.
    *
    * @return The items list.
    */
   protected abstract BaseItem[] getItems();


   /**
    * Fills the GUI with the input item.
    *
    * @param item The item to replicate.
    */
   protected abstract void setItem(final BaseItem item);


   /**
    * @return The parser instance used by this form.
    */
   protected abstract LogFileParser createParser();


   /**
    * Refreshes the view.
    */
   protected abstract void refreshView();


   /**
    * Clears elements displayed in the GUI.
    */
   protected abstract void clearView();


   /**
    * @return The controller.
    */
   public final ParserController getController()
   {
      return this.controller;
   }


   /**
    * @return This panel to add to the GUI.
    */
   final JPanel createPanel()
   {
      // Create combo
      this.localeCombo = this.controller.createLocaleCombo(this);

      // Return panel that wraps the combo
      return ParserController.wrapCombo(this.localeCombo);
   }


   /**
    * {@inheritDoc}
    */
   public final void optionsChanged()
   {
      // Every option change is forwarded to the controller.
      this.controller.fireOptionsChanged();
   }


   /**
    * @return The locale currently selected.
    */
   protected final Locale getSelectedLocale()
   {
      // localeCombo is set only by createPanel, so that must run first. An item must be selected,
      // or reading its locale throws.
      LocaleItem item = (LocaleItem)this.localeCombo.getSelectedItem();
      return item.locale;
   }


   /**
    * Sets the selected locale.
    *
    * @param l The locale.
    */
   protected final void selectLocale(final Locale l)
   {
      // The combo is updated through the controller, and createPanel must have run first.
      ParserController.setSelectedLocale(this.localeCombo, l);
   }
}
