package drabeVan.view;

import drabeVan.Defs;
import drabeVan.VerticalLabelUI;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.CalcRoutines;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Panel showing the boost, start duty cycle or gain table with its toolbar. The map type fixes how
 * many rows the boost and duty cycle tables have.
 */
public class HiResStrategyPanel extends JPanel {

    private ModelInterface model;
    private TableToolBar tableToolBar;
    private Tables dataTable;
    private JLabel rowLabel, columnLabel, unitsLabel;
    private int profile, gear;

    private Defs.DEVICE_MAP_TABLE_EDIT_MODE editType;
    private Defs.DEVICE_MAP_TYPE mapType;

    public HiResStrategyPanel(ModelInterface model, ControllerInterface controller, Defs.DEVICE_MAP_TYPE type) {
        this.model = model;
        this.mapType = type;

        dataTable = new Tables(model, controller, type);

        // setup the toolbar
        tableToolBar = new TableToolBar(controller, dataTable, false);

        // table label
        rowLabel = new JLabel(" ");
        rowLabel.setHorizontalAlignment(SwingConstants.CENTER);
        rowLabel.setUI(new VerticalLabelUI());

        columnLabel = new JLabel(" ");
        columnLabel.setHorizontalAlignment(SwingConstants.CENTER);

        unitsLabel = new JLabel(" ");
        unitsLabel.setHorizontalAlignment(SwingConstants.CENTER);



        // setup the table scrollpane
        JScrollPane tsp = new JScrollPane(dataTable);
        tsp.setBorder(BorderFactory.createEmptyBorder());

        setLayout(new BorderLayout());
        add(tableToolBar, BorderLayout.NORTH);
        add(tsp, BorderLayout.CENTER);
    }

    /* 
     * 
     * table and graph management methods
     * 
     */
    public void hideDataTable() {

        // hide the datatable
        dataTable.setModel(new DefaultTableModel());

        rowLabel.setText(" ");

        columnLabel.setText(" ");

        unitsLabel.setText(" ");

        tableToolBar.setVisible(false);

        setBorder(BorderFactory.createEmptyBorder());
    }

    public void hideVisualTable() {
    }

    /* 
     * 
     * setter methods
     * 
     */
    public void setProfile(int profile) {
        // Stored 1-based because it is used only in border titles.
        this.profile = profile + 1;
    }

    public void setGear(int gear) {
        // Stored 1-based. In TIME_STRATEGY, gear 1 is titled PRIMARY and any other value SCRAMBLE.
        this.gear = gear + 1;
    }

    public void clearDataTableSelection() {
        dataTable.clearSelection();
        tableToolBar.commitEdit();
    }

    public double getTextFieldValue() {
        return tableToolBar.getTextFieldValue();
    }

    public void editTextFieldValue(char c) {
        tableToolBar.editTextFieldValue(c);
    }

    public int getTableSelectedRow() {
        return dataTable.getSelectedRow();
    }

    public int getTableSelectedRowCount() {
        return dataTable.getSelectedRowCount();
    }

    public int getTableSelectedColumn() {
        // Shifted down by one, so table column 1 is reported as 0. No selection gives -1 - 1 = -2.
        return dataTable.getSelectedColumn() - 1;
    }

    public int getTableSelectedColumnCount() {
        return dataTable.getSelectedColumnCount();
    }

    /* 
     * 
     * individual getter methods
     * 
     */
    public double[][] getBoost() {

        // The table holds one value per row. Row i goes to ret[i / 16][i % 16], so row 35 lands at
        // [2][3]. The 4 x 16 result fits up to 64 rows, and entries past the table's row count
        // stay 0.
        double[][] ret = new double[Defs.NUM_BOOST_ROWS][Defs.NUM_BOOST_COLUMNS];
        double[][] ref = dataTable.getBoostTableValues();

        // divide to get the correct array location
        for (int i = 0; i < ref.length; i++) {
            ret[i / 16][i % 16] = ref[i][0];
        }

        return ret;
    }

    public double[][] getDC() {

        double[][] ret = new double[Defs.NUM_DC_ROWS][Defs.NUM_DC_COLUMNS];
        double[][] ref = dataTable.getDCTableValues();

        // divide to get the correct array location
        for (int i = 0; i < ref.length; i++) {
            ret[i / 16][i % 16] = ref[i][0];
        }

        return ret;
    }

