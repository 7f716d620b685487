package ui.table;

import javax.swing.JPanel;

/* 空のパネル */
public final class SpacerPanel extends JPanel {
}

/* end of file */
