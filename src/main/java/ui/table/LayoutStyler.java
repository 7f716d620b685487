/*
 * Applies sizes, borders and divider positions to the components SkillSearchPanel builds, and
 * restores the main frame's size, location and maximized state. Window bounds and the three
 * divider positions come from the LayoutSettings instance read when the class loads. Every other
 * value is a constant here. Each method sets properties of its own argument only.
 */
package ui.table;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import app.core.LayoutSettings;
import app.ui.SimulatorFrame;

public final class LayoutStyler {
	private static LayoutSettings settings;
	static {
		settings = LayoutSettings.getInstance();
	}
	
	public static void applyWindowBounds(SimulatorFrame frame) {
		frame.setSize(new Dimension(settings.getWidth(), settings.getHeight()));
		frame.setLocation(settings.getLeft(), settings.getTop());
		// Maximizing is applied after the saved bounds are set. When the flag is false, nothing
		// here clears an existing maximized state.
		if (settings.isMaximized()) {
			frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		}
	}

	public static void styleRootPanel(SpacerPanel root) {
		// Root, sidebar and skill list share the minimum of 131 by 422.
		root.setMinimumSize(new Dimension(131, 422));
		root.setBorder(new EmptyBorder(0, 0, 0, 0));
	}

	public static void styleSidebar(BlankPanel sidebar) {
		sidebar.setMinimumSize(new Dimension(131, 422));
		// Only the right edge gets a one-pixel empty inset, next to the card panel that sits to
		// the sidebar's right.
		sidebar.setBorder(new EmptyBorder(0, 0, 0, 1));
	}

	public static void styleCardPanel(CardPanel cardPanel) {
		cardPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
	}

	public static void styleManualPanel(ManualInputPanel manualPanel) {
		manualPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
	}

	public static void styleResultSplit(SplitPaneView resultSplit) {
		resultSplit.setMinimumSize(new Dimension(0, 0));
		// The divider starts at the saved first position. Resize weight 1.0 gives all extra width
		// to the left component, the filter pane.
		resultSplit.setDividerLocation(settings.getBorder1());
		resultSplit.setDividerSize(3);
		resultSplit.setResizeWeight(1.0);
		resultSplit.setBorder(new EmptyBorder(0, 0, 0, 0));
	}

	public static void styleSkillList(GearSearchPanel skillList) {
		skillList.setPreferredSize(new Dimension(131, 422));
		skillList.setMinimumSize(new Dimension(131, 422));
		skillList.setBorder(new EmptyBorder(0, 0, 0, 0));
	}

	public static void styleMessageView(MessageView messageView) {
		messageView.setMinimumSize(new Dimension(0, 0));
		messageView.setBorder(new EmptyBorder(0, 0, 0, 0));
	}

	public static void styleButtonPanel(FilterPanel buttonPanel) {
		// Preferred and minimum height are both 89, and the sidebar's SOUTH region sizes to the
		// preferred height.
		buttonPanel.setPreferredSize(new Dimension(131, 89));
		buttonPanel.setMinimumSize(new Dimension(131, 89));
		buttonPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
	}

	public static void styleFilterPane(GearScrollPane filterPane) {
		filterPane.setMinimumSize(new Dimension(0, 0));
		filterPane.setBorder(new LineBorder(Color.GRAY));
	}

	public static void styleDetailSplit(DetailSplitPane detailSplit) {
		detailSplit.setMinimumSize(new Dimension(33, 0));
		// The divider starts at the saved second position. Weight 1.0 gives extra height to the
		// top-left panel.
		detailSplit.setDividerLocation(settings.getBorder2());
		detailSplit.setDividerSize(3);
		detailSplit.setResizeWeight(1.0);
		detailSplit.setBorder(new EmptyBorder(0, 0, 0, 0));
	}

	public static void styleLowerSplit(SkillSplitPane lowerSplit) {
		lowerSplit.setMinimumSize(new Dimension(0, 52));
		lowerSplit.setDividerLocation(settings.getBorder3());
		lowerSplit.setDividerSize(3);
		// Weight 0.0 sends extra height to the detail pane below, so the top part keeps its
		// divider position.
		lowerSplit.setResizeWeight(0.0);
		lowerSplit.setBorder(new EmptyBorder(0, 0, 0, 0));
	}

	public static void styleTopLeftPanel(TopLeftPanel topLeftPanel) {
		topLeftPanel.setMinimumSize(new Dimension(0, 50));
		topLeftPanel.setBorder(new LineBorder(Color.GRAY));
	}

	public static void styleSideTopPanel(SkillTablePane sideTopPanel) {
		sideTopPanel.setMinimumSize(new Dimension(0, 32));
		sideTopPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
	}

	public static void styleDetailPane(DetailPane detailPane) {
		detailPane.setMinimumSize(new Dimension(0, 20));
		detailPane.setBorder(new LineBorder(Color.GRAY));
	}
}