    public double[][] getGain() {
        return dataTable.getGainTableValues();
    }

    /* 
     * 
     * individual setter methods
     * 
     */
    public void setBoost(double[][] tableValues) {

        double[][] temp;

        // determine the correct size array
        if (mapType == Defs.DEVICE_MAP_TYPE.GEAR_STRATEGY) {
            temp = new double[Defs.GEAR_COUNT][1];
        } else if(mapType == Defs.DEVICE_MAP_TYPE.RPM_16_STRATEGY){
            temp = new double[16][1];
        } else {
            temp = new double[64][1];
        }

        // divide to get the correct array location
        for (int i = 0; i < temp.length; i++) {
            temp[i][0] = tableValues[i / 16][i % 16];
        }

        dataTable.setBoostTableValues(temp);
    }

    public void setDC(double[][] tableValues) {

        double[][] temp;

        // determine the correct size array
        if (mapType == Defs.DEVICE_MAP_TYPE.GEAR_STRATEGY) {
            temp = new double[Defs.GEAR_COUNT][1];
        } else if(mapType == Defs.DEVICE_MAP_TYPE.RPM_16_STRATEGY){
            temp = new double[16][1];
        } else {
            temp = new double[64][1];
        }

        // divide to get the correct array location
        for (int i = 0; i < temp.length; i++) {
            temp[i][0] = tableValues[i / 16][i % 16];
        }

        dataTable.setDCTableValues(temp);
    }

    public void setGain(double[][] tableValues) {
        dataTable.setGainTableValues(tableValues);
    }

    /*
     * 
     * boost bin
     * 
     */
    public void displayBoost() {
        // update the edit type
        editType = Defs.DEVICE_MAP_TABLE_EDIT_MODE.EDIT_BOOST_TABLE;

        // force the row labels to be displayed again
        tableToolBar.setVisible(true);
        rowLabel.setText("Throttle Angle (%)");
        columnLabel.setText("Engine Speed (RPM)");

        // update the table and border
        dataTable.displayBoostTable();

        // Profile and gear are already 1-based from the setters.
        if (mapType == Defs.DEVICE_MAP_TYPE.GEAR_STRATEGY) {
            setBorder(BorderFactory.createTitledBorder(
                    BorderFactory.createEmptyBorder(),
                    "PROFILE: ".concat(String.valueOf(profile)).concat(
                    " | DESIRED BOOST [ ").concat(model.getBoostUnits()).concat(" ]")));
        } else if (mapType == Defs.DEVICE_MAP_TYPE.TIME_STRATEGY) {
            if (gear == 1) {
                setBorder(BorderFactory.createTitledBorder(
                        BorderFactory.createEmptyBorder(),
                        "PROFILE: ".concat(String.valueOf(profile)).concat(
                        " | PRIMARY | DESIRED BOOST [ ").concat(model.getBoostUnits()).concat(" ]")));
            } else {
                setBorder(BorderFactory.createTitledBorder(
                        BorderFactory.createEmptyBorder(),
                        "PROFILE: ".concat(String.valueOf(profile)).concat(
                        " | SCRAMBLE | DESIRED BOOST [ ").concat(model.getBoostUnits()).concat(" ]")));
            }
        } else {
            setBorder(BorderFactory.createTitledBorder(
                    BorderFactory.createEmptyBorder(),
                    "PROFILE: ".concat(String.valueOf(profile)).concat(
                    " | GEAR: ".concat(String.valueOf(gear).concat(" | DESIRED BOOST [ "))
                    .concat(model.getBoostUnits()).concat(" ]"))));
        }

    }

    public void updateBoost() {
    }

