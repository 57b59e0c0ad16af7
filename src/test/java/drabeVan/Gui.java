package drabeVan;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Drives the program's windows as a user would: finds showing components, presses buttons and
 * answers file choosers.
 */
public class Gui {

	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	public static void waitFor(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			AtomicReference<Boolean> ok = new AtomicReference<Boolean>();
			edt(() -> ok.set(condition.getAsBoolean()));
			if (ok.get()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	/**
	 * The first showing component of the type that passes the test, waiting for it.
	 */
	public static <T extends Component> T find(Class<T> type, Predicate<T> test) throws Exception {
		AtomicReference<T> found = new AtomicReference<T>();
		waitFor(type.getSimpleName(), () -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && found.get() == null) {
					search(w, type, test, found);
				}
			}
			return found.get() != null;
		});
		return found.get();
	}

	private static <T extends Component> void search(Component c, Class<T> type, Predicate<T> test, AtomicReference<T> found) {
		if (type.isInstance(c) && c.isShowing() && test.test(type.cast(c))) {
			found.set(type.cast(c));
			return;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				if (found.get() == null) {
					search(child, type, test, found);
				}
			}
		}
	}

	/**
	 * Presses the showing button with this text.
	 */
	public static void click(String text) throws Exception {
		AbstractButton b = find(AbstractButton.class, x -> text.equals(x.getText()));
		SwingUtilities.invokeLater(b::doClick);
	}

	/**
	 * Answers the showing file chooser with this file.
	 */
	public static void choose(File f) throws Exception {
		JFileChooser chooser = find(JFileChooser.class, x -> true);
		SwingUtilities.invokeLater(() -> {
			chooser.setSelectedFile(f);
			chooser.approveSelection();
		});
	}

	/**
	 * Selects the first leaf under a node with the given name in the control map tree.
	 */
	public static void selectLeafUnder(String parent) throws Exception {
		JTree tree = find(JTree.class, t -> true);
		edt(() -> {
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
			}
			for (int i = 0; i < tree.getRowCount(); i++) {
				TreePath path = tree.getPathForRow(i);
				if (path.getPathCount() > 1 && path.getParentPath().getLastPathComponent().toString().equals(parent)) {
					tree.setSelectionPath(path);
					return;
				}
			}
			fail("no leaf under " + parent);
		});
	}

	/**
	 * Picks the port in the tool bar and connects, as the connect button does, then closes the
	 * device info box.
	 */
	public static void connect(ControllerInterface controller, ModelInterface model, String port) throws Exception {
		connect(controller, port, "OK");
		waitFor("connected", model::getConnectionStatus);
	}

	/**
	 * Picks the port in the tool bar and connects, then presses the button with this text in
	 * what the connection brings up.
	 */
	public static void connect(ControllerInterface controller, String port, String answer) throws Exception {
		@SuppressWarnings("unchecked")
		JComboBox<String> ports = find(JComboBox.class, c -> true);
		edt(() -> ports.setSelectedItem(port));
		edt(controller::setCOMPort);
		edt(controller::connect);
		click(answer);
	}

	public static void closeAll() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}
}
