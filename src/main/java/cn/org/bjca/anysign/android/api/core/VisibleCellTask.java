/*
 * Runnable that invalidates the grid cell at currentIndex, reading the index at run time and doing
 * nothing when it is outside cellViews, e.g. -1.
 */
package cn.org.bjca.anysign.android.api.core;

/**
 * 待处理的格子可见时，重绘该格子
 */
final class VisibleCellTask implements Runnable {
	private final GridSignScrollView grid;

	VisibleCellTask(GridSignScrollView grid) {
		this.grid = grid;
	}

	@Override
	public void run() {
		int index = grid.currentIndex;
		if (index >= 0 && index < grid.cellViews.size()) {
			grid.cellViews.get(index).invalidate();
		}
	}
}
