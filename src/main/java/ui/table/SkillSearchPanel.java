/*
 * Builds the whole skill search screen once, in a static initializer that runs when the class is
 * first used. Its parts are static fields that other classes, such as SkillPopupListener, reach
 * directly. The root holds a sidebar on the left with the skill list, message view and button
 * panel. On the right, a card panel switches between the result splits and the manual input panel.
 * Styling is applied last, after every component is placed.
 */
package ui.table;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public final class SkillSearchPanel extends JPanel {
	public static SpacerPanel root;
	private static BlankPanel sidebar;
	public static CardPanel cardPanel;
	/**
	 * Installed on cardPanel below, and CardPanel.showCard casts that panel's layout to
	 * CardLayout.
	 */
	private static CardLayout cardLayout;
	public static SplitPaneView resultSplit;
	private static ManualInputPanel manualPanel;
	public static GearSearchPanel skillList;
	public static MessageView messageView;
	public static FilterPanel buttonPanel;
	public static GearScrollPane filterPane;
	public static DetailSplitPane detailSplit;
	public static SkillSplitPane lowerSplit;
	public static TopLeftPanel topLeftPanel;
	public static SkillTablePane sideTopPanel;
	public static DetailPane detailPane;
	static {
		root = new SpacerPanel();
		sidebar = new BlankPanel();
		cardPanel = new CardPanel();
		cardLayout = new CardLayout();
		resultSplit = new SplitPaneView();
		manualPanel = new ManualInputPanel();
		skillList = new GearSearchPanel();
		messageView = new MessageView();
		buttonPanel = new FilterPanel();
		filterPane = new GearScrollPane();
		detailSplit = new DetailSplitPane();
		lowerSplit = new SkillSplitPane();
		topLeftPanel = new TopLeftPanel();
		sideTopPanel = new SkillTablePane();
		detailPane = new DetailPane();

		root.setLayout(new BorderLayout());
		root.add(sidebar, BorderLayout.WEST);
		root.add(cardPanel, BorderLayout.CENTER);

		sidebar.setLayout(new BorderLayout());
		sidebar.add(skillList, BorderLayout.NORTH);
		sidebar.add(messageView, BorderLayout.CENTER);
		sidebar.add(buttonPanel, BorderLayout.SOUTH);

		cardPanel.setLayout(cardLayout);
		// These names must match the strings CardPanel.showCard passes. The first card added,
		// "result", is the one shown at start.
		cardPanel.add(resultSplit, "result");
		cardPanel.add(manualPanel, "manual");

		// The filter pane sits left and the right side splits vertically. The top-left panel sits
		// over a lower split, which splits again: side-top panel over the detail pane.
		resultSplit.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		resultSplit.setLeftComponent(filterPane);
		resultSplit.setRightComponent(detailSplit);

		detailSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
		detailSplit.setLeftComponent(topLeftPanel);
		detailSplit.setRightComponent(lowerSplit);

		lowerSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
		lowerSplit.setLeftComponent(sideTopPanel);
		lowerSplit.setRightComponent(detailPane);

		LayoutStyler.styleRootPanel(root);
		LayoutStyler.styleSidebar(sidebar);
		LayoutStyler.styleCardPanel(cardPanel);
		LayoutStyler.styleManualPanel(manualPanel);
		LayoutStyler.styleResultSplit(resultSplit);
		LayoutStyler.styleSkillList(skillList);
		LayoutStyler.styleMessageView(messageView);
		LayoutStyler.styleButtonPanel(buttonPanel);
		LayoutStyler.styleFilterPane(filterPane);
		LayoutStyler.styleDetailSplit(detailSplit);
		LayoutStyler.styleLowerSplit(lowerSplit);
		LayoutStyler.styleTopLeftPanel(topLeftPanel);
		LayoutStyler.styleSideTopPanel(sideTopPanel);
		LayoutStyler.styleDetailPane(detailPane);
	}
}
