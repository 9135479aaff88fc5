/*
 * Each test checks one behaviour of a widget in pd.sgbeal.ui: listener calls, RTF round trips,
 * image scaling, layouts, click toggling, file saving and dialog closing. Code that blocks on a
 * modal dialog is driven from another thread, either through ChooserDriver or by polling
 * Window.getWindows for the dialog.
 */
package pd.sgbeal.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WidgetsTest {

	@TempDir
	File dir;

	@Test
	void pathSelectorTellsListenerOfSetPath() {
		PathSelector ps = new PathSelector();
		// A one-element array lets the lambda pass the path out, since a lambda can only capture
		// effectively final locals.
		String[] seen = new String[1];
		ps.setPathSelectorListener(src -> seen[0] = src.getPath());
		ps.setPath("/tmp/x.txt");
		assertEquals("/tmp/x.txt", seen[0]);
	}

	@Test
	void bonusTextAreaRtfSaveThenLoad() throws Exception {
		// Braces and backslashes are special in RTF, and the newline must be encoded too, so the
		// round trip checks that these come back unchanged.
		BonusJTextArea area = new BonusJTextArea("Hello {world}\nline \\ two");
		File rtf = new File(dir, "t.rtf");
		ChooserDriver.approve(area::saveRTF, rtf);
		assertTrue(new String(Files.readAllBytes(rtf.toPath())).startsWith("{\\rtf1"));
		// Clearing first makes sure the text checked afterwards came from the loaded file.
		area.setText("");
		ChooserDriver.approve(area::loadRTF, rtf);
		assertEquals("Hello {world}\nline \\ two", area.getText());
	}

	@Test
	void swingImagePanelLoadsUrlAndScalesAtLayoutSize() throws Exception {
		// The image is a solid red 4 by 3 image. Scaled to fit a 40 by 30 panel, it should cover
		// the whole panel, so the bottom-right pixel (39, 29) is red rather than the black of a
		// fresh image.
		BufferedImage red = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = red.getGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 4, 3);
		File png = new File(dir, "r.png");
		ImageIO.write(red, "png", png);
		SwingImagePanel p = new SwingImagePanel();
		p.setStyle(SwingImagePanel.IMAGE_SCALED_TO_FIT);
		p.setImageURL(png.toURI().toURL());
		// getImage must already report width 4 here, so the image has to be loaded by the time
		// setImageURL returns.
		assertEquals(4, p.getImage().getWidth(null));
		p.setBounds(0, 0, 40, 30);
		BufferedImage out = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		p.paintComponent(out.getGraphics());
		assertEquals(Color.red.getRGB(), out.getRGB(39, 29));

		// switched away and back while shown: the scaled copy is made again
		p.setStyle(SwingImagePanel.IMAGE_CENTERED);
		p.setStyle(SwingImagePanel.IMAGE_SCALED_TO_FIT);
		out = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		p.paintComponent(out.getGraphics());
		assertEquals(Color.red.getRGB(), out.getRGB(39, 29));
	}

	@Test
	void labeledComponentWithStringLabelOnTop() {
		JComboBox combo = new JComboBox();
		LabeledJComponent lc = new LabeledJComponent("Pick:", combo, LabeledJComponent.TOP);
		assertSame(combo, lc.getComponent());
		assertSame(combo, ((BorderLayout) lc.getLayout()).getLayoutComponent(BorderLayout.CENTER));
		assertEquals("Pick:", ((JLabel) ((BorderLayout) lc.getLayout()).getLayoutComponent(BorderLayout.NORTH)).getText());
	}

	@Test
	void percentLayoutBoxWithInsets() {
		JPanel panel = new JPanel(new PercentLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		JButton b = new JButton("b");
		// The border leaves an inner area of 200 by 100 starting at (20, 10). The expected bounds
		// fit a constraint read as left, top, right and bottom percentages: x = 20 + 50% of 200 =
		// 120, width = 100% - 50% of 200 = 100, y = 10 and height = 100.
		panel.add("50,0,100,100", b);
		panel.setSize(240, 120);
		panel.doLayout();
		assertEquals(new Rectangle(120, 10, 100, 100), b.getBounds());
	}

	@Test
	void tickBoxTogglesOnClick() {
		TickBox tb = new TickBox();
		// This is a single click at (2, 2), dispatched straight to the component so no window has
		// to be shown.
		tb.dispatchEvent(new MouseEvent(tb, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false));
		assertTrue(tb.getTicked());
	}

	@Test
	void jFileSaverWritesAndReadsWithExtension() throws Exception {
		JFileSaver save = new JFileSaver(dir);
		save.setExtension("txt");
		save.setTextToSave("some text\n");
		// The chosen name has no extension, and the saver is expected to add .txt, which is why
		// the file read below is notes.txt.
		ChooserDriver.approve(() -> save.showSaveDialog(null), new File(dir, "notes"));
		File txt = new File(dir, "notes.txt");
		assertEquals("some text\n", new String(Files.readAllBytes(txt.toPath())));
		// A second saver that opens the saved file is expected to load its text into
		// getTextToSave.
		JFileSaver open = new JFileSaver(dir);
		ChooserDriver.approve(() -> open.showOpenDialog(null), txt);
		assertEquals("some text\n", open.getTextToSave());
	}

	@Test
	void colorDotRemoveRepaintsParent() {
		boolean[] repainted = new boolean[1];
		JPanel parent = new JPanel() {
			// Component's other repaint overloads go through this one, so any repaint of the
			// parent sets the flag.
			public void repaint(long tm, int x, int y, int w, int h) { repainted[0] = true; }
		};
		ColorDot dot = new ColorDot(Color.green);
		parent.add(dot);
		// Resetting after the add means only a repaint caused by the remove action counts.
		repainted[0] = false;
		dot.actionPerformed(new ActionEvent(new JButton(), 0, ColorDot.ACTION_REMOVE));
		assertEquals(0, parent.getComponentCount());
		assertTrue(repainted[0]);
	}

	@Test
	void mailServerLoginDialogMainEndsAfterOk() throws Exception {
		// main is expected to return only after OK, so it runs on its own thread while this one
		// polls for the shown dialog.
		Thread main = new Thread(() -> MailServerLoginDialog.main(new String[0]));
		main.start();
		MailServerLoginDialog dlg = null;
		for (int i = 0; dlg == null && i < 500; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof MailServerLoginDialog && w.isShowing()) dlg = (MailServerLoginDialog) w;
			if (dlg == null) Thread.sleep(20);
		}
		final MailServerLoginDialog d = dlg;
		// OK arrives as an action event on the event thread. Afterwards main should end within ten
		// seconds, and isDisplayable turning false shows that the dialog was disposed.
		SwingUtilities.invokeAndWait(() -> d.actionPerformed(new ActionEvent(new JButton(), 0, MailServerLoginDialog.ACTION_OK)));
		main.join(10000);
		assertFalse(main.isAlive());
		assertFalse(d.isDisplayable());
	}
}
