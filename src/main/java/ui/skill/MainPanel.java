/*
 * A static initializer builds the shared workspace once, on first use of the class. The header
 * sits at the top and the scroll pane in the center. On the east side, a vertical split places the
 * table pane above the description pane. Other classes reach these parts through the public static
 * fields, so constructing MainPanel adds nothing; contentPanel is the component to place.
 */
package ui.skill;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

/**
 * Center workspace area
 *
 */
public final class MainPanel extends JPanel {

	public static SkillPanel contentPanel;
	private static SplitView splitPane;
	public static MemoEditor headerPanel;
	public static DescriptionPane rightPanel;
	public static SkillTablePane leftPanel;
	public static SkillScrollPane centerPanel;

	// Static constructor
	static {
		contentPanel = new SkillPanel();
		splitPane = new SplitView();
		headerPanel = new MemoEditor();
		rightPanel = new DescriptionPane();
		leftPanel = new SkillTablePane();
		centerPanel = new SkillScrollPane();

		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(headerPanel, BorderLayout.NORTH);
		contentPanel.add(centerPanel, BorderLayout.CENTER);
		contentPanel.add(splitPane, BorderLayout.EAST);
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setLeftComponent(leftPanel);
		splitPane.setRightComponent(rightPanel);

		contentPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		// The width of 263 fixes the east column, and the height of 0 lets BorderLayout stretch
		// it. A resize weight of 0 keeps the divider at 120, so any extra height goes to the lower
		// pane.
		splitPane.setPreferredSize(new Dimension(263, 0));
		splitPane.setDividerLocation(120);
		splitPane.setDividerSize(3);
		splitPane.setResizeWeight(0.0);
		splitPane.setBorder(new EmptyBorder(0, 0, 0, 0));
	}

	/**
	 * Constructor
	 */
	public MainPanel() {

	}
}