    /*
     * 
     * dc bin
     * 
     */
    public void displayDC() {
        // update the edit type
        editType = Defs.DEVICE_MAP_TABLE_EDIT_MODE.EDIT_DC_TABLE;

        tableToolBar.setVisible(true);

        // force the row labels to be displayed again
        rowLabel.setText("Throttle Angle (%)");
        columnLabel.setText("Engine Speed (RPM)");

        // update the table
        dataTable.displayDCTable();

        if (mapType == Defs.DEVICE_MAP_TYPE.GEAR_STRATEGY) {
            setBorder(BorderFactory.createTitledBorder(
                    BorderFactory.createEmptyBorder(),
                    "PROFILE: ".concat(String.valueOf(profile)).concat(
                    " | START DUTY CYCLE [ % ]")));
        } else if (mapType == Defs.DEVICE_MAP_TYPE.TIME_STRATEGY) {
            if (gear == 1) {
                setBorder(BorderFactory.createTitledBorder(
                        BorderFactory.createEmptyBorder(),
                        "PROFILE: ".concat(String.valueOf(profile))
                        .concat(" | PRIMARY | START DUTY CYCLE [ % ]")));
            } else {
                setBorder(BorderFactory.createTitledBorder(
                        BorderFactory.createEmptyBorder(),
                        "PROFILE: ".concat(String.valueOf(profile))
                        .concat(" | SCRAMBLE | START DUTY CYCLE [ % ]")));
            }
        } else {
            setBorder(BorderFactory.createTitledBorder(
                    BorderFactory.createEmptyBorder(),
                    "PROFILE: ".concat(String.valueOf(profile)).concat(
                    " | GEAR: ".concat(String.valueOf(gear))
                    .concat(" | START DUTY CYCLE [ % ]"))));
        }
    }

    public void updateDC() {
    }

    /*
     * 
     * gain bin
     * 
     */
    public void displayGain() {
        // update the edit type
        editType = Defs.DEVICE_MAP_TABLE_EDIT_MODE.EDIT_GAIN_TABLE;

        // force the row labels to be displayed again
        tableToolBar.setVisible(true);
        rowLabel.setText("Control Type");
        columnLabel.setText("Gear");

        // update the table
        dataTable.displayGainTable();

        // The gain title is fixed to gears 1-6 and doesn't use the gear field.
        setBorder(
                BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(
                "PROFILE: ".concat(String.valueOf(profile))
                .concat(" | GEAR: 1-6")), BorderFactory.createTitledBorder("GAIN [ % : PSI ]")));
    }

    public void updateGain() {
    }

    public Defs.DEVICE_MAP_TABLE_EDIT_MODE getEditType() {
        return editType;
    }

    /*
     * 
     * end of table and graph management methods
     * 
     */
    public void tableCopy() {
        tableCopy(model, dataTable, editType);
    }

    /**
     * Shared with AdvancedScrollPane, whose table is copied the same way.
     */
    static void tableCopy(ModelInterface model, Tables dataTable, Defs.DEVICE_MAP_TABLE_EDIT_MODE editType) {
        // copy any table data to system clipboard as tab delimited data
        StringBuffer sbf = new StringBuffer();

        // check to see if any cells are selected
        // no cells are selected therefore exit
        if (dataTable.getSelectedColumns().length == 0) {
            // Nothing selected means the clipboard is left unchanged.
            return;
        }

        // at least one cell is selected so copy to clipboard
        int numcols = dataTable.getSelectedColumnCount();
        int numrows = dataTable.getSelectedRowCount();
        int[] rowsselected = dataTable.getSelectedRows();
        int[] colsselected = dataTable.getSelectedColumns();

        // Output is tab-separated within a row, with a newline after every row, including the
        // last.
        for (int i = 0; i < numrows; i++) {
            for (int j = 0; j < numcols; j++) {
                // check for table values which need to be copied correctly based upon units selection
                if (model.useMetricUnits() && editType == Defs.DEVICE_MAP_TABLE_EDIT_MODE.EDIT_BOOST_TABLE) {
                    // In metric mode each boost cell is cast to BigDecimal and converted from BAR
                    // to PSI; duty cycle and gain cells are percentages and copied as shown. new
                    // BigDecimal(double) prints the full binary expansion of the result, not a
                    // rounded value.
                    double psi = ((BigDecimal) dataTable.getValueAt(rowsselected[i], colsselected[j])).doubleValue();
                    psi = CalcRoutines.doBARtoPSI(psi);
                    sbf.append(new BigDecimal(psi));
                } else {
                    sbf.append(dataTable.getValueAt(rowsselected[i], colsselected[j]));
                }

                if (j < numcols - 1) {
                    sbf.append("\t");
                }
            }
            sbf.append("\n");
        }
        StringSelection stsel = new StringSelection(sbf.toString());
        Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The selection serves as both the contents and the clipboard owner.
        system.setContents(stsel, stsel);

        // return the focus to the table
        dataTable.requestFocusInWindow();
    }
}
