/*
 * Runnable that animates the grid to row with smoothScrollTo, using the same offset as the instant
 * jump: row × gridHeight.
 */
package cn.org.bjca.anysign.android.api.core;

/**
 * 平滑滚动到第row行
 */
final class ScrollToRowTask implements Runnable {
	private final GridSignScrollView grid;
	private final int row;

	ScrollToRowTask(GridSignScrollView grid, int row) {
		this.grid = grid;
		this.row = row;
	}

	@Override
	public void run() {
		grid.smoothScrollTo(0, row * grid.gridHeight);
	}
}
