/*
 * Runnable that gives input focus to the grid cell at currentIndex, meant to run once the grid has
 * scrolled there.
 */
package cn.org.bjca.anysign.android.api.core;

/**
 * 滚动到未写的格子后，让该格子获得焦点
 */
final class ScrollToUnmarkedTask implements Runnable {
	private final GridSignScrollView grid;

	ScrollToUnmarkedTask(GridSignScrollView grid) {
		this.grid = grid;
	}

	@Override
	public void run() {
		int index = grid.currentIndex;
		// The bounds check skips the focus request when currentIndex is -1 or beyond the last cell
		// view.
		if (index >= 0 && index < grid.cellViews.size()) {
			grid.cellViews.get(index).requestFocus();
		}
	}
}
