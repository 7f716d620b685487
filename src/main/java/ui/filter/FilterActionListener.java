/*
 * Forwards action events from the filter combo boxes to FilterPanel.applyFilter, skipping them
 * while the panel's resetting flag is set.
 */
package ui.filter;

import app.crash.ActionHandler;

import java.awt.event.ActionEvent;

final class FilterActionListener extends ActionHandler
{
  private FilterPanel panel;

  FilterActionListener(FilterPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final void handleAction(ActionEvent event) {
    if (this.panel.resetting) {
      return;
    }
    this.panel.applyFilter();
  }
}
