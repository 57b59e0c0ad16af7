/*
 * Builds a non-floating toolbar whose buttons add to, subtract from, multiply or fill the selected
 * cells of one table using a number held in a decimal text field, and copy, paste or interpolate
 * those cells. Each button listener, and the Enter key in editTextFieldValue, sends the action to
 * one of three targets. The first is the table cast to Output3DTable when outputTable is set. The
 * second is the table cast to WmiTable when wmiTable is set. Otherwise the matching controller
 * method is called. The text field is filled one character at a time by editTextFieldValue, and
 * getTextFieldValue runs commitEdit on the typed text before any table arithmetic reads it.
 */
package drabeVan.view;

import drabeVan.controller.ControllerInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.Border;

public class TableToolBar extends JToolBar
{
    private ControllerInterface controller;
    private JButton incrementButton;
    private JButton decrementButton;
    private JButton multiplyButton;
    private JButton fillButton;
    private JButton copyButton;
    private JButton pasteButton;
    private JButton interpolateButton;
    private EditorDecimalTextField textField;
    private JTable table;
    /**
     * Holds the border saved when a fresh entry starts, so commitEdit can restore it; null means
     * no entry is pending.
     */
    private Border textBorder;
    /**
     * When true, actions go to the table as an Output3DTable; it is checked before wmiTable, so it
     * wins when both are set.
     */
    private boolean outputTable;
    private boolean wmiTable;
    /**
     * Digits after the decimal point, passed to the text field in both of its forms.
     */
    private int fractionDigits = 2;

    /**
     * Behaves like the four-argument constructor with wmiTable false.
     */
    public TableToolBar(ControllerInterface controller, JTable table,
    		boolean outputTable)
    {
    	this.controller = controller;
    	this.table = table;
    	this.outputTable = outputTable;
    	wmiTable = false;
        
        // init reads wmiTable when it builds the text field, so every flag must be assigned before
        // this call.
        init();
    }

    public TableToolBar(ControllerInterface controller, JTable table,
    		boolean outputTable, boolean wmiTable)
    {
    	this.controller = controller;
    	this.table = table;
    	this.outputTable = outputTable;
    	this.wmiTable = wmiTable;
        
        init();
    }


    /**
     * Lays out every control on one trailing-aligned inner toolbar, placed at the line end of this
     * BorderLayout toolbar, so the controls sit at the right in left-to-right locales.
     */
    private void init()
    {
        setFloatable(false);
        setRollover(true);
        setLayout(new BorderLayout());
 
        JToolBar rightToolBar = new JToolBar();
        rightToolBar.setLayout(new FlowLayout(FlowLayout.TRAILING));
        rightToolBar.setFloatable(false);
        rightToolBar.setRequestFocusEnabled(true);
        rightToolBar.setBorder(BorderFactory.createEmptyBorder());
        // Alpha 0 makes the inner toolbar's background fully transparent.
        rightToolBar.setBackground(new Color(0, 0, 0, 0));

        // The icon path is relative to the img directory, so it resolves against the process's
        // working directory.
        incrementButton = new JButton(new ImageIcon("img" +
        		System.getProperty("file.separator") + "plus.png"));
        incrementButton.setToolTipText("Add Text Field Value To Selected Cells"
        		+ " (Ctrl + I)");
        incrementButton.addActionListener(new IncrementListener());
        incrementButton.setFocusPainted(false);
        rightToolBar.add(incrementButton);

        decrementButton = new JButton(new ImageIcon("img" +
        		System.getProperty("file.separator") + "minus.png"));;
        decrementButton.setToolTipText("Subtract Text Field Value From "
        		+ "Selected Cells (Ctrl + D)");
        decrementButton.addActionListener(new DecrementListener());
        decrementButton.setFocusPainted(false);
        rightToolBar.add(decrementButton);

        multiplyButton = new JButton(new ImageIcon("img" +
        		System.getProperty("file.separator") + "multiply.png"));
        multiplyButton.setToolTipText("Multiply Selected Cells By Text Field "
        		+ "Value (Ctrl + M)");
        multiplyButton.addActionListener(new MultiplyListener());
        multiplyButton.setFocusPainted(false);
        rightToolBar.add(multiplyButton);

        fillButton = new JButton(new ImageIcon("img" +
        		System.getProperty("file.separator") + "equals.png"));
        fillButton.setToolTipText("Fill Selected Cells With Text Field "
        		+ "Value (Ctrl + F)");
        fillButton.addActionListener(new FillListener());
        fillButton.setFocusPainted(false);
        rightToolBar.add(fillButton);
        
        // Only the first two constructor arguments differ between WMI and other tables; both share
        // fractionDigits.
        if(wmiTable)
        	textField = new EditorDecimalTextField(2000.0, 4, fractionDigits);
        else
        	textField = new EditorDecimalTextField(100.0, 3, fractionDigits);
        textField.setMaximumSize(new Dimension(textField.getPreferredSize().width, 100));
        // Default operand before anything is typed.
        textField.setValue(1.0d);
        // The field cannot take keyboard focus, so its text changes only through
        // editTextFieldValue and the calls in this class, not by direct typing.
        textField.setFocusable(false);
        rightToolBar.add(textField);
        rightToolBar.addSeparator();

        copyButton = new JButton("Copy");
        copyButton.setToolTipText("Copy Selected Cells To Clipboard (Ctrl + C)");
        copyButton.addActionListener(new CopyListener());
        copyButton.setFocusPainted(false);
        rightToolBar.add(copyButton);

        pasteButton = new JButton("Paste");
        pasteButton.setToolTipText("Paste Selected Cells To Clipboard (Ctrl + V)");
        pasteButton.addActionListener(new PasteListener());
        pasteButton.setFocusPainted(false);
        rightToolBar.add(pasteButton);

        add(rightToolBar, BorderLayout.AFTER_LINE_ENDS);
        
        interpolateButton = new JButton("Interpolate");
        interpolateButton.setToolTipText("Paste Selected Cells To Clipboard (Ctrl + V)");
        interpolateButton.addActionListener(new InterpolateListener());
        interpolateButton.setFocusPainted(false);
        rightToolBar.add(interpolateButton);

        add(rightToolBar, BorderLayout.AFTER_LINE_ENDS);

    }

