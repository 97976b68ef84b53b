/*
 * Runnable that jumps the grid to row with no animation, so the row's top sits at y = row ×
 * gridHeight; for example, row 3 with gridHeight 80 scrolls to y 240.
 */
package cn.org.bjca.anysign.android.api.core;

/**
 * 直接滚动到格子所在的第row行
 */
final class ScrollToCellTask implements Runnable {
	private final GridSignScrollView grid;
	private final int row;

	ScrollToCellTask(GridSignScrollView grid, int row) {
		this.grid = grid;
		this.row = row;
	}

	@Override
	public void run() {
		grid.scrollTo(0, row * grid.gridHeight);
	}
}
