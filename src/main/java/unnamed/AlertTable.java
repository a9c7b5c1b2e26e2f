package unnamed;

import com.tortaria.logmx.business.LogAlert;

import java.util.List;
import java.util.Observer;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

/**
 * Table listing current alerts.
 */
public final class AlertTable extends JTable
{
   /**
    * The model associated with the table.
    */
   private AlertTableModel model = null;

   /**
    * True to give the first column a width of 50, false for a width of 0.
    */
   boolean wideFirstColumn = false;


   /**
    * Class constructor.
    *
    * @param observer The observer passed to the selection and mouse listeners.
    * @param wide True to use a wide first column, false otherwise.
    */
   public AlertTable(final Observer observer, final boolean wide)
   {
      // The observer is passed to both the selection listener and the mouse motion listener.
      super();

      // Init
      this.wideFirstColumn = wide;

      // Create the model
      this.model = new AlertTableModel(new String[] { "Active",
                                                      "Name",
                                                      "Trigger event",
                                                      "Action(s)" },
                                                      this.wideFirstColumn);
      // The model is given the same wide-first-column flag as the table.
      this.setModel(this.model);

      // Standard row height
      this.setRowHeight(25);

      // Renderer for string cells
      this.setDefaultRenderer(String.class, new AlertCellRenderer(this));

      // Only single selection
      this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      // Listen to selection changes
      this.getSelectionModel().addListSelectionListener(
         new AlertSelectionListener(this, observer));

      // Listen to mouse motion over the table
      this.addMouseMotionListener(new AlertMouseListener(this, observer));
   }


   /**
    * Refreshes column settings after alerts list has changed and updates the
    * view.
    */
   public final void refreshColumns()
   {
      // Hidden while the data and column widths change, then shown again.
      this.setVisible(false);

      this.model.fireTableDataChanged();

      // Refresh column settings
      TableColumnModel cm = this.getColumnModel();
      // Width 50 when wide, 0 otherwise, which hides the first column.
      int fcs = this.wideFirstColumn ? 50 : 0;
      Cursors.setFixedWidth(cm.getColumn(0), fcs);
      cm.getColumn(1).setMinWidth(110);
      cm.getColumn(1).setPreferredWidth(110);
      cm.getColumn(2).setPreferredWidth(200);

      this.setVisible(true);
   }


   /**
    * Returns the selected alert or null.
    *
    * @return The alert.
    */
   public final LogAlert getSelectedAlert()
   {
      LogAlert result = null;
      int row = this.getSelectedRow();

      if (row != -1)
      {
         // Column -1 returns the row's alert itself, hence the cast to LogAlert. The selected row
         // is used as a model index, which holds while no row sorter is set.
         result = (LogAlert)this.model.getValueAt(row, -1);
      }

      return result;
   }


   /**
    * Adds an alert to the model.
    *
    * @param a The alert to add.
    */
   public final void addAlert(final LogAlert a)
   {
      // Changes the list directly without firing a table event; the view updates only after
      // refreshColumns or another model notification.
      this.model.getAlerts().add(a);
   }


   /**
    * Sets the list of alerts.
    *
    * @param l The list to set.
    */
   public final void setAlerts(final List<LogAlert> l)
   {
      this.model.setAlerts(l);
      // The data is replaced first so that widths are applied to the refreshed view.
      this.refreshColumns();
   }


   /**
    * Returns the list of alerts.
    *
    * @return The alert list.
    */
   public final List<LogAlert> getAlerts()
   {
      return this.model.getAlerts();
   }


   /**
    * Removes the selected alert from the list.
    */
   public final void removeSelected()
   {
      int row = this.getSelectedRow();

      if (row != -1)
      {
         // Like addAlert, this fires no table event.
         this.model.getAlerts().remove(row);
      }
   }
}