    /**
     * Commits the typed text first, so a half-typed entry such as "2.5" is used instead of the
     * last committed value; the field's value must be a Number.
     */
    public double getTextFieldValue()
    {
    	commitEdit();
    	return ((Number) textField.getValue()).doubleValue();
    }
    
    /**
     * Feeds one keystroke into the operand: Backspace clears all text, Enter commits and fills,
     * '.' adds a decimal point, and any other character is appended as it is.
     */
    public void editTextFieldValue(char character)
    {
        // Any key but Enter, pressed while the text still shows the committed value, starts a
        // fresh entry. For example, with value 1.0 the field may show "1.00", which matches "1.0"
        // plus "0", so the text is cleared before the new character is added. Commas are stripped
        // so grouped numbers match too.
        if((textField.getText().replaceAll(",", "")
        		.equals(textField.getValue().toString() + "0") ||
   				textField.getText().replaceAll(",", "")
   				.equals(textField.getValue().toString())) && character != '\n')
        {
        	textField.setText("");
        	// Saved so that commitEdit can put the normal border back after the blue one has
        	// marked an unconfirmed entry.
        	textBorder = textField.getBorder();
        	textField.setBorder(BorderFactory.createLineBorder(Color.BLUE));
            
            Font font = textField.getFont();
            // Style 1 is Font.BOLD; commitEdit switches back to style 0, plain.
            textField.setFont(new Font(font.getName(), 1, font.getSize()));
        }
        
        if(character == '\b') //backspace
        {
        	// Backspace drops the whole entry, not one character; commitEdit later turns the empty
        	// text into 0.0.
        	textField.setText("");
        }
        else if(character == '\n') //enter key
        {
            // Enter on unchanged text skips the clearing above, so the fill uses the value already
            // shown.
            if(outputTable)
            	((Output3DTable) table).tableFill(getTextFieldValue());
            else if(wmiTable)
            	((WmiTable) table).tableFill(getTextFieldValue());
            else
            	controller.fillDeviceMapTableValues();
        }
        else if (character == '.')
        {
        	// A leading point becomes "0.", and a second point in the same entry is ignored; for
        	// example, "." then "5" gives "0.5".
        	if(textField.getText().equals(""))
        		textField.setText("0");
	    	
	    	if(textField.getText().indexOf('.') < 0)
	    		textField.setText(textField.getText() +
	    		Character.toString(character));
        }
        else
        	textField.setText(textField.getText() +
				Character.toString(character));
    }
    
    /**
     * Ends an entry: restores the saved border and plain font, then parses the text into the
     * field's value when it differs from the value's own string. For example, the text "12,500.5"
     * becomes 12500.5, while empty text, or text starting with a backspace character, sets 0.0.
     */
    public void commitEdit()
    {
        if (textBorder != null)
        	textField.setBorder(textBorder);

        // Cleared so a later commit without a fresh entry does not reapply an old border.
        textBorder = null;
        Font font = textField.getFont();
        textField.setFont(new Font(font.getName(), 0, font.getSize()));
        
        if(!textField.getText().replaceAll(",", "")
        		.equals(textField.getValue().toString()))
        {	
	        if (!textField.getText().isEmpty() &&
	        		textField.getText().charAt(0) != '\b')
	            textField.setValue(new Double(textField.getText()
	            		.replaceAll(",", "")));
	        else
	            textField.setValue(0.0d);
        }
        
        textField.commitEdit();
    }
    
    /**
     * Every listener below returns at once when no column is selected, since getSelectedColumn
     * then gives -1, so an empty selection never reaches a table or the controller.
     */
    private class IncrementListener implements ActionListener 
    {
        public void actionPerformed(ActionEvent event)
        {
        	if(table.getSelectedColumn() < 0)
        		return;
        	// The controller variants take no operand here; only the table methods receive
        	// getTextFieldValue.
        	if(outputTable)
            	((Output3DTable) table).tableIncrement(getTextFieldValue());
            else if(wmiTable)
            	((WmiTable) table).tableIncrement(getTextFieldValue());
            else
                controller.incrementDeviceMapTableValues();
        }
    }

    private class DecrementListener implements ActionListener 
    {
        public void actionPerformed(ActionEvent event)
        {
        	if(table.getSelectedColumn() < 0)
        		return;
        	if(outputTable)
            	((Output3DTable) table).tableDecrement(getTextFieldValue());
            else if(wmiTable)
            	((WmiTable) table).tableDecrement(getTextFieldValue());
            else
                controller.decrementDeviceMapTableValues();
        }
    }

    private class MultiplyListener implements ActionListener 
    {
        public void actionPerformed(ActionEvent event)
        {
        	if(table.getSelectedColumn() < 0)
        		return;
        	if(outputTable)
            	((Output3DTable) table).tableMultiply(getTextFieldValue());
            else if(wmiTable)
            	((WmiTable) table).tableMultiply(getTextFieldValue());
            else
                controller.multiplyDeviceMapTableValues();
        }
    }

    private class FillListener implements ActionListener 
    {
        public void actionPerformed(ActionEvent event)
        {
        	if(table.getSelectedColumn() < 0)
        		return;
        	if(outputTable)
            	((Output3DTable) table).tableFill(getTextFieldValue());
            else if(wmiTable)
            	((WmiTable) table).tableFill(getTextFieldValue());
            else
            	controller.fillDeviceMapTableValues();
        }
    }
    
    /**
     * Copy, paste and interpolate take no operand, so they never commit or read the text field.
     */
    private class CopyListener implements ActionListener 
    {
        public void actionPerformed(ActionEvent event)
        {
        	if(table.getSelectedColumn() < 0)
        		return;
        	if(outputTable)
            	((Output3DTable) table).tableCopy();
            else if(wmiTable)
            	((WmiTable) table).tableCopy();
            else
                controller.tableCopy();
        }
    }
    
    private class PasteListener implements ActionListener 
    {
        public void actionPerformed(ActionEvent event)
        {
        	if(table.getSelectedColumn() < 0)
        		return;
        	if(outputTable)
            	((Output3DTable) table).tablePaste();
            else if(wmiTable)
            	((WmiTable) table).tablePaste();
            else
            	controller.tablePaste();
        }
    }
    
    private class InterpolateListener implements ActionListener 
    {
        public void actionPerformed(ActionEvent event)
        {
        	if(table.getSelectedColumn() < 0)
        		return;
        	if(outputTable)
            	((Output3DTable) table).tableInterpolate();
            else if(wmiTable)
            	((WmiTable) table).tableInterpolate();
            else
            	controller.interpolateDeviceMapTableValues();
        }
    }
}
